/*
 * Loads the raw resource_str file during construction and copies its entries into the static
 * string fields of Res.UIString, so the UI text comes from that resource file. Every key is read
 * with getString in a fixed order inside one try block, which makes the order of the lines matter
 * when a key is missing.
 */
package com.welvitor.manager.res;

import android.content.Context;

import com.welvitor.R;
import com.welvitor.manager.log.Log;

import org.json.JSONObject;

/**
 * Extends ParseResBase, which supplies readResFile and calls back into parseResFromJson.
 */
public class ParseLanguageJson extends ParseResBase {
    public static final String TAG = "ParseLanguageJson";

    /**
     * Parsing happens inside the constructor through readResFile, so the static fields are filled
     * as soon as an instance is created, and creating another instance reads the file again and
     * overwrites them.
     */
    public ParseLanguageJson(Context mContext) {
        readResFile(mContext, R.raw.resource_str);
    }

    @Override
    public void parseResFromJson(String jsonString) {
        // getString throws when a key is absent, and the single catch below ends the whole
        // sequence: fields assigned before the missing key hold their new values, while every
        // later field keeps whatever it held before.
        try {
            JSONObject joLanguage = new JSONObject(jsonString);
            // Field names and JSON keys are paired by hand and often differ in spelling, so adding
            // a string means adding both the key in resource_str and a matching line here.
            Res.UIString.STR_CANCEL= (String) joLanguage.getString("ui_cancel");
            Res.UIString.STR_IDANDPWD_MSG= (String) joLanguage.getString("ui_id_pwd_msg");
            Res.UIString.STR_IS_EXIT= (String) joLanguage.getString("ui_is_exit");
            Res.UIString.STR_LOGIN_TITLE= (String) joLanguage.getString("ui_login_title");
            Res.UIString.STR_OK= (String) joLanguage.getString("ui_ok");
            Res.UIString.STR_PWD_MSG= (String) joLanguage.getString("ui_pwd_msg");
            Res.UIString.STR_WELVITOR_TITLE= (String) joLanguage.getString("ui_welvitor_title");
            Res.UIString.STR_DIALOG_TITLE= (String) joLanguage.getString("ui_dialog_title");
            Res.UIString.STR_APN_CHECKING_MSG= (String) joLanguage.getString("ui_apn_checking_msg");
            Res.UIString.STR_WEB_LOADING= (String) joLanguage.getString("ui_web_loading");

            // Here the names drift apart: ui_login_progress_title feeds STR_LOGIN_PRO_TITLE and
            // ui_get_GPS_fail feeds STR_GET_GPS_INFO_FAIL. Key lookup is case-sensitive, so
            // ui_get_phoneNum_fail and ui_get_GPS_fail must keep their mixed case in the JSON.
            Res.UIString.STR_LOGIN_PRO_TITLE= (String) joLanguage.getString("ui_login_progress_title");
            Res.UIString.STR_LOGIN_TEXT= (String) joLanguage.getString("ui_login_text");
            Res.UIString.STR_GET_PHONENUM_FAIL= (String) joLanguage.getString("ui_get_phoneNum_fail");
            Res.UIString.STR_GET_GPS_INFO_FAIL= (String) joLanguage.getString("ui_get_GPS_fail");
            Res.UIString.STR_FUNCTION_NOTOK= (String) joLanguage.getString("ui_function_not_ok");
            Res.UIString.STR_GIS_RES_NAME= (String) joLanguage.getString("ui_gis_res_name");
            Res.UIString.STR_GIS_SIGN= (String) joLanguage.getString("ui_gis_sign");
            Res.UIString.STR_GIS_FIND_SIGN= (String) joLanguage.getString("ui_gis_find_sign");
            Res.UIString.STR_GIS_FIND_SIGN_FAIL= (String) joLanguage.getString("ui_gis_find_sign_fail");
            Res.UIString.STR_GIS_LOCATION_FAIL= (String) joLanguage.getString("ui_gis_location_fail");
            Res.UIString.STR_GIS_SEARCH= (String) joLanguage.getString("ui_gis_search");
            Res.UIString.STR_GIS_SEARCHING= (String) joLanguage.getString("ui_gis_searching");
            Res.UIString.STR_GIS_FIND= (String) joLanguage.getString("ui_gis_find");
            Res.UIString.STR_GIS_INPUT_WRONG= (String) joLanguage.getString("ui_gis_input_wrong");
            Res.UIString.STR_GIS_SET= (String) joLanguage.getString("ui_gis_set");
            Res.UIString.STR_FORCE_UPDATE= (String) joLanguage.getString("ui_force_update");
            Res.UIString.STR_UNFORCE_UPDATE= (String) joLanguage.getString("ui_unforce_update");
            Res.UIString.STR_UPDATE_NOW= (String) joLanguage.getString("ui_update_now");
            Res.UIString.STR_UPDATE_DOWNLOADING= (String) joLanguage.getString("ui_update_downloading");
            Res.UIString.STR_UPDATE_EXIT= (String) joLanguage.getString("ui_update_exit");
            Res.UIString.STR_UPDATE_LATER= (String) joLanguage.getString("ui_update_later");
            Res.UIString.STR_DOWNLOAD_COMPLETE= (String) joLanguage.getString("ui_download_complete");
            Res.UIString.STR_DOWNLOAD_FAIL= (String) joLanguage.getString("ui_download_fail");
            Res.UIString.STR_MENU_CHANGE_ACCOUNT= (String) joLanguage.getString("ui_menu_change_account");
            // STR_INI_BROWSER_LOAD comes from ui_browser_loading, not from a key built from the
            // field name.
            Res.UIString.STR_INI_BROWSER_LOAD= (String) joLanguage.getString("ui_browser_loading");

            // Error texts begin here: error_apn, then error_title feeding ERR_TITLE, then the
            // numbered keys error_000 through error_025, twenty-six in all, each stored in the
            // field with the same name.
            Res.UIString.error_apn= (String) joLanguage.getString("error_apn");
            Res.UIString.ERR_TITLE= (String) joLanguage.getString("error_title");
            Res.UIString.error_000= (String) joLanguage.getString("error_000");
            Res.UIString.error_001= (String) joLanguage.getString("error_001");
            Res.UIString.error_002= (String) joLanguage.getString("error_002");
            Res.UIString.error_003= (String) joLanguage.getString("error_003");
            Res.UIString.error_004= (String) joLanguage.getString("error_004");
            Res.UIString.error_005= (String) joLanguage.getString("error_005");
            Res.UIString.error_006= (String) joLanguage.getString("error_006");
            Res.UIString.error_007= (String) joLanguage.getString("error_007");
            Res.UIString.error_008= (String) joLanguage.getString("error_008");
            Res.UIString.error_009= (String) joLanguage.getString("error_009");
            Res.UIString.error_010= (String) joLanguage.getString("error_010");
            Res.UIString.error_011= (String) joLanguage.getString("error_011");
            Res.UIString.error_012= (String) joLanguage.getString("error_012");
            Res.UIString.error_013= (String) joLanguage.getString("error_013");
            Res.UIString.error_014= (String) joLanguage.getString("error_014");
            Res.UIString.error_015= (String) joLanguage.getString("error_015");
            Res.UIString.error_016= (String) joLanguage.getString("error_016");
            Res.UIString.error_017= (String) joLanguage.getString("error_017");
            Res.UIString.error_018= (String) joLanguage.getString("error_018");
            Res.UIString.error_019= (String) joLanguage.getString("error_019");
            Res.UIString.error_020= (String) joLanguage.getString("error_020");
            Res.UIString.error_021= (String) joLanguage.getString("error_021");
            Res.UIString.error_022= (String) joLanguage.getString("error_022");
            Res.UIString.error_023= (String) joLanguage.getString("error_023");
            Res.UIString.error_024= (String) joLanguage.getString("error_024");
            // Because this is the last lookup, a missing error_025 leaves every other field
            // already updated.
            Res.UIString.error_025= (String) joLanguage.getString("error_025");
        }catch(Exception e) {
            // Only the exception message is logged, not the stack trace, and the failure is not
            // passed back to the constructor's caller.
            Log.e(TAG, "::"+e.getMessage());
        }
    }
}
