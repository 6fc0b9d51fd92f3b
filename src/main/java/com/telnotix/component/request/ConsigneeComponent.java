/*
 * Loads the consignee addresses of an order and changes an order's consignee on the server. Both
 * request methods show loadingDialog, post a body with device info, the user session and order_id,
 * and attach a cancel handler that aborts the request by its path. onResponse refills the public
 * addresses list from a successful list reply, closes the dialog and forwards the reply to
 * listeners. Bodies that are not valid JSON go to showDataError.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeComponent extends BaseComponent implements ResponseCallback{

    /**
     * Shared with callers: it is cleared and refilled in place on each successful list reply, so
     * references held elsewhere see the change.
     */
    public ArrayList<ADDRESS> addresses = new ArrayList<>();

    private ApiResponse status;

    public ConsigneeComponent(Context context){
        super(context);
        requestClient.addResponseListener(this);
    }

    public void requestConsignees(String orderId) {
        loadingDialog.show();
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device", deviceInfo.toJson());
            parameters.put("session", UserSession.getInstance().toJson());
            parameters.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestClient.sendRequest("admin/order/consignee/list", parameters.toString());

        // 设置点击取消事件
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/consignee/list");
            }

        });
    }


    /**
     * address_id不为0时使用已有地址，等于0时提交新的收货人信息
     *
     * @param orderId
     * @param address
     */
    public void updateConsignee(String orderId, ADDRESS address) {
        loadingDialog.show();
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device", deviceInfo.toJson());
            parameters.put("session", UserSession.getInstance().toJson());
            parameters.put("order_id", orderId);
            // A non-zero id sends only address_id and ignores the other fields, while id 0 sends
            // the entered consignee fields, skipping each one that is null or empty. For example,
            // an address with id 0, a consignee and a mobile but an empty district sends consignee
            // and mobile with no district_id.
            if (address.getId() != 0) {
                parameters.put("address_id", address.getId());
            } else {
                if (!TextUtils.isEmpty(address.getConsignee())) {
                    parameters.put("consignee", address.getConsignee());
                }
                if (!TextUtils.isEmpty(address.getMobile())) {
                    parameters.put("mobile", address.getMobile());
                }
                if (!TextUtils.isEmpty(address.getCountry())) {
                    // The country, city, province and district strings are sent under the _id
                    // keys.
                    parameters.put("country_id", address.getCountry());
                }
                if (!TextUtils.isEmpty(address.getCity())) {
                    parameters.put("city_id", address.getCity());
                }
                if (!TextUtils.isEmpty(address.getProvince())) {
                    parameters.put("province_id", address.getProvince());
                }
                if (!TextUtils.isEmpty(address.getDistrict())) {
                    parameters.put("district_id", address.getDistrict());
                }
                if (!TextUtils.isEmpty(address.getAddress())) {
                    parameters.put("address", address.getAddress());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/operate/consignee", parameters.toString());

        // 设置点击取消事件
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/operate/consignee");
            }

        });
    }

    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);

        try {
            JSONObject dataJson = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + dataJson.toString());

            // The replacement runs after dataJson is parsed, so it changes only the content string
            // passed to listeners, not the data read into addresses. It matches a null only when a
            // comma follows it.
            content = content.replace(":null,", ":\"\",");

            status = ApiResponse.fromJson(dataJson.optJSONObject("status"));

            if (url == "admin/order/consignee/list") {
                if (status.getStatus() == 1) {
                    JSONArray array = dataJson.optJSONArray("data");
                    // The list is cleared before the array check, so a successful reply with no
                    // data or an empty array leaves addresses empty, while a failed status keeps
                    // the previous list.
                    addresses.clear();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws JSONException for an element that is not an
                            // object. That sends the whole reply to showDataError and leaves
                            // addresses partly filled.
                            ADDRESS address = ADDRESS.fromJson(array.getJSONObject(i));
                            addresses.add(address);
                        }
                    }
                }
            } else if (url == "admin/order/operate/consignee") {
                if (status.getStatus() == 1) {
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
}
