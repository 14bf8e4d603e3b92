/*
 * The older client's tools on the stub back end (stand-in for the real back end, see StubServer), worked from
 * stubs/data/rest.json: fault orders (EOMS_FAULT_ORDER_MOBILE_MANA: counts, lists, detail, sign, return, pause,
 * resume, transfer, add recipients, feedback, orgs/staff/reasons, news), broadband capability by number,
 * resource photos (list, view, info, delete), the FTTH report's set-up page, and the resource pickers of
 * directserv and AndrServlet. andrmob and centerautomob are ManagerApi's routes: it hands requests to
 * action()/page() here first. The older client's home menus of these tools (rest.json's munes) are read by
 * ManagerApi with those of every data file.
 */
package com.welvitor.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.welvitor.stub.StubServer.*;

public class RestApi implements StubServer.Api {

    static final String FAULT = "EOMS_FAULT_ORDER_MOBILE_MANA";

    public void register(final StubServer s) {
        s.route(OLD_API + "/rest/mobileService/directserv/*", new Handler() {
            public Object handle(Request r) { return directserv(s, r); }
        });
        s.route(OLD_API + "/filesData/*", new Handler() {
            public Object handle(Request r) { return knowledgeFile(s, r); }
        });
        s.route(OLD_API + "/AndrServlet", new Handler() {
            public Object handle(Request r) { return andrServlet(s, r); }
        });
    }

    private static JSONObject data(StubServer s) {
        return s.data("rest");
    }

    static JSONObject res(String code) {
        JSONObject o = new JSONObject();
        put(o, "result", code);
        return o;
    }

    static JSONObject res(String code, String key, Object value) {
        return put(res(code), key, value);
    }

    // ------------------------------------------------------------------ andrmob

    /** The reply to an andrmob request of these tools, or null when it is someone else's. */
    public static Object action(StubServer s, Request r) {
        JSONObject j = r.json();
        if (FAULT.equals(j.optString("actionName"))) return fault(s, r);
        if ("CommonAction".equals(j.optString("actionName")) && j.has("access_num")) return accessOrders(s, r);
        if (j.has("actionName")) return null;
        if (j.has("access_num")) return bandCapability(s, r);
        if (j.has("user_input_num")) return accessChange(s, j);
        if (j.has("phone_access_num")) return res("000", "body", data(s).optJSONArray("accessTypes"));
        if (j.has("code") && !j.has("body")) return accessObd(s, j);
        JSONObject body = j.optJSONObject("body");
        if (body != null && body.has("resource_code")) return photoList(s, body);
        if (body != null && body.has("code") && (",7,8,".contains("," + body.optString("type") + ",")
                || find(data(s).optJSONArray("resources"), "code", body.optString("code")) != null)) return resource(s, body);
        if (body != null && body.has("type") && OBD_STEPS.contains("," + body.optString("type") + ",")) return obd(s, j, body);
        if (body != null && body.has("code") && body.has("type")) return resource(s, body);
        if (body != null && body.has("id")) return photo(s, r, body);
        return null;
    }

    /** The customer of a number and the orders (products) on the line, for the access-type change. */
    private static Object accessOrders(StubServer s, Request r) {
        String num = r.str("access_num");
        for (JSONObject c : list(data(s).optJSONArray("accessCustomers"))) {
            for (JSONObject o : list(c.optJSONArray("orders"))) {
                if (o.optString("access_num").equals(num)) return res("000", "body", copy(c));
            }
        }
        return res("003", "errorDesc", "未找到号码 " + num + " 的订单");
    }

    /** The OBD named by code, for the access-type change (a list of one, as the picker reads it). */
    private static Object accessObd(StubServer s, JSONObject j) {
        JSONObject o = data(s).optJSONObject("obdPorts").optJSONObject(j.optString("code"));
        if (o == null) return res("003", "errorDesc", "未找到设备 " + j.optString("code"));
        JSONObject row = put(put(put(new JSONObject(), "type_name", "OBD"), "code", j.optString("code")), "name", o.optString("name"));
        return res("000", "body", new JSONArray().put(row));
    }

