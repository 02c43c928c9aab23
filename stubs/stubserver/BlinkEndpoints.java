/*
 * The servers of the Blink video-call engine, for the stand-in server: the token service (/blink/token,
 * the GlobalDef.BLINK_SERVER_URL that BlinkCallActivity posts "uid=..&appid=.." to, answered with the
 * token as plain text) and the CMP signalling server (cmpserver.CmpServer), which learns from these
 * tokens who joins a channel. The boot answer names both: BIMS_BLINK_SERVER (token URL) and
 * BIMS_BLINK_CMP ("host:port"). Setting: stubserver.cmpPort (the CMP server's port, default 0 = a free
 * one); it listens on the stand-in server's host (stubserver.host).
 */
package stubserver;

import cmpserver.CmpServer;

import java.io.IOException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class BlinkEndpoints {
    static final String BLINK = "blink";

    private static final Map<StubServer, BlinkEndpoints> RUNNING = Collections.synchronizedMap(new IdentityHashMap<StubServer, BlinkEndpoints>());

    private final StubServer server;
    /** token → the uid it was handed to. */
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final CmpServer cmp;

    private BlinkEndpoints(StubServer server) throws IOException {
        this.server = server;
        this.cmp = CmpServer.start(System.getProperty("stubserver.host", "127.0.0.1"),
                Integer.parseInt(System.getProperty("stubserver.cmpPort", "0")), users::get);
    }

    static void register(StubServer server) {
        BlinkEndpoints e;
        try {
            e = new BlinkEndpoints(server);
        } catch (IOException ex) {
            throw new IllegalStateException("CMP server did not start", ex);
        }
        RUNNING.put(server, e);
        server.route(BLINK, "token", e::token);
    }

    /** The server config keys naming the token service and the CMP server. */
    static Map<String, String> bootConfig(StubServer server) {
        Map<String, String> config = new LinkedHashMap<>();
        BlinkEndpoints e = RUNNING.get(server);
        if (e != null) {
            config.put("BIMS_BLINK_SERVER", server.serviceUrl(BLINK) + "token");
            config.put("BIMS_BLINK_CMP", e.cmp.getAddress());
        }
        return config;
    }

    static void stop(StubServer server) {
        BlinkEndpoints e = RUNNING.remove(server);
        if (e != null) {
            e.cmp.close();
        }
    }

    /** POST uid, appid → a new token for the uid; a request without both is answered 400. */
    private StubServer.Reply token(StubServer.Req req) {
        String uid = req.param("uid");
        if (!"POST".equals(req.method) || uid.isEmpty() || req.param("appid").isEmpty()) {
            return new StubServer.Reply(400, "text/plain; charset=utf-8", "uid and appid are required");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        users.put(token, uid);
        return new StubServer.Reply(200, "text/plain; charset=utf-8", token);
    }
}
