/*
 * Plain data holder for one item: an image kept both as a Bitmap and as raw bytes, a text label
 * and a set of string attributes, each with a getter and setter and no other logic.
 */
package com.welvitor.android;

import android.graphics.Bitmap;

public class ViewItem {
	/**
	 * All fields are public, so code may bypass the accessors; nothing keeps imgName and imgByte
	 * in step, so each must be set on its own.
	 */
	public Bitmap imgName;
	public byte[] imgByte;
	public String imgLabel;
	public String keyname ;
	public String syscode ;
	public String method ;
	/**
	 * leaf is held as a String rather than a boolean, and nothing here checks its value.
	 */
	public String leaf ;
	public String muneId ;
	public String type ;
	public String topage;
	public String name ;
	public byte[] getImgByte() {
		return imgByte;
	}
	/**
	 * Stores the caller's array reference without copying, so later changes to that array show
	 * through this item.
	 */
	public void setImgByte(byte[] imgByte) {
		this.imgByte = imgByte;
	}
	public String getImgLabel() {
		return imgLabel;
	}
	public void setImgLabel(String imgLabel) {
		this.imgLabel = imgLabel;
	}
	public String getKeyname() {
		return keyname;
	}
	public void setKeyname(String keyname) {
		this.keyname = keyname;
	}
	public String getSyscode() {
		return syscode;
	}
	public void setSyscode(String syscode) {
		this.syscode = syscode;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getLeaf() {
		return leaf;
	}
	public void setLeaf(String leaf) {
		this.leaf = leaf;
	}
	public String getMuneId() {
		return muneId;
	}
	public void setMuneId(String muneId) {
		this.muneId = muneId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTopage() {
		return topage;
	}
	public void setTopage(String topage) {
		this.topage = topage;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Bitmap getImgName() {
		return imgName;
	}
	public void setImgName(Bitmap imgName) {
		this.imgName = imgName;
	}
	
	
}
