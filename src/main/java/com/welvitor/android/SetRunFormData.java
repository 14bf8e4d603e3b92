/*
 * Builds a vertical form panel from two lists of field-description maps: each entry of
 * searchFileList becomes one row whose input widget is chosen by its filedType, and entries of
 * doubleList with a matching indexId are added to that same row. Each widget is wrapped in an
 * XmlGuiFormField and appended to theForm's field list in creation order: the main field first,
 * then its matched sub-fields. Datetime, scan and tree fields also get a 40-pixel button that
 * calls onCreateDialog. That method either fills the box from a date picker or records the box in
 * currentEdit and starts another activity for a result.
 */
package com.welvitor.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.info.NewsListActivity;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.ui.CaptureActivity;
import com.welvitor.util.StringUtil;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class SetRunFormData extends LinearLayout
{
	private TextView label;
	private TextView labeltxt;
	private EditText txtBox;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private Button btn; 
	/**
	 * Kept as an Activity rather than a plain Context because scan and tree fields call
	 * startActivityForResult on it.
	 */
	private Activity context; 
	EditText currentEdit;

	/**
	 * dispCount sets how many fields share the device width, so a dispCount of 0 throws
	 * ArithmeticException on the integer division below.
	 */
	public SetRunFormData(Activity context, LinkedList<LinkedHashMap> searchFileList,LinkedList<LinkedHashMap> doubleList, XmlGuiForm theForm, int orientation, int dispCount, int position)
	{

		super(context);
		this.context = context;
		
		RelativeLayout.LayoutParams mRowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mRowLayoutParams.setMargins(8, 5, 8, 5);
		this.setLayoutParams(mRowLayoutParams);
		this.setOrientation(LinearLayout.VERTICAL);

		// With DEVICE_WIDTH 480 and dispCount 2, butWidth is 240-12=228 and allWidth is 350. With
		// dispCount 1, butWidth becomes 480-12-118=350, the same as allWidth.
		int allWidth=GlobalVariable.DEVICE_WIDTH-130;
		int butWidth=GlobalVariable.DEVICE_WIDTH/dispCount-12;
		
		if(dispCount==1){
			butWidth=butWidth-118;
		}
		int butHight=37;
		// Radio button ids start here. A field's id is stored as its singleBoxId so the checked
		// button can later be matched to its field.
		int index = 10001;
		for (LinkedHashMap searchMap : searchFileList) {
			String filedLable = StringUtil.strObj(searchMap.get("filedLable"));
			String filedName = StringUtil.strObj(searchMap.get("filedName"));
			// rowNum must parse as an integer, otherwise parseInt throws NumberFormatException and
			// construction stops partway.
			int rowNum=Integer.parseInt(StringUtil.strObj(searchMap.get("rowNum")));
			boolean required;
			if(StringUtil.strObj(searchMap.get("required")).equals("1")){
				required=true;
			}else{
				required=false;
			}
			final String filedType = StringUtil.strObj(searchMap.get("filedType"));
			RelativeLayout.LayoutParams mmBtnParams=new RelativeLayout.LayoutParams(SetDip(butWidth), SetDip(butHight));
			RelativeLayout.LayoutParams textlayoutParams;
			// A rowNum of 1 gives the box the full allWidth, any other value gives it butWidth.
			// Icon-button types lose 40 pixels to leave room for their button.
			if(rowNum==1){
				textlayoutParams = new RelativeLayout.LayoutParams(SetDip(allWidth), SetDip(butHight));
				if(filedType.equals("datetime")||filedType.equals("scan")||filedType.equals("tree")){
					textlayoutParams = new RelativeLayout.LayoutParams(SetDip(allWidth-40), SetDip(butHight));
				}
			}else{
				textlayoutParams = new RelativeLayout.LayoutParams(SetDip(butWidth), SetDip(butHight));
				if(filedType.equals("datetime")||filedType.equals("scan")||filedType.equals("tree")){
					textlayoutParams = new RelativeLayout.LayoutParams(SetDip(butWidth-40), SetDip(butHight));
				}
			}
			
			// The row is attached before it is filled, so rows appear in searchFileList order.
			LinearLayout tblayout=new LinearLayout(context);
			this.addView(tblayout);
			
			XmlGuiFormField tempField = new XmlGuiFormField();
			tempField.setName(filedName);
			tempField.setLabel(filedLable);
			tempField.setPass("1");
			tempField.setRequired(required);
			tempField.setType(filedType);
			
			
			final EditText editText1 = new EditText(context);
			// Reassigned on every main row, even when the type does not put this box on screen.
			// After the loop it holds the last row's box, or stays null if searchFileList is
			// empty.
			txtBox = editText1;
			// One group per main row. It is only added to the row when a singlebox field or
			// sub-field needs it, so matched singlebox sub-fields share it with the main field.
			RadioGroup radioGroup = new RadioGroup(context); 
			radioGroup.setOrientation(RadioGroup.HORIZONTAL);
			if (filedType.equals("numeric"))
			{
				editText1.setHint("输入"+filedLable);
				editText1.setTextSize(SetDip(14));
				editText1.setLayoutParams(textlayoutParams);
				editText1.setBackgroundResource(R.drawable.change_routing_acc_input);
				// Sign and decimal point are accepted along with digits.
				DigitsKeyListener dkl = new DigitsKeyListener(true, true);
				editText1.setKeyListener(dkl);
				tblayout.addView(editText1);
				tempField.setObj(editText1);
				theForm.getFields().add(tempField);
			}
			else if (filedType.equals("choice"))
			{
				Spinner spinner = new Spinner(context);
				// The choices are fixed. The escaped pipe is needed because split takes a regex,
				// giving the two items aa and bb.
				String options = "aa" + "|" + "bb";
				String[] choiceslementList = options.split("\\|");
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.drawable.drop_list_hover, choiceslementList);
				adapter.setDropDownViewResource(R.drawable.drop_list_ys);
				spinner.setAdapter(adapter);
				spinner.setLayoutParams(textlayoutParams);
				tblayout.addView(spinner);
				tempField.setObj(spinner);
				theForm.getFields().add(tempField);
			}
			else if (filedType.equals("singlebox"))
			{
				RadioButton radioBut=new RadioButton(context);
				radioBut.setText(filedLable);
				// Only the main row's radio button starts checked, while sub-field buttons start
				// unchecked.
				radioBut.setChecked(true);
				radioBut.setId(index);
				radioBut.setTextSize(SetDip(14));
				radioBut.setButtonDrawable(R.drawable.report_radio_btn);
				radioGroup.addView(radioBut);
				tblayout.addView(radioGroup);
				tempField.setSingleBoxId(index+"");
				tempField.setObj(radioGroup);
				theForm.getFields().add(tempField);
			}
			else if (filedType.equals("checkbox")){
				CheckBox mcheckBox;
				mcheckBox = new CheckBox(context);
				mcheckBox.setText(filedLable);
				mcheckBox.setTextSize(SetDip(14));
				mcheckBox.setButtonDrawable(R.drawable.login_checkbox);
				tblayout.addView(mcheckBox);
				tempField.setObj(mcheckBox);
				theForm.getFields().add(tempField);
			}
			else
			{
				editText1.setHint("输入"+filedLable);
				editText1.setTextSize(SetDip(14));
				editText1.setLayoutParams(textlayoutParams);
				editText1.setBackgroundResource(R.drawable.change_routing_acc_input);
				tblayout.addView(editText1);
				tempField.setObj(editText1);
				theForm.getFields().add(tempField);
				
			}
			
			
			
			// These types took the final else branch above, so editText1 is the visible box that
			// the button's picker or result fills.
			if (filedType.equals("datetime")||filedType.equals("scan")||filedType.equals("tree"))
			{int btnInt;
			if(filedType.equals("datetime"))
				btnInt=R.drawable.calendar_sel_hdpi;
			else
			   if(filedType.equals("scan"))
				  btnInt=R.drawable.launcher_icon;
			   else
				  btnInt=R.drawable.node_add_hdpi; 		
			mmBtnParams =new RelativeLayout.LayoutParams(SetDip(40), SetDip(butHight));
			mmBtnParams.addRule(RelativeLayout.ALIGN_TOP);
			final Button mDateBtn = new Button(context);  
		    mDateBtn.setBackgroundResource(btnInt);
		    mDateBtn.setLayoutParams(mmBtnParams);
		    mDateBtn.setOnClickListener(new View.OnClickListener(){
		    	 public void onClick(View v) {
		    		 onCreateDialog(filedType,editText1);
		    	 }
		     });
		    tblayout.addView(mDateBtn);
			}
			// Advanced once per main row, in addition to the advance made for each doubleList
			// entry below.
			index++;
			// Entries of doubleList sharing this row's indexId are laid out beside it in the same row
			for (LinkedHashMap hasSubMap : doubleList) {
				// A missing indexId in either map makes get return null, and toString then throws
				// NullPointerException.
				if (Integer.parseInt(searchMap.get("indexId").toString()) == Integer.parseInt(hasSubMap .get("indexId").toString())) {
					String subfiledLable = StringUtil.strObj(hasSubMap.get("filedLable"));
					String subfiledName = StringUtil.strObj(hasSubMap.get("filedName"));
					String subfiledType = StringUtil.strObj(hasSubMap.get("filedType"));
					boolean subrequired = StringUtil.strObj(hasSubMap.get("required")).equals("1");
					// Sub-fields ignore rowNum and always use butWidth, less 40 for icon-button
					// types.
					RelativeLayout.LayoutParams subtextlayoutParams = new RelativeLayout.LayoutParams(SetDip(butWidth), SetDip(butHight));
					if(subfiledType.equals("datetime")||subfiledType.equals("scan")||subfiledType.equals("tree")){
						subtextlayoutParams = new RelativeLayout.LayoutParams(SetDip(butWidth-40), SetDip(butHight));
					}
					
					tblayout.setOrientation(LinearLayout.HORIZONTAL);
					
					XmlGuiFormField tempsubField = new XmlGuiFormField();
					tempsubField.setName(subfiledName);
					tempsubField.setLabel(subfiledLable);
					tempsubField.setPass("1");
					// A sub-field takes its required flag from its own map.
					tempsubField.setRequired(subrequired);
					tempsubField.setType(subfiledType);
					
					EditText editText2 = new EditText(context);
					if (subfiledType.equals("numeric"))
					{
						
						editText2.setHint("输入"+subfiledLable);
						editText2.setTextSize(SetDip(14));
						editText2.setLayoutParams(subtextlayoutParams);
						editText2.setBackgroundResource(R.drawable.change_routing_acc_input);
						DigitsKeyListener dkl = new DigitsKeyListener(true, true);
						editText2.setKeyListener(dkl);
						tblayout.addView(editText2);
						tempsubField.setObj(editText2);
						theForm.getFields().add(tempsubField);
					}
					else if (subfiledType.equals("choice"))
					{
						Spinner spinner = new Spinner(context);
						String options = "aa" + "|" + "bb";
						String[] choiceslementList = options.split("\\|");
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.drawable.drop_list_hover, choiceslementList);
						adapter.setDropDownViewResource(R.drawable.drop_list_ys);
						spinner.setAdapter(adapter);
						spinner.setLayoutParams(subtextlayoutParams);
						tblayout.addView(spinner);
						tempsubField.setObj(spinner);
						theForm.getFields().add(tempsubField);
					}
					else if (subfiledType.equals("singlebox"))
					{
						RadioButton radioBut=new RadioButton(context);
						radioBut.setText(subfiledLable);
						radioBut.setId(index);
						radioBut.setTextSize(SetDip(14));
						radioBut.setButtonDrawable(R.drawable.report_radio_btn);     
						// The radio button joins the parent row's group, which is also this
						// field's obj.
						radioGroup.addView(radioBut);
						// The group may already be in the row from the main field or an earlier
						// sub-field. Adding a view that already has a parent throws
						// IllegalStateException, so it is only attached once.
						if (radioGroup.getParent() == null) {
							tblayout.addView(radioGroup);
						}
						tempsubField.setSingleBoxId(index+"");
						tempsubField.setObj(radioGroup);
						theForm.getFields().add(tempsubField);
					}
					else if (subfiledType.equals("checkbox")){
						CheckBox mcheckBox;
						mcheckBox = new CheckBox(context);
						mcheckBox.setText(subfiledLable);
						mcheckBox.setButtonDrawable(R.drawable.login_checkbox);
						mcheckBox.setTextSize(SetDip(14));
						tblayout.addView(mcheckBox);
						tempsubField.setObj(mcheckBox);
						theForm.getFields().add(tempsubField);
					}
					else
					{
						editText2.setHint("输入"+subfiledLable);
						editText2.setTextSize(SetDip(14));
						editText2.setLayoutParams(subtextlayoutParams);
						editText2.setBackgroundResource(R.drawable.change_routing_acc_input);
						tblayout.addView(editText2);
						tempsubField.setObj(editText2);
						theForm.getFields().add(tempsubField);
					}
		
					if (subfiledType.equals("datetime")||subfiledType.equals("scan")||subfiledType.equals("tree"))
					{int btnInt;
					if(subfiledType.equals("datetime"))
						btnInt=R.drawable.calendar_sel_hdpi;
					else
					   if(subfiledType.equals("scan"))
						  btnInt=R.drawable.launcher_icon;
					   else
						  btnInt=R.drawable.node_add_hdpi; 		
					mmBtnParams =new RelativeLayout.LayoutParams(SetDip(40), SetDip(butHight));
					mmBtnParams.addRule(RelativeLayout.ALIGN_TOP);
					final Button mDateBtn = new Button(context);  
				    mDateBtn.setBackgroundResource(btnInt);
				    mDateBtn.setLayoutParams(mmBtnParams);
				    // Each button's listener captures this iteration's box and type, so every
				    // picker writes to its own field.
				    final EditText finalEditText = editText2;
				    mDateBtn.setOnClickListener(new View.OnClickListener(){
				    	 public void onClick(View v) {
				    		 onCreateDialog(subfiledType,finalEditText);
				    	 }
				     });
				    tblayout.addView(mDateBtn);
					}
				}
				// Runs for every doubleList entry, matched or not. With three doubleList entries,
				// the first row's main field uses id 10001, its sub-fields 10002 to 10004, and the
				// second row's main field 10005.
				index++;
			}
		}
	}

	/**
	 * Chooses the action by field type. Types other than datetime, scan and tree do nothing.
	 */
	protected void onCreateDialog(String filedType, final EditText meditText) {
		Calendar c = Calendar.getInstance();
		if (filedType.equals("datetime")) {
			new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() { 
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// Only year and month are written, and the day is dropped. monthOfYear counts
					// from 0, so month index 2 is written as 3. The picker opens on today's date
					// from the Calendar above.
					meditText.setText(year+"-"+(monthOfYear+1));
				}                 
			}, c.get(Calendar.YEAR), 
			   c.get(Calendar.MONTH),
			   c.get(Calendar.DAY_OF_MONTH)).show(); 
		}
		
		else if (filedType.equals("scan"))
		{
			// Recorded before the activity starts so the box to fill can be fetched through
			// getCurrentEdit once the launched activity returns.
			setCurrentEdit(meditText);
			Intent intent = new Intent(context,CaptureActivity.class);
			// Scan and tree both use request code 1, so the code alone does not tell their results
			// apart. Only the last recorded currentEdit is kept.
			context.startActivityForResult(intent, 1);
		}
		else if (filedType.equals("tree"))
		{
			setCurrentEdit(meditText);
			Intent intent2 = new Intent(context,NewsListActivity.class); 
			context.startActivityForResult(intent2, 1);
		}
	}

	
	public EditText getCurrentEdit() {
		return currentEdit;
	}

	public void setCurrentEdit(EditText currentEdit) {
		this.currentEdit = currentEdit;
	}
	
	/**
	 * Applies the same signed-decimal input filter as numeric fields, but only to txtBox, the last
	 * main row's box.
	 */
	public void makeNumeric()
	{
		DigitsKeyListener dkl = new DigitsKeyListener(true, true);
		txtBox.setKeyListener(dkl);
	}
	
	/**
	 * Reads txtBox, so it reflects only the last main row and throws if searchFileList was empty.
	 */
	public String getValue ()
	{
		return txtBox.getText ().toString ();
	}
	
	public void setValue (String v)
	{
		txtBox.setText (v);
	}
	
	public String getChoiceValue ()
	{
		return spinner.getSelectedItem().toString();
	}
	
    /**
     * Because the unit is pixels, applyDimension returns d unchanged. The result is d after
     * rounding, with no density scaling, so every size in this class is in raw pixels.
     */
    public int SetDip(int d){
    	Resources resources  = context.getResources();  
	    float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, d, resources.getDisplayMetrics());  
	    int iDip = Math.round(fDip);
		return iDip;
		
    }
	
}
