/*
 * Stores weather cities in the SQLite table weather_city_local of the ebiz_mobile_db database;
 * each row holds an id plus a local name and a pinyin name. open() must be called before any query
 * or update, because it creates the helper and the writable handle that every other method uses,
 * and close() releases the helper. Writes go through execSQL with bound arguments, and reads go
 * through cursors mapped to LocalWeatherBean.
 */
package com.welvitor.manager.weatherforcast;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LocalWeatherService {

	private static final String DATABASE_TABLE = "weather_city_local";
	private static final String KEY_ID = "id";
	private static final String KEY_LOCAL_NAME = "local_name";
	private static final String KEY_PINYIN_NAME = "pinyin_name";
	
	
	/**
	 * Passed to the helper; raising it triggers onUpgrade.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * IF NOT EXISTS lets the statement run again without error when the table already exists.
	 */
	private static final String CREATE_TABLE_EXEC = 
			"create TABLE IF NOT EXISTS " + DATABASE_TABLE
			+ " ( " + KEY_ID + " integer primary key autoincrement, "
			+ KEY_LOCAL_NAME + " text not null,  "
			+ KEY_PINYIN_NAME + " text not null"
			+ ");";

	private DBOpenHelper db = null;
	private Context context = null;
	private SQLiteDatabase sdb = null;
	
	public LocalWeatherService(Context context) {
		this.context = context;
	}
	
	public void open() {
		// Creates or opens the database file; the helper's onCreate builds the table the first
		// time.
		db = new DBOpenHelper(context);
		this.sdb = db.getWritableDatabase();
	}
	
	public void save(LocalWeatherBean lbean) {
			sdb.execSQL("insert into " + DATABASE_TABLE + "(local_name, pinyin_name) values(?, ?)",
					new Object[]{lbean.getLocal_name(), lbean.getPinyin_name()});
	}
	
	public void close() {
		if(db != null) {
			db.close();
			// Cleared so a second close does nothing; call open again before further use.
			db = null;
		}
	}
	
	public void update(LocalWeatherBean lbean) {
		sdb.execSQL("update " + DATABASE_TABLE + " set local_name=?, pinyin_name=? where id=?", new Object[]{
			lbean.getLocal_name(), lbean.getPinyin_name(), lbean.getId()	
		});
	}
	
	public void updateAll(LocalWeatherBean lbean) {
		// With no where clause, every row gets the same names.
		sdb.execSQL("update " + DATABASE_TABLE + " set local_name=?, pinyin_name=? ", new Object[]{
			lbean.getLocal_name(), lbean.getPinyin_name()	
		});
	}
	
	/**
	 * Builds one placeholder per id: ids 3 and 7 give "?,?" and the statement where id in (?,?).
	 * With no ids, nothing runs.
	 */
	public void delete(Integer ... ids) {
		if(ids.length > 0) {
			StringBuffer sb = new StringBuffer();
			for(Integer id : ids) {
				sb.append("?").append(",");
			}
			// Removes the trailing comma the loop leaves.
			sb.deleteCharAt(sb.length()-1);
			sdb.execSQL("delete from " + DATABASE_TABLE + " where id in (" + sb.toString() + ")", (Object[])ids);
		}
	}
	
	public void deleteAll() {
		sdb.execSQL("delete from " + DATABASE_TABLE);
	}
	
	public LocalWeatherBean findById(Integer id) {
		LocalWeatherBean lbean = null;
		Cursor cursor = sdb.rawQuery("select " + KEY_ID + "," + KEY_LOCAL_NAME + ", " 
				+ KEY_PINYIN_NAME + " from " + DATABASE_TABLE + " where " 
				+ KEY_ID  + "=?", 
				new String[]{String.valueOf(id)});
		
		// Returns null when no row has that id.
		if(cursor.moveToNext()) {
			lbean = new LocalWeatherBean();
			lbean.setId(cursor.getInt(0));
			lbean.setLocal_name(cursor.getString(1));
			lbean.setPinyin_name(cursor.getString(2));
		}
		
		if(cursor != null) {
			cursor.close();
			cursor = null;
		}
		
		return lbean;
	}
	
	public long getCount() {
		long count = 0;
		// Selects count(*), which yields one row with one column; the result stays 0 if that row
		// is absent.
		Cursor cursor = sdb.query(DATABASE_TABLE, new String[]{"count(*)"}, 
				null, null, null, null, null);
				
		if(cursor.moveToNext()) {
			count = cursor.getLong(0);
		}
		
		if(cursor != null) {
			cursor.close();
			cursor = null;
		}
		
		return count;
	}
	
	public List<LocalWeatherBean> findAll() {
		List<LocalWeatherBean> list = new ArrayList<LocalWeatherBean>();
		Cursor cursor = null;
		LocalWeatherBean lbean = null;
		
		try {
			cursor = sdb.rawQuery("select " + KEY_ID + "," + KEY_LOCAL_NAME + ", "
					+ KEY_PINYIN_NAME + " from " + DATABASE_TABLE, null);
			
			while(cursor.moveToNext()) {
				lbean = new LocalWeatherBean();
				lbean.setId(cursor.getInt(0));
				lbean.setLocal_name(cursor.getString(1));
				lbean.setPinyin_name(cursor.getString(2));
				list.add(lbean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return list;
	}
	
	public List<LocalWeatherBean> findAllByLimit(int startResult, int maxResult) {
		List<LocalWeatherBean> list = new ArrayList<LocalWeatherBean>();
		// SQLite limit a,b skips a rows and returns at most b, so (10, 5) yields rows 11 through
		// 15 in table order.
		Cursor cursor = sdb.rawQuery("select " + KEY_ID + "," + KEY_LOCAL_NAME + ","
				+ KEY_PINYIN_NAME + " from " + DATABASE_TABLE + " limit ?,?", 
				new String[]{String.valueOf(startResult), String.valueOf(maxResult)});
		
		LocalWeatherBean lbean = null;
		while(cursor.moveToNext()) {
			lbean = new LocalWeatherBean();
			lbean.setId(cursor.getInt(0));
			lbean.setLocal_name(cursor.getString(1));
			lbean.setPinyin_name(cursor.getString(2));
			list.add(lbean);
		}
		
		if(cursor != null) {
			cursor.close();
			cursor = null;
		}
		
		return list;
	}
	
	private static class DBOpenHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "ebiz_mobile_db";
		
		public DBOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_EXEC);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		    // Re-runs the create statement; because of IF NOT EXISTS, an existing table keeps its
		    // rows.
		    onCreate(db);
		}
	}
}
