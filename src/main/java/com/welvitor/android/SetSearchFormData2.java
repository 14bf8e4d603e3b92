/*
 * Builds a search or entry panel from row descriptions, with one horizontal row per map in
 * searchFileList and a widget picked by that map's filedType. Sub-entries from doubleList with the
 * same indexId are appended to that row. Most input widgets are wrapped in an XmlGuiFormField and
 * appended to theForm's field list, and passData JSON pre-fills the text widgets. When flagId is
 * 1, rows get labels and buttons call the host's SearchAction; otherwise buttons open selection
 * activities. The datetime, scan and tree types get an icon button that calls onCreateDialog,
 * which records the target EditText in currentEdit before starting another activity.
 */
package com.welvitor.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.welvitor.manager.rm.accesskind.SelRsLineActivity;
import com.welvitor.manager.rm.accesskind.SelRsPotActivity;
import com.welvitor.manager.ui.CaptureActivity;
import com.welvitor.manager.ui.InitCommonSearchPage;
import com.welvitor.util.StringUtil;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A vertical LinearLayout whose rows are built entirely in the constructor; the XmlGuiForm passed
 * in receives the field wrappers.
 */
public class SetSearchFormData2 extends LinearLayout {
	
	private TextView label;
	private TextView labeltxt;
	private Spinner spinner;
	private ArrayAdapter<String> aa;
	private EditText txtBox;
	private Button btn;
	private Activity context;
	/**
	 * Shares its name with its type; inside the click listeners a name that could be a variable or
	 * a type resolves to the variable, so SearchAction is called on this host instance.
	 */
	InitCommonSearchPage InitCommonSearchPage;
	/**
	 * The EditText last targeted by a scan or tree picker, kept so the result can be written into
	 * it after startActivityForResult returns.
	 */
	EditText currentEdit;
	
