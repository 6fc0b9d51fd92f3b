// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The home endpoints: the day's figures and the stats, computed from the store's "orders"
 * as OrderApi keeps them (paid and total as it counts them) and the visit log "visitors" (visitor_id, visit_time); the promotions, kept on the
 * goods themselves (promote_price, promote_start_date, promote_end_date); the discount activities
 * "favourables"; the shop's config "shop_config"; the web admin's sign-in QR codes "qrcodes"; the
 * messages sent to the shop's staff "messages".
 */
public class HomeApi {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static void register(ShopServer s) {
        s.on("admin/home/data", HomeApi::homeData);
        s.on("admin/stats/sales", req -> {
            double sum = 0;
            int paid = 0;
            for (JsonObject o : orders(req)) {
                if (paid(o)) {
                    sum += amount(o);
                    paid++;
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("sales_amount", money(sum));
            d.addProperty("average_amount", money(paid == 0 ? 0 : sum / paid));
            return s.ok(d);
        });
        s.on("admin/stats/orders", req -> {
            List<JsonObject> orders = orders(req);
            int paid = 0;
            for (JsonObject o : orders) if (paid(o)) paid++;
            JsonObject d = new JsonObject();
            d.addProperty("order_count", orders.size());
            d.addProperty("paid_count", paid);
            return s.ok(d);
        });
        s.on("admin/stats/visitor", req -> {
            String[] range = range(req);
            List<JsonObject> visits = new ArrayList<JsonObject>();
            JsonObject d = new JsonObject();
            d.addProperty("visitor_count", visitors(s, range[0], range[1], visits));
            d.addProperty("visit_count", visits.size());
            return s.ok(d);
        });
        s.on("admin/stats/sales_details", req -> {
            List<JsonObject> paid = new ArrayList<JsonObject>();
            for (JsonObject o : orders(req)) if (paid(o)) paid.add(o);
            paid.sort((a, b) -> str(b, "add_time").compareTo(str(a, "add_time")));
            JsonArray rows = new JsonArray();
            for (JsonObject o : paid) {
                JsonObject row = new JsonObject();
                row.addProperty("order_id", str(o, "id"));
                row.addProperty("order_sn", str(o, "order_sn"));
                row.addProperty("add_time", str(o, "add_time"));
                row.addProperty("amount", money(amount(o)));
                rows.add(row);
            }
            return s.okPage(rows, req.body.getAsJsonObject("pagination"));
        });
        s.on("admin/promotion/list", HomeApi::promotionList);
        s.on("admin/promotion/detail", req -> s.ok(promotion(s, goods(req))));
        s.on("admin/promotion/add", req -> promote(req, false));
        s.on("admin/promotion/update", req -> promote(req, true));
        s.on("admin/promotion/delete", req -> {
            JsonObject g = promoted(req);
            for (String key : new String[]{"promote_price", "promote_start_date", "promote_end_date"}) g.remove(key);
            return s.ok(new JsonObject());
        });
        s.on("admin/favourable/list", HomeApi::favourables);
        s.on("admin/shop/config", req -> s.ok(s.store.object("shop_config")));
        s.on("mobile/qrcode/validate", req -> qrcode(req, false));
        s.on("mobile/qrcode/bind", req -> qrcode(req, true));
        s.on("admin/message/list", HomeApi::messages);
        s.on("admin/message/unread", req -> {
            int unread = 0;
            for (JsonElement e : s.store.array("messages")) if (num(e.getAsJsonObject(), "read") == 0) unread++;
            JsonObject d = new JsonObject();
            d.addProperty("count", unread);
            return s.ok(d);
        });
    }

    /** Today's and yesterday's income (paid orders), orders and visitors, in that order. */
    static JsonObject homeData(Request req) {
        ShopServer s = req.server;
        JsonArray stats = new JsonArray();
        String[][] days = {{day(0), "今日"}, {day(-1), "昨日"}};
        for (String[] d : days) {
            double income = 0;
            int count = 0;
            for (JsonObject o : orders(s, d[0], d[0])) {
                count++;
                if (paid(o)) income += amount(o);
            }
            stats.add(stat(d[1] + "销售额", money(income)));
            stats.add(stat(d[1] + "订单数", String.valueOf(count)));
            stats.add(stat(d[1] + "访客数", String.valueOf(visitors(s, d[0], d[0], null))));
        }
        JsonObject data = new JsonObject();
        data.add("order_stats", stats);
        return s.ok(data);
    }

    static JsonObject stat(String label, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("value", value);
        return o;
    }

    /** The day offset from today, as "yyyy-MM-dd". */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** start_date and end_date ("yyyy-MM-dd", both days included), checked. */
    static String[] range(Request req) {
        String start = req.server.required(req.body, "start_date");
        String end = req.server.required(req.body, "end_date");
        if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new ApiError(ShopServer.ERR_PARAM, "日期格式错误");
        }
        if (start.compareTo(end) > 0) throw new ApiError(ShopServer.ERR_PARAM, "开始日期不能晚于结束日期");
        return new String[]{start, end};
    }

