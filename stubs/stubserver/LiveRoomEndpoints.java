/*
 * The live channel service of "回家看看" (the host of calllib.http.HttpUtils, under /vcloud/): a phone
 * creates a channel the TV pushes its camera to and plays its pull address, and deletes it when done.
 * The boot answer names the host (BIMS_LIVE_CHANNEL) and, from data/boot.json, the app's AppKey and
 * AppSecret (BIMS_LIVE_APPKEY, BIMS_LIVE_APPSECRET).
 * - POST create {"name", "type"} / delete {"cid"}: each request carries the headers AppKey, Nonce,
 *   CurTime and CheckSum = sha1 hex of (AppSecret + Nonce + CurTime); an unknown AppKey or a wrong
 *   CheckSum is answered code 403. Answers are {"code": 200, "ret": ...} or {"code": n, "msg": ...}.
 * - create answers the channel: cid, name, pushUrl, rtmpPullUrl (rtmp addresses on this server's host).
 * - delete removes a channel of the same AppKey; an unknown cid is answered code 404.
 * Channels are kept in memory per AppKey.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LiveRoomEndpoints {
    static final String VCLOUD = "vcloud";

    private static final Map<StubServer, LiveRoomEndpoints> RUNNING = Collections.synchronizedMap(new IdentityHashMap<StubServer, LiveRoomEndpoints>());

    private final StubServer server;
    /** AppKey → its channels by cid (name, pushUrl, rtmpPullUrl). */
    private final Map<String, Map<String, JsonObject>> channels = new LinkedHashMap<>();

    private LiveRoomEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        LiveRoomEndpoints e = new LiveRoomEndpoints(server);
        RUNNING.put(server, e);
        server.route(VCLOUD, "create", e::create);
        server.route(VCLOUD, "delete", e::delete);
    }

    /** The cids of the channels the server keeps (for tests and tries). */
    public static List<String> channels(StubServer server) {
        LiveRoomEndpoints e = RUNNING.get(server);
        List<String> cids = new ArrayList<>();
        synchronized (e) {
            for (Map<String, JsonObject> of : e.channels.values()) {
                cids.addAll(of.keySet());
            }
        }
        return cids;
    }

    private StubServer.Reply create(StubServer.Req req) throws IOException {
        String appKey = signedBy(req);
        if (appKey == null) {
            return answer(403, "checksum error", null);
        }
        JsonObject body = body(req);
        String name = str(body, "name");
        if (name.isEmpty()) {
            return answer(400, "name is required", null);
        }
        String cid = UUID.randomUUID().toString().replace("-", "");
        String host = URI.create(server.getBaseUrl()).getHost();
        JsonObject channel = new JsonObject();
        channel.addProperty("cid", cid);
        channel.addProperty("name", name);
        channel.addProperty("pushUrl", "rtmp://" + host + "/push/" + cid);
        channel.addProperty("rtmpPullUrl", "rtmp://" + host + "/live/" + cid);
        synchronized (this) {
            channels.computeIfAbsent(appKey, k -> new LinkedHashMap<>()).put(cid, channel);
        }
        return answer(200, null, channel);
    }

    private StubServer.Reply delete(StubServer.Req req) throws IOException {
        String appKey = signedBy(req);
        if (appKey == null) {
            return answer(403, "checksum error", null);
        }
        String cid = str(body(req), "cid");
        synchronized (this) {
            Map<String, JsonObject> of = channels.get(appKey);
            if (of == null || of.remove(cid) == null) {
                return answer(404, "channel not found", null);
            }
        }
        return answer(200, null, null);
    }

    /** The AppKey of a request signed with its AppSecret, else null. */
    private String signedBy(StubServer.Req req) throws IOException {
        String appKey = header(req, "AppKey");
        JsonObject boot = server.data("boot.json").getAsJsonObject();
        if (appKey.isEmpty() || !appKey.equals(str(boot, "BIMS_LIVE_APPKEY"))) {
            return null;
        }
        String expected = sha1(str(boot, "BIMS_LIVE_APPSECRET") + header(req, "Nonce") + header(req, "CurTime"));
        return expected.equalsIgnoreCase(header(req, "CheckSum")) ? appKey : null;
    }

    private static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String header(StubServer.Req req, String name) {
        String v = req.headers.get(name);
        return v == null ? "" : v;
    }

    private static JsonObject body(StubServer.Req req) {
        JsonElement e = req.body.trim().isEmpty() ? null : new JsonParser().parse(req.body);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static StubServer.Reply answer(int code, String msg, JsonObject ret) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        if (ret != null) {
            o.add("ret", ret);
        }
        return StubServer.json(o);
    }
}
