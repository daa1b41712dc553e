package com.alvemex.musicstore.Model;

/**
 * One song of an album: its id, title and the link it plays from.
 */
public class AlbumModel {
    private String musicID;
    private String songTitle;
    private String songLink;

    public void setMusicID(String musicID) {
        this.musicID = musicID;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getSongLink() {
        return songLink;
    }

    public void setSongLink(String songLink) {
        this.songLink = songLink;
    }
}
