/*
 * Lets the user pick one material and enter a quantity, then hands the choice back to the calling
 * screen as its result. onCreate binds the views and immediately queries the material list. The
 * reply fills materialList and the spinner, and the spinner listener keeps list_type_et_id and the
 * unit label in step with the selected row. On confirm, doSubmit checks the quantity and the
 * selection, then returns MaterialId, MaterialName and a combined quantity-and-unit string in a
 * RESULT_OK intent. One progress dialog covers the load, and cancelling it with back aborts that
 * load.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.ui.workform.revision.eoms.deal.MetaEditText;
import com.welvitor.app.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加材料界面.
 */
public class AddMaterialKtActivity extends BaseActivity {
    private static final String TAG = "AddMaterialKtActivity";

    private static final String mTitleName = "添加材料";

    private TableLayout material_list_layout;

    private Button add_material_button;

    private EditText number_et;
    private TextView number_tv;

    private Spinner list_type_spinner;

    /**
     * Id of the selected material. It stays null until a list reply holds at least one row, and
     * doSubmit treats null as nothing chosen.
     */
    private String list_type_et_id;

    /**
     * Rows of the latest list reply, each with MaterialId, MaterialName and Unit. Index i matches
     * spinner position i, which the selection listener relies on.
     */
    private List<Map<String, String>> materialList= new ArrayList<Map<String, String>>();

    private Button mConfirmBtn;

    private Button mCancelBtn;

    private Resources res;

    private MetaEditText cur_material_edit = null;// 选中的TEXT

    private Map<Button, LinearLayout> delMaterialMap = new HashMap<Button, LinearLayout>();

    private Dialog mPgDialog;

    private AjaxCallback<JSONObject> replyOrderCallback;// 回单

    private JsonAjaxCallback<JSONObject> listCallback;// 材料列表回调函数

    /**
     * Spinner labels: either one MaterialName per materialList row, or a single placeholder with
     * no row behind it.
     */
    protected String[] mReplyReasonArr;

    private ArrayAdapter<String> ListTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xj_workorder_add_material);
        res = getResources();
        mAppContext.getSession();
        showSupportActionBar(mTitleName, true, false);
        // initControls must run before initDatas, because the list reply writes into number_tv and
        // list_type_spinner, which are only looked up there.
        initControls();

        initDatas();
    }

    /**
     * 初始化界面数据
     */
    private void initDatas() {

        // The query body stays empty, so the list request carries no filter fields.
        JSONObject json = new JSONObject();
        try {


            // The dialog is kept in the field so the callback below can dismiss it. It is
            // dismissed before the reply is parsed, whatever the status.
            mPgDialog = createPgDialog(R.string.loading_and_wait);
            mPgDialog.show();
            String url = "http://203.0.113.10:80/ZPHONE/api/client/xj/zy/material/query";
            Map<String, Object> params = ParamHelper.buildJSONParam(url,
                    json);
            listCallback = new JsonAjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    mPgDialog.dismiss();
                    parseListTypeResult(url, json, status);
                }
            };

            aQuery.ajax(url, params, JSONObject.class, listCallback);

        } catch (Exception ex) {
            AlertUtils.showAlert(AddMaterialKtActivity.this, R.string.opt_prompt,
                    R.string.unknown_error);
            ex.printStackTrace();
        }
    }

    /**
     * 材料列表查询的回调处理
     *
     * @param url
     * @param json
     * @param status
     */
    protected void parseListTypeResult(String url, JSONObject json, AjaxStatus status) {
        // Only onSuccess is defined here; JsonCallbackHandler and the parser base class decide
        // whether a reply counts as success.
        JsonResultParser parser = new JsonResultParser(AddMaterialKtActivity.this) {

            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                JSONArray cancelReasonTypeArr = json.optJSONArray("RETURN_LIST");
                if (cancelReasonTypeArr.length() > 0) {
                    Log.e(TAG,json.toString());
                    // Cleared before refilling so spinner positions keep matching list indexes if
                    // the list arrives again.
                    materialList.clear();
                    mReplyReasonArr = new String[cancelReasonTypeArr.length()];
                    for (int i = 0; i < cancelReasonTypeArr.length(); i++) {
                        JSONObject cancelReason = cancelReasonTypeArr.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("MaterialId", cancelReason.getString("MaterialId"));
                        map.put("MaterialName", cancelReason.getString("MaterialName"));
                        map.put("Unit", cancelReason.getString("Unit"));
                        materialList.add(map);
                        mReplyReasonArr[i] = cancelReason.getString("MaterialName");
                    }
                    // Preselects the first row so a submit without touching the spinner still has
                    // an id and a unit. For example, a first row with Unit "kg" shows " kg" next
                    // to the quantity.
                    list_type_et_id = materialList.get(0).get("MaterialId");
                    number_tv.setText(" "+materialList.get(0).get("Unit") );
                }else{
                    // With an empty list the spinner gets only this placeholder and
                    // list_type_et_id is not set, so doSubmit asks the user to choose a material.
                    mReplyReasonArr = new String[1];
                    mReplyReasonArr[0] = "暂无材料可选";
                }
                ListTypeAdapter = new ArrayAdapter<String>(AddMaterialKtActivity.this, android.R.layout.simple_spinner_item, mReplyReasonArr);
                ListTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                list_type_spinner.setAdapter(ListTypeAdapter);
                list_type_spinner.setOnItemSelectedListener(new CancelReasonSelectedListener());
                list_type_spinner.setVisibility(View.VISIBLE);


            }
        };
        JsonCallbackHandler handler = new JsonCallbackHandler(AddMaterialKtActivity.this);
        handler.handle(url, json, status, parser);
    }
