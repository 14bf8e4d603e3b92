package com.welvitor.manager.util;

/**
 * One choice of a drop-down: a code and its name (the name is what the Spinner shows).
 */
public class DictItem {

	private Integer id;
	private String name;

	public DictItem(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public String getText() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
