/*
 * Lets the user rebind a barcode to an access number in two requests to the same endpoint, sending
 * the barcode (typed or scanned) together with the access number and a product type from the
 * spinner. The confirm button first sends a lookup (ServiceCode "1"). parseResult shows the
 * barcode currently bound, and only "继续" there sends the bind request (ServiceCode "2").
 * parseResult1 handles the bind reply: success finishes with result code 2, and failure code 20
 * offers a forced rebind. One progress dialog, mPgDialog, is shared by both requests and is shown
 * by loading(true) and hidden by loading(false) or by the callbacks.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.base.zxing.activity.CaptureActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderSnCodeBindActivity extends BaseActivity {
	/**
	 * Shown in the action bar by onCreate.
	 */
	private static final String mTitleName = "条码重绑定";
	private String TAG = WorkOrderSnCodeBindActivity.class.getSimpleName();
	// 智能扫描按钮
	private ImageView img_btn;

	private Button btn_cancel;
	private Button btn_confirm;
	private EditText accNbr_et;
	private Spinner prodType;
	// 条码
	private EditText sn_et;
	// 进度dialog
	private Dialog mPgDialog;
	// 当前登陆人
	private String staffId;
	// 当前人关联组织
	private Session session;
	// 条码绑定接口URL
    private static final String orderURL = "http://203.0.113.10:80/ZPHONE/api/client/xj/kt/sncodeBind/page";

	/**
	 * Set in onCreate and read by createPgDialog for the loading text.
	 */
	private Resources res;
	
	/**
	 * Receives the lookup reply and routes it to parseResult. It is also the request aborted when
	 * the progress dialog is cancelled.
	 */
	private JsonAjaxCallback<JSONObject> workOrderCallback;
	/**
	 * Receives the bind reply and routes it to parseResult1.
	 */
	private JsonAjaxCallback<JSONObject> workOrderCallback1;

	/**
	 * 当创建activity时 第一次调用这个方法： 初始化数据 让用来显示
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_scan_binding);
		showSupportActionBar(mTitleName, true, false);
		res = getResources();

		session = mAppContext.getSession();

		sn_et = (EditText) findViewById(R.id.builder_et);
		img_btn = (ImageView) findViewById(R.id.img_btn);
		accNbr_et = (EditText) findViewById(R.id.accNbr_et);
		prodType = (Spinner) findViewById(R.id.prodType);
		// 添加智能扫描按钮监听事件
		img_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(WorkOrderSnCodeBindActivity.this,
						CaptureActivity.class);
				// onActivityResult passes request code 1002 to handleBarcodeScannerResponse, which
				// puts the scanned text into sn_et.
				startActivityForResult(intent, 1002);
			}

		});

		btn_confirm = (Button) findViewById(R.id.confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step one is only the lookup: "1" selects lookup mode, and the "2" is ignored in
				// that branch. Binding starts only after the user confirms in parseResult.
				loadRemoteData("1","2"); // 加载远程数据

			}
		});
		btn_cancel = (Button) findViewById(R.id.cancel);

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 1 means nothing was bound. WorkOrderSnCodeQueryActivity only reacts
				// to 2.
				WorkOrderSnCodeBindActivity.this.setResult(1);// 返回给上层activity的结果码
				WorkOrderSnCodeBindActivity.this.finish();

			}
		});

		// Built at the end of onCreate, before any click can reach loadRemoteData, so the ajax
		// calls always get non-null callbacks.
		initAjaxCallback();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other request code goes only to the superclass.
		if (requestCode == 1002) {
			handleBarcodeScannerResponse(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleBarcodeScannerResponse(int request, int resultCode,
			Intent data) {
		// On RESULT_OK the text is read from the "result" extra. Any other result clears the
		// field, so an earlier barcode is not left in it.
		if (Activity.RESULT_OK == resultCode) {
			String result = data.getExtras().getString("result");
			sn_et.setText(result);
		} else {
			sn_et.setText("");
		}
	}

	/**
	 * ServiceCode为"1"时查询接入号原来绑定的条码，否则提交条码绑定
	 */
	private void loadRemoteData(String ServiceCode,String isForcedBind) {
		// With a blank barcode nothing happens: no dialog is shown and no request is sent.
		if (!StringUtils.isBlank(sn_et.getText())) {
			Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
			// Lengths below 8 are rejected with a dialog. A 7-character code stops here and an
			// 8-character code goes on.
			if (sn_et.getText().toString().length()<8) {
				new DialogFactory().create(this, "提示", "条码必须大于8位", "确定").show();
			} else {
				// Shown before the params are built. Every early exit below has to call
				// loading(false) again.
				loading(true);
				JSONObject json = new JSONObject();
				Map<String, Object> params = null;
				try {
					JSONObject KeyWord = new JSONObject();
					// The lookup sends the access number under "accnbr" with an empty serialno,
					// the fixed operation "0" and type "4", and the area id as local_net_id.
					if (ServiceCode.equals("1")) {
						KeyWord.put("ServiceCode", ServiceCode);
						KeyWord.put("accnbr", accNbr_et.getText().toString());
						KeyWord.put("serialno", "");
						KeyWord.put("local_net_id", session.getCurrentJob().getAreaId());
						KeyWord.put("operation", "0");
						KeyWord.put("type", "4");
						// KeyWord is nested as a JSON string, not as an object, inside the outer
						// json given to ParamHelper.buildJSONParam.
						json.put("KeyWord", KeyWord.toString());
						params = ParamHelper.buildJSONParam(orderURL, json);
					} else {
						KeyWord.put("accNbr", accNbr_et.getText().toString());
						KeyWord.put("ServiceCode", ServiceCode);
						String strProdType ;
						// Maps the spinner's selected item id to a product code: 0 gives "100001",
						// 1 gives "100002", and any other id gives "100004".
						if(prodType.getSelectedItemId()==0){
							strProdType = "100001";
						}else if(prodType.getSelectedItemId()==1){
							strProdType = "100002";
						}else{
							strProdType = "100004";
						}
						// "2" for a normal bind, or "1" when the user chose the forced bind after
						// a code-20 failure in parseResult1.
						KeyWord.put("isForcedBind",isForcedBind);
						KeyWord.put("prodType", strProdType);
						KeyWord.put("txm", sn_et.getText().toString());
						KeyWord.put("staffId", session.getStaffInfo().getStaffId());
						KeyWord.put("userName", session.getStaffInfo().getUsername());
						KeyWord.put("OrgName", session.getCurrentJob().getOrgName());
						// Area ids below 100 stop the bind before any request: the progress dialog
						// is hidden and a notice is shown. The lookup branch has no such check.
						if(session.getCurrentJob().getAreaId()<100){
							loading(false);
							new DialogFactory().create(this, "提示", "工号不属于陕西本地网范围,请联系管理员", "确定").show();
							return;
						}
						KeyWord.put("araId", session.getCurrentJob().getAreaId());
						json.put("KeyWord", KeyWord.toString());
						params = ParamHelper.buildJSONParam(orderURL, json);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					loading(false);
				}
				Log.e(TAG, "请求参数json:" + json.toString());
				// ServiceCode decides which callback receives the reply, and so which parse method
				// handles it.
				if (ServiceCode.equals("1")) {
					aQuery.ajax(orderURL, params, JSONObject.class,
							workOrderCallback);
				} else {
					aQuery.ajax(orderURL, params, JSONObject.class,
							workOrderCallback1);
				}
			}
		}
	}

	// loading加载进度条
	private void loading(boolean flag) {

		// The dialog is built on first use and then reused for every later request.
		if (flag) {
			if (mPgDialog == null) {

				mPgDialog = createPgDialog();
			}
			mPgDialog.show();
		} else {

			// Depends on loading(true) having run first, because mPgDialog stays null until then.
			mPgDialog.dismiss();
		}

	}

	private Dialog createPgDialog() {

		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		// Cancelling the dialog, for example with the back key, aborts the request running on
		// workOrderCallback and closes the dialog.
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			/**
			 * 当dialog取消时，取消ajax访问。
			 */
			public void onCancel(DialogInterface dialog) {
				workOrderCallback.abort();
				dialog.dismiss();

			}
		});
		return mPgDialog;
	}

	/**
	 * 初始化异步请求Callback对象
	 */
	private void initAjaxCallback() {

		workOrderCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Dismisses the dialog before parsing. parseResult also calls loading(false) at
				// its end, and dismissing a dialog that is already hidden has no further effect.
				if (mPgDialog.isShowing())
					mPgDialog.dismiss();
				parseResult(url, json, status);
			}

		};
		workOrderCallback1 = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing())
					mPgDialog.dismiss();
				parseResult1(url, json, status);
			}

		};
	}

	// 点击按钮打开扫描页面
	public void Okclick(View v) {

		Intent intent = new Intent(WorkOrderSnCodeBindActivity.this,
				CaptureActivity.class);
		startActivityForResult(intent, 1002);
	}

	private void parseResult(String url, JSONObject json, AjaxStatus status) {

		JsonResultParser parser = new JsonResultParser(mAppContext) {
			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				Log.e("返回数据", resultMsg.toString());
				new DialogFactory().create(WorkOrderSnCodeBindActivity.this,
						"提示", resultMsg.toString(), "确定").show();
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				String date = json.getJSONObject("retJson").getString("Data");

				// Keeps only the last "<br/>"-separated segment of Data and replaces its label.
				// For example, "x<br/>条形码:123" splits into ["x", "条形码:123"] and is shown as
				// "该产品原来绑定的条形码是:\n123".
				String snCode = date.split("<br/>")[date.split("<br/>").length-1].replace("条形码:", "该产品原来绑定的条形码是:\n");
				new AlertDialog.Builder(WorkOrderSnCodeBindActivity.this)
						.setTitle("提示")
						.setMessage(snCode)
						.setPositiveButton("继续", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// "继续" sends the real bind with isForcedBind "2". "取消" only closes
								// the dialog, and no bind request is sent.
								loadRemoteData("2","2");

							}

						})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										dialog.dismiss();
									}
								}).create().show();
			}
		};

		// JsonCallbackHandler receives the url, status and parser together. The override adds
		// nothing and only delegates to the default failure handling.
		new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		}.handle(url, json, status, parser);

		// Hides the progress dialog after every outcome, success or failure.
		loading(false);
	}
	private void parseResult1(String url, JSONObject json, AjaxStatus status) {

		JsonResultParser parser = new JsonResultParser(mAppContext) {
			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				Log.e("返回数据", resultMsg.toString());
				// Code 20 is the only failure that offers a retry: confirming sends the bind again
				// with isForcedBind "1". Any other code only shows the server message.
				if (resultCode == 20) {
					new AlertDialog.Builder(WorkOrderSnCodeBindActivity.this)
							.setTitle("该条码被占用，是否强制绑定")
							.setMessage(resultMsg)
							.setPositiveButton("强制绑定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									loadRemoteData("2","1");

								}

							})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {

											dialog.dismiss();
										}
									}).create().show();
				} else {
					new DialogFactory().create(WorkOrderSnCodeBindActivity.this,
							"提示", resultMsg.toString(), "确定").show();
				}
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("返回数据", json.toString());
				// WorkOrderSnCodeQueryActivity checks for result code 2 and then shows its success
				// dialog.
				WorkOrderSnCodeBindActivity.this.setResult(2);// 重绑定成功结果码
				WorkOrderSnCodeBindActivity.this.finish();
			}
		};

		new JsonCallbackHandler(this) {
			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		}.handle(url, json, status, parser);

		loading(false);
	}
}
