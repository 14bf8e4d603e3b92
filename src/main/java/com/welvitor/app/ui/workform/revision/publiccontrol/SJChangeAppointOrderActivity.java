/*
 * Lets a user change the appointment time of one work order and post it, with an optional comment,
 * to the server. onCreate reads noteid from the intent and shows it with the signed-in staff name,
 * then initControls wires the date field and buttons. Tapping the date field hides the keyboard
 * and opens a time picker that writes into that field; Confirm asks for confirmation and then
 * calls doSubmit, which refuses an empty time, builds the JSON body, shows a cancellable progress
 * dialog and sends it with a newly created callback. That callback dismisses the dialog and passes
 * the reply to parseSubmitResult, which on success sets a refresh result and finishes.
 * onActivityResult separately fills a reason field when a reason picker returns.
 */
package com.welvitor.app.ui.workform.revision.publiccontrol;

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
import android.widget.Button;
import android.widget.EditText;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商机工单改约
 */
public class SJChangeAppointOrderActivity extends BaseActivity {
    /**
     * Title passed to showSupportActionBar in onCreate.
     */
    private static final String mTitleName = "商机单改约";
    private static final String TAG = SJChangeAppointOrderActivity.class.getSimpleName();
    private Resources res;
    private Session session;

    private Dialog mPgDialog;
    private EditText appoint_date_et;
    private TextView txt_orderId;
    /**
     * replyOrderCallback is created anew by each doSubmit call, bound to the progress dialog shown
     * for that request.
     */
    private AjaxCallback<JSONObject> workOrderViewDataCallback, replyOrderCallback; // 上传工单回复信息

    private JsonAjaxCallback<JSONObject> changeAppointReasonCallback;
    /**
     * Request code that onActivityResult checks before reading the reason extras; its value is 1.
     */
    private int LOAD_RECOVER_REASON = 1;
    /**
     * Rows are read by spinner position in ChangeAppointReasonSelectedListener, so a position must
     * lie within this list's size or get throws.
     */
    private List<Map<String, String>> changeAppointReasonList = new ArrayList<Map<String, String>>();
    private Button mConfirmBtn;
    private Button mCancelBtn;
    private EditText mRecoverReason;

