/*
 * Part of the stub back end's older-client routes (see ManagerApi): the andrmob actions of the older client's
 * fixed-function screens, worked from stubs/data/manager.json.
 *   WorkInfoAction getOrderInfo     - the staff member's finished orders, filtered by service number, paged;
 *   WorkInfoAction getWorkOrderInfo - the flow of one finished order.
 * and, from stubs/data/manager_tools.json, the tools of the older client's home:
 *   ResQuery / ResUpdate            - the port a service number takes, a device's free ports, moving the
 *                                     service to a free port (the old port is freed, the change is logged);
 *   IntegrateAction                 - the staff member's integrated services; LocalAAAClearBind clears an
 *                                     account's broadband binding;
 *   ITMSDataDecentralizationAction  - redoServices counts a redo on the ITMS user;
 *   PortUnbundlingAction            - unbindDevice clears the ITMS user's device;
 *   ResetPasswordAction             - sets a customer's password when number and ID card match;
 *   ResourceSearchAction            - RESOURCE_QUERY finds a resource by telephone or broadband number;
 *   /MOBILE_YYW/report/*.jsp        - the web reports: an HTML table of the report rows matching the query.
 */
package com.welvitor.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.welvitor.stub.StubServer.*;

final class ManagerActions {

    private ManagerActions() {
    }

    /** The reply to an action, or null when the action is not one of these. */
    static Object handle(StubServer s, JSONObject data, Request r) {
        if ("WorkInfoAction".equals(r.str("actionName"))) {
            if ("getOrderInfo".equals(r.str("function"))) return finishedOrders(data, r);
            if ("getWorkOrderInfo".equals(r.str("function"))) return orderFlow(data, r);
        }
        JSONObject tools = s.data("manager_tools");
        String action = r.str("actionName");
        if ("ResQuery".equals(action)) return r.json().has("nodeName") ? freePorts(tools, r) : takenPort(tools, r);
        if ("ResUpdate".equals(action)) return changePort(tools, r);
        if ("IntegrateAction".equals(action)) return integrate(tools, r);
        if ("ITMSDataDecentralizationAction".equals(action)) return redoServices(tools, r);
        if ("PortUnbundlingAction".equals(action)) return unbindDevice(tools, r);
        if ("ResetPasswordAction".equals(action)) return resetPassword(tools, r);
        if ("ResourceSearchAction".equals(action)) return resourceQuery(tools, r);
        return null;
    }

    /** The web report pages (GET, WebView). */
    static void register(final StubServer s) {
        s.route(OLD_API + "/report/*", new Handler() {
            public Object handle(Request r) { return report(s.data("manager_tools"), r); }
        });
    }

    // ------------------------------------------------------------------ ResQuery / ResUpdate

    private static JSONObject zyResult(String code, String desc) {
        JSONObject o = new JSONObject();
        put(o, "result", code);
        put(o, "faildesc", desc);
        return o;
    }

    private static JSONObject zyList(JSONObject tools, JSONArray nodes, String... keys) {
        JSONObject o = zyResult("0", "");
        put(o, "list", put(new JSONObject(), "node", nodes));
        put(o, "title", pick(tools.optJSONObject("zyTitles"), keys));
        return o;
    }

    /** The port (and its device) that a service number takes in the region. */
    private static Object takenPort(JSONObject tools, Request r) {
        String no = r.str("serviceNo").trim();
        if (no.length() == 0) return zyResult("1", "缺少业务号码");
        if (r.str("regionCode").length() == 0) return zyResult("1", "缺少地区");
        JSONArray nodes = new JSONArray();
        for (JSONObject d : list(tools.optJSONArray("zyDevices"))) {
            if (!d.optString("regionCode").equals(r.str("regionCode"))) continue;
            for (JSONObject p : list(d.optJSONArray("ports"))) {
                if (!no.equals(p.optString("serviceNo"))) continue;
                JSONObject n = pick(p, "PORTID", "PORTNAME");
                put(n, "DEVICENAME", d.optString("DEVICENAME"));
                put(n, "DPNAME", d.optString("DPNAME"));
                put(n, "PXCABLENAME", d.optString("PXCABLENAME"));
                nodes.put(n);
            }
        }
        return zyList(tools, nodes, "PORTID", "PORTNAME", "DEVICENAME", "DPNAME", "PXCABLENAME");
    }

