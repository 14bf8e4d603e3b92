/*
 * Maps MuneModel items to and from rows of the mune_oss table, with one column per model field.
 * Reads return every row as a list, and inserts write all fields including parentId. Updates and
 * deletes select rows by muneid, while the existence check matches muneid and parentId together,
 * so the same muneid can appear under several parents. Each method lazily builds the DBBaseHelper
 * from its context, then works inside a block synchronized on a lock shared by all instances of
 * this class. Two static helpers convert between Bitmap, byte arrays and Drawable.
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

//得到所有OSS功能：getAllMunes
//addToDB
//updateToDB
//isExist
//delete
public class OSSDBHelper {
	/**
	 * Created by the first call to iniOSSDBhelper and reused after that; later contexts are
	 * ignored once it exists.
	 */
	private DBBaseHelper db;
	private static final String TAG = "OSSDBHelper";
	/**
	 * Static and shared by all instances of this class, but separate from the lock the group
	 * helper uses for mune_group.
	 */
	private static Object OSSLock = new Object();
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
		synchronized (OSSLock) {
			Cursor cursor = db.query("mune_oss", null,
					null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// Starts at the first row, which the count check guarantees exists, and builds
					// one model per row until moveToNext returns false.
					cursor.moveToFirst();
					do {
						MuneModel funItem = new MuneModel();
						funItem.setId(cursor.getInt(cursor
								.getColumnIndex("id")));
						funItem.setName(cursor.getString(cursor
								.getColumnIndex("name")));
						funItem.setMunetype(cursor.getString(cursor
								.getColumnIndex("munetype")));
						funItem.setOrientation(cursor.getString(cursor
								.getColumnIndex("orientation")));
						funItem.setTopage(cursor.getString(cursor
								.getColumnIndex("topage")));
						funItem.setGetmethod(cursor.getString(cursor
								.getColumnIndex("getmethod")));
						funItem.setSyscode(cursor.getString(cursor
								.getColumnIndex("syscode")));
						funItem.setWarn(cursor.getString(cursor
								.getColumnIndex("warn")));
						funItem.setType(cursor.getString(cursor
								.getColumnIndex("type")));
						funItem.setLeaf(cursor.getString(cursor
								.getColumnIndex("leaf")));
						funItem.setMuneid(cursor.getString(cursor
								.getColumnIndex("muneid")));
						funItem.setState(cursor.getString(cursor
								.getColumnIndex("state")));
						funItem.setTimes(cursor.getString(cursor
								.getColumnIndex("times")));
						// seqid and parentId are read as ints, matching their int setters, while
						// the other fields after id are read as strings.
						funItem.setSeqid(cursor.getInt(cursor
								.getColumnIndex("seqid")));
						funItem.setSubtime(cursor.getString(cursor
								.getColumnIndex("subtime")));
						funItem.setParentId(cursor.getInt(cursor
								.getColumnIndex("parentId")));

						functionsList.add(funItem);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return functionsList;

	}

	public void addToDB(final Context context, final MuneModel item) {
		// The item is logged before the null check, so a null item is logged and then ignored.
		Log.i(TAG, "item---->" + item);
		if (item != null) {
			iniOSSDBhelper(context);
			synchronized (OSSLock) {
				ContentValues values = new ContentValues();
				values.put("id", item.getId());
				values.put("name", item.getName());
				values.put("munetype", item.getMunetype());
				values.put("orientation", item.getOrientation());
				values.put("topage", item.getTopage());
				values.put("getmethod", item.getGetmethod());
				values.put("syscode", item.getSyscode());
				values.put("warn", item.getWarn());
				values.put("type", item.getType());
				values.put("leaf", item.getLeaf());
				values.put("muneid", item.getMuneid());
				values.put("state", item.getState());
				values.put("times", item.getTimes());
				values.put("seqid", item.getSeqid());
				values.put("subtime", item.getSubtime());
				values.put("parentId", item.getParentId());
				Log.i(TAG, " item.getId() " + item.getId());
				Log.i(TAG, " item.getId() " + item.getName());
				Log.i(TAG, " item.getId() " + item.getSeqid());
				db.insert("mune_oss", values);
			}
		}
	}

	/**
	 * Every field except parentId is written, so an update never changes which group an item
	 * belongs to.
	 */
	public void updateToDB(final Context context, final MuneModel item) {
		if (item != null) {
			iniOSSDBhelper(context);
			synchronized (OSSLock) {
				ContentValues values = new ContentValues();
				values.put("id", item.getId());
				values.put("name", item.getName());
				values.put("munetype", item.getMunetype());
				values.put("orientation", item.getOrientation());
				values.put("topage", item.getTopage());
				values.put("getmethod", item.getGetmethod());
				values.put("syscode", item.getSyscode());
				values.put("warn", item.getWarn());
				values.put("type", item.getType());
				values.put("leaf", item.getLeaf());
				values.put("muneid", item.getMuneid());
				values.put("state", item.getState());
				values.put("times", item.getTimes());
				values.put("seqid", item.getSeqid());
				values.put("subtime", item.getSubtime());
				// Rows are selected by muneid alone, not by muneid and parentId as in isExist.
				db.update("mune_oss", values,
						new String[] { "muneid" }, new String[] {
								item.getMuneid() });
			}
		}
	}

	/*
	 * 根据muneid和parentId来判断是否存在
	 */

	public boolean isExist(final Context context, final MuneModel item) {
		// Both muneid and parentId must match, so the same muneid stored under a different parent
		// counts as absent here. parentId is sent as text, for example 5 as "5".
		boolean ret = false;
		if (item == null) {
			Log.e(TAG, "::isExist: the item is null.");
		} else {
			iniOSSDBhelper(context);
			synchronized (OSSLock) {
				Cursor cursor = db.query("mune_oss",
						new String[] { "muneid", "parentId" },
						new String[] { item.getMuneid(), ""+item.getParentId() }, null, null);
				if (cursor != null) {
					ret = cursor.getCount() > 0;
				}
				cursor.close();
			}
		}
		return ret;
	}
	

	/**
	 * The item must not be null and must carry a muneid; rows are matched on muneid only, whatever
	 * their parentId.
	 */
	public void delete(Context context, final MuneModel item) {
		if (item.getMuneid() != null) {
			iniOSSDBhelper(context);
			synchronized (OSSLock) {
				db.delete("mune_oss",
						new String[] { "muneid" },
						new String[] { item.getMuneid() });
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

	public static byte[] BitMap2Byte(Bitmap bmp) {
		byte[] b = null;
		if (bmp == null) {
			return b;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG ignores the quality value of 100, so the bytes are lossless; a null bitmap returns
		// null instead.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		b = baos.toByteArray();
		return b;
	}
}
