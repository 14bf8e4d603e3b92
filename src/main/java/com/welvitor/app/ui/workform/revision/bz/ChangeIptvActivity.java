/*
 * Looks up an IPTV account by service number, then either moves it to a newly chosen platform or
 * resets its password, depending on the activityType extra. onCreate reads the number and mode,
 * trims the job's area id, builds the two shared Ajax callbacks and the views, and always runs the
 * query through initDatas. A successful query fills the display and stores password,
 * accessPassword, picture, epgId and company in fields, which submit1 (platform change) or submit2
 * (password reset) later post back. A submit therefore only carries real values after a query has
 * succeeded. Every request shows a progress dialog kept in mPgDialog, and both submits end in
 * parseResult, whose dialog closes the activity.
 */
package com.welvitor.app.ui.workform.revision.bz;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * IPTV换平台 改密码
 */

public class ChangeIptvActivity extends BaseActivity {
    private Resources res;
    private Session session;
    private Dialog mPgDialog;

    /**
     * Service number from the launching intent. initDatas treats empty as not supplied and falls
     * back to the text box, while both submits always send this field as it stands.
     */
    private String accnbr = "";
    /**
     * Mode switch. The title, the submit button and parseResult test for "pfChange", with every
     * other value taking the password branch, while onCreate tests for "pwdChange" when hiding
     * views.
     */
    private String activityType;
    private String areaId;
    /**
     * Filled only by the query result and posted unchanged by submit1.
     */
    private String password;
    private String accessPassword;

    /**
     * company, epgId and picture hold the raw codes from the query rather than the display labels,
     * so they can be posted back as received.
     */
    private String company;
    private String epgId;
    private String picture; // 图片--0标清1高清


    private EditText et_accNbr;
    private Button btn_serch;
    private LinearLayout lin_newPF;
    private TextView tx_accno, tx_accessNumber, tx_company, tx_epgId, tx_picture;
    private RadioGroup rg_newCompany;

    /**
     * The checked radio button. submit1 reads its tag as the new company code.
     */
    private RadioButton seleRad;
    private LinearLayout lin_result, lin_seachParam;
    private ScrollView sc_setCon;
    private Button btn_submit, btn_canel;

