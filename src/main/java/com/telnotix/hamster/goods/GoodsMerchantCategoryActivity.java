/*
 * Lets the user choose a goods item's merchant category by walking down the category tree one
 * level at a time. One request loads every category into categoryPresenter.merchantCategories;
 * displayedCategories, the adapter's backing list, is then rebuilt in place with the children of a
 * single parent. filterNames and filterIds form a stack of the levels entered, shown as a
 * ">"-joined path, and back pops one level. Confirming either updates the goods through
 * GoodsUpdatePresenter or, with no goods extra, opens GoodsBasicInfoActivity with the chosen ids.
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

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.CategoryComponent;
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

public class GoodsMerchantCategoryActivity extends BaseActivity implements ApiCallback {
    private CategoryComponent categoryPresenter;
    private GoodsUpdatePresenter updatePresenter;
    @BindView(R.id.tv_filter_name)
    TextView tvFilterName;
    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;
    @BindView(R.id.lv_category)
    ListView lvCategory;
    private CategoryAdapter categoryAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced,
     * followed by notifyDataSetChanged.
     */
    private ArrayList<CATEGORY> displayedCategories = new ArrayList<>();//界面展示的分类数据
    /**
     * filterNames and filterIds stay the same length: index 0 is the "all" level with id 0, each
     * drill-down pushes one entry onto both, and goBack pops one from both.
     */
    private ArrayList<String> filterNames = new ArrayList<>();//筛选名称
    private ArrayList<Integer> filterIds = new ArrayList<>();//筛选Id
    /**
     * The last element is treated as the goods' current category and the earlier ones as its
     * ancestors.
     */
    private ArrayList<CATEGORY> merchantCategories; // 商品当前的商家分类路径

    /**
     * Id sent on confirm; stays 0 until a category is preset or tapped.
     */
    private int selectedCategoryId;
    /**
     * The first list response shows the children of this parent; it stays 0, the id filterIds uses
     * for "all", unless a preset path is found.
     */
    private int parentCategoryId;
    /**
     * Read from the "category_id" extra, default 0, and passed on only when opening
     * GoodsBasicInfoActivity.
     */
    private int initialCategoryId;

    private GOODSDETAIL goodsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_category);
        // Binding must come before initTopView and initList, which use the bound views.
        ButterKnife.bind(this);
        initTopView();
        // initList reads merchantCategories, which only loadIntentExtras fills. If that is still null
        // here, the list starts at the top level with nothing selected.
        initList();
        updatePresenter = new GoodsUpdatePresenter(this);
        updatePresenter.addListener(this);
        categoryPresenter = new CategoryComponent(this);
        categoryPresenter.addListener(this);
        categoryPresenter.requestMerchantCategories();
    }


    private void initList() {
        filterNames.add(getString(R.string.filter_all));
        filterIds.add(0);
        if (merchantCategories != null && merchantCategories.size() > 0) {
            // Every element but the last becomes a path level. For example, [A, B, C] gives names
            // [all, A, B] and ids [0, A, B]; the list then opens at C's parent with C selected.
            for (int i = 0; i < merchantCategories.size() - 1; i++) {
                filterNames.add(merchantCategories.get(i).getCat_name());
                filterIds.add(merchantCategories.get(i).getCat_id());
            }

            parentCategoryId = merchantCategories.get(merchantCategories.size() -1).getParent_id();
            selectedCategoryId = merchantCategories.get(merchantCategories.size()-1).getCat_id();
        }

        categoryAdapter = new CategoryAdapter(displayedCategories, this);
        lvCategory.setAdapter(categoryAdapter);
        lvCategory.setLayoutAnimation(LayoutAnimations.create(this, 1001));

        categoryAdapter.setOnCategoryActionListener(new CategoryAdapter.OnCategoryActionListener() {
            @Override
            public void onAction(View v, int position) {
                CATEGORY category = categoryAdapter.getCategory(position);

                switch (v.getId()) {
                    case R.id.filter_name:
                        // Tapping a name only selects it and refreshes the check marks and label,
                        // without changing level.
                        selectedCategoryId = category.getCat_id();
                        updateFilterLabel();
                        categoryAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_right_filter:  //显示下一级分类
                        // Drilling down pushes the category onto the path and shows its children,
                        // found by parent id among all loaded categories.
                        filterIds.add(category.getCat_id());
                        filterNames.add(category.getCat_name());
                        tvFilterName.setText(buildFilterPath());
                        displayedCategories.clear();
                        for (int i = 0; i< categoryPresenter.merchantCategories.size(); i++) {
                            if (categoryPresenter.merchantCategories.get(i).getParent_id() == category.getCat_id()) {
                                displayedCategories.add(categoryPresenter.merchantCategories.get(i));
                            }
                        }
                        lvCategory.setLayoutAnimation(LayoutAnimations.create(GoodsMerchantCategoryActivity.this, 1001));
                        categoryAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * 读取intent参数
     */
    @Override
    public void loadIntentExtras() {
        // The "goods" extra may be absent; merchantCategories is then left null.
        Intent intent = getIntent();
        goodsDetail = (GOODSDETAIL) intent.getSerializableExtra("goods");
        initialCategoryId = intent.getIntExtra("category_id", 0);
        if (goodsDetail != null) {
            merchantCategories = goodsDetail.getMerchant_category();
        }
    }

    @Override
    public void initTopView() {
        super.initTopView();
        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               goBack();
            }
        });
        goodscategoryTopview.setTitleText(R.string.sk_goods_merchant_category);
    }

    private void goBack() {
        // With filterIds at [0, 5, 9], popping leaves [0, 5] and lists the categories whose parent
        // id is 5. selectedCategoryId is kept.
        if (filterIds.size() == 1) {  //商家分类撤消入口上来的第一级，要直接结束掉当前页面
            finish();

        } else {   //撤消第一级之后的分类，就不关闭当前页面，只是返回上一级分类
            filterNames.remove(filterNames.size() - 1);
            filterIds.remove(filterIds.size() - 1);
            tvFilterName.setText(buildFilterPath());

            displayedCategories.clear();
            for (int i = 0; i < categoryPresenter.merchantCategories.size(); i++) {
                if (categoryPresenter.merchantCategories.get(i).getParent_id() == filterIds.get(filterIds.size()-1)){
                    displayedCategories.add(categoryPresenter.merchantCategories.get(i));
                }
            }
            lvCategory.setLayoutAnimation(LayoutAnimations.create(GoodsMerchantCategoryActivity.this, 1002));
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks up one level through goBack; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        // Back always reports handled, so the default back handling never runs; the screen closes
        // only through goBack at the top level.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    // 更新显示的分类文本
    private void updateFilterLabel() {
        // Marks only the displayed category whose id matches selectedCategoryId. For path
        // "All>Food" and a selected "Fruit", the label becomes "All>Food>Fruit". If nothing
        // matches, the label is not changed.
        for (int i = 0; i < displayedCategories.size(); i++) {
            if (displayedCategories.get(i).getCat_id() == selectedCategoryId) {
                String nameStr = buildFilterPath() + ">" + displayedCategories.get(i).getCat_name();
                tvFilterName.setText(nameStr);
                displayedCategories.get(i).setChoose(true);
            } else {
                displayedCategories.get(i).setChoose(false);
            }
        }
    }

    // 自动根据分类集合, 生成分类筛选展示名
    private String buildFilterPath() {
        // Joins names with ">" and removes the trailing one, so [All, Food] gives "All>Food" and
        // an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0 ; i < filterNames.size(); i++) {
            stringBuilder.append(filterNames.get(i));
            stringBuilder.append(">");
        }
        if (filterNames.size() > 0 )
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponse(String path, String data, ApiResponse response) {
        switch (path) {
            case "admin/goods/merchant/category/list":
                // The full list is filtered by parentCategoryId, and updateFilterLabel then marks
                // any preset selection among those children.
                if (response.getStatus() == 1) {

                    displayedCategories.clear();
                    for (int i=0; i< categoryPresenter.merchantCategories.size(); i++) {
                        if (categoryPresenter.merchantCategories.get(i).getParent_id() == parentCategoryId) {
                            displayedCategories.add(categoryPresenter.merchantCategories.get(i));
                        }
                    }
                    updateFilterLabel();
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    MessageDialog dialog = new MessageDialog(this, response.getMessage());
                    dialog.show();
                }
                break;
            case "admin/goods/update":
                if (response.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    MessageDialog dialog = new MessageDialog(this, response.getMessage());
                    dialog.show();
                }
                break;
        }
    }

    @OnClick(R.id.btn_goods_basicinfo_preview)
    public void onClick() {
        if (goodsDetail != null) {
            // Only the merchant category is new; the other values come from goodsDetail, and the
            // price is formatted before sending.
            updatePresenter.updateGoods(goodsDetail.getGoods_id(), goodsDetail.getName(),
                    goodsDetail.getCategory_id(), String.valueOf(selectedCategoryId),
                    PriceFormatter.format(goodsDetail.getShop_price()), goodsDetail.getStock(),
                    "goods_image", "");
        } else {
            // finish() comes first, but the new activity is still started, with both ids passed as
            // strings.
            finish();
            Intent intent = new Intent(this, GoodsBasicInfoActivity.class);
            intent.putExtra("category_id", String.valueOf(initialCategoryId));
            intent.putExtra("merchant_category_id", String.valueOf(selectedCategoryId));
            startActivity(intent);
        }
    }
}
