/*
 * Holds JSON key strings: a page count, an album array name with its per-album keys, and a song
 * array name with its per-song keys. The fields are public static and not final, so any code can
 * reassign them.
 */
package com.alvemex.musicstore.util;

public class JSONfields {

    public static String JsonPageCount="total_pages";

    public static String JsonArray="musicsitem";

    public static String AlbumTitle="albumtitle";
    public static String AlbumArtist="albumartist";
    public static String AlbumID="albumid";
    public static String AlbumURL="albumurl";
    public static String Thumbnail="bigimages";

    public static String TOPAlbum="topalbum";
    public static String TRENDAlbum="trendalbum";
    public static String RecentAlbum="recalbum";

    // LIST OF SINGLE SONGS
    public static String JsonArraySongs="songdata";
    public static String songID="musicid";
    public static String songTitle="title";
    public static String songLink="songlink";
}
