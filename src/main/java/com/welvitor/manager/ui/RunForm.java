/*
 * Builds an editable form from the field descriptions in GlobalVariable.listDetialToForm, shows it
 * with submit and back buttons, and sends the entered values on a worker thread. onCreate calls
 * GetFormData to fill theForm, and only if that succeeds calls DisplayForm. DisplayForm also takes
 * the first map of GlobalVariable.getParams into paramsMap and adds fixed keys to it. The submit
 * button runs CheckForm, then either shows the formatted results when the submit target is
 * "loopback" or calls SubmitForm. SubmitForm hands theForm, a Handler and the merged map to a
 * TransmitFormData thread. The back key reads "leaf" and "muneId" from paramsMap to choose between
 * closing, returning to MainLayout and requesting a menu.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.TransmitFormData;
import com.welvitor.android.TreeView;
import com.welvitor.android.XmlGuiEditBox;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.android.XmlGuiFormField;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.util.ListDetailToForm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunForm extends ManagerActivity {
	String tag = RunForm.class.getName();
	private GridView gridmune;
	private GridView toolbarGrid;// 工具栏
	
	/**
	 * Created in SubmitForm on the UI thread, so messages that the TransmitFormData worker posts
	 * to it are handled on the UI thread.
	 */
	Handler progressHandler;
	ProgressDialog progressDialog;
	/**
	 * Filled by GetFormData and read afterwards by DisplayForm, CheckForm and SubmitForm.
	 */
	XmlGuiForm theForm;
	/**
	 * Chinese texts for the dialog title and messages: MESSAG2 reports a form parse error, MESSAG8
	 * asks for the starred fields, MESSAG9 a failed submit and MESSAG10 a failed display.
	 */
	private final String MESSAGTITLE = "提示";
	private final String MESSAG1 = "没有传入需要的数据链接";
	private final String MESSAG2 = "解析表单出错";
	private final String MESSAG3 = "没有需要解析的数据";
	private final String MESSAG4 = "解析过程出错";
	private final String MESSAG5 = "开始解析表单";
	private final String MESSAG6 = "没有需要解析的数据";
	private final String MESSAG7 = "解析过程出错";
	private final String MESSAG8 = "为*的字段需要填写数据";
	private final String MESSAG9 = "提交表单失败";
	private final String MESSAG10 = "表单显示失败";
	/**
	 * Layout sizes used for the button row and picker rows.
	 */
	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = LinearLayout.LayoutParams.FILL_PARENT;

	/**
	 * Refers only to the most recent box built by XmlZtePickButton; onActivityResult writes the
	 * picked value into it.
	 */
	EditText txtBox;

	/**
	 * Stays null until DisplayForm assigns it, and SubmitForm replaces it with the merged result
	 * map; onKeyDown treats null as "just close".
	 */
	private Map paramsMap = null;
	private Map getmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runform_detail);
		
		
		// If building the form fails, only an alert with MESSAG2 is shown and the activity stays
		// open with an empty content area.
		if (GetFormData()){
			DisplayForm();
		} else {
			Log.e(tag, MESSAG2);
			AlertDialog.Builder bd = new AlertDialog.Builder(this);
			AlertDialog ad = bd.create();
			ad.setTitle(MESSAGTITLE);
			ad.setMessage(MESSAG2);
			ad.show();
			
		}

	}

	/**
	 * 得到表单数据
	 * 
	 * @return
	 */
	private boolean GetFormData() {
		boolean isCorrect = true;
		try {
			Log.i(tag, MESSAG5);
			theForm = new XmlGuiForm();
			// An empty list gives a form with no fields and a true result; a null list throws, and
			// the catch turns that into false.
			List<ListDetailToForm> listdetailtoform=GlobalVariable.listDetialToForm;
			int count = listdetailtoform.size();
			for (int i = 0; i < count; i++) {
				// Submit target and form name come from the first entry on every pass, so all
				// fields share them.
				theForm.setSubmitTo(listdetailtoform.get(0).nowpage);
				theForm.setFormName(listdetailtoform.get(0).formName);
				XmlGuiFormField tempField = new XmlGuiFormField();
				tempField.setName(listdetailtoform.get(i).name);
				tempField.setLabel(listdetailtoform.get(i).label);
				tempField.setType(listdetailtoform.get(i).type);
				// Only an exact "Y" makes a field required, so "y" or "N" give false; a null value
				// throws, and then the whole method returns false.
				if (listdetailtoform.get(i).required.equals("Y")){
					tempField.setRequired(true);
				}else{
					tempField.setRequired(false);
				}
				tempField.setOptions(listdetailtoform.get(i).options);
				tempField.setPass(listdetailtoform.get(i).pass);
				tempField.setDisplay(listdetailtoform.get(i).display);
				theForm.getFields().add(tempField);		
			}

			Log.i(tag, theForm.toString());
		} catch (Exception e) {
			Log.e(tag, MESSAG2 + ":" + e.getMessage());
			e.printStackTrace();
			isCorrect = false;
		}
		return isCorrect;
	}

	/**
	 * 显示表单
	 */
	private void DisplayForm() {
		try {
			// The map is taken from the shared list by reference, so the put calls below change
			// the entry stored in GlobalVariable.getParams itself.
			paramsMap = (Map) GlobalVariable.getParams.get(0);
			paramsMap.put("OBD_CODE", "DT-POS-003777");
			paramsMap.put("ACCESS_NUM", "5550123");
			// The device phone number is added next to the two fixed entries before the form is
			// shown.
			paramsMap.put("TEL_NUM", DataSource.getInstance().getPhoneNumber());
			Log.i("tag", "paramsMap" + GlobalVariable.getParams.get(0).toString());
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.runform_detail_content_layout);
			ScrollView sv = new ScrollView(this);
			//内容父部局
			RelativeLayout middlelayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams middlelp;
			//表单布局
			LinearLayout ll = new LinearLayout(this);

			// Nesting is ScrollView, then RelativeLayout, then a vertical LinearLayout holding the
			// edit box and, below it, the button row.
			sv.addView(middlelayout);
			ll.setOrientation(LinearLayout.VERTICAL);
			
			ll.addView(new XmlGuiEditBox(this, theForm, null));
			final Button btn = new Button(this);
			final Button backbtn = new Button(this);
			btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn));
			backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn));
			btn.setText("提交");
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (CheckForm()) {
						// With a "loopback" target nothing is sent; the formatted results only
						// appear in a dialog.
						if (theForm.getSubmitTo().equals("loopback")) {
							String formResults = theForm.getFormattedResults();
							Log.i(tag, "formResults--->  " + formResults);
							AlertDialog.Builder bd = new AlertDialog.Builder(ll.getContext());
							AlertDialog ad = bd.create();
							ad.setTitle("Results");
							ad.setMessage(formResults);
							ad.show();
						} else {
							// SubmitForm returns false only when preparing or starting the worker
							// throws; the result of the transfer comes back through
							// progressHandler instead.
							if (!SubmitForm()) {// 提交不成功
								AlertDialog.Builder bd = new AlertDialog.Builder(
										ll.getContext());
								AlertDialog ad = bd.create();
								ad.setTitle(MESSAGTITLE);
								ad.setMessage(MESSAG9);
								ad.show();
							}
						}
					} else {
						AlertDialog.Builder bd = new AlertDialog.Builder(ll
								.getContext());
						AlertDialog ad = bd.create();
						ad.setTitle(MESSAGTITLE);
						ad.setMessage(MESSAG8);
						ad.show();
					}
				}
			});
			backbtn.setText("返回");
			TableLayout tblayout = new TableLayout(this);
			TableRow row = new TableRow(this);
			// The empty TextView fills the first column, so the submit button sits in column 1 and
			// the back button in column 2.
			final TextView texttag = new TextView(this);
			row.addView(texttag);
			row.addView(btn);
			row.addView(backbtn);
			ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(
					FP, WC);
			tblayout.addView(row, rowParams);
			tblayout.setPadding(50, 10, 50, 10);
			// Column 1 holds the submit button, which is kept at its natural width.
			tblayout.setColumnStretchable(1, false);
			ll.addView(tblayout);

			middlelp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			middlelp.addRule(RelativeLayout.CENTER_HORIZONTAL,
					ViewGroup.LayoutParams.FILL_PARENT);
			middlelayout.addView(ll, middlelp);
			RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Top and bottom margins of 30 and 50 pixels leave room for the layout's own header
			// and footer views.
			centerParams.setMargins(0, 30, 2, 50);
			relativeLayout.addView(sv, centerParams);

		} catch (Exception ex) {
			Log.e(tag, MESSAG10);
		}

	}

	/**
	 * 显示组件
	 * 
	 * @param label
	 * @param value
	 * @return
	 */
	private LinearLayout XmlZtePickButton(final String label, String value) {
		// Builds one row with a grey label, a text box holding value, and a "选择" button that opens
		// TreeView for a result with request code 0.
		TableLayout tblayout = new TableLayout(this);
		// Column 1 is the text box, which may shrink so that a long text does not push the button
		// off the row.
		tblayout.setColumnShrinkable(1, true);
		TableRow tr = new TableRow(this);
		TextView texttag = new TextView(this);
		texttag.setPadding(5, 2, 0, 0);
		texttag.setWidth(60);
		texttag.setTextSize(18);	
		texttag.setTextColor(getResources().getColor(R.color.grey));
		texttag.setText(label);	
		tr.addView(texttag);
		txtBox = new EditText(this);
		txtBox.setText(value);
		txtBox.setWidth(150);
		Button btn = new Button(this);
		btn.setText("选择");
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("submitTo", "");
				intent.setClass(RunForm.this, TreeView.class);
				RunForm.this.startActivityForResult(intent, 0);
			}
		});
		tr.addView(txtBox);
		tr.addView(btn);
		tblayout.addView(tr, new TableLayout.LayoutParams(FP, WC));
		return tblayout;
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intentFromResult) {
		super.onActivityResult(requestCode, resultCode, intentFromResult);
		// Dispatch is on resultCode, not requestCode; only result code 1 is handled and every
		// other code leaves txtBox unchanged.
		switch (resultCode) {
		case 1: {
			Bundle bundle = intentFromResult.getExtras();
			// Bundle.getBoolean returns false when "reply" is missing, so a reply without that key
			// clears the text box.
			Boolean flag = bundle.getBoolean("reply");
			if (flag) {
				txtBox.setText(bundle.getString("333333"));
			} else if (flag == false) {
				txtBox.setText("");
			}
		}
			break;
		default: {
		}
		}
	}

	/**
	 * 检查必填字段是否已填写
	 * 
	 * @return 校验结果
	 */
	private boolean CheckForm() {
		boolean isOk = true;
		try {
			String fieldValue = null;
			// Every field is checked without stopping early; a required field fails when its data
			// is null or only whitespace, e.g. "  " trims to length 0.
			for (int i = 0; i < theForm.fields.size(); i++) {
				// Field data that is not a String throws ClassCastException, which the catch turns
				// into a failed check.
				fieldValue = (String) theForm.fields.elementAt(i).getData();
				Log.i("tag", "fieldValue--> " + fieldValue);
				if (theForm.fields.elementAt(i).isRequired()) {
					if (fieldValue == null) {
						isOk = false;
					} else if (fieldValue.trim().length() == 0) {
						isOk = false;
					}
				}
			}
		} catch (Exception localException) {
			Log.e(tag, MESSAG9 + "::" + localException.getMessage());
			localException.printStackTrace();
			isOk = false;
		}
		
		return isOk;
	}

	/**
	 * 提交表单
	 * 
	 * @return 写入结果
	 */

	private boolean SubmitForm() {
		boolean isOk = true;
		try {
			// Shows an indeterminate progress dialog that cannot be cancelled and stays up until
			// the handler closes it.
			progressDialog = ProgressDialog.show(this, theForm.getFormName(),
					"数据提交", true, false);
			progressHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// what 0 shows the text in msg.obj and dismisses the dialog, 1 cancels it and
					// finishes the activity, 2 only cancels it.
					switch (msg.what) {
					case 0:
						progressDialog.setMessage("" + (String) msg.obj);
						progressDialog.setMax(5);
						progressDialog.dismiss();
						break;
					case 1:
						progressDialog.cancel();
						finish();
						break;
					case 2:
						progressDialog.cancel();
					}
					super.handleMessage(msg);
				}
			};
			 // Form values are merged into the same first getParams map that DisplayForm already
			 // extended with the fixed keys and phone number.
			 paramsMap = theForm.getFormattedResultsToMap((Map)GlobalVariable.getParams.get(0));
			 Log.i("tag", "formparamMap -------------------->> " + paramsMap.toString());
			 paramsMap.put("returnData", "returnData");
			Thread workthread = new Thread(new TransmitFormData(theForm,
					progressHandler, paramsMap));
			workthread.start();
		} catch (Exception localException) {
			Log.e(tag, MESSAG9 + "::" + localException.getMessage());
			localException.printStackTrace();
			Message msg = new Message();
			msg.what = 1;
			// Posting what 1 makes the handler cancel the progress dialog and finish the activity.
			progressHandler.sendMessage(msg);
			isOk = false;
		}
		return isOk;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * 
	 * 监听返回按钮：无leaf时关闭页面，leaf为1时回到主界面，否则重新请求菜单。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed in every branch; all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("tag", "paramsMap--> " + paramsMap);
			if(paramsMap == null || paramsMap.get("leaf") == null){
				finish();
			}else{
				// The comparison is with the String "1", so an Integer 1 stored under "leaf" takes
				// the menu-request branch.
				if(paramsMap.get("leaf").equals("1")){
					this.showProgress();
					Intent intent = new Intent(this,MainLayout.class);
					this.startActivity(intent);
					this.finish();
				}else{
					this.showProgress();
					Map inputmap = new HashMap();
					inputmap.put("muneId", paramsMap.get("muneId"));
					inputmap.put("leaf", paramsMap.get("leaf"));
					// Sends the menu id and leaf value through HttpThread with this activity as
					// listener.
					HttpThread setjobHttpThread = new HttpThread(inputmap);
					setjobHttpThread.setHttpListener(this);
					setjobHttpThread.sendHttpRequest(1, 0L,
							false);
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
