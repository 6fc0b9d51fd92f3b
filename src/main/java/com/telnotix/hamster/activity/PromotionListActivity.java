/*
 * Lists promoted goods for one status tab and a keyword filter, ten at a time. The adapter reads
 * the request's own promotions list, so every load only needs a notifyDataSetChanged in
 * onResponse. Tab changes, searches and saved detail changes reload from the first page with the
 * current status and keywords. Pull-to-load is turned on only while the server reports more pages.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.PromotionRequest;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.HomeRowAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.GOODS;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * 促销商品: the promoted goods by status (going, coming, finished) and name, ten at a time; a row
 * opens its promotion, "添加" a new one (PromotionDetailActivity); a saved change reloads the list.
 */
public class PromotionListActivity extends BaseActivity implements ApiCallback, XListView.XListViewListener {

    private static final int REQUEST_DETAIL = 1;
    /**
     * Index-matched with STATUSES: tab i loads status STATUSES[i].
     */
    private static final int[] TABS = {R.id.tv_tab_going, R.id.tv_tab_coming, R.id.tv_tab_finished};
    private static final String[] STATUSES = {"going", "coming", "finished"};

    private PromotionRequest promotionRequest;
    private XListView listView;
    private HomeRowAdapter<GOODS> adapter;
    private EditText keywordsInput;
    private String status = STATUSES[0];
    /**
     * Kept across tab changes and reloads; it changes only when the search button is tapped, so
     * text typed but not searched has no effect.
     */
    private String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_list);
        promotionRequest = new PromotionRequest(this);
        promotionRequest.addListener(this);
        initTopView();
        findViewById(R.id.ll_status_tabs).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        for (int i = 0; i < TABS.length; i++) {
            final int tab = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        keywordsInput = (EditText) findViewById(R.id.et_search_keywords);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywords = keywordsInput.getText().toString().trim();
                promotionRequest.loadPromotions(status, keywords, sid, true);
            }
        });
        listView = (XListView) findViewById(R.id.lv_home_list);
        // Backed by promotionRequest.promotions, the list the request fills, so rows change as
        // soon as the request has loaded and the adapter is notified.
        adapter = new HomeRowAdapter<GOODS>(this, promotionRequest.promotions) {
            @Override
            protected String[] texts(GOODS row) {
                return new String[]{row.getName(),
                        "¥" + row.getPromote_price() + "  " + resources.getString(R.string.promotion_shop_price) + " ¥" + row.getShop_price(),
                        row.getPromote_start_date() + " ~ " + row.getPromote_end_date()};
            }
        };
        listView.setAdapter(adapter);
        // Off until a response reports more pages.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GOODS goods = (GOODS) parent.getItemAtPosition(position);
                // Positions with no GOODS row, which getItemAtPosition returns as null, are
                // ignored.
                if (goods == null) return;
                openDetail(goods.getId());
            }
        });
        selectTab(0);
    }

    @Override
    public void initTopView() {
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.magic_promotion);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView add = (TextView) findViewById(R.id.top_right_tv);
        add.setText(R.string.promotion_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null id starts the detail screen in add mode.
                openDetail(null);
            }
        });
    }

    private void selectTab(int tab) {
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(resources.getColor(i == tab ? R.color.top_bar : R.color.text_dark));
        }
        status = STATUSES[tab];
        promotionRequest.loadPromotions(status, keywords, sid, true);
    }

    private void openDetail(String goodsId) {
        Intent intent = new Intent(this, PromotionDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        startActivityForResult(intent, REQUEST_DETAIL);
        // The animations come from the zxingportrait library's resources.
        overridePendingTransition(cn.fennorix.zxingportrait.R.anim.push_right_in, cn.fennorix.zxingportrait.R.anim.push_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            // Only a RESULT_OK from the detail screen reloads; a plain back leaves the list as it
            // is.
            promotionRequest.loadPromotions(status, keywords, sid, true);
        }
    }

    @Override
    public void onRefresh(int id) {
        // Pull to refresh passes false where the other reloads pass true.
        promotionRequest.loadPromotions(status, keywords, sid, false);
    }

    @Override
    public void onLoadMore(int id) {
        promotionRequest.loadMorePromotions(status, keywords, sid);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Both indicators stop for every response, success or not, so neither keeps spinning after
        // an error.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (response.getStatus() == 1) {
            listView.setRefreshTime();
            // getMore() of 0 means the last page has been loaded, so loading more is switched off.
            listView.setPullLoadEnable(promotionRequest.paginated.getMore() != 0);
            adapter.notifyDataSetChanged();
            // The empty message is shown only when the reloaded list has no rows.
            findViewById(R.id.tv_home_list_empty).setVisibility(promotionRequest.promotions.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            new MessageDialog(this, response.getMessage()).show();
        }
    }

    @Override
    protected void onDestroy() {
        promotionRequest.removeListener(this);
        super.onDestroy();
    }
}
