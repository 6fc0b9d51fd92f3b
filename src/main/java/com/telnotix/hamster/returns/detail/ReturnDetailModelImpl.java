/*
 * Builds and sends JSON requests for return orders and parses their replies before passing them
 * on. The requests cover the detail, list pages, and the receive, agree, finish, delivery and
 * refund operations. Every request shows the loading dialog, sends through requestClient under its
 * endpoint tag, and sets the dialog's cancel to cancel that tag. Replies reach onResponse(tag,
 * result) through the listener added in the constructor. It updates status, detail or returnList,
 * closes the dialog, then forwards to the three-argument onResponse. Detail, receive and agree
 * send the session object; list, finish, delivery and refund send the session sid as "token".
 */
package com.telnotix.hamster.returns.detail;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.component.request.BaseComponent;
import com.telnotix.component.request.ResponseValidator;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.DeviceInfo;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.hamster.model.ReturnOrderDetail;
import com.telnotix.hamster.model.ReturnOrderSummary;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.returns.finished.ReturnFinishedOperator;
import com.telnotix.hamster.returns.payback.PayBackOperator;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One model serves the detail, list and operate endpoints. Responses are routed by request tag,
 * and it keeps the latest detail and the accumulated list between calls.
 */
public class ReturnDetailModelImpl extends BaseComponent implements ResponseValidator, ReturnDetailModel,ReturnListSource, ReturnFinishedOperator, PayBackOperator {
    /**
     * Status of the latest reply of any endpoint, replaced on every reply that parses.
     */
    private ApiResponse status;
    /**
     * Pagination of the last list reply; null until one arrives, which keeps isValid false.
     */
    private Paginated paginated;
    public String returnId;
    public RETURN_DETAIL detail;
    /**
     * True means the next list response is appended to returnList. False means it replaces the
     * list. It is reset after every list response.
     */
    boolean refreshing = false;
    /**
     * Used both as the requested page size and as the divisor that derives the next page number in
     * loadMoreReturns.
     */
    private final int pageSize = 8;
    /**
     * Public: callers read it directly. Load-more replies add to it, and replacing replies clear
     * it first.
     */
    public ArrayList<ReturnOrderSummary> returnList = new ArrayList<>();

    public ReturnDetailModelImpl(Context context) {
        super(context);
        // Adds this model as a listener on the client; without it onResponse(tag, result) would
        // never run.
        requestClient.addResponseListener(this);
    }

