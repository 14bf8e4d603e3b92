package com.welvitor.app.treelist;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns lines "id-level-title-fold-hasChild-hasParent-parent" into tree nodes. The title may itself
 * contain "-": the first two and the last four fields are taken from the ends.
 */
public class TreeElementParser {

	private static final String TAG = TreeElementParser.class.getSimpleName();

	public static List<TreeElement> getTreeElements(List<String> lines) {
		List<TreeElement> elements = new ArrayList<TreeElement>();
		if (lines == null) {
			return elements;
		}
		for (String line : lines) {
			String[] f = line.trim().split("-", -1);
			if (f.length < 7) {
				Log.w(TAG, "skipped tree line: " + line);
				continue;
			}
			int n = f.length;
			StringBuilder title = new StringBuilder(f[2]);
			for (int i = 3; i < n - 4; i++) {
				title.append('-').append(f[i]);
			}
			int level;
			try {
				level = Integer.parseInt(f[1].trim());
			} catch (NumberFormatException e) {
				Log.w(TAG, "bad level in tree line: " + line);
				continue;
			}
			elements.add(new TreeElement(f[0].trim(), level, title.toString(), Boolean.parseBoolean(f[n - 4].trim()),
					Boolean.parseBoolean(f[n - 3].trim()), Boolean.parseBoolean(f[n - 2].trim()), f[n - 1].trim()));
		}
		return elements;
	}
}
