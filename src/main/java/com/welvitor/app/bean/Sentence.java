package com.welvitor.app.bean;

/**
 * One line of the home tab's notice ticker.
 */
public class Sentence {

	private int id;
	private String name;

	public Sentence(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
