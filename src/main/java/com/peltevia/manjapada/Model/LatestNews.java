/*
 * Models one news post as Gson reads it from the JSON array the news request returns. Title and
 * content are nested in Tittle objects, and the image is reached through _embedded, then
 * wp:featuredmedia, then first, then source_url. parse turns a JSON string into an array of posts,
 * and the getters unwrap the nested objects. The setters build those nested objects, so a post can
 * also be made by hand.
 */
package com.peltevia.manjapada.Model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.Serializable;
import java.io.StringReader;

public class LatestNews implements Serializable {

    private static final String LOG_TAG = "LatestNewsModel";
    private long id;
    private String date;
    private String link;
    private Tittle title;
    private Tittle content;
    private Link _embedded;

    public static LatestNews[] parse(String json) {
        // Stays null for a null input or when Gson throws, so callers must check the result before
        // use.
        LatestNews[] latestNews = null;
        if (json != null) {
            json.replaceAll("\"", "\\\"");
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(json));
            // Lenient mode lets the reader accept slightly malformed JSON instead of throwing.
            reader.setLenient(true);
            try {
                latestNews = gson.fromJson(reader, LatestNews[].class);
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage());
            }
        }
        return latestNews;
    }

    public String getTittle() {
        return title.getRendered();
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = new Tittle();
        this.title.setRendered(title);
    }

    public void setContent(String content) {
        this.content = new Tittle();
        this.content.setRendered(content);
    }

    public String getContent() {
        return content.getRendered();
    }

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    /**
     * Throws NullPointerException when the post has no _embedded or featured media entry.
     */
    public String getImageUrl() {
        return _embedded.getImageUrl().getSource_url();
    }

    public void setImageUrl(String url) {
        // Fills the embedded featured media, so that getImageUrl gives back url.
        ImageUrl imageUrl = new ImageUrl();
        imageUrl.setSource_url(url);
        _embedded = new Link();
        _embedded.setImageUrl(imageUrl);
    }

}
