/*
 * A screen that collects a reason and comment for a work order and submits them to the server.
 * onCreate reads the order identifiers from the intent extras and wires the buttons, then
 * queryReson fetches the list of reasons. parseQueryResonResult fills the reason spinner and sets
 * ReasonId, which the spinner listener keeps in step with the user's choice. Confirming runs
 * doSubmit, which posts the identifiers, comment and ReasonId. On success parseSubmitResult
 * returns a REFRESH result and closes the screen. Each request shows mPgDialog before it is sent,
 * and the request's callback dismisses it.
 */
package com.welvitor.app.ui.workform.revision.publiccontrol;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reason list must load before a submit carries a reason code, because ReasonId is set only
 * from that response or the spinner.
 */
public class SolutionActivity extends BaseActivity {

	/**
	 * Shown as the action bar title by showSupportActionBar in onCreate.
	 */
	private final static String mTitleName = "解挂";
	private final static String TAG = SolutionActivity.class.getSimpleName();

	private int LOAD_RECOVER_REASON = 1;
	private Button mConfirmBtn;
	private Button mCancelBtn;

	private Spinner mMaintainStaff;
	private EditText mMaintainStaffTel;
	private Button mChooseCooperatorBtn;
	private EditText mCooperator;
	private Long cooperatorStaffId;
	private Long orgId;

	/**
	 * Filled by parseWorkOrderViewDataResult; each map holds STAFF_ID, STAFF_NAME and STAFF_TEL
	 * for one staff entry.
	 */
	private List<Map<String, String>> mMaintainStaffList = new ArrayList<Map<String, String>>();

	private ArrayAdapter<String> mMaintainStaffAdapter;
	private Map<String, String> mMaintainStaffMap;
	/**
	 * A new dialog is created for every request, and the callback dismisses whichever dialog this
	 * field holds when the response arrives.
	 */
	private Dialog mPgDialog;
	private String orderId;
	private String workOrderId;
	private String workOrderCode;
	private Resources res;
	private Session session;
	/**
	 * Sent as QueryFlay in the reason query; nothing shown changes it from "0".
	 */
	private String QueryFlay="0";
	private EditText Comments;
	private EditText mRecoverReason;
	private String IsPause;
	private String OrderClass=null;
	
