/*
 * Maps the _embedded object of a post; the SerializedName annotation reads its wp:featuredmedia
 * key into a MediaLinkWrapper.
 */
package com.peltevia.manjapada.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable {

    @SerializedName("wp:featuredmedia")
    private MediaLinkWrapper featuredMedia;

    public ImageUrl getImageUrl() {
        return featuredMedia.getMediaLink();
    }

    public void setImageUrl(ImageUrl imageUrl) {
        featuredMedia = new MediaLinkWrapper();
        featuredMedia.setMediaLink(imageUrl);
    }
}
