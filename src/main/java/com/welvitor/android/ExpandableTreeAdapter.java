/*
 * Adapter for an expandable list built from a list of ExpandTreeBean groups, each of which takes
 * its children from getChilds() when isHasChild is true. Group rows show only a name. Child rows
 * show a name plus a selection image chosen by comparing their positions with the public
 * groupSelId and childSelId fields, which other code sets and which start at -1, meaning nothing
 * is selected.
 */
package com.welvitor.android;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.R;

import java.util.ArrayList;

/* 可展开树结构适配器类 */
public class ExpandableTreeAdapter extends BaseExpandableListAdapter {
	public Activity mActivity;
	public Context mContext;
	private ArrayList<ExpandTreeBean> treeLists;

	public ExpandableTreeAdapter(Activity a, ArrayList<ExpandTreeBean> trees) {
		treeLists = trees;
		mActivity = a;
		// The activity doubles as the context whose LAYOUT_INFLATER_SERVICE inflates both row
		// types.
		mContext = mActivity;
	}

	public int groupSelId = -1;
	public int childSelId = -1;

	// 数据结构
	class GroupItem {
		public TextView titleName;
	}

	class ChildItem {
		public TextView titleName;
		public ImageView image;
	}

	/******** 孩子相关栏目 ********/
	public Object getChild(int groupPos, int childPos) {

		// Returns null for a group whose isHasChild is false, and getChildrenCount reports 0
		// children for such a group.
		ExpandTreeBean bean = treeLists.get(groupPos);
		ExpandTreeBean chbean = null;
		if (bean.isHasChild()) {
			chbean = (ExpandTreeBean) bean.getChilds().get(childPos);
		}
		return chbean;
	}

	public long getChildId(int groupPos, int childPos) {
		return childPos;
	}

	public View getChildView(int groupPos, int childPos, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildItem item = new ChildItem();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Group and child rows inflate the same expand_tree_view layout but bind different
			// views: R.id.child and R.id.selete_state here, R.id.parent for groups.
			convertView = inflater.inflate(R.layout.expand_tree_view, parent,
					false);
			item.titleName = (TextView) convertView.findViewById(R.id.child);
			item.image = (ImageView) convertView.findViewById(R.id.selete_state);
			convertView.setTag(item);
		} else {
			item = (ChildItem) convertView.getTag();
		}
		ExpandTreeBean chBean = (ExpandTreeBean) getChild(groupPos, childPos);
		item.titleName.setText(chBean.getName());
		item.titleName.setVisibility(View.VISIBLE);
		item.image.setVisibility(View.VISIBLE);
		// Only the one child matching both indices gets danxuan_zhong. With groupSelId 1 and
		// childSelId 2, child 2 of group 0 still shows danxuan_buzhong.
		if(groupSelId == groupPos && childSelId == childPos){
			item.image.setImageResource(R.drawable.danxuan_zhong);
		}else{
			item.image.setImageResource(R.drawable.danxuan_buzhong);
		}
		
		return convertView;
	}

	public int getChildrenCount(int groupPos) {
		int cnt = 0;
		ExpandTreeBean bean = treeLists.get(groupPos);
		if (bean.isHasChild()) {
			// getChilds() must be non-null whenever isHasChild is true.
			cnt = bean.getChilds().size();
		}
		return cnt;
	}

	/******** 父类栏目 **********************/
	public Object getGroup(int groupPos) {
		ExpandTreeBean bean = treeLists.get(groupPos);
		return bean;
	}

	public int getGroupCount() {
		return treeLists.size();
	}

	public long getGroupId(int groupPos) {
		return groupPos;
	}

	public View getGroupView(int groupPos, boolean isExpand, View convertView,
			ViewGroup parent) {
		GroupItem item = new GroupItem();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expand_tree_view, parent,
					false);
			item.titleName = (TextView) convertView.findViewById(R.id.parent);
			convertView.setTag(item);
		} else {
			item = (GroupItem) convertView.getTag();
		}
		ExpandTreeBean pbean = (ExpandTreeBean) getGroup(groupPos);
		item.titleName.setText(pbean.getName());
		item.titleName.setVisibility(View.VISIBLE);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPos, int childPos) {
		return true;
	}

}
