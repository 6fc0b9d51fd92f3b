// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The shop's data in memory: the seed's top-level arrays and objects, changed by writes. */
public class Store {
    public final JsonObject data;

    public Store(JsonObject seed) {
        this.data = seed.deepCopy();
    }

    /** The top-level array with this name (created empty if the seed has none). */
    public JsonArray array(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The top-level object with this name (created empty if the seed has none). */
    public JsonObject object(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** The record in the named array whose "id" equals id, or null. */
    public JsonObject byId(String arrayName, String id) {
        if (id == null) return null;
        for (JsonElement e : array(arrayName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && id.equals(o.get("id").getAsString())) return o;
        }
        return null;
    }

    /** One more than the largest numeric "id" in the named array, as a string. */
    public String nextId(String arrayName) {
        long max = 0;
        for (JsonElement e : array(arrayName)) {
            JsonObject o = e.getAsJsonObject();
            try {
                if (o.has("id")) max = Math.max(max, Long.parseLong(o.get("id").getAsString()));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }
}
