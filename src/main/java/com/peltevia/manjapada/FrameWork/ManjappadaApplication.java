package com.peltevia.manjapada.FrameWork;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ManjappadaApplication extends Application {

    /**
     * Every endpoint below is built by appending a path to this base; the system property
     * manjapada.base_url points it at another server.
     */
    public static final String BASE_URL = System.getProperty("manjapada.base_url", "https://www.fanclub.example/wp-json/");

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }

    public static String GET_LATEST_NEWS() {
        // Returns at most 10 posts, with embedded data so the featured image URL is included.
        return BASE_URL + "wp/v2/posts?_embed&fields=id,content.rendered,title.rendered,link,_embedded.wp:featuredmedia.first.source_url,&per_page=10";
    }

    public static String GET_PLAYER_DETAILS() {
        // Returns up to 50 players from the season with id 130.
        return BASE_URL + "sportspress/v2/players?_embed&seasons=130&per_page=50";
    }

}
