/*
 * Builds one row of an XML-driven form: a grey label, a text box holding the given value, and a
 * choose button. The button starts TreeView for a result on the hosting activity. The result
 * therefore arrives in that activity's onActivityResult, not in this widget, and setValue is how a
 * value gets into the box.
 */
package com.welvitor.android;

import android.app.Activity;
import android.content.Intent;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;

/**带有输入框和按钮的widget控件
 * 用于XML动态表单的解析 
 * */
public class XmlZtePickButton extends TableLayout 
{

	String tag = XmlZtePickButton.class.getName();
	private final int WC = LayoutParams.WRAP_CONTENT;
    private final int FP = LayoutParams.FILL_PARENT;
    
	final Activity context;
	TextView label;
    EditText txtBox;
	Button btn;
   
    public XmlZtePickButton(Activity context,String labelString,String valueString)
    {
    	super(context);
    	this.context = context;
        // Column 1 is the text box, so letting it shrink keeps the label and button in the row
        // when the value is long.
        setColumnShrinkable(1, true);
        TableRow r = new TableRow(context);
        label = new TextView(context);
        label.setPadding(5, 2, 0, 0);
        label.setWidth(60);
        label.setTextSize(18);
        label.setTextColor(getResources().getColor(R.color.grey));
        label.setText(labelString);
        r.addView(label);
        txtBox = new EditText(context);
        txtBox.setText(valueString);
        txtBox.setWidth(150);
        btn = new Button(context);
        btn.setText("选择");

        btn.setOnClickListener(new Button.OnClickListener() {
	         public void onClick(View v) {
		        Intent intent = new Intent();
		        intent.putExtra("submitTo", "");
		        intent.setClass(context, TreeView.class);
		        // Request code 0 is fixed here, so the hosting activity receives this pick under
		        // code 0.
		        context.startActivityForResult(intent, 0);
	         }
        });

        r.addView(txtBox);
        r.addView(btn);
        addView(r, new LayoutParams(FP, WC));
    } 

	public void makeNumeric() 
	{
		// The flags allow a leading sign and a decimal point, for example "-12.5". The new
		// listener replaces the text box's current one.
		DigitsKeyListener dkl = new DigitsKeyListener(true, true);
		txtBox.setKeyListener(dkl);
	}

 
	public String getValue()
	{
		// Returns whatever the box holds now, which may be typed text rather than a picked value.
		return txtBox.getText().toString();
	}

	public void setValue(String v) 
	{
		txtBox.setText(v);
	}

}
