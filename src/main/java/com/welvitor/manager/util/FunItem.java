/*
 * Plain data holder of three public strings: funId, funName and linkURL.
 */
package com.welvitor.manager.util;

public class FunItem {
	public String	funId;
	
	public String	funName;
	
	public String	linkURL;
}
