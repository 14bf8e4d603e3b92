/*
 * Lets a user postpone (缓装) a work order. On creation it reads the work order id and code from the
 * intent extras, then asks the server for the delay reasons and fills a spinner with them. The
 * user may pick another executor through the org/staff tree screen, started for result with
 * request code 131. After a confirmation dialog, doSubmit posts the order, executor, reason,
 * description and split flag as JSON; on success the activity returns a refresh result and
 * finishes. The selected reason code is shared state: the reason loader and the spinner listener
 * write it, and submit reads it.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.ComponentName;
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
import com.welvitor.app.ui.workform.revision.OrgStaffTreeView;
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
 * 名称：DelayOrderKtActivity 描述：缓装
 */
public class DelayOrderKtActivity extends BaseActivity {

    /**
     * Title shown on the action bar in onCreate.
     */
    private static final String mTitleName = "缓装";
    private static final String TAG = DelayOrderKtActivity.class.getSimpleName();

    private TextView mWorkOrderCode; // 工单编号
    private EditText delay_et; // 调整人
    private EditText delay_reason_describe_et; // 调整原因条目

    private Spinner delay_reason_type_spinner;
    private ArrayAdapter<String> delayReasonTypeAdapter;
    /**
     * Runs parallel to mDelayReasonArr: entry i holds the code and name of the reason shown at
     * spinner position i, and DelayReasonSelectedListener depends on that alignment.
     */
    private List<Map<String, String>> delayReasonList = new ArrayList<Map<String, String>>();
    protected String[] mDelayReasonArr;// 缓装原因
    /**
     * Code of the reason currently chosen; set to the first reason after loading, updated on each
     * spinner selection and sent as ReasonCode.
     */
    private String delay_reason_type_et_id;// 缓装原因

    private RadioButton is_dispatch_yes; // 是否拆分
    private RadioButton is_dispatch_no;

    private Button btn_delay; // 选择人员

    private View mConfirmBtn;// 确定
    private Button mCancelBtn;// 取消
    private Resources res;

    private JsonAjaxCallback<JSONObject> delayReasonCallback;
    private JsonAjaxCallback<JSONObject> delayOrderCallback;

    private String workOrderId; // 工单ID
    private String workOrderCode;// 工单编号

    /**
     * Both the reason query and the submit store their progress dialog here, and each response
     * callback dismisses whichever dialog this field holds at that moment.
     */
    private Dialog mPgDialog;