    /** The access-type change: the number's line takes the new type and OBD (refused without either). */
    private static Object accessChange(StubServer s, JSONObject j) {
        JSONObject type = find(data(s).optJSONArray("accessTypes"), "type", j.optString("type"));
        if (type == null) return res("005", "errorDesc", "请选择新的接入方式");
        if (data(s).optJSONObject("obdPorts").optJSONObject(j.optString("code")) == null) return res("003", "errorDesc", "未找到设备");
        for (JSONObject c : list(data(s).optJSONArray("accessCustomers"))) {
            for (JSONObject o : list(c.optJSONArray("orders"))) {
                if (o.optString("access_num").equals(j.optString("user_input_num"))) {
                    put(o, "access_mode", type.optString("name"));
                    put(o, "obd_code", j.optString("code"));
                    return res("000", "body", put(put(put(new JSONObject(), "phone", "OK!"), "broadband", "OK!"), "itv", "OK!"));
                }
            }
        }
        return res("003", "errorDesc", "未找到号码 " + j.optString("user_input_num") + " 的订单");
    }

    static final String OBD_STEPS = ",1,2,3,5,6,7,8,";

    /**
     * The fibre/OBD change (ChangeOBD2) by step: 1 the line's route, 2 check a new OBD, 3 the OBD's free ports,
     * 5/6 check the change, 7/8 submit it: the line's OBD node moves to the chosen OBD and port, the old port
     * becomes free and the new one used.
     */
    private static Object obd(StubServer s, JSONObject j, JSONObject body) {
        String step = body.optString("type");
        JSONArray lines = data(s).optJSONArray("obdLines");
        JSONObject obds = data(s).optJSONObject("obdPorts");
        if ("1".equals(step)) {
            JSONObject line = find(lines, "access_num", body.optString("code"));
            if (line == null) return res("003");
            return res("000", "body", pick(line, "NODES", "use_code"));
        }
        if ("2".equals(step)) {
            JSONObject o = obds.optJSONObject(body.optString(""));
            if (o == null) return res("003");
            return res("000", "body", put(put(new JSONObject(), "pon_changed", o.optString("pon", "0")), "", o.optString("name")));
        }
        if ("3".equals(step)) {
            JSONObject o = obds.optJSONObject(body.optString("code"));
            if (o == null) return res("003");
            JSONArray ports = new JSONArray();
            for (JSONObject p : list(o.optJSONArray("ports"))) {
                if (!p.optBoolean("used")) ports.put(pick(p, "port"));
            }
            return res("000", "body", put(new JSONObject(), "ports", ports).toString());
        }
        String num = body.has("access_num") ? body.optString("access_num") : j.optString("access_num");
        JSONObject line = find(lines, "access_num", num);
        if (line == null) return res("003");
        if ("5".equals(step) || "6".equals(step)) return res("000");
        JSONArray nodes = body.optJSONArray("NODES");
        if (nodes == null) return res("005");
        for (JSONObject n : list(nodes)) {
            JSONObject old = null;
            for (JSONObject o : list(line.optJSONArray("NODES"))) {
                if (o.optString("SEQ").equals(n.optString("SEQ"))) old = o;
            }
            if (old == null || !"".equals(old.optString("NODE_DEVICE_TYPE"))) continue;
            setPort(obds, old.optString("NODE_DEVICE_CODE"), old.optString("NODE_PORT_CODE"), false);
            setPort(obds, n.optString("NODE_DEVICE_CODE"), n.optString("NODE_PORT_CODE"), true);
            put(old, "NODE_DEVICE_CODE", n.optString("NODE_DEVICE_CODE"));
            put(old, "NODE_PORT_CODE", n.optString("NODE_PORT_CODE"));
        }
        return res("000");
    }

    private static void setPort(JSONObject obds, String obd, String port, boolean used) {
        JSONObject o = obds.optJSONObject(obd);
        JSONObject p = o == null ? null : find(o.optJSONArray("ports"), "port", port);
        if (p != null) put(p, "used", used);
    }

    /**
     * A resource's basic info, route, panels or nodes (by the request's type) found by its code; type 6 is
     * the nodes (type 4) of the panel the request names.
     */
    private static Object resource(StubServer s, JSONObject body) {
        JSONObject r = find(data(s).optJSONArray("resources"), "code", body.optString("code"));
        boolean panel = "6".equals(body.optString("type"));
        JSONObject part = r == null || r.optJSONObject("byType") == null ? null
                : r.optJSONObject("byType").optJSONObject(panel ? "4" : body.optString("type"));
        if (part == null) return res("1003");
        if (!panel) return res("000", "body", copy(part));
        JSONArray nodes = new JSONArray();
        for (JSONObject n : list(part.optJSONArray("NODE"))) {
            if (n.optString("panelno").equals(body.optString("panelno"))) nodes.put(copy(n));
        }
        return res("000", "body", put(new JSONObject(), "NODE", nodes));
    }

