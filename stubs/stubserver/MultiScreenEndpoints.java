/*
 * The multiscreen host (app-ms-facade, under /mc/) of the stand-in server: the family TVs of each user.
 * A TV is an anonymous user of the user centre that logged in with devicetype "TV" (its uid is the
 * tvAnonymousUid its QR code shows, its XMPP account comes from getJid); see stubserver.tv.StandInTv.
 * - ms_enter_relation / ms_remove_relation: a phone user binds (by scanning) or unbinds a TV; the first
 *   user bound to a TV owns it (relationType DEFAULTUSER), later ones share it (SHAREUSER). When the
 *   owner unbinds, the oldest remaining user becomes the owner.
 * - ms_get_tvList: the TVs bound to the user, grouped by owner, with their jids, their state for this
 *   phone and the TV the user ticked last (reportTickedFamilyTv).
 * - ms_is_together: device reports of phones (type APP) and TVs (type TV). The last report of each
 *   side gives a TV's state: UNTOGETHER_OFFLINE when the TV's last report is not init=true (or there
 *   is none), TOGETHER_SAME_NET when phone and TV report the same Wi-Fi (ssid and gateway),
 *   TOGETHER_DIFF_NET when their reported places are within about 100 m, else UNTOGETHER_ONLINE.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MultiScreenEndpoints {

    /** The persisted part (in StubState). */
    public static final class Data {
        List<Relation> relations = new ArrayList<>();
        /** The TV each phone user ticked last (by uid). */
        Map<String, String> ticked = new LinkedHashMap<>();
        /** Every device report received, oldest first (the last MAX_REPORTS). */
        List<Report> reports = new ArrayList<>();
    }

    /** A phone user bound to a TV. */
    public static final class Relation {
        public long phoneUid;
        public long tvUid;
        public String relationType;
        public long created;
    }

    /** One device report (ms_is_together) with the fields of its "states" JSON. */
    public static final class Report {
        public String type;
        public String typeId;
        public String tvAnonymousUid;
        public String reportType;
        public String operType;
        public boolean init;
        public String ssid;
        public String gateWay;
        public String intranetIp;
        public String longitude;
        public String latitude;
        public long time;
    }

    static final int MAX_REPORTS = 500;

    private final StubState state;

    private MultiScreenEndpoints(StubServer server) {
        this.state = server.getState();
    }

    static void register(StubServer server) {
        MultiScreenEndpoints e = new MultiScreenEndpoints(server);
        server.route(StubServer.MC, "ms_get_tvList", e::tvList);
        server.route(StubServer.MC, "ms_enter_relation", e::enterRelation);
        server.route(StubServer.MC, "ms_remove_relation", e::removeRelation);
        server.route(StubServer.MC, "reportTickedFamilyTv", e::ticked);
        server.route(StubServer.MC, "ms_is_together", e::report);
    }

    // ---------------------------------------------------------------- state, for tests and tries

    /** Binds the phone user to the TV as the app's scan does; false if either is unknown or they are bound already. */
    public static boolean bind(StubState state, long phoneUid, long tvUid) {
        return "000".equals(bindCode(state, String.valueOf(phoneUid), String.valueOf(tvUid)));
    }

    /** The phone users bound to the TV and the TVs bound to the phone user. */
    public static List<Relation> relations(StubState state) {
        return state.multiScreen(false, d -> new ArrayList<>(d.relations));
    }

    /** The device reports received (copies), oldest first. */
    public static List<Report> reports(StubState state) {
        return state.multiScreen(false, d -> new ArrayList<>(d.reports));
    }

    /** The TV the user ticked last, or null. */
    public static String ticked(StubState state, long phoneUid) {
        return state.multiScreen(false, d -> d.ticked.get(String.valueOf(phoneUid)));
    }

    // ---------------------------------------------------------------- endpoints

    private static StubServer.Reply msg(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMessage", message);
        return StubServer.json(o);
    }

    private static boolean isTv(StubState.User user) {
        return user != null && "TV".equalsIgnoreCase(user.deviceType);
    }

    private static String bindCode(StubState state, String phoneUid, String tvUid) {
        StubState.User phone = state.findUser(phoneUid);
        StubState.User tv = state.findUser(tvUid);
        if (phone == null || isTv(phone)) {
            return "001";
        }
        if (!isTv(tv)) {
            return "002";
        }
        return state.multiScreen(true, d -> {
            boolean owned = false;
            for (Relation r : d.relations) {
                if (r.tvUid == tv.uid && r.phoneUid == phone.uid) {
                    return "003";
                }
                owned |= r.tvUid == tv.uid;
            }
            Relation r = new Relation();
            r.phoneUid = phone.uid;
            r.tvUid = tv.uid;
            r.relationType = owned ? "SHAREUSER" : "DEFAULTUSER";
            r.created = System.currentTimeMillis();
            d.relations.add(r);
            return "000";
        });
    }

    /** MsgBean: resultCode 000 when bound; 001 unknown phone user, 002 no such TV, 003 bound already. */
    private StubServer.Reply enterRelation(StubServer.Req req) {
        String code = bindCode(state, req.param("phoneUid"), req.param("tvAnonymousUid"));
        switch (code) {
            case "000":
                return msg(code, "success");
            case "001":
                return msg(code, "user not found: " + req.param("phoneUid"));
            case "002":
                return msg(code, "no such TV: " + req.param("tvAnonymousUid"));
            default:
                return msg(code, "this TV is bound already");
        }
    }

    /** MsgBean: 000 when the relation was removed, 001 when there was none. */
    private StubServer.Reply removeRelation(StubServer.Req req) {
        final String phoneUid = req.param("phoneUid").trim();
        final String tvUid = req.param("tvAnonymousUid").trim();
        boolean removed = state.multiScreen(true, d -> {
            Relation gone = null;
            for (Relation r : d.relations) {
                if (String.valueOf(r.phoneUid).equals(phoneUid) && String.valueOf(r.tvUid).equals(tvUid)) {
                    gone = r;
                }
            }
            if (gone == null) {
                return false;
            }
            d.relations.remove(gone);
            if ("DEFAULTUSER".equals(gone.relationType)) {
                for (Relation r : d.relations) {
                    if (r.tvUid == gone.tvUid) {
                        r.relationType = "DEFAULTUSER";
                        break;
                    }
                }
            }
            if (tvUid.equals(d.ticked.get(phoneUid))) {
                d.ticked.remove(phoneUid);
            }
            return true;
        });
        return removed ? msg("000", "success") : msg("001", "no relation");
    }

    /** JsonBaseResult: code 000 when the TV is one of the user's, else 001. */
    private StubServer.Reply ticked(StubServer.Req req) {
        final String uid = req.param("uid").trim();
        final String tvUid = req.param("tvUid").trim();
        boolean ok = state.multiScreen(true, d -> {
            for (Relation r : d.relations) {
                if (String.valueOf(r.phoneUid).equals(uid) && String.valueOf(r.tvUid).equals(tvUid)) {
                    d.ticked.put(uid, tvUid);
                    return true;
                }
            }
            return false;
        });
        JsonObject o = new JsonObject();
        o.addProperty("code", ok ? "000" : "001");
        o.addProperty("message", ok ? "success" : "not a TV of the user");
        return StubServer.json(o);
    }

    /** BaseBean: code 0 when the report is kept; 1 when its states JSON names no known device. */
    private StubServer.Reply report(StubServer.Req req) {
        JsonObject states;
        try {
            states = new JsonParser().parse(req.param("states")).getAsJsonObject();
        } catch (RuntimeException e) {
            return code(1, "states is not JSON");
        }
        final Report r = new Report();
        r.type = str(states, "type");
        r.typeId = str(states, "typeId");
        if (state.findUser(r.typeId) == null) {
            return code(1, "device not found: " + r.typeId);
        }
        r.tvAnonymousUid = str(states, "tvAnonymousUid");
        r.ssid = str(states, "ssid");
        r.gateWay = str(states, "gateWay");
        r.intranetIp = str(states, "intranetIp");
        r.longitude = str(states, "longitude");
        r.latitude = str(states, "latitude");
        r.reportType = req.param("reportType");
        r.operType = req.param("operType");
        r.init = "true".equals(req.param("init"));
        r.time = System.currentTimeMillis();
        state.multiScreen(true, d -> {
            d.reports.add(r);
            while (d.reports.size() > MAX_REPORTS) {
                d.reports.remove(0);
            }
            return null;
        });
        return code(0, "success");
    }

    /**
     * Devices: code "0", the user's TVs grouped by owner (and the user's relation type), tickedTV.
     * code "1" (no owners) for an unknown user.
     */
    private StubServer.Reply tvList(StubServer.Req req) {
        final StubState.User user = state.findUser(req.param("phoneId"));
        JsonObject o = new JsonObject();
        JsonArray owners = new JsonArray();
        o.add("ownerList", owners);
        if (user == null) {
            o.addProperty("code", "1");
            return StubServer.json(o);
        }
        final String uid = String.valueOf(user.uid);
        List<Relation> all = relations(state);
        List<Report> reports = reports(state);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (Relation mine : all) {
            if (mine.phoneUid != user.uid) {
                continue;
            }
            String ownerUid = uid;
            for (Relation r : all) {
                if (r.tvUid == mine.tvUid && "DEFAULTUSER".equals(r.relationType)) {
                    ownerUid = String.valueOf(r.phoneUid);
                }
            }
            String key = ownerUid + "/" + mine.relationType;
            JsonObject owner = groups.get(key);
            if (owner == null) {
                owner = new JsonObject();
                owner.addProperty("ownerUid", ownerUid);
                owner.addProperty("ownerNickName", nickName(state.findUser(ownerUid)));
                owner.addProperty("relationType", mine.relationType);
                owner.add("tvList", new JsonArray());
                groups.put(key, owner);
                owners.add(owner);
            }
            StubState.User tv = state.findUser(String.valueOf(mine.tvUid));
            JsonObject item = new JsonObject();
            item.addProperty("tvUid", String.valueOf(mine.tvUid));
            item.addProperty("tvJid", tv == null || tv.jid == null ? "" : tv.jid);
            item.addProperty("state", tvState(reports, uid, String.valueOf(mine.tvUid)));
            owner.getAsJsonArray("tvList").add(item);
        }
        o.addProperty("code", "0");
        String ticked = ticked(state, user.uid);
        o.addProperty("tickedTV", ticked == null ? "" : ticked);
        return StubServer.json(o);
    }

    private static String nickName(StubState.User user) {
        if (user == null) {
            return "";
        }
        if (user.nickName != null && !user.nickName.isEmpty()) {
            return user.nickName;
        }
        return user.phoneNo != null && !user.phoneNo.isEmpty() ? user.phoneNo : String.valueOf(user.uid);
    }

    private static Report last(List<Report> reports, String typeId) {
        for (int i = reports.size() - 1; i >= 0; i--) {
            if (typeId.equals(reports.get(i).typeId)) {
                return reports.get(i);
            }
        }
        return null;
    }

    /** The TV's state for the phone user, from the last report of each. */
    static String tvState(List<Report> reports, String phoneUid, String tvUid) {
        Report tv = last(reports, tvUid);
        if (tv == null || !tv.init) {
            return "UNTOGETHER_OFFLINE";
        }
        Report phone = last(reports, phoneUid);
        if (phone == null) {
            return "UNTOGETHER_ONLINE";
        }
        if (!phone.ssid.isEmpty() && !phone.ssid.contains("unknown ssid") && phone.ssid.equals(tv.ssid)
                && phone.gateWay.equals(tv.gateWay)) {
            return "TOGETHER_SAME_NET";
        }
        try {
            if (Math.abs(Double.parseDouble(phone.latitude) - Double.parseDouble(tv.latitude)) < 0.001
                    && Math.abs(Double.parseDouble(phone.longitude) - Double.parseDouble(tv.longitude)) < 0.001) {
                return "TOGETHER_DIFF_NET";
            }
        } catch (NumberFormatException e) {
            // a side without a place
        }
        return "UNTOGETHER_ONLINE";
    }

    private static StubServer.Reply code(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return StubServer.json(o);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