    /** The free ports of the named device. */
    private static Object freePorts(JSONObject tools, Request r) {
        JSONObject d = device(tools, r.str("regionCode"), r.str("nodeName"));
        if (d == null) return zyResult("1", "设备不存在: " + r.str("nodeName"));
        JSONArray nodes = new JSONArray();
        for (JSONObject p : list(d.optJSONArray("ports"))) {
            if (p.optString("serviceNo").length() > 0) continue;
            JSONObject n = pick(p, "PORTID", "PORTNAME");
            put(n, "STATE", "空闲");
            nodes.put(n);
        }
        return zyList(tools, nodes, "PORTID", "PORTNAME", "STATE");
    }

    private static JSONObject device(JSONObject tools, String region, String name) {
        for (JSONObject d : list(tools.optJSONArray("zyDevices"))) {
            if (d.optString("regionCode").equals(region) && d.optString("DEVICENAME").equals(name)) return d;
        }
        return null;
    }

    private static JSONObject port(JSONObject tools, String region, String portId) {
        for (JSONObject d : list(tools.optJSONArray("zyDevices"))) {
            if (!d.optString("regionCode").equals(region)) continue;
            JSONObject p = find(d.optJSONArray("ports"), "PORTID", portId);
            if (p != null) return p;
        }
        return null;
    }

    /** Moves the service from its old port to a free one; the old port becomes free. */
    private static Object changePort(JSONObject tools, Request r) {
        String no = r.str("serviceNo");
        for (String key : new String[] {"serviceNo", "portid", "oldportid", "updateReasonNo", "regionCode"}) {
            if (r.str(key).length() == 0) return zyResult("1", "缺少" + key);
        }
        JSONObject old = port(tools, r.str("regionCode"), r.str("oldportid"));
        if (old == null || !no.equals(old.optString("serviceNo"))) return zyResult("1", "号码" + no + "不占用端口" + r.str("oldportid"));
        JSONObject target = port(tools, r.str("regionCode"), r.str("portid"));
        if (target == null) return zyResult("1", "端口不存在: " + r.str("portid"));
        if (target.optString("serviceNo").length() > 0) return zyResult("1", "端口" + r.str("portid") + "已被占用");
        put(target, "serviceNo", no);
        put(old, "serviceNo", "");
        JSONObject log = pick(r.json(), "serviceNo", "portid", "oldportid", "updateReason", "updateReasonNo", "operator");
        put(log, "time", now());
        tools.optJSONArray("portChanges").put(log);
        return zyResult("0", "");
    }

    // ------------------------------------------------------------------ IntegrateAction

    private static Object integrate(JSONObject tools, Request r) {
        if ("queryParty".equals(r.str("function"))) {
            JSONArray rows = new JSONArray();
            for (JSONObject o : list(tools.optJSONArray("integratedServices"))) {
                if (same(o.opt("staffId"), r.str("StaffId"))) rows.put(pick(o, "PARTY_TYPE", "PARTY_NAME"));
            }
            JSONObject reply = ManagerApi.actionResult("000", "");
            put(reply, "listdata", rows);
            return reply;
        }
        if ("LocalAAAClearBind".equals(r.str("function"))) {
            String acc = r.str("broadAcc").trim();
            if (acc.length() == 0) return ManagerApi.actionResult("005", "宽带账号不能为空");
            JSONObject a = find(tools.optJSONArray("broadbandAccounts"), "account", acc);
            if (a == null) return ManagerApi.actionResult("007", "宽带账号不存在");
            if (a.optString("bindMac").length() == 0 && a.optString("bindPort").length() == 0) {
                return ManagerApi.actionResult("011", "该账号没有绑定");
            }
            put(a, "bindMac", "");
            put(a, "bindPort", "");
            put(a, "unbindBy", r.str("StaffId"));
            put(a, "unbindTime", now());
            return ManagerApi.actionResult("000", "");
        }
        return ManagerApi.actionResult("005", "未知操作: " + r.str("function"));
    }

