/*
 * Fetches the message list page by page and the unread count, both handled in one onResponse. A
 * refresh flag, set by the call that sends the request, decides whether the next list reply
 * replaces the kept messages or is appended to them; paginated holds the latest reply's paging. An
 * unread reply stores the count and posts an event so listeners reread it.
 */
package com.telnotix.component.request;

import android.content.Context;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.PushMessage;
import com.telnotix.util.AppLog2;
import com.telnotix.util.event.EventMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messages sent to the shop's staff, ten at a time (a page listed counts as read), and the
 * count not read yet: kept as "msgnum" in the "userInfo" preferences, which the home screen's
 * badge shows, and announced with the event "MSGNUM".
 */
public class MessageRequest extends BaseComponent {

    public static final int PAGE_SIZE = 10;

    public ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
    public Paginated paginated;
    /**
     * True after loadMessages, false after loadMoreMessages; read when the list reply arrives.
     */
    private boolean refresh;

    public MessageRequest(Context context) {
        super(context);
    }

    public void loadMessages(boolean dialog) {
        // PushActivity passes true only for its first load; pull-to-refresh passes false.
        if (dialog) loadingDialog.show();
        refresh = true;
        sendPage(1);
    }

    public void loadMoreMessages() {
        refresh = false;
        // Next page from the count held: 20 messages give ceil(2.0) + 1 = page 3, and none gives
        // page 1.
        sendPage((int) Math.ceil(messages.size() * 1.0 / PAGE_SIZE) + 1);
    }

    private void sendPage(int page) {
        Pagination pagination = new Pagination();
        pagination.setPage(page);
        pagination.setCount(PAGE_SIZE);
        JSONObject params = new JSONObject();
        try {
            params.put("device", deviceInfo.toJson());
            params.put("token", sid);
            params.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        requestClient.sendRequest("admin/message/list", params.toString());
    }

    public void loadUnreadCount() {
        JSONObject params = new JSONObject();
        try {
            params.put("device", deviceInfo.toJson());
            params.put("token", sid);
        } catch (JSONException e) {
        }
        requestClient.sendRequest("admin/message/unread", params.toString());
    }

    /** Keeps the count of messages not read and tells the badge. */
    private void setUnreadCount(int count) {
        // Committed before the event is posted, so a listener that reads "msgnum" on the event
        // sees the new count.
        editor.putInt("msgnum", count).commit();
        EventBus.getDefault().post(new EventMessage("MSGNUM"));
    }

    @Override
    public void onResponse(String url, String content) {
        try {
            JSONObject json = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + json.toString());
            ApiResponse status = ApiResponse.fromJson(json.optJSONObject("status"));
            if (status.getStatus() == 1) {
                if (url.equals("admin/message/list")) {
                    // Replaced on every successful list reply, refresh or not.
                    paginated = Paginated.fromJson(json.optJSONObject("paginated"));
                    // Clearing only once the reply is in keeps the old rows shown while page one
                    // reloads.
                    if (refresh) messages.clear();
                    JSONArray data = json.optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        messages.add(PushMessage.fromJson(data.getJSONObject(i)));
                    }
                } else if (url.equals("admin/message/unread")) {
                    setUnreadCount(json.optJSONObject("data").optInt("count"));
                }
            }
            closeDialog();
            onResponse(url, content, status);
        } catch (JSONException e) {
            // Unparseable content is logged raw and shown as a data error instead of being passed
            // on.
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }
    }
}
