/*
 * The cloud album host of the stand-in server (BIMS_CLOUD_ALBUMS = /albums/, the app-cas-api photo
 * service, GET with query fields). Every user of StubState has one album, whose code is the user's
 * uid; what is put into it is kept here (in memory) per user:
 * - photo/queryAlbum (uid, albumCode): the album of that code, code "0" and albumList
 *   [{albumCode, uid, uName, coverUrl, total}] (uName the owner's nickname or phone, coverUrl the
 *   newest item's thumbnail); code "1" when no user has that album. Without albumCode: the caller's.
 * - photo/queryPhoto (uid, albumCode, pageNo from 1, pageSize, resourceType): one page of that album
 *   (the caller's without albumCode), newest first, only items of resourceType when one is given:
 *   code "0", resourceList [{resourceId, resourceName, resourceType, resourceUrl, thumbnailUrl, md5,
 *   duration, createTime}], total. Code "1" for an unknown album.
 * - photo/addPhoto (uid, resourceName, resourceType, resourceUrl, thumbnailUrl, md5, duration): puts
 *   the item into the caller's album; an item of the same md5 is replaced (and moves to the top).
 *   resourceUrl is required. Answers code "0" and the resourceId.
 * - photo/deletePhoto (uid, resourceId, or md5): takes the item out of the caller's album (code "0");
 *   code "1" when the caller's album has no such item.
 * An unknown caller uid is answered code "2".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class AlbumEndpoints {
    private static final String PHOTO = "photo/";

    /** One item of an album. */
    static final class Item {
        long resourceId;
        String resourceName;
        String resourceType;
        String resourceUrl;
        String thumbnailUrl;
        String md5;
        int duration;
        long createTime;
    }

    private final StubState state;
    /** Each user's album by uid, newest item first. */
    private final Map<Long, List<Item>> albums = new HashMap<>();
    private long nextId = 1;

    private AlbumEndpoints(StubServer server) {
        this.state = server.getState();
    }

    static void register(StubServer server) {
        AlbumEndpoints e = new AlbumEndpoints(server);
        server.route("albums", PHOTO + "queryAlbum", e::queryAlbum);
        server.route("albums", PHOTO + "queryPhoto", e::queryPhoto);
        server.route("albums", PHOTO + "addPhoto", e::addPhoto);
        server.route("albums", PHOTO + "deletePhoto", e::deletePhoto);
    }

    private static StubServer.Reply code(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return StubServer.json(o);
    }

    private static int intOf(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The owner of the album of the code (the caller's when the code is empty), or null. */
    private StubState.User owner(StubState.User caller, String albumCode) {
        return albumCode.trim().isEmpty() ? caller : state.findUser(albumCode);
    }

    private List<Item> album(long uid) {
        List<Item> items = albums.get(uid);
        if (items == null) {
            items = new ArrayList<>();
            albums.put(uid, items);
        }
        return items;
    }

    private static JsonObject toJson(Item item) {
        JsonObject o = new JsonObject();
        o.addProperty("resourceId", String.valueOf(item.resourceId));
        o.addProperty("resourceName", item.resourceName);
        o.addProperty("resourceType", item.resourceType);
        o.addProperty("resourceUrl", item.resourceUrl);
        o.addProperty("thumbnailUrl", item.thumbnailUrl);
        o.addProperty("md5", item.md5);
        o.addProperty("duration", item.duration);
        o.addProperty("createTime", item.createTime);
        return o;
    }

    private StubServer.Reply queryAlbum(StubServer.Req req) {
        StubState.User caller = state.findUser(req.param("uid"));
        if (caller == null) {
            return code("2", "user not found: " + req.param("uid"));
        }
        StubState.User owner = owner(caller, req.param("albumCode"));
        if (owner == null) {
            return code("1", "album not found: " + req.param("albumCode"));
        }
        JsonObject album = new JsonObject();
        album.addProperty("albumCode", String.valueOf(owner.uid));
        album.addProperty("uid", String.valueOf(owner.uid));
        album.addProperty("uName", owner.nickName != null && !owner.nickName.isEmpty() ? owner.nickName : owner.phoneNo);
        synchronized (albums) {
            List<Item> items = album(owner.uid);
            Item newest = items.isEmpty() ? null : items.get(0);
            album.addProperty("coverUrl", newest == null ? ""
                    : newest.thumbnailUrl != null && !newest.thumbnailUrl.isEmpty() ? newest.thumbnailUrl : newest.resourceUrl);
            album.addProperty("total", items.size());
        }
        JsonArray list = new JsonArray();
        list.add(album);
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", "success");
        o.add("albumList", list);
        return StubServer.json(o);
    }

    private StubServer.Reply queryPhoto(StubServer.Req req) {
        StubState.User caller = state.findUser(req.param("uid"));
        if (caller == null) {
            return code("2", "user not found: " + req.param("uid"));
        }
        StubState.User owner = owner(caller, req.param("albumCode"));
        if (owner == null) {
            return code("1", "album not found: " + req.param("albumCode"));
        }
        int pageNo = Math.max(1, intOf(req.param("pageNo"), 1));
        int pageSize = Math.max(1, intOf(req.param("pageSize"), 10));
        String type = req.param("resourceType").trim();
        List<Item> matching = new ArrayList<>();
        synchronized (albums) {
            for (Item item : album(owner.uid)) {
                if (type.isEmpty() || type.equalsIgnoreCase(item.resourceType)) {
                    matching.add(item);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < matching.size() && i < pageNo * pageSize; i++) {
            list.add(toJson(matching.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", "success");
        o.addProperty("total", matching.size());
        o.add("resourceList", list);
        return StubServer.json(o);
    }

    private StubServer.Reply addPhoto(StubServer.Req req) {
        StubState.User caller = state.findUser(req.param("uid"));
        if (caller == null) {
            return code("2", "user not found: " + req.param("uid"));
        }
        if (req.param("resourceUrl").trim().isEmpty()) {
            return code("1", "resourceUrl is required");
        }
        Item item = new Item();
        item.resourceName = req.param("resourceName");
        item.resourceType = req.param("resourceType");
        item.resourceUrl = req.param("resourceUrl");
        item.thumbnailUrl = req.param("thumbnailUrl");
        item.md5 = req.param("md5");
        item.duration = intOf(req.param("duration"), 0);
        item.createTime = System.currentTimeMillis();
        synchronized (albums) {
            List<Item> items = album(caller.uid);
            for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
                if (!item.md5.isEmpty() && item.md5.equals(it.next().md5)) {
                    it.remove();
                }
            }
            item.resourceId = nextId++;
            items.add(0, item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", "success");
        o.addProperty("resourceId", String.valueOf(item.resourceId));
        return StubServer.json(o);
    }

    private StubServer.Reply deletePhoto(StubServer.Req req) {
        StubState.User caller = state.findUser(req.param("uid"));
        if (caller == null) {
            return code("2", "user not found: " + req.param("uid"));
        }
        String id = req.param("resourceId").trim();
        String md5 = req.param("md5").trim();
        boolean removed = false;
        synchronized (albums) {
            for (Iterator<Item> it = album(caller.uid).iterator(); it.hasNext(); ) {
                Item item = it.next();
                if ((!id.isEmpty() && id.equals(String.valueOf(item.resourceId))) || (!md5.isEmpty() && md5.equals(item.md5))) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed ? code("0", "success") : code("1", "no such item in the album");
    }
}
