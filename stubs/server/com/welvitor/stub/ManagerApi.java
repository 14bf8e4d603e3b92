/*
 * Older-client routes of the stub back end (stand-in for the real back end, see StubServer): the
 * /MOBILE_YYW/rest/mobileService/** services of com.welvitor.manager, worked from stubs/data/manager.json.
 * Requests are form POSTs whose field "params" holds JSON. Logins are checked against the staff mappings
 * (appId 2) in the "staff" data; jobs come from the "jobs" data. Replies use the older client's envelope:
 * {"result":"000", "body":{...}} (andrmob actions: {"Result":"000", ...}).
 */
package com.welvitor.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.welvitor.stub.StubServer.*;

public class ManagerApi implements StubServer.Api {

    static final String SERVICE = OLD_API + "/rest/mobileService/";

    private StubServer s;

    public void register(StubServer server) {
        this.s = server;
        s.route(SERVICE + "logonmob", new Handler() {
            public Object handle(Request r) { return logon(r); }
        });
        s.route(SERVICE + "mobilemunemob", new Handler() {
            public Object handle(Request r) { return munes(r); }
        });
        s.route(SERVICE + "andrmob", new Handler() {
            public Object handle(Request r) { return action(r); }
        });
        s.route(SERVICE + "centerautomob", new Handler() {
            public Object handle(Request r) { Object p = RestApi.page(s, r); return p != null ? p : ManagerPages.page(s, data(), r); }
        });
        s.route(OLD_API + "/download/*", new Handler() {
            public Object handle(Request r) throws IOException { return download(r); }
        });
        ManagerActions.register(s);
    }

    private JSONObject data() {
        return s.data("manager");
    }

    static JSONObject result(String code) {
        JSONObject o = new JSONObject();
        put(o, "result", code);
        return o;
    }

    static JSONObject result(String code, JSONObject body) {
        JSONObject o = result(code);
        put(o, "body", body);
        return o;
    }

    /** The mapping of the older client's account (appId of the data), or null. */
    private JSONObject mapping(String username) {
        int appId = data().optInt("appId", 2);
        for (JSONObject staff : s.all("staff")) {
            for (JSONObject m : list(staff.optJSONArray("mappings"))) {
                if (m.optInt("appId") == appId && m.optString("mappingUsername").equals(username)) {
                    return m;
                }
            }
        }
        return null;
    }

    private JSONObject staffOf(String username) {
        int appId = data().optInt("appId", 2);
        for (JSONObject staff : s.all("staff")) {
            for (JSONObject m : list(staff.optJSONArray("mappings"))) {
                if (m.optInt("appId") == appId && m.optString("mappingUsername").equals(username)) {
                    return staff;
                }
            }
        }
        return null;
    }

    private JSONObject profile(String username) {
        return find(data().optJSONArray("mgrProfiles"), "username", username);
    }

    // ------------------------------------------------------------------ logonmob

    private Object logon(Request r) {
        String username = r.str("username");
        String password = r.str("password");
        if (username.length() == 0) return result("018");
        if (password.length() == 0) return result("019");
        JSONObject m = mapping(username);
        if (m == null) return result("007");
        if (!m.optString("mappingPassword").equals(password)) return result("002");
        JSONObject staff = staffOf(username);
        JSONObject profile = profile(username);
        String tel = profile == null ? "" : profile.optString("mobileTel");

        JSONObject body = new JSONObject();
        put(body, "new_version", copy(data().optJSONObject("version")));
        JSONArray mapping = new JSONArray();
        for (JSONObject o : list(data().optJSONArray("staffMapping"))) {
            if (same(o.opt("staffId"), staff.opt("staffId"))) {
                mapping.put(pick(o, "sysCode", "mapUserName", "mapStaffId", "mapOrgId", "mapRoleId"));
            }
        }
        put(body, "staffMapping", mapping);
        put(body, "othApkInfo", data().optJSONArray("othApkInfo"));
        put(body, "othApkMethod", data().optJSONArray("othApkMethod"));
        put(body, "muneTabs", data().optJSONArray("muneTabs"));
        JSONArray jobs = new JSONArray();
        JSONArray ids = staff.optJSONArray("normalJobIds");
        if (ids == null || ids.length() == 0) {
            ids = new JSONArray().put(staff.opt("defaultJobId"));
        }
        for (int i = 0; i < ids.length(); i++) {
            JSONObject job = find(s.all("jobs"), "jobId", ids.opt(i));
            if (job == null) continue;
            JSONObject j = new JSONObject();
            put(j, "jobId", String.valueOf(job.opt("jobId")));
            put(j, "jobName", job.optString("jobName"));
            put(j, "isbasic", "1");
            put(j, "staffId", String.valueOf(staff.opt("staffId")));
            put(j, "staffName", staff.optString("staffName"));
            put(j, "orgId", String.valueOf(job.opt("orgId")));
            put(j, "orgPathName", job.optString("orgName"));
            put(j, "areaId", String.valueOf(job.opt("areaId")));
            put(j, "mobileTel", tel);
            jobs.put(j);
        }
        put(body, "jobList", jobs);
        return result("000", body);
    }