    static List<JsonObject> orders(Request req) {
        String[] range = range(req);
        return orders(req.server, range[0], range[1]);
    }

    /** The orders placed from the first day to the last. */
    static List<JsonObject> orders(ShopServer s, String from, String to) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : s.store.array("orders")) {
            if (within(str(e.getAsJsonObject(), "add_time"), from, to)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** How many people visited from the first day to the last; their visits go into visits if given. */
    static int visitors(ShopServer s, String from, String to, List<JsonObject> visits) {
        Set<String> people = new HashSet<String>();
        for (JsonElement e : s.store.array("visitors")) {
            JsonObject v = e.getAsJsonObject();
            if (!within(str(v, "visit_time"), from, to)) continue;
            people.add(str(v, "visitor_id"));
            if (visits != null) visits.add(v);
        }
        return people.size();
    }

    static boolean within(String time, String from, String to) {
        if (time.length() < 10) return false;
        String day = time.substring(0, 10);
        return day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
    }

    static boolean paid(JsonObject order) {
        return OrderApi.ofType(order, "payed");
    }

    static double amount(JsonObject order) {
        return OrderApi.total(order).doubleValue();
    }

    // ---- promotions ----

    static JsonObject promotionList(Request req) {
        ShopServer s = req.server;
        String status = str(req.body, "status");
        String keywords = str(req.body, "keywords").trim();
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.store.array("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!isPromoted(g) || num(g, "is_delete") == 1) continue;
            if (!status.isEmpty() && !status.equals(status(str(g, "promote_start_date"), str(g, "promote_end_date")))) continue;
            if (!keywords.isEmpty() && !str(g, "name").contains(keywords)) continue;
            rows.add(promotion(s, g));
        }
        return s.okPage(rows, req.body.getAsJsonObject("pagination"));
    }

    /** The goods with its promotion (empty when it has none). */
    static JsonObject promotion(ShopServer s, JsonObject g) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(g, "id"));
        row.addProperty("name", str(g, "name"));
        row.addProperty("shop_price", money(num(g, "shop_price")));
        row.addProperty("promote_price", isPromoted(g) ? money(num(g, "promote_price")) : "");
        row.addProperty("promote_start_date", str(g, "promote_start_date"));
        row.addProperty("promote_end_date", str(g, "promote_end_date"));
        String img = str(g, "img");
        if (!img.isEmpty()) {
            String url = img.startsWith("http") ? img : s.url() + img;
            JsonObject photo = new JsonObject();
            photo.addProperty("thumb", url);
            photo.addProperty("url", url);
            row.add("img", photo);
        }
        return row;
    }

    /** Adds the goods' promotion, or changes the one it has. */
    static JsonObject promote(Request req, boolean update) {
        ShopServer s = req.server;
        JsonObject g = update ? promoted(req) : goods(req);
        if (!update && isPromoted(g)) throw new ApiError(ShopServer.ERR_PARAM, "该商品已在促销中");
        double price;
        try {
            price = Double.parseDouble(s.required(req.body, "promote_price"));
        } catch (NumberFormatException e) {
            throw new ApiError(ShopServer.ERR_PARAM, "促销价格错误");
        }
        String start = time(s.required(req.body, "start_time"), " 00:00:00");
        String end = time(s.required(req.body, "end_time"), " 23:59:59");
        if (start.compareTo(end) >= 0) throw new ApiError(ShopServer.ERR_PARAM, "结束时间须晚于开始时间");
        g.addProperty("promote_price", price);
        g.addProperty("promote_start_date", start);
        g.addProperty("promote_end_date", end);
        return s.ok(promotion(s, g));
    }

