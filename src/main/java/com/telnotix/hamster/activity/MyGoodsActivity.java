/*
 * Shows and manages one list of goods in one of three tabs picked by the GOODS_TYPE extra: 1 on
 * sale, 2 off sale, 3 trash. Four request objects register this activity as their listener, so
 * every server reply arrives in onResponse, which branches on the request path. The adapter is
 * bound to the request object's own list, onSaleManager.goodsList for tabs 1 and 2 and
 * trashManager.goods for tab 3, so selection flags, local removals and reloads all act on that
 * shared list and appear after notifyDataSetChanged. A header button toggles a selection mode for
 * batch sale, trash and restore actions, while EventBus messages and results from the search and
 * filter screens change the tab, category or sort order and trigger reloads.
 */
package com.telnotix.hamster.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GoodsDetailRequest;
import com.telnotix.component.request.GoodsOperationPresenter;
import com.telnotix.component.request.GoodsRequest;
import com.telnotix.component.request.GoodsSaleRequest;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.GoodsActionPopup;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.GoodsAdapter;
import com.telnotix.hamster.fragment.TabsFragment;
import com.telnotix.hamster.goods.GoodsPreviewActivity;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的商品管理
 */
public class MyGoodsActivity extends BaseActivity implements OnClickListener, ApiCallback, XListView.XListViewListener {

    /** 商品管理 - 在售/下架的商品 */
    private GoodsRequest onSaleManager;

    /** 商品管理 - 回收站里的商品 */
    private GoodsOperationPresenter trashManager;

    /** 商品上架／下架管理 */
    private GoodsSaleRequest toggleManager;

    /** 获取商品信息管理 */
    private GoodsDetailRequest detailManager;

    /**
     * Exactly one of these two layouts is visible at a time; updateEmptyState swaps them after
     * each list reply or batch action, based on the size of the current tab's list.
     */
    private FrameLayout emptyLayout, notEmptyLayout;
    /**
     * rightTextView is the Edit/Done toggle. topSubTitle holds the chosen category name, and
     * updateEmptyState reads its text to decide whether the filter bar stays clickable when the
     * list is empty.
     */
    private TextView saleTextView, titleView, rightTextView, topSubTitle;
    private ImageView checkIcon, centerArrow, backIcon, saleIcon;
    /**
     * The three bottom-bar buttons only show while bottomLayout is visible in selection mode;
     * applyTabType decides which of them each tab gets.
     */
    private LinearLayout saleButton, deleteButton, resetButton, filterLayout;
    /**
     * Pull-to-refresh and load-more gestures on this view call back into onRefresh and onLoadMore
     * through setXListViewListener.
     */
    private XListView listView;

    /**
     * The adapter's mode field is 1 for the normal list and 2 for selection mode, and its goods
     * field is re-pointed at the current list after trash, restore and sale replies.
     */
    private GoodsAdapter goodsAdapter;

    /**
     * Written only inside the batch loops, where it holds each chosen item while its id is
     * appended; after a loop it points at the last chosen item.
     */
    private GOODS selectedGoods;

    /** 确认窗口 */
    private ConfirmDialog confirmDialog;

    /** 当前商品编辑状态：处于: 编辑模式／过滤茂／正常模式 */
    private boolean editMode = false, filterOpened = false;
    /** 当前商品模型： 1 on sale; 2 off sale; 3 trash */
    private int goodsType;
    /**
     * Mirrors the check-all icon. updateCheckAll recomputes it from the choose flags, and the
     * check-all click flips it together with every flag in the list.
     */
    private boolean allChecked;
    /**
     * Pagination of the most recent successful list or trash-list reply; a count of 0 keeps
     * load-more disabled here and in exitEditMode.
     */
    private Paginated pageInfo;

    /**
     * sortOrder starts as "sort_order" and is replaced by the "filter" extra returned from the
     * filter screen. keyword is set to "" in onCreate and passed to every load and to the search
     * screen.
     */
    private String sortOrder = "sort_order", keyword;
    /**
     * Filled from the name part of a category event (message id 50). When initViews runs from
     * onCreate, categoryId still holds its default 0, so the subtitle starts hidden and this field
     * is not shown there.
     */
    private String titleText;

    /** 过滤条件 */
    private CATEGORY_DETAIL category;
    /**
     * 0 means no category filter. It is set from a category event or from the filter screen's
     * "category_id" result, and every on-sale load passes it along.
     */
    private int categoryId;

    /** 过滤条 */
    private TextView filterNameView;
    private String filterName;
    /**
     * The "all filters" row is shown by a FILTERVIS event, which also hides the search bar, and
     * hidden again by a category event.
     */
    private ImageView filterAllIcon;
    private LinearLayout filterAllLayout;

    /** 搜索相关 */
    private LinearLayout searchLayout;
    /**
     * searchLayout, searchBgView and searchInLayout are animated together when the search screen
     * opens (request code 102) and animated back in onActivityResult; searchTopView's height sets
     * how far the bar slides.
     */
    private LinearLayout searchTopView;
    private LinearLayout searchInLayout;
    private View searchBgView;
    private FrameLayout searchContainer;
    private TextView searchEditText;
    private View searchBottomView;

    /** 多选栏 */
    private LinearLayout bottomLayout;

