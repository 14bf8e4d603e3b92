/*
 * Part of the stub back end's older-client routes (see ManagerApi): centerautomob, the server-driven pages and
 * forms of com.welvitor.manager. Pages are data ("pages" in stubs/data/manager.json), answered by the request's
 * "ToPage" (or "topage"):
 *   list   - field definitions, nodes and buttons, and the records of the staff member filtered by the form
 *            fields the request carries, paged by PageNum/PageSize;
 *   detail - one record (by its id, or the first of the staff member's) as name/label/value rows;
 *   form   - an editable form's fields, filled from the record when one is named;
 *   submit - applies the form to the record (required fields checked) and answers bodyresult 0 or an errordesc;
 *   host   - a query/work-form host: its search fields and its tabs (tabData: sub-pages by displayType);
 *   options - drop-down options (id, name) of a data array, those of the parent chosen in the form when the page
 *            names a parentField (dependent drop-downs);
 *   tree, node, route - the splitter route tree (MainListTree, keys at the request's top level): the route of an
 *            access number, one device by CODE and TYPE, and the route check (no access_num) or submit.
 */
package com.welvitor.stub;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.welvitor.stub.StubServer.*;

final class ManagerPages {

    private ManagerPages() {
    }

    static Object page(StubServer s, JSONObject data, Request r) {
        String topage = r.str("ToPage").length() > 0 ? r.str("ToPage") : r.str("topage");
        JSONObject pages = data.optJSONObject("pages");
        JSONObject page = pages == null ? null : pages.optJSONObject(topage);
        if (page == null) return ManagerApi.result("020");
        JSONObject body = r.json().optJSONObject("body");
        if (body == null) body = new JSONObject();
        String staffId = r.str("staffId");
        JSONArray records = mine(data.optJSONArray(page.optString("records")), staffId);
        String kind = page.optString("kind");
        JSONObject reply = ManagerApi.result("000");
        put(reply, "formName", page.optString("formName"));
        put(reply, "nowpage", topage);
        put(reply, "keyName", "id");
        put(reply, "buttons", put(new JSONObject(), "buttondata", buttons(page.optJSONArray("buttons"))));
        JSONObject out = new JSONObject();
        put(out, "bodyresult", 0);
        put(out, "errordesc", "");
        if ("tree".equals(kind) || "node".equals(kind) || "route".equals(kind)) {
            return routeTree(data, page, topage, r.json());
        }
        if ("list".equals(kind)) {
            JSONArray fields = fields(page.optJSONArray("fields"));
            put(reply, "searchFileds", fields);
            JSONArray keys = new JSONArray();
            for (JSONObject f : list(fields)) keys.put(f.optString("filedName"));
            put(reply, "keys", keys);
            put(reply, "nodes", new JSONArray().put(node("listdata", page.optString("formName"))));
            JSONArray found = new JSONArray();
            for (JSONObject rec : list(records)) {
                // the template request of a list screen (queryType "form") gets the definitions only
                if (matches(rec, body, fields) && !"form".equals(r.str("queryType"))) found.put(rec);
            }
            int size = (int) num(body, "PageSize", page.optInt("pageSize", 10));
            int index = (int) num(body, "PageNum", 1);
            put(out, "pagenum", index);
            put(out, "pagesize", size);
            put(out, "totalnum", found.length());
            put(out, "totalpage", (found.length() + size - 1) / size);
            put(out, "listdata", StubServer.page(found, index, size));
        } else if ("detail".equals(kind)) {
            JSONObject rec = record(records, body);
            if (rec == null) return withBody(reply, error("没有找到工单"));
            put(reply, "nodes", new JSONArray().put(node("baseInfo", page.optString("formName"))));
            JSONArray rows = new JSONArray();
            for (JSONObject f : list(page.optJSONArray("fields"))) {
                JSONObject row = new JSONObject();
                put(row, "name", f.optString("filedName"));
                put(row, "label", f.optString("filedLable"));
                put(row, "value", rec.optString(f.optString("filedName")));
                put(row, "type", "textview");
                put(row, "pass", "1");
                put(row, "display", "1");
                rows.put(row);
            }
            put(out, "baseInfo", rows);
        } else if ("form".equals(kind)) {
            JSONObject rec = record(records, body);
            JSONArray fields = fields(page.optJSONArray("fields"));
            for (JSONObject f : list(fields)) {
                if (rec != null && rec.has(f.optString("filedName"))) {
                    put(f, "defaultValue", rec.optString(f.optString("filedName")));
                }
            }
            put(out, "listdata", fields);
        } else if ("host".equals(kind)) {
            put(out, "listdata", fields(page.optJSONArray("fields")));
            JSONArray tabs = new JSONArray();
            int i = 0;
            for (JSONObject t : list(page.optJSONArray("tabs"))) {
                JSONObject tab = new JSONObject();
                put(tab, "seqId", String.valueOf(++i));
                put(tab, "position", "1");
                put(tab, "height", "-1");
                put(tab, "isbg", "0");
                overlay(tab, t);
                tabs.put(tab);
            }
            put(out, "tabData", tabs);
        } else if ("options".equals(kind)) {
            put(reply, "searchFileds", new JSONArray().put("id").put("name"));
            String parent = page.optString("parentField");
            JSONArray found = new JSONArray();
            for (JSONObject rec : list(records)) {
                if (parent.length() == 0 || same(rec.opt("parentId"), body.optString(parent))) {
                    found.put(pick(rec, "id", "name"));
                }
            }
            put(out, "listdata", found);
        } else if ("submit".equals(kind)) {
            JSONObject rec = record(records, body);
            if (rec == null) return withBody(reply, error("没有找到工单"));
            for (int i = 0; page.optJSONArray("required") != null && i < page.optJSONArray("required").length(); i++) {
                String key = page.optJSONArray("required").optString(i);
                if (body.optString(key).trim().length() == 0) {
                    return withBody(reply, error("缺少" + page.optJSONObject("labels").optString(key, key)));
                }
            }
            for (int i = 0; page.optJSONArray("copy") != null && i < page.optJSONArray("copy").length(); i++) {
                String key = page.optJSONArray("copy").optString(i);
                put(rec, key, body.optString(key));
            }
            JSONObject set = page.optJSONObject("set");
            for (Iterator<String> it = set == null ? null : set.keys(); it != null && it.hasNext();) {
                String key = it.next();
                put(rec, key, set.opt(key));
            }
            put(rec, "updateTime", now());
        }
        return withBody(reply, out);
    }

