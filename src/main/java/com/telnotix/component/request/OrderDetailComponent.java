/*
 * Sends order operations (fetch detail, cancel, mark paid, change price) to the server and handles
 * all their replies in one place. Every request method shows the shared loading dialog, builds a
 * JSON body with the device info and UserSession.getInstance(), sends it under a URL path, and
 * registers a dialog-cancel handler that aborts that same path. Replies come back through
 * onResponse keyed by that path. Only a successful detail reply changes state, by storing the
 * ORDER_DETAIL that getOrderDetail and refresh read. The parsed status and the reply text are then
 * handed to the three-argument onResponse.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.order.changeprice.ChangePriceModel;
import com.telnotix.hamster.order.close.CloseOrderCallback;
import com.telnotix.hamster.order.surepay.SurePayCallback;
import com.telnotix.util.AppLog2;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailComponent extends BaseComponent implements ChangePriceModel, CloseOrderCallback, SurePayCallback {

    /**
     * Null until a detail request succeeds with status 1; later failed detail replies leave the
     * previous value in place.
     */
    private ORDER_DETAIL orderDetail;

    public OrderDetailComponent(Context context) {
        super(context);
        requestClient.addResponseListener(this);
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);
        try {
            JSONObject jObject = new JSONObject(response);
            AppLog2.info("===" + url + "返回===" + jObject.toString());
            //将null字段替换为空字符串
            response = response.replace(":null,", ":\"\",");

            ApiResponse status = ApiResponse.fromJson(jObject.optJSONObject("status"));
            // A String switch compares with equals. Every case but the detail one leaves state
            // unchanged and goes straight on to closing the dialog and passing the result on.
            switch (url) {
            case "admin/orders/detail":
                if (status.getStatus() == 1) {
                    orderDetail = ORDER_DETAIL.fromJson(jObject.optJSONObject("data"));
                }
                break;

            case "admin/orders/cancel":

                break;
            case "admin/order/operate/cancel":

                break;
            case "admin/order/operate/pay":

                break;
            case "admin/order/operate/money":
                break;
            default:
                break;
            }
            closeDialog();
            onResponse(url, response, status);

        } catch (JSONException e) {
            // For malformed JSON, the listeners are not called, so they get no callback for this
            // request.
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + response);
            showDataError(response);
        }
    }


    @Override
    public ORDER_DETAIL getOrderDetail() {

        return orderDetail;
    }

    @Override
    public void fetchDetail(String orderid) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("session", UserSession.getInstance().toJson());
            jObject.put("id", orderid);
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with the fields added before
            // it.
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/orders/detail", jObject.toString());
        // The loading dialog is shared, so this replaces any earlier cancel handler, and
        // cancelling the dialog aborts only the path of the latest request.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/orders/detail");
            }
        });
    }

    @Override
    public void refresh() {
        if (orderDetail != null) {
            // Does nothing until a detail has been loaded, because the order id comes from the
            // stored detail.
            fetchDetail(orderDetail.getOrder_id());
        }
    }

    @Override
    public void cancelOrder(String order_id, String data) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("session", UserSession.getInstance().toJson());
            // The cancel endpoint takes the order under "order_id" plus a free-text "cancel_note",
            // whereas the detail request uses "id".
            jObject.put("order_id", order_id);
            jObject.put("cancel_note", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/operate/cancel", jObject.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/operate/cancel");
            }
        });
    }

    @Override
    public void payOrder(String order_id, String data) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("session", UserSession.getInstance().toJson());
            jObject.put("order_id", order_id);
            // The note goes under "action_note" here, not "cancel_note".
            jObject.put("action_note", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/operate/pay", jObject.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/operate/pay");
            }
        });
    }

    @Override
    public void requestChangePrice(String orderId, String goodsAmount, String shippingFee) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("session", UserSession.getInstance().toJson());
            jObject.put("order_id", orderId);
            // Both amounts are sent as the strings given, with no parsing or range check on this
            // side.
            jObject.put("goods_amount", goodsAmount);
            jObject.put("shipping_fee", shippingFee);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/operate/money", jObject.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/operate/money");
            }
        });

    }
}
