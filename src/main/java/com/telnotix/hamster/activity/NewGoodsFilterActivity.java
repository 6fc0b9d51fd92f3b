/*
 * Lets the user pick a goods category by walking down a tree and pick one sort order, then returns
 * both to the caller through setResult. On create it rebuilds the starting path from the category
 * path passed in the intent, then requests the category list from one of two endpoints. The flat
 * response is filtered by parent id to show one level at a time. filterIds and filterNames form a
 * parallel stack whose first entry is the "all" root with id 0. Row taps either mark a category as
 * chosen or descend into it; back pops one level and closes the screen at the root. Confirm packs
 * the chosen id, name, selected path and sort order into the result intent.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.CategoryComponent;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.adapter.CategoryAdapter;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.LayoutAnimations;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class NewGoodsFilterActivity extends BaseActivity implements View.OnClickListener, ApiCallback {
    /**
     * Ancestors come first and the last element is the category that was chosen before, as
     * consumed by setupFilterList.
     */
    private ArrayList<CATEGORY> categoryPath;
    private ArrayList<CATEGORY> visibleCategories = new ArrayList<>(); // 当前可见的分类列表

    private ArrayList<CATEGORY> selectedCategories = new ArrayList<>(); // 已选中的分类
    /**
     * Flat list from the last successful response; each level is derived from it by matching
     * getParent_id against a category id.
     */
    private ArrayList<CATEGORY> allCategories = new ArrayList<>(); // 所有分类数据
    private CategoryAdapter categoryAdapter;
    private CategoryComponent categoryLoader;
    /**
     * Either "sort_order", the neutral default, or one of the four button keys; updateSortButtons
     * highlights whichever key is held.
     */
    private String sortOrder = "sort_order";
    /**
     * Kept the same length as filterIds; index 0 is the root label from R.string.filter_all.
     */
    private ArrayList<String> filterNames = new ArrayList<>(); // 筛选名称路径
    /**
     * Index 0 holds the sentinel 0, so size 1 means the user is at the root level.
     */
    private ArrayList<Integer> filterIds = new ArrayList<>(); // 筛选ID路径
    private int categoryId; // 当前选中的分类ID
    /**
     * Only set from the intent path; onResponse uses it once to pick the first level shown. It
     * stays 0 without a path, so the top level, whose parent id is 0, is shown.
     */
    private int parentId; // 父分类ID
    private String categoryName; // 当前选中的分类名称

    @BindView(R.id.tv_filter_price_desc)
    TextView tvFilterPriceDesc;
    @BindView(R.id.tv_filter_price_asc)
    TextView tvFilterPriceAsc;
    @BindView(R.id.tv_filter_click_desc)
    TextView tvFilterClickDesc;
    @BindView(R.id.tv_filter_click_asc)
    TextView tvFilterClickAsc;
    @BindView(R.id.tv_filter_name)
    TextView tvFilterName;
    @BindView(R.id.filter_list)
    ListView filterList;

    /**
     * ButterKnife.bind must run before setupFilterList because that method styles and fills bound
     * views. The listener is registered before the request so the reply reaches onResponse.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_goods_filter);
        ButterKnife.bind(this);

        // 初始化数据加载器
        categoryLoader = new CategoryComponent(this);
        categoryLoader.addListener(this);

        // 设置筛选列表
        setupFilterList();

        // 加载分类数据，按模式选择不同接口
        if (app.storeMode == 1) {
            categoryLoader.requestMerchantCategories();
        } else {
            categoryLoader.requestCategories(session, sid);
        }

    }

    /**
     * Fills sortOrder and categoryPath. setupFilterList only sees the path if this ran before
     * it.
     */
    @Override
    public void loadIntentExtras() {
        Intent intent = getIntent();
        CATEGORY_DETAIL categoryDetail = (CATEGORY_DETAIL) intent.getSerializableExtra("category");
        // A missing or empty "filter" extra falls back to the default below.
        sortOrder = intent.getStringExtra("filter");

        // 默认排序方式
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = "sort_order";
        }

        // Without a category extra categoryPath stays null, and setupFilterList starts at the root
        // with nothing chosen.
        if (categoryDetail != null) {
            categoryPath = categoryDetail.getCategory();
        }
    }

    /**
     * 设置筛选列表
     */
    private void setupFilterList() {
        // 更新排序状态
        updateSortButtons();

        // 初始化筛选名称和ID
        filterNames.add(resources.getString(R.string.filter_all));
        // Root sentinel; updateSelection skips id 0 when it collects the selected path.
        filterIds.add(0);

        // 设置初始显示的分类
        if (categoryPath != null && categoryPath.size() > 0) {
            // 构建路径
            for (int i = 0; i < categoryPath.size() - 1; i++) {
                filterNames.add(categoryPath.get(i).getCat_name());
                filterIds.add(categoryPath.get(i).getCat_id());
            }

            categoryId = categoryPath.get(categoryPath.size() - 1).getCat_id();
            // The first level shown after loading is the chosen category's siblings, which are the
            // children of this parent.
            parentId = categoryPath.get(categoryPath.size() - 1).getParent_id();
            categoryName = categoryPath.get(categoryPath.size() - 1).getCat_name();
        }

        // categoryAdapter会在数据加载完成后更新
        categoryAdapter = new CategoryAdapter(visibleCategories, this);
        filterList.setAdapter(categoryAdapter);
        // 1001 is the same animation id used when descending; goBackOneLevel uses 1002.
        filterList.setLayoutAnimation(LayoutAnimations.create(this, 1001));

        categoryAdapter.setOnCategoryActionListener(new CategoryAdapter.OnCategoryActionListener() {
            @Override
            public void onAction(View view, int position) {
                CATEGORY category = categoryAdapter.getCategory(position);
                switch (view.getId()) {
                    // Choosing a row changes only the current choice; the level and the stack stay
                    // as they are.
                    case R.id.filter_name:
                        categoryId = category.getCat_id();
                        categoryName = category.getCat_name();

                        updateSelection();
                        categoryAdapter.notifyDataSetChanged();
                        break;
                    // Descending pushes the tapped category and shows its children, but leaves
                    // categoryId unchanged. The header then shows only the path, without the
                    // chosen category.
                    case R.id.ll_right_filter:
                        // 添加到筛选路径
                        filterIds.add(category.getCat_id());
                        filterNames.add(category.getCat_name());
                        tvFilterName.setText(buildFilterPath());

                        // 更新显示分类
                        visibleCategories.clear();
                        for (int i = 0; i < allCategories.size(); i++) {
                            if (allCategories.get(i).getParent_id() == category.getCat_id()) {
                                visibleCategories.add(allCategories.get(i));
                            }
                        }
                        filterList.setLayoutAnimation(LayoutAnimations.create(NewGoodsFilterActivity.this, 1001));
                        categoryAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * 更新选中状态
     */
    private void updateSelection() {
        // The list is rebuilt from scratch: path categories first, with the sentinel 0 skipped,
        // then the chosen category last. This is the same layout loadIntentExtras expects for the
        // next call.
        selectedCategories.clear();

        // 根据筛选路径找到所有选中的分类
        for (int i = 0; i < filterIds.size(); i++) {
            for (int j = 0; j < allCategories.size(); j++) {
                // The != 0 check keeps the root sentinel out, and the order of the stack sets the
                // order of the selected path.
                if (filterIds.get(i) == allCategories.get(j).getCat_id() && filterIds.get(i) != 0) {

                    selectedCategories.add(allCategories.get(j));
                }
            }
        }

        // 更新当前显示分类的选中状态
        for (int i = 0; i < visibleCategories.size(); i++) {
            // If categoryId is not on the current level, no row is marked and the header is not
            // rewritten. For stack ["all","A"] with C chosen, the header reads "all>A>C".
            if (visibleCategories.get(i).getCat_id() == categoryId) {
                selectedCategories.add(visibleCategories.get(i));
                tvFilterName.setText(buildFilterPath() + ">" + visibleCategories.get(i).getCat_name());
                visibleCategories.get(i).setChoose(true);
            } else {
                visibleCategories.get(i).setChoose(false);
            }
        }
    }

    /**
     * 返回上一级
     */
    private void goBackOneLevel() {
        // At the root there is no level to pop, so back closes the screen without setting a
        // result.
        if (filterIds.size() == 1) {
            finish();
            overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
        } else {
            // 移除最后一级
            filterNames.remove(filterNames.size() - 1);
            filterIds.remove(filterIds.size() - 1);
            tvFilterName.setText(buildFilterPath());

            // 更新显示分类
            visibleCategories.clear();
            for (int i = 0; i < allCategories.size(); i++) {
                // After the pop, the new top id is the parent whose children are shown; popping
                // back to the root id 0 shows the top-level categories.
                if (allCategories.get(i).getParent_id() == filterIds.get(filterIds.size() - 1)) {
                    visibleCategories.add(allCategories.get(i));
                }
            }

            filterList.setLayoutAnimation(LayoutAnimations.create(this, 1002));
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOneLevel();
        }
        // Back is handled here; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 构建筛选路径
     */
    private String buildFilterPath() {
        // For ["all","A","B"] this gives "all>A>B"; a single name gets no separator.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < filterNames.size(); i++) {
            sb.append(filterNames.get(i));
            if (i != filterNames.size() - 1) {
                sb.append(">");
            }
        }
        return sb.toString();
    }

    @Override
    public void onResponse(String url, String result, ApiResponse resp) {
        // Both category endpoints are handled the same way; any other url is ignored.
        switch (url) {
            case "admin/goods/category":
            case "admin/goods/merchant/category/list":
                // Status 1 means success; otherwise the server message is shown and the current
                // lists are kept.
                if (resp.getStatus() == 1) {
                    visibleCategories.clear();
                    allCategories.clear();

                    // 按模式取对应的分类数据
                    if (app.storeMode == 1) {
                        allCategories.addAll(categoryLoader.merchantCategories);
                    } else {
                        allCategories.addAll(categoryLoader.categories);
                    }

                    // On a fresh screen parentId is 0, so the top-level categories are shown.
                    for (int i = 0; i < allCategories.size(); i++) {
                        if (allCategories.get(i).getParent_id() == parentId) {
                            visibleCategories.add(allCategories.get(i));
                        }
                    }

                    // Marks the category preselected from the intent, and fills selectedCategories
                    // so confirming at once returns the path.
                    updateSelection();
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    new MessageDialog(this, resp.getMessage()).show();
                }
                break;
        }
    }

    /**
     * Each sort button toggles: tapping the active one returns to "sort_order", and tapping
     * another switches to it. For example, price_desc pressed twice ends at "sort_order".
     */
    @OnClick({R.id.ll_top_back, R.id.ll_top_null, R.id.tv_filter_price_desc,
            R.id.tv_filter_price_asc, R.id.tv_filter_click_desc, R.id.tv_filter_click_asc,
            R.id.tv_filter_clean, R.id.tv_filter_sure})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_back:
                goBackOneLevel();
                break;
            // Closes without a result, unlike confirm.
            case R.id.ll_top_null:
                finish();
                overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
                break;
            case R.id.tv_filter_price_desc:
                if (sortOrder.equals("price_desc")) {
                    sortOrder = "sort_order";
                } else {
                    sortOrder = "price_desc";
                }
                updateSortButtons();
                break;
            case R.id.tv_filter_price_asc:
                if (sortOrder.equals("price_asc")) {
                    sortOrder = "sort_order";
                } else {
                    sortOrder = "price_asc";
                }
                updateSortButtons();
                break;
            case R.id.tv_filter_click_desc:
                if (sortOrder.equals("click_desc")) {
                    sortOrder = "sort_order";
                } else {
                    sortOrder = "click_desc";
                }
                updateSortButtons();
                break;
            case R.id.tv_filter_click_asc:
                if (sortOrder.equals("click_asc")) {
                    sortOrder = "sort_order";
                } else {
                    sortOrder = "click_asc";
                }
                updateSortButtons();
                break;
            // Resets sort, stack and choice to the root state and shows the top level, but keeps
            // the screen open.
            case R.id.tv_filter_clean:
                // 重置所有筛选条件
                sortOrder = "sort_order";
                updateSortButtons();

                filterNames.clear();
                filterIds.clear();
                categoryId = 0;
                categoryName = "";

                filterNames.add(resources.getString(R.string.filter_all));
                tvFilterName.setText(filterNames.get(0));
                filterIds.add(0);

                // 重置显示分类为顶级分类
                visibleCategories.clear();
                for (int i = 0; i < allCategories.size(); i++) {
                    if (allCategories.get(i).getParent_id() == 0) {
                        visibleCategories.add(allCategories.get(i));
                    }
                }

                updateSelection();
                categoryAdapter.notifyDataSetChanged();
                break;
            // selectedCategories holds what the last updateSelection call built, so descending
            // after a choice does not change what is returned.
            case R.id.tv_filter_sure:
                Intent intent = new Intent();
                intent.putExtra("category_id", categoryId);
                intent.putExtra("category_name", categoryName);

                CATEGORY_DETAIL resultCategoryDetail = new CATEGORY_DETAIL();
                resultCategoryDetail.setCategory(selectedCategories);
                intent.putExtra("category", resultCategoryDetail);
                intent.putExtra("filter", sortOrder);

                // The caller gets the result only through this path; every other way of closing
                // sets none.
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
                break;
        }
    }

    /**
     * All four buttons are first drawn as unselected, then only the button matching sortOrder is
     * drawn selected. "sort_order" matches no case, so none is highlighted.
     */
    private void updateSortButtons() {
        // 重置所有按钮状态
        tvFilterPriceDesc.setTextColor(resources.getColor(R.color.text_login_color));
        tvFilterPriceDesc.setBackgroundResource(R.drawable.shape_rad15_gray_stroke_white_solid);

        tvFilterPriceAsc.setTextColor(resources.getColor(R.color.text_login_color));
        tvFilterPriceAsc.setBackgroundResource(R.drawable.shape_rad15_gray_stroke_white_solid);

        tvFilterClickDesc.setTextColor(resources.getColor(R.color.text_login_color));
        tvFilterClickDesc.setBackgroundResource(R.drawable.shape_rad15_gray_stroke_white_solid);

        tvFilterClickAsc.setTextColor(resources.getColor(R.color.text_login_color));
        tvFilterClickAsc.setBackgroundResource(R.drawable.shape_rad15_gray_stroke_white_solid);

        // 设置当前选中按钮的状态
        switch (sortOrder) {
            case "price_desc":
                tvFilterPriceDesc.setTextColor(resources.getColor(R.color.my_red));
                tvFilterPriceDesc.setBackgroundResource(R.drawable.shape_rad15_red_stroke_lightred_solid);
                break;
            case "price_asc":
                tvFilterPriceAsc.setTextColor(resources.getColor(R.color.my_red));
                tvFilterPriceAsc.setBackgroundResource(R.drawable.shape_rad15_red_stroke_lightred_solid);
                break;
            case "click_desc":
                tvFilterClickDesc.setTextColor(resources.getColor(R.color.my_red));
                tvFilterClickDesc.setBackgroundResource(R.drawable.shape_rad15_red_stroke_lightred_solid);
                break;
            case "click_asc":
                tvFilterClickAsc.setTextColor(resources.getColor(R.color.my_red));
                tvFilterClickAsc.setBackgroundResource(R.drawable.shape_rad15_red_stroke_lightred_solid);
                break;
        }
    }
}