    /**
     * Used only to cache the category list from a category reply, under the preferences name
     * "CATEGORY".
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Creates the four request objects and registers this activity as their listener, then wires
     * the views. The null checks only create objects for fields still unset; on a fresh instance
     * all four are null. Registering with EventBus here is matched by unregistering in onDestroy.
     * No load starts here, because onResume, which follows onCreate, issues the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygoods);
        EventBus.getDefault().register(this);

        keyword = "";
        // A missing extra falls back to tab 1. A value outside 1 to 3 gets no tab setup from
        // applyTabType, is bound to the on-sale list, and loads with status "true", which is the
        // default in getStatusParam.
        goodsType = getIntent().getIntExtra("GOODS_TYPE", 1);

        if (onSaleManager == null) {
            onSaleManager = new GoodsRequest(this);
            onSaleManager.addListener(this);
        }
        if (trashManager == null) {
            trashManager = new GoodsOperationPresenter(this);
            trashManager.addListener(this);
        }
        if (detailManager == null) {
            detailManager = new GoodsDetailRequest(this);
            detailManager.addListener(this);
        }
        if (toggleManager == null) {
            toggleManager = new GoodsSaleRequest(this);
            toggleManager.addListener(this);
        }

        // The order matters: initViews must fill the view fields before applyTabType and initList
        // use them, or those calls hit null views.
        initViews();
        applyTabType(goodsType);
        initList();

    }

    private void initList() {
        if (goodsType == 3) {
            // The adapter holds the current tab's list, trashManager.goods for the trash tab and
            // goodsList otherwise, so reloads into that list show after notifyDataSetChanged. The
            // third argument is mode 1, the normal list.
            goodsAdapter = new GoodsAdapter(MyGoodsActivity.this, trashManager.goods, 1, true);
        } else {
            goodsAdapter = new GoodsAdapter(MyGoodsActivity.this, onSaleManager.goodsList, 1, true);
        }
        listView.setAdapter(goodsAdapter);

        // The position passed here indexes the same list the adapter was built on, so each branch
        // picks that list again by goodsType before reading the item.
        goodsAdapter.setOnItemChildClickListener(new GoodsAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(View view, int position) {
                switch (view.getId()) {
                /** 点击商品区域 */
                    case R.id.goods_item_left:
                        Intent intent = new Intent(MyGoodsActivity.this, GoodsPreviewActivity.class);
                        if (goodsType == 3) {
                            intent.putExtra("goods_id", trashManager.goods.get(position).getId());
                        } else {
                            intent.putExtra("goods_id", onSaleManager.goodsList.get(position).getId());
                        }
                        intent.putExtra("GOODS_TYPE", goodsType);
                        startActivity(intent);
                        break;
                    /** 点击商品选择按钮 */
                    case R.id.goodslist_check_item:
                        // Flips the item's choose flag. updateCheckAll then recomputes the
                        // check-all icon: for example, checking the last unchecked of 3 items
                        // makes the chosen count 3, equal to the size, so the icon turns checked.
                        if (goodsType == 3) {
                            if (trashManager.goods.get(position).isChoose()) {
                                trashManager.goods.get(position).setChoose(false);
                            } else {
                                trashManager.goods.get(position).setChoose(true);
                            }
                        } else {
                            if (onSaleManager.goodsList.get(position).isChoose()) {
                                onSaleManager.goodsList.get(position).setChoose(false);
                            } else {
                                onSaleManager.goodsList.get(position).setChoose(true);
                            }
                        }
                        updateCheckAll();
                        goodsAdapter.notifyDataSetChanged();
                        break;
                    /** 点击更多按钮 */
                    case R.id.iv_goodslist_more:
                        // Opens the per-item popup for the current tab; the popup's actions reuse
                        // this position.
                        showMoreMenu(view, goodsType, position);
                        break;
                }
            }
        });

        // Load-more stays off until a successful list reply reads the pagination count and turns
        // it on; pull-to-refresh is on from the start.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        emptyLayout = (FrameLayout) findViewById(R.id.fl_null);
        notEmptyLayout = (FrameLayout) findViewById(R.id.fl_notnull);
        filterNameView = (TextView) findViewById(R.id.tv_filter_name);
        filterAllIcon = (ImageView) findViewById(R.id.iv_filter_all);
        filterAllLayout = (LinearLayout) findViewById(R.id.ll_filter_all);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        checkIcon = (ImageView) findViewById(R.id.iv_goodslist_check);
        checkIcon.setOnClickListener(this);

        filterLayout = (LinearLayout) findViewById(R.id.ll_center);
        filterLayout.setOnClickListener(this);

        saleButton = (LinearLayout) findViewById(R.id.ll_sale);
        saleButton.setOnClickListener(this);

        deleteButton = (LinearLayout) findViewById(R.id.ll_delete);
        deleteButton.setOnClickListener(this);

        resetButton = (LinearLayout) findViewById(R.id.ll_reset);
        resetButton.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.listview);
        saleTextView = (TextView) findViewById(R.id.tv_ofsale);
        titleView = (TextView) findViewById(R.id.top_view_text);
        topSubTitle = (TextView) findViewById(R.id.top_view_text2);
        rightTextView = (TextView) findViewById(R.id.top_right_tv);
        rightTextView.setText(resources.getString(R.string.edit));
        rightTextView.setOnClickListener(this);

        saleIcon = (ImageView) findViewById(R.id.iv_sale);
        centerArrow = (ImageView) findViewById(R.id.center_view);

        backIcon = (ImageView) findViewById(R.id.top_view_back);
        backIcon.setOnClickListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchBgView = findViewById(R.id.fragment_goods_searchlayout_bg);
        searchEditText = (TextView) findViewById(R.id.et_goods_search);
        searchInLayout = (LinearLayout) findViewById(R.id.fragment_goods_searchlayout_in);
        searchTopView = (LinearLayout) findViewById(R.id.goods_search_topview);
        searchBottomView = findViewById(R.id.ll_search_bottom);

        searchContainer = (FrameLayout) findViewById(R.id.fragment_goods_searchlayout);
        searchContainer.setOnClickListener(this);

        // Places the title by whether a category is set: centered when alone, or bottom-aligned
        // above a visible subtitle.
        if (categoryId != 0) {
            topSubTitle.setVisibility(View.VISIBLE);
            topSubTitle.setText(titleText);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        } else {
            topSubTitle.setVisibility(View.GONE);
            topSubTitle.setText("");
            titleView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 清空当前列表中所有商品的选择状态
     */
    private void clearChoice() {
        if (goodsType == 3) {
            for (int i = 0; i < trashManager.goods.size(); i++) {
                trashManager.goods.get(i).setChoose(false);
            }
        } else {
            for (int i = 0; i < onSaleManager.goodsList.size(); i++) {
                onSaleManager.goodsList.get(i).setChoose(false);
            }
        }
    }

    /**
     * 删除应被选商品
     */
    private void deleteSelected() {
        // Joins the ids of all chosen on-sale items with commas and removes those items from the
        // shared list before sending one trash request. It is only reached after hasSaleChoice
        // found a chosen item, so at least one id is appended.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < onSaleManager.goodsList.size(); i++) {
            if (onSaleManager.goodsList.get(i).isChoose()) {
                selectedGoods = onSaleManager.goodsList.get(i);

                ids.append(selectedGoods.getId());
                ids.append(",");

                // After remove, the next item shifts into slot i, so i-- makes the loop check that
                // slot again. For example, with [A*, B*, C], removing A at i=0 sets i to -1, the
                // loop moves to 0, and B is checked and removed next.
                onSaleManager.goodsList.remove(i);
                i--;
            }
        }
        // Drops the trailing comma: "5,8," becomes "5,8", and a single "5," becomes "5".
        if (ids.length() > 1) {
            ids.deleteCharAt(ids.length() - 1);
        }

        // The reply comes back to onResponse through the listener added in onCreate, and that
        // branch re-points the adapter at the already shortened list.
        trashManager.moveToTrash(session, ids.toString(), apiKey);
    }

    /**
     * 恢复应被选商品
     */
    private void resetSelected() {
        // Same collect-and-remove pass as deleteSelected, but over trashManager.goods. It is only
        // called after hasTrashChoice found a chosen item, and unlike the other batch requests it
        // sends the id string alone.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < trashManager.goods.size(); i++) {
            if (trashManager.goods.get(i).isChoose()) {
                selectedGoods = trashManager.goods.get(i);

                ids.append(selectedGoods.getId());
                ids.append(",");

                trashManager.goods.remove(i);
                i--;
            }
        }
        if (ids.length() > 1) {
            ids.deleteCharAt(ids.length() - 1);
        }

        trashManager.restoreGoods(ids.toString());
    }

    /**
     * 切换商品上下架状态
     */
    private void toggleSelected() {
        // Collects the chosen items of the current on-sale or off-sale list and removes them
        // locally, since they leave this tab once their status flips. getSaleStatus maps tab 1 to
        // "offline" and tab 2 to "online".
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < onSaleManager.goodsList.size(); i++) {
            if (onSaleManager.goodsList.get(i).isChoose()) {
                selectedGoods = onSaleManager.goodsList.get(i);

                ids.append(selectedGoods.getId());
                ids.append(",");

                onSaleManager.goodsList.remove(i);
                i--;
            }
        }
        if (ids.length() > 1) {
            ids.deleteCharAt(ids.length() - 1);
        }

        toggleManager.toggleSale(session, ids.toString(), getSaleStatus(goodsType), apiKey);
    }

    /**
     * 更多操作菜单
     * 
     * @param type 1 on sale; 2 off sale; 3 trash
     * @param position 商品在列表中的位置
     */
    private void showMoreMenu(View v, final int type, final int position) {
        // type is the current goodsType and position is the item's index, captured when the menu
        // opened. The click listeners below are attached after show(v), on the popup's item views,
        // for whichever items GoodsActionPopup shows for that type.
        final GoodsActionPopup popup = new GoodsActionPopup(MyGoodsActivity.this, type);
        popup.show(v);

        /** 查看 */
        popup.previewItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGoodsActivity.this, GoodsPreviewActivity.class);
                if (type == 3) {
                    intent.putExtra("goods_id", trashManager.goods.get(position).getId());
                } else {
                    intent.putExtra("goods_id", onSaleManager.goodsList.get(position).getId());
                }
                intent.putExtra("GOODS_TYPE", type);
                startActivity(intent);

                popup.dismiss();
            }
        });

        /** 编辑价格 */
        popup.editPriceItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                detailManager.getGoodsDetail(onSaleManager.goodsList.get(position).getId());

                popup.dismiss();
            }
        });

        /** 上架 */
        popup.onSaleItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String tips = resources.getString(R.string.tip);
                String content = resources.getString(R.string.tips_content_on_sale);

                // Each confirmation replaces the shared confirmDialog field, and its button
                // listeners read that field, so they dismiss the dialog just created.
                confirmDialog = new ConfirmDialog(MyGoodsActivity.this, tips, content);
                confirmDialog.show();

                confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Sends the status change for one item, then removes it from the on-sale
                        // list right away. The sale reply redraws the adapter against goodsList,
                        // so the removal shows at that point.
                        toggleManager.toggleSale(session, onSaleManager.goodsList.get(position).getId(), getSaleStatus(type), apiKey);

                        onSaleManager.goodsList.remove(position);

                        confirmDialog.dismiss();
                    }
                });

                popup.dismiss();
            }
        });

        /** 下架 */
        popup.offSaleItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String tips = resources.getString(R.string.tip);
                String content = resources.getString(R.string.tips_content_off_sale);

                confirmDialog = new ConfirmDialog(MyGoodsActivity.this, tips, content);
                confirmDialog.show();

                confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Same flow as the on-sale item: getSaleStatus(type) picks the target
                        // state, and the item leaves the current list before the reply.
                        toggleManager.toggleSale(session, onSaleManager.goodsList.get(position).getId(), getSaleStatus(type), apiKey);

                        onSaleManager.goodsList.remove(position);

                        confirmDialog.dismiss();
                    }
                });

                popup.dismiss();
            }
        });

        /** 还原商品 */
        popup.restoreItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String tips = resources.getString(R.string.tip);
                String content = resources.getString(R.string.tips_content_reset);

                confirmDialog = new ConfirmDialog(MyGoodsActivity.this, tips, content);
                confirmDialog.show();

                confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // 恢复商品的方法
                        trashManager.restoreGoods(trashManager.goods.get(position).getId());
                        // The item leaves trashManager.goods before the reply; the restore response rebinds
                        // the adapter to trashManager.goods and redraws it.
                        trashManager.goods.remove(position);

                        confirmDialog.dismiss();
                    }
                });

                popup.dismiss();
            }
        });

        /** 删除商品 */
        popup.deleteItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String tips = resources.getString(R.string.tip);
                String content = resources.getString(R.string.tips_content_del);

                confirmDialog = new ConfirmDialog(MyGoodsActivity.this, tips, content);
                confirmDialog.show();

                confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // 回收/删除商品
                        trashManager.moveToTrash(session, onSaleManager.goodsList.get(position).getId(), apiKey);

                        onSaleManager.goodsList.remove(position);

                        confirmDialog.dismiss();
                    }
                });

                popup.dismiss();
            }
        });
    }

    /** 下拉刷新 */
    @Override
    public void onRefresh(int i) {
        if (goodsType == 3) {
            trashManager.loadTrashGoods(keyword, false);
        } else {
            onSaleManager.loadGoods(session, getStatusParam(goodsType), "true", sortOrder, keyword, categoryId, apiKey, false, false);
        }
    }

    /** 上拉加载更多 */
    @Override
    public void onLoadMore(int id) {
        // Fetches the next page with the same query arguments as onRefresh, so the filter, sort
        // and keyword stay consistent across pages.
        if (goodsType == 3) {
            trashManager.loadMoreTrashGoods(keyword);
        } else {
            onSaleManager.loadMoreGoods(session, getStatusParam(goodsType), "true", sortOrder, keyword, categoryId, apiKey, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (goodsType == 3) {
            trashManager.loadTrashGoods(keyword, false);
        } else {
            onSaleManager.loadGoods(session, getStatusParam(goodsType), "true", sortOrder, keyword, categoryId, apiKey, true, false);
        }
    }

    /**
     * 获取屏幕最小边长像素
     */
    public int getMinScreenSize() {
        // Returns the smaller display dimension in pixels; for example, a 1080x1920 display gives
        // 1080.
        return Math.min(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
    }

    /** 更新空布局 */
    private void updateEmptyState() {
        // An empty list shows the empty layout and makes the Edit toggle unclickable. On the
        // on-sale tabs, the filter bar is disabled only when no category subtitle is shown, so a
        // filter that led to an empty list can still be opened and changed.
        if (goodsType == 3) {
            if (trashManager.goods.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                notEmptyLayout.setVisibility(View.GONE);
                rightTextView.setClickable(false); // 数据为空，点击编辑无效
            } else {
                emptyLayout.setVisibility(View.GONE);
                notEmptyLayout.setVisibility(View.VISIBLE);
                rightTextView.setClickable(true);
                filterLayout.setClickable(true);
            }
        } else {
            if (onSaleManager.goodsList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                notEmptyLayout.setVisibility(View.GONE);
                rightTextView.setClickable(false); // 数据为空，点击编辑无效
                
                if (TextUtils.isEmpty(topSubTitle.getText().toString())) {
                    filterLayout.setClickable(false); // 数据为空,分类选择无效
                }
                
            } else {
                emptyLayout.setVisibility(View.GONE);
                notEmptyLayout.setVisibility(View.VISIBLE);
                rightTextView.setClickable(true);
                filterLayout.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i;
        switch (view.getId()) {
        /** 商品上下架按钮 */
            case R.id.ll_sale:
                // The confirmation text follows the tab: tab 1 asks to take items off sale, tab 2
                // to put them on sale. Other tabs leave the message empty, and applyTabType hides
                // this button on tab 3.
                if (hasSaleChoice()) {
                    String title = resources.getString(R.string.tip);
                    String message = "";
                    if (goodsType == 1) {
                        message = resources.getString(R.string.tips_content_off_sale);
                    } else if (goodsType == 2) {
                        message = resources.getString(R.string.tips_content_on_sale);
                    }
                    confirmDialog = new ConfirmDialog(this, title, message);
                    confirmDialog.show();

                    confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // toggleSelected must run before exitEditMode, because exitEditMode
                            // calls clearChoice, which would erase the choose flags the batch
                            // reads.
                            toggleSelected();

                            exitEditMode();
                            confirmDialog.dismiss();
                        }
                    });

                } else {
                    MessageDialog dialog = new MessageDialog(this, resources.getString(R.string.no_select));
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.setDuration(200);
                    dialog.show();
                }
                break;
            /** 商品回收/删除确认按钮 */
            case R.id.ll_delete:
                // Uses the on-sale list check because the delete button shows only on tabs 1 and
                // 2; deleteSelected again runs before exitEditMode clears the flags.
                if (hasSaleChoice()) {
                    String title = resources.getString(R.string.tip);
                    String message = resources.getString(R.string.tips_content_del);
                    confirmDialog = new ConfirmDialog(this, title, message);
                    confirmDialog.show();

                    confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deleteSelected();

                            exitEditMode();
                            confirmDialog.dismiss();
                        }
                    });
                } else {
                    MessageDialog dialog = new MessageDialog(this, resources.getString(R.string.no_select));
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.setDuration(200);
                    dialog.show();
                }
                break;
            /** 搜索按钮 */
            case R.id.fragment_goods_searchlayout:
                // Slides the search bar up by the header height, shrinks the background to 85%
                // width, and shifts the inner box left, all over 300 ms. setFillAfter keeps them
                // in their end positions until onActivityResult plays the reverse.
                searchBottomView.setVisibility(View.GONE);

                int titleHeight = searchTopView.getHeight();

                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -titleHeight);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.85f, 1, 1);
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                int padding = (int) resources.getDimension(R.dimen.dim20);
                // The shift is computed with integer pixels. For example, with a 1080 px screen, a
                // 40 px padding and a 200 px inner box, -540 + 80 + 100 gives -360 px.
                TranslateAnimation scaleInTranslateAnimation = new TranslateAnimation(0,
                        -screenWidth / 2 + (padding * 2) + searchInLayout.getWidth() / 2, 0, 0);

                translateAnimation.setDuration(300);
                scaleAnimation.setDuration(300);
                scaleInTranslateAnimation.setDuration(300);

                translateAnimation.setFillAfter(true);
                scaleAnimation.setFillAfter(true);
                scaleInTranslateAnimation.setFillAfter(true);

                translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation paramAnimation) {}

                    @Override
                    public void onAnimationRepeat(Animation paramAnimation) {}

                    // The search screen opens only when the slide finishes, with request code 102,
                    // which onActivityResult matches to play the reverse animation.
                    @Override
                    public void onAnimationEnd(Animation paramAnimation) {
                        Intent intent = new Intent(MyGoodsActivity.this, GoodsSearchActivity.class);
                        intent.putExtra("GOODS_TYPE", goodsType);
                        intent.putExtra("keyword", keyword);
                        startActivityForResult(intent, 102);
                        overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
                    }
                });
                searchLayout.startAnimation(translateAnimation);
                searchBgView.startAnimation(scaleAnimation);
                searchInLayout.startAnimation(scaleInTranslateAnimation);
                break;
            /** 全选按钮 */
            case R.id.iv_goodslist_check:
                // Flips every item in the current tab's list to the opposite of allChecked, then
                // stores the new state and icon directly instead of recounting.
                if (goodsType == 3) {
                    if (allChecked) {
                        for (i = 0; i < trashManager.goods.size(); i++) {
                            trashManager.goods.get(i).setChoose(false);
                        }
                        allChecked = false;
                        checkIcon.setImageResource(R.drawable.goods_cb_unchecked);
                    } else {
                        for (i = 0; i < trashManager.goods.size(); i++) {
                            trashManager.goods.get(i).setChoose(true);
                        }
                        allChecked = true;
                        checkIcon.setImageResource(R.drawable.goods_cb_checked);
                    }
                } else {
                    if (allChecked) {
                        for (i = 0; i < onSaleManager.goodsList.size(); i++) {
                            onSaleManager.goodsList.get(i).setChoose(false);
                        }
                        allChecked = false;
                        checkIcon.setImageResource(R.drawable.goods_cb_unchecked);
                    } else {
                        for (i = 0; i < onSaleManager.goodsList.size(); i++) {
                            onSaleManager.goodsList.get(i).setChoose(true);
                        }
                        allChecked = true;
                        checkIcon.setImageResource(R.drawable.goods_cb_checked);
                    }
                }

                goodsAdapter.notifyDataSetChanged();
                break;
            /** 商品回收/恢复按钮 */
            case R.id.ll_reset:
                // The restore button appears only on the trash tab, so the check runs against
                // trashManager.goods.
                if (hasTrashChoice()) {
                    String title = resources.getString(R.string.tip);
                    String message = resources.getString(R.string.tips_content_reset);
                    confirmDialog = new ConfirmDialog(this, title, message);
                    confirmDialog.show();

                    confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Like the other batches, the restore reads the choose flags, so it
                            // runs before exitEditMode clears them.
                            resetSelected();

                            exitEditMode();
                            confirmDialog.dismiss();
                        }
                    });
                } else {
                    MessageDialog dialog = new MessageDialog(this, resources.getString(R.string.no_select));
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.setDuration(200);
                    dialog.show();
                }
                break;
            /** 返回按钮 */
            case R.id.top_view_back:
                finish();
                break;
            /** 分类筛选器 */
            case R.id.ll_center:
                // The category and sort filter opens only on tab 1 and only while not already
                // open. The Edit toggle and search bar are hidden until the filter screen returns
                // (request code 1001) or a category event resets filterOpened.
                if (!filterOpened && goodsType == 1) {
                    filterOpened = true;

                    centerArrow.setImageResource(R.drawable.goods_filter_up);
                    rightTextView.setVisibility(View.GONE);
                    searchContainer.setVisibility(View.GONE);

                    Intent intent = new Intent(MyGoodsActivity.this, NewGoodsFilterActivity.class);
                    intent.putExtra("category_id", categoryId);
                    intent.putExtra("filter", sortOrder);
                    intent.putExtra("category", category);

                    startActivityForResult(intent, 1001);
                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
                break;
            /** 编辑按钮 */
            case R.id.top_right_tv:
                String done = resources.getString(R.string.done);

                // Entering selection mode switches the adapter to mode 2 and blocks pull gestures,
                // the filter bar and search, so the list cannot reload or change under the
                // selection.
                if (!editMode) { // 点击编辑
                    goodsAdapter.mode = 2;
                    goodsAdapter.notifyDataSetChanged();
                    listView.setPullRefreshEnable(false);
                    listView.setPullLoadEnable(false);
                    filterLayout.setClickable(false);
                    searchContainer.setVisibility(View.GONE);
                    searchBottomView.setVisibility(View.GONE);

                    editMode = true;
                    rightTextView.setText(done);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else { // 点击完成
                    exitEditMode();
                }
                break;
        }
    }

    /**
     * Leaves selection mode and puts back the normal list. It reads pageInfo, which is set only by
     * a successful list or trash-list response; before one, load-more stays off.
     */
    private void exitEditMode() {
        // Undoes every change made when entering selection mode.
        goodsAdapter.mode = 1;
        listView.setPullRefreshEnable(true);
        if (pageInfo == null || pageInfo.getCount() == 0) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true); // 恢复上拉加载功能 
        }

        // clearChoice runs before updateCheckAll, so the icon is recomputed from cleared flags.
        // With one or more items the icon turns unchecked; on an empty list, 0 chosen equals size
        // 0, so it shows checked.
        clearChoice();
        updateCheckAll();
        filterLayout.setClickable(true);
        rightTextView.setText(resources.getString(R.string.edit));
        searchContainer.setVisibility(View.VISIBLE);
        searchBottomView.setVisibility(View.GONE);
        editMode = false;
        bottomLayout.setVisibility(View.GONE);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * 获取请求入参
     */
    private String getStatusParam(int type) {
        // Maps the tab to the status argument for on-sale loads: 1 gives "true", 2 gives "false",
        // 3 gives "", and any other value keeps the default "true".
        String status = "true";
        switch (type) {
            case 1:
                status = "true";
                break;
            case 2:
                status = "false";
                break;
            case 3:
                status = "";
                break;
        }
        return status;
    }

    /**
     * 获取请求入参
     */
    private String getSaleStatus(int type) {
        // Maps the current tab to the status to switch to: tab 1 gives "offline" and tab 2 gives
        // "online". Any other value, including the trash tab, gives "".
        String status = "";
        switch (type) {
            case 1:
                status = "offline";
                break;
            case 2:
                status = "online";
                break;
        }
        return status;
    }

    /**
     * 根据商品模式进行设置
     */
    private void applyTabType(int type) {
        // Sets the title and bottom-bar buttons for a tab. Tab 2 does not touch centerArrow's
        // visibility, so it keeps whatever state it had. Tab 3 makes the sale button INVISIBLE,
        // which still takes up its layout space, while delete is GONE.
        switch (type) {
            case 1: // 在售
                centerArrow.setVisibility(View.VISIBLE);
                titleView.setText(resources.getString(R.string.my_goods_list));
                saleButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.GONE);

                saleTextView.setText(resources.getString(R.string.off_sale));
                saleIcon.setImageResource(R.drawable.blue_offsale);
                break;
            case 2: // 下架
                titleView.setText(resources.getString(R.string.my_off_sale));
                saleButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.GONE);

                saleTextView.setText(resources.getString(R.string.to_on_sale));
                saleIcon.setImageResource(R.drawable.blue_onsale);
                break;
            case 3: //回收站
                titleView.setText(resources.getString(R.string.my_recycle));
                saleButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.GONE);
                resetButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 是否有选择商品
     */
    private boolean hasSaleChoice() {
        // Scans only onSaleManager.goodsList and stops at the first chosen item; the sale and
        // delete actions that call it appear on tabs 1 and 2.
        boolean hasChoice = false;
        for (int i = 0; i < onSaleManager.goodsList.size(); i++) {
            if (onSaleManager.goodsList.get(i).isChoose()) {
                hasChoice = true;
                break;
            }
        }
        return hasChoice;
    }

    /**
     * 是否有选择的回收站商品
     */
    private boolean hasTrashChoice() {
        // Counterpart of hasSaleChoice for the trash list, used by the restore button.
        boolean hasChoice = false;
        for (int i = 0; i < trashManager.goods.size(); i++) {
            if (trashManager.goods.get(i).isChoose()) {
                hasChoice = true;
                break;
            }
        }
        return hasChoice;
    }

    /**
     * 当前已选中的商品计数
     */
    private int countChosen() {
        // Counts chosen items in the current tab's list; updateCheckAll compares this count with
        // the list size.
        int chosen = 0;
        if (goodsType == 3) {
            for (int i = 0; i < trashManager.goods.size(); i++) {
                if (trashManager.goods.get(i).isChoose()) {
                    chosen++;
                }
            }
        } else {
            for (int i = 0; i < onSaleManager.goodsList.size(); i++) {
                if (onSaleManager.goodsList.get(i).isChoose()) {
                    chosen++;
                }
            }
        }
        return chosen;
    }

    /** 更新全选按钮显示状态 */
    private void updateCheckAll() {
        // The icon shows checked only when every item is chosen. For example, 3 of 3 gives checked
        // and 2 of 3 gives unchecked.
        if (goodsType == 3) {
            if (countChosen() == trashManager.goods.size()) {
                checkIcon.setImageResource(R.drawable.goods_cb_checked);
                allChecked = true;
            } else {
                checkIcon.setImageResource(R.drawable.goods_cb_unchecked);
                allChecked = false;
            }
        } else {
            if (countChosen() == onSaleManager.goodsList.size()) {
                checkIcon.setImageResource(R.drawable.goods_cb_checked);
                allChecked = true;
            } else {
                checkIcon.setImageResource(R.drawable.goods_cb_unchecked);
                allChecked = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no EventMessage is delivered to a finished
        // activity.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * EventBus calls this for each posted EventMessage. The text checks come before the id checks,
     * so a message whose text matches one of the earlier strings takes that branch even when its
     * id is 50 or 51.
     */
    public void onEvent(EventMessage message) {
        // Reloads through onSaleManager with the current tab's status, the same call as onResume.
        if ("GOODSDEL".equals(message.getMessage())) {
            onSaleManager.loadGoods(session, getStatusParam(goodsType), "true", sortOrder, keyword, categoryId, apiKey, true, false);
        } else if ("ONLINE".equals(message.getMessage())) {
            // ONLINE and OFFLINE switch between tabs 1 and 2. Both tabs share goodsList, so the
            // adapter needs no rebinding; the tab is restyled and reloaded.
            goodsType = 1;
            applyTabType(goodsType);
            onSaleManager.loadGoods(session, getStatusParam(goodsType), "true", sortOrder, keyword, categoryId, apiKey, true, false);
        } else if ("OFFLINE".equals(message.getMessage())) {
            goodsType = 2;
            applyTabType(goodsType);
            onSaleManager.loadGoods(session, getStatusParam(goodsType), "true", sortOrder, keyword, categoryId, apiKey, true, false);
        } else if ("PRICEREFRESH".equals(message.getMessage())) {
            onSaleManager.loadGoods(session, getStatusParam(goodsType), "true", sortOrder, keyword, categoryId, apiKey, true, false);
        } else if ("NEEDCLOSE".equals(message.getMessage())) { // 切换底部导航栏，推出多选模式
            // Leaves selection mode only when the TabsFragment instance reports it is showing.
            if (TabsFragment.getInstance().isShowing()) {
                exitEditMode();
            }
        } else if (50 == message.getMessageId()) { // 分类被选中
            filterAllLayout.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);

            // With empty text, no category is applied and no reload runs, but the filter UI below
            // is still reset.
            if (!TextUtils.isEmpty(message.getMessage())) {
                // The category event value holds a name and a numeric id joined by "===", so
                // "Shoes===12" gives the title "Shoes" and categoryId 12. The value must contain
                // the separator, or parts[1] throws ArrayIndexOutOfBoundsException. The id part
                // must be an integer, or Integer.parseInt throws NumberFormatException.
                String parts[] = message.getMessage().split("===");
                titleText = parts[0];
                if (!TextUtils.isEmpty(titleText)) {
                    topSubTitle.setVisibility(View.VISIBLE);
                    topSubTitle.setText(titleText);
                    titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                } else {
                    topSubTitle.setVisibility(View.GONE);
                    topSubTitle.setText("");
                    titleView.setGravity(Gravity.CENTER);
                }

                categoryId = Integer.parseInt(parts[1]);

                filterName = filterNameView.getText().toString();
                onSaleManager.loadGoods(session, getStatusParam(goodsType), "true", sortOrder, keyword, categoryId, apiKey, true, false);
            }
            filterOpened = false;
            centerArrow.setImageResource(R.drawable.goods_filter_down);
            rightTextView.setVisibility(View.VISIBLE);

        } else if (51 == message.getMessageId()) { // 筛选条件被选中
            // The trimmed text decides the styling. For example, a 5-character filter name gets
            // the theme color and active icon, while one of 4 or fewer characters stays plain. The
            // untrimmed text is what gets displayed.
            String filter = message.getMessage().trim();
            filterNameView.setText(message.getMessage());
            if (filter.length() > 4) {
                filterNameView.setTextColor(resources.getColor(R.color.bg_theme_color));
                filterAllIcon.setImageResource(R.drawable.filter_all_active);
            } else {
                filterNameView.setTextColor(resources.getColor(R.color.text_login_color));
                filterAllIcon.setImageResource(R.drawable.filter_all);
            }
        } else if ("FILTERVIS".equals(message.getMessage())) { // 显示过滤条件筛选项，隐藏搜索栏
            filterAllLayout.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Plays the search animation in reverse: the bar slides back down from the header height,
        // the background grows from 85% back to full width, and the inner box shifts back from the
        // same offset used when opening.
        if (resultCode == RESULT_OK && requestCode == 102) {
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int padding = (int) resources.getDimension(R.dimen.dim20);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -searchTopView.getHeight(), 0);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.85f, 1, 1, 1);
            TranslateAnimation scaleInTranslateAnimation = new TranslateAnimation(-screenWidth / 2 + (padding * 2)
                    + searchInLayout.getWidth() / 2, 0, 0, 0);

            translateAnimation.setDuration(300);
            scaleAnimation.setDuration(300);
            scaleInTranslateAnimation.setDuration(300);

            translateAnimation.setFillAfter(true);
            scaleAnimation.setFillAfter(true);
            scaleInTranslateAnimation.setFillAfter(true);

            searchLayout.startAnimation(translateAnimation);
            searchBgView.startAnimation(scaleAnimation);
            searchInLayout.startAnimation(scaleInTranslateAnimation);

            searchBottomView.setVisibility(View.GONE);
        } else if (requestCode == 1001) {
            filterOpened = false;
            centerArrow.setImageResource(R.drawable.goods_filter_down);
            rightTextView.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.VISIBLE);

            // The category and its id are stored even when no reload follows; the onResume reload
            // after this result uses them.
            if (resultCode == RESULT_OK && data != null) {
                category = (CATEGORY_DETAIL) data.getSerializableExtra("category");
                categoryId = data.getIntExtra("category_id", 0);
                String categoryName = data.getStringExtra("category_name");
                if (categoryId != 0) {
                    topSubTitle.setVisibility(View.VISIBLE);
                    topSubTitle.setText(categoryName);
                    titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                } else {
                    topSubTitle.setVisibility(View.GONE);
                    topSubTitle.setText("");
                    titleView.setGravity(Gravity.CENTER);
                }

                sortOrder = data.getStringExtra("filter");

                // If the "filter" extra is absent, getStringExtra returns null, which
                // TextUtils.isEmpty treats as empty, so this reload is skipped.
                if (!TextUtils.isEmpty(sortOrder)) {
                    onSaleManager.loadGoods(session, getStatusParam(goodsType), "true", sortOrder, keyword, categoryId, apiKey, true, false);
                }
            }
        }
    }

    @Override
    public void onResponse(String url, String result, ApiResponse response) {
        // Replies are routed by request path. List replies with a status other than 1 only end
        // the pull or the load.
        if (url.equals("admin/goods/list")) {
            // Both the refresh and load-more indicators stop whatever the status, so a failed
            // request still ends the spinner.
            listView.stopRefresh();
            listView.stopLoadMore();
            if (response.getStatus() == 1) {
                // 清除已选状态
                clearChoice();
                // 设置全选按钮状态
                updateCheckAll();

                listView.setRefreshTime();

                // Load-more is enabled only when the pagination count is non-zero, and
                // exitEditMode reads the same stored value later.
                pageInfo = onSaleManager.pagination;

                if (pageInfo.getCount() == 0) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                goodsAdapter.notifyDataSetChanged();

                updateEmptyState();
            }
        } else if (url.equals("admin/goods/trash/list")) {
            listView.stopRefresh();
            listView.stopLoadMore();
            if (response.getStatus() == 1) {
                clearChoice();
                updateCheckAll();

                listView.setRefreshTime();

                pageInfo = trashManager.paginated;
                if (pageInfo.getCount() == 0) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                goodsAdapter.notifyDataSetChanged();

                updateEmptyState();
            }
        } else if (url.equals("admin/goods/trash")) {
            if (response.getStatus() == 1) {
                new MessageDialog(MyGoodsActivity.this, resources.getString(R.string.delete_success)).show();
                // The selected items were removed from goodsList before the request, so
                // re-pointing the adapter and redrawing shows the list without them.
                goodsAdapter.goods = onSaleManager.goodsList;
                goodsAdapter.notifyDataSetChanged();
                updateEmptyState();
            } else {
                new MessageDialog(MyGoodsActivity.this, response.getMessage()).show();
            }
        } else if (url.equals("admin/goods/restore")) {
            if (response.getStatus() == 1) {
                new MessageDialog(MyGoodsActivity.this, resources.getString(R.string.sk_goodslist_more_reset_success)).show();
                // The restored items were already removed from trashManager.goods, so the adapter is
                // pointed at that list again and redrawn.
                goodsAdapter.goods = trashManager.goods;
                goodsAdapter.notifyDataSetChanged();
                updateEmptyState();
            } else {
                new MessageDialog(MyGoodsActivity.this, response.getMessage()).show();
            }
        } else if (url.equals("admin/goods/detail")) {
            if (response.getStatus() == 1) {
                // The detail reply is the second step of the popup's price edit: the full goods
                // object from detailManager goes to PriceEditActivity as the "goods" extra.
                Intent intent = new Intent(this, PriceEditActivity.class);
                intent.putExtra("goods", detailManager.goodsDetail);
                startActivity(intent);
            } else {
                new MessageDialog(MyGoodsActivity.this, response.getMessage()).show();
            }
        } else if (url.equals("admin/goods/toggle/sale")) {
            if (response.getStatus() == 1) {

                String message = "";
                // The success text follows the tab the items left: tab 1 reports taken off sale,
                // tab 2 reports put on sale, and other tabs show an empty message.
                switch (goodsType) {
                    case 1:
                        message = resources.getString(R.string.off_sale_success);
                        break;
                    case 2:
                        message = resources.getString(R.string.to_on_sale_success);
                        break;
                }

                new MessageDialog(MyGoodsActivity.this, message).show();
                goodsAdapter.goods = onSaleManager.goodsList;
                goodsAdapter.notifyDataSetChanged();
                updateEmptyState();
            } else {
                new MessageDialog(MyGoodsActivity.this, response.getMessage()).show();
            }
        } else if(url.equals("admin/goods/category")){
        	if(response.getStatus() ==1){
        		// The whole category list is stored as
        		// {"category":[...]} under key "data", replacing any earlier copy, and commit
        		// writes synchronously. On JSONException the stack trace is printed and nothing is
        		// committed.
        		prefs = getSharedPreferences(
                        "CATEGORY", MODE_PRIVATE);
        		prefsEditor = prefs.edit();
        			
        			try {
        				JSONObject json = new JSONObject();
                        JSONArray array = new JSONArray();

                        // Each category entry is serialized with its own toJson, and the array
                        // keeps the order of onSaleManager.categoryList.
                        for (int i = 0; i < onSaleManager.categoryList.size(); i++) {
                        	array.put(onSaleManager.categoryList.get(i).toJson());
                        }
                        json.put("category", array);
                        
                        prefsEditor.putString("data", json.toString());
                        prefsEditor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
        	
        }

    }
}
