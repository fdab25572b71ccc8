/*
 * Holds one chant entry: a chant name, a song name and the song's lyrics, each read and written
 * through plain getters and setters. Being Serializable, an instance can be passed whole, for
 * example inside a Bundle.
 */
package com.peltevia.manjapada.Model;

import java.io.Serializable;

public class ChantsDetails implements Serializable {

    private String chantName;
    private String SongName;
    private String SongLyrics;

    public String getChantName() {
        return chantName;
    }

    public void setChantName(String chantName) {
        this.chantName = chantName;
    }
    public String getSongName() {
        return SongName;
    }

    public void setSongName(String SongName) {
        this.SongName = SongName;
    }

    public String getSongLyrics() {
        return SongLyrics;
    }

    public void setSongLyrics(String SongLyrics) {
        this.SongLyrics = SongLyrics;
    }
}
