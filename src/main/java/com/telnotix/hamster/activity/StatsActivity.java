/*
 * Shows shop statistics for a date range: StatsRequest fetches sales, order and visitor totals
 * plus a paged list of sales details, and onResponse routes each answer by url to its label or to
 * the list. The range starts as the last seven days; tapping either end opens DateActivity, whose
 * choice comes back as an EventMessage on EventBus rather than as an activity result, and every
 * change reloads all four requests. Pull-to-refresh reloads everything, and pull-up fetches the
 * next page of details while the server reports more.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.StatsRequest;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.HomeRowAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.SalesDetail;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 数据统计: the sales, orders and visitors of a date range (the last seven days at first, each end
 * picked with DateActivity), and the paid orders of the range, twenty at a time.
 */
public class StatsActivity extends BaseActivity implements ApiCallback, XListView.XListViewListener {

    /**
     * Sent to DateActivity as the code extra and expected back as the EventMessage id, which tells
     * onEvent which end of the range was picked.
     */
    private static final int CODE_START = 100;
    private static final int CODE_END = 101;

    private StatsRequest statsRequest;
    private TextView startText, endText, salesText, ordersText, visitorsText;
    private XListView listView;
    private HomeRowAdapter<SalesDetail> adapter;
    /**
     * Held as yyyy-MM-dd strings and passed to the requests as they are.
     */
    private String startDate, endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stats);
        EventBus.getDefault().register(this);
        statsRequest = new StatsRequest(this);
        statsRequest.addListener(this);
        initTopView();
        startText = (TextView) findViewById(R.id.tv_stats_start);
        endText = (TextView) findViewById(R.id.tv_stats_end);
        salesText = (TextView) findViewById(R.id.tv_stats_sales);
        ordersText = (TextView) findViewById(R.id.tv_stats_orders);
        visitorsText = (TextView) findViewById(R.id.tv_stats_visitors);
        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(startDate, CODE_START);
            }
        });
        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(endDate, CODE_END);
            }
        });
        listView = (XListView) findViewById(R.id.lv_home_list);
        // The adapter reads statsRequest.salesDetails directly, so the request fills that list and
        // notifyDataSetChanged is all that is needed to show new rows.
        adapter = new HomeRowAdapter<SalesDetail>(this, statsRequest.salesDetails) {
            @Override
            protected String[] texts(SalesDetail row) {
                return new String[]{row.getOrderSn(), "¥" + row.getAmount(), row.getAddTime()};
            }
        };
        listView.setAdapter(adapter);
        // Load-more stays off until the first page of details says there is more.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this, 0);

        // A fixed locale keeps the yyyy-MM-dd digits independent of the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        endDate = format.format(calendar.getTime());
        // Moving back six days from today gives seven days counting both ends; with today as day
        // 10 of a month, the range is day 4 to day 10.
        calendar.add(Calendar.DATE, -6);
        startDate = format.format(calendar.getTime());
        loadStats();
    }

    @Override
    public void initTopView() {
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.home_stats);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Started without a result code; DateActivity answers through EventBus, which onEvent
     * receives, and the date is sent with " 00:00" appended as a time.
     */
    private void pickDate(String date, int code) {
        Intent intent = new Intent(this, DateActivity.class);
        intent.putExtra("date", date + " 00:00");
        intent.putExtra("code", code);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Updates the two range labels, then fires all four requests at once; they may answer in any
     * order, each handled by url in onResponse.
     */
    private void loadStats() {
        startText.setText(resources.getString(R.string.stats_start) + " " + startDate);
        endText.setText(resources.getString(R.string.stats_end) + " " + endDate);
        statsRequest.loadSalesStats(session, startDate, endDate, sid);
        statsRequest.loadOrderStats(session, startDate, endDate, sid);
        statsRequest.loadVisitorStats(session, startDate, endDate, sid);
        statsRequest.loadSalesDetails(session, startDate, endDate, sid, false);
    }

    /** The date picked in DateActivity. */
    public void onEvent(EventMessage event) {
        if (event.getMessageId() == CODE_START) {
            startDate = event.getMessage();
        } else if (event.getMessageId() == CODE_END) {
            endDate = event.getMessage();
        } else {
            return;
        }
        loadStats();
    }

    @Override
    public void onRefresh(int id) {
        loadStats();
    }

    @Override
    public void onLoadMore(int id) {
        // Fetches the next page for the current range; StatsRequest adds it to salesDetails shared
        // with the adapter.
        statsRequest.loadMoreSalesDetails(session, startDate, endDate, sid);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // A failure from any of the four requests stops both list indicators, since the caller
        // cannot tell which one was still pending.
        if (response.getStatus() != 1) {
            listView.stopRefresh();
            listView.stopLoadMore();
            new MessageDialog(this, response.getMessage()).show();
            return;
        }
        switch (url) {
            case "admin/stats/sales":
                salesText.setText(resources.getString(R.string.stats_sales) + "\n¥" + statsRequest.salesStats.getSalesAmount()
                        + "\n" + resources.getString(R.string.stats_average) + " ¥" + statsRequest.salesStats.getAverageAmount());
                break;
            case "admin/stats/orders":
                ordersText.setText(resources.getString(R.string.stats_orders) + "\n" + statsRequest.orderStats.getOrderCount()
                        + "\n" + resources.getString(R.string.stats_paid) + " " + statsRequest.orderStats.getPaidCount());
                break;
            case "admin/stats/visitor":
                visitorsText.setText(resources.getString(R.string.stats_visitors) + "\n" + statsRequest.visitorStats.getVisitorCount()
                        + "\n" + resources.getString(R.string.stats_visits) + " " + statsRequest.visitorStats.getVisitCount());
                break;
            case "admin/stats/sales_details":
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime();
                // getMore of 0 means the last page was reached, so pull-up is switched off.
                listView.setPullLoadEnable(statsRequest.pagination.getMore() != 0);
                adapter.notifyDataSetChanged();
                findViewById(R.id.tv_home_list_empty).setVisibility(statsRequest.salesDetails.isEmpty() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and dropping the listener keeps late events and answers from reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        statsRequest.removeListener(this);
        super.onDestroy();
    }
}
