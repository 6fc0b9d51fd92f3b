/*
 * Sends after-sales requests for returned orders: marking a return as received, agreeing to a
 * return, and loading a paged list of returns filtered by type and optional keywords. The two
 * operate calls post device info, the serialized UserSession and the return id. The list calls
 * post device info, the sid token and a pagination object. Every reply comes back through
 * onResponse. For the list path it clears or extends returns according to the refreshing flag set
 * by the last load call, then closes the dialog and forwards the status.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.DeviceInfo;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.ReturnOrderSummary;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后管理
 */
public class OrderReturnRequest extends BaseComponent {

    public OrderReturnRequest(Context context) {
        super(context);
        // Registering here routes replies for every path below into onResponse.
        requestClient.addResponseListener(this);
    }

    /**
     * Rows asked for per page and the divisor for the next page number in loadMoreReturns.
     */
    private final int pageSize = 10;

    /**
     * Summaries gathered across pages, read by callers after each list reply.
     */
    public ArrayList<ReturnOrderSummary> returns = new ArrayList<ReturnOrderSummary>();
    public Paginated pagination;

    private ApiResponse status;

    /**
     * True after loadReturns and false after loadMoreReturns; tells onResponse whether to empty
     * returns before adding a page.
     */
    private boolean refreshing;

    /**
     * Marks a return as received; no field is filled for this path, so the outcome reaches callers
     * only through the status forwarded from onResponse.
     */
    public void receiveReturn(String returnId) {
        loadingDialog.show();

        JSONObject params = new JSONObject();
        try {
            params.put("device", deviceInfo.toJson());
            UserSession session = UserSession.getInstance();
            // The whole session object is sent here, while the list calls send only the sid token.
            params.put("session", session.toJson());
            params.put("return_id", returnId);
        } catch (JSONException e) {
            // A JSON failure is only printed, and the request still goes out with whatever keys
            // were put before it.
            e.printStackTrace();
        }

        this.requestClient.sendRequest("admin/order/return/operate/receive", params.toString());

        // Cancelling the dialog closes it and cancels the pending receive request by its path.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                OrderReturnRequest.this.closeDialog();
                OrderReturnRequest.this.requestClient.cancelRequest("admin/order/return/operate/receive");
            }
        });
    }

    /**
     * Builds the same body as receiveReturn and sends it to the agree path, with its own cancel
     * listener.
     */
    public void agreeReturn(String returnId) {
        loadingDialog.show();

        JSONObject params = new JSONObject();
        try {
            params.put("device", deviceInfo.toJson());
            UserSession session = UserSession.getInstance();
            params.put("session", session.toJson());
            params.put("return_id", returnId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.requestClient.sendRequest("admin/order/return/operate/agree", params.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                OrderReturnRequest.this.closeDialog();
                OrderReturnRequest.this.requestClient.cancelRequest("admin/order/return/operate/agree");
            }
        });
    }

    /**
     * Starts the list again from page 1; passing false for isLoadingDialog skips the modal dialog,
     * yet the held rows are still cleared when the reply arrives.
     */
    public void loadReturns(String state, String keywords, boolean isLoadingDialog) {
        refreshing = true;

        if(isLoadingDialog)
            loadingDialog.show();

        JSONObject params = new JSONObject();
        try {
            // Device info comes from the DeviceInfo singleton here rather than from the inherited
            // deviceInfo field.
            params.put("device", DeviceInfo.getInstance().toJson());
            params.put("token", sid);
            // A null or empty keywords value leaves the key out of the body.
            if (!TextUtils.isEmpty(keywords)) params.put("keywords", keywords);
            params.put("type", state);
            Pagination pagination = new Pagination();
            pagination.setPage(1);
            pagination.setCount(pageSize);
            params.put("pagination", pagination.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.requestClient.sendRequest("admin/order/return/list", params.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                OrderReturnRequest.this.closeDialog();
                OrderReturnRequest.this.requestClient.cancelRequest("admin/order/return/list");
            }
        });
    }

    /**
     * Appends the next page; it shows no dialog and sets no cancel listener.
     */
    public void loadMoreReturns(String state, String keywords) {
        refreshing = false;

        JSONObject params = new JSONObject();
        try {
            params.put("device", DeviceInfo.getInstance().toJson());
            params.put("token", sid);
            if (!TextUtils.isEmpty(keywords)) params.put("keywords", keywords);
            params.put("type", state);
            Pagination pagination = new Pagination();
            // 30 rows with pageSize 10 asks for page 4, and 35 rows gives 35/10 + 1 = 4 as well.
            pagination.setPage((returns.size() / pageSize) + 1);
            pagination.setCount(pageSize);
            params.put("pagination", pagination.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.requestClient.sendRequest("admin/order/return/list", params.toString());
    }

    //返回数据
    @Override
    public void onResponse(String command, String response) {
        super.onResponse(command, response);

        try {
            JSONObject json = new JSONObject(response);
            AppLog2.info("===" + command + "返回===" + json.toString());

            // json above was parsed from the unmodified text; the rewritten string is what later
            // reaches the three-argument onResponse or showDataError, e.g. {"a":null,"b":1}
            // becomes {"a":"","b":1}, while a null just before a closing brace is left as it is.
            response = response.replace(":null,", ":\"\",");

            status = ApiResponse.fromJson(json.optJSONObject("status"));
            // Unlike the other paths, the list is cleared and filled whatever the status is, and
            // pagination is parsed only for this path.
            if (command == "admin/order/return/list") {
                if (refreshing) returns.clear();
                pagination = Paginated.fromJson(json.optJSONObject("paginated"));
                JSONArray temp = json.optJSONArray("data");
                // A missing or empty data array adds nothing, so a refresh reply like that leaves
                // returns empty.
                if (temp != null && temp.length() > 0) {
                    int count = temp.length();
                    ReturnOrderSummary returnOrderSummary;
                    for (int i = 0; i < count; i++) {
                        returnOrderSummary = ReturnOrderSummary.fromJson(temp.optJSONObject(i));
                        returns.add(returnOrderSummary);
                    }
                }
            }

            // The dialog is closed and the status forwarded for every path, including the two
            // operate replies.
            closeDialog();
            onResponse(command, response, status);
        } catch (JSONException e) {
            // Text that is not valid JSON is logged raw and passed to showDataError, and the
            // three-argument callback is skipped.
            e.printStackTrace();
            AppLog2.info("===" + command + "返回===" + response);
            showDataError(response);
        }
    }
}
