// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The order endpoints: lists, today's orders, the detail (with its deliveries and its log) and the
 * operations. Orders are in the store's "orders" (seed-orders.json); "TODAY" in a seeded time is
 * today's date.
 */
public class OrderApi {
    /** An unknown order: the app shows its own text for this code. */
    static final int ERR_NO_ORDER = 13;

    public static void register(ShopServer s) {
        String today = now().substring(0, 10);
        for (JsonElement e : s.store.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new String[]{"add_time", "pay_time"}) {
                o.addProperty(key, o.get(key).getAsString().replace("TODAY", today));
            }
            for (JsonElement a : o.getAsJsonArray("actions")) {
                JsonObject action = a.getAsJsonObject();
                action.addProperty("log_time", action.get("log_time").getAsString().replace("TODAY", today));
            }
        }
        s.on("admin/orders/list", req -> list(req, false));
        s.on("admin/orders/today", req -> list(req, true));
        s.on("admin/orders/detail", req -> req.server.ok(detail(req.server, order(req, "id"))));
        s.on("admin/order/operate/cancel", OrderApi::cancel);
        s.on("admin/order/operate/pay", OrderApi::pay);
        s.on("admin/order/operate/money", OrderApi::changeMoney);
        s.on("admin/order/operate/shipping/detail", OrderApi::shippingDetail);
        s.on("admin/order/operate/delivery", OrderApi::delivery);
        s.on("admin/order/operate/shipping", OrderApi::setShipping);
        s.on("admin/order/operate/setgrab", OrderApi::setGrab);
        s.on("admin/order/operate/cancelgrab", OrderApi::cancelGrab);
        s.on("admin/order/shipping/list", req -> {
            order(req, "order_id");
            JsonArray list = new JsonArray();
            for (JsonElement e : req.server.store.array("shippings")) {
                JsonObject sh = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("shipping_id", sh.get("id").getAsString());
                row.addProperty("shipping_name", sh.get("shipping_name").getAsString());
                list.add(row);
            }
            return req.server.ok(list);
        });
        s.on("admin/order/store/list", req -> {
            order(req, "order_id");
            JsonArray list = new JsonArray();
            for (JsonElement e : req.server.store.array("stores")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.add("store_id", row.remove("id"));
                list.add(row);
            }
            return req.server.ok(list);
        });
        s.on("admin/order/consignee/list", req -> {
            JsonObject o = order(req, "order_id");
            JsonArray list = new JsonArray();
            for (JsonElement e : req.server.store.array("customer_addresses")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("user_id").getAsString().equals(o.get("user_id").getAsString())) {
                    list.add(address(req.server, a));
                }
            }
            return req.server.ok(list);
        });
        s.on("admin/order/operate/consignee", OrderApi::setConsignee);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The order named by the body's field, or ApiError 13. */
    static JsonObject order(Request req, String key) {
        JsonObject o = req.server.store.byId("orders", req.server.required(req.body, key));
        if (o == null) throw new ApiError(ERR_NO_ORDER, "订单不存在");
        return o;
    }

    static String status(JsonObject o) {
        return o.get("order_status_code").getAsString();
    }

    static void requireStatus(JsonObject o, String message, String... allowed) {
        for (String a : allowed) if (a.equals(status(o))) return;
        throw new ApiError(ShopServer.ERR_PARAM, message);
    }

    static String label(String status) {
        switch (status) {
            case "await_pay": return "待付款";
            case "payed": return "已付款";
            case "await_ship": return "待发货";
            case "shipped": return "已发货";
            case "finished": return "已完成";
            default: return "已关闭";
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal total(JsonObject o) {
        return new BigDecimal(str(o, "goods_amount")).add(new BigDecimal(str(o, "shipping_fee")));
    }

    /** Whether the list type takes the order: "" all, "payed" every paid order, else its status. */
    static boolean ofType(JsonObject o, String type) {
        if (type.isEmpty()) return true;
        if (type.equals("payed")) return !str(o, "pay_time").isEmpty() && !status(o).equals("closed");
        return type.equals(status(o));
    }

    static boolean matches(JsonObject o, String keywords) {
        if (keywords.isEmpty()) return true;
        StringBuilder text = new StringBuilder(str(o, "order_sn")).append(' ').append(str(o, "user_name"));
        JsonObject c = o.getAsJsonObject("consignee");
        text.append(' ').append(str(c, "consignee")).append(' ').append(str(c, "mobile"));
        for (JsonElement g : o.getAsJsonArray("goods")) text.append(' ').append(str(g.getAsJsonObject(), "goods_name"));
        return text.toString().contains(keywords);
    }

    static JsonObject list(Request req, boolean todayOnly) {
        ShopServer s = req.server;
        String type = str(req.body, "type");
        String keywords = str(req.body, "keywords").trim();
        String today = now().substring(0, 10);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : s.store.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "parent_id").isEmpty()) continue; // sub-orders show under their order
            if (todayOnly && !str(o, "add_time").startsWith(today)) continue;
            if (ofType(o, type) && matches(o, keywords)) found.add(o);
        }
        found.sort((a, b) -> str(b, "add_time").compareTo(str(a, "add_time")));
        JsonArray rows = new JsonArray();
        for (JsonObject o : found) rows.add(row(s, o));
        JsonObject page = s.okPage(rows, req.body.has("pagination") ? req.body.getAsJsonObject("pagination") : null);
        if (!todayOnly) return page;
        // today's orders: the list and whether an order was paid since the app's last load
        String since = str(req.body, "last_refresh_time");
        int hasNew = 0;
        for (JsonObject o : found) {
            if (!since.isEmpty() && str(o, "pay_time").compareTo(since) > 0) hasNew = 1;
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_new_order", hasNew);
        data.add("order_list", page.get("data"));
        page.add("data", data);
        return page;
    }

    /** An order as a list row. */
    static JsonObject row(ShopServer s, JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("order_id", o.get("id").getAsString());
        for (String key : new String[]{"order_sn", "order_status_code", "add_time", "pay_time"}) {
            r.addProperty(key, str(o, key));
        }
        r.addProperty("label_order_status", label(status(o)));
        r.addProperty("total_fee", money(total(o)));
        r.addProperty("formatted_total_fee", "￥" + money(total(o)));
        r.addProperty("consignee", str(o.getAsJsonObject("consignee"), "consignee"));
        r.addProperty("is_grab", o.get("is_grab").getAsInt());
        JsonArray goods = new JsonArray();
        for (JsonElement g : o.getAsJsonArray("goods")) {
            JsonObject item = new JsonObject();
            item.addProperty("goods_name", str(g.getAsJsonObject(), "goods_name"));
            item.addProperty("goods_number", g.getAsJsonObject().get("goods_number").getAsInt());
            goods.add(item);
        }
        r.add("goods_list", goods);
        return r;
    }

    /** An address with its region names. */
    static JsonObject address(ShopServer s, JsonObject a) {
        JsonObject r = a.deepCopy();
        for (String key : new String[]{"country", "province", "city", "district"}) {
            JsonObject region = s.store.byId("regions", str(a, key));
            r.addProperty(key + "_name", region == null ? "" : region.get("name").getAsString());
        }
        return r;
    }

    static JsonObject detail(ShopServer s, JsonObject o) {
        JsonObject d = row(s, o);
        for (String key : new String[]{"user_id", "user_name", "shipping_time", "pay_name", "shipping_id",
                "shipping_name", "goods_amount", "shipping_fee", "postscript"}) {
            d.addProperty(key, str(o, key));
        }
        d.addProperty("formatted_goods_amount", "￥" + str(o, "goods_amount"));
        d.addProperty("formatted_shipping_fee", "￥" + str(o, "shipping_fee"));
        JsonObject store = s.store.byId("stores", str(o, "store_id"));
        d.addProperty("store_name", store == null ? "" : store.get("store_name").getAsString());
        d.add("consignee_detail", address(s, o.getAsJsonObject("consignee")));
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("formatted_goods_price", "￥" + str(g, "goods_price"));
            goods.add(g);
        }
        d.add("goods_list", goods);
        JsonArray subs = new JsonArray();
        for (JsonElement e : s.store.array("orders")) {
            if (str(e.getAsJsonObject(), "parent_id").equals(o.get("id").getAsString())) subs.add(row(s, e.getAsJsonObject()));
        }
        d.add("suborders", subs);
        d.add("delivery_list", o.getAsJsonArray("deliveries").deepCopy());
        d.add("action_list", o.getAsJsonArray("actions").deepCopy());
        return d;
    }

    /** Logs an operation on the order, newest first. */
    static void log(Request req, JsonObject o, String note) {
        JsonObject a = new JsonObject();
        a.addProperty("log_time", now());
        a.addProperty("action_user", req.staff.get("username").getAsString());
        a.addProperty("order_status", label(status(o)));
        a.addProperty("action_note", note);
        JsonArray actions = new JsonArray();
        actions.add(a);
        actions.addAll(o.getAsJsonArray("actions"));
        o.add("actions", actions);
    }

    static JsonObject cancel(Request req) {
        JsonObject o = order(req, "order_id");
        String note = req.server.required(req.body, "cancel_note");
        requireStatus(o, "该订单不能关闭", "await_pay", "payed", "await_ship");
        o.addProperty("order_status_code", "closed");
        log(req, o, note);
        return req.server.ok(new JsonObject());
    }

    static JsonObject pay(Request req) {
        JsonObject o = order(req, "order_id");
        requireStatus(o, "该订单不是待付款订单", "await_pay");
        o.addProperty("order_status_code", "await_ship");
        o.addProperty("pay_time", now());
        log(req, o, "确认付款 " + str(req.body, "action_note"));
        return req.server.ok(new JsonObject());
    }

    static JsonObject changeMoney(Request req) {
        JsonObject o = order(req, "order_id");
        requireStatus(o, "只有待付款订单可以改价", "await_pay");
        BigDecimal goods, shipping;
        try {
            goods = new BigDecimal(req.server.required(req.body, "goods_amount"));
            shipping = new BigDecimal(req.server.required(req.body, "shipping_fee"));
        } catch (NumberFormatException e) {
            throw new ApiError(ShopServer.ERR_PARAM, "金额格式不正确");
        }
        if (goods.signum() < 0 || shipping.signum() < 0) throw new ApiError(ShopServer.ERR_PARAM, "金额不能小于0");
        o.addProperty("goods_amount", money(goods));
        o.addProperty("shipping_fee", money(shipping));
        log(req, o, "修改价格为 ￥" + money(total(o)));
        return req.server.ok(new JsonObject());
    }

    /** What is left to ship: the consignee, the times, the method and the goods not yet sent. */
    static JsonObject shippingDetail(Request req) {
        ShopServer s = req.server;
        JsonObject o = order(req, "order_id");
        JsonObject d = new JsonObject();
        d.addProperty("order_id", o.get("id").getAsString());
        for (String key : new String[]{"order_sn", "add_time", "pay_time", "shipping_id", "shipping_name"}) {
            d.addProperty(key, str(o, key));
        }
        d.add("consignee_detail", address(s, o.getAsJsonObject("consignee")));
        JsonArray left = new JsonArray();
        int sent = 0;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            int rest = g.get("goods_number").getAsInt() - g.get("send_number").getAsInt();
            sent += g.get("send_number").getAsInt();
            if (rest <= 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("rec_id", str(g, "rec_id"));
            item.addProperty("goods_name", str(g, "goods_name"));
            item.addProperty("goods_number", rest);
            item.addProperty("formatted_goods_price", "￥" + str(g, "goods_price"));
            left.add(item);
        }
        d.addProperty("deliveryed_number", sent);
        d.add("goodslist", left);
        return s.ok(d);
    }

    static JsonObject delivery(Request req) {
        JsonObject o = order(req, "order_id");
        requireStatus(o, "该订单不能发货", "payed", "await_ship");
        JsonObject numbers = req.body.has("send_number") && req.body.get("send_number").isJsonObject()
                ? req.body.getAsJsonObject("send_number") : new JsonObject();
        if (numbers.size() == 0) throw new ApiError(ShopServer.ERR_PARAM, "请选择要发货的商品");
        String invoice = str(req.body, "invoice_no");
        if (!invoice.isEmpty() && str(o, "shipping_id").isEmpty()) throw new ApiError(ShopServer.ERR_PARAM, "请选择配送方式");
        JsonArray sentGoods = new JsonArray();
        for (Map.Entry<String, JsonElement> n : numbers.entrySet()) {
            JsonObject g = null;
            for (JsonElement e : o.getAsJsonArray("goods")) {
                if (str(e.getAsJsonObject(), "rec_id").equals(n.getKey())) g = e.getAsJsonObject();
            }
            int count;
            try {
                count = Integer.parseInt(n.getValue().getAsString());
            } catch (NumberFormatException e) {
                count = -1;
            }
            if (g == null || count <= 0 || count > g.get("goods_number").getAsInt() - g.get("send_number").getAsInt()) {
                throw new ApiError(ShopServer.ERR_PARAM, "发货商品数量不正确");
            }
            JsonObject item = new JsonObject();
            item.addProperty("goods_name", str(g, "goods_name"));
            item.addProperty("send_number", count);
            sentGoods.add(item);
        }
        boolean all = true;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            String rec = str(g, "rec_id");
            if (numbers.has(rec)) g.addProperty("send_number", g.get("send_number").getAsInt() + numbers.get(rec).getAsInt());
            if (g.get("send_number").getAsInt() < g.get("goods_number").getAsInt()) all = false;
        }
        JsonObject delivery = new JsonObject();
        delivery.addProperty("delivery_sn", str(o, "order_sn") + "-" + (o.getAsJsonArray("deliveries").size() + 1));
        delivery.addProperty("invoice_no", invoice);
        delivery.addProperty("shipping_name", invoice.isEmpty() ? "无需物流" : str(o, "shipping_name"));
        delivery.addProperty("add_time", now());
        delivery.add("goods", sentGoods);
        o.getAsJsonArray("deliveries").add(delivery);
        if (all) {
            o.addProperty("order_status_code", "shipped");
            o.addProperty("shipping_time", now());
        }
        log(req, o, (all ? "发货" : "部分发货") + (invoice.isEmpty() ? "" : " 运单号 " + invoice));
        return req.server.ok(new JsonObject());
    }

    static JsonObject setShipping(Request req) {
        JsonObject o = order(req, "order_id");
        JsonObject shipping = req.server.store.byId("shippings", req.server.required(req.body, "shipping_id"));
        if (shipping == null) throw new ApiError(ShopServer.ERR_PARAM, "配送方式不存在");
        o.addProperty("shipping_id", shipping.get("id").getAsString());
        o.addProperty("shipping_name", shipping.get("shipping_name").getAsString());
        return req.server.ok(new JsonObject());
    }

    static JsonObject setGrab(Request req) {
        JsonObject o = order(req, "order_id");
        JsonObject store = req.server.store.byId("stores", req.server.required(req.body, "store_id"));
        if (store == null) throw new ApiError(ShopServer.ERR_PARAM, "门店不存在");
        requireStatus(o, "该订单不能派单", "payed", "await_ship");
        if (o.get("is_grab").getAsInt() == 1) throw new ApiError(ShopServer.ERR_PARAM, "该订单已派单");
        o.addProperty("is_grab", 1);
        o.addProperty("store_id", store.get("id").getAsString());
        log(req, o, "派单给 " + store.get("store_name").getAsString());
        return req.server.ok(new JsonObject());
    }

    static JsonObject cancelGrab(Request req) {
        JsonObject o = order(req, "order_id");
        if (o.get("is_grab").getAsInt() != 1) throw new ApiError(ShopServer.ERR_PARAM, "该订单未派单");
        o.addProperty("is_grab", 0);
        o.addProperty("store_id", "");
        log(req, o, "取消派单");
        return req.server.ok(new JsonObject());
    }

    /** Sets the consignee: a saved address of the customer (address_id), or the fields sent. */
    static JsonObject setConsignee(Request req) {
        ShopServer s = req.server;
        JsonObject o = order(req, "order_id");
        requireStatus(o, "该订单不能修改收货地址", "await_pay", "payed", "await_ship");
        JsonObject c = o.getAsJsonObject("consignee");
        if (req.body.has("address_id")) {
            JsonObject a = s.store.byId("customer_addresses", req.body.get("address_id").getAsString());
            if (a == null || !str(a, "user_id").equals(str(o, "user_id"))) throw new ApiError(ShopServer.ERR_PARAM, "地址不存在");
            for (String key : new String[]{"consignee", "mobile", "country", "province", "city", "district", "address"}) {
                c.addProperty(key, str(a, key));
            }
        } else {
            String mobile = str(req.body, "mobile");
            if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) throw new ApiError(ShopServer.ERR_PARAM, "手机号码格式不正确");
            for (String key : new String[]{"country", "province", "city", "district"}) {
                String id = str(req.body, key + "_id");
                if (id.isEmpty()) continue;
                if (s.store.byId("regions", id) == null) throw new ApiError(ShopServer.ERR_PARAM, "地区不存在");
                c.addProperty(key, id);
            }
            for (String key : new String[]{"consignee", "mobile", "address"}) {
                if (!str(req.body, key).isEmpty()) c.addProperty(key, str(req.body, key));
            }
        }
        log(req, o, "修改收货地址");
        return s.ok(new JsonObject());
    }
}
