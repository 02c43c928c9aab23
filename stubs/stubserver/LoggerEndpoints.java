/*
 * The big-data logger host (/logger/) of the stand-in server: m/logup.action takes the form the app's
 * LogUploader posts (seqid, curtime, deviceid, versionid, platformid, mac, retryseqid, contentcount,
 * contenttext). contenttext holds contentcount logs joined by "<yst>", each "time/1/400/action/json".
 * A well-formed batch is kept (StubServer.getLogUploads) and answered "0", the only answer the app takes
 * as sent. A retry (retryseqid = the first seqid) of a batch already kept is answered "0" and not kept
 * twice. A form missing a field, whose count does not match its logs, or with a log not in that shape
 * is answered "1", so the app keeps the logs and sends them again.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LoggerEndpoints {
    static final String[] FIELDS = {"seqid", "curtime", "deviceid", "versionid", "platformid", "mac",
            "retryseqid", "contentcount", "contenttext"};

    private final StubServer server;
    /** First seqid of each batch kept. */
    private final Set<String> kept = new HashSet<>();

    private LoggerEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        LoggerEndpoints e = new LoggerEndpoints(server);
        server.route(StubServer.LOGGER, "m/logup.action", e::logUp);
    }

    private StubServer.Reply logUp(StubServer.Req req) {
        if (!"POST".equals(req.method)) {
            return new StubServer.Reply(405, "text/plain; charset=utf-8", "POST only");
        }
        for (String field : FIELDS) {
            if (!req.params.containsKey(field)) {
                return answer("1");
            }
        }
        int count;
        try {
            count = Integer.parseInt(req.param("contentcount"));
        } catch (NumberFormatException e) {
            return answer("1");
        }
        List<JsonObject> logs = logs(req.param("contenttext"));
        if (logs == null || logs.size() != count || req.param("seqid").isEmpty() || req.param("deviceid").isEmpty()) {
            return answer("1");
        }
        String first = "0".equals(req.param("retryseqid")) ? req.param("seqid") : req.param("retryseqid");
        synchronized (kept) {
            if (!kept.add(first)) {
                return answer("0");
            }
        }
        return server.logUp(req);
    }

    /**
     * The logs of a kept upload's contenttext: each log's JSON (event_id, uid, props ...) with its
     * time and action added as "_time" and "_action"; null when a log is not "time/1/400/action/json".
     */
    public static List<JsonObject> logs(String contentText) {
        List<JsonObject> out = new ArrayList<>();
        for (String line : contentText.split("<yst>", -1)) {
            String[] parts = line.split("/", 5);
            if (parts.length < 5 || !"1".equals(parts[1]) || !"400".equals(parts[2])) {
                return null;
            }
            JsonObject log;
            try {
                log = new JsonParser().parse(parts[4]).getAsJsonObject();
            } catch (RuntimeException e) {
                return null;
            }
            log.addProperty("_time", parts[0]);
            log.addProperty("_action", parts[3]);
            out.add(log);
        }
        return out;
    }

    /** The logs of all uploads kept so far, in the order they arrived. */
    public static List<JsonObject> logs(List<Map<String, String>> uploads) {
        List<JsonObject> out = new ArrayList<>();
        for (Map<String, String> upload : uploads) {
            out.addAll(logs(upload.get("contenttext")));
        }
        return out;
    }

    private static StubServer.Reply answer(String code) {
        return new StubServer.Reply(200, "text/plain; charset=utf-8", code);
    }
}
