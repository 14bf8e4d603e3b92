/*
 * KT (provisioning) routes of the stub back end (stand-in for the real back end, see StubServer): to-do, pool,
 * pending-charge, replied, cancelled and disassembly order lists, detail and related orders, accept, reply,
 * cancel, appoint, delay, wait, charge, grab, NP activation, change of appointment, reason lists, time slots,
 * materials, the org/staff tree; worked from stubs/data/kt.json. Orders belong to a staff member (username)
 * and job (jobId); each submit changes the stored order and refuses a request lacking a required key.
 */
package com.welvitor.stub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.welvitor.stub.StubServer.*;

public class KtApi implements StubServer.Api {

    private StubServer s;

    /** Keys of an order sent in the lists. */
    static final String[] LIST_KEYS = {"WorkOrderID", "Sonbr", "Conbr", "ServiceName", "AccNbr", "CustName", "OrderID",
            "ContactPhone", "AreaCode", "Address", "WorkOrderType", "BokTime", "ExtState", "CreateDate", "AlertState",
            "BookState", "IsFtth", "isRobOrder", "OrderTitle", "IsNPOrder", "Vcwid", "ProductCode", "IsYwOrder",
            "WorkOrderCode"};

    private void on(String path, Handler h) {
        s.route(path, h);
    }

    public void register(StubServer server) {
        this.s = server;
        on("/xj/kt/private/page", r -> privatePage(r));
        on("/xj/kt/public/page", r -> publicPage(r));
        on("/xj/kt/finish/page", r -> finishPage(r));
        on("/xj/kt/workorder/detail", r -> detail(r));
        on("/xj/kt/rela/page", r -> relaPage(r));
        on("/xj/kt/order/accept", r -> accept(r));
        on("/xj/zy/material/query", r -> ok(put(new JSONObject(), "RETURN_LIST", kt().optJSONArray("materials"))));
        on("/xj/kt/replyorder/submit", r -> reply(r));
        on("/xj/kt/workorder/reason/query", r -> reasons(r, "timeoutReasons"));
        on("/xj/kt/cancelorder/reason/query", r -> reasons(r, "cancelReasons"));
        on("/xj/kt/cancelorder/submit", r -> cancel(r));
        on("/xj/kt/appoint/reason/query", r -> reasons(r, "appointReasons"));
        on("/xj/kt/changeappoint/reason/query", r -> reasons(r, "changeAppointReasons"));
        on("/xj/workorder/timeSeq/query", r -> timeSeq(r));
        on("/xj/kt/appointorder/submit", r -> appoint(r));
        on("/xj/kt/delayorder/reason/query", r -> reasons(r, "delayReasons"));
        on("/xj/kt/delayorder/submit", r -> delayOrWait(r, "Delay"));
        on("/xj/kt/waitorder/reason/query", r -> reasons(r, "waitReasons"));
        on("/xj/kt/waitorder/submit", r -> delayOrWait(r, "Wait"));
        on("/xj/workorder/changeappoint/submit", r -> changeAppoint(r, false));
        on("/xj/workorder/changeappoint/apply", r -> changeAppoint(r, true));
        on("/sx/kt/CallTel/page", r -> callTel(r));
        on("/sx/kt/chargeOrder", r -> charge(r));
        on("/sx/kt/robOrder", r -> rob(r));
        on("/sx/kt/nporder/page", r -> npOrder(r));
        on("/xj/orgJobStaff/query", r -> orgStaff(r));
        on("/workorder/qryOpenProgress", r -> progress(r));
        on("/workorder/YWOrderOPt", r -> ywOrders(r));
        on("/sx/kt/optLevelOrder", r -> levelOrder(r));
        on("/sx/kt/zjzjk/page", r -> zjzjk(r));
        on("/xj/kt/sncodeBind/page", r -> snBind(r));
        on("/sx/kt/macSearch", r -> macSearch(r));
        on("/sx/kt/macBind", r -> macBind(r));
    }

    private JSONObject kt() {
        return s.data("kt");
    }

    private JSONArray orders() {
        return kt().optJSONArray("ktOrders");
    }

    // ------------------------------------------------------------ lists

