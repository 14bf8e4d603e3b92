/*
 * Shows the cancel form for one work order, loads the reasons it may be cancelled for, and submits
 * the cancellation. onCreate reads WorkOrderID and WorkOrderCode from the launching intent, binds
 * the views, then starts the reason query. The query reply fills cancelReasonList and the spinner,
 * whose listener keeps mCancelReasonId on the selected row. Confirming with a non-blank
 * description opens a confirmation dialog, and only its positive button calls doSubmit, which
 * validates, posts the form and routes the reply to parseResult. A success reply shows a dialog
 * whose confirm sets the REFRESH result and closes the screen. Both requests share the mPgDialog
 * field, and cancelling it with back cancels ajax work through aQuery.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.UIHelper;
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
 * 退单界面展示及操作.
 */
public class CancelOrderKtActivity extends BaseActivity {
    private static final String mTitleName = "退单";
    private static final String cancel_order_reason_type_url = "http://203.0.113.10:80/ZPHONE/api/client/xj/kt/cancelorder/reason/query";//退单原因类型查询
    private static final String cancel_order_submit_url = "http://203.0.113.10:80/ZPHONE/api/client/xj/kt/cancelorder/submit";//退单提交
    private static final String TAG = CancelOrderKtActivity.class.getSimpleName();

    private TextView mWorkOrderCode;// 工单编
    private TextView mExecuteStaff;// 执行人
    private Long     mExecuteStaffId;// 执行人ID

    private Spinner mCancelReasonType;// 退单类型
    private RadioButton is_dispatch_yes;// 退单是否转派(是)
    private RadioButton is_dispatch_no;// 退单是否转派(否)
    private EditText mCancelReason;// 退单原因

    /**
     * Code (from ReasonCode) of the selected reason. It is null until a non-empty reason list
     * arrives, and doSubmit refuses to post while it is null or empty.
     */
    private String  mCancelReasonId;// 退单原因
    /**
     * Spinner labels: one ReasonName per cancelReasonList row, or a single placeholder with no row
     * behind it.
     */
    private String[] mCancelReasonArr;// 退单原因

    private Resources res;
    private Session session;

    private Button mConfirmBtn;
    private Button mCancelBtn;

    private Dialog mPgDialog;

    private String workOrderId;
    private String workOrderCode;

    private AjaxCallback<JSONObject> cancelOrderCallback;
    private AjaxCallback<JSONObject> cancelReasonCallback;

    /**
     * Each row holds RETURN_REASON_CODE, RETURN_REASON_NAME and TARGET_TACHE, copied from
     * ReasonCode, ReasonName and TargetTache. Index i matches spinner position i, which the
     * selection listener relies on.
     */
    private List<Map<String, String>> cancelReasonList = new ArrayList<Map<String, String>>();
    private ArrayAdapter<String> cancelReasonTypeAdapter;

