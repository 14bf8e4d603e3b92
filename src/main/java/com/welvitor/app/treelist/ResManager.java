package com.welvitor.app.treelist;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a text resource of the app (res/raw/&lt;name&gt;) as its non-empty lines.
 */
public class ResManager {

	private static final String TAG = ResManager.class.getSimpleName();

	public static List<String> loadTextRes(String name, Context context) {
		List<String> lines = new ArrayList<String>();
		int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		if (resId == 0) {
			Log.w(TAG, "no text resource " + name);
			return lines;
		}
		InputStream in = context.getResources().openRawResource(resId);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					lines.add(line.trim());
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "reading " + name, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
		return lines;
	}
}
