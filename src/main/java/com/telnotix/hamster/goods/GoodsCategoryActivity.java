/*
 * Lets the user walk a category tree and pick one category for a goods item. The full category
 * list comes from CategoryComponent, and the screen shows only the children of the current level.
 * filterNames and filterIds form a breadcrumb stack whose first entry is the root with id 0.
 * Choosing a row marks it as selected, the arrow part of a row descends a level, and back pops a
 * level before it finally closes the screen. The confirm button either saves the new category on
 * an existing goods item through GoodsUpdatePresenter or moves on to the next screen for a new
 * item.
 */
package com.telnotix.hamster.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.request.CategoryComponent;
import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GoodsUpdatePresenter;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.adapter.CategoryAdapter;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.LayoutAnimations;
import com.telnotix.util.PriceFormatter;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class GoodsCategoryActivity extends BaseActivity implements ApiCallback {
    @BindView(R.id.goodscategory_topview) TelnoTixTopView goodscategoryTopview;

    @BindView(R.id.tv_filter_name) TextView tvFilterName;

    @BindView(R.id.lv_category) ListView lvCategory;

    /**
     * The category path of an existing goods item, taken from the intent; its last entry is the
     * item's current category.
     */
    private ArrayList<CATEGORY> categories; //原始的分类数据
    private CategoryAdapter categoryAdapter;

    /**
     * Breadcrumb stack kept in step with filterIds; both start with the root entry added in
     * setupList.
     */
    private ArrayList<String> filterNames = new ArrayList<String>();
    private ArrayList<Integer> filterIds = new ArrayList<Integer>();

    private CategoryComponent categoryRequest;
    /**
     * Zero means nothing is chosen yet, and onClick refuses to continue in that case.
     */
    private int selectedCategoryId;
    private int parentCategoryId;
    private GoodsUpdatePresenter goodsRequest;
    private GOODSDETAIL goodsDetail;

    /**
     * The rows currently shown. This list is passed to the adapter once, so each level is shown by
     * clearing and refilling it in place.
     */
    private ArrayList<CATEGORY> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_category);
        ButterKnife.bind(this);

        initTopView();
        // setupList runs before the category request, so the adapter and the starting
        // parentCategoryId are ready for onResponse.
        setupList();
        goodsRequest = new GoodsUpdatePresenter(this);
        goodsRequest.addListener(this);

        categoryRequest = new CategoryComponent(this);
        categoryRequest.addListener(this);
        categoryRequest.requestCategories(session, sid);
    }

    private void setupList() {
        filterNames.add(context.getString(R.string.filter_all));
        filterIds.add(0);

        if (categories != null && categories.size() > 0) {
            // For a path such as [A, B, C], A and B join the breadcrumb after the root and C
            // becomes the preselected category. The starting level is C's parent, so C appears
            // among its siblings. A one-entry path adds nothing to the breadcrumb.
            for (int i = 0; i < categories.size() - 1; i++) {
                filterNames.add(categories.get(i).getCat_name());
                filterIds.add(categories.get(i).getCat_id());
            }

            parentCategoryId = categories.get(categories.size() - 1).getParent_id();
            selectedCategoryId = categories.get(categories.size() - 1).getCat_id();
        }

        categoryAdapter = new CategoryAdapter(categoryList, this);
        lvCategory.setAdapter(categoryAdapter);
        lvCategory.setLayoutAnimation(LayoutAnimations.create(this, 1001));
        categoryAdapter.setOnCategoryActionListener(new CategoryAdapter.OnCategoryActionListener() {
            @Override
            public void onAction(View v, int position) {
                CATEGORY category = categoryAdapter.getCategory(position);
                switch (v.getId()) {
                    case R.id.filter_name: { // 选择分类
                        // Selecting only marks the row and updates the path text; it does not
                        // change the level.
                        selectedCategoryId = category.getCat_id();
                        markSelectedCategory();
                        categoryAdapter.notifyDataSetChanged();
                    }
                    break;
                    case R.id.ll_right_filter: { //跳转到下级分类
                        // Descending pushes the tapped category onto both stacks, then lists the
                        // entries of the full set whose parent is that category.
                        filterIds.add(category.getCat_id());
                        filterNames.add(category.getCat_name());
                        tvFilterName.setText(buildFilterPath());
                        categoryList.clear();
                        for (int i = 0; i < categoryRequest.categories.size(); i++) {
                            if (categoryRequest.categories.get(i).getParent_id() == category.getCat_id()) {

                                categoryList.add(categoryRequest.categories.get(i));
                            }
                        }
                        lvCategory.setLayoutAnimation(LayoutAnimations.create(GoodsCategoryActivity.this, 1001));
                        categoryAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void loadIntentExtras() {
        Intent intent = getIntent();
        goodsDetail = (GOODSDETAIL) intent.getSerializableExtra("goods");
        if (goodsDetail != null) categories = goodsDetail.getCategory();
    }

    @Override
    public void initTopView() {
        super.initTopView();
        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });
        goodscategoryTopview.setTitleText(R.string.sk_goods_category);
    }

    private void navigateBack() {
        // Size 1 means only the root remains, so back closes the screen.
        if (filterIds.size() == 1) {
            finish();
        } else {
            filterNames.remove(filterNames.size() - 1);
            filterIds.remove(filterIds.size() - 1);

            tvFilterName.setText(buildFilterPath());

            categoryList.clear();

            for (int i = 0; i < categoryRequest.categories.size(); i++) { //遍历链表
                // After the pop, the new top id is the parent whose children are shown; at the
                // root this id is 0.
                if (categoryRequest.categories.get(i).getParent_id() == filterIds.get(filterIds.size() - 1)) { // 找到对应的分类，加入
                    categoryList.add(categoryRequest.categories.get(i));
                }
            }
            lvCategory.setLayoutAnimation(LayoutAnimations.create(GoodsCategoryActivity.this, 1002));// 添加动画
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back steps up one level instead of closing at once; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
        }
        // Returns true for back without calling super, so the default finish never runs on top of
        // navigateBack.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 标记已选择的分类
     */
    private void markSelectedCategory() {
        // Each row whose id equals selectedCategoryId is set as chosen and has its name appended
        // to the breadcrumb text. When no row matches, every row is cleared and the text is left
        // as it was.
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).getCat_id() == selectedCategoryId) {
                String categoryStr = buildFilterPath();
                categoryStr += ">" + categoryList.get(i).getCat_name();
                tvFilterName.setText(categoryStr);

                categoryList.get(i).setChoose(true);
            } else {
                categoryList.get(i).setChoose(false);
            }
        }
    }

    /**
     * 构造显示的分类名称
     */
    private String buildFilterPath() {
        // With names [X, Y] the loop builds X>Y>, and the trailing separator is then dropped,
        // giving X>Y; an empty list gives an empty string.
        StringBuilder filterPath = new StringBuilder();
        for (int i = 0; i < filterNames.size(); i++) {
            filterPath.append(filterNames.get(i));
            filterPath.append(">");
        }

        if (filterNames.size() > 0) {
            filterPath.deleteCharAt(filterPath.length() - 1);
        }

        return filterPath.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        switch (url) {

            case "admin/goods/category":
                if (response.getStatus() == 1) {
                    // The category reply lists the children of parentCategoryId, which is 0 unless
                    // setupList took it from the goods item's path.
                    categoryList.clear();
                    for (int i = 0; i < categoryRequest.categories.size(); i++) {
                        if (categoryRequest.categories.get(i).getParent_id() == parentCategoryId) {
                            categoryList.add(categoryRequest.categories.get(i));
                        }
                    }

                    // Marking here highlights the goods item's current category once its level is
                    // loaded.
                    markSelectedCategory();
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    new MessageDialog(GoodsCategoryActivity.this, response.getMessage()).show();
                }
                break;

            case "admin/goods/update":
                if (response.getStatus() == 1) {
                    // A successful update returns RESULT_OK to the calling screen.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new MessageDialog(GoodsCategoryActivity.this, response.getMessage()).show();
                }
                break;
        }
    }

    @OnClick(R.id.btn_goods_basicinfo_preview)
    public void onClick() {
        if (selectedCategoryId == 0) {
            new MessageDialog(GoodsCategoryActivity.this, R.string.sk_goods_category_null).show();
        } else {
            if (goodsDetail != null) {
                // For an existing item only the category changes. The other values are resent from
                // goodsDetail, with the price reformatted and an empty image path.
                goodsRequest.updateGoods(
                        goodsDetail.getGoods_id(), goodsDetail.getName(), String.valueOf(selectedCategoryId),
                        goodsDetail.getMerchant_categroy_id(), PriceFormatter.format(goodsDetail.getShop_price()), goodsDetail.getStock(),
                        "goods_image", "");
            } else {
                // For a new item, store mode 1 goes to the merchant category screen with the id as
                // an int extra. Any other mode goes straight to the basic info screen with the id
                // as a String, which is how GoodsBasicInfoActivity reads category_id.
                if (app.storeMode == 1) {
                    finish();

                    Intent intent = new Intent(GoodsCategoryActivity.this, GoodsMerchantCategoryActivity.class);
                    intent.putExtra("category_id", selectedCategoryId);
                    startActivity(intent);
                } else {
                    finish();
                    Intent intent = new Intent(GoodsCategoryActivity.this, GoodsBasicInfoActivity.class);
                    intent.putExtra("category_id", String.valueOf(selectedCategoryId));
                    startActivity(intent);
                }
            }
        }
    }
}
