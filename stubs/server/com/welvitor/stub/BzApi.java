/*
 * Fault (bz) order routes of the stub back end (stand-in for the real back end, see StubServer), worked from
 * stubs/data/bz.json: the public pool and each staff member's fault orders, accept, detail, reply with the
 * recover-reason tree, replied list, IPTV platform/password, and the shared order actions of publiccontrol
 * (feedback, transfer, hang-up and its application, release, add a handler, assign). Materials, the call-centre
 * callback, the assign reasons and rescheduling are KtApi's routes.
 * Each submit changes the stored order and is refused (resultCode 1001/2007 with a message) when a key it needs
 * is missing.
 */
package com.welvitor.stub;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.welvitor.stub.StubServer.*;

public class BzApi implements StubServer.Api {

    private StubServer s;

    /** The order keys the lists send (public list: ContactName/ContactTel instead of CustLinkPerson/CustLinkPhone). */
    private static final String[] LIST_KEYS = {"WorkOrderID", "WorkOrderCode", "ProfType", "AccNbr", "OrderCode",
        "CustLinkPerson", "CustLinkPhone", "Address", "BokTime", "FaultPhenomenaComment", "OrderTitle", "WorkOrderState",
        "OrderState", "FirstDealTime", "AlertState", "BookState", "FaultKind", "OrderID", "UrgeNum"};

    public void register(StubServer server) {
        this.s = server;
        s.route("/xj/bz/faultorder/public/page", new Handler() {
            public Object handle(Request r) { return publicPage(r); }
        });
        s.route("/xj/bz/faultorder/private/page", new Handler() {
            public Object handle(Request r) { return privatePage(r, "private"); }
        });
        s.route("/xj/bz/faultorder/finish/page", new Handler() {
            public Object handle(Request r) { return privatePage(r, "finish"); }
        });
        s.route("/xj/bz/faultorder/private/detail", new Handler() {
            public Object handle(Request r) { return detail(r); }
        });
        s.route("/xj/bz/faultorder/accept", new Handler() {
            public Object handle(Request r) { return accept(r); }
        });
        s.route("/xj/bz/faultorder/reply", new Handler() {
            public Object handle(Request r) { return reply(r); }
        });
        s.route("/xj/tree/fault/reason/query", new Handler() {
            public Object handle(Request r) { return reasonTree(r); }
        });
        s.route("/sx/kt/faultIptvQuery", new Handler() {
            public Object handle(Request r) { return iptvQuery(r); }
        });
        s.route("/sx/kt/faultIptvChange", new Handler() {
            public Object handle(Request r) { return iptvChange(r, false); }
        });
        s.route("/sx/kt/faultIptvPass", new Handler() {
            public Object handle(Request r) { return iptvChange(r, true); }
        });
        s.route("/xj/workorder/feedback", new Handler() {
            public Object handle(Request r) { return feedback(r); }
        });
        s.route("/trans/org/search", new Handler() {
            public Object handle(Request r) { return transOrg(r); }
        });
        s.route("/xj/workorder/tosend/reason/query", new Handler() {
            public Object handle(Request r) { return reasons("tosend"); }
        });
        s.route("/xj/hangup/solution/reason", new Handler() {
            public Object handle(Request r) { return reasons("0".equals(r.str("QueryFlay")) ? "solution" : "hangup"); }
        });
        s.route("/xj/workorder/dispatch/reason/query", new Handler() {
            public Object handle(Request r) { return reasons("dispatch"); }
        });
        s.route("/xj/workorder/barrier/tosend", new Handler() {
            public Object handle(Request r) { return toSend(r); }
        });
        s.route("/xj/workorder/barrier/hangup", new Handler() {
            public Object handle(Request r) { return hangup(r, false); }
        });
        s.route("/xj/workorder/barrier/hangupapply", new Handler() {
            public Object handle(Request r) { return hangup(r, true); }
        });
        s.route("/xj/workorder/barrier/solution", new Handler() {
            public Object handle(Request r) { return solution(r); }
        });
        s.route("/xj/workorder/barrier/dispatch", new Handler() {
            public Object handle(Request r) { return dispatch(r); }
        });
        s.route("/xj/workorder/barrier/appoint", new Handler() {
            public Object handle(Request r) { return appoint(r); }
        });
        // /xj/kt/appoint/reason/query (AppointActivity), /sx/kt/CallTel/page, /xj/zy/material/query and
        // /xj/workorder/changeappoint/submit (SJChangeAppointOrderActivity, by noteid) are served by KtApi.
    }

