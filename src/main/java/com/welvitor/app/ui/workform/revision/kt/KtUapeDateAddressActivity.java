/*
 * Lets the user pick one standard address for a work order and submit it. onCreate reads the order
 * identifiers from the launching intent, wires the buttons and builds both callbacks. It then
 * queries the server at once with optionType "1", and the reply fills a radio group with one
 * button per address. Confirm posts the chosen button's tag and text to the same endpoint with
 * optionType "2"; on success it returns result code 1 and finishes. Both requests share one
 * progress-dialog field, which each callback dismisses; cancelling the dialog aborts pending
 * aQuery requests.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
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

/**
 * 更新标准地址
 */
public class KtUapeDateAddressActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Title shown in the support action bar.
     */
    private static final String mTitleName = "改标准地址";
    
    private Button cancelBtn, confirmBtn;
    /** 标准地址id **/
    private String mId;
    /** 宽带本地网 **/
    private String localNetId;
    /** 接入号 **/
    private String accNbr;

    /** 标准地址 **/
    private String mCode;
    private Resources res;
    /**
     * Shared by the query and the update; each request overwrites it with a new dialog, and both
     * callbacks dismiss whatever it holds.
     */
    private Dialog mPgDialog; 
    /**
     * Assigned a JsonAjaxCallback in initAjaxCallback; it stays null until then.
     */
    private AjaxCallback<JSONObject> searchLinePortCallback;
    private JsonAjaxCallback<JSONObject> updateAddressCallback;
    private Intent intent;
    private String TAG = "KtUapeDateAddressActivity";
    
    private RadioGroup address_list;
    private String SoNbr;/*工单号*/
    
    private String conbr;/*端口ID	*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sx_update_address);
        this.showSupportActionBar(mTitleName, true, false);
        
        Intent thisIntent = getIntent();
        
        // Without extras these fields stay null, and org.json's put drops a key whose value is
        // null, so those keys are then left out of the requests.
        if (thisIntent.getExtras() != null) {
            SoNbr = thisIntent.getStringExtra("SoNbr");
            accNbr = thisIntent.getStringExtra("accNbr");
            localNetId = thisIntent.getStringExtra("localNetId");
            mId = thisIntent.getStringExtra("meId");
            mCode = thisIntent.getStringExtra("meCode");
            conbr = thisIntent.getStringExtra("conbr");
        }
        res = getResources();
        intent = new Intent();
        initControls();
        // Must run before searchLine, because the query hands searchLinePortCallback to aQuery and
        // a null callback would be passed otherwise.
        initAjaxCallback();
        searchLine();
    }
    
    private void initControls () {
        cancelBtn = (Button)findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        confirmBtn = (Button)findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        address_list = (RadioGroup)findViewById(R.id.address_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.confirmBtn:
                updateLine();
                break;
            default:
                break;
        }
    }
    
    /**
     * @Title:searchLine
     * @Description:查询标准地址点 
     * @param
     * @return void
     * @throws
     */
    private void searchLine() {
        JSONObject json = new JSONObject();
        // Starts empty, so if building the JSON throws, the request is still sent with no
        // parameters.
        Map<String, Object> params = Collections.emptyMap();
        try {
            mPgDialog = createPgDialog(R.string.loading_and_wait);
            mPgDialog.show();
            // The local network id comes from the session's current job area, not from the
            // localNetId intent extra.
            json.put("localNetId", SessionManager.getInstance().getCurrentJob().getAreaId());
            json.put("sonbr", SoNbr);
            json.put("accNbr", accNbr);
            json.put("prodInsId", "");
            json.put("meId", mId);
            json.put("meCode", mCode);
            // "1" asks for candidate addresses; updateLine sends "2" to the same URL to commit a
            // choice.
            json.put("optionType", "1");
            params = ParamHelper.buildJSONParam(json);
        } catch (Exception ex)
        {
            Log.e(TAG, ex.toString());
        }
        Log.e(TAG, "请求参数json:" + json.toString());
        aQuery.ajax("http://203.0.113.1:80/ZPHONE/api/client/workorder/updateLineOnWay", params, JSONObject.class,
                searchLinePortCallback);
    }
    
    /**
     * @Title:updateLine
     * @Description:提交选中的标准地址 
     * @param
     * @return void
     * @throws
     */
    private void updateLine() {

        // -1 is RadioGroup's value when no button is checked, so the user is asked to choose
        // first.
        int protId = address_list.getCheckedRadioButtonId();
        if (protId == -1) {
            new DialogFactory().createAlertDialog(this, "操作提示", "请选择一个标准地址",
                    "确定").show();
        } else {
            JSONObject json = new JSONObject();
            Map<String, Object> params = Collections.emptyMap();
            // Works because initPortView gives each radio an id equal to its child index, so the
            // checked id is also its position; e.g. the third address has id 2 and getChildAt(2)
            // returns it.
            RadioButton selRa = (RadioButton) address_list.getChildAt(protId);
            try {
                mPgDialog = createPgDialog(R.string.loading_and_wait);
                mPgDialog.show();
                json.put("localNetId", SessionManager.getInstance().getCurrentJob().getAreaId());
                json.put("sonbr", SoNbr);
                // Staff id and username are joined with no separator; e.g. id 12 and username abc
                // give "12abc".
                json.put("operator", SessionManager.getInstance().getStaffId()+SessionManager.getInstance().getUsername());
                json.put("operatorname", SessionManager.getInstance().getStaffName());
                json.put("accNbr", accNbr);
                json.put("prodInsId", "");
                // The tag holds the AddressId string stored in initPortView, and the text holds
                // the displayed address.
                json.put("addressId", selRa.getTag());
                json.put("address", selRa.getText());
                json.put("conbr", conbr);
                json.put("optionType", "2");
                params = ParamHelper.buildJSONParam(json);
            } catch (Exception ex)
            {
                Log.e(TAG, ex.toString());
            }
            Log.e(TAG, "请求参数json:" + json.toString());
            aQuery.ajax("http://203.0.113.1:80/ZPHONE/api/client/workorder/updateLineOnWay", params,
                    JSONObject.class, updateAddressCallback);
        }
    }
    
    /**
     * @Title:initPortView
     * @Description:显示标准地址点信息 
     * @param addressArray
     * @return void
     * @throws
     */
    private void initPortView(JSONArray addressArray) {
        // Clears earlier results so a repeated query does not append duplicate buttons.
        address_list.removeAllViews();
        try {
            // optJSONArray returns null when addressList is missing, so length() throws here; the
            // catch logs it and the group is left empty.
            for (int i = 0; i < addressArray.length(); i++) {
                JSONObject json = addressArray.getJSONObject(i);
                RadioButton radio = new RadioButton(this);
                // Ids 0..n-1 match child positions; updateLine depends on this.
                radio.setId(i);
                // A very large width makes each option span the full row.
                radio.setWidth(2000);
                // A missing AddressId gives an empty tag, and a missing Address gives empty text,
                // because optString falls back to a default.
                radio.setTag(json.optString("AddressId", ""));
                radio.setText(json.optString("Address"));
                address_list.addView(radio);
            } 
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }
    
    /**
     * 
     * @Title:initAjaxCallback 
     * @Description: 初始化查询和更新地址回调函数  
     * @param 
     * @return void
     * @throws
     */
    private void initAjaxCallback() {
        searchLinePortCallback = new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // The reply is parsed first, then the progress dialog is closed if it is still
                // open.
                parseResult(url, json, status);
                if (mPgDialog.isShowing()) {
                    mPgDialog.dismiss();
                }
            }  
        };
        
        updateAddressCallback = new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // Same pattern as the query callback, but the reply goes to the update handler.
                ChangeLineResult(url, json, status);
                if (mPgDialog.isShowing()) {
                    mPgDialog.dismiss();
                }
            }
        };  
    }
    
    /**
     * 
     * @Title:parseResult 
     * @Description: 查询标准地址点回调函数  
     * @param 
     * @return void
     * @throws
     */
    private void parseResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {
            @Override
            protected void onFailure(int resultCode, String resultMsg) {
                super.onFailure(resultCode, resultMsg);
                if (mPgDialog.isShowing()) {
                    mPgDialog.dismiss();
                }
                // A failed query hides Confirm, so nothing can be submitted without a list.
                confirmBtn.setVisibility(View.GONE);
            }
            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                Log.e("returnJson",json.toString());
                if (mPgDialog.isShowing()) {
                    mPgDialog.dismiss();
                }
                // resultData arrives as a JSON string nested inside the reply, so it is parsed a
                // second time before addressList is read.
                JSONArray AddInfos = new JSONObject(json.getString("resultData")).optJSONArray("addressList");
                initPortView(AddInfos);
            } 
        };
        // Failures caught at the handler level (the whole reply rather than its result code) also
        // hide Confirm before default handling.
        new JsonCallbackHandler(this) {
            protected void onFailure(String url, JSONObject json, AjaxStatus status) {
                confirmBtn.setVisibility(View.GONE);
                super.onFailure(url, json, status);      
            }  
            
        }.handle(url, json, status, parser);    
    } 
    
    /**
     * 
     * @Title:ChangeLineResult 
     * @Description: 更新标准地址回调函数  
     * @param 
     * @return void
     * @throws
     */
    private void ChangeLineResult(String url, JSONObject json, AjaxStatus status) {
        JsonResultParser parser = new JsonResultParser(this) {
            @Override
            protected void onFailure(int resultCode, String resultMsg) {
                if (mPgDialog.isShowing()) {
                    mPgDialog.dismiss();
                }
                super.onFailure(resultCode, resultMsg);
            }
            @Override
            protected void onSuccess(JSONObject json) throws Exception {
                // Result code 1 tells the caller the address was changed.
                setResult(1);
                finish();
            } 
        };
        new JsonCallbackHandler(this) {
            protected void onFailure(String url, JSONObject json, AjaxStatus status) {
                // After a failed update Confirm is hidden, so a retry needs the screen to be
                // reopened.
                confirmBtn.setVisibility(View.GONE);
                super.onFailure(url, json, status);      
            }     
        }.handle(url, json, status, parser);    
    }
    
    /**
     * The local variable shadows the field; callers assign the returned dialog to mPgDialog
     * themselves.
     */
    private Dialog createPgDialog(int resId) {
        Dialog mPgDialog =  new DialogFactory()
        .createProgressDialog(this,
                res.getString(resId));
        mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog aborts every pending aQuery request, so the matching
                // callback may never run.
                aQuery.ajaxCancel();
                dialog.dismiss();
            }
        });
        
        return mPgDialog;
    }
}