    /**
     * Both callbacks are built once in initAjaxCallback, before any request, and reused for every
     * call.
     */
    private AjaxCallback<JSONObject> initDataCallback = null;
    private AjaxCallback<JSONObject> iptvChAjaxCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iptv_chage_pf_layout);
        Bundle data = getIntent().getExtras();
        res = getResources();
        session = mAppContext.getSession();
        // Without extras, accnbr stays empty and activityType stays null.
        if (data != null) {
            accnbr = data.getString("AccNbr");
            activityType = data.getString("activityType");
        }
        areaId = "" + session.getCurrentJob().getAreaId();
        // Only ids longer than three characters are cut to their first two. For example "1234"
        // becomes "12", while "123" is kept whole.
        if(areaId.length() > 3){
            areaId = areaId.substring(0, 2);	// 截取前两位
        }
        if (activityType.equals("pfChange")) {
            this.showSupportActionBar("IPTV换平台", true, false);
        }else{
            this.showSupportActionBar("IPTV改密码", true, false);
        }
        // Callbacks must exist before initDatas runs, because it hands initDataCallback straight
        // to aQuery.
        initAjaxCallback();
        initControls();                                                //控件
        // Password mode hides the new-platform picker, the result block and the search row. The
        // other mode hides only the search row, so in both modes the number normally comes from
        // the intent.
        if ("pwdChange".equals(activityType)) {
            lin_newPF.setVisibility(View.GONE);
            lin_result.setVisibility(View.GONE);
            lin_seachParam.setVisibility(View.GONE);
            initDatas();
        } else {
            lin_seachParam.setVisibility(View.GONE);
            initDatas();
        }
    }

    /**
     * 初始化控件
     */
    private void initControls() {
        sc_setCon = (ScrollView) findViewById(R.id.sc_setCon);
        lin_seachParam = (LinearLayout) findViewById(R.id.lin_seachParam);
        et_accNbr = (EditText) findViewById(R.id.et_accNbr);
        btn_serch = (Button) findViewById(R.id.btn_serch);
        lin_newPF = (LinearLayout) findViewById(R.id.lin_newPF);
        // Reruns the query. The typed number is read only when accnbr is empty.
        btn_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
        tx_accno = (TextView) findViewById(R.id.tx_accno);
        tx_accessNumber = (TextView) findViewById(R.id.tx_accessNumber);
        tx_company = (TextView) findViewById(R.id.tx_company);
        rg_newCompany = (RadioGroup) findViewById(R.id.rg_newCompany);
        rg_newCompany.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the view for the checked id, so seleRad follows every change in the
                // group.
                seleRad = (RadioButton) findViewById(rg_newCompany
                        .getCheckedRadioButtonId());
            }
        });

        tx_picture = (TextView) findViewById(R.id.tx_picture);
        lin_result = (LinearLayout) findViewById(R.id.lin_result);
        tx_epgId = (TextView) findViewById(R.id.tx_epgId);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("pfChange".equals(activityType)) {
                    // Disabled before submit1 to stop a double submit. submit1's early exits and
                    // the callback enable it again.
                    btn_submit.setClickable(false);
                    submit1();
                } else {
                    // Password mode asks for confirmation first. Only the positive button sends
                    // submit2, and the negative one just closes the dialog.
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            ChangeIptvActivity.this);
                    builder.setMessage("是否确定将IPTV密码修改为ab888888?");
                    builder.setPositiveButton(R.string.confirm,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    submit2();
                                }
                            });
                    builder.setNegativeButton(R.string.cancel,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        });
        btn_canel = (Button) findViewById(R.id.btn_canel);
        btn_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化回调
     */
    private void initAjaxCallback() {
        initDataCallback = new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json,
                                 AjaxStatus status) {
                // Dismissed before parsing, so the progress dialog closes whatever the outcome.
                mPgDialog.dismiss();
                parseIPTVpeResult(url, json, status);
            }
        };
        iptvChAjaxCallback = new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json,
                                 AjaxStatus status) {
                mPgDialog.dismiss();
                btn_submit.setClickable(true); // a refused change can be submitted again
                parseResult(url, json, status);
            }
        };
    }

    /**
     * 获取IPTV信息
     */
    private void initDatas() {
        JSONObject json = new JSONObject();
        try {
            // The intent number wins. A blank or whitespace-only entry in the box shows a prompt
            // and returns without a request. The trimmed text is tested, but the untrimmed text is
            // sent.
            if (!"".equals(accnbr)) {
                json.put("accNbr", accnbr);
            } else {
                if ("".equals(("" + et_accNbr.getText()).trim())) {
                    new DialogFactory().create(ChangeIptvActivity.this, "提示",
                            "请输入业务号码!", "确定").show();
                    return;
                } else {
                    json.put("accNbr", "" + et_accNbr.getText());
                }
            }
            json.put("areaId", areaId);
            // Stored in the field so the callback can dismiss it.
            mPgDialog = createPgDialog(initDataCallback);
            mPgDialog.show();
            // ParamHelper builds the request parameters from the same endpoint and JSON body that
            // aQuery.ajax then uses.
            Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/faultIptvQuery", json);
            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/faultIptvQuery", params, JSONObject.class, initDataCallback);
        } catch (Exception ex) {
            // Any exception while building or sending the request ends in a generic error alert.
            AlertUtils.showAlert(ChangeIptvActivity.this, R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }
    }
    /**
     * 换平台提交
     */
    private void submit1() {
        // -1 is the RadioGroup value for no selection. The button is enabled again because no
        // request, and so no callback, follows.
        if (rg_newCompany.getCheckedRadioButtonId() == -1) {
            new DialogFactory()
                    .createAlertDialog(ChangeIptvActivity.this, "提示", "请选择新平台!",
                            "确定").show();
            btn_submit.setClickable(true);
        } else {
            JSONObject json = new JSONObject();
            try {
                mPgDialog = createPgDialog(iptvChAjaxCallback);
                mPgDialog.show();
                json.put("areaId", areaId);
                json.put("accNbr", accnbr);
                // password, accessPassword, epgId and picture come from the last successful query.
                // accessNumber is read back from the displayed text.
                json.put("password", password);
                json.put("accessNumber", tx_accessNumber.getText()+"");
                json.put("accessPassword", accessPassword);
                // The new platform code is the selected button's tag, turned into a string.
                json.put("company", "" + seleRad.getTag());
                json.put("epgId", epgId);
                json.put("picture", picture);
                json.put("staffId", session.getStaffInfo().getStaffId());
                Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/faultIptvChange", json);
                aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/faultIptvChange", params, JSONObject.class, iptvChAjaxCallback);
            } catch (Exception ex) {
                // Enabled again here because after an exception no callback will run.
                btn_submit.setClickable(true);
                AlertUtils.showAlert(ChangeIptvActivity.this,R.string.opt_prompt, R.string.unknown_error);
                ex.printStackTrace();
            }
        }
    }

    /**
     * 改密码提交
     */
    private void submit2() {
        JSONObject json = new JSONObject();
        try {
            mPgDialog = createPgDialog(iptvChAjaxCallback);
            mPgDialog.show();
            // Sends the stored company, epgId and picture with a fixed password that matches the
            // text of the confirmation dialog.
            json.put("areaId", areaId);
            json.put("accNbr", accnbr);
            json.put("password", "ab888888");
            json.put("company", company);
            json.put("epgId", epgId);
            json.put("picture", picture);
            json.put("staffId", session.getStaffInfo().getStaffId());
            Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/faultIptvPass", json);
            aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/faultIptvPass", params, JSONObject.class, iptvChAjaxCallback);
        } catch (Exception ex) {
            AlertUtils.showAlert(ChangeIptvActivity.this,R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * 获取IPTV信息结果
     */
    private void parseIPTVpeResult(String url, JSONObject json,
                                   AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {
            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                // Runs only when JsonCallbackHandler judges the reply a success. It then reveals
                // the result block and maps codes to labels. A picture of "0" or missing gives the
                // standard-definition label, and anything else the other one. A company or epgId
                // of "1" or missing gives the first label, and any other value the second.
                lin_result.setVisibility(View.VISIBLE);
                tx_picture.setText(json.optString("picture", "0").equals("0") ? "标清" : "高清");
                tx_accno.setText(json.optString("accNbr", ""));
                tx_accessNumber.setText(json.optString("accessNumber", ""));
                tx_company.setText(json.optString("company", "1").equals("1") ? "中兴" : "华为");
                tx_epgId.setText(json.optString("epgId", "1").equals("1") ? "不可点播政企" : "可点播公众");
                // password, accessPassword and company use optString without a default, so missing
                // keys become empty strings. picture and epgId fall back to "0" and "1", the same
                // defaults their labels use.
                password = json.optString("password");
                accessPassword = json.optString("accessPassword");
                picture = json.optString("picture", "0");
                epgId = json.optString("epgId", "1");
                company = json.optString("company");
            }
        };
        // Error replies and failed requests are left to JsonCallbackHandler; this method only
        // supplies the success path.
        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    /**
     * 提交结果
     */
    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {
            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        ChangeIptvActivity.this);
                // The platform-change message adds that CRM is synchronised within five minutes.
                if ("pfChange".equals(activityType)) {
                    builder.setMessage("操作成功,五分钟之内同步CRM");
                } else {
                    builder.setMessage("操作成功");
                }
                builder.setTitle("提示");
                builder.setPositiveButton(R.string.confirm,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                // Confirming closes the dialog and finishes the activity, which
                                // ends either flow.
                                dialog.dismiss();
                                ChangeIptvActivity.this.finish();
                            }
                        });
                builder.create().show();
            }
        };
        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    /**
     * @param ajaxCallback 回调函数
     */
    private Dialog createPgDialog(final AjaxCallback<JSONObject> ajaxCallback) {
        // The local variable shadows the field. Each caller stores the returned dialog in
        // mPgDialog itself.
        Dialog mPgDialog = new DialogFactory().createProgressDialog(ChangeIptvActivity.this, res.getString(R.string.loading_and_wait));
        mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog, for example with the back key, aborts aQuery's
                // outstanding request before dismissing.
                aQuery.ajaxCancel();
                dialog.dismiss();
            }
        });
        return mPgDialog;
    }
}
