/*
 * Sends a single order-cancel request for a caller-supplied session and reuses the detail
 * component's response handling. A reply first runs through OrderDetailComponent.onResponse, which
 * parses it, closes the dialog and passes it on. It is then parsed here a second time to keep its
 * status. The inherited cancelOrder, fetchDetail and getOrderDetail are overridden to do nothing
 * or return null, while payOrder and requestChangePrice keep their inherited behaviour.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelComponent extends OrderDetailComponent {

    /**
     * Overwritten on each response; a missing "status" object reaches ApiResponse.fromJson as
     * null, since optJSONObject returns null for it.
     */
    private ApiResponse status;

    public OrderCancelComponent(Context context) {
        super(context);
        requestClient.addResponseListener(this);
    }

    /**
     * Unlike the inherited cancelOrder, the session comes from the argument rather than
     * UserSession.getInstance(), and the order goes under the key "id".
     */
    public void cancelOrderWithSession(UserSession userSession, String order_id,  String data) {
        loadingDialog.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device", deviceInfo.toJson());
            jObject.put("session", userSession.toJson());
            jObject.put("id", order_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/orders/cancel", jObject.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/orders/cancel");
            }
        });
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);
        try {
            JSONObject jObject = new JSONObject(response);
            AppLog2.info("===" + url + "返回===" + jObject.toString());


            status = ApiResponse.fromJson(jObject.optJSONObject("status"));


            // super.onResponse has already told the listeners.
            closeDialog();

        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + response);
            showDataError(response);
        }
    }

    @Override
    public void cancelOrder(String order_id, String data) {
    }

    @Override
    public ORDER_DETAIL getOrderDetail() {
        return null;
    }

    @Override
    public void fetchDetail(String orderid) {
    }

}