    private EditText Comments;
    /**
     * noteid comes from the intent, is shown in the order code field and is sent as the order key;
     * bokTime holds the time text of the last submit.
     */
    private String noteid;
    private String bokTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xj_workorder_change_appoint);
        showSupportActionBar(mTitleName, true, false);
        res = getResources();
        session = mAppContext.getSession();

        Comments = (EditText) findViewById(R.id.return_order_comment);
        // The intent must carry extras, otherwise getExtras returns null and the next line throws.
        Bundle data = getIntent().getExtras();
        noteid = data.getString("noteid");
        // The same view is fetched again as txt_orderId in initControls, which sets its text; here
        // it is only disabled so it cannot be edited.
        TextView workOrderText = (TextView) this.findViewById(R.id.workorder_code_content_tv);
        workOrderText.setEnabled(false);
        TextView acceptStaff = (TextView) this.findViewById(R.id.accept_order_staff_tv);
        // Requires staff info in the session, else onCreate throws here.
        acceptStaff.setText(session.getStaffInfo().getStaffName());

        initControls();

    }

    public void initControls() {
        txt_orderId = (TextView) this.findViewById(R.id.workorder_code_content_tv);
        txt_orderId.setText(noteid);
        appoint_date_et = (EditText) this.findViewById(R.id.appoint_date_et);
        // The time is picked from a dialog rather than typed; see optListener.
        appoint_date_et.setOnClickListener(optListener);

        mConfirmBtn = (Button) findViewById(R.id.confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // No field is checked before this dialog; the empty-time check runs in doSubmit
                // after the user confirms.
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        SJChangeAppointOrderActivity.this);
                builder.setMessage("确定要改约吗?");
                builder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                doSubmit();
                            }
                        });
                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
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

    /**
     * Both handled ids open the same time picker, seeded with the current time in the pattern
     * yyyy-MM-dd HH:mm:ss and given appoint_date_et as the field to fill; other ids are ignored.
     */
    private View.OnClickListener optListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.task_plan_btnEndTime: {
                    // The soft keyboard is hidden before the picker opens.
                    hideIM(v);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateTime2 = sdf2.format(new Date());
                    new DialogFactory().createTimeSelDialog(SJChangeAppointOrderActivity.this,
                            appoint_date_et, dateTime2).show();
                }
                break;
                case R.id.appoint_date_et:
                    hideIM(v);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateTime = sdf.format(new Date());
                    new DialogFactory().createTimeSelDialog(SJChangeAppointOrderActivity.this,
                            appoint_date_et, dateTime).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Routes the reply through JsonCallbackHandler; its success branch takes no action, so only
     * the handler's own handling of other outcomes has any effect.
     */
    protected void parseChangeAppointReasonTypeResult(String url, JSONObject json,
                                                      AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {

            }
        };
        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    /**
     * Creates a progress dialog; cancelling it calls aQuery.ajaxCancel to abort the pending
     * request and then dismisses it.
     */
    private Dialog createPgDialog(int resId) {
        Dialog mPgDialog = new DialogFactory().createProgressDialog(
                SJChangeAppointOrderActivity.this, res.getString(R.string.loading_and_wait));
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
     * Validates the chosen time, builds the body from noteid, the comment, the staff id and the
     * time, then posts it; exceptions show an alert instead of sending.
     */
    private void doSubmit() {
        JSONObject json = new JSONObject();
        // Only an empty time field is refused, with an alert, before anything is sent; a field
        // holding just spaces passes this check.
        if (null == appoint_date_et.getText() || "".equals(appoint_date_et.getText().toString())) {
            new DialogFactory().createAlertDialog(this,
                    "提示", "请选择改约时间!", "确定").show();
            return;
        }
        try {
            // the chosen appointment time is what gets submitted
            bokTime = appoint_date_et.getText().toString();
            json.put("noteid", noteid);
            // The comment is optional and is sent as an empty string when nothing was typed.
            json.put("comments", Comments.getText().toString());
            json.put("staffId", session.getStaffInfo().getStaffId());
            json.put("bokTime", bokTime);
            Map<String, Object> params = ParamHelper
                    .buildJSONParam(
                            "http://203.0.113.1:80/ZPHONE/api/client/xj/workorder/changeappoint/submit",
                            json);

            // Shown before the request so that the callback below can dismiss it.
            mPgDialog = createPgDialog(R.string.submitting_and_wait);
            mPgDialog.show();

            // A new callback per submit, so each reply dismisses the dialog created for its own
            // request.
            replyOrderCallback = new JsonAjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    mPgDialog.dismiss();
                    parseSubmitResult(url, json, status);
                }
            };
            // Logs the full request body at error level.
            Log.e(TAG, "请求参数json:" + json.toString());

            aQuery.ajax(
                    "http://203.0.113.1:80/ZPHONE/api/client/xj/workorder/changeappoint/submit",
                    params, JSONObject.class, replyOrderCallback);
        } catch (JSONException e) {
            // A failure while filling the body gives a JSON parse alert; any other exception gives
            // a generic error alert.
            AlertUtils.showAlert(SJChangeAppointOrderActivity.this, R.string.opt_prompt,
                    R.string.json_parser_failed);
            e.printStackTrace();
        } catch (Exception ex) {
            AlertUtils.showAlert(SJChangeAppointOrderActivity.this, R.string.opt_prompt,
                    R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * On success shows a message whose button returns the REFRESH result to the caller and closes;
     * other outcomes are left to JsonCallbackHandler and JsonResultParser.
     */
    private void parseSubmitResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        SJChangeAppointOrderActivity.this);
                builder.setMessage(res.getString(R.string.opt_success));
                builder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 刷新工单列表
                                SJChangeAppointOrderActivity.this
                                        .setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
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
     * Acts only on LOAD_RECOVER_REASON with RESULT_OK and non-null extras, copying the returned
     * reason name into mRecoverReason; any exception is caught and printed, so this never crashes
     * the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == LOAD_RECOVER_REASON && resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    extras.getString("RecoverReasonId");
                    String reasonName = extras.getString("RecoverReasonName");
                    mRecoverReason.setText(reasonName);
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * Hides the soft keyboard from the given view's window; a null window token, as for a view not
     * attached to a window, is skipped, and any failure is only logged.
     */
    private void hideIM(View edt) {
        try {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            IBinder windowToken = edt.getWindowToken();
            if (windowToken != null) {
                im.hideSoftInputFromWindow(windowToken, 0);
            }

        } catch (Exception e) {
            Log.e("HideInputMethod", "failed:" + e.getMessage());
        }
    }

    /**
     * Looks up the row in changeAppointReasonList that matches the selected spinner position;
     * clearing the selection does nothing.
     */
    class ChangeAppointReasonSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Map<String, String> map = changeAppointReasonList.get(position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }
}
