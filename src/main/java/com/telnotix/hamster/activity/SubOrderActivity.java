/*
 * Lists the sub-orders of one order, parsed from the order-detail JSON passed in "data", and opens
 * OrderDetailActivity for a tapped row. When a detail screen returns RESULT_OK, the parent order
 * is fetched again by its id through OrderDetailComponent and the list is refilled from the new
 * detail. The same RESULT_OK is set for this screen's caller, so the change propagates upward.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderDetailComponent;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.adapter.NewOrdersListAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.ORDERS;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 子订单: the sub-orders of an order ("data": its detail, "type", "id": its order id); a row opens
 * the sub-order's detail, and a change there reloads the list.
 */
public class SubOrderActivity extends BaseActivity implements ApiCallback {
    /**
     * Request code tying the detail screen's result to onActivityResult.
     */
    private static final int REQUEST_DETAIL = 1;

    private String type;
    private String orderId;
    /**
     * One list instance shared with the adapter for the screen's life; it is refilled with clear
     * and addAll rather than replaced, so the adapter keeps seeing it.
     */
    private final ArrayList<ORDERS> suborders = new ArrayList<ORDERS>();
    private NewOrdersListAdapter adapter;
    private OrderDetailComponent detailRequest;

    @Override
    public void loadIntentExtras() {
        type = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("id");
        try {
            // Filled before onCreate builds the adapter; JSON that fails to parse only leaves the
            // list empty, and the empty view shows instead.
            suborders.addAll(ORDER_DETAIL.fromJson(new JSONObject(getIntent().getStringExtra("data"))).getSuborderses());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_simple_list);
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.simple_list_topview);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setTitleText(R.string.sk_sub_orders);
        ListView listView = (ListView) findViewById(R.id.lv_simple_list);
        listView.setEmptyView(findViewById(R.id.tv_simple_empty));
        // The parent order's type decides how the adapter presents the rows.
        adapter = new NewOrdersListAdapter(this, suborders, OrderType.getOrderTypeByType(type));
        adapter.setOnItemClickListener(new NewOrdersListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SubOrderActivity.this, OrderDetailActivity.class);
                // The detail screen gets the sub-order's own id, and its type from the sub-order's
                // status code rather than the parent's type.
                intent.putExtra("order_id", adapter.getOrder(position).getId());
                intent.putExtra("order_type", OrderType.getOrderTypeByType(adapter.getOrder(position).getOrder_status_code()));
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        listView.setAdapter(adapter);
        detailRequest = new OrderDetailComponent(this);
        detailRequest.addListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            // Set before refetching, so the caller learns of the change even if the reload fails.
            setResult(RESULT_OK);
            detailRequest.fetchDetail(orderId);
        }
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Only a successful detail answer replaces the list; a failed one leaves the current rows
        // as they are.
        if (url.equals("admin/orders/detail") && response.getStatus() == 1) {
            suborders.clear();
            suborders.addAll(detailRequest.getOrderDetail().getSuborderses());
            adapter.notifyDataSetChanged();
        }
    }
}