    // ------------------------------------------------------------------ ITMS redo, port unbinding

    private static JSONObject itmsResult(boolean ok, String desc) {
        JSONObject o = new JSONObject();
        put(o, "RESULT", ok ? "1" : "0");
        put(o, ok ? "Faultstring" : "RESULT_DESC", ok ? "success" : desc);
        return o;
    }

    private static JSONObject itmsUser(JSONObject tools, Request r) {
        for (JSONObject u : list(tools.optJSONArray("itmsUsers"))) {
            if (u.optString("userid").equals(r.str("userid")) && u.optString("bindaccount").equals(r.str("bindaccount"))) return u;
        }
        return null;
    }

    private static Object redoServices(JSONObject tools, Request r) {
        if (!"redoServices".equals(r.str("funcName")) || !"27".equals(r.str("DType"))) return itmsResult(false, "工单类型错误");
        for (String key : new String[] {"userid", "bindaccount", "type", "parameters"}) {
            if (r.str(key).length() == 0) return itmsResult(false, "缺少" + key);
        }
        JSONObject u = itmsUser(tools, r);
        if (u == null) return itmsResult(false, "用户标识与绑定账号不符");
        put(u, "redoCount", u.optInt("redoCount") + 1);
        put(u, "lastRedo", now());
        put(u, "lastType", r.str("type"));
        put(u, "lastParameters", r.str("parameters"));
        return itmsResult(true, "");
    }

    private static Object unbindDevice(JSONObject tools, Request r) {
        if (!"unbindDevice".equals(r.str("funcName")) || !"26".equals(r.str("DType"))) return itmsResult(false, "工单类型错误");
        if (r.str("userid").length() == 0 || r.str("bindaccount").length() == 0) return itmsResult(false, "缺少用户标识或绑定账号");
        JSONObject u = itmsUser(tools, r);
        if (u == null) return itmsResult(false, "用户标识与绑定账号不符");
        if (u.optString("deviceSn").length() == 0) return itmsResult(false, "该用户没有绑定设备");
        put(u, "deviceSn", "");
        return itmsResult(true, "");
    }

    // ------------------------------------------------------------------ customer password reset

    private static JSONObject tcpCont(String type, String desc) {
        JSONObject response = new JSONObject();
        put(response, "RspType", type);
        put(response, "RspDesc", desc);
        return put(new JSONObject(), "TcpCont", put(new JSONObject(), "Response", response));
    }

    private static Object resetPassword(JSONObject tools, Request r) {
        String np = r.str("newpassword");
        if (np.length() == 0) return tcpCont("0", "新密码不能为空");
        if (r.str("userCode").length() == 0 || r.str("cdCarCode").length() == 0) return tcpCont("0", "用户号码和身份证号不能为空");
        JSONObject c = find(tools.optJSONArray("customers"), "userCode", r.str("userCode"));
        if (c == null) return tcpCont("0", "用户号码不存在");
        if (!c.optString("cdCarCode").equalsIgnoreCase(r.str("cdCarCode"))) return tcpCont("0", "身份证号与用户号码不符");
        put(c, "password", np);
        put(c, "resetBy", r.str("username"));
        put(c, "resetTime", now());
        return tcpCont("1", "密码重置成功");
    }

    // ------------------------------------------------------------------ resource search

    private static Object resourceQuery(JSONObject tools, Request r) {
        JSONObject o = new JSONObject();
        String tel = r.str("TelephoneNum").trim(), broad = r.str("BroadbandNum").trim();
        if (!"RESOURCE_QUERY".equals(r.str("function")) || tel.length() + broad.length() == 0) {
            put(o, "isSuccess", "1");
            put(o, "ErrorDesc", "缺少查询号码");
            return o;
        }
        for (JSONObject res : list(tools.optJSONArray("resources"))) {
            if ((tel.length() == 0 || tel.equals(res.optString("TelephoneNum")))
                    && (broad.length() == 0 || broad.equals(res.optString("BroadbandNum")))) {
                put(o, "isSuccess", "0");
                put(o, "resourceInfo", res.optJSONObject("info"));
                return o;
            }
        }
        put(o, "isSuccess", "1");
        put(o, "ErrorDesc", "号码" + (tel.length() > 0 ? tel : broad) + "没有资源信息");
        return o;
    }

