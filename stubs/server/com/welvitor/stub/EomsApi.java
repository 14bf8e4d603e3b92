/*
 * Eoms-area routes of the stub back end (stand-in for the real back end, see StubServer): network faults
 * (EOMS), power monitoring, copper line and OBD port changes, the maintenance assistant and its look-ups,
 * worked from stubs/data/eoms.json. Every reply is read from, and every change written to, that data.
 */
package com.welvitor.stub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.welvitor.stub.StubServer.*;

public class EomsApi implements StubServer.Api {

    private StubServer s;

    public void register(StubServer server) {
        this.s = server;
        s.route("/sx/eoms/workorder", new Handler() {
            public Object handle(Request r) { return netFault(r); }
        });
        s.route("/sx/eoms/workorder/detail", new Handler() {
            public Object handle(Request r) { return netFaultDetail(r); }
        });
        s.route("/sx/power/station", new Handler() {
            public Object handle(Request r) { return powerStation(r); }
        });
        s.route("/sx/power/equipment", new Handler() {
            public Object handle(Request r) { return powerEquipment(r); }
        });
        s.route("/sx/power/list", new Handler() {
            public Object handle(Request r) { return powerSignals(r); }
        });
        s.route("/sx/power/shortcut", new Handler() {
            public Object handle(Request r) { return powerShortcut(r); }
        });
        s.route("/sx/power/detail", new Handler() {
            public Object handle(Request r) { return powerDetail(r); }
        });
        s.route("/common/area/list", new Handler() {
            public Object handle(Request r) { return areaList(r); }
        });
        s.route("/xj/zy/product/query", new Handler() {
            public Object handle(Request r) { return productQuery(r); }
        });
        s.route("/xj/zy/workorder/barrier/queryLinePort", new Handler() {
            public Object handle(Request r) { return queryLinePort(r); }
        });
        s.route("/xj/zy/line/change/submit", new Handler() {
            public Object handle(Request r) { return lineChange(r); }
        });
        s.route("/workorder/updateProtOnWay", new Handler() {
            public Object handle(Request r) { return portOnWay(r); }
        });
        s.route("/workorder/updateLineOnWay", new Handler() {
            public Object handle(Request r) { return addressOnWay(r); }
        });
        s.route("/xj/zy/port/change/submit", new Handler() {
            public Object handle(Request r) { return portChange(r); }
        });
        s.route("/sx/assist/operations", new Handler() {
            public Object handle(Request r) { return assist(r); }
        });
        s.route("/networkmain/list", new Handler() {
            public Object handle(Request r) { return networkMain(r); }
        });
        s.route("/networkmain/ipv6/list", new Handler() {
            public Object handle(Request r) { return ipList(r); }
        });
        s.route("/mobile/config", new Handler() {
            public Object handle(Request r) { return mobileConfig(r); }
        });
    }

    private JSONObject data() {
        return s.data("eoms");
    }