    /**
     * andrmob SelInterfAction / queryWorkOrderForEBiz (the work-form home's construction order list): the staff
     * member's construction orders whose order or product number contains ProductNbr, paged by PageNum/PageSize;
     * rows carry the display keys of "constructionKeys".
     */
    static Object workforms(JSONObject data, Request r, String staffId) {
        if (!"queryWorkOrderForEBiz".equals(r.str("QueryMethod"))) return ManagerApi.result("005");
        String nbr = r.str("ProductNbr").trim();
        JSONArray found = new JSONArray();
        for (JSONObject rec : list(mine(data.optJSONArray("constructionOrders"), staffId))) {
            if (nbr.length() == 0 || rec.optString("orderNo").contains(nbr) || rec.optString("productNbr").contains(nbr)) {
                found.put(rec);
            }
        }
        JSONObject reply = ManagerApi.result("000");
        put(reply, "formName", "施工单");
        put(reply, "nowpage", "page3");
        put(reply, "displayType", "2");
        put(reply, "keys", data.optJSONArray("constructionKeys"));
        put(reply, "total", String.valueOf(found.length()));
        put(reply, "buttons", put(new JSONObject(), "buttondata", new JSONArray()));
        int size = (int) r.num("PageSize", 10);
        put(reply, "body", put(new JSONObject(), "listdata", StubServer.page(found, (int) r.num("PageNum", 1), size)));
        return reply;
    }

    /**
     * The splitter route pages. A route record names its devices (obd, box, node); the tree shows one row per
     * device ({value0: key of the code, value1: "name", <key>: code, name: device name}). The check accepts an OBD
     * with free ports and a known node; the submit (it carries access_num) moves the route to them.
     */
    private static Object routeTree(JSONObject data, JSONObject page, String topage, JSONObject req) {
        JSONArray devices = data.optJSONArray("devices");
        JSONObject reply = ManagerApi.result("000");
        put(reply, "nowpage", topage);
        put(reply, "formName", page.optString("formName"));
        put(reply, "colNum", "2");
        put(reply, "displayType", "7");
        put(reply, "buttons", put(new JSONObject(), "buttondata", buttons(page.optJSONArray("buttons"))));
        JSONObject body = new JSONObject();
        put(reply, "body", body);
        String kind = page.optString("kind");
        if ("tree".equals(kind)) {
            JSONObject route = find(mine(data.optJSONArray("routes"), req.optString("staffId")), "accessNum",
                    req.optString("access_num"));
            if (route == null) return ManagerApi.result("1002");
            JSONArray rows = new JSONArray();
            for (String key : new String[] { "obd", "box", "node" }) {
                rows.put(deviceRow(find(devices, "code", route.optString(key)), key + "Code"));
            }
            put(body, "label0", "编码");
            put(body, "label1", "名称");
            put(body, "listdata", rows);
        } else if ("node".equals(kind)) {
            JSONObject d = find(devices, "code", req.optString("CODE"));
            if (d == null || !d.optString("type").equals(req.optString("TYPE"))) return ManagerApi.result("1002");
            put(body, "listdata", new JSONArray().put(deviceRow(d, "OBD".equals(d.optString("type")) ? "obdCode" : "nodeCode")));
        } else {
            JSONObject obd = find(devices, "code", req.optString("obdCode"));
            JSONObject node = find(devices, "code", req.optString("nodeCode"));
            if (obd == null || obd.optInt("freePorts") <= 0 || node == null) return ManagerApi.result("1003");
            if (req.has("access_num")) {
                JSONObject route = find(data.optJSONArray("routes"), "accessNum", req.optString("access_num"));
                if (route == null) return ManagerApi.result("1002");
                JSONObject old = find(devices, "code", route.optString("obd"));
                if (old != null) put(old, "freePorts", old.optInt("freePorts") + 1);
                put(obd, "freePorts", obd.optInt("freePorts") - 1);
                put(route, "obd", obd.optString("code"));
                put(route, "node", node.optString("code"));
                put(route, "status", "更纤中");
                put(route, "updateTime", now());
            }
        }
        return reply;
    }

