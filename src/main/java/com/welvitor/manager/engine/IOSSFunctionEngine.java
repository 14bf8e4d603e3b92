/*
 * Declares how callers load, cache and change a list of MuneModel items kept in a database, and
 * close it. Every method except closeDB takes a Context.
 */
package com.welvitor.manager.engine;

import android.content.Context;

import com.welvitor.manager.http.json.MuneModel;

import java.util.LinkedList;

public interface IOSSFunctionEngine {
	public void iniOSSFunctionEngine(Context context);
	public LinkedList<MuneModel> getFunItemList(Context context);
	public void updateToDB(Context context,MuneModel item);
	public void addToDB(Context context,MuneModel item);
	public void deleteFromDB(Context context,MuneModel item);
	public void closeDB();
	
}
