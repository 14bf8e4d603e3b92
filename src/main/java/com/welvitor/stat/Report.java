/*
 * Holds report metadata and JSON parsing helpers, all kept in static fields shared by the whole
 * process. Each static CategoryList maps a key to a display title, an external label and an
 * integer request code. Static key-to-label maps, and a two-level map from an outer key to its
 * inner key map, are built once by the static initializer. ReportDataList refills the shared
 * category lists, transfer lists, title_column, lm and cityListHasMap from template responses, and
 * later data responses are read against those shared structures into ReportData rows. A template
 * response must therefore be parsed before any data response that relies on what it fills in.
 */
package com.welvitor.stat;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 *       基础报表的数据结构
 *
 */
public class Report {
    /**
     * The fourth argument of add becomes the entry's detailRequestCode, which getRequestCode
     * returns for that key; two entries here share 15, which is allowed because lookups go by key,
     * never by code.
     */
    public static CategoryList FTTHCategoryList = null;
    /**
     * Assigns a fresh list each time it runs, so a second call would replace the instance that
     * other holders still reference.
     */
    private static void initFTTHCategoryList() {
        FTTHCategoryList = new CategoryList();

        // An empty third argument makes getExternal return "", the same result it gives for an
        // unknown key, so callers cannot tell the two apart.
        FTTHCategoryList.add("total", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "", 2);
        FTTHCategoryList.add("time_consuming", "\ufffd\ufffd\u0368\ufffd\ufffd\u02b1\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd", 9);
        FTTHCategoryList.add("internal_time_rate", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u033f\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd", 15);
        FTTHCategoryList.add("all_time_rate", "\u022b\ufffd\ufffd\ufffd\ufffd48\u0421\u02b1\ufffd\u06bf\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "", 15);
    }

    /**
     * Entries keyed fiber_set through construct carry request codes 4 to 8 in insertion order, and
     * getKeyList returns them in that order.
     */
    public static CategoryList FTTHTimeConsumingDetailCategoryList = null;
    private static void initFTTHTimeConsumingDetailCategoryList() {
        FTTHTimeConsumingDetailCategoryList = new CategoryList();

        FTTHTimeConsumingDetailCategoryList.add("fiber_set", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "", 4);
        FTTHTimeConsumingDetailCategoryList.add("device_set", "\ufffd\u0576\ufffd\ufffd\ufffd\ufffd\ufffd", "", 5);
        FTTHTimeConsumingDetailCategoryList.add("port_set", "\ufffd\u02ff\ufffd\ufffd\ufffd\ufffd\ufffd", "", 6);
        FTTHTimeConsumingDetailCategoryList.add("ne_activate", "\ufffd\ufffd\u052a\ufffd\ufffd\ufffd\ufffd", "", 7);
        FTTHTimeConsumingDetailCategoryList.add("construct", "\ufffd\ufffd\ufffd\ufffd\u02a9\ufffd\ufffd", "", 8);
    }

    /**
     * Holds three keys whose request codes run 11, 12, 13.
     */
    public static CategoryList FTTHInternalTimeRateDetailCategoryList = null;
    private static void initFTTHInternalTimeRateDetailCategoryList() {
        FTTHInternalTimeRateDetailCategoryList = new CategoryList();

        FTTHInternalTimeRateDetailCategoryList.add("8_to_24", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u033f\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd(8~24\u0421\u02b1)", "", 11);
        FTTHInternalTimeRateDetailCategoryList.add("24_to_48", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u033f\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd(24~48\u0421\u02b1)", "", 12);
        FTTHInternalTimeRateDetailCategoryList.add("greater_than_48", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u033f\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd(\ufffd\ufffd\ufffd\ufffd48\u0421\u02b1)", "", 13);
    }

    /**
     * Top-level list whose three entries carry request codes 2, 3 and 4; the three lists below
     * reuse the same keys tel_num, broadband_num and itv_num, which works because keys only need
     * to be unique within one CategoryList.
     */
    public static CategoryList EPONCategoryList = null;
    private static void initEPONCategoryList() {
        EPONCategoryList = new CategoryList();

        EPONCategoryList.add("fttb_num", "FTTB\ufffd\u00fb\ufffd", "\ufffd\ufffd\ufffd\ufffd", 2);
        EPONCategoryList.add("ftth_num", "FTTH\ufffd\u00fb\ufffd", "\ufffd\ufffd\ufffd\ufffd", 3);
        EPONCategoryList.add("ftto_num", "FTTO\ufffd\u00fb\ufffd", "\ufffd\ufffd\ufffd\ufffd", 4);
    }

    public static CategoryList EPONFTTBCategoryList = null;
    private static void initEPONFTTBCategoryList() {
        EPONFTTBCategoryList = new CategoryList();

        EPONFTTBCategoryList.add("tel_num", "FTTB-\ufffd\u033b\ufffd", "", 6);
        EPONFTTBCategoryList.add("broadband_num", "FTTB-\ufffd\ufffd\ufffd", "", 7);
        EPONFTTBCategoryList.add("itv_num", "FTTB-iTV", "", 8);
    }

    public static CategoryList EPONFTTHCategoryList = null;
    private static void initEPONFTTHCategoryList() {
        EPONFTTHCategoryList = new CategoryList();

        EPONFTTHCategoryList.add("tel_num", "FTTH-\ufffd\u033b\ufffd", "", 10);
        EPONFTTHCategoryList.add("broadband_num", "FTTH-\ufffd\ufffd\ufffd", "", 11);
        EPONFTTHCategoryList.add("itv_num", "FTTH-iTV", "", 12);
    }

    public static CategoryList EPONFTTOCategoryList = null;
    private static void initEPONFTTOCategoryList() {
        EPONFTTOCategoryList = new CategoryList();

        EPONFTTOCategoryList.add("tel_num", "FTTO-\ufffd\u033b\ufffd", "", 14);
        EPONFTTOCategoryList.add("broadband_num", "FTTO-\ufffd\ufffd\ufffd", "", 15);
        EPONFTTOCategoryList.add("itv_num", "FTTO-iTV", "", 16);
    }

    /**
     * Starts empty and stays empty until setTempletByResponseOne clears and refills it from a
     * template body.
     */
    public static CategoryList MainCategoryList = null;
    private static void initMainCategoryList() {
        MainCategoryList = new CategoryList();
    }

    /**
     * Starts empty and is refilled only by setTempletByResponse, the counterpart of
     * MainCategoryList.
     */
    public static CategoryList OtherCategoryList = null;
    private static void initOtherCategoryList() {
        OtherCategoryList = new CategoryList();
    }

    /**
     * Receives the transfer entries whose operateType is exactly "1" in setTempletByResponseOne;
     * each element is a LinkedHashMap holding nextTeachName, fileName, operateName and operateType
     * in that order.
     */
    public static LinkedList<LinkedHashMap> TransferSingDobulelList = null;
    private static void initTransferSingDobulelList(){
        TransferSingDobulelList = new LinkedList<LinkedHashMap>();
    }

    /**
     * Receives every transfer entry from setTempletByResponseOne whose operateType is not "1".
     */
    public static LinkedList<LinkedHashMap> TransferButList = null;
    private static void initTransferButList(){
        TransferButList = new LinkedList<LinkedHashMap>();
    }

    /**
     * Same role as TransferSingDobulelList, but filled by setTempletByResponse instead.
     */
    public static LinkedList<LinkedHashMap> ComTransferSingDobulelList = null;
    private static void initComTransferSingDobulelList(){
        ComTransferSingDobulelList = new LinkedList<LinkedHashMap>();
    }

    /**
     * Same role as TransferButList, but filled by setTempletByResponse instead.
     */
    public static LinkedList<LinkedHashMap> ComTransferButList = null;
    private static void initComTransferButList(){
        ComTransferButList = new LinkedList<LinkedHashMap>();
    }

    /**
     * setTempletDetailByResponse fills this with an "area" entry first and then one L0-to-L1 pair
     * per body element; insertion order is the column order.
     */
    public static LinkedHashMap<String,String> title_column=null;
    private static void initTitle_column(){
        title_column = new LinkedHashMap<String,String>();
    }
    /**
     * Holds the same L0-to-L1 pairs as title_column but without the leading "area" entry; when
     * passed to setData, its keys choose which inner fields are read for each outer key.
     */
    public static LinkedHashMap<String,String> lm=null;
    private static void initlm(){
        lm = new LinkedHashMap<String,String>();
    }
    /**
     * Two keys share each request code here (6 and 7); getRequestCode still resolves each key on
     * its own because it searches by key.
     */
    public static CategoryList PONFTTHExternalCategoryList = null;
    private static void initPONFTTHExternalCategoryList() {
        PONFTTHExternalCategoryList = new CategoryList();
        PONFTTHExternalCategoryList.add("ftth_onu_lv","FTTH(ONU)\ufffd\u0279\ufffd\ufffd\ufffd","",6);
        PONFTTHExternalCategoryList.add("ftth_onu_auto_count","\ufffd\u0279\ufffd\ufffd\ufffd/\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd","",6);
        PONFTTHExternalCategoryList.add("ftth_e8c_lv","FTTH(E8C)\ufffd\u0279\ufffd\ufffd\ufffd","",7);
        PONFTTHExternalCategoryList.add("ftth_e8c_auto_count","\ufffd\u0279\ufffd\ufffd\ufffd/\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd","",7);
    }

    /**
     * Same layout as the FTTH list above, with codes 9 and 10 each shared by two keys.
     */
    public static CategoryList PONFTTBExternalCategoryList = null;
    private static void initPONFTTBExternalCategoryList() {
        PONFTTBExternalCategoryList = new CategoryList();
        PONFTTBExternalCategoryList.add("fttb_onu_lv","FTTB(ONU)\ufffd\u0279\ufffd\ufffd\ufffd","",9);
        PONFTTBExternalCategoryList.add("fttb_onu_auto_count","\ufffd\u0279\ufffd\ufffd\ufffd/\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd","",9);
        PONFTTBExternalCategoryList.add("fttb_e8c_lv","FTTB(E8C)\ufffd\u0279\ufffd\ufffd\ufffd","",10);
        PONFTTBExternalCategoryList.add("fttb_e8c_auto_count","\ufffd\u0279\ufffd\ufffd\ufffd/\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd","",10);
    }

    /**
     * Groups six keys into two request codes, three keys per code: 2 and 3.
     */
    public static CategoryList FIBRCategoryList = null;
    private static void initFIBRCategoryList() {
        FIBRCategoryList = new CategoryList();
        FIBRCategoryList.add("fiber_rate","\ufffd\ufffd\ufffd\ufffd\ufffd\u0536\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd","",2);
        FIBRCategoryList.add("fiber_num","\ufffd\u0536\ufffd\ufffd\ufffd","",2);
        FIBRCategoryList.add("fiber_total_num","\ufffd\ufffd\ufffd\ufffd","",2);
        FIBRCategoryList.add("pon_rate","PON\ufffd\u02ff\ufffd\ufffd\u0536\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd","\ufffd\ufffd\ufffd\ufffd",3);
        FIBRCategoryList.add("pon_num","\ufffd\u0536\ufffd\ufffd\ufffd","",3);
        FIBRCategoryList.add("pon_total_num","\ufffd\ufffd\ufffd\ufffd","",3);
    }


    /**
     * Groups six keys into two request codes, three keys per code: 5 and 6.
     */
    public static CategoryList FIBRPONExternalCategoryList = null;
    private static void initFIBRPONExternalCategoryList() {
        FIBRPONExternalCategoryList = new CategoryList();
        // The title literal begins with a space, and getTitle returns it unchanged.
        FIBRPONExternalCategoryList.add("ftth_fttb_rate"," FTTH+FTTB\ufffd\u0536\ufffd\ufffd\ufffd","",5);
        FIBRPONExternalCategoryList.add("ftth_fttb_num","\ufffd\u0536\ufffd\ufffd\ufffd","",5);
        FIBRPONExternalCategoryList.add("ftth_fttb_total_num","\ufffd\ufffd\ufffd\ufffd","",5);
        FIBRPONExternalCategoryList.add("fttc_rate","FTTC\ufffd\u0536\ufffd\ufffd\ufffd","",6);
        FIBRPONExternalCategoryList.add("fttc_num","\ufffd\u0536\ufffd\ufffd\ufffd","",6);
        FIBRPONExternalCategoryList.add("fttc_total_num","\ufffd\ufffd\ufffd\ufffd","",6);

    }

    /**
     * Plain record for one category; CategoryList reads its private fields directly, which Java
     * permits because both are nested in Report.
     */
    public static class Category {
        private String key;
        private String title;
        private String external;
        private int detailRequestCode;
        private boolean haveDetail;

        public Category(String aKey, String aTitle, String aExternal, int code) {
            key = aKey;
            title = aTitle;
            external = aExternal;
            detailRequestCode = code;
        }

    }

    /**
     * Keeps data and keyList as parallel lists; both add overloads and clear update them together,
     * so index i of keyList is always the key of data.get(i).
     */
    public static class CategoryList {
        private ArrayList<Category> data = new ArrayList<Category>();
        private ArrayList<String> keyList = new ArrayList<String>();

        /**
         * Linear scan that returns the first match, so with a duplicate key the earliest entry
         * wins; an unknown key yields null, which the public getters turn into defaults.
         */
        private Category getCategory(String key) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).key.equals(key)) {
                    return data.get(i);
                }
            }

            return null;
        }

        /**
         * Returns 0 for an unknown key; every category registered in this class uses a code of 2
         * or more, so 0 never collides with a real code from these lists.
         */
        public int getRequestCode(String key) {
            Category cate = getCategory(key);
            return cate!=null?cate.detailRequestCode:0;
        }

        /**
         * Returns "" instead of null for an unknown key, so string concatenation in
         * ReportData.getTitle never sees a null title.
         */
        public String getTitle(String key) {
            Category cate = getCategory(key);
            return cate!=null?cate.title:"";
        }

        public String getExternal(String key) {
            Category cate = getCategory(key);
            return cate!=null?cate.external:"";
        }

        /**
         * Adds to both lists so the parallel-list invariant holds.
         */
        public void add(Category cate) {
            data.add(cate);
            keyList.add(cate.key);
        }

        public void add(String aKey, String aTitle, String aExternal, int code) {
            data.add(new Category(aKey, aTitle, aExternal, code));
            keyList.add(aKey);
        }

        /**
         * Returns the internal list itself, not a copy; setByResponse walks it to decide which
         * body fields to read and in what order.
         */
        public ArrayList<String> getKeyList() {
            return keyList;
        }

        /**
         * Empties both lists together; the template parsers call this before refilling a shared
         * list.
         */
        public void clear() {
            data.clear();
            keyList.clear();
        }

    }

    /**
     * Starts empty and is refilled from the position array of a template detail response, mapping
     * each nodeName to its nodeLabel; setDetailByResponse and callers of setData iterate it in
     * insertion order.
     */
    public static LinkedHashMap<String,String> cityListHasMap=null;
    private static void initCityListHasMap(){
        cityListHasMap = new LinkedHashMap<String,String>();
    }

    /**
     * Fixed table of 13 entries whose keys are the same 13 outer keys used in countyHashMap,
     * listed in a different order.
     */
    public static LinkedHashMap<String,String> cityListMap=null;
    private static void initCityListMap(){
        cityListMap = new LinkedHashMap<String,String>();
        cityListMap.put("nj", "\ufffd\u03fe\ufffd");
        cityListMap.put("zj", "\ufffd\ufffd");
        cityListMap.put("wx", "\ufffd\ufffd\ufffd\ufffd");
        cityListMap.put("sz", "\ufffd\ufffd\ufffd\ufffd");
        cityListMap.put("nt", "\ufffd\ufffd\u0368");
        cityListMap.put("yz", "\ufffd\ufffd\ufffd\ufffd");
        cityListMap.put("yc", "\ufffd\u03b3\ufffd");
        cityListMap.put("xz", "\ufffd\ufffd\ufffd\ufffd");
        cityListMap.put("ha", "\ufffd\ufffd\ufffd\ufffd");
        cityListMap.put("lyg", "\ufffd\ufffd\ufffd\u01b8\ufffd");
        cityListMap.put("cz", "\ufffd\ufffd\ufffd\ufffd");
        cityListMap.put("tz", "\u0329\ufffd\ufffd");
        cityListMap.put("sq", "\ufffd\ufffd\u01e8");
    }
    /**
     * Outer key to inner map; the static initializer fills it with the very map objects held by
     * the per-key fields below, so a change made through either reference is visible through both.
     */
    public static LinkedHashMap<String,LinkedHashMap<String,String>> countyHashMap=null;

    /**
     * In each per-key map below, the first key is the outer key followed by "sq", here "njsq";
     * inner keys only need to be unique within one map, which is why "ls" also appears in the ha
     * map.
     */
    public static LinkedHashMap<String,String> nj_countyListHasMap=null;
    private static void initNjCountyListHasMap(){
        nj_countyListHasMap = new LinkedHashMap<String,String>();
        nj_countyListHasMap.put("njsq", "\ufffd\u03fe\ufffd\ufffd\ufffd\ufffd\ufffd");
        nj_countyListHasMap.put("jn", "\ufffd\ufffd\ufffd\ufffd");
        nj_countyListHasMap.put("ls", "\ufffd\ufffd\u02ee");
        nj_countyListHasMap.put("gc", "\ufffd\u07f4\ufffd");
        nj_countyListHasMap.put("lh", "\ufffd\ufffd\ufffd");
        nj_countyListHasMap.put("jp", "\ufffd\ufffd\ufffd\ufffd");
    }

    public static LinkedHashMap<String,String> cz_countyListHasMap=null;
    private static void initCzCountyListHasMap(){
        cz_countyListHasMap = new LinkedHashMap<String,String>();
        cz_countyListHasMap.put("czsq", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        cz_countyListHasMap.put("jt", "\ufffd\ufffd\u0333");
        cz_countyListHasMap.put("ly", "\ufffd\ufffd\ufffd\ufffd");
    }

    public static LinkedHashMap<String,String> ha_countyListHasMap=null;
    private static void initHaCountyListHasMap(){
        ha_countyListHasMap = new LinkedHashMap<String,String>();
        ha_countyListHasMap.put("hasq", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        ha_countyListHasMap.put("jh", "\ufffd\ufffd\ufffd");
        ha_countyListHasMap.put("xy", "\ufffd\ufffd\ufffd\ufffd");
        ha_countyListHasMap.put("hy", "\ufffd\ufffd\ufffd\ufffd");
        ha_countyListHasMap.put("hz", "\ufffd\ufffd\ufffd\ufffd");
        ha_countyListHasMap.put("ls", "\ufffd\ufffd\u02ee");
        ha_countyListHasMap.put("cz", "\ufffd\ufffd\ufffd\ufffd");
    }

    public static LinkedHashMap<String,String> lyg_countyListHasMap=null;
    private static void initLygCountyListHasMap(){
        lyg_countyListHasMap = new LinkedHashMap<String,String>();
        lyg_countyListHasMap.put("lygsq", "\ufffd\ufffd\ufffd\u01b8\ufffd\ufffd\ufffd\ufffd\ufffd");
        // gy1 and gy2 are distinct keys, so both entries survive; a repeated key in a
        // LinkedHashMap would replace the earlier value and keep its original position.
        lyg_countyListHasMap.put("gy1", "\ufffd\ufffd\ufffd\ufffd");
        lyg_countyListHasMap.put("gy2", "\ufffd\ufffd\ufffd\ufffd");
        lyg_countyListHasMap.put("dh", "\ufffd\ufffd\ufffd\ufffd");
        lyg_countyListHasMap.put("gn", "\ufffd\ufffd\ufffd\ufffd");
    }


    public static LinkedHashMap<String,String> nt_countyListHasMap=null;
    private static void initNtCountyListHasMap(){
        nt_countyListHasMap = new LinkedHashMap<String,String>();
        nt_countyListHasMap.put("ntsq", "\ufffd\ufffd\u0368\ufffd\ufffd\ufffd\ufffd");
        nt_countyListHasMap.put("hm", "\ufffd\ufffd\ufffd\ufffd");
        nt_countyListHasMap.put("qd", "\ufffd\ufffd\ufffd\ufffd");
        nt_countyListHasMap.put("tz", "\u0368\ufffd\ufffd");
        nt_countyListHasMap.put("rd", "\ufffd\u7dab");
        nt_countyListHasMap.put("rg", "\ufffd\ufffd\ufffd");
        nt_countyListHasMap.put("ha", "\ufffd\ufffd\ufffd\ufffd");
    }

    public static LinkedHashMap<String,String> sq_countyListHasMap=null;
    private static void initSqCountyListHasMap(){
        sq_countyListHasMap = new LinkedHashMap<String,String>();
        sq_countyListHasMap.put("sqsq", "\ufffd\ufffd\u01e8\ufffd\ufffd\ufffd\ufffd");
        sq_countyListHasMap.put("sh", "\ufffd\ufffd\ufffd\ufffd");
        // sy1 and sy2 stay as two separate entries because their keys differ.
        sq_countyListHasMap.put("sy1", "\ufffd\ufffd\ufffd\ufffd");
        sq_countyListHasMap.put("sy2", "\ufffd\ufffd\ufffd\ufffd");
    }

    public static LinkedHashMap<String,String> sz_countyListHasMap=null;
    private static void initSzCountyListHasMap(){
        sz_countyListHasMap = new LinkedHashMap<String,String>();
        sz_countyListHasMap.put("szsq", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        sz_countyListHasMap.put("wj", "\ufffd\u2f6d");
        sz_countyListHasMap.put("ks", "\ufffd\ufffd\u027d");
        sz_countyListHasMap.put("tc", "\u032b\ufffd\ufffd");
        sz_countyListHasMap.put("cs", "\ufffd\ufffd\ufffd\ufffd");
        sz_countyListHasMap.put("zjg", "\ufffd\u017c\u04b8\ufffd");
    }

    public static LinkedHashMap<String,String> tz_countyListHasMap=null;
    private static void initTzCountyListHasMap(){
        tz_countyListHasMap = new LinkedHashMap<String,String>();
        tz_countyListHasMap.put("tzsq", "\u0329\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        tz_countyListHasMap.put("jj", "\ufffd\ufffd\ufffd\ufffd");
        tz_countyListHasMap.put("tx", "\u0329\ufffd\ufffd");
        tz_countyListHasMap.put("jy", "\ufffd\ufffd\ufffd\ufffd");
        tz_countyListHasMap.put("xh", "\ufffd\u02fb\ufffd");
    }

    public static LinkedHashMap<String,String> wx_countyListHasMap=null;
    private static void initWxCountyListHasMap(){
        wx_countyListHasMap = new LinkedHashMap<String,String>();
        wx_countyListHasMap.put("wxsq", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        wx_countyListHasMap.put("yx", "\ufffd\ufffd\ufffd\ufffd");
        wx_countyListHasMap.put("jy", "\ufffd\ufffd\ufffd\ufffd");
    }

    public static LinkedHashMap<String,String> xz_countyListHasMap=null;
    private static void initXzCountyListHasMap(){
        xz_countyListHasMap = new LinkedHashMap<String,String>();
        xz_countyListHasMap.put("xzsq", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        xz_countyListHasMap.put("ts", "\u036d\u027d");
        xz_countyListHasMap.put("sn", "\ufffd\ufffd\ufffd");
        xz_countyListHasMap.put("pz", "\ufffd\ufffd\ufffd\ufffd");
        xz_countyListHasMap.put("xy", "\ufffd\ufffd\ufffd\ufffd");
        xz_countyListHasMap.put("px", "\ufffd\ufffd\ufffd\ufffd");
        xz_countyListHasMap.put("fx", "\ufffd\ufffd\ufffd\ufffd");
        xz_countyListHasMap.put("jw", "\ufffd\ufffd\ufffd\ufffd");
    }

    public static LinkedHashMap<String,String> yc_countyListHasMap=null;
    private static void initYcCountyListHasMap(){
        yc_countyListHasMap = new LinkedHashMap<String,String>();
        yc_countyListHasMap.put("ycsq", "\ufffd\u03b3\ufffd\ufffd\ufffd\ufffd\ufffd");
        yc_countyListHasMap.put("df", "\ufffd\ufffd\ufffd");
        yc_countyListHasMap.put("dt", "\ufffd\ufffd\u0328");
        yc_countyListHasMap.put("sy", "\ufffd\ufffd\ufffd\ufffd");
        yc_countyListHasMap.put("fn", "\ufffd\ufffd\ufffd\ufffd");
        yc_countyListHasMap.put("bh", "\ufffd\ufffd\ufffd\ufffd");
        yc_countyListHasMap.put("xs", "\ufffd\ufffd\u02ee");
        yc_countyListHasMap.put("jh", "\ufffd\ufffd\ufffd\ufffd");
    }

    public static LinkedHashMap<String,String> yz_countyListHasMap=null;
    private static void initYzCountyListHasMap(){
        yz_countyListHasMap = new LinkedHashMap<String,String>();
        yz_countyListHasMap.put("yzsq", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        yz_countyListHasMap.put("yz", "\ufffd\ufffd\ufffd\ufffd");
        yz_countyListHasMap.put("jd", "\ufffd\ufffd\ufffd\ufffd");
        yz_countyListHasMap.put("gy", "\ufffd\ufffd\ufffd\ufffd");
        yz_countyListHasMap.put("by", "\ufffd\ufffd\u04e6");
    }

    public static LinkedHashMap<String,String> zj_countyListHasMap=null;
    private static void initZjCountyListHasMap(){
        zj_countyListHasMap = new LinkedHashMap<String,String>();
        zj_countyListHasMap.put("zjsq", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        zj_countyListHasMap.put("dy", "\ufffd\ufffd\ufffd\ufffd");
        zj_countyListHasMap.put("jr", "\ufffd\ufffd\ufffd\ufffd");
        zj_countyListHasMap.put("yz", "\ufffd\ufffd\ufffd\ufffd");
    }

    // Runs after all static field declarations above so their null defaults are not reapplied.
    static {
        // Each init method assigns its field here, and the order among them is free, except that
        // every per-key county map must exist before countyHashMap is built below.
        initFTTHCategoryList();
        initFTTHTimeConsumingDetailCategoryList();
        initFTTHInternalTimeRateDetailCategoryList();
        initEPONCategoryList();
        initEPONFTTBCategoryList();
        initEPONFTTHCategoryList();
        initEPONFTTOCategoryList();
        initMainCategoryList();
        initOtherCategoryList();
        initTransferSingDobulelList();
        initTransferButList();
        initComTransferSingDobulelList();
        initComTransferButList();
        initTitle_column();
        initlm();
        initPONFTTHExternalCategoryList();
        initPONFTTBExternalCategoryList();
        initFIBRCategoryList();
        initFIBRPONExternalCategoryList();
        initCityListHasMap();
        initCityListMap();
        initNjCountyListHasMap();
        initCzCountyListHasMap();
        initHaCountyListHasMap();
        initLygCountyListHasMap();
        initNtCountyListHasMap();
        initSqCountyListHasMap();
        initSzCountyListHasMap();
        initTzCountyListHasMap();
        initWxCountyListHasMap();
        initXzCountyListHasMap();
        initYcCountyListHasMap();
        initYzCountyListHasMap();
        initZjCountyListHasMap();

        // Built last because put stores whatever each field holds at that moment; running this
        // before the init calls would store null values.
        countyHashMap = new LinkedHashMap<String,LinkedHashMap<String,String>>();
        countyHashMap.put("nj",nj_countyListHasMap);
        countyHashMap.put("cz",cz_countyListHasMap);
        countyHashMap.put("ha",ha_countyListHasMap);
        countyHashMap.put("lyg",lyg_countyListHasMap);
        countyHashMap.put("nt",nt_countyListHasMap);
        countyHashMap.put("sq",sq_countyListHasMap);
        countyHashMap.put("sz",sz_countyListHasMap);
        countyHashMap.put("tz",tz_countyListHasMap);
        countyHashMap.put("wx",wx_countyListHasMap);
        countyHashMap.put("xz",xz_countyListHasMap);
        countyHashMap.put("yc",yc_countyListHasMap);
        countyHashMap.put("yz",yz_countyListHasMap);
        countyHashMap.put("zj",zj_countyListHasMap);
    }

    /**
     * One report row: a key and a string value plus optional detail, with the title and external
     * label looked up in mCategoryList on each call.
     */
    public static class ReportData {
        /**
         * May be null when a row comes from a ReportDataList built without a category list;
         * getTitle and getExternal then have nothing to look up in.
         */
        CategoryList mCategoryList;
        /**
         * Private, but ReportDataList.get reads it directly because both classes are nested in
         * Report.
         */
        private String key;
        public String value;
        /**
         * A single flag for both detail kinds: set true by a non-null setDetail or setDetail2, and
         * set false by either clear method whichever kind is held.
         */
        public boolean bDetail;
        /**
         * Flat detail built by setDetailByResponse: label to value.
         */
        public HashMap<String,String> mDetail;
        /**
         * Nested detail built by setData: label to a LinkedHashMap of field key to value.
         */
        public LinkedHashMap<String,LinkedHashMap> mDetail2;
        LinkedHashMap<String,String> mtitle_column;
        LinkedHashMap<String,String> msum_column;

        /**
         * Only stored and handed back; ReportData never calls it.
         */
        View.OnClickListener externalBtnClickListener = null;

        /**
         * Leaves value null, so getTitle on this row ends with the text "null" through string
         * concatenation.
         */
        public ReportData(CategoryList aCategoryList, String aKey) {
            mCategoryList = aCategoryList;
            key = aKey;
            bDetail = false;
        }

        public ReportData(CategoryList aCategoryList, String aKey, String aValue) {
            mCategoryList = aCategoryList;
            key = aKey;
            value = aValue;
            bDetail = false;
        }

        /**
         * A null argument is ignored entirely, leaving both the earlier detail and the flag as
         * they were.
         */
        public void setDetail(HashMap<String,String> detail) {
            if (detail != null) {
                bDetail = true;
                mDetail = detail;
            }
        }

        /**
         * Empties the map contents before dropping the reference, so any other holder of the same
         * map object sees it empty too.
         */
        public void clearDetail() {
            if (mDetail != null) {
                mDetail.clear();
                mDetail = null;
            }
            bDetail = false;
        }


        /**
         * Keeps references to all three maps as passed, without copying; a null detail leaves
         * every field, including the two column maps, unchanged.
         */
        public void setDetail2(LinkedHashMap<String,LinkedHashMap> detail,  LinkedHashMap<String,String> title_column,  LinkedHashMap<String,String> sum_column) {
            if (detail != null) {
                bDetail = true;
                mDetail2 = detail;
                mtitle_column=title_column;
                msum_column=sum_column;
            }
        }

        /**
         * Clears the very map objects given to setDetail2, so if they were also held elsewhere,
         * those holders see them emptied as well.
         */
        public void clearDetail2() {
            if (mDetail2 != null) {
                mDetail2.clear();
                mtitle_column.clear();
                msum_column.clear();
                mDetail2 = null;
                mtitle_column=null;
                msum_column=null;
            }
            bDetail = false;
        }

        public void setCategoryList(CategoryList aCategoryList) {
            mCategoryList = aCategoryList;
        }

        public String getKey() {
            return key;
        }

        /**
         * Example: key "total" in FTTHCategoryList with value "12" returns that entry's title
         * followed by "  : 12"; an unknown key returns just "  : 12".
         */
        public String getTitle() {
            return mCategoryList.getTitle(key) + "  : " + value;
        }


        public String getValue() {
            return value;
        }

        public String getExternal() {
            return mCategoryList.getExternal(key);
        }

        /**
         * Needs a top-level "result" of "000" and a "body" object; otherwise nothing changes.
         * Walks cityListHasMap in order and stores each label with the body's value for that key,
         * or "" when the key is absent. Example: cityListHasMap {a→A, b→B} with body {"a":"5"}
         * gives {A:"5", B:""}. Two keys with the same label collapse into one entry. Any exception
         * clears the detail.
         */
        public void setDetailByResponse(String response) {
            try {
                JSONObject holder = new JSONObject(response);
                if (holder.getString("result").equals("000")) {
                    if (holder.has("body")) {
                        HashMap<String,String> detail = new HashMap<String, String>();
                        JSONObject body = holder.optJSONObject("body");
                        Iterator<String> iterator = cityListHasMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String city = cityListHasMap.get(key);
                            String value = "";
                            if (body.has(key)) {
                                // The cast needs a JSON string; a numeric value throws
                                // ClassCastException, which lands in the catch and clears the
                                // whole detail.
                                value = (String) body.get(key);
                            }
                            detail.put(city, value);
                        }

                        setDetail(detail);
                    }
                }

            } catch (Exception ex) {
                // Also covers a missing "result" field, because getString throws when the name is
                // absent.
                clearDetail();
            }
        }

        public void setOnClickListener(View.OnClickListener l) {
            externalBtnClickListener = l;
        }

        public View.OnClickListener getOnClickListener() {
            return externalBtnClickListener;
        }
    }

    /**
     * Ordered list of rows, plus the CategoryList given to rows created by add(key, value) and by
     * setByResponse.
     */
    public static class ReportDataList {
        ArrayList<ReportData> list = new ArrayList<ReportData>();
        CategoryList categoryList = null;

        /**
         * Leaves categoryList null; setByResponse then throws on getKeyList inside its try and
         * leaves the list unchanged.
         */
        public ReportDataList() {
            categoryList = null;
        }

        public ReportDataList(CategoryList aCategoryList) {
            categoryList = aCategoryList;
        }

        /**
         * Linear scan returning the first row with that key, or null when none matches.
         */
        public ReportData get(String aKey) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).key.equals(aKey)) {
                    return list.get(i);
                }
            }

            return null;
        }

        /**
         * Delegates to ArrayList, so an index outside 0..size()-1 throws
         * IndexOutOfBoundsException.
         */
        public ReportData get(int positon) {
            return list.get(positon);
        }

        public void setCategoryList(CategoryList aCategoryList) {
            categoryList = aCategoryList;
        }

        public CategoryList getCategoryList() {
            return categoryList;
        }

        public void add(ReportData data) {
            list.add(data);
        }

        /**
         * The new row captures the categoryList held right now; a later setCategoryList does not
         * change rows already added.
         */
        public void add(String aKey, String aValue) {
            ReportData data = new ReportData(categoryList, aKey, aValue);
            add(data);
        }

        public void clear() {
            list.clear();
        }

        /**
         * Reads a nested "templet" object whose "result" must be "000". Its body array clears
         * MainCategoryList and refills it from the fields L0 to L3, with L3 parsed as the request
         * code. Its transfer array clears both transfer lists and splits the entries by
         * operateType. Any exception is swallowed, leaving whatever was filled before the failure,
         * and skipping the transfer part if the failure came in the body part.
         */
        public void setTempletByResponseOne(String response) {
            try {
                JSONObject holder = new JSONObject(response);
                if (holder.has("templet")) {
                    JSONObject templet = holder.optJSONObject("templet");
                    if (templet.getString("result").equals("000")) {
                        if (templet.has("body")) {
                            // Cleared before the loop, so a failing element part-way through
                            // leaves only the entries before it.
                            MainCategoryList.clear();
                            JSONArray body = templet.optJSONArray("body");
                            int count = body.length();
                            for (int i = 0; i < count; i++) {
                                JSONObject jsonObject = body.getJSONObject(i);
                                String aKey = jsonObject.getString("L0");
                                String aTitle = jsonObject.getString("L1");
                                String aExternal = jsonObject.getString("L2");
                                String code = jsonObject.getString("L3");
                                // A non-numeric L3 throws NumberFormatException, which ends all
                                // parsing for this response.
                                MainCategoryList.add(aKey, aTitle, aExternal,  Integer.parseInt(code));
                            }
                        }

                        if (templet.has("transfer")) {
                            JSONArray transfer = templet.optJSONArray("transfer");
                            // Both lists are cleared together so that, after parsing, they hold
                            // only this response's entries.
                            TransferSingDobulelList.clear();
                            TransferButList.clear();
                            int count = transfer.length();
                            for (int i = 0; i < count; i++) {
                                JSONObject jsonObject = transfer.getJSONObject(i);
                                String operateType = jsonObject.getString("operateType");
                                LinkedHashMap linkmap = new LinkedHashMap();
                                linkmap.put("nextTeachName",jsonObject.getString("nextTeachName"));
                                linkmap.put("fileName",jsonObject.getString("fileName"));
                                linkmap.put("operateName",jsonObject.getString("operateName"));
                                linkmap.put("operateType",operateType);
                                // Only the exact string "1" goes to the first list; every other
                                // value, including "", goes to the second.
                                if(operateType.equals("1")){
                                    TransferSingDobulelList.add(linkmap);
                                }else{
                                    TransferButList.add(linkmap);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

        /**
         * Same structure as setTempletByResponseOne, but it refills OtherCategoryList and the two
         * Com transfer lists and also logs the templet object.
         */
        public void setTempletByResponse(String response) {
            try {
                JSONObject holder = new JSONObject(response);
                if (holder.has("templet")) {
                    JSONObject templet = holder.optJSONObject("templet");
                    Log.i("tag","templet-22---> "+templet.toString());
                    if (templet.getString("result").equals("000")) {
                        if (templet.has("body")) {
                            OtherCategoryList.clear();
                            JSONArray body = templet.optJSONArray("body");
                            int count = body.length();
                            for (int i = 0; i < count; i++) {
                                JSONObject jsonObject = body.getJSONObject(i);
                                String aKey = jsonObject.getString("L0");
                                String aTitle = jsonObject.getString("L1");
                                String aExternal = jsonObject.getString("L2");
                                String code = jsonObject.getString("L3");
                                OtherCategoryList.add(aKey, aTitle, aExternal,  Integer.parseInt(code));
                            }
                        }

                        if (templet.has("transfer")) {
                            JSONArray transfer = templet.optJSONArray("transfer");
                            // Both Com lists are cleared together so that, after parsing, they
                            // hold only this response's entries.
                            ComTransferSingDobulelList.clear();
                            ComTransferButList.clear();
                            int count = transfer.length();
                            for (int i = 0; i < count; i++) {
                                JSONObject jsonObject = transfer.getJSONObject(i);
                                String operateType = jsonObject.getString("operateType");
                                LinkedHashMap linkmap = new LinkedHashMap();
                                linkmap.put("nextTeachName",jsonObject.getString("nextTeachName"));
                                linkmap.put("fileName",jsonObject.getString("fileName"));
                                linkmap.put("operateName",jsonObject.getString("operateName"));
                                linkmap.put("operateType",operateType);
                                if(operateType.equals("1")){
                                    ComTransferSingDobulelList.add(linkmap);
                                }else{
                                    ComTransferButList.add(linkmap);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

        /**
         * Reads a "templet" object whose "result" must be "000". Its body array rebuilds
         * title_column and lm from L0 and L1, and its position array rebuilds cityListHasMap from
         * nodeName and nodeLabel. These shared maps are what setDetailByResponse walks and what
         * callers can pass into setData. Exceptions are swallowed, leaving any partly rebuilt maps
         * in place.
         */
        public void setTempletDetailByResponse(String response) {
            try {
                JSONObject holder = new JSONObject(response);
                if (holder.has("templet")) {
                    JSONObject templet = holder.optJSONObject("templet");
                    Log.i("tag","templet-22---> "+templet.toString());
                    if (templet.getString("result").equals("000")) {
                        if (templet.has("body")) {
                            title_column.clear();
                            lm.clear();
                            JSONArray body = templet.optJSONArray("body");
                            int count = body.length();
                            // Put before the loop so "area" stays the first column; a body element
                            // with L0 "area" would only replace this value and keep the first
                            // position.
                            title_column.put("area", "\ufffd\ufffd\u013f");
                            for (int i = 0; i < count; i++) {
                                JSONObject jsonObject = body.getJSONObject(i);
                                title_column.put(jsonObject.getString("L0"),jsonObject.getString("L1"));
                                lm.put(jsonObject.getString("L0"),jsonObject.getString("L1"));
                            }
                        }

                        if (templet.has("position")) {
                            JSONArray position = templet.optJSONArray("position");
                            // Cleared only when a position array is present, so a response without
                            // one keeps the earlier entries.
                            cityListHasMap.clear();
                            int count = position.length();

                            for (int i = 0; i < count; i++) {
                                JSONObject jsonObject = position.getJSONObject(i);
                                cityListHasMap.put(jsonObject.getString("nodeName"),jsonObject.getString("nodeLabel"));
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

        }
        /**
         * Builds nested detail keyed by label from a body object and always returns the same data
         * object. The cityListHasMap parameter shadows the static field. With lm null, each body
         * value must be a string and becomes {label: value}; otherwise each body value is an
         * object and the keys of lm choose its fields. Example: cityListHasMap {a→A}, lm {x, y},
         * body {"a":{"x":"1","y":"2"}} gives {A:{x:"1", y:"2"}}. Keys absent from body are skipped
         * rather than filled with "".
         */
        public ReportData setData(ReportData data, String response, LinkedHashMap<String,String> cityListHasMap,  LinkedHashMap<String,String> title_column ,LinkedHashMap<String,String> sum_column, LinkedHashMap<String,String> lm) {
            try {
                JSONObject holder = new JSONObject(response);
                if (holder.getString("result").equals("000")) {
                    if (holder.has("body")) {
                        LinkedHashMap<String,LinkedHashMap> detail = new  LinkedHashMap<String,LinkedHashMap>();
                        JSONObject body = holder.optJSONObject("body");
                        Log.i("tag","body-->  "+body.toString());
                        Log.i("tag","cityListHasMap-->  "+cityListHasMap.toString());
                        Iterator<String> iterator = cityListHasMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String city = cityListHasMap.get(key);
                            if (body.has(key)) {
                                LinkedHashMap<String,String> detail_total_data = new  LinkedHashMap<String,String>();
                                // A null lm selects the flat shape; a non-null lm, even an empty
                                // one, selects the object shape, where an empty lm yields an empty
                                // inner map.
                                if(lm == null){
                                    String count_value = (String) body.get(key);
                                    detail_total_data.put(city, count_value);
                                }else{
                                    JSONObject value = body.getJSONObject(key);
                                    Iterator<String> lmiterator = lm.keySet().iterator();
                                    while (lmiterator.hasNext()) {
                                        String count_key = lmiterator.next();
                                        // A field missing from the inner object throws
                                        // JSONException, so setDetail2 is never reached and data
                                        // is returned with its earlier detail.
                                        String count_value = value.getString(count_key);
                                        detail_total_data.put(count_key, count_value);
                                    }
                                }

                                detail.put(city, detail_total_data);
                            }
                        }


                        // Runs even when no key matched; detail is then empty but not null, so
                        // bDetail still becomes true.
                        data.setDetail2(detail, title_column ,sum_column);
                    }
                }
                return data;

            } catch (Exception ex) {

            }
            return data;
        }

        /**
         * Needs "result" "000" and a "body" object. It rebuilds the list with one row per category
         * key, in keyList order, each holding body.getString(key). Example: keys [fttb_num,
         * ftth_num, ftto_num] with ftth_num absent from body leaves only the fttb_num row, because
         * the JSONException ends the loop in the catch.
         */
        public void setByResponse(String response) {
            try {
                JSONObject holder = new JSONObject(response);
                if (holder.getString("result").equals("000")) {
                    if (holder.has("body")) {
                        ArrayList<String> keyList = categoryList.getKeyList();
                        // Runs after getKeyList, so a null categoryList throws first and leaves
                        // the old rows in place.
                        list.clear();
                        JSONObject body = holder.optJSONObject("body");
                        for (int i = 0; i < keyList.size(); i++) {
                            String key = keyList.get(i);
                            Log.i("tag","key----> "+key);
                            Log.i("tag","body.getString(key)----> "+body.getString(key));
                            Log.i("tag","categoryList----> "+categoryList.toString());
                            // Each row shares this list's categoryList, so its title and external
                            // label come from the same table whose keys drove the loop.
                            ReportData data = new ReportData(categoryList, key, body.getString(key));
                            list.add(data);
                        }
                    }
                }

            } catch (Exception ex) {

            }
        }

        /**
         * Counts rows currently in the list, which after a failed setByResponse may be fewer than
         * the category keys.
         */
        public int size() {
            return list.size();
        }
    }
}
