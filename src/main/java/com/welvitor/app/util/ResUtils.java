/*
 * Finds a drawable resource id by its field name in the generated R.drawable class, using
 * reflection.
 */
package com.welvitor.app.util;

import android.content.Context;
import android.util.Log;

import com.welvitor.R;

import java.lang.reflect.Field;

public class ResUtils {
	private static final String TAG = "ResUtils";
	private ResUtils(){}

	/**
	 * Any failure is logged and yields -1, so callers must test for -1 before using the id.
	 * Examples are a null name or a name with no matching drawable field.
	 */
	public static int getResIdFromStr(String str) { 
	    int id = -1; 
	    try{ 
	    Field f = com.welvitor.R.drawable.class.getField(str); 
	    id =  f.getInt(new R.drawable()); 
	    Log.d(TAG, "Res ID of str: " + id); 
	    } 
	    catch(Exception e) {
	    	Log.e(TAG, e.toString());
	    }
		return id;  
	} 
	
	/**
	 * Does the same lookup as the one-argument form and returns the same result.
	 */
	public static int getResIdFromStr(Context context, String str) { 
	    int resId = -1; 
	    try{ 
	    Field f = com.welvitor.R.drawable.class.getField(str); 
	    resId =  f.getInt(new R.drawable()); 
	    Log.d(TAG, "Res ID of str: " + resId); 
	    } 
	    catch(Exception e) {
	    	Log.e(TAG, e.toString());
	    }
		return resId;  
	} 
}
