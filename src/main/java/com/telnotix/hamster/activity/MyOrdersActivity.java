/*
 * Shows two order lists of related types as tabs, with one OrdersFragment for each list in a
 * shared container, switched by showing one and hiding the other. The two types come from the
 * "order_type" extra, so loadIntentExtras has to run before onCreate reads tabTypes. When the
 * detail, send goods or sure pay screens return RESULT_OK, both lists reload and the tab that
 * holds the returned order type is selected.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.consts.OrderType;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * 我的订单: two tabs of orders (OrdersFragment) for the type Home opens it with ("order_type"):
 * to pay / paid, to ship / shipped, returns / services, or finished / closed.
 */
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {
    /** The codes OrdersFragment starts the detail, send goods and sure pay screens with, from here. */
    private static final int REQUEST_ORDER_DETAIL = 1001;
    private static final int REQUEST_SEND_GOODS = 111;
    private static final int REQUEST_SURE_PAY = 113;

    /**
     * Always two entries, index-matched with fragments, tabTexts and tabLines.
     */
    protected OrderType[] tabTypes;
    /**
     * When true, the title reads as today's orders and the search button is left out; the flag is
     * also passed to both fragments. Nothing in this class sets it.
     */
    protected boolean todayOrders;
    protected OrdersFragment[] fragments = new OrdersFragment[2];
    private TextView[] tabTexts;
    private View[] tabLines;

    @Override
    public void loadIntentExtras() {
        OrderType type = (OrderType) getIntent().getSerializableExtra("order_type");
        // Any other type, including a missing extra, falls to the last branch and gives the to pay
        // / paid pair.
        if (type == OrderType.AWAIT_SHIP) {
            tabTypes = new OrderType[]{OrderType.AWAIT_SHIP, OrderType.SHIPPED};
        } else if (type == OrderType.RETURN) {
            tabTypes = new OrderType[]{OrderType.RETURN, OrderType.SERVICE};
        } else if (type == OrderType.FINISHED) {
            tabTypes = new OrderType[]{OrderType.FINISHED, OrderType.CLOSED};
        } else {
            tabTypes = new OrderType[]{OrderType.AWAIT_PAY, OrderType.PAYED};
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myorders);
        initTopView();
        tabTexts = new TextView[]{(TextView) findViewById(R.id.tv_1), (TextView) findViewById(R.id.tv_2)};
        tabLines = new View[]{findViewById(R.id.line_1), findViewById(R.id.line_2)};
        findViewById(R.id.rl_1).setOnClickListener(this);
        findViewById(R.id.rl_2).setOnClickListener(this);
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < 2; i++) {
            tabTexts[i].setText(tabTypes[i].getTypeStr());
            // After the activity is recreated, the fragment manager already holds the fragments
            // under these tags, so they are looked up first to avoid adding them twice.
            fragments[i] = (OrdersFragment) manager.findFragmentByTag("tab" + i);
        }
        if (fragments[0] == null) {
            fragments[0] = OrdersFragment.newInstance(tabTypes[0], todayOrders);
            fragments[1] = OrdersFragment.newInstance(tabTypes[1], todayOrders);
            // The tags must stay "tab" plus index to match the lookup above.
            manager.beginTransaction().add(R.id.fl_orders, fragments[0], "tab0")
                    .add(R.id.fl_orders, fragments[1], "tab1").commit();
        }
        selectTab(0);
    }

    @Override
    public void initTopView() {
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.myorders_topview);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setTitleText(todayOrders ? R.string.today_orders : R.string.my_orders);
        if (!todayOrders) {
            topView.setRightImage(R.drawable.icon_search, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyOrdersActivity.this, SearchActivity.class);
                    intent.putExtra("type", "order");
                    intent.putExtra("KEYWORDS", "");
                    startActivity(intent);
                }
            });
        }
    }

    private void selectTab(int tab) {
        // Relies on there being exactly two tabs: 1 - tab is the other one.
        getSupportFragmentManager().beginTransaction().show(fragments[tab]).hide(fragments[1 - tab]).commit();
        for (int i = 0; i < 2; i++) {
            tabTexts[i].setTextColor(resources.getColor(i == tab ? R.color.bg_theme_color : R.color.text_login_hint_color));
            tabLines[i].setVisibility(i == tab ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than the first tab's view selects the second tab.
        selectTab(v.getId() == R.id.rl_1 ? 0 : 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragments' own requests are handed on to them here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == REQUEST_ORDER_DETAIL || requestCode == REQUEST_SEND_GOODS
                || requestCode == REQUEST_SURE_PAY)) {
            // Both lists are reloaded because a change can move an order from one tab's list to
            // the other's.
            for (OrdersFragment fragment : fragments) {
                fragment.reloadOrders();
            }
            // Send goods tells which list the order is in now.
            Object type = data == null ? null : data.getSerializableExtra("order_type");
            // A null or unmatched type selects no tab, so the current tab stays. For example, from
            // tabs AWAIT_SHIP/SHIPPED, a returned SHIPPED selects tab 1.
            for (int i = 0; i < 2; i++) {
                if (tabTypes[i] == type) selectTab(i);
            }
        }
    }
}
