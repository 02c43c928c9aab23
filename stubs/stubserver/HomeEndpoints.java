/*
 * The hot short video product host of the stand-in server (IVideoProductApi, under /hv/): the video
 * classes shown as the tabs of the "hot" page and the detail of one hot video. Both are worked out from
 * stubserver/data/hotvideos.json, the file the DMS hot list (findHotVideoList) pages through.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class HomeEndpoints {
    static final String HV = "hv";

    private final StubServer server;

    private HomeEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        HomeEndpoints e = new HomeEndpoints(server);
        server.route(HV, "findVideoClassList.json", e::videoClasses);
        server.route(HV, "getHotVideoDetail.json", e::videoDetail);
    }

    private JsonObject hotVideos() throws IOException {
        return server.data("hotvideos.json").getAsJsonObject();
    }

    /**
     * The classes that have at least one video, in the file's order, as JsonBaseResultBean:
     * {"resultCode": "000", "data": [{"videoClassId", "title"}]}.
     */
    private StubServer.Reply videoClasses(StubServer.Req req) throws IOException {
        JsonObject file = hotVideos();
        JsonArray classes = new JsonArray();
        for (JsonElement c : file.getAsJsonArray("classes")) {
            String id = c.getAsJsonObject().get("videoClassId").getAsString();
            for (JsonElement v : file.getAsJsonArray("list")) {
                JsonElement vc = v.getAsJsonObject().get("videoClassId");
                if (vc != null && id.equals(vc.getAsString())) {
                    classes.add(c);
                    break;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "000");
        o.add("data", classes);
        return StubServer.json(o);
    }

    /** The video whose id is cid, as JsonBaseResult of MsgDe; code "001" when there is none. */
    private StubServer.Reply videoDetail(StubServer.Req req) throws IOException {
        String cid = req.param("cid");
        JsonObject o = new JsonObject();
        for (JsonElement v : hotVideos().getAsJsonArray("list")) {
            if (cid.equals(v.getAsJsonObject().get("id").getAsString())) {
                o.addProperty("code", "000");
                o.addProperty("message", "success");
                o.add("data", v);
                return StubServer.json(o);
            }
        }
        o.addProperty("code", "001");
        o.addProperty("message", "video not found: " + cid);
        return StubServer.json(o);
    }
}