	private String mType;
	private Spinner spinnerReson;
	/**
	 * Null until a non-empty reason list arrives. Android's JSONObject.put drops a key whose value
	 * is null, so a submit sent before then carries no UnpasuReasonId.
	 */
	private String ReasonId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_workorder_solution);
		showSupportActionBar(mTitleName, true,false);
		res = getResources();
		session = mAppContext.getSession();
		// The launching intent must carry extras; a null bundle would make the getString calls
		// below throw.
		Bundle data = getIntent().getExtras();
		workOrderId = data.getString("WorkOrderID");
		workOrderCode = data.getString("WorkOrderCode");

		TextView workOrderText = (TextView) findViewById(R.id.workorder_code_content_tv);
		TextView acceptStaff = (TextView) findViewById(R.id.accept_order_staff_tv);

		orderId = data.getString("OrderID");
		Comments = (EditText) findViewById(R.id.return_order_comment);
		IsPause = data.getString("IsPause");
		OrderClass=data.getString("OrderClass");
		
		// Must be looked up before queryReson runs, because the reason response sets this
		// spinner's adapter.
		spinnerReson=(Spinner)findViewById(R.id.accept_order_staff_spinner);

		acceptStaff.setText(session.getStaffInfo().getStaffName());
		workOrderText.setText(workOrderCode);
		initAjaxCallback();
		initControls();
		queryReson();
	}

	/**
	 * Only the dialog's positive button reaches doSubmit; Cancel finishes the screen without
	 * setting a result.
	 */
	public void initControls() {
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(SolutionActivity.this);
				builder.setMessage(res.getString(R.string.confirm_to_solution_order));
				builder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.dismiss();
								doSubmit();
							}
						});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		mCancelBtn = (Button) findViewById(R.id.cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private AjaxCallback<JSONObject> workOrderViewDataCallback;
	private AjaxCallback<JSONObject> replyOrderCallback;

	/**
	 * Both callbacks dismiss mPgDialog before parsing, so the dialog has to be assigned and shown
	 * before the matching request is sent.
	 */
	private void initAjaxCallback() {
		workOrderViewDataCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				mPgDialog.dismiss();
				parseWorkOrderViewDataResult(url, json, status);
			}
		};
		replyOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				mPgDialog.dismiss();
				parseSubmitResult(url, json, status);
			}
		};
	}

	/**
	 * 处理查询工单视图返回结果
	 */
	private void parseWorkOrderViewDataResult(String url, JSONObject json,
			AjaxStatus status) {
		// The parser is handed to JsonCallbackHandler.handle together with the raw response; this
		// screen's own work is in onSuccess.
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				JSONArray reasonArr = json.optJSONArray("TIME_OUT_REASON_LIST");

				JSONArray maintainStaffArr = json
						.optJSONArray("MAINTAIN_STAFF_LIST");
				// Unlike the optString reads below, getString throws JSONException when the key is
				// missing, and that exception leaves onSuccess, which is declared to throw.
				String recoverStaffId = json.getString("RECOVER_CONFIRM_STAFF");
				
				String recoverTime = json.optString("RECOVER_TIME", "");
				String staffTel = json.optString("CONFIRM_TEL", "");

				mRecoverReason.setVisibility(View.VISIBLE);
				// Each staff object is copied into a map whose keys are renamed to upper case, for
				// example StaffId becomes STAFF_ID.
				for (int i = 0; i < maintainStaffArr.length(); i++)
				{
					JSONObject maintainStaff = maintainStaffArr.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("STAFF_ID", maintainStaff.getString("StaffId"));
					map.put("STAFF_NAME", maintainStaff.getString("StaffName"));
					map.put("STAFF_TEL", maintainStaff.getString("StaffTel"));
					mMaintainStaffList.add(map);
				}

				mMaintainStaffAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mMaintainStaff.setAdapter(mMaintainStaffAdapter);
				mMaintainStaff.setVisibility(View.VISIBLE);
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}

	private void doSubmit()
	{
		// The request body carries the work order and order IDs, the user name, the comment text,
		// the selected reason code and the order class.
		JSONObject json = new JSONObject();
		try {
			json.put("WorkOrderID", workOrderId);
			json.put("UseName", session.getStaffInfo().getUsername().toString());
			json.put("UnpauseComments", Comments.getText());
			json.put("OrderID", orderId);
			json.put("UnpasuReasonId", ReasonId);
			json.put("OrderClass", OrderClass);
			Map<String, Object> params = ParamHelper
					.buildJSONParam(
							"http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/solution" ,
							json);
			// Shown before the ajax call so that replyOrderCallback always finds a dialog to
			// dismiss.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			replyOrderCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					mPgDialog.dismiss();
					parseSubmitResult(url, json, status);
				}
			};
			Log.e(TAG,"请求参数json:"+json.toString());
			 aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/barrier/solution", params, JSONObject.class,
					 replyOrderCallback);
		} catch (JSONException e) {
			AlertUtils.showAlert(SolutionActivity.this,
					R.string.opt_prompt,R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(SolutionActivity.this,
					R.string.opt_prompt,R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Backing out of the dialog calls aQuery.ajaxCancel, so the pending request's callback and its
	 * parsing are skipped.
	 */
	private Dialog createPgDialog(int resId) {
		
		Dialog mPgDialog = new DialogFactory()
		.createProgressDialog(this,res.getString(R.string.loading_and_wait));
		
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	/**
	 * 处理解挂提交返回结果
	 */
	private void parseSubmitResult(String url, JSONObject json,
			AjaxStatus status) {
		// Only a successful result shows the confirmation. Confirming it sets REFRESH before
		// finish so the calling screen can reload.
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						SolutionActivity.this);
				builder.setMessage(res.getString(R.string.opt_success));
				builder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}
	
	/**
	 * 查询解挂原因
	 * */
	
	public void queryReson()
	{
		JSONObject json = new JSONObject();
		try 
		{
			json.put("QueryFlay", QueryFlay);
			json.put("WorkOrderID", workOrderId);
			
			Map<String, Object> params = ParamHelper
			.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/xj/hangup/solution/reason" ,
					json);			
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			queryResonCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					mPgDialog.dismiss();
					parseQueryResonResult(url, json, status);
				}
			};
			Log.e("解挂原因参数", json.toString());
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/hangup/solution/reason", params, JSONObject.class,
					queryResonCallback);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Kept in step with mReplyReasonArr: entry i here holds the code for the name at spinner
	 * position i. Entries are appended and never cleared, so the pairing holds while reasons load
	 * once per screen.
	 */
	private List<Map<String, String>> replyReasonList=new ArrayList<Map<String, String>>();
	

	protected void parseQueryResonResult(String url, JSONObject json,
			AjaxStatus status)
	{
		JsonResultParser parser = new JsonResultParser(this)
		{

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}
	
			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception 
			{
				Log.e("returnJson", json.toString());
		
				
				JSONArray cancelReasonTypeArr = json
				.optJSONArray("CANCEL_REASON_LIST");
				// A non-empty list fills both arrays in the same order. An empty one leads to a
				// single placeholder name with no code behind it.
				if(cancelReasonTypeArr.length()>0)
				{
					mReplyReasonArr = new String[cancelReasonTypeArr.length()];
					for (int i = 0; i < cancelReasonTypeArr.length(); i++)
					{
						JSONObject cancelReason = cancelReasonTypeArr
					.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("RETURN_REASON_CODE",
					cancelReason.getString("ReasonCode"));
						map.put("RETURN_REASON_NAME",
					cancelReason.getString("ReasonName"));
						replyReasonList.add(map);
					
					mReplyReasonArr[i] = cancelReason.getString("ReasonName");
					}
					// Defaults to the first code because the spinner starts at position 0. For
					// example, reasons {A,x} and {B,y} give names ["x","y"] and ReasonId "A";
					// picking position 1 later sets "B".
					ReasonId=replyReasonList.get(0).get("RETURN_REASON_CODE");
				}else
				{
					// With zero reasons ReasonId is left as it was, so a submit would send no
					// reason code.
					mReplyReasonArr = new String[1];
					mReplyReasonArr[0] = "暂无解挂原因";
				}
				
			 reasonTypeAdapter = new ArrayAdapter<String>(SolutionActivity.this,
					 android.R.layout.simple_spinner_item, mReplyReasonArr);
			 reasonTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 spinnerReson.setAdapter(reasonTypeAdapter);
			 // Keeps ReasonId equal to the code of the chosen position; nothing is changed when
			 // the selection is cleared.
			 spinnerReson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// the placeholder entry has no reason code behind it
						if (arg2 < replyReasonList.size()) {
							// With an empty list the size is 0, so position 0 fails this test and
							// ReasonId keeps its previous value.
							ReasonId = replyReasonList.get(arg2).get("RETURN_REASON_CODE").toString();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

			}				
				
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}
	/**
	 * Display names for the reason spinner, index-aligned with replyReasonList.
	 */
	protected String[] mReplyReasonArr;
	private ArrayAdapter<String> reasonTypeAdapter;
	/**
	 * Recreated on every queryReson call before the request is sent.
	 */
	private AjaxCallback<JSONObject> queryResonCallback;
}
