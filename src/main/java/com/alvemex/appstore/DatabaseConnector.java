package com.alvemex.appstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

class DatabaseConnector {
	// defines the database name
	private String DB_NAME = "descotable";

	// private instance variables
	private SQLiteDatabase database;
	private DatabaseOpenHelper dbOpenHelper;
	private String FIRST_TABLE_NAME = "menuTable";
	private String SECOND_TABLE_NAME = "submenuTable";

	/**
	 * Constructor to create an object of type DatabaseConnector
     * @param context
     */
	public DatabaseConnector(Context context) {
		dbOpenHelper = new DatabaseOpenHelper(context, DB_NAME, null, 1);
	}

	/**
	 * Opens the database connection
     * @throws SQLException
     */
	public void open() throws SQLException {
		database = dbOpenHelper.getWritableDatabase();
	}

	/**
	 * Closes the database connection
     */
	public void close() {
		if (database != null)
			database.close();
	}

	/**
	 * Inserts a new submenu entry into the database
     * @param submenu
     * @param menu
     */
	public void insertSubMenu(String submenu, String menu) {
		ContentValues newCon = new ContentValues();
		newCon.put("submenu", submenu);
		newCon.put("menu", menu);

		open();
		database.insert(SECOND_TABLE_NAME, null, newCon);
		close();
	}

	/**
	 * Inserts a new menu entry into the database
     * @param menu
     */
	public void insertMenu(String menu) {
		ContentValues newCon = new ContentValues();
		newCon.put("menu", menu);

		open();
		database.insert(FIRST_TABLE_NAME, null, newCon);
		close();
	}

	/**
	 * Updates an exisiting entry in the submenu Database
     * @param id
     * @param submenu
     */
	public void updateSubMenu(long id, String submenu) {
		ContentValues editCon = new ContentValues();
		editCon.put("submenu", submenu);
		open();
		database.update(SECOND_TABLE_NAME, editCon, "_id=" + id, null);
		close(); // close the database
	} // end method updateSubMenu

	/**
	 * Updates an exisiting entry in the menu Database
     * @param id
     * @param menu
     */
	public void updateMenu(long id, String menu) {
		ContentValues editCon = new ContentValues();
		editCon.put("menu", menu);
		open();
		database.update(FIRST_TABLE_NAME, editCon, "_id=" + id, null);
		close(); // close the database
	} // end method updateMenu


	/**
	 * Gets menu entries
     * @return The retrieved menu entries from the menuTable
     */
	public Cursor getMenus() {
		open();
		return database.query(FIRST_TABLE_NAME, new String[] { "_id", "menu" },
				null, null, null, null, "menu");
	}

	/**
	 * Gets submenu entries
     * @return  The retrieved submenu entries from the submenuTable
     */
	public Cursor getSubMenus() {
		open();
		return database.query(SECOND_TABLE_NAME, new String[] { "_id", "submenu" },
				null, null, null, null, null);
	}

	/**
	 * Gets a particular submenu entry with the matching menu
     * @param menu
     * @return
     */
	public Cursor getunpaidSubmenus(String menu) {
		open();
		return database.query(SECOND_TABLE_NAME,
				new String[] { "_id", "submenu" }, "menu = ?", new String[] { String.valueOf(menu) }, null,
				null, null);
	}

	/**
	 * Deletes all menus
     */
	public void deleteMenus() {
		open();
		database.delete(FIRST_TABLE_NAME, null, null);
		close();
	}

	/**
	 * Deletes all submenus
     */
	public void deleteSubMenus() {
		open();
		database.delete(SECOND_TABLE_NAME, null, null);
		close();
	}

}
