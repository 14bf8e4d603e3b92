/*
 * Holds two int values, imgName and name, through public fields or plain getters and setters.
 */
package com.welvitor;

public class ViewItem {
	public int imgName;
	public int name;
	
	
	public int getImgName() {
		return imgName;
	}
	public void setImgName(int imgName) {
		this.imgName = imgName;
	}
	public int getName() {
		return name;
	}
	public void setName(int name) {
		this.name = name;
	}
	
}
