/*
 * The play screen's hosts of the stand-in server: program series detail (IVodApi getDetail) and the
 * program list of a channel (getReleProgramList) under /epg/, the entitlement check (IOrderApi
 * movieAuthentic, phone/queryPrice) under /order/, each user's watch history and favourites
 * (IUserCenterApi integration/2.0/...) under /uc/. (The play screen's recommendations are the
 * watch-list host's foryou/getRecommendList.)
 *
 * Series come from stubserver/data/play.json, else from the home tiles (homedata.json) or the VOD
 * catalogue (vod.json); their episodes are built from their kind. Channels and their schedules come
 * from channels.json and programs.json, the same ones the live tab gets. A series with products is
 * paid: the entitlement check answers ORD-400 with its products unless the user holds a paid order
 * for it. Nothing here records a paid order: only a caller of StubState.addPaidOrder (a test) does.
 * History, favourites and paid orders are kept per user in StubState.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PlayEndpoints {
    static final String EPG = "epg";
    static final String ORDER = "order";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final StubServer server;
    private final StubState state;

    private PlayEndpoints(StubServer server) {
        this.server = server;
        this.state = server.getState();
    }

    static void register(StubServer server) {
        PlayEndpoints e = new PlayEndpoints(server);
        server.route(EPG, "epg/getDetail.shtml", e::detail);
        server.route(EPG, "epg/user/getReleProgramList.shtml", e::programList);
        server.route(ORDER, "phone/queryPrice", e::movieAuthentic);
        server.route(StubServer.UC, "integration/2.0/addHistory", e::addHistory);
        server.route(StubServer.UC, "integration/2.0/queryHistory", e::queryHistory);
        server.route(StubServer.UC, "integration/2.0/querySingleHistory", e::querySingleHistory);
        server.route(StubServer.UC, "integration/2.0/deleteHistory", e::deleteHistory);
        server.route(StubServer.UC, "integration/2.0/addCollection", e::addCollection);
        server.route(StubServer.UC, "integration/2.0/checkIsCollection", e::checkIsCollection);
        server.route(StubServer.UC, "integration/2.0/deleteCollection", e::deleteCollection);
        server.route(StubServer.UC, "integration/2.0/queryCollection", e::queryCollection);
    }

    private static String field(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long longOf(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static StubServer.Reply code(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return StubServer.json(o);
    }

    // ---------------------------------------------------------------- catalogue

    /** A series the server knows: its tile or catalogue entry, kind and group (navigation or category). */
    static final class Series {
        String id;
        String name;
        String vImg;
        String hImg;
        String group;
        String kind;
        String director = "";
        String actor = "";
        String information = "";
        JsonObject entry = new JsonObject();
    }

    /** The series of this id the server knows (for the share page), else null. */
    static Series series(StubServer server, String id) throws IOException {
        return new PlayEndpoints(server).allSeries().get(id);
    }

    /** Every series: the home tiles in page order, then the VOD catalogue; play.json adds to either. */
    private Map<String, Series> allSeries() throws IOException {
        JsonObject play = server.data("play.json").getAsJsonObject();
        JsonObject programs = play.getAsJsonObject("programs");
        Map<String, Series> all = new LinkedHashMap<>();
        JsonObject home = server.data("homedata.json").getAsJsonObject().getAsJsonObject("navigations");
        for (Map.Entry<String, JsonElement> nav : home.entrySet()) {
            for (JsonElement block : nav.getValue().getAsJsonArray()) {
                for (JsonElement c : block.getAsJsonObject().getAsJsonArray("contents")) {
                    JsonObject tile = c.getAsJsonObject();
                    String id = field(tile, "programSeriesId");
                    if (!"inner".equals(field(tile, "actionType")) || id.isEmpty() || all.containsKey(id)) {
                        continue;
                    }
                    Series s = new Series();
                    s.id = id;
                    s.name = field(tile, "title");
                    s.vImg = field(tile, "resourceUrl");
                    s.hImg = s.vImg;
                    s.group = "home" + nav.getKey();
                    s.kind = field(play.getAsJsonObject("homeKinds"), nav.getKey());
                    all.put(id, s);
                }
            }
        }
        for (JsonElement e : server.data("vod.json").getAsJsonObject().getAsJsonArray("programSeries")) {
            JsonObject ps = e.getAsJsonObject();
            Series s = new Series();
            s.id = field(ps, "id");
            s.name = field(ps, "name");
            s.vImg = field(ps, "verticalPosterAddr");
            s.hImg = field(ps, "imgUrl");
            s.group = "vod" + field(ps, "catgId");
            s.kind = field(play.getAsJsonObject("vodKinds"), field(ps, "catgId"));
            s.actor = field(ps, "actors");
            s.information = field(ps, "desc");
            if (!all.containsKey(s.id)) {
                all.put(s.id, s);
            }
        }
        for (Series s : all.values()) {
            JsonObject entry = programs.getAsJsonObject(s.id);
            if (entry != null) {
                s.entry = entry;
                if (entry.has("kind")) {
                    s.kind = field(entry, "kind");
                }
                s.director = entry.has("director") ? field(entry, "director") : s.director;
                s.actor = entry.has("actor") ? field(entry, "actor") : s.actor;
                s.information = entry.has("information") ? field(entry, "information") : s.information;
            }
            if (s.kind.isEmpty()) {
                s.kind = "movie";
            }
        }
        return all;
    }

    /** The ppv entries of a paid series (empty when free); the app sends them back in the entitlement check. */
    private static JsonArray ppvList(Series s) {
        JsonArray list = new JsonArray();
        if (!field(s.entry, "ppvId").isEmpty()) {
            JsonObject ppv = new JsonObject();
            ppv.addProperty("ppvId", field(s.entry, "ppvId"));
            ppv.addProperty("contentId", s.id);
            list.add(ppv);
        }
        return list;
    }

    /** The MediaData of a series: one source per episode, numbered from 1. */
    private JsonObject mediaData(Series s) throws IOException {
        JsonObject play = server.data("play.json").getAsJsonObject();
        JsonObject kind = play.getAsJsonObject("kinds").getAsJsonObject(s.kind);
        int episodes = s.entry.has("episodes") ? s.entry.get("episodes").getAsInt() : kind.get("episodes").getAsInt();
        JsonObject m = new JsonObject();
        m.addProperty("id", s.id);
        m.addProperty("name", s.name);
        m.addProperty("vImg", s.vImg);
        m.addProperty("hImg", s.hImg);
        m.addProperty("playCounts", String.valueOf(history(s.id)));
        m.addProperty("director", s.director);
        m.addProperty("actor", s.actor);
        m.addProperty("information", s.information);
        m.addProperty("playSort", "asc");
        m.addProperty("typeCode", field(kind, "typeCode"));
        m.addProperty("type", s.kind);
        m.addProperty("contentType", "vod");
        m.addProperty("cpcode", field(play, "cpcode"));
        m.addProperty("ppvId", field(s.entry, "ppvId"));
        m.add("ppvList", ppvList(s));
        JsonArray sources = new JsonArray();
        for (int n = 1; n <= episodes; n++) {
            JsonObject src = new JsonObject();
            String id = s.id + "_" + n;
            src.addProperty("id", id);
            src.addProperty("uuid", id);
            src.addProperty("name", episodes == 1 ? s.name : s.name + " " + n);
            src.addProperty("actionURL", field(play, "mediaBase") + "vod/" + id + ".mp4");
            src.addProperty("setNumber", String.valueOf(n));
            src.addProperty("mediaType", "vod");
            src.addProperty("startTime", "");
            src.addProperty("endTime", "");
            src.addProperty("programId", id);
            src.addProperty("programSetId", s.id);
            src.addProperty("trialDura", field(s.entry, "trialDura"));
            src.add("ppvList", ppvList(s));
            sources.add(src);
        }
        m.add("sources", sources);
        return m;
    }

    /** How many users have the series in their history (the play count shown). */
    private int history(String objectId) {
        int n = 0;
        for (String uid : state.userIds()) {
            for (StubState.Watch w : state.watches(false, uid)) {
                if (objectId.equals(w.objectId)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** {code "0", data: MediaData} of the series psId; an unknown series gets code "1" and empty data. */
    private StubServer.Reply detail(StubServer.Req req) throws IOException {
        Series s = allSeries().get(req.param("psId"));
        JsonObject o = new JsonObject();
        o.addProperty("code", s == null ? "1" : "0");
        o.add("data", s == null ? new JsonObject() : mediaData(s));
        return StubServer.json(o);
    }

    // ---------------------------------------------------------------- channels

    /**
     * The channel uuid's programs as LiveReplayData: the running one (live) first, then those ended
     * since daysBefore days ago (replays), latest first; programs are those of the live tab
     * (programs.json from 00:00, ids channel_startSeconds). The program programId is the current one
     * (cur), else the running one.
     */
    private StubServer.Reply programList(StubServer.Req req) throws IOException {
        String uuid = req.param("uuid");
        String programId = req.param("programId");
        String channelName = "";
        for (JsonElement c : server.data("channels.json").getAsJsonArray()) {
            if (uuid.equals(field(c.getAsJsonObject(), "uuid"))) {
                channelName = field(c.getAsJsonObject(), "channelName");
            }
        }
        JsonObject file = server.data("programs.json").getAsJsonObject();
        JsonObject channels = file.getAsJsonObject("channels");
        JsonObject channel = channels.has(uuid) ? channels.getAsJsonObject(uuid) : file.getAsJsonObject("default");
        JsonArray schedule = channel.getAsJsonArray("schedule");
        long now = System.currentTimeMillis() / 1000L;
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -file.get("daysBefore").getAsInt());
        List<JsonObject> ended = new ArrayList<>();
        JsonObject running = null;
        while (day.getTimeInMillis() / 1000L <= now && schedule.size() > 0) {
            long t = day.getTimeInMillis() / 1000L;
            day.add(Calendar.DAY_OF_MONTH, 1);
            long dayEnd = day.getTimeInMillis() / 1000L;
            for (int i = 0; t < dayEnd && t <= now; i++) {
                JsonObject item = schedule.get(i % schedule.size()).getAsJsonObject();
                long end = Math.min(dayEnd, t + item.get("minutes").getAsLong() * 60L);
                JsonObject p = new JsonObject();
                p.addProperty("programId", (uuid.isEmpty() ? "ch" : uuid) + "_" + t);
                p.addProperty("programName", item.get("programName").getAsString());
                String url = item.has("programUrl") ? item.get("programUrl").getAsString() : field(channel, "programUrl");
                p.addProperty("uuid", uuid);
                p.addProperty("channelUuid", uuid);
                p.addProperty("channelName", channelName);
                p.addProperty("seriesNum", "");
                p.add("ppvList", new JsonArray());
                p.addProperty("startTime", String.valueOf(t));
                p.addProperty("endTime", String.valueOf(end));
                if (end <= now) {
                    // a replay is the channel's recording of that slot
                    p.addProperty("programUrl", url.replaceAll("\\.m3u8$", "") + "/replay/" + t + ".m3u8");
                    p.addProperty("mediaType", "replay");
                    ended.add(0, p);
                } else {
                    p.addProperty("programUrl", url);
                    p.addProperty("mediaType", "live");
                    running = p;
                }
                t = end;
            }
        }
        List<JsonObject> programs = new ArrayList<>();
        if (running != null) {
            programs.add(running);
        }
        programs.addAll(ended);
        JsonArray list = new JsonArray();
        boolean found = false;
        for (JsonObject p : programs) {
            found |= programId.equals(field(p, "programId"));
        }
        for (JsonObject p : programs) {
            p.addProperty("cur", found ? programId.equals(field(p, "programId")) : p == running);
            list.add(p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("programSetId", "");
        o.addProperty("programSetName", channelName);
        o.addProperty("vPosterAddr", "");
        o.addProperty("hPosterAddr", server.data("play.json").getAsJsonObject().get("channelLogo").getAsString());
        o.addProperty("clickRate", "0");
        o.addProperty("programOrder", "1");
        o.addProperty("orderType", "");
        o.add("ppvList", new JsonArray());
        o.add("programList", list);
        return StubServer.json(o);
    }

    // ---------------------------------------------------------------- entitlement

    /**
     * movieAuthentic: for the series contentId with ppv entries (cosInquiryInfo), ORD-000 when the user
     * holds a paid order of one of its products (a video product for this series, or a member
     * product), else ORD-400 with the products to buy. A free series, or no ppv asked for, is ORD-000.
     */
    private StubServer.Reply movieAuthentic(StubServer.Req req) throws IOException {
        JsonObject o = new JsonObject();
        if (server.getState().findUser(req.param("uid")) == null) {
            o.addProperty("result", "ORD-100");
            o.addProperty("message", "user not found: " + req.param("uid"));
            return StubServer.json(o);
        }
        String contentId = req.param("contentId");
        Series s = allSeries().get(contentId);
        JsonArray asked = req.param("cosInquiryInfo").trim().isEmpty() ? new JsonArray()
                : new JsonParser().parse(req.param("cosInquiryInfo")).getAsJsonArray();
        JsonArray products = s == null || !s.entry.has("products") ? new JsonArray() : s.entry.getAsJsonArray("products");
        if (asked.size() == 0 || products.size() == 0 || paid(req.param("uid"), contentId, products)) {
            o.addProperty("result", "ORD-000");
            o.addProperty("message", "success");
            o.addProperty("displayMsg", "");
            return StubServer.json(o);
        }
        JsonObject catalogue = server.data("play.json").getAsJsonObject().getAsJsonObject("products");
        JsonArray list = new JsonArray();
        for (JsonElement p : products) {
            JsonObject product = catalogue.getAsJsonObject(p.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("productId", p.getAsString());
            item.addProperty("contentId", contentId);
            item.addProperty("businessType", field(product, "businessType"));
            item.addProperty("eticket", "");
            item.addProperty("expireDateDesc", field(product, "expireDateDesc"));
            item.addProperty("price", field(product, "price"));
            item.addProperty("payPrice", field(product, "payPrice"));
            item.addProperty("name", field(product, "name"));
            item.addProperty("imgAddr", s.vImg);
            item.addProperty("cpCode", server.data("play.json").getAsJsonObject().get("cpcode").getAsString());
            item.addProperty("ppCycleUnit", field(product, "ppCycleUnit"));
            item.addProperty("ppCycleNum", field(product, "ppCycleNum"));
            item.addProperty("startTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            item.addProperty("isCmsProduct", "0");
            list.add(item);
        }
        o.addProperty("result", "ORD-400");
        o.addProperty("message", "not ordered");
        o.addProperty("displayMsg", "");
        o.add("productlist", list);
        return StubServer.json(o);
    }

    private boolean paid(String uid, String contentId, JsonArray products) throws IOException {
        JsonObject catalogue = server.data("play.json").getAsJsonObject().getAsJsonObject("products");
        for (StubState.PaidOrder order : state.paidOrders(uid)) {
            for (JsonElement p : products) {
                if (p.getAsString().equals(order.productId) && ("MEMBER".equals(field(catalogue.getAsJsonObject(order.productId),
                        "businessType")) || contentId.equals(order.contentId))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- history

    private static int intOf(String s) {
        return (int) longOf(s);
    }

    private static StubState.Watch find(List<StubState.Watch> watches, String objectId, String businessType) {
        for (StubState.Watch w : watches) {
            if (w.objectId.equals(objectId) && w.businessType.equals(businessType)) {
                return w;
            }
        }
        return null;
    }

    /**
     * Adds or updates the user's entry of objectId/businessType from the request (the position is
     * endWatchTime in seconds; watched seconds add up); code 0.
     */
    private StubServer.Reply save(boolean favourites, StubServer.Req req) {
        String uid = req.param("uid");
        if (state.findUser(uid) == null) {
            return code(1, "user not found: " + uid);
        }
        if (req.param("objectId").isEmpty()) {
            return code(2, "objectId is required");
        }
        synchronized (state) {
            StubState.Watch old = find(state.watches(favourites, uid), req.param("objectId"), req.param("businessType"));
            StubState.Watch w = new StubState.Watch();
            w.objectId = req.param("objectId");
            w.businessType = req.param("businessType");
            w.objectName = req.param("objectName");
            w.lastProgramId = req.param("lastProgramId");
            w.lastProgramName = req.param("lastProgramName");
            w.playType = req.param("playType");
            w.deviceType = req.param("deviceType");
            w.seriesNumber = intOf(req.param("seriesNumber"));
            w.startTime = longOf(req.param("startTime"));
            w.endTime = longOf(req.param("endTime"));
            w.startWatchTime = intOf(req.param("startWatchTime"));
            w.endWatchTime = intOf(req.param("endWatchTime"));
            w.seconds = (old == null ? 0 : old.seconds) + intOf(req.param("seconds"));
            w.bannerImg = req.param("bannerImg");
            w.verticalImg = req.param("verticalImg");
            w.templateId = req.param("templateId");
            w.dateline = System.currentTimeMillis();
            state.saveWatch(favourites, uid, w);
        }
        return code(0, "success");
    }

    private StubServer.Reply addHistory(StubServer.Req req) {
        return save(false, req);
    }

    /** Page pageNo (from 1) of pageSize (default 12) of the entries, latest first, as {code 0, data: [...]}. */
    private StubServer.Reply page(boolean favourites, StubServer.Req req) {
        int pageSize = intOf(req.param("pageSize")) <= 0 ? 12 : intOf(req.param("pageSize"));
        int from = (Math.max(1, intOf(req.param("pageNo"))) - 1) * pageSize;
        List<StubState.Watch> all = state.watches(favourites, req.param("uid"));
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", GSON.toJsonTree(all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size()))));
        return StubServer.json(o);
    }

    private StubServer.Reply queryHistory(StubServer.Req req) {
        return page(false, req);
    }

    /** {data: {lastProgramId, objectName, endWatchTime}} of objectId/businessType; no data when not watched. */
    private StubServer.Reply querySingleHistory(StubServer.Req req) {
        StubState.Watch w = find(state.watches(false, req.param("uid")), req.param("objectId"), req.param("businessType"));
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        if (w != null) {
            JsonObject d = new JsonObject();
            d.addProperty("lastProgramId", w.lastProgramId);
            d.addProperty("objectName", w.objectName);
            d.addProperty("endWatchTime", w.endWatchTime);
            o.add("data", d);
        }
        return StubServer.json(o);
    }

    /** Removes the entries of the comma list objectId (all when "all" is "1"); code 0, or 1 when none was there. */
    private StubServer.Reply delete(boolean favourites, StubServer.Req req) {
        Set<String> ids = new HashSet<>();
        for (String id : req.param("objectId").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        int removed = state.removeWatches(favourites, req.param("uid"), ids, req.param("businessType"), "1".equals(req.param("all")));
        JsonObject o = new JsonObject();
        o.addProperty("code", removed > 0 ? 0 : 1);
        o.addProperty("message", removed > 0 ? "success" : "not found");
        o.add("data", new JsonArray());
        return StubServer.json(o);
    }

    private StubServer.Reply deleteHistory(StubServer.Req req) {
        return delete(false, req);
    }

    // ---------------------------------------------------------------- favourites

    private StubServer.Reply addCollection(StubServer.Req req) {
        return save(true, req);
    }

    /** code 0 when objectId/businessType is among the user's favourites, else 1. */
    private StubServer.Reply checkIsCollection(StubServer.Req req) {
        StubState.Watch w = find(state.watches(true, req.param("uid")), req.param("objectId"), req.param("businessType"));
        return code(w != null ? 0 : 1, w != null ? "collected" : "not collected");
    }

    private StubServer.Reply deleteCollection(StubServer.Req req) {
        return delete(true, req);
    }

    private StubServer.Reply queryCollection(StubServer.Req req) {
        return page(true, req);
    }
}
