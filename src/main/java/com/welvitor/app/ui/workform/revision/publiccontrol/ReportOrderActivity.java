/*
 * Shows a feedback form for one work order and posts the typed text to the server. onCreate reads
 * the order ids and code from the launching intent, builds the shared reply callback, then wires
 * the controls, where the order code and the signed-in staff name are shown read-only. Confirm
 * rejects blank content, asks for confirmation, and only then calls doSubmit, which builds a JSON
 * body, shows a cancellable progress dialog and sends the request. The reply callback dismisses
 * that dialog and hands the result to parseResult, whose success dialog closes the activity.
 */
package com.welvitor.app.ui.workform.revision.publiccontrol;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportOrderActivity extends BaseActivity {

    /**
     * Title passed to showSupportActionBar in onCreate.
     */
    private static final String mTitleName = "反馈";
    private static final String TAG = ReportOrderActivity.class.getSimpleName();

    private Resources res;
    private Session session;
    private Dialog mPgDialog;

    /**
     * Built once in initAjaxCallback and reused for every submit; its callback dismisses
     * mPgDialog, so doSubmit must assign and show that dialog before the request goes out.
     */
    private AjaxCallback<JSONObject> reportOrderCallback;

    private TextView mWorkOrderCode;
    private TextView mReportStaff;
    private EditText mReportContent;

    private Button mConfirmBtn;
    private Button mCancelBtn;

  
    /**
     * The three ids below come from the intent extras; workOrderId and orderId are sent in the
     * request body, workOrderCode is only displayed.
     */
    private String workOrderCode;
    private String workOrderId;
    private String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xj_workorder_report_bz);
        showSupportActionBar(mTitleName, true, false);
        res = getResources();
        session = mAppContext.getSession();
        
        // The launching intent must carry extras: with none, getExtras returns null and the next
        // line throws; a missing key just yields null.
        Bundle data = getIntent().getExtras();
        workOrderId=data.getString("WorkOrderID");
        workOrderCode=data.getString("WorkOrderCode");
        
        orderId=data.getString("OrderID");
        // The callback is created before the buttons are wired, so it exists by the time any
        // submit can run.
        initAjaxCallback();
        initControls();
    }

    private void initAjaxCallback() {

        reportOrderCallback = new JsonAjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                mPgDialog.dismiss();
                parseResult(url, json, status);
            }
        };
    }

    private void initControls() {

        mWorkOrderCode = (TextView) findViewById(R.id.workorder_code_content_tv);

        mWorkOrderCode
                .setText(workOrderCode);
        // Disabled so the order code is shown but cannot be edited.
        mWorkOrderCode.setEnabled(false);

        mReportStaff = (TextView) findViewById(R.id.report_staff_content_tv);
        // Requires the session to hold staff info with a name, else this throws during onCreate.
        mReportStaff.setText(session.getStaffInfo().getStaffName().toString());

        mReportContent = (EditText) findViewById(R.id.report_content_et);

        mConfirmBtn = (Button) findViewById(R.id.confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank content stops here with a toast, before any confirmation dialog is shown
                // or request is made.
                if (StringUtils.isBlank(mReportContent.getText())) {
                    UIHelper.toastMessage(ReportOrderActivity.this, R.string.report_order_content_null);
                    return;
                }

                // The request is sent only from the positive button; the negative button just
                // closes the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        ReportOrderActivity.this);
                builder.setMessage(res.getString(R.string.confirm_to_feedback_order));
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
                // Leaves without sending anything.
                finish();
            }
        });
    }

    /**
     * Builds the body from the session staff id, the two ids from the intent and the typed
     * content, then posts it; on any exception an alert is shown instead.
     */
    private void doSubmit() {
        JSONObject json = new JSONObject();
        try {
            json.put("staffId", session.getStaffInfo().getStaffId());

            json.put("workOrderId", workOrderId);

            json.put("orderId", orderId);

            json.put("reportContent",
                    mReportContent.getText());

            // ParamHelper wraps the endpoint and JSON body into the parameter map that aQuery
            // posts below.
            Map<String, Object> params = ParamHelper
                    .buildJSONParam("http://203.0.113.1:80/ZPHONE/api/client/xj/workorder/feedback", json);
            // Stored in the field so the shared callback can dismiss this dialog when the reply
            // arrives.
            mPgDialog = createPgDialog(R.string.submitting_and_wait);
            mPgDialog.show();
            Log.e(TAG,"请求参数json:"+json.toString());

            aQuery.ajax("http://203.0.113.1:80/ZPHONE/api/client/xj/workorder/feedback", params,JSONObject.class, reportOrderCallback);
        } catch (JSONException e) {
            AlertUtils.showAlert(ReportOrderActivity.this, R.string.opt_prompt,
                    R.string.json_parser_failed);
            e.printStackTrace();
        } catch (Exception ex) {
            AlertUtils.showAlert(ReportOrderActivity.this, R.string.opt_prompt,
                    R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * Creates a progress dialog; if the user cancels it, aQuery.ajaxCancel aborts the pending
     * request before the dialog is dismissed.
     */
    private Dialog createPgDialog(int resId) {
        Dialog mPgDialog = new DialogFactory().createProgressDialog(
                ReportOrderActivity.this, res.getString(R.string.loading_and_wait));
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
     * Only the success path is customised; JsonCallbackHandler and JsonResultParser decide what
     * counts as success and deal with other outcomes.
     */
    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        ReportOrderActivity.this);
                builder.setMessage(res.getString(R.string.opt_success));
                builder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The activity closes only after the user acknowledges the success
                                // message.
                                finish();
                            }
                        });
                builder.create().show();
            }
        };
        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

}
