/*
 * Shows an order's action log as a two-line list. The order id comes from the "order_id" extra
 * through loadIntentExtras. onCreate builds the list, registers this screen with an
 * OrderDetailComponent, and fetches that order's detail. When the detail reply succeeds,
 * onResponse turns each action of the stored detail into a row and sets the adapter.
 */
package com.telnotix.hamster.order.actionlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderDetailComponent;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 操作记录 ("order_id"): the order's log from its detail, newest first.
 */
public class ActionListActivity extends BaseActivity implements ApiCallback {

    private String orderId;
    private OrderDetailComponent detailRequest;
    private ListView listView;

    @Override
    public void loadIntentExtras() {
        orderId = getIntent().getStringExtra("order_id");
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
        topView.setTitleText(R.string.sk_orderlist_more_action_list);
        listView = (ListView) findViewById(R.id.lv_simple_list);
        // While no adapter is set, or the adapter is empty, the list shows tv_simple_empty
        // instead.
        listView.setEmptyView(findViewById(R.id.tv_simple_empty));
        detailRequest = new OrderDetailComponent(this);
        // The listener is added before fetchDetail so that the reply reaches onResponse.
        detailRequest.addListener(this);
        detailRequest.fetchDetail(orderId);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Only a successful detail reply is handled; any other url, or a status other than 1,
        // leaves the list as it was.
        if (url.equals("admin/orders/detail") && response.getStatus() == 1) {
            ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            // Rows come from the component's stored detail, not from response.
            for (ORDER_DETAIL.ACTION action : detailRequest.getOrderDetail().getAction_list()) {
                Map<String, String> row = new HashMap<String, String>();
                // The title joins the log time and the status with two spaces, so time T and
                // status S give "T  S"; the text puts the acting user in full-width parentheses
                // after the note.
                row.put("title", action.log_time + "  " + action.order_status);
                row.put("text", action.action_note + "（" + action.action_user + "）");
                rows.add(row);
            }
            // The map keys title and text fill tv_line_title and tv_line_text in each
            // item_order_line row, matched by position.
            listView.setAdapter(new SimpleAdapter(this, rows, R.layout.item_order_line,
                    new String[]{"title", "text"}, new int[]{R.id.tv_line_title, R.id.tv_line_text}));
        }
    }
}
