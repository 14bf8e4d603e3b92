/*
 * A lazily created singleton that passes MuneModel reads and writes to one OSSDBHelper and caches
 * the list that helper returns. iniOSSFunctionEngine initialises the helper with a context and
 * fills the cache. getFunItemList returns the cache and loads it first if it is still empty. Adds
 * and deletes go straight to the helper and do not touch the cached list.
 */
package com.welvitor.manager.engine;

import android.content.Context;

import com.welvitor.manager.DBModel.OSSDBHelper;
import com.welvitor.manager.http.json.MuneModel;

import java.util.LinkedList;

public final class OSSFunctionEngine implements IOSSFunctionEngine{

	private static OSSFunctionEngine instance = null;
	private static final String TAG = "OSSFunctionEngine";
	private OSSDBHelper ossdbHelper = new OSSDBHelper();
	private LinkedList<MuneModel> listItems ;
	
	private OSSFunctionEngine()
	{
		
	}
	
	public static OSSFunctionEngine getInstance()
	{
		if(instance == null)
		{
		instance = new OSSFunctionEngine();
		}
		return instance;
	}

	@Override
	public void iniOSSFunctionEngine(Context context) {
		if(ossdbHelper == null ){
			ossdbHelper = new OSSDBHelper();
		}
		ossdbHelper.iniOSSDBhelper(context);
		// Loads only on the first call. Later calls keep the cached list, even after database
		// writes.
		if(listItems==null){
			listItems = ossdbHelper.getAllMunes(context);
		}
	}

	@Override
	public LinkedList<MuneModel> getFunItemList(Context context) {
		if(ossdbHelper == null ){
			ossdbHelper = new OSSDBHelper();
		}
		// Returns the same list instance each time, so changes one caller makes to it are seen by
		// every other caller.
		if(listItems==null){
			listItems = ossdbHelper.getAllMunes(context);
		}
		return listItems;
	}

	@Override
	public void updateToDB(Context context, MuneModel item) {
		if(ossdbHelper == null ){
			ossdbHelper = new OSSDBHelper();
		}
		ossdbHelper.updateToDB(context, item);
	}

	@Override
	public void addToDB(Context context, MuneModel item) {
		if(ossdbHelper == null ){
			ossdbHelper = new OSSDBHelper();
		}
		// Duplicates are skipped: adding an item that isExist already reports does nothing.
		if(!ossdbHelper.isExist(context, item)){
			ossdbHelper.addToDB(context, item);
		}
	}

	@Override
	public void deleteFromDB(Context context, MuneModel item) {
		if(ossdbHelper == null ){
			ossdbHelper = new OSSDBHelper();
		}
		// Deleting an item that isExist does not report is a no-op.
		if(ossdbHelper.isExist(context, item)){
			ossdbHelper.delete(context, item);
		}
	}

	@Override
	public void closeDB() {
		// listItems is not cleared, so a later getFunItemList returns the old cache without
		// reloading.
		if(ossdbHelper != null){
			ossdbHelper.closeDB();
		}
	}
	

}
