/*
 * Plain holder of six public String fields, with no behavior or validation.
 */
package com.welvitor.manager.util;

public class GisSignItem {
	
	public String		roomName;
	
	public String areaName;
	
	public String		signinTime;
	
	public String		userName;
	
	public String		poxX;
	
	public String		poxY;
}
