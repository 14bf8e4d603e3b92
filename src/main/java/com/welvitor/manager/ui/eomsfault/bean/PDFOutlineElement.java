package com.welvitor.manager.ui.eomsfault.bean;

import java.io.Serializable;

/**
 * One node of the org/staff/reason tree (EomsFaultOrderTreeList): id, title, parent id, depth, whether it
 * has children and is open, and the reason path code. Passed between screens inside the "datalist" extra.
 */
public class PDFOutlineElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String outlineTitle;
	private final boolean mhasParent;
	private final boolean mhasChild;
	private final String parent;
	private int level;
	private boolean expanded;
	private String pathCode;

	public PDFOutlineElement(String id, String outlineTitle, boolean mhasParent, boolean mhasChild,
			String parent, int level, boolean expanded) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.mhasParent = mhasParent;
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

	public String getPathCode() {
		return pathCode;
	}

	public void setPathCode(String pathCode) {
		this.pathCode = pathCode;
	}
}
