/*
 * Core routes of the stub back end (stand-in for the real back end, see StubServer): the new client's start-up,
 * login, menus, main tabs and common services, worked from stubs/data/core.json.
 * Staff, jobs, menu catalogs and menu entries are read from the arrays "staff", "jobs", "menuCatalogs" and "menus"
 * of every area's data file, so other areas add their menu entries in their own file.
 */
package com.welvitor.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.welvitor.stub.StubServer.*;

public class CoreApi implements StubServer.Api {

    private StubServer s;

    public void register(StubServer server) {
        this.s = server;
        s.route("/common/app/init/android", new Handler() {
            public Object handle(Request r) { return init(r); }
        });
        s.route("/staff/login", new Handler() {
            public Object handle(Request r) { return login(r); }
        });
        s.route("/menu/all", new Handler() {
            public Object handle(Request r) { return menuAll(r); }
        });
        s.route("/menu/icon/*", new Handler() {
            public Object handle(Request r) throws IOException { return menuIcon(r); }
        });
        s.route("/page/*", new Handler() {
            public Object handle(Request r) { return page(r); }
        });
        s.route("/staff/signin", new Handler() {
            public Object handle(Request r) { return signin(r); }
        });
        s.route("/staff/signin/list", new Handler() {
            public Object handle(Request r) { return signinList(r); }
        });
        s.route("/common/notice/list", new Handler() {
            public Object handle(Request r) { return noticeList(r); }
        });
        s.route("/common/version/check/android", new Handler() {
            public Object handle(Request r) { return versionCheck(r); }
        });
        s.route("/common/feedback/submit", new Handler() {
            public Object handle(Request r) { return feedback(r); }
        });
        s.route("/staff/passwd/update", new Handler() {
            public Object handle(Request r) { return passwdUpdate(r); }
        });
        s.route("/common/app/sync/android", new Handler() {
            public Object handle(Request r) { return appSync(r); }
        });
        s.route("/upload/photo", new Handler() {
            public Object handle(Request r) { return uploadPhoto(r); }
        });
        s.route("/downloads/*", new Handler() {
            public Object handle(Request r) throws IOException { return download(r); }
        });
    }

    private JSONObject core() {
        return s.data("core");
    }

    // ------------------------------------------------------------ start-up

    /** Current version of this app (versionInfo) and the integrated apps. */
    private Object init(Request r) {
        JSONObject frame = core().optJSONObject("frameApp");
        JSONObject result = new JSONObject();
        if (frame != null) {
            JSONObject v = pick(frame, "appId", "versionName", "versionCode", "appName", "updateLog", "optType");
            put(v, "downloadUrl", r.base() + NEW_API + "/downloads/apps/" + frame.optLong("appId") + "/-1");
            put(result, "versionInfo", v);
        }
        put(result, "integrAppList", integrApps());
        return ok(put(new JSONObject(), "resultData", result));
    }

    private JSONArray integrApps() {
        JSONArray out = new JSONArray();
        for (JSONObject a : s.all("integrApps")) {
            out.put(pick(a, "appId", "appName", "packageName", "activityName", "versionName", "versionCode"));
        }
        return out;
    }

    /** The version check replies: {"frameApp":{...}} for a check ({isOpt}) and a reinstall or share ({reload}). */
    private Object versionCheck(Request r) {
        if (!r.json().has("isOpt") && !r.json().has("reload")) {
            return fail(PARAMETER_ERROR, "参数错误: 缺少isOpt或reload");
        }
        JSONObject frame = core().optJSONObject("frameApp");
        if (frame == null) return fail(FAILURE, "未找到应用版本信息");
        JSONObject app = pick(frame, "appId", "appName", "versionName", "versionCode", "updateLog", "optType");
        return ok(put(new JSONObject(), "frameApp", app));
    }

