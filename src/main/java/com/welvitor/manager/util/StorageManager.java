/*
 * Reports whether external storage is present and mounted by comparing the platform's storage
 * state with MEDIA_MOUNTED.
 */
package com.welvitor.manager.util;

import android.os.Environment;

public class StorageManager {

	public static boolean hasStorage() {
		String state = Environment.getExternalStorageState();  //判断有无SD卡
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	       // 有存储的SDCard
	    	return true;
	    } else {
	    	return false;
	    }
	}
}
