/*
 * Loads the raw function_data resource during construction and fills GlobalVariable.sysBuiltinMap
 * with one funName-to-linkUrl pair for each element of the top-level functions array.
 */
package com.welvitor.manager.res;

import android.content.Context;

import com.welvitor.R;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.log.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseFunctionJson extends ParseResBase {
    private static final String TAG = "ParseFunctionJson"; //这个类的log标记
    public ParseFunctionJson(Context mContext) {
        readResFile(mContext, R.raw.function_data);
    }

    @Override
    public void parseResFromJson(String jsonString) {
        try {
            JSONObject jo = new JSONObject(jsonString);
            JSONArray functionArray = jo.getJSONArray("functions");
            int count = functionArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject joFunction = functionArray.getJSONObject(i);
                // Pairs are added as they are read, so a missing key or a malformed element stops
                // the loop but leaves the earlier pairs in the map, and the error is only logged.
                GlobalVariable.sysBuiltinMap.put(
                        joFunction.getString("funName"),
                        joFunction.getString("linkUrl"));
            }
        } catch (Exception e) {
            Log.e(TAG, "::" + e.getMessage());
        }
    }


}
