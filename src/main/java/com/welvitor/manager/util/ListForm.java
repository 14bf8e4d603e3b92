/*
 * Plain holder of sixteen public String fields with no methods; values such as datetime and isShow
 * are kept as raw strings and are null until set.
 */
package com.welvitor.manager.util;

public class ListForm {
	
	public String title;
	
	public String datetime;
	
	public String icon;
	
	public String id;
	
	public String isShow;
	
	public String buttonType;
	
	public String isBottom;
	
	public String formName;
	
	public String sndtitle;
	
	public String displaytype;
	
	public String href;
	
	public String topage;
    
	public String orientation;
	
	public String name;
	
	public String  label;
	
	public String nowpage;
}
