/*
 * Builds an editable form as table rows, one per field whose display flag is "1", prefilling text
 * rows from a JSON string of saved values. Each row holds a label, an input and a red asterisk
 * when the field is required. The input is stored in the field's obj, so values are read back
 * through the form later. Text, numeric and tree fields get an EditText; choice fields get a
 * Spinner. Tree rows also get a button that opens TreeView for a result. The widget fields keep
 * only the views created last, and the getter and setter methods act on those.
 */
package com.welvitor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class XmlGuiEditBox extends TableLayout {	
	private TextView label;
	private EditText txtBox;
	private Spinner spinner;
	private TextView labeltxt;
	private ArrayAdapter<String> aa;
	private Button btn;
	public XmlGuiEditBox(Activity context, XmlGuiForm theForm, String passData) {
		super(context);
		Resources res = getResources();
		// Malformed passData falls back to an empty object, so every text field starts empty.
		JSONObject paramsJson = null;
		try{
			paramsJson = new JSONObject(passData);
		}catch(JSONException e){
			paramsJson = new JSONObject();
		}
		// Types are tested with separate ifs; a type matching none of them gets no row.
		for (int i = 0; i < theForm.fields.size(); i++) {
			if(theForm.fields.elementAt(i).display.equals("1")) {
				if(theForm.fields.elementAt(i).getType().equals("text")) {
					TableRow row = new TableRow(context);
					label = new TextView(context);
					txtBox = new EditText(context);
					labeltxt =new TextView(context);
					labeltxt.setText(theForm.fields.elementAt(i).isRequired()?"*":"");
					labeltxt.setTextColor(Color.RED);
					label.setText(theForm.fields.elementAt(i).getLabel());
					label.setTextColor(Color.WHITE);
					label.setPadding(8,3,3,3);
					txtBox.setTag("text");
					txtBox.setPadding(3,3,3,3);
					txtBox.setBackgroundDrawable(res.getDrawable(R.drawable.login_input_edit));
					try
					{
						// Prefilled by field name, with "" when the key is missing; numeric and
						// tree rows are not prefilled.
						txtBox.setText(paramsJson.has(theForm.fields.elementAt(i).name)? paramsJson.getString(theForm.fields.elementAt(i).name):"");
					}catch(JSONException e){
						e.printStackTrace();
					}
					
					row.addView(label);
					row.addView(txtBox);
					row.addView(labeltxt);
					
					LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
					// Links the widget to its field so the form can later read what was entered.
					theForm.fields.elementAt(i).obj = txtBox;
													
					this.addView(row, layoutParams2);					
				}
				if(theForm.fields.elementAt(i).getType().equals("numeric")) {
					TableRow row = new TableRow(context);
					label = new TextView(context);
					txtBox = new EditText(context);
					labeltxt =new TextView(context);
					labeltxt.setText(theForm.fields.elementAt(i).isRequired()?"*":"");
					labeltxt.setTextColor(Color.RED);
					label.setText(theForm.fields.elementAt(i).getLabel());
					label.setTextColor(Color.WHITE);
					label.setPadding(8,3,3,3);
					txtBox.setTag("text");
					txtBox.setPadding(3,3,3,3);
					txtBox.setBackgroundDrawable(res.getDrawable(R.drawable.login_input_edit));
					row.addView(label);
					row.addView(txtBox);
					row.addView(labeltxt);
					
					LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
					
					// makeNumeric acts on txtBox, so it must run after txtBox holds this row's
					// EditText.
					makeNumeric();
					
					theForm.fields.elementAt(i).obj = txtBox;
													
					this.addView(row, layoutParams2);					
				}
				
				if(theForm.fields.elementAt(i).getType().equals("choice")) {
					TableRow row = new TableRow(context);					
					label = new TextView(context);	
					label.setText(theForm.fields.elementAt(i).getLabel());
					label.setTextColor(Color.WHITE);
					labeltxt =new TextView(context);
					labeltxt.setText(theForm.fields.elementAt(i).isRequired()?"*":"");
					labeltxt.setTextColor(Color.RED);				
					label.setPadding(8,3,3,3);
					row.addView(label);
					spinner = new Spinner(context);
					String strOpts = theForm.fields.elementAt(i).options;
					// The bar is escaped because split takes a regex; "Yes|No|Maybe" gives three
					// entries.
					String[] opts = strOpts.split("\\|");
					aa = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, opts);
					spinner.setAdapter(aa);
					row.addView(spinner);
					row.addView(labeltxt);
					LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
					theForm.fields.elementAt(i).obj = spinner;						
					this.addView(row, layoutParams2);
				}
				
				if(theForm.fields.elementAt(i).getType().equals("tree")) {
					TableRow row = new TableRow(context);					
					label = new TextView(context);	
					label.setText(theForm.fields.elementAt(i).getLabel());
					label.setTextColor(Color.WHITE);
					labeltxt =new TextView(context);
					labeltxt.setText(theForm.fields.elementAt(i).isRequired()?"*":"");
					labeltxt.setTextColor(Color.RED);				
					label.setPadding(8,3,3,3);
					row.addView(label);	
					txtBox = new EditText(context);
					txtBox.setTag("text");
					txtBox.setBackgroundDrawable(res.getDrawable(R.drawable.login_input_edit));
					btn = new Button(context);
					btn.setText("选择");
					btn.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("submitTo", "");
							intent.setClass(context, TreeView.class);
							// Request code 0; Android returns the result to the host activity's
							// onActivityResult.
							context.startActivityForResult(intent, 0);
						}					
					});

					row.addView(txtBox);
					row.addView(labeltxt);
					row.addView(btn);
					LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
					theForm.fields.elementAt(i).obj = txtBox;						
					this.addView(row, layoutParams2);
				}
			}
		}
		// Column 1 holds the inputs, which stretch to fill the row width.
		setColumnStretchable(1, true);
	}
	
	
	/**
	 * Inflation constructor: it builds no rows, so txtBox and spinner stay null.
	 */
	public XmlGuiEditBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * DigitsKeyListener(true, true) also accepts a sign and a decimal point.
	 */
	public void makeNumeric() {
		DigitsKeyListener keyListener = new DigitsKeyListener(true,true);
		txtBox.setKeyListener(keyListener);
	}
	/**
	 * Reads the last EditText created, from whichever text, numeric or tree row came last.
	 */
	public String getValue() {
		return txtBox.getText().toString();
	}
	
	public void setValue(String v)
	{
		txtBox.setText(v);
	}
	
	/**
	 * Reads the selected item of the last Spinner created.
	 */
	public String getChoiceValue() {	
		return spinner.getSelectedItem().toString();
	}	
}
