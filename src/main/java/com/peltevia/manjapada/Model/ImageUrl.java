/*
 * Carries one image address; Gson fills source_url from the JSON key of the same name.
 */
package com.peltevia.manjapada.Model;

import java.io.Serializable;

public class ImageUrl implements Serializable {

    private String source_url;

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String url) {
        source_url = url;
    }

}
