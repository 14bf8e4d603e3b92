/*
 * Lets the user add an annotation to a network-fault work order. The screen shows the order code
 * and staff name, and the user picks an importance level and types text. After a confirm dialog,
 * doSubmit checks the text and reads the last stored location from shared preferences. It then
 * builds a JSON body and posts it with aQuery while a progress dialog shows. The response goes
 * through parseSubmitResult; on success the activity sets a refresh result and closes. onCreate
 * must fill the level arrays before initControls builds the spinner, and location is opened in
 * onCreate and closed in onDestroy.
 */
package com.welvitor.app.ui.workform.revision.eoms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonEomsParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

    public class PostNetFaultActivity extends BaseActivity {
        private static final String TAG = PostNetFaultActivity.class.getSimpleName();
        private Dialog mPgDialog;
        private Button mConfirmBtn;
        private Button mCancelBtn;
        private AjaxCallback<JSONObject> replyOrderCallback;
        private Session session;
        private EditText Comments;
        private Resources res;
        private String title;
        private String eoms_user_id;
        private String orderCode;
        private String QueryFlay = "1";
        private Spinner levelSp;
        private String OrderClass = null;
        private String ReasonId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.sx_workorder_post);
            // getExtras is null when the starting intent carries no extras, and the reads below
            // would then throw, so the caller must pass title and OrderCode.
            Bundle data = getIntent().getExtras();
            title = data.getString("title");
            showSupportActionBar(title, true, false);
            res = getResources();
            session = mAppContext.getSession();
            orderCode = data.getString("OrderCode");      //上个页面传值,派单的单子号
            eoms_user_id = data.getString("eoms_user_id");
            initAjaxCallback();
            // Must run before initControls, which hands spinnerUpper to the adapter; the array is
            // still null until this call.
            EomsSpinnerValue.initPostLevel();
            initControls();
            // Paired with closeLocation in onDestroy; doSubmit asks for a new location only while
            // the client started here is running.
            mAppContext.openLocation();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            mAppContext.closeLocation();
        }

        public void initControls() {
            TextView orderCodeText = (TextView) findViewById(R.id.workorder_code_content_tv);
            TextView acceptStaff = (TextView) findViewById(R.id.accept_order_staff_tv);
            Comments = (EditText) findViewById(R.id.order_comment);
            acceptStaff.setText(session.getStaffInfo().getStaffName());
            orderCodeText.setText(orderCode);
            // Disabled so the order code is shown but not edited.
            orderCodeText.setEnabled(false);

            levelSp = (Spinner) findViewById(R.id.level_type);

            ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, EomsSpinnerValue.spinnerUpper);
            provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // The selected position doubles as the index into spinnerUpperValue that doSubmit
            // reads, so both arrays must keep the same order.
            levelSp.setAdapter(provinceAdapter);

            //确定按钮
            mConfirmBtn = (Button) findViewById(R.id.confirm);
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submission only happens from the positive button of this dialog; the
                    // negative button just closes it and keeps the form as typed.
                    CustomDialog.Builder builder = new CustomDialog.Builder(PostNetFaultActivity.this);
                    builder.setMessage("确定提交批注请求吗？");
                    builder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    doSubmit();
                                }
                            });
                    builder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });

            //取消按钮
            mCancelBtn = (Button) findViewById(R.id.cancel);
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes without calling setResult, so the caller gets the default cancelled
                    // result rather than REFRESH.
                    finish();
                }
            });

        }

        /**
         * Validates the text, gathers location and form values into one JSON body, and posts it;
         * any exception while building or sending ends in an alert instead of a request.
         */
        private void doSubmit() {
            JSONObject json = new JSONObject();

            // Empty or whitespace-only text stops here with an alert, and no request is sent.
            if ((StringUtils.isBlank(Comments.getText()))) {
                new DialogFactory().createAlertDialog(this, "提示", "批注内容不能为空!", "确定").show();
            } else {
                try {

                    //判断百度定位服务是否启动
                    Log.d(TAG,"百度定位服务是否启动: "+((mAppContext.mLocationClient != null && mAppContext.mLocationClient.isStarted())?"是":"否"));
                    // The location is only requested here and not waited for; the coordinates
                    // below are whatever is stored in preferences at this moment.
                    if (mAppContext.mLocationClient != null && mAppContext.mLocationClient.isStarted()) {
                        //发起定位请求
                        Log.d(TAG,"发起百度定位请求");
                        mAppContext.mLocationClient.requestLocation();
                    }

                    SharedPreferences usersetting = getApplicationContext().getSharedPreferences("uploadlocation", 0);
                    // Missing keys default to "0", so with nothing stored the remark becomes
                    // 纬度:0.0,经度:0.0(). A stored value that is not a number makes parseDouble
                    // throw, which falls to the general catch and shows the unknown-error alert.
                    double longitude = Double.parseDouble(usersetting.getString("Location_longitude", "0"));
                    double latitude = Double.parseDouble(usersetting.getString("Location_latitude", "0"));
                    String address = usersetting.getString("Location_address", "");
                    //发送给后台的经纬度信息以逗号分割
                    String remark = "纬度:" + latitude + ",经度:" + longitude + "(" + address + ")";

                    json.put("userId", SessionManager.getInstance().getUsername());
                    json.put("order_code", orderCode);
                    json.put("postil_noteInfo",remark);
                    // The selected position picks the code at the same index: choosing 重要,
                    // position 1, sends "1".
                    json.put("postil_level", EomsSpinnerValue.spinnerUpperValue[levelSp.getSelectedItemPosition()]);
                    json.put("postil_content", Comments.getText());

                    // OperType selects the operation at the shared endpoint; the reply screen
                    // posts to the same address with a different OperType.
                    json.put("OperType", "postNetFaultOrderForEbiz");


                    Map<String, Object> params = ParamHelper.buildJSONParam(
                            "http://203.0.113.10:80/ZPHONE/api/client/sx/eoms/workorder", json);
                    // Created and shown before the callback exists, so the callback can always
                    // dismiss it.
                    mPgDialog = createPgDialog(R.string.submitting_and_wait);
                    mPgDialog.show();
                    // A new callback for each submit: it dismisses the progress dialog first, then
                    // hands url, body and status to parseSubmitResult.
                    replyOrderCallback = new JsonAjaxCallback<JSONObject>() {

                        @Override
                        public void callback(String url, JSONObject json, AjaxStatus status) {
                            mPgDialog.dismiss();
                            parseSubmitResult(url, json, status);
                        }
                    };

                    Log.e(TAG, "请求参数json:" + json.toString());
                    aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/eoms/workorder", params,
                            JSONObject.class, replyOrderCallback);

                }  catch (JSONException e) {
                    // JSONException is caught before the general Exception so errors while filling
                    // the body get their own message.
                    AlertUtils.showAlert(this, R.string.opt_prompt, R.string.json_parser_failed);
                    e.printStackTrace();

                }  catch (Exception ex) {
                    AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
                    ex.printStackTrace();
                }
            }
        }

        private void initAjaxCallback() {
            // Sets the same dismiss-then-parse behaviour; doSubmit replaces this callback with a
            // new one before each request.
            replyOrderCallback = new JsonAjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    mPgDialog.dismiss();
                    parseSubmitResult(url, json, status);
                }
            };
        }

        private Dialog createPgDialog(int resId) {
            Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
                    res.getString(R.string.loading_and_wait));
            // Cancelling the progress dialog calls aQuery.ajaxCancel to drop the pending request,
            // then closes the dialog.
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
         * JsonCallbackHandler receives url, body and status together with this parser; only its
         * onSuccess is overridden here, so non-success handling is left to those classes.
         */
        private void parseSubmitResult(String url, JSONObject json, AjaxStatus status) {
            JsonEomsParser parser = new JsonEomsParser(this) {
                @Override
                protected void onSuccess(JSONObject json) throws Exception {
                    CustomDialog.Builder builder = new CustomDialog.Builder(PostNetFaultActivity.this);
                    builder.setMessage(res.getString(R.string.opt_success));
                    builder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sets the REFRESH result code for the starting activity
                                    // before the dialog closes and the activity finishes.
                                    setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.create().show();
                }
            };
            JsonCallbackHandler jh = new JsonCallbackHandler(this);
            jh.handle(url, json, status, parser);
        }

        /**
         * Hides the soft keyboard for the given view's window.
         */
        private void hideIM(View edt) {
            try {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                IBinder windowToken = edt.getWindowToken();
                // A view not attached to a window has no token, so nothing is hidden; any other
                // error is only logged.
                if (windowToken != null) {
                    im.hideSoftInputFromWindow(windowToken, 0);
                }

            } catch (Exception e) {
                Log.e("HideInputMethod", "failed:" + e.getMessage());
            }
        }
    }
