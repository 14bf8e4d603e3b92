/*
 * Static lookup tables map each response field key to a display title, an optional external-button
 * label and a detail request code. Containers turn a JSON response into displayable key/value rows
 * using those tables. A CategoryList keeps its keys in insertion order. ReportDataList walks those
 * keys to pull values out of a response's "body" object and wraps each value in a ReportData. Each
 * ReportData resolves its title and external label back through the same CategoryList. Each table
 * is filled once in a static initializer when the class loads, and every caller shares it.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ResourceScan
{
	/**
	 * Entries are added in display order, and setByResponse reads body fields in exactly this
	 * order; every detail request code in these tables is 0.
	 */
	public static CategoryList RscScanGLBasicCategoryList = new CategoryList();
	static {
		RscScanGLBasicCategoryList.add("glbh", "\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd\ufffd", "", 0);
		RscScanGLBasicCategoryList.add("name", "\ufffd\ufffd\ufffd", "", 0);
		RscScanGLBasicCategoryList.add("service_no", "\ufffd\ufffd\ufffd\ufffd\ufffd", "",0);
		RscScanGLBasicCategoryList.add("customer_name", "\ufffd\u037b\ufffd\ufffd\ufffd\ufffd", "", 0);
		RscScanGLBasicCategoryList.add("addz", "\ufffd\ufffd\u05b7", "", 0);
		RscScanGLBasicCategoryList.add("zt", "\u05f4\u032c", "", 0);
	}
	
	public static CategoryList RscScanGJBasicCategoryList = new CategoryList();
	static {
		
			// This is the only entry in this table with a non-empty external label, so the adapter
			// gives only this row a button.
			RscScanGJBasicCategoryList.add("status_break", "\ufffd\ufffd\ufffd\u02ff\ufffd\ufffd\ufffd",
					"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 0);
			RscScanGJBasicCategoryList.add("status_ready_use", "\ufffd\ufffd\ufffd\u00f6\u02ff\ufffd\ufffd\ufffd", "", 0);
			RscScanGJBasicCategoryList.add("free_status", "\ufffd\ufffd\ufffd\u0436\u02ff\ufffd\ufffd\ufffd", "", 0);
			RscScanGJBasicCategoryList.add("use_status", "\u057c\ufffd\u00f6\u02ff\ufffd\ufffd\ufffd", "", 0);
			RscScanGJBasicCategoryList.add("pre_status", "\u0524\u057c\ufffd\u02ff\ufffd\ufffd\ufffd", "", 0);
			RscScanGJBasicCategoryList.add("status_pre_order", "\u0524\ufffd\ufffd\ufffd\u02ff\ufffd\ufffd\ufffd", "", 0);
	}
	
	public static CategoryList RscScanOBDCategoryList = new CategoryList();
	static {
		// As in the table above, only the first entry carries an external label and so gets a
		// button.
		RscScanOBDCategoryList.add("gf_bh", "\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 0);
		RscScanOBDCategoryList.add("fg_name", "\ufffd\ufffd\ufffd", "", 0);
		RscScanOBDCategoryList.add("free_status", "\ufffd\ufffd\ufffd\u0436\u02ff\ufffd\ufffd\ufffd", "", 0);
		RscScanOBDCategoryList.add("use_status", "\u057c\ufffd\u00f6\u02ff\ufffd\ufffd\ufffd", "", 0);
		RscScanOBDCategoryList.add("pre_status", "\u0524\u057c\ufffd\u02ff\ufffd\ufffd\ufffd", "", 0);
		RscScanOBDCategoryList.add("status_break", "\ufffd\ufffd\ufffd\u02ff\ufffd\ufffd\ufffd", "", 0);
	}
	
	public static CategoryList ObdNodeSearchLink = new CategoryList();
	static {
		ObdNodeSearchLink.add("jcdeviceid", "\ufffd\ufffd\ufffd\ufffd\u8c78", "", 0);
		ObdNodeSearchLink.add("status", "\u05f4\u032c", "", 0);
		ObdNodeSearchLink.add("pbh", "\ufffd\u02ff\u06b1\ufffd\ufffd", "", 0);
		ObdNodeSearchLink.add("olcode", "\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd\ufffd", "", 0);
	}
	
	public static CategoryList GJNodeSearchLink = new CategoryList();
	static {
		GJNodeSearchLink.add("panelno", "\ufffd\ufffd\ufffd\ufffd", "", 0);
		GJNodeSearchLink.add("rowcolumnno", "\ufffd\ufffd\ufffd\u043a\ufffd", "", 0);
		GJNodeSearchLink.add("status", "\u05f4\u032c", "", 0);
		GJNodeSearchLink.add("olcode", "\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd\ufffd", "", 0);
		GJNodeSearchLink.add("jcode", "\ufffd\ufffd\u04f1\ufffd\ufffd\ufffd", "", 0);
		GJNodeSearchLink.add("jcdeviceid", "\ufffd\ufffd\ufffd\ufffd\u8c78", "", 0);
	}
	
	public static CategoryList RscScanGJNodesList = new CategoryList();
	static {
		RscScanGJNodesList.add("panelno", "\ufffd\ufffd\ufffd", "", 0);
		RscScanGJNodesList.add("rowno", "\ufffd\ufffd\ufffd\ufffd\u043a\ufffd", "", 0);
		RscScanGJNodesList.add("columnno", "\ufffd\ufffd\ufffd\ufffd\u043a\ufffd", "", 0);
		RscScanGJNodesList.add("olcode", "\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd\ufffd", "", 0);
		RscScanGJNodesList.add("status", "\u057c\ufffd\ufffd\u05f4\u032c", "", 0);
		RscScanGJNodesList.add("jcode", "\ufffd\ufffd\u04f6\u02ff\u06ba\ufffd", "", 0);
		RscScanGJNodesList.add("jcdeviceid", "\ufffd\ufffd\ufffd\ufffd\u8c78", "", 0);
	}
	
	/**
	 * One row definition: the response field key, its display title, an external label (empty
	 * means no button) and the stored request code.
	 */
	public static class Category
	{
		private String key;
		private String title;
		private String external;
		private boolean haveDetail;
		private int detailRequestCode;

		public Category(String aKey, String aTitle, String aExternal, int code)
		{
			key = aKey;
			title = aTitle;
			external = aExternal;
			detailRequestCode = code;
		}
	}

	/**
	 * Both add overloads append to data and keyList together, so the two lists stay aligned index
	 * for index. Duplicate keys are kept, and lookups return the first match.
	 */
	public static class CategoryList
	{
		private ArrayList<String> keyList = new ArrayList<String>();
		private ArrayList<Category> data = new ArrayList<Category>();

		/**
		 * Linear scan in insertion order; returns null when no category has the key.
		 */
		private Category getCategory(String key)
		{
			for (int i = 0; i < data.size(); i++)
			{
				if (data.get(i).key.equals(key))
					return data.get(i);
			}
			return null;
		}

		public int getRequestCode(String key)
		{
			Category cate = getCategory(key);

			return (cate != null) ? cate.detailRequestCode : 0;
		}

		public String getTitle(String key)
		{
			Category cate = getCategory(key);
			// An unknown key yields an empty title, so ReportData.getTitle then shows only the
			// separator and value.
			return (cate != null) ? cate.title : "";
		}

		public String getExternal(String key)
		{
			Category cate = getCategory(key);
			// An empty result is what the adapter treats as "no external button", for unknown keys
			// as well as for entries added with "".
			return (cate != null) ? cate.external : "";
		}

		public void add(Category cate)
		{
			data.add(cate);
			keyList.add(cate.key);
		}

		public void add(String aKey, String aTitle, String aExternal, int code)
		{
			data.add(new Category(aKey, aTitle, aExternal, code));
			keyList.add(aKey);
		}

		/**
		 * The live list is returned, so a caller that changes it changes the order and keys used
		 * by setByResponse.
		 */
		public ArrayList<String> getKeyList()
		{
			return keyList;
		}

		public void clear()
		{
			data.clear();
			keyList.clear();
		}
	}

	public static class ReportData
	{
		CategoryList mCategoryList;
		private String key;
		private String value;
		View.OnClickListener externalBtnClickListener = null;

		/**
		 * The value stays null here, so getTitle appends the text "null" after the separator.
		 */
		public ReportData(CategoryList aCategoryList, String aKey)
		{
			mCategoryList = aCategoryList;
			key = aKey;

			bDetail = false;
		}

		public ReportData(CategoryList aCategoryList, String aKey, String aValue)
		{
			mCategoryList = aCategoryList;
			key = aKey;
			value = aValue;

			bDetail = false;
		}

		public boolean bDetail;
		public HashMap<String, String> mDetail;

		/**
		 * A null map is ignored, leaving any earlier detail and bDetail as they were.
		 */
		public void setDetail(HashMap<String, String> detail)
		{
			if (detail != null)
			{
				bDetail = true;
				mDetail = detail;
			}
		}

		public void clearDetail()
		{
			if (mDetail != null)
			{
				// The map is emptied in place, so any other holder of the same map sees it empty
				// too.
				mDetail.clear();
				mDetail = null;
			}

			bDetail = false;
		}

		public void setCategoryList(CategoryList aCategoryList)
		{
			mCategoryList = aCategoryList;
		}

		public String getKey()
		{
			return key;
		}

		public String getTitle()
		{
			// Example: title "A" and value "5" give "A  : 5".
			return mCategoryList.getTitle(key) + "  : " + value;
		}

		public String getExternal()
		{
			return mCategoryList.getExternal(key);
		}

		public void setOnClickListener(View.OnClickListener l)
		{
			externalBtnClickListener = l;
		}

		public View.OnClickListener getOnClickListener()
		{
			return externalBtnClickListener;
		}
	}

	/**
	 * An ordered list of rows bound to one CategoryList, which supplies both the keys to read and
	 * the titles to show.
	 */
	public static class ReportDataList
	{
		ArrayList<ReportData> list;
		CategoryList categoryList;

		public ReportDataList()
		{
			list = new ArrayList<ReportData>();
			categoryList = null;
		}

		public ReportDataList(CategoryList aCategoryList)
		{
			list = new ArrayList<ReportData>();
			categoryList = aCategoryList;
		}

		/**
		 * Returns the first row with the key, or null; a row whose key is null throws here.
		 */
		public ReportData get(String aKey)
		{
			for (int i = 0; i < list.size(); i++)
			{
				if (list.get(i).key.equals(aKey))
					return list.get(i);
			}

			return null;
		}

		/**
		 * Throws IndexOutOfBoundsException for a position outside 0..size()-1.
		 */
		public ReportData get(int positon)
		{
			return list.get(positon);
		}

		public void setCategoryList(CategoryList aCategoryList)
		{
			categoryList = aCategoryList;
		}

		public CategoryList getCategoryList()
		{
			return categoryList;
		}

		public void add(ReportData data)
		{
			list.add(data);
		}

		public void add(String aKey, String aValue)
		{
			// The row uses the list's current CategoryList, which is null after the no-argument
			// constructor until setCategoryList is called.
			ReportData data = new ReportData(categoryList, aKey, aValue);
			add(data);
		}

		public void clear()
		{
			list.clear();
		}
		
		/**
		 * Expects {"result":"000","body":{...}}. Any exception is swallowed, so callers cannot
		 * tell success from failure except through size() and contents.
		 */
		public void setByResponse(String response)
		{
			try
			{
				JSONObject holder = new JSONObject(response);
				String code = holder.getString("result");
				
				// A wrong result code or a missing body returns before clearing, so the previous
				// rows stay visible.
				if (!code.equals("000") || !holder.has("body"))
				{
					//error response
					return;
				}
				
				// With no CategoryList set, this throws before the clear, so the old rows survive.
				ArrayList<String> keyList = categoryList.getKeyList();
				
				list.clear();				
				// If body is not an object this gives null; the first getString then throws and
				// the list is left empty.
				JSONObject body = holder.optJSONObject("body");
				
				for (int i = 0; i < keyList.size(); i++)
				{
					String key = keyList.get(i);
					// If a key is absent, getString throws; rows added for earlier keys remain and
					// later keys are skipped.
					ReportData data = new ReportData(categoryList, key, body.getString(key));				
					list.add(data);
				}

			}catch (Exception e)
			{
				return;
			}
			
			return;
		}

		public int size()
		{
			return list.size();
		}

	}

	
}
