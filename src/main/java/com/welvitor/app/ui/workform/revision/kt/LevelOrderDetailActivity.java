/*
 * Shows the details of a star-level work order and submits a receipt for it. onCreate copies the
 * entries of the serialized "map_" extra into fields, and initControls shows them. initControls
 * also wires a spinner that sets str_result to "1" for the first item and "2" for any other, plus
 * the two buttons. submit checks the input before posting: result "1" needs at least one service
 * checkbox, and result "2" needs a non-blank remark. It then joins the checked services into one
 * string and posts the receipt to optLevelOrder. A success reply shows a dialog whose button sets
 * the REFRESH result and finishes.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 星级工单回单
 */
public class LevelOrderDetailActivity extends BaseActivity {

    private final String mTitleName = "星级工单回单";
    private Button btn_confirm;
    private Button btn_cancel;
    private EditText et_process_result_et;
    private Spinner spn_result;
    private CheckBox daizhuang;
    private CheckBox wuxian;
    private CheckBox other;

    private TextView tv_startID;
    private TextView tv_serviceName;
    private TextView tv_accNbr;
    private TextView tv_contactName;
    private TextView tv_contactPhone;
    private TextView tv_userLevel;
    private TextView tv_addressName;
    private TextView tv_comments;
    private String startID = "";
    private String serviceName = "";
    private String accNbr = "";
    private String contactName = "";
    private String contactPhone = "";
    private String userLevel = "";
    private String addressName = "";
    private String comments = "";
    private String localNetId = "";
    private String createDate = "";
    private String acceptDate = "";
    private String orderSource = "";
    /**
     * Read once in onCreate; submit takes the staff and organisation ids from it.
     */
    private Session session;
    private JsonAjaxCallback<JSONObject> workOrderCallback;

    /**
     * "1" or "2", and set only by the spinner listener.
     */
    private String str_result;

    private final String TAG = "LevelOrderDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getExtras();

        this.showSupportActionBar(mTitleName, true, false);
        // Entries absent from the map leave their fields null, replacing the "" defaults.
        if (data != null) {
            @SuppressWarnings("unchecked")
            Map<String, String> map_ = (Map<String, String>) data
                    .getSerializable("map_");

            startID = map_.get("startID");
            serviceName = map_.get("serviceName");
            localNetId = map_.get("localNetId");
            accNbr = map_.get("accNbr");
            contactName = map_.get("contactName");
            contactPhone = map_.get("contactPhone");
            addressName = map_.get("addressName");
            createDate = map_.get("createDate");
            acceptDate = map_.get("acceptDate");
            userLevel = map_.get("userLevel");
            orderSource = map_.get("orderSource");
            comments = map_.get("comments");
        }

