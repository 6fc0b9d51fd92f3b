// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shop's server: POST {base}/{path} with a JSON body (or multipart with a "json" part),
 * replies {"status":{"succeed":1},"data":...} or {"status":{"succeed":0,"error_code":N,"error_desc":"..."}}.
 */
public class ShopServer {
    public static final int ERR_SESSION = 100;   // missing or unknown token
    public static final int ERR_PARAM = 101;     // missing or bad field
    public static final int ERR_LOGIN = 102;     // wrong user name or password
    public static final int ERR_NOT_FOUND = 404; // unknown id or unknown endpoint
    public static final int ERR_SERVER = 500;    // a bug in this server

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final Store store;
    /** sid -> staff id */
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, Boolean> publicRoutes = new HashMap<String, Boolean>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<String, Upload>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    private static class Upload {
        final byte[] data;
        final String type;

        Upload(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    public ShopServer(JsonObject seed) {
        store = new Store(seed);
        // Each area registers its endpoints here, one line each.
        AccountApi.register(this);
        GoodsApi.register(this);
        CategoryApi.register(this);
        OrderApi.register(this);
        ReturnApi.register(this);
        ShopApi.register(this);
        HomeApi.register(this);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with fresh state from the seed. */
    public static ShopServer start(int port) {
        ShopServer s = new ShopServer(loadSeed());
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new RuntimeException("cannot bind 127.0.0.1:" + port, e);
        }
        s.http.createContext("/", ex -> s.serve(ex));
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ShopServer s = start(Integer.parseInt(System.getProperty("shop.port", "8080")));
        System.out.println("Shop server at " + s.url());
    }

    /** Each area's seed file, merged into one seed; a missing file is skipped. */
    static final String[] SEEDS = {"seed.json", "seed-goods.json", "seed-orders.json", "seed-returns.json", "seed-home.json"};

    /** The seeds from the folder -Dshop.seed=dir, else from the class path. */
    public static JsonObject loadSeed() {
        String dir = System.getProperty("shop.seed");
        JsonObject seed = new JsonObject();
        for (String name : SEEDS) {
            try {
                InputStream in = dir != null ? (new File(dir, name).exists() ? new FileInputStream(new File(dir, name)) : null)
                        : ShopServer.class.getResourceAsStream("/" + name);
                if (in == null) continue;
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                        seed.add(e.getKey(), e.getValue());
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("cannot read seed " + name, e);
            }
        }
        return seed;
    }

    // ---- routing ----

    /** Registers an endpoint that needs a signed-in session (req.staff is set). */
    public void on(String path, Handler h) {
        if (routes.put(path, h) != null) throw new IllegalStateException("endpoint registered twice: " + path);
        publicRoutes.put(path, false);
    }

    /** Registers an endpoint that anyone may call. */
    public void onPublic(String path, Handler h) {
        on(path, h);
        publicRoutes.put(path, true);
    }

    public void log(String line) {
        System.out.println("[shop] " + line);
    }

    // ---- reply helpers ----

    public JsonObject ok(Object data) {
        JsonObject r = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("succeed", 1);
        r.add("status", status);
        r.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return r;
    }

    /** One page of the list, from "pagination":{"page":1,"count":10} (both optional). */
    public JsonObject okPage(JsonArray list, JsonObject pagination) {
        int page = 1, count = 10;
        if (pagination != null) {
            if (pagination.has("page")) page = Math.max(1, pagination.get("page").getAsInt());
            if (pagination.has("count")) count = Math.max(1, pagination.get("count").getAsInt());
        }
        int from = Math.min((page - 1) * count, list.size());
        int to = Math.min(from + count, list.size());
        JsonArray slice = new JsonArray();
        for (int i = from; i < to; i++) slice.add(list.get(i));
        JsonObject r = ok(slice);
        JsonObject p = new JsonObject();
        p.addProperty("total", list.size());
        p.addProperty("count", slice.size());
        p.addProperty("more", to < list.size() ? 1 : 0);
        r.add("paginated", p);
        return r;
    }

    public JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("succeed", 0);
        status.addProperty("error_code", code);
        status.addProperty("error_desc", msg);
        r.add("status", status);
        return r;
    }

    /** The staff signed in by "session":{"uid","sid"} or "token"; throws ApiError 100 otherwise. */
    public JsonObject requireSession(JsonObject body) {
        String sid = null, uid = null;
        if (body.has("session") && body.get("session").isJsonObject()) {
            JsonObject s = body.getAsJsonObject("session");
            if (s.has("sid") && !s.get("sid").isJsonNull()) sid = s.get("sid").getAsString();
            if (s.has("uid") && !s.get("uid").isJsonNull()) uid = s.get("uid").getAsString();
        } else if (body.has("session") && !body.get("session").isJsonNull()) {
            throw new ApiError(ERR_PARAM, "参数错误"); // a session that is not an object
        }
        if (sid == null && body.has("token") && !body.get("token").isJsonNull()) sid = body.get("token").getAsString();
        String staffId = sid == null ? null : tokens.get(sid);
        JsonObject staff = store.byId("staff", staffId);
        if (staff == null || (uid != null && !uid.isEmpty() && !uid.equals(staffId))) {
            throw new ApiError(ERR_SESSION, "登录已过期，请重新登录");
        }
        return staff;
    }

    /** The field as a string; throws ApiError 101 if it is missing, null or empty. */
    public String required(JsonObject body, String key) {
        JsonElement e = body.get(key);
        String v = e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        if (v == null || v.isEmpty()) {
            log("missing field " + key);
            throw new ApiError(ERR_PARAM, "参数错误");
        }
        return v;
    }

    /** A new random session token for this staff id. */
    public String newToken(String staffId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), staffId);
        return sb.toString();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().toString(); // raw, so a doubled slash is not read as a host
            if (path.indexOf('?') >= 0) path = path.substring(0, path.indexOf('?'));
            while (path.startsWith("/")) path = path.substring(1);
            if (path.startsWith("uploads/") && ex.getRequestMethod().equals("GET")) {
                Upload u = uploads.get(path.substring("uploads/".length()));
                log("GET " + path + " -> " + (u == null ? 404 : 200));
                if (u == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, u.type, u.data);
                return;
            }
            JsonObject reply = call(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject call(String method, String path, String contentType, byte[] raw) {
        JsonObject reply;
        try {
            JsonObject body = new JsonObject();
            Map<String, List<String>> files = new LinkedHashMap<String, List<String>>();
            String boundary = Multipart.boundary(contentType);
            try {
                if (boundary != null) {
                    for (Multipart.Part p : Multipart.parse(raw, boundary)) {
                        if ("json".equals(p.name)) body = parseJson(new String(p.data, StandardCharsets.UTF_8));
                        else if (p.name != null) {
                            List<String> urls = files.get(p.name);
                            if (urls == null) files.put(p.name, urls = new ArrayList<String>());
                            urls.add(keepUpload(p));
                        }
                    }
                } else {
                    body = parseJson(new String(raw, StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                log("bad request body: " + e);
                throw new ApiError(ERR_PARAM, "参数错误");
            }
            Handler h = routes.get(path);
            if (h == null) throw new ApiError(ERR_NOT_FOUND, "接口不存在");
            Request req = new Request(path, body, files, this);
            synchronized (store) {
                if (!publicRoutes.get(path)) req.staff = requireSession(body);
                reply = h.handle(req);
            }
        } catch (ApiError e) {
            reply = fail(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail(ERR_SERVER, "服务器错误");
        }
        JsonObject st = reply.getAsJsonObject("status");
        log(method + " " + path + " -> " + st.get("succeed")
                + (st.has("error_code") ? " " + st.get("error_code") + " " + st.get("error_desc").getAsString() : ""));
        return reply;
    }

    private static JsonObject parseJson(String text) {
        if (text.trim().isEmpty()) return new JsonObject();
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Serves these bytes at uploads/<name> (pictures the seed holds). */
    public void keepFile(String name, byte[] data, String type) {
        uploads.put(name, new Upload(data, type));
    }

    /** Keeps an uploaded part in memory; returns its URL. */
    private String keepUpload(Multipart.Part p) {
        String ext = null;
        if (p.filename != null && p.filename.lastIndexOf('.') >= 0) {
            ext = p.filename.substring(p.filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (!ext.matches("[a-z0-9]{1,5}")) ext = null;
        }
        String partType = p.contentType == null ? null : p.contentType.split(";")[0].trim().toLowerCase(Locale.ROOT);
        if (ext == null) ext = extFor(partType);
        String type = typeFor(ext);
        if (type == null) type = partType != null ? partType : "application/octet-stream";
        String name = UUID.randomUUID().toString().replace("-", "") + "." + ext;
        uploads.put(name, new Upload(p.data, type));
        return url() + "uploads/" + name;
    }

    private static String typeFor(String ext) {
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            default: return null;
        }
    }

    private static String extFor(String type) {
        if (type == null) return "bin";
        switch (type) {
            case "image/jpeg": case "image/jpg": return "jpg";
            case "image/png": return "png";
            case "image/gif": return "gif";
            case "image/webp": return "webp";
            case "image/bmp": return "bmp";
            default: return "bin";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