    private static Object bandCapability(StubServer s, Request r) {
        String num = r.str("access_num");
        if (num.length() == 0) return res("005");
        JSONObject line = find(data(s).optJSONArray("broadband"), "access_num", num);
        if (line == null) return res("003");
        return res("000", "body", copy(line));
    }

    // ------------------------------------------------------------------ photos

    private static Object photoList(StubServer s, JSONObject body) {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(data(s).optJSONArray("photos"))) {
            if (p.optString("code").equals(body.optString("resource_code")) && !p.optBoolean("deleted")) {
                out.put(pick(p, "id", "thumb", "date", "upload_user"));
            }
        }
        return res("000", "body", put(new JSONObject(), "photos", out));
    }

    private static Object photo(StubServer s, Request r, JSONObject body) {
        JSONObject p = find(data(s).optJSONArray("photos"), "id", body.optString("id"));
        if (p == null || p.optBoolean("deleted")) return res("003", "body", new JSONObject());
        String kind = String.valueOf(r.param("requestType"));
        if ("3".equals(kind)) {
            put(p, "deleted", true);
            return res("000", "body", new JSONObject());
        }
        if ("2".equals(kind)) {
            return res("000", "body", pick(p, "code", "state", "date", "upload_user", "comments"));
        }
        return res("000", "body", pick(p, "photo"));
    }

    // ------------------------------------------------------------------ fault orders

    private static JSONArray orders(StubServer s) {
        return data(s).optJSONArray("faultOrders");
    }

    private static Object fault(StubServer s, Request r) {
        String f = r.str("function");
        if ("qryCountForEBiz".equals(f)) return faultCount(s, r);
        if ("queryMobileFaultListForEBiz".equals(f)) return faultList(s, r);
        if ("qryOrgForEBiz".equals(f)) return res("000", "listdata", data(s).optJSONArray("orgs"));
        if ("qryStaffForEBiz".equals(f)) return staffOfOrg(s, r.str("orgId"));
        if ("qryFaultReasonForEBiz".equals(f)) return res("000", "listdata", data(s).optJSONArray("faultReasons"));
        if ("qryNewsListForEBiz".equals(f)) return newsList(s, r);
        if ("qryNewsDetailForEBiz".equals(f)) return newsDetail(s, r);
        String id = r.str("faultOrderId").length() > 0 ? r.str("faultOrderId") : r.str("orderID");
        JSONObject o = find(orders(s), "faultOrderId", id);
        if (o == null) return put(res("001", "resObj", "故障单不存在: " + id), "doSign", "故障单不存在: " + id);
        if ("queryMobileFualtBaseInfoForEBiz".equals(f)) return baseInfo(o);
        if ("qryWorkInfoForEBiz".equals(f)) return workInfo(o);
        if ("qryFaultIsRecovery".equals(f)) {
            return res("000", "isRecover", pick(o, "eomsWorkOrderId", "flow"));
        }
        if ("doWorkOrderSignForEBiz".equals(f)) return sign(o, r);
        if ("doWorkOrderRetForEBiz".equals(f)) return backSign(o, r);
        if ("faultOrderTrackForEBiz".equals(f)) return feedback(o, r);
        if ("orderPauseForEBiz".equals(f)) return pause(o, r);
        if ("doUnPauseForEbiz".equals(f)) return unpause(o, r);
        if ("orderTransferForEBiz".equals(f)) return transfer(s, o, r, true);
        if ("orderconfirmForEBiz".equals(f)) return transfer(s, o, r, false);
        return res("001", "resObj", "未知功能: " + f);
    }

    private static boolean mine(JSONObject o, Request r) {
        return same(o.opt("staffId"), r.str("staffId"));
    }

    private static Object faultCount(StubServer s, Request r) {
        int toSign = 0, toDeal = 0;
        for (JSONObject o : list(orders(s))) {
            if (!mine(o, r)) continue;
            if ("3".equals(o.optString("faultPhaseCode"))) toSign++;
            if ("4".equals(o.optString("faultPhaseCode"))) toDeal++;
        }
        JSONObject counts = new JSONObject();
        put(counts, "num1", toSign);
        put(counts, "num2", toDeal);
        return res("000", "resObj", counts);
    }

    private static Object faultList(StubServer s, Request r) {
        String phase = r.str("faultPhaseCode");
        JSONArray all = new JSONArray();
        for (JSONObject o : list(orders(s))) {
            if (mine(o, r) && phase.contains(o.optString("faultPhaseCode"))) {
                all.put(pick(o, "faultOrderId", "tacheCode", "faultPhaseCode", "faultOrderCode", "faultOrderState",
                        "name1", "name2", "name3", "name4"));
            }
        }
        int size = (int) r.num("stepSize", 10);
        int start = ((int) r.num("startIndex", 1) - 1) * size; // the lists send the page number (from 1)
        JSONArray page = new JSONArray();
        for (int i = start; i < all.length() && i < start + size; i++) page.put(all.opt(i));
        JSONObject body = new JSONObject();
        put(body, "totalNum", all.length());
        put(body, "listdata", page);
        JSONObject o = res("000", "body", body);
        put(o, "key", new JSONArray().put("name1").put("name2").put("name3").put("name4"));
        return o;
    }

    static final String[] BASE_KEYS = { "faultOrderCode", "faultTitle", "faultKindName", "orderState", "level" };

    private static Object baseInfo(JSONObject o) {
        JSONArray key = new JSONArray();
        for (String k : BASE_KEYS) key.put(k);
        JSONObject info = pick(o, BASE_KEYS);
        for (String k : new String[] { "faultKindId", "faultSourceCode", "version" }) put(info, k, o.optString(k));
        return put(res("000", "baseInfo", info), "key", key);
    }

    private static Object workInfo(JSONObject o) {
        JSONArray key = new JSONArray().put("trackDate").put("staffName").put("trackContent");
        JSONArray tracks = o.optJSONArray("tracks");
        return put(res("000", "workInfo", tracks == null ? new JSONArray() : tracks), "key", key);
    }

    private static void track(JSONObject o, Request r, String content) {
        JSONArray tracks = o.optJSONArray("tracks");
        if (tracks == null) put(o, "tracks", tracks = new JSONArray());
        JSONObject t = new JSONObject();
        put(t, "trackDate", now());
        put(t, "staffName", r.str("staffName"));
        put(t, "trackContent", content);
        tracks.put(t);
    }

    private static Object sign(JSONObject o, Request r) {
        if (!"3".equals(o.optString("faultPhaseCode"))) return res("001", "doSign", "该故障单已签单");
        if (!mine(o, r)) return res("002", "doSign", "该故障单不是派给您的");
        put(o, "faultPhaseCode", "4");
        put(o, "orderState", "处理中");
        put(o, "faultOrderState", "4");
        track(o, r, "签单");
        return res("000", "doSign", "");
    }

    private static Object backSign(JSONObject o, Request r) {
        if (r.str("faultReasonId").length() == 0) return res("001", "doBackSign", "请选择故障原因");
        if (r.str("workResult").length() == 0) return res("001", "doBackSign", "请填写处理过程");
        put(o, "faultPhaseCode", "5");
        put(o, "orderState", "已回单");
        put(o, "faultReasonId", r.str("faultReasonId"));
        put(o, "workResult", r.str("workResult"));
        track(o, r, "回单: " + r.str("workResult"));
        return res("000", "doBackSign", "");
    }

    private static Object feedback(JSONObject o, Request r) {
        if (r.str("trackContent").length() == 0) return res("001", "resObj", "反馈内容不能为空");
        track(o, r, r.str("trackContent"));
        return res("000", "resObj", "");
    }

    private static Object pause(JSONObject o, Request r) {
        if (r.str("pauseTime").length() == 0 || r.str("pauseContent").length() == 0) {
            return res("001", "resObj", "挂起时间和申请描述不能为空");
        }
        put(o, "paused", true);
        put(o, "orderState", "3"); // the state code the detail reads as paused (解挂)
        put(o, "faultOrderState", "3");
        put(o, "pauseTime", r.str("pauseTime"));
        track(o, r, "挂起: " + r.str("pauseContent"));
        return res("000", "resObj", "");
    }

    private static Object unpause(JSONObject o, Request r) {
        if (!o.optBoolean("paused")) return res("001", "resObj", "该故障单未挂起");
        if (!o.optString("version").equals(r.str("version"))) return res("001", "resObj", "故障单已被修改，请刷新");
        put(o, "paused", false);
        put(o, "orderState", "处理中");
        put(o, "faultOrderState", "4");
        put(o, "version", String.valueOf(Integer.parseInt(o.optString("version", "0")) + 1));
        track(o, r, "解挂: " + r.str("activationDetail"));
        return res("000", "resObj", "");
    }

    private static Object transfer(StubServer s, JSONObject o, Request r, boolean handOn) {
        JSONArray parties = r.json().optJSONArray("partyInfos");
        if (parties == null || parties.length() == 0) return res("001", "resObj", "请选择部门或人员");
        JSONArray to = o.optJSONArray("recipients");
        if (to == null) put(o, "recipients", to = new JSONArray());
        for (JSONObject p : list(parties)) {
            to.put(pick(p, "partyType", "partyId", "partyName"));
            if (handOn && "STA".equals(p.optString("partyType"))) put(o, "staffId", p.optString("partyId"));
        }
        if (handOn) put(o, "orgId", parties.optJSONObject(0).optString("partyOrgId"));
        track(o, r, (handOn ? "转派: " : "增派: ") + r.str("trackContent"));
        return res("000", "resObj", "");
    }

    private static Object staffOfOrg(StubServer s, String orgId) {
        JSONArray out = new JSONArray();
        for (JSONObject st : list(data(s).optJSONArray("orgStaff"))) {
            if (st.optString("orgId").equals(orgId)) out.put(pick(st, "id", "name"));
        }
        return res("000", "listdata", out);
    }

    /** The news list page (startIndex = page number from 1, stepSize): rows with their id and the columns named by "key". */
    private static Object newsList(StubServer s, Request r) {
        JSONArray all = data(s).optJSONArray("news");
        int size = (int) r.num("stepSize", 10);
        int start = ((int) r.num("startIndex", 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = start; all != null && i < all.length() && i < start + size; i++) {
            JSONObject n = all.optJSONObject(i);
            page.put(put(put(put(new JSONObject(), "id", n.optString("newsId")), "name1", n.optString("title")), "name2", n.optString("date")));
        }
        JSONObject body = put(new JSONObject(), "totalNum", all == null ? 0 : all.length());
        put(body, "listdata", page);
        return put(res("000", "body", body), "key", new JSONArray().put("name1").put("name2"));
    }

    private static Object newsDetail(StubServer s, Request r) {
        JSONObject n = find(data(s).optJSONArray("news"), "newsId", r.str("newsId"));
        if (n == null) return res("001", "resObj", "公告不存在");
        return put(res("000", "baseInfo", pick(n, "title", "date", "content")), "key",
                new JSONArray().put("title").put("date").put("content"));
    }

    // ------------------------------------------------------------------ centerautomob

    /**
     * The FTTH reports: the set-up page (cycles and ranges), or a report's template with the figures of the
     * month the request's body names (time "year,month"; refused without one); null for other pages.
     */
    public static Object page(StubServer s, Request r) {
        JSONObject reports = data(s).optJSONObject("reports");
        JSONObject p = reports == null ? null : reports.optJSONObject(r.str("topage"));
        if (p == null) return null;
        if (!p.has("templet")) return res("000", "body", copy(p));
        JSONObject body = r.json().optJSONObject("body");
        String time = body == null ? "" : body.optString("time");
        if (time.length() == 0) return res("005", "errorDesc", "请选择统计月份");
        JSONObject month = p.optJSONObject("months").optJSONObject(time);
        if (month == null) return res("003", "errorDesc", "该月没有统计数据");
        return put(res("000", "body", copy(month)), "templet", copy(p.optJSONObject("templet")));
    }

    // ------------------------------------------------------------------ directserv, AndrServlet

    private static Object directserv(StubServer s, Request r) {
        JSONObject j = r.json();
        JSONObject pass = j.optJSONObject("passData");
        String type = pass == null ? "" : pass.optString("type");
        JSONArray rows = data(s).optJSONObject("rmPorts") == null ? null : data(s).optJSONObject("rmPorts").optJSONArray(type);
        if (rows == null) return res("005", "errorDesc", "未知类型: " + type);
        return res("000", "listdata", rows); // SelRsLine/SelRsPotList read listdata at the top level
    }

    /** A knowledge-base page (BrowserActivity), by file name. */
    private static Object knowledgeFile(StubServer s, Request r) {
        JSONObject f = find(data(s).optJSONArray("knowledgeFiles"), "fileName", r.rest(OLD_API + "/filesData/"));
        if (f == null) return notFound(r.path());
        return Reply.text(200, "text/html; charset=UTF-8", "<html><head><title>" + f.optString("title")
                + "</title></head><body>" + f.optString("content") + "</body></html>");
    }

    private static Object andrServlet(StubServer s, Request r) {
        String parent = r.str("code");
        JSONArray out = new JSONArray();
        for (JSONObject a : list(data(s).optJSONArray("areas"))) {
            if (a.optString("parent").equals(parent)) out.put(pick(a, "codeA", "codeB"));
        }
        return res("000", "body", put(new JSONObject(), "listdata", out));
    }
}
