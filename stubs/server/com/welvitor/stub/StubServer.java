/*
 * Stub back-end server: a stand-in for the program's real back ends, which can't be had.
 *
 * One small HTTP server (com.sun.net.httpserver, bound to 127.0.0.1) serves both back ends by path:
 *   /ZPHONE/api/client/<route>  the new client: raw JSON request body, JSON reply with the envelope
 *                               {"resultCode":1000,"resultMsg":"success", <payload keys at top level>};
 *   /MOBILE_YYW/<route>         the older client: form POST with a field "params" holding JSON (GET query too).
 * The app reaches it as its HTTP proxy (system properties http.proxyHost/http.proxyPort), so requests arrive in
 * proxy form ("POST http://203.0.113.10:80/ZPHONE/api/client/staff/login HTTP/1.1") or origin form; it routes on
 * the URI path only and never connects anywhere. Unknown paths get HTTP 404.
 *
 * It does the real work from its data: each instance loads stubs/data/*.json (directory: system property
 * "stub.data", else "stubs/data" under the working directory) into a mutable in-memory store, one JSONObject per
 * file ("area" = file name without .json). Handlers read and change that store (logins are checked, lists filtered
 * and paged, submits applied); changes live only in that instance.
 *
 * Areas: each area registers its routes from one class implementing {@link Api} (CoreApi, KtApi, BzApi, EomsApi,
 * ManagerApi, RestApi), listed by name in API_CLASSES and loaded if present.
 */