    private JSONArray arr(String key) {
        JSONArray a = data().optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            put(data(), key, a);
        }
        return a;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().length() == 0;
    }

    private static boolean free(JSONObject o) {
        return o.isNull("accNbr") && o.optString("status", "").length() == 0;
    }

    private static JSONObject payload(String key, Object value) {
        return put(new JSONObject(), key, value);
    }

    /** The Result[0].ResultInfo reply of the assistant look-ups. */
    private static JSONObject result(String text) {
        return ok(payload("Result", new JSONArray().put(payload("ResultInfo", text))));
    }

    // ------------------------------------------------------------ network faults (EOMS)

    private Object netFault(Request r) {
        String oper = r.str("OperType");
        String user = s.loginName(r.str("userId"));
        if (blank(user)) return fail(FAILURE, "缺少userId");
        if ("queryNetFaultOrderForEbiz".equals(oper)) {
            JSONArray mine = new JSONArray();
            for (JSONObject o : list(arr("netFaults"))) {
                if (user.equals(o.optString("userId"))) {
                    JSONObject row = copy(o);
                    row.remove("operLog");
                    row.remove("userId");
                    mine.put(row);
                }
            }
            JSONObject out = payload("list", page(mine, (int) r.num("currentnum", 1), (int) r.num("pagesize", 0)));
            put(out, "pagetotal", mine.length());
            return ok(out);
        }
        JSONObject order = find(arr("netFaults"), "order_code", r.str("order_code"));
        if (order == null || !user.equals(order.optString("userId"))) {
            return fail(FAILURE, "未找到工单" + r.str("order_code"));
        }
        if ("replyNetFaultOrderForEbiz".equals(oper)) {
            if (!"0000".equals(order.optString("order_status"))) return fail(FAILURE, "工单已回复，不能重复回单");
            if (blank(r.str("fault_cause"))) return fail(FAILURE, "请选择故障原因");
            if (blank(r.str("return_content"))) return fail(FAILURE, "回单内容不能为空");
            put(order, "order_status", "0001");
            put(order, "fault_cause", r.str("fault_cause"));
            put(order, "return_content", r.str("return_content"));
            put(order, "return_noteInfo", r.str("return_noteInfo"));
            log(order, user, "回单", r.str("return_content") + " [" + r.str("return_noteInfo") + "]");
            return ok();
        }
        if ("postNetFaultOrderForEbiz".equals(oper)) {
            if (blank(r.str("postil_content"))) return fail(FAILURE, "批注内容不能为空");
            JSONObject postil = new JSONObject();
            put(postil, "level", r.str("postil_level"));
            put(postil, "content", r.str("postil_content"));
            put(postil, "noteInfo", r.str("postil_noteInfo"));
            put(postil, "time", now());
            JSONArray postils = order.optJSONArray("postils");
            if (postils == null) put(order, "postils", postils = new JSONArray());
            postils.put(postil);
            log(order, user, "1".equals(r.str("postil_level")) ? "批注(重要)" : "批注", r.str("postil_content"));
            return ok();
        }
        return fail(PARAMETER_ERROR, "未知的OperType: " + oper);
    }

    private void log(JSONObject order, String user, String action, String content) {
        JSONObject staff = find(s.all("staff"), "username", user);
        JSONObject entry = new JSONObject();
        put(entry, "time", now());
        put(entry, "person", staff == null ? user : staff.optString("staffName"));
        put(entry, "action", action);
        put(entry, "content", content);
        order.optJSONArray("operLog").put(entry);
    }

    /** The dispatch log of an order, one line per step. */
    private Object netFaultDetail(Request r) {
        JSONObject order = find(arr("netFaults"), "order_code", r.str("order_code"));
        if (order == null) return fail(FAILURE, "未找到工单" + r.str("order_code"));
        StringBuilder sb = new StringBuilder();
        for (JSONObject e : list(order.optJSONArray("operLog"))) {
            sb.append(e.optString("time")).append(' ').append(e.optString("person")).append(' ')
                    .append(e.optString("action")).append('：').append(e.optString("content")).append('\n');
        }
        return ok(payload("workorderDetail", new JSONArray().put(payload("OperInfoXml", sb.toString()))));
    }

    // ------------------------------------------------------------ power

    private Object powerStation(Request r) {
        String service = r.str("serviceName");
        if ("getAreaInfo".equals(service)) {
            return ok(payload("areaInfo", arr("powerAreas")));
        }
        if ("getCityInfo".equals(service)) {
            if (blank(r.str("areaID"))) return fail(FAILURE, "请选择区域");
            return ok(payload("cityInfo", select(arr("powerCities"), "areaID", r.str("areaID"))));
        }
        if ("getStationInfo".equals(service)) {
            if (blank(r.str("cityID"))) return fail(FAILURE, "请选择地市");
            JSONArray out = new JSONArray();
            for (JSONObject st : list(select(arr("powerStations"), "cityID", r.str("cityID")))) {
                JSONObject row = pick(st, "statioID", "statioName", "areaID", "cityID");
                put(row, "areaName", find(arr("powerAreas"), "areaID", st.optString("areaID")).optString("areaName"));
                put(row, "cityName", find(arr("powerCities"), "cityID", st.optString("cityID")).optString("cityName"));
                out.put(row);
            }
            return ok(payload("statios", out));
        }
        return fail(PARAMETER_ERROR, "未知的serviceName: " + service);
    }

    private static JSONArray select(JSONArray items, String field, String value) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list(items)) {
            if (same(o.opt(field), value)) out.put(o);
        }
        return out;
    }

    private Object powerEquipment(Request r) {
        String station = r.str("statioID");
        if (blank(station)) return fail(FAILURE, "请先选择局站");
        JSONArray here = select(arr("powerEquipments"), "statioID", station);
        if ("getEquType".equals(r.str("serviceName"))) {
            JSONArray out = new JSONArray();
            for (JSONObject t : list(arr("powerEquTypes"))) {
                if (select(here, "equTypeID", t.optString("equTypeID")).length() > 0) out.put(t);
            }
            return ok(payload("equipmentType", out));
        }
        if ("getEquipment".equals(r.str("serviceName"))) {
            JSONArray out = new JSONArray();
            for (JSONObject e : list(select(here, "equTypeID", r.str("equTypeID")))) {
                out.put(pick(e, "equipmentID", "equipmentName"));
            }
            return ok(payload("equipments", out));
        }
        return fail(PARAMETER_ERROR, "未知的serviceName: " + r.str("serviceName"));
    }

    private JSONObject equipment(Request r) {
        JSONObject e = find(arr("powerEquipments"), "equipmentID", r.str("equipmentID"));
        return e != null && same(e.opt("statioID"), r.str("statioID")) ? e : null;
    }

    /** Live signals of a piece of equipment (serviceName getStation). */
    private Object powerSignals(Request r) {
        if (blank(r.str("equipmentID"))) return fail(FAILURE, "请选择设备");
        JSONObject e = equipment(r);
        if (e == null) return fail(FAILURE, "局站下没有该设备");
        JSONArray signals = new JSONArray();
        for (JSONObject sig : list(e.optJSONArray("signals"))) {
            signals.put(pick(sig, "signalName", "unit", "value", "remark"));
        }
        return ok(payload("equipmentInfo", payload("signalinfos", signals)));
    }

    /** shortCut: the signals now in alarm; shortCutList: the alarm thresholds of every signal. */
    private Object powerShortcut(Request r) {
        if (blank(r.str("equipmentID"))) return fail(FAILURE, "请选择设备");
        JSONObject e = equipment(r);
        if (e == null) return fail(FAILURE, "局站下没有该设备");
        boolean list = "shortCutList".equals(r.str("serviceName"));
        if (!list && !"shortCut".equals(r.str("serviceName"))) {
            return fail(PARAMETER_ERROR, "未知的serviceName: " + r.str("serviceName"));
        }
        JSONArray out = new JSONArray();
        for (JSONObject sig : list(e.optJSONArray("signals"))) {
            if (list) {
                JSONObject row = pick(sig, "signalName", "unit");
                put(row, "value", sig.optString("limit"));
                put(row, "remark", "告警门限");
                out.put(row);
            } else if (sig.optBoolean("alarm")) {
                out.put(pick(sig, "signalName", "unit", "value", "remark"));
            }
        }
        return ok(payload("equipmentInfo", payload("signalinfos", out)));
    }

    private Object powerDetail(Request r) {
        JSONObject e = equipment(r);
        if (e == null) return fail(FAILURE, "局站下没有该设备");
        JSONObject st = find(arr("powerStations"), "statioID", e.optString("statioID"));
        JSONObject info = pick(st, "zoneName", "subZoneName", "stationGrade", "stationType", "buildingName", "stationAddess");
        put(info, "stationName", st.optString("statioName"));
        Iterator<String> it = e.keys();
        while (it.hasNext()) {
            String k = it.next();
            if (!"signals".equals(k)) put(info, k, e.opt(k));
        }
        put(info, "equipmentType", find(arr("powerEquTypes"), "equTypeID", e.optString("equTypeID")).optString("equTypeName"));
        return ok(payload("equipmentInfo", info));
    }

    // ------------------------------------------------------------ line and port changes

    private Object areaList(Request r) {
        String grade = r.str("Grade");
        JSONArray out = new JSONArray();
        for (JSONObject a : list(arr("areaList"))) {
            if (blank(grade) || grade.equals(a.optString("grade"))) out.put(pick(a, "areaId", "areaName"));
        }
        return ok(payload("AreaList", out));
    }

    private Object productQuery(Request r) {
        if (blank(r.str("AccNbr"))) return fail(FAILURE, "请输入业务号码");
        JSONObject p = find(arr("products"), "AccNbr", r.str("AccNbr").trim());
        if (p == null || !same(p.opt("AreaCode"), r.str("AreaCode"))) {
            return fail(FAILURE, "未查询到号码" + r.str("AccNbr") + "的产品信息");
        }
        if (!p.optString("ProductType").equals(r.str("ProductType"))) {
            return fail(FAILURE, "号码" + r.str("AccNbr") + "不是所选的产品类型");
        }
        return ok(payload("ProInfo", pick(p, "AcceptType", "ProductCode")));
    }

    private JSONObject pairOf(String accNbr, String layer) {
        for (JSONObject p : list(arr("pairs"))) {
            if (layer.equals(p.optString("layer")) && same(p.opt("accNbr"), accNbr)) return p;
        }
        return null;
    }

    private static String pairText(JSONObject p) {
        return p == null ? "" : p.optString("id") + "," + p.optString("cable") + "/" + p.optString("pair") + "," + p.optString("name");
    }

    /** The copper pairs (主干 ZG, 配线 PX) an account now occupies: "id,cable/pair,name". */
    private Object queryLinePort(Request r) {
        String acc = r.str("AccNbr");
        JSONObject p = find(arr("products"), "AccNbr", acc);
        if (p == null) return fail(FAILURE, "未查询到号码" + acc + "的线路信息");
        JSONArray lines = new JSONArray();
        JSONObject zg = pairOf(acc, "ZG"), px = pairOf(acc, "PX");
        if (zg != null || px != null) {
            JSONObject line = payload("AccNbr", acc);
            put(line, "ZgInPair", pairText(zg));
            put(line, "PxInPair", pairText(px));
            put(line, "DpCode", px == null ? "" : px.optString("dp"));
            lines.put(line);
        }
        return ok(payload("LineList", lines));
    }

    /** Moves an account to another free pair of the layer; "" code means the layer is unchanged. */
    private String movePair(String acc, String layer, String oldId, String cable, String pairNo) {
        if (blank(cable) && blank(pairNo)) return null;
        JSONObject target = null;
        for (JSONObject p : list(arr("pairs"))) {
            if (layer.equals(p.optString("layer")) && cable.equals(p.optString("cable")) && pairNo.equals(p.optString("pair"))) target = p;
        }
        String what = "ZG".equals(layer) ? "主干" : "配线";
        if (target == null) return what + "线对" + cable + "/" + pairNo + "不存在";
        if (same(target.opt("accNbr"), acc)) return null;
        if (!free(target)) return what + "线对" + cable + "/" + pairNo + "已被占用";
        JSONObject old = find(arr("pairs"), "id", oldId);
        if (old == null || !same(old.opt("accNbr"), acc)) return what + "原线对与号码不符";
        put(old, "accNbr", JSONObject.NULL);
        put(target, "accNbr", acc);
        return null;
    }

    private Object lineChange(Request r) {
        String acc = r.str("AccNbr");
        if (find(arr("products"), "AccNbr", acc) == null) return fail(FAILURE, "未查询到号码" + acc + "的线路信息");
        String dp = r.str("DpCode").trim();
        if (blank(r.str("ZgCode")) && blank(r.str("PxCode")) && dp.length() == 0) return fail(FAILURE, "未修改任何线路内容");
        // check both layers before changing either
        for (String[] l : new String[][] {{"ZG", "ZgInPair", "ZgCode", "ZgPair"}, {"PX", "PxInPair", "PxCode", "PxPair"}}) {
            if (blank(r.str(l[2]))) continue;
            JSONObject target = null;
            for (JSONObject p : list(arr("pairs"))) {
                if (l[0].equals(p.optString("layer")) && r.str(l[2]).equals(p.optString("cable")) && r.str(l[3]).equals(p.optString("pair"))) target = p;
            }
            String what = "ZG".equals(l[0]) ? "主干" : "配线";
            if (target == null) return fail(FAILURE, what + "线对" + r.str(l[2]) + "/" + r.str(l[3]) + "不存在");
            if (!same(target.opt("accNbr"), acc) && !free(target)) {
                return fail(FAILURE, what + "线对" + r.str(l[2]) + "/" + r.str(l[3]) + "已被占用");
            }
        }
        String msg = movePair(acc, "ZG", r.str("ZgInPair"), r.str("ZgCode"), r.str("ZgPair"));
        if (msg == null) msg = movePair(acc, "PX", r.str("PxInPair"), r.str("PxCode"), r.str("PxPair"));
        if (msg != null) return fail(FAILURE, msg);
        JSONObject px = pairOf(acc, "PX");
        if (dp.length() > 0 && px != null) put(px, "dp", dp);
        JSONObject change = pick(r.json(), "AccNbr", "ZgCode", "ZgPair", "PxCode", "PxPair", "DpCode", "UserName", "StaffName");
        put(change, "time", now());
        arr("lineChanges").put(change);
        return ok();
    }

    private JSONObject portOf(String acc) {
        for (JSONObject obd : list(arr("obds"))) {
            for (JSONObject p : list(obd.optJSONArray("ports"))) {
                if (same(p.opt("accNbr"), acc)) return put(copy(p), "obd_id", obd.optString("obd_id"));
            }
        }
        return null;
    }

    /** optionType 1: the OBD (the account's own, or the one named by obdcode) and its free ports; 3: the change. */
    private Object portOnWay(Request r) {
        if ("3".equals(r.str("optionType"))) return portChangeOnWay(r);
        String acc = r.str("accNbr");
        JSONObject own = portOf(acc);
        JSONObject obd;
        if (blank(r.str("obdcode"))) {
            if (own == null) return fail(FAILURE, "未查询到号码" + acc + "的端口信息");
            obd = find(arr("obds"), "obd_id", own.optString("obd_id"));
        } else {
            obd = find(arr("obds"), "obd_code", r.str("obdcode").trim());
            if (obd == null) return fail(FAILURE, "OBD编码" + r.str("obdcode") + "不存在");
        }
        JSONArray ports = new JSONArray();
        for (JSONObject p : list(obd.optJSONArray("ports"))) {
            if (free(p)) {
                JSONObject row = payload("obd_id", p.optString("port_id"));
                put(row, "obd_code", p.optString("port_code"));
                ports.put(row);
            }
        }
        JSONObject res = new JSONObject();
        put(res, "obdin_port", own == null ? "" : own.optString("port_id") + "," + own.optString("port_code"));
        put(res, "obd_id", obd.optString("obd_id"));
        put(res, "obd_code", obd.optString("obd_code"));
        put(res, "obd_name", obd.optString("obd_name"));
        put(res, "PortList", ports);
        return ok(payload("resultData", res.toString()));
    }

    /** The OBD with the given id, or the OBD holding the port with that id. */
    private JSONObject obdOf(String id) {
        for (JSONObject obd : list(arr("obds"))) {
            if (same(obd.opt("obd_id"), id) || find(obd.optJSONArray("ports"), "port_id", id) != null) return obd;
        }
        return null;
    }

    /** optionType 1: the standard addresses served by an OBD (meId: the OBD or one of its ports); 2: the change. */
    private Object addressOnWay(Request r) {
        if ("2".equals(r.str("optionType"))) return addressChange(r);
        JSONObject obd = obdOf(r.str("meId"));
        if (obd == null) return fail(FAILURE, "未查询到OBD的标准地址");
        return ok(payload("resultData", payload("addressList", obd.optJSONArray("addresses")).toString()));
    }

    /** Sets the standard address of the order (sonbr) for its account: the address must be an OBD's. */
    private Object addressChange(Request r) {
        for (String key : new String[] {"sonbr", "accNbr", "addressId", "operator"}) {
            if (blank(r.str(key))) return fail(FAILURE, "缺少参数" + key);
        }
        JSONObject address = null;
        for (JSONObject obd : list(arr("obds"))) {
            if (address == null) address = find(obd.optJSONArray("addresses"), "AddressId", r.str("addressId"));
        }
        if (address == null) return fail(FAILURE, "标准地址" + r.str("addressId") + "不存在");
        JSONObject order = find(s.all("ktOrders"), "Sonbr", r.str("sonbr"));
        if (order == null || !same(order.opt("AccNbr"), r.str("accNbr"))) return fail(FAILURE, "未查询到订单" + r.str("sonbr") + "的在途工单");
        put(order, "Address", address.optString("Address"));
        put(order, "AddressId", address.optString("AddressId"));
        JSONObject change = pick(r.json(), "sonbr", "accNbr", "conbr", "addressId", "address", "operator", "operatorname");
        put(change, "time", now());
        arr("addressChanges").put(change);
        return ok();
    }

    private static final String[] PORT_STATUS = {"", "损坏", "封堵", "预留"};

    /** Frees the account's old port (marked with the reason given) and takes the new one. */
    private String movePort(String acc, String obdId, String oldPortId, String newPortId, String inPortStatus) {
        JSONObject obd = find(arr("obds"), "obd_id", obdId);
        if (obd == null) return "OBD不存在";
        JSONObject target = find(obd.optJSONArray("ports"), "port_id", newPortId);
        if (target == null) return "端口" + newPortId + "不在该OBD上";
        if (!free(target)) return "端口" + target.optString("port_code") + "已被占用";
        JSONObject own = portOf(acc);
        if (own == null || !own.optString("port_id").equals(oldPortId)) return "原端口与号码不符";
        JSONObject old = find(find(arr("obds"), "obd_id", own.optString("obd_id")).optJSONArray("ports"), "port_id", oldPortId);
        put(old, "accNbr", JSONObject.NULL);
        int st = "123".contains(inPortStatus) && inPortStatus.length() == 1 ? Integer.parseInt(inPortStatus) : 0;
        put(old, "status", PORT_STATUS[st]);
        put(target, "accNbr", acc);
        return null;
    }

    private Object portChangeOnWay(Request r) {
        JSONObject mod = r.json().optJSONObject("portModifyCode");
        if (mod == null || blank(mod.optString("newPort"))) return fail(FAILURE, "请选择新端口");
        if (blank(r.str("addressid"))) return fail(FAILURE, "请选择一个标准地址");
        String acc = r.str("accNbr");
        String msg = movePort(acc, r.str("obd_id"), mod.optString("inPort"), mod.optString("newPort"), mod.optString("inPortStatus"));
        if (msg != null) return fail(FAILURE, msg);
        JSONObject change = pick(r.json(), "accNbr", "obd_id", "obd_code", "addressid", "address", "staffId", "returnOrder");
        put(change, "newPort", mod.optString("newPort"));
        put(change, "time", now());
        arr("portChanges").put(change);
        return ok();
    }

    private Object portChange(Request r) {
        if (blank(r.str("PortId"))) return fail(FAILURE, "请选择新端口");
        String msg = movePort(r.str("AccNbr"), r.str("ObdId"), r.str("ObdinPort"), r.str("PortId"), r.str("inPortStatus"));
        if (msg != null) return fail(FAILURE, msg);
        JSONObject change = pick(r.json(), "AccNbr", "ObdId", "ObdCode", "PortId", "ObdinPort", "inPortStatus", "UserName");
        put(change, "time", now());
        arr("portChanges").put(change);
        return ok();
    }

    // ------------------------------------------------------------ assistant and look-ups

    private JSONObject account(String field, String value) {
        return find(arr("assistAccounts"), field, value.trim());
    }

    private static String accountInfo(JSONObject a) {
        return "宽带账号：" + a.optString("accNbr") + "\n客户名称：" + a.optString("custName") + "\n联系电话：" + a.optString("userTel")
                + "\n装机地址：" + a.optString("address") + "\n签约速率：" + a.optString("speed") + "\n账号状态：" + a.optString("status")
                + "\n绑定MAC：" + a.optString("bindMac") + "\n在线数：" + a.optInt("onlineCount") + "\nBRAS：" + a.optString("bras");
    }

    private Object assist(Request r) {
        String oper = r.str("OperName");
        String value = r.str("InputValue").trim();
        if (value.length() == 0) return fail(FAILURE, "查询条件不能为空");
        if ("AccoutSearchForEBiz".equals(oper)) {
            JSONObject a = account("AccNbr".equals(r.str("InputType")) ? "accNbr" : "userTel", value);
            return a == null ? fail(FAILURE, "未查询到用户" + value + "的信息") : result(accountInfo(a));
        }
        if ("ResourceSearchForEBiz".equals(oper)) {
            JSONObject a = account("AccNbr".equals(r.str("InputType")) ? "accNbr" : "userTel", value);
            String acc = a == null ? value : a.optString("accNbr");
            StringBuilder sb = new StringBuilder();
            JSONObject port = portOf(acc);
            if (port != null) {
                JSONObject obd = find(arr("obds"), "obd_id", port.optString("obd_id"));
                sb.append("OBD：").append(obd.optString("obd_code")).append(' ').append(obd.optString("obd_name"))
                        .append("\n端口：").append(port.optString("port_code")).append('\n');
            }
            for (String layer : new String[] {"ZG", "PX"}) {
                JSONObject p = pairOf(acc, layer);
                if (p != null) {
                    sb.append("ZG".equals(layer) ? "主干线对：" : "配线线对：").append(p.optString("cable")).append('/')
                            .append(p.optString("pair")).append(' ').append(p.optString("name")).append('\n');
                }
            }
            if (a != null) sb.append("装机地址：").append(a.optString("address")).append("\nOLT：").append(a.optString("olt"));
            return sb.length() == 0 ? fail(FAILURE, "未查询到号码" + value + "的资源信息") : result(sb.toString().trim());
        }
        if ("search".equals(oper)) return assistSearch(r.str("SearchType"), r.str("InputType"), value);
        return fail(PARAMETER_ERROR, "未知的OperName: " + oper);
    }

    /** The assistant's operations, by search type (what the value is) and input type (what to do). */
    private Object assistSearch(String type, String op, String value) {
        if ("AccNbr".equals(type) || "IPAddress".equals(type)) {
            JSONObject a = account("AccNbr".equals(type) ? "accNbr" : "ip", value);
            if (a == null) return fail(FAILURE, ("AccNbr".equals(type) ? "未查询到宽带账号" : "未查询到IP地址") + value);
            JSONObject pon = a.optJSONObject("pon");
            if ("AccountInfo".equals(op) || "UserInfo".equals(op)) return result(accountInfo(a));
            if ("UnBind".equals(op)) {
                put(a, "bindMac", "");
                return result("账号" + a.optString("accNbr") + "已清除绑定");
            }
            if ("Error691".equals(op)) return result(a.optString("error691"));
            if ("Count0".equals(op)) {
                put(a, "onlineCount", 0);
                return result("账号" + a.optString("accNbr") + "实际用户数已清零");
            }
            if ("ReSet".equals(op)) {
                put(a, "status", "正常");
                return result("账号" + a.optString("accNbr") + "已激活，状态：正常");
            }
            if ("FaultQuery".equals(op)) {
                return result("正常".equals(a.optString("status")) ? "近30天无故障记录" : "账号状态异常：" + a.optString("status"));
            }
            if ("TestSpeed".equals(op)) return result("签约速率：" + a.optString("speed") + "\n当前速率：" + pon.optString("当前速率"));
            if ("testAccount".equals(op)) {
                return result("账号状态：" + a.optString("status") + "\n在线数：" + a.optInt("onlineCount") + "\n接收光功率：" + pon.optString("接收光功率"));
            }
            if ("queryFTTB".equals(op)) return result("OLT：" + a.optString("olt") + "\nONU型号：" + pon.optString("ONU型号"));
            if ("pingFTTB".equals(op)) {
                return result("PING " + a.optString("ip") + ("正常".equals(a.optString("status")) ? "：4/4 收到，平均2ms" : "：请求超时"));
            }
        } else if ("PortNo".equals(type)) {
            JSONObject p = find(arr("assistPorts"), "portNo", value.replace(',', '/'));
            if (p == null) return fail(FAILURE, "未查询到端口" + value);
            if ("PortSpeed".equals(op)) return result("端口速率：" + p.optString("speed"));
            if ("PortStatus".equals(op)) return result("端口状态：" + p.optString("status"));
            if ("testPort".equals(op)) return result(p.optString("test"));
        } else if ("IPTVAccNbr".equals(type)) {
            JSONObject t = find(arr("iptvAccounts"), "iptvAcc", value);
            if (t == null) return fail(FAILURE, "未查询到IPTV账号" + value);
            if ("AccountInfo".equals(op)) {
                return result("IPTV账号：" + t.optString("iptvAcc") + "\n宽带账号：" + t.optString("accNbr") + "\n平台：" + t.optString("platform")
                        + "\n机顶盒MAC：" + t.optString("stbMac") + "\n接入端口：" + t.optString("line"));
            }
            if ("Line".equals(op)) {
                put(t, "stbMac", "");
                return result("IPTV账号" + value + "已清除绑定");
            }
            if ("Error691".equals(op)) return result(t.optString("error691"));
        } else if ("ITMS".equals(type)) {
            JSONObject a = account("itms", value);
            if (a == null) a = account("accNbr", value);
            if (a == null) return fail(FAILURE, "未查询到终端" + value);
            if ("queryITMS".equals(op)) {
                return result("终端序列号：" + a.optString("itms") + "\n型号：" + a.optJSONObject("pon").optString("ONU型号")
                        + "\n远程重启次数：" + a.optInt("itmsRestarts"));
            }
            if ("restartITMS".equals(op)) {
                put(a, "itmsRestarts", a.optInt("itmsRestarts") + 1);
                put(a, "lastRestart", now());
                return result("终端" + a.optString("itms") + "已下发远程重启");
            }
        }
        return fail(FAILURE, "不支持的操作：" + type + "/" + op);
    }

    private JSONObject device(String ip) {
        return find(arr("devices"), "equipmentip", ip.trim());
    }

    private Object networkMain(Request r) {
        String menu = r.str("menuId");
        if ("1001".equals(menu) || "1004".equals(menu)) {
            String acc = r.str("accId").trim();
            if (acc.length() == 0) return fail(FAILURE, "请输入宽带账号");
            JSONObject a = account("accNbr", acc);
            if (a == null) return fail(FAILURE, "未查询到宽带账号" + acc);
            if ("1001".equals(menu)) {
                return ok(payload("Result", accountInfo(a) + "\nIP地址：" + a.optString("ip") + "\nOLT：" + a.optString("olt")));
            }
            return ok(payload("Result", kpis(a.optJSONObject("pon"), r.str("cheType"))));
        }
        if ("1002".equals(menu)) {
            JSONObject d = device(r.str("dev_ip"));
            if (d == null) return fail(FAILURE, "未查询到设备" + r.str("dev_ip"));
            return ok(payload("Result", "<b>" + d.optString("equipmentname") + "(" + d.optString("equipmentip") + ")</b><br/>"
                    + kpis(d.optJSONObject("kpis"), r.str("CheckKpiName")).replace("\n", "<br/>")));
        }
        if ("1003".equals(menu) || "1005".equals(menu)) {
            JSONObject d = device(r.str("ip"));
            if (d == null || !"OLT".equals(d.optString("equipmenttype"))) return fail(FAILURE, "未查询到OLT设备" + r.str("ip"));
            if ("1003".equals(menu)) {
                StringBuilder sb = new StringBuilder(d.optString("equipmentname")).append('\n').append(kpis(d.optJSONObject("kpis"), "全部"));
                for (JSONObject a : list(arr("assistAccounts"))) {
                    if (same(a.opt("olt"), r.str("ip"))) sb.append("\n下挂账号：").append(a.optString("accNbr")).append(' ').append(a.optString("status"));
                }
                return ok(payload("Result", sb.toString()));
            }
            JSONObject p = find(arr("assistPorts"), "portNo", r.str("ip").trim() + "/" + r.str("port").trim());
            if (p == null) return fail(FAILURE, "未查询到端口" + r.str("port"));
            JSONObject a = p.isNull("accNbr") ? null : account("accNbr", p.optString("accNbr"));
            String text = "端口状态：" + p.optString("status") + "\n" + p.optString("test");
            if (a != null) text += "\n" + kpis(a.optJSONObject("pon"), r.str("cheType"));
            return ok(payload("Result", text));
        }
        return fail(PARAMETER_ERROR, "未知的menuId: " + menu);
    }

    /** One named value, or every value for "全部"; a name with no value is said so. */
    private static String kpis(JSONObject values, String name) {
        if (values == null) return "暂无数据";
        if (blank(name) || "全部".equals(name)) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = values.keys();
            while (it.hasNext()) {
                String k = it.next();
                sb.append(k).append('：').append(values.optString(k)).append('\n');
            }
            return sb.toString().trim();
        }
        return values.has(name) ? name + "：" + values.optString(name) : name + "：暂无数据";
    }

    /** The device picker: local nets, then areas, types and devices, each narrowed by the choices before. */
    private Object ipList(Request r) {
        String method = r.str("QueryMethod");
        List<JSONObject> devices = new ArrayList<JSONObject>();
        for (JSONObject d : list(arr("devices"))) {
            if (!blank(r.str("LocalNetName")) && !r.str("LocalNetName").equals(d.optString("localnetname"))) continue;
            if (!blank(r.str("AreaName")) && !r.str("AreaName").equals(d.optString("areaname"))) continue;
            if (!blank(r.str("EquipmentType")) && !r.str("EquipmentType").equals(d.optString("equipmenttype"))) continue;
            if (!blank(r.str("EquipmentName")) && !d.optString("equipmentname").contains(r.str("EquipmentName").trim())) continue;
            devices.add(d);
        }
        String field;
        if ("qryLocalNetList".equals(method)) field = "localnetname";
        else if ("qryAreaList".equals(method)) field = "areaname";
        else if ("qryEquipmentTypes".equals(method)) field = "equipmenttype";
        else if ("qryEquipmentInfo".equals(method)) {
            JSONArray out = new JSONArray();
            for (JSONObject d : devices) out.put(pick(d, "equipmentname", "equipmentip"));
            return ok(payload("ContentList", out));
        } else return fail(PARAMETER_ERROR, "未知的QueryMethod: " + method);
        Set<String> seen = new LinkedHashSet<String>();
        for (JSONObject d : devices) seen.add(d.optString(field));
        JSONArray out = new JSONArray();
        for (String v : seen) out.put(payload(field, v));
        return ok(payload("ContentList", out));
    }

    private Object mobileConfig(Request r) {
        JSONObject c = find(arr("mobileConfig"), "OperType", r.str("OperType"));
        if (c == null) return fail(FAILURE, "未找到配置" + r.str("OperType"));
        return ok(payload("config_data", pick(c, "value")));
    }
}
