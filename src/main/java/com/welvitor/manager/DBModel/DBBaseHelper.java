package com.welvitor.manager.DBModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The older client's local database: saved accounts (login_info), the user's menu groups
 * (mune_group) and the menus in them (mune_oss). Conditions are "key = ?" pairs, values bound.
 */
public class DBBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "welvitor_manager.db";
	private static final int DB_VERSION = 1;

	public DBBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE login_info (account TEXT PRIMARY KEY, password TEXT)");
		db.execSQL("CREATE TABLE mune_group (ID INTEGER PRIMARY KEY, seqid INTEGER, name TEXT)");
		db.execSQL("CREATE TABLE mune_oss (id INTEGER, seqid INTEGER, parentId INTEGER, name TEXT, muneid TEXT,"
				+ " topage TEXT, type TEXT, getmethod TEXT, leaf TEXT, syscode TEXT, state TEXT, times TEXT,"
				+ " subtime TEXT, munetype TEXT, orientation TEXT, warn TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static String where(String[] keys) {
		if (keys == null || keys.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.length; i++) {
			if (i > 0) {
				sb.append(" AND ");
			}
			sb.append(keys[i]).append(" = ?");
		}
		return sb.toString();
	}

	/** Rows of the table whose keys equal the values (all rows when keys is null). */
	public Cursor query(String table, String[] keys, String[] values, String[] columns, String orderBy) {
		return getReadableDatabase().query(table, columns, where(keys), keys == null ? null : values, null, null,
				orderBy);
	}

	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String[] keys, String[] keyValues) {
		return getWritableDatabase().update(table, values, where(keys), keyValues);
	}

	public int delete(String table, String[] keys, String[] keyValues) {
		return getWritableDatabase().delete(table, where(keys), keyValues);
	}

	public void closeDatabase() {
		close();
	}
}
