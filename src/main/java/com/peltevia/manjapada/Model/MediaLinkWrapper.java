/*
 * Wraps the featured media entry, binding its JSON key first to an ImageUrl; getMediaLink returns
 * it unchanged.
 */
package com.peltevia.manjapada.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaLinkWrapper implements Serializable {

    @SerializedName("first")
    private ImageUrl first;

    public ImageUrl getMediaLink() {
        return first;
    }

    public void setMediaLink(ImageUrl mediaLink) {
        first = mediaLink;
    }

}
