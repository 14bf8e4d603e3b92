/*
 * Drives a screen that books an appointment for one work order and posts it to the server.
 * onCreate takes the order id, class, code and phone numbers from the launching Intent, wires the
 * form, and at once requests the appointment reasons for a spinner. The user picks a date and a
 * handling staff member, through a tree picker that returns in onActivityResult, then queries the
 * free time slots for that staff and date. Changing the date or the staff empties the slot
 * spinner, so a slot always belongs to the current pair. Confirm opens a dialog; doSubmit then
 * validates, joins the date with the slot times, posts, and on success returns a refresh result
 * and finishes.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mAppContext and aQuery from BaseActivity. Each request is sent with aQuery.ajax and a
 * JsonAjaxCallback that closes the progress dialog and then passes the response to a parse method.
 */
public class AppointOrderKtActivity extends BaseActivity {
    /**
     * Request codes for the two call buttons. onActivityResult acts only on 131, so results that
     * come back with these codes are ignored.
     */
    public static final int OPEN_CALL_PHONE_REQUEST_BUSINESS = 237;
    public static final int OPEN_CALL_PHONE_REQUEST_CONTACT = 236;
    private static final String TAG = AppointOrderKtActivity.class.getSimpleName();
    private static final String mTitleName = "预约";
    /**
     * appointReasonTypeAdapter is reassigned by the time-slot code as well. After a slot query or
     * a reset it holds the slot spinner's adapter, not the reason spinner's.
     */
    private ArrayAdapter<String> appointReasonTypeAdapter, changeAppointReasonTypeAdapter;
    /**
     * Display names built from server lists. Each array matches its list index for index, or holds
     * one placeholder entry when the server list is empty.
     */
    private String[] mAppointReasonArr, mChangeAppointReasonArr, mTimeSeqArr;
    private Button mConfirmBtn, mCancelBtn, begTimebtn, btn_handle_staff_query, btn_work_time_query;
    /**
     * appointBeginDate and appointEndDate are built only in doSubmit. isSendNotice holds the radio
     * text until doSubmit turns it into "1" or "0".
     */
    private String accNumber, phoneNumber, appointBeginDate, appointEndDate, isSendNotice;
    private JsonAjaxCallback<JSONObject> appointOrderCallback, appointReasonCallback,
            changeAppointReasonCallback, timeSeqListCallback;
    private TextView mWorkOrderCode;
    /**
     * mPgDialog is shared by the reason query, the slot query and the submit. Each of them assigns
     * a new dialog before showing it. mPgDialog_02 belongs to the change-reason query.
     */
    private Dialog mPgDialog, mPgDialog_02;
    /**
     * appointId is the handling staff id sent as HandleStaffId and StaffId. It starts as the
     * logged-in staff and is replaced by the picker result.
     */
    private Long appointId, orgId;
    private Resources res;
    private RadioGroup radioGroup;
    // 工单ID
    private String workOrderId, workOrderCode, appoint_reason_type_et_id,
            change_appoint_reason_type_et_id, time_seqId, beginTime, endTime, orderClass;
    /**
     * Entries line up with spinner positions, so doSubmit reads RETURN_REASON_CODE at the selected
     * position.
     */
    private List<Map<String, String>> appointReasonList = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> changeAppointReasonList = new ArrayList<Map<String, String>>();
    // 时间段列表查询结果
    private List<Map<String, String>> timeSeqList = new ArrayList<Map<String, String>>();
    private EditText contact_number_et, business_number_et, appoint_date_et, handle_staff_et,
            appoint_reason_describe_et, appoint_reason_remark_et;
    private RadioButton radio_yes, radio_no;
    private Spinner sp_appoint_reason, sp_change_appoint_reason, sp_time_seq;
    private ImageButton btn_contact_number, btn_business_number;
    private Session session;

