/*
 * The watch-together chat's hosts of the stand-in server:
 * - the word filter list (files/wordfilter.txt.zip, the boot answer's BIMS_FILTER_LIBRARY_URL): a zip
 *   holding wordfilter.txt, one word a line, made from data/wordfilter.json;
 * - the cloud storage (BIMS_CLOUD_ALBUMS_UPLOAD_URL = /upload/, BIMS_CLOUD_SERVICE = /cloud/): a PUT
 *   (or POST) of a file to /upload/PATH keeps its bytes, and /cloud/PATH serves them back;
 * - the message centre's template push (/mc/templateMsgPush, form fields): a message of actionType from
 *   senderUid to each user of receiverUids (comma separated), kept in the receiver's message centre.
 *   Its actionData holds the other fields; meetId, time, startTime and endTime go into its "exp" (as
 *   the app reads an invitation). Answers code "000", or "001" when the sender is unknown or no
 *   receiver is.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ChatEndpoints {
    /** Form fields of a template push that address it rather than make up its data. */
    private static final List<String> ENVELOPE = Arrays.asList("actionType", "senderUid", "senderNickName", "receiverUids");
    private static final List<String> EXP = Arrays.asList("meetId", "time", "startTime", "endTime");

    private final StubServer server;
    private final StubState state;
    /** Uploaded files by path (without the leading slash). */
    private final Map<String, byte[]> files = new HashMap<>();

    private ChatEndpoints(StubServer server) {
        this.server = server;
        this.state = server.getState();
    }

    static void register(StubServer server) {
        ChatEndpoints e = new ChatEndpoints(server);
        server.route("files", "wordfilter.txt.zip", e::wordList);
        server.route("upload", "*", e::upload);
        server.route("cloud", "*", e::download);
        server.route(StubServer.MC, "templateMsgPush", e::templatePush);
    }

    private StubServer.Reply wordList(StubServer.Req req) throws IOException {
        StringBuilder text = new StringBuilder();
        for (JsonElement word : server.data("wordfilter.json").getAsJsonObject().getAsJsonArray("words")) {
            text.append(word.getAsString()).append('\n');
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            zip.putNextEntry(new ZipEntry("wordfilter.txt"));
            zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new StubServer.Reply(200, "application/zip", buf.toByteArray());
    }

    private StubServer.Reply upload(StubServer.Req req) {
        if (!"PUT".equals(req.method) && !"POST".equals(req.method)) {
            return new StubServer.Reply(405, "text/plain; charset=utf-8", "PUT or POST only");
        }
        if (req.path.isEmpty() || req.path.endsWith("/") || req.raw.length == 0) {
            return new StubServer.Reply(400, "text/plain; charset=utf-8", "a file path and content are required");
        }
        synchronized (files) {
            files.put(req.path, req.raw);
        }
        JsonObject o = new JsonObject();
        o.addProperty("path", "/" + req.path);
        o.addProperty("size", req.raw.length);
        return StubServer.json(o);
    }

    private StubServer.Reply download(StubServer.Req req) {
        byte[] bytes;
        synchronized (files) {
            bytes = files.get(req.path);
        }
        if (bytes == null) {
            return new StubServer.Reply(404, "text/plain; charset=utf-8", "not found: /" + req.path);
        }
        return new StubServer.Reply(200, contentType(req.path), bytes);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".wav")) {
            return "audio/wav";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private StubServer.Reply templatePush(StubServer.Req req) {
        StubState.User sender = state.findUser(req.param("senderUid"));
        JsonObject data = new JsonObject();
        JsonObject exp = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (EXP.contains(e.getKey())) {
                exp.addProperty(e.getKey(), e.getValue());
            } else if (!ENVELOPE.contains(e.getKey())) {
                data.addProperty(e.getKey(), e.getValue());
            }
        }
        if (exp.size() > 0) {
            data.addProperty("exp", exp.toString());
        }
        String senderName = sender == null || sender.nickName == null || sender.nickName.isEmpty()
                ? req.param("senderNickName") : sender.nickName;
        String programName = req.param("programName");
        String title = senderName + ("invite".equals(req.param("actionType")) ? " invites you to watch together" : " sent you a message");
        int sent = 0;
        if (sender != null) {
            for (String uid : req.param("receiverUids").split(",")) {
                StubState.User receiver = state.findUser(uid);
                if (receiver != null) {
                    state.addMessage(receiver.uid, req.param("actionType"), data.toString(), title, programName, req.param("posterUrl"));
                    sent++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", sent > 0 ? "000" : "001");
        o.addProperty("message", sender == null ? "sender not found: " + req.param("senderUid") : sent > 0 ? "success" : "no receiver");
        return StubServer.json(o);
    }
}