package com.welvitor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

    /** The areas' route classes, one per line, loaded by name when present (core first). */
    static final String[] API_CLASSES = {
        "com.welvitor.stub.CoreApi",
        "com.welvitor.stub.KtApi",
        "com.welvitor.stub.BzApi",
        "com.welvitor.stub.EomsApi",
        "com.welvitor.stub.ManagerApi",
        "com.welvitor.stub.RestApi",
    };

    /** Path prefix of the new client's API; routes are registered relative to it. */
    public static final String NEW_API = "/ZPHONE/api/client";
    /** Path prefix of the older client's API; its routes are registered with the full path. */
    public static final String OLD_API = "/MOBILE_YYW";

    public static final int OK = 1000;
    public static final int FAILURE = 1001;
    public static final int USERNAME_NULL = 2001;
    public static final int PASSWORD_NULL = 2002;
    public static final int USERNAME_ERROR = 2003;
    public static final int PASSWORD_ERROR = 2004;
    public static final int PARAMETER_ERROR = 2007;
    public static final int SERVER_ERROR = 2009;

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** An area's routes. */
    public interface Api {
        void register(StubServer s);
    }

    /**
     * Answers one request. Return a JSONObject or JSONArray (sent as JSON, HTTP 200), a {@link Reply} (any status,
     * content type and bytes), a String (text/plain), byte[] (application/octet-stream), or null for HTTP 404.
     */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A raw reply: HTTP status, content type, body and extra headers. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? new byte[0] : body;
        }

        public static Reply bytes(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, body);
        }

        public static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType.contains("charset") ? contentType : contentType + ";charset=UTF-8",
                    text.getBytes(UTF8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One received request, parsed. */
    public static final class Request {
        final String method;
        final String path;
        final String route;
        final String query;
        final String base;
        final String contentType;
        final byte[] bytes;
        final String text;
        final Map<String, String> params;
        final JSONObject json;

        Request(String method, String path, String route, String query, String base, String contentType, byte[] bytes,
                String text, Map<String, String> params, JSONObject json) {
            this.method = method;
            this.path = path;
            this.route = route;
            this.query = query;
            this.base = base;
            this.contentType = contentType;
            this.bytes = bytes;
            this.text = text;
            this.params = params;
            this.json = json;
        }

        public String method() { return method; }
        /** Full URI path, e.g. /ZPHONE/api/client/staff/login. */
        public String path() { return path; }
        /** Path after /ZPHONE/api/client for the new client, the full path otherwise. */
        public String route() { return route; }
        /** For a prefix route ("/downloads/*"): the part after the prefix, e.g. "apps/2/-1". */
        public String rest(String prefix) {
            String p = prefix.endsWith("/*") ? prefix.substring(0, prefix.length() - 1) : prefix;
            return route.startsWith(p) ? route.substring(p.length()) : "";
        }
        /** Scheme, host and port the client asked for, e.g. http://203.0.113.10:80 (for links in replies). */
        public String base() { return base; }
        public String contentType() { return contentType; }
        /** Raw body bytes (uploads, multipart: stored as received). */
        public byte[] bytes() { return bytes; }
        /** Body as UTF-8 text (empty for multipart). */
        public String text() { return text; }
        /** Query and form fields. */
        public Map<String, String> params() { return params; }
        public String param(String name) { return params.get(name); }
        /** The JSON body (new client) or the JSON in field "params" (older client); empty if none. */
        public JSONObject json() { return json; }
        /** A value from the JSON body, else from the query/form fields; "" if absent or JSON null. */
        public String str(String key) {
            Object v = json.opt(key);
            if (v != null && v != JSONObject.NULL) return String.valueOf(v);
            String p = params.get(key);
            return p == null ? "" : p;
        }
        /** A number from the JSON body or fields; def if absent or not a number. */
        public long num(String key, long def) {
            String s = str(key).trim();
            if (s.length() == 0) return def;
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(s);
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }
        public boolean isMultipart() { return contentType != null && contentType.startsWith("multipart/"); }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, JSONObject> store = new LinkedHashMap<String, JSONObject>();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, Handler> prefixRoutes = new HashMap<String, Handler>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final List<Request> requestList = Collections.synchronizedList(new ArrayList<Request>());

    /** Starts a server on a free port of 127.0.0.1. */
    public static StubServer start() {
        return start(0);
    }

    /** Starts a server on the given port of 127.0.0.1 (0: a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    private StubServer(int port) throws IOException {
        loadData();
        for (String name : API_CLASSES) {
            Class<?> c;
            try {
                c = Class.forName(name, true, StubServer.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue; // that area has no routes yet
            }
            try {
                ((Api) c.getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + name, e);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor); // one thread: handlers run one at a time on the store
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- routes

    /**
     * Registers a route. path: the part after /ZPHONE/api/client ("/staff/login"), or a full path for other
     * back ends ("/MOBILE_YYW/rest/mobileService/logonmob"). A path ending in "/*" matches by prefix.
     */
    public void route(String path, Handler h) {
        Map<String, Handler> target = routes;
        String key = path;
        if (path.endsWith("/*")) {
            target = prefixRoutes;
            key = path.substring(0, path.length() - 1); // keep the trailing "/"
        }
        if (target.containsKey(key)) {
            throw new IllegalStateException("route registered twice: " + path);
        }
        target.put(key, h);
    }

    /** Takes a route away, so that the back end answers 404 for it (a resource it doesn't have). */
    public void stopRoute(String path) {
        routes.remove(path);
    }

    private Handler find(String route) {
        Handler h = routes.get(route);
        if (h != null) return h;
        String best = null;
        for (String p : prefixRoutes.keySet()) {
            if (route.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : prefixRoutes.get(best);
    }

    // ---------------------------------------------------------------- request log

    /** Every request received, in order, as "METHOD path body". */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    /** The last request whose path ends with the given suffix (e.g. "/staff/login"), or null. */
    public Request lastRequest(String pathSuffix) {
        synchronized (requestList) {
            for (int i = requestList.size() - 1; i >= 0; i--) {
                if (requestList.get(i).path.endsWith(pathSuffix)) return requestList.get(i);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- data store

    private void loadData() {
        File dir = new File(System.getProperty("stub.data", "stubs/data"));
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IllegalStateException("stub data directory not found: " + dir.getAbsolutePath()
                    + " (set -Dstub.data=<dir>)");
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                boolean ac = a.getName().equals("core.json"), bc = b.getName().equals("core.json");
                if (ac != bc) return ac ? -1 : 1;
                return a.getName().compareTo(b.getName());
            }
        });
        for (File f : files) {
            String name = f.getName();
            if (!f.isFile() || !name.endsWith(".json")) continue;
            try {
                String text = new String(Files.readAllBytes(f.toPath()), UTF8);
                store.put(name.substring(0, name.length() - 5), new JSONObject(text));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + f, e);
            } catch (JSONException e) {
                throw new IllegalStateException("bad JSON in " + f + ": " + e.getMessage(), e);
            }
        }
    }

    /** The live data of an area (stubs/data/&lt;area&gt;.json); an empty object if there is no such file. */
    public JSONObject data(String area) {
        synchronized (store) {
            JSONObject o = store.get(area);
            if (o == null) {
                o = new JSONObject();
                store.put(area, o);
            }
            return o;
        }
    }

    /** The objects of the arrays named key in every area's data, core first (live objects, not copies). */
    public List<JSONObject> all(String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (store) {
            for (JSONObject area : store.values()) {
                JSONArray arr = area.optJSONArray(key);
                if (arr == null) continue;
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.optJSONObject(i);
                    if (o != null) out.add(o);
                }
            }
        }
        return out;
    }

    /**
     * The login name of the staff member the app names after login: the app keeps the typed name, while the login
     * sends it behind the account type's prefix (yw_, dy_, yx_). The name itself if no staff member has it.
     */
    public String loginName(String name) {
        for (String prefix : new String[] {"", "yw_", "dy_", "yx_"}) {
            if (find(all("staff"), "username", prefix + name) != null) return prefix + name;
        }
        return name;
    }

    /** The first object in the list whose field equals value (numbers and strings compare by value), or null. */
    public static JSONObject find(List<JSONObject> items, String field, Object value) {
        for (JSONObject o : items) {
            if (same(o.opt(field), value)) return o;
        }
        return null;
    }

    /** The first object in the array whose field equals value, or null. */
    public static JSONObject find(JSONArray items, String field, Object value) {
        return items == null ? null : find(list(items), field, value);
    }

    /** True if two JSON values are equal, comparing numbers and numeric strings by value. */
    public static boolean same(Object a, Object b) {
        if (a == null || b == null || a == JSONObject.NULL || b == JSONObject.NULL) return false;
        String sa = String.valueOf(a).trim(), sb = String.valueOf(b).trim();
        if (sa.equals(sb)) return true;
        try {
            return Double.parseDouble(sa) == Double.parseDouble(sb);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static List<JSONObject> list(JSONArray arr) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) out.add(o);
            }
        }
        return out;
    }

    public static JSONArray array(List<JSONObject> items) {
        JSONArray a = new JSONArray();
        for (JSONObject o : items) a.put(o);
        return a;
    }

    /** A new id for an array of records: one more than the largest value of idField. */
    public static long nextId(JSONArray items, String idField) {
        long max = 0;
        for (JSONObject o : list(items)) max = Math.max(max, o.optLong(idField));
        return max + 1;
    }

    /** A copy holding only the given keys (those present), e.g. to reply with a bean's fields only. */
    public static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            Object v = src.opt(k);
            if (v != null && v != JSONObject.NULL) put(o, k, v);
        }
        return o;
    }

    /** Shallow copy of all keys. */
    public static JSONObject copy(JSONObject src) {
        JSONObject o = new JSONObject();
        Iterator<String> it = src.keys();
        while (it.hasNext()) {
            String k = it.next();
            put(o, k, src.opt(k));
        }
        return o;
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- reply helpers

    /** Success envelope: resultCode 1000, resultMsg "success", then the payload's keys at top level. */
    public static JSONObject ok(JSONObject payload) {
        JSONObject o = new JSONObject();
        put(o, "resultCode", OK);
        put(o, "resultMsg", "success");
        if (payload != null) {
            Iterator<String> it = payload.keys();
            while (it.hasNext()) {
                String k = it.next();
                put(o, k, payload.opt(k));
            }
        }
        return o;
    }

    public static JSONObject ok() {
        return ok(null);
    }

    /** Failure envelope: {"resultCode":code,"resultMsg":msg}. */
    public static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject();
        put(o, "resultCode", code);
        put(o, "resultMsg", msg);
        return o;
    }

    /** An HTTP 404 reply. */
    public static Reply notFound(String what) {
        return Reply.text(404, "text/plain", "Not found: " + what);
    }

    /** Page pageIndex (1-based) of pageSize items; pageSize &lt;= 0 gives all. */
    public static JSONArray page(JSONArray items, int pageIndex, int pageSize) {
        if (pageSize <= 0) return items;
        int from = (Math.max(pageIndex, 1) - 1) * pageSize;
        JSONArray out = new JSONArray();
        for (int i = from; i < items.length() && i < from + pageSize; i++) out.put(items.opt(i));
        return out;
    }

    /** Page by the request's pageIndex/pageSize (defaults 1 and all). */
    public static JSONArray page(JSONArray items, Request r) {
        return page(items, (int) r.num("pageIndex", 1), (int) r.num("pageSize", 0));
    }

    /** The items whose given fields contain the keyword (case-insensitive); a blank keyword keeps all. */
    public static JSONArray filter(JSONArray items, String keyword, String... fields) {
        if (keyword == null || keyword.trim().length() == 0) return items;
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (JSONObject o : list(items)) {
            for (String f : fields) {
                Object v = o.opt(f);
                if (v != null && v != JSONObject.NULL && String.valueOf(v).toLowerCase(Locale.ROOT).contains(k)) {
                    out.put(o);
                    break;
                }
            }
        }
        return out;
    }

    /** The items sorted by a field (numbers by value, else as text). */
    public static JSONArray sort(JSONArray items, final String field, final boolean descending) {
        List<JSONObject> l = list(items);
        Collections.sort(l, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                String sa = a.optString(field, ""), sb = b.optString(field, "");
                int c;
                try {
                    c = Double.compare(Double.parseDouble(sa), Double.parseDouble(sb));
                } catch (NumberFormatException e) {
                    c = sa.compareTo(sb);
                }
                return descending ? -c : c;
            }
        });
        return array(l);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request r = parse(ex);
            requestList.add(r);
            requestLog.add(r.method + " " + r.path + " " + logBody(r));
            reply = dispatch(r);
        } catch (Throwable t) {
            t.printStackTrace();
            reply = json(500, fail(SERVER_ERROR, "服务器内部错误: " + t));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(reply.body);
        os.close();
    }

    private Reply dispatch(Request r) throws Exception {
        boolean newApi = r.path.startsWith(NEW_API + "/");
        if (!newApi && !r.path.startsWith(OLD_API + "/")) return notFound(r.path);
        if (newApi && r.json == null) return json(200, fail(PARAMETER_ERROR, "参数错误: 请求内容不是JSON"));
        Handler h = find(r.route);
        if (h == null) return notFound(r.path);
        Object out;
        if (r.json == null) {
            r = new Request(r.method, r.path, r.route, r.query, r.base, r.contentType, r.bytes, r.text, r.params,
                    new JSONObject());
        }
        synchronized (store) {
            out = h.handle(r);
        }
        if (out == null) return notFound(r.path);
        if (out instanceof Reply) return (Reply) out;
        if (out instanceof JSONObject || out instanceof JSONArray) return json(200, out);
        if (out instanceof byte[]) return Reply.bytes(200, "application/octet-stream", (byte[]) out);
        return Reply.text(200, "text/plain", String.valueOf(out));
    }

    private static Reply json(int status, Object json) {
        return Reply.text(status, "application/json", json.toString());
    }

    private static String logBody(Request r) {
        if (r.isMultipart()) return "<" + r.contentType + ", " + r.bytes.length + " bytes>";
        String p = r.params.get("params");
        return p != null ? p : r.text;
    }

    private static Request parse(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String base;
        if (uri.getHost() != null) {
            base = (uri.getScheme() == null ? "http" : uri.getScheme()) + "://" + uri.getHost()
                    + (uri.getPort() >= 0 ? ":" + uri.getPort() : "");
        } else {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1" : host);
        }
        String route = path.startsWith(NEW_API + "/") ? path.substring(NEW_API.length()) : path;
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes = readAll(ex.getRequestBody());
        boolean multipart = contentType != null && contentType.startsWith("multipart/");
        String text = multipart ? "" : new String(bytes, UTF8);

        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(uri.getRawQuery(), params);
        String trimmed = text.trim();
        JSONObject json = null;
        if (trimmed.startsWith("{")) {
            try {
                json = new JSONObject(trimmed);
            } catch (JSONException e) {
                json = null;
            }
        } else if (!multipart && trimmed.length() > 0) {
            parseForm(trimmed, params);
            json = jsonParam(params.get("params"));
        } else if (trimmed.length() == 0) {
            String p = params.get("params");
            json = p != null ? jsonParam(p) : new JSONObject();
        } else {
            json = jsonParam(params.get("params"));
            if (json == null) json = new JSONObject();
        }
        return new Request(ex.getRequestMethod(), path, route, uri.getRawQuery(), base, contentType, bytes, text,
                params, json);
    }

    private static JSONObject jsonParam(String p) {
        if (p == null) return new JSONObject();
        try {
            return new JSONObject(p);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.length() == 0) return;
        for (String pair : s.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** Runs a server until killed: java ... com.welvitor.stub.StubServer [port]. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server on 127.0.0.1:" + s.port());
        Thread.sleep(Long.MAX_VALUE);
    }
}
