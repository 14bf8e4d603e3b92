/*
 * Turns one form-field description, a map of string attributes, into an Android view. For widgets
 * that take input, it also registers an XmlGuiFormField holding that view in the given form so the
 * value can be collected later. The widget kind is chosen from attrCode first and filedType second
 * through a fixed chain of tests, and flagId changes sizes and label layout. Picker buttons and
 * chooseMethod go through onCreateDialog, which either opens a date dialog or starts a scan, tree
 * or photo activity for result after storing the target EditText in currentEdit. sendData and
 * sendDaiLogData turn a passed map into an Intent whose target activity depends on the numeric
 * displayType.
 */
package com.welvitor.manager.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.android.XmlGuiFormField;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.ui.CaptureActivity;
import com.welvitor.manager.ui.DailogSearchRunForm;
import com.welvitor.manager.ui.FlowActivity;
import com.welvitor.manager.ui.InitSearchPage;
import com.welvitor.manager.ui.ListMoreQuery;
import com.welvitor.manager.ui.MainListTree;
import com.welvitor.manager.ui.SearchRunForm;
import com.welvitor.manager.ui.SearchRunFormDetail;
import com.welvitor.manager.ui.SearchRunList;
import com.welvitor.manager.util.AsyncImageLoader.ImageCallback;
import com.welvitor.upload.UploadPhotoDialog;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtils {
	Activity activity;
	public void ActionUtils(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Builds and returns the view for one field described by jsondata; passData is a JSON object
	 * string whose entry under the field name, when present, fills text inputs and fallback views.
	 * Branches are tested in order, so an attrCode matching an earlier branch wins over a
	 * filedType matching a later one: callPhone becomes a read-only TextView even though it also
	 * gets picker sizing above. The text-input and date-range branches return a LinearLayout
	 * wrapper, and only the inner EditText is stored in the form field.
	 */
	public View getObject(final Activity context,AsyncImageLoader asyncImageLoader,XmlGuiForm theForm,LinkedHashMap jsondata,String passData,int flagId){
			JSONObject mJSONObject = new JSONObject();
			// Unparsable passData falls back to an empty object, so every later has() check
			// returns false and prefilled values come out empty.
			try {
				mJSONObject = new JSONObject(passData);
			} catch (JSONException e1) {
				mJSONObject = new JSONObject();
			}
			// filedName is both the form field's name and the key used to look up prefill values
			// in passData.
			final String filedName = StringUtil.strObj(jsondata.get("filedName"));
			// Only the exact string "Y" makes the field required.
			final boolean required =StringUtil.strObj(jsondata.get("isRequired")).equals("Y")?true:false;
			final String filedLable = StringUtil.strObj(jsondata.get("filedLable"));
			final String isPassValue = StringUtil.strObj(jsondata.get("isPassValue"));
			final String isDisplay =  StringUtil.strObj(jsondata.get("isDisplay"));
			String filedValue =  StringUtil.strObj(jsondata.get("filedValues"));
			String attrCode =  StringUtil.strObj(jsondata.get("attrCode"));
			final String filedType =  StringUtil.strObj(jsondata.get("filedType"));
			final String actionCode =  StringUtil.strObj(jsondata.get("actionCode"));;
			String showLable =  StringUtil.strObj(jsondata.get("showLable"));
			String defaultValue =  StringUtil.strObj(jsondata.get("defaultValue"));
			String selectData =  StringUtil.strObj(jsondata.get("selectData"));
			String dateForm =  StringUtil.strObj(jsondata.get("dateForm"));
			// The navigation target comes from the checkedData entry; it is only forwarded to
			// onCreateDialog by the picker click handlers below.
			String toPage = StringUtil.strObj(jsondata.get("checkedData"));
			String displayType = StringUtil.strObj(jsondata.get("displayType"));
			// One field record is built up front; the button, imageView and galleryView branches
			// return without adding it, so those views are not among the form's collected fields.
			final XmlGuiFormField tempField = new XmlGuiFormField();
			tempField.setName(filedName);
			tempField.setLabel(filedLable);
			tempField.setPass(isPassValue);
			tempField.setRequired(required);
			tempField.setType(filedType);
			tempField.setAttrCode(attrCode);
			tempField.setDisplay(isDisplay);
			// Default sizing is wrap-content; only flagId 1 replaces it here, and several branches
			// below replace it again.
			RelativeLayout.LayoutParams textlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// flagId 1 gives fixed cell sizes: 180x47 dp normally, 180x85 dp for text areas, and
			// 140x47 dp for kinds that get a trailing picker button, so the input and button fit
			// the same row.
			if(flagId == 1){
				int width = StringUtil.SetDip(180);
				int height = StringUtil.SetDip(47);
				textlayoutParams = new RelativeLayout.LayoutParams(width,height);
				if(filedType.equals("textarea") || attrCode.equals("inputTextarea")){
					width = StringUtil.SetDip(180);
					height = StringUtil.SetDip(85);
					textlayoutParams = new RelativeLayout.LayoutParams(width,height);
				}else if(attrCode.equals("callPhone") || filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree") || attrCode.equals("datePicker") || attrCode.equals("upPhoto")){
					width = StringUtil.SetDip(140);
					height = StringUtil.SetDip(47);
					textlayoutParams = new RelativeLayout.LayoutParams(width,height);
				}
				textlayoutParams.setMargins(0, StringUtil.SetDip(3),0,StringUtil.SetDip(1));
			}
			// Read-only text kinds. With showLable "0" the raw value is shown in dark gray;
			// otherwise flagId 0 shows the label and value together and any other flagId shows
			// only the value, both through Html.fromHtml.
			if(attrCode.equals("outputLabel") || attrCode.equals("outputLink") || attrCode.equals("outputText") || filedType.equals("textview") || attrCode.equals("callPhone") || attrCode.equals("textImage")){
				TextView textView=new TextView(context);
				if(showLable.equals("0")){
					textView.setText(filedValue);
					textView.setTextColor(Color.DKGRAY);
				}else{
					if(flagId == 0){
						textView.setText(Html.fromHtml("<font color='#2F4F4F30'><bold>"+filedLable+"</bold></font>"+": <font color='#2F4F4F30'>"+filedValue+"</font>"));	
					}else if(flagId ==1){
						textView.setText(Html.fromHtml("<font color='#2F4F4F30'>"+filedValue+"</font>"));
					}else{
						textView.setText(Html.fromHtml("<font color='#2F4F4F30'>"+filedValue+"</font>"));
					}
				}
				// textImage overrides any earlier size with a fixed 170x40 dp box.
				if(attrCode.equals("textImage")){
					int width = StringUtil.SetDip(170);
					int height = StringUtil.SetDip(40);
					textlayoutParams = new RelativeLayout.LayoutParams(width,height);
				}
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setLayoutParams(textlayoutParams);
				textView.setTextSize(14);
				tempField.setObj(textView);
				theForm.getFields().add(tempField);
			return textView;	
			}else if(attrCode.equals("buttonSubmit") || attrCode.equals("buttonCommand") || filedType.equals("button")){
				final Button button=new Button(context);
				int width = StringUtil.SetDip(50);
				int height = StringUtil.SetDip(30);
				LinearLayout.LayoutParams mmbtnlayParams = new LinearLayout.LayoutParams(width,height);
				mmbtnlayParams.setMargins(StringUtil.SetDip(1), 0, StringUtil.SetDip(6), 0);
				button.setBackgroundResource(R.drawable.send_formdetail_btn);
				button.setText(filedLable);
				button.setFocusable(false);
				button.setTextColor(Color.WHITE);
				button.setLayoutParams(mmbtnlayParams);
				return button;	
			}else if(attrCode.equals("imageView") || attrCode.equals("imageButton")){
				LinearLayout layout = new LinearLayout(context);
				final ImageView imageView=new ImageView(context);
				int width = StringUtil.SetDip(40);
				int height = StringUtil.SetDip(40);
				RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(width,height);
				imageView.setLayoutParams(mmDateBtnParams);
				// filedValue is used as the image URL only when it contains "http" and a .png or
				// .jpg extension. Otherwise a defaultValue naming a .png or .jpg is resolved on
				// the server, e.g. "a.png" becomes sysAddress + "/MOBILE/imagesmob/a.png".
				// Anything else shows the gallery2 placeholder as a background.
				if(filedValue.equals("") || filedValue.contains("http")==false || (filedValue.contains(".png")==false && filedValue.contains(".jpg")==false)){
					if(defaultValue.contains(".png") || defaultValue.contains(".jpg")){
						DataSource mdatasource = DataSource.getInstance();
						String sysAddress =String.valueOf(mdatasource.getSysAdress());
						final String picurl =sysAddress+"/MOBILE/imagesmob/"+defaultValue;
						// A non-null return is shown immediately; on null the placeholder image is
						// set, and the callback replaces it with the drawable once it is
						// delivered.
						Drawable cacheImage = asyncImageLoader.loadDrawable(picurl, imageView, new ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,ImageView imageView, String imageUrl) {
								imageView.setImageDrawable(imageDrawable);
							}
						});
						if(cacheImage == null){
							imageView.setImageResource(R.drawable.gallery2);
						}else{
							imageView.setImageDrawable(cacheImage);
						}
					}else{
						imageView.setBackgroundResource(R.drawable.gallery2);
					}
				}else{
					// A non-null return is displayed at once; otherwise the view stays empty until
					// the callback sets the drawable.
					Drawable cacheImage = asyncImageLoader.loadDrawable(filedValue, imageView, new ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);
						}
					});
					if(cacheImage != null){
						imageView.setImageDrawable(cacheImage);
					}
				}
				layout.addView(imageView);
				return layout;
			}else if(attrCode.equals("inputText") || attrCode.equals("inputSecret") || attrCode.equals("inputTextarea") || filedType.equals("text") || filedType.equals("textarea") || filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree") || filedType.equals("numeric") || attrCode.equals("datePicker") || attrCode.equals("upPhoto")){
				LinearLayout layout = new LinearLayout(context);
				// For flagId 0 an optional label precedes the input, and the input is fixed at
				// 170x47 dp regardless of the sizing chosen above.
				if(flagId ==0){
					if(showLable.equals("1")){
						TextView textView=new TextView(context);
						textView.setText(filedLable);
						textView.setTextSize(15);
						textView.setTextColor(Color.DKGRAY);
						layout.addView(textView);
					}
					int width = StringUtil.SetDip(170);
					int height = StringUtil.SetDip(47);
					textlayoutParams = new RelativeLayout.LayoutParams(width,height);
					textlayoutParams.setMargins(0, StringUtil.SetDip(3),0,StringUtil.SetDip(1));
				}
				final EditText editText=new EditText(context);
				editText.setText(filedValue);
				editText.setBackgroundResource(R.drawable.change_routing_acc_input);
				
				// inputSecret masks typed characters as a password field.
				if(attrCode.equals("inputSecret")){
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// numeric input accepts digits with an optional sign and decimal point, as set by
				// DigitsKeyListener(sign true, decimal true).
				if(filedType.equals("numeric")){
					DigitsKeyListener dkl = new DigitsKeyListener(true,true);
					editText.setKeyListener(dkl);
				}
				editText.setTextSize(14);
				editText.setHint("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+filedLable);
				editText.setLayoutParams(textlayoutParams);
				// This replaces the filedValue text set above with the passData value under the
				// field name; when passData has no such key, the input ends up empty.
				try {
					editText.setText(mJSONObject.has(filedName)?mJSONObject.getString(filedName):"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tempField.setObj(editText);
				theForm.getFields().add(tempField);
				layout.addView(editText);
				int width = StringUtil.SetDip(40);
				int height = StringUtil.SetDip(47);
				RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(width,height);
				// The button is always created but is added to the layout only for the four picker
				// kinds below; for plain text kinds it is discarded.
				Button mDateBtn = new Button(context);
				mDateBtn.setLayoutParams(mmDateBtnParams);
				mDateBtn.setGravity(Gravity.CENTER_VERTICAL);
				// onCreateDialog dispatches on filedType and actionCode, not attrCode. So an
				// upPhoto or datePicker field opens a picker only if its filedType or actionCode
				// also selects one.
				mDateBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						onCreateDialog(context,filedType,actionCode,editText,null,toPage,displayType);
					}
				});
				mDateBtn.setFocusable(false);
				if(filedType.equals("datetime") || attrCode.equals("datePicker")){
					mDateBtn.setBackgroundResource(R.drawable.calendar_sel_hdpi);
					layout.addView(mDateBtn);
				}else if(filedType.equals("scan")){
					mDateBtn.setBackgroundResource(R.drawable.launcher_icon);
					layout.addView(mDateBtn);
				}else if(filedType.equals("tree")){
					mDateBtn.setBackgroundResource(R.drawable.node_add_hdpi);
					layout.addView(mDateBtn);
				}else if(attrCode.equals("upPhoto")){
					mDateBtn.setBackgroundResource(R.drawable.takepic);
					layout.addView(mDateBtn);
				}
				return layout;
			}else if(attrCode.equals("subDatePicker")){
				// Both inputs share this 70x47 dp params object, and both buttons share one 30x47
				// dp params object.
				int width = StringUtil.SetDip(70);
				int height = StringUtil.SetDip(47);
				textlayoutParams = new RelativeLayout.LayoutParams(width,height);
				textlayoutParams.setMargins(0, StringUtil.SetDip(3),0,StringUtil.SetDip(1));
				LinearLayout layout = new LinearLayout(context);
				final EditText startDate=new EditText(context);
				startDate.setBackgroundResource(R.drawable.change_routing_acc_input);
				startDate.setTextSize(12);
				startDate.setHint("\ufffd\ufffd\u02bc\u02b1\ufffd\ufffd");
				startDate.setLayoutParams(textlayoutParams);
				// Because the input is not focusable, a tap fires the click listener instead of
				// opening the keyboard. The date can then only come from onCreateDialog, which
				// shows a date dialog only when filedType is datetime or actionCode is openDate.
				startDate.setFocusable(false);
				tempField.setName(filedName+"1");
				tempField.setObj(startDate);
				theForm.getFields().add(tempField);
				RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(StringUtil.SetDip(30),StringUtil.SetDip(47));
				Button mStartDateBtn = new Button(context);
				mStartDateBtn.setLayoutParams(mmDateBtnParams);
				mStartDateBtn.setGravity(Gravity.CENTER_VERTICAL);
				startDate.setOnClickListener(new View.OnClickListener(){ 
					@Override
					public void onClick(View v) { 
						onCreateDialog(context,filedType,actionCode,startDate,null,toPage,displayType);
					}  
				}); 
				
				mStartDateBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						onCreateDialog(context,filedType,actionCode,startDate,null,toPage,displayType);
					}
				});
				mStartDateBtn.setFocusable(false);
				mStartDateBtn.setBackgroundResource(R.drawable.calendar_sel_hdpi);
				layout.addView(startDate);
				layout.addView(mStartDateBtn);
				
				final TextView textView=new TextView(context);
				textView.setText("\ufffd\ufffd");
				textView.setTextSize(12);
				textView.setTextColor(Color.DKGRAY);
				layout.addView(textView);
				final EditText endDate=new EditText(context);
				endDate.setBackgroundResource(R.drawable.change_routing_acc_input);
				endDate.setTextSize(12);
				endDate.setHint("\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd");
				endDate.setLayoutParams(textlayoutParams);
				endDate.setFocusable(false);
				// The second record copies every attribute of the first except the name and the
				// view.
				final XmlGuiFormField tempField2 = new XmlGuiFormField();
				tempField2.setName(filedName+"2");
				tempField2.setLabel(filedLable);
				tempField2.setPass(isPassValue);
				tempField2.setRequired(required);
				tempField2.setType(filedType);
				tempField2.setAttrCode(attrCode);
				tempField2.setDisplay(isDisplay);
				tempField2.setObj(endDate);
				theForm.getFields().add(tempField2);
				Button mEndDateBtn = new Button(context);
				mEndDateBtn.setLayoutParams(mmDateBtnParams);
				mEndDateBtn.setGravity(Gravity.CENTER_VERTICAL);
				endDate.setOnClickListener(new View.OnClickListener(){ 
					@Override
					public void onClick(View v) { 
						onCreateDialog(context,filedType,actionCode,endDate,null,toPage,displayType);
					}  
				});
				
				mEndDateBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						onCreateDialog(context,filedType,actionCode,endDate,null,toPage,displayType);
					}
				});
				mEndDateBtn.setFocusable(false);
				mEndDateBtn.setBackgroundResource(R.drawable.calendar_sel_hdpi);
				layout.addView(endDate);
				layout.addView(mEndDateBtn);
				return layout;
			}else if(attrCode.equals("selectBooleanCheckbox") || filedType.equals("checkbox")){
				boolean ischecked = defaultValue.equals("true")?true:false;
				CheckBox mcheckBox = new CheckBox(context);
				mcheckBox.setButtonDrawable(R.drawable.login_checkbox);
				mcheckBox.setChecked(ischecked);
				mcheckBox.setTextSize(13);
				mcheckBox.setTextColor(Color.DKGRAY);
				mcheckBox.setFocusable(false);
				mcheckBox.setLayoutParams(textlayoutParams);
				tempField.setObj(mcheckBox);
				theForm.getFields().add(tempField);
				return mcheckBox;
			}else if(attrCode.equals("selectOneRadio") || filedType.equals("singlebox")){
				RadioGroup mradioGroup = new RadioGroup(context);
				mradioGroup.setOrientation(LinearLayout.HORIZONTAL);
				if(!selectData.equals("none")){
					try {
						JSONArray singleopts = new JSONArray(selectData);
						for(int k=0;k<singleopts.length();k++){
							RadioButton radioBut1 = new RadioButton(context);
							JSONObject singledata = singleopts.getJSONObject(k);
							// The first option is preselected.
							if(k==0){
								radioBut1.setChecked(true);
							}
							int id = singledata.getInt("id");
							String text = singledata.getString("text");
							// The option id from the data becomes the button's view id, so the
							// group's checked id equals the data id.
							radioBut1.setId(id);
							radioBut1.setText(text);
							radioBut1.setTextSize(13);
							radioBut1.setTextColor(Color.DKGRAY);
							mradioGroup.addView(radioBut1);
							mradioGroup.setFocusable(false);
						}
					} catch (JSONException e) {
						// malformed options leave the remaining buttons out
					}
				}
				mradioGroup.setLayoutParams(textlayoutParams);
				tempField.setObj(mradioGroup);
				theForm.getFields().add(tempField);
				return mradioGroup;
			}else if(attrCode.equals("galleryView")){
				ImageView imageView=new ImageView(context);
				String picurl=filedValue;
				if(filedValue.equals("") || filedValue.contains("http")==false || (filedValue.contains(".png")==false && filedValue.contains(".jpg")==false)){
					if(defaultValue.contains(".png") || defaultValue.contains(".jpg")){
						DataSource mdatasource = DataSource.getInstance();
						String sysAddress =String.valueOf(mdatasource.getSysAdress());
						picurl =sysAddress+"/MOBILE/imagesmob/"+defaultValue;
						Drawable cacheImage = asyncImageLoader.loadDrawable(picurl, imageView, new ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,ImageView imageView, String imageUrl) {
								imageView.setImageDrawable(imageDrawable);
							}
						});
						if(cacheImage == null){
							imageView.setImageResource(R.drawable.gallery2);
						}else{
							imageView.setImageDrawable(cacheImage);
						}
					}else{
						imageView.setBackgroundResource(R.drawable.gallery2);
					}
				}else{
					asyncImageLoader.loadDrawable(picurl, imageView, new ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);
						}
					});	
				}
				return imageView;
			}else if(filedType.equals("choice")){
				Spinner spinner = new Spinner(context);
				String[] opts = selectData.split("\\|");
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, opts);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setLayoutParams(textlayoutParams);
				tempField.setObj(spinner);
				theForm.getFields().add(tempField);
				return spinner;
			}else if(attrCode.equals("selectOneListbox") || attrCode.equals("selectManyListbox") || attrCode.equals("selectMoreManyListbox")){
				Spinner spinner = new Spinner(context);
				List<DictItem> options = new ArrayList<DictItem>();
				DictItem dict = new DictItem(-1,"\ufffd\ufffd\u0461\ufffd\ufffd");
				options.add(dict);
				if(dateForm.equals("1")){
					try {
						JSONArray selectopts = new JSONArray(selectData);
						for(int k=0;k<selectopts.length();k++){
							JSONObject singledata = selectopts.getJSONObject(k);
							int id = singledata.getInt("id");
							String text = singledata.getString("text");
							DictItem singledict = new DictItem(id,text);
							options.add(singledict);
						}
					} catch (JSONException e) {
						// malformed options leave the remaining items out
					}
				}
				ArrayAdapter<DictItem> adapter = new ArrayAdapter<DictItem>(context, android.R.layout.simple_spinner_item, options);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setLayoutParams(textlayoutParams);
				tempField.setObj(spinner);
				theForm.getFields().add(tempField);
				return spinner;
			}else{
				TextView textView=new TextView(context);
				if(showLable.equals("0")){
					textView.setText(filedValue);
					textView.setTextColor(Color.DKGRAY);
				}else{
					if(flagId ==0){
						textView.setText(Html.fromHtml("<font color='#2F4F4F30'><bold>"+filedLable+"</bold></font>"+": <font color='#2F4F4F30'>"+filedValue+"</font>"));	
					}else if(flagId == 1){
						textView.setText(Html.fromHtml("<font color='#2F4F4F30'>"+filedValue+"</font>"));
					}else{
						textView.setText(Html.fromHtml("<font color='#2F4F4F30'>"+filedValue+"</font>"));
					}
				}
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setLayoutParams(textlayoutParams);
				textView.setTextSize(14);
				try {
					textView.setText(mJSONObject.has(filedName)?mJSONObject.getString(filedName):"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tempField.setObj(textView);
				theForm.getFields().add(tempField);
				return textView;}
	}
	
	/**
	 * Runs a field's action. Picker kinds go straight to onCreateDialog, which needs obj to be the
	 * EditText itself; getObject returns a LinearLayout for these kinds, and passing that wrapper
	 * throws ClassCastException at the cast. Other kinds branch on actionCode: openDialog passes
	 * mPassData to sendDaiLogData, and openPage passes it to sendData only when checkedData is
	 * non-empty.
	 */
	public void chooseMethod(Activity context,Map mPassData,LinkedHashMap jsondata,View obj){
	   final String actionCode =  StringUtil.strObj(jsondata.get("actionCode"));
	   final String toPage = StringUtil.strObj(jsondata.get("checkedData"));
	   final String displayType = StringUtil.strObj(jsondata.get("displayType"));
	   final String filedName = StringUtil.strObj(jsondata.get("filedName"));
	   final String filedValue =  StringUtil.strObj(jsondata.get("filedValues"));
	   final String isPassValue = StringUtil.strObj(jsondata.get("isPassValue"));
	   final String filedType =  StringUtil.strObj(jsondata.get("filedType"));
	   final String attrCode =  StringUtil.strObj(jsondata.get("attrCode"));
	   // This picker set omits upPhoto, so an upPhoto field falls through to the actionCode
	   // checks.
	   if(filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree") || attrCode.equals("datePicker")){
		   onCreateDialog(context,filedType,actionCode,(EditText)obj,null,toPage,displayType);
	   }else{
		   if(actionCode.equals("openDialog")){
			   sendDaiLogData(context,mPassData);
		   }
		   if(actionCode.equals("openPage") && !toPage.equals("")){
			   sendData(context, mPassData);
			   }	
	   }
	}
	
	
	/**
	 * Opens the picker for one EditText. datetime fields and openDate actions get a
	 * DatePickerDialog preset to today, which writes the chosen date into the input. scan, tree
	 * (only with displayType "2") and upPhoto first record the input in currentEdit, then start an
	 * activity for result with request codes 112, 111 and 113.
	 */
	public void onCreateDialog(final Activity context,String filedType,String actionCode,final EditText meditText,final ImageView imageView,final String toPage,String displayType) {
		final Calendar calendar = Calendar.getInstance();  
		 if(filedType.equals("datetime") || actionCode.equals("openDate")){
			 new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener(){  
				 @Override  
				 public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					 // monthOfYear is zero-based, hence the +1, and there is no zero padding: year
					 // Y with month index 0 and day 5 is written as "Y-1-5".
					 meditText.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);  
				 }  
			 }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();  
		 }else if(filedType.equals("scan")){
			 // The input is recorded before the activity starts so that getCurrentEdit can later
			 // return the input the scan result belongs to.
			 this.setCurrentEdit(meditText);
			 Intent intent = new Intent(context, CaptureActivity.class);
			 context.startActivityForResult(intent, 112);
		 }else if(filedType.equals("tree")){
			 // Tree pickers do nothing unless displayType is "2"; then SearchRunList opens for
			 // toPage with isReturnValues set to true.
			 if("2".equals(displayType)){
				 this.setCurrentEdit(meditText);
				 Intent intent = new Intent(context,SearchRunList.class);
				 intent.putExtra("topage",toPage);
				 intent.putExtra("accessType", "hasbg_commonbg");
				 intent.putExtra("isReturnValues", true);
				 context.startActivityForResult(intent, 111);
			 }
		 }else if(actionCode.equals("upPhoto")){
				this.setCurrentEdit(meditText);
				Intent intent = new Intent(context,UploadPhotoDialog.class);
				context.startActivityForResult(intent, 113);
		 }else if(actionCode.equals("openDate")){
			 new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener(){  
				 @Override  
				 public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {  
					 meditText.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);  
				 }  
			 },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
		 }
	 }  
	 public ImageView getImageView() {
		 return imageView;
	 }

	 public void setImageView(ImageView imageView) {
		 this.imageView = imageView;
	 }

	 public EditText getCurrentEdit() {
			return currentEdit;
	}

	public void setCurrentEdit(EditText currentEdit) {
		this.currentEdit = currentEdit;
	}

	/**
	 * The input whose scan, tree or photo request was started last; each such request overwrites
	 * it, so only one pending target is remembered at a time.
	 */
	public EditText currentEdit;
	/**
	 * Holds whatever ImageView was given to setImageView; no other method here assigns it.
	 */
	public ImageView imageView;
	
	
	/**
	 * Opens the page named by M's topage entry. The target activity and extras depend on
	 * displayType, which also serves as the request code, e.g. "3" opens SearchRunFormDetail with
	 * keyId and keyName under request code 3. Types 2, 3 and 4 forward selectedJsonData as
	 * passData, while 13 and 14 forward M's raw passData.
	 */
	public static void sendData(Activity context,Map M){
		String selectedJsonData = StringUtil.strObj(M.get("selectedJsonData"));
		String formName = StringUtil.strObj(M.get("formName"));
		String passData = StringUtil.strObj(M.get("passData"));
		String topage = StringUtil.strObj(M.get("topage"));
		String displayType = StringUtil.strObj(M.get("displayType"));
		String keyId = StringUtil.strObj(M.get("keyId"));
		String keyName = StringUtil.strObj(M.get("keyName"));
		// sendType defaults to "1" when M has no value for it.
		String sendType = "1";
		if(M.get("sendType") == null){
			sendType = "1";
		}else{
			sendType = StringUtil.strObj(M.get("sendType"));
		}
		String activityId = null;
		Intent intent = null;
		
		// An empty or non-numeric displayType makes parseInt throw NumberFormatException.
		int type = Integer.parseInt(displayType);
		switch(type){
		// Types 7 and 8 open the tree list with no extras at all.
		case 7:
		case 8:
			intent = new Intent(context, MainListTree.class);
			activityId = topage;
			break;
		case 9:
			intent = new Intent(context, FlowActivity.class);
			intent.putExtra("topage", topage);
			activityId = topage;
			break;
		case 2:
			intent = new Intent(context, SearchRunList.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "hasbg_commonbg");
			intent.putExtra("thisFormName", formName);
			intent.putExtra("passData", selectedJsonData.toString());
			intent.putExtra("sendType", sendType);
			activityId = topage;
			break;
		case 3:
			intent = new Intent(context, SearchRunFormDetail.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "hasbg_commonbg");
			intent.putExtra("thisFormName", formName);
			intent.putExtra("passData", selectedJsonData.toString());
			intent.putExtra("keyId", keyId);
			intent.putExtra("keyName", keyName);
			intent.putExtra("sendType", sendType);
			activityId = topage;
			break;
		case 4:
			intent = new Intent(context, SearchRunForm.class);
			intent.putExtra("topage", topage);
			intent.putExtra("passData", selectedJsonData.toString());
			intent.putExtra("accessType", "hasbg_commonbg");
			intent.putExtra("thisFormName", formName);
			intent.putExtra("sendType", sendType);
			activityId = topage;
			break;
		case 13:
			intent = new Intent(context,InitSearchPage.class);
			intent.putExtra("topage", topage);
			intent.putExtra("passData", passData);
			intent.putExtra("accessType", "has");
			intent.putExtra("thisFormName", formName);
			intent.putExtra("sendType", sendType);
			activityId = topage;
			break;
		case 14:
			intent = new Intent(context, ListMoreQuery.class);
			intent.putExtra("topage", topage);
			intent.putExtra("passData", passData);
			intent.putExtra("accessType", "2");
			activityId = topage;
			break;
		}
		// activityId is set only inside a matched case, so an unlisted type such as 5 leaves it
		// null and nothing starts.
		if(activityId!=null){
			context.startActivityForResult(intent, type);
		}
	}

	/**
	 * Dialog variant: only displayType 4 is handled, opening DailogSearchRunForm with the selected
	 * JSON data. It uses startActivity, so no result comes back, and any other type starts
	 * nothing. An empty or non-numeric displayType throws NumberFormatException.
	 */
	public static void sendDaiLogData(Context context,Map M){
		String selectedJsonData = StringUtil.strObj(M.get("selectedJsonData"));
		String formName = StringUtil.strObj(M.get("formName"));
		String passData = StringUtil.strObj(M.get("passData"));
		String topage = StringUtil.strObj(M.get("topage"));
		String displayType = StringUtil.strObj(M.get("displayType"));
		String keyId = StringUtil.strObj(M.get("keyId"));
		String keyName = StringUtil.strObj(M.get("keyName"));
		String activityId = null;
		Intent intent = null;
		
		int type = Integer.parseInt(displayType);
		switch(type){
		case 4:
			intent = new Intent(context,DailogSearchRunForm.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "hasbg_commonbg");
			intent.putExtra("thisFormName", formName);
			intent.putExtra("passData", selectedJsonData.toString());
			activityId = topage;
			break;
		}
		if(activityId!=null){
			context.startActivity(intent);
		}
	}
}
