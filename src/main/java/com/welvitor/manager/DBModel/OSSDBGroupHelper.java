/*
 * Keeps the mune_group table in step with MuneModel items. It reads every row into a list, inserts
 * rows, updates names by ID and checks whether an ID exists. It also deletes a group together with
 * the mune_oss rows whose parentId is that group's ID. Each method first calls iniOSSDBhelper to
 * build the DBBaseHelper once, then does its database work inside a block synchronized on a lock
 * shared by every instance. Two static helpers convert a Bitmap to PNG bytes and bytes to a
 * Drawable.
 */
package com.welvitor.manager.DBModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

public class OSSDBGroupHelper {
	/**
	 * Built on the first call that reaches iniOSSDBhelper and reused after that, so only the first
	 * context passed in is used to open the database.
	 */
	private DBBaseHelper db;
	private static final String TAG = "OSSDBGroupHelper";
	/**
	 * Static, so every instance of this class serializes its mune_group access on this one
	 * monitor.
	 */
	private static Object OSSGroupLock = new Object();
	public void iniOSSDBhelper(Context context) {
		if (db == null) {
			if (context == null) {
				// without a context there is no database; the process is terminated
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			db = new DBBaseHelper(context);
		}
	}

	public void closeDB()//关闭数据库
	{
		if (db != null)
			db.closeDatabase();
	}

	public LinkedList<MuneModel> getAllMunes(final Context context) { 
		LinkedList<MuneModel> functionsList = new LinkedList<MuneModel>();
		iniOSSDBhelper(context);
		synchronized (OSSGroupLock) {
			Cursor cursor = db.query("mune_group", null,
					null, null, null);
			Log.i(TAG, "444444" + cursor.getCount());
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// The count check above keeps moveToFirst off an empty cursor, and the
					// do-while then reads one row per pass until moveToNext fails.
					cursor.moveToFirst();
					do {
						MuneModel funItem = new MuneModel();
						funItem.setId(cursor.getInt(cursor
								.getColumnIndex("ID")));
						funItem.setSeqid(cursor.getInt(cursor
								.getColumnIndex("seqid")));
						funItem.setName(cursor.getString(cursor
								.getColumnIndex("name")));

						functionsList.add(funItem);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return functionsList;

	}

	public void addToDB(final Context context, final MuneModel item) {
		if (item != null) {
			iniOSSDBhelper(context);
			synchronized (OSSGroupLock) {
				Log.i(TAG, "item " + item.toString());
				ContentValues values = new ContentValues();
				values.put("ID", item.getId());
				values.put("seqid", item.getSeqid());
				values.put("name", item.getName());

				db.insert("mune_group", values);
			}
		}
	}

	/**
	 * Only ID and name are written, so a changed seqid is not stored; the row is picked by the
	 * item's ID sent as text.
	 */
	public void updateToDB(final Context context, final MuneModel item) {
		if (item != null) {
			iniOSSDBhelper(context);
			synchronized (OSSGroupLock) {
				ContentValues values = new ContentValues();
				values.put("ID", item.getId());
				values.put("name", item.getName());
				db.update("mune_group", values,
						new String[] { "ID" }, new String[] {
								"" + item.getId() });
			}
		}
	}
	public boolean isExist(final Context context, final MuneModel item) {
		boolean ret = false;
		if (item == null) {
			Log.e(TAG, "::isExist: the item is null.");
		} else {
			iniOSSDBhelper(context);
			synchronized (OSSGroupLock) {
				Cursor cursor = db.query("mune_group",
						new String[] { "ID" },
						new String[] { "" + item.getId() }, null, null);
				if (cursor != null) {
					ret = cursor.getCount() > 0;
				}
				cursor.close();
			}
		}
		return ret;
	}
	/**
	 * The item must not be null, and an ID of -1 means there is nothing to delete.
	 */
	public void delete(Context context, final MuneModel item) {
		if (item.getId() != -1) {
			iniOSSDBhelper(context);
			synchronized (OSSGroupLock) {
				Log.i(TAG, "1111111");
				db.delete("mune_group",
						new String[] { "ID" },
						new String[] { "" + item.getId() });
				// Removes the group's children as well, meaning the mune_oss rows whose parentId
				// equals this group's ID.
				db.delete("mune_oss",
						new String[] { "parentId" },
						new String[] { "" + item.getId() });
				Log.i(TAG, "22222222");
			}
		}
	}

	public static Drawable byte2Drawable(byte[] b, String name) {
		Drawable d = null;
		if (b != null) {
			ByteArrayInputStream ais = new ByteArrayInputStream(b);
			d = Drawable.createFromStream(ais, name);
		}
		return d;
	}

	/**
	 * A null bitmap gives null, and otherwise the PNG bytes; PNG ignores the quality argument of
	 * 100, so the encoding is lossless.
	 */
	public static byte[] BitMap2Byte(Bitmap bmp) {
		byte[] b = null;
		if (bmp == null) {
			return b;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		b = baos.toByteArray();
		return b;
	}
}
