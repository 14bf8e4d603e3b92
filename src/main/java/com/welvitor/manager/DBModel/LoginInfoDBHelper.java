package com.welvitor.manager.DBModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

/**
 * The accounts saved on the older client's login screen (account -> password).
 */
public class LoginInfoDBHelper {

	private static final String TABLE = "login_info";
	private DBBaseHelper db;

	private DBBaseHelper db(Context context) {
		if (db == null) {
			db = new DBBaseHelper(context);
		}
		return db;
	}

	public HashMap<String, String> getAllAccount(Context context) {
		HashMap<String, String> accounts = new HashMap<String, String>();
		Cursor c = db(context).query(TABLE, null, null, null, "account");
		try {
			while (c.moveToNext()) {
				accounts.put(c.getString(c.getColumnIndex("account")), c.getString(c.getColumnIndex("password")));
			}
		} finally {
			c.close();
		}
		return accounts;
	}

	public boolean isExist(Context context, String account) {
		Cursor c = db(context).query(TABLE, new String[] { "account" }, new String[] { account }, null, null);
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	public void insert(Context context, String account, String password) {
		ContentValues values = new ContentValues();
		values.put("account", account);
		values.put("password", password);
		db(context).insert(TABLE, values);
	}

	public void update(Context context, String account, String password) {
		ContentValues values = new ContentValues();
		values.put("password", password);
		db(context).update(TABLE, values, new String[] { "account" }, new String[] { account });
	}

	public void delete(Context context, String account) {
		db(context).delete(TABLE, new String[] { "account" }, new String[] { account });
	}

	public void closeDB() {
		if (db != null) {
			db.closeDatabase();
		}
	}
}
