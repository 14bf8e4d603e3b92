package com.welvitor.android;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.manager.util.DictItem;

/**
 * One field of a server-described form: its description (name, label, type, pass, display,
 * attrCode, options, required) and the view that edits it; getData reads the view's value.
 */
public class XmlGuiFormField {

	public String name;
	public String label;
	public String type;
	public String pass;
	public String display;
	public String attrCode;
	public String options;
	public String value;
	public String singleBoxId;
	public View obj;
	private boolean required;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getPass() { return pass; }
	public void setPass(String pass) { this.pass = pass; }
	public void setDisplay(String display) { this.display = display; }
	public String getAttrCode() { return attrCode; }
	public void setAttrCode(String attrCode) { this.attrCode = attrCode; }
	public void setOptions(String options) { this.options = options; }
	public void setValue(String value) { this.value = value; }
	public void setSingleBoxId(String singleBoxId) { this.singleBoxId = singleBoxId; }
	public Object getObj() { return obj; }
	public void setObj(View obj) { this.obj = obj; }
	public boolean isRequired() { return required; }
	public void setRequired(boolean required) { this.required = required; }

	private boolean isListBox() {
		return "selectOneListbox".equals(attrCode) || "selectManyListbox".equals(attrCode)
				|| "selectMoreManyListbox".equals(attrCode);
	}

	/**
	 * The value the user gave: a text field's text, "1"/"0" for a check box or radio, and for a
	 * drop-down the chosen DictItem (list boxes) or its code.
	 */
	public Object getData() {
		if (obj instanceof Spinner) {
			Object item = ((Spinner) obj).getSelectedItem();
			if (item instanceof DictItem) {
				return isListBox() ? item : String.valueOf(((DictItem) item).getId());
			}
			return item == null ? null : item.toString();
		}
		if (obj instanceof CheckBox) {
			return ((CheckBox) obj).isChecked() ? "1" : "0";
		}
		if (obj instanceof RadioGroup) {
			return String.valueOf(((RadioGroup) obj).getCheckedRadioButtonId()).equals(singleBoxId) ? "1" : "0";
		}
		if (obj instanceof TextView) {
			return ((TextView) obj).getText().toString();
		}
		return value;
	}

	/** "label: value" for the form's summary. */
	public String getFormattedResult() {
		return getLabel() + ": " + getData();
	}
}
