// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** One call: its path (no leading slash), JSON body, uploaded files (field key -> stored file URLs). */
public class Request {
    public final String path;
    public final JsonObject body;
    public final Map<String, List<String>> files;
    public final ShopServer server;
    /** The signed-in staff record (null on public endpoints). */
    public JsonObject staff;

    public Request(String path, JsonObject body, Map<String, List<String>> files, ShopServer server) {
        this.path = path;
        this.body = body;
        this.files = files;
        this.server = server;
    }

    /** URL of the first file uploaded under this key, or null. */
    public String file(String key) {
        List<String> list = files.get(key);
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
