/*
 * The watch-list host of the stand-in server (BIMS_MYLOOK_NEW, under /mylook/; WatchListApi): the user's
 * personal list ("today"), the "guess" list, what the other users watch, deleting from the personal list,
 * the interest classes and the recommendations of the play screen. All lists are worked out from the VOD
 * catalogue (stubserver/data/vod.json, whose programClass values are the interest classes) and from each
 * user's watch history and interests kept in StubState.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class WatchListEndpoints {
    static final String MYLOOK = "mylook";

    private final StubServer server;
    private final StubState state;
    private final AtomicLong nextRecId = new AtomicLong(1);

    private WatchListEndpoints(StubServer server) {
        this.server = server;
        this.state = server.getState();
    }

    static void register(StubServer server) {
        WatchListEndpoints e = new WatchListEndpoints(server);
        server.route(MYLOOK, "personal/getPersonalList", e::personalList);
        server.route(MYLOOK, "personal/getRecommendList", e::guessList);
        server.route(MYLOOK, "personal/getFriendList", e::othersWatching);
        server.route(MYLOOK, "personal/deleteProgramSeries", e::deleteProgramSeries);
        server.route(MYLOOK, "personal/mark.json", e::interestClasses);
        server.route(MYLOOK, "personal/addUserInterestedClass", e::addInterestedClass);
        server.route(MYLOOK, "personal/isHavePersonalResult", e::isHavePersonal);
        server.route(MYLOOK, "foryou/getRecommendList", e::forYou);
        server.route(MYLOOK, "vod/getRelevantList", e::relevant);
    }

    /** One watched item of a user's history: contentType vod, watchtv or replay (a channel's programme). */
    static final class Watched {
        String contentType;
        String id;
        String name;
        String startTime;
        String endTime;
        long time;
    }

    // ---------------------------------------------------------------- data

    private List<JsonObject> catalogue() throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data("vod.json").getAsJsonObject().getAsJsonArray("programSeries")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The catalogue, most watched ("hot") first. */
    private List<JsonObject> byHot() throws IOException {
        List<JsonObject> all = catalogue();
        Collections.sort(all, (a, b) -> Integer.compare(intField(b, "hot"), intField(a, "hot")));
        return all;
    }

    private static JsonObject find(List<JsonObject> catalogue, String id) {
        for (JsonObject ps : catalogue) {
            if (field(ps, "id").equals(id)) {
                return ps;
            }
        }
        return null;
    }

    /** The user's history, newest first, each item once (its latest watch). */
    private List<Watched> history(String uid) {
        List<Watched> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Watched w : watched(uid)) {
            if (seen.add(w.contentType + "/" + w.id)) {
                out.add(w);
            }
        }
        return out;
    }

    /** Every watch of the user, newest first, from the history StubState keeps. */
    private List<Watched> watched(String uid) {
        List<Watched> out = new ArrayList<>();
        for (StubState.Watch h : state.watches(false, uid)) {
            Watched w = new Watched();
            // The play screen saves TV series as watchtv, a channel's programme as livereplay, VOD as the rest.
            w.contentType = "watchtv".equals(h.businessType) ? "watchtv" : "livereplay".equals(h.businessType) ? "replay" : "vod";
            w.id = h.objectId;
            w.name = h.objectName;
            // History keeps epoch seconds; this host's lists carry milliseconds (the app divides them by 1000).
            w.startTime = String.valueOf(h.startTime * 1000L);
            w.endTime = String.valueOf(h.endTime * 1000L);
            w.time = h.dateline;
            out.add(w);
        }
        return out;
    }

    private static String field(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intField(JsonObject o, String name) {
        try {
            return Integer.parseInt(field(o, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String recId() {
        return "ml" + nextRecId.getAndIncrement();
    }

    /** One entry of a result list: {content: [{contentType, contentInfo}]}; times only for TV content. */
    private static JsonObject entry(String contentType, String id, String name, String startTime, String endTime) {
        JsonObject info = new JsonObject();
        if ("replay".equals(contentType)) {
            info.addProperty("programSeriesId", "");
            info.addProperty("programSeriesName", name);
            info.addProperty("channelUuid", id);
            info.addProperty("channelName", name);
        } else {
            info.addProperty("programSeriesId", id);
            info.addProperty("programSeriesName", name);
        }
        if (!"vod".equals(contentType)) {
            info.addProperty("startTime", startTime == null || startTime.isEmpty() ? "0" : startTime);
            info.addProperty("endTime", endTime == null || endTime.isEmpty() ? "0" : endTime);
        }
        JsonObject content = new JsonObject();
        content.addProperty("contentType", contentType);
        content.add("contentInfo", info);
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject o = new JsonObject();
        o.add("content", contents);
        return o;
    }

    private static JsonObject entry(JsonObject ps) {
        return entry("vod", field(ps, "id"), field(ps, "name"), null, null);
    }

    private static JsonObject entry(Watched w) {
        return entry(w.contentType, w.id, w.name, w.startTime, w.endTime);
    }

    private static JsonObject list(String recIdName, String recId, List<JsonObject> entries) {
        JsonArray a = new JsonArray();
        for (JsonObject e : entries) {
            a.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty(recIdName, recId);
        o.add("resultList", a);
        return o;
    }

    private static StubServer.Reply badRequest(String message) {
        return new StubServer.Reply(400, "text/plain; charset=utf-8", message);
    }

    // ---------------------------------------------------------------- lists

    /**
     * The personal list of a user: the series and TV series of the history (newest first), then the
     * catalogue series of the user's interest classes (most watched first), without the ones deleted.
     * Empty for an unknown user.
     */
    private List<JsonObject> personal(String uid) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        StubState.Personal personal = state.personal(uid);
        if (personal == null) {
            return out;
        }
        Set<String> seen = new HashSet<>(personal.deleted);
        for (Watched w : history(uid)) {
            if (!"replay".equals(w.contentType) && seen.add(w.id)) {
                out.add(entry(w));
            }
        }
        for (JsonObject ps : byHot()) {
            if (personal.interests.contains(field(ps, "programClass")) && seen.add(field(ps, "id"))) {
                out.add(entry(ps));
            }
        }
        return out;
    }

    /**
     * The "guess" list: catalogue series the user has not watched, those of the interest classes (2
     * points) and of the classes watched (1 point per watched series of the class) first, then by how
     * much they are watched; at most limit (0 = all).
     */
    private List<JsonObject> guess(String uid, int limit) throws IOException {
        StubState.Personal personal = state.personal(uid);
        List<String> interests = personal == null ? new ArrayList<String>() : personal.interests;
        List<JsonObject> catalogue = byHot();
        Set<String> watched = new HashSet<>();
        final Map<String, Integer> classCount = new HashMap<>();
        for (Watched w : history(uid)) {
            watched.add(w.id);
            JsonObject ps = find(catalogue, w.id);
            if (ps != null) {
                String c = field(ps, "programClass");
                classCount.put(c, classCount.containsKey(c) ? classCount.get(c) + 1 : 1);
            }
        }
        final Map<String, Integer> score = new HashMap<>();
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject ps : catalogue) {
            if (!watched.contains(field(ps, "id"))) {
                String c = field(ps, "programClass");
                score.put(field(ps, "id"), (interests.contains(c) ? 2 : 0) + (classCount.containsKey(c) ? classCount.get(c) : 0));
                candidates.add(ps);
            }
        }
        // A stable sort keeps the "hot" order among equal scores.
        Collections.sort(candidates, (a, b) -> Integer.compare(score.get(field(b, "id")), score.get(field(a, "id"))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ps : candidates) {
            if (limit > 0 && out.size() >= limit) {
                break;
            }
            out.add(entry(ps));
        }
        return out;
    }

    /** Catalogue series related to the series: same class (2 points), same category (1 point); best first. */
    private List<JsonObject> related(String id, Set<String> exclude) throws IOException {
        List<JsonObject> catalogue = byHot();
        JsonObject of = find(catalogue, id);
        List<JsonObject> out = new ArrayList<>();
        if (of == null) {
            return out;
        }
        final Map<String, Integer> score = new HashMap<>();
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject ps : catalogue) {
            String psId = field(ps, "id");
            int s = (field(ps, "programClass").equals(field(of, "programClass")) ? 2 : 0)
                    + (field(ps, "catgId").equals(field(of, "catgId")) ? 1 : 0);
            if (!psId.equals(id) && s > 0 && !exclude.contains(psId)) {
                score.put(psId, s);
                candidates.add(ps);
            }
        }
        Collections.sort(candidates, (a, b) -> Integer.compare(score.get(field(b, "id")), score.get(field(a, "id"))));
        for (JsonObject ps : candidates) {
            out.add(entry(ps));
        }
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    /** personal/getPersonalList (userId): {recId, resultList}. */
    private StubServer.Reply personalList(StubServer.Req req) throws IOException {
        return StubServer.json(list("recId", recId(), personal(req.param("userId"))));
    }

    /** personal/getRecommendList (userId, limitNum): {recId, resultList}. */
    private StubServer.Reply guessList(StubServer.Req req) throws IOException {
        int limit;
        try {
            limit = Integer.parseInt(req.param("limitNum").trim());
        } catch (NumberFormatException e) {
            limit = 0;
        }
        return StubServer.json(list("recId", recId(), guess(req.param("userId"), limit)));
    }

    /**
     * personal/getFriendList (userId): what the other users watch, the item watched by most of them
     * first, then the one watched last.
     */
    private StubServer.Reply othersWatching(StubServer.Req req) {
        String uid = req.param("userId").trim();
        final Map<String, Integer> viewers = new HashMap<>();
        final Map<String, Watched> latest = new LinkedHashMap<>();
        for (String other : state.userIds()) {
            if (other.equals(uid)) {
                continue;
            }
            for (Watched w : history(other)) {
                String key = w.contentType + "/" + w.id;
                viewers.put(key, viewers.containsKey(key) ? viewers.get(key) + 1 : 1);
                if (!latest.containsKey(key) || latest.get(key).time < w.time) {
                    latest.put(key, w);
                }
            }
        }
        List<String> keys = new ArrayList<>(latest.keySet());
        Collections.sort(keys, (a, b) -> viewers.get(a).equals(viewers.get(b))
                ? Long.compare(latest.get(b).time, latest.get(a).time) : Integer.compare(viewers.get(b), viewers.get(a)));
        List<JsonObject> out = new ArrayList<>();
        for (String key : keys) {
            out.add(entry(latest.get(key)));
        }
        return StubServer.json(list("recId", recId(), out));
    }

    /** personal/deleteProgramSeries (userId, programSeriesId): takes it off the list; answers the list left. */
    private StubServer.Reply deleteProgramSeries(StubServer.Req req) throws IOException {
        String id = req.param("programSeriesId").trim();
        if (id.isEmpty()) {
            return badRequest("programSeriesId is required");
        }
        if (!state.deletePersonal(req.param("userId"), id)) {
            return badRequest("user not found: " + req.param("userId"));
        }
        return StubServer.json(list("recId", recId(), personal(req.param("userId"))));
    }

    /** personal/mark.json: the interest classes to pick from, {tags: [{name}]}, in catalogue order. */
    private StubServer.Reply interestClasses(StubServer.Req req) throws IOException {
        Set<String> names = new HashSet<>();
        JsonArray tags = new JsonArray();
        for (JsonObject ps : catalogue()) {
            String c = field(ps, "programClass");
            if (!c.isEmpty() && names.add(c)) {
                JsonObject tag = new JsonObject();
                tag.addProperty("name", c);
                tags.add(tag);
            }
        }
        JsonObject o = new JsonObject();
        o.add("tags", tags);
        return StubServer.json(o);
    }

    /** personal/addUserInterestedClass (userId, interestedClass "A|B|"): adds the classes; code 0 or 1. */
    private StubServer.Reply addInterestedClass(StubServer.Req req) {
        List<String> classes = new ArrayList<>();
        for (String c : req.param("interestedClass").split("\\|")) {
            if (!c.trim().isEmpty()) {
                classes.add(c.trim());
            }
        }
        JsonObject o = new JsonObject();
        if (classes.isEmpty()) {
            o.addProperty("code", 1);
            o.addProperty("message", "interestedClass is required");
        } else if (!state.addInterests(req.param("userId"), classes)) {
            o.addProperty("code", 1);
            o.addProperty("message", "user not found: " + req.param("userId"));
        } else {
            o.addProperty("code", 0);
            o.addProperty("message", "success");
        }
        return StubServer.json(o);
    }

    /** personal/isHavePersonalResult (userId): {code, isHave "1" when the personal list has items}. */
    private StubServer.Reply isHavePersonal(StubServer.Req req) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (state.personal(req.param("userId")) == null) {
            m.put("code", "1");
            m.put("message", "user not found: " + req.param("userId"));
        } else {
            m.put("code", "0");
            m.put("message", "success");
            m.put("isHave", personal(req.param("userId")).isEmpty() ? "0" : "1");
        }
        return StubServer.json(m);
    }

    /**
     * foryou/getRecommendList (type, userId, programSeriesId, channelUuid ...): for a catalogue series the
     * related series the user has not watched, otherwise the user's "guess" list; {recid, resultList}.
     */
    private StubServer.Reply forYou(StubServer.Req req) throws IOException {
        String uid = req.param("userId");
        Set<String> watched = new HashSet<>();
        for (Watched w : history(uid)) {
            watched.add(w.id);
        }
        String id = req.param("programSeriesId").trim();
        List<JsonObject> out = find(catalogue(), id) != null ? related(id, watched) : guess(uid, 0);
        return StubServer.json(list("recid", recId(), out));
    }

    /** vod/getRelevantList (programSeriesId): the related series; {recid, resultList}. */
    private StubServer.Reply relevant(StubServer.Req req) throws IOException {
        return StubServer.json(list("recid", recId(), related(req.param("programSeriesId").trim(), new HashSet<String>())));
    }
}
