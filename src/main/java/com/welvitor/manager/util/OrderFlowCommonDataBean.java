/*
 * Serializable holder for one insertion-ordered map, read through the getter and replaced whole by
 * the setter.
 */
package com.welvitor.manager.util;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class OrderFlowCommonDataBean implements Serializable{

	/**
	 * Starts as an empty map, so the getter returns null only after setKeyMap(null).
	 */
	private LinkedHashMap keyMap = new LinkedHashMap();

	public LinkedHashMap getKeyMap() {
		return keyMap;
	}

	public void setKeyMap(LinkedHashMap keyMap) {
		this.keyMap = keyMap;
	}

}
