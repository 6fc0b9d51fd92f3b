// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The category endpoints. The platform's categories are the store's "goods_categories", the
 * shop's own "merchant_categories": {id, name, parent_id} ("0" at the top), and image, is_show once
 * saved from the app. Goods name theirs by cat_id and merchant_cat_id.
 */
public class CategoryApi {
    public static void register(ShopServer s) {
        s.on("admin/goods/category", req -> s.ok(list(s, "goods_categories")));
        s.on("admin/goods/merchant/category/list", req -> s.ok(list(s, "merchant_categories")));
        for (String kind : new String[]{"", "merchant/"}) {
            String tree = kind.isEmpty() ? "goods_categories" : "merchant_categories";
            s.on("admin/goods/" + kind + "category/detail", req -> s.ok(detail(s, tree, category(req, tree))));
            s.on("admin/goods/" + kind + "category/add", req -> {
                JsonObject c = new JsonObject();
                c.addProperty("id", s.store.nextId(tree));
                save(req, tree, c);
                s.store.array(tree).add(c);
                return s.ok(new JsonObject());
            });
            s.on("admin/goods/" + kind + "category/update", req -> {
                save(req, tree, category(req, tree));
                return s.ok(new JsonObject());
            });
            s.on("admin/goods/" + kind + "category/delete", req -> {
                JsonObject c = category(req, tree);
                String id = c.get("id").getAsString();
                for (JsonElement e : s.store.array(tree)) {
                    if (GoodsApi.str(e.getAsJsonObject(), "parent_id").equals(id)) {
                        throw new ApiError(ShopServer.ERR_PARAM, "该分类下还有子分类，不能删除");
                    }
                }
                if (goodsCount(s, tree, id) > 0) throw new ApiError(ShopServer.ERR_PARAM, "该分类下还有商品，不能删除");
                s.store.array(tree).remove(c);
                return s.ok(new JsonObject());
            });
        }
        s.on("admin/goods/move/category", req -> {
            String from = s.required(req.body, "category_id");
            String to = s.required(req.body, "target_category_id");
            List<JsonObject> goods = new ArrayList<JsonObject>();
            List<String> fields = new ArrayList<String>();
            for (String id : s.required(req.body, "goods_id").split(",")) {
                JsonObject g = s.store.byId("goods", id.trim());
                if (g == null) throw new ApiError(ShopServer.ERR_NOT_FOUND, "商品不存在");
                String field = within(s, "goods_categories", GoodsApi.str(g, "cat_id"), from) ? "cat_id"
                        : within(s, "merchant_categories", GoodsApi.str(g, "merchant_cat_id"), from) ? "merchant_cat_id" : null;
                if (field == null) throw new ApiError(ShopServer.ERR_PARAM, "商品不在该分类下");
                if (s.store.byId(field.equals("cat_id") ? "goods_categories" : "merchant_categories", to) == null) {
                    throw new ApiError(ShopServer.ERR_NOT_FOUND, "分类不存在");
                }
                goods.add(g);
                fields.add(field);
            }
            for (int i = 0; i < goods.size(); i++) goods.get(i).addProperty(fields.get(i), to);
            return s.ok(new JsonObject());
        });
    }

    static JsonObject category(Request req, String tree) {
        JsonObject c = req.server.store.byId(tree, req.server.required(req.body, "category_id"));
        if (c == null) throw new ApiError(ShopServer.ERR_NOT_FOUND, "分类不存在");
        return c;
    }

    /** Name, parent ("0" or a category of the same tree, not the category itself or below it) and image. */
    static void save(Request req, String tree, JsonObject c) {
        ShopServer s = req.server;
        String name = s.required(req.body, "category_name");
        String parent = GoodsApi.str(req.body, "parent_id");
        if (parent.isEmpty()) parent = "0";
        if (!parent.equals("0") && s.store.byId(tree, parent) == null) throw new ApiError(ShopServer.ERR_NOT_FOUND, "上级分类不存在");
        if (within(s, tree, parent, c.get("id").getAsString())) throw new ApiError(ShopServer.ERR_PARAM, "上级分类不能是该分类或其子分类");
        c.addProperty("name", name);
        c.addProperty("parent_id", parent);
        c.addProperty("is_show", GoodsApi.str(req.body, "is_show"));
        if (req.file("category_image") != null) c.addProperty("image", req.file("category_image"));
    }

    /** The category as the add / edit screen reads it: its path, image and number of goods (with those below it). */
    static JsonObject detail(ShopServer s, String tree, JsonObject c) {
        String id = c.get("id").getAsString();
        JsonObject d = new JsonObject();
        d.addProperty("category_id", Integer.parseInt(id));
        d.addProperty("category_name", c.get("name").getAsString());
        d.addProperty("category_image", GoodsApi.str(c, "image"));
        d.addProperty("goods_count", String.valueOf(goodsCount(s, tree, id)));
        d.add("category", path(s, tree, id));
        return d;
    }

    /** The goods not in the trash that are in the category or below it. */
    static int goodsCount(ShopServer s, String tree, String id) {
        String field = tree.equals("goods_categories") ? "cat_id" : "merchant_cat_id";
        int count = 0;
        for (JsonElement e : s.store.array("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (GoodsApi.num(g, "is_delete") != 1 && within(s, tree, GoodsApi.str(g, field), id)) count++;
        }
        return count;
    }

    /** Every category of the tree as the app reads it: cat_id, cat_name, parent_id, level (0 at the top). */
    static JsonArray list(ShopServer s, String tree) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.store.array(tree)) {
            JsonArray path = path(s, tree, e.getAsJsonObject().get("id").getAsString());
            JsonObject row = path.get(path.size() - 1).getAsJsonObject();
            row.addProperty("level", path.size() - 1);
            rows.add(row);
        }
        return rows;
    }

    /** The category's path from the top, itself last; empty for an unknown id. */
    static JsonArray path(ShopServer s, String tree, String id) {
        JsonArray path = new JsonArray();
        JsonObject c = s.store.byId(tree, id);
        while (c != null) {
            JsonObject row = new JsonObject();
            row.addProperty("cat_id", Integer.parseInt(c.get("id").getAsString()));
            row.addProperty("cat_name", c.get("name").getAsString());
            row.addProperty("parent_id", Integer.parseInt(c.get("parent_id").getAsString()));
            JsonArray longer = new JsonArray();
            longer.add(row);
            longer.addAll(path);
            path = longer;
            c = s.store.byId(tree, c.get("parent_id").getAsString());
        }
        return path;
    }

    /** Whether the category is the ancestor or one of its descendants. */
    static boolean within(ShopServer s, String tree, String id, String ancestor) {
        for (JsonObject c = s.store.byId(tree, id); c != null; c = s.store.byId(tree, c.get("parent_id").getAsString())) {
            if (c.get("id").getAsString().equals(ancestor)) return true;
        }
        return false;
    }
}