    /** Orders of the staff member and job in the given state, filtered by KeyWord and the search key/value. */
    private List<JSONObject> owned(Request r, String state) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : list(orders())) {
            if (!state.equals(o.optString("State"))) continue;
            if (!"pool".equals(state) && (!same(o.opt("username"), s.loginName(r.str("username"))) || !same(o.opt("jobId"), r.str("jobId")))) continue;
            out.add(o);
        }
        return out;
    }

    /** KeyWord filter of the lists: 2 accepted, N not accepted, 3 new install, 4 move, 5 H order, 6 other. */
    private static boolean keyWord(JSONObject o, String k) {
        if (k == null || k.length() == 0) return true;
        if ("2".equals(k)) return !"N".equals(o.optString("ExtState"));
        if ("N".equals(k)) return "N".equals(o.optString("ExtState"));
        if ("3".equals(k) || "4".equals(k)) return k.equals(o.optString("Kind"));
        if ("5".equals(k)) return "1".equals(o.optString("HOrder"));
        if ("6".equals(k)) return !"1".equals(o.optString("HOrder"));
        return true;
    }

    /** Search: keyword nbr = service number, conbr = order number, custname = customer; keyvalue = text. */
    private static boolean search(JSONObject o, String type, String value) {
        if (value == null || value.trim().length() == 0) return true;
        String field = "custname".equalsIgnoreCase(type) ? "CustName" : "conbr".equalsIgnoreCase(type) ? "WorkOrderCode" : "AccNbr";
        String v = value.trim();
        return o.optString(field).contains(v) || ("conbr".equalsIgnoreCase(type) && o.optString("Conbr").contains(v));
    }

    private JSONObject pageOf(List<JSONObject> items, Request r, String keyWord) {
        JSONArray hits = new JSONArray();
        for (JSONObject o : items) {
            if (keyWord(o, keyWord) && search(o, r.str("keyword"), r.str("keyvalue"))) hits.put(pick(o, LIST_KEYS));
        }
        JSONObject out = new JSONObject();
        put(out, "WorkOrderList", page(hits, r));
        put(out, "totalCount", hits.length());
        return ok(out);
    }

    private Object privatePage(Request r) {
        if (r.str("username").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少username");
        boolean cj = "CJ".equals(r.str("DealAction"));
        boolean waitCharge = "1".equals(r.str("isWaitCharge"));
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject o : owned(r, "todo")) {
            if (cj != "CJ".equals(o.optString("DealAction"))) continue;
            if (!cj && waitCharge != "1".equals(o.optString("WaitCharge"))) continue;
            items.add(o);
        }
        return pageOf(items, r, r.str("KeyWord"));
    }

    private Object publicPage(Request r) {
        return pageOf(owned(r, "pool"), r, r.str("KeyWord"));
    }

    /** Replied ("Finish") or cancelled ("Cancel") orders; other KeyWords filter the replied ones. */
    private Object finishPage(Request r) {
        if (r.str("username").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少username");
        String k = r.str("KeyWord");
        String state = "Cancel".equalsIgnoreCase(k) ? "cancel" : "finish";
        return pageOf(owned(r, state), r, "Finish".equalsIgnoreCase(k) || "Cancel".equalsIgnoreCase(k) ? "" : k);
    }

    // ------------------------------------------------------------ detail

    private JSONObject order(String workOrderId) {
        return find(orders(), "WorkOrderID", workOrderId);
    }

    /** An order of any area (KT first, then the fault and network-fault data), by WorkOrderID. */
    private JSONObject anyOrder(String workOrderId) {
        JSONObject o = order(workOrderId);
        for (String area : new String[] {"bz", "eoms"}) {
            if (o != null) break;
            JSONObject d = s.data(area);
            for (java.util.Iterator<String> it = d.keys(); o == null && it.hasNext();) {
                JSONArray arr = d.optJSONArray(it.next());
                if (arr != null) o = find(arr, "WorkOrderID", workOrderId);
            }
        }
        return o;
    }

    private Object detail(Request r) {
        JSONObject o = order(r.str("WorkOrderID"));
        if (o == null) return fail(FAILURE, "工单不存在");
        String type = r.str("OperType");
        String key = "PRODUCT".equals(type) ? "ProductInfo" : "RES".equals(type) ? "ResInfo" : "WORKORDER".equals(type) ? "WorkOrderInfo" : null;
        if (key == null) return fail(PARAMETER_ERROR, "参数错误: OperType");
        JSONArray arr = new JSONArray().put(put(new JSONObject(), "DetailInfo", o.optString(key)));
        return ok(put(new JSONObject(), "workorderDetail", arr));
    }

    private Object relaPage(Request r) {
        if (r.str("OrderID").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少OrderID");
        JSONArray hits = new JSONArray();
        for (JSONObject o : list(kt().optJSONArray("relaOrders"))) {
            if (same(o.opt("OrderID"), r.str("OrderID"))) hits.put(o);
        }
        JSONObject out = new JSONObject();
        put(out, "WorkOrderList", page(hits, r));
        put(out, "totalCount", hits.length());
        return ok(out);
    }

    // ------------------------------------------------------------ actions

    private Object accept(Request r) {
        JSONObject o = anyOrder(r.str("WorkOrderID"));
        if (o == null) return fail(FAILURE, "工单不存在");
        if (r.str("StaffId").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少StaffId");
        put(o, "ExtState", "2");
        put(o, "AcceptStaffId", r.str("StaffId"));
        put(o, "AcceptComment", r.str("AcceptComment"));
        put(o, "AcceptTime", now());
        return ok();
    }

    private static String missing(Request r, String... keys) {
        for (String k : keys) {
            if (r.str(k).trim().length() == 0 || "null".equals(r.str(k))) return k;
        }
        return null;
    }

    private Object reply(Request r) {
        String m = missing(r, "WorkOrderID", "builderId", "executeTime");
        if (m != null) return fail(PARAMETER_ERROR, "回单缺少" + m);
        JSONObject o = order(r.str("WorkOrderID"));
        if (o == null || !"todo".equals(o.optString("State"))) return fail(FAILURE, "工单不在待办中");
        put(o, "State", "finish");
        put(o, "ReplyTime", now());
        put(o, "Reply", copy(r.json()));
        return ok();
    }

    private Object reasons(Request r, String key) {
        return ok(put(new JSONObject(), "CANCEL_REASON_LIST", kt().optJSONArray(key)));
    }

    private Object cancel(Request r) {
        String m = missing(r, "workOrderID", "cancelReasonId");
        if (m != null) return fail(PARAMETER_ERROR, "退单缺少" + m);
        if (find(kt().optJSONArray("cancelReasons"), "ReasonCode", r.str("cancelReasonId")) == null) {
            return fail(FAILURE, "退单原因不存在");
        }
        JSONObject o = order(r.str("workOrderID"));
        if (o == null || !"todo".equals(o.optString("State"))) return fail(FAILURE, "工单不在待办中");
        put(o, "State", "cancel");
        put(o, "CancelReason", r.str("cancelReasonType"));
        put(o, "CancelReasonId", r.str("cancelReasonId"));
        put(o, "CancelDesc", r.str("cancelReasonDesc"));
        put(o, "CancelTime", now());
        return ok();
    }

    private Object timeSeq(Request r) {
        String m = missing(r, "StaffId", "BokDate");
        if (m != null) return fail(PARAMETER_ERROR, "参数错误: 缺少" + m);
        return ok(put(new JSONObject(), "CANCEL_REASON_LIST", kt().optJSONArray("timeSeqs")));
    }

    private Object appoint(Request r) {
        String m = missing(r, "WorkOrderID", "AppointBeginDate", "AppointEndDate", "HandleStaffId", "TimeSeqId");
        if (m != null) return fail(PARAMETER_ERROR, "预约缺少" + m);
        if (find(kt().optJSONArray("timeSeqs"), "ReasonCode", r.str("TimeSeqId")) == null) return fail(FAILURE, "预约时段不存在");
        JSONObject o = anyOrder(r.str("WorkOrderID"));
        if (o == null) return fail(FAILURE, "工单不存在");
        put(o, "BokTime", r.str("AppointBeginDate"));
        put(o, "BokEndTime", r.str("AppointEndDate"));
        put(o, "BookState", "1");
        put(o, "HandleStaffId", r.str("HandleStaffId"));
        put(o, "AppointDesc", r.str("Desc"));
        put(o, "IsSendNotice", r.str("IsSendNotice"));
        return ok();
    }

    /** Delay (缓装) or wait (待装): the reason is stored on the order, which stays in the to-do list. */
    private Object delayOrWait(Request r, String what) {
        String m = missing(r, "WorkOrderID", "ReasonCode", "ExecStaffId");
        if (m != null) return fail(PARAMETER_ERROR, ("Delay".equals(what) ? "缓装" : "待装") + "缺少" + m);
        String listKey = "Delay".equals(what) ? "delayReasons" : "waitReasons";
        if (find(kt().optJSONArray(listKey), "ReasonCode", r.str("ReasonCode")) == null) return fail(FAILURE, "原因不存在");
        JSONObject o = order(r.str("WorkOrderID"));
        if (o == null || !"todo".equals(o.optString("State"))) return fail(FAILURE, "工单不在待办中");
        put(o, what + "State", "1");
        put(o, what + "ReasonCode", r.str("ReasonCode"));
        put(o, what + "Reason", r.str("ReasonName"));
        put(o, what + "Desc", r.str("ReasonDesc"));
        put(o, what + "StaffId", r.str("ExecStaffId"));
        return ok();
    }

    /** Change of the booked time (submit) or a request for it (apply); business-lead notes go by noteid. */
    private Object changeAppoint(Request r, boolean apply) {
        if (r.str("noteid").length() > 0) {
            String m = missing(r, "bokTime", "staffId");
            if (m != null) return fail(PARAMETER_ERROR, "改约缺少" + m);
            JSONArray notes = kt().optJSONArray("sjNotes");
            if (notes == null) {
                notes = new JSONArray();
                put(kt(), "sjNotes", notes);
            }
            JSONObject n = find(notes, "noteid", r.str("noteid"));
            if (n == null) notes.put(n = put(new JSONObject(), "noteid", r.str("noteid")));
            put(n, "bokTime", r.str("bokTime"));
            put(n, "comments", r.str("comments"));
            return ok();
        }
        String m = missing(r, "WorkOrderID", "BokTime", "ReasonCode", "StaffId");
        if (m != null) return fail(PARAMETER_ERROR, (apply ? "改约申请" : "改约") + "缺少" + m);
        if (find(kt().optJSONArray("changeAppointReasons"), "ReasonCode", r.str("ReasonCode")) == null) {
            return fail(FAILURE, "改约原因不存在");
        }
        JSONObject o = anyOrder(r.str("WorkOrderID"));
        if (o == null) return fail(FAILURE, "工单不存在");
        if (apply) {
            put(o, "ChangeAppointApply", pick(r.json(), "BokTime", "ReasonCode", "ReasonName", "Comments", "StaffId"));
        } else {
            put(o, "BokTime", r.str("BokTime"));
            put(o, "BookState", "1");
            put(o, "ChangeAppointReason", r.str("ReasonName"));
        }
        return ok();
    }

    /** Click-to-call: the call centre number that connects the staff member with the customer. */
    private Object callTel(Request r) {
        String m = missing(r, "staffid", "callNbr");
        if (m != null) return fail(PARAMETER_ERROR, "参数错误: 缺少" + m);
        JSONArray calls = kt().optJSONArray("calls");
        if (calls == null) {
            calls = new JSONArray();
            put(kt(), "calls", calls);
        }
        String callId = String.valueOf(8000 + calls.length() + 1);
        calls.put(put(pick(r.json(), "staffid", "conbr", "sonbr", "wonbr", "callNbr"), "callID", callId));
        return ok(put(new JSONObject(), "callID", callId));
    }

    private JSONObject byConbr(String conbr) {
        return find(orders(), "Conbr", conbr);
    }

    /** operType 1: to pending charge; 2: charged; 3: the customer won't install (the order is cancelled). */
    private Object charge(Request r) {
        String m = missing(r, "conbr", "staffId", "operType");
        if (m != null) return fail(PARAMETER_ERROR, "参数错误: 缺少" + m);
        JSONObject o = byConbr(r.str("conbr"));
        if (o == null) return fail(FAILURE, "工单不存在");
        String op = r.str("operType");
        if ("1".equals(op)) {
            if ("1".equals(o.optString("WaitCharge"))) return fail(1008, "该工单已在待收费中");
            put(o, "WaitCharge", "1");
        } else if ("2".equals(op)) {
            put(o, "WaitCharge", "2");
            put(o, "ChargeTime", now());
        } else if ("3".equals(op)) {
            put(o, "State", "cancel");
            put(o, "CancelReason", "用户不装");
        } else {
            return fail(PARAMETER_ERROR, "参数错误: operType");
        }
        put(o, "ChargeRemark", r.str("remark"));
        return ok();
    }

    /** Grab an order of the shared pool: it becomes the staff member's own, in his default job. */
    private Object rob(Request r) {
        String m = missing(r, "conbr", "staffId");
        if (m != null) return fail(PARAMETER_ERROR, "参数错误: 缺少" + m);
        JSONObject o = byConbr(r.str("conbr"));
        if (o == null || !"pool".equals(o.optString("State"))) return fail(FAILURE, "该工单已被抢");
        JSONObject staff = find(s.all("staff"), "staffId", r.str("staffId"));
        if (staff == null) return fail(FAILURE, "员工不存在");
        put(o, "State", "todo");
        put(o, "username", staff.optString("username"));
        put(o, "jobId", staff.optLong("defaultJobId"));
        put(o, "isRobOrder", "0");
        return ok();
    }

    /** NP move: activates the network part named by Vcwid. */
    private Object npOrder(Request r) {
        String m = missing(r, "Sonbr", "Vcwid");
        if (m != null) return fail(PARAMETER_ERROR, "参数错误: 缺少" + m);
        JSONObject o = find(orders(), "Sonbr", r.str("Sonbr"));
        if (o == null || !o.optString("Vcwid").contains(r.str("Vcwid"))) return fail(FAILURE, "NP工单不存在");
        JSONArray done = o.optJSONArray("NpActivated");
        if (done == null) put(o, "NpActivated", done = new JSONArray());
        done.put(r.str("Vcwid"));
        return ok();
    }

    // ------------------------------------------------------------ org tree

    /** An org unit with its sub-units and staff members (staff of every area's data). */
    private Object orgStaff(Request r) {
        JSONArray orgs = kt().optJSONArray("orgs");
        String orgId = r.str("OrgId");
        JSONObject org = find(orgs, "OrgId", orgId);
        if (org == null) return fail(FAILURE, "组织不存在: " + orgId);
        JSONArray subs = new JSONArray();
        for (JSONObject o : list(orgs)) {
            if (same(o.opt("ParentOrgId"), orgId)) subs.put(pick(o, "OrgId", "OrgName"));
        }
        JSONArray staff = new JSONArray();
        for (JSONObject st : s.all("staff")) {
            if (same(st.opt("orgId"), orgId)) {
                JSONObject x = new JSONObject();
                put(x, "StaffId", st.optLong("staffId"));
                put(x, "StaffName", st.optString("staffName"));
                put(x, "OrgId", st.optString("orgId"));
                staff.put(x);
            }
        }
        JSONObject out = pick(org, "OrgId", "OrgName", "ParentOrgId");
        put(out, "orgList", subs);
        put(out, "staffList", staff);
        return ok(out);
    }

    // ------------------------------------------------------------ queries and other lists

    static final String[] STATE_NAMES = {"todo", "在途", "finish", "已竣工", "cancel", "已撤单", "pool", "待派发"};

    private static String stateName(JSONObject o) {
        for (int i = 0; i < STATE_NAMES.length; i += 2) {
            if (STATE_NAMES[i].equals(o.optString("State"))) return STATE_NAMES[i + 1];
        }
        return o.optString("State");
    }

    /** Provisioning progress of a customer order (sonbr): its work order and the related ones. */
    private Object progress(Request r) {
        if (r.str("sonbr").trim().length() == 0) return fail(PARAMETER_ERROR, "定单编码不能为空");
        JSONObject o = find(orders(), "Sonbr", r.str("sonbr").trim());
        if (o == null) return fail(FAILURE, "未查询到定单" + r.str("sonbr").trim() + "的开通进度");
        JSONArray wos = new JSONArray();
        JSONObject wo = new JSONObject();
        put(wo, "WoNbr", o.optString("WorkOrderCode"));
        put(wo, "StepName", o.optString("WorkOrderType") + "装维");
        put(wo, "WoState", stateName(o));
        put(wo, "Remarks", o.optString("Address"));
        wos.put(wo);
        for (JSONObject rela : list(kt().optJSONArray("relaOrders"))) {
            if (!same(rela.opt("OrderID"), o.opt("OrderID"))) continue;
            JSONObject w = new JSONObject();
            put(w, "WoNbr", rela.optString("WorkOrderCode"));
            put(w, "StepName", rela.optString("TacheName"));
            put(w, "WoState", "已完成");
            put(w, "Remarks", rela.optString("ServiceName"));
            wos.put(w);
        }
        return ok(put(new JSONObject(), "retJson", put(new JSONObject(), "Wos", wos)));
    }

    /** Sales-and-service orders of a staff member (optionType 1 = the open ones), as a JSON string in returnMsg. */
    private Object ywOrders(Request r) {
        if (r.str("staffId").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少staffId");
        if (!"1".equals(r.str("optionType"))) return fail(PARAMETER_ERROR, "参数错误: optionType");
        JSONArray mine = new JSONArray();
        for (JSONObject n : list(kt().optJSONArray("ywNotes"))) {
            if (same(n.opt("staffId"), r.str("staffId")) && !"1".equals(n.optString("closed"))) mine.put(n);
        }
        return ok(put(new JSONObject(), "returnMsg", put(new JSONObject(), "OrderList", mine).toString()));
    }

    /** Star-level service orders of the staff member's org: optType 1 lists the open ones, optType 2 replies. */
    private Object levelOrder(Request r) {
        JSONArray all = kt().optJSONArray("levelOrders");
        if ("1".equals(r.str("optType"))) {
            if (r.str("orgId").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少orgId");
            String k = r.str("KeyWord");
            JSONArray hits = new JSONArray();
            for (JSONObject o : list(all)) {
                if (!same(o.opt("orgId"), r.str("orgId")) || !"open".equals(o.optString("state"))) continue;
                boolean accepted = o.optString("acceptdate").length() > 0;
                if (("2".equals(k) && !accepted) || ("N".equals(k) && accepted)) continue;
                hits.put(o);
            }
            JSONObject out = new JSONObject();
            put(out, "resultData", page(hits, r));
            put(out, "totalCount", hits.length());
            return ok(out);
        }
        if ("2".equals(r.str("optType"))) {
            String m = missing(r, "start_id", "retResult", "staffId");
            if (m != null) return fail(PARAMETER_ERROR, "回单缺少" + m);
            if ("2".equals(r.str("retResult")) && r.str("remark").trim().length() == 0) return fail(FAILURE, "服务失败须填写原因");
            JSONObject o = find(all, "startid", r.str("start_id"));
            if (o == null || !"open".equals(o.optString("state"))) return fail(FAILURE, "工单不存在或已回单");
            put(o, "state", "replied");
            put(o, "retResult", r.str("retResult"));
            put(o, "serviceContext", r.str("serviceContext"));
            put(o, "remark", r.str("remark"));
            put(o, "replyStaffId", r.str("staffId"));
            return ok();
        }
        return fail(PARAMETER_ERROR, "参数错误: optType");
    }

    /** Branch-manager monitor: each staff member of the manager's org and its sub-units with his open KT (0) or fault (1) orders. */
    private Object zjzjk(Request r) {
        JSONObject boss = find(s.all("staff"), "staffId", r.str("staffId"));
        if (boss == null) return fail(FAILURE, "员工不存在");
        String type = r.str("searchType");
        if (!"0".equals(type) && !"1".equals(type)) return fail(PARAMETER_ERROR, "参数错误: searchType");
        List<String> orgIds = new ArrayList<String>();
        orgIds.add(boss.optString("orgId"));
        for (int i = 0; i < orgIds.size(); i++) {
            for (JSONObject o : list(kt().optJSONArray("orgs"))) {
                if (same(o.opt("ParentOrgId"), orgIds.get(i))) orgIds.add(o.optString("OrgId"));
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject st : s.all("staff")) {
            if (!orgIds.contains(st.optString("orgId")) || st.optString("username").length() == 0) continue;
            long job = st.optLong("defaultJobId");
            int count = 0;
            if ("0".equals(type)) {
                for (JSONObject o : list(orders())) {
                    if ("todo".equals(o.optString("State")) && same(o.opt("username"), st.optString("username"))) count++;
                }
            } else {
                for (JSONObject o : s.all("faultOrders")) {
                    JSONArray jobs = o.optJSONArray("jobIds");
                    if ("public".equals(o.optString("pool")) || jobs == null) continue;
                    for (int i = 0; i < jobs.length(); i++) if (jobs.optLong(i) == job) count++;
                }
            }
            JSONObject row = new JSONObject();
            put(row, "STAFFNAME", st.optString("staffName"));
            put(row, "ORDERCOUNT", String.valueOf(count));
            put(row, "USERNAME", st.optString("username"));
            put(row, "JOBID", String.valueOf(job));
            rows.put(row);
        }
        return ok(put(new JSONObject(), "resultData", rows));
    }

    /** Barcode re-bind: ServiceCode 1 shows the code bound to a number; 2 binds (a code used elsewhere needs isForcedBind 1). */
    private Object snBind(Request r) throws Exception {
        if (r.str("KeyWord").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少KeyWord");
        JSONObject k = new JSONObject(r.str("KeyWord"));
        JSONArray binds = kt().optJSONArray("snBindings");
        if ("1".equals(k.optString("ServiceCode"))) {
            JSONObject b = find(binds, "accNbr", k.optString("accnbr"));
            if (b == null) return fail(FAILURE, "号码" + k.optString("accnbr") + "未绑定条码");
            String data = "号码:" + b.optString("accNbr") + "<br/>产品:" + b.optString("prodType") + "<br/>条形码:" + b.optString("txm");
            return ok(put(new JSONObject(), "retJson", put(new JSONObject(), "Data", data)));
        }
        if (!"2".equals(k.optString("ServiceCode"))) return fail(PARAMETER_ERROR, "参数错误: ServiceCode");
        String acc = k.optString("accNbr"), txm = k.optString("txm");
        if (acc.length() == 0 || txm.length() < 8) return fail(PARAMETER_ERROR, "号码或条码不正确");
        JSONObject used = find(binds, "txm", txm);
        if (used != null && !acc.equals(used.optString("accNbr"))) {
            if (!"1".equals(k.optString("isForcedBind"))) return fail(20, "条码" + txm + "已绑定在号码" + used.optString("accNbr") + "上");
            put(used, "txm", "");
        }
        JSONObject mine = find(binds, "accNbr", acc);
        if (mine == null) binds.put(mine = put(new JSONObject(), "accNbr", acc));
        put(mine, "txm", txm);
        put(mine, "prodType", k.optString("prodType"));
        put(mine, "staffId", k.optString("staffId"));
        return ok();
    }

    private Object macSearch(Request r) {
        if (r.str("orderId").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少orderId");
        JSONObject a = find(kt().optJSONArray("iptvMacAccounts"), "orderId", r.str("orderId"));
        if (a == null) return fail(FAILURE, "未查询到IPTV账号");
        return ok(pick(a, "accNbr", "password", "company", "accessNumber", "accessPassword"));
    }

    private Object macBind(Request r) {
        String m = missing(r, "orderId", "macAddress", "accNbr", "company");
        if (m != null) return fail(PARAMETER_ERROR, "参数错误: 缺少" + m);
        if (!r.str("macAddress").matches("([0-9a-f]{2}:){5}[0-9a-f]{2}")) return fail(FAILURE, "MAC地址不合法");
        JSONObject a = find(kt().optJSONArray("iptvMacAccounts"), "orderId", r.str("orderId"));
        if (a == null) return fail(FAILURE, "未查询到IPTV账号");
        put(a, "macAddress", r.str("macAddress"));
        put(a, "bindStaffId", r.str("staffId"));
        return ok();
    }
}
