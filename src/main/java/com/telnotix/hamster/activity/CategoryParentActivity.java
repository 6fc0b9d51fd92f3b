/*
 * Lets the user pick a parent category by walking a category tree one level at a time. The full
 * flat list arrives in onResponse from the merchant or the platform request, chosen by store mode.
 * A level is every category whose parent_id matches an id. The parallel stacks filterIds and
 * filterNames record the path walked, starting from the 'all' entry with id 0. Tapping a row's
 * right area pushes that row and lists its children, back pops one level or closes at the root,
 * and tapping a name returns the chosen path as a CATEGORY_DETAIL result.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.CategoryComponent;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.adapter.CategoryAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.util.LayoutAnimations;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * 选择上级分类
 */

public class CategoryParentActivity extends BaseActivity implements ApiCallback {

    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;

    @BindView(R.id.tv_filter_name)
    TextView tvFilterName;
    @BindView(R.id.lv_category)
    ListView lvCategory;
    /**
     * Ancestor path passed in by loadIntentExtras. The last element is the category being
     * edited, and the elements before it are its ancestors in order from the top. It stays null
     * when no "category" extra is present.
     */
    private ArrayList<CATEGORY> parentCategories;
    private ArrayList<CATEGORY> currentCategories = new ArrayList<>();
    /**
     * Full flat list from the latest successful load. Every level is filtered out of it by
     * parent_id.
     */
    private ArrayList<CATEGORY> allCategories = new ArrayList<>();
    private CategoryComponent categoryManager;
    /**
     * Id of the category marked as chosen. It stays 0 when no ancestor path was passed in.
     */
    private int selectedCatId;
    /**
     * Path returned to the caller: the breadcrumb categories in order, then the chosen one.
     */
    private ArrayList<CATEGORY> selectedCategories = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    /**
     * Parent id whose children fill the first level after loading. With no path it stays 0, so the
     * first level is every category whose parent_id is 0.
     */
    private int parentId;
    /**
     * Breadcrumb stacks kept in step with each other: every push and pop touches both. Index 0 is
     * always the 'all' entry with id 0, so a size of 1 means the root level.
     */
    private ArrayList<String> filterNames = new ArrayList<>();
    private ArrayList<Integer> filterIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_parents);
        ButterKnife.bind(this);
        initTopView();
        initCategoryList();

        categoryManager = new CategoryComponent(this);
        categoryManager.addListener(this);

        if (app.storeMode == 1) {
            // 商家模式
            categoryManager.requestMerchantCategories();
        } else {
            // 平台模式
            categoryManager.requestCategories(session, sid);
        }

    }

    /**
     * Reads parentCategories, which only loadIntentExtras sets. If that has not run, or found no
     * extra, the path is just the root entry.
     */
    private void initCategoryList() {
        filterNames.add(resources.getString(R.string.filter_all));
        filterIds.add(0);
        if (parentCategories != null && parentCategories.size() > 0) {
            // Every element but the last becomes a breadcrumb entry. Example: the path [A(id 3),
            // B(id 7, parent 3)] gives filterIds [0, 3], parentId 3 and selectedCatId 7. After
            // loading, the children of 3 are listed with B marked.
            for (int i = 0; i < parentCategories.size() - 1; i++) {
                filterNames.add(parentCategories.get(i).getCat_name());
                filterIds.add(parentCategories.get(i).getCat_id());
            }
            parentId = parentCategories.get(parentCategories.size() - 1).getParent_id();
            selectedCatId = parentCategories.get(parentCategories.size() - 1).getCat_id();
        }

        // currentCategories is never reassigned. The handlers clear and refill it in place and
        // then call notifyDataSetChanged instead of setting a new adapter.
        categoryAdapter = new CategoryAdapter(currentCategories, CategoryParentActivity.this);
        lvCategory.setAdapter(categoryAdapter);
        lvCategory.setLayoutAnimation(LayoutAnimations.create(this, 1001));
        categoryAdapter.setOnCategoryActionListener(new CategoryAdapter.OnCategoryActionListener() {
            @Override
            public void onAction(View v, int position) {
                CATEGORY item = categoryAdapter.getCategory(position);
                switch (v.getId()) {
                    // Choosing a name ends the screen. The selection is rebuilt first, so
                    // selectedCategories holds the breadcrumb path plus this item, and it goes
                    // back as RESULT_OK under the "category" extra.
                    case R.id.filter_name:
                        selectedCatId = item.getCat_id();
                        updateSelectedCategories();
                        categoryAdapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        CATEGORY_DETAIL categoryDetail = new CATEGORY_DETAIL();
                        categoryDetail.setCategory(selectedCategories);
                        intent.putExtra("category", categoryDetail);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    // Descending pushes the item onto both stacks and lists its direct children.
                    // An item with no children leaves an empty level, and back returns from it.
                    case R.id.ll_right_filter:
                        filterIds.add(item.getCat_id());
                        filterNames.add(item.getCat_name());
                        tvFilterName.setText(buildFilterTitle());
                        currentCategories.clear();
                        for (int i = 0; i < allCategories.size(); i++) {
                            if (allCategories.get(i).getParent_id() == item.getCat_id()) {
                                currentCategories.add(allCategories.get(i));
                            }
                        }
                        lvCategory.setLayoutAnimation(LayoutAnimations.create(CategoryParentActivity.this, 1001));
                        categoryAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }


    @Override
    public void loadIntentExtras() {
        CATEGORY_DETAIL categoryDetail = (CATEGORY_DETAIL) getIntent().getSerializableExtra("category");
        if (categoryDetail != null) {
            parentCategories = categoryDetail.getCategory();
        }
    }

    @Override
    public void initTopView() {
        super.initTopView();
        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackFilter();
            }
        });
        goodscategoryTopview.setTitleText(R.string.sk_category_parent);
    }

    /**
     * Inverse of the ll_right_filter step: pops one entry from both stacks and relists the
     * children of the new top id. At the root it closes the screen instead, so the stacks never
     * lose index 0.
     */
    private void goBackFilter() {
        if (filterIds.size() == 1) {
            finish();
        } else {
            filterNames.remove(filterNames.size() - 1);
            filterIds.remove(filterIds.size() - 1);
            tvFilterName.setText(buildFilterTitle());
            currentCategories.clear();
            for (int i = 0; i < allCategories.size(); i++) {
                if (allCategories.get(i).getParent_id() == filterIds.get(filterIds.size() - 1)) {
                    currentCategories.add(allCategories.get(i));
                }
            }
            lvCategory.setLayoutAnimation(LayoutAnimations.create(this, 1002));
            categoryAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            goBackFilter();
        }

        // The back key is always consumed and never reaches super, so goBackFilter alone decides
        // whether the screen closes.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds selectedCategories in two passes. First, for each breadcrumb id in order, every
     * category in allCategories with that id is appended, skipping the root id 0. Then the current
     * level is scanned: the item matching selectedCatId is appended, flagged chosen and shown
     * after the breadcrumb in the title, and every other item's flag is cleared. If nothing on
     * this level matches, the result is the breadcrumb alone and the title is left unchanged.
     */
    private void updateSelectedCategories() {
        selectedCategories.clear();
        for (int i = 0; i < filterIds.size(); i++) {
            for (int j = 0; j < allCategories.size(); j++) {
                if (filterIds.get(i) == allCategories.get(j).getCat_id() && filterIds.get(i) != 0) {
                    selectedCategories.add(allCategories.get(j));
                }
            }
        }
        for (int i = 0; i < currentCategories.size(); i++) {
            if (currentCategories.get(i).getCat_id() == selectedCatId) {
                selectedCategories.add(currentCategories.get(i));
                String name = buildFilterTitle() + ">" + currentCategories.get(i).getCat_name();
                tvFilterName.setText(name);
                currentCategories.get(i).setChoose(true);
            } else {
                currentCategories.get(i).setChoose(false);
            }
        }
    }

    /**
     * Joins the names with '>' and drops the trailing separator. Names [X, Y] give "X>Y", and an
     * empty list gives "".
     */
    private String buildFilterTitle() {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < filterNames.size(); i++) {
            sb.append(filterNames.get(i));
            sb.append(">");
        }

        if (filterNames.size() > 0) sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResponse(String url, String json, ApiResponse resultInfo) {

        switch (url) {
            case "admin/goods/category":
            case "admin/goods/merchant/category/list":
                // 获取商品分类数据
                if (resultInfo.getStatus() == 1) {
                    // Both lists are cleared before refilling, so a reload replaces the data
                    // rather than appending to it.
                    currentCategories.clear();
                    allCategories.clear();
                    if (app.storeMode == 1) {
                        allCategories.addAll(categoryManager.merchantCategories);
                    } else {
                        allCategories.addAll(categoryManager.categories);
                    }
                    // Lists the children of parentId, then reapplies the chosen flag so the
                    // category passed in shows as selected.
                    for (int i = 0; i < allCategories.size(); i++) {
                        if (allCategories.get(i).getParent_id() == parentId) {
                            currentCategories.add(allCategories.get(i));
                        }
                    }
                    updateSelectedCategories();
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    // On failure both lists are left as they were and only the server message is
                    // shown.
                    MessageDialog messageDialog = new MessageDialog(CategoryParentActivity.this, resultInfo.getMessage());
                    messageDialog.show();
                }
                break;
        }
    }
}
