/*
 * A plain holder for a list description: an id, a form name, a submit target defaulting to
 * "loopback", and a field vector.
 */
package com.welvitor.android;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class XmlZteList {

	public Vector<XmlZteListField> fields = new Vector<XmlZteListField>();
	private String listid = "";
	private String formName = "";
	private String submitTo = "loopback";

	public String getListid() {
		return listid;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}
	
	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	} 

	public String getSubmitTo() {
		return submitTo;
	}

	public void setSubmitTo(String submitTo) {
		this.submitTo = submitTo;
	}
	
	public Vector<XmlZteListField> getFields() {
		return fields;
	}

	public void setFields(Vector<XmlZteListField> fields) {
		this.fields = fields;
	}	
	
	
	/**
	 * getId and setId use the same listid as getListid and setListid.
	 */
	public String getId() {
		return listid;
	}

	public void setId(String id) {
		this.listid = id;
	}

	/**
	 * Prints only the id and submitTo, under an "XmlGuiForm:" heading.
	 */
	public String toString() {
		
		String id = "id: " + listid + "\n";
		String submitTo = "submitTo: " + this.submitTo + "\n";
		return "XmlGuiForm:\n" + id + submitTo;
	}

	
	/**
	 * Returns a new empty HashMap on every call.
	 */
	public Map getFormattedResultsToMap()
	{
		Map map =new  HashMap();
		return map;
	}
	

};
