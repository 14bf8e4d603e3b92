package com.welvitor.app.treelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that shows a tree of nodes: tapping a node with children expands or folds it, tapping a
 * last-level node reports it to the LastLevelItemClickListener.
 */
public class TreeView extends ListView {

	public interface LastLevelItemClickListener {
		void onLastLevelItemClick(int position, TreeViewAdapter adapter);
	}

	private List<TreeElement> all = new ArrayList<TreeElement>();
	private final List<TreeElement> shown = new ArrayList<TreeElement>();
	private TreeViewAdapter adapter;
	private LastLevelItemClickListener lastLevelListener;

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TreeElement elem = shown.get(position);
				if (elem.isHasChild()) {
					elem.setFold(!elem.isFold());
					refresh();
				} else if (lastLevelListener != null) {
					lastLevelListener.onLastLevelItemClick(position, adapter);
				}
			}
		});
	}

	public void initData(Context context, List<TreeElement> elements) {
		all = elements;
		adapter = new TreeViewAdapter(context, shown);
		setAdapter(adapter);
		refresh();
	}

	public void setLastLevelItemClickCallBack(LastLevelItemClickListener listener) {
		this.lastLevelListener = listener;
	}

	private void refresh() {
		shown.clear();
		for (TreeElement e : all) {
			if (!e.isHasParent() || findById(e.getParentId()) == null) {
				addWithChildren(e);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void addWithChildren(TreeElement e) {
		shown.add(e);
		if (e.isHasChild() && e.isFold()) {
			for (TreeElement c : all) {
				if (c.isHasParent() && e.getId().equals(c.getParentId())) {
					addWithChildren(c);
				}
			}
		}
	}

	private TreeElement findById(String id) {
		for (TreeElement e : all) {
			if (e.getId().equals(id)) {
				return e;
			}
		}
		return null;
	}
}
