/*
 * Builds a vertical search form at runtime from field descriptions, one horizontal row per entry
 * in searchFileList, and registers every input it creates in theForm's field list so values can be
 * read back later. Each row gets an optional caption (when flagId is 1), then an input chosen by
 * filedType/attrCode: numeric or plain text box, spinner, radio group or checkbox. Entries in
 * doubleList with the same indexId are appended to that row as extra inputs. Date, scan and tree
 * fields get a picker button that calls onCreateDialog. Scan and tree pickers record the target
 * box in currentEdit before starting another Activity for a result.
 */
package com.welvitor.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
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
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.ui.CaptureActivity;
import com.welvitor.manager.ui.SearchRunList;
import com.welvitor.util.StringUtil;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSearchFormData extends LinearLayout {

	private TextView label;
	private TextView labeltxt;

	private Spinner spinner;
	private EditText txtBox;
	private Button btn;
	private ArrayAdapter<String> aa;
	/**
	 * Kept as an Activity, not a plain Context, because onCreateDialog needs
	 * startActivityForResult and every size helper reads its display metrics.
	 */
	private Activity context;
	/**
	 * Text box waiting for a scan or tree result; set in onCreateDialog just before the picker
	 * Activity starts.
	 */
	EditText currentEdit;

	/**
	 * passData is a JSON object whose keys are field names; matching text and numeric boxes are
	 * prefilled with its values, including sub-fields.
	 */
	public SetSearchFormData(final Activity context,
			LinkedList<LinkedHashMap> searchFileList,
			LinkedList<LinkedHashMap> doubleList, XmlGuiForm theForm,
			int flagId, String passData) {

		super(context);

		this.context = context;

		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson = new JSONObject(passData);

		} catch (JSONException e) {
			// Malformed passData falls back to an empty object, so no box is prefilled and the
			// form still builds.
			paramsJson = new JSONObject();
		}

		RelativeLayout.LayoutParams mRowLayoutParams = new RelativeLayout.LayoutParams(

				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mRowLayoutParams.setMargins(8, 5, 8, 5);
		setLayoutParams(mRowLayoutParams);

		setOrientation(VERTICAL);

		// Running view id for radio buttons; it advances after each main row and after every
		// doubleList entry, so each button gets a higher id than the last.
		int id = 10001;

		// Row height in dp; SetDip converts it, so 47 dp becomes 94 px at density 2.
		int butHight = 47;
		for (LinkedHashMap searchMap : searchFileList) {

			String hit = "请输入";
			String filedLable = StringUtil.strObj(searchMap.get("filedLable"));
			String filedName = StringUtil.strObj(searchMap.get("filedName"));
			// rowNum is how many inputs share the screen width; non-numeric text makes parseInt
			// throw NumberFormatException, and 0 makes the division below throw
			// ArithmeticException.
			int rowNum = Integer
					.parseInt(StringUtil.strObj(searchMap.get("rowNum")));
			boolean required = false;
			if (StringUtil.strObj(searchMap.get("isRequired")).equals("Y"))
				required = true;
			String filedType = StringUtil.strObj(searchMap.get("filedType"));
			String isPassValue = StringUtil.strObj(searchMap
					.get("isPassValue"));
			String isDisplay = StringUtil.strObj(searchMap.get("isDisplay"));
			String checkedData = StringUtil.strObj(searchMap.get("selectData"));
			String attrCode = StringUtil.strObj(searchMap.get("attrCode"));
			String showLable = StringUtil.strObj(searchMap.get("showLable"));
			String position = StringUtil.strObj(searchMap.get("position"));
			String defaultValue = StringUtil.strObj(searchMap
					.get("defaultValue"));
			String displayType = StringUtil.strObj(searchMap.get("displayType"));
			String actionCode = StringUtil.strObj(searchMap.get("actionCode"));

			// Width for a full-row input, leaving 160 px for the caption and margins.
			int allWidth = GlobalVariable.DEVICE_WIDTH - 160;

			// Share of the screen per input. With DEVICE_WIDTH 720 and rowNum 2 this is 360 - 22 =
			// 338; with rowNum 1 it is 698, then reduced to 580 below.
			int butWidth = GlobalVariable.DEVICE_WIDTH / rowNum - 22;

			if (rowNum == 1) {
				butWidth = butWidth - 118;
			}

			Log.i("tag", "allWidth " + allWidth + " butWidth" + butWidth);
			// SetWidthDip converts the pixel width to dp and pads it on dense screens (338 at
			// density 2 gives 200), and the result is then used as a pixel size.
			RelativeLayout.LayoutParams textlayoutParams = new RelativeLayout.LayoutParams(
					SetWidthDip(butWidth), SetDip(butHight));
			textlayoutParams.setMargins(0, SetDip(3), 0, SetDip(5));

			RelativeLayout.LayoutParams textlayoutParams1;

			// Four cases pick the input width from rowNum and flagId. Date, scan and tree inputs
			// are made narrower so the picker button added later fits in the row, and their hint
			// prefix changes from the "enter" prompt to the "select" prompt.
			if (rowNum == 1) {

				if (flagId == 1) {
					textlayoutParams1 = new RelativeLayout.LayoutParams(
							SetPx(allWidth - dip2px(30)), SetDip(butHight));
					if (filedType.equals("datetime")
							|| filedType.equals("scan")
							|| filedType.equals("tree")) {
						textlayoutParams1 = new RelativeLayout.LayoutParams(
								SetPx(allWidth - dip2px(69)),
								SetDip(butHight));
						hit = "请选择";
					}
				} else {
					textlayoutParams1 = new RelativeLayout.LayoutParams(
							SetWidthDip(allWidth), SetDip(butHight));
					if (filedType.equals("datetime")
							|| filedType.equals("scan")
							|| filedType.equals("tree")) {
						textlayoutParams1 = new RelativeLayout.LayoutParams(
								SetWidthDip(allWidth - 40), SetDip(butHight));
						hit = "请选择";
					}
				}

			} else {

				if (flagId == 1) {
					textlayoutParams1 = new RelativeLayout.LayoutParams(
							SetPx(butWidth - dip2px(30)), SetDip(butHight));
					if (filedType.equals("datetime")
							|| filedType.equals("scan")
							|| filedType.equals("tree")) {
						textlayoutParams1 = new RelativeLayout.LayoutParams(
								SetWidthDip(butWidth - 60), SetDip(butHight));
						hit = "请选择";
					}
				} else {
					textlayoutParams1 = new RelativeLayout.LayoutParams(
							SetWidthDip(butWidth), SetDip(butHight));
					if (filedType.equals("datetime")
							|| filedType.equals("scan")
							|| filedType.equals("tree")) {
						textlayoutParams1 = new RelativeLayout.LayoutParams(
								SetWidthDip(butWidth - 40), SetDip(butHight));
						hit = "请选择";
					}
				}

			}

			// Row container. It stays in LinearLayout's default orientation unless a matching
			// sub-field switches it to horizontal.
			LinearLayout tblayout = new LinearLayout(context);
			this.addView(tblayout);

			if (flagId == 1) {

				LinearLayout.LayoutParams tblayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				tblayoutParams.gravity = Gravity.RIGHT;
				String lable = filedLable;

				// Radio and checkbox controls print filedLable as their own text, so the caption
				// is blanked to spaces to keep alignment without showing the label twice.
				if (filedType.equals("singlebox")
						|| attrCode.equals("selectOneListbox")
						|| attrCode.equals("selectOneMenu")
						|| attrCode.equals("selectOneRadio")
						|| filedType.equals("checkbox")
						|| attrCode.equals("selectManyCheckbox")
						|| attrCode.equals("selectBooleanCheckbox")) {
					tblayoutParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					tblayoutParams.gravity = Gravity.RIGHT;
					lable = "    ";
				}

				tblayout.setLayoutParams(tblayoutParams);

				LinearLayout.LayoutParams textviewlayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textviewlayoutParams.setMargins(8, 0, 2, 0);
				TextView label = new TextView(context);
				label.setText(lable);
				label.setTextSize(SetPx(13));
				label.setTextColor(getResources().getColor(R.color.black));
				label.setMaxWidth(SetDip(80));
				label.setMaxHeight(SetDip(64));
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setMaxLines(2);
				label.setLayoutParams(textviewlayoutParams);
				tblayout.addView(label);

			}

			// Descriptor that ties the field's metadata to the view stored with setObj, so later
			// code can find the value by name.
			XmlGuiFormField tempField = new XmlGuiFormField();
			tempField.setName(filedName);
			tempField.setLabel(filedLable);
			tempField.setPass(isPassValue);
			tempField.setRequired(required);
			tempField.setType(filedType);
			tempField.setAttrCode(attrCode);
			tempField.setDisplay(isDisplay);

			final EditText editText1 = new EditText(context);
			RadioGroup radioGroup = new RadioGroup(context);
			radioGroup.setOrientation(RadioGroup.HORIZONTAL);

			// Branch order matters: the first match wins, so a field that is both "choice" and a
			// checkbox attrCode becomes a spinner.
			if (filedType.equals("numeric")) {
				editText1.setHint(hit + filedLable);
				editText1.setTextSize(SetPx(14));
				editText1.setSingleLine();
				editText1.setLayoutParams(textlayoutParams1);

				editText1
						.setBackgroundResource(R.drawable.change_routing_acc_input);

				try {
					// Prefill comes only from passData; defaultValue is read above but is not used
					// here.
					editText1.setText(paramsJson.has(filedName) ? paramsJson
							.getString(filedName) : "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Signed and decimal digits only, so the box accepts forms such as -12.5 and
				// rejects letters.
				DigitsKeyListener dkl = new DigitsKeyListener(true, true);
				editText1.setKeyListener(dkl);

				tblayout.addView(editText1);
				tempField.setObj(editText1);
				theForm.getFields().add(tempField);

			} else if (filedType.equals("choice")
					|| attrCode.equals("selectOneListbox")
					|| (attrCode.equals("selectManyListbox"))) {

				Spinner spinner = new Spinner(context);

				// Options are the selectData values separated by '|'. "A|B|C" gives three items,
				// trailing empty pieces are dropped by split, and an empty string gives one blank
				// option.
				String[] opts = checkedData.split("\\|");
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						context, android.R.layout.simple_spinner_item, opts);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setLayoutParams(textlayoutParams1);

				tblayout.addView(spinner);

				tempField.setObj(spinner);
				theForm.getFields().add(tempField);

			} else if (filedType.equals("singlebox")
					|| attrCode.equals("selectOneListbox")
					|| attrCode.equals("selectOneMenu")
					|| attrCode.equals("selectOneRadio")) {

				RadioButton radioBut = new RadioButton(context);
				radioBut.setText(filedLable);
				// The single button is checked from the start, so the group never reports an empty
				// choice for this field.
				radioBut.setChecked(true); // 默认选定第一个
				radioBut.setId(id);
				radioBut.setTextSize(SetPx(14));

				radioBut.setButtonDrawable(R.drawable.report_radio_btn);
				radioBut.setTextColor(getResources().getColor(R.color.black));
				radioGroup.addView(radioBut);

				tblayout.addView(radioGroup);

				// The button id is stored as text so the field can be matched to its button inside
				// a group that sub-fields may also join.
				tempField.setSingleBoxId(id + "");
				tempField.setObj(radioGroup);
				theForm.getFields().add(tempField);

			} else if (filedType.equals("checkbox")
					|| attrCode.equals("selectManyCheckbox")
					|| attrCode.equals("selectBooleanCheckbox")) {

				CheckBox mcheckBox = new CheckBox(context);
				mcheckBox.setText(filedLable);
				mcheckBox.setTextSize(SetPx(14));
				mcheckBox.setButtonDrawable(R.drawable.login_checkbox);
				mcheckBox.setTextColor(getResources().getColor(R.color.black));
				tblayout.addView(mcheckBox);
				tempField.setObj(mcheckBox);
				theForm.getFields().add(tempField);
			} else {
				editText1.setHint(hit + filedLable);
				editText1.setTextSize(SetPx(14));
				editText1.setSingleLine();
				editText1.setLayoutParams(textlayoutParams1);

				editText1
						.setBackgroundResource(R.drawable.change_routing_acc_input);
				try {
					editText1.setText(paramsJson.has(filedName) ? paramsJson
							.getString(filedName) : "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tblayout.addView(editText1);
				tempField.setObj(editText1);
				theForm.getFields().add(tempField);
			}
			// Drawable for the picker button, chosen by type: calendar for datetime, launcher icon
			// for scan, node icon for tree.
			int btnInt = 0;

			if (filedType.equals("datetime") || filedType.equals("scan")
					|| filedType.equals("tree")) {

				if (filedType.equals("datetime")) {
					btnInt = R.drawable.calendar_sel_hdpi;
				} else if (filedType.equals("scan")) {
					btnInt = R.drawable.launcher_icon;
				} else {
					btnInt = R.drawable.node_add_hdpi;
				}

				RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(
						SetDip(40), SetDip(butHight));
				mmDateBtnParams.addRule(RelativeLayout.ALIGN_TOP);
				Button mDateBtn = new Button(context);
				mDateBtn.setBackgroundResource(btnInt);
				mDateBtn.setLayoutParams(mmDateBtnParams);
				mDateBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the final editText1 of this iteration, so each button fills the box
						// of its own row.
						onCreateDialog(filedType, editText1);
					}

				});
				tblayout.addView(mDateBtn);

			}
			id++;

			// doubleList is scanned in full for every row, and all entries with the same indexId
			// are attached to this row in list order. indexId must be present and numeric in both
			// maps, or toString/parseInt throws.
			for (LinkedHashMap hasSubMap : doubleList) {
				if (Integer.parseInt(searchMap.get("indexId").toString()) == Integer
						.parseInt(hasSubMap.get("indexId").toString())) {

					String subfiledLable = StringUtil.strObj(hasSubMap
							.get("filedLable"));
					String subfiledName = StringUtil.strObj(hasSubMap
							.get("filedName"));
					String subfiledType = StringUtil.strObj(hasSubMap
							.get("filedType"));
					boolean subrequired = StringUtil.strObj(hasSubMap.get("isRequired")).equals(
							"Y");
					String subisPassValue = StringUtil.strObj(hasSubMap
							.get("isPassValue"));
					String subisDisplay = StringUtil.strObj(hasSubMap
							.get("isDisplay"));
					String subcheckedData = StringUtil.strObj(hasSubMap
							.get("selectData"));
					String subattrCode = StringUtil.strObj(hasSubMap
							.get("attrCode"));
					String showLables = StringUtil.strObj(searchMap
							.get("showLable"));
					String positions = StringUtil.strObj(searchMap
							.get("position"));
					String defaultValues = StringUtil.strObj(searchMap
							.get("defaultValue"));
					String displayTypes = StringUtil.strObj(searchMap
							.get("displayType"));
					String actionCodes = StringUtil.strObj(searchMap
							.get("actionCode"));

					String subhit = "请输入";

					// Sub-field width always derives from butWidth, the per-input share, because a
					// sub-field always shares the row.
					RelativeLayout.LayoutParams subtextlayoutParams = new RelativeLayout.LayoutParams(
							SetWidthDip(butWidth), SetDip(butHight));
					if (flagId == 1) {
						subtextlayoutParams = new RelativeLayout.LayoutParams(
								SetPx(butWidth - dip2px(30)), SetDip(butHight));
						if (filedType.equals("datetime")
								|| filedType.equals("scan")
								|| filedType.equals("tree")) {
							subtextlayoutParams = new RelativeLayout.LayoutParams(
									SetPx(butWidth - dip2px(69)),
									SetDip(butHight));
						}
					} else {
						if (subfiledType.equals("datetime")
								|| subfiledType.equals("scan")
								|| subfiledType.equals("tree")) {

							subtextlayoutParams = new RelativeLayout.LayoutParams(
									SetWidthDip(butWidth - 40),
									SetDip(butHight));
							subhit = "请选择";
						}
					}
					// A sub-field turns the row horizontal so its inputs sit beside the main
					// input.
					tblayout.setOrientation(LinearLayout.HORIZONTAL);// 水平
					XmlGuiFormField tempsubField = new XmlGuiFormField();
					tempsubField.setName(subfiledName);
					tempsubField.setLabel(subfiledLable);
					tempsubField.setPass(subisPassValue);
					tempsubField.setRequired(subrequired);
					tempsubField.setType(subfiledType);
					tempsubField.setDisplay(subisDisplay);

					if (flagId == 1) {
						if (!subfiledType.equals("singlebox")
								&& !subfiledType.equals("checkbox")) {
							// Sub-field captions are narrower (32 dp, up to 3 lines) than main
							// captions, leaving room in a shared row.
							TextView label = new TextView(context);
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

					final EditText editText2 = new EditText(context);

					if (subfiledType.equals("numeric")) {

						editText2.setHint(subhit + subfiledLable);
						editText2.setTextSize(SetPx(14));
						editText2.setSingleLine();
						editText2.setLayoutParams(subtextlayoutParams);
						editText2
								.setBackgroundResource(R.drawable.change_routing_acc_input);

						try {
							editText2.setText(paramsJson.has(subfiledName) ? paramsJson
									.getString(subfiledName) : "");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						DigitsKeyListener dkl = new DigitsKeyListener(true,
								true);
						editText2.setKeyListener(dkl);

						tblayout.addView(editText2);
						tempsubField.setObj(editText2);
						theForm.getFields().add(tempsubField);

					} else if (subfiledType.equals("choice")
							|| subattrCode.equals("selectOneListbox")
							|| (subattrCode.equals("selectManyListbox"))) {

						Spinner spinner = new Spinner(context);
						String[] opts = subcheckedData.split("\\|");
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								context,
								android.R.layout.simple_spinner_item, opts);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner.setAdapter(adapter);
						spinner.setLayoutParams(subtextlayoutParams);

						tblayout.addView(spinner);

						tempsubField.setObj(spinner);
						theForm.getFields().add(tempsubField);

					}

					else if (subfiledType.equals("singlebox")
							|| subattrCode.equals("selectOneListbox")
							|| subattrCode.equals("selectOneMenu")
							|| subattrCode.equals("selectOneRadio")) {

						// The button is not checked by default and joins this row's radioGroup, so
						// it is mutually exclusive with the main field's button.
						RadioButton radioBut = new RadioButton(context);
						radioBut.setText(subfiledLable);
						radioBut.setId(id);
						radioBut.setTextSize(SetPx(14));
						radioBut.setLayoutParams(textlayoutParams1);
						radioBut.setButtonDrawable(R.drawable.report_radio_btn);
						radioBut.setTextColor(getResources().getColor(R.color.black));
						radioGroup.addView(radioBut);
						// The group is attached only once, whether the main field or an earlier
						// sub-field already added it.
						if (radioGroup.getParent() == null)
							tblayout.addView(radioGroup);

						tempsubField.setSingleBoxId(id + "");
						tempsubField.setObj(radioGroup);
						theForm.getFields().add(tempsubField);

					} else if (subfiledType.equals("checkbox")
							|| subattrCode.equals("selectManyCheckbox")
							|| subattrCode.equals("selectBooleanCheckbox")) {

						CheckBox mcheckBox = new CheckBox(context);
						mcheckBox.setText(subfiledLable);
						mcheckBox.setButtonDrawable(R.drawable.login_checkbox);
						mcheckBox.setTextColor(getResources().getColor(R.color.black));
						mcheckBox.setTextSize(SetPx(14));
						mcheckBox.setLayoutParams(textlayoutParams1);
						tblayout.addView(mcheckBox);
						tempsubField.setObj(mcheckBox);
						theForm.getFields().add(tempsubField);

					} else {
						editText2.setHint(subhit + subfiledLable);
						editText2.setTextSize(SetPx(14));
						editText2.setSingleLine();
						editText2.setLayoutParams(subtextlayoutParams);

						editText2
								.setBackgroundResource(R.drawable.change_routing_acc_input);

						try {
							editText2.setText(paramsJson.has(subfiledName) ? paramsJson
									.getString(subfiledName) : "");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						tblayout.addView(editText2);

						tempsubField.setObj(editText2);
						theForm.getFields().add(tempsubField);

					}

					if (subfiledType.equals("datetime")
							|| subfiledType.equals("scan")
							|| subfiledType.equals("tree")) {

						if (subfiledType.equals("datetime")) {

							btnInt = R.drawable.calendar_sel_hdpi;

						} else if (subfiledType.equals("scan")) {
							btnInt = R.drawable.launcher_icon;
						} else {
							btnInt = R.drawable.node_add_hdpi;
						}
						RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(
								SetDip(80), SetDip(butHight));
						mmDateBtnParams.addRule(RelativeLayout.ALIGN_TOP);
						Button mDateBtn = new Button(context);
						mDateBtn.setBackgroundResource(btnInt);
						mDateBtn.setLayoutParams(mmDateBtnParams);
						mDateBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onCreateDialog(subfiledType, editText2);
							}

						});
						tblayout.addView(mDateBtn);

					}

				}
				// Sits outside the indexId test, so ids advance for non-matching entries too.
				id++;
			}

		}
	}

	/**
	 * Opens the picker that matches filedType. A date goes straight into meditText. Scan and tree
	 * start another Activity for a result (request codes 2 and 1). Any other type does nothing.
	 */
	protected void onCreateDialog(final String filedType,
			final EditText meditText) {
		// The current date is the picker's starting value.
		Calendar c = Calendar.getInstance();
		if (filedType.equals("datetime")) {
			new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Only year and month are written, joined by a dash; monthOfYear is
							// zero-based, so January (0) is written as 1.
							meditText.setText(year + "" + "-" + (monthOfYear+1));
						}

					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)).show();

		} else if (filedType.equals("scan")) {
			// Stored before the Activity starts so the scan result arriving in the hosting
			// Activity can be routed to this box through getCurrentEdit.
			setCurrentEdit(meditText);
			Intent intent = new Intent(context, CaptureActivity.class);
			context.startActivityForResult(intent, 2);
		} else if (filedType.equals("tree")) {
			setCurrentEdit(meditText);
			Intent intent = new Intent(context, SearchRunList.class);
			// These extras set up the list screen, and isReturnValues asks it to return a
			// selection rather than just show results.
			intent.putExtra("topage", "page3");
			intent.putExtra("accessType", "hasbg_commonbg");
			intent.putExtra("isReturnValues", true);
			context.startActivityForResult(intent, 1);
		}
	}

	public EditText getCurrentEdit() {
		return currentEdit;
	}

	public void setCurrentEdit(EditText currentEdit) {
		this.currentEdit = currentEdit;
	}

	/**
	 * Restricts txtBox to signed decimal digits, like the numeric fields built in the constructor.
	 */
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
		// Returns the text of the selected spinner entry through its toString.
		return spinner.getSelectedItem().toString();
	}

	/**
	 * 按 px(像素) 单位换算，结果仍为 px(像素)
	 */
	public int SetPx(int d) {
		// Uses COMPLEX_UNIT_PX, for which applyDimension returns the value unchanged, so SetPx(d)
		// equals d; it is used for widths that are already pixel counts.
		Resources resources = context.getResources();
		float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, d,
				resources.getDisplayMetrics());
		int iDip = Math.round(fDip);
		return iDip;
	}

	/**
	 * 根据手机的分辨率从 dp(绝对宽高) 的单位 转成为 px(像素)
	 */
	public int SetDip(int d) {
		Resources resources = context.getResources();
		// Multiplies d by display density and rounds; 47 dp at density 2 gives 94.
		float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d,
				resources.getDisplayMetrics());
		int iDip = Math.round(fDip);
		return iDip;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp，高密度屏幕上再加 30
	 */
	public int SetWidthDip(int d) {
		float scale2 = context.getResources().getDisplayMetrics().density;
		// Divides by density, adds 0.5 and then rounds, so the result ends up a whole unit above
		// plain rounding: 338 px at density 2 gives round(169.5) = 170, then 200 after the padding
		// below.
		int iDip = Math.round(d / scale2 + 0.5f);

		// The 30 unit padding applies only above density 1, so at density 1 the result is d plus
		// one.
		if (scale2 > 1) {
			iDip = 30 + iDip;
		}
		return iDip;
	}

	/**
	 * 根据手机的分辨率从 dp(绝对宽高) 的单位 转成为 px(像素)，低密度屏幕上再减 40
	 */
	public int dip2px(float dpValue) {

		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 30 dp at density 2 gives 60.
		int dip = (int) (dpValue * scale + 0.5f);

		// At density 1 or below the result is reduced by 40, so 30 dp gives -10, which widens
		// inputs sized as allWidth - dip2px(30).
		if (scale <= 1) {
			dip = dip - 40;
		}
		Log.i("tag", dpValue + " dd " + dip);
		return dip;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int px2dip(float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of a density multiply, rounded to nearest for non-negative values: 94 px at
		// density 2 gives 47.
		return (int) (pxValue / scale + 0.5f);
	}

}
