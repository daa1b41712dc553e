/*
 * Keeps state shared across the whole process: static lists of MusicModel and AlbumModel, each
 * null until some code assigns it, plus a code, a position, an album id and a page count that
 * start at zero or empty. Every field is public and not final, so any class can read or replace
 * it.
 */
package com.alvemex.musicstore.util;

import com.alvemex.musicstore.Model.AlbumModel;
import com.alvemex.musicstore.Model.MusicModel;

import java.util.ArrayList;

public class StaticElements {

    public static ArrayList<MusicModel> MusicArrayList;
    public static ArrayList<MusicModel> TOPALBUMSArrayList;
    public static ArrayList<MusicModel> TrendingArrayList;
    public static ArrayList<MusicModel> RecentArrayList;

    public static ArrayList<AlbumModel> SongArrayList;
    public static ArrayList<AlbumModel> TOPALBUMSArrayListSongs;
    public static ArrayList<AlbumModel> TrendingArrayListSongs;
    public static ArrayList<AlbumModel> RecentArrayListSongs;

    public static int list_code=0;
    public static int list_position=0;
    public static String albumIDD="";
    public static int totalpage=0;
}
