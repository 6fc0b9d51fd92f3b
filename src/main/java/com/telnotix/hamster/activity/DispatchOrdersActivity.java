/*
 * Lets the user hand an order to one of the stores. OrderShippingComponent fetches the store list
 * for the order, onResponse turns it into two-line rows, and a tap sends setGrabStore with the
 * tapped store's id. The reply to that call either reports success and closes with RESULT_OK, or
 * shows the server message and stays.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderShippingComponent;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.STORE;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 派单 ("order_id"): the stores; the one tapped gets the order, and the caller gets RESULT_OK.
 */
public class DispatchOrdersActivity extends BaseActivity implements ApiCallback {

    private String orderId;
    private OrderShippingComponent storeRequest;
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
        topView.setTitleText(R.string.sk_orderlist_more_dispatch);
        listView = (ListView) findViewById(R.id.lv_simple_list);
        listView.setEmptyView(findViewById(R.id.tv_simple_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are built from storeList in its own order, so the tapped position indexes
                // the same store.
                storeRequest.setGrabStore(orderId, storeRequest.storeList.get(position).getStore_id());
            }
        });
        // Created after the click listener is set, which works because the listener reads the
        // field only when tapped.
        storeRequest = new OrderShippingComponent(this);
        storeRequest.addListener(this);
        storeRequest.fetchStoreList(orderId);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // A failed list reply is ignored, leaving the empty view.
        if (url.equals("admin/order/store/list") && response.getStatus() == 1) {
            ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (STORE store : storeRequest.storeList) {
                Map<String, String> row = new HashMap<String, String>();
                row.put("title", store.getStore_name());
                row.put("text", store.getAddress());
                rows.add(row);
            }
            // Each row's title and text keys fill the item layout's two text views.
            listView.setAdapter(new SimpleAdapter(this, rows, R.layout.item_order_line,
                    new String[]{"title", "text"}, new int[]{R.id.tv_line_title, R.id.tv_line_text}));
        } else if (url.equals("admin/order/operate/setgrab")) {
            if (response.getStatus() == 1) {
                new MessageDialog(this, getString(R.string.sk_dispatch_succeed)).show();
                setResult(RESULT_OK);
                finish();
            } else {
                new MessageDialog(this, response.getMessage()).show();
            }
        }
    }
}
