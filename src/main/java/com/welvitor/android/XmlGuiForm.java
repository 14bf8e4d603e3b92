/*
 * Holds a form's description (number, name, submit target and ordered fields) and turns field
 * values into a text dump, a Map, JSON or a URL-encoded string. The Map and JSON outputs include
 * only fields whose pass flag is "1". Entered values come from getData, while the hidden-field
 * methods read each field's value instead. Most methods cast field data to String.
 */
package com.welvitor.android;

import com.welvitor.manager.util.DictItem;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class XmlGuiForm {
	public Vector<XmlGuiFormField> fields = new Vector<XmlGuiFormField>();
	private String formNumber = "";
	private String formName = "";
	/**
	 * Defaults to "loopback" until a setter changes it.
	 */
	private String submitTo = "loopback";
	
	public String getFormNumber() {
		return formNumber;
	}
	public void setFormNumber(String formNumber) {
		this.formNumber = formNumber;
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
	
	public Vector<XmlGuiFormField> getFields() {
		return fields;
	}
	public void setFields(Vector<XmlGuiFormField> fields) {
		this.fields = fields;
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("XmlGuiForm:\n");
		sb.append("Form Number: " + this.formNumber+ "\n");
		sb.append("Form Name: " + this.formName+ "\n");
		sb.append("Submit To: " +this.submitTo+ "\n");
		if(fields != null)
		{
			ListIterator<XmlGuiFormField> li = fields.listIterator();
			while(li.hasNext()) {
				sb.append(li.next().toString());
			}
		}
		return sb.toString();
	}

	public String getFormattedResults(){
		StringBuilder sb = new StringBuilder();
		sb.append("Results:\n");
		if(fields != null)
		{
			ListIterator<XmlGuiFormField> li = fields.listIterator();
			while(li.hasNext()){				
				sb.append(li.next().getFormattedResult() + "\n");	
			}
		}
		return sb.toString();
	}	
	/**
	 * The caller's entries are copied first, so field values override keys with the same name;
	 * e.g. getmap {a:"1"} plus passed field a = "2" yields a:"2". getmap itself is left unchanged.
	 */
	public Map getFormattedResultsToMap(Map getmap)
	{
		Map map =new  HashMap();
		if (fields != null)
		{		
			if (getmap != null)
			{
				Set set = getmap.entrySet();
				Iterator it = set.iterator();
				while(it.hasNext()) {
					Map.Entry me = (Map.Entry) it.next();
					map.put(me.getKey(), me.getValue());
				}
			}
			for (int i = 0; i < fields.size(); i++) 
			{
				if (fields.elementAt(i).getPass().equals("1"))
				{
					String fieldValue = (String) fields.elementAt(i).getData();	
					map.put(fields.elementAt(i).getName(), fieldValue);
				}
			}
		}
		
		return map;
	}
	public String getFormattedResultsToJson(String buttonType)
	{
		JSONObject jsondata = new JSONObject();
		// Returned unchanged if a JSON put throws.
		String resultsdata="{initData:initData}";
		try
		{			
			jsondata.put("buttonType", buttonType);
			for (int i = 0; i < fields.size(); i++) 
			{
				if (fields.elementAt(i).getPass().equals("1"))
				{
					String fieldValue = (String) fields.elementAt(i).getData();					
					jsondata.put(fields.elementAt(i).getName(), fieldValue);
				}else{
					// Each non-passed field writes the same constant key, so repeats just
					// overwrite it.
					jsondata.put("initData", "initData");					
				}
			}
			resultsdata = jsondata.toString();						
		}catch(JSONException e){
		}
		return resultsdata;
	}
	public JSONObject getFormattedResultsToOjbectJson()
	{
		JSONObject jsondata = new JSONObject();
		String fieldValue="";
		try
		{				
			for (int i = 0; i < fields.size(); i++) 
			{
				if (fields.elementAt(i).getPass().equals("1"))
				{
					String fieldtype=fields.elementAt(i).getType();
					String attrCode=fields.elementAt(i).getAttrCode();
					// Null becomes "none" so the equals checks cannot throw. List-box codes expect
					// DictItem data and write two keys: for field "dept", "dept" gets the id and
					// "deptName" gets the text. Null data writes nothing.
					attrCode=attrCode==null?"none":attrCode;//判断属性编码是否为空，非下拉列表时字段类型为null
					if (attrCode.equals("selectOneListbox")||
							attrCode.equals("selectManyListbox")||
							attrCode.equals("selectMoreManyListbox"))
					{
						if (fields.elementAt(i).getData()!=null)
						{
							DictItem item =(DictItem)fields.elementAt(i).getData();
							String valueid=item.getId().toString();
							String valuename=item.getText().toString();
							jsondata.put(fields.elementAt(i).getName(), valueid);
							jsondata.put(fields.elementAt(i).getName()+"Name", valuename);
						}
						
					}else{
						fieldValue = (String) fields.elementAt(i).getData();
						jsondata.put(fields.elementAt(i).getName(), fieldValue);
					}
				}else{
					jsondata.put("initData", "initData");					
				}
			}
			return jsondata;
		}catch(JSONException e){
			// Returns whatever was added before the exception.
			return jsondata;
		}
	}
	/**
	 * Reads each field's raw value rather than getData.
	 */
	public Map getHiddenFiledToMap()
	{
		Map map =new  HashMap();
		if (fields != null)
		{
			for (int i = 0; i < fields.size(); i++) 
			{
				if (fields.elementAt(i).getPass().equals("1"))
				{
					String fieldValue = (String) fields.elementAt(i).value;					
					map.put(fields.elementAt(i).getName(), fieldValue);
				}
			}
		}
		return map;
	}
	public String getHiddenFiledJsonObject(String buttonType)
	{
		JSONObject jsondata = new JSONObject();
		String resultsdata="{initData:initData}";
		try
		{
			// initData and buttonType are always present, even when there are no fields.
			jsondata.put("initData", "initData");
			jsondata.put("buttonType", buttonType);
			if (fields != null)
			{
				for (int i = 0; i < fields.size(); i++) 
				{
					if (fields.elementAt(i).getPass().equals("1"))
					{
						String fieldValue = (String) fields.elementAt(i).value;
						jsondata.put(fields.elementAt(i).getName(), fieldValue);
					}else{
						jsondata.put("initData", "initData");	
					}
				}
			}
			resultsdata = jsondata.toString();
		}catch(JSONException e){
		}
		return resultsdata;
	}
	
	public String getFormEncodedData() {
		try {
			// The flag turns true after the first pair, so "&" precedes every later pair; fields
			// a="1" and b="x y" give "Results:\na=1&b=x+y".
			boolean firstField = false;
			StringBuilder sb = new StringBuilder();
			sb.append("Results:\n");
			if(fields != null)
			{
				ListIterator<XmlGuiFormField> li = fields.listIterator();
				while(li.hasNext()){
					if(firstField)
						sb.append("&");
				
					XmlGuiFormField thisField = li.next();
					sb.append(thisField.name + "=");
					String encstring = new String();
					encstring = URLEncoder.encode((String)thisField.getData(), "UTF-8");
					sb.append(encstring);
					firstField = true;
				}
			}
			return sb.toString();
		} catch(Exception e) {
			// Any exception, such as a failed cast or encode, replaces the whole result.
			return "ErrorEncoding";
		}
	}
}
