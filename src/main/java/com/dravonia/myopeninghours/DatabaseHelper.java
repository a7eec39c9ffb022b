/*
 * Opens the app's SQLite file through SQLiteOpenHelper, which runs onCreate once, when the file
 * does not exist yet. Each shop is a single row holding its whole week, and tags reach shops only
 * through the link table.
 */
package com.dravonia.myopeninghours;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables OpeningHoursDatabase works on: shops, tags and the shopsTags links. Shop
 * titles are unique, so saving a second shop under a title throws SQLiteConstraintException.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "myOpeningHours.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// Every day has two interval columns: mo to su, then ho for holidays. The osm_ columns and
		// last_oh_string tie a shop to an OSM element.
		db.execSQL("CREATE TABLE shops (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE, notes TEXT, "
			+ "mo_interval_1 TEXT, mo_interval_2 TEXT, tu_interval_1 TEXT, tu_interval_2 TEXT, "
			+ "we_interval_1 TEXT, we_interval_2 TEXT, th_interval_1 TEXT, th_interval_2 TEXT, "
			+ "fr_interval_1 TEXT, fr_interval_2 TEXT, sa_interval_1 TEXT, sa_interval_2 TEXT, "
			+ "su_interval_1 TEXT, su_interval_2 TEXT, ho_interval_1 TEXT, ho_interval_2 TEXT, "
			+ "osm_type INTEGER, osm_id INTEGER, last_oh_string TEXT, osm_last_version INTEGER)");
		db.execSQL("CREATE TABLE tags (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
		// No key or constraint here, so the same shop and tag pair can be stored more than once.
		db.execSQL("CREATE TABLE shopsTags (shopid INTEGER, tagid INTEGER)");
	}

	/**
	 * SQLiteOpenHelper calls this only when DATABASE_VERSION exceeds the stored version. As it
	 * changes nothing, a column added to onCreate reaches only newly created databases.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
}
