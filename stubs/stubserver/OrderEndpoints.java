/*
 * Orders, products, coupons and payment on the stand-in server, kept per user in StubState:
 * - the order host (IOrderApi, app-ord-api, under /order/): the member packages on sale
 *   (member/findProductList), create an order (phone/order/create), its details
 *   (phone/order/getOrderDetail), the pay data for Alipay / WeChat (phone/order/pay), the user's
 *   orders (order/findAllOrders) and their deletion (phone/order/deleteOrders), the user's coupons
 *   (order/getTickets) and the offer text of the "Me" tab (marketing/getMarketingDesc). The
 *   membership query (member/queryPrice) is LoginEndpoints' and the entitlement check
 *   (phone/queryPrice) PlayEndpoints': both read the paid orders of StubState;
 * - the pay host (IPayApi, app-pms-api, under /pay/): the phone-bill payment with its SMS code
 *   (order/submitPayRequest, order/getSmsCode, order/payAccept), the H5 cashier session
 *   (order/getSessionId, with the cashier page cashier.jsp and the Migu page migu.jsp) and the pay
 *   status (order/queryStatus.json);
 * - the programmes of a content provider's package (IVodApi getCpList, epg/findPsListByCp.shtml).
 * No stand-in here pays: an order stays unpaid (the pay data only start a payment, the cashier pages
 * only show the order, a right SMS code is answered "not charged") until a test calls
 * StubState.setOrderPaid; then it is paid, and a paid order passes the entitlement check.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

final class OrderEndpoints {
    static final String ORDER = "order";
    static final String PAY = "pay";

    private final StubServer server;
    private final StubState state;

    private OrderEndpoints(StubServer server) {
        this.server = server;
        this.state = server.getState();
    }

    static void register(StubServer server) {
        OrderEndpoints e = new OrderEndpoints(server);
        server.route(ORDER, "member/findProductList", e::productList);
        server.route(ORDER, "phone/order/create", e::createOrder);
        server.route(ORDER, "phone/order/getOrderDetail", e::orderDetail);
        server.route(ORDER, "phone/order/pay", e::payInfo);
        server.route(ORDER, "order/findAllOrders", e::allOrders);
        server.route(ORDER, "phone/order/deleteOrders", e::deleteOrders);
        server.route(ORDER, "order/getTickets", e::tickets);
        server.route(ORDER, "marketing/getMarketingDesc", e::marketingDesc);
        server.route(PAY, "order/submitPayRequest", e::submitPayRequest);
        server.route(PAY, "order/getSmsCode", e::getSmsCode);
        server.route(PAY, "order/payAccept", e::payAccept);
        server.route(PAY, "order/getSessionId", e::getSessionId);
        server.route(PAY, "order/queryStatus.json", e::queryStatus);
        server.route(PAY, "cashier.jsp", e::cashierPage);
        server.route(PAY, "migu.jsp", e::cashierPage);
        server.route(PAY, "yst-pms-api/success.jsp", req -> page("Payment", "<p>Back to the app.</p>"));
        server.route(PlayEndpoints.EPG, "epg/findPsListByCp.shtml", e::cpList);
    }

    // ---------------------------------------------------------------- products

    private JsonObject file() throws IOException {
        return server.data("orders.json").getAsJsonObject();
    }

    /** The product of the catalogue (play.json products, then the packages of orders.json), or null. */
    private JsonObject product(String productId) throws IOException {
        JsonObject play = server.data("play.json").getAsJsonObject().getAsJsonObject("products");
        if (productId != null && play.has(productId)) {
            return play.getAsJsonObject(productId);
        }
        JsonObject cp = file().getAsJsonObject("cpProducts");
        return productId != null && cp.has(productId) ? cp.getAsJsonObject(productId) : null;
    }

    private static String field(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A product as the app's AuthenticBean.ProductlistEntity; a package of orders.json is no CMS product. */
    private JsonObject productEntity(String productId, boolean cms) throws IOException {
        JsonObject p = product(productId);
        JsonObject item = new JsonObject();
        item.addProperty("productId", productId);
        item.addProperty("contentId", "");
        item.addProperty("businessType", field(p, "businessType"));
        item.addProperty("eticket", "");
        item.addProperty("expireDateDesc", field(p, "expireDateDesc"));
        item.addProperty("price", field(p, "price"));
        item.addProperty("payPrice", field(p, "payPrice"));
        item.addProperty("name", field(p, "name"));
        item.addProperty("imgAddr", field(p, "imgAddr"));
        item.addProperty("cpCode", cms ? field(server.data("play.json").getAsJsonObject(), "cpcode") : field(p, "cpCode"));
        item.addProperty("ppCycleUnit", field(p, "ppCycleUnit").toUpperCase());
        item.addProperty("ppCycleNum", field(p, "ppCycleNum"));
        item.addProperty("startTime", today());
        item.addProperty("isCmsProduct", cms ? "YES" : "NO");
        return item;
    }

    /**
     * The user's membership end (yyyy-MM-dd), from the paid orders of MEMBER products of play.json
     * (each runs its cycle from its payment), or null when not a member now. LoginEndpoints' membership
     * query reads it.
     */
    static String memberExpireDate(StubServer server, String uid) throws IOException {
        JsonObject catalogue = server.data("play.json").getAsJsonObject().getAsJsonObject("products");
        long end = 0;
        for (StubState.PaidOrder order : server.getState().paidOrders(uid)) {
            JsonObject p = catalogue.getAsJsonObject(order.productId);
            if (p == null || !"MEMBER".equals(field(p, "businessType"))) {
                continue;
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(order.time);
            int n = Integer.parseInt(field(p, "ppCycleNum"));
            String unit = field(p, "ppCycleUnit").toUpperCase();
            c.add(unit.equals("DAY") ? Calendar.DAY_OF_YEAR : unit.equals("YEAR") ? Calendar.YEAR : Calendar.MONTH, n);
            end = Math.max(end, c.getTimeInMillis());
        }
        return end > System.currentTimeMillis() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)) : null;
    }

    private static JsonObject result(String result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        return o;
    }

    /** VipProductBean: the MEMBER products of play.json, then the packages of orders.json. */
    private StubServer.Reply productList(StubServer.Req req) throws IOException {
        if (state.findUser(req.param("uid")) == null) {
            return StubServer.json(result("ORD-001", "user not found: " + req.param("uid")));
        }
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> e : server.data("play.json").getAsJsonObject().getAsJsonObject("products").entrySet()) {
            if ("MEMBER".equals(field(e.getValue().getAsJsonObject(), "businessType"))) {
                list.add(productEntity(e.getKey(), true));
            }
        }
        for (java.util.Map.Entry<String, JsonElement> e : file().getAsJsonObject("cpProducts").entrySet()) {
            list.add(productEntity(e.getKey(), false));
        }
        JsonObject o = result("ORD-000", "success");
        o.add("productList", list);
        return StubServer.json(o);
    }

    /** MarketDescBean: the member's end date, else the offer of orders.json. */
    private StubServer.Reply marketingDesc(StubServer.Req req) throws IOException {
        String end = state.findUser(req.param("uid")) == null ? null : memberExpireDate(server, req.param("uid"));
        JsonObject o = new JsonObject();
        o.addProperty("marketingDesc", end != null ? "VIP until " + end : field(file(), "marketingDesc"));
        return StubServer.json(o);
    }

    /** The programmes of the package whose cpCode is ppvCode, from start, at most limit (CpBean, code "000"). */
    private StubServer.Reply cpList(StubServer.Req req) throws IOException {
        JsonObject o = new JsonObject();
        JsonElement all = file().getAsJsonObject("cpContents").get(req.param("ppvCode"));
        if (all == null) {
            o.addProperty("resultCode", "001");
            o.addProperty("resultMessage", "no package " + req.param("ppvCode"));
            return StubServer.json(o);
        }
        JsonArray items = all.getAsJsonArray();
        int start = intOf(req.param("start"), 0);
        int limit = intOf(req.param("limit"), 15);
        JsonArray data = new JsonArray();
        for (int i = start; i < items.size() && i < start + limit; i++) {
            data.add(items.get(i));
        }
        JsonObject content = new JsonObject();
        content.addProperty("count", items.size());
        content.add("data", data);
        o.addProperty("resultCode", "000");
        o.addProperty("resultMessage", "success");
        o.add("content", content);
        return StubServer.json(o);
    }

    private static int intOf(String s, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---------------------------------------------------------------- orders

    /** CreateOrderBean: a new unpaid order of the user for productId (and contentId). */
    private StubServer.Reply createOrder(StubServer.Req req) throws IOException {
        StubState.User user = state.findUser(req.param("uid"));
        if (user == null) {
            return StubServer.json(result("ORD-001", "user not found: " + req.param("uid")));
        }
        JsonObject p = product(req.param("productId"));
        if (p == null) {
            return StubServer.json(result("ORD-002", "product not found: " + req.param("productId")));
        }
        StubState.Order order = state.createOrder(user.uid, req.param("productId"), req.param("contentId"),
                field(p, "businessType"), field(file(), "merchantCode"));
        JsonObject o = result("ORD-000", "success");
        o.addProperty("sequenceId", order.sequenceId);
        o.addProperty("merchantCode", order.merchantCode);
        return StubServer.json(o);
    }

    /**
     * OrderDetailsBean of the order (JSON null when unknown); payUrl is the Migu page, URL-encoded. The
     * validity is its product's, from today (a paid order runs its cycle from its payment).
     */
    private StubServer.Reply orderDetail(StubServer.Req req) throws IOException {
        StubState.Order order = state.findOrder(req.param("sequenceId"));
        if (order == null) {
            return StubServer.json(com.google.gson.JsonNull.INSTANCE);
        }
        JsonObject p = product(order.productId);
        JsonObject o = new JsonObject();
        o.addProperty("productId", order.productId);
        o.addProperty("productName", field(p, "name"));
        o.addProperty("contentId", order.contentId);
        o.addProperty("contentName", order.contentId);
        o.addProperty("serviceId", "SV_" + order.productId);
        o.addProperty("custId", String.valueOf(order.uid));
        o.addProperty("payType", field(file(), "payTypes"));
        o.addProperty("payPrice", field(p, "payPrice"));
        o.addProperty("payUrl", URLEncoder.encode(server.serviceUrl(PAY) + "migu.jsp?sequenceId=" + order.sequenceId, "UTF-8"));
        o.addProperty("expireDateDesc", field(p, "expireDateDesc"));
        o.addProperty("ppCycleUnit", field(p, "ppCycleUnit").toUpperCase());
        o.addProperty("ppCycleNum", field(p, "ppCycleNum"));
        o.addProperty("startTime", today());
        return StubServer.json(o);
    }

    /** The user's unpaid order of the sequence id, or the answer refusing it. */
    private Object unpaidOrder(StubServer.Req req, String prefix) {
        StubState.Order order = state.findOrder(req.param("sequenceId"));
        if (order == null || !String.valueOf(order.uid).equals(req.param("uid").trim())) {
            return result(prefix + "-404", "order not found: " + req.param("sequenceId"));
        }
        if (order.paid) {
            return result(prefix + "-403", "order already paid");
        }
        return order;
    }

    /**
     * PayInfoBean: for ALIPAY and WEIXIN the data the wallet app is started with (reserve), which does
     * not pay the order; anything else (an ETICKET order is not one of the user's) is refused unpaid.
     */
    private StubServer.Reply payInfo(StubServer.Req req) throws IOException {
        String payType = req.param("payType");
        if (!payType.equals("ALIPAY") && !payType.equals("WEIXIN")) {
            return StubServer.json(result("ORD-401", "not paid: " + payType + " is not accepted for this order"));
        }
        Object found = unpaidOrder(req, "ORD");
        if (!(found instanceof StubState.Order)) {
            return StubServer.json(found);
        }
        StubState.Order order = (StubState.Order) found;
        JsonObject p = product(order.productId);
        String reserve;
        if (payType.equals("ALIPAY")) {
            reserve = "out_trade_no=" + order.sequenceId + "&total_amount=" + field(p, "payPrice")
                    + "&subject=" + URLEncoder.encode(field(p, "name"), "UTF-8") + "&seller_id=" + order.merchantCode;
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", field(file(), "wechatAppId"));
            wx.addProperty("partnerid", order.merchantCode);
            wx.addProperty("prepayid", "wx" + order.sequenceId);
            wx.addProperty("noncestr", state.randomHex(8));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            wx.addProperty("weichatPackage", "Sign=WXPay");
            wx.addProperty("sign", state.randomHex(16));
            reserve = wx.toString();
        }
        JsonObject o = result("ORD-000", "success");
        o.addProperty("sequenceId", order.sequenceId);
        o.addProperty("reserve", reserve);
        return StubServer.json(o);
    }

    /** OrderListBean: a page (pageNo from 1) of the user's orders, latest first, state PAID or UNPAY. */
    private StubServer.Reply allOrders(StubServer.Req req) throws IOException {
        if (state.findUser(req.param("uid")) == null) {
            return StubServer.json(result("ORD-001", "user not found: " + req.param("uid")));
        }
        List<StubState.Order> orders = state.orders(req.param("uid"));
        int size = Math.max(1, intOf(req.param("pageSize"), 10));
        int from = (Math.max(1, intOf(req.param("pageNo"), 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < orders.size() && i < from + size; i++) {
            StubState.Order order = orders.get(i);
            JsonObject p = product(order.productId);
            JsonObject item = new JsonObject();
            item.addProperty("productId", order.productId);
            item.addProperty("productName", field(p, "name"));
            item.addProperty("contentId", order.contentId);
            item.addProperty("businessType", order.businessType);
            item.addProperty("cpCode", field(p, "cpCode"));
            item.addProperty("imgAddr", field(p, "imgAddr"));
            item.addProperty("price", field(p, "payPrice"));
            item.addProperty("state", order.paid ? "PAID" : "UNPAY");
            item.addProperty("sequenceId", order.sequenceId);
            item.addProperty("merchantCode", order.merchantCode);
            list.add(item);
        }
        JsonObject o = result("ORD-000", "success");
        o.add("orderList", list);
        return StubServer.json(o);
    }

    /** DeleteOrderResultBean: removes the user's orders of sequenceIds (comma-separated); ORD-000 if any. */
    private StubServer.Reply deleteOrders(StubServer.Req req) {
        int removed = state.deleteOrders(req.param("uid"), new HashSet<>(Arrays.asList(req.param("sequenceIds").split(","))));
        return StubServer.json(removed > 0 ? result("ORD-000", "success") : result("ORD-005", "no such order"));
    }

    /**
     * VideoTicketResultBean: a page (pageNo from 1) of the user's coupons, all of them or those of
     * state UNUSE (unused and not expired), USED or INVALID (expired unused); isExpire from expireDate.
     */
    private StubServer.Reply tickets(StubServer.Req req) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String wanted = req.param("state");
        JsonArray chosen = new JsonArray();
        for (StubState.Ticket t : state.tickets(req.param("uid"))) {
            boolean used = "USED".equals(t.state);
            boolean expired = t.expireDate.compareTo(today) < 0;
            String kind = used ? "USED" : expired ? "INVALID" : "UNUSE";
            if (!wanted.isEmpty() && !wanted.equals(kind)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("ticketName", t.ticketName);
            item.addProperty("source", t.source);
            item.addProperty("state", used ? "USED" : "UNUSE");
            item.addProperty("isExpire", expired ? "YES" : "NO");
            item.addProperty("expireDate", t.expireDate);
            item.addProperty("action", t.action);
            item.addProperty("actionUrl", t.actionUrl);
            chosen.add(item);
        }
        int size = Math.max(1, intOf(req.param("pageSize"), 10));
        int from = (Math.max(1, intOf(req.param("pageNo"), 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < chosen.size() && i < from + size; i++) {
            list.add(chosen.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalNum", String.valueOf(chosen.size()));
        o.add("ticketList", list);
        return StubServer.json(o);
    }

    // ---------------------------------------------------------------- pay host

    /**
     * PhoneCreateResult: opens the phone-bill payment of the unpaid order orderNo for the 11-digit
     * phoneNum; the carrier always asks for the SMS code it sends (isNeedSmsCode "2").
     */
    private StubServer.Reply submitPayRequest(StubServer.Req req) {
        StubState.Order order = state.findOrder(req.param("orderNo"));
        if (order == null || !String.valueOf(order.uid).equals(req.param("uid").trim())) {
            return StubServer.json(result("PAY-301", "order not found: " + req.param("orderNo")));
        }
        if (order.paid) {
            return StubServer.json(result("PAY-303", "order already paid"));
        }
        if (!req.param("phoneNum").matches("\\d{11}")) {
            return StubServer.json(result("PAY-302", "no phone number to bill"));
        }
        order = state.phonePayLink(order.sequenceId);
        JsonObject o = result("PAY-000", "success");
        o.addProperty("isNeedSmsCode", "2");
        o.addProperty("linkId", order.linkId);
        return StubServer.json(o);
    }

    /** PhonePayResult: sends a new SMS code for the link. */
    private StubServer.Reply getSmsCode(StubServer.Req req) {
        return StubServer.json(state.resendPaySmsCode(req.param("linkId")) ? result("PAY-000", "success")
                : result("PAY-301", "payment not found"));
    }

    /**
     * PhonePayResult: a wrong SMS code is PAY-344; with the right one the carrier reports whether the
     * bill was charged: PAY-000 once the order is paid, else PAY-402 (not charged).
     */
    private StubServer.Reply payAccept(StubServer.Req req) {
        StubState.Order order = state.orderOfLink(req.param("linkId"));
        if (order == null) {
            return StubServer.json(result("PAY-301", "payment not found"));
        }
        if (!req.param("smsCode").equals(order.smsCode)) {
            return StubServer.json(result("PAY-344", "Wrong SMS code"));
        }
        return StubServer.json(order.paid ? result("PAY-000", "success") : result("PAY-402", "The bill was not charged"));
    }

    /** OrderSessionBean: a cashier session of the unpaid order sequenceId, with the cashier page to post it to. */
    private StubServer.Reply getSessionId(StubServer.Req req) {
        JsonObject o = new JsonObject();
        StubState.Order order = state.findOrder(req.param("sequenceId"));
        if (order == null || order.paid) {
            o.addProperty("result", order == null ? "PAY-301" : "PAY-303");
            o.addProperty("detailMessage", order == null ? "order not found" : "order already paid");
            return StubServer.json(o);
        }
        o.addProperty("result", "PAY-000");
        o.addProperty("detailMessage", "success");
        o.addProperty("sessionId", state.paySession(order.sequenceId));
        o.addProperty("redirectUrl", server.serviceUrl(PAY) + "cashier.jsp");
        return StubServer.json(o);
    }

    /** OrderStatusBean: PAY-000 when the order is paid, else PAY-100 (not paid). */
    private StubServer.Reply queryStatus(StubServer.Req req) {
        StubState.Order order = state.findOrder(req.param("sequenceId"));
        if (order == null) {
            return StubServer.json(result("PAY-301", "order not found"));
        }
        return StubServer.json(order.paid ? result("PAY-000", "paid") : result("PAY-100", "The order is not paid"));
    }

    /**
     * The H5 cashier page (posted sessionid) and the Migu page (sequenceId): the order, its amount and
     * its state; they take no payment. The cashier links back to the app's return address (where the
     * app asks the pay status); the Migu page goes on to the Migu return address of orders.json only
     * once the order is paid.
     */
    private StubServer.Reply cashierPage(StubServer.Req req) throws IOException {
        boolean cashier = req.path.equals("cashier.jsp");
        StubState.Order order = cashier ? state.orderOfSession(req.param("sessionid")) : state.findOrder(req.param("sequenceId"));
        if (order == null) {
            return page("Cashier", "<p>No such order.</p>");
        }
        JsonObject p = product(order.productId);
        String back = cashier ? server.serviceUrl(PAY) + "yst-pms-api/success.jsp" : order.paid ? field(file(), "miguReturnUrl") : "";
        return page("Cashier", "<p>Order " + order.sequenceId + ": " + field(p, "name") + ", " + field(p, "payPrice")
                + " cents, " + (order.paid ? "paid" : "not paid") + ".</p>"
                + (back.isEmpty() ? "" : "<p><a href=\"" + back + "\">Back</a></p>"));
    }

    private static StubServer.Reply page(String title, String body) {
        return new StubServer.Reply(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>");
    }
}
