/*
 * Shows the goods of one category in a pull-to-refresh list and lets the user choose some of them
 * to move to another category. onCreate binds the views, builds one GoodsRequest and requests the
 * first page. Its goodsList backs the adapter, so every check or uncheck here edits that list and
 * then notifies the adapter. The top-right button toggles edit mode, which switches the adapter
 * mode, freezes pull gestures and shows the select-all bar. The add button opens
 * CategoryMoveToActivity with the chosen ids, and a successful move there also finishes this
 * screen.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GoodsRequest;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.GoodsAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.Paginated;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class CategoryMoveGoodsActivity extends BaseActivity implements View.OnClickListener, ApiCallback, XListView.XListViewListener {
    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;
    @BindView(R.id.fl_null)
    FrameLayout flNull;
    @BindView(R.id.lv_move_goods)
    XListView lvMoveGoods;
    @BindView(R.id.fl_notnull)
    FrameLayout flNotnull;
    @BindView(R.id.iv_goods_check)
    ImageView ivGoodsCheck;
    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;
    @BindView(R.id.ll_choose_part)
    LinearLayout llChoosePart;
    private GoodsAdapter goodsAdapter;
    private GoodsRequest goodsPresenter;
    /**
     * True while the selection bar is shown; it is changed only by the top-right button and by
     * exitEditMode.
     */
    private boolean editMode = false;
    /**
     * Whether every loaded item is chosen; updateSelectAllState recomputes it from the list, and
     * the select-all controls read it to decide which way to toggle.
     */
    private boolean allChecked;
    /**
     * Copied from the request on each successful list reply and null until then, which
     * exitEditMode treats like a zero count.
     */
    private Paginated pagination;
    /**
     * Comes from the intent extra and is 0 when the extra is missing.
     */
    private int categoryId;
    private String categoryName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_category_move_goods);
        ButterKnife.bind(this);

        // Created once and registered, so list replies arrive at onResponse.
        if (goodsPresenter == null) {
            goodsPresenter = new GoodsRequest(this);
            goodsPresenter.addListener(this);
        }

        initViews();
        initListView();
        // Initial load for categoryId; it uses the same query as onRefresh except that the first
        // trailing flag is true here.
        goodsPresenter.loadGoods(session, "true", "true", "sort_order", "", categoryId, apiKey, true, false);
    }

    @Override
    public void loadIntentExtras() {
        super.loadIntentExtras();
        categoryId = getIntent().getIntExtra("category_id", 0);
        categoryName = getIntent().getStringExtra("category_name");
    }

    private void initListView() {
        // The adapter receives the request's goodsList, the same list that every selection method
        // here edits; mode 1 is the normal display that exitEditMode sets back.
        goodsAdapter = new GoodsAdapter(this, goodsPresenter.goodsList, 1, false);
        lvMoveGoods.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemChildClickListener(new GoodsAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.goodslist_check_item:
                        // Flips this item's chosen flag, then re-derives the bar. For example,
                        // with 3 items, choosing the third after the other two makes the count 3
                        // and shows the checked icon.
                        if (goodsPresenter.goodsList.get(position).isChoose()) {
                            goodsPresenter.goodsList.get(position).setChoose(false);
                        } else {
                            goodsPresenter.goodsList.get(position).setChoose(true);
                        }
                        updateSelectAllState();
                        goodsAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        // Load-more starts off and is turned on by onResponse only after a reply with a non-zero
        // pagination count.
        lvMoveGoods.setPullLoadEnable(false);
        lvMoveGoods.setPullRefreshEnable(true);
        // The 0 is the id handed back to onRefresh and onLoadMore, which do not read it.
        lvMoveGoods.setXListViewListener(this, 0);
        lvMoveGoods.setRefreshTime();
    }

    @Override
    public void initTopView() {
        super.initTopView();
        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goodscategoryTopview.setTitleText(categoryName);
        goodscategoryTopview.setRightType(11);
        goodscategoryTopview.setRightText(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode: mode 2 changes the item display and both pull gestures are
                // turned off, so no reload can replace the list while items are being chosen; the
                // bar with select-all and add appears.
                if (!editMode) {
                    // edit display mode
                    goodsAdapter.mode = 2;
                    goodsAdapter.notifyDataSetChanged();
                    lvMoveGoods.setPullRefreshEnable(false);
                    lvMoveGoods.setPullLoadEnable(false);
                    llChoosePart.setVisibility(View.VISIBLE);
                    editMode = true;
                    goodscategoryTopview.setRightText(R.string.done);
                } else {
                    exitEditMode();
                }
            }
        });
    }

    private void initViews() {
        initTopView();
    }

    private void uncheckAll() {
        for (int i = 0; i < goodsPresenter.goodsList.size(); i++) {
            goodsPresenter.goodsList.get(i).setChoose(false);
        }
    }

    private void checkAll() {
        for (int i = 0; i < goodsPresenter.goodsList.size(); i++) {
            goodsPresenter.goodsList.get(i).setChoose(true);
        }
    }

    /**
     * Joins the chosen ids with commas. For example, chosen ids 12 and 40 build "12,40," and the
     * last comma is dropped to give "12,40"; with nothing chosen the result is empty.
     */
    private String getCheckedIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < goodsPresenter.goodsList.size(); i++) {
            if (goodsPresenter.goodsList.get(i).isChoose()) {
                sb.append(goodsPresenter.goodsList.get(i).getId());
                sb.append(",");
            }
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    @Override
    public void onRefresh(int id) {
        // A pull requests the first page again with the same query; the success branch in
        // onResponse then clears every choice.
        goodsPresenter.loadGoods(session, "true", "true", "sort_order", "", categoryId, apiKey, false, false);
    }

    @Override
    public void onLoadMore(int id) {
        // Requests the next page through loadMoreGoods; this is reachable only after onResponse or
        // exitEditMode has enabled load-more.
        goodsPresenter.loadMoreGoods(session, "true", "true", "sort_order", "", categoryId, apiKey, false);
    }

    /**
     * Runs after a successful list reply. An empty list hides the list frame and makes the edit
     * button unclickable, so edit mode cannot start with no items.
     */
    private void updateEmptyView() {
        if (goodsPresenter.goodsList.size() == 0) {
            flNull.setVisibility(View.VISIBLE);
            flNotnull.setVisibility(View.GONE);

            //编辑按钮不可点击
            goodscategoryTopview.getRightTextView().setClickable(false);
        } else {
            flNull.setVisibility(View.GONE);
            flNotnull.setVisibility(View.VISIBLE);
            goodscategoryTopview.getRightTextView().setClickable(true);
        }
    }

    /**
     * Leaves edit mode and resets all selection state: every item is unchosen, allChecked is
     * false, the icon and label show the unselected state, and the top button reads edit again.
     */
    private void exitEditMode() {
        // normal display mode
        goodsAdapter.mode = 1;
        lvMoveGoods.setPullRefreshEnable(true);
        // Load-more is restored only when the last response's pagination count is non-zero,
        // matching onResponse; before any list has come it stays off.
        if (pagination == null || pagination.getCount() == 0) {
            lvMoveGoods.setPullLoadEnable(false);
        } else {
            lvMoveGoods.setPullLoadEnable(true);
        }
        llChoosePart.setVisibility(View.GONE);
        uncheckAll();
        allChecked = false;
        ivGoodsCheck.setImageResource(R.drawable.goods_cb_unchecked);
        tvChooseNum.setText(R.string.sk_select_all);
        goodscategoryTopview.setRightText(R.string.edit);
        editMode = false;
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Counts chosen items with a full scan; used both for the bar text and as the guard on the add
     * button.
     */
    private int getCheckedCount() {
        int number = 0;
        for (int i = 0; i < goodsPresenter.goodsList.size(); i++) {
            if (goodsPresenter.goodsList.get(i).isChoose()) {
                number++;
            }
        }
        return number;
    }

    /**
     * Shows the count text and checked icon only when every item is chosen. For example, 5 of 5
     * chosen replaces #replace# with 5, while 4 of 5 falls back to the select-all label. An empty
     * list gives 0 == 0 and so counts as all checked.
     */
    private void updateSelectAllState() {
        int count = getCheckedCount();
        if (count == goodsPresenter.goodsList.size()) {
            String fullText = resources.getString(R.string.sk_category_move_goods_select_num).replace("#replace#", String.valueOf(count));
            tvChooseNum.setText(fullText);
            ivGoodsCheck.setImageResource(R.drawable.goods_cb_checked);
            allChecked = true;
        } else {
            tvChooseNum.setText(R.string.sk_select_all);
            ivGoodsCheck.setImageResource(R.drawable.goods_cb_unchecked);
            allChecked = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used to open CategoryMoveToActivity; after a successful move
        // there, this screen closes as well and passes RESULT_OK to its own caller.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        switch (url) {
            case "admin/goods/list":
                // Any reply, failed or not, ends the pull or the load.
                lvMoveGoods.stopRefresh();
                lvMoveGoods.stopLoadMore();
                // On failure only the pull indicators stop; the list, the choices and pagination
                // stay as they were.
                if (response.getStatus() == 1) {
                    // A successful load clears every choice before the adapter is notified.
                    uncheckAll();
                    lvMoveGoods.setRefreshTime();
                    // Kept so exitEditMode can restore load-more by the same count rule.
                    pagination = goodsPresenter.pagination;
                    if (pagination.getCount() == 0) {
                        lvMoveGoods.setPullLoadEnable(false);
                    } else {
                        lvMoveGoods.setPullLoadEnable(true);
                    }
                    goodsAdapter.notifyDataSetChanged();

                    updateEmptyView();
                }
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_goods_check, R.id.btn_add_choice, R.id.ll_choose_part})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_choice:
                // With at least one item chosen, the ids go to CategoryMoveToActivity under
                // request code 10001; otherwise a short centred message is shown and nothing
                // starts.
                if (getCheckedCount() > 0) {
                    Intent intent = new Intent(this, CategoryMoveToActivity.class);
                    intent.putExtra("category_id", categoryId);
                    intent.putExtra("goods_id", getCheckedIds());
                    startActivityForResult(intent, 10001);
                } else {
                    MessageDialog noSelect = new MessageDialog(this, resources.getString(R.string.no_select));
                    noSelect.setGravity(Gravity.CENTER, 0, 0);
                    noSelect.setDuration(200);
                    noSelect.show();
                }
                break;
            case R.id.ll_choose_part:
                // Toggles every item directly, then recomputes the bar as the icon's branch does.
                if (allChecked) {
                    for (int i = 0; i < goodsPresenter.goodsList.size(); i++) {
                        goodsPresenter.goodsList.get(i).setChoose(false);
                    }
                    allChecked = false;
                    ivGoodsCheck.setImageResource(R.drawable.goods_cb_unchecked);
                } else {
                    for (int i = 0; i < goodsPresenter.goodsList.size(); i++) {
                        goodsPresenter.goodsList.get(i).setChoose(true);
                    }
                    allChecked = true;
                    ivGoodsCheck.setImageResource(R.drawable.goods_cb_checked);
                }
                goodsAdapter.notifyDataSetChanged();
                updateSelectAllState();
                break;
            // Same toggle as the bar, done through checkAll and uncheckAll; updateSelectAllState
            // then resets allChecked from the real count.
            case R.id.iv_goods_check:
                if (allChecked) {
                    uncheckAll();
                } else {
                    checkAll();
                }
                goodsAdapter.notifyDataSetChanged();
                updateSelectAllState();
                break;
        }
    }
}
