package com.peltevia.manjapada.Model;

import java.io.Serializable;

/**
 * Wrapper of a post's rendered HTML, as in the JSON key "rendered".
 */
public class Tittle implements Serializable {

    private String rendered;

    public String getRendered() {
        return rendered;
    }

    public void setRendered(String rendered) {
        this.rendered = rendered;
    }
}
