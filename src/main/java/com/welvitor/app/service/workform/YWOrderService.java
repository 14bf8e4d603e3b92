/*
 * Runs in the background, asking the server once a minute for the current staff member's work
 * orders and posting a notification when one appears that was not seen before. onCreate prepares
 * the callback and AQuery, then runs the polling runnable at once. Each poll goes loadRemoteData →
 * aQuery.ajax → workOrderCallback → parseResult, where the parser's onSuccess rebuilds newMap and
 * compares it with oldMap. The static AppContext.eomFrist flag makes the first response after it
 * is set record a baseline without notifying. onDestroy stops the loop.
 */
package com.welvitor.app.service.workform;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.workform.revision.kt.YWOrderActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YWOrderService extends Service {
    private final String TAG = "YWOrderService";

    private final int PAGE_SIZE = 100;

    private final int pageIndex = 1;// current page number;

    /**
     * Built in initAjaxCallback, which must run before the first poll because that poll starts
     * inside onCreate.
     */
    private AjaxCallback<JSONObject> workOrderCallback;

    protected AQuery aQuery;

    protected AppContext mAppContext;

    /**
     * Holds the noteids already seen; keys and values are both the noteid.
     */
    private Map<String, String> oldMap = new HashMap<String, String>();

    /**
     * Holds the noteids from the latest non-empty response.
     */
    private Map<String, String> newMap = new HashMap<String, String>();

    /**
     * Created in onCreate, so polls are posted to the thread that created the service.
     */
    private Handler handler = null;
    private Runnable runnable = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        // The callback and AQuery are set up before runnable.run on the last line of onCreate,
        // because that call sends the first request immediately.
        initAjaxCallback();
        aQuery = new AQuery(this);
        mAppContext = (AppContext) getApplication();
        // 每分钟轮询一次新工单
        runnable = new Runnable() {
            public void run() {
                update();
                // Reschedules 60 000 ms after the request is sent, not after it answers, since the
                // ajax call returns at once.
                handler.postDelayed(this, 1 * 60 * 1000);
            }
        };

        // The first poll runs now, not after a minute.
        runnable.run();
    }

    public void update() {
        loadRemoteData();
    }

    private void startNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) this
                    .getSystemService(NOTIFICATION_SERVICE);
            // 窗口标题
            CharSequence tickerText = "您有一条新通知";
            // 图标
            int icon = R.drawable.app_icon;
            // 状态时间
            long when = System.currentTimeMillis();
            Notification notification = new Notification(icon, tickerText, when);
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // 发出默认的通知声音
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.defaults = Notification.DEFAULT_VIBRATE;
            // Each assignment to defaults replaces the previous one, so the result is DEFAULT_ALL:
            // sound, vibration and lights.
            notification.defaults = Notification.DEFAULT_ALL;
            notification.defaults = Notification.DEFAULT_ALL;
            Intent intent = new Intent(this, YWOrderActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it on
            // every notification.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 在下拉窗口列表里的标题和信息
            notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("提醒")
                    .setContentText("你有新到营维工单，请点击查看").setContentIntent(contentIntent).build(); // 设置该通知的内容
            // Fixed id 1, so each new notification replaces the earlier one instead of stacking.
            notificationManager.notify(1, notification);
        } catch (Exception e) {
            // Any failure while building or posting is only logged.
            Log.d(TAG, e.toString());
        }
    }

    /*
     * 判断是否有新的工单
     */
    private boolean ifHaveNewOrder(Map<String, String> oldMap,
                                   Map<String, String> newMap) {
        // A larger new set counts as new without checking. Otherwise the result is true only if
        // some new key is missing from old. Example: old {A,B}, new {B,C} gives true because of C;
        // old {A,B,C}, new {A} gives false, so removals alone never notify.
        boolean ifHave = false;

        if (oldMap.size() >= newMap.size()) {
            Set<String> set = newMap.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (!oldMap.containsKey(key)) {
                    ifHave = true;
                    break;
                }
            }
        } else {
            ifHave = true;
        }

        return ifHave;
    }

    private void initAjaxCallback() {
        workOrderCallback = new JsonAjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                parseResult(url, json, status);
            }
        };
    }

    // 调用异步任务获取服务器的数据
    private void loadRemoteData() {
        String url = "http://203.0.113.10:80/ZPHONE/api/client/workorder/YWOrderOPt";
        Log.e(TAG, "调用loadRemoteData, 获取服务器的数据");
        JSONObject json = new JSONObject();
        Map<String, Object> params = null;
        try {
            // The request carries the session's staffId and optionType "1".
            json.put("staffId", SessionManager.getInstance().getStaffId());
            json.put("optionType", "1");
            params = ParamHelper.buildJSONParam(url, json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.e(TAG, "请求参数json:" + json.toString());
        // Asynchronous; the response arrives later in workOrderCallback and goes on to
        // parseResult.
        aQuery.ajax(url, params, JSONObject.class, workOrderCallback);
    }

    /**
     * 解析动作响应结果
     *
     * @param url
     * @param json
     * @param status
     */
    private void parseResult(String url, JSONObject json, AjaxStatus status) {

        JsonResultParser parser = new JsonResultParser(this) {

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

                Log.e(TAG, "返回数据" + json.toString());
                // returnMsg holds JSON as a string, so it is parsed a second time to reach
                // OrderList.
                JSONObject workOrder = new JSONObject(json.getString("returnMsg"));
                JSONArray workOrderArr = workOrder.getJSONArray("OrderList");
                int len = workOrderArr.length();
                // An empty OrderList leaves newMap as it was, so an empty reply never looks like a
                // change.
                if (workOrderArr != null && len != 0) {
                    // newMap is rebuilt from scratch on every non-empty reply, and repeated
                    // noteids collapse into one key.
                    newMap.clear();
                    for (int i = 0; i < len; i++) {

                        JSONObject itemObj = workOrderArr.getJSONObject(i);

                        Map<String, String> item = new HashMap<String, String>();
                        //组装工单数据对象
                        newMap.put(itemObj.optString("noteid"), itemObj.optString("noteid", ""));
                    }
                }
                //第一次进入主界面
                if (AppContext.eomFrist) {
                    // The first reply only stores the baseline. Because the flag is static, this
                    // happens only once until other code sets it again.
                    oldMap.clear();
                    oldMap.putAll(newMap);
                    AppContext.eomFrist = false;
                } else {//循环刷新
                    // The baseline is replaced only when something new is found. Example: old
                    // {A,B,C}, then new {A,B} keeps old as {A,B,C}; a later {A,B,D} is still
                    // caught, because D is not in old.
                    boolean ifHave = ifHaveNewOrder(oldMap, newMap);

                    if (ifHave == true) {
                        startNotification();
                        oldMap.clear();
                        oldMap.putAll(newMap);
                    }
                }

            }
        }; // end of JsonResultParser

        // The handler decides between success and failure and runs the parser on success; this
        // failure override logs and then delegates.
        new JsonCallbackHandler(this) {
            @Override
            protected void onFailure(String url, JSONObject json, AjaxStatus status) {
                Log.e(TAG, "5555");
                super.onFailure(url, json, status);
            }
        }.handle(url, json, status, parser);
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        // Removes the pending poll so no further requests are scheduled; a request already sent
        // still calls back.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
