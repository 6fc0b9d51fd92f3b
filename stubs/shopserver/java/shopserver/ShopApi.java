// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The shop's info and the staff account's endpoints. */
public class ShopApi {
    public static void register(ShopServer s) {
        s.on("shop/region", ShopApi::region);
    }

    /** The regions under parent_id ("1", the country, when absent): each {id, name, parent_id}. */
    static JsonObject region(Request req) {
        String parent = req.body.has("parent_id") ? req.body.get("parent_id").getAsString() : "1";
        JsonArray children = new JsonArray();
        for (JsonElement e : req.server.store.array("regions")) {
            if (parent.equals(e.getAsJsonObject().get("parent_id").getAsString())) children.add(e);
        }
        return req.server.ok(children);
    }
}
