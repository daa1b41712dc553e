/*
 * Plain pair of strings, both starting empty, so the getters return an empty string rather than
 * null until a setter runs.
 */
package com.alvemex.musicstore.Model;

public class SongListModel {
    private String SongName="";
    private String SomeTExt = "";

    public void setSongName(String songName) {
        SongName = songName;
    }

    public void setSomeTExt(String someTExt) {
        SomeTExt = someTExt;
    }

    public String getSongName() {
        return SongName;
    }

    public String getSomeTExt() {
        return SomeTExt;
    }
}
