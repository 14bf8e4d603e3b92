/*
 * Plain holder of thirteen public String fields with no methods; every field, including required
 * and options, starts null.
 */
package com.welvitor.manager.util;

public class ListDetailToForm {
	
	public String formName;
	
	public String id;
	
	public String  label;
	
	public String name;
	
	public String type;
	
	public String  topage;
	
	public String pass;
	
	public String  nowpage;
	
	public String  display;
	
	public String  options;
	
	public String treedata;
	
	public String  displayType;
	
	public String  required;
	
}