    private Session session;
    /**
     * Sent as ExecStaffId; starts as the logged-in staff id and is replaced by the id returned
     * from the staff picker.
     */
    private Long delayId;
    private Long orgId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xj_workorder_delay_kt);
        res = getResources();
        session=mAppContext.getSession();
        // 接收参数
        Bundle data = getIntent().getExtras();
        // Without extras both id and code fall back to "-1", and that value is what the reason
        // query and the submit then send.
        if (data != null) {
            workOrderId = data.getString("WorkOrderID");
            workOrderCode = data.getString("WorkOrderCode");

        } else {
            workOrderId = "-1";
            workOrderCode = "-1";
        }
        Log.d(TAG, "workOrderId==>" + workOrderId + "workOrderCode==>"
                + workOrderCode);

        // ActionBar 设置
        showSupportActionBar(mTitleName, true, false);

        // 初始化控件
        initControls();
        // Must run after initControls, because the reason response fills
        // delay_reason_type_spinner, which is looked up there.
        initDelaysDatas();
    }

    /**
     * 初始化控件
     */
    private void initControls() {

        mWorkOrderCode = (TextView) findViewById(R.id.workorder_code_tv);
        mWorkOrderCode.setText(workOrderCode);// 初始化工单编号
        mWorkOrderCode.setEnabled(false);// 不可编辑

        delay_et = (EditText) findViewById(R.id.delay_et);
        // The executor defaults to the session's staff, with the name displayed and the id kept in
        // delayId, so a submit works even if the picker is never opened.
        delay_et.setText(SessionManager.getInstance().getStaffName());// 初始化调整人
        delayId = SessionManager.getInstance().getStaffId();

        btn_delay = (Button) findViewById(R.id.btn_delay);
        is_dispatch_yes = (RadioButton) findViewById(R.id.is_dispatch_yes);
        is_dispatch_no = (RadioButton) findViewById(R.id.is_dispatch_no);
        btn_delay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The picker is limited to the org of the session's current job and asked for
                // staff-type parties ("STA").
                i.putExtra("OrgId", "" + session.getCurrentJob().getOrgId());
                i.putExtra("PartyType", "STA");
                ComponentName comp = new ComponentName(DelayOrderKtActivity.this, OrgStaffTreeView.class);
                i.setComponent(comp);
                // 131：选择人员
                startActivityForResult(i, 131);

            }
        });

        delay_reason_type_spinner = (Spinner) findViewById(R.id.delay_reason_type);

        delay_reason_describe_et = (EditText) findViewById(R.id.delay_reason_describe_et);


        mConfirmBtn = (Button) findViewById(R.id.confirm);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        DelayOrderKtActivity.this);
                // The submit runs only from the positive button; the negative button just closes
                // the dialog and nothing is sent.
                builder.setMessage(res.getString(R.string.confirm_to_delay_order));
                builder.setPositiveButton(R.string.confirm,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                doSubmit();
                            }
                        });

                builder.setNegativeButton(R.string.cancel,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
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


    /**
     * Builds a progress dialog with the given message; cancelling it only dismisses it, so the
     * request keeps running and its callback still fires.
     */
    private Dialog createPgDialog(int messageResId) {
        Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
                res.getString(messageResId));
        mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        return mPgDialog;
    }

    /**
     * 解析返回结果数据
     */
    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        // Only the success path is defined here; the response, status and this parser are passed
        // to JsonCallbackHandler, which calls onSuccess.
        JsonResultParser parser = new JsonResultParser(this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        DelayOrderKtActivity.this);
                builder.setMessage(res.getString(R.string.opt_success));
                builder.setPositiveButton(R.string.confirm,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Set before finish() so the launching screen receives REFRESH as
                                // the result code.
                                setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.create().show();
            }
        };

        JsonCallbackHandler callback = new JsonCallbackHandler(this);
        callback.handle(url, json, status, parser);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 131: {
                    // When the picker is cancelled, delayId and the displayed name keep their
                    // earlier values.
                    if (RESULT_OK == resultCode) {
                        Bundle bundle = data.getExtras();
                        long id = bundle.getLong("id");
                        String name = bundle.getString("name");
                        bundle.getString("partyType");
                        delayId = id;
                        delay_et.setText(name);
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 提交缓装
     */
    protected void doSubmit() {

        JSONObject json = new JSONObject();
        try {

            json.put("WorkOrderID", workOrderId);
            // Taken from the read-only text view, which initControls filled from the intent extra.
            json.put("workOrderCode", mWorkOrderCode.getText().toString());
            json.put("ExecStaffId", delayId);
            json.put("ReasonCode", delay_reason_type_et_id);
            // The name is the spinner's displayed text, so with no reasons loaded it is the
            // placeholder entry.
            json.put("ReasonName", delay_reason_type_spinner.getSelectedItem().toString());
            json.put("ReasonDesc", delay_reason_describe_et.getText().toString());
            // 是否拆分
            if (is_dispatch_yes.isChecked()) {
                json.put("IsCombine", "1");
            } else {
                json.put("IsCombine", "0");
            }

            // ParamHelper wraps the JSON body for the submit endpoint; the same endpoint string is
            // passed to aQuery.ajax below.
            Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/delayorder/submit", json);

            mPgDialog = createPgDialog(R.string.submitting_and_wait);
            mPgDialog.show();

            // A fresh callback is built for every submit; it hides the progress dialog before
            // parsing, so the dialog is gone on both success and failure.
            delayOrderCallback = new JsonAjaxCallback<JSONObject>() {
                public void callback(String url, JSONObject json,
                                     AjaxStatus status) {

                    mPgDialog.dismiss();
                    parseResult(url, json, status);
                }
            };
            Log.e(TAG, "请求参数json:" + json.toString());
            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/delayorder/submit", params,
                    JSONObject.class, delayOrderCallback);

        } catch (JSONException e) {
            AlertUtils.showAlert(this, R.string.opt_prompt,
                    R.string.json_parser_failed);
            e.printStackTrace();
        } catch (Exception ex) {
            AlertUtils.showAlert(this, R.string.opt_prompt,
                    R.string.unknown_error);
            ex.printStackTrace();
        }

    }

    /**
     * 初始化缓装原因
     */
    private void initDelaysDatas() {
        JSONObject json = new JSONObject();

        try {
            mPgDialog = createPgDialog(R.string.loading_and_wait);
            mPgDialog.show();
            // Only the work order id is sent; the reasons are read from CANCEL_REASON_LIST in the
            // response.
            json.put("WorkOrderID", workOrderId);
            Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/delayorder/reason/query", json);

            delayReasonCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json,
                                     AjaxStatus status) {

                    mPgDialog.dismiss();
                    parseReasonTypeResult(url, json, status);

                }
            };
            Log.e(TAG, "请求参数json:" + json.toString());
            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/delayorder/reason/query",
                    params, JSONObject.class, delayReasonCallback);
        } catch (Exception ex) {
            AlertUtils.showAlert(this, R.string.opt_prompt,
                    R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * 缓装原因
     */
    protected void parseReasonTypeResult(String url, JSONObject json,
                                         AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {

                // Every element must carry ReasonCode and ReasonName strings; if one is missing,
                // getString throws out of onSuccess and the spinner is never set up.
                JSONArray cancelReasonTypeArr = json
                        .optJSONArray("CANCEL_REASON_LIST");
                if (cancelReasonTypeArr != null && cancelReasonTypeArr.length() > 0) {
                    // Example: a list [{A, x}, {B, y}] gives the display array ["x", "y"] and the
                    // map entries for A and B in the same order, and the selected code starts as
                    // A.
                    mDelayReasonArr = new String[cancelReasonTypeArr.length()];
                    for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
                        JSONObject cancelReason = cancelReasonTypeArr
                                .getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("RETURN_REASON_CODE",
                                cancelReason.getString("ReasonCode"));
                        map.put("RETURN_REASON_NAME",
                                cancelReason.getString("ReasonName"));
                        delayReasonList.add(map);
                        mDelayReasonArr[i] = cancelReason
                                .getString("ReasonName");
                    }
                    // Position 0 is what the spinner shows first, so its code is preselected to
                    // match before any user selection.
                    delay_reason_type_et_id = delayReasonList.get(0).get(
                            "RETURN_REASON_CODE"); // 缓装原因编码
                } else {
                    // For a missing or empty list the spinner shows one placeholder item,
                    // delayReasonList stays empty and no reason code is set.
                    mDelayReasonArr = new String[1];
                    mDelayReasonArr[0] = "暂无缓装原因";
                }
                // 将可选内容与ArrayAdapter连接起来
                delayReasonTypeAdapter = new ArrayAdapter<String>(
                        DelayOrderKtActivity.this,
                        android.R.layout.simple_spinner_item, mDelayReasonArr);
                // 设置下拉列表的风格
                delayReasonTypeAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                delay_reason_type_spinner.setAdapter(delayReasonTypeAdapter);
                delay_reason_type_spinner
                        .setOnItemSelectedListener(new DelayReasonSelectedListener());
                // The spinner is made visible only once the reason response has been handled
                // successfully.
                delay_reason_type_spinner.setVisibility(View.VISIBLE);
            }

        };

        JsonCallbackHandler callback = new JsonCallbackHandler(this);
        callback.handle(url, json, status, parser);
    }

    /**
     * 选择缓装原因
     */
    class DelayReasonSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // 无缓装原因时只有占位项
            if (position >= delayReasonList.size()) {
                return;
            }
            // 取得缓装原因Map
            Map<String, String> cancelReasonMap = delayReasonList.get(position);
            delay_reason_type_et_id = cancelReasonMap
                    .get("RETURN_REASON_CODE");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

}
