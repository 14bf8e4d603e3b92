/*
 * Plain holder of nineteen public String fields with no methods; every field, including flags such
 * as isShow and isBottom, is stored as a String and is null until assigned.
 */
package com.welvitor.manager.util;

public class ListDetailForm {
	
	public String formName;
	
	public String name;
	
	public String systemCode;
	
	public String id;
	
	public String  label;
	
	public String type;
	
	public String displayType;
	
	public String display;
	
	public String value;
	
	public String isShow;
	
	public String buttonType;
	
	public String nowpage;
	
	public String  topage;
	
	public String orientation;
	
	public String intefaceName;
	
	public String isBottom;
	
	public String pass;

	public String methoddInfo;
	
	public String errorInfo;
	
}
