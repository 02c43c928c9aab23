/*
 * The video share service of the stand-in server (BIMS_VIDEO_SHARE_SERVICE, under /share/):
 * - share/ShareSmsVideo (IShareApi.getShare: uid, contentType, contentName, uuid, point, channel):
 *   a user's share of what they play, before the app hands its link to the channel (SMS, WeChat,
 *   Weibo). Answers {"resultCode": "000"}, or "001" for an unknown user or no contentName.
 * - the link a share sends (/share/?programName=...&ctype=...&cid=...&time=..., built by the app):
 *   a plain HTML page of the shared programme. ctype vod: cid is the series, shown with its poster,
 *   director, actors and information from the play screen's catalogue (PlayEndpoints); live or
 *   replay: cid is the channel, shown with the programme's name. An unknown one is a 404 page.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class ShareEndpoints {
    static final String SHARE = "share";

    private final StubServer server;

    private ShareEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        ShareEndpoints e = new ShareEndpoints(server);
        server.route(SHARE, "share/ShareSmsVideo", e::share);
        server.route(SHARE, "", e::page);
    }

    private StubServer.Reply share(StubServer.Req req) {
        boolean ok = server.getState().findUser(req.param("uid")) != null && !req.param("contentName").isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", ok ? "000" : "001");
        o.addProperty("resultDesc", ok ? "success" : "unknown user or no contentName");
        return StubServer.json(o);
    }

    private StubServer.Reply page(StubServer.Req req) throws IOException {
        String cid = req.param("cid");
        StringBuilder body = new StringBuilder();
        String title = null;
        if ("vod".equals(req.param("ctype"))) {
            PlayEndpoints.Series s = PlayEndpoints.series(server, cid);
            if (s != null) {
                title = s.name;
                body.append("<img src=\"").append(esc(s.vImg)).append("\" alt=\"\">\n")
                        .append("<p>Director: ").append(esc(s.director)).append("</p>\n")
                        .append("<p>Actors: ").append(esc(s.actor)).append("</p>\n")
                        .append("<p>").append(esc(s.information)).append("</p>\n");
            }
        } else {
            for (JsonElement c : server.data("channels.json").getAsJsonArray()) {
                if (cid.equals(c.getAsJsonObject().get("uuid").getAsString())) {
                    title = req.param("programName");
                    body.append("<p>").append(esc(c.getAsJsonObject().get("channelName").getAsString())).append("</p>\n");
                }
            }
        }
        if (title == null) {
            return new StubServer.Reply(404, "text/html; charset=utf-8", "<!DOCTYPE html>\n<p>Programme not found</p>\n");
        }
        return new StubServer.Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