    private JSONObject bz() {
        return s.data("bz");
    }

    private JSONObject staffByUsername(String username) {
        return find(s.all("staff"), "username", s.loginName(username));
    }

    private JSONObject staffById(Object id) {
        return find(s.all("staff"), "staffId", id);
    }

    /** An order of any area's data by its WorkOrderID (fault orders first), or null. */
    private JSONObject order(String workOrderId) {
        if (workOrderId.length() == 0) return null;
        JSONObject o = find(bz().optJSONArray("faultOrders"), "WorkOrderID", workOrderId);
        if (o != null) return o;
        for (String area : new String[] {"kt", "eoms", "core"}) {
            JSONObject data = s.data(area);
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                JSONArray arr = data.optJSONArray(keys.next());
                if (arr == null) continue;
                o = find(arr, "WorkOrderID", workOrderId);
                if (o == null) o = find(arr, "workOrderId", workOrderId);
                if (o != null) return o;
            }
        }
        return null;
    }

    private static JSONObject missing(String key) {
        return fail(PARAMETER_ERROR, "参数错误: 缺少" + key);
    }

    private static JSONObject listReply(JSONArray mine, Request r, boolean publicKeys) {
        JSONArray rows = new JSONArray();
        for (JSONObject o : list(StubServer.page(mine, r))) {
            JSONObject row = pick(o, LIST_KEYS);
            if (publicKeys) {
                put(row, "ContactName", o.optString("CustLinkPerson"));
                put(row, "ContactTel", o.optString("CustLinkPhone"));
            }
            rows.put(row);
        }
        JSONObject payload = new JSONObject();
        put(payload, "WorkOrderList", rows);
        put(payload, "totalCount", mine.length());
        return ok(payload);
    }

    /** KeyWord "" = all, "2" = accepted, "N" = not accepted. */
    private static boolean matchesState(JSONObject o, String keyWord) {
        if ("N".equals(keyWord)) return "N".equals(o.optString("WorkOrderState"));
        if ("2".equals(keyWord)) return !"N".equals(o.optString("WorkOrderState"));
        return true;
    }

    // ------------------------------------------------------------ lists and detail

    private Object publicPage(Request r) {
        if (r.str("jobId").length() == 0) return missing("jobId");
        JSONArray mine = new JSONArray();
        for (JSONObject o : list(bz().optJSONArray("faultOrders"))) {
            if (!"public".equals(o.optString("pool")) || !matchesState(o, r.str("KeyWord"))) continue;
            JSONArray jobs = o.optJSONArray("jobIds");
            if (find(jobsAsObjects(jobs), "jobId", r.str("jobId")) != null) mine.put(o);
        }
        return listReply(mine, r, true);
    }

    private static java.util.List<JSONObject> jobsAsObjects(JSONArray jobs) {
        java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
        for (int i = 0; jobs != null && i < jobs.length(); i++) out.add(put(new JSONObject(), "jobId", jobs.opt(i)));
        return out;
    }

    /** The staff member's own orders of a pool, by username; keyword nbr/ordertitle/custname with keyvalue. */
    private Object privatePage(Request r, String pool) {
        if (r.str("username").length() == 0) return missing("username");
        JSONObject staff = staffByUsername(r.str("username"));
        if (staff == null) return fail(USERNAME_ERROR, "员工不存在");
        JSONArray mine = new JSONArray();
        for (JSONObject o : list(bz().optJSONArray("faultOrders"))) {
            if (pool.equals(o.optString("pool")) && same(o.opt("staffId"), staff.opt("staffId"))
                    && ("finish".equals(pool) || matchesState(o, r.str("KeyWord")))) {
                mine.put(o);
            }
        }
        String field = "ordertitle".equals(r.str("keyword")) ? "OrderTitle"
                : "custname".equals(r.str("keyword")) ? "CustLinkPerson" : "AccNbr";
        mine = filter(mine, r.str("keyvalue"), field);
        return listReply(sort(mine, "FirstDealTime", true), r, false);
    }

    private static String lines(JSONObject o) {
        StringBuilder b = new StringBuilder();
        Iterator<String> it = o.keys();
        while (it.hasNext()) {
            String k = it.next();
            b.append(k).append(':').append(o.optString(k)).append("\\n");
        }
        return b.toString();
    }

    /** DetailInfo "label:value\n..." of one tab (OperType WORKORDER, PRODUCT or RES). */
    private Object detail(Request r) {
        JSONObject o = order(r.str("WorkOrderID"));
        if (o == null) return fail(FAILURE, "工单不存在");
        String type = r.str("OperType");
        JSONObject info;
        if ("PRODUCT".equals(type)) {
            info = o.optJSONObject("product");
        } else if ("RES".equals(type)) {
            info = o.optJSONObject("resource");
        } else {
            info = new JSONObject();
            put(info, "工单编号", o.optString("WorkOrderCode"));
            put(info, "工单标题", o.optString("OrderTitle"));
            put(info, "业务号码", o.optString("AccNbr"));
            put(info, "故障现象", o.optString("FaultPhenomenaComment"));
            put(info, "联系人", o.optString("CustLinkPerson"));
            put(info, "联系电话", o.optString("CustLinkPhone"));
            put(info, "地址", o.optString("Address"));
            put(info, "预约时间", o.optString("BokTime"));
            put(info, "工单状态", o.optString("WorkOrderState"));
        }
        JSONArray arr = new JSONArray();
        arr.put(put(new JSONObject(), "DetailInfo", lines(info == null ? new JSONObject() : info)));
        return ok(put(new JSONObject(), "workorderDetail", arr));
    }

    // ------------------------------------------------------------ accept and reply

    /** Accept: the list screen sends staffId/AcceptTime, the detail screens StaffId/JobId. */
    private Object accept(Request r) {
        String staffId = r.str("staffId").length() > 0 ? r.str("staffId") : r.str("StaffId");
        if (staffId.length() == 0) return missing("staffId");
        if (r.str("WorkOrderID").length() == 0) return missing("WorkOrderID");
        JSONObject staff = staffById(staffId);
        if (staff == null) return fail(USERNAME_ERROR, "员工不存在");
        JSONObject o = order(r.str("WorkOrderID"));
        if (o == null) return fail(FAILURE, "工单不存在");
        if (!"N".equals(o.optString("WorkOrderState"))) {
            return fail(FAILURE, same(o.opt("staffId"), staffId) ? "工单已接单" : "工单已被他人接单");
        }
        if ("private".equals(o.optString("pool")) && !same(o.opt("staffId"), staffId)) {
            return fail(FAILURE, "该工单不属于当前员工");
        }
        put(o, "pool", "private");
        put(o, "staffId", staff.opt("staffId"));
        put(o, "WorkOrderState", "A");
        put(o, "AcceptTime", r.str("AcceptTime").length() > 0 ? r.str("AcceptTime") : now());
        put(o, "AcceptComment", r.str("AcceptComment"));
        return ok();
    }

    private Object reply(Request r) {
        if (r.str("workOrderId").length() == 0) return missing("workOrderId");
        if (r.str("recoverReasonId").length() == 0) return fail(FAILURE, "请选择恢复原因");
        JSONObject o = order(r.str("workOrderId"));
        if (o == null) return fail(FAILURE, "工单不存在");
        if (!"private".equals(o.optString("pool"))) return fail(FAILURE, "工单不在待办中");
        if ("N".equals(o.optString("WorkOrderState"))) return fail(FAILURE, "请先接单");
        if (find(bz().optJSONArray("recoverReasons"), "id", r.str("recoverReasonId")) == null) {
            return fail(FAILURE, "恢复原因不存在");
        }
        put(o, "pool", "finish");
        put(o, "WorkOrderState", "F");
        put(o, "OrderState", "40");
        for (String k : new String[] {"recoverReasonId", "recoverTime", "remark", "trackHelpId", "CorrectAddress",
            "MaterialTime", "MaterialList"}) {
            put(o, k, r.str(k));
        }
        if (r.str("CorrectAddress").length() > 0) put(o, "Address", r.str("CorrectAddress"));
        return ok();
    }

    private Object reasonTree(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject n : list(bz().optJSONArray("recoverReasons"))) {
            if (same(n.opt("faultKind"), r.str("FaultKind"))) {
                out.put(pick(n, "id", "level", "name", "fold", "mhasChild", "mhasParent", "parent"));
            }
        }
        return ok(put(new JSONObject(), "Listdata", out));
    }

    // ------------------------------------------------------------ IPTV

    private JSONObject iptv(Request r) {
        return find(bz().optJSONArray("iptvAccounts"), "accNbr", r.str("accNbr"));
    }

    private Object iptvQuery(Request r) {
        if (r.str("accNbr").length() == 0) return missing("accNbr");
        JSONObject a = iptv(r);
        if (a == null) return fail(FAILURE, "未找到该IPTV账号");
        return ok(pick(a, "accNbr", "accessNumber", "company", "epgId", "picture", "password", "accessPassword"));
    }

    /** Change the platform (company) or reset the password. */
    private Object iptvChange(Request r, boolean password) {
        if (r.str("accNbr").length() == 0) return missing("accNbr");
        if (r.str("staffId").length() == 0) return missing("staffId");
        JSONObject a = iptv(r);
        if (a == null) return fail(FAILURE, "未找到该IPTV账号");
        if (password) {
            if (r.str("password").length() == 0) return missing("password");
            put(a, "password", r.str("password"));
        } else {
            String company = r.str("company");
            if (!"1".equals(company) && !"2".equals(company)) return fail(FAILURE, "请选择新平台");
            if (company.equals(a.optString("company"))) return fail(FAILURE, "新平台与当前平台相同");
            put(a, "company", company);
        }
        put(a, "changedBy", r.str("staffId"));
        put(a, "changedTime", now());
        return ok();
    }

    // ------------------------------------------------------------ shared order actions

    private static JSONArray history(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            put(o, key, a);
        }
        return a;
    }

    private Object feedback(Request r) {
        if (r.str("workOrderId").length() == 0) return missing("workOrderId");
        if (r.str("reportContent").trim().length() == 0) return fail(FAILURE, "反馈内容不能为空");
        JSONObject o = order(r.str("workOrderId"));
        if (o == null) return fail(FAILURE, "工单不存在");
        JSONObject f = pick(r.json(), "staffId", "reportContent");
        put(f, "time", now());
        history(o, "feedbacks").put(f);
        return ok();
    }

    private Object transOrg(Request r) {
        JSONObject org = find(bz().optJSONArray("transOrgs"), "areaId", r.str("AreaId"));
        if (org == null) return fail(FAILURE, "未找到可转派的部门");
        return ok(pick(org, "OrgId", "OrgName"));
    }

    private Object reasons(String kind) {
        JSONObject all = bz().optJSONObject("reasons");
        JSONArray list = all == null ? null : all.optJSONArray(kind);
        return ok(put(new JSONObject(), "CANCEL_REASON_LIST", list == null ? new JSONArray() : list));
    }

    /** The order joins the staff member's to-do list (orders of other areas are kept by username). */
    private static void handTo(JSONObject o, JSONObject staff) {
        put(o, "staffId", staff.opt("staffId"));
        if (o.has("pool")) put(o, "pool", "private");
        if (o.has("username") && staff.has("username")) put(o, "username", staff.opt("username"));
    }

    private JSONObject orderFor(Request r) {
        return order(r.str("WorkOrderID"));
    }

    /** Transfer: to a staff member (TransPartyType STA, the order joins their to-do list) or an org (back to the pool). */
    private Object toSend(Request r) {
        if (r.str("WorkOrderID").length() == 0) return missing("WorkOrderID");
        if (r.str("TransPartyId").length() == 0) return fail(FAILURE, "请选择转派对象");
        if (r.str("TransReasonId").length() == 0) return fail(FAILURE, "请选择转派原因");
        JSONObject o = orderFor(r);
        if (o == null) return fail(FAILURE, "工单不存在");
        if ("STA".equals(r.str("TransPartyType"))) {
            JSONObject staff = staffById(r.str("TransPartyId"));
            if (staff == null) return fail(FAILURE, "转派人员不存在");
            handTo(o, staff);
        } else {
            JSONArray jobs = new JSONArray();
            for (JSONObject j : s.all("jobs")) {
                if (same(j.opt("orgId"), r.str("TransPartyId"))) jobs.put(j.opt("jobId"));
            }
            if (jobs.length() == 0) return fail(FAILURE, "转派部门不存在");
            put(o, "orgId", r.str("TransPartyId"));
            put(o, "jobIds", jobs);
            put(o, "pool", "public");
            put(o, "WorkOrderState", "N");
            o.remove("staffId");
        }
        JSONObject t = pick(r.json(), "UseName", "TransPartyType", "TransPartyId", "TransPartyName", "TransReasonId", "TransComments");
        put(t, "time", now());
        history(o, "transfers").put(t);
        return ok();
    }

    /** Hang up (PauseTime) or apply for a hang-up (PauseTime..UnPauseTime, waiting for approval). */
    private Object hangup(Request r, boolean apply) {
        if (r.str("WorkOrderID").length() == 0) return missing("WorkOrderID");
        if (r.str("PasuReasonId").length() == 0) return fail(FAILURE, "请选择挂起原因");
        if (r.str("PauseTime").length() == 0) return fail(FAILURE, "请选择挂起时间");
        if (apply && r.str("UnPauseTime").length() == 0) return fail(FAILURE, "请选择结束时间");
        JSONObject o = orderFor(r);
        if (o == null) return fail(FAILURE, "工单不存在");
        if ("P".equals(o.optString("WorkOrderState"))) return fail(FAILURE, "工单已挂起");
        if (apply) {
            JSONObject a = pick(r.json(), "UseName", "PauseTime", "UnPauseTime", "PasuReasonId", "PauseComments");
            put(a, "state", "待审批");
            put(a, "time", now());
            history(o, "hangupApplies").put(a);
        } else {
            put(o, "stateBeforePause", o.optString("WorkOrderState"));
            put(o, "WorkOrderState", "P");
            put(o, "PauseTime", r.str("PauseTime"));
            put(o, "PasuReasonId", r.str("PasuReasonId"));
        }
        return ok();
    }

    private Object solution(Request r) {
        if (r.str("WorkOrderID").length() == 0) return missing("WorkOrderID");
        if (r.str("UnpasuReasonId").length() == 0) return fail(FAILURE, "请选择解挂原因");
        JSONObject o = orderFor(r);
        if (o == null) return fail(FAILURE, "工单不存在");
        if (!"P".equals(o.optString("WorkOrderState"))) return fail(FAILURE, "工单未挂起");
        put(o, "WorkOrderState", o.optString("stateBeforePause", "A"));
        o.remove("stateBeforePause");
        o.remove("PauseTime");
        put(o, "UnpasuReasonId", r.str("UnpasuReasonId"));
        return ok();
    }

    /** Add a second handler to the order. */
    private Object dispatch(Request r) {
        if (r.str("WorkOrderID").length() == 0) return missing("WorkOrderID");
        if (r.str("AddPartyId").length() == 0) return fail(FAILURE, "请选择加派人员");
        JSONObject o = orderFor(r);
        if (o == null) return fail(FAILURE, "工单不存在");
        JSONObject staff = staffById(r.str("AddPartyId"));
        if (staff == null) return fail(FAILURE, "加派人员不存在");
        JSONObject h = pick(r.json(), "AddPartyType", "AddPartyId", "AddPartyName", "AddOrgId", "AddReasonId", "AddComments", "UseName");
        put(h, "time", now());
        history(o, "helpers").put(h);
        return ok();
    }

    /** Assign the order to a staff member: it joins their to-do list. */
    private Object appoint(Request r) {
        if (r.str("WorkOrderID").length() == 0) return missing("WorkOrderID");
        if (r.str("DispPartyId").length() == 0) return fail(FAILURE, "请选择指派人员");
        JSONObject o = orderFor(r);
        if (o == null) return fail(FAILURE, "工单不存在");
        JSONObject staff = staffById(r.str("DispPartyId"));
        if (staff == null) return fail(FAILURE, "指派人员不存在");
        handTo(o, staff);
        JSONObject a = pick(r.json(), "DispPartyType", "DispPartyId", "DispReasonId", "DispComments", "UseName");
        put(a, "time", now());
        history(o, "assignments").put(a);
        return ok();
    }

}
