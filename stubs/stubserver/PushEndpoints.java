/*
 * Push of the stand-in server: the getui cloud (/getui/) the stand-in SDK (com.igexin.sdk.PushManager)
 * connects to, and the message centre's side (/mc/) that registers client ids and pushes to them.
 * - getui/clientid: hands out a new client id, with an empty queue of payloads.
 * - getui/poll?clientId=: takes the payloads queued for the id: {"code":"0","payloads":[...]}, or code
 *   "1" for an id this server did not hand out.
 * - mc/reportGeTuiClientId (jid, uid, clientId, action REGISTER or REVOKE): a REGISTER ties the id to
 *   the user (a known uid and the jid the user holds), a REVOKE unties it. Answers code "000", or "001".
 * - mc/sendPush (clientId, actionType, actionData, title, desc, posterUrl, channel): a message to the
 *   user the id is registered to: kept unread in the user's message centre, then queued for the id as
 *   the JSON the app's push.MessageBean reads. Answers code "000" and the msgId, or "001" when the id
 *   is not registered. Ids and queues are kept in memory only.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PushEndpoints {
    static final String GETUI = "getui";

    private final StubState state;
    /** Payloads not yet fetched, by client id. */
    private final Map<String, List<String>> queues = new LinkedHashMap<>();
    /** The uid each registered client id belongs to. */
    private final Map<String, Long> registered = new LinkedHashMap<>();

    private PushEndpoints(StubServer server) {
        this.state = server.getState();
    }

    static void register(StubServer server) {
        PushEndpoints e = new PushEndpoints(server);
        server.route(GETUI, "clientid", e::clientId);
        server.route(GETUI, "poll", e::poll);
        server.route(StubServer.MC, "reportGeTuiClientId", e::report);
        server.route(StubServer.MC, "sendPush", e::send);
    }

    private StubServer.Reply clientId(StubServer.Req req) {
        String cid = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            queues.put(cid, new ArrayList<String>());
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("clientId", cid);
        return StubServer.json(o);
    }

    private StubServer.Reply poll(StubServer.Req req) {
        String cid = req.param("clientId");
        JsonObject o = new JsonObject();
        JsonArray payloads = new JsonArray();
        synchronized (this) {
            List<String> queue = queues.get(cid);
            if (queue == null) {
                o.addProperty("code", "1");
                o.addProperty("message", "unknown client id: " + cid);
                return StubServer.json(o);
            }
            for (String p : queue) {
                payloads.add(p);
            }
            queue.clear();
        }
        o.addProperty("code", "0");
        o.add("payloads", payloads);
        return StubServer.json(o);
    }

    private StubServer.Reply report(StubServer.Req req) {
        String cid = req.param("clientId");
        StubState.User user = state.findUser(req.param("uid"));
        boolean ok;
        synchronized (this) {
            if ("REGISTER".equals(req.param("action"))) {
                ok = user != null && !req.param("jid").isEmpty() && req.param("jid").equals(user.jid) && queues.containsKey(cid);
                if (ok) {
                    registered.put(cid, user.uid);
                }
            } else {
                ok = registered.remove(cid) != null;
            }
        }
        return result(ok, ok ? "success" : "client id not registered or user unknown", null);
    }

    private StubServer.Reply send(StubServer.Req req) {
        String cid = req.param("clientId");
        Long uid;
        synchronized (this) {
            uid = registered.get(cid);
        }
        if (uid == null) {
            return result(false, "client id not registered: " + cid, null);
        }
        StubState.Message m = state.addMessage(uid, req.param("actionType"), req.param("actionData"), req.param("title"),
                req.param("desc"), req.param("posterUrl"));
        JsonObject payload = new JsonObject();
        payload.addProperty("msgId", m.msgId);
        payload.addProperty("actionType", m.actionType);
        payload.addProperty("actionData", m.actionData);
        payload.addProperty("title", m.title);
        payload.addProperty("desc", m.content);
        payload.addProperty("content", m.content);
        payload.addProperty("posterUrl", m.posterUrl);
        payload.addProperty("channel", req.param("channel"));
        payload.addProperty("sendTime", String.valueOf(m.time));
        synchronized (this) {
            queues.get(cid).add(payload.toString());
        }
        return result(true, "success", m.msgId);
    }

    private static StubServer.Reply result(boolean ok, String message, String msgId) {
        JsonObject o = new JsonObject();
        o.addProperty("code", ok ? "000" : "001");
        o.addProperty("message", message);
        if (msgId != null) {
            o.addProperty("msgId", msgId);
        }
        return StubServer.json(o);
    }
}
