/*
 * Lets a technician move an in-progress order to a different OBD port and then pick its standard
 * address. When the screen opens it queries the port service for the current OBD and its free
 * ports, and it can query again for an OBD code the user types. A successful port query chains
 * into an address query for the OBD it returned. Submitting sends the old port, the chosen new
 * port and the chosen address to the same port service. On success it opens a separate address
 * screen and finishes when that screen reports success. The queries and callbacks share the OBD
 * and port fields filled from the first response, and the shared progress dialog that each request
 * replaces.
 */
package com.welvitor.app.ui.workform.revision.sa;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建改端口
 */
public class PortChangeNewActivity extends BaseActivity{
    private static final String TAG = "PortChangeNewActivity";
    
    private Button cancelBtn;//返回按钮
    private Button confirmBtn;//提交按钮
    private Button qryODBBtn;
    private List<Map<String, String>> freeObdList = null;
    private RadioGroup free_port;
    private RadioGroup address_list;
    private RadioGroup rg_ChangeReason;
    private Intent intent;
    private Dialog mPgDialog;
    private Resources res;
    /**
     * Filled from the launching Intent's extras in onCreate and sent unchanged in every request;
     * staffId is never assigned here.
     */
    private String productCode, areaCode, accNbr, workOrderId,Conbr,staffId = null;
    private Dialog myDialog;
    private Session session;
    private Intent initIntent = null;
    private int OptionType = 0;
  //获取已选OBD,端口信息
  	private String oldPortId;
      private String oldPortCode;
      private String oldPortName;
      
      /**
       * 1 leaves the returnOrder object empty on submit; any other value fills it with the order
       * fields.
       */
      private int parentType = 0;
      /**
       * OBD returned by the latest port query ("" when absent); searchLine and the submit both
       * read these, so they must be set before either runs.
       */
      private String thisObdId;
      private String thisObdCode;
      private String thisObdName;
      
  	private AjaxCallback<JSONObject> searchLinePortCallback;
  	private AjaxCallback<JSONObject> changePortCallback;
  	private AjaxCallback<JSONObject> searchAddressCallback;
      private boolean isflag = true;
      /**
       * Id and text of the port chosen on submit, kept so the address screen can be opened with
       * them after the service accepts the change.
       */
      private String mId;
      private String mCode;
      private String orderId;
      private String SoNbr;
      
      private RadioButton damage;
      private RadioButton blockade;
      private RadioButton reserve;
      
    private static final int PORT_REQUEST_CODE = 0x00000001;
    
 // 改端口，改标准地址
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		setContentView(R.layout.port_change_view);
		showSupportActionBar("修改端口", true, false);

