/*
 * Holds one album entry as plain strings plus an optional list of AlbumModel items, read and
 * written only through getter and setter pairs that do no checking. Both adapters read its
 * thumbnail, title and artist to fill a row, and StaticElements keeps lists of these objects.
 */
package com.alvemex.musicstore.Model;

import java.util.ArrayList;

public class MusicModel {

    /**
     * Each string field starts out equal to the matching key name in JSONfields, so a field never
     * set returns that key text rather than null.
     */
    private String AlbumID = "albumid";
    private String AlbumTitle = "albumtitle";
    private String AlbumArtist = "albumartist";
    private String AlbumURL = "albumurl";
    private String Thumbnail = "bigimages";
    private String TopAlbum = "topalbum";
    private String TrendAlbum = "trendalbum";
    private String RecentAlbum = "recalbum";

    /**
     * Null until setSongList is called; the setter stores the given reference, so later changes to
     * that list show through getSongList.
     */
    private ArrayList<AlbumModel> SongList;

    public String getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(String albumID) {
        AlbumID = albumID;
    }

    public String getAlbumTitle() {
        return AlbumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        AlbumTitle = albumTitle;
    }

    public String getAlbumArtist() {
        return AlbumArtist;
    }

    public void setAlbumArtist(String albumArtist) {
        AlbumArtist = albumArtist;
    }

    public String getAlbumURL() {
        return AlbumURL;
    }

    public void setAlbumURL(String albumURL) {
        AlbumURL = albumURL;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getTopAlbum() {
        return TopAlbum;
    }

    public void setTopAlbum(String topAlbum) {
        TopAlbum = topAlbum;
    }

    public String getTrendAlbum() {
        return TrendAlbum;
    }

    public void setTrendAlbum(String trendAlbum) {
        TrendAlbum = trendAlbum;
    }

    public String getRecentAlbum() {
        return RecentAlbum;
    }

    public void setRecentAlbum(String recentAlbum) {
        RecentAlbum = recentAlbum;
    }

    public ArrayList<AlbumModel> getSongList() {
        return SongList;
    }

    public void setSongList(ArrayList<AlbumModel> songList) {
        SongList = songList;
    }
}
