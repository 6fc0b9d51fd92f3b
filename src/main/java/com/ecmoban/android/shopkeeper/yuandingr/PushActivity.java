/*
 * Shows the staff messages in a pull-to-refresh list fed by one MessageRequest, which is both the
 * data source and the reply channel. onCreate ties the adapter to the request's own messages list
 * and loads page one with a dialog; pull-down reloads page one, pull-up asks for the next page.
 * Each list reply stops the list's indicators, then on success redraws the rows and asks for the
 * unread count, since listing marks messages read.
 */
package com.ecmoban.android.shopkeeper.yuandingr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.MessageRequest;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.adapter.HomeRowAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.PushMessage;

/**
 * 我的消息: the messages sent to the shop's staff, newest first, ten at a time. Once listed they are
 * read, and the home screen's count is fetched again.
 */
public class PushActivity extends BaseActivity implements ApiCallback, XListView.XListViewListener {

    private MessageRequest messageRequest;
    private XListView listView;
    private HomeRowAdapter<PushMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_list);
        messageRequest = new MessageRequest(this);
        messageRequest.addListener(this);
        initTopView();
        listView = (XListView) findViewById(R.id.lv_home_list);
        // The adapter reads the very list the request fills, so after a reply only
        // notifyDataSetChanged is needed; each row shows title, content and add time.
        adapter = new HomeRowAdapter<PushMessage>(this, messageRequest.messages) {
            @Override
            protected String[] texts(PushMessage row) {
                return new String[]{row.getTitle(), row.getContent(), row.getAddTime()};
            }
        };
        listView.setAdapter(adapter);
        // Loading more stays off until a reply's pagination says there is more.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this, 0);
        messageRequest.loadMessages(true);
    }

    @Override
    public void initTopView() {
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.home_my_message);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        messageRequest.loadMessages(false);
    }

    @Override
    public void onLoadMore(int id) {
        messageRequest.loadMoreMessages();
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Every reply of the shared request arrives here, including the unread-count reply asked
        // for below, which is ignored.
        if (!url.equals("admin/message/list")) return;
        listView.stopRefresh();
        listView.stopLoadMore();
        if (response.getStatus() == 1) {
            listView.setRefreshTime();
            // A more flag of 0 turns pull-up loading off.
            listView.setPullLoadEnable(messageRequest.paginated.getMore() != 0);
            adapter.notifyDataSetChanged();
            findViewById(R.id.tv_home_list_empty).setVisibility(messageRequest.messages.isEmpty() ? View.VISIBLE : View.GONE);
            messageRequest.loadUnreadCount();
        } else {
            new MessageDialog(this, response.getMessage()).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops listening to the request before the activity is torn down.
        messageRequest.removeListener(this);
        super.onDestroy();
    }
}
