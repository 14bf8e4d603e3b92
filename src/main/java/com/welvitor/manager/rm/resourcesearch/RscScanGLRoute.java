/*
 * Lists the route nodes of one scanned resource and lets the user open a follow-up search from a
 * node. doResourceSearch stores the code and sends a request tagged RSC_SCAN_GL_ROUTE.
 * getRequestContent and getRequestData build the endpoint and a JSON query of type 2.
 * parseResponse fills the routes list from the reply's NODE array. That list is shared by the
 * adapter and the item click handler, which reads a row's fields to start a new
 * ResourceSearchMain.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RscScanGLRoute extends ManagerActivity {
    /**
     * Search type codes passed as the type extra to ResourceSearchMain; the click handler below
     * sends 3 and 7.
     */
    public static final int SEARCH_TYPE_ERROR = -1;
    public static final int SEARCH_TYPE_OPTICAL = 1;
    public static final int SEARCH_TYPE_OPTICAL_CONN = 3;
    public static final int SEARCH_TYPE_OBD = 7;
    public static final int SEARCH_TYPE_OBD_PORT = 8;
    /**
     * Tag passed to sendRequest and matched in parseResponse to choose the route parser.
     */
    private static final int RSC_SCAN_GL_ROUTE = 1;

    private ResourceSearchMain mResourceSearchMain;
    ListView listView;
    private String code;
    private DataSource mDataSource = DataSource.getInstance();
    /**
     * Backing list of the adapter, one map of node fields per row, refilled in place so the
     * adapter keeps reading the same list.
     */
    private ArrayList<HashMap<String, String>> routes = new ArrayList<HashMap<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rsc_scan_gl_route);
        listView = (ListView) findViewById(R.id.lstRoute);

        // Maps the five row-map keys, position by position, onto the five text views of a route
        // row.
        adapter = new SimpleAdapter(this, routes,
                R.layout.rsc_scan_gl_route_list, new String[]{
                "", "name", "", "type", "seq"}, new int[]{
                R.id.textObjbh, R.id.textName, R.id.textOdu,
                R.id.textType, R.id.textSeq});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ListView listView = (ListView) parent;
                HashMap<String, String> map = (HashMap<String, String>) listView
                        .getItemAtPosition(position);
                String objbh = map.get("");
                String type = map.get("type");
                // Rows built by parseRouteResponse always hold a type, so equals never sees null
                // here. On a match a new ResourceSearchMain opens for the node, given its object
                // code, a search type and a title.
                if (type.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("code", objbh);
                    intent.putExtra("type",
                            SEARCH_TYPE_OPTICAL_CONN);
                    intent.putExtra("title", getString(R.string.optical_conn_search));
                    intent.setClass(RscScanGLRoute.this,
                            ResourceSearchMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (type.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("code", objbh);
                    intent.putExtra("type", SEARCH_TYPE_OBD);
                    intent.putExtra("title",
                            getString(R.string.resource_search_obd_serch));
                    intent.setClass(RscScanGLRoute.this,
                            ResourceSearchMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });
        // Assumes a ResourceSearchMain host; the cast throws under any other parent.
        mResourceSearchMain = (ResourceSearchMain) this.getParent();

    }

    @Override
    public String getRequestContent(int sendMsgTag)// URl
    {
        DataSource mDataSource = DataSource.getInstance();
        String url = DataSource.getSysAdress()
                + "/MOBILE_YYW/rest/mobileService/andrmob";
        return url;
    }

    @Override
    public Map getRequestData(int sendMsgTag, String nextTeachName) {
        Map map = getData(nextTeachName);
        // The empty params object from getData is replaced by the full route query.
        map.put("params", getGLRoute());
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

    public String getGLRoute() {
        String xml = "";
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject JSBody = new JSONObject();
            // Type 2 marks a route query; the basic screen sends 1.
            JSBody.put("type", 2);
            // A null code, as before the first search, is left out of the body by org.json.
            JSBody.put("code", code);

            jsonObj.put("body", JSBody);
            jsonObj.put("session_id", mDataSource.getSessionId());
            jsonObj.put("user_id", mDataSource.getSuserId());

            xml = jsonObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return xml;
    }

    @Override
    public boolean parseResponse(int sendMsgTag, String responseStr) {
        System.out.println("RscScanGLRoute parseResponse ----------->");
        // Only responses the base class does not accept are parsed, and only then is dialog 2
        // removed. The method returns true either way.
        if (!super.parseResponse(sendMsgTag, responseStr)) {
            switch (sendMsgTag) {
                case RSC_SCAN_GL_ROUTE:
                    try {
                        parseRouteResponse(responseStr);
                        // Runs only after the whole array has been parsed, so a JSONException
                        // leaves the view unrefreshed.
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
        return true;
    }

    public void parseRouteResponse(String responseStr)
            throws JSONException {
        // Clearing first leaves an empty list for any reply without result 000 or without a body.
        routes.clear();
        JSONObject jsonRobj = new JSONObject(responseStr);
        if (jsonRobj.getString("result").equals("000")) {
            if (jsonRobj.has("body")) {
                JSONObject jsonBody = jsonRobj.optJSONObject("body");

                // NODE must be an array. optJSONArray returns null otherwise, and the length call
                // then throws into parseResponse's catch.
                JSONArray jsonArray = jsonBody.optJSONArray("NODE");

                // Rows follow the array order; a NODE array of three objects yields three rows,
                // each holding name, seq and type as strings.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be a JSON object, or this cast throws.
                    JSONObject jsonNode = (JSONObject) jsonArray.get(i);
                    HashMap<String, String> hmNode = new HashMap<String, String>();
                    hmNode.put("", jsonNode.getString(""));
                    hmNode.put("name", jsonNode.getString("name"));
                    hmNode.put("seq", jsonNode.getString("seq"));
                    hmNode.put("type", jsonNode.getString("type"));
                    hmNode.put("", jsonNode.getString("odu_terminal"));
                    routes.add(hmNode);
                }

            }
        }

    }

    @Override
    public void doResourceSearch(int type, String code, boolean isMustRefresh) {
        System.out.println("RscScanGLRouteActivity  doResourceSearch------------>");

        // The first call always sends because this.code starts null; a repeated code is skipped
        // unless isMustRefresh is set.
        if (!code.equals(this.code) || isMustRefresh) {
            showProgress(null, "", null, null, true);
            // Stored before sendRequest so that getGLRoute reads the new code.
            this.code = code;
            sendRequest(this, RSC_SCAN_GL_ROUTE, 0, null);
        }
    }

    /**
     * Only logs a line and shows a long toast; it sends no request.
     */
    public void searchDevice() {
        System.out
                .println("searchDevice Clicked-------------->");
        Toast.makeText(getApplicationContext(),
                "", Toast.LENGTH_LONG).show();

    }
}