    /** A day alone gets the time of day given; then the time must read as "yyyy-MM-dd HH:mm:ss". */
    static String time(String value, String timeOfDay) {
        String t = value.trim().length() == 10 ? value.trim() + timeOfDay : value.trim();
        if (parse(t) == null) throw new ApiError(ShopServer.ERR_PARAM, "日期格式错误");
        return t;
    }

    static JsonObject goods(Request req) {
        JsonObject g = req.server.store.byId("goods", req.server.required(req.body, "goods_id"));
        if (g == null) throw new ApiError(ShopServer.ERR_NOT_FOUND, "商品不存在");
        return g;
    }

    static JsonObject promoted(Request req) {
        JsonObject g = goods(req);
        if (!isPromoted(g)) throw new ApiError(ShopServer.ERR_NOT_FOUND, "该商品没有促销");
        return g;
    }

    static boolean isPromoted(JsonObject g) {
        return g.has("promote_price") && !str(g, "promote_start_date").isEmpty() && !str(g, "promote_end_date").isEmpty();
    }

    /** "coming", "going" or "finished" by the dates and the time now. */
    static String status(String start, String end) {
        Date now = new Date();
        Date from = parse(start.length() == 10 ? start + " 00:00:00" : start);
        Date to = parse(end.length() == 10 ? end + " 23:59:59" : end);
        if (from != null && now.before(from)) return "coming";
        if (to != null && now.after(to)) return "finished";
        return "going";
    }

    static Date parse(String time) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(TIME, Locale.CHINA);
            f.setLenient(false);
            return f.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- discount activities ----

    static JsonObject favourables(Request req) {
        ShopServer s = req.server;
        String status = str(req.body, "status");
        String[] types = {"满赠", "满减", "折扣"};
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.store.array("favourables")) {
            JsonObject f = e.getAsJsonObject();
            if (!status.isEmpty() && !status.equals(status(str(f, "start_time"), str(f, "end_time")))) continue;
            JsonObject row = f.deepCopy();
            int type = (int) num(f, "act_type");
            row.addProperty("label_act_type", type >= 0 && type < types.length ? types[type] : "");
            rows.add(row);
        }
        return s.okPage(rows, req.body.getAsJsonObject("pagination"));
    }

    // ---- the web admin's sign-in QR codes ----

    /** validate: a waiting code becomes scanned by this staff; bind: "confirm" signs the web admin in, "cancel" drops it. */
    static JsonObject qrcode(Request req, boolean bind) {
        ShopServer s = req.server;
        String code = s.required(req.body, "code");
        JsonObject qr = null;
        for (JsonElement e : s.store.array("qrcodes")) {
            if (code.equals(str(e.getAsJsonObject(), "code"))) qr = e.getAsJsonObject();
        }
        String staff = str(req.staff, "id");
        if (!bind) {
            if (qr == null || !str(qr, "status").equals("waiting")) throw new ApiError(ShopServer.ERR_PARAM, "二维码已失效");
            qr.addProperty("status", "scanned");
            qr.addProperty("staff_id", staff);
        } else {
            String type = s.required(req.body, "type");
            if (qr == null || !str(qr, "status").equals("scanned") || !staff.equals(str(qr, "staff_id"))) {
                throw new ApiError(ShopServer.ERR_PARAM, "请先扫描二维码");
            }
            if (!type.equals("confirm") && !type.equals("cancel")) throw new ApiError(ShopServer.ERR_PARAM, "参数错误");
            qr.addProperty("status", type.equals("confirm") ? "bound" : "cancelled");
        }
        return s.ok(new JsonObject());
    }

    // ---- messages ----

    /** Newest first; the page sent is read from then on. */
    static JsonObject messages(Request req) {
        ShopServer s = req.server;
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : s.store.array("messages")) all.add(e.getAsJsonObject());
        all.sort((a, b) -> str(b, "add_time").compareTo(str(a, "add_time")));
        JsonArray rows = new JsonArray();
        for (JsonObject m : all) rows.add(m.deepCopy());
        JsonObject reply = s.okPage(rows, req.body.getAsJsonObject("pagination"));
        for (JsonElement e : reply.getAsJsonArray("data")) {
            s.store.byId("messages", str(e.getAsJsonObject(), "id")).addProperty("read", 1);
        }
        return reply;
    }

    // ---- helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
