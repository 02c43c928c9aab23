/*
 * A family TV for tests and tries, standing in for the TV box the app talks to. It boots against the
 * stand-in server like a device (BIMS boot for the XMPP region), logs in to the user centre as an
 * anonymous user with devicetype "TV" (its uid is the tvAnonymousUid its QR code shows), takes its XMPP
 * account from the message centre's getJid, logs in to the XMPP server and reports itself online with
 * its network (ms_is_together, type TV).
 *
 * Over XMPP it does what the app tells it and keeps all of it:
 * - type 13 {"keyEvent": k}: remote keys, in order; volAdd/volDel move the volume (0..15), mute/unMute;
 * - type 9 cast messages (utils.CastMessageSender): a programme "play" (programId, playerType, stamp,
 *   datePoint) starts playing it and is answered {"stype":"castResult","action":"play","result":0,
 *   "stamp":...}; controls pause/resume/seek change the playback; "exit" ends it and is answered
 *   {"stype":"castResult","action":"exit","datePoint":<second it was at>,"stamp":<stamp of the play>};
 *   album pictures and videos (playerType photo/video: play, rotateR, rotateL) are shown; danmu lines
 *   are kept.
 * - "回家看看" call messages (subject "xiaoyu"): type 60 asks it to push its camera to the pushUrl; it
 *   answers type 61 result 0 (live on), then answers each heartbeat (type 60 with isHeartBeat) with a
 *   type 61 heartbeat until type 63 stops the push.
 *
 * Run:  java -cp <classes>:<libs> stubserver.tv.StandInTv SERVER_BASE_URL [MAC [SSID GATEWAY]]
 *       (prints its uid, the QR text a phone scans, and each message it is told).
 */
