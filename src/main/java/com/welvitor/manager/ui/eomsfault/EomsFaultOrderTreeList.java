/*
 * Shows a tree of selectable items as a flat, indented list and returns the chosen leaf to the
 * caller. The intent's "datalist" bean supplies two lists: every node, and the rows visible at
 * start. The adapter draws only the visible list. Clicking a row with children expands or
 * collapses it by inserting or removing rows. Clicking a leaf sends its id and name back as
 * RESULT_OK and finishes; when "what" is "reason", its parent id and path code are returned as
 * well.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.ui.eomsfault.bean.PDFOutlineElement;
import com.welvitor.manager.ui.eomsfault.utils.EomsListCommonDataBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class EomsFaultOrderTreeList extends ListActivity {

	/**
	 * Visible rows in display order, each carrying its level and expanded flag; getCount and
	 * getView read only this list.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();// 带层次关系的列表
	/**
	 * All nodes; searched by parent id when a row is expanded.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();// 原始数据集合
	private TreeViewAdapter treeViewAdapter = null;
	private String what = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empties the initial lists before they are replaced by the lists held in the intent
		// extra.
		clereData();
		EomsListCommonDataBean databean = (EomsListCommonDataBean) getIntent()
				.getSerializableExtra("datalist");
		// The key map holds the node pool under "parent" and the starting rows under "count".
		LinkedHashMap m = databean.getKeyMap();
		mPdfOutlines = (ArrayList<PDFOutlineElement>) m.get("parent");
		mPdfOutlinesCount = (ArrayList<PDFOutlineElement>) m.get("count");
		what = getIntent().getStringExtra("what");
		treeViewAdapter = new TreeViewAdapter(this, R.layout.outline);
		setListAdapter(treeViewAdapter);
		registerForContextMenu(getListView());
	}
	
	private void clereData(){
		mPdfOutlines.clear();
		mPdfOutlinesCount.clear();
	}

	private class TreeViewAdapter extends ArrayAdapter {

		private Bitmap mIconCollapse;
		private Bitmap mIconExpand;

		private LayoutInflater mInflater;

		public int getCount() {
			return mPdfOutlinesCount.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the element; getView reads the row straight from
			// mPdfOutlinesCount.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public TreeViewAdapter( Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mInflater = LayoutInflater.from(context);

			mIconCollapse = BitmapFactory.decodeResource(context
					.getResources(), R.drawable.outline_list_collapse);
			mIconExpand = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.outline_list_expand);
		}

		/**
		 * Reuses recycled row views through ViewHolder, so findViewById runs only when a row is
		 * first inflated.
		 */
		public View getView(int position, View conertView, ViewGroup parent) {
			ViewHolder holder;

			if (conertView == null) {
				conertView = mInflater.inflate(R.layout.outline, null);

				holder = new ViewHolder();
				holder.text = (TextView) conertView.findViewById(R.id.text);
				holder.icon = (ImageView) conertView.findViewById(R.id.icon);
				conertView.setTag(holder);
			} else {

				holder = (ViewHolder) conertView.getTag();
			}

			// Bind the data efficiently with the holder.
			PDFOutlineElement element = (PDFOutlineElement) 
					mPdfOutlinesCount.get(position);

			int level = element.getLevel();
			// Indents by 25 pixels per level plus one: level 0 gets 25 and level 2 gets 75.
			holder.icon.setPadding(25 * (level + 1), holder.icon
					.getPaddingTop(), 0, holder.icon.getPaddingBottom());

			holder.text.setText(element.getOutlineTitle());

			// Collapsed and expanded parents get different icons, and leaves get no icon.
			if (element.isMhasChild() && (!element.isExpanded())) {
				holder.icon.setImageBitmap(mIconCollapse);
			} else if ((element.isMhasChild()) && (element.isExpanded())) {
				holder.icon.setImageBitmap(mIconExpand);
			} else if (!element.isMhasChild()) {
				holder.icon.setImageBitmap(null);
			}

			return conertView;
		}
	}

	class ViewHolder {
		TextView text;
		ImageView icon;
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		PDFOutlineElement pdf = (PDFOutlineElement) mPdfOutlinesCount
				.get(position);

		// A leaf ends the picker and hands its data back on the launching intent.
		if (!pdf.isMhasChild())
		{
			
			// The "reason" mode also returns parentId and pathCode; any other mode returns only id
			// and name.
			if ("reason".equals(what)) {
				Intent backIntent = getIntent();
				PDFOutlineElement element = pdf;
				String name = element.getOutlineTitle();
				String id1 = element.getId();
				String parentId = element.getParent();
				String pathCode = element.getPathCode();
				backIntent.putExtra("id", id1);
				backIntent.putExtra("name", name);
				backIntent.putExtra("parentId", parentId);
				backIntent.putExtra("pathCode", pathCode);
				setResult(Activity.RESULT_OK, backIntent);
				clereData();
				finish();
			} else {
				Intent backIntent = getIntent();
				PDFOutlineElement element = pdf;
				String name = element.getOutlineTitle();
				String id1 = element.getId();
				backIntent.putExtra("id", id1);
				backIntent.putExtra("name", name);
				setResult(Activity.RESULT_OK, backIntent);
				clereData();
				finish();
			}
		}

	
		
		// Collapse removes the run of following rows deeper than this one. For a level-0 row
		// followed by levels 1, 2, 1 and 0, three rows are removed and the scan stops at the next
		// level-0 row.
		if (pdf.isExpanded()) {
			pdf.setExpanded(false);
			PDFOutlineElement pdfOutlineElement = (PDFOutlineElement) (Object) pdf;
			ArrayList<PDFOutlineElement> tmp = new ArrayList<PDFOutlineElement>();
			for (int i = position + 1; i < mPdfOutlinesCount.size(); i++) {
				if (pdfOutlineElement.getLevel() < mPdfOutlinesCount
						.get(i).getLevel()) {
					tmp.add(mPdfOutlinesCount.get(i));
				} else {
					break;
				}
			}
			
			mPdfOutlinesCount.removeAll(tmp);

			treeViewAdapter.notifyDataSetInvalidated();
		} else {
			
			// Expand inserts each node whose parent matches this id (case-insensitively) right
			// after the row, at level+1 and collapsed, in pool order. Two children of row 3 land
			// at positions 4 and 5.
			pdf.setExpanded(true);
			int level = pdf.getLevel();
			int j = 1;
			int nextLevel = level + 1;
			
			for (PDFOutlineElement pdfOutlineElement : mPdfOutlines) {
				
				if (pdfOutlineElement.getParent().equalsIgnoreCase(pdf.getId())) {
					
					pdfOutlineElement.setLevel(nextLevel);
					pdfOutlineElement.setExpanded(false);
					mPdfOutlinesCount.add(position + j, pdfOutlineElement);
					j++;
				}
			}
			treeViewAdapter.notifyDataSetInvalidated();
		}

		
		treeViewAdapter.notifyDataSetInvalidated();
	}

	
}
