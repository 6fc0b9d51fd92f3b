/*
 * Shows the merchant's orders for one status group, with two tabs that switch between a pair of
 * related statuses (awaiting payment/paid, awaiting shipment/shipped, finished/closed) chosen from
 * the order_type extra of the launching intent. Every load goes through OrderRequest, and its list
 * reply reaches onResponse. onResponse stops the pull indicators, enables paging when the server
 * reports more, rebuilds the adapter over the request's orders list and toggles the empty view.
 * Pull to refresh, tab clicks and an ORDERCANCEL event bus message all reload the first page with
 * the current type and keywords. Tapping the search bar plays a collapse animation and only then
 * opens SearchActivity; returning with result 100 plays the reverse.
 */
package com.telnotix.hamster.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.OrderDetailComponent;
import com.telnotix.component.request.OrderRequest;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.OrderPopupMenu;
import com.telnotix.component.view.XListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.adapter.NewOrdersListAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 商家端订单列表界面
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, ApiCallback, XListView.XListViewListener {
    /**
     * flNull is shown when the loaded list is empty and flNotNull otherwise; updateEmptyState
     * keeps exactly one of them visible.
     */
    private FrameLayout flNull, flNotNull;
    private XListView listView;
    private ImageView topViewBack;
    private TextView topViewText;

    private LinearLayout llSearch;
    private View searchLayoutBg;
    private TextView etOrderSearch;
    private LinearLayout searchLayoutIn;
    private LinearLayout orderSearchTopView;
    private View llBottom;
    private FrameLayout searchLayout;

    private RelativeLayout rlTab1, rlTab2;
    private TextView tvTab1, tvTab2;
    private View lineTab1, lineTab2;

    /**
     * Recreated on every successful list reply from orderDataManager.orders and the orderType
     * current at that moment.
     */
    private NewOrdersListAdapter adapter;
    /**
     * Holds the orders list and the paginated info that onResponse reads; this activity is added
     * as its listener in onCreate.
     */
    private OrderRequest orderDataManager;

    /**
     * Current list type; it drives every load, the adapter, the popup menu and the detail extras,
     * is set from the intent and is then changed only by tab clicks.
     */
    private OrderType orderType;//找个标志，记录当前是哪个订单列表
    /**
     * The two statuses offered by the tabs; initOrderType fills them only for AWAIT_PAY,
     * AWAIT_SHIP and FINISHED, and for any other starting type they stay null.
     */
    private OrderType tabType1, tabType2; //2个分类

    private OrderDetailComponent orderDetailManager;

    /**
     * Starts empty and is passed unchanged to every load and to SearchActivity; nothing in this
     * class assigns it another value.
     */
    private String keywords;//传递给搜索的后的关键字

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_orderlist);
        EventBus.getDefault().register(this);
        keywords = "";
        if (orderDataManager == null) {
            orderDataManager = new OrderRequest(this);
            orderDataManager.addListener(this);
        }

        if (orderDetailManager == null) {
            orderDetailManager = new OrderDetailComponent(this);
            orderDetailManager.addListener(this);
        }

        // initViews must run before initOrderType, which writes the tab labels, and initOrderType
        // before the first load, which reads orderType; the intent must carry an OrderType under
        // order_type or the load below dereferences null.
        initViews();
        initOrderType();
        // The first load passes true as the final flag, like the tab and event reloads; only pull
        // to refresh passes false.
        orderDataManager.loadOrders(session, orderType.getType(), keywords, uid, true);
    }

    private void initViews() {
        flNull = (FrameLayout) findViewById(R.id.fl_null);
        flNotNull = (FrameLayout) findViewById(R.id.fl_notnull);
        listView = (XListView) findViewById(R.id.listview);

        rlTab1 = (RelativeLayout) findViewById(R.id.rl_1);
        rlTab2 = (RelativeLayout) findViewById(R.id.rl_2);
        rlTab1.setOnClickListener(this);
        rlTab2.setOnClickListener(this);
        tvTab1 = (TextView) findViewById(R.id.tv_1);
        tvTab2 = (TextView) findViewById(R.id.tv_2);
        lineTab1 = findViewById(R.id.line_1);
        lineTab2 = findViewById(R.id.line_2);

        topViewText = (TextView) findViewById(R.id.top_view_text);
        topViewText.setText(resources.getString(R.string.my_orders));
        topViewBack = (ImageView) findViewById(R.id.top_view_back);
        topViewBack.setOnClickListener(this);

        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        searchLayoutBg = findViewById(R.id.fragment_order_searchlayout_bg);
        etOrderSearch = (TextView) findViewById(R.id.et_order_search);
        searchLayoutIn = (LinearLayout) findViewById(R.id.fragment_order_searchlayout_in);
        orderSearchTopView = (LinearLayout) findViewById(R.id.order_search_topview);
        llBottom = findViewById(R.id.ll_bottom);
        searchLayout = (FrameLayout) findViewById(R.id.fragment_order_searchlayout);
        searchLayout.setOnClickListener(this);

        // 设置能否上拉加载更多,刷新
        listView.setPullLoadEnable(false);
        // Paging stays off until a successful list reply reports more data, while pull to refresh
        // is available from the start.
        listView.setPullRefreshEnable(true);
        // 设置进度条刷新view的回调,同时代表可以刷新
        listView.setXListViewListener(this, 0);
        // 设置最近刷新
        listView.setRefreshTime();

    }

    /**
     * Builds a fresh adapter over the request's current orders and binds it to the list; called
     * after each successful list reply.
     */
    private void initAdapter() {
        adapter = new NewOrdersListAdapter(this, orderDataManager.orders,orderType);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NewOrdersListAdapter.OnItemClickListener() {//更多按钮事件
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    // The row's more icon opens the action popup for the current type; any other
                    // clicked view opens that order's detail screen.
                    case R.id.iv_orderlist_more:
                        showOrderMenu(view);
                        break;
                    default:
                        Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                        // The detail screen receives the row's order id and the list type current
                        // at click time.
                        intent.putExtra("order_id", adapter.getOrder(position).getId());
                        intent.putExtra("order_type", orderType);
                        startActivity(intent);
                        break;
                }
            }
        });
    }



    //设置当前的订单类型
    private void initOrderType() {
        // The first tab is always the incoming type itself, so the screen opens on tab 1; for
        // example AWAIT_SHIP gives the tabs AWAIT_SHIP and SHIPPED.
        orderType = (OrderType) getIntent().getSerializableExtra("order_type");
        if (orderType == OrderType.AWAIT_PAY) {
            tvTab1.setText(OrderType.AWAIT_PAY.getTypeStr());
            tabType1 = OrderType.AWAIT_PAY;
            tvTab2.setText(OrderType.PAYED.getTypeStr());
            tabType2 = OrderType.PAYED;
        } else if (orderType == OrderType.AWAIT_SHIP) {
            tvTab1.setText(OrderType.AWAIT_SHIP.getTypeStr());
            tabType1 = OrderType.AWAIT_SHIP;
            tvTab2.setText(OrderType.SHIPPED.getTypeStr());
            tabType2 = OrderType.SHIPPED;
        } else if (orderType == OrderType.FINISHED) {
            tvTab1.setText(OrderType.FINISHED.getTypeStr());
            tabType1 = OrderType.FINISHED;
            tvTab2.setText(OrderType.CLOSED.getTypeStr());
            tabType2 = OrderType.CLOSED;
        }
    }


    @Override
    public void onRefresh(int id) {
        // Reloads the first page with the same type and keywords, passing false as the final flag.
        orderDataManager.loadOrders(session, orderType.getType(), keywords, uid, false);
    }

    @Override
    public void onLoadMore(int id) {
        // Asks for the next page; pulling up is possible only after onResponse has enabled pull
        // loading.
        orderDataManager.loadMoreOrders(session, orderType.getType(), keywords, uid);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the shorter screen side in pixels, for example 1080 for a 1080 by 1920 display.
     */
    public int getMinScreenSize() {
        return Math.min(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
    }


    //更新无数据界面
    private void updateEmptyState() {
        // Reads the shared orders list after a successful reply; an empty result shows flNull and
        // hides the list container.
        if (orderDataManager.orders.size() == 0) {
            flNull.setVisibility(View.VISIBLE);
            flNotNull.setVisibility(View.GONE);
        } else {
            flNull.setVisibility(View.GONE);
            flNotNull.setVisibility(View.VISIBLE);
        }
    }

    private void showOrderMenu(View v) {
        // A new popup is built for each click, given the current list type and shown for the
        // clicked view.
        OrderPopupMenu orderPopupMenu = new OrderPopupMenu(this,orderType);
        orderPopupMenu.show(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_1:
                // A click on the tab that is already selected does nothing; a switch updates the
                // tab colours first and then reloads with the new type, keeping the current
                // keywords.
                if (orderType != tabType1) {
                    orderType = tabType1;
                    updateTabState();
                    orderDataManager.loadOrders(session, orderType.getType(), keywords, uid, true);
                }
                break;
            case R.id.rl_2:
                if (orderType != tabType2) {
                    orderType = tabType2;
                    updateTabState();
                    orderDataManager.loadOrders(session, orderType.getType(), keywords, uid, true);
                }
                break;
            case R.id.fragment_order_searchlayout:

                llBottom.setVisibility(View.GONE);

                // Slides the search bar up by the height of orderSearchTopView, so it ends out of
                // view.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -orderSearchTopView.getHeight());//上移的动画，由现在高度移到不见

                // Shrinks only the width of the background, to 85 percent; with the default pivot
                // at its left edge, the right side pulls in.
                ScaleAnimation scale = new ScaleAnimation(1.0f, 0.85f, 1.0f, 1.0f);//缩小的动画，由大变小

                int winWidth = getWindowManager().getDefaultDisplay().getWidth();
                int margin = (int) resources.getDimension(R.dimen.dim20);
                // Moves the inner row left; on a 1080 px wide screen with a 20 px margin and a 200
                // px wide row the shift is -540 + 40 + 100 = -400 px, which takes a row that
                // starts centred to a left edge 40 px from the screen edge.
                TranslateAnimation innerTrans = new TranslateAnimation(0, -winWidth / 2 + margin * 2 + searchLayoutIn.getWidth() / 2, 0, 0);

                animation.setDuration(300);
                scale.setDuration(300);
                innerTrans.setDuration(300);

                // Keeps the end positions after the 300 ms runs, so the bar does not jump back
                // while SearchActivity opens.
                animation.setFillAfter(true);
                scale.setFillAfter(true);
                innerTrans.setFillAfter(true);

                // Only the slide-up animation has a listener; all three share one duration, so its
                // end also marks the end of the others.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //在上移动画结束后跳转，保证动画的连惯性
                        Intent intent = new Intent(OrderListActivity.this, SearchActivity.class);
                        intent.putExtra("type", "order");
                        intent.putExtra("KEYWORDS", keywords);
                        // Request code 101 is checked in onActivityResult, together with result
                        // code 100, to play the reverse animation.
                        startActivityForResult(intent, 101);
                        overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
                    }
                });
                llSearch.startAnimation(animation);
                searchLayoutBg.startAnimation(scale);
                searchLayoutIn.startAnimation(innerTrans);
                break;
            case R.id.top_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    //刷新标签状态
    private void updateTabState() {
        if (orderType == tabType1) {
            tvTab1.setTextColor(resources.getColor(R.color.bg_theme_color));
            tvTab2.setTextColor(resources.getColor(R.color.text_login_hint_color));
            lineTab1.setVisibility(View.VISIBLE);
            lineTab2.setVisibility(View.INVISIBLE);
        } else if (orderType == tabType2) {
            tvTab1.setTextColor(resources.getColor(R.color.text_login_hint_color));
            tvTab2.setTextColor(resources.getColor(R.color.bg_theme_color));
            lineTab1.setVisibility(View.INVISIBLE);
            lineTab2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate, so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(EventMessage event) {
        // EventBus calls this by name for each posted EventMessage; only the ORDERCANCEL message
        // reloads the current type with the current keywords.
        if ("ORDERCANCEL".equals(event.getMessage())) {
            orderDataManager.loadOrders(session, orderType.getType(), keywords, uid, true);
        }
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Any list reply stops the pull indicators; only code 1 rebuilds the adapter and updates
        // the empty view.
        if (url.equals("admin/orders/list")) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        if (url.equals("admin/orders/list") && response.getStatus() == 1) {
            listView.setRefreshTime();
            // A more flag of 0 turns paging off; any other value, for example 1, lets the user
            // pull up for the next page.
            if (orderDataManager.paginated.getMore() == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            // Builds a new adapter instead of notifying the old one, so the list shows the
            // request's current orders with the current type.
            initAdapter();
            updateEmptyState();
        }
        if (url.equals("admin/orders/detail")) {
            String tips_13 = resources.getString(R.string.error_13);
            String tips_101 = resources.getString(R.string.error_101);
            if (response.getStatus() == 1) {
                // Only a detail that has sub-orders opens SubOrderActivity; with status 1 and no
                // sub-orders nothing happens here.
                if (orderDetailManager.getOrderDetail().getSuborderses().size()>0) {
                    Intent intent = new Intent(OrderListActivity.this, SubOrderActivity.class);
                    try {
                        // If the detail cannot be turned into JSON, the stack trace is printed and
                        // the screen still opens without the data extra.
                        intent.putExtra("data", orderDetailManager.getOrderDetail().toJson().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Alongside the JSON, the sub-order screen gets the type code of the current
                    // list and the order id.
                    intent.putExtra("type", orderType.getType());
                    intent.putExtra("id", orderDetailManager.getOrderDetail().getOrder_id());
                    startActivity(intent);
                    overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
                }
            } else if (response.getStatus() == 13) {
                // Status 13 and status 101 each show a centred dialog with their own error text;
                // any other failure status shows nothing.
                MessageDialog dialog = new MessageDialog(this, tips_13);
                dialog.setGravity(Gravity.CENTER, 0, 0);
                dialog.show();
            } else if (response.getStatus() == 101) {
                MessageDialog dialog = new MessageDialog(this, tips_101);
                dialog.setGravity(Gravity.CENTER, 0, 0);
                dialog.show();
            }
        }


    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the search screen (request 101) that ended with result code 100 plays
        // the reverse animations; other results play nothing.
        if (resultCode == 100 && requestCode == 101) {

            int winWidth = getWindowManager().getDefaultDisplay().getWidth();
            int margin = (int) resources.getDimension(R.dimen.dim20);

            // Each animation runs from the end state of its counterpart in onClick back to zero,
            // so the bar slides down, the background widens back from 85 percent and the inner row
            // returns right.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -orderSearchTopView.getHeight(), 0);//下移的动画，移回原来的位置
            ScaleAnimation scale = new ScaleAnimation(0.85f, 1.0f, 1.0f, 1.0f);//放大的动画，由小变大
            TranslateAnimation innerTrans = new TranslateAnimation(-winWidth / 2 + margin * 2 + searchLayoutIn.getWidth() / 2, 0, 0, 0);

            animation.setDuration(300);
            scale.setDuration(300);
            innerTrans.setDuration(300);

            animation.setFillAfter(true);
            scale.setFillAfter(true);
            innerTrans.setFillAfter(true);

            llSearch.startAnimation(animation);
            searchLayoutBg.startAnimation(scale);
            searchLayoutIn.startAnimation(innerTrans);

            llBottom.setVisibility(View.GONE);
        }
    }
}
