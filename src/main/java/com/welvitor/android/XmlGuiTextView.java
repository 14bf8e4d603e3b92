/*
 * Builds a read-only table of rows for fields that are displayed ("1") and of type "textview".
 * Each row shows the field's label and its stored value. Only the field at index 0 also gets a
 * button with the take_call_btn background.
 */
package com.welvitor.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.welvitor.R;

public class XmlGuiTextView extends TableLayout {
	public XmlGuiTextView(Context context, XmlGuiForm theForm) {
		super(context);
		for (int i = 0; i < theForm.fields.size(); i++) {
			
			if( theForm.fields.elementAt(i).display.equals("1")&&
				theForm.fields.elementAt(i).getType().equals("textview"))
			{
				new TableLayout(context);
				TableRow row = new TableRow(context);
				NewTextView label = new NewTextView(context);
				NewTextView txtView = new NewTextView(context);
				NewTextView corlumnView=new NewTextView(context);
				label.setPadding(0, 3, 0, 3);//设置内容填充的边距
				label.setTextSize(16);
				txtView.setText(theForm.fields.elementAt(i).getLabel()+" ");
				txtView.setTextColor(Color.BLACK);
				txtView.setTextSize(16);
				txtView.setPadding(5, 3, 3, 3);
				corlumnView.setText(theForm.fields.elementAt(i).value);
				corlumnView.setTextColor(R.drawable.devidedline_hdpi);
				corlumnView.setPadding(5, 3, 3, 3);
				corlumnView.setTextSize(15);
				row.addView(txtView);
				row.addView(corlumnView);
				Button callbtn = new Button(context);
				callbtn.setBackgroundResource(R.drawable.take_call_btn);
				// i counts every field, so the button appears only when field 0 is itself a
				// displayed textview field.
				if(i==0)
				{
					row.addView(callbtn);
				}
				
				LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
				this.addView(row, layoutParams2);
			}
		}
		// Column 2 is the button column, which stretches when present.
		setColumnStretchable(2, true);
		
	}
	
	
	/**
	 * Inflation constructor: builds no rows.
	 */
	public XmlGuiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
