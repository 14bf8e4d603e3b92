/*
 * Builds one row of a form with a grey label and a text box that starts with the given value.
 * Unlike the pick-button variant, no button is added to the row. makeNumeric restricts input, and
 * getValue and setValue read and write the box.
 */
package com.welvitor.android;

import android.app.Activity;
import android.text.method.DigitsKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;

public class XmlZtePickMoreButton extends TableLayout 
{
	
	 String tag = XmlZtePickMoreButton.class.getName();
	 private final int WC = LayoutParams.WRAP_CONTENT;
     private final int FP = LayoutParams.FILL_PARENT;
	 final Activity context;
	 TextView label;
	 EditText txtBox;
	 Button btn;
	    
	 public XmlZtePickMoreButton(Activity context,String labelString,String valueString)
	 {
	    	super(context);
	    	this.context = context;
	        // Column 1 holds the text box, so a long value narrows the box instead of widening the
	        // row past the table.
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
	        r.addView(txtBox);
	        
	        // The row is stretched across the table's width at its natural height.
	        addView(r, new LayoutParams(FP, WC));
	 } 

	public void makeNumeric() 
	{
		// Accepts signed decimals such as "-3.75", replacing any listener already on the text box.
		DigitsKeyListener dkl = new DigitsKeyListener(true, true);
		txtBox.setKeyListener(dkl);
	}

	public String getValue()
	{
		return txtBox.getText().toString();
	}

	public void setValue(String v) 
	{
		txtBox.setText(v);
	}


}