	/**
	 * The activity must implement InitCommonSearchPage, or the cast below throws
	 * ClassCastException. Every searchFileList map needs a numeric, non-zero rowNum and an
	 * indexId, and every doubleList map needs an indexId.
	 */
	public SetSearchFormData2(Activity activity, LinkedList<LinkedHashMap> searchFileList,LinkedList<LinkedHashMap> doubleList,
			XmlGuiForm theForm,int flagId,int isTop,String passData) 
	{
		super(activity);
		this.context = activity;
		// The cast is done once, so the search buttons can call back into the hosting page.
		InitCommonSearchPage = (InitCommonSearchPage)this.context;
		JSONObject paramsJson = new JSONObject();
		// Malformed passData falls back to an empty object, so every pre-fill lookup below then
		// yields an empty string.
		try{
			paramsJson = new JSONObject(passData);
		}catch(JSONException e){
			paramsJson = new JSONObject();
		}
		
		
		RelativeLayout.LayoutParams mRowLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels; they are not scaled by density.
		mRowLayoutParams.setMargins(8, 5, 8, 5);
		setLayoutParams(mRowLayoutParams);
		setOrientation(VERTICAL);
		
		int butHight = 37;
		String hit = "";
		// Start of the RadioButton ids. It is bumped after each main row and for each doubleList
		// entry, so all ids in the panel are distinct.
		int index = 10001;
		for (LinkedHashMap searchMap : searchFileList) {
			// The hint prefix is reset for each row; later it may switch to the picker prefix for
			// datetime, scan and tree.
			hit = "请输入";
			String filedLable =StringUtil.strObj(searchMap.get("filedLable"));
			String filedName = StringUtil.strObj(searchMap.get("filedName"));
			// A missing or non-numeric rowNum throws NumberFormatException, and zero makes the
			// division below throw ArithmeticException.
			int rowNum = Integer.parseInt(StringUtil.strObj(searchMap.get("rowNum")));
			boolean required =StringUtil.strObj(searchMap.get("isRequired")).equals("Y") ? true : false;
			String filedType =StringUtil.strObj(searchMap.get("filedType"));
			String isPassValue = StringUtil.strObj(searchMap.get("isPassValue"));
			String isDisplay =StringUtil.strObj(searchMap.get("isDisplay"));
			String checkedData = StringUtil.strObj(searchMap.get("selectData"));
			// topage is read from the map's checkedData entry, while the local checkedData holds
			// the selectData entry used for spinner options.
			String topage = StringUtil.strObj(searchMap.get("checkedData"));
			int allWidth = GlobalVariable.DEVICE_WIDTH;
			// The device width is split across rowNum columns. Example: 720 px with rowNum 2 gives
			// 720/2-12 = 348; with rowNum 1 it gives 720-12-118 = 590.
			int butWidth = allWidth / rowNum - 12;
			if(rowNum == 1){
				butWidth = butWidth - 118;
			}
			Log.i("tag", "allWidth "+allWidth+" butWidth"+ butWidth);
			RelativeLayout.LayoutParams textlayoutParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth), SetDip(butHight));
			// textlayoutParams is applied to numeric inputs and to sub-entry radio buttons and
			// checkboxes. The picker types take only the hint prefix from this block, because
			// their EditText gets its own params in the default branch.
			if(rowNum == 1){
				if(flagId == 1){
					// At density 2.0 with a 720 px screen this is 720 - dip2px(30) = 720 - 60 =
					// 660 px, since SetPx returns its argument unchanged.
					textlayoutParams = new RelativeLayout.LayoutParams(SetPx(allWidth - dip2px(30)), SetDip(butHight));
					if(filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree")){
						textlayoutParams = new RelativeLayout.LayoutParams(SetPx(allWidth - dip2px(69)), SetDip(butHight));
						hit = "请选择";
					}
				}else{
					if(isTop == 1){
						// For a top panel without labels, single-column numeric fields size to
						// their content.
						textlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SetDip(butHight));
						if(filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree")){
							textlayoutParams = new RelativeLayout.LayoutParams(SetWidthDip(allWidth - 40), SetDip(butHight));
							hit = "请选择";
						}
					}else{
						textlayoutParams = new RelativeLayout.LayoutParams(SetWidthDip(allWidth), SetDip(butHight));
						if(filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree")){
							textlayoutParams = new RelativeLayout.LayoutParams(SetWidthDip(allWidth - 40), SetDip(butHight));
							hit = "请选择";
						}
					}
				}
			}else{
				if(flagId == 1){
					textlayoutParams = new RelativeLayout.LayoutParams(SetPx(butWidth - dip2px(30)), SetDip(butHight));
					if(filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree")){
						textlayoutParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth - 60), SetDip(butHight));
						hit = "请选择";
					}
				}else{
					if(isTop == 1){
						textlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SetDip(butHight));
						if(filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree")){
							textlayoutParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth - 40), SetDip(butHight));
							hit = "请选择";
						}
					}else{
						textlayoutParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth), SetDip(butHight));
						if(filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree")){
							textlayoutParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth - 40), SetDip(butHight));
							hit = "请选择";
						}
					}
				}
			}
			
			
			
			// Each row gets its own container, which stays horizontal so sub-entries sit beside
			// the main widget.
			LinearLayout tblayout = new LinearLayout(activity);
			addView(tblayout);
			if(flagId == 1){
				LayoutParams tblayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tblayoutParams2.gravity=Gravity.RIGHT;
				String lable = filedLable;
				// Radio buttons and checkboxes show their own text, so their leading label is
				// blanked to four spaces to keep the column alignment.
				if(filedType.equals("singlebox") || filedType.equals("checkbox")){
					tblayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					tblayoutParams2.gravity=Gravity.RIGHT;
					lable = "    ";
				}
				tblayout.setLayoutParams(tblayoutParams2);
		
				LayoutParams textviewlayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textviewlayoutParams.setMargins(8, 0, 2, 0);
				TextView label = new TextView(activity);
				label.setText(lable);
				// SetPx returns 13 unchanged, and setTextSize reads the float as sp, so the label
				// is 13sp.
				label.setTextSize(SetPx(13));
				label.setTextColor(getResources().getColor(R.color.black));
				label.setMaxWidth(SetDip(80));
				label.setMaxHeight(SetDip(64));
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setMaxLines(2);
				label.setLayoutParams(textviewlayoutParams);
				tblayout.addView(label);
			}
			
			// The wrapper carries the metadata and later the widget via setObj; the form reads
			// values through these wrappers.
			final XmlGuiFormField tempField = new XmlGuiFormField();
			tempField.setName(filedName);
			tempField.setLabel(filedLable);
			tempField.setPass(isPassValue);
			tempField.setRequired(required);
			tempField.setType(filedType);
			tempField.setDisplay(isDisplay);
			final EditText editText = new EditText(activity);
			// This group is created for every row. It is added to the row for a singlebox
			// main field or sub-entry. Matching singlebox sub-entries are added to the same group, which makes
			// them mutually exclusive with the main button.
			RadioGroup radioGroup = new RadioGroup(activity);
			radioGroup.setFocusable(false);
			radioGroup.setOrientation(RadioGroup.HORIZONTAL);
			// Each branch below builds one widget type; any type not listed, including datetime,
			// scan and tree, falls through to the single-line EditText branch.
			if (filedType.equals("numeric")) {
				editText.setHint(hit + filedLable);
				editText.setTextSize(SetPx(14));
				editText.setSingleLine();
				editText.setLayoutParams(textlayoutParams);
				editText.setBackgroundResource(R.drawable.change_routing_acc_input);
				// Accepts digits plus a leading sign and a decimal point.
				DigitsKeyListener dkl = new DigitsKeyListener(true, true);
				editText.setKeyListener(dkl);
				tblayout.addView(editText);
				tempField.setObj(editText);
				theForm.getFields().add(tempField);
			}else if (filedType.equals("choice")) {
				RelativeLayout.LayoutParams textspanParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth), SetDip(40));
				final Spinner spinner = new Spinner(activity);
		        spinner.setFocusable(false);
				// Options are pipe-separated; the pipe is escaped because split takes a regex. An
				// empty selectData yields a single empty option.
				String[] opts = checkedData.split("\\|");
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,R.drawable.drop_list_hover, opts);
				adapter.setDropDownViewResource(R.drawable.drop_list_ys);
				spinner.setAdapter(adapter);
		        spinner.setLayoutParams(textspanParams);
		        tblayout.addView(spinner);
		        tempField.setObj(spinner);
		        theForm.getFields().add(tempField);
			}else if (filedType.equals("singlebox")) {
				final RadioButton radioBut = new RadioButton(activity);
				radioBut.setFocusable(false);
				radioBut.setText(filedLable);
				// The main radio starts checked and sub-entry radios do not, so the group opens
				// with the main option selected.
				radioBut.setChecked(true);
				radioBut.setId(index);
				radioBut.setTextSize(SetPx(14));
				radioBut.setButtonDrawable(R.drawable.report_radio_btn);
				radioBut.setTextColor(getResources().getColor(R.color.black));
				radioGroup.addView(radioBut);
				tblayout.addView(radioGroup);
				// The id is stored as a string so the checked id of the shared group can be
				// matched to the field that owns it.
				tempField.setSingleBoxId(index + "");
				tempField.setObj(radioGroup);
				theForm.getFields().add(tempField);
			}else if (filedType.equals("checkbox")) {
				CheckBox mcheckBox = new CheckBox(activity);
				mcheckBox.setText(filedLable);
				mcheckBox.setTextSize(SetPx(14));
				mcheckBox.setButtonDrawable(R.drawable.login_checkbox);
				mcheckBox.setTextColor(getResources().getColor(R.color.black));
				tblayout.addView(mcheckBox);
				tempField.setObj(mcheckBox);
				theForm.getFields().add(tempField);
			}else if (filedType.equals("textview")) {
				RelativeLayout.LayoutParams textareaParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth), LayoutParams.WRAP_CONTENT);
				TextView textview = new TextView(activity);
				textview.setHint(filedLable);
				textview.setText(filedLable);
				textview.setTextSize(SetPx(14));
				textview.setLayoutParams(textareaParams);
				try {
					// The label set just above is overwritten here, either by the pre-filled value
					// or by an empty string, so the label remains only as the hint.
					textview.setText(paramsJson.has(filedName) ? paramsJson.getString(filedName) : "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tblayout.addView(textview);
			}else if (filedType.equals("button")) {
				LayoutParams butlayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SetDip(35));
				Button btnSend = new Button(activity);
				btnSend.setFocusable(false);
				if(flagId == 1){
					btnSend.setBackgroundResource(R.drawable.search_to_btn);
					btnSend.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							Log.i("tag", "topage" +topage);
							// topage comes from the map's checkedData entry and is passed to the
							// host page's search handler.
							InitCommonSearchPage.SearchAction(topage);
						}
					});
				}else{
					btnSend.setText(filedLable);
					btnSend.setTextColor(getResources().getColor(R.color.calendar_white_bg));
					btnSend.setBackgroundResource(R.drawable.send_list_btn);
					btnSend.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							// Outside search mode, the main-row button opens the line selection
							// screen.
							Intent intent = new Intent(context, SelRsLineActivity.class);
							context.startActivity(intent);
						}
					});
				}
				btnSend.setLayoutParams(butlayoutParams);
				tblayout.addView(btnSend);
			}else if (filedType.equals("textarea")) {
				RelativeLayout.LayoutParams textareaParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth), SetDip(60));
				editText.setHint(hit + filedLable);
				editText.setTextSize(SetPx(14));
				// 48 is Gravity.TOP, so multi-line text starts at the top of the 60dip box.
				editText.setGravity(48);
				editText.setLayoutParams(textareaParams);
				editText.setBackgroundResource(R.drawable.change_routing_acc_input);
				try {
					editText.setText(paramsJson.has(filedName) ? paramsJson.getString(filedName) : "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tblayout.addView(editText);
				tempField.setObj(editText);
				theForm.getFields().add(tempField);
			}else {
				RelativeLayout.LayoutParams textareaParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth), SetDip(40));
				editText.setHint(hit + filedLable);
				editText.setTextSize(SetPx(14));
				editText.setSingleLine();
				editText.setLayoutParams(textareaParams);
				editText.setBackgroundResource(R.drawable.change_routing_acc_input);
				try {
					editText.setText(paramsJson.has(filedName) ? paramsJson.getString(filedName) : "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tblayout.addView(editText);
				tempField.setObj(editText);
				theForm.getFields().add(tempField);
			}
			
			// An icon button 40dip wide follows the input; the icon depends on the picker type.
			if(filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree")){
				int btnInt = R.drawable.calendar_sel_hdpi;
				if(filedType.equals("datetime")){
					btnInt = R.drawable.calendar_sel_hdpi;
				}else if(filedType.equals("scan")){
					btnInt = R.drawable.launcher_icon;
				}else{
					btnInt = R.drawable.node_add_hdpi;
				}
				RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(SetDip(40), SetDip(butHight));
				mmDateBtnParams.addRule(RelativeLayout.ALIGN_TOP);
				Button mDateBtn = new Button(activity);
				mDateBtn.setBackgroundResource(btnInt);
				mDateBtn.setLayoutParams(mmDateBtnParams);
				mDateBtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The same editText placed in the row is passed along, so the picker
						// writes into the visible field.
						onCreateDialog(filedType,editText);
					}
				});
				tblayout.addView(mDateBtn);
				
			}
			
			// Worked ids: with three doubleList entries the main radio gets 10001, the entries see
			// 10002 to 10004, and the next row starts at 10005.
			index++;
			for (LinkedHashMap hasSubMap : doubleList) {
				// Sub-entries are matched by numeric indexId; a null indexId throws
				// NullPointerException and a non-numeric one throws NumberFormatException.
				if(Integer.parseInt(searchMap.get("indexId").toString()) == Integer.parseInt(hasSubMap.get("indexId").toString())){
					String subfiledLable = StringUtil.strObj(hasSubMap.get("filedLable"));
					String subfiledName = StringUtil.strObj(hasSubMap.get("filedName"));
					String subfiledType = StringUtil.strObj(hasSubMap.get("filedType"));
					boolean subrequired =StringUtil.strObj(hasSubMap.get("isRequired")).equals("Y") ? true : false;
					String subisPassValue = StringUtil.strObj(hasSubMap.get("isPassValue"));
					String subisDisplay = StringUtil.strObj(hasSubMap.get("isDisplay"));
					String subcheckedData = StringUtil.strObj(hasSubMap.get("selectData"));
					String subtopage = StringUtil.strObj(hasSubMap.get("checkedData"));
					String subhit = "请输入";
		
					RelativeLayout.LayoutParams subtextlayoutParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth), SetDip(butHight));
					// In search mode, sub widths shrink by 30 dip, or by 69 dip when the main
					// row's type is a picker; otherwise only picker sub-types are narrowed and get
					// the picker hint.
					if(flagId == 1){
						subtextlayoutParams = new RelativeLayout.LayoutParams(SetPx(butWidth - dip2px(30)), SetDip(butHight));
						if(filedType.equals("datetime") || filedType.equals("scan") || filedType.equals("tree")){
							subtextlayoutParams = new RelativeLayout.LayoutParams(SetPx(butWidth - dip2px(69)), SetDip(butHight));
						}
					}else{
						if(subfiledType.equals("datetime") || subfiledType.equals("scan") || subfiledType.equals("tree")){
							subtextlayoutParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth - 40), SetDip(butHight));
							subhit = "请选择";
						}
					}
							
					// The row is forced horizontal so the sub-entry lines up to the right of the
					// main widget.
					tblayout.setOrientation(LinearLayout.HORIZONTAL);
					
					final XmlGuiFormField tempsubField = new XmlGuiFormField();
					tempsubField.setName(subfiledName);
					tempsubField.setLabel(subfiledLable);
					tempsubField.setPass(subisPassValue);
					tempsubField.setRequired(subrequired);
					tempsubField.setType(subfiledType);
					tempsubField.setDisplay(subisDisplay);
					
					if(flagId == 1){
						// Short labels of at most 32dip and three lines precede sub inputs;
						// radios, checkboxes and buttons carry their own text.
						if(!subfiledType.equals("singlebox") && !subfiledType.equals("checkbox") && !subfiledType.equals("button")){
							TextView label = new TextView(activity);
							label.setText(subfiledLable);
							label.setTextSize(SetPx(13));
							label.setTextColor(getResources().getColor(R.color.black));
							label.setMaxWidth(SetDip(32));
							label.setMaxHeight(SetDip(64));
							label.setGravity(Gravity.CENTER_VERTICAL);
							label.setMaxLines(3);
							tblayout.addView(label);
						}
					}
					
					final EditText subEditText = new EditText(activity);
					// Sub inputs cannot take focus, so their text comes from passData or a picker
					// rather than from the keyboard.
					subEditText.setFocusable(false);
					if (subfiledType.equals("numeric")) {
						subEditText.setHint(subhit + subfiledLable);
						subEditText.setTextSize(SetPx(14));
						subEditText.setSingleLine();
						subEditText.setLayoutParams(subtextlayoutParams);
						subEditText.setBackgroundResource(R.drawable.change_routing_acc_input);
						DigitsKeyListener dkl = new DigitsKeyListener(true, true);
						subEditText.setKeyListener(dkl);
						tblayout.addView(subEditText);
						tempsubField.setObj(subEditText);
						theForm.getFields().add(tempsubField);
					}else if (subfiledType.equals("choice")) {
						final Spinner spinner = new Spinner(activity);
				        spinner.setFocusable(false);
						String[] opts = subcheckedData.split("\\|");
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,R.drawable.drop_list_hover, opts);
						adapter.setDropDownViewResource(R.drawable.drop_list_ys);
						spinner.setAdapter(adapter);
				        spinner.setLayoutParams(subtextlayoutParams);
						tblayout.addView(spinner);
						tempsubField.setObj(spinner);
						theForm.getFields().add(tempsubField);
					}else if (subfiledType.equals("singlebox")) {
						final RadioButton radioBut = new RadioButton(activity);
						radioBut.setFocusable(false);
						radioBut.setText(subfiledLable);
						radioBut.setId(index);
						radioBut.setTextSize(SetPx(14));
						// The sub-entry radio button reuses the main field's width and joins the
						// main row's RadioGroup, which is also its field's obj.
						radioBut.setLayoutParams(textlayoutParams);
						radioBut.setButtonDrawable(R.drawable.report_radio_btn);
						radioBut.setTextColor(getResources().getColor(R.color.black));
						radioGroup.addView(radioBut);
						// The group is attached to the row only once; when the main field is not a
						// singlebox, the first sub radio attaches it, and later sub radios skip
						// this step because the group already has a parent.
						if (radioGroup.getParent() == null) {
							tblayout.addView(radioGroup);
						}
						tempsubField.setSingleBoxId(index + "");
						// The sub field also holds the group, so reading it means comparing the
						// group's checked id with this field's singleBoxId.
						tempsubField.setObj(radioGroup);
						theForm.getFields().add(tempsubField);
					}else if (subfiledType.equals("checkbox")) {
						CheckBox mcheckBox = new CheckBox(activity);
						mcheckBox.setText(subfiledLable);
						mcheckBox.setButtonDrawable(R.drawable.login_checkbox);
						mcheckBox.setTextColor(getResources().getColor(R.color.black));
						mcheckBox.setTextSize(SetPx(14));
						// The sub checkbox reuses the main row's width params.
						mcheckBox.setLayoutParams(textlayoutParams);
						tblayout.addView(mcheckBox);
						tempsubField.setObj(mcheckBox);
						theForm.getFields().add(tempsubField);
					}else if (subfiledType.equals("textview")) {
						RelativeLayout.LayoutParams textareaParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth), LayoutParams.WRAP_CONTENT);
						TextView textview = new TextView(activity);
						textview.setHint(subfiledLable);
						textview.setTextSize(SetPx(14));
						textview.setLayoutParams(textareaParams);
						try {
							textview.setText(paramsJson.has(subfiledName) ? paramsJson.getString(subfiledName) : "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						tblayout.addView(textview);
					}else if (subfiledType.equals("button")) {
						LayoutParams butlayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SetDip(35));
						Button btnSend = new Button(activity);
						btnSend.setFocusable(false);
						if(flagId == 1){
							btnSend.setBackgroundResource(R.drawable.search_to_btn);
							btnSend.setOnClickListener(new OnClickListener() {
								public void onClick(View view) {
									Log.i("tag", "subtopage" +subtopage);
									InitCommonSearchPage.SearchAction(subtopage);
								}
							});
						}else{
							btnSend.setText(subfiledLable);
							btnSend.setBackgroundResource(R.drawable.send_list_btn);
							btnSend.setTextColor(Color.WHITE);
							btnSend.setOnClickListener(new OnClickListener() {
								public void onClick(View view) {
									// Outside search mode, the sub-entry button opens the point
									// selection screen instead of the line screen.
									Intent intent = new Intent(context, SelRsPotActivity.class);
									context.startActivity(intent);
								}
							});
						}
						btnSend.setLayoutParams(butlayoutParams);
						tblayout.addView(btnSend);
					}else if (subfiledType.equals("textarea")) {
						RelativeLayout.LayoutParams textareaParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth), SetDip(60));
						subEditText.setHint(subhit + subfiledLable);
						subEditText.setTextSize(SetPx(14));
						subEditText.setGravity(48);
						subEditText.setLayoutParams(textareaParams);
						subEditText.setBackgroundResource(R.drawable.change_routing_acc_input);
						try {
							subEditText.setText(paramsJson.has(subfiledName) ? paramsJson.getString(subfiledName) : "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						tblayout.addView(subEditText);
						tempsubField.setObj(subEditText);
						theForm.getFields().add(tempsubField);
					}else {
						RelativeLayout.LayoutParams textareaParams = new RelativeLayout.LayoutParams(SetWidthDip(butWidth), SetDip(40));
						subEditText.setHint(subhit + subfiledLable);
						subEditText.setTextSize(SetPx(14));
						subEditText.setLayoutParams(textareaParams);
						subEditText.setBackgroundResource(R.drawable.change_routing_acc_input);
						try {
							subEditText.setText(paramsJson.has(subfiledName) ? paramsJson.getString(subfiledName) : "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						tblayout.addView(subEditText);
						tempsubField.setObj(subEditText);
						theForm.getFields().add(tempsubField);
					}
					
					if(subfiledType.equals("datetime") || subfiledType.equals("scan") || subfiledType.equals("tree")){
						int btnInt = R.drawable.calendar_sel_hdpi;
						if(subfiledType.equals("datetime")){
							btnInt = R.drawable.calendar_sel_hdpi;
						}else if(subfiledType.equals("scan")){
							btnInt = R.drawable.launcher_icon;
						}else{
							btnInt = R.drawable.node_add_hdpi;
						}
						
						// The sub picker button is 80dip wide, twice the main row's picker button.
						RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(SetDip(80), SetDip(butHight));
						mmDateBtnParams.addRule(RelativeLayout.ALIGN_TOP);
						Button mDateBtn = new Button(activity);
						mDateBtn.setBackgroundResource(btnInt);
						mDateBtn.setLayoutParams(mmDateBtnParams);
						mDateBtn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// The sub picker targets subEditText, which is not focusable, so
								// this button is how its value gets set.
								onCreateDialog(subfiledType,subEditText);
							}
						});
						tblayout.addView(mDateBtn);
						
					}
				}
				// This runs for every doubleList entry, matched or not, so index advances by the
				// list size per row and ids never collide.
				index++;
			}			
		}
	}
	/**
	 * Dispatches on the field type; any type other than datetime, scan or tree does nothing.
	 */
	protected void onCreateDialog(String filedType,final EditText meditText) {
		 Calendar c = Calendar.getInstance();
		 if(filedType.equals("datetime")){
			 // The dialog opens on today's date taken from the Calendar above.
			 new DatePickerDialog(
						context,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								// DatePicker months are 0-based, so monthOfYear 2 is written as
								// "-3"; the text is year and month only, without zero padding and
								// without the day.
								meditText.setText(new StringBuilder().append(year).append("-").append((monthOfYear + 1)).toString());
							}
						},
						c.get(Calendar.YEAR),
						c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)
				).show();
		 }else if(filedType.equals("scan")){
			 // The target is stored before the activity starts, so a result handler can fetch it
			 // with getCurrentEdit.
			 this.setCurrentEdit(meditText);
			 Intent intent = new Intent(context,CaptureActivity.class);
			 // Scan and tree both use request code 1, so a result handler cannot tell them apart
			 // by the code alone.
			 context.startActivityForResult(intent, 1);			 
		 }else if(filedType.equals("tree")){
			 this.setCurrentEdit(meditText);
			 Intent intent = new Intent(context,NewsListActivity.class);
			 context.startActivityForResult(intent, 1);			 
		 }
	}
	/**
	 * Returns the EditText of the last scan or tree picker, or null if no such picker has been
	 * opened yet.
	 */
	public EditText getCurrentEdit() {
		return currentEdit;
	}
	public void setCurrentEdit(EditText currentEdit) {
		this.currentEdit = currentEdit;
	}
	public void makeNumeric() {
		DigitsKeyListener dkl = new DigitsKeyListener(true, true);
		txtBox.setKeyListener(dkl);
	}
	public String getValue() {
		return txtBox.getText().toString();
	}
	public void setValue(String v) {
		txtBox.setText(v);
	}
	public String getChoiceValue() {
		return spinner.getSelectedItem().toString();
	}
	
	/**
	 * COMPLEX_UNIT_PX returns its input as is, so this only rounds d; for example, 14 stays 14.
	 */
	public int SetPx(int d) {
		Resources r = context.getResources();
		float fDip = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_PX, d, r.getDisplayMetrics());
		int iDip = Math.round(fDip);
		return iDip;
	}

	/**
	 * Converts dp to pixels; for example, 37 dp at density 2.0 gives 74 px.
	 */
	public int SetDip(int d) {
		Resources r = context.getResources();
		float fDip = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, d, r.getDisplayMetrics());
		int iDip = Math.round(fDip);
		return iDip;
	}
	// Scales a pixel width down by density, widened by 130 on high-density screens
	public int SetWidthDip(int d) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// At density 2.0, d 348 gives round(174 + 0.5) = 175, plus 130 = 305. At density 1.0 it
		// gives round(348.5) = 349 with no extra.
		int iDip = Math.round((d / scale) + 0.5f);
		if(scale > 1.0f){
			iDip = iDip+130;
		}
		return iDip;
	}

	/**
	 * Converts dp to pixels with truncation; for example, 30 dp at density 2.0 gives (int)(60.5) =
	 * 60.
	 */
	public int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		int tscale = (int) (dpValue * scale + 0.5f);
		if(scale <= 1.0f){
			// On density 1.0 or below, 40 is subtracted, so dip2px(30) is -10 and allWidth -
			// dip2px(30) becomes wider than the screen.
			tscale = tscale - 40;
		}
		Log.i("tag", dpValue+" dd "+tscale);
        return tscale;
	}

	/**
	 * Converts pixels to dp with truncation after adding 0.5; for example, 100 px at density 2.0
	 * gives 50.
	 */
	public int px2dip(float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
}