    @Override
    public void onResponse(String tag, String result) {
        super.onResponse(tag, result);
        try {
            JSONObject json = new JSONObject(result);
            AppLog2.info("===" + tag + "返回===" + json.toString());
            // This runs after parsing, so only the string passed on below and logged on failure
            // carries the replacement. The parsed json is unaffected.
            result = result.replace(":null,", ":\"\",");
            // Parsed for every tag, so operate replies also update status; when "status" is
            // absent, fromJson receives null.
            status = ApiResponse.fromJson(json.optJSONObject("status"));
            if(tag=="admin/order/return/detail"){
                // The detail is replaced only when status is 1. Otherwise the previous detail
                // stays in place.
                if (status.getStatus() == 1) {
                    // When "data" is absent, optJSONObject gives null, and that null goes to
                    // ReturnOrderDetail.fromJson.
                    detail=RETURN_DETAIL.fromBean(ReturnOrderDetail.fromJson(json.optJSONObject("data")));
                }
            }else if(tag=="admin/order/return/list"){
                if (!refreshing) {
                    returnList.clear();
                }
                // Cleared here so a later list response replaces the list unless loadMoreReturns
                // sets the flag again first.
                refreshing = false;
                // Replaced on every list reply, so isValid reflects only the last page fetched.
                paginated = Paginated.fromJson(json.optJSONObject("paginated"));
                JSONArray dataArray = json.optJSONArray("data");
                // A null or empty data array adds nothing. On a replacing response the list is
                // then left empty.
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0, j = dataArray.length(); i < j; i++) {
                        // optJSONObject gives null for an entry that is not an object, and that
                        // null is passed to fromJson.
                        ReturnOrderSummary returnOrderSummary = ReturnOrderSummary.fromJson(dataArray.optJSONObject(i));
                        returnList.add(returnOrderSummary);

                    }
                }
            }
            // The dialog closes before the callback runs, so listeners see it already dismissed.
            closeDialog();
            // Forwarded for every tag, operate endpoints included; detail and returnList are
            // already updated when listeners run.
            onResponse(tag, result, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("===" + tag + "返回===" + result);
            // A reply that is not a JSON object updates no state and is not forwarded; only the
            // data-error display runs.
            showDataError(result);
        }
    }

    @Override
    public RETURN_DETAIL getDetail() {
        return detail;
    }

    /**
     * admin/order/return/detail
     * @param returnId
     */
    @Override
    public void loadDetail(final String returnId) {
        // Cancelling the dialog closes it and cancels the request with the same endpoint tag as
        // the send.
        loadingDialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("device", deviceInfo.toJson());
            json.put("session", UserSession.getInstance().toJson());
            json.put("return_id", returnId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent before the cancel listener is set. Setting a dialog cancel listener replaces the
        // previous one, so cancelling always targets the latest endpoint.
        requestClient.sendRequest("admin/order/return/detail", json.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/return/detail");
            }
        });

    }

    @Override
    public void receiveReturn(final String returnId) {
        // Same body as loadDetail, only the endpoint differs; the reply changes only status before
        // it is forwarded.
        loadingDialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("device", deviceInfo.toJson());
            json.put("session", UserSession.getInstance().toJson());
            json.put("return_id", returnId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/return/operate/receive", json.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/return/operate/receive");
            }
        });

    }

    @Override
    public void agreeReturn(final String returnId) {
        // Same body again with the agree endpoint; the reply changes only status.
        loadingDialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("device", deviceInfo.toJson());
            json.put("session", UserSession.getInstance().toJson());
            json.put("return_id", returnId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/return/operate/agree", json.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/return/operate/agree");
            }
        });
    }

    @Override
    public void loadReturnList(final String return_type) {
        loadingDialog.show();
        // A first-page load always replaces the list, even if an earlier load-more left the flag
        // set.
        this.refreshing = false;
        UserSession session = UserSession.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("device", DeviceInfo.getInstance().toJson());
            json.put("token", session.getSid());
            json.put("return_type", return_type);
            Pagination pagination = new Pagination();
            // Always page 1, with pageSize (8) rows.
            pagination.setPage(1);
            pagination.setCount(pageSize);
            json.put("pagination", pagination);
            AppLog2.info("=====getReturnList传参=====" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/return/list", json.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/return/list");
            }
        });
    }

    @Override
    public void loadMoreReturns(final String return_type) {
        loadingDialog.show();
        // Set before sending so the reply appends; onResponse clears it again.
        this.refreshing = true;
        UserSession session = UserSession.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("device", DeviceInfo.getInstance().toJson());
            json.put("token", session.getSid());
            json.put("return_type", return_type);
            Pagination pagination = new Pagination();
            // The next page comes from the rows already held, using integer division: 16 rows
            // gives 16/8+1 = 3, and 10 rows gives 10/8+1 = 2.
            pagination.setPage(returnList.size() / pageSize + 1);
            pagination.setCount(pageSize);
            json.put("pagination", pagination);
            AppLog2.info("======getReturnListMore传参=====" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/return/list", json.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/return/list");
            }
        });
    }

    @Override
    public boolean isValid() {
        // True only when the last list reply reports more == 1; false before any list reply.
        return paginated != null && paginated.getMore() == 1;
    }

    /**
     * admin/order/return/operate/finished
     *
     * @param return_id
     * @param action_note
     */
    @Override
    public void finishRepair(final String return_id, final String action_note) {
        // Sends the return id and action note with device and token; the reply changes only
        // status.
        loadingDialog.show();
        UserSession session = UserSession.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("device", DeviceInfo.getInstance().toJson());
            json.put("token", session.getSid());
            json.put("return_id", return_id);
            json.put("action_note", action_note);
            AppLog2.info("======退款传参=====" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/return/operate/finished", json.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/return/operate/finished");
            }
        });
    }

    /**
     * admin/order/return/operate/delivery
     *
     * @param return_id
     * @param action_note
     */
    @Override
    public void shipGoods(final String return_id, final String action_note) {
        // Same body as finishRepair, sent to the delivery endpoint.
        loadingDialog.show();
        UserSession session = UserSession.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("device", DeviceInfo.getInstance().toJson());
            json.put("token", session.getSid());
            json.put("return_id", return_id);
            json.put("action_note", action_note);
            AppLog2.info("======退款传参=====" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/return/operate/delivery", json.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/return/operate/delivery");
            }
        });
    }

    /**
     * admin/order/return/operate/refund
     *
     * @param return_id
     * @param refund_type
     * @param refund_amount
     * @param shipping_fee
     * @param action_note
     */
    @Override
    public void refund(final String return_id, final String refund_type, final String refund_amount, final String shipping_fee, final String action_note) {
        // All five values go out as strings exactly as passed, alongside device and token; the
        // reply changes only status.
        loadingDialog.show();
        UserSession session = UserSession.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("device", DeviceInfo.getInstance().toJson());
            json.put("token", session.getSid());
            json.put("return_id", return_id);
            json.put("refund_type", refund_type);
            json.put("refund_amount", refund_amount);
            json.put("shipping_fee", shipping_fee);
            json.put("action_note", action_note);
            AppLog2.info("======退款传参=====" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/order/return/operate/refund", json.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/order/return/operate/refund");
            }
        });
    }
}