    // ------------------------------------------------------------------ mobilemunemob

    private Object munes(Request r) {
        String jobId = r.str("jobId");
        if (r.str("staffId").length() == 0 || jobId.length() == 0) return result("005");
        String parent = r.str("muneId");
        JSONArray out = new JSONArray();
        for (JSONObject m : s.all("munes")) {
            if (!m.optString("parentId").equals(parent)) continue;
            Object jobs = m.opt("jobs");
            if (jobs instanceof JSONArray) {
                boolean has = false;
                for (int i = 0; i < ((JSONArray) jobs).length(); i++) {
                    has |= same(((JSONArray) jobs).opt(i), jobId);
                }
                if (!has) continue;
            }
            JSONObject o = copy(m);
            o.remove("jobs");
            o.remove("parentId");
            out.put(o);
        }
        JSONObject body = new JSONObject();
        put(body, "muneList", out);
        return result("000", body);
    }

    // ------------------------------------------------------------------ andrmob

    static JSONObject actionResult(String code, String errorDesc) {
        JSONObject o = new JSONObject();
        put(o, "Result", code);
        put(o, "ErrorDesc", errorDesc);
        put(o, "errorDesc", errorDesc);
        return o;
    }

    private Object action(Request r) {
        String name = r.str("actionName");
        if ("changepwd".equals(name)) return changePassword(r);
        if ("ModPersonalInfo".equals(name)) return personalInfo(r);
        if ("SelInterfAction".equals(name)) return ManagerPages.workforms(data(), r, staffOf(r.str("UseName")) == null ? "" : String.valueOf(staffOf(r.str("UseName")).opt("staffId")));
        Object rest = RestApi.action(s, r);
        if (rest != null) return rest;
        Object o = ManagerActions.handle(s, data(), r);
        return o != null ? o : actionResult("005", "未知操作: " + name);
    }

    private Object changePassword(Request r) {
        JSONObject m = mapping(r.str("username"));
        if (m == null) return actionResult("007", "账号不存在");
        if (!m.optString("mappingPassword").equals(r.str("oldpassword"))) return actionResult("011", "原密码错误");
        String np = r.str("newpassword");
        if (np.length() == 0) return actionResult("005", "新密码不能为空");
        put(m, "mappingPassword", np);
        return actionResult("000", "");
    }

    private Object personalInfo(Request r) {
        JSONObject p = profile(r.str("username"));
        if (p == null) return result("1");
        JSONObject staff = staffOf(r.str("username"));
        if ("query".equals(r.str("QueryMethod"))) {
            JSONObject o = result("0");
            put(o, "username", p.optString("username"));
            put(o, "staffName", staff == null ? "" : staff.optString("staffName"));
            put(o, "mobileTel", p.optString("mobileTel"));
            put(o, "email", p.optString("email"));
            put(o, "address1", p.optString("address1"));
            put(o, "imsi", p.optString("imsi"));
            put(o, "isAutoLogin", p.optString("isAutoLogin"));
            put(o, "password", mapping(r.str("username")).optString("mappingPassword"));
            return o;
        }
        String imsi = r.str("imsi");
        if (imsi.length() > 0) {
            for (JSONObject other : list(data().optJSONArray("mgrProfiles"))) {
                if (other != p && imsi.equals(other.optString("imsi"))) return result("3");
            }
        }
        if (r.str("staffName").length() == 0) return result("2");
        put(p, "mobileTel", r.str("mobileTel"));
        put(p, "email", r.str("email"));
        put(p, "address1", r.str("address1"));
        put(p, "imsi", imsi);
        put(p, "isAutoLogin", r.str("isAutoLogin"));
        if (staff != null) put(staff, "staffName", r.str("staffName"));
        return result("0");
    }

    // ------------------------------------------------------------------ downloads

    /** A client package or picture pack named in the version data: a small zip. */
    private Object download(Request r) throws IOException {
        String name = r.rest(OLD_API + "/download/");
        JSONObject v = data().optJSONObject("version");
        boolean known = v != null && name.equals(v.optString("url"));
        for (JSONObject apk : list(data().optJSONArray("othApkInfo"))) {
            known |= name.equals(apk.optString("url"));
        }
        if (!known) return notFound(name);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buf);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"" + name + "\"/>").getBytes(UTF8));
        zip.closeEntry();
        zip.close();
        return Reply.bytes(200, "application/vnd.android.package-archive", buf.toByteArray());
    }
}
