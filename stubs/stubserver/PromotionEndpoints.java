/*
 * The app's promotions on the stand-in server:
 * - the X3 box guide (IShareApi getX3Config, share/get/Config, uid and phoneNo): the entries of
 *   stubserver/data/x3config.json (actionKey x3Config1 and x3Config2: the two of the play screen's cast panel,
 *   x3Config3: the family TV screen's; each with its picture, a banner, and the page it opens), as X3Config
 *   with resultCode "000"; "001" for an unknown uid;
 * - the invite award (IVideoShareApi, under /hvshare/), which follows the SMS invitations the server recorded
 *   (social taipan/inviteFriend): user/share/invite (phoneNo, employeeId: the inviter's phone number) takes
 *   the award of the invitation that the inviter sent to phoneNo: "000", "SHARE-120" when phoneNo took one
 *   already, "SHARE-121" when no such invitation was sent; user/share/checkInvitation (phoneNo): "SHARE-120"
 *   when phoneNo took an award, else "SHARE-121". Answers are ShareInviteBean (resultCode, resultMessage).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

final class PromotionEndpoints {
    private final StubServer server;
    private final StubState state;

    private PromotionEndpoints(StubServer server) {
        this.server = server;
        this.state = server.getState();
    }

    static void register(StubServer server) {
        PromotionEndpoints e = new PromotionEndpoints(server);
        server.route("share", "get/Config", e::x3Config);
        server.route("hvshare", "user/share/invite", e::invite);
        server.route("hvshare", "user/share/checkInvitation", e::checkInvitation);
    }

    private StubServer.Reply x3Config(StubServer.Req req) throws IOException {
        JsonObject o = new JsonObject();
        if (state.findUser(req.param("uid")) == null) {
            o.addProperty("resultCode", "001");
            return StubServer.json(o);
        }
        o.addProperty("resultCode", "000");
        o.add("data", server.data("x3config.json").getAsJsonObject().get("data"));
        return StubServer.json(o);
    }

    private StubServer.Reply invite(StubServer.Req req) {
        String phoneNo = req.param("phoneNo").trim();
        StubState.User inviter = state.findUserByPhone(req.param("employeeId").trim());
        if (state.inviteAwarded(phoneNo)) {
            return result("SHARE-120", "already invited");
        }
        if (inviter == null || !state.takeInviteAward(String.valueOf(inviter.uid), phoneNo)) {
            return result("SHARE-121", "no invitation from " + req.param("employeeId") + " to " + phoneNo);
        }
        return result("000", "success");
    }

    private StubServer.Reply checkInvitation(StubServer.Req req) {
        return state.inviteAwarded(req.param("phoneNo").trim()) ? result("SHARE-120", "already invited")
                : result("SHARE-121", "not invited yet");
    }

    private static StubServer.Reply result(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMessage", message);
        return StubServer.json(o);
    }
}
