// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The goods endpoints. Goods are kept in the store's "goods" array: prices as numbers, the
 * platform and shop categories by id (cat_id, merchant_cat_id), pictures by address (a relative
 * "uploads/..." one is a seed picture), is_delete 1 in the trash.
 */
public class GoodsApi {
    public static void register(ShopServer s) {
        for (Map.Entry<String, JsonElement> e : s.store.object("seed_images").entrySet()) {
            s.keepFile(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()), "image/png");
        }
        s.on("admin/goods/list", req -> list(req, false));
        s.on("admin/goods/trash/list", req -> list(req, true));
        s.on("admin/goods/trash", req -> setEach(req, "is_delete", 1));
        s.on("admin/goods/restore", req -> setEach(req, "is_delete", 0));
        s.on("admin/goods/toggle/sale", req -> {
            String type = s.required(req.body, "type");
            if (!type.equals("online") && !type.equals("offline")) throw new ApiError(ShopServer.ERR_PARAM, "参数错误");
            return setEach(req, "is_on_sale", type.equals("online") ? 1 : 0);
        });
        s.on("admin/goods/detail", req -> s.ok(detail(s, goods(req, "goods_id"))));
        s.on("admin/goods/desc", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("goods_desc", str(goods(req, "goods_id"), "goods_desc"));
            return s.ok(data);
        });
        s.on("admin/goods/toggle/gifts", req -> toggle(req, "is_alone_sale"));
        s.on("admin/goods/toggle/free_shipping", req -> toggle(req, "is_shipping"));
        s.on("admin/goods/toggle/suggest", req -> {
            String type = s.required(req.body, "type");
            if (!type.matches("hot|new|best")) throw new ApiError(ShopServer.ERR_PARAM, "参数错误");
            int value = flag(s.required(req.body, "value"));
            goods(req, "goods_id").addProperty("is_" + type, value);
            JsonObject data = new JsonObject();
            data.addProperty("type", type);
            data.addProperty("value", value);
            return s.ok(data);
        });
        s.on("admin/goods/update/desc", req -> {
            JsonObject g = goods(req, "goods_id");
            g.addProperty("goods_desc", req.body.has("goods_desc") ? req.body.get("goods_desc").getAsString() : "");
            return s.ok(new JsonObject());
        });
        s.on("admin/shop/attach/add", req -> {
            String url = req.file("upload_file");
            if (url == null) throw new ApiError(ShopServer.ERR_PARAM, "请选择图片");
            JsonObject data = new JsonObject();
            data.addProperty("url", url);
            return s.ok(data);
        });
        s.on("admin/goods/add", req -> {
            JsonObject g = new JsonObject();
            g.addProperty("id", s.store.nextId("goods"));
            g.addProperty("is_on_sale", 0);
            g.addProperty("is_alone_sale", 1);
            save(req, g);
            s.store.array("goods").add(g);
            return s.ok(detail(s, g));
        });
        s.on("admin/goods/update", req -> {
            save(req, goods(req, "goods_id"));
            return s.ok(new JsonObject());
        });
        s.on("admin/goods/promote/add", GoodsApi::promote);
        s.on("admin/goods/promote/update", GoodsApi::promote);
        s.on("admin/goods/promote/delete", req -> {
            JsonObject g = goods(req, "id");
            for (String key : new String[]{"promote_price", "promote_start_date", "promote_end_date"}) g.remove(key);
            return s.ok(new JsonObject());
        });
        s.on("admin/goods/gallery/add", req -> {
            JsonObject g = goods(req, "goods_id");
            List<String> urls = req.files.get("image");
            if (urls == null) throw new ApiError(ShopServer.ERR_PARAM, "请选择图片");
            for (String url : urls) {
                JsonObject picture = new JsonObject();
                picture.addProperty("img_id", String.valueOf(maxPictureId(s) + 1));
                picture.addProperty("url", url);
                pictures(g).add(picture);
            }
            return s.ok(new JsonObject());
        });
        s.on("admin/goods/gallery/delete", req -> {
            JsonObject g = goods(req, "goods_id");
            pictures(g).remove(picture(g, s.required(req.body, "img_id")));
            return s.ok(new JsonObject());
        });
        s.on("admin/goods/gallery/delete/batch", req -> {
            JsonObject g = goods(req, "goods_id");
            for (JsonElement id : ids(req, "img_id")) pictures(g).remove(picture(g, id.getAsString()));
            return s.ok(new JsonObject());
        });
        s.on("admin/goods/gallery/sort", req -> {
            JsonObject g = goods(req, "goods_id");
            JsonArray sorted = new JsonArray();
            for (JsonElement id : ids(req, "gallery_sort")) sorted.add(picture(g, id.getAsString()));
            if (sorted.size() != pictures(g).size()) throw new ApiError(ShopServer.ERR_PARAM, "参数错误");
            g.add("pictures", sorted);
            return s.ok(new JsonObject());
        });
    }

    /** One page of the goods on sale / off sale (or in the trash), by keyword, category and sort. */
    static JsonObject list(Request req, boolean trash) {
        ShopServer s = req.server;
        JsonObject b = req.body;
        String keywords = str(b, "keywords");
        String onSale = str(b, "on_sale");
        String category = str(b, "category_id");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : s.store.array("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((num(g, "is_delete") == 1) != trash) continue;
            if (!trash && onSale.equals("true") && num(g, "is_on_sale") != 1) continue;
            if (!trash && onSale.equals("false") && num(g, "is_on_sale") != 0) continue;
            if (!keywords.isEmpty() && !str(g, "name").contains(keywords)) continue;
            // "stock" is always sent as "true" (goods with any stock), so it leaves all in.
            if (!category.isEmpty() && !CategoryApi.within(s, "goods_categories", str(g, "cat_id"), category)
                    && !CategoryApi.within(s, "merchant_categories", str(g, "merchant_cat_id"), category)) continue;
            found.add(g);
        }
        String sort = str(b, "sort_by");
        Comparator<JsonObject> order = Comparator.comparingDouble(g -> num(g, "sort_order"));
        if (sort.startsWith("price")) order = Comparator.comparingDouble(g -> num(g, "shop_price"));
        if (sort.startsWith("click")) order = Comparator.comparingDouble(g -> num(g, "click_count"));
        found.sort(sort.endsWith("_desc") ? order.reversed() : order);
        JsonArray rows = new JsonArray();
        for (JsonObject g : found) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(g, "id"));
            row.addProperty("name", str(g, "name"));
            row.addProperty("shop_price", price(num(g, "shop_price")));
            row.addProperty("stock", str(g, "stock"));
            row.add("img", photo(s, str(g, "img")));
            rows.add(row);
        }
        return s.okPage(rows, b.getAsJsonObject("pagination"));
    }

    /** Sets the field on each goods of "id" ("3,5"), all found first. */
    static JsonObject setEach(Request req, String field, int value) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (String id : req.server.required(req.body, "id").split(",")) {
            JsonObject g = req.server.store.byId("goods", id.trim());
            if (g == null) throw new ApiError(ShopServer.ERR_NOT_FOUND, "商品不存在");
            all.add(g);
        }
        for (JsonObject g : all) g.addProperty(field, value);
        return req.server.ok(new JsonObject());
    }

    static JsonObject toggle(Request req, String field) {
        goods(req, "goods_id").addProperty(field, flag(req.server.required(req.body, field)));
        return req.server.ok(new JsonObject());
    }

    /** The fields of the add / update form; the price must be a number, the categories known. */
    static void save(Request req, JsonObject g) {
        ShopServer s = req.server;
        String category = s.required(req.body, "category_id");
        if (s.store.byId("goods_categories", category) == null) throw new ApiError(ShopServer.ERR_NOT_FOUND, "分类不存在");
        String merchant = str(req.body, "merchant_category");
        if (!merchant.isEmpty() && s.store.byId("merchant_categories", merchant) == null) {
            throw new ApiError(ShopServer.ERR_NOT_FOUND, "店铺分类不存在");
        }
        g.addProperty("name", s.required(req.body, "goods_name"));
        g.addProperty("cat_id", category);
        if (!merchant.isEmpty()) g.addProperty("merchant_cat_id", merchant);
        g.addProperty("shop_price", number(s.required(req.body, "goods_price")));
        g.addProperty("stock", (int) number(str(req.body, "stock").isEmpty() ? "0" : str(req.body, "stock")));
        if (req.file("goods_image") != null) g.addProperty("img", req.file("goods_image"));
    }

    static JsonObject promote(Request req) {
        ShopServer s = req.server;
        JsonObject g = goods(req, "id");
        double price = number(s.required(req.body, "promote_price"));
        String start = s.required(req.body, "start_date");
        String end = s.required(req.body, "end_date");
        if (date(start) >= date(end)) throw new ApiError(ShopServer.ERR_PARAM, "结束时间须晚于开始时间");
        g.addProperty("promote_price", price);
        g.addProperty("promote_start_date", start);
        g.addProperty("promote_end_date", end);
        return s.ok(new JsonObject());
    }

    /** The goods as its detail screen reads it. */
    static JsonObject detail(ShopServer s, JsonObject g) {
        JsonObject d = new JsonObject();
        d.addProperty("goods_id", str(g, "id"));
        d.addProperty("name", str(g, "name"));
        d.addProperty("shop_price", price(num(g, "shop_price")));
        d.addProperty("market_price", price(num(g, "market_price")));
        boolean promoted = g.has("promote_price");
        d.addProperty("promote_price", promoted ? price(num(g, "promote_price")) : "");
        d.addProperty("promote_start_date", str(g, "promote_start_date"));
        d.addProperty("promote_end_date", str(g, "promote_end_date"));
        d.addProperty("stock", str(g, "stock"));
        d.addProperty("category_id", str(g, "cat_id"));
        d.addProperty("merchant_category_id", str(g, "merchant_cat_id"));
        d.addProperty("goods_desc", str(g, "goods_desc"));
        d.add("img", photo(s, str(g, "img")));
        JsonArray pictures = new JsonArray();
        for (JsonElement e : pictures(g)) {
            JsonObject p = photo(s, str(e.getAsJsonObject(), "url"));
            p.addProperty("img_id", str(e.getAsJsonObject(), "img_id"));
            pictures.add(p);
        }
        d.add("pictures", pictures);
        d.add("category", CategoryApi.path(s, "goods_categories", str(g, "cat_id")));
        d.add("merchant_category", CategoryApi.path(s, "merchant_categories", str(g, "merchant_cat_id")));
        for (String flag : new String[]{"is_on_sale", "is_alone_sale", "is_shipping", "is_new", "is_hot", "is_best"}) {
            d.addProperty(flag, (int) num(g, flag));
        }
        return d;
    }

    static JsonObject goods(Request req, String key) {
        JsonObject g = req.server.store.byId("goods", req.server.required(req.body, key));
        if (g == null) throw new ApiError(ShopServer.ERR_NOT_FOUND, "商品不存在");
        return g;
    }

    static JsonArray pictures(JsonObject g) {
        if (!g.has("pictures")) g.add("pictures", new JsonArray());
        return g.getAsJsonArray("pictures");
    }

    static JsonObject picture(JsonObject g, String id) {
        for (JsonElement e : pictures(g)) {
            if (str(e.getAsJsonObject(), "img_id").equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError(ShopServer.ERR_NOT_FOUND, "图片不存在");
    }

    static long maxPictureId(ShopServer s) {
        long max = 0;
        for (JsonElement g : s.store.array("goods")) {
            for (JsonElement p : pictures(g.getAsJsonObject())) max = Math.max(max, Long.parseLong(str(p.getAsJsonObject(), "img_id")));
        }
        return max;
    }

    static JsonArray ids(Request req, String key) {
        JsonElement e = req.body.get(key);
        if (e == null || !e.isJsonArray()) throw new ApiError(ShopServer.ERR_PARAM, "参数错误");
        return e.getAsJsonArray();
    }

    /** {thumb, url} of a picture; a seed picture's relative address is made whole. */
    static JsonObject photo(ShopServer s, String url) {
        if (url.startsWith("uploads/")) url = s.url() + url;
        JsonObject p = new JsonObject();
        p.addProperty("thumb", url);
        p.addProperty("url", url);
        return p;
    }

    static String price(double value) {
        return String.format(Locale.ROOT, "￥%.2f", value);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static double number(String v) {
        try {
            double d = Double.parseDouble(v);
            if (d >= 0) return d;
        } catch (NumberFormatException ignored) {
        }
        throw new ApiError(ShopServer.ERR_PARAM, "请输入正确的数字");
    }

    static int flag(String v) {
        if (!v.matches("[01]")) throw new ApiError(ShopServer.ERR_PARAM, "参数错误");
        return Integer.parseInt(v);
    }

    static long date(String v) {
        for (String format : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(format, Locale.ROOT);
                f.setLenient(false);
                return f.parse(v).getTime();
            } catch (ParseException ignored) {
            }
        }
        throw new ApiError(ShopServer.ERR_PARAM, "时间格式不正确");
    }
}
