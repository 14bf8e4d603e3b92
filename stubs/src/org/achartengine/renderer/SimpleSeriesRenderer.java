/*
 * Stand-in for achartengine (org.achartengine), which no registry serves: how one series is drawn (its colour).
 */
package org.achartengine.renderer;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

	private int color = 0xff0000ff;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
