/*
 * Declares the fields of an install-response screen: feedback input, return and save buttons, two
 * handlers and progress state. There are no methods, so nothing is bound or sent.
 */
package com.welvitor.app.ui.workform.revision.sa;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvitor.app.ui.BaseActivity;

/**
 * 实施应答界面
 *
 */
public class SaInstallResponseActivity extends BaseActivity {
	private static final String TAG = "SaInstallResponseActivity";

	private EditText installResponse_dealresult; //!<反馈内容
	private Button installResponse_returnBtn;//返回
	private Button installResponse_saveBtn;//保存
	private Handler mMainHandler;//主Handler
	private Handler mChildHandler;//子handler
	private String respontContent = null;
	/**
	 * Kept as a string, with "0" as the starting value.
	 */
	private String isInDeal = "0";//当前页面是否在处理中
	
	private String staffId = null;//获取员工ID
	private String workOrderId = null;//获取工单ID
	private String areaId = null;//区域ID
	ProgressDialog dialog = null;
	private String type = "";
	
	/**
	 * Declared as null and never assigned here.
	 */
	private View.OnClickListener returnClickListener = null;
	
	private View.OnClickListener saveClickListener = null;
}