    /**
     * AccNbr and ContactPhone are read straight from the Intent, and the other values from its
     * extras bundle. Without extras, the order id and code default to "-1". initControls must run
     * before initAppointsDatas, because the reason callback fills sp_appoint_reason.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xj_workorder_appoint_kt);
        showSupportActionBar(mTitleName, true, false);
        res = getResources();
        session = mAppContext.getSession();
        Bundle data = getIntent().getExtras();
        accNumber = getIntent().getStringExtra("AccNbr");
        phoneNumber = getIntent().getStringExtra("ContactPhone");
        if (data != null) {
            workOrderId = data.getString("WorkOrderID");
            orderClass = data.getString("OrderClass");
            workOrderCode = data.getString("WorkOrderCode");
        } else {
            // 默认构造
            workOrderId = "-1";
            workOrderCode = "-1";
        }
        Log.d(TAG, "workOrderId==>" + workOrderId + "workOrderCode==>" + workOrderCode);
        initControls();
        initAppointsDatas();
    }

    /**
     * Binds the views and fills the contact fields. It preselects the logged-in staff, so a slot
     * query can run without opening the picker. All buttons share optListener.
     */
    private void initControls() {
        // 工单编号
        mWorkOrderCode = (TextView) this.findViewById(R.id.workorder_code_tv);
        mWorkOrderCode.setText(workOrderCode);
        mWorkOrderCode.setEnabled(false);

        // 联系号码
        contact_number_et = (EditText) this.findViewById(R.id.contact_number_et);
        btn_contact_number = (ImageButton) this.findViewById(R.id.btn_contact_number);
        // 业务号码
        business_number_et = (EditText) this.findViewById(R.id.business_number_et);
        btn_business_number = (ImageButton) this.findViewById(R.id.btn_business_number);
        // 预约日期
        appoint_date_et = (EditText) this.findViewById(R.id.appoint_date_et);
        // 预约原因
        sp_appoint_reason = (Spinner) this.findViewById(R.id.sp_appoint_reason);
        // 时间段下拉框
        sp_time_seq = (Spinner) this.findViewById(R.id.sp_appoint_time_area);
        // 处理人员
        handle_staff_et = (EditText) this.findViewById(R.id.handle_staff_et);
        // The staff name shown and the id in appointId start from the same session, so the text
        // and the id agree until the picker replaces both.
        handle_staff_et.setText(SessionManager.getInstance().getStaffName());
        appointId = SessionManager.getInstance().getStaffId();
        btn_handle_staff_query = (Button) this.findViewById(R.id.btn_handle_staff_query);
        // 是否发送通知
        radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        radio_yes = ((RadioButton) this.findViewById(R.id.radio_yes));
        radio_no = ((RadioButton) this.findViewById(R.id.radio_no));
        // 预约描述及备注
        appoint_reason_describe_et = (EditText) this.findViewById(R.id.appoint_reason_describe_et);
        appoint_reason_remark_et = (EditText) this.findViewById(R.id.appoint_reason_remark_et);

        // 确定，取消按钮
        mConfirmBtn = (Button) this.findViewById(R.id.confirm);
        mCancelBtn = (Button) this.findViewById(R.id.cancel);

        // 查询时间段按钮
        btn_work_time_query = (Button) this.findViewById(R.id.btn_work_time_query);

        // 赋值
        contact_number_et.setText(phoneNumber);
        business_number_et.setText(accNumber);

        LinearLayout accLy = (LinearLayout) this.findViewById(R.id.business_number_ly);
        // A null or empty AccNbr hides the whole business-number row, including its call button.
        if (accNumber == null || accNumber.length() == 0) {
            accLy.setVisibility(View.GONE);
        }

        // 事件监听
        btn_contact_number.setOnClickListener(optListener);
        btn_business_number.setOnClickListener(optListener);
        btn_handle_staff_query.setOnClickListener(optListener);
        mConfirmBtn.setOnClickListener(optListener);
        mCancelBtn.setOnClickListener(optListener);
        begTimebtn = (Button) this.findViewById(R.id.task_plan_btnBeginTime);
        begTimebtn.setOnClickListener(optListener);
        btn_work_time_query.setOnClickListener(optListener);
        // Keeps the checked button's label. doSubmit later maps that label to the "1"/"0" flag.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // 记录当前选中按钮的文字
            @Override
            public void onCheckedChanged(android.widget.RadioGroup radioGroup, int checkedId) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                isSendNotice = rb.getText().toString();
            }
        });
    }

    /**
     * Builds a progress dialog with the message from resId. Cancelling it only dismisses it.
     * Nothing here stops the request already sent, so that request's callback still runs and
     * dismisses it again.
     */
    private Dialog createPgDialog(int resId) {
        Dialog pgDialog = new DialogFactory().createProgressDialog(this,
                res.getString(resId));
        pgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        return pgDialog;
    }

    /**
     * Handles the submit response. JsonCallbackHandler decides whether the call succeeded and
     * calls onSuccess only then. The success dialog's button sets the REFRESH result code before
     * finish(), so the caller knows to reload.
     */
    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                CustomDialog.Builder builder = new CustomDialog.Builder(AppointOrderKtActivity.this);
                builder.setMessage(res.getString(R.string.opt_success));
                builder.setPositiveButton(R.string.confirm,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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
     * 选择组织人员结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 131 is handled, the same code btn_handle_staff_query uses to open
        // OrgStaffTreeView. Any exception, for example when the picker returns no data, is caught
        // and only printed.
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // 选择处理人员回调
            if (requestCode == 131) {
                if (RESULT_OK == resultCode) {
                    Bundle extras = data.getExtras();
                    // The picker returns the staff id and display name. partyType is read but not
                    // kept.
                    long objId = extras.getLong("id");
                    String objName = extras.getString("name");
                    extras.getString("partyType");
                    appointId = Long.valueOf(objId);
                    handle_staff_et.setText(objName);

                    // The slots shown were queried for the previous staff. So the slot spinner
                    // gets an empty adapter and time_seqId is cleared. doSubmit then blocks until
                    // the slots are queried again.
                    appointReasonTypeAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item);
                    appointReasonTypeAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_time_seq.setAdapter(appointReasonTypeAdapter);
                    time_seqId = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交预约
     */
    protected void doSubmit() {
        // 对界面输入参数做判断
        if (appoint_date_et.getText().toString().equals("")) {
            // The checks run in order: date, slot, staff, description. The first empty field shows
            // an alert and returns, so at most one alert appears and no request is sent.
            new DialogFactory().createAlertDialog(this, "提示", "预约时间不能空", "确定").show();
            return;
        }
        // The timeSeqList check is needed because the placeholder entry is non-empty text and
        // would pass the first two tests. After a reset the adapter is empty, so getSelectedItem
        // returns null.
        if (sp_time_seq.getSelectedItem() == null || sp_time_seq.getSelectedItem().toString().equals("") || timeSeqList.isEmpty()) {
            new DialogFactory().createAlertDialog(this, "提示", "预约时段不能空", "确定").show();
            return;
        }else {
        	//拼接日期和时间
        	appointBeginDate = appoint_date_et.getText() + " " + beginTime;
        	appointEndDate = appoint_date_et.getText() + " " + endTime;
        }
        if (handle_staff_et.getText().toString().equals("")) {
            new DialogFactory().createAlertDialog(this, "提示", "处理人员不能空", "确定").show();
            return;
        }
        if (appoint_reason_describe_et.getText().toString().equals("")) {
            new DialogFactory().createAlertDialog(this, "提示", "描述不能空", "确定").show();
            return;
        }

        // 接口参数，请求接口
        JSONObject json = new JSONObject();
        try {
            json.put("WorkOrderID", workOrderId);
            // 开始时间
            json.put("AppointBeginDate", appointBeginDate);
            // 结束时间
            json.put("AppointEndDate", appointEndDate);
            // The server reason code is looked up by spinner position. The bounds check sends ""
            // when nothing is selected (-1) or when the spinner shows only the placeholder
            // (position 0 with an empty list).
            int reasonPos = sp_appoint_reason.getSelectedItemPosition();
            json.put("AssignReason", reasonPos >= 0 && reasonPos < appointReasonList.size()
                    ? appointReasonList.get(reasonPos).get("RETURN_REASON_CODE") : "");
            json.put("Comment", appoint_reason_remark_et.getText().toString());
            json.put("Desc", appoint_reason_describe_et.getText().toString());
            // 选择员工
            json.put("HandleStaffId", appointId);
            // 是否发送通知
            if(isSendNotice==null||isSendNotice==""||"1".equals(isSendNotice)||"0".equals(isSendNotice)){
            	 RadioButton radioButtonSel = (RadioButton) findViewById(radioGroup
                         .getCheckedRadioButtonId());
                 isSendNotice = radioButtonSel.getText().toString();
            }
           
            // Only the label "是" gives "1". Any other label gives "0".
            if("是".equals(isSendNotice)){
        		isSendNotice = "1";
        	}else{
        		isSendNotice = "0";
        	}
            json.put("IsSendNotice", isSendNotice);
            
            json.put("OrderClass", orderClass);
            // TrackStaffId is always the logged-in staff, while HandleStaffId is whoever was
            // picked.
            json.put("TrackStaffId", SessionManager.getInstance().getStaffId());
            json.put("TimeSeqId", time_seqId);
            
            String urlStr = "http://203.0.113.10:80/ZPHONE/api/client/xj/kt/appointorder/submit";
            Map<String, Object> params = ParamHelper.buildJSONParam(urlStr, json);
            Log.i(TAG, "json:" + json);

            mPgDialog = createPgDialog(R.string.submitting_and_wait);
            mPgDialog.show();

            // The dialog is closed before the response is parsed, so success or error dialogs from
            // parseResult are not hidden behind it.
            appointOrderCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    mPgDialog.dismiss();
                    parseResult(url, json, status);
                }
            };
            Log.e(TAG, "请求参数json:" + json.toString());
            this.aQuery.ajax(urlStr, params, JSONObject.class,
                    appointOrderCallback);

        } catch (JSONException e) {
            AlertUtils.showAlert(this, R.string.opt_prompt, R.string.json_parser_failed);
            e.printStackTrace();
        } catch (Exception ex) {
            AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * 初始化预约原因下拉框
     */
    private void initAppointsDatas() {
        // Called once from onCreate with only WorkOrderID. The response fills the reason spinner
        // through parseAppointReasonTypeResult.
        JSONObject json = new JSONObject();

        try {
            mPgDialog = createPgDialog(R.string.loading_and_wait);
            mPgDialog.show();
            json.put("WorkOrderID", workOrderId);
            
            String urlStr = "http://203.0.113.10:80/ZPHONE/api/client/xj/kt/appoint/reason/query";
            Map<String, Object> params = ParamHelper.buildJSONParam(urlStr, json);

            appointReasonCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    mPgDialog.dismiss();
                    parseAppointReasonTypeResult(url, json, status);
                }
            };
            this.aQuery.ajax(urlStr, params, JSONObject.class,
                    appointReasonCallback);
        } catch (Exception ex) {
            AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }
    }
    
    /**
     * 初始化时间段下拉框
     */
    private void initTimeSeq() {
        JSONObject json = new JSONObject();
        // A slot query needs both a date and a staff member. The staff check reads the text field,
        // while the request sends appointId. The two stay in step because the picker sets both.
        if (appoint_date_et.getText().toString().equals("")) {
			new DialogFactory()
					.createAlertDialog(this, "提示", "请先选择预约日期", "确定")
					.show();
			return;
		}
        if (handle_staff_et.getText().toString().equals("")) {
			new DialogFactory()
					.createAlertDialog(this, "提示", "请先选择处理人员", "确定")
					.show();
			return;
		}
        try {
            mPgDialog = createPgDialog(R.string.loading_and_wait);
            mPgDialog.show();
            json.put("StaffId", appointId);
            json.put("BokDate", appoint_date_et.getText());

            String urlStr = "http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/timeSeq/query";
            Map<String, Object> params = ParamHelper.buildJSONParam(urlStr, json);

            timeSeqListCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    mPgDialog.dismiss();
                    parseTimeSeqResult(url, json, status);
                }
            };
            this.aQuery.ajax(urlStr, params, JSONObject.class,
                    timeSeqListCallback);
        } catch (Exception ex) {
            AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }
    }
    
    /**
     * 解析预约原因下拉框请求结果
     */
    protected void parseAppointReasonTypeResult(String url, JSONObject json, AjaxStatus status) {
        // Reads CANCEL_REASON_LIST. Each entry's ReasonCode and ReasonName go into a map in
        // appointReasonList, and the name goes into mAppointReasonArr at the same index. For
        // example, two entries give a two-item spinner whose position 1 maps to the second code.
        // An empty list gives only the placeholder and leaves appointReasonList unchanged.
        JsonResultParser parser = new JsonResultParser(this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                JSONArray cancelReasonTypeArr = json.optJSONArray("CANCEL_REASON_LIST");
                if (cancelReasonTypeArr != null && cancelReasonTypeArr.length() > 0) {
                    mAppointReasonArr = new String[cancelReasonTypeArr.length()];

                    for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
                        JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("RETURN_REASON_CODE", cancelReason.getString("ReasonCode"));
                        map.put("RETURN_REASON_NAME", cancelReason.getString("ReasonName"));
                        appointReasonList.add(map);
                        mAppointReasonArr[i] = cancelReason.getString("ReasonName");
                    }

                    // 取第一个默认值
                    appoint_reason_type_et_id = appointReasonList.get(0).get("RETURN_REASON_CODE");

                } else {
                    mAppointReasonArr = new String[1];
                    mAppointReasonArr[0] = "暂无指派原因";
                }

                appointReasonTypeAdapter = new ArrayAdapter<String>(AppointOrderKtActivity.this,
                        android.R.layout.simple_spinner_item, mAppointReasonArr);
                appointReasonTypeAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_appoint_reason.setAdapter(appointReasonTypeAdapter);

                sp_appoint_reason.setVisibility(View.VISIBLE);
            }
        };

        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }
    
    /**
     * 解析时间段下拉框请求结果
     */
    protected void parseTimeSeqResult(String url, JSONObject json, AjaxStatus status) {
        // The slot response uses the same CANCEL_REASON_LIST key. Each entry also carries
        // BeginTime and EndTime, which are kept next to the code and name.
        JsonResultParser parser = new JsonResultParser(this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                JSONArray cancelReasonTypeArr = json.optJSONArray("CANCEL_REASON_LIST");
                // 每次查询重新填充时间段列表
                timeSeqList.clear();
                if (cancelReasonTypeArr != null && cancelReasonTypeArr.length() > 0) {
                    mTimeSeqArr = new String[cancelReasonTypeArr.length()];

                    for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
                        JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("RETURN_REASON_CODE", cancelReason.getString("ReasonCode"));
                        map.put("RETURN_REASON_NAME", cancelReason.getString("ReasonName"));
                        map.put("BEGIN_TIME", cancelReason.getString("BeginTime"));   // 查询接口返回的开始时间
                        map.put("END_TIME", cancelReason.getString("EndTime"));
                        timeSeqList.add(map);
                        mTimeSeqArr[i] = cancelReason.getString("ReasonName");
                    }

                    // 取第一个默认值
                    time_seqId = timeSeqList.get(0).get("RETURN_REASON_CODE");
                    beginTime = timeSeqList.get(0).get("BEGIN_TIME");
                    endTime = timeSeqList.get(0).get("END_TIME");

                } else {
                    // With no slots, time_seqId, beginTime and endTime keep their earlier values.
                    // doSubmit still blocks because timeSeqList is empty.
                    mTimeSeqArr = new String[1];
                    mTimeSeqArr[0] = "当天无时段可选";
                }

                appointReasonTypeAdapter = new ArrayAdapter<String>(AppointOrderKtActivity.this,
                        android.R.layout.simple_spinner_item, mTimeSeqArr);
                appointReasonTypeAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_time_seq.setAdapter(appointReasonTypeAdapter);

                // A new listener is attached after each fill, so later selections update the three
                // slot fields from the refilled list.
                sp_time_seq.setOnItemSelectedListener(new TimeSeqSelectedListener());
                sp_time_seq.setVisibility(View.VISIBLE);
            }
        };

        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    /**
     * 初始化改约原因下拉框
     */
    private void initChangeAppointDatas() {
        // Uses mPgDialog_02 instead of mPgDialog, so a load running alongside another request does
        // not replace that request's dialog.
        JSONObject json = new JSONObject();
        try {
            mPgDialog_02 = createPgDialog(R.string.loading_and_wait);
            mPgDialog_02.show();
            json.put("WorkOrderID", workOrderId);
            String urlStr = "http://203.0.113.10:80/ZPHONE/api/client/xj/kt/changeappoint/reason/query";
            Map<String, Object> params = ParamHelper.buildJSONParam(urlStr, json);

            changeAppointReasonCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    mPgDialog_02.dismiss();
                    parseChangeAppointReasonTypeResult(url, json, status);
                }
            };
            this.aQuery.ajax(urlStr, params, JSONObject.class,
                    changeAppointReasonCallback);
        } catch (Exception ex) {
            AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * 解析改约下拉框请求结果
     */
    protected void parseChangeAppointReasonTypeResult(String url, JSONObject json, AjaxStatus status) {
        // Same parsing as the reason list, but no default is stored.
        // change_appoint_reason_type_et_id is set only by ChangeAppointReasonSelectedListener. An
        // empty response gives the placeholder "暂无改约原因".
        JsonResultParser parser = new JsonResultParser(this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                JSONArray cancelReasonTypeArr = json.optJSONArray("CANCEL_REASON_LIST");
                if (cancelReasonTypeArr != null && cancelReasonTypeArr.length() > 0) {
                    mChangeAppointReasonArr = new String[cancelReasonTypeArr.length()];

                    for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
                        JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("RETURN_REASON_CODE", cancelReason.getString("ReasonCode"));
                        map.put("RETURN_REASON_NAME", cancelReason.getString("ReasonName"));
                        changeAppointReasonList.add(map);
                        mChangeAppointReasonArr[i] = cancelReason.getString("ReasonName");
                    }

                } else {
                    mChangeAppointReasonArr = new String[1];
                    mChangeAppointReasonArr[0] = "暂无改约原因";
                }

                changeAppointReasonTypeAdapter = new ArrayAdapter<String>(
                        AppointOrderKtActivity.this, android.R.layout.simple_spinner_item,
                        mChangeAppointReasonArr);
                changeAppointReasonTypeAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_change_appoint_reason.setAdapter(changeAppointReasonTypeAdapter);

                sp_change_appoint_reason.setOnItemSelectedListener(new ChangeAppointReasonSelectedListener());
                sp_change_appoint_reason.setVisibility(View.VISIBLE);
            }
        };

        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    /**
     * 选择改约原因
     */
    class ChangeAppointReasonSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Maps the selected spinner position to the entry at the same index in
         * changeAppointReasonList and stores its code.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 占位项没有对应的原因
            if (position >= changeAppointReasonList.size()) {
                return;
            }
            Map<String, String> cancelReasonMap = changeAppointReasonList.get(position);
            change_appoint_reason_type_et_id = cancelReasonMap.get("RETURN_REASON_CODE");
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * 选择时间段
     */
    class TimeSeqSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Updates the code, begin time and end time from one map, so the times doSubmit joins
         * always belong to the TimeSeqId it sends.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 占位项没有对应的时间段
            if (position >= timeSeqList.size()) {
                return;
            }
            Map<String, String> cancelReasonMap = timeSeqList.get(position);
            time_seqId = cancelReasonMap.get("RETURN_REASON_CODE");
            beginTime = cancelReasonMap.get("BEGIN_TIME");
            endTime = cancelReasonMap.get("END_TIME");
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * button按钮的监听事件
     */
    private View.OnClickListener optListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every button and chooses the action by view id.
            switch (v.getId()) {
            // Submission starts only from the positive button. doSubmit's validation runs after
            // the confirm dialog has closed.
            case R.id.confirm:// 确认预约
                CustomDialog.Builder builder_confirm = new CustomDialog.Builder(
                        AppointOrderKtActivity.this);
                builder_confirm.setMessage(res.getString(R.string.confirm_to_appoint_order));
                builder_confirm.setPositiveButton(R.string.confirm,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                doSubmit();
                            }
                        });

                builder_confirm.setNegativeButton(R.string.cancel,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder_confirm.create().show();
                break;

            case R.id.cancel:// 取消
            	finish();
            	break;
            	
            // Hides the keyboard and opens a date picker set to today. The slot spinner and
            // time_seqId are cleared when the button is pressed, before any date is chosen, even
            // if the picker is then cancelled. Slots from an earlier date can therefore never be
            // submitted with a new one.
            case R.id.task_plan_btnBeginTime://预约时间
            	hideIM(v);
            	Calendar  c=Calendar.getInstance();
            	new DatePickerDialog(AppointOrderKtActivity.this, 
                        new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                            int dayOfMonth) {
                        // monthOfYear counts from 0, hence the +1. No zero padding is added: year
                        // Y, monthOfYear 0 and day 7 give "Y-1-7".
                        appoint_date_et.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    }
                },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)).show();
                appointReasonTypeAdapter = new ArrayAdapter<String>(AppointOrderKtActivity.this,
                        android.R.layout.simple_spinner_item);
                appointReasonTypeAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_time_seq.setAdapter(appointReasonTypeAdapter);
                time_seqId = "";
                break;
            case R.id.btn_contact_number:// 拨打联系号码
                // ACTION_CALL dials at once without a confirm screen, which Android allows only
                // with the CALL_PHONE permission. The number is whatever the field holds when the
                // button is tapped.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                String contact_phoneNumber = contact_number_et.getText().toString();
                callIntent.setData(Uri.parse("tel:" + contact_phoneNumber));
                startActivityForResult(callIntent, OPEN_CALL_PHONE_REQUEST_CONTACT);
                break;

            case R.id.btn_business_number:// 拨打业务号码
                Intent businessCallIntent = new Intent(Intent.ACTION_CALL);
                String business_phoneNumber = business_number_et.getText().toString();
                businessCallIntent.setData(Uri.parse("tel:" + business_phoneNumber));
                startActivityForResult(businessCallIntent, OPEN_CALL_PHONE_REQUEST_BUSINESS);
                break;

            // The tree starts at the org of the session's current job and shows only "STA"
            // parties. The choice comes back through onActivityResult with code 131.
            case R.id.btn_handle_staff_query: // 选择人员
            	Intent intent = new Intent();
                intent.putExtra("OrgId", session.getCurrentJob().getOrgId() + "");
                intent.putExtra("PartyType", "STA");
                intent.setClass(AppointOrderKtActivity.this, OrgStaffTreeView.class);
                startActivityForResult(intent, 131);
                break;

            // initTimeSeq checks the date and staff itself, so this button may be pressed at any
            // time.
            case R.id.btn_work_time_query:// 查询可预约时间段
                initTimeSeq();
                break;
            }
        }
    };

    //隐藏输入法
    private void hideIM(View v) {
        // Called before the date dialog opens so the keyboard does not cover it. It is skipped
        // when the view has no window token. Any failure is only logged, so opening the picker
        // never stops on it.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder windowToken = v.getWindowToken();
            if (windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
            Log.e("HideInputMethod",
                    "failed:"+e.getMessage());
        }
    }
}
