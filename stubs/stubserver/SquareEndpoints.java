/*
 * The square chat of a live channel (IMCApi, under /mc/): one MUC room per channel in the XMPP
 * server's MUC service (muc.<domain>, Prosody's muc.im.example), which the members join.
 * - getChanelRoom (uid, channelId): {"code": "0", "roomId"} the room's name, the same for every
 *   user of the channel; code "1" for an unknown user or channel. The app takes the bare name in the
 *   MUC service of its account's domain. Each server names its rooms apart ("square_<channel>_<hex>"),
 *   as other runs may share the XMPP server.
 * - queryRoomNums (uid, roomId): {"code": "0", "onlineNum"} the room's occupants as the XMPP server
 *   counts them (its disco#info, muc#roominfo_occupants), asked on the user's own XMPP account (a
 *   resource of its own, without presence); a room nobody is in holds 0. Code "1" when the user has
 *   no registered XMPP account, no XMPP server is set (stubserver.xmppRegion) or it can't be asked.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class SquareEndpoints {
    private final StubServer server;
    private final StubState state;
    /** Channel uuid → the name of its room. */
    private final Map<String, String> rooms = new HashMap<>();

    private SquareEndpoints(StubServer server) {
        this.server = server;
        this.state = server.getState();
    }

    static void register(StubServer server) {
        SquareEndpoints e = new SquareEndpoints(server);
        server.route(StubServer.MC, "getChanelRoom", e::roomId);
        server.route(StubServer.MC, "queryRoomNums", e::onlineNum);
    }

    private StubServer.Reply roomId(StubServer.Req req) throws IOException {
        String channelId = req.param("channelId");
        boolean known = false;
        for (JsonElement c : server.data("channels.json").getAsJsonArray()) {
            known |= channelId.equals(c.getAsJsonObject().get("uuid").getAsString());
        }
        if (state.findUser(req.param("uid")) == null || !known) {
            return StubServer.json(answer("1", known ? "user not found: " + req.param("uid") : "channel not found: " + channelId));
        }
        String room;
        synchronized (rooms) {
            room = rooms.computeIfAbsent(channelId, k -> "square_" + k + "_" + state.randomHex(4));
        }
        JsonObject o = answer("0", "success");
        o.addProperty("roomId", room);
        return StubServer.json(o);
    }

    private StubServer.Reply onlineNum(StubServer.Req req) {
        StubState.XmppAccount account = null;
        for (StubState.XmppAccount a : state.getXmppAccounts()) {
            if (String.valueOf(a.uid).equals(req.param("uid")) && a.registered) {
                account = a;
            }
        }
        if (account == null || !server.hasXmppServer() || req.param("roomId").isEmpty()) {
            return StubServer.json(answer("1", account == null ? "no XMPP account: " + req.param("uid")
                    : !server.hasXmppServer() ? "no XMPP server" : "roomId is required"));
        }
        XMPPTCPConnection connection = null;
        int count;
        try {
            connection = server.xmppLogin(account);
            String room = req.param("roomId").contains("@") ? req.param("roomId") : req.param("roomId") + "@muc." + account.domain;
            count = MultiUserChatManager.getInstanceFor(connection).getRoomInfo(JidCreate.entityBareFrom(room)).getOccupantsCount();
        } catch (XMPPException.XMPPErrorException e) {
            if (e.getStanzaError().getCondition() != StanzaError.Condition.item_not_found) {
                return StubServer.json(answer("1", "XMPP server: " + e.getStanzaError().getCondition()));
            }
            count = 0;
        } catch (Exception e) {
            return StubServer.json(answer("1", "XMPP server: " + e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        JsonObject o = answer("0", "success");
        o.addProperty("onlineNum", count);
        return StubServer.json(o);
    }

    private static JsonObject answer(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}
