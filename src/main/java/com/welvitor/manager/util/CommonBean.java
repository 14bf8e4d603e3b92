/*
 * Holds app-wide static state for a list screen. This includes fixed city and county lookup tables
 * built once at class load, category metadata registries, and the button layout parsed from the
 * last server response. CommonBeanDataList.setTempletByResponseOne reads a JSON response and
 * records each row's status values in orderStatusList and obstructProdType. It registers each
 * row's title map in MainCategoryList and appends a CommonBeanData row to its own list. Each
 * CommonBeanData resolves its titles and external keys by key in the CategoryList it holds, so
 * that list must already contain the key when those getters run. When a response carries
 * buttondata, the button lists, linkMap2 and the two level totals are rebuilt together from it.
 */
package com.welvitor.manager.util;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonBean {
    /**
     * setTempletByResponseOne adds one Category here per listdata row and never clears it, so
     * repeated parses accumulate entries until clear() is called; a lookup by a repeated id
     * returns the earliest entry.
     */
    public static CategoryList MainCategoryList = new CategoryList();
    public static CategoryList OtherCategoryList = new CategoryList();
    /**
     * Column names from the most recent response's keys array, overwritten on each parse; they
     * choose which row fields go into each row's title map.
     */
    public static JSONArray keys = new JSONArray();
    /**
     * Every parsed button in response order, refilled on each parse that has buttondata.
     */
    public static LinkedList<ListDetailForm> listDetialFormBut2 = new LinkedList<ListDetailForm>();
    /**
     * Buttons whose isShow is "0".
     */
    public static LinkedList<ListDetailForm> isHiddenList2 = new LinkedList<ListDetailForm>();
    /**
     * Buttons whose isShow is anything other than "0".
     */
    public static LinkedList<ListDetailForm> isShowList2 = new LinkedList<ListDetailForm>();
    /**
     * Replaced by a new map on each buttondata parse, holding levelNum and bottomLevelNum (each
     * raised to at least 1) and the Boolean isCheckingPost.
     */
    public static LinkedHashMap linkMap2 = new LinkedHashMap();
    /**
     * Raw count of shown buttons with isBottom "0"; unlike levelNum in linkMap2 this can be 0.
     */
    public static int levelTotal2 = 0;
    /**
     * Raw count of shown buttons with isBottom "1"; can be 0.
     */
    public static int bottomLevelTotal2 = 0;
    public static LinkedList<LinkedHashMap> TransferSingDobulelList = new LinkedList<LinkedHashMap>();
    public static LinkedList<LinkedHashMap> TransferButList = new LinkedList<LinkedHashMap>();
    @SuppressWarnings("rawtypes")
    public static LinkedList<LinkedHashMap> ComTransferSingDobulelList = new LinkedList<LinkedHashMap>();
    @SuppressWarnings("rawtypes")
    public static LinkedList<LinkedHashMap> ComTransferButList = new LinkedList<LinkedHashMap>();
    public static LinkedHashMap<String, String> title_column = new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> lm = new LinkedHashMap<String, String>();

    /**
     * Row id to orderStatus string, "-1" when the row has no orderStatus field; entries from
     * earlier parses stay unless overwritten by the same id.
     */
    public static HashMap<String, String> orderStatusList = new HashMap<String, String>();
    /**
     * Row id to ObstructProdType string, "-1" when the row lacks that field.
     */
    public static HashMap<String, String> obstructProdType = new HashMap<String, String>();
    public static HashMap<String, String> areaType = new HashMap<String, String>();

    /**
     * setDetailByResponse walks this map in insertion order, using each key as a body field name
     * and each value as the key under which that field's value is stored.
     */
    public static LinkedHashMap<String, String> cityListHasMap = new LinkedHashMap<String, String>();
    /**
     * City code to that city's county map, keyed by the same codes as cityListMap; for example
     * get("nj") yields nj_countyListHasMap, whose first code is "njsq".
     */
    public static LinkedHashMap<String, LinkedHashMap<String, String>> countyHashMap;
    /**
     * City code to display name; being a LinkedHashMap, iteration follows the put order in the
     * static block.
     */
    public static LinkedHashMap<String, String> cityListMap;
    public static LinkedHashMap<String, String> nj_countyListHasMap;
    public static LinkedHashMap<String, String> cz_countyListHasMap;
    public static LinkedHashMap<String, String> ha_countyListHasMap;
    public static LinkedHashMap<String, String> lyg_countyListHasMap;
    public static LinkedHashMap<String, String> nt_countyListHasMap;
    public static LinkedHashMap<String, String> sq_countyListHasMap;
    public static LinkedHashMap<String, String> sz_countyListHasMap;
    public static LinkedHashMap<String, String> tz_countyListHasMap;
    public static LinkedHashMap<String, String> wx_countyListHasMap;
    public static LinkedHashMap<String, String> xz_countyListHasMap;
    public static LinkedHashMap<String, String> yc_countyListHasMap;
    public static LinkedHashMap<String, String> yz_countyListHasMap;
    public static LinkedHashMap<String, String> zj_countyListHasMap;

    // 给城市列表附上值

    static {
        // Built once at class load so every lookup map is ready before any static access. County
        // codes are unique only within one city: "ls" appears under both nj and ha, and "cz" is
        // both a city code and a county code under ha. A county code must therefore be resolved
        // through its city's map.
        cityListMap = new LinkedHashMap<String, String>();

        cityListMap.put("nj", "南京");
        cityListMap.put("zj", "镇江");
        cityListMap.put("wx", "无锡");
        cityListMap.put("sz", "苏州");
        cityListMap.put("nt", "南通");
        cityListMap.put("yz", "扬州");
        cityListMap.put("yc", "盐城");
        cityListMap.put("xz", "徐州");
        cityListMap.put("ha", "淮安");
        cityListMap.put("lyg", "连云港");
        cityListMap.put("cz", "常州");
        cityListMap.put("tz", "泰州");
        cityListMap.put("sq", "宿迁");

        // Each county map begins with a "<city code>sq" entry for the city proper, followed by
        // that city's counties.
        nj_countyListHasMap = new LinkedHashMap<String, String>();
        nj_countyListHasMap.put("njsq", "南京市区");
        nj_countyListHasMap.put("jn", "江宁");
        nj_countyListHasMap.put("ls", "溧水");
        nj_countyListHasMap.put("gc", "高淳");
        nj_countyListHasMap.put("lh", "六合");
        nj_countyListHasMap.put("jp", "江浦");

        cz_countyListHasMap = new LinkedHashMap<String, String>();
        cz_countyListHasMap.put("czsq", "常州市区");
        cz_countyListHasMap.put("jt", "金坛");
        cz_countyListHasMap.put("ly", "溧阳");

        ha_countyListHasMap = new LinkedHashMap<String, String>();
        ha_countyListHasMap.put("hasq", "淮安市区");
        ha_countyListHasMap.put("jh", "金湖");
        ha_countyListHasMap.put("xy", "盱眙");
        ha_countyListHasMap.put("hy", "淮阴");
        ha_countyListHasMap.put("hz", "洪泽");
        ha_countyListHasMap.put("ls", "涟水");
        ha_countyListHasMap.put("cz", "楚州");

        lyg_countyListHasMap = new LinkedHashMap<String, String>();
        lyg_countyListHasMap.put("lygsq", "连云港市区");
        lyg_countyListHasMap.put("gy1", "赣榆");
        lyg_countyListHasMap.put("gy2", "灌云");
        lyg_countyListHasMap.put("dh", "东海");
        lyg_countyListHasMap.put("gn", "灌南");

        nt_countyListHasMap = new LinkedHashMap<String, String>();
        nt_countyListHasMap.put("ntsq", "南通市区");
        nt_countyListHasMap.put("hm", "海门");
        nt_countyListHasMap.put("qd", "启东");
        nt_countyListHasMap.put("tz", "通州");
        nt_countyListHasMap.put("rd", "如东");
        nt_countyListHasMap.put("rg", "如皋");
        nt_countyListHasMap.put("ha", "海安");

        sq_countyListHasMap = new LinkedHashMap<String, String>();
        sq_countyListHasMap.put("sqsq", "宿迁市区");
        sq_countyListHasMap.put("sh", "泗洪");
        sq_countyListHasMap.put("sy1", "沭阳");
        sq_countyListHasMap.put("sy2", "泗阳");

        sz_countyListHasMap = new LinkedHashMap<String, String>();
        sz_countyListHasMap.put("szsq", "苏州市区");
        sz_countyListHasMap.put("wj", "吴江");
        sz_countyListHasMap.put("ks", "昆山");
        sz_countyListHasMap.put("tc", "太仓");
        sz_countyListHasMap.put("cs", "常熟");
        sz_countyListHasMap.put("zjg", "张家港");

        tz_countyListHasMap = new LinkedHashMap<String, String>();
        tz_countyListHasMap.put("tzsq", "泰州市区");
        tz_countyListHasMap.put("jj", "靖江");
        tz_countyListHasMap.put("tx", "泰兴");
        tz_countyListHasMap.put("jy", "姜堰");
        tz_countyListHasMap.put("xh", "兴化");

        wx_countyListHasMap = new LinkedHashMap<String, String>();
        wx_countyListHasMap.put("wxsq", "无锡市区");
        wx_countyListHasMap.put("yx", "宜兴");
        wx_countyListHasMap.put("jy", "江阴");

        xz_countyListHasMap = new LinkedHashMap<String, String>();
        xz_countyListHasMap.put("xzsq", "徐州市区");
        xz_countyListHasMap.put("ts", "铜山");
        xz_countyListHasMap.put("sn", "睢宁");
        xz_countyListHasMap.put("pz", "邳州");
        xz_countyListHasMap.put("xy", "新沂");
        xz_countyListHasMap.put("px", "沛县");
        xz_countyListHasMap.put("fx", "丰县");
        xz_countyListHasMap.put("jw", "贾汪");

        yc_countyListHasMap = new LinkedHashMap<String, String>();
        yc_countyListHasMap.put("ycsq", "盐城市区");
        yc_countyListHasMap.put("df", "大丰");
        yc_countyListHasMap.put("dt", "东台");
        yc_countyListHasMap.put("sy", "射阳");
        yc_countyListHasMap.put("fn", "阜宁");
        yc_countyListHasMap.put("bh", "滨海");
        yc_countyListHasMap.put("xs", "响水");
        yc_countyListHasMap.put("jh", "建湖");

        yz_countyListHasMap = new LinkedHashMap<String, String>();
        yz_countyListHasMap.put("yzsq", "扬州市区");
        yz_countyListHasMap.put("yz", "仪征");
        yz_countyListHasMap.put("jd", "江都");
        yz_countyListHasMap.put("gy", "高邮");
        yz_countyListHasMap.put("by", "宝应");

        zj_countyListHasMap = new LinkedHashMap<String, String>();
        zj_countyListHasMap.put("zjsq", "镇江市区");
        zj_countyListHasMap.put("dy", "丹阳");
        zj_countyListHasMap.put("jr", "句容");
        zj_countyListHasMap.put("yz", "扬中");

        // 将所有县城数据添加
        countyHashMap = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        // These keys match cityListMap's codes one for one, so every city code finds its county
        // map, though in a different order from cityListMap.
        countyHashMap.put("nj", nj_countyListHasMap);
        countyHashMap.put("cz", cz_countyListHasMap);
        countyHashMap.put("ha", ha_countyListHasMap);
        countyHashMap.put("lyg", lyg_countyListHasMap);
        countyHashMap.put("nt", nt_countyListHasMap);
        countyHashMap.put("sq", sq_countyListHasMap);
        countyHashMap.put("sz", sz_countyListHasMap);
        countyHashMap.put("tz", tz_countyListHasMap);
        countyHashMap.put("wx", wx_countyListHasMap);
        countyHashMap.put("xz", xz_countyListHasMap);
        countyHashMap.put("yc", yc_countyListHasMap);
        countyHashMap.put("yz", yz_countyListHasMap);
        countyHashMap.put("zj", zj_countyListHasMap);
    }

    /**
     * Record tying a key to its title map, external JSON array and request code; CategoryList
     * reads these private fields directly, which nested-class access allows.
     */
    public static class Category {
        private String key;

        @SuppressWarnings("rawtypes")
        private LinkedHashMap mtitleMap;
        private JSONArray external;
        private boolean haveDetail;
        private int detailRequestCode;

        public Category(String aKey, @SuppressWarnings("rawtypes") LinkedHashMap titleMap, JSONArray aExternal, int code) {
            key = aKey;
            mtitleMap = titleMap;
            external = aExternal;
            detailRequestCode = code;
        }
    }

    /**
     * Keeps data and keyList in step: both add overloads append to both and clear empties both, so
     * getKeyList order matches insertion order. Lookups are linear scans by key.
     */
    public static class CategoryList {
        private ArrayList<String> keyList = new ArrayList<String>();
        private ArrayList<Category> data = new ArrayList<Category>();

        public CategoryList() {
        }

        /**
         * Returns the first Category whose key equals the argument, or null when none matches;
         * later entries with a repeated key are never reached.
         */
        private Category getCategory(String key) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).key.equals(key))
                    return data.get(i);
            }
            return null;
        }

        /**
         * Returns 0 for an unknown key, so a missing category cannot be told apart from one
         * registered with code 0.
         */
        public int getRequestCode(String key) {
            Category cate = getCategory(key);
            return cate != null ? cate.detailRequestCode : 0;
        }

        /**
         * Null when the key is not registered.
         */
        public Map getTitle(String key) {
            Category cate = getCategory(key);
            return cate != null ? cate.mtitleMap : null;
        }

        public JSONArray getExternal(String key) {
            Category cate = getCategory(key);
            return cate != null ? cate.external : null;
        }

        public void add(Category cate) {
            data.add(cate);
            keyList.add(cate.key);
        }

        @SuppressWarnings("rawtypes")
        public void add(String aKey, LinkedHashMap titleMap, JSONArray aExternal, int code) {
            data.add(new Category(aKey, titleMap, aExternal, code));
            keyList.add(aKey);
        }

        /**
         * Returns the internal list itself, so a caller changing it also changes this
         * CategoryList's key order and keeps it out of step with data.
         */
        public ArrayList<String> getKeyList() {
            return keyList;
        }

        public void clear() {
            data.clear();
            keyList.clear();
        }
    }

    /**
     * One row: its own value map plus a key used to fetch titles and external keys from the
     * CategoryList it holds. bDetail records whether a detail map was set. Both set/clear pairs
     * share that flag, so clearing one kind resets it even while the other kind is still held.
     */
    public static class CommonBeanData {
        private String key;
        View.OnClickListener externalBtnClickListener = null;
        CategoryList mCategoryList;
        public Map mvalueMap;

        @SuppressWarnings("rawtypes")
        LinkedHashMap<String, String> mtitle_column;

        public HashMap<String, String> mDetail;
        public LinkedHashMap<String, LinkedHashMap> mDetail2;

        LinkedHashMap<String, String> msum_column;
        public boolean bDetail = false;

        public CommonBeanData(CategoryList aCategoryList, String aKey) {
            mCategoryList = aCategoryList;
            key = aKey;
            bDetail = false;
        }

        public CommonBeanData(CategoryList aCategoryList, String aKey, Map valueMap) {
            mCategoryList = aCategoryList;
            key = aKey;
            mvalueMap = valueMap;
            bDetail = false;
        }

        /**
         * A null argument leaves mDetail and bDetail unchanged rather than clearing them.
         */
        public void setDetail(HashMap<String, String> detail) {
            if (detail != null) {
                bDetail = true;
                mDetail = detail;
            }
        }

        /**
         * Empties the map in place before dropping the reference, so any other holder of the same
         * map sees it emptied too.
         */
        public void clearDetail() {
            if (mDetail != null) {
                mDetail.clear();
                mDetail = null;
            }
            bDetail = false;
        }

        public void setDetail2(LinkedHashMap<String, LinkedHashMap> detail) {
            if (detail != null) {
                bDetail = true;
                mDetail2 = detail;
            }
        }

        public void clearDetail2() {
            if (mDetail2 != null) {
                mDetail2.clear();
                mDetail2 = null;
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
         * Looks up through mCategoryList on each call: it throws NullPointerException if no
         * CategoryList was given and returns null if the key is not registered there.
         */
        public LinkedHashMap getTitle() {
            return (LinkedHashMap) mCategoryList.getTitle(key);
        }

        public Map getValue() {
            return mvalueMap;
        }

        public JSONArray getExternal() {
            return mCategoryList.getExternal(key);
        }

        /**
         * Only a result of "000" with a body present sets the detail. For each cityListHasMap
         * entry, the body field named by the entry's key is stored under the entry's value, or ""
         * when the body lacks that field. For example, an entry nj→南京 with body {"nj":"5"} yields
         * 南京→"5". Another result leaves the detail as it was. A parse error, a missing result, a
         * non-object body or a non-string field value clears the detail instead.
         */
        public void setDetailByResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getString("result").equals("000") && object.has("body")) {
                    HashMap<String, String> detail = new HashMap<String, String>();
                    JSONObject body = object.optJSONObject("body");
                    Iterator<String> iterator = cityListHasMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String city = cityListHasMap.get(key);

                        String value = "";
                        if (body.has(key)) {
                            value = (String) body.get(key);
                        }
                        detail.put(city, value);
                    }

                    this.setDetail(detail);
                    return;
                }
            } catch (Exception e) {
                this.clearDetail();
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
     * Ordered rows sharing one CategoryList. Rows built by add(String, LinkedHashMap) or by
     * parsing capture the categoryList current at that moment, so a later setCategoryList does not
     * change existing rows.
     */
    public static class CommonBeanDataList {
        ArrayList<CommonBeanData> list = new ArrayList<CommonBeanData>();
        CategoryList categoryList = null;

        public CommonBeanDataList() {
            categoryList = null;
        }

        public CommonBeanDataList(CategoryList aCategoryList) {
            categoryList = aCategoryList;
        }

        /**
         * Linear scan returning the first row with an equal key, or null.
         */
        public CommonBeanData get(String aKey) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).key.equals(aKey))
                    return list.get(i);
            }
            return null;
        }

        /**
         * Throws IndexOutOfBoundsException outside 0..size()-1.
         */
        public CommonBeanData get(int positon) {
            return list.get(positon);
        }

        public CommonBeanData remove(int positon) {
            return list.remove(positon);
        }

        public void setCategoryList(CategoryList aCategoryList) {
            categoryList = aCategoryList;
        }

        public CategoryList getCategoryList() {
            return categoryList;
        }

        public void add(CommonBeanData data) {
            list.add(data);
        }

        public void add(String aKey, LinkedHashMap valueMap) {
            CommonBeanData data = new CommonBeanData(categoryList, aKey, valueMap);
            add(data);
        }

        public int size() {
            return list.size();
        }

        public void clear() {
            list.clear();
        }

        /**
         * Parses a response with a top-level keys array, body.listdata rows and buttons.buttondata
         * entries, appending rows without clearing this list first. Any exception is caught and
         * dropped, so a failure partway keeps everything added so far. For example, a missing keys
         * array stops before any row is read, and a missing buttons object stops after all rows.
         */
        public void setTempletByResponseOne(String response) {
            try {

                Log.i("tag", "response--> " + response);
                JSONObject object = new JSONObject(response);
                JSONObject body = object.optJSONObject("body");
                // Assigns the shared static keys rather than a local, so other code sees this
                // response's columns afterwards.
                keys = object.getJSONArray("keys");
                JSONObject buttons = object.optJSONObject("buttons");

                // If body is absent, body is null and this call throws, skipping both rows and
                // buttons through the catch.
                if (body.has("listdata")) {
                    JSONArray jobs = body.getJSONArray("listdata");
                    int count = jobs.length();

                    for (int i = 0; i < count; i++) {
                        JSONObject jsonObject = jobs.getJSONObject(i);
                        String aKey = jsonObject.getString("id");
                        // The id is used both as the key and, parsed at the registration below, as
                        // the request code. A non-numeric id throws there after this row's status
                        // entries were stored but before it is registered, ending the parse.
                        String code = jsonObject.getString("id");

                        String orderStatus = "-1";
                        String ObstructProdType = "-1";
                        if (jsonObject.has("orderStatus")) {
                            orderStatus = jsonObject.getString("orderStatus");
                        }

                        if (jsonObject.has("ObstructProdType")) {
                            ObstructProdType = jsonObject.getString("ObstructProdType");
                        }

                        CommonBean.orderStatusList.put(aKey, orderStatus);
                        CommonBean.obstructProdType.put(aKey, ObstructProdType);

                        // Title map for the row: "key" first, then each column named in keys with
                        // the row's value, in keys order. For keys ["name","addr"] and row
                        // {"id":"7","name":"A","addr":"B"} it becomes {key=7, name=A, addr=B}. A
                        // row missing a listed column throws and ends the parse.
                        LinkedHashMap keyMap = new LinkedHashMap();
                        keyMap.put("key", aKey);


                        for (int k = 0; k < keys.length(); ++k) {

                            keyMap.put(keys.getString(k), jsonObject.getString(keys.getString(k)));
                        }
                        // Every row is registered with the same keys array object.
                        MainCategoryList.add(aKey, keyMap, keys, Integer.parseInt(code));

                        {
                            // The row uses this list's categoryList rather than MainCategoryList,
                            // so its getTitle finds keyMap only when the two are the same list or
                            // the key is registered in both.
                            CommonBeanData data = new CommonBeanData(categoryList, aKey, keyMap);
                            list.add(data);
                        }
                    }
                }


                // The button lists are cleared only when buttondata is present, so a response
                // without it keeps the previous buttons, counts and linkMap2.
                if (buttons.has("buttondata")) {
                    isHiddenList2.clear();
                    isShowList2.clear();
                    listDetialFormBut2.clear();
                    JSONArray buttondata = buttons.getJSONArray("buttondata");
                    int levelNum = 0;
                    int bottomLevelNum = 0;
                    boolean isCheckingPost = false;
                    // All fields are read with getString, so a button missing any field throws,
                    // leaving the lists partly refilled and linkMap2 and the totals from the
                    // previous parse.
                    for (int i = 0; i < buttondata.length(); ++i) {
                        ListDetailForm ListDetailFormBut = new ListDetailForm();
                        JSONObject jsonObject = buttondata.getJSONObject(i);
                        ListDetailFormBut.isShow = jsonObject.getString("isShow");
                        ListDetailFormBut.isBottom = jsonObject.getString("isBottom");
                        ListDetailFormBut.buttonType = jsonObject.getString("buttonType");
                        ListDetailFormBut.orientation = jsonObject.getString("orientation");
                        ListDetailFormBut.methoddInfo = jsonObject.getString("getMethod");
                        ListDetailFormBut.topage = jsonObject.getString("toPage");
                        ListDetailFormBut.displayType = jsonObject.getString("displayType");
                        ListDetailFormBut.name = jsonObject.getString("buttonName");
                        listDetialFormBut2.add(ListDetailFormBut);
                        // True if any button, shown or hidden, has buttonType "6".
                        if (jsonObject.getString("buttonType").equals("6")) {
                            isCheckingPost = true;
                        }
                        // Shown buttons are counted by isBottom: "0" adds to levelNum and "1" to
                        // bottomLevelNum. Any other value counts toward neither, but the button
                        // still joins isShowList2.
                        if (jsonObject.getString("isShow").equals("0")) {
                            isHiddenList2.add(ListDetailFormBut);
                        } else {
                            if (jsonObject.getString("isBottom").equals("0")) {
                                levelNum++;
                            } else if (jsonObject.getString("isBottom").equals("1")) {
                                bottomLevelNum++;
                            }
                            isShowList2.add(ListDetailFormBut);
                        }

                    }

                    linkMap2 = new LinkedHashMap();

                    // Raises each count to at least 1 for linkMap2 only; the totals keep raw
                    // counts. Two shown buttons both with isBottom "1" give levelNum 1 here but
                    // levelTotal2 0.
                    linkMap2.put("levelNum", levelNum == 0 ? 1 : levelNum);
                    linkMap2.put("bottomLevelNum", bottomLevelNum == 0 ? 1 : bottomLevelNum);
                    linkMap2.put("isCheckingPost", isCheckingPost);
                    levelTotal2 = levelNum;
                    bottomLevelTotal2 = bottomLevelNum;
                }

            } catch (Exception e) {
            }

        }

        /**
         * Attaches a fixed detail2 map {"1021" → {"1021" → "3"}} to the given row, which sets its
         * bDetail, and returns that same instance.
         */
        public CommonBeanData setData(CommonBeanData data) {
            LinkedHashMap<String, LinkedHashMap> detail = new LinkedHashMap<String, LinkedHashMap>();
            LinkedHashMap m = new LinkedHashMap();
            m.put("1021", "3");
            detail.put("1021", m);
            data.setDetail2(detail);
            return data;
        }

    }
}
