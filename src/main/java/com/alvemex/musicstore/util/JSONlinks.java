/*
 * Holds endpoint URL strings as public static fields that can be reassigned.
 */
package com.alvemex.musicstore.util;

public class JSONlinks {

    public static String AllMusic="http://musicstore.example/gsmusicapi/musics/1000/1";

    public static String SearchMusic="";
}
