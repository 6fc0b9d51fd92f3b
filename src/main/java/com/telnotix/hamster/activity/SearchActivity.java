/*
 * Searches orders by keywords and shows them in a paged list, where a row opens its order detail.
 * Keywords passed in as "KEYWORDS" start a search at once; an empty value waits for the user to
 * submit. Submit, pull to refresh and load more all use the keywords last submitted, and only list
 * responses stop the refresh indicators and update the rows. Leaving by back or cancel always
 * returns result 100.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderRequest;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.XListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.adapter.NewOrdersListAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * 搜索订单 ("type" "order", "KEYWORDS"): the orders matching the keywords (number, buyer,
 * consignee, mobile or goods); a row opens its detail. Leaving gives result 100.
 */
public class SearchActivity extends BaseActivity implements ApiCallback, XListView.XListViewListener {
    private static final int RESULT_BACK = 100;

    /**
     * The last submitted keywords; refresh and load more reuse them even if the text box has
     * changed since.
     */
    private String keywords;
    private EditText keywordsView;
    private XListView listView;
    private NewOrdersListAdapter adapter;
    private OrderRequest orderRequest;

    @Override
    public void loadIntentExtras() {
        keywords = getIntent().getStringExtra("KEYWORDS");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_search);
        keywordsView = (EditText) findViewById(R.id.et_search_keywords);
        keywordsView.setText(keywords);
        listView = (XListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.tv_simple_empty));
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this, 0);
        orderRequest = new OrderRequest(this);
        orderRequest.addListener(this);
        // Backed by orderRequest.orders, the list the request fills; onResponse only notifies the
        // adapter.
        adapter = new NewOrdersListAdapter(this, orderRequest.orders, OrderType.ALL);
        adapter.setOnItemClickListener(new NewOrdersListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SearchActivity.this, OrderDetailActivity.class);
                intent.putExtra("order_id", adapter.getOrder(position).getId());
                // The detail's order type is derived from the order's status code, not from a tab.
                intent.putExtra("order_type", OrderType.getOrderTypeByType(adapter.getOrder(position).getOrder_status_code()));
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        findViewById(R.id.tv_search_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywords = keywordsView.getText().toString().trim();
                // Trimmed text that is empty is refused with a message, and no request is sent.
                if (TextUtils.isEmpty(keywords)) {
                    new MessageDialog(SearchActivity.this, getString(R.string.sk_search_keywords_null)).show();
                } else {
                    orderRequest.loadOrders(session, "", keywords, apiKey, true);
                }
            }
        });
        findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A caller passing "" (as the orders screen does) gets no initial search.
        if (!TextUtils.isEmpty(keywords)) {
            orderRequest.loadOrders(session, "", keywords, apiKey, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the cancel button come here, so the caller always sees result 100,
        // never RESULT_OK.
        setResult(RESULT_BACK);
        finish();
    }

    @Override
    public void onRefresh(int id) {
        orderRequest.loadOrders(session, "", keywords, apiKey, false);
    }

    @Override
    public void onLoadMore(int id) {
        orderRequest.loadMoreOrders(session, "", keywords, apiKey);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Responses for other urls neither stop the indicators nor touch the list.
        if (url.equals("admin/orders/list")) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        if (url.equals("admin/orders/list") && response.getStatus() == 1) {
            // Load more stays off until the server reports more pages, and goes off again when
            // getMore() is 0.
            listView.setPullLoadEnable(orderRequest.paginated.getMore() != 0);
            adapter.notifyDataSetChanged();
        }
    }
}
