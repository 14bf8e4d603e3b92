/*
 * Part of the stub back end's older-client routes (see ManagerApi): centerautomob, the server-driven pages and
 * forms of com.welvitor.manager, answered by "topage" from the "pages" of stubs/data/manager.json.
 */
package com.welvitor.stub;

import org.json.JSONObject;

import static com.welvitor.stub.StubServer.*;

final class ManagerPages {

    private ManagerPages() {
    }

    static Object page(StubServer s, JSONObject data, Request r) {
        String topage = r.str("topage");
        JSONObject page = data.optJSONObject("pages") == null ? null : data.optJSONObject("pages").optJSONObject(topage);
        if (page == null) return ManagerApi.result("020");
        return ManagerApi.result("000", page);
    }
}
