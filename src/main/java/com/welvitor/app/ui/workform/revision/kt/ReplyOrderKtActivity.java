/*
 * Lets a worker fill in and submit the reply for one work order, using order data passed in the
 * starting Intent's extras. onCreate builds the controls first and then starts two requests at
 * once: one fills the material spinner and one fills the reason spinner. The spinner listeners and
 * the results of the staff picker, barcode scanner, material picker and photo screens write into
 * fields that doReplySubmit reads later. Confirm opens one of three confirmation dialogs, and each
 * of them ends in doReplySubmit. That method posts every field as one JSON body, and parseResult
 * then shows a success dialog, sets a REFRESH result and finishes. removeItem, called by the swipe
 * list, keeps mMoreList and its adapter in step.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.adapter.base.MaterialItemAdapter;
import com.welvitor.app.bean.base.MyAdapterMatertialItem;
import com.welvitor.app.common.BaseUIHelper;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.base.MultiCaptureActivity;
import com.welvitor.app.ui.base.zxing.activity.CaptureActivity;
import com.welvitor.app.ui.workform.revision.OrgStaffTreeView;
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

/**
 * Implements SlideCutListView.RemoveListener so that swiping a row out of materialView calls
 * removeItem, which removes that row from mMoreList.
 */
public class ReplyOrderKtActivity extends BaseActivity implements
        SlideCutListView.RemoveListener {
    private static final String TAG = "ReplyOrderKtActivity";
    /**
     * Title passed to showSupportActionBar in onCreate, with the back arrow enabled.
     */
    private static final String mTitleName = "开通工单回单";
    /**
     * Request code for CaptureActivity; onActivityResult sends results with this code to
     * handleBarcodeScannerResponse.
     */
    public final static int BARCODE_SCANNER_REQUEST_CODE = 1002;
    private TextView mWorkOrderCode ;//工单编号
    private EditText mTime;//实时时间
    private Button btnTime;//选择时间按钮
    private Button add_material_button;//添加按钮
    /**
     * Shared progress dialog. initMaterial first stores the loading dialog here, and doReplySubmit
     * later replaces it with the submitting dialog. Each callback dismisses whatever dialog the
     * field holds at the moment it runs.
     */
    private Dialog mPgDialog;
    /**
     * Assigned only in doReplySubmit. Cancelling any dialog made by createPgDialog calls abort on
     * it.
     */
    private AjaxCallback<JSONObject> replyOrderCallback;

    public String mReplyReasonId;

    public Toast toast = null;
    private String workOrderId;
    private String workOrderCode;
    private String orderId;
    private String alertState;
    private String orderCode;
    private String isNPOrder;
    private String isYWOrder;
    /**
     * Same value as orderCode, because both come from the OrderCode extra. It is sent as Sonbr in
     * every NP activation request.
     */
    private String Sonbr;
    /**
     * Split on '-', with part 0 and part 1 sent in separate NP requests. For "A-B", the first
     * request and btn_remove send "A", and the second request and btn_open send "B".
     */
    private String vcwid;
    private String serviceName;
    private LinearLayout Lin_section1 = null;//第一部分整个
    private Resources res;

    MaterialItemAdapter mAdapter;
    /**
     * Material rows for the reply. mAdapter is built over this same list, so every change must be
     * followed by notifyDataSetChanged. doReplySubmit turns it into the MaterialList XML.
     */
    private List<MyAdapterMatertialItem> mMoreList = new ArrayList<MyAdapterMatertialItem>();//动态加载的数组
    private SlideCutListView materialView;//删除时的ListView

    private String photoType = "";
    public final static int CAMERA_REQUEST_CODE = 1003;
    private Button scan_btn;
    private Button device_photo_btn;
    private Button finish_photo_btn;
    private Button res_photo_btn;
    private RadioButton is_dispatch_yes;
    private RadioButton is_dispatch_no;
    private EditText sn_et;
    private EditText net_barrier_et;
    private Button mConfirmBtn;
    private Button mCancelBtn;
    private Boolean submitDevice = false;
    /**
     * Request codes for the device, receipt and resource photo screens. onActivityResult marks the
     * matching label as uploaded when a code returns with RESULT_OK.
     */
    public int CAMERA_REQUEST_CODE_D = 5001;
    public int CAMERA_REQUEST_CODE_F = 5002;
    public int CAMERA_REQUEST_CODE_R = 5003;
    private Boolean submitFinish = false;
    private Boolean submitRes = false;
    private TextView devicePhotosView;
    private TextView finishPhotosView;
    private TextView resPhotosView;
    /**
     * Holds one map per reason, in the same order as the reason spinner entries, so spinner
     * position i maps to element i. Entries are appended and the list is never cleared.
     */
    private List<Map<String, String>> replyReasonList = new ArrayList<Map<String, String>>();
    private Spinner timeout_reason_type_spinner;
    private ArrayAdapter<String> cancelReasonTypeAdapter;
    private ArrayAdapter<String> ListTypeAdapter;
    /**
     * Scratch array used by both parse methods to build spinner labels. Each call assigns a new
     * array, so an adapter that was built earlier keeps its own labels.
     */
    protected String[] mReplyReasonArr;
    private EditText timeout_reason_describe_et;
    private EditText builder_et;
    private Button btn_builder;
    private EditText process_result_et;
    private EditText correct_address_et,number_et;//更正地址
    private TextView number_tv;//数量单位
    private RadioButton chk_ForcedBind_yes;
    /**
     * Reason code sent as ReasonCode. It is set to the first reason when the list arrives and
     * changes when the spinner selection changes. It stays null when the response lists no
     * reasons.
     */
    private String reply_reason_type_et_id;
    private JsonAjaxCallback<JSONObject> timeoutReasonCallback;
    private JsonAjaxCallback<JSONObject> listCallback;
    private TextView execute_time_et;
    /**
     * builderOrgId and builderId default to the logged-in staff member and the current job's org
     * in initControls. A result from the staff picker (request 131) replaces both.
     */
    private String builderOrgId;
    private Long builderId;
    private Spinner send_in_time_message_spinner;
    private String[] isSendArrInTimeMessage;
    private ArrayAdapter<String> sendInTimeMessageAdapter;
    private String isFTTH;
    private String accNbr;
    /**
     * Starts as the label of the first entry. Once SendInTimeMessageListener reports a selection,
     * it holds the spinner position as text.
     */
    private String isSendInTimeMessage;
    /**
     * Material catalogue maps (MaterialId, MaterialName, Unit), in the same order as the material
     * spinner entries.
     */
    private List<Map<String, String>> materialList = new ArrayList<Map<String, String>>();
    private MetaEditText cur_material_edit=null;
    /**
     * Id of the selected catalogue material. It stays null until a material response with at least
     * one entry arrives, and doAddSubmit refuses to add a row while it is null.
     */
    private String list_type_et_id;
    private Spinner list_type_spinner;
    private Map<Button, LinearLayout> delMaterialMap = new HashMap<Button, LinearLayout>();
    private String orderTitle;
    /**
     * Request code for AddMaterialKtActivity. Its result adds a row to mMoreList.
     */
    public static final int SELECT_MATERIAL = 106;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xj_workorder_reply_kt);
        res = getResources();
        showSupportActionBar(mTitleName, true, false);
        Log.e(TAG, "11111");
        // All order values come from the extras. Keys missing from the bundle leave the matching
        // fields null.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            workOrderId = data.getString("WorkOrderID");
            workOrderCode = data.getString("WorkOrderCode");
            alertState = data.getString("AlertState");
            orderId = data.getString("OrderID");
            orderCode = data.getString("OrderCode");
            accNbr = data.getString("AccNbr");
            isFTTH = data.getString("IsFtth");
            isNPOrder = data.getString("IsNPOrder");
            isYWOrder = data.getString("isYWOrder");
            Sonbr= data.getString("OrderCode");
            vcwid= data.getString("vcwid");
            orderTitle = data.getString("OrderTitle");
            serviceName= data.getString("ServiceName");
        } else {
            // With no extras at all, only these three ids get a placeholder of "-1"; every other
            // order field stays null.
            workOrderId = "-1";
            workOrderCode = "-1";
            orderId = "-1";
        }
        Log.d(TAG,""+data);

        // initControls must run before the two loaders, because their callbacks write to spinners
        // and to number_tv, which are looked up there.
        initControls();
        initMaterial();
        initTimeoutDatas();
    }

    private void initMaterial() {
        // Sent with no keys, so the material query carries no filter.
        JSONObject json = new JSONObject();
        try {
            // Kept in mPgDialog rather than a local, so doReplySubmit can dismiss it if the
            // catalogue has not arrived when the user submits.
            mPgDialog = createPgDialog(R.string.loading_and_wait);
            mPgDialog.show();

            Map<String, Object> params = ParamHelper.buildJSONParam(
                    "http://203.0.113.10:80/ZPHONE/api/client/xj/zy/material/query", json);

            listCallback = new JsonAjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json,
                                     AjaxStatus status) {
                    // Dismisses whatever mPgDialog holds when the response arrives, then hands the
                    // response to parseListTypeResult.
                    mPgDialog.dismiss();
                    parseListTypeResult(url, json, status);
                }
            };
            aQuery.ajax(
                    "http://203.0.113.10:80/ZPHONE/api/client/xj/zy/material/query",
                    params, JSONObject.class, listCallback);

        } catch (Exception ex) {
            AlertUtils.showAlert(ReplyOrderKtActivity.this,
                    R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }

    }

    private void initTimeoutDatas() {
        JSONObject json = new JSONObject();
        try {
            // A local dialog, so this request's progress does not overwrite mPgDialog, which is
            // used by the material request running at the same time.
            final Dialog timeoutPgDialog = createPgDialog(R.string.loading_and_wait);
            timeoutPgDialog.show();

            // The reason query is scoped to this work order, which is "-1" when the activity
            // started without extras.
            json.put("WorkOrderID", workOrderId);
            Map<String, Object> params = ParamHelper.buildJSONParam(
                    "http://203.0.113.10:80/ZPHONE/api/client/xj/kt/workorder/reason/query",
                    json);

            timeoutReasonCallback = new JsonAjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json,
                                     AjaxStatus status) {
                    // Checked first, because the user may already have cancelled the dialog.
                    if (timeoutPgDialog.isShowing()) {
                        timeoutPgDialog.dismiss();
                    }
                    parseTimeoutReasonTypeResult(url, json, status);
                }
            };
            aQuery.ajax(
                    "http://203.0.113.10:80/ZPHONE/api/client/xj/kt/workorder/reason/query",
                    params, JSONObject.class, timeoutReasonCallback);

        } catch (Exception ex) {
            AlertUtils.showAlert(ReplyOrderKtActivity.this, R.string.opt_prompt,
                    R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * Fills the reason spinner from CANCEL_REASON_LIST. Each item's ReasonCode and ReasonName are
     * stored in replyReasonList, and ReasonName is used as the spinner label.
     */
    protected void parseTimeoutReasonTypeResult(String url, JSONObject json,
                                                AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {
            protected void onSuccess(JSONObject json) throws Exception {

                JSONArray cancelReasonTypeArr = json
                        .optJSONArray("CANCEL_REASON_LIST");
                // A missing array and an empty array both go to the single placeholder entry
                // below.
                if (cancelReasonTypeArr != null && cancelReasonTypeArr.length() > 0) {
                    mReplyReasonArr = new String[cancelReasonTypeArr.length()];

                    for (int i = 0; i < cancelReasonTypeArr.length(); i++) {

                        JSONObject cancelReason = cancelReasonTypeArr
                                .getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();

                        map.put("RETURN_REASON_CODE",
                                cancelReason.getString("ReasonCode"));
                        map.put("RETURN_REASON_NAME",
                                cancelReason.getString("ReasonName"));
                        // Appended rather than replaced, so replyReasonList keeps the same indexes
                        // as the spinner only while this response is parsed once.
                        replyReasonList.add(map);
                        mReplyReasonArr[i] = cancelReason
                                .getString("ReasonName");
                    }

                    // Selects the first reason as the default before the spinner reports any
                    // selection, so ReasonCode is already set if the user never touches the
                    // spinner.
                    reply_reason_type_et_id = replyReasonList.get(0).get(
                            "RETURN_REASON_CODE");
                } else {

                    // The placeholder has no matching entry in replyReasonList, so
                    // CancelReasonSelectedListener ignores it and reply_reason_type_et_id stays
                    // null.
                    mReplyReasonArr = new String[1];
                    mReplyReasonArr[0] = "暂无超时原因";
                }

                cancelReasonTypeAdapter = new ArrayAdapter<String>(
                        ReplyOrderKtActivity.this,
                        android.R.layout.simple_spinner_item, mReplyReasonArr);
                cancelReasonTypeAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                timeout_reason_type_spinner.setAdapter(cancelReasonTypeAdapter);
                // The listener is attached only after the adapter is set, so positions always
                // refer to the array built above.
                timeout_reason_type_spinner
                        .setOnItemSelectedListener(new CancelReasonSelectedListener());
                timeout_reason_type_spinner.setVisibility(View.VISIBLE);

            }

        };
        // JsonCallbackHandler是json的解析处理类
        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    /*
     * 初始化界面控件
     */
    private void initControls() {
        // Section layout whose background is later changed by btn_next in showNPWin.
        Lin_section1 = (LinearLayout) findViewById(R.id.section1);
        mWorkOrderCode = (TextView) findViewById(R.id.workorder_code_tv);
        mWorkOrderCode.setText(orderCode);
        mWorkOrderCode.setEnabled(false);
        execute_time_et = (TextView) findViewById(R.id.execute_time_et);
        // Execute time is fixed to the moment the screen opened and is disabled, so doReplySubmit
        // always sends that moment as executeTime.
        execute_time_et.setText(DateTimeUtils.now());
        execute_time_et.setEnabled(false);
        add_material_button=(Button)findViewById(R.id.add_material_button);

        materialView = (SlideCutListView) findViewById(R.id.materialListView);
        mTime = (EditText) findViewById(R.id.mtime_et);
        btnTime = (Button) findViewById(R.id.btnTime);
        correct_address_et = (EditText) findViewById(R.id.correct_address_et);


        materialView.setRemoveListener(this);
        mAdapter = new MaterialItemAdapter(this, mMoreList);
        materialView.setAdapter(mAdapter);

        mTime.setText(DateTimeUtils.now());
        // Disabled so the text can only change through the time dialog started by btnTime. That
        // value is sent as MaterialTime.
        mTime.setEnabled(false);
        btnTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                hideIM(v);
                // The dialog opens on the current time, formatted as year-month-day
                // hours:minutes:seconds, and writes the chosen time into mTime.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateTime = sdf.format(new Date());
                DialogFactory df = new DialogFactory();
                df.createTimeSelDialog(ReplyOrderKtActivity.this, mTime,dateTime)
                        .show();
            }

        });


        number_et = (EditText) findViewById(R.id.number_et);
        number_tv= (TextView) findViewById(R.id.number_tv);
        list_type_spinner = (Spinner) findViewById(R.id.material_name);

        add_material_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAddSubmit();
            }

        });
        // Opens the material picker. Its result is handled in onActivityResult under
        // SELECT_MATERIAL.
        findViewById(R.id.select_material_button).setOnClickListener(v -> startActivityForResult(new Intent(this, AddMaterialKtActivity.class), SELECT_MATERIAL));


        process_result_et = (EditText) findViewById(R.id.process_result_et);
        process_result_et.setEnabled(true);

        builder_et = (EditText) findViewById(R.id.builder_et);

        // The builder defaults to the logged-in staff member and cannot be typed, so btn_builder
        // is the only way to change it.
        builder_et.setText(session.getStaffInfo().getStaffName());
        builderId = session.getStaffInfo().getStaffId();
        builderOrgId = session.getCurrentJob().getOrgId() + "";
        builder_et.setEnabled(false);

        btn_builder = (Button) findViewById(R.id.btn_builder);
        btn_builder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the staff tree for the current job's org, with PartyType STA. Request code
                // 131 routes the result to the builder branch of onActivityResult.
                intent.putExtra("OrgId", mAppContext.getSession().getCurrentJob().getOrgId() + "");
                intent.putExtra("PartyType", "STA");
                intent.setClass(ReplyOrderKtActivity.this, OrgStaffTreeView.class);
                startActivityForResult(intent, 131);
            }
        });

        timeout_reason_type_spinner = (Spinner) findViewById(R.id.timeout_reason_type);
        send_in_time_message_spinner = (Spinner) findViewById(R.id.send_in_time_message_sp);
        chk_ForcedBind_yes = (RadioButton) findViewById(R.id.chk_ForcedBind_yes);

        timeout_reason_describe_et = (EditText) findViewById(R.id.timeout_reason_describe_et);
        timeout_reason_describe_et.setEnabled(true);

        mConfirmBtn = (Button) findViewById(R.id.confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The NP check comes first, so an order flagged both as NP and as isYWOrder gets
                // the NP dialog and never the payment question.
                if(isNPOrder!=null&&isNPOrder.equals("1")){
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            ReplyOrderKtActivity.this);
                    builder.setMessage("确认执行NP移机网元激活操作和回单吗?");
                    builder.setPositiveButton(R.string.confirm,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // 先激活主地址，再激活子地址，然后回单
                                    final AQuery aQuery = new AQuery(ReplyOrderKtActivity.this);
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("Sonbr", Sonbr);
                                    // The first request sends part 0 of vcwid, and the second,
                                    // further down, sends part 1.
                                    map.put("Vcwid", vcwid.split("-")[0]);

                                    try {
                                        Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", map);

                                        // Both requests are only queued and their callbacks are
                                        // empty. doReplySubmit runs right after queuing, without
                                        // waiting for or reading their responses.
                                        aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", params, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
                                            public void callback(String url, JSONObject json, AjaxStatus status) {
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A failure to build either parameter map returns before
                                        // doReplySubmit, so no reply is sent.
                                        return;
                                    }
                                    final AQuery aQuery1 = new AQuery(ReplyOrderKtActivity.this);
                                    Map<String, Object> map1 = new HashMap<String, Object>();
                                    map1.put("Sonbr", Sonbr);
                                    map1.put("Vcwid", vcwid.split("-")[1]);

                                    try {
                                        Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", map1);

                                        aQuery1.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", params, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
                                            public void callback(String url, JSONObject json, AjaxStatus status) {
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    doReplySubmit();
                                }
                            });

                    builder.setNegativeButton(R.string.cancel,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
                else if("1".equals(isYWOrder)){
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                ReplyOrderKtActivity.this);
                        builder.setMessage("该工单是【先装后付】单,收费后才能回单,请确认是否已经收费？");
                        builder.setPositiveButton(R.string.confirm,
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        doReplySubmit();
                                    }
                                });

                        builder.setNegativeButton(R.string.cancel,
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                }
                else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            ReplyOrderKtActivity.this);
                    // Orders that are neither NP nor isYWOrder get the standard confirmation text
                    // from resources before submit.
                    builder.setMessage(res
                            .getString(R.string.confirm_to_reply_order));
                    builder.setPositiveButton(R.string.confirm,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    doReplySubmit();
                                }
                            });

                    builder.setNegativeButton(R.string.cancel,
                            new android.content.DialogInterface.OnClickListener() {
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
                // Finishes without calling setResult, so the caller gets no REFRESH signal.
                ReplyOrderKtActivity.this.finish();
            }
        });

        scan_btn = (Button) findViewById(R.id.scan_btn);
        device_photo_btn = (Button) findViewById(R.id.device_photo_btn);
        finish_photo_btn = (Button) findViewById(R.id.finish_photo_btn);
        res_photo_btn = (Button) findViewById(R.id.res_photo_btn);

        is_dispatch_yes = (RadioButton) findViewById(R.id.is_dispatch_yes);
        is_dispatch_no = (RadioButton) findViewById(R.id.is_dispatch_no);

        sn_et = (EditText) findViewById(R.id.sn_et);
        net_barrier_et = (EditText) findViewById(R.id.net_barrier_et);

        scan_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The scan result comes back under BARCODE_SCANNER_REQUEST_CODE and fills sn_et.
                Intent intent = new Intent(ReplyOrderKtActivity.this, CaptureActivity.class);
                startActivityForResult(intent, BARCODE_SCANNER_REQUEST_CODE);
            }
        });

        device_photo_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReplyOrderKtActivity.this, MultiCaptureActivity.class);
                Bundle bundle = new Bundle();
                // All three photo buttons start MultiCaptureActivity with the order and work-order
                // ids and differ only in Type, Title and request code.
                bundle.putString("Type", "DEVICE");
                bundle.putString("Title", "设备照片上传");
                bundle.putString("OrderID", orderId);
                bundle.putString("WorkOrderID", workOrderId);
                intent.putExtras(bundle);
                startActivityForResult(intent, CAMERA_REQUEST_CODE_D);
            }
        });

        finish_photo_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReplyOrderKtActivity.this, MultiCaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Type", "FINISH");
                bundle.putString("Title", "回执照片上传");
                bundle.putString("OrderID", orderId);
                bundle.putString("WorkOrderID", workOrderId);
                intent.putExtras(bundle);
                startActivityForResult(intent, CAMERA_REQUEST_CODE_F);
            }
        });

        res_photo_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReplyOrderKtActivity.this, MultiCaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Type", "RES");
                bundle.putString("Title", "资源照片上传");
                bundle.putString("OrderID", orderId);
                bundle.putString("WorkOrderID", workOrderId);
                intent.putExtras(bundle);
                startActivityForResult(intent, CAMERA_REQUEST_CODE_R);
            }
        });


        devicePhotosView = (TextView) this.findViewById(R.id.devicePhotos);
        finishPhotosView = (TextView) this.findViewById(R.id.finishPhotos);
        resPhotosView = (TextView) this.findViewById(R.id.resPhotos);

        // The two labels are the spinner entries. isSendInTimeMessage is set to the first label so
        // it has a value even before the listener runs.
        isSendArrInTimeMessage = new String[2];
        isSendArrInTimeMessage[0] = "是";
        isSendInTimeMessage = "是";
        isSendArrInTimeMessage[1] = "否";
        sendInTimeMessageAdapter = new ArrayAdapter<String>(ReplyOrderKtActivity.this, android.R.layout.simple_spinner_item, isSendArrInTimeMessage);
        sendInTimeMessageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        send_in_time_message_spinner.setAdapter(sendInTimeMessageAdapter);
        send_in_time_message_spinner.setOnItemSelectedListener(new SendInTimeMessageListener());
        send_in_time_message_spinner.setVisibility(View.VISIBLE);

    }

    /*
     * 回单提交
     */
    private void doReplySubmit() {
        // Builds the whole reply from the current state of the fields and views, so any value a
        // user changes after this point is not sent.
        JSONObject json = new JSONObject();
        // The catalogue loading dialog may still be showing; it is closed before the submitting
        // dialog replaces it in mPgDialog.
        if (mPgDialog != null && mPgDialog.isShowing()) {
            mPgDialog.dismiss();
        }
        try {
            json.put("WorkOrderID",workOrderId);
            json.put("OrderID",orderId);

            json.put("workOrderCode", mWorkOrderCode.getText().toString());
            json.put("trackHelpName", "");
            json.put("builderId", builderId);
            json.put("builderName", builder_et.getText());
            json.put("builderOrgId", builderOrgId);
            // trackHelpId is always the logged-in staff id, while builderId may have been changed
            // through the staff picker.
            json.put("trackHelpId", session.getStaffInfo().getStaffId());

            json.put("executeTime", execute_time_et.getText().toString());
            json.put("handleResult", process_result_et.getText().toString());
            json.put("IsSendInTimeMessage", isSendInTimeMessage);
            // Editable values are stored as objects here rather than strings, unlike handleResult
            // and ReasonDesc, which are converted with toString.
            json.put("CorrectAddress",correct_address_et.getText()==null?"":correct_address_et.getText());
            json.put("MaterialTime",mTime.getText());
            json.put("ReasonCode", reply_reason_type_et_id);
            json.put("ReasonDesc", timeout_reason_describe_et.getText().toString());

            // Each row becomes one <Material> element holding MaterialId and Mcount. Mcount is the
            // text before the first space of the row's count: "3  个" gives "3". An empty list
            // sends an empty string.
            if (mMoreList != null) {
                StringBuffer materialString = new StringBuffer();
                MyAdapterMatertialItem item = null;
                for (int i = 0; i < mMoreList.size(); i++) {
                    item= mMoreList.get(i);
                    materialString.append("<Material>");
                    materialString.append("<MaterialId>").append(item.getId()).append("</MaterialId>");
                    materialString.append("<Mcount>").append(item.getCount().toString().split(" ")[0]).append("</Mcount>");
                    materialString.append("</Material>");
                }
                json.put("MaterialList", materialString.toString());
            }
            json.put("isFtth", isFTTH);
            json.put("orderTitle", orderTitle);

        // isForcedBind is sent as the number 1 when the forced-bind yes button is checked, and 2
        // otherwise.
        if (chk_ForcedBind_yes.isChecked()) {
                json.put("isForcedBind",1);
            } else {
                json.put("isForcedBind",2);
            }
            // Only the first three characters of the area id are kept. For example, 29101 becomes
            // "291", while a shorter id such as 29 is sent unchanged as "29".
            json.put("areaId",(SessionManager.getInstance().getAreaId()+"").length()<3?SessionManager.getInstance().getAreaId()+"":((SessionManager.getInstance().getAreaId()+"").substring(0,3)));
            json.put("organization",SessionManager.getInstance().getCurrentJob().getOrgName());
            json.put("accNbr",accNbr);
            json.put("SNCode",sn_et.getText()==null?"":sn_et.getText());
            json.put("NetCode", net_barrier_et.getText());


            // IsCombine is sent as the string "1" when the yes button is checked, and "0"
            // otherwise.
            if (is_dispatch_yes.isChecked()) {
                json.put("IsCombine","1");
            } else {
                json.put("IsCombine","0");
            }

            Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/replyorder/submit",
                    json);

            mPgDialog = createPgDialog(R.string.submitting_and_wait);
            mPgDialog.show();

            // Assigned before the request starts, so the cancel listener from createPgDialog can
            // abort this request.
            replyOrderCallback = new JsonAjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json,
                                     AjaxStatus status) {
                    if (mPgDialog != null && mPgDialog.isShowing()) {
                        mPgDialog.dismiss();
                    }
                    parseResult(url, json, status);
                }
            };
            Log.e(TAG,"请求参数json:"+json.toString());
            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/replyorder/submit",
                    params, JSONObject.class, replyOrderCallback);

        } catch (JSONException e1) {
            AlertUtils.showAlert(ReplyOrderKtActivity.this,
                    R.string.opt_prompt, R.string.json_parser_failed);
            e1.printStackTrace();
        } catch (Exception ex) {
            AlertUtils.showAlert(ReplyOrderKtActivity.this,
                    R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * Needs a non-blank quantity and a material id. The item uses the currently selected spinner
     * name and list_type_et_id, and a count of quantity plus unit, for example "3  个".
     */
    private void doAddSubmit() {
        // 检查是否输入了材料数量
        if (StringUtils.isBlank(number_et.getText())) {
            DialogFactory df = new DialogFactory();
            df.createAlertDialog(ReplyOrderKtActivity.this, "提示", "请输入材料数量!", "确定").show();
        } else if (list_type_et_id == null) {
            new DialogFactory().createAlertDialog(ReplyOrderKtActivity.this, "提示", "暂无材料可选", "确定").show();
        } else {
            String  materialId= list_type_et_id;
            String  materialName = list_type_spinner.getSelectedItem().toString();
            String count = number_et.getText().toString().trim()+" "+number_tv.getText();
            MyAdapterMatertialItem item= new MyAdapterMatertialItem(materialName, count,materialId,R.drawable.material_ico);
            mMoreList.add(item);
            mAdapter.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(materialView);

        }
    }
    /*
     * 创建进度条
     */
    private Dialog createPgDialog(int loadingAndWait) {
        // Every progress dialog built here has the same cancel behaviour. Cancelling aborts
        // replyOrderCallback, the submit request, then dismisses the dialog, whichever request the
        // dialog was shown for.
        DialogFactory df = new DialogFactory();
        Dialog pgDialog = df.createProgressDialog(ReplyOrderKtActivity.this,
                res.getString(loadingAndWait));
        pgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                replyOrderCallback.abort();
                dialog.dismiss();
            }
        });
        return pgDialog;
    }

    /**
     * Shows a success dialog once the handler reports success. Its confirm button sets the REFRESH
     * result and finishes this screen.
     */
    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {

            protected void onSuccess(JSONObject json) throws Exception {

                if (mPgDialog != null && mPgDialog.isShowing()) {
                    mPgDialog.dismiss();
                }
                // NP orders get a message telling the user to check the NP result later in the
                // replied-orders detail screen. All other orders get a plain success message.
                if(isNPOrder!=null&&isNPOrder.equals("1")){
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            ReplyOrderKtActivity.this);
                    builder.setMessage("回单成功,请5分钟后在【开通已回单工单界面详情】中查询NP处理结果");
                    builder.setTitle("提示");
                    builder.setPositiveButton(R.string.confirm,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The REFRESH result is set before finish, so the calling
                                    // screen can reload its list.
                                    setResult(BaseConstants.ActivityCallbackOpt.REFRESH);
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.create().show();
                }
                else{
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            ReplyOrderKtActivity.this);
                    builder.setMessage("回单成功");
                    builder.setTitle("提示");
                    builder.setPositiveButton(R.string.confirm,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(BaseConstants.ActivityCallbackOpt.REFRESH);
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.create().show();
                }

            }

        };
        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    class CancelReasonSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            // The reason placeholder is at position 0 with an empty list, so this guard skips it
            // instead of indexing past the end.
            if (position < replyReasonList.size()) {
                Map<String, String> cancelReasonMap = replyReasonList.get(position);
                reply_reason_type_et_id = cancelReasonMap.get("RETURN_REASON_CODE");
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Fills the material spinner from RETURN_LIST. Each item's MaterialId, MaterialName and Unit
     * go into materialList, and MaterialName is used as the label.
     */
    protected void parseListTypeResult(String url, JSONObject json,
                                       AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {

            protected void onSuccess(JSONObject json) throws Exception {
                JSONArray cancelReasonTypeArr = json
                        .optJSONArray("RETURN_LIST");
                // Reads length() straight from the optJSONArray result.
                if (cancelReasonTypeArr.length() > 0) {
                    Log.e(TAG,json.toString());
                    // Cleared only when new data arrives, so materialList and the spinner entries
                    // keep the same indexes.
                    materialList.clear();
                    mReplyReasonArr = new String[cancelReasonTypeArr.length()];

                    for (int i = 0; i < cancelReasonTypeArr.length(); i++) {

                        JSONObject cancelReason = cancelReasonTypeArr
                                .getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();

                        map.put("MaterialId", cancelReason.getString("MaterialId"));
                        map.put("MaterialName",
                                cancelReason.getString("MaterialName"));
                        map.put("Unit",
                                cancelReason.getString("Unit"));
                        materialList.add(map);
                        mReplyReasonArr[i] = cancelReason.getString("MaterialName");
                    }

                    // Preselects the first material and shows its unit. Without this, doAddSubmit
                    // would refuse to add rows until the user changed the spinner.
                    list_type_et_id = materialList.get(0).get("MaterialId");
                    // A leading space is added to the unit, so doAddSubmit's count has two spaces,
                    // for example "3" + " " + " 个".
                    number_tv.setText(" "+materialList.get(0).get("Unit"));
                } else {
                    // The placeholder leaves materialList and list_type_et_id unchanged, so
                    // doAddSubmit shows its "no material" alert.
                    mReplyReasonArr = new String[1];
                    mReplyReasonArr[0] = "暂无材料可选";
                }

                ListTypeAdapter = new ArrayAdapter<String>(
                        ReplyOrderKtActivity.this,
                        android.R.layout.simple_spinner_item, mReplyReasonArr);
                ListTypeAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                list_type_spinner.setAdapter(ListTypeAdapter);
                list_type_spinner
                        .setOnItemSelectedListener(new MaterialSelectedListener());
                list_type_spinner.setVisibility(View.VISIBLE);
            }

        };
        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    class MaterialSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            // 无材料时只有占位项，没有对应的材料数据
            if (position < materialList.size()) {
                Map<String, String> cancelReasonMap = materialList.get(position);
                list_type_et_id = cancelReasonMap.get("MaterialId");
                number_tv.setText(" "+cancelReasonMap.get("Unit"));
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    class SendInTimeMessageListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            // Stores the index, not the label: choosing the second entry stores "1" and the first
            // stores "0". That text is sent as IsSendInTimeMessage.
            isSendInTimeMessage = String.valueOf(position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result from the staff tree started by btn_builder.
        if (requestCode == 131) {
            Bundle extras;
            // -1 is Activity.RESULT_OK. Any other result keeps the current builder.
            if (-1 == resultCode) {
                extras = data.getExtras();
                long objId = extras.getLong("id");
                String objName = extras.getString("name");
                extras.getString("partyType");
                // The picker's org id replaces builderOrgId, so builder name, id and org always
                // come from the same pick.
                builderOrgId = extras.getString("orgId");
                builderId = objId;
                builder_et.setText(objName);
            }
        } else if (requestCode == SELECT_MATERIAL) {
            // Only a non-null data Intent is checked here; the result code is not.
            if (data!=null){
                Bundle bundle = data.getExtras();
                String  materialId = bundle.getString("MaterialId");
                String  materialName = bundle.getString("MaterialName");
                String  unit = bundle.getString("Unit");
                // The picker's Unit string is passed in the count position, so Mcount in
                // doReplySubmit is its text before the first space.
                MyAdapterMatertialItem item= new MyAdapterMatertialItem(materialName, unit,materialId,R.drawable.material_ico);
                mMoreList.add(item);
                mAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(materialView);

            }
        }
        else if (requestCode == BARCODE_SCANNER_REQUEST_CODE) {
            handleBarcodeScannerResponse(requestCode, resultCode, data);
        }
        else if (requestCode == CAMERA_REQUEST_CODE_D) {
            if (-1 == resultCode) {
                devicePhotosView.setText("[已上传]");
            }
        }
        else if (requestCode == CAMERA_REQUEST_CODE_F) {
            if (-1 == resultCode) {
                finishPhotosView.setText("[已上传]");
            }
        }
        else if (requestCode == CAMERA_REQUEST_CODE_R) {
            if (-1 == resultCode) {
                resPhotosView.setText("[已上传]");
            }
        }
    }

    /**
     * Called by SlideCutListView with the swiped row's position, which is used as an index into
     * mMoreList. Notifying the adapter and resizing the list keep the view in step with the data.
     */
    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
        mMoreList.remove(position);
        mAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(materialView);
    }

    /**
     * Closes the soft keyboard for the window holding the given view. A view not attached to a
     * window has no token and is skipped, and any exception is only logged.
     */
    private void hideIM(View edt) {
        try {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder windowToken = edt.getWindowToken();
            if (windowToken != null) {
                im.hideSoftInputFromWindow(windowToken, 0);
            }

        } catch (Exception e) {
            Log.e("HideInputMethod", "failed:" + e.getMessage());
        }

    }


    private void handleBarcodeScannerResponse(int request, int resultCode, Intent data) {
        // On RESULT_OK the scanner's "result" extra becomes the serial number, which is sent as
        // SNCode. Any other outcome clears the field.
        if (-1 == resultCode) {
            String result = data.getExtras().getString("result");
            sn_et.setText(result);
        } else {
            sn_et.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // Only calls the superclass; no requests or dialogs are released here.
        super.onDestroy();

    }

    /**
     * Popup for a step-by-step NP activation. At first only btn_remove can be pressed. When its
     * request returns, btn_open becomes active and remove and next are disabled. When open's
     * request returns, btn_next becomes active and open is disabled, and next closes the popup and
     * submits the reply.
     */
    private void showNPWin(final Context context, View view,
                           final BaseUIHelper.PasswdPopWindowHandler handler) {
        // 得到实例

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        // 获得自定义布局视图
        View popupWindowView = layoutInflater.inflate(R.layout.np_order_popupwindow, null);
        // 创建一个PopuWidow对象
        final PopupWindow mPopupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final Button btn_open = (Button) popupWindowView.findViewById(R.id.btn_open);
        final Button btn_remove = (Button) popupWindowView.findViewById(R.id.btn_remove);
        final Button btn_next = (Button) popupWindowView.findViewById(R.id.btn_next);

        final TextView txt_msg = (TextView) popupWindowView.findViewById(R.id.tex_message);

        btn_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                txt_msg.setText("正在加载,请稍后....");
                txt_msg.setTextColor(Color.BLUE);
                // Sends part 1 of vcwid, the same part the second request in the confirm flow
                // sends.
                final AQuery aQuery = new AQuery(context);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("Sonbr", Sonbr);
                map.put("Vcwid", vcwid.split("-")[1]);
                try {
                    Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", map);

                    aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", params, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
                        public void callback(String url, JSONObject json, AjaxStatus status) {
                            JsonResultParser parser = new JsonResultParser(context) {
                                protected void onSuccess(JSONObject json) throws Exception {
                                    txt_msg.setText("成功，请选择下一流程");
                                    txt_msg.setTextColor(Color.BLACK);
                                    // On success the message turns black. Both success and failure
                                    // enable next and disable open, so a failed open still lets
                                    // the user go on to submit.
                                    btn_next.setBackgroundDrawable(res.getDrawable(R.drawable.login_btn_bg_blue_unselected));
                                    btn_next.setClickable(true);
                                    btn_open.setBackgroundColor(Color.parseColor("#CFCFCF"));
                                    btn_open.setClickable(false);
                                }

                                // Shows the server's failure message in red, then unlocks the same
                                // buttons as onSuccess.
                                public void onFailure(int resultCode, String resultMsg) {
                                    txt_msg.setText(resultMsg);
                                    txt_msg.setTextColor(Color.RED);
                                    btn_next.setBackgroundDrawable(res.getDrawable(R.drawable.login_btn_bg_blue_unselected));
                                    btn_next.setClickable(true);
                                    btn_open.setBackgroundColor(Color.parseColor("#CFCFCF"));
                                    btn_open.setClickable(false);
                                }
                            };

                            new JsonCallbackHandler(context).handle(url, json, status, parser);
                        }
                    });
                } catch (JSONException e) {
                    // A parameter-building error leaves txt_msg in its loading state and the
                    // buttons unchanged.
                    e.printStackTrace();
                    DialogFactory df = new DialogFactory();
                    df.createAlertDialog(context, "提示",
                            context.getString(R.string.json_parser_failed),
                            "确定").show();
                }
            }
        });
        btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AQuery aQuery = new AQuery(context);
                txt_msg.setText("正在加载,请稍后....");
                txt_msg.setTextColor(Color.BLUE);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("Sonbr", Sonbr);
                // Sends part 0 of vcwid, the same part the first request in the confirm flow
                // sends.
                map.put("Vcwid", vcwid.split("-")[0]);
                try {
                    Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", map);

                    aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/nporder/page", params, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
                        public void callback(String url, JSONObject json, AjaxStatus status) {
                            JsonResultParser parser = new JsonResultParser(context) {
                                protected void onSuccess(JSONObject json) throws Exception {
                                    // Whatever the outcome, btn_remove and btn_next are disabled
                                    // and only btn_open becomes active, so the popup cannot repeat
                                    // the removal.
                                    txt_msg.setText("成功，请选择下一流程");
                                    txt_msg.setTextColor(Color.BLACK);
                                    btn_open.setBackgroundDrawable(res.getDrawable(R.drawable.login_btn_bg_blue_unselected));
                                    btn_open.setClickable(true);
                                    btn_next.setBackgroundColor(Color.parseColor("#CFCFCF"));
                                    btn_next.setClickable(false);
                                    btn_remove.setBackgroundColor(Color.parseColor("#CFCFCF"));
                                    btn_remove.setClickable(false);
                                }
                                public void onFailure(int resultCode, String resultMsg) {
                                    txt_msg.setText(resultMsg);
                                    txt_msg.setTextColor(Color.RED);
                                    btn_open.setBackgroundDrawable(res.getDrawable(R.drawable.login_btn_bg_blue_unselected));
                                    btn_open.setClickable(true);
                                    btn_next.setBackgroundColor(Color.parseColor("#CFCFCF"));
                                    btn_next.setClickable(false);
                                    btn_remove.setBackgroundColor(Color.parseColor("#CFCFCF"));
                                    btn_remove.setClickable(false);
                                }
                            };

                            new JsonCallbackHandler(context).handle(url, json, status, parser);

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogFactory df = new DialogFactory();
                    df.createAlertDialog(context, "提示",
                            context.getString(R.string.json_parser_failed),
                            "确定").show();
                }
            }
        });
        // The last step: closes the popup, changes section1's background, then submits the reply.
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                // setAlpha acts on the background just set, so the white colour is set first to
                // make sure there is a drawable to change.
                Lin_section1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                Lin_section1.getBackground().setAlpha(100);
                doReplySubmit();
            }
        });

        // Runs before the popup is shown, so open and next start disabled and btn_remove is the
        // only way forward.
        btn_open.setBackgroundColor(Color.parseColor("#CFCFCF"));
        btn_open.setClickable(false);
        btn_next.setBackgroundColor(Color.parseColor("#CFCFCF"));
        btn_next.setClickable(false);

        // Making the popup focusable lets it receive touches and key events while it covers the
        // screen centre.
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

}
