/*
 * Fetches a paged list of feedback from the "admin/feedback/list" endpoint and keeps the rows in
 * the public feedbacks list for callers to read. loadFeedbacks asks for page 1 and marks the
 * coming reply as a refresh. loadMoreFeedbacks works out the next page from how many rows are
 * already held and marks the reply as an append. onResponse is registered as the client's listener
 * in the constructor. It parses status and pagination, then clears or extends feedbacks according
 * to the refreshing flag left by whichever load ran last.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.FeedbackItem;
import com.telnotix.hamster.model.FeedbackList;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends BaseComponent {
    public FeedbackRequest(Context context) {
        super(context);
        // Registering here makes replies to requests sent through requestClient arrive in
        // onResponse below.
        requestClient.addResponseListener(this);
    }

    /**
     * Data block of the last successful list reply; its rows are copied into feedbacks.
     */
    public FeedbackList feedback;
    /**
     * Rows gathered across pages; its size sets the page number in loadMoreFeedbacks.
     */
    public ArrayList<FeedbackItem> feedbacks = new ArrayList<FeedbackItem>();
    public Paginated pagination;
    public final int pageSize = 10;
    private ApiResponse status;
    /**
     * Set by the latest load call and read when its reply arrives; true makes onResponse drop
     * earlier rows before adding the new page.
     */
    private boolean refreshing;

    public void loadFeedbacks(String feedBackType) {
        refreshing = true;

        JSONObject params = new JSONObject();
        try {
            Pagination pagination = new Pagination();
            pagination.setPage(1);
            pagination.setCount(pageSize);

            params.put("device", this.deviceInfo.toJson());
            params.put("object_type", feedBackType);
            // The token is the session id held by the UserSession singleton.
            params.put("token", UserSession.getInstance().getSid());
            params.put("pagination", pagination.toJson());

        } catch (JSONException e) {
        }

        this.requestClient.sendRequest("admin/feedback/list", params.toString());

        // This method does not show the dialog itself; if the dialog is shown and cancelled, the
        // listener closes it and cancels the pending list request by its path.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                FeedbackRequest.this.closeDialog();
                FeedbackRequest.this.requestClient.cancelRequest("admin/feedback/list");
            }
        });
    }

    public void loadMoreFeedbacks(String feedBackType) {
        refreshing = false;

        JSONObject params = new JSONObject();
        try {
            Pagination pagination = new Pagination();
            // Integer division: 20 rows held with pageSize 10 asks for page 3, and 25 rows also
            // gives 25/10 + 1 = 3.
            pagination.setPage((feedbacks.size() / pageSize) + 1);
            pagination.setCount(pageSize);

            params.put("device", this.deviceInfo.toJson());
            params.put("object_type", feedBackType);
            params.put("token", UserSession.getInstance().getSid());
            params.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }

        this.requestClient.sendRequest("admin/feedback/list", params.toString());
    }

    @Override public void onResponse(String url, String content) {
        // Base handling runs first, before this class parses the content.
        super.onResponse(url, content);
        try {
            JSONObject json = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + json.toString());
            //先解析状态
            status = ApiResponse.fromJson(json.optJSONObject("status"));
            //解析分页
            pagination = Paginated.fromJson(json.optJSONObject("paginated"));

            // Rows are touched only for the list path and only when status is 1; every other reply
            // still reaches closeDialog and the three-argument onResponse.
            if (url == "admin/feedback/list") {
                if (status.getStatus() == 1) {
                    feedback = FeedbackList.fromJson(json.optJSONObject("data"));

                    // Clearing waits for a successful status, so a failed refresh keeps the
                    // earlier rows.
                    if (refreshing) feedbacks.clear();
                    if (feedback != null && feedback.getFeedbacks().size() > 0) {
                        int count = feedback.getFeedbacks().size();
                        for (int i = 0; i < count; i++) {
                            feedbacks.add(feedback.getFeedbacks().get(i));
                        }
                    }
                }
            }
            closeDialog();
            onResponse(url, content, status);
        } catch (JSONException e) {
            // Text that is not valid JSON is logged raw and passed to showDataError, and
            // closeDialog and the three-argument callback are skipped.
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }
    }
}