		initIntent = this.getIntent();
		intent = new Intent();
		session = SessionManager.getInstance().getSession();
		// 加载数据
		if (initIntent != null && initIntent.getExtras() != null) {
			Bundle bundle = initIntent.getExtras();
			// 获取业务类型,产品信息,使用的区域ID,获取工单信息

			productCode = bundle.getString("ProductCode");
			// Uses the AreaCode extra when present (even if null), otherwise the area id of the
			// session's current job, turned into a string.
			areaCode = bundle.containsKey("AreaCode") ? bundle.getString("AreaCode") : "" + SessionManager.getInstance().getSession()
					.getCurrentJob().getAreaId();
			accNbr = bundle.getString("AccNbr");
			workOrderId = bundle.getString("WorkOrderId");
			Conbr = bundle.getString("Conbr");
			orderId = bundle.getString("orderId");
			SoNbr = bundle.getString("soNbr");
			if (bundle.containsKey("parentType")) {
				// Read only when the key is present; otherwise parentType stays 0, which counts as
				// "not 1".
				parentType = bundle.getInt("parentType");
			}
		}
		// Callbacks are created before the first request fires, because searchPortInfo passes
		// searchLinePortCallback to aQuery.
		initAjaxCallback();
		initControl();
		// 加载数据
		searchPortInfo("");
	}
	
	/**
	 * Each callback handles the response first and then closes the progress dialog that the
	 * matching request method stored in mPgDialog before it sent the request.
	 */
	private void initAjaxCallback() {
		searchLinePortCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseResult(url, json, status);
				if (mPgDialog.isShowing())
					mPgDialog.dismiss();
			}
		};
		
		searchAddressCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				searchAddressResult(url, json, status);
				if (mPgDialog.isShowing())
					mPgDialog.dismiss();
			}
		};

		changePortCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseChangeResult(url, json, status);
				if (mPgDialog != null && mPgDialog.isShowing())
					mPgDialog.dismiss();
			}
		};
	}
	
	private void initControl() {
		free_port = (RadioGroup) findViewById(R.id.free_port);
		address_list = (RadioGroup) findViewById(R.id.address_list);
		rg_ChangeReason = (RadioGroup) findViewById(R.id.change_reason);
		
		/**
		 * 提交按钮处理
		 */
		confirmBtn = (Button) findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(new ButtonListenerNew());
		qryODBBtn = (Button) findViewById(R.id.qryODBBtn);
		qryODBBtn.setOnClickListener(new ButtonListenerNew());
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new ButtonListenerNew());
		
		damage = (RadioButton) findViewById(R.id.damage);
		// Ids are replaced by 0, 1 and 2 because changePortInfo looks a reason up with
		// getChildAt(checkedId). That lookup only matches when the id equals the button's position
		// in the group. Choosing the second button gives id 1 and getChildAt(1).
		damage.setId(0);
		blockade = (RadioButton) findViewById(R.id.blockade);
		blockade.setId(1);
		reserve = (RadioButton) findViewById(R.id.reserve);
		reserve.setId(2);

	}
	
	
	////////////////////////////////////////////////事件处理/////////////////////////////////////////
	 public class ButtonListenerNew implements View.OnClickListener {
		@Override
		 public void onClick(View v) {
			 switch (v.getId()) {
			 
			 case R.id.confirmBtn:
         		CustomDialog.Builder builder = new CustomDialog.Builder(PortChangeNewActivity.this);
         		builder.setMessage("确认修改端口和标准地址吗?");
         		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                	 dialog.dismiss();
         		 	// The dialog closes before the submit, so the submit's own progress dialog is
         		 	// the only one on screen.
         		 	changePortInfo();
                 }
         		});
         		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                 	dialog.dismiss();
                 }
         		});
         		builder.create().show();
         		break;
			 case R.id.cancelBtn:
         		returnMainView();
         		break;
			 case R.id.qryODBBtn:
				 EditText odb_et = (EditText) findViewById(R.id.obd_et);
				 // A blank or whitespace-only code only shows a prompt and sends no request.
				 // Otherwise the untrimmed text is sent as the OBD code.
				 if (odb_et.getText().toString().trim().equals("")){
					 new DialogFactory().createAlertDialog(PortChangeNewActivity.this, "操作提示", "请输入OBD编码", "确定").show();
				 }else {
					//加载数据
					 searchPortInfo(odb_et.getText().toString());
					OptionType = 1;
					isflag = false;
				}

         		break;
			 }
		 }
	 }
	//////////////////////////////////////////事件处理/////////////////////////////////////////////

	////////////////////////////////////////////////事件请求/////////////////////////////////////////
	////////////查询端口信息
	private void searchPortInfo(String ob) {
		// Sends optionType "1" to list the ports. An empty OBD code asks for the order's current
		// OBD, which is what onCreate does.
		JSONObject json = new JSONObject();
		// 设置默认传参
		Map<String, Object> params = Collections.emptyMap();
		try {

			// Replaces the reference in mPgDialog, which the callback later closes.
			mPgDialog = this.createPgDialog(R.string.loading_and_wait);
			mPgDialog.show();		
			
			//组装提交参数
			json.put("accNbr", accNbr);
			json.put("prodCode", productCode);
			json.put("nmareaCode", areaCode);
			json.put("optionType", "1");
			json.put("obdcode", ob ==null ?"":ob);//OBD编码
			// If building throws, params stays the empty map and the request is still sent.
			params = ParamHelper.buildJSONParam(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "请求参数json:"+json.toString());

		// 进行服务调用
		aQuery.ajax("http://203.0.113.1:80/ZPHONE/api/client/workorder/updateProtOnWay", params, JSONObject.class,
                searchLinePortCallback);
	}

    //修改在途端口
	private void changePortInfo() {
		// Checks that a new port and an address are chosen, and stops with a prompt at the first
		// missing one. The change reason is optional and is sent as "" when none is picked.
		String inPortStatus = "";
		//获取新端口
		int protId = free_port.getCheckedRadioButtonId();
		if (protId == -1) {
			new DialogFactory().createAlertDialog(this, "操作提示", "请选择新端口", "确定")
					.show();
		} else {
			//获取标准地址
			int addressId = address_list.getCheckedRadioButtonId();
			if (addressId == -1) {
				new DialogFactory().createAlertDialog(this, "操作提示", "请选择一个标准地址",
						"确定").show();
			} else {
				//获取端口變更原因
				int changId = rg_ChangeReason.getCheckedRadioButtonId();
				if (changId != -1) {
		           	// Relies on the reason ids 0 to 2 set in initControl equalling the child
		           	// positions; the reason code is read from the button's tag.
		           	RadioButton changRa = (RadioButton) rg_ChangeReason.getChildAt(changId);
		           	inPortStatus = "" + changRa.getTag(); 
	           	}
				// Both the port and the address buttons were given ids equal to their index when
				// built, so the checked id is also their child position.
				RadioButton	selRa = (RadioButton) free_port.getChildAt(protId);
				RadioButton addRa = (RadioButton) address_list.getChildAt(addressId);

				
				JSONObject json = new JSONObject();
				// Shown before the try block, so a failure while building the request leaves the
				// dialog open until the user cancels it.
				mPgDialog = this.createPgDialog(R.string.submitting_and_wait);
				mPgDialog.show();
				try {

					//组装提交参数
					json.put("optionType", "3");

					//员工信息
					json.put("staffId", session.getStaffInfo().getStaffId());
					json.put("staffName", session.getStaffInfo().getStaffName());
					json.put("orgId", session.getCurrentJob().getOrgId());
					json.put("optName", "在途改端口");
					
                    //新OBD,标准地址信息
                    json.put("obd_id", thisObdId);
                    json.put("obd_code", thisObdCode);
                    json.put("obd_name", thisObdName);
                    json.put("accNbr", accNbr);
                    json.put("operator", SessionManager.getInstance().getStaffId() + "+" + SessionManager.getInstance().getUsername());
                    json.put("operatorName", SessionManager.getInstance().getStaffName());
                    json.put("productCode", productCode);
                    json.put("areaCode", areaCode);
                    json.put("addressid", ""+addRa.getTag());
                    json.put("address", "" + addRa.getText());

					
					// 被改和新的端口信息
					JSONObject portModifyCode = new JSONObject();
					portModifyCode.put("inPort", oldPortId == null? "" : oldPortId);
					portModifyCode.put("meCode", oldPortCode == null? "" : oldPortCode);//被改
					portModifyCode.put("meName", oldPortName == null? "" : oldPortName);
					portModifyCode.put("inPortStatus", inPortStatus );
					portModifyCode.put("newPort", ""+selRa.getTag());//新
					portModifyCode.put("newPortCode", selRa.getText());
					json.put("portModifyCode", portModifyCode);
					// 工单信息
					JSONObject returnOrder = new JSONObject();
					// When parentType is 1 an empty returnOrder object is still sent.
					if (parentType != 1) {
						returnOrder.put("workOrderId", workOrderId == null? "" : workOrderId);
						returnOrder.put("orderId", orderId == null? "" : orderId);// 订单号
						returnOrder.put("co", Conbr == null? "" : Conbr);
						// 处理人信息
						returnOrder.put("userName", SessionManager.getInstance().getUsername());
						returnOrder.put("comments", "");
						returnOrder.put("localIP", "");//本地IP
					}
					json.put("returnOrder", returnOrder);
					
					Map<String, Object> params = ParamHelper.buildJSONParam(json);
					
					// Stored only after the request has been built, just before it is sent.
					mId = "" + selRa.getTag();
					mCode = "" + selRa.getText();

					// 进行服务调用
					Log.e(TAG, "请求参数json:"+json.toString());

					aQuery.ajax("http://203.0.113.1:80/ZPHONE/api/client/workorder/updateProtOnWay", params, JSONObject.class,
							changePortCallback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
    private void returnMainView() {
        Intent returnIntent = new Intent();
        // Sends RESULT_OK with an empty Intent and closes, whether or not a change was made.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

	private void parseResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				// Clears both lists, so an address list from an earlier query cannot be submitted
				// with a port list that did not load.
				if (mPgDialog.isShowing())
					mPgDialog.dismiss();
				free_port.clearCheck();
				free_port.removeAllViews();
				address_list.clearCheck();
				address_list.removeAllViews();
				
				new DialogFactory().createAlertDialog(PortChangeNewActivity.this,
						"操作提示", resultMsg, "确定").show();
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("returnJson", json.toString());
				if(mPgDialog.isShowing())
					mPgDialog.dismiss();
				// resultData holds JSON text and not a nested object, so it is parsed a second
				// time.
				JSONObject json1 = new JSONObject(json.getString("resultData"));

				//获取已选OBD,端口信息
				String inportInfo =  json1.optString("obdin_port","");
				if (!inportInfo.equals("")) {
					// Fields are filled by position: "P1,C1,N1" sets id, code and name. "P1,C1"
					// sets only id and code, so the name keeps any value from an earlier query.
					// Four or more parts change nothing.
					String[] prodParam = inportInfo.split(",");
					switch (prodParam.length){
						case 1:
							oldPortId = prodParam[0];
							break;
						case 2:
							oldPortId = prodParam[0];
							oldPortCode = prodParam[1];
							break;
						case 3:
							oldPortId = prodParam[0];
							oldPortCode = prodParam[1];
							oldPortName = prodParam[2];
							break;
						default:
							break;
					}
				}
				thisObdId = json1.optString("obd_id","");
				thisObdCode = json1.optString("obd_code","");
				thisObdName = json1.optString("obd_name","");
				
				
				JSONArray workOrderArr = json1.optJSONArray("PortList");
				// 显示端口列表并查询标准地址
				if (workOrderArr != null) {
					int len = workOrderArr.length();
					if (len > 0) {

						initPortView(workOrderArr);
						
						// Only a non-empty port list starts the address query, which makes the two
						// requests run in order. With no ports, the lists already on screen stay
						// as they were.
						searchLine();
					} else {
						new DialogFactory().createAlertDialog(PortChangeNewActivity.this,
								"操作提示", "查不到端口信息", "确定").show();
					}
				}else {
					new DialogFactory().createAlertDialog(PortChangeNewActivity.this,
							"操作提示", "查不到端口信息", "确定").show();
				}
			}
		};
		JsonCallbackHandler handler = new JsonCallbackHandler(this) {
			@Override
            protected void onFailure(String url, JSONObject json, AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		};
		handler.handle(url, json, status, parser);
	}

	//页面回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
			// 1001 is the request code used when the address screen is opened after a successful
			// submit. Only a result code of 1 leads to the closing dialog; any other result leaves
			// this screen open.
			if (requestCode == 1001 && resultCode == 1) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("改标准地址成功");
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						PortChangeNewActivity.this.finish();
					}
				});
				builder.create().show();
				
			}
	}

	private void parseChangeResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onFailure(int resultCode, String resultMsg) {

				if (mPgDialog.isShowing())
					mPgDialog.dismiss();
				new DialogFactory().createAlertDialog(PortChangeNewActivity.this,
						"操作提示", resultMsg, "确定").show();
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				if (mPgDialog.isShowing())
					mPgDialog.dismiss();
				CustomDialog.Builder builder = new CustomDialog.Builder(PortChangeNewActivity.this);
		 		builder.setMessage(res.getString(R.string.opt_success));
		 		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) {
		         	// The REFRESH result is recorded before the address screen opens, so the
		         	// caller gets it even if this screen is later closed from that screen.
		         	setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
		         	dialog.dismiss();
		         	// Passes the new port id and text saved in mId and mCode, together with the
		         	// order numbers, to the address screen.
		         	startActivityForResult(new Intent(PortChangeNewActivity.this, com.welvitor.app.ui.workform.revision.kt.KtUapeDateAddressActivity.class).putExtra("SoNbr", SoNbr).putExtra("accNbr", accNbr).putExtra("meId", mId).putExtra("meCode", mCode).putExtra("conbr", Conbr), 1001);
		         }
		 		});
		 		builder.create().show();
			}
		};
		JsonCallbackHandler handler = new JsonCallbackHandler(this) {
			@Override
            protected void onFailure(String url, JSONObject json, AjaxStatus status) {
				super.onFailure(url, json, status);
			}
		};
		handler.handle(url, json, status, parser);
	}
    
	//初始化端口选择标签
	private void initPortView(JSONArray portArr) {
		// intent is created in onCreate, so this check always passes once the screen exists; the
		// value read from getStringExtra is discarded.
		if (intent != null) {
			free_port.clearCheck();
			free_port.removeAllViews();
			intent.getStringExtra("FreePortList");
			try {
				for (int i = 0; i < portArr.length(); i++) {
					JSONObject portInof = portArr.getJSONObject(i);
					RadioButton radio = new RadioButton(this);
					// The id equals the list index so that changePortInfo can use
					// getChildAt(checkedId). The tag holds obd_id, which is submitted as newPort,
					// and the text holds obd_code, which is submitted as newPortCode.
					radio.setId(i);
					radio.setWidth(2000);
					radio.setTag(portInof.optString("obd_id", ""));
					radio.setText(portInof.optString("obd_code", ""));
					free_port.addView(radio);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first back press, not key repeats, leaves through returnMainView. Returning
    	// true consumes every key, so none reaches the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
           returnMainView();
    	}
    	return true;
    }
	
    @Override
	protected void onDestroy() {
		// Dialogs still showing are closed before the window goes away; any exception from dismiss
		// is only printed.
		if (myDialog != null) {
			try {
				myDialog.dismiss();
			} catch (Exception e) {
				System.out.println("myDialog关闭失败！");
			}
		}
		if (mPgDialog != null) {
			try {
				mPgDialog.dismiss();
			} catch (Exception e) {
				System.out.println("mPgDialog关闭失败！");
			}
		}
		super.onDestroy();
	}
	//创建进度框
	private Dialog createPgDialog(int resId) {
		// The local dialog shadows the field; callers store the returned dialog in mPgDialog
		// themselves.
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,res.getString(resId));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog, for example with back, aborts the pending aQuery
				// requests, so the matching callback's handling is skipped.
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}
	
    //请求在途标准地址信息
  	private void searchLine() {
  		JSONObject json = new JSONObject();
  		// 设置默认传参
  		Map<String, Object> params = Collections.emptyMap();
  		
  		try {

  			mPgDialog = this.createPgDialog(R.string.loading_and_wait);
  			mPgDialog.show();		
  			// Uses the session job's area id rather than areaCode, and the OBD id and code saved
  			// by the port query that just succeeded.
  			json.put("localNetId", SessionManager.getInstance().getCurrentJob().getAreaId());	
  			json.put("sonbr", SoNbr);
  			json.put("accNbr", accNbr);
  			json.put("prodInsId", "");
  			json.put("meId", thisObdId);
  			json.put("meCode", thisObdCode);
  			json.put("optionType", "1");
  			params = ParamHelper.buildJSONParam(json);
  		} catch (Exception e) {
  			Log.e(TAG, e.toString());
  		}
  		// 进行服务调用
  		Log.e(TAG, "请求参数json:"+json.toString());
  		aQuery.ajax("http://203.0.113.1:80/ZPHONE/api/client/workorder/updateLineOnWay", params, JSONObject.class,
                  searchAddressCallback);
  		
  	}
    
  	private void searchAddressResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
				if (mPgDialog.isShowing())
					mPgDialog.dismiss();
				if (address_list != null){
					address_list.clearCheck();
					address_list.removeAllViews();
				}
				// Hiding confirm on any failure, here or in the network-level handler below, keeps
				// a submit from starting without an address list.
				confirmBtn.setVisibility(View.GONE);
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("returnJson", json.toString());
				if(mPgDialog.isShowing())
					mPgDialog.dismiss();

				JSONObject json1 = new JSONObject(json.getString("resultData"));

				JSONArray AddInfos = json1.optJSONArray("addressList");
 
				// A missing addressList gives null here. Its length() call then throws inside
				// initAddressView's try, so the list stays empty while confirm still becomes
				// visible.
				initAddressView(AddInfos);
				confirmBtn.setVisibility(View.VISIBLE);
			}
		};
		JsonCallbackHandler handler = new JsonCallbackHandler(this) {
			@Override
            protected void onFailure(String url, JSONObject json, AjaxStatus status) {
				confirmBtn.setVisibility(View.GONE);
				super.onFailure(url, json, status);
			}
		};
		handler.handle(url, json, status, parser);
	}
  	
  	private void initAddressView(JSONArray addressArray) {
  		// Rebuilds the list from scratch. Each button's id is its index, so changePortInfo can
  		// find it by position, and its tag holds AddressId, which is submitted as addressid.
  		address_list.clearCheck();
  		address_list.removeAllViews();
		try {
			for (int i = 0 ; i<addressArray.length();i++){
				JSONObject json = addressArray.getJSONObject(i);
				RadioButton radio = new RadioButton(this);
				
				radio.setId(i);
				radio.setWidth(2000);
				radio.setTag(json.optString("AddressId",""));
				radio.setText(json.optString("Address"));
			
				address_list.addView(radio);

			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
  	
}
