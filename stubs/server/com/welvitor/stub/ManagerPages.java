/*
 * Part of the stub back end's older-client routes (see ManagerApi): centerautomob, the server-driven pages and
 * forms of com.welvitor.manager. Pages are data ("pages" in stubs/data/manager.json), answered by the request's
 * "ToPage" (or "topage"):
 *   list   - field definitions, nodes and buttons, and the records of the staff member filtered by the form
 *            fields the request carries, paged by PageNum/PageSize;
 *   detail - one record (by its id, or the first of the staff member's) as name/label/value rows;
 *   form   - an editable form's fields, filled from the record when one is named;
 *   submit - applies the form to the record (required fields checked) and answers bodyresult 0 or an errordesc.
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
        if ("list".equals(kind)) {
            JSONArray fields = fields(page.optJSONArray("fields"));
            put(reply, "searchFileds", fields);
            put(reply, "nodes", new JSONArray().put(node("listdata", page.optString("formName"))));
            JSONArray found = new JSONArray();
            for (JSONObject rec : list(records)) {
                if (matches(rec, body, fields)) found.put(rec);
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
            for (Iterator<String> it = d.keys(); it.hasNext();) {
                String k = it.next();
                put(f, k, d.opt(k));
            }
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
            for (Iterator<String> it = d.keys(); it.hasNext();) {
                String k = it.next();
                put(b, k, d.opt(k));
            }
            out.put(b);
        }
        return out;
    }
}
