// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The category endpoints. The platform's categories are the store's "goods_categories", the
 * shop's own "merchant_categories": {id, name, parent_id} ("0" at the top).
 */
public class CategoryApi {
    public static void register(ShopServer s) {
        s.on("admin/goods/category", req -> s.ok(list(s, "goods_categories")));
        s.on("admin/goods/merchant/category/list", req -> s.ok(list(s, "merchant_categories")));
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
