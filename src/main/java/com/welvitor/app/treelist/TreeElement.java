package com.welvitor.app.treelist;

/**
 * A node of a reason tree: one line "id-level-title-fold-hasChild-hasParent-parent".
 */
public class TreeElement {

	private String id;
	private int level;
	private String title;
	/** Whether the node is expanded (its children are shown). */
	private boolean fold;
	private boolean hasChild;
	private boolean hasParent;
	private String parentId;

	public TreeElement(String id, int level, String title, boolean fold, boolean hasChild, boolean hasParent,
			String parentId) {
		this.id = id;
		this.level = level;
		this.title = title;
		this.fold = fold;
		this.hasChild = hasChild;
		this.hasParent = hasParent;
		this.parentId = parentId;
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public String getTitle() {
		return title;
	}

	public boolean isFold() {
		return fold;
	}

	public void setFold(boolean fold) {
		this.fold = fold;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public boolean isHasParent() {
		return hasParent;
	}

	public String getParentId() {
		return parentId;
	}
}