        session = SessionManager.getInstance().getSession();
        // The layout is set before initControls because every findViewById there needs it.
        setContentView(R.layout.level_order_detail);
        initControls();
    }

    private void initControls() {
        tv_startID = (TextView) findViewById(R.id.startID);
        tv_startID.setText(startID);

        tv_serviceName = (TextView) findViewById(R.id.serviceName);
        tv_serviceName.setText(serviceName);

        tv_accNbr = (TextView) findViewById(R.id.accNbr);
        tv_accNbr.setText(accNbr);

        tv_contactName = (TextView) findViewById(R.id.contactName);
        tv_contactName.setText(contactName);

        tv_contactPhone = (TextView) findViewById(R.id.contactPhone);
        tv_contactPhone.setText(contactPhone);

        tv_userLevel = (TextView) findViewById(R.id.userLevel);
        // The literal string "null" is shown as blank, and only for user level, address and
        // comments.
        tv_userLevel.setText("null".equals(userLevel)?"":userLevel);

        tv_addressName = (TextView) findViewById(R.id.addressName);
        tv_addressName.setText("null".equals(addressName)?"":addressName);

        tv_comments = (TextView) findViewById(R.id.comments);
        tv_comments.setText("null".equals(comments)?"":comments);

        et_process_result_et = (EditText) findViewById(R.id.process_result_et);
        
        daizhuang = (CheckBox) findViewById(R.id.daizhuang);
        wuxian = (CheckBox) findViewById(R.id.wuxian);
        other = (CheckBox) findViewById(R.id.other);

        spn_result = (Spinner) findViewById(R.id.spn_result);
        // Position 0 maps to "1" and every other position to "2"; submit's checks and the
        // retResult field both use this value.
        spn_result.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       android.view.View view, int position, long id) {
                if (position == 0) {
                    str_result = "1";
                } else {
                    str_result = "2";
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_confirm = (Button) findViewById(R.id.confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });

        btn_cancel = (Button) findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }



    //工单提交
    private void submit() {
        Log.d("LevelOrderDetailActivity", "调用loadRemoteData, 获取服务器的数据");
        // Shadows the field of the same name and stays "" when no service box is checked.
        String serviceName = "";
        // The callback is rebuilt on every submit, so each request gets a new one.
        workOrderCallback = new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                parseResult(url, json, status);
            }
        };
        // Result "1" requires at least one of the three service checkboxes.
        if (str_result.equals("1") && !daizhuang.isChecked() && !wuxian.isChecked() && !other.isChecked()) {
            new DialogFactory().createAlertDialog(LevelOrderDetailActivity.this,
                    "提示", "请选择服务内容", "确定").show();

        } else if (str_result.equals("2") && et_process_result_et.getText().toString().trim().equals("")) {
            new DialogFactory().createAlertDialog(LevelOrderDetailActivity.this,
                    "提示", "请在回单内容中填写失败原因", "确定").show();

        } else {

            // Items are appended in a fixed order (wuxian, daizhuang, other), each followed by a
            // comma.
            StringBuffer stringBuffer = new StringBuffer();
            if (wuxian.isChecked()) {
                stringBuffer.append("无线组网,");
            } if (daizhuang.isChecked()) {
                stringBuffer.append("代装终端,");
            } if (other.isChecked()) {
                stringBuffer.append("移机,");
            } if (!stringBuffer.toString().equals("")) {
                // Drops the trailing comma; e.g. wuxian and other checked gives "无线组网,移机," and
                // then "无线组网,移机".
                serviceName = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
            }

            JSONObject json = new JSONObject();
            // Stays null if building the JSON throws, and the request is still sent.
            Map<String, Object> params = null;
            try{
                json.put("staffId", session.getStaffInfo().getStaffId());
                json.put("staffName", session.getStaffInfo().getStaffName());
                json.put("orgId", session.getCurrentJob().getOrgId());
                json.put("serviceContext", serviceName);
                json.put("retResult", str_result);
                // optType is always 2 for this receipt.
                json.put("optType", 2);
                // The order id is read back from the text view, which initControls filled from
                // startID.
                json.put("start_id", tv_startID.getText());
                json.put("remark", et_process_result_et.getText().toString());

                // Unlike the address screen, the URL is passed into buildJSONParam along with the
                // JSON.
                params = ParamHelper.buildJSONParam("http://203.0.113.1:80/ZPHONE/api/client/sx/kt/optLevelOrder",
                        json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "请求参数json:" + json.toString());
            aQuery.ajax("http://203.0.113.1:80/ZPHONE/api/client/sx/kt/optLevelOrder", params, JSONObject.class,
                    workOrderCallback);
        }
    }

    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        // Built with the application context; the exception and failure overrides only delegate to
        // the default handling.
        JsonResultParser parser = new JsonResultParser(mAppContext) {
            @Override
            protected void onException(Exception ex) {
                super.onException(ex);
            }

            @Override
            protected void onFailure(int resultCode, String resultMsg) {
                super.onFailure(resultCode, resultMsg);
            }

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                Log.e("返回数据", json.toString());
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                        LevelOrderDetailActivity.this);
                customBuilder.setMessage("回单成功");
                customBuilder.setTitle("提示");
                customBuilder.setPositiveButton(
                        R.string.confirm,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // REFRESH tells the calling screen to reload its list; finishing
                                // happens only after the user confirms the success dialog.
                                setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
                                dialog.dismiss();
                                finish();
                            }
                        });
                customBuilder.create().show();
            }
        };

        // Failures at the handler level are logged before the default handling runs.
        new JsonCallbackHandler(this) {
            protected void onFailure(String url, JSONObject json,
                                     AjaxStatus status) {
                Log.e(TAG, "5555");
                super.onFailure(url, json, status);
            }
        }.handle(url, json, status, parser);
    }
}