package stubserver.tv;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalritix.msg.xmpp.ComNode;
import com.zalritix.msg.xmpp.FileTransferRequest;
import com.zalritix.msg.xmpp.Message;
import com.zalritix.msg.xmpp.MucInvitation;
import com.zalritix.msg.xmpp.XmppListener;
import com.zalritix.msg.xmpp.jaxmpp.JaxmppConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInTv implements XmppListener {

    /** A message the TV was told: its type, sender jid, subject and body. */
    public static final class Told {
        public final int type;
        public final String from;
        public final String subject;
        public final String body;

        Told(int type, String from, String subject, String body) {
            this.type = type;
            this.from = from;
            this.subject = subject;
            this.body = body;
        }

        @Override
        public String toString() {
            return type + " " + from + " " + subject + " " + body;
        }
    }

    private final String baseUrl;
    private final String mac;
    private String uid;
    private String jid;
    private String ssid;
    private String gateWay;
    private JaxmppConnection connection;

    private final List<Told> told = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();
    private final List<String> danmu = new ArrayList<>();
    private int volume = 8;
    private boolean muted;

    /** The programme playing (its play message), the caster's jid and the stamp of that play. */
    private JsonObject playing;
    private String casterJid;
    private long stamp;
    private int basePosition;
    private long since;
    private boolean paused;

    /** The album item shown (url, photo or video) and its rotation in degrees. */
    private String showing;
    private String showingType;
    private int rotation;

    /** The address the camera is pushed to ("回家看看"), or null. */
    private String pushingTo;

    private StandInTv(String baseUrl, String mac, String ssid, String gateWay) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.mac = mac;
        this.ssid = ssid;
        this.gateWay = gateWay;
    }

    /** Boots, logs in (user centre and XMPP) and reports online on the network ssid/gateWay. */
    public static StandInTv start(String baseUrl, String mac, String ssid, String gateWay) throws IOException {
        StandInTv tv = new StandInTv(baseUrl, mac, ssid, gateWay);
        tv.login();
        return tv;
    }

    private void login() throws IOException {
        JsonObject boot = call("bims/yst-bims-mobile-api/mobile/boot.json", null, "{\"imei\":\"" + mac + "\",\"mac\":\"" + mac + "\"}");
        Map<String, String> p = new LinkedHashMap<>();
        p.put("deviceid", mac);
        p.put("devicetype", "TV");
        p.put("domain", str(boot, "BIMS_DOMAIN"));
        JsonObject user = call("uc/userservice/anonymous/login", p, null);
        uid = str(user, "uid");
        p.clear();
        p.put("uid", uid);
        JsonObject account = call("mc/getJid", p, null);
        if (!"0".equals(str(account, "code"))) {
            throw new IOException("no XMPP account for TV " + uid + ": " + account);
        }
        jid = str(account, "jid");
        String region = str(boot, "BIMS_XMPP_REGION");
        URI xmpp = URI.create(region.contains("://") ? region : "xmpp://" + region);
        connection = new JaxmppConnection(xmpp.getHost(), xmpp.getPort() > 0 ? xmpp.getPort() : 5222);
        connection.addListener(this);
        if (!connection.login(jid, str(account, "xmppCode"), "tv")) {
            throw new IOException("XMPP login failed for " + jid + " at " + region);
        }
        report(true);
    }

    /** Reports the TV's state (online or not) and network to the multiscreen host. */
    private void report(boolean online) throws IOException {
        JsonObject states = new JsonObject();
        states.addProperty("type", "TV");
        states.addProperty("typeId", uid);
        states.addProperty("ssid", ssid);
        states.addProperty("gateWay", gateWay);
        states.addProperty("intranetIp", "");
        states.addProperty("longitude", "");
        states.addProperty("latitude", "");
        Map<String, String> p = new LinkedHashMap<>();
        p.put("states", states.toString());
        p.put("init", String.valueOf(online));
        p.put("reportType", "NOSCANCODE");
        p.put("operType", online ? "State_Start" : "Disconnect");
        call("mc/ms_is_together", p, null);
    }

    /** The TV moves to another network (and says so). */
    public void moveTo(String ssid, String gateWay) throws IOException {
        this.ssid = ssid;
        this.gateWay = gateWay;
        report(true);
    }

    /** Reports offline and leaves XMPP (waits up to 5 s for the connection to close). */
    public void shutdown() {
        try {
            report(false);
        } catch (IOException e) {
            System.err.println("stand-in TV: offline report failed: " + e);
        }
        if (connection != null) {
            connection.disconnect();
            for (int i = 0; i < 50 && connection.isConnected(); i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public String uid() {
        return uid;
    }

    public String jid() {
        return jid;
    }

    /** The text of the TV's QR code: its uid. */
    public String qrText() {
        return uid;
    }

    public synchronized List<Told> told() {
        return new ArrayList<>(told);
    }

    public synchronized List<String> keys() {
        return new ArrayList<>(keys);
    }

    public synchronized List<String> danmu() {
        return new ArrayList<>(danmu);
    }

    public synchronized int volume() {
        return volume;
    }

    public synchronized boolean muted() {
        return muted;
    }

    /** The play message of the programme playing (a copy), or null. */
    public synchronized JsonObject playing() {
        return playing == null ? null : new JsonParser().parse(playing.toString()).getAsJsonObject();
    }

    public synchronized boolean paused() {
        return paused;
    }

    /** The second of the programme the TV is at. */
    public synchronized int position() {
        return paused || playing == null ? basePosition : basePosition + (int) ((System.currentTimeMillis() - since) / 1000L);
    }

    /** The album picture or video shown (its url), its kind (photo/video) and its rotation. */
    public synchronized String showing() {
        return showing;
    }

    public synchronized String showingType() {
        return showingType;
    }

    public synchronized int rotation() {
        return rotation;
    }

    /** The viewer stops the programme on the TV: the caster is told where it stopped. */
    public void stopPlaying() {
        answerExit();
    }

    // ---------------------------------------------------------------- XMPP

    @Override
    public void onMessageReceived(Message msg) {
        String from = msg.getFrom() == null ? "" : msg.getFrom().getJid();
        synchronized (this) {
            told.add(new Told(msg.getType(), from, msg.getSubject(), msg.getBody()));
        }
        JsonObject body;
        try {
            body = new JsonParser().parse(msg.getBody()).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (msg.getType() == 13) {
            key(str(body, "keyEvent"));
        } else if (msg.getType() == 9) {
            cast(from, body);
        } else if ("xiaoyu".equals(msg.getSubject())) {
            live(from, msg.getType(), body);
        }
    }

    private void live(String from, int type, JsonObject body) {
        JsonObject answer = new JsonObject();
        synchronized (this) {
            if (type == 63) {
                pushingTo = null;
                return;
            }
            if (type != 60) {
                return;
            }
            boolean heartBeat = body.has("isHeartBeat") && body.get("isHeartBeat").getAsBoolean();
            if (!heartBeat) {
                pushingTo = str(body, "pushUrl");
            } else if (pushingTo == null) {
                return;
            }
            answer.addProperty("msgType", 61);
            answer.addProperty("result", 0);
            answer.addProperty("isHeartBeat", heartBeat);
            answer.addProperty("liveCid", str(body, "liveCid"));
        }
        send(from, 61, "xiaoyu", answer);
    }

    private synchronized void key(String key) {
        keys.add(key);
        switch (key) {
            case "volAdd":
                volume = Math.min(15, volume + 1);
                break;
            case "volDel":
                volume = Math.max(0, volume - 1);
                break;
            case "mute":
                muted = true;
                break;
            case "unMute":
                muted = false;
                break;
            default:
                break;
        }
    }

    private void cast(String from, JsonObject body) {
        String type = str(body, "playerType");
        String action = str(body, "action");
        if ("danmu".equals(type)) {
            synchronized (this) {
                danmu.add(str(body, "content"));
            }
        } else if ("photo".equals(type) || "video".equals(type)) {
            synchronized (this) {
                if ("play".equals(action)) {
                    showing = str(body, "url");
                    showingType = type;
                    rotation = 0;
                } else if ("rotateR".equals(action)) {
                    rotation = (rotation + 90) % 360;
                } else if ("rotateL".equals(action)) {
                    rotation = (rotation + 270) % 360;
                }
            }
        } else if ("play".equals(action)) {
            synchronized (this) {
                playing = body;
                casterJid = from;
                stamp = body.has("stamp") ? body.get("stamp").getAsLong() : 0L;
                basePosition = intOf(body, "datePoint");
                since = System.currentTimeMillis();
                paused = false;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("stype", "castResult");
            answer.addProperty("action", "play");
            answer.addProperty("result", 0);
            answer.addProperty("stamp", stamp);
            send(from, answer);
        } else if ("pause".equals(action) || "resume".equals(action) || "seek".equals(action)) {
            synchronized (this) {
                if (playing == null) {
                    return;
                }
                basePosition = "seek".equals(action) ? intOf(body, "datePoint") : position();
                since = System.currentTimeMillis();
                paused = "pause".equals(action) || ("seek".equals(action) && paused);
            }
        } else if ("exit".equals(action)) {
            answerExit();
        }
    }

    private void answerExit() {
        JsonObject answer = new JsonObject();
        String to;
        synchronized (this) {
            if (playing == null) {
                return;
            }
            answer.addProperty("stype", "castResult");
            answer.addProperty("action", "exit");
            answer.addProperty("datePoint", position());
            answer.addProperty("stamp", stamp);
            to = casterJid;
            basePosition = position();
            playing = null;
        }
        send(to, answer);
    }

    private void send(String to, JsonObject body) {
        send(to, 9, "castScreen result", body);
    }

    private void send(String to, int type, String subject, JsonObject body) {
        ComNode me = new ComNode();
        me.setJid(jid);
        me.setUid(uid);
        ComNode them = new ComNode();
        them.setJid(to);
        Message m = new Message();
        m.setType(type);
        m.setFrom(me);
        m.setTo(new ComNode[]{them});
        m.setSubject(subject);
        m.setBody(body.toString());
        connection.send(m);
    }

    @Override
    public void onInvitationReceived(MucInvitation mucInvitation) {
    }

    @Override
    public void onInvitationDecline(String invitee, String reason) {
    }

    @Override
    public void onFileTransferReceived(FileTransferRequest request) {
    }

    @Override
    public void onFileTransferRejected() {
    }

    // ---------------------------------------------------------------- HTTP

    /** POSTs the form (or the JSON body) to the path under the server's base URL; answers its JSON object. */
    private JsonObject call(String path, Map<String, String> form, String json) throws IOException {
        StringBuilder query = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", json != null ? "application/json" : "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write((json != null ? json : query.toString()).getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException(path + ": HTTP " + c.getResponseCode());
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        return new JsonParser().parse(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String name) {
        try {
            return Integer.parseInt(str(o, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StandInTv SERVER_BASE_URL [MAC [SSID GATEWAY]]");
            System.exit(2);
        }
        final StandInTv tv = start(args[0], args.length > 1 ? args[1] : "00:11:22:33:44:55",
                args.length > 3 ? args[2] : "", args.length > 3 ? args[3] : "");
        System.out.println("stand-in TV " + tv.uid() + " (" + tv.jid() + "), QR text: " + tv.qrText());
        Runtime.getRuntime().addShutdownHook(new Thread(tv::shutdown));
        int seen = 0;
        while (true) {
            List<Told> all = tv.told();
            for (; seen < all.size(); seen++) {
                System.out.println("told: " + all.get(seen));
            }
            Thread.sleep(200);
        }
    }
}
