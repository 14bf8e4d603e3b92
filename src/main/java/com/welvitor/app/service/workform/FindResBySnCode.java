/*
 * Acts as a JavaScript bridge: a web page calls callResActivity with a JSON string, and the method
 * reads the account number and area from it and opens SnCodeOrderFullDetailActivity with them as
 * extras. Only the constructor's context is used, both to build the Intent and to start the
 * activity.
 */
package com.welvitor.app.service.workform;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.ui.workform.revision.kt.SnCodeOrderFullDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FindResBySnCode {

    protected AppContext mAppContext;
    private Session session;
    private Dialog mPgDialog;
    private static final String TAG = "PowerManageActivity";
    private Context context = null;
    private String areaId = "";
    private String stationId = "";
    private String equipmentId = "";
    private String equipmentName = "";

    /**
     * The context must stay usable for as long as the page can call in, because every call starts
     * an activity from it.
     */
    public FindResBySnCode(Context context) {
	super();
	this.context = context;
    }

    /**
     * 进入设备资源界面
     */
    @JavascriptInterface
    public void callResActivity(final String param) {

	JSONObject jsonObj = null;
	try {
	    jsonObj = new JSONObject(param);

	    // optString falls back to "", so a missing key still opens the screen, with an empty
	    // value.
	    String accnbr = jsonObj.optString("AccNbr", "");
	    // This local shadows the areaId field, which stays "".
	    String areaId = jsonObj.optString("areaId", "");
	    Bundle bundle = new Bundle();
	    Intent intent = new Intent(context, SnCodeOrderFullDetailActivity.class);
	    // InputType is always the literal "AccNbr", whatever the page sends.
	    bundle.putString("InputType", "AccNbr");
	    bundle.putString("InputValue", accnbr);
	    bundle.putString("AreaId", areaId);
	    intent.putExtras(bundle);
	    context.startActivity(intent);

	} catch (JSONException e) {
	    // Malformed JSON only prints a stack trace, and no activity is started.
	    e.printStackTrace();
	}

    }

}
