/*
 * Serializable holder for one insertion-ordered LinkedHashMap; the constructor creates it empty
 * and the setter replaces it wholesale.
 */
package com.welvitor.manager.ui.eomsfault.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class EomsListCommonDataBean implements Serializable {
	private LinkedHashMap keyMap;

	public EomsListCommonDataBean() {
		keyMap=new LinkedHashMap();
	}
	public LinkedHashMap getKeyMap() {
		return keyMap;
	}
	public void setKeyMap(LinkedHashMap keyMap) {
		this.keyMap = keyMap;
	}
	
}