    // ------------------------------------------------------------------ web reports

    /** The report's rows matching the query (the page encodes its whole query string once). */
    private static Object report(JSONObject tools, Request r) {
        String name = r.rest(OLD_API + "/report/").replace(".jsp", "");
        JSONObject def = tools.optJSONObject("reports").optJSONObject(name);
        if (def == null) return notFound(name);
        java.util.Map<String, String> q = new java.util.HashMap<String, String>();
        try {
            String query = r.query == null ? "" : java.net.URLDecoder.decode(r.query, "UTF-8");
            if (query.indexOf('=') < 0 && query.indexOf('%') >= 0) query = java.net.URLDecoder.decode(query, "UTF-8");
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String city = value(q, "city");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>")
                .append(def.optString("title")).append("</title></head><body><h3>").append(def.optString("title"))
                .append("</h3><table border=\"1\"><tr>");
        for (int i = 0; i < def.optJSONArray("columns").length(); i++) {
            html.append("<th>").append(def.optJSONArray("columns").optString(i)).append("</th>");
        }
        html.append("</tr>");
        for (JSONObject row : list(tools.optJSONArray("reportRows"))) {
            String date = row.optString("date");
            if (city.length() > 0 && !city.equals(row.optString("city"))) continue;
            if (value(q, "district").length() > 0 && !row.optString("district").contains(value(q, "district"))) continue;
            if (value(q, "serviceName").length() > 0 && !row.optString("serviceName").contains(value(q, "serviceName"))) continue;
            if (value(q, "beginTime").length() > 0 && date.compareTo(day(value(q, "beginTime"))) < 0) continue;
            if (value(q, "endTime").length() > 0 && date.compareTo(day(value(q, "endTime"))) > 0) continue;
            html.append("<tr>");
            for (int i = 0; i < def.optJSONArray("fields").length(); i++) {
                html.append("<td>").append(row.opt(def.optJSONArray("fields").optString(i))).append("</td>");
            }
            html.append("</tr>");
        }
        html.append("</table></body></html>");
        return Reply.text(200, "text/html; charset=UTF-8", html.toString());
    }

    private static String value(java.util.Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key).trim() : "";
    }

    /** A date as the pages write it (2026-12-1) in the rows' form (2026-12-01). */
    private static String day(String d) {
        String[] p = d.split("-");
        if (p.length != 3) return d;
        return p[0] + "-" + (p[1].length() < 2 ? "0" : "") + p[1] + "-" + (p[2].length() < 2 ? "0" : "") + p[2];
    }

    private static Object finishedOrders(JSONObject data, Request r) {
        JSONArray found = new JSONArray();
        for (JSONObject o : list(data.optJSONArray("finishedOrders"))) {
            if (!same(o.opt("staffId"), r.str("StaffId"))) continue;
            if (!o.optString("accNbr").contains(r.str("Acc_Nbr").trim())) continue;
            JSONObject row = copy(o);
            row.remove("flow");
            row.remove("staffId");
            found.put(row);
        }
        JSONObject reply = ManagerApi.result("000");
        put(reply, "keys", new JSONArray().put("accNbr").put("orderNo").put("custName").put("finishTime"));
        put(reply, "buttons", put(new JSONObject(), "buttondata", new JSONArray()));
        JSONObject body = new JSONObject();
        put(body, "listdata", StubServer.page(found, (int) r.num("PageNum", 1), (int) r.num("PageSize", 10)));
        put(reply, "body", body);
        return reply;
    }

    private static Object orderFlow(JSONObject data, Request r) {
        JSONObject order = find(data.optJSONArray("finishedOrders"), "id", r.str("OrderId"));
        JSONObject reply = ManagerApi.result("000");
        put(reply, "listdata", order == null ? new JSONArray() : order.optJSONArray("flow"));
        return reply;
    }
}
