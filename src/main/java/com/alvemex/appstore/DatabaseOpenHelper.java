/*
 * Defines a local SQLite schema that is made only when the database is first created: a menu table
 * and a submenu table, each with an auto-numbered _id key.
 */
package com.alvemex.appstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables DatabaseConnector keeps its menus and submenus in.
 */
class DatabaseOpenHelper extends SQLiteOpenHelper {

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE menuTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, menu TEXT)");
        // A submenu row names its parent by the menu's text, not by menuTable's _id, so a lookup
        // joins on that text.
        db.execSQL("CREATE TABLE submenuTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, submenu TEXT, menu TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
