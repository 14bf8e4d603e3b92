/*
 * Looks up the lines a subscriber number currently occupies, shows them, and lets the user edit
 * the cable and pair codes and submit a line change. onCreate reads the number, product and area
 * from the launch extras, builds the two callbacks and the views, then starts the query. The query
 * reply flows through parseResult into the intent field and then initLineView, which fills the
 * views and the zgxd_id/pxxd_id fields. changeBtn switches to edit mode and records the starting
 * codes in the *_etVal fields. confirmBtn then runs changeLineInfo, which compares the edits with
 * those originals before posting, and parseChangeResult closes the screen with a REFRESH result.
 * Both requests share mPgDialog, and cancelling it cancels the pending request.
 */
package com.welvitor.app.ui.workform.revision.sa;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineChangeNewActivity extends BaseActivity {
    private static final int PORT_REQUEST_CODE = 1;
    /**
     * 用于查询当前占用短连接
     */
    private AjaxCallback<JSONObject> searchLinePortCallback;
    /**
     * 改线提交的ajax回调方法
     */
    private AjaxCallback<JSONObject> changePortCallback;

    private Dialog myDialog = null;
    /**
     * Progress dialog for whichever request is in flight; each request replaces it, and the
     * callbacks and onDestroy dismiss it.
     */
    private Dialog mPgDialog = null;
    private Resources res;
    /**
     * Starts as the launch intent; parseResult replaces it with a new Intent carrying the first
     * returned line, and initLineView reads from that.
     */
    private Intent intent;
    /**
     * 网络号码
     */
    private TextView accNbr_tv;
    /**
     * 局号
     */
    private String areaCode;
    /**
     * accNbr
     */
    private String accNbr;
    /**
     * productCode
     */
    private String productCode;
    /**
     * orderCode
     */
    private String orderCode;

    private LinearLayout line_ly;
    private LinearLayout change_ly;

    private TextView zg_name_tv;
    private TextView zg_code_tv;
    private TextView zg_id_tv;
    private TextView px_name_tv;
    private TextView px_code_tv;
    private TextView px_id_tv;

    /**
     * 修改线路按钮
     */
    private Button changeBtn;
    /**
     * 取消
     */
    private Button cancelBtn;

    /**
     * 确定
     */
    private Button confirmBtn;

    private EditText zgdl_code_et;
    /**
     * Cable code placed in the edit box when edit mode opens; changeLineInfo compares the trimmed
     * box text with it to detect an edit, and the three other *_etVal fields work the same way.
     */
    private String zgdl_code_etVal = "";
    private EditText zgxd_code_et;
    private String zgxd_code_etVal = "";
    private EditText pxdl_code_et;
    private String pxdl_code_etVal = "";
    private EditText pxxd_code_et;
    private String pxxd_code_etVal = "";
    private EditText fxh_code_et;

    private TextView zg_id_tv2;
    private TextView px_id_tv2;

    private String staffId = null;

    private Intent initIntent = null;

    /**
     * First comma field of ZgInPair, shown in zg_id_tv2 and always sent back as ZgInPair on
     * submit; pxxd_id does the same for PxInPair.
     */
    private String zgxd_id;
    private String pxxd_id;

    private static final String TAG = "LineChangeNewActivity";
    private String workOrderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = this.getResources();
        setContentView(R.layout.line_change_view);

        showSupportActionBar("当前占用", true, false);

        initIntent = getIntent();

        // Only a placeholder until the query returns, since initLineView runs only after
        // parseResult has replaced it.
        intent = this.getIntent();

        // Without extras the four fields stay null, and JSONObject.put with a null value leaves
        // the key out of the query.
        if (initIntent != null &&
            initIntent.getExtras() != null) {
            Bundle taskListBundle = initIntent.getExtras();
            productCode = taskListBundle.getString("ProductCode");
            areaCode = taskListBundle
                .getString("AreaCode");
            accNbr = taskListBundle
                .getString("AccNbr");
            workOrderId = taskListBundle
                .getString("WorkOrderId");
        }

        // 初始化异步回调
        initAjaxCallback();
        // 初始化控件
        initControl();

        searchLineInfo();

    }

    @SuppressWarnings("unchecked")
    private void initAjaxCallback() {
        // Parses the query reply and then hides the progress dialog that searchLineInfo showed.
        this.searchLinePortCallback =
            new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json,
                    AjaxStatus status) {
                    parseResult(url, json, status);
                    if (mPgDialog.isShowing()) {
                        mPgDialog.dismiss();
                    }
                }
            };
        // Parses the submit reply; the progress dialog is dismissed whether the submit succeeded
        // or failed.
        this.changePortCallback =
            new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json,
                    AjaxStatus status) {
                    parseChangeResult(url, json, status);
                    if (mPgDialog != null && mPgDialog.isShowing()) {
                        mPgDialog.dismiss();
                    }
                }
            };
    }

    /**
     * accNbr_tv is filled from accNbr here, so this must run after the extras are read. All three
     * buttons get their own ButtonListenerNew, which dispatches on the view id.
     */
    private void initControl() {

        this.zg_name_tv = (TextView)this.findViewById(R.id.zg_name_tv);
        this.zg_code_tv = (TextView)this.findViewById(R.id.zg_code_tv);
        this.zg_id_tv = (TextView)this.findViewById(R.id.zg_id_tv);

        this.px_name_tv = (TextView)this.findViewById(R.id.px_name_tv);
        this.px_code_tv = (TextView)this.findViewById(R.id.px_code_tv);
        this.px_id_tv = (TextView)this.findViewById(R.id.px_id_tv);

        this.accNbr_tv = (TextView)this.findViewById(R.id.accNbr_tv);
        accNbr_tv.setText(accNbr);
        this.zg_id_tv2 = (TextView)this.findViewById(R.id.zg_id_tv2);
        this.px_id_tv2 = (TextView)this.findViewById(R.id.px_id_tv2);

        this.zgdl_code_et = (EditText)this.findViewById(R.id.zgdl_code_et);
        this.zgxd_code_et = (EditText)this.findViewById(R.id.zgxd_code_et);
        // 配线层
        this.pxdl_code_et = (EditText)this.findViewById(R.id.pxdl_code_et);
        this.pxxd_code_et = (EditText)this.findViewById(R.id.pxxd_code_et);
        // 分线盒
        this.fxh_code_et = (EditText)this.findViewById(R.id.fxh_code_et);

        this.line_ly = (LinearLayout)this.findViewById(R.id.line_ly);
        this.change_ly = (LinearLayout)this.findViewById(R.id.change_ly);

        this.changeBtn = (Button)this.findViewById(R.id.changeBtn);
        changeBtn.setOnClickListener(new LineChangeNewActivity.ButtonListenerNew());

        this.confirmBtn = (Button)this.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new LineChangeNewActivity.ButtonListenerNew());

        this.cancelBtn = (Button)this.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new LineChangeNewActivity.ButtonListenerNew());

    }

    /**
     * Shows the loading dialog, then posts the number, product code and area code. If building the
     * parameters throws, params stays the empty map and the request is still sent.
     */
    private void searchLineInfo() {
        JSONObject jsonParam = new JSONObject();
        Map<String, Object> params = Collections.emptyMap();
        try {
            mPgDialog = createPgDialog(R.string.loading_and_wait);
            mPgDialog.show();
            jsonParam.put("AccNbr", this.accNbr);
            jsonParam.put("ProdCode", this.productCode);
            jsonParam.put("NmareaCode", this.areaCode);
            params = ParamHelper.buildJSONParam(jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "请求参数json:" + jsonParam.toString());
        // The request is asynchronous; the reply arrives on searchLinePortCallback, which fills
        // the views through parseResult.
        aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/zy/workorder/barrier/queryLinePort",
            params, JSONObject.class, searchLinePortCallback);
    }

    /**
     * Expects edit mode to have been opened, so that the *_etVal fields hold the codes first shown
     * in the boxes. Unchanged input only raises an alert; otherwise the progress dialog is shown
     * and the change is posted to changePortCallback.
     */
    private void changeLineInfo() {

        // Counts as unchanged only when all four trimmed boxes equal their originals and the
        // distribution box field is blank.
        if (zgdl_code_et.getText().toString().trim().equals(zgdl_code_etVal) &&
            zgxd_code_et.getText().toString().trim().equals(zgxd_code_etVal) &&
            pxdl_code_et.getText().toString().trim().equals(pxdl_code_etVal) &&
            pxxd_code_et.getText().toString().trim().equals(pxxd_code_etVal) &&
            StringUtils.isBlank(fxh_code_et.getText())) {
            new DialogFactory().createAlertDialog(LineChangeNewActivity.this,
                "提示", "请至少修改一项内容", "确定").show();
        } else {
            JSONObject jsonObject = new JSONObject();
            Map<String, Object> params = Collections.emptyMap();
            mPgDialog = createPgDialog(R.string.submitting_and_wait);
            mPgDialog.show();
            try {
                jsonObject.put("AccNbr", this.accNbr);
                jsonObject.put("StaffName", SessionManager.getInstance().getStaffName());
                jsonObject.put("UserName", SessionManager.getInstance().getUsername());
                jsonObject.put("NmareaCode", this.areaCode);
                jsonObject.put("ProdCode", this.productCode);
                // The current pair ids are always sent so the change can refer to the existing
                // line, even when only one layer is edited.
                jsonObject.put("ZgInPair", zgxd_id);
                jsonObject.put("PxInPair", pxxd_id);

                // A layer whose cable and pair are both unchanged is sent as two empty strings;
                // otherwise both values go. Example: the original "A01/12" gives "A01" and "12",
                // and changing the pair to 13 sends ZgCode "A01" and ZgPair "13".
                if (zgdl_code_et.getText().toString().trim().equals(zgdl_code_etVal.trim()) &&
                    zgxd_code_et.getText().toString().trim().equals(zgxd_code_etVal.trim())) {
                    jsonObject.put("ZgCode", "");
                    jsonObject.put("ZgPair", "");
                } else {
                    jsonObject.put("ZgCode", zgdl_code_et.getText().toString().trim());
                    jsonObject.put("ZgPair", zgxd_code_et.getText().toString().trim());
                }
                if (pxdl_code_et.getText().toString().trim().equals(pxdl_code_etVal.trim()) &&
                    pxxd_code_et.getText().toString().trim().equals(pxxd_code_etVal.trim())) {
                    jsonObject.put("PxCode", "");
                    jsonObject.put("PxPair", "");
                } else {
                    jsonObject.put("PxCode", pxdl_code_et.getText().toString().trim());
                    jsonObject.put("PxPair", pxxd_code_et.getText().toString().trim());
                }
                // Unlike the other codes, this value is not trimmed or compared with an original;
                // any non-blank text counts as a change in the check above.
                jsonObject.put("DpCode", this.fxh_code_et.getText());

                params = ParamHelper.buildJSONParam(jsonObject);
                Log.e(TAG, "请求参数json:" + jsonObject.toString());
                aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/zy/line/change/submit",
                    params, JSONObject.class, changePortCallback);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Used by the back key and the cancel button; it ends with RESULT_OK, unlike a successful
     * submit, which ends with the REFRESH code.
     */
    private void returnMainView() {
        // 返回到主界面
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The parser's onSuccess handles the line list, and the handler passed to handle only
     * overrides onFailure to call the base behaviour.
     */
    private void parseResult(String url, JSONObject json,
        AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {
            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                Log.e("returnJson", json.toString());
                JSONArray jsonarray = json.optJSONArray("LineList");
                // Only the first entry of LineList is used. A missing or empty list raises an
                // alert and leaves the views as they were.
                int length = jsonarray == null ? 0 : jsonarray.length();
                if (jsonarray != null && (length != 0)) {
                    // Missing fields in the entry become empty strings, so initLineView always
                    // finds both pair strings.
                    intent = new Intent();
                    JSONObject temp = jsonarray.getJSONObject(0);
                    intent.putExtra("AccNbr", temp.optString(
                        "AccNbr", ""));
                    intent.putExtra("ZgInPair",
                        temp.optString("ZgInPair", ""));
                    intent.putExtra("PxInPair",
                        temp.optString("PxInPair", ""));
                    initLineView();
                    // The callback also dismisses after parsing; the isShowing checks make the
                    // second dismiss a no-op.
                    if (mPgDialog.isShowing()) {
                        mPgDialog.dismiss();
                    }
                } else {
                    // 查不到线路信息时弹出提示
                    new DialogFactory().createAlertDialog(
                        LineChangeNewActivity.this, "操作提示",
                        "查不到线路信息", "确定").show();

                }
            }
        };
        new JsonCallbackHandler(this) {
            @Override
            protected void onFailure(String code, JSONObject json,
                AjaxStatus status) {
                super.onFailure(code, json, status);
            }
        }.handle(url, json, status, parser);
    }

    private void parseChangeResult(String url, JSONObject json,
        AjaxStatus status) {
        // On success, shows a confirmation dialog whose button sets the REFRESH result code and
        // finishes, so the calling screen can reload.
        JsonResultParser parser = new JsonResultParser(this) {
            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                    LineChangeNewActivity.this);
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
        new JsonCallbackHandler(this) {
            @Override
            protected void onFailure(String code, JSONObject json,
                AjaxStatus status) {
                super.onFailure(code, json, status);
            }
        }.handle(url, json, status, parser);
    }

    /**
     * Each pair string is comma separated: index 0 is the id, index 1 the code as cable "/" pair,
     * and index 2 the name. Example: "101,A01/12,Box" gives id "101", code "A01/12" and name
     * "Box". Fields after the third are ignored, and fewer fields leave the later views unchanged.
     */
    private void initLineView() {
        if (intent != null) {

            String str = intent.getStringExtra("ZgInPair");

            String zgPairs[] = str.split(",");
            for (int i = 0; i < zgPairs.length; i++) {
                if (i == 0) {
                    zg_id_tv.setText(zgPairs[i] == null ? "" : zgPairs[i]);
                    zgxd_id = zgPairs[i] == null ? "" : zgPairs[i];
                }
                if (i == 1) {
                    zg_code_tv.setText(zgPairs[i] == null ? "" : zgPairs[i]);
                }
                if (i == 2) {
                    zg_name_tv.setText(zgPairs[i] == null ? "" : zgPairs[i]);
                }
            }

            // Same layout as ZgInPair, filling the distribution layer views and pxxd_id.
            String px = intent.getStringExtra("PxInPair");
            String pxPairs[] = px.split(",");
            for (int i = 0; i < pxPairs.length; i++) {
                if (i == 0) {
                    px_id_tv.setText(pxPairs[i] == null ? "" : pxPairs[i]);
                    pxxd_id = pxPairs[i] == null ? "" : pxPairs[i];
                }
                if (i == 1) {
                    px_code_tv.setText(pxPairs[i] == null ? "" : pxPairs[i]);
                }
                if (i == 2) {
                    px_name_tv.setText(pxPairs[i] == null ? "" : pxPairs[i]);
                }
            }

        }

    }

    /**
     * Returns true for every key, so all keys are consumed here. Only the first back press, with
     * repeat count 0, leaves the screen, so holding the key finishes the activity once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
            event.getRepeatCount() == 0) {
            returnMainView();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before the window goes away; any exception from
        // dismiss is caught and printed so destruction continues.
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

    /**
     * 创建自定的Progress对话框，取消时同时取消ajax调用
     */
    private Dialog createPgDialog(int resId) {
        Dialog pd =
            new DialogFactory().createProgressDialog(
                LineChangeNewActivity.this, res.getString(resId));
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LineChangeNewActivity.this.aQuery.ajaxCancel();
                dialog.dismiss();
            }
        });
        return pd;
    }

    /**
     * One instance is attached to each of the three buttons; the action depends on the clicked
     * view's id.
     */
    public class ButtonListenerNew implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Swaps the read-only layout for the edit layout and replaces the change button
                // with confirm and cancel. It then preloads the edit boxes from the displayed
                // codes.
                case R.id.changeBtn:
                    // 改线
                    line_ly.setVisibility(View.GONE);
                    change_ly.setVisibility(View.VISIBLE);

                    confirmBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    changeBtn.setVisibility(View.GONE);
                    zg_id_tv2.setText(zgxd_id);
                    px_id_tv2.setText(pxxd_id);
                    int index = -1;
                    // 数据规范格式化值为名称"/"号码
                    if (!zg_code_tv.getText().toString().trim().equals("") &&
                        (zg_code_tv.getText().toString().lastIndexOf("/") != -1)) {
                        index = zg_code_tv.getText().toString().lastIndexOf("/");
                        zgdl_code_et.setText(zg_code_tv.getText().toString()
                            .substring(0, index));
                        zgdl_code_etVal = zg_code_tv.getText().toString()
                            .substring(0, index);
                        zgxd_code_et.setText(
                            zg_code_tv.getText().toString()
                                .substring(index + 1));
                        zgxd_code_etVal = zg_code_tv.getText().toString()
                            .substring(index + 1);
                    } else {
                        zgdl_code_et.setText("");
                        zgdl_code_etVal = "";
                        zgxd_code_et.setText("");
                        zgxd_code_etVal = "";
                    }
                    // Same split for the distribution layer code, filling the pxdl/pxxd boxes and
                    // their originals.
                    if (!px_code_tv.getText().toString().trim().equals("") &&
                        (px_code_tv.getText().toString().lastIndexOf("/") != -1)) {
                        index = px_code_tv.getText().toString().lastIndexOf("/");
                        pxdl_code_et.setText(px_code_tv.getText()
                            .toString().substring(0, index));
                        pxdl_code_etVal = px_code_tv.getText().toString()
                            .substring(0, index);
                        pxxd_code_et.setText(
                            px_code_tv.getText().toString()
                                .substring(index + 1));
                        pxxd_code_etVal = px_code_tv.getText().toString()
                            .substring(index + 1);
                    } else {
                        pxdl_code_et.setText("");
                        pxdl_code_etVal = "";
                        pxxd_code_et.setText("");
                        pxxd_code_etVal = "";
                    }
                    ((TextView)LineChangeNewActivity.this
                        .getSupportActionBar().getCustomView()
                        .findViewById(android.R.id.title))
                        .setText("改线");
                    break;

                // Asks for confirmation first; changeLineInfo runs only from the positive button,
                // after the dialog is dismissed.
                case R.id.confirmBtn:
                    CustomDialog.Builder mesBuilder =
                        new CustomDialog.Builder(
                            LineChangeNewActivity.this);
                    mesBuilder.setMessage("确定要改线吗?");
                    mesBuilder
                        .setPositiveButton(
                            R.string.confirm,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                    DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    changeLineInfo();
                                }
                            });
                    mesBuilder.create().show();
                    break;
                // Leaves without submitting, with the same RESULT_OK as the back key.
                case R.id.cancelBtn:
                    returnMainView();
                    break;

            }
        }

    }
}