/*
 * 初始化控件
 */

    private void initControls() {
        number_et = (EditText) findViewById(R.id.number_et);
        number_tv = (TextView) findViewById(R.id.number_tv);
        list_type_spinner = (Spinner) findViewById(R.id.material_name);
        mConfirmBtn = (Button) findViewById(R.id.confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// submit保存按钮
                doSubmit();

            }
        });
        mCancelBtn = (Button) findViewById(R.id.cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// 取消保存按钮
                finish();
            }
        });
    }

    private void doSubmit() {
        // The checks run in order, quantity first and then the material id, so each click shows at
        // most one alert.
        if(StringUtils.isBlank(number_et.getText())){
            new DialogFactory().createAlertDialog(AddMaterialKtActivity.this, "提示", "请输入材料数量!",
                    "确定").show();
        }else if (list_type_et_id == null) {
            new DialogFactory().createAlertDialog(AddMaterialKtActivity.this, "提示", "请选择材料!",
                    "确定").show();
        }else {
            Intent intent = new Intent(AddMaterialKtActivity.this, ReplyOrderKtActivity.class);
            intent.putExtra("MaterialId", list_type_et_id);
            // For a real row the spinner label is the same MaterialName stored in materialList.
            intent.putExtra("MaterialName", list_type_spinner.getSelectedItem().toString());
            // Unit carries quantity and unit together. Quantity "3" with label " kg" gives "3
            // kg", with two spaces because the label already starts with one.
            intent.putExtra("Unit", number_et.getText().toString().trim()+" "+
                    number_tv.getText());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private Dialog createPgDialog(int resTipId) {
        // This local dialog shadows the field; the caller stores the returned dialog in mPgDialog.
        Dialog mPgDialog = new DialogFactory().createProgressDialog(AddMaterialKtActivity.this,
                res.getString(resTipId));
        // 设置返回键取消
        mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消超时请求的ajax请求
                listCallback.abort();
                dialog.dismiss();
            }
        });
        return mPgDialog;
    }

    class CancelReasonSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // 无材料时只有占位项，没有对应的数据
            if (arg2 >= materialList.size()) {
                return;
            }
            // The position maps straight to a materialList index, and the unit label is refreshed
            // so it always shows the unit of the chosen material.
            Map<String, String> cancelReasonMap = materialList.get(arg2);
            list_type_et_id = cancelReasonMap.get("MaterialId");
            number_tv.setText(" "+cancelReasonMap.get("Unit"));
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

}
