/*
 * Shows the basic attributes of one scanned resource as a key/value list inside a
 * ResourceSearchMain host. A search starts in doResourceSearch, which stores the code and sends a
 * request tagged RSC_SCAN_GL_BASIC. getRequestContent and getRequestData supply the endpoint and a
 * JSON query of type 1. parseResponse then refills the basic list that backs the adapter. The code
 * field is shared by the repeat-search check and the request builder, so it has to be set before
 * sendRequest runs.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RscScanGLBasic extends ManagerActivity {
    private static final int RSC_SCAN_GL_BASIC = 1;

    private ResourceSearchMain mResourceSearchMain;
    ListView listView;
    private String code;
    /**
     * Row data owned by the adapter: SimpleAdapter reads this same list, so it is cleared and
     * refilled in place rather than replaced, and the adapter is notified afterwards.
     */
    private ArrayList<HashMap<String, String>> basic = new ArrayList<HashMap<String, String>>();
    private SimpleAdapter adapter;
    private DataSource mDataSource = DataSource.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rsc_scan_gl_basic);
        listView = (ListView) findViewById(R.id.lstBasic);
        // Binds each row map's key and value entries to the two text views of the row layout.
        adapter = new SimpleAdapter(this, basic,
                R.layout.rsc_scan_gl_basic_list, new String[]{"key",
                "value"}, new int[]{R.id.textViewKey, R.id.tvValue});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
        // Requires this activity to be hosted by a ResourceSearchMain; any other parent makes the
        // cast throw.
        mResourceSearchMain = (ResourceSearchMain) getParent();

    }


    @Override
    public String getRequestContent(int sendMsgTag)//URL
    {
        DataSource mDataSource = DataSource.getInstance();
        // Both scan screens post to the same endpoint; the type inside the JSON body is what tells
        // their queries apart.
        String url = DataSource.getSysAdress() + "/MOBILE_YYW/rest/mobileService/andrmob";
        return url;
    }

    @Override
    public Map getRequestData(int sendMsgTag, String nextTeachName) {

        // getData stores an empty JSON object under params, and this put replaces it, so only the
        // getGLBasic string remains in the map.
        Map map = getData(nextTeachName);
        map.put("params", getGLBasic());
        return map;
    }

    private Map getData(String topage) {

        Map<String, String> objMap = null;

        try {
            JSONObject jsonBobj = new JSONObject();
            objMap = new HashMap<String, String>();
            objMap.put("params", jsonBobj.toString());
        } catch (Exception e) {
            objMap = null;
        }
        return objMap;

    }

    public String getGLBasic() {
        String xml = "";

        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject JSBody = new JSONObject();

            // Type 1 distinguishes this query from the route screen's type 2.
            JSBody.put("type", 1);
            // Before the first search code is null, and org.json then leaves the key out instead
            // of storing a null.
            JSBody.put("code", code);

            jsonObj.put("body", JSBody);
            jsonObj.put("session_id", mDataSource.getSessionId());
            jsonObj.put("user_id", mDataSource.getSuserId());

            // For code ABC the string looks like
            // {"body":{"type":1,"code":"ABC"},"session_id":...,"user_id":...}; on a JSON error the
            // initial value is returned instead.
            xml = jsonObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return xml;
    }

    @Override
    public boolean parseResponse(int sendMsgTag, String responseStr) {
        System.out.println("RscScanGLBasic  parseResponse ----------->response " + responseStr);

        // When the base class accepts the response, only its result field is parsed and nothing is
        // shown; otherwise the reply is routed by tag and dialog 2 is removed.
        if (super.parseResponse(sendMsgTag, responseStr)) {
            try {
                JSONObject jsonRobj = new JSONObject(responseStr);
                // A result that is not an integer only prints a stack trace, and the parsed number
                // is discarded either way.
                Integer.parseInt(jsonRobj.getString("result"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            switch (sendMsgTag) {
                case RSC_SCAN_GL_BASIC:
                    try {
                        parseBasicResponse(responseStr);
                        // Reached only if parsing finishes; a JSONException skips this refresh.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            removeDialog(2);
        }

        // Returns true on every path.
        return true;
    }

    public void parseBasicResponse(String responseStr) throws JSONException {
        // Clearing first means any reply without result 000 or without a body leaves the list
        // empty.
        basic.clear();
        JSONObject jsonRobj = new JSONObject(responseStr);
        if (jsonRobj.getString("result").equals("000")) {
            ((ResourceSearchMain) this.getParent()).isCodeHasData = true;
            if (jsonRobj.has("body")) {
                JSONObject jsonBody = jsonRobj.optJSONObject("body");
                HashMap<String, String> hmNode1 = new HashMap<String, String>();
                HashMap<String, String> hmNode2 = new HashMap<String, String>();
                HashMap<String, String> hmNode3 = new HashMap<String, String>();
                HashMap<String, String> hmNode4 = new HashMap<String, String>();
                HashMap<String, String> hmNode5 = new HashMap<String, String>();
                HashMap<String, String> hmNode6 = new HashMap<String, String>();
                // Six rows are added in a fixed order. A missing field makes getString throw,
                // which stops filling, keeps the rows already added and skips the adapter refresh
                // in parseResponse.
                hmNode1.put("key", "");
                hmNode1.put("value", jsonBody.getString(""));
                basic.add(hmNode1);
                hmNode2.put("key", "");
                hmNode2.put("value", jsonBody.getString("name"));
                basic.add(hmNode2);
                hmNode3.put("key", "");
                hmNode3.put("value", jsonBody.getString("customer_name"));
                basic.add(hmNode3);
                hmNode4.put("key", "");
                hmNode4.put("value", jsonBody.getString(""));
                basic.add(hmNode4);
                hmNode5.put("key", "");
                hmNode5.put("value", jsonBody.getString(""));
                basic.add(hmNode5);
                hmNode6.put("key", "");
                hmNode6.put("value", jsonBody.getString(""));
                basic.add(hmNode6);
            }
        }
    }

    @Override
    public void doResourceSearch(int type, String code, boolean isMustRefresh) {
        System.out.println("RscScanGLBasicActivity  doResourceSearch------------>");

        // this.code is null before the first search, so the first call always sends; the same code
        // again is skipped unless isMustRefresh is set. A null code argument throws here.
        if (!code.equals(this.code) || isMustRefresh) {
            showProgress(null, "", null, null, true);
            // Set before sendRequest so that getGLBasic builds the query with the new code.
            this.code = code;
            sendRequest(this, RSC_SCAN_GL_BASIC, 0, null);
        }
    }
}
