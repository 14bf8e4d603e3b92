/*
 * Lets a user reply to a fault work order. The order identifiers come from the launching intent, a
 * material catalogue is loaded from the server into a spinner, the recover reason is picked in a
 * separate tree activity, and used materials are collected in a list the user can swipe to remove.
 * The flow runs onCreate, then initControls, then initMaterial, whose callback fills materialList,
 * mReplyReasonArr and the spinner. The spinner listener tracks the selected id and unit, the add
 * button appends to mMoreList, and confirm leads to doSubmit. A successful submit returns REFRESH
 * to the caller and finishes.
 */
package com.welvitor.app.ui.workform.revision.bz;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.adapter.base.MaterialItemAdapter;
import com.welvitor.app.bean.base.MyAdapterMatertialItem;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.treelist.RecoverReasonTreeViewActivity;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.ui.workform.revision.eoms.deal.MetaEditText;
import com.welvitor.app.util.AlertUtils;
import com.welvitor.app.util.DateTimeUtils;
import com.welvitor.app.widget.SlideCutListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**BZ回单
 */
public class ReplyOrderFaultBzActivity extends BaseActivity implements SlideCutListView.RemoveListener {
	
	/**
	 * Tag for the Log.e calls that print the material query response and the submit request JSON.
	 */
	private static final String TAG = "ReplyOrderFaultBzActivity";
	private static final String mTitleName = "回单";
	private TextView mWorkorderCode;
	private Button mRecoverReasonBtn;        //恢复原因按钮   
	private EditText mRecoverReason;          //恢复原因
	private EditText mRecoverTime;
	/**
	 * Set only when the reason tree returns RESULT_OK; the confirm button checks the visible
	 * reason text, not this id.
	 */
	private String mRecoverReasonId;
	private EditText correct_address_et;
	private TableLayout material_list_layout;
	private Button add_material_button;
	private EditText mTime;
	private Button btnTime;
	private EditText mRemark;
	private Button mConfirmBtn;
	private Button mCancelBtn;
	private String workOrderId;
	private String orderId;
	private String workOrderCode;
	/**
	 * Read from the intent and passed unchanged to the recover reason tree activity.
	 */
	private String faultKind;                 //故障类型
	private Resources res;
	/**
	 * Shared by the material query and the submit; each request replaces it, and each callback
	 * dismisses whatever dialog the field holds at that moment.
	 */
	private Dialog mPgDialog;
	private AjaxCallback<JSONObject> replyOrderCallback;
	private Session session;
	private SlideCutListView materialView;              //材料添加listview
	/**
	 * Wraps mMoreList directly, so every change to that list is followed by notifyDataSetChanged
	 * and a height recalculation.
	 */
	MaterialItemAdapter mAdapter;
	private static final String STAFF_TYPE="STA";   //员工类型
	private static final String ORG_TYPE="ORG";   //部门类型
	private static final String JOB_TYPE="JOB";   //岗位类型
	public static final int OPEN_CALL_PHONE_REQUEST_CONTACT = 236;
	//加载恢复原因请求
	private int LOAD_RECOVER_REASON=1;
	private int LOAD_DESC_REASON=2;
	private String mType; 
	private String mTimeOutReasonId;
	private String mTimeOutReasonName;
	/**
	 * Materials picked for this reply; each item's count is "quantity unit", and doSubmit keeps
	 * only the text before the first space.
	 */
	private List<MyAdapterMatertialItem> mMoreList=new ArrayList<MyAdapterMatertialItem>();
	/** 选择材料请求对应的请求码 */
	public static final int SELECT_MATERIAL = 106;
	/**
	 * Its labels come from mReplyReasonArr and its positions match materialList.
	 */
	private Spinner list_type_spinner; // 列表选择框
	private ArrayAdapter<String> ListTypeAdapter;
	/**
	 * Parallel to mReplyReasonArr: spinner position i maps to entry i, which holds MaterialId,
	 * MaterialName and Unit.
	 */
	private List<Map<String, String>>  materialList = new ArrayList<Map<String, String>>();
	private EditText number_et; // 数量
	private TextView number_tv; // 单位
	/**
	 * Spinner labels; with an empty catalogue it holds one placeholder that has no matching
	 * materialList entry.
	 */
	protected String[] mReplyReasonArr;
	private JsonAjaxCallback<JSONObject> listCallback;
	private MetaEditText cur_material_edit = null;
	private Map<Button, LinearLayout> delMaterialMap = new HashMap<Button, LinearLayout>();
	/**
	 * Id of the currently selected material; null until the query returns at least one material,
	 * and doAddSubmit refuses to add while it is null.
	 */
	private String list_type_et_id;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// This activity's layout supplies every view that initControls looks up.
		setContentView(R.layout.xj_workorder_fault_reply);
		showSupportActionBar(mTitleName, true, false);
		res = getResources();
		session = mAppContext.getSession();
		//获取数据值
		Bundle data=this.getIntent().getExtras();
		// Extras are read before initControls because it writes workOrderCode into the view.
		workOrderId=data.getString("WorkOrderID");
		orderId=data.getString("OrderID");
		workOrderCode=data.getString("WorkOrderCode");
		faultKind=this.getIntent().getStringExtra("FaultKind");
		initControls();
		// Runs last because its callback writes to number_tv and list_type_spinner, which
		// initControls looks up.
		initMaterial();
				
	}
	
	
	private void initMaterial() {
		// Empty body: the material query sends no filter.
		JSONObject json=new JSONObject();

		try {
			// Shown before the request; cancelling it aborts the request through createPgDialog's
			// listener.
			mPgDialog=createPgDialog(R.string.loading_and_wait);
			mPgDialog.show();
			// 1. 服务地址
			String submitUri = "http://203.0.113.10:80/ZPHONE/api/client/xj/zy/material/query";
			Map<String,Object> params=ParamHelper.buildJSONParam(submitUri, json);
							
			listCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					// Fills materialList, the spinner labels and the initial selection.
					parseListTypeResult(url, json, status);
				}
				
			};
			
			// Asynchronous: the spinner stays empty and list_type_et_id stays null until the
			// callback runs.
			aQuery.ajax(submitUri,params,JSONObject.class,listCallback);
		} catch (Exception ex) {
			// Covers only dialog and request setup; the response status is handled in the
			// callback.
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}

	}
	private void initControls() {
		mWorkorderCode=(TextView) findViewById(R.id.workorder_code_tv);
		mWorkorderCode.setText(workOrderCode);
		mWorkorderCode.setEnabled(false);
		mRecoverReasonBtn=(Button) findViewById(R.id.recover_reason_btn);
		mRecoverReason=(EditText) findViewById(R.id.recover_reason_et);        //恢复原因   
		mRecoverTime=(EditText) findViewById(R.id.recover_time_et);
		// Recover time is fixed when the form opens and cannot be edited; it is sent as
		// recoverTime.
		mRecoverTime.setText(DateTimeUtils.now());
		mRecoverTime.setEnabled(false);
		correct_address_et = (EditText) findViewById(R.id.correct_address_et); //矫正地址
		mRecoverReasonBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ReplyOrderFaultBzActivity.this,RecoverReasonTreeViewActivity.class);
				intent.putExtra("FaultKind", faultKind);
				// Result is handled in onActivityResult under LOAD_RECOVER_REASON.
				startActivityForResult(intent, LOAD_RECOVER_REASON);
			}
		});
		add_material_button=(Button)findViewById(R.id.add_material_button);//添加材料
		materialView=(SlideCutListView)findViewById(R.id.materialListView);
		mTime=(EditText)findViewById(R.id.mtime_et);
		btnTime=(Button)findViewById(R.id.btnTime);
		// A swipe removal calls back into removeItem on this activity.
		materialView.setRemoveListener(this);
		mAdapter=new MaterialItemAdapter(this, mMoreList);
		materialView.setAdapter(mAdapter);	
		mTime.setText(DateTimeUtils.now());
		// Disabled for typing; btnTime's dialog is given this field.
		mTime.setEnabled(false);
		btnTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the keyboard so it does not cover the time dialog.
				hideIM(v);
				Dialog d = null;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
				String dateTime=sdf.format(new Date());
				DialogFactory df = new DialogFactory();
				// The dialog starts at the current time in yyyy-MM-dd HH:mm:ss format.
				d = df.createTimeSelDialog(ReplyOrderFaultBzActivity.this,mTime, dateTime);	
				d.show();			
			}
		});
		mRemark=(EditText)findViewById(R.id.remark_et);
		mConfirmBtn=(Button) findViewById(R.id.confirm);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the recover reason text is required; materials, remark and address may be
				// empty.
				if(StringUtils.isBlank(mRecoverReason.getText())){
					//恢复原因非空判断
					UIHelper.toastMessage(ReplyOrderFaultBzActivity.this, R.string.reply_order_recoverreason_null);
				}else{
					CustomDialog.Builder builder=new CustomDialog.Builder(ReplyOrderFaultBzActivity.this);
					builder.setMessage(res.getString(R.string.confirm_to_reply_order));
					builder.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {							
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Submits only after the user confirms in the dialog.
							doSubmit();
						}
					});
					
					builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder.create().show();
				}
			}
		});
		mCancelBtn=(Button) findViewById(R.id.cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Finishes without setResult, so the caller gets no refresh signal.
				ReplyOrderFaultBzActivity.this.finish();
			}
		});
		number_et = (EditText) findViewById(R.id.number_et);
		number_tv = (TextView) findViewById(R.id.number_tv); // 单位
		list_type_spinner = (Spinner) findViewById(R.id.material_name);
		add_material_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doAddSubmit();
				}
			});
	}
	
	private void doSubmit(){
		JSONObject json=new JSONObject();
		try {
			json.put("workOrderId", workOrderId);
			json.put("OrderID", orderId);
			json.put("recoverTime", mRecoverTime.getText().toString());
			json.put("recoverReasonId", mRecoverReasonId);
			json.put("remark", mRemark.getText().toString());
			// trackHelpId is the logged-in staff member's id from the session.
			json.put("trackHelpId", session.getStaffInfo().getStaffId());
			// An empty string is sent when the field's text is null.
			json.put("CorrectAddress", null==correct_address_et.getText()?"":	correct_address_et.getText());
			json.put("MaterialTime", mTime.getText());
			// BZ回单需要增加材料
			if (mMoreList != null) {
				StringBuffer materialString = new StringBuffer();
				// Example: items (id 12, "3  m") and (id 7, "1 kg") give
				// <Material><MaterialId>12</MaterialId><Mcount>3</Mcount></Material> followed by
				// the same pattern with 7 and 1.
				for (int i = 0; i < mMoreList.size(); i++) {
					MyAdapterMatertialItem item = mMoreList
							.get(i);
					materialString.append("<Material>");
					materialString.append("<MaterialId>")
							.append(item.getId()).append("</MaterialId>");
					materialString.append("<Mcount>")
							.append(item.getCount().toString().split(" ")[0]).append(
									"</Mcount>");
					materialString.append("</Material>");
				}

				json.put("MaterialList", materialString.toString());
			
			}
			// 1. 服务地址
			String submitUri ="http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/reply";
			
			// 2. 参数组装
			Map<String,Object> params=ParamHelper.buildJSONParam(submitUri, json);
			
			// 3. 提交业务请求(进入提交等待)
			mPgDialog=createPgDialog(R.string.submitting_and_wait);
			// Shown before the request; cancelling it aborts the request through
			// aQuery.ajaxCancel.
			mPgDialog.show();
			// 4. 提交业务请求回调
			replyOrderCallback=new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					// Shows the success dialog, which returns REFRESH and finishes the activity.
					parseSubmitResult(url, json, status);
				}
				
			};
			
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax(submitUri,params,JSONObject.class,replyOrderCallback);
		}catch (JSONException e) {
			// Raised by json.put while building the request body.
			AlertUtils.showAlert(this,R.string.opt_prompt, R.string.json_parser_failed);
			e.printStackTrace();
		}catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Checks a blank quantity first, then a missing material id, and only then appends an item.
	 */
	private void doAddSubmit() {
		//判断数量是否为空
		
		if(StringUtils.isBlank(number_et.getText())){
			new DialogFactory().createAlertDialog(this, "提示", "请输入材料数量!", "确定").show();
		}else if(list_type_et_id==null){
			new DialogFactory().createAlertDialog(this, "提示", "暂无材料可选", "确定").show();
		}else{			
			String materialId=list_type_et_id;			
			// The name comes from the spinner and the id from list_type_et_id; the selection
			// listener keeps the two on the same position.
			String materialName=list_type_spinner.getSelectedItem().toString();		
			// Example: quantity "3" and unit label " m" give "3  m"; splitting on spaces in
			// doSubmit yields "3".
			String unit=number_et.getText().toString().trim()+" "+number_tv.getText();					
			MyAdapterMatertialItem item = new MyAdapterMatertialItem(materialName,unit,materialId,R.drawable.material_ico);	
			mMoreList.add(item);			
		    mAdapter.notifyDataSetChanged();		   			    
		    // Resizes the list to its rows after each change, as removeItem and onActivityResult
		    // also do.
		    setListViewHeightBasedOnChildren(materialView);
			
		}
	}
	
		/**
		 * 创建进度对活框
		 * @return
		 */
		private Dialog createPgDialog(int msgId){
			// Local variable that shadows the field; callers assign the returned dialog to
			// mPgDialog themselves.
			Dialog mPgDialog=null;
			DialogFactory df=new DialogFactory();
			mPgDialog=df.createProgressDialog(this, res.getString(msgId));
			
			//取消按钮
			mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {						
				@Override
				public void onCancel(DialogInterface dialog) {
					// Aborts the pending ajax requests on aQuery, so the callback does not dismiss
					// this dialog.
					aQuery.ajaxCancel();
					dialog.dismiss();			
				}
			});		
			return mPgDialog;
		}
		
		
	 private void parseSubmitResult(String url,JSONObject json,AjaxStatus status){		
			// Only the success path is overridden; other outcomes are left to JsonResultParser and
			// JsonCallbackHandler.
			JsonResultParser parser=new JsonResultParser(this){
				@Override
				protected void onSuccess(JSONObject json) throws Exception {						
					CustomDialog.Builder builder=new CustomDialog.Builder(ReplyOrderFaultBzActivity.this);
					builder.setMessage(res.getString(R.string.opt_success));
					builder.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {							
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//设置值在需要刷新时调
							setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
							dialog.dismiss();
							ReplyOrderFaultBzActivity.this.finish();
						}
					});
					builder.create().show();	
				}													
			};
					
			new JsonCallbackHandler(this).handle(url, json, status, parser);
		}
	 
	 protected void parseListTypeResult(String url, JSONObject json,
				AjaxStatus status) {		 
			JsonResultParser parser = new JsonResultParser(this) {

				@Override
				protected void onSuccess(JSONObject json) throws Exception {
					// RETURN_LIST holds objects with MaterialId, MaterialName and Unit.
					JSONArray cancelReasonTypeArr = json
							.optJSONArray("RETURN_LIST");

					if (cancelReasonTypeArr.length() > 0) {
						Log.e(TAG, json.toString());
						// Cleared so a repeated load replaces entries instead of appending to
						// them.
						materialList.clear();
						mReplyReasonArr = new String[cancelReasonTypeArr
								.length()];
						for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
							JSONObject cancelReason = cancelReasonTypeArr
									.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("MaterialId",
									cancelReason.getString("MaterialId"));
							map.put("MaterialName",
									cancelReason.getString("MaterialName"));
							map.put("Unit", cancelReason.getString("Unit"));

							materialList.add(map);

							mReplyReasonArr[i] = cancelReason
									.getString("MaterialName");
						}
						// Preselects entry 0 because the spinner first shows item 0, so adding
						// works before any selection event.
						list_type_et_id = materialList.get(0).get(
								"MaterialId");
						number_tv.setText(" "
								+ materialList.get(0).get("Unit"));
					} else {
						// Placeholder only; list_type_et_id stays null, so doAddSubmit shows the
						// no-material alert.
						mReplyReasonArr = new String[1];
						mReplyReasonArr[0] = "暂无材料可选";
					}
					ListTypeAdapter = new ArrayAdapter<String>(
							ReplyOrderFaultBzActivity.this,
							android.R.layout.simple_spinner_item, mReplyReasonArr);
					ListTypeAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					list_type_spinner.setAdapter(ListTypeAdapter);

					// The listener is attached after the adapter, so each selection reads a filled
					// materialList.
					list_type_spinner
							.setOnItemSelectedListener(new MaterialSelectedListener());
					list_type_spinner.setVisibility(View.VISIBLE);
				}
			};

			new JsonCallbackHandler(this).handle(url, json, status, parser);
		   }
	   class MaterialSelectedListener implements
			AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// 选择的时候
			// 无材料时仅有占位项，没有对应的材料数据
			if (arg2 >= materialList.size()) {
				return;
			}
			Map<String, String> cancelReasonMap = materialList
					.get(arg2);

			list_type_et_id = cancelReasonMap
					.get("MaterialId");
			// The unit label keeps a leading space; doAddSubmit joins it after the quantity.
			number_tv.setText(" " + cancelReasonMap.get("Unit"));
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Dispatches on the request code: reason tree results or directly returned materials.
			if(requestCode==LOAD_RECOVER_REASON){
				if(resultCode==RESULT_OK){
					 // Extras are read only when the result is RESULT_OK.
					 Bundle bundle=data.getExtras();
					 if(bundle!=null){
						 String reasonId=bundle.getString("RecoverReasonId");
						 String reasonName=bundle.getString("RecoverReasonName");
						 mRecoverReason.setText(reasonName);
						 mRecoverReasonId=reasonId;
					 }
				}
				
			}else if (requestCode == SELECT_MATERIAL) {
				// This branch ignores resultCode and needs only non-null data.
				if (data != null) {
					Bundle bundle = data.getExtras(); // 获取extras
					String materialId = bundle.getString("MaterialId");
					String materialName = bundle.getString("MaterialName");
					String unit = bundle.getString("Unit");
					MyAdapterMatertialItem item = new MyAdapterMatertialItem(materialName,unit,materialId,R.drawable.material_ico);	
					mMoreList.add(item);					
				    mAdapter.notifyDataSetChanged();		   			    
				    setListViewHeightBasedOnChildren(materialView);
				}
			}
		} catch (Exception e) {
			// Any exception here is printed to standard output and swallowed.
			System.out.println(e.getMessage());
		}
	}
	
	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
		// The position from the swipe list indexes mMoreList directly, since the adapter shows
		// that list in order.
		mMoreList.remove(position);			
		mAdapter.notifyDataSetChanged();		   
		setListViewHeightBasedOnChildren(materialView);
	}

	
	/*
     *隐藏键盘
     */
    private void hideIM(View edt) {
        try {
            final InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            final IBinder windowToken = edt.getWindowToken();
            // The token is null when the view is not attached to a window.
            if (windowToken != null) {
                im.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e){
            Log.e("HideInputMethod", "failed:" + e.getMessage());
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
