// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The return endpoints: the list of returns and service requests, a return's detail (with its
 * order's consignee, payment and shipping, its goods, pictures and log) and the operations, which
 * move the return on by its status and log what was done; the customers' info and their
 * feedback. Returns are in the store's "returns" (seed-returns.json), each on a line (rec_id) of
 * an order of seed-orders.json.
 */
public class ReturnApi {
    /** From these a return may be received. */
    static final String[] TO_RECEIVE = {"checked", "WAIT_CUSTOMER_SHIP", "CUSTOMER_SHIPPED", "wait_seller_accept"};
    /** From these a return may be refunded. */
    static final String[] TO_REFUND = {"wait_check", "checked", "WAIT_CUSTOMER_SHIP", "CUSTOMER_SHIPPED",
            "wait_seller_accept", "received", "wait_pay_back"};

    public static void register(ShopServer s) {
        s.on("admin/order/return/list", ReturnApi::list);
        s.on("admin/order/return/detail", req -> req.server.ok(detail(req.server, ret(req))));
        s.on("admin/order/return/operate/agree", req -> {
            JsonObject r = ret(req);
            move(req, r, "checked", "卖家同意申请", "wait_check");
            return req.server.ok(new JsonObject());
        });
        s.on("admin/order/return/operate/receive", req -> {
            JsonObject r = ret(req);
            move(req, r, "received", "卖家确认收货", TO_RECEIVE);
            return req.server.ok(new JsonObject());
        });
        s.on("admin/order/return/operate/refund", ReturnApi::refund);
        s.on("admin/order/return/operate/delivery", req -> service(req, "shipped", "卖家已寄回商品", "received", "wait_ship"));
        s.on("admin/order/return/operate/finished", req -> service(req, "finished", "维修完成",
                "shipped", "WAIT_CUSTOMER_ACCEPT", "SUSTOMER_ACCEPT", "wait_confirm"));
        s.on("admin/user/info", req -> {
            JsonObject c = req.server.store.byId("customers", req.server.required(req.body, "user_id"));
            if (c == null) throw new ApiError(ShopServer.ERR_NOT_FOUND, "用户不存在");
            JsonObject u = c.deepCopy();
            u.addProperty("user_img", url(req.server, OrderApi.str(c, "user_img")));
            u.addProperty("user_money", "￥" + OrderApi.str(c, "user_money"));
            return req.server.ok(u);
        });
        s.on("admin/feedback/list", req -> {
            String type = OrderApi.str(req.body, "object_type");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement e : req.server.store.array("feedbacks")) {
                if (type.isEmpty() || type.equals(OrderApi.str(e.getAsJsonObject(), "object_type"))) found.add(e.getAsJsonObject());
            }
            found.sort((a, b) -> OrderApi.str(b, "add_time").compareTo(OrderApi.str(a, "add_time")));
            JsonArray rows = new JsonArray();
            for (JsonObject f : found) rows.add(f.deepCopy());
            JsonObject page = req.server.okPage(rows, req.body.has("pagination") ? req.body.getAsJsonObject("pagination") : null);
            JsonObject data = new JsonObject();
            data.add("feedbacks", page.get("data"));
            page.add("data", data);
            return page;
        });
    }

    static String label(String status) {
        switch (status) {
            case "wait_check": return "等待审核";
            case "checked": return "审核通过";
            case "WAIT_CUSTOMER_SHIP": return "等待买家发货";
            case "CUSTOMER_SHIPPED": return "买家已发货";
            case "wait_seller_accept": return "等待卖家收货";
            case "received": return "已收到货物";
            case "wait_ship": return "等待卖家发货";
            case "shipped": return "卖家已发货";
            case "WAIT_CUSTOMER_ACCEPT": return "等待买家收货";
            case "SUSTOMER_ACCEPT": return "买家已收货";
            case "wait_confirm": return "等待卖家确认";
            case "confirmed": return "卖家已确认";
            case "wait_pay_back": return "等待退款";
            case "REFUNDING": return "退款中";
            case "refunded": return "已退款";
            default: return "服务完成";
        }
    }

    static String url(ShopServer s, String path) {
        return path.startsWith("uploads/") ? s.url() + path : path;
    }

    /** The return named by return_id, or ApiError 404. */
    static JsonObject ret(Request req) {
        JsonObject r = req.server.store.byId("returns", req.server.required(req.body, "return_id"));
        if (r == null) throw new ApiError(ShopServer.ERR_NOT_FOUND, "退货单不存在");
        return r;
    }

    static JsonObject order(ShopServer s, JsonObject r) {
        return s.store.byId("orders", OrderApi.str(r, "order_id"));
    }

    /** The order's line the return is on. */
    static JsonObject line(ShopServer s, JsonObject r) {
        for (JsonElement g : order(s, r).getAsJsonArray("goods")) {
            if (OrderApi.str(g.getAsJsonObject(), "rec_id").equals(OrderApi.str(r, "rec_id"))) return g.getAsJsonObject();
        }
        throw new IllegalStateException("return " + OrderApi.str(r, "id") + " is on no order line");
    }

    /** What the customer gets back for the goods: their price times the number returned. */
    static BigDecimal refundPrice(ShopServer s, JsonObject r) {
        return new BigDecimal(OrderApi.str(line(s, r), "goods_price")).multiply(new BigDecimal(r.get("return_number").getAsInt()));
    }

    static JsonObject goods(ShopServer s, JsonObject r) {
        JsonObject line = line(s, r);
        JsonObject g = new JsonObject();
        g.addProperty("goods_id", OrderApi.str(line, "goods_id"));
        g.addProperty("return_number", r.get("return_number").getAsInt());
        g.addProperty("goods_name", OrderApi.str(line, "goods_name"));
        g.addProperty("goods_price", OrderApi.str(line, "goods_price"));
        g.addProperty("formatted_shop_price", "￥" + OrderApi.str(line, "goods_price"));
        JsonObject stored = s.store.byId("goods", OrderApi.str(line, "goods_id"));
        String img = stored == null ? "" : url(s, OrderApi.str(stored, "img"));
        JsonObject photo = new JsonObject();
        photo.addProperty("thumb", img);
        photo.addProperty("url", img);
        g.add("img", photo);
        return g;
    }

    /** A return as a list row. */
    static JsonObject row(ShopServer s, JsonObject r) {
        JsonObject o = order(s, r);
        JsonObject shop = s.store.object("shop");
        JsonObject d = new JsonObject();
        d.addProperty("return_id", OrderApi.str(r, "id"));
        d.addProperty("return_sn", OrderApi.str(r, "return_sn"));
        d.addProperty("order_id", OrderApi.str(o, "id"));
        d.addProperty("order_sn", OrderApi.str(o, "order_sn"));
        d.addProperty("seller_id", OrderApi.str(shop, "id"));
        d.addProperty("seller_name", OrderApi.str(shop, "name"));
        d.addProperty("return_number", r.get("return_number").getAsInt());
        d.addProperty("return_type", OrderApi.str(r, "return_type"));
        d.addProperty("return_status", OrderApi.str(r, "return_status"));
        d.addProperty("label_return_status", label(OrderApi.str(r, "return_status")));
        d.addProperty("apply_time", OrderApi.str(r, "apply_time"));
        d.addProperty("order_time", OrderApi.str(o, "add_time"));
        d.addProperty("mobile", OrderApi.str(o.getAsJsonObject("consignee"), "mobile"));
        d.addProperty("refund_price", OrderApi.money(refundPrice(s, r)));
        d.addProperty("formatted_refund_price", "￥" + OrderApi.money(refundPrice(s, r)));
        d.add("goods_items", goods(s, r));
        return d;
    }

    static JsonObject list(Request req) {
        ShopServer s = req.server;
        String type = OrderApi.str(req.body, "type");
        String keywords = OrderApi.str(req.body, "keywords").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : s.store.array("returns")) {
            JsonObject r = e.getAsJsonObject();
            if (!type.isEmpty() && !type.equals(OrderApi.str(r, "return_type"))) continue;
            if (!keywords.isEmpty() && !(OrderApi.str(r, "return_sn") + " " + OrderApi.str(order(s, r), "order_sn")
                    + " " + OrderApi.str(line(s, r), "goods_name")).contains(keywords)) continue;
            found.add(r);
        }
        found.sort((a, b) -> OrderApi.str(b, "apply_time").compareTo(OrderApi.str(a, "apply_time")));
        JsonArray rows = new JsonArray();
        for (JsonObject r : found) rows.add(row(s, r));
        return s.okPage(rows, req.body.has("pagination") ? req.body.getAsJsonObject("pagination") : null);
    }

    static JsonObject detail(ShopServer s, JsonObject r) {
        JsonObject d = row(s, r);
        JsonObject o = order(s, r);
        d.addProperty("user_id", OrderApi.str(o, "user_id"));
        d.addProperty("service_phone", OrderApi.str(s.store.object("shop"), "phone"));
        d.addProperty("label_return_reason", OrderApi.str(r, "reason"));
        d.addProperty("return_description", OrderApi.str(r, "description"));
        for (String key : new String[]{"pay_name", "shipping_name", "inv_payee", "inv_content", "shipping_fee"}) {
            d.addProperty(key, OrderApi.str(o, key));
        }
        d.addProperty("label_order_source", o.has("referer") ? OrderApi.str(o, "referer") : "本站");
        d.addProperty("number", r.get("return_number").getAsInt());
        JsonObject address = OrderApi.address(s, o.getAsJsonObject("consignee"));
        d.addProperty("consignee", OrderApi.str(address, "consignee"));
        d.addProperty("address", OrderApi.str(address, "address"));
        for (String key : new String[]{"country", "province", "city", "district"}) {
            d.addProperty(key, OrderApi.str(address, key + "_name"));
        }
        JsonArray images = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("images")) images.add(url(s, e.getAsString()));
        d.add("return_images", images);
        d.add("return_log", r.getAsJsonArray("log").deepCopy());
        return d;
    }

    /** Moves the return to the status if it is in one of those allowed, and logs it. */
    static void move(Request req, JsonObject r, String to, String note, String... allowed) {
        boolean ok = false;
        for (String a : allowed) ok |= a.equals(OrderApi.str(r, "return_status"));
        if (!ok) throw new ApiError(ShopServer.ERR_PARAM, "退货单当前状态为" + label(OrderApi.str(r, "return_status")) + "，不能进行此操作");
        r.addProperty("return_status", to);
        JsonObject entry = new JsonObject();
        entry.addProperty("formatted_action_time", OrderApi.now());
        entry.addProperty("log_description", note + "（" + req.staff.get("username").getAsString() + "）");
        r.getAsJsonArray("log").add(entry);
    }

    static void requireType(JsonObject r, String type) {
        if (!type.equals(OrderApi.str(r, "return_type"))) {
            throw new ApiError(ShopServer.ERR_PARAM, type.equals("return") ? "该单不是退货单" : "该单不是维修单");
        }
    }

    /** A service's goods go back to the customer, or its repair is done; a note is needed. */
    static JsonObject service(Request req, String to, String note, String... allowed) {
        JsonObject r = ret(req);
        String actionNote = req.server.required(req.body, "action_note");
        requireType(r, "service");
        move(req, r, to, note + "：" + actionNote, allowed);
        return req.server.ok(new JsonObject());
    }

    static BigDecimal amount(JsonObject body, String key) {
        String v = OrderApi.str(body, key).trim();
        if (v.isEmpty()) return BigDecimal.ZERO;
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw new ApiError(ShopServer.ERR_PARAM, "金额格式不正确");
        }
    }

    /** Refunds the return: the goods' amount (up to its price) and the shipping (up to the order's), to the customer's balance or offline. */
    static JsonObject refund(Request req) {
        ShopServer s = req.server;
        JsonObject r = ret(req);
        String type = s.required(req.body, "refund_type");
        String note = s.required(req.body, "action_note");
        s.required(req.body, "refund_amount");
        if (!type.equals("user_account") && !type.equals("offline")) throw new ApiError(ShopServer.ERR_PARAM, "退款方式不正确");
        requireType(r, "return");
        BigDecimal goods = amount(req.body, "refund_amount"), shipping = amount(req.body, "shipping_fee");
        JsonObject o = order(s, r);
        if (goods.signum() < 0 || goods.compareTo(refundPrice(s, r)) > 0) {
            throw new ApiError(ShopServer.ERR_PARAM, "退款金额不能超过￥" + OrderApi.money(refundPrice(s, r)));
        }
        if (shipping.signum() < 0 || shipping.compareTo(new BigDecimal(OrderApi.str(o, "shipping_fee"))) > 0) {
            throw new ApiError(ShopServer.ERR_PARAM, "运费不能超过￥" + OrderApi.str(o, "shipping_fee"));
        }
        BigDecimal total = goods.add(shipping);
        move(req, r, "refunded", "退款￥" + OrderApi.money(total) + (type.equals("offline") ? "（线下退款）：" : "（退回账户余额）：") + note, TO_REFUND);
        r.addProperty("refund_amount", OrderApi.money(total));
        if (type.equals("user_account")) {
            JsonObject c = s.store.byId("customers", OrderApi.str(o, "user_id"));
            c.addProperty("user_money", OrderApi.money(new BigDecimal(OrderApi.str(c, "user_money")).add(total)));
        }
        return s.ok(new JsonObject());
    }
}
