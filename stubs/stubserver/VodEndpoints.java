/*
 * The VOD catalogue and search hosts of the stand-in server: the EPG catalogue (IVodApi: categories and
 * the program series of a category, under /epg/) and the search service (ISearchApi: keyword search,
 * hot words, filter labels and filtered search, under /search/). All answers are worked out from the
 * catalogue in stubserver/data/vod.json; the hot words are the keywords searched most on this server,
 * topped up with the file's own list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

final class VodEndpoints {
    static final String EPG = "epg";
    static final String SEARCH = "search";
    /** The value of a filter option that filters nothing (the app compares with this text). */
    static final String ALL = "\u5168\u90e8";

    private final StubServer server;
    /** Times each keyword was searched, first search first. */
    private final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    private final AtomicLong nextSid = new AtomicLong(1);

    private VodEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        VodEndpoints e = new VodEndpoints(server);
        server.route(EPG, "epg/getCatgInfo.shtml", e::categories);
        server.route(EPG, "epg/getPsList.shtml", e::programSeriesOfCategory);
        server.route(SEARCH, "searchProgramSeriesByTips.json", e::search);
        server.route(SEARCH, "hotword.json", e::hotWords);
        server.route(SEARCH, "label.json", e::labels);
        server.route(SEARCH, "ns.json", e::filterSearch);
    }

    private JsonObject catalogue() throws IOException {
        return server.data("vod.json").getAsJsonObject();
    }

    private static List<JsonObject> series(JsonObject catalogue) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("programSeries")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String field(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intParam(StubServer.Req req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- EPG catalogue

    /** The first-level categories as a list of {catgId, catgName}, page pageNumber (from 1) of pageSize. */
    private StubServer.Reply categories(StubServer.Req req) throws IOException {
        JsonArray all = catalogue().getAsJsonArray("categories");
        int pageSize = Math.max(1, intParam(req, "pageSize", all.size()));
        int from = (Math.max(1, intParam(req, "pageNumber", 1)) - 1) * pageSize;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i));
        }
        return StubServer.json(out);
    }

    /**
     * Page pageNo (from 1) of the program series of category catgId: {count, data: [{psId, name, vImg}]}.
     * A category the catalogue lacks may be the "more" of a home block (homedata.json, actionType
     * "category"): its contents are the series then.
     */
    private StubServer.Reply programSeriesOfCategory(StubServer.Req req) throws IOException {
        String catgId = req.param("catgId");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject ps : series(catalogue())) {
            if (catgId.equals(field(ps, "catgId"))) {
                matching.add(ps);
            }
        }
        if (matching.isEmpty()) {
            matching = homeBlockSeries(catgId);
        }
        int pageSize = Math.max(1, intParam(req, "pageSize", 18));
        int from = (Math.max(1, intParam(req, "pageNo", 1)) - 1) * pageSize;
        JsonArray data = new JsonArray();
        for (int i = from; i < matching.size() && i < from + pageSize; i++) {
            JsonObject ps = matching.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("psId", field(ps, "id"));
            item.addProperty("name", field(ps, "name"));
            item.addProperty("vImg", field(ps, "verticalPosterAddr"));
            data.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", matching.size());
        o.add("data", data);
        return StubServer.json(o);
    }

    private List<JsonObject> homeBlockSeries(String catgId) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> nav : server.data("homedata.json").getAsJsonObject().getAsJsonObject("navigations").entrySet()) {
            for (JsonElement b : nav.getValue().getAsJsonArray()) {
                JsonObject block = b.getAsJsonObject();
                if (!"category".equals(field(block, "actionType")) || !catgId.equals(field(block, "actionUrl")) || !block.has("contents")) {
                    continue;
                }
                for (JsonElement c : block.getAsJsonArray("contents")) {
                    JsonObject ps = new JsonObject();
                    ps.addProperty("id", field(c.getAsJsonObject(), "programSeriesId"));
                    ps.addProperty("name", field(c.getAsJsonObject(), "title"));
                    ps.addProperty("verticalPosterAddr", field(c.getAsJsonObject(), "resourceUrl"));
                    out.add(ps);
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- search

    /**
     * Series whose name or actors contain keyword (any case), from start, at most limit; the matched
     * part of the name is marked in hlContent. An empty keyword matches nothing. Each search counts
     * towards the hot words.
     */
    private StubServer.Reply search(StubServer.Req req) throws IOException {
        String keyword = req.param("keyword").trim();
        List<JsonObject> matching = new ArrayList<>();
        if (!keyword.isEmpty()) {
            synchronized (searchCounts) {
                Integer n = searchCounts.get(keyword);
                searchCounts.put(keyword, n == null ? 1 : n + 1);
            }
            String k = keyword.toLowerCase(Locale.ROOT);
            for (JsonObject ps : series(catalogue())) {
                if (field(ps, "name").toLowerCase(Locale.ROOT).contains(k) || field(ps, "actors").toLowerCase(Locale.ROOT).contains(k)) {
                    matching.add(ps);
                }
            }
        }
        int start = Math.max(0, intParam(req, "start", 0));
        int limit = Math.max(1, intParam(req, "limit", 50));
        JsonArray out = new JsonArray();
        for (int i = start; i < matching.size() && i < start + limit; i++) {
            JsonObject ps = matching.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", field(ps, "id"));
            item.addProperty("name", field(ps, "name"));
            item.addProperty("hlContent", highlight(field(ps, "name"), keyword));
            item.addProperty("desc", field(ps, "desc"));
            item.addProperty("imgUrl", field(ps, "imgUrl"));
            item.addProperty("verticalPosterAddr", field(ps, "verticalPosterAddr"));
            item.addProperty("searchType", field(ps, "searchType"));
            if (ps.has("corner")) {
                item.add("corner", ps.get("corner"));
            }
            out.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("sid", "s" + nextSid.getAndIncrement());
        o.add("programSeries", out);
        return StubServer.json(o);
    }

    private static String highlight(String name, String keyword) {
        int at = name.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        if (at < 0) {
            return name;
        }
        return name.substring(0, at) + "<font color=\"#ff6600\">" + name.substring(at, at + keyword.length())
                + "</font>" + name.substring(at + keyword.length());
    }

    /** {word: "a,b,..."}: the most searched keywords first, then the file's hot words, hotWordCount in all. */
    private StubServer.Reply hotWords(StubServer.Req req) throws IOException {
        JsonObject catalogue = catalogue();
        int max = catalogue.get("hotWordCount").getAsInt();
        List<Map.Entry<String, Integer>> counted;
        synchronized (searchCounts) {
            counted = new ArrayList<>(searchCounts.entrySet());
        }
        // stable sort: equal counts keep the order of their first search
        Collections.sort(counted, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<String> words = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counted) {
            words.add(e.getKey());
        }
        for (JsonElement e : catalogue.getAsJsonArray("hotWords")) {
            if (!words.contains(e.getAsString())) {
                words.add(e.getAsString());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("word", String.join(",", words.subList(0, Math.min(max, words.size()))));
        return StubServer.json(o);
    }

    // ---------------------------------------------------------------- filter

    /**
     * The filter rows for type "video" (other types have none): for each filter key of the file, "all"
     * and the values the catalogue has (years newest first), then the "sortType" row.
     */
    private StubServer.Reply labels(StubServer.Req req) throws IOException {
        JsonArray out = new JsonArray();
        if (!"video".equals(req.param("type"))) {
            return StubServer.json(out);
        }
        JsonObject catalogue = catalogue();
        List<JsonObject> all = series(catalogue);
        for (JsonElement f : catalogue.getAsJsonArray("filters")) {
            String key = field(f.getAsJsonObject(), "key");
            TreeSet<String> values = "years".equals(key) ? new TreeSet<String>(Collections.reverseOrder()) : new TreeSet<String>();
            for (JsonObject ps : all) {
                if (!field(ps, key).isEmpty()) {
                    values.add(field(ps, key));
                }
            }
            JsonArray options = new JsonArray();
            options.add(option(ALL, ALL));
            for (String v : values) {
                options.add(option(v, v));
            }
            JsonObject row = new JsonObject();
            row.addProperty("key", key);
            row.addProperty("name", field(f.getAsJsonObject(), "name"));
            row.add("values", options);
            out.add(row);
        }
        JsonObject sort = new JsonObject();
        sort.addProperty("key", "sortType");
        sort.addProperty("name", "Sort");
        sort.add("values", catalogue.getAsJsonArray("sorts"));
        out.add(sort);
        return StubServer.json(out);
    }

    private static JsonObject option(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /**
     * Series matching every keyN=valueN pair (and keyword, when one is given), ordered by sortType
     * ("time": newest first, "hot": most watched first); the page from start of at most limit:
     * {sid, count, limit, programSeries: [{id, name, searchType, verticalPosterAddr}]}.
     */
    private StubServer.Reply filterSearch(StubServer.Req req) throws IOException {
        Map<String, String> filters = new HashMap<>();
        for (int i = 1; req.params.containsKey("key" + i); i++) {
            filters.put(req.param("key" + i), req.param("value" + i));
        }
        String keyword = req.param("keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject ps : series(catalogue())) {
            boolean ok = keyword.isEmpty() || field(ps, "name").toLowerCase(Locale.ROOT).contains(keyword);
            for (Map.Entry<String, String> f : filters.entrySet()) {
                ok &= f.getValue().equals(field(ps, f.getKey()));
            }
            if (ok) {
                matching.add(ps);
            }
        }
        final String sortType = req.param("sortType");
        if ("time".equals(sortType) || "hot".equals(sortType)) {
            Collections.sort(matching, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return "time".equals(sortType) ? field(b, "updateTime").compareTo(field(a, "updateTime"))
                            : b.get("hot").getAsInt() - a.get("hot").getAsInt();
                }
            });
        }
        int start = Math.max(0, intParam(req, "start", 0));
        int limit = Math.max(1, intParam(req, "limit", 15));
        JsonArray out = new JsonArray();
        for (int i = start; i < matching.size() && i < start + limit; i++) {
            JsonObject ps = matching.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", field(ps, "id"));
            item.addProperty("name", field(ps, "name"));
            item.addProperty("searchType", field(ps, "searchType"));
            item.addProperty("verticalPosterAddr", field(ps, "verticalPosterAddr"));
            out.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("sid", "f" + nextSid.getAndIncrement());
        o.addProperty("count", matching.size());
        o.addProperty("limit", limit);
        o.add("programSeries", out);
        return StubServer.json(o);
    }
}
