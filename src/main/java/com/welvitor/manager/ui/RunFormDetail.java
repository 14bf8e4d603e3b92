/*
 * Shows a read-only view of the fields in GlobalVariable.listDetialForm, with one action button
 * for each entry of GlobalVariable.listDetialFormBut. onCreate closes the activity when no intent
 * is present. Otherwise GetFormData builds theForm and records the current page and display type,
 * and DisplayForm merges the form values into the first map of GlobalVariable.getDetailParams and
 * lays out the view. Each action button gathers the form's hidden fields into passmap along with
 * the current page and display type. The back key uses "leaf" and "muneId" in paramsMap to close,
 * return to MainLayout or request a menu.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.StringUtils;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.android.XmlGuiFormField;
import com.welvitor.android.XmlGuiTextView;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.util.ListDetailForm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunFormDetail extends ManagerActivity {
	String tag = RunFormDetail.class.getName();

	StringUtils util = new StringUtils();

	Handler progressHandler;
	ProgressDialog progressDialog;
	XmlGuiForm theForm;

	View menuView;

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

	String keyId = "";
	/**
	 * Built once per instance from the system address in DataSource plus a fixed REST path.
	 */
	private String href = DataSource.getInstance().getSysAdress() + "/MOBILE_YYW/rest/mobileService/centerautomob";

	/**
	 * Set by GetFormData and copied into passmap as backDisplayType on each button click.
	 */
	String nowDisplayType;

	private final int TOOLBAR_ITEM_PAGEHOME = 0;
	private final int TOOLBAR_ITEM_BACK = 1;
	private final int TOOLBAR_ITEM_FORWARD = 2;
	private final int TOOLBAR_ITEM_MENU = 3;

	private Map paramsMap = null;
	/**
	 * Replaced with a new hidden-field map on every action-button click.
	 */
	private Map passmap;
	
	/**
	 * After GetFormData this holds the last entry's page, e.g. the third entry's page when three
	 * fields are listed.
	 */
	private String nowpage = null;

	private GridView menuGrid;
	private GridView toolbarGrid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runform_detail);

		Intent taskIntent = getIntent();
		// A missing intent ends the activity before any form is built.
		if (taskIntent == null) {// 不能得到VIEW所需要的 信息
			Log.e(tag, MESSAG1);
			this.finish();
		} else {
			if (GetFormData()) {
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
	}

	/**
	 * 得到表单数据
	 * 
	 * @return
	 */
	private boolean GetFormData() {
		boolean isCorrect = true;
		try {
			theForm = new XmlGuiForm();
			List<ListDetailForm> listdetailform = GlobalVariable.listDetialForm;
			int count = listdetailform.size();
			for (int i = 0; i < count; i++) {
				// Page and display type are overwritten on every pass, so the last entry's values
				// remain.
				nowpage = listdetailform.get(i).nowpage;
				nowDisplayType = listdetailform.get(i).displayType;
				// Submit target and form name come from the first entry on every pass, so all
				// fields share them.
				theForm.setSubmitTo(listdetailform.get(0).topage);
				theForm.setFormName(listdetailform.get(0).formName);
				XmlGuiFormField tempField = new XmlGuiFormField();
				tempField.setName(listdetailform.get(i).name);
				// Fields get their current values here, and unlike the editable form no required
				// flag is set.
				tempField.setValue(listdetailform.get(i).value);
				tempField.setLabel(listdetailform.get(i).label);
				tempField.setType(listdetailform.get(i).type);
				tempField.setPass(listdetailform.get(i).pass);
				tempField.setDisplay(listdetailform.get(i).display);
				theForm.getFields().add(tempField);
			}
			Log.i(tag, theForm.toString());
		} catch (Exception e) {
			Log.e(tag, MESSAG4 + ":" + e.getMessage());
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
			// Form values are merged into the first getDetailParams map, and the result supplies
			// leaf and muneId to onKeyDown.
			paramsMap = theForm.getFormattedResultsToMap((Map) GlobalVariable.getDetailParams.get(0));
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.runform_detail_content_layout);
			ScrollView sv = new ScrollView(this);
			//内容父部局
			RelativeLayout middlelayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams middlelp;
			//表单布局
			LinearLayout ll = new LinearLayout(this);

			sv.addView(middlelayout);
			ll.setOrientation(LinearLayout.VERTICAL);

			// theForm is rendered through XmlGuiTextView rather than an edit box.
			ll.addView(new XmlGuiTextView(this, theForm));
			TableLayout tblayout = new TableLayout(this);
			TableRow row = new TableRow(this);
			final TextView texttag = new TextView(this);
			row.addView(texttag);
			
			// An empty button list leaves only the spacer TextView in the row.
			for (ListDetailForm listdetailformbut : GlobalVariable.listDetialFormBut) {
				Button button = new Button(this);
				button.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn));
				button.setText(listdetailformbut.name);
				final String topage = listdetailformbut.topage;
				final String displayType = listdetailformbut.displayType;
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The current page and display type are added under backpage and
						// backDisplayType next to the hidden fields.
						passmap = theForm.getHiddenFiledToMap();
						passmap.put("backpage", nowpage);
						passmap.put("backDisplayType", nowDisplayType);
						Log.i("tag", "tag-->" + passmap.toString());
					}
				});
				row.addView(button);
			}
			ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams( 
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tblayout.addView(row, rowParams);
			// The right padding here is 20 pixels.
			tblayout.setPadding(50, 10, 20, 10);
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
			centerParams.setMargins(0, 30, 2, 50); 
			relativeLayout.addView(sv);

		} catch (Exception ex) {
			Log.e(tag, MESSAG10);
		}

	}

	/**
	 * 
	 * 监听返回按钮：无leaf时关闭页面，leaf为1时回到主界面，否则重新请求菜单。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// paramsMap stays null if building the form results threw in DisplayForm; the page is then
		// simply closed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("tag", "paramsMap--> " + paramsMap);
			// With no leaf value the page just closes.
			if(paramsMap == null || paramsMap.get("leaf") == null){
				finish();
			}else{
				// The comparison is with the String "1"; any other leaf value triggers a menu
				// request carrying muneId and leaf.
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
