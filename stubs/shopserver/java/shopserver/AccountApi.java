// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The staff account: sign-in. */
public class AccountApi {
    public static void register(ShopServer s) {
        s.onPublic("admin/user/signin", AccountApi::signin);
    }

    static JsonObject signin(Request req) {
        ShopServer s = req.server;
        String username = s.required(req.body, "username");
        String password = s.required(req.body, "password");
        for (JsonElement e : s.store.array("staff")) {
            JsonObject staff = e.getAsJsonObject();
            if (username.equals(staff.get("username").getAsString()) && password.equals(staff.get("password").getAsString())) {
                String uid = staff.get("id").getAsString();
                JsonObject session = new JsonObject();
                session.addProperty("uid", uid);
                session.addProperty("sid", s.newToken(uid));
                JsonObject data = new JsonObject();
                data.add("session", session);
                data.add("userinfo", userinfo(staff));
                return s.ok(data);
            }
        }
        return s.fail(ShopServer.ERR_LOGIN, "用户名或密码错误");
    }

    /** The staff record as the app sees it (without the password). */
    static JsonObject userinfo(JsonObject staff) {
        JsonObject u = staff.deepCopy();
        u.remove("password");
        return u;
    }
}
