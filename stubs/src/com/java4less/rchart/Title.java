/*
 * Stand-in for java4less RChart (com.java4less.rchart), which no registry serves: a chart title.
 */
package com.java4less.rchart;

public class Title {

	final String text;

	public Title(String text) {
		this.text = text;
	}
}