    private EditText cancel_staff_et;// 退单转派人
    private Long cancel_staff_id;// 退单转派人
    private Button btn_cancel_staff;// 添加退单转派人
    protected String style;


    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xj_workorder_cancel_kt);
        res = getResources();
        session = mAppContext.getSession();
        showSupportActionBar(mTitleName, true, false);

        // The launching intent must carry extras: WorkOrderID drives the reason query and the
        // submit, and WorkOrderCode is shown and later sent back.
        Bundle data = getIntent().getExtras();
        workOrderId = data.getString("WorkOrderID");
        workOrderCode = data.getString("WorkOrderCode");

        // The order matters. initControls needs the session and workOrderCode set above, and
        // initDatas comes last because its reply fills the spinner that initControls looks up.
        initAjaxCallback();
        initControls();
        initDatas();
    }

    /**
     * 初始化回调函数
     */
    private void initAjaxCallback() {
        cancelReasonCallback = new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                mPgDialog.dismiss();
                parseResult(url, json, status);
            }
        };

        cancelOrderCallback = new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                mPgDialog.dismiss();
                parseResult(url, json, status);
            }
        };
    }

    /**
     * 初始化去界面数据
     */
    private void initDatas() {
        JSONObject json = new JSONObject();
        try {
            // The dialog goes into the field before the request, so the callback assigned below
            // dismisses this same dialog once the reply arrives.
            mPgDialog = createPgDialog(cancelReasonCallback);
            mPgDialog.show();
            // Reasons are queried per work order, keyed by WorkOrderID.
            json.put("WorkOrderID", workOrderId);
            Map<String, Object> params = ParamHelper.buildJSONParam(cancel_order_reason_type_url, json);
            cancelReasonCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    mPgDialog.dismiss();
                    parseReasonTypeResult(url, json, status);
                }
            };
            aQuery.ajax(cancel_order_reason_type_url, params, JSONObject.class, cancelReasonCallback);
        } catch (Exception ex) {
            AlertUtils.showAlert(CancelOrderKtActivity.this, R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }

    }

    /**
     * 初始化界面
     */
    private void initControls() {
        mWorkOrderCode = (TextView) findViewById(R.id.workorder_code_tv);
        mWorkOrderCode.setText(workOrderCode);
        // The code is display-only here; doSubmit reads it back from this view as workOrderCode.
        mWorkOrderCode.setEnabled(false);
        mExecuteStaff = (TextView) findViewById(R.id.execute_poople);
        // The executor shown is always the logged-in staff member from the session, not something
        // the user can choose on this form.
        mExecuteStaff.setText(session.getStaffInfo().getStaffName().toString());
        mExecuteStaffId = session.getStaffInfo().getStaffId();

        mCancelReasonType = (Spinner) findViewById(R.id.cancel_reason_type_sp);
        is_dispatch_yes = (RadioButton) findViewById(R.id.is_dispatch_yes);
        is_dispatch_no = (RadioButton) findViewById(R.id.is_dispatch_no);
        mCancelReason = (EditText) findViewById(R.id.cancel_reason_et);

        mConfirmBtn = (Button) findViewById(R.id.confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank description stops at a toast. The selected reason is only checked later,
                // in doSubmit, after the user has confirmed.
                if (StringUtils.isBlank(mCancelReason.getText())) {
                    UIHelper.toastMessage(CancelOrderKtActivity.this, R.string.cancelorder_reason_null);
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(CancelOrderKtActivity.this);
                    builder.setMessage(res.getString(R.string.confirm_to_cancel_order));
                    // Only the positive button submits. The negative button just closes the dialog
                    // and leaves the form as it was.
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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

    /**
     * 退单请求
     */
    private void doSubmit() {
        JSONObject json = new JSONObject();
        try {
            // With the placeholder list mCancelReasonId was never set, so this alert stops the
            // submit before any request is built.
            if(mCancelReasonId == null || "".equals(mCancelReasonId)) {
                new DialogFactory().createAlertDialog(CancelOrderKtActivity.this, "提示", "请选择退单原因", "确定").show();
                return;
            }
            // cancelReasonType is the selected spinner label, which is the reason name, and it is
            // sent alongside the reason code.
            String cancelReasonType = mCancelReasonType.getSelectedItem().toString();
            if(cancelReasonType == null || "".equals(cancelReasonType)) {
                new DialogFactory().createAlertDialog(CancelOrderKtActivity.this, "提示", "请选择退单类型", "确定").show();
                return;
            }
            // The staff id from the session fills both staffId and executorId. cancelReason,
            // handleResult and style are always sent as empty strings.
            json.put("workOrderCode", mWorkOrderCode.getText().toString());
            json.put("workOrderID", workOrderId);
            json.put("staffId", session.getStaffInfo().getStaffId());
            json.put("userName", session.getStaffInfo().getUsername());
            json.put("executorId", session.getStaffInfo().getStaffId());
            json.put("cancelReasonId", mCancelReasonId);
            json.put("cancelReasonType", cancelReasonType);
            json.put("cancelReasonDesc", mCancelReason.getText());
            json.put("cancelReason", "");
            json.put("handleResult", "");
            json.put("style", "");
            // IsCombine is "1" only when the yes radio is checked, and "0" otherwise, including
            // when neither radio is checked.
            if(is_dispatch_yes.isChecked()) {
                json.put("IsCombine", "1");
            } else {
                json.put("IsCombine", "0");
            }
            Map<String, Object> params = ParamHelper.buildJSONParam(cancel_order_submit_url, json);
            // The dialog is created and stored in the field before the request starts, because the
            // callback dismisses whatever dialog the field holds when the reply arrives.
            mPgDialog = createPgDialog(cancelOrderCallback);
            mPgDialog.show();
            cancelOrderCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    mPgDialog.dismiss();
                    parseResult(url, json, status);
                }
            };
            Log.e(TAG,"请求参数json:"+json.toString());
            aQuery.ajax(cancel_order_submit_url, params, JSONObject.class, cancelOrderCallback);
        } catch (JSONException e) {
            AlertUtils.showAlert(CancelOrderKtActivity.this, R.string.opt_prompt, R.string.json_parser_failed);
            e.printStackTrace();
        } catch (Exception ex) {
            AlertUtils.showAlert(CancelOrderKtActivity.this, R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }
    }
    private Dialog createPgDialog(AjaxCallback<JSONObject> ajaxCallback) {
        // Builds the loading dialog both requests use. Pressing back cancels it and runs the
        // listener below.
        Dialog mPgDialog = new DialogFactory().createProgressDialog(CancelOrderKtActivity.this,res.getString(R.string.loading_and_wait));
        // 设置返回键取消
        mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消超时请求的ajax请求
                aQuery.ajaxCancel();
                dialog.dismiss();
            }
        });
        return mPgDialog;
    }

    private void parseReasonTypeResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(CancelOrderKtActivity.this) {
            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                // A missing CANCEL_REASON_LIST is treated like an empty one and leads to the
                // placeholder branch.
                JSONArray cancelReasonTypeArr = json.optJSONArray("CANCEL_REASON_LIST");
                if (cancelReasonTypeArr != null && cancelReasonTypeArr.length() > 0) {
                    mCancelReasonArr = new String[cancelReasonTypeArr.length()];
                    for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
                        JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("RETURN_REASON_CODE", cancelReason.getString("ReasonCode"));
                        map.put("RETURN_REASON_NAME", cancelReason.getString("ReasonName"));
                        map.put("TARGET_TACHE", cancelReason.getString("TargetTache"));
                        // Rows are appended, and the list starts empty because the reasons are
                        // loaded once, from onCreate.
                        cancelReasonList.add(map);
                        mCancelReasonArr[i] = cancelReason.getString("ReasonName");
                    }
                    // Preselects the first reason, so submitting without touching the spinner
                    // sends its code. For example, rows with codes A and B start with A.
                    mCancelReasonId = cancelReasonList.get(0).get("RETURN_REASON_CODE");

                }else{
                    // With no reasons the spinner shows only this placeholder and mCancelReasonId
                    // stays unset, so doSubmit will ask for a reason.
                    mCancelReasonArr = new String[1];
                    mCancelReasonArr[0] = "暂无退单原因";
                }
                cancelReasonTypeAdapter = new ArrayAdapter<String>(CancelOrderKtActivity.this, android.R.layout.simple_spinner_item, mCancelReasonArr);
                cancelReasonTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mCancelReasonType.setAdapter(cancelReasonTypeAdapter);
                mCancelReasonType.setOnItemSelectedListener(new CancelReasonSelectedListener());
                mCancelReasonType.setVisibility(View.VISIBLE);
            }
        };
        JsonCallbackHandler handler = new JsonCallbackHandler(CancelOrderKtActivity.this);
        handler.handle(url, json, status, parser);
    }

    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        // Handles the submit reply. On success, setResult with REFRESH runs only from the confirm
        // button, just before finish.
        JsonResultParser parser = new JsonResultParser(CancelOrderKtActivity.this){
            @Override
            protected void onSuccess(JSONObject json) throws Exception{
                CustomDialog.Builder builder = new CustomDialog.Builder(CancelOrderKtActivity.this);
                builder.setMessage(res.getString(R.string.opt_success));
                builder.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(BaseConstants.ActivityCallbackOpt.REFRESH);
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create().show();
            }
        };
        JsonCallbackHandler handler = new JsonCallbackHandler(CancelOrderKtActivity.this);
        handler.handle(url,json,status,parser);
    }
    class CancelReasonSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // 无退单原因时只有占位项，没有对应的数据
            if (arg2 >= cancelReasonList.size()) {
                return;
            }
            // The position maps straight to a cancelReasonList index. Only the code is stored;
            // doSubmit reads the label from the spinner itself.
            Map<String, String> cancelReasonMap = cancelReasonList.get(arg2);
            mCancelReasonId = cancelReasonMap.get("RETURN_REASON_CODE");
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Activity结束返回
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only request code 131 is handled. It carries a staff pick in parallel objIds and
            // objNames arrays.
            switch (requestCode) {
                case 131:
                    if(RESULT_OK == resultCode) {
                        Bundle selectStaffBundle = data.getExtras();
                        long[] objIds = selectStaffBundle.getLongArray("objIds");
                        String[] objNames = selectStaffBundle.getStringArray("objNames");
                        selectStaffBundle.getLong("orgId");
                        // A missing or empty id array clears the chosen staff. Otherwise only the
                        // first id and name are kept, so a multi-pick collapses to its first
                        // entry.
                        if(objIds == null|| objIds.length == 0) {
                            cancel_staff_id = null;
                            cancel_staff_et.setText("");
                        } else {
                            cancel_staff_id = objIds[0];
                            cancel_staff_et.setText(objNames[0]);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
