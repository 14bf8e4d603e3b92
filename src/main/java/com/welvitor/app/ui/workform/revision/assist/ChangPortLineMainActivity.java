/*
 * Lets a user look up a service number and open the matching line-change or port-change screen.
 * onCreate loads the product types, wires the controls, then requests the area list. That reply
 * fills the area spinner and preselects the current job's area, and the spinner listener keeps
 * area_id in step with the selection. Confirm posts the number, product type and area_id to the
 * product query, whose AcceptType picks which screen is started with ACT_CHG_PORT. Each request
 * shows a wait box in the shared mPgDialog field, and that request's callback dismisses it.
 */
package com.welvitor.app.ui.workform.revision.assist;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.ui.workform.revision.sa.LineChangeNewActivity;
import com.welvitor.app.ui.workform.revision.sa.PortChangeJGActivity;
import com.welvitor.app.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助更线
 */
public class ChangPortLineMainActivity extends BaseActivity {

    private static final String TAG = "ChangPortLineMainActivity";
    private static final String mTitleName = "自助更线";
    /**
     * Request code passed to both startActivityForResult calls, so a result from either change
     * screen comes back under the same code.
     */
    public static final int ACT_CHG_PORT = 0x12f;

    /**
     * area_id is the area code sent with the product query and forwarded to the change screens; it
     * stays null until an area reply with at least one entry is parsed. myAreaId is the current
     * job's area id as a string, used to find the default area.
     */
    private String area_id,myAreaId;
    private EditText accNbr_et;
    private Spinner product_sp, area_sp;
    private TextView result_tv;

    private Session session;

    private ArrayAdapter<String> areaAdapter;

    /**
     * Rows parsed from the area reply, each holding AREA_CODE and AREA_NAME, index-aligned with
     * mAreaArr and so with the area spinner positions.
     */
    private List<Map<String, String>> areaList = new ArrayList<Map<String,String>>();
    /**
     * Spinner index of the job's own area; it stays 0 when that area is not in the list, which
     * makes the first area the default.
     */
    private int myAreaPosition = 0;

    private AjaxCallback<JSONObject> initCallback;
    private AjaxCallback<JSONObject> replyOrderCallback;
    private Resources res;
    private Dialog mPgDialog;
    private Button mConfirmBtn;
    protected String[] mAreaArr;// 地市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sx_assist_change_layout);
        showSupportActionBar(mTitleName, true, false);
        res = getResources();
        session = this.mAppContext.getSession();
        myAreaId = session.getCurrentJob().getAreaId() + "";
        // Must run before initControls, which builds the product spinner from
        // SearchSpinnerValue.spinnerProductType.
        SearchSpinnerValue.initProductType();

