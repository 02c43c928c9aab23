/*
 * Login and the boot ad's picture on the stand-in server (the interest tags are WatchListEndpoints'):
 * - the BSS user centre's phone login (IUserCenterApi getJsValidateCode / doJsLogin, under /bss/, which
 *   shares the /uc/ users): sendValidateCode makes a 6-digit code for the phone and keeps it in the
 *   state (it is "sent": a test reads it with getState().smsCode(phone)); doLogin checks it, uses it up
 *   and logs in the phone's user, made on its first login;
 * - the phone user's tokens (IUserCenterApi getToken / getDataUsageToken, mobile/getLivingToken and
 *   mobile/getDataUsageToken under /bss/): a new token of the phone's user, kept in memory; the data-usage
 *   answer names the page mobile/dataUsage?token=, which tells the token's user they watch over mobile data;
 * - the membership and coupon query after login (IOrderApi queryPrice, order/member/queryPrice);
 * - static/NAME, the files of stubserver/data/static/: the pictures and pages the data and the boot answer
 *   name (e.g. boot_ad.jpg of getBootAdData, agreement.html of BIMS_USER_AGREEMENT_URL, the tab icons).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

final class LoginEndpoints {
    private final StubServer server;
    /** The phone number each token was handed out for. */
    private final Map<String, String> tokens = new LinkedHashMap<>();

    private LoginEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        LoginEndpoints e = new LoginEndpoints(server);
        server.route(StubServer.UC, "mobile/sendValidateCode", e::sendValidateCode);
        server.route(StubServer.UC, "mobile/doLogin", e::doLogin);
        server.route(StubServer.UC, "mobile/getLivingToken", e::livingToken);
        server.route(StubServer.UC, "mobile/getDataUsageToken", e::dataUsageToken);
        server.route(StubServer.UC, "mobile/dataUsage", e::dataUsagePage);
        server.route("order", "member/queryPrice", e::queryPrice);
        server.route("static", "*", req -> staticFile(req.path));
    }

    private static boolean isPhoneNo(String phoneNo) {
        return phoneNo.matches("\\d{11}");
    }

    /** JsValidateCodeBean: success, result ("BSS-000" on success) and message. */
    private StubServer.Reply sendValidateCode(StubServer.Req req) {
        String phoneNo = req.param("phoneNo").trim();
        JsonObject o = new JsonObject();
        if (!isPhoneNo(phoneNo)) {
            o.addProperty("success", false);
            o.addProperty("result", "BSS-001");
            o.addProperty("message", "invalid phone number");
            return StubServer.json(o);
        }
        server.getState().newSmsCode(phoneNo);
        o.addProperty("success", true);
        o.addProperty("result", "BSS-000");
        o.addProperty("message", "success");
        return StubServer.json(o);
    }

    /** UidJsBean: result "BSS-000" with data.uid of the phone's user when the code is the one sent. */
    private StubServer.Reply doLogin(StubServer.Req req) {
        String phoneNo = req.param("phoneNo").trim();
        JsonObject o = new JsonObject();
        if (!isPhoneNo(phoneNo) || !server.getState().useSmsCode(phoneNo, req.param("validateCode").trim())) {
            o.addProperty("result", "BSS-002");
            o.addProperty("message", "wrong validate code");
            return StubServer.json(o);
        }
        StubState.User user = server.getState().phoneLogin(phoneNo);
        JsonObject data = new JsonObject();
        data.addProperty("uid", String.valueOf(user.uid));
        o.addProperty("result", "BSS-000");
        o.addProperty("message", "success");
        o.add("data", data);
        return StubServer.json(o);
    }

    /** A new token of the phone's user, or null when no user has the phone number. */
    private String newToken(String phoneNo) {
        if (server.getState().findUserByPhone(phoneNo) == null) {
            return null;
        }
        String token = server.getState().randomHex(16);
        synchronized (tokens) {
            tokens.put(token, phoneNo);
        }
        return token;
    }

    /** UserToken: resultCode "000" and a new token of the phoneNo's user; "BSS-001" for an unknown number. */
    private StubServer.Reply livingToken(StubServer.Req req) {
        String token = newToken(req.param("phoneNo").trim());
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", token != null ? "000" : "BSS-001");
        o.addProperty("resultMessage", token != null ? "success" : "unknown phone number");
        o.addProperty("token", token != null ? token : "");
        return StubServer.json(o);
    }

    /** DataUsageUrl: resultCode "000" and h5Url, the data-usage page of a new token of the phoneNo's user. */
    private StubServer.Reply dataUsageToken(StubServer.Req req) {
        String token = newToken(req.param("phoneNo").trim());
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", token != null ? "000" : "BSS-001");
        o.addProperty("resultMessage", token != null ? "success" : "unknown phone number");
        o.addProperty("h5Url", token != null ? server.serviceUrl(StubServer.BSS) + "mobile/dataUsage?token=" + token : "");
        return StubServer.json(o);
    }

    private StubServer.Reply dataUsagePage(StubServer.Req req) {
        String phoneNo;
        synchronized (tokens) {
            phoneNo = tokens.get(req.param("token"));
        }
        if (phoneNo == null) {
            return new StubServer.Reply(403, "text/plain; charset=utf-8", "unknown token");
        }
        return new StubServer.Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>Data usage</title></head><body><p>" + phoneNo + " is watching over mobile data.</p></body></html>");
    }

    /**
     * VIPBean, the membership and coupon query the app makes after each login (type MEMBER|COUPON):
     * a member (isMember "0", with the end date) holds a paid membership order (OrderEndpoints), else
     * isMember is "1"; rightsContent names the coupon-exchange page of a coupon the user holds.
     */
    private StubServer.Reply queryPrice(StubServer.Req req) throws IOException {
        JsonObject o = new JsonObject();
        if (server.getState().findUser(req.param("uid")) == null) {
            o.addProperty("result", "ORD-001");
            o.addProperty("message", "user not found: " + req.param("uid"));
            return StubServer.json(o);
        }
        o.addProperty("result", "ORD-000");
        o.addProperty("message", "success");
        String memberUntil = OrderEndpoints.memberExpireDate(server, req.param("uid"));
        o.addProperty("isMember", memberUntil != null ? "0" : "1");
        o.addProperty("expireDate", memberUntil != null ? memberUntil : "");
        o.addProperty("notAllowSub", "false");
        String couponUrl = server.getState().couponUrl(req.param("uid"));
        if (couponUrl != null) {
            JsonObject rights = new JsonObject();
            rights.addProperty("exchangeCouponUrl", couponUrl);
            o.addProperty("rightsContent", rights.toString());
        } else {
            o.addProperty("rightsContent", "");
        }
        return StubServer.json(o);
    }

    /** A file of stubserver/data/static/ (class path, else the data directory) as it is; 404 when there is none. */
    private static StubServer.Reply staticFile(String name) throws IOException {
        String contentType = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        StubServer.Reply notFound = new StubServer.Reply(404, "text/plain; charset=utf-8", "not found: /static/" + name);
        // only the directory's own files: a name, no path
        if (!name.matches("\\w[\\w.-]*")) {
            return notFound;
        }
        byte[] bytes = null;
        try (InputStream in = LoginEndpoints.class.getClassLoader().getResourceAsStream("stubserver/data/static/" + name)) {
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                bytes = buf.toByteArray();
            }
        }
        if (bytes == null) {
            File file = new File(System.getProperty("stubserver.dataDir", "stubs/stubserver/data"), "static/" + name);
            if (!file.isFile()) {
                return notFound;
            }
            bytes = Files.readAllBytes(file.toPath());
        }
        return new StubServer.Reply(200, contentType, bytes);
    }
}