    /** APK downloads: /downloads/apps/{appId}/{staffId} and /downloads/frame/app/{appId}/{staffId}. */
    private Object download(Request r) throws IOException {
        String[] p = r.rest("/downloads/*").split("/");
        String appId, staffId;
        JSONObject app;
        JSONObject frame = core().optJSONObject("frameApp");
        if (p.length == 3 && p[0].equals("apps")) {
            appId = p[1];
            staffId = p[2];
            app = frame != null && same(frame.opt("appId"), appId) ? frame : find(s.all("integrApps"), "appId", appId);
        } else if (p.length == 4 && p[0].equals("frame") && p[1].equals("app")) {
            appId = p[2];
            staffId = p[3];
            app = frame != null && same(frame.opt("appId"), appId) ? frame : null;
        } else {
            return notFound(r.path());
        }
        if (app == null) return notFound("app " + appId);
        if (!"-1".equals(staffId) && find(s.all("staff"), "staffId", staffId) == null) {
            return notFound("staff " + staffId);
        }
        String file = app.optString("packageName", "app") + "-" + app.optString("versionName") + ".apk";
        return Reply.bytes(200, "application/vnd.android.package-archive", apk(app))
                .header("Content-Disposition", "attachment; filename=\"" + file + "\"");
    }

    /** A small zip standing for the APK, naming the app and version it stands for. */
    private static byte[] apk(JSONObject app) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("stub-app.txt"));
        zip.write(("Stand-in package for " + app.optString("appName") + " " + app.optString("versionName")
                + " (" + app.optInt("versionCode") + ")\n").getBytes(UTF8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    // ------------------------------------------------------------ login and jobs

    private JSONObject staffById(Object staffId) {
        return find(s.all("staff"), "staffId", staffId);
    }

    private JSONObject jobInfo(Object jobId, JSONObject staff) {
        JSONObject job = find(s.all("jobs"), "jobId", jobId);
        if (job == null) throw new IllegalStateException("no job " + jobId + " in the stub data");
        JSONObject j = pick(job, "jobId", "jobName", "orgName", "orgId", "areaId");
        put(j, "staffName", staff.optString("staffName"));
        return j;
    }

    /** The staff member's job ids: the default job, then the normal jobs. */
    private static Set<String> jobIds(JSONObject staff) {
        Set<String> ids = new LinkedHashSet<String>();
        ids.add(String.valueOf(staff.optLong("defaultJobId")));
        JSONArray normal = staff.optJSONArray("normalJobIds");
        for (int i = 0; normal != null && i < normal.length(); i++) ids.add(String.valueOf(normal.optLong(i)));
        return ids;
    }

    private Object login(Request r) {
        String username = r.str("username").trim();
        String password = r.str("password").trim();
        if (username.length() == 0) return fail(USERNAME_NULL, "用户名不能为空");
        if (password.length() == 0) return fail(PASSWORD_NULL, "密码不能为空");
        JSONObject staff = find(s.all("staff"), "username", username);
        if (staff == null) return fail(USERNAME_ERROR, "用户名不存在");
        if (!staff.optString("password").equalsIgnoreCase(password)) return fail(PASSWORD_ERROR, "用户名或密码错误");

        JSONObject payload = new JSONObject();
        put(payload, "staffInfo", pick(staff, "staffId", "username", "staffName", "orgId", "areaId"));
        put(payload, "defaultJob", jobInfo(staff.opt("defaultJobId"), staff));
        JSONArray normal = new JSONArray();
        JSONArray ids = staff.optJSONArray("normalJobIds");
        for (int i = 0; ids != null && i < ids.length(); i++) normal.put(jobInfo(ids.opt(i), staff));
        put(payload, "normalJobList", normal);
        put(payload, "staffMappingList", mappings(staff));
        return ok(payload);
    }

    private static JSONArray mappings(JSONObject staff) {
        JSONArray out = new JSONArray();
        for (JSONObject m : list(staff.optJSONArray("mappings"))) {
            JSONObject o = pick(m, "staffMappingId", "appId", "mappingUsername", "mappingPassword");
            put(o, "staffId", staff.opt("staffId"));
            out.put(o);
        }
        return out;
    }

    /** Checks staffId and jobId of a request; returns a failure reply, or null if both are fine. */
    private JSONObject checkStaffJob(Request r) {
        if (r.str("staffId").length() == 0 || r.str("jobId").length() == 0) {
            return fail(PARAMETER_ERROR, "参数错误: 缺少staffId或jobId");
        }
        JSONObject staff = staffById(r.str("staffId"));
        if (staff == null) return fail(USERNAME_ERROR, "员工不存在");
        if (!jobIds(staff).contains(String.valueOf(r.num("jobId", -1)))) return fail(FAILURE, "该员工没有此岗位");
        return null;
    }

    private static boolean seenBy(JSONObject menu, long jobId) {
        Object jobs = menu.opt("jobs");
        if ("*".equals(jobs)) return true;
        if (jobs instanceof JSONArray) {
            JSONArray a = (JSONArray) jobs;
            for (int i = 0; i < a.length(); i++) if (same(a.opt(i), jobId)) return true;
        }
        return false;
    }

    /** The menu catalogs, menus and menu configs a job sees, keyed as the client reads them. */
    private JSONObject menus(long jobId) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        Set<String> catalogIds = new LinkedHashSet<String>();
        for (JSONObject m : s.all("menus")) {
            if (seenBy(m, jobId)) {
                mine.add(m);
                catalogIds.add(String.valueOf(m.optLong("menuCatalogId")));
            }
        }
        JSONArray catalogs = new JSONArray();
        for (JSONObject c : list(sort(array(s.all("menuCatalogs")), "orderNo", false))) {
            if (catalogIds.contains(String.valueOf(c.optLong("menuCatalogId")))) {
                catalogs.put(pick(c, "menuCatalogId", "catalogName", "orderNo"));
            }
        }
        final Map<String, Integer> catalogOrder = new HashMap<String, Integer>();
        for (JSONObject c : list(catalogs)) catalogOrder.put(c.optString("menuCatalogId"), c.optInt("orderNo"));
        Collections.sort(mine, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                Integer ca = catalogOrder.get(a.optString("menuCatalogId"));
                Integer cb = catalogOrder.get(b.optString("menuCatalogId"));
                int c = Integer.compare(ca == null ? 0 : ca, cb == null ? 0 : cb);
                return c != 0 ? c : Integer.compare(a.optInt("orderNo"), b.optInt("orderNo"));
            }
        });
        JSONArray menu = new JSONArray();
        JSONArray config = new JSONArray();
        for (JSONObject m : mine) {
            menu.put(pick(m, "menuId", "menuCatalogId", "menuName", "menuIconUri", "orderNo"));
            JSONObject c = pick(m, "menuConfigId", "menuId", "menuType", "menuUri", "loadUrl", "appId");
            if (!c.has("menuConfigId")) put(c, "menuConfigId", m.opt("menuId"));
            config.put(c);
        }
        JSONObject o = new JSONObject();
        put(o, "menuCatalog", catalogs);
        put(o, "menu", menu);
        put(o, "menuConfig", config);
        return o;
    }

    private Object menuAll(Request r) {
        JSONObject bad = checkStaffJob(r);
        return bad != null ? bad : ok(menus(r.num("jobId", -1)));
    }

    /** Menus, integrated apps and staff mappings again, for the app's data sync. */
    private Object appSync(Request r) {
        JSONObject bad = checkStaffJob(r);
        if (bad != null) return bad;
        JSONObject o = menus(r.num("jobId", -1));
        put(o, "integrAppList", integrApps());
        put(o, "staffMappingList", mappings(staffById(r.str("staffId"))));
        put(o, "syncTime", now());
        return ok(o);
    }

    /** A menu icon named by some menu's menuIconUri: a small solid-colour PNG. */
    private Object menuIcon(Request r) throws IOException {
        String name = r.rest("/menu/icon/*");
        for (JSONObject m : s.all("menus")) {
            if (m.optString("menuIconUri").endsWith("/menu/icon/" + name)) {
                return Reply.bytes(200, "image/png", png(48, 48, 0x404040 | (name.hashCode() & 0xBFBFBF)));
            }
        }
        return notFound("icon " + name);
    }

    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) {
                z.write(rgb >> 16 & 0xFF);
                z.write(rgb >> 8 & 0xFF);
                z.write(rgb & 0xFF);
            }
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(UTF8);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Web pages that web-type menu entries load: "pages" of core.json. */
    private Object page(Request r) {
        JSONObject pages = core().optJSONObject("pages");
        JSONObject p = pages == null ? null : pages.optJSONObject(r.rest("/page/*"));
        if (p == null) return notFound(r.path());
        return Reply.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + p.optString("title") + "</title></head><body>" + p.optString("body") + "</body></html>");
    }

    // ------------------------------------------------------------ sign-in

    private static final String[] SIGNIN_FIELDS = {"staffSigninId", "staffId", "jobId", "staffName", "username",
        "longitude", "latitude", "signinAddr", "croodsType", "croodsName", "signinStatus", "signinType", "signinTime"};

    private static boolean isZero(String s) {
        try {
            return Double.parseDouble(s) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Records a sign-in (also the login log MainActivity sends, which has empty coordinates). A sign-in whose
     * coordinates are both 0 (no location fixed yet) is refused.
     */
    private Object signin(Request r) {
        if (r.str("staffId").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少staffId");
        JSONObject staff = staffById(r.str("staffId"));
        if (staff == null) return fail(USERNAME_ERROR, "员工不存在");
        if (r.str("jobId").length() > 0 && !jobIds(staff).contains(String.valueOf(r.num("jobId", -1)))) {
            return fail(FAILURE, "该员工没有此岗位");
        }
        if (isZero(r.str("longitude")) && isZero(r.str("latitude"))) {
            return fail(FAILURE, "未获取到位置信息，请稍后再签到");
        }
        JSONArray signins = core().optJSONArray("signins");
        if (signins == null) {
            signins = new JSONArray();
            put(core(), "signins", signins);
        }
        JSONObject rec = pick(r.json(), SIGNIN_FIELDS);
        put(rec, "staffSigninId", nextId(signins, "staffSigninId"));
        put(rec, "staffId", staff.opt("staffId"));
        if (r.str("staffName").length() == 0) put(rec, "staffName", staff.optString("staffName"));
        if (r.str("username").length() == 0) put(rec, "username", staff.optString("username"));
        put(rec, "signinTime", now());
        signins.put(rec);
        JSONObject payload = new JSONObject();
        put(payload, "staffSigninId", rec.opt("staffSigninId"));
        put(payload, "signinTime", rec.opt("signinTime"));
        return ok(payload);
    }

    /** The staff member's sign-ins, newest first (paged if pageIndex/pageSize are sent). */
    private Object signinList(Request r) {
        if (r.str("staffId").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少staffId");
        if (staffById(r.str("staffId")) == null) return fail(USERNAME_ERROR, "员工不存在");
        JSONArray mine = new JSONArray();
        for (JSONObject o : list(core().optJSONArray("signins"))) {
            if (same(o.opt("staffId"), r.str("staffId"))) mine.put(pick(o, SIGNIN_FIELDS));
        }
        mine = sort(mine, "signinTime", true);
        JSONObject payload = new JSONObject();
        put(payload, "totalCount", mine.length());
        put(payload, "sigininList", StubServer.page(mine, r));
        return ok(payload);
    }

    // ------------------------------------------------------------ notices, feedback, password

    /** Notices, newest first; optional keyword (title/content) and pageIndex/pageSize. */
    private Object noticeList(Request r) {
        JSONArray all = new JSONArray();
        for (JSONObject n : s.all("notices")) all.put(pick(n, "noticeId", "title", "content", "noticeTime", "URI"));
        all = sort(filter(all, r.str("keyword"), "title", "content"), "noticeTime", true);
        JSONObject payload = new JSONObject();
        put(payload, "totalCount", all.length());
        put(payload, "noticeList", StubServer.page(all, r));
        return ok(payload);
    }

    private Object feedback(Request r) {
        String content = r.str("content").trim();
        if (content.length() == 0) return fail(PARAMETER_ERROR, "反馈内容不能为空");
        JSONArray list = core().optJSONArray("feedbacks");
        if (list == null) {
            list = new JSONArray();
            put(core(), "feedbacks", list);
        }
        JSONObject rec = new JSONObject();
        put(rec, "feedbackId", nextId(list, "feedbackId"));
        put(rec, "title", r.str("title"));
        put(rec, "content", content);
        put(rec, "contact", r.str("contact"));
        put(rec, "contactType", r.num("contactType", 0));
        put(rec, "submitTime", now());
        list.put(rec);
        return ok(put(new JSONObject(), "feedbackId", rec.opt("feedbackId")));
    }

    // ------------------------------------------------------------ photo upload

    /**
     * An order photo (multipart: fields Type, OrderID, WorkOrderID, staffId and the file part "file"). It is
     * recorded under "photos" with its size; a request without a file, an order id or a type is refused.
     */
    private Object uploadPhoto(Request r) {
        if (!r.isMultipart()) return fail(PARAMETER_ERROR, "参数错误: 请以multipart上传照片");
        Map<String, String> fields = new HashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        Map<String, String> fileNames = new HashMap<String, String>();
        multipart(r, fields, files, fileNames);
        byte[] file = files.get("file");
        if (file == null || file.length == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少照片文件");
        String type = fields.containsKey("Type") ? fields.get("Type").trim() : "";
        String orderId = fields.containsKey("OrderID") ? fields.get("OrderID").trim() : "";
        if (type.length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少照片类型Type");
        if (orderId.length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少工单OrderID");
        JSONArray photos = core().optJSONArray("photos");
        if (photos == null) {
            photos = new JSONArray();
            put(core(), "photos", photos);
        }
        JSONObject rec = new JSONObject();
        put(rec, "photoId", nextId(photos, "photoId"));
        put(rec, "type", type);
        put(rec, "orderId", orderId);
        put(rec, "workOrderId", fields.get("WorkOrderID"));
        put(rec, "staffId", fields.get("staffId"));
        put(rec, "fileName", fileNames.get("file"));
        put(rec, "size", file.length);
        put(rec, "uploadTime", now());
        photos.put(rec);
        return ok(put(new JSONObject(), "photoId", rec.opt("photoId")));
    }

    /** Splits a multipart/form-data body into text fields and file parts (by field name). */
    private static void multipart(Request r, Map<String, String> fields, Map<String, byte[]> files,
            Map<String, String> fileNames) {
        String ct = r.contentType();
        int b = ct.indexOf("boundary=");
        if (b < 0) return;
        String boundary = ct.substring(b + 9).replace("\"", "").trim();
        byte[] body = r.bytes();
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, UTF8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // the CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else {
                    fields.put(name, new String(content, UTF8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Changes the stored password (MD5 hex) after checking the old one. */
    private Object passwdUpdate(Request r) {
        if (r.str("staffId").length() == 0) return fail(PARAMETER_ERROR, "参数错误: 缺少staffId");
        JSONObject staff = staffById(r.str("staffId"));
        if (staff == null) return fail(USERNAME_ERROR, "员工不存在");
        String oldPasswd = r.str("oldPasswd").trim().toLowerCase(Locale.ROOT);
        String newPasswd = r.str("newPasswd").trim().toLowerCase(Locale.ROOT);
        if (oldPasswd.length() == 0) return fail(PASSWORD_NULL, "原密码不能为空");
        if (newPasswd.length() == 0) return fail(PASSWORD_NULL, "新密码不能为空");
        if (!staff.optString("password").equalsIgnoreCase(oldPasswd)) return fail(PASSWORD_ERROR, "原密码错误");
        if (newPasswd.equals(oldPasswd)) return fail(FAILURE, "新密码不能与原密码相同");
        put(staff, "password", newPasswd);
        return ok(put(new JSONObject(), "staffId", staff.opt("staffId")));
    }
}