        initControls();
        // initArea only sends the request; until its reply is parsed the area spinner has no
        // adapter and area_id is null.
        initArea();
    }

    private void initControls() {
        result_tv = (TextView) findViewById(R.id.result_tv);
        product_sp = (Spinner) findViewById(R.id.product_sp);
        area_sp = (Spinner) findViewById(R.id.area_sp);
        accNbr_et = (EditText) findViewById(R.id.accNbr_et);
        mConfirmBtn = (Button) findViewById(R.id.confirm);

        // The labels shown here and spinnerProductTypeValue read in doSubmit are indexed by the
        // same spinner position, so both arrays must keep the same length and order.
        ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                SearchSpinnerValue.spinnerProductType);
        searchAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        product_sp.setAdapter(searchAdapter);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank input is rejected with a toast before any request is built.
                if (StringUtils.isBlank(accNbr_et.getText())) {
                    UIHelper.toastMessage(ChangPortLineMainActivity.this, R.string.accnbr_value_null);
                    return;
                }
                doSubmit();
            }
        });
    }

    /*
     * 初始化地域列表
     */
    private void initArea() {
        JSONObject json = new JSONObject();
        try {
            // ParamHelper turns the URL and this JSON body into the request parameters handed to
            // aQuery.
            json.put("Grade", "C3");
            String url = "http://203.0.113.10:80/ZPHONE/api/client/common/area/list";
            Map<String, Object> params = com.welvitor.app.common.ParamHelper
                    .buildJSONParam(url, json);
            mPgDialog = createPgDialog(R.string.submitting_and_wait);
            mPgDialog.show();
            initCallback = new JsonAjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {

                    // Dismissed before parsing so the wait box closes whether the reply succeeds
                    // or fails.
                    mPgDialog.dismiss();// 关闭请求等待框
                    // 此处解析返回内容
                    parseResult(url, json, status);
                }
            };
            Log.e("ChangPortLineMainActivity", "请求参数json:" + json.toString());
            aQuery.ajax(url, params, JSONObject.class, initCallback);
        } catch (JSONException e) {
            AlertUtils.showAlert(this, R.string.opt_prompt,
                    R.string.json_parser_failed);
            e.printStackTrace();
        } catch (Exception ex) {
            AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * 查询业务号码对应的产品信息
     */
    private void doSubmit() {
        JSONObject json = new JSONObject();
        try {
            if (StringUtils.isBlank(accNbr_et.getText())) {
                new DialogFactory().createAlertDialog(this, "提示", "请输入业务号码","确定").show();
            } else {
                json.put("AccNbr", accNbr_et.getText());
                // The selected position indexes the value array; e.g. position 2 sends
                // spinnerProductTypeValue[2].
                json.put("ProductType", SearchSpinnerValue.spinnerProductTypeValue[product_sp.getSelectedItemPosition()]);
                // If the area list has not loaded or was empty, area_id is null, and org.json's
                // put with a null value leaves AreaCode out of the body.
                json.put("AreaCode", area_id);
                String url = "http://203.0.113.10:80/ZPHONE/api/client/xj/zy/product/query";
                Map<String, Object> params = com.welvitor.app.common.ParamHelper
                        .buildJSONParam(url, json);
                mPgDialog = createPgDialog(R.string.submitting_and_wait);
                mPgDialog.show();
                // A new callback is made per submit; its reply is handled by parseSubmitResult.
                replyOrderCallback = new JsonAjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        mPgDialog.dismiss();
                        parseSubmitResult(url, json, status);
                    }
                };
                Log.e("ChangPortLineMainActivity", "请求参数json:" + json.toString());
                aQuery.ajax(url, params, JSONObject.class, replyOrderCallback);
            }
        } catch (JSONException e) {
            AlertUtils.showAlert(this, R.string.opt_prompt,
                    R.string.json_parser_failed);
            e.printStackTrace();
        } catch (Exception ex) {
            AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * 创建网络请求等待框
     */
    private Dialog createPgDialog(int resId) {
        Dialog mPgDialog = new DialogFactory().createProgressDialog(
                this, res.getString(R.string.loading_and_wait));

        // Cancelling the wait box, e.g. with the back key, cancels outstanding aQuery requests and
        // dismisses the dialog itself.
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
     * 地域选择下拉
     */
    class AreaSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // 无地市数据时只有占位项
            if (position >= areaList.size()) {
                return;
            }
            Map<String, String> cancelReasonMap = areaList.get(position);
            // E.g. selecting position 1 of rows with codes 10, 20, 30 sets area_id to "20".
            area_id = cancelReasonMap.get("AREA_CODE");
        }

        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    /**
     * 解析地域列表
     */
    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {
            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                Log.e("ChangPortLineMainActivity", json.toString());

                JSONArray cancelReasonTypeArr = json.optJSONArray("AreaList");
                // Each entry's areaId and areaName go into areaList and mAreaArr at the same
                // index, keeping spinner positions aligned with area codes.
                if (cancelReasonTypeArr.length() > 0) {
                    mAreaArr = new String[cancelReasonTypeArr.length()];
                    for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
                        JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("AREA_CODE", cancelReason.getString("areaId"));
                        map.put("AREA_NAME", cancelReason.getString("areaName"));
                        areaList.add(map);
                        mAreaArr[i] = cancelReason.getString("areaName");
                    }
                    // Defaults to the first area, then switches to the job's area if listed; e.g.
                    // codes 10, 20, 30 with myAreaId "30" give area_id "30" and myAreaPosition 2.
                    area_id = areaList.get(0).get("AREA_CODE");
                    for (int k = 0; k < areaList.size(); k++) {
                        if (myAreaId.equals(areaList.get(k).get("AREA_CODE"))) {
                            area_id = myAreaId;
                            myAreaPosition = k;
                            break;
                        }
                    }
                } else {
                    // A one-item placeholder keeps the spinner non-empty; areaList stays empty and
                    // area_id stays null.
                    mAreaArr = new String[1];
                    mAreaArr[0] = "暂无地市数据";
                }

                areaAdapter = new ArrayAdapter<String>(ChangPortLineMainActivity.this,
                        android.R.layout.simple_spinner_item, mAreaArr);
                areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                area_sp.setAdapter(areaAdapter);
                // setSelection then makes the spinner report the default position to this
                // listener, which sets area_id from the matching row.
                area_sp.setOnItemSelectedListener(new AreaSelectedListener());
                area_sp.setSelection(myAreaPosition);// 设置默认选择为我的地市
            }
        };
        // The raw reply and status go to JsonCallbackHandler together with the parser whose
        // onSuccess builds the area spinner.
        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    /**
     * 处理产品查询返回结果，按接入类型进入对应的改线页面
     */
    private void parseSubmitResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                Log.e("ChangPortLineMainActivity", "" + json.toString());
                if (null == json) {
                    return;
                } else {
                    // getJSONObject and getString throw JSONException when ProInfo, AcceptType or
                    // ProductCode is missing, and then no screen is started.
                    JSONObject itemObj = json.getJSONObject("ProInfo");
                    String acceptType = itemObj.getString("AcceptType");
                    String productCode = itemObj.getString("ProductCode");
                    if (!"FTTH".equals(acceptType)) { // copper pairs for copper access, OBD ports for FTTH
                        // Any AcceptType other than exactly "FTTH", including other letter cases,
                        // opens LineChangeNewActivity.
                        Intent intent = new Intent(ChangPortLineMainActivity.this, LineChangeNewActivity.class);
                        // Appending "" turns the Editable into a String extra.
                        intent.putExtra("AccNbr", accNbr_et.getText() + "");
                        intent.putExtra("ProductCode", productCode);
                        intent.putExtra("AreaCode", area_id);
                        startActivityForResult(intent, ACT_CHG_PORT);
                    } else {
                        Intent intent = new Intent(ChangPortLineMainActivity.this, PortChangeJGActivity.class);
                        intent.putExtra("AccNbr", accNbr_et.getText() + "");
                        intent.putExtra("ProductCode", productCode);
                        intent.putExtra("AreaCode", area_id);
                        // parentType 1 is sent only on the FTTH path.
                        intent.putExtra("parentType", 1);
                        startActivityForResult(intent, ACT_CHG_PORT);
                    }
                }
            }
        };
        new JsonCallbackHandler(this).handle(url, json, status, parser);
    }

    /**
     * 隐藏键盘
     */
    private void hideIM(View uiobjet) {
        try {
            InputMethodManager im = ((InputMethodManager) this
                    .getSystemService("input_method"));
            IBinder windowToken = uiobjet.getWindowToken();
            // A view not attached to a window has a null token, in which case there is no keyboard
            // to hide.
            if (windowToken != null) {
                im.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
            // Failures are only logged, so a keyboard problem never interrupts the screen.
            Log.e("HideInputMethod", "failed:" + e.getMessage());
        }
    }
}
