/*
 * The "Me" tab's hosts of the stand-in server, all kept per user in StubState:
 * - user centre (/uc/): a user looked up by phone number (userservice/taipan/findByPhone), what a
 *   user's friends are watching now (integration/2.0/getWatching: the latest history entry of the last
 *   WATCHING_MS, of friends who let the user see their history) and a friend's history and favourites
 *   (integration/2.0/queryBehavior; history and favourites are the ones PlayEndpoints keeps);
 * - social (/social/taipan/...): friends (list, add, delete, remark, authority: both sides of a
 *   friendship are kept, each with its own remark and authorType), the address book the app uploads
 *   (which of the user's contacts are users or friends) and SMS invitations;
 * - message centre (/mc/): the message list (message/msgHistory, pages of num from start 1), one
 *   message (message/msgDetail), delete one or all (message/delete), the user card the multi-screen
 *   service keeps (updateUserInfo), the user's QR code text (ms_make_qr_code) and sendMessage, which
 *   puts a message into each addressed user's message centre.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class PersonEndpoints {
    /** A history entry saved this recently counts as "watching now". */
    static final long WATCHING_MS = 30L * 60L * 1000L;

    private final StubServer server;
    private final StubState state;

    private PersonEndpoints(StubServer server) {
        this.server = server;
        this.state = server.getState();
    }

    static void register(StubServer server) {
        PersonEndpoints e = new PersonEndpoints(server);
        server.route(StubServer.UC, "userservice/taipan/findByPhone", e::findByPhone);
        server.route(StubServer.UC, "integration/2.0/getWatching", e::watching);
        server.route(StubServer.UC, "integration/2.0/queryBehavior", e::behavior);
        server.route(StubServer.SOCIAL, "taipan/getUserFriendList", e::friendList);
        server.route(StubServer.SOCIAL, "taipan/addUserFriend", e::addFriend);
        server.route(StubServer.SOCIAL, "taipan/delUserFriend", e::deleteFriend);
        server.route(StubServer.SOCIAL, "taipan/updateFriendNickname", e::remark);
        server.route(StubServer.SOCIAL, "taipan/updateFriendAuthority", e::authority);
        server.route(StubServer.SOCIAL, "taipan/uploadUserAddrBooks", e::uploadAddressBook);
        server.route(StubServer.SOCIAL, "taipan/getUserAddrBooksList", e::addressBook);
        server.route(StubServer.SOCIAL, "taipan/inviteFriend", e::invite);
        server.route(StubServer.MC, "message/msgHistory", e::msgHistory);
        server.route(StubServer.MC, "message/msgDetail", e::msgDetail);
        server.route(StubServer.MC, "message/delete", e::deleteMsg);
        server.route(StubServer.MC, "updateUserInfo", e::mcUserInfo);
        server.route(StubServer.MC, "ms_make_qr_code", e::qrCode);
        server.route(StubServer.MC, "sendMessage", e::sendMessage);
    }

    private static StubServer.Reply code(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return StubServer.json(o);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---------------------------------------------------------------- user centre

    /** RegisterUserBean: the registered user of phoneNo under userInfo, code 0; code 1 when there is none. */
    private StubServer.Reply findByPhone(StubServer.Req req) {
        StubState.User user = state.findUserByPhone(req.param("phoneNo").trim());
        if (user == null) {
            return code(1, "user not found: " + req.param("phoneNo"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", user.uid);
        info.addProperty("phoneNo", user.phoneNo);
        info.addProperty("nickName", user.nickName);
        info.addProperty("faceImg", user.faceImg);
        info.addProperty("userAuth", 0);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("userInfo", info);
        return StubServer.json(o);
    }

    /**
     * {code "0", data: [FriendWatchingBean]}: for each of the comma list oprUids that is a friend of uid
     * and lets uid see its history, the latest history entry saved in the last WATCHING_MS.
     */
    private StubServer.Reply watching(StubServer.Req req) {
        String uid = req.param("uid").trim();
        JsonArray data = new JsonArray();
        long now = System.currentTimeMillis();
        for (String other : req.param("oprUids").split(",")) {
            other = other.trim();
            StubState.Friend theirs = state.friendship(other, uid);
            if (other.isEmpty() || state.friendship(uid, other) == null || theirs == null || theirs.authorType != 0) {
                continue;
            }
            List<StubState.Watch> history = state.watches(false, other);
            if (history.isEmpty() || now - history.get(0).dateline > WATCHING_MS) {
                continue;
            }
            StubState.Watch w = history.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("uid", Long.parseLong(other));
            o.addProperty("deviceType", w.deviceType == null || w.deviceType.isEmpty() ? "MOBILE" : w.deviceType);
            o.addProperty("businessType", w.businessType);
            o.addProperty("playType", w.playType);
            o.addProperty("objectId", w.objectId);
            o.addProperty("objectName", w.objectName);
            o.addProperty("lastProgramName", w.lastProgramName == null || w.lastProgramName.isEmpty() ? w.objectName : w.lastProgramName);
            o.addProperty("startTime", w.startTime);
            o.addProperty("endTime", w.endTime);
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", "success");
        o.add("data", data);
        return StubServer.json(o);
    }

    /** Page pageNo (from 1) of pageSize of a list, as HistoryBean {code 0, data}. */
    private static JsonObject page(List<StubState.Watch> all, int pageNo, int pageSize) {
        int from = Math.min(all.size(), (Math.max(1, pageNo) - 1) * pageSize);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", new com.google.gson.Gson().toJsonTree(all.subList(from, Math.min(all.size(), from + pageSize))));
        return o;
    }

    /** FriendBehaviorResult: one page of uid's history and of its favourites; code 1 for an unknown user. */
    private StubServer.Reply behavior(StubServer.Req req) {
        String uid = req.param("uid").trim();
        if (state.findUser(uid) == null) {
            return code(1, "user not found: " + uid);
        }
        int pageNo = intOf(req.param("pageNo"), 1);
        int pageSize = intOf(req.param("pageSize"), 3);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("history", page(state.watches(false, uid), pageNo, pageSize));
        o.add("collection", page(state.watches(true, uid), pageNo, pageSize));
        return StubServer.json(o);
    }

    // ---------------------------------------------------------------- social

    /** FriendsBean {code 0, users: [FriendBean]} of uid, pageSize a page (pageNumber 0 and 1 are both the first). */
    private StubServer.Reply friendList(StubServer.Req req) {
        String uid = req.param("uid").trim();
        if (state.findUser(uid) == null) {
            return code(1, "user not found: " + uid);
        }
        List<StubState.Friend> friends = state.friendsOf(uid);
        int pageSize = Math.max(1, intOf(req.param("pageSize"), 999));
        int from = Math.min(friends.size(), (Math.max(1, intOf(req.param("pageNumber"), 1)) - 1) * pageSize);
        JsonArray users = new JsonArray();
        for (StubState.Friend f : friends.subList(from, Math.min(friends.size(), from + pageSize))) {
            StubState.User friend = state.findUser(String.valueOf(f.friendUid));
            StubState.Friend theirs = state.friendship(String.valueOf(f.friendUid), uid);
            if (friend == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", friend.uid);
            o.addProperty("phoneNo", friend.phoneNo);
            o.addProperty("jid", friend.jid);
            o.addProperty("name", friend.nickName);
            // nickName: the remark uid gave the friend, else the friend's own nickname.
            o.addProperty("nickName", f.remark == null || f.remark.isEmpty() ? friend.nickName : f.remark);
            o.addProperty("faceImg", friend.faceImg);
            // authorType: whether the friend lets uid see its history; friendAuthorType: uid's own setting for the friend.
            o.addProperty("authorType", theirs == null ? 1 : theirs.authorType);
            o.addProperty("friendAuthorType", f.authorType);
            users.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("users", users);
        return StubServer.json(o);
    }

    /** Makes uid and friendUid friends (nickName: uid's remark); code 1 unknown user, 2 oneself, 3 already friends. */
    private StubServer.Reply addFriend(StubServer.Req req) {
        StubState.User user = state.findUser(req.param("uid"));
        StubState.User friend = state.findUser(req.param("friendUid"));
        if (user == null || friend == null || friend.isAnony) {
            return code(1, "user not found");
        }
        if (user.uid == friend.uid) {
            return code(2, "cannot add oneself");
        }
        if (!state.addFriend(user.uid, friend.uid, req.params.get("nickName"))) {
            return code(3, "already friends");
        }
        return code(0, "success");
    }

    private StubServer.Reply deleteFriend(StubServer.Req req) {
        boolean ok = state.removeFriend(req.param("uid").trim(), req.param("friendUid").trim());
        return code(ok ? 0 : 1, ok ? "success" : "not friends");
    }

    private StubServer.Reply remark(StubServer.Req req) {
        boolean ok = state.updateFriend(req.param("uid").trim(), req.param("friendUid").trim(), req.param("nickName"), null);
        return code(ok ? 0 : 1, ok ? "success" : "not friends");
    }

    /** authorType 0 lets the friend see uid's history, 1 does not; code 2 for another value. */
    private StubServer.Reply authority(StubServer.Req req) {
        String type = req.param("authorType").trim();
        if (!"0".equals(type) && !"1".equals(type)) {
            return code(2, "authorType must be 0 or 1");
        }
        boolean ok = state.updateFriend(req.param("uid").trim(), req.param("friendUid").trim(), null, Integer.valueOf(type));
        return code(ok ? 0 : 1, ok ? "success" : "not friends");
    }

    /**
     * BaseBean: replaces uid's address book with the contacts of phoneNoAndName (the app's RecFriendBeans
     * as a JSON array; those with no phoneNo are left out); code 1 for an unknown user, 2 for a list that
     * does not parse.
     */
    private StubServer.Reply uploadAddressBook(StubServer.Req req) {
        String uid = req.param("uid").trim();
        if (state.findUser(uid) == null) {
            return code(1, "user not found: " + uid);
        }
        List<StubState.Contact> book = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(req.param("phoneNoAndName")).getAsJsonArray()) {
                StubState.Contact c = new StubState.Contact();
                c.phoneNo = str(e.getAsJsonObject(), "phoneNo");
                c.name = str(e.getAsJsonObject(), "name");
                if (!c.phoneNo.isEmpty()) {
                    book.add(c);
                }
            }
        } catch (RuntimeException e) {
            return code(2, "phoneNoAndName is not a JSON array of contacts");
        }
        state.saveAddressBook(uid, book);
        return code(0, "success");
    }

    /**
     * FriendJsonBase {code "0", result: [RecFriendBean]}: uid's address book, each contact typed 3 (a
     * friend), 1 (a user, not a friend) or 0 (not a user), with the user's id.
     */
    private StubServer.Reply addressBook(StubServer.Req req) {
        String uid = req.param("uid").trim();
        JsonArray result = new JsonArray();
        for (StubState.Contact c : state.addressBook(uid)) {
            StubState.User user = state.findUserByPhone(c.phoneNo);
            JsonObject o = new JsonObject();
            o.addProperty("phoneNo", c.phoneNo);
            o.addProperty("name", c.name);
            o.addProperty("type", user == null ? 0 : state.friendship(uid, String.valueOf(user.uid)) != null ? 3 : 1);
            o.addProperty("userId", user == null ? 0L : user.uid);
            result.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", "success");
        o.add("result", result);
        return StubServer.json(o);
    }

    /** Records an SMS invitation from uid to phoneNo; code 1 for an unknown user or an empty number. */
    private StubServer.Reply invite(StubServer.Req req) {
        String uid = req.param("uid").trim();
        String phoneNo = req.param("phoneNo").trim();
        if (state.findUser(uid) == null || phoneNo.isEmpty()) {
            return code(1, "uid and phoneNo are required");
        }
        state.invite(uid, phoneNo);
        return code(0, "success");
    }

    // ---------------------------------------------------------------- message centre

    private static JsonObject message(StubState.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("msgId", m.msgId);
        o.addProperty("actionType", m.actionType);
        o.addProperty("actionData", m.actionData);
        o.addProperty("title", m.title);
        o.addProperty("desc", m.content);
        o.addProperty("posterUrl", m.posterUrl);
        o.addProperty("time", m.time);
        o.addProperty("read", m.read);
        return o;
    }

    /** MsgBean {resultCode "000", msgList}: page start (from 1) of num of uid's messages, latest first. */
    private StubServer.Reply msgHistory(StubServer.Req req) {
        String uid = req.param("uid").trim();
        JsonObject o = new JsonObject();
        if (state.findUser(uid) == null) {
            o.addProperty("resultCode", "001");
            o.addProperty("resultMessage", "user not found: " + uid);
            return StubServer.json(o);
        }
        List<StubState.Message> all = state.messages(uid);
        int num = Math.max(1, intOf(req.param("num"), 10));
        int from = Math.min(all.size(), (Math.max(1, intOf(req.param("start"), 1)) - 1) * num);
        JsonArray list = new JsonArray();
        for (StubState.Message m : all.subList(from, Math.min(all.size(), from + num))) {
            list.add(message(m));
        }
        o.addProperty("resultCode", "000");
        o.addProperty("resultMessage", "success");
        o.add("msgList", list);
        return StubServer.json(o);
    }

    /** {resultCode "000", msg} of the user's message msgId; "001" when there is none. */
    private StubServer.Reply msgDetail(StubServer.Req req) {
        JsonObject o = new JsonObject();
        for (StubState.Message m : state.messages(req.param("uid").trim())) {
            if (m.msgId.equals(req.param("msgId"))) {
                o.addProperty("resultCode", "000");
                o.add("msg", message(m));
                return StubServer.json(o);
            }
        }
        o.addProperty("resultCode", "001");
        o.addProperty("resultMessage", "message not found");
        return StubServer.json(o);
    }

    /** Deletes the user's message msgId (every one for "all"); code 1 when nothing was deleted. */
    private StubServer.Reply deleteMsg(StubServer.Req req) {
        int n = state.deleteMessages(req.param("uid").trim(), req.param("msgId").trim());
        return code(n > 0 ? 0 : 1, n > 0 ? "success" : "message not found");
    }

    /** The multi-screen service's copy of the user (jid, nickname, avatar); code 1 for an unknown user. */
    private StubServer.Reply mcUserInfo(StubServer.Req req) {
        boolean ok = state.updateUser(req.param("uid"), req.params.get("nickName"), req.params.get("faceImg"), null, req.params.get("jid"));
        return code(ok ? 0 : 1, ok ? "success" : "user not found: " + req.param("uid"));
    }

    /** The text of the user's QR code (in message, code 0): a link naming the user, which a scanner opens. */
    private StubServer.Reply qrCode(StubServer.Req req) {
        StubState.User user = state.findUser(req.param("uid"));
        if (user == null) {
            return code(1, "user not found: " + req.param("uid"));
        }
        return code(0, server.serviceUrl(StubServer.MC) + "qr?uid=" + user.uid);
    }

    /**
     * JSON body {from: {uid, nickname}, to: [{uid}], type, title, summary, content}: an "invite" message
     * (content as its data) in the message centre of each addressed user who is a friend of the sender.
     * code 1 when the sender is unknown or no one could be reached.
     */
    private StubServer.Reply sendMessage(StubServer.Req req) {
        JsonObject body = new JsonParser().parse(req.body).getAsJsonObject();
        JsonObject from = body.getAsJsonObject("from");
        StubState.User sender = state.findUser(str(from, "uid"));
        int sent = 0;
        if (sender != null && body.has("to")) {
            for (JsonElement to : body.getAsJsonArray("to")) {
                String uid = str(to.getAsJsonObject(), "uid");
                if (state.friendship(uid, String.valueOf(sender.uid)) != null) {
                    state.addMessage(Long.parseLong(uid), "invite", str(body, "content"), str(body, "title"), str(body, "summary"), sender.faceImg);
                    sent++;
                }
            }
        }
        return code(sent > 0 ? 0 : 1, sent > 0 ? "success" : "no receiver");
    }
}
