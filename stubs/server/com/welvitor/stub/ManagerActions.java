/*
 * Part of the stub back end's older-client routes (see ManagerApi): the andrmob actions of the older client's
 * fixed-function screens, worked from stubs/data/manager.json.
 *   WorkInfoAction getOrderInfo     - the staff member's finished orders, filtered by service number, paged;
 *   WorkInfoAction getWorkOrderInfo - the flow of one finished order.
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
        return null;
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
