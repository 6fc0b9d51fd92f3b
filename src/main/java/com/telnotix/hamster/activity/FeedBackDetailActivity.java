/*
 * Shows the feedback messages of one order. FeedbackRequest loads the feedback pages for the type,
 * and onResponse keeps asking for the next page while the pagination reports more. Only after the
 * last page does it filter request.feedbacks down to the order and redraw the list. An adapter
 * over the local feedbacks list builds each row from an item_feedback layout.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.FeedbackRequest;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.FeedbackItem;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * A customer's feedback on one order ("type" the feedback's object type, "order_id" the order):
 * FeedbackRequest's pages of that type, read to the end, keep the order's messages.
 */
public class FeedBackDetailActivity extends BaseActivity implements ApiCallback {

    private String type;
    private String orderId;
    private FeedbackRequest request;
    /**
     * Filtered copy shown by the adapter; cleared and refilled after each full load.
     */
    private final ArrayList<FeedbackItem> feedbacks = new ArrayList<FeedbackItem>();
    private BaseAdapter adapter;
    private TelnoTixErrorView emptyView;

    @Override
    public void loadIntentExtras() {
        type = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback_detail);
        initTopView();
        emptyView = (TelnoTixErrorView) findViewById(R.id.errorview);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return feedbacks.size();
            }

            @Override
            public Object getItem(int position) {
                return feedbacks.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a row only when no recycled one is given; the three texts are set
                // either way so recycled rows show the right item.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_feedback, parent, false);
                }
                FeedbackItem item = feedbacks.get(position);
                ((TextView) convertView.findViewById(R.id.tv_feedback_user)).setText(item.getUser_name());
                ((TextView) convertView.findViewById(R.id.tv_feedback_time)).setText(item.getAdd_time());
                ((TextView) convertView.findViewById(R.id.tv_feedback_content)).setText(item.getContent());
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        request = new FeedbackRequest(this);
        request.addListener(this);
        request.loadFeedbacks(type);
    }

    @Override
    public void initTopView() {
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.feedback_topview);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setTitleType(TelnoTixTopView.TitleType.TEXT);
        topView.setTitleText(R.string.feedback_title);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        if (url != "admin/feedback/list") return;
        if (response.getStatus() != 1) {
            new MessageDialog(this, response.getMessage()).show();
            return;
        }
        // While more is 1, each reply triggers the next page and returns early, so with three
        // pages the list is built once, after the third reply.
        if (request.pagination != null && request.pagination.getMore() == 1) {
            request.loadMoreFeedbacks(type);
            return;
        }
        feedbacks.clear();
        for (FeedbackItem item : request.feedbacks) {
            // An empty or missing order id keeps every item; otherwise only items whose order id
            // matches, compared by equals.
            if (TextUtils.isEmpty(orderId) || orderId.equals(item.getOrder_id())) feedbacks.add(item);
        }
        adapter.notifyDataSetChanged();
        // The error view doubles as the empty note when no item matches.
        emptyView.setVisibility(feedbacks.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