    private static JSONObject deviceRow(JSONObject device, String key) {
        JSONObject row = new JSONObject();
        put(row, "value0", key);
        put(row, "value1", "name");
        put(row, key, device == null ? "" : device.optString("code"));
        put(row, "name", device == null ? "" : device.optString("name"));
        return row;
    }

    private static JSONObject withBody(JSONObject reply, JSONObject body) {
        put(reply, "body", body);
        return reply;
    }

    private static JSONObject error(String desc) {
        JSONObject o = new JSONObject();
        put(o, "bodyresult", 1);
        put(o, "errordesc", desc);
        return o;
    }

    private static long num(JSONObject o, String key, long def) {
        try {
            return Long.parseLong(o.optString(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The staff member's records (all when a record names no staff). */
    private static JSONArray mine(JSONArray records, String staffId) {
        JSONArray out = new JSONArray();
        for (JSONObject rec : list(records)) {
            if (!rec.has("staffId") || same(rec.opt("staffId"), staffId)) out.put(rec);
        }
        return out;
    }

    /** The record named by the body's id or orderNo, else the first one (for a page opened from a menu). */
    private static JSONObject record(JSONArray records, JSONObject body) {
        for (String key : new String[] { "id", "orderNo" }) {
            String v = body.optString(key);
            if (v.length() > 0 && !"-1".equals(v)) return find(records, key, v);
        }
        return records.length() > 0 && !body.has("orderNo") ? records.optJSONObject(0) : null;
    }

    /** A record matches when each search field given in the body is contained in its value. */
    private static boolean matches(JSONObject rec, JSONObject body, JSONArray fields) {
        for (JSONObject f : list(fields)) {
            if (!"1".equals(f.optString("isSearchField"))) continue;
            String v = body.optString(f.optString("filedName")).trim();
            if (v.length() > 0 && !rec.optString(f.optString("filedName")).contains(v)) return false;
        }
        return true;
    }

    private static JSONObject node(String name, String label) {
        JSONObject n = new JSONObject();
        put(n, "nodeName", name);
        put(n, "nodeLabel", label);
        put(n, "seqId", "1");
        return n;
    }

    /** Field definitions with every key the older client's parsers read. */
    static JSONArray fields(JSONArray defs) {
        JSONArray out = new JSONArray();
        int i = 0;
        for (JSONObject d : list(defs)) {
            JSONObject f = new JSONObject();
            put(f, "indexId", String.valueOf(++i));
            put(f, "filedType", "text");
            put(f, "attrCode", "inputText");
            put(f, "isRequired", "0");
            put(f, "isPassValue", "1");
            put(f, "isDisplay", "1");
            put(f, "isSearchField", "0");
            put(f, "checkedData", "");
            put(f, "selectData", "");
            put(f, "showLable", "1");
            put(f, "position", "0");
            put(f, "defaultValue", "");
            put(f, "actionCode", "");
            put(f, "actionEvent", "none");
            put(f, "dateForm", "");
            put(f, "displayType", "-1");
            put(f, "rowNum", "1");
            put(f, "filedValues", "");
            overlay(f, d);
            out.put(f);
        }
        return out;
    }

    /** Buttons with every key the older client's parsers read. */
    static JSONArray buttons(JSONArray defs) {
        JSONArray out = new JSONArray();
        for (JSONObject d : list(defs)) {
            JSONObject b = new JSONObject();
            put(b, "isShow", "1");
            put(b, "isBottom", "1");
            put(b, "buttonType", "1");
            put(b, "orientation", "2");
            put(b, "getMethod", "");
            put(b, "intefaceName", "");
            put(b, "systemCode", "");
            put(b, "errorInfo", "");
            overlay(b, d);
            out.put(b);
        }
        return out;
    }

    /** Puts each key of a definition over the defaults the parsers need. */
    private static void overlay(JSONObject defaults, JSONObject def) {
        for (Iterator<String> it = def.keys(); it.hasNext();) {
            String k = it.next();
            put(defaults, k, def.opt(k));
        }
    }
}
