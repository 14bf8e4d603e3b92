package com.welvitor.android;

/**
 * One node of the outline tree (TreeView): id, title, parent id, depth, and whether it has
 * children and is open.
 */
public class TreeBean {

	private final String id;
	private final String outlineTitle;
	private final boolean mhasChild;
	private final String parent;
	private int level;
	private boolean expanded;

	public TreeBean(String id, String outlineTitle, boolean mhasParent, boolean mhasChild, String parent,
			int level, boolean expanded) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public String getParent() {
		return parent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
