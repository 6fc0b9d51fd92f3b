/*
 * Loads and updates the shop's info and builds the province and city tree, all replies arriving in
 * onResponse. A shop-info reply fills shopInfo, a one-item dataList, privilege and the
 * application's shopStatus. Regions are fetched as a fan-out: one request for provinces, then one
 * per province for its cities, with regionsPending counting the replies still due; only the last
 * region reply saves the tree and is passed on.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.AreaModel;
import com.telnotix.hamster.model.SellerInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The shop's info (admin/merchant/info), its update (admin/merchant/update) and the regions to
 * choose its place from (shop/region).
 */
public class MerchantInfoLoader extends BaseComponent {

    public SellerInfo shopInfo;
    public ArrayList<SellerInfo> dataList = new ArrayList<SellerInfo>();
    /** The signed-in staff's right on the shop's info: 0 none, 1 read, 2 and up edit. */
    public int privilege;
    /** The provinces, each with its cities, once every "shop/region" reply is in. */
    public ArrayList<AreaModel> areaList = new ArrayList<AreaModel>();

    private ApiResponse status;
    private UserSession regionSession;
    /**
     * -1 while the province reply is awaited, then the number of city replies still due.
     */
    private int regionsPending;

    public MerchantInfoLoader(Context context) {
        super(context);
    }

    public void loadShopInfo(UserSession session, String shopApi) {
        JSONObject params = new JSONObject();
        try {
            params.put("device", deviceInfo.toJson());
            // Sends device and session only; the reply's data holds the info and the privilege.
            params.put("session", session.toJson());
        } catch (JSONException e) {
        }
        requestClient.sendRequest("admin/merchant/info", params.toString());
    }

    /**
     * Type 1, 2 and 3 send only the phone, the address or the introduction (even empty); type 0
     * sends every value given. A category, province or city of 0 is left out; a file path sends
     * the file under fileKey.
     */
    public void updateShopInfo(UserSession session, int categoryId, String phone, int provinceId, int cityId,
                               String address, String introduction, int type, String shopApi, String fileKey, String path) {
        JSONObject params = new JSONObject();
        try {
            params.put("device", deviceInfo.toJson());
            params.put("session", session.toJson());
            // A category above 0 is sent whatever the type.
            if (categoryId > 0) params.put("category_id", categoryId);
            // Types 1 to 3 send their one field even when empty, so type 2 with an empty address
            // sends "seller_address": "", which type 0 would leave out.
            if (type == 1) {
                params.put("seller_telephone", phone);
            } else if (type == 2) {
                params.put("seller_address", address);
            } else if (type == 3) {
                params.put("seller_description", introduction);
            } else {
                if (!TextUtils.isEmpty(phone)) params.put("seller_telephone", phone);
                if (!TextUtils.isEmpty(address)) params.put("seller_address", address);
                if (!TextUtils.isEmpty(introduction)) params.put("seller_description", introduction);
                if (provinceId > 0) params.put("province_id", provinceId);
                if (cityId > 0) params.put("city_id", cityId);
            }
        } catch (JSONException e) {
        }
        // An empty or null path sends plain JSON; otherwise the one file goes as a multipart
        // upload with the same JSON.
        if (TextUtils.isEmpty(path)) {
            requestClient.sendRequest("admin/merchant/update", params.toString());
        } else {
            ArrayList<String> files = new ArrayList<String>();
            files.add(path);
            requestClient.sendFileRequest("admin/merchant/update", params.toString(), fileKey, files);
        }
    }

    /** The provinces, then the cities of each; the whole list is kept as "area" in "userInfo". */
    public void loadRegions(UserSession session) {
        // Kept because the city requests are sent later, from onResponse, with the same session.
        regionSession = session;
        // Clearing and setting -1 make a second load start a fresh tree instead of adding to the
        // last one.
        areaList.clear();
        regionsPending = -1;
        sendRegion(null);
    }

    private void sendRegion(String parentId) {
        JSONObject params = new JSONObject();
        try {
            params.put("device", deviceInfo.toJson());
            params.put("session", regionSession.toJson());
            // The first request carries no parent_id; each city request names its province's id.
            if (parentId != null) params.put("parent_id", parentId);
        } catch (JSONException e) {
        }
        requestClient.sendRequest("shop/region", params.toString());
    }

    @Override
    public void onResponse(String url, String content) {
        try {
            JSONObject json = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + json.toString());
            status = ApiResponse.fromJson(json.optJSONObject("status"));

            if (url == "admin/merchant/info") {
                if (status.getStatus() == 1) {
                    JSONObject data = json.optJSONObject("data");
                    shopInfo = SellerInfo.fromJson(data);
                    dataList.clear();
                    dataList.add(shopInfo);
                    privilege = data.optInt("privilege");
                    application.shopStatus = data.optInt("shop_status");
                }
            } else if (url == "shop/region") {
                // Every successful region reply but the last returns here, skipping closeDialog
                // and the callback, so callers hear once, when the whole tree is saved.
                if (status.getStatus() == 1 && !keepRegions(json.optJSONArray("data"))) {
                    return;
                }
            }

            closeDialog();
            onResponse(url, content, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }
    }

    /** Adds one reply's regions; true once the last one is in. */
    private boolean keepRegions(JSONArray data) throws JSONException {
        // The first reply (pending -1) holds the provinces: they are added, the count is set to
        // their number, and one city request is sent for each.
        if (regionsPending < 0) {
            for (int i = 0; data != null && i < data.length(); i++) {
                areaList.add(AreaModel.fromJson(data.getJSONObject(i)));
            }
            regionsPending = areaList.size();
            for (AreaModel province : areaList) {
                sendRegion(String.valueOf(province.getId()));
            }
        } else {
            // Later replies are taken as city lists and placed under the province whose id equals
            // their parent id, so the order replies come back in does not matter.
            for (int i = 0; data != null && i < data.length(); i++) {
                AreaModel city = AreaModel.fromJson(data.getJSONObject(i));
                for (AreaModel province : areaList) {
                    if (province.getId() == city.getParentId()) province.getChildren().add(city);
                }
            }
            regionsPending--;
        }
        // Example: 3 provinces set pending to 3; city replies take it to 2, 1, 0, and the third
        // saves. No provinces make it 0 at once, so an empty list is saved from the first reply.
        if (regionsPending > 0) return false;
        JSONArray all = new JSONArray();
        for (AreaModel province : areaList) {
            all.put(province.toJson());
        }
        // The whole list is written as one JSON array string and committed synchronously.
        editor.putString("area", all.toString()).commit();
        return true;
    }
}
