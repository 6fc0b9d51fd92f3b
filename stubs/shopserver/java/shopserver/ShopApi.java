// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/** The shop's info and the staff account's endpoints. */
public class ShopApi {
    public static void register(ShopServer s) {
        s.on("shop/region", ShopApi::region);
        s.on("admin/merchant/info", ShopApi::merchantInfo);
        s.on("admin/merchant/update", ShopApi::merchantUpdate);
        s.on("admin/user/userinfo", req -> req.server.ok(AccountApi.userinfo(req.staff)));
        s.on("admin/user/update", ShopApi::userUpdate);
        s.on("admin/user/signout", ShopApi::signout);
        s.on("admin/shop/captcha/sms", req -> captcha(req, "mobile"));
        s.on("admin/shop/captcha/mail", req -> captcha(req, "email"));
        s.on("admin/user/bind", ShopApi::bind);
    }

    private static final Random RANDOM = new Random();

    /** The regions under parent_id ("1", the country, when absent): each {id, name, parent_id}. */
    static JsonObject region(Request req) {
        String parent = req.body.has("parent_id") ? req.body.get("parent_id").getAsString() : "1";
        JsonArray children = new JsonArray();
        for (JsonElement e : req.server.store.array("regions")) {
            if (parent.equals(e.getAsJsonObject().get("parent_id").getAsString())) children.add(e);
        }
        return req.server.ok(children);
    }

    /** The shop under the keys the app reads, with the staff's privilege on it. */
    static JsonObject merchantInfo(Request req) {
        JsonObject shop = req.server.store.object("shop");
        JsonObject d = new JsonObject();
        d.add("id", shop.get("id"));
        d.add("seller_name", shop.get("name"));
        d.add("seller_logo", shop.get("logo"));
        d.add("seller_category", shop.get("category"));
        d.add("category_id", shop.get("category_id"));
        d.add("seller_telephone", shop.get("phone"));
        d.add("seller_province", shop.get("province_name"));
        d.add("seller_city", shop.get("city_name"));
        d.add("seller_address", shop.get("address"));
        d.add("seller_description", shop.get("introduction"));
        d.add("review_status", shop.get("audit_status"));
        d.add("shop_status", shop.get("shop_status"));
        d.add("privilege", req.staff.get("privilege"));
        return req.server.ok(d);
    }

    /** Changes the fields sent; a new logo waits for review (audit status 1). */
    static JsonObject merchantUpdate(Request req) {
        ShopServer s = req.server;
        JsonObject shop = s.store.object("shop");
        if (req.staff.get("privilege").getAsInt() < 2) throw new ApiError(ShopServer.ERR_PARAM, "没有修改店铺的权限");
        if (req.body.has("province_id") || req.body.has("city_id")) {
            JsonObject province = s.store.byId("regions", s.required(req.body, "province_id"));
            JsonObject city = s.store.byId("regions", s.required(req.body, "city_id"));
            if (province == null || city == null || !province.get("id").equals(city.get("parent_id"))) {
                throw new ApiError(ShopServer.ERR_PARAM, "地区错误");
            }
            shop.add("province_id", province.get("id"));
            shop.add("province_name", province.get("name"));
            shop.add("city_id", city.get("id"));
            shop.add("city_name", city.get("name"));
        }
        String[][] fields = {{"seller_telephone", "phone"}, {"seller_address", "address"}, {"seller_description", "introduction"}, {"category_id", "category_id"}};
        for (String[] f : fields) {
            if (req.body.has(f[0])) shop.addProperty(f[1], req.body.get(f[0]).getAsString());
        }
        String logo = req.file("seller_logo");
        if (logo != null) {
            shop.addProperty("logo", logo);
            shop.addProperty("audit_status", 1);
        }
        return merchantInfo(req);
    }

    /** A new user name, or the password (the old one must match), or the avatar (avatar_img). */
    static JsonObject userUpdate(Request req) {
        ShopServer s = req.server;
        JsonObject staff = req.staff;
        String avatar = req.file("avatar_img");
        boolean changed = avatar != null;
        if (req.body.has("username")) {
            String name = s.required(req.body, "username");
            for (JsonElement e : s.store.array("staff")) {
                if (e != staff && name.equals(e.getAsJsonObject().get("username").getAsString())) {
                    throw new ApiError(ShopServer.ERR_PARAM, "用户名已存在");
                }
            }
            staff.addProperty("username", name);
            changed = true;
        }
        if (req.body.has("old_password") || req.body.has("new_password")) {
            if (!s.required(req.body, "old_password").equals(staff.get("password").getAsString())) {
                throw new ApiError(ShopServer.ERR_LOGIN, "原密码错误");
            }
            staff.addProperty("password", s.required(req.body, "new_password"));
            changed = true;
        }
        if (avatar != null) staff.addProperty("avatar", avatar);
        if (!changed) throw new ApiError(ShopServer.ERR_PARAM, "参数错误");
        return s.ok(AccountApi.userinfo(staff));
    }

    static JsonObject signout(Request req) {
        req.server.tokens.remove(req.server.required(req.body, "token"));
        return req.server.ok(new JsonObject());
    }

    /** "Sends" a six-digit code to the phone or e-mail (the log shows it) and keeps it for bind. */
    static JsonObject captcha(Request req, String kind) {
        ShopServer s = req.server;
        s.required(req.body, "type");
        String value = s.required(req.body, "value");
        if (kind.equals("mobile") ? !value.matches("1\\d{10}") : !value.matches("[^@\\s]+@[^@\\s]+")) {
            throw new ApiError(ShopServer.ERR_PARAM, kind.equals("mobile") ? "手机号格式错误" : "邮箱格式错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.store.object("captchas").addProperty(req.staff.get("id").getAsString() + "/" + kind + "/" + value, code);
        s.log("captcha " + code + " sent to " + value);
        return s.ok(new JsonObject());
    }

    /** Binds the phone (type mobile) or e-mail (type email) with the code sent to it. */
    static JsonObject bind(Request req) {
        ShopServer s = req.server;
        String type = s.required(req.body, "type");
        if (!type.equals("mobile") && !type.equals("email")) throw new ApiError(ShopServer.ERR_PARAM, "参数错误");
        String value = s.required(req.body, "value");
        String key = req.staff.get("id").getAsString() + "/" + type + "/" + value;
        JsonObject captchas = s.store.object("captchas");
        if (!captchas.has(key) || !captchas.get(key).getAsString().equals(s.required(req.body, "code"))) {
            throw new ApiError(ShopServer.ERR_PARAM, "验证码错误");
        }
        captchas.remove(key);
        req.staff.addProperty(type, value);
        return s.ok(AccountApi.userinfo(req.staff));
    }
}
