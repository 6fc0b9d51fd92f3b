/*
 * Drives the shipping steps of an order: reading its shipping detail, listing shipping methods and
 * stores, choosing a shipping method, delivering with an invoice number, and assigning or
 * withdrawing a store grab. Each request method shows the shared loading dialog and sends a JSON
 * body holding the device info, the sid token and the order id under a URL path. Cancelling the
 * dialog aborts that path. onResponse parses the reply, refreshes sendDetail, shippingList or
 * storeList on success, closes the dialog, and passes the status and reply text on through the
 * three-argument onResponse. Requests here carry a token rather than a session object.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.SEND_DETAIL;
import com.telnotix.hamster.model.SHIPPING;
import com.telnotix.hamster.model.STORE;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shipping, delivery and store-grab operations for one order. Results land in the public fields
 * below, which callers read once their onResponse is called.
 */
public class OrderShippingComponent extends BaseComponent implements ResponseCallback {

    /**
     * Replaced in full by each successful shipping-list reply; starts empty and keeps its old
     * contents when a reply fails.
     */
    public ArrayList<SHIPPING> shippingList = new ArrayList<>();
    /**
     * Same lifecycle as shippingList, filled from the store-list reply.
     */
    public ArrayList<STORE> storeList = new ArrayList<>();
    /**
     * Starts as an empty SEND_DETAIL, so it is non-null before the first detail reply; it is
     * replaced only when that reply has status 1.
     */
    public SEND_DETAIL sendDetail = new SEND_DETAIL();

    /**
     * Status of the most recent reply of any kind, overwritten on every successful parse.
     */
    private ApiResponse status;

    public OrderShippingComponent(Context context) {
        super(context);
        requestClient.addResponseListener(this);
    }

    public void fetchShippingDetail(String order_id) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("token", sid);
            jObject.put("order_id", order_id);
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with the fields added so
            // far.
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/operate/shipping/detail", jObject.toString());
        // The dialog is shared by all requests here, so this handler replaces the previous one and
        // cancelling aborts only the most recent path.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/operate/shipping/detail");
            }
        });
    }

    public void deliverOrder(String order_id, String shipping_code, JSONObject send_num) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("token", sid);
            jObject.put("order_id", order_id);
            // The shipping code is sent as "invoice_no", and send_num is nested as a JSON object
            // under "send_number".
            jObject.put("invoice_no", shipping_code);
            jObject.put("send_number", send_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/operate/delivery", jObject.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/operate/delivery");
            }
        });
    }

    public void setShipping(String order_id, String shipping_id) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("token", sid);
            jObject.put("order_id", order_id);
            jObject.put("shipping_id", shipping_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/operate/shipping", jObject.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/operate/shipping");
            }
        });
    }

    public void setGrabStore(String order_id, String store_id) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("token", sid);
            jObject.put("order_id", order_id);
            jObject.put("store_id", store_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/operate/setgrab", jObject.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/operate/setgrab");
            }
        });
    }

    public void cancelGrab(String order_id) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("token", sid);
            jObject.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/operate/cancelgrab", jObject.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/operate/cancelgrab");
            }
        });
    }

    public void fetchStoreList(String order_id) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("token", sid);
            jObject.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/store/list", jObject.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/store/list");
            }
        });
    }

    public void fetchShippingList(String order_id) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("token", sid);
            jObject.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/shipping/list", jObject.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/shipping/list");
            }
        });
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);
        try {
            JSONObject jObject = new JSONObject(response);
            AppLog2.info("===" + url + "返回===" + jObject.toString());
            //将null字段替换为空字符串
            response = response.replace(":null,", ":\"\",");

            status = ApiResponse.fromJson(jObject.optJSONObject("status"));

            if (url == "admin/order/operate/shipping/detail") {
                if (status.getStatus() == 1) {
                    // A failed detail reply keeps the previous sendDetail.
                    sendDetail = SEND_DETAIL.fromJson(jObject.optJSONObject("data"));
                }
            } else if (url == "admin/order/operate/shipping") {
                // These four operations change no local state; callers learn the outcome only from
                // the status passed on below.
                if (status.getStatus() == 1) {

                }
            } else if (url == "admin/order/operate/delivery") {
                if (status.getStatus() == 1) {

                }
            } else if (url == "admin/order/operate/setgrab") {
                if (status.getStatus() == 1) {

                }
            } else if (url == "admin/order/operate/cancelgrab") {
                if (status.getStatus() == 1) {

                }
            } else if (url == "admin/order/shipping/list") {
                if (status.getStatus() == 1) {
                    JSONArray list = jObject.optJSONArray("data");
                    // Cleared before refilling, so the list reflects only this reply; a missing or
                    // empty "data" array leaves it empty. For example, a three-element array gives
                    // three SHIPPING entries.
                    shippingList.clear();
                    if (list != null && list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            // getJSONObject throws if an element is not an object. The catch below
                            // then takes over, so the dialog-close and pass-on steps are skipped
                            // and the list keeps only the elements read so far.
                            SHIPPING shipping = SHIPPING.fromJson(list.getJSONObject(i));
                            shippingList.add(shipping);
                        }
                    }
                }
            } else if (url == "admin/order/store/list") {
                if (status.getStatus() == 1) {
                    JSONArray list = jObject.optJSONArray("data");
                    // Same clear-then-fill rule as the shipping list, building STORE entries
                    // instead.
                    storeList.clear();
                    if (list != null && list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            STORE store = STORE.fromJson(list.getJSONObject(i));
                            storeList.add(store);
                        }
                    }
                }
            }


            closeDialog();
            // Called only after the fields above are set, so a listener can read shippingList,
            // storeList or sendDetail right away.
            onResponse(url, response, status);

        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + response);
            // On unparseable text nothing here is updated and the three-argument onResponse is not
            // called.
            showDataError(response);
        }
    }

}
