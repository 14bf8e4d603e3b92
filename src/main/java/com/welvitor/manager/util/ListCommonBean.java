/*
 * Holds public linked lists and ordered string maps that have no logic of their own, plus the
 * inner Category and CategoryList types. CategoryList keeps a Category list and a parallel key
 * list, which add and clear change together, and looks categories up by key.
 */
package com.welvitor.manager.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;

public class ListCommonBean {
	public LinkedList<LinkedHashMap> TransferSingDobulelList = new LinkedList<LinkedHashMap>();
	public LinkedList<LinkedHashMap> TransferButList = new LinkedList<LinkedHashMap>();
	public LinkedList<LinkedHashMap> ComTransferSingDobulelList = new LinkedList<LinkedHashMap>();
	public LinkedList<LinkedHashMap> ComTransferButList = new LinkedList<LinkedHashMap>();
	public LinkedHashMap<String, String> title_column = new LinkedHashMap<String, String>();
	public LinkedHashMap<String, String> lm = new LinkedHashMap<String, String>();
	public LinkedHashMap<String, String> cityListHasMap = new LinkedHashMap<String,String>();
	

	/**
	 * Non-static inner class, so it can only be created through an existing ListCommonBean
	 * instance.
	 */
	public class Category
	{
		private String key;
		private LinkedHashMap mtitleMap;
		private boolean haveDetail;
		private JSONArray external;
		private int detailRequestCode;

		public Category( String aKey, LinkedHashMap titleMap, JSONArray aExternal, int code)
		{
			this.key = aKey;
			this.mtitleMap = titleMap;
			this.external = aExternal;
			this.detailRequestCode = code;
		}
	}
	
	public class CategoryList
	{
		private ArrayList<String> keyList;
		private ArrayList<Category> data;
		
		public CategoryList()
		{	
			this.keyList = new ArrayList<String>();
			this.data = new ArrayList<Category>();
		}
		
		/**
		 * A linear search returns the first Category whose key equals the given one, or null. With
		 * duplicate keys, later entries are never found, though their keys still appear in
		 * keyList.
		 */
		private Category getCategory( String key )
		{
			for(int i = 0; i < data.size(); ++i)
			{
				if(this.data.get(i).key.equals(key))
				{
					return this.data.get(i);
				}
			}
			return null;			
		}
		
		public int getRequestCode( String key )
		{
			Category cate = this.getCategory( key );
			
			// 0 stands for a missing key; getTitle and getExternal return null in that case.
			return (cate != null ? cate.detailRequestCode : 0);
		}
		
		public Map getTitle( String key )
		{
			Category cate = this.getCategory( key );
			return (cate != null ? cate.mtitleMap : null);
		}
		
		public JSONArray getExternal( String key )
		{
			Category cate = this.getCategory( key );
			return (cate != null ? cate.external : null);
		}
		
		public void add(Category cate)
		{
			this.data.add(cate);
			this.keyList.add(cate.key);
		}
		
		public void add( String aKey, LinkedHashMap titleMap, JSONArray aExternal, int code )
		{
			this.data.add( new Category(aKey, titleMap, aExternal, code) );
			this.keyList.add(aKey);
		}
		
		/**
		 * Returns the internal list itself, so changes made to it no longer match data.
		 */
		public ArrayList<String> getKeyList()
		{
			return this.keyList;
		}
		
		public void clear()
		{
			this.data.clear();
			this.keyList.clear();
		}
	};
}
