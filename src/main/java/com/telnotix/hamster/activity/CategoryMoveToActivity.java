/*
 * Lets the user pick a destination category for goods chosen on the previous screen and asks the
 * server to move them there. The category tree arrives as a flat list, merchant or general
 * depending on storeMode, and the screen shows one level at a time by filtering that list by
 * parent id. filterIds and filterNames form a stack of the levels entered, root first, which
 * drives both the breadcrumb text and going back. Confirming a category sends the move; a success
 * reply sets RESULT_OK and finishes, which also finishes the goods screen.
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
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.adapter.CategoryAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.util.LayoutAnimations;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class CategoryMoveToActivity extends BaseActivity implements ApiCallback {
    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;
    @BindView(R.id.tv_filter_name)
    TextView tvFilterName;
    @BindView(R.id.lv_category)
    ListView lvCategory;
    private CategoryComponent categoryPresenter;
    private int categoryId;
    /**
     * The adapter's backing list; at each level it is cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<CATEGORY> displayedCategories = new ArrayList<>();
    /**
     * Parallel stacks whose index i describes the same level. Both start with the root entry added
     * in initListView, and goBack never shrinks them below that one entry.
     */
    private ArrayList<String> filterNames = new ArrayList<>();
    private ArrayList<Integer> filterIds = new ArrayList<>();
    private ConfirmDialog confirmDialog;
    /**
     * Comma-joined goods ids from the intent, passed unchanged to the move request.
     */
    private String goodsIds;
    private CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_category_parents);
        ButterKnife.bind(this);

        initTopView();
        initListView();

        categoryPresenter = new CategoryComponent(this);
        categoryPresenter.addListener(this);
        // When storeMode is 1, merchant categories are used; otherwise the general list is used.
        // Every filter below branches the same way.
        if (app.storeMode == 1) {
            categoryPresenter.requestMerchantCategories();
        } else {
            categoryPresenter.requestCategories(session, sid);
        }
    }

    private void initListView() {
        // Root level: id 0 is the parent id that the response handler uses to pick top-level
        // categories.
        filterNames.add(resources.getString(R.string.filter_all));
        filterIds.add(0);
        categoryAdapter = new CategoryAdapter(displayedCategories, this);
        lvCategory.setAdapter(categoryAdapter);
        lvCategory.setLayoutAnimation(LayoutAnimations.create(this, 1001));

        categoryAdapter.setOnCategoryActionListener(new CategoryAdapter.OnCategoryActionListener() {
            @Override
            public void onAction(View v, int position) {
                final CATEGORY category = categoryAdapter.getItem(position);
                switch (v.getId()) {
                    // Drilling down pushes the tapped category onto both stacks and shows only its
                    // direct children. For example, from the root, tapping a category with id 7
                    // lists every category whose parent id is 7, and the path becomes the root
                    // label, then ">" and that name.
                    case R.id.ll_right_filter:
                        filterIds.add(category.getCat_id());
                        filterNames.add(category.getCat_name());
                        tvFilterName.setText(getFilterPath());
                        displayedCategories.clear();
                        if (app.storeMode == 1) {
                            for (int i = 0; i < categoryPresenter.merchantCategories.size(); i++) {
                                if (categoryPresenter.merchantCategories.get(i).getParent_id() == category.getCat_id()) {
                                    displayedCategories.add(categoryPresenter.merchantCategories.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < categoryPresenter.categories.size(); i++) {
                                if (categoryPresenter.categories.get(i).getParent_id() == category.getCat_id()) {
                                    displayedCategories.add(categoryPresenter.categories.get(i));
                                }
                            }
                        }
                        lvCategory.setLayoutAnimation(LayoutAnimations.create(CategoryMoveToActivity.this, 1001));
                        categoryAdapter.notifyDataSetChanged();
                        break;
                    // Tapping a name picks that category as the destination; the move is sent only
                    // from the confirm button, with the source category id, the goods ids and the
                    // picked category's id.
                    case R.id.filter_name:
                        String title = resources.getString(R.string.tip);
                        String content = resources.getString(R.string.sk_category_move_goods_dialog);
                        confirmDialog = new ConfirmDialog(CategoryMoveToActivity.this, title, content);
                        confirmDialog.show();
                        confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                categoryPresenter.moveGoodsCategory(categoryId, goodsIds, category.getCat_id());

                                confirmDialog.dismiss();
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void loadIntentExtras() {
        Intent intent = getIntent();
        // categoryId is 0 when the extra is missing, and goodsIds is then null.
        categoryId = intent.getIntExtra("category_id", 0);
        goodsIds = intent.getStringExtra("goods_id");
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
        goodscategoryTopview.setTitleText(R.string.sk_category_move_goods_to);
    }

    /**
     * Back at the root, where one entry is left, closes the screen. At a deeper level it pops the
     * top level and rebuilds the list from the children of the new top id, using a different
     * layout animation than drilling down does.
     */
    private void goBack() {
        if (filterIds.size() == 1) {
            finish();
        } else {
            filterNames.remove(filterNames.size() - 1);
            filterIds.remove(filterIds.size() - 1);
            tvFilterName.setText(getFilterPath());
            displayedCategories.clear();
            if (app.storeMode == 1) {
                for (int i = 0; i < categoryPresenter.merchantCategories.size(); i++) {
                    if (categoryPresenter.merchantCategories.get(i).getParent_id() == filterIds.get(filterIds.size() - 1)) {
                        displayedCategories.add(categoryPresenter.merchantCategories.get(i));
                    }
                }
            } else {
                for (int i = 0; i < categoryPresenter.categories.size(); i++) {
                    if (categoryPresenter.categories.get(i).getParent_id() == filterIds.get(filterIds.size() - 1)) {
                        displayedCategories.add(categoryPresenter.categories.get(i));
                    }
                }
            }
            lvCategory.setLayoutAnimation(LayoutAnimations.create(CategoryMoveToActivity.this, 1002));
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
        }
        // Back is handled here; other keys reach the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Joins the level names with ">", e.g. three levels give "A>B>C". The trailing separator is
     * removed, and the size guard keeps deleteCharAt from running on an empty builder.
     */
    private String getFilterPath() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < filterNames.size(); i++) {
            sb.append(filterNames.get(i));
            sb.append(">");
        }
        if (filterNames.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        switch (url) {
            case "admin/goods/move/category":
                // On success, RESULT_OK lets CategoryMoveGoodsActivity finish as well; on failure
                // the server's message is shown and the screen stays open.
                if (response.getStatus() == 1) {
                    MessageDialog messageDialog = new MessageDialog(CategoryMoveToActivity.this, R.string.sk_category_move_goods_success);
                    messageDialog.show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    MessageDialog messageDialog = new MessageDialog(CategoryMoveToActivity.this, response.getMessage());
                    messageDialog.show();
                }
                break;
            // Both category sources share one handler; it reads whichever list matches storeMode.
            case "admin/goods/category":
            case "admin/goods/merchant/category/list":
                // Replaces the displayed list with the top-level categories, those whose parent id
                // is 0.
                if (response.getStatus() == 1) {
                    displayedCategories.clear();
                    if (app.storeMode == 1) {
                        for (int i = 0; i < categoryPresenter.merchantCategories.size(); i++) {
                            if (categoryPresenter.merchantCategories.get(i).getParent_id() == 0) {
                                displayedCategories.add(categoryPresenter.merchantCategories.get(i));
                            }
                        }
                    } else {
                        for (int i = 0; i < categoryPresenter.categories.size(); i++) {
                            if (categoryPresenter.categories.get(i).getParent_id() == 0) {
                                displayedCategories.add(categoryPresenter.categories.get(i));
                            }
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    MessageDialog messageDialog = new MessageDialog(CategoryMoveToActivity.this, response.getMessage());
                    messageDialog.show();
                }
                break;
        }
    }
}
