/*
 * A one-row table with a grey label beside a spinner whose choices come from a "|"-separated
 * string; getValue returns the chosen text.
 */
package com.welvitor.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;

public class XmlGuiPickOne extends TableLayout {
	String tag = XmlGuiPickOne.class.getName(); 
	TextView label;
	Spinner spinner;
	ArrayAdapter<String> aa;
	
	private final int WC = LayoutParams.WRAP_CONTENT;
    private final int FP = LayoutParams.MATCH_PARENT; 
    	
	/**
	 * Inflation constructor: no row or spinner is built.
	 */
	public XmlGuiPickOne(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public XmlGuiPickOne(Context context, String labelText, String options) {
		super(context);
		// Column 1, the spinner, may shrink so long entries stay within the row.
		this.setColumnShrinkable(1, true);

		TableRow tableRow = new TableRow(context);
		
		label = new TextView(context);	
		label.setPadding(5,2,0,0);
		label.setWidth(60);
		label.setTextSize(18);
		label.setTextColor(context.getResources().getColor(R.color.grey));
		label.setText(labelText);
		
		tableRow.addView(label);
		
		spinner = new Spinner(context);
		String strOpts = options;
		// "A|B" gives two choices, and an empty string gives one empty choice.
		String[] opts = strOpts.split("\\|");
		aa = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, opts);
		spinner.setAdapter(aa);
		tableRow.addView(spinner);
		
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
														
		this.addView(tableRow, layoutParams2);

	}
	
	public String getValue() {	
		return spinner.getSelectedItem().toString();
	}
}
