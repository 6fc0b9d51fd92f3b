/*
 * Lists the shop's discount activities in a pull-to-refresh list split by three status tabs.
 * FavourableComponent owns the rows: the adapter is built over its favourables list, so each reply
 * only needs notifyDataSetChanged. A tab tap recolours the tabs, stores the status and starts a
 * fresh load; pull down and pull up reuse that status. onResponse settles the list's indicators,
 * paging and empty note.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.FavourableComponent;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.HomeRowAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.FavourableItem;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * 优惠活动: the shop's discount activities by status (going, coming, finished), ten at a time.
 */
public class DiscountListActivity extends BaseActivity implements ApiCallback, XListView.XListViewListener {

    /**
     * Tab ids and status strings are parallel arrays: the tab at index i loads STATUSES[i].
     */
    private static final int[] TABS = {R.id.tv_tab_going, R.id.tv_tab_coming, R.id.tv_tab_finished};
    private static final String[] STATUSES = {"going", "coming", "finished"};

    private FavourableComponent favourableComponent;
    private XListView listView;
    private HomeRowAdapter<FavourableItem> adapter;
    private String status = STATUSES[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_list);
        favourableComponent = new FavourableComponent(this);
        favourableComponent.addListener(this);
        initTopView();
        findViewById(R.id.ll_status_tabs).setVisibility(View.VISIBLE);
        for (int i = 0; i < TABS.length; i++) {
            // A final copy of the index for the click listener to capture.
            final int tab = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        listView = (XListView) findViewById(R.id.lv_home_list);
        adapter = new HomeRowAdapter<FavourableItem>(this, favourableComponent.favourables) {
            @Override
            protected String[] texts(FavourableItem row) {
                // Three lines per row: name, type label with the minimum amount, and the time
                // span.
                return new String[]{row.getActName(),
                        row.getActTypeLabel() + "  " + resources.getString(R.string.discount_amount, row.getMinAmount()),
                        row.getStartTime() + " ~ " + row.getEndTime()};
            }
        };
        listView.setAdapter(adapter);
        // Paging stays off until a reply reports more pages.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this, 0);
        // Starts on the first tab, which also makes the first load.
        selectTab(0);
    }

    @Override
    public void initTopView() {
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.magic_discount);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void selectTab(int tab) {
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(resources.getColor(i == tab ? R.color.top_bar : R.color.text_dark));
        }
        status = STATUSES[tab];
        favourableComponent.loadFavourables(status, sid, true);
    }

    @Override
    public void onRefresh(int id) {
        // A pull reloads the current status, passing false where a tab tap passes true.
        favourableComponent.loadFavourables(status, sid, false);
    }

    @Override
    public void onLoadMore(int id) {
        favourableComponent.loadMoreFavourables(status, sid);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Both indicators are stopped on every reply, whether it came from a refresh or a load
        // more.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (response.getStatus() == 1) {
            listView.setRefreshTime();
            // Any non-zero more flag enables loading the next page.
            listView.setPullLoadEnable(favourableComponent.pagination.getMore() != 0);
            adapter.notifyDataSetChanged();
            findViewById(R.id.tv_home_list_empty).setVisibility(favourableComponent.favourables.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            new MessageDialog(this, response.getMessage()).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches so replies arriving after the screen is gone are not delivered here.
        favourableComponent.removeListener(this);
        super.onDestroy();
    }
}
