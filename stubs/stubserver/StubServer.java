/*
 * Stand-in of the app's HTTP API ("BIMS" and the hosts its boot answer names), written for this build
 * because the real servers cannot be had. It serves every host under one base URL, each under its own
 * path prefix (/bims/, /uc/, /mc/, /dms/, /live/ ...), and does the work of the calls the app makes at
 * start: boot, anonymous login, user info, tab bar, home/live data, unread count, log upload, getJid.
 * Content comes from the JSON files in stubserver/data/; users, devices and XMPP accounts are kept in
 * memory and in a state file when one is given.
 *
 * Start (as README.md gives it; the arguments are PORT [STATE_FILE]):
 *          java -cp target/classes:$(cat target/cp.txt) stubserver.StubServer 8090 target/stubserver-state.json
 * Tests:   StubServer s = StubServer.start(0); ... s.getBaseUrl(); ... s.stop();
 * Settings (system properties): stubserver.state (state file), stubserver.host (bind address,
 * default 127.0.0.1), stubserver.dataDir (data directory when the files are not on the class path),
 * stubserver.firstUid (the first user id handed out, default 10000001; e.g. to keep apart from other runs' XMPP
 * accounts), stubserver.xmppDomain (jid domain, default im.example), stubserver.xmppRegion (BIMS_XMPP_REGION to
 * hand out; left out when unset), stubserver.xmppHook (command run for each new XMPP account, tokens
 * {user} {domain} {jid} {password}, e.g. "prosodyctl register {user} {domain} {password}"; with xmppRegion set,
 * each account it creates is then given an empty vCard, as the app expects every user to have one).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class StubServer {

    /** Path prefix of each service. /bss/ is a second user centre (same interface) and shares its work. */
    public static final String BIMS = "bims";
    public static final String UC = "uc";
    public static final String BSS = "bss";
    public static final String MC = "mc";
    public static final String SOCIAL = "social";
    public static final String DMS = "dms";
    public static final String LIVE = "live";
    public static final String LOGGER = "logger";

    /** ServerConfig key (of getConfigKeys) naming an HTTP host → path prefix it gets under the base URL. */
    static final Map<String, String> HOST_KEYS = new LinkedHashMap<>();

    static {
        HOST_KEYS.put("BIMS_EPGVIPER", "epg");
        HOST_KEYS.put("BIMS_SEEN", UC);
        HOST_KEYS.put("BIMS_BSS_USER_URL", BSS);
        HOST_KEYS.put("BIMS_MULTISCREEN", MC);
        HOST_KEYS.put("BIMS_MOBILE_MSG", MC);
        HOST_KEYS.put("BIMS_SOCIAL_ADDR", SOCIAL);
        HOST_KEYS.put("BIMS_SEARCH", "search");
        HOST_KEYS.put("BIMS_FACADE", "order");
        HOST_KEYS.put("BIMS_LIVE_EPG", LIVE);
        HOST_KEYS.put("BIMS_MYLOOK_NEW", "mylook");
        HOST_KEYS.put("BIMS_BIGDATA_LOGGER", LOGGER);
        HOST_KEYS.put("BIMS_VIDEO_SHARE_SERVICE", "share");
        HOST_KEYS.put("BIMS_CLOUD_SERVICE", "cloud");
        HOST_KEYS.put("BIMS_ZALRITIX_PAY", "pay");
        HOST_KEYS.put("BIMS_CLOUD_ALBUMS", "albums");
        HOST_KEYS.put("BIMS_CLOUD_ALBUMS_UPLOAD_URL", "upload");
        HOST_KEYS.put("BIMS_MOBILE_MYLOOKCENTER", "lookcenter");
        HOST_KEYS.put("BIMS_MOBILE_DMS", DMS);
        HOST_KEYS.put("BIMS_APK_UPDATE", "apk");
        HOST_KEYS.put("BIMS_HOT_VIDEO_SHARE_SERVICE", "hvshare");
        HOST_KEYS.put("BIMS_HOT_VIDEO_PRODUCT", "hv");
        HOST_KEYS.put("BIMS_SHARE_UPLOAD_URL", "shareupload");
        HOST_KEYS.put("BIMS_LIVE_CHANNEL", LiveRoomEndpoints.VCLOUD);
    }

    /** One request as the endpoints see it: query and form fields merged, the raw body kept. */
    static final class Req {
        String method;
        String service;
        String path;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String body = "";
        byte[] raw = new byte[0];

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** An answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    interface Endpoint {
        Reply handle(Req req) throws IOException;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Server server;
    private final StubState state;
    private final String baseUrl;
    private final String xmppDomain;
    private final String xmppRegion;
    private final String xmppHook;
    private final File dataDir;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final List<Map<String, String>> logUploads = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private StubServer(int port, File stateFile) throws IOException {
        String host = System.getProperty("stubserver.host", "127.0.0.1");
        this.state = new StubState(stateFile);
        this.xmppDomain = System.getProperty("stubserver.xmppDomain", "im.example");
        this.xmppRegion = System.getProperty("stubserver.xmppRegion", "");
        this.xmppHook = System.getProperty("stubserver.xmppHook", "");
        this.dataDir = new File(System.getProperty("stubserver.dataDir", "stubs/stubserver/data"));
        QueuedThreadPool threads = new QueuedThreadPool();
        threads.setName("stubserver");
        threads.setDaemon(true);
        this.server = new Server(threads);
        ServerConnector connector = new ServerConnector(server);
        connector.setHost(host);
        connector.setPort(port);
        server.addConnector(connector);
        server.setHandler(new AbstractHandler() {
            @Override
            public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response) throws IOException {
                base.setHandled(true);
                dispatch(request, response);
            }
        });
        try {
            server.start();
        } catch (Exception e) {
            throw new IOException(e);
        }
        String boundHost = host.contains(":") ? "[" + host + "]" : host;
        this.baseUrl = "http://" + boundHost + ":" + connector.getLocalPort() + "/";
        addRoutes();
    }

    /** Starts on the port (0 = a free one) with the state file of the stubserver.state setting, if any. */
    public static StubServer start(int port) throws IOException {
        String path = System.getProperty("stubserver.state", "");
        return start(port, path.isEmpty() ? null : new File(path));
    }

    /** Starts on the port (0 = a free one); stateFile null keeps the state in memory only. */
    public static StubServer start(int port, File stateFile) throws IOException {
        StubServer s = new StubServer(port, stateFile);
        s.registerPendingAccounts();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1) {
            System.setProperty("stubserver.state", args[1]);
        }
        StubServer s = start(port);
        System.out.println("stub server at " + s.getBaseUrl() + " boot prefix " + s.getBootUrl()
                + (s.state.getFile() != null ? " state " + s.state.getFile() : " (state in memory)"));
        try {
            s.server.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Base URL with trailing slash, e.g. http://127.0.0.1:PORT/. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The value for the PRE_BIMS_BOOT_ADDR setting: base URL + "bims/". */
    public String getBootUrl() {
        return serviceUrl(BIMS);
    }

    public String serviceUrl(String prefix) {
        return baseUrl + prefix + "/";
    }

    public StubState getState() {
        return state;
    }

    /** The form fields of each log upload received so far. */
    public List<Map<String, String>> getLogUploads() {
        synchronized (logUploads) {
            return new ArrayList<>(logUploads);
        }
    }

    public void stop() {
        BlinkEndpoints.stop(this);
        try {
            server.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- routing

    void route(String service, String path, Endpoint endpoint) {
        if (routes.put(service + "/" + path, endpoint) != null) {
            throw new IllegalStateException("route registered twice: " + service + "/" + path);
        }
    }

    private void addRoutes() {
        route(BIMS, "yst-bims-mobile-api/mobile/boot.json", this::boot);
        route(UC, "userservice/anonymous/login", this::anonymousLogin);
        route(UC, "userservice/taipan/userInfo", this::userInfo);
        route(UC, "userservice/update/userinfo", this::updateUserInfo);
        route(MC, "getJid", this::getJid);
        route(MC, "message/msgCnt", this::msgCnt);
        route(MC, "message/modifyReadState", this::modifyReadState);
        route(SOCIAL, "taipan/uploadUserInfo", this::uploadUserInfo);
        LoggerEndpoints.register(this);
        route(DMS, "findTabbars.json", this::tabbars);
        route(DMS, "findNavigations.json", this::navigations);
        route(DMS, "findNavigationData.json", this::navigationData);
        route(DMS, "getBootAdData.json", this::bootAd);
        route(DMS, "findHotVideoList.json", this::hotVideos);
        route(LIVE, "epg/phone/getChannels.shtml", this::channels);
        route(LIVE, "epg/phone/getAllDayPrograms.shtml", this::programs);
        route(LIVE, "epg/getServerTime.shtml", this::serverTime);
        VodEndpoints.register(this);
        PlayEndpoints.register(this);
        LoginEndpoints.register(this);
        HomeEndpoints.register(this);
        WatchListEndpoints.register(this);
        PersonEndpoints.register(this);
        MultiScreenEndpoints.register(this);
        OrderEndpoints.register(this);
        ChatEndpoints.register(this);
        BlinkEndpoints.register(this);
        AlbumEndpoints.register(this);
        PushEndpoints.register(this);
        LiveRoomEndpoints.register(this);
        SquareEndpoints.register(this);
        ShareEndpoints.register(this);
        PromotionEndpoints.register(this);
    }

    private void dispatch(HttpServletRequest ex, HttpServletResponse response) throws IOException {
        Reply reply;
        try {
            Req req = parse(ex);
            Endpoint endpoint = routes.get(req.service + "/" + req.path);
            // A route for "service/*" takes every path of the service that has no route of its own.
            endpoint = endpoint != null ? endpoint : routes.get(req.service + "/*");
            reply = endpoint == null ? new Reply(404, "text/plain; charset=utf-8", "not found: " + ex.getRequestURI())
                    : endpoint.handle(req);
        } catch (RuntimeException | IOException e) {
            reply = new Reply(500, "text/plain; charset=utf-8", "stub server error: " + e);
        }
        response.setStatus(reply.status);
        response.setContentType(reply.contentType);
        response.setContentLength(reply.body.length);
        try (OutputStream out = response.getOutputStream()) {
            out.write(reply.body);
        }
    }

    private static Req parse(HttpServletRequest ex) throws IOException {
        Req req = new Req();
        req.method = ex.getMethod();
        String path = ex.getRequestURI();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        int slash = path.indexOf('/');
        req.service = slash < 0 ? path : path.substring(0, slash);
        req.path = slash < 0 ? "" : path.substring(slash + 1);
        if (BSS.equals(req.service)) {
            req.service = UC;
        }
        parseForm(ex.getQueryString(), req.params);
        for (String name : Collections.list(ex.getHeaderNames())) {
            req.headers.put(name, ex.getHeader(name));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getInputStream()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        req.raw = buf.toByteArray();
        req.body = new String(req.raw, StandardCharsets.UTF_8);
        String type = ex.getHeader("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(req.body, req.params);
        }
        return req;
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", o instanceof JsonElement ? o.toString() : GSON.toJson(o));
    }

    /** JSON wrapper of the DMS answers: code "000" and the data. */
    private static Reply dmsResult(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "000");
        o.addProperty("message", "success");
        o.add("data", data);
        return json(o);
    }

    private static JsonObject baseBean(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    // ---------------------------------------------------------------- data files

    /**
     * Reads stubserver/data/NAME from the class path, else from the data directory; "${base}" in it
     * becomes this server's base URL (so images and links point here).
     */
    JsonElement data(String name) throws IOException {
        String text = null;
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/data/" + name)) {
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        if (text == null) {
            File f = new File(dataDir, name);
            if (!f.isFile()) {
                throw new IOException("data file not found: stubserver/data/" + name + " (class path or " + f.getAbsolutePath() + ")");
            }
            text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        return new JsonParser().parse(text.replace("${base}", baseUrl));
    }

    // ---------------------------------------------------------------- BIMS

    /** Boot: records the device, hands out its zalritixId and the config table naming this server's hosts. */
    private Reply boot(Req req) throws IOException {
        JsonObject body = req.body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(req.body).getAsJsonObject();
        StubState.Device device = state.boot(str(body, "zalritixId"), str(body, "imei"), str(body, "mac"),
                str(body, "version"), str(body, "channelId"));
        Map<String, String> config = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : data("boot.json").getAsJsonObject().entrySet()) {
            config.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        for (Map.Entry<String, String> e : HOST_KEYS.entrySet()) {
            config.put(e.getKey(), serviceUrl(e.getValue()));
        }
        if (!xmppRegion.isEmpty()) {
            config.put("BIMS_XMPP_REGION", xmppRegion);
        }
        config.putAll(BlinkEndpoints.bootConfig(this));
        config.put("zalritixId", device.zalritixId);
        return json(config);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---------------------------------------------------------------- user centre

    private Reply anonymousLogin(Req req) {
        String deviceId = req.param("deviceid");
        if (deviceId.isEmpty()) {
            return json(baseBean(1, "deviceid is required"));
        }
        StubState.User user = state.anonymousLogin(deviceId, req.param("devicetype"), req.param("domain"));
        JsonObject o = baseBean(0, "success");
        o.addProperty("uid", user.uid);
        o.addProperty("sk", user.sk);
        o.addProperty("defUid", user.defUid);
        return json(o);
    }

    /** User info of uid (as UserInfoBean fields) under "userInfo"; no userInfo when uid is unknown. */
    private Reply userInfo(Req req) {
        StubState.User user = state.findUser(req.param("uid"));
        if (user == null) {
            return json(baseBean(1, "user not found: " + req.param("uid")));
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", user.uid);
        info.addProperty("anonyUid", user.isAnony ? user.uid : 0L);
        info.addProperty("isAnony", user.isAnony);
        info.addProperty("jid", user.jid);
        info.addProperty("xmppCode", user.xmppCode);
        info.addProperty("phoneNo", user.phoneNo);
        // An unset nickname or avatar is an empty string, as the app sends them on unchecked.
        info.addProperty("nickName", user.nickName == null ? "" : user.nickName);
        info.addProperty("faceImg", user.faceImg == null ? "" : user.faceImg);
        info.addProperty("sk", user.sk);
        info.addProperty("defUid", user.defUid);
        info.addProperty("isVip", false);
        info.addProperty("notAllowSub", false);
        info.addProperty("userAuth", 0);
        JsonObject o = baseBean(0, "success");
        o.add("userInfo", info);
        return json(o);
    }

    /** Changes nickName / faceImg; answers a string map with code "0". */
    private Reply updateUserInfo(Req req) {
        boolean ok = state.updateUser(req.param("uid"), req.params.get("nickName"), req.params.get("faceImg"), null, null);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("code", ok ? "0" : "1");
        m.put("message", ok ? "success" : "user not found: " + req.param("uid"));
        return json(m);
    }

    // ---------------------------------------------------------------- multiscreen / message centre

    /** Hands out the user's XMPP account (jid p<uid>@domain and password as xmppCode), creating it once. */
    private Reply getJid(Req req) {
        boolean[] created = {false};
        StubState.XmppAccount account = state.xmppAccount(req.param("uid"), xmppDomain, created);
        if (account == null) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("code", "1");
            m.put("message", "user not found: " + req.param("uid"));
            return json(m);
        }
        if (created[0]) {
            registerAccount(account);
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("code", "0");
        m.put("message", "success");
        m.put("jid", account.jid);
        m.put("xmppCode", account.password);
        return json(m);
    }

    /** Runs the stubserver.xmppHook command for the account; marks it registered on exit code 0. */
    private void registerAccount(StubState.XmppAccount account) {
        if (xmppHook.isEmpty()) {
            return;
        }
        List<String> cmd = new ArrayList<>();
        for (String token : xmppHook.trim().split("\\s+")) {
            cmd.add(token.replace("{user}", account.user).replace("{domain}", account.domain)
                    .replace("{jid}", account.jid).replace("{password}", account.password));
        }
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            if (p.waitFor(30, TimeUnit.SECONDS) && p.exitValue() == 0) {
                state.markRegistered(account);
                publishEmptyVCard(account);
            } else {
                System.err.println("stubserver: xmpp hook failed for " + account.jid);
            }
        } catch (IOException e) {
            System.err.println("stubserver: xmpp hook failed for " + account.jid + ": " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Logs in as the new account on the xmppRegion server and publishes an empty vCard (XEP-0054): the
     * app reads its own card before it sets its nickname and face on it, and a server answers a user
     * without one with item-not-found.
     */
    private void publishEmptyVCard(StubState.XmppAccount account) {
        if (!hasXmppServer()) {
            return;
        }
        XMPPTCPConnection connection = null;
        try {
            connection = xmppLogin(account);
            VCardManager.getInstanceFor(connection).saveVCard(new VCard());
        } catch (Exception e) {
            System.err.println("stubserver: no vCard for " + account.jid + ": " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** True when stubserver.xmppRegion names an XMPP server. */
    boolean hasXmppServer() {
        return !xmppRegion.isEmpty();
    }

    /**
     * Connects to the xmppRegion server and logs in as the account, on a resource of its own and without
     * presence; the caller disconnects.
     */
    XMPPTCPConnection xmppLogin(StubState.XmppAccount account) throws Exception {
        URI region = URI.create(xmppRegion);
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(account.user, account.password)
                .setXmppDomain(account.domain)
                .setHostAddressByNameOrIp(region.getHost())
                .setPort(region.getPort() < 0 ? 5222 : region.getPort())
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                .setResource("stubserver")
                .setSendPresence(false)
                .build());
        try {
            connection.connect().login();
        } catch (Exception e) {
            connection.disconnect();
            throw e;
        }
        return connection;
    }

    /** Accounts kept from an earlier run whose hook has not succeeded yet are registered at start. */
    private void registerPendingAccounts() {
        if (xmppHook.isEmpty()) {
            return;
        }
        for (StubState.XmppAccount a : state.getXmppAccounts()) {
            if (!a.registered) {
                registerAccount(a);
            }
        }
    }

    /** Unread message count of the user, as {"cnt": "N"}. */
    private Reply msgCnt(Req req) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("cnt", String.valueOf(state.unreadCount(req.param("uid"))));
        return json(m);
    }

    private Reply modifyReadState(Req req) {
        boolean ok = state.markRead(req.param("uid"), req.param("msgId"));
        return json(baseBean(ok ? 0 : 1, ok ? "success" : "message not found"));
    }

    // ---------------------------------------------------------------- social

    /** Stores the jid (and phone number) the app reports for the user. */
    private Reply uploadUserInfo(Req req) {
        boolean ok = state.updateUser(req.param("uid"), null, null, req.params.get("phoneNo"), req.params.get("jid"));
        return json(baseBean(ok ? 0 : 1, ok ? "success" : "user not found: " + req.param("uid")));
    }

    // ---------------------------------------------------------------- analytics

    /** Keeps the uploaded form fields (last 500) and answers "0", the only answer the uploader accepts. */
    Reply logUp(Req req) {
        if (!"POST".equals(req.method)) {
            return new Reply(405, "text/plain; charset=utf-8", "POST only");
        }
        synchronized (logUploads) {
            logUploads.add(new LinkedHashMap<>(req.params));
            while (logUploads.size() > 500) {
                logUploads.remove(0);
            }
        }
        return new Reply(200, "text/plain; charset=utf-8", "0");
    }

    // ---------------------------------------------------------------- DMS

    private Reply tabbars(Req req) throws IOException {
        JsonObject d = new JsonObject();
        d.add("tabbars", data("tabbars.json").getAsJsonObject().get("tabbars"));
        return dmsResult(d);
    }

    private Reply navigations(Req req) throws IOException {
        JsonObject d = new JsonObject();
        d.add("navigations", data("navigations.json").getAsJsonObject().get("navigations"));
        return dmsResult(d);
    }

    /** One page (pageNum from 0) of the blocks of the navigation navigateId; totalPages from the page size. */
    private Reply navigationData(Req req) throws IOException {
        JsonObject file = data("homedata.json").getAsJsonObject();
        int pageSize = file.get("pageSize").getAsInt();
        JsonElement blocks = file.getAsJsonObject("navigations").get(req.param("navigateId"));
        JsonArray all = blocks == null ? new JsonArray() : blocks.getAsJsonArray();
        JsonObject d = new JsonObject();
        d.addProperty("totalPages", String.valueOf((all.size() + pageSize - 1) / pageSize));
        d.add("detailDatas", page(all, intParam(req, "pageNum"), pageSize));
        return dmsResult(d);
    }

    private Reply bootAd(Req req) throws IOException {
        return dmsResult(data("bootad.json"));
    }

    /**
     * One page (pageNum from 0) of the hot videos, of the class videoCLassId when one is given, in the
     * order the seed "random" gives (the same seed, the same order: the app keeps it while paging).
     */
    private Reply hotVideos(Req req) throws IOException {
        JsonObject file = data("hotvideos.json").getAsJsonObject();
        int pageSize = file.get("pageSize").getAsInt();
        String classId = req.param("videoCLassId");
        List<JsonElement> chosen = new ArrayList<>();
        for (JsonElement e : file.getAsJsonArray("list")) {
            JsonElement c = e.getAsJsonObject().get("videoClassId");
            if (classId.isEmpty() || (c != null && classId.equals(c.getAsString()))) {
                chosen.add(e);
            }
        }
        Collections.shuffle(chosen, new java.util.Random(intParam(req, "random")));
        JsonArray all = new JsonArray();
        for (JsonElement e : chosen) {
            all.add(e);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(all.size()));
        d.addProperty("pageSize", String.valueOf(pageSize));
        d.add("list", page(all, intParam(req, "pageNum"), pageSize));
        return dmsResult(d);
    }

    private static int intParam(Req req, String name) {
        try {
            return Math.max(0, Integer.parseInt(req.param(name).trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray page(JsonArray all, int pageNum, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = pageNum * pageSize; i < all.size() && i < (pageNum + 1) * pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---------------------------------------------------------------- live EPG

    private Reply channels(Req req) throws IOException {
        return json(data("channels.json"));
    }

    /**
     * Program guide of the channel in filters ("channelId=<uuid>"): one entry per day (playDate = local
     * midnight in epoch seconds) from daysBefore days ago to daysAfter days ahead, filled by repeating the
     * channel's schedule from 00:00 (an empty schedule gives days without programs). Times in epoch
     * seconds; ended programs are replays, the running one is live, later ones are not yet available.
     */
    private Reply programs(Req req) throws IOException {
        String channelId = "";
        for (String part : req.param("filters").split("[;,&]")) {
            if (part.trim().startsWith("channelId=")) {
                channelId = part.trim().substring("channelId=".length());
            }
        }
        JsonObject file = data("programs.json").getAsJsonObject();
        JsonObject channels = file.getAsJsonObject("channels");
        JsonObject channel = channels.has(channelId) ? channels.getAsJsonObject(channelId) : file.getAsJsonObject("default");
        JsonArray schedule = channel.getAsJsonArray("schedule");
        String programUrl = str(channel, "programUrl");
        long now = System.currentTimeMillis() / 1000L;
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -file.get("daysBefore").getAsInt());
        int days = file.get("daysBefore").getAsInt() + 1 + file.get("daysAfter").getAsInt();
        JsonArray out = new JsonArray();
        for (int d = 0; d < days; d++) {
            long start = day.getTimeInMillis() / 1000L;
            day.add(Calendar.DAY_OF_MONTH, 1);
            long dayEnd = day.getTimeInMillis() / 1000L;
            JsonArray programs = new JsonArray();
            long t = start;
            for (int i = 0; t < dayEnd && schedule.size() > 0; i++) {
                JsonObject item = schedule.get(i % schedule.size()).getAsJsonObject();
                long end = Math.min(dayEnd, t + item.get("minutes").getAsLong() * 60L);
                JsonObject p = new JsonObject();
                p.addProperty("programId", (channelId.isEmpty() ? "ch" : channelId) + "_" + t);
                p.addProperty("programName", item.get("programName").getAsString());
                String url = item.has("programUrl") ? item.get("programUrl").getAsString() : programUrl;
                // an ended program plays the channel's recording of that slot (as in PlayEndpoints)
                p.addProperty("programUrl", end <= now ? url.replaceAll("\\.m3u8$", "") + "/replay/" + t + ".m3u8" : url);
                p.addProperty("startTime", t);
                p.addProperty("endTime", end);
                if (end <= now) {
                    p.addProperty("mediaType", "replay");
                    p.addProperty("playShowState", "replay");
                } else if (t <= now) {
                    p.addProperty("mediaType", "live");
                    p.addProperty("playShowState", "live");
                } else {
                    p.addProperty("mediaType", "live");
                    p.addProperty("playShowState", "replay_none");
                }
                programs.add(p);
                t = end;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("playDate", String.valueOf(start));
            entry.add("programs", programs);
            out.add(entry);
        }
        return json(out);
    }

    /** [{"serverTime": epoch seconds}]. */
    private Reply serverTime(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("serverTime", System.currentTimeMillis() / 1000L);
        JsonArray a = new JsonArray();
        a.add(o);
        return json(a);
    }
}
