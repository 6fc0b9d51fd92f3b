/*
 * Shows a shop's goods categories as a tree the user can step through, built from one flat list
 * that is fetched from one of two endpoints depending on app.storeMode. The flat list is kept in
 * allCategories, and the list view shows only the children of the current level. Position in the
 * tree is held by two parallel stacks, categoryIds and categoryNames, which start at a root with
 * id 0 and the "all" label. Drilling down pushes onto them, back pops them, and the breadcrumb is
 * rebuilt from the names. Row actions drill down, mark a choice, open the editor or delete. Each
 * successful reload resets navigation to the top level.
 */
package com.telnotix.hamster.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.CategoryComponent;
import com.telnotix.component.view.SwipeListView2;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.adapter.CategoryListAdapter;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.LayoutAnimations;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class CategoryListActivity extends BaseActivity implements View.OnClickListener, ApiCallback {

    private TextView titleView;
    private TextView rightTextView;
    private LinearLayout searchLayout;
    private LinearLayout searchTopView;
    private LinearLayout searchLayoutIn;
    private View searchLayoutBg;
    private TextView filterNameView;
    private FrameLayout emptyLayout;
    private FrameLayout notEmptyLayout;
    private SwipeListView2 listView;
    private ConfirmDialog confirmDialog;

    private CategoryComponent categoryManager;

    /**
     * Passed to the adapter constructor. It is cleared and refilled in place, never replaced, and
     * each refill is followed by notifyDataSetChanged.
     */
    private ArrayList<CATEGORY> displayedCategories = new ArrayList<>();
    /**
     * Copy of every category from the last successful load. Each level is found by filtering this
     * list on parent_id.
     */
    private ArrayList<CATEGORY> allCategories = new ArrayList<>();
    /**
     * Categories on the current path plus the chosen one, in path order; handed to the add screen
     * as its preset.
     */
    private ArrayList<CATEGORY> selectedCategories = new ArrayList<>();
    /**
     * Index i here and in categoryIds describe the same level. Both lists are empty until the
     * first successful load, after which index 0 is the root.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<Integer> categoryIds = new ArrayList<>();

    private CategoryListAdapter adapter;

    /**
     * Set to an empty string in onCreate and passed unchanged to the search screen.
     */
    private String keyword;
    /**
     * Id of the category whose name was last tapped; updateSelection flags the row with this id.
     */
    private int categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_list);
        categoryManager = new CategoryComponent(this);
        // The listener is registered before the first request so that its response reaches
        // onResponse.
        categoryManager.addListener(this);
        keyword = "";
        initViews();
        initData();
        // Store mode 1 loads the merchant list. Both list endpoints are handled by the same case in
        // onResponse.
        if (app.storeMode == 1) {
            categoryManager.requestMerchantCategories();
        } else {
            categoryManager.requestCategories(session, sid);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_view_text);
        rightTextView = (TextView) findViewById(R.id.top_right_tv);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        findViewById(R.id.top_view_back).setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayoutBg = findViewById(R.id.fragment_category_searchlayout_bg);
        listView = (SwipeListView2) findViewById(R.id.listview);
        // getDimension returns pixels as a float; the cast truncates it for the swipe width.
        listView.setRightViewWidth((int) this.getResources().getDimension(R.dimen.dp_90));
        filterNameView = (TextView) findViewById(R.id.tv_filter_name);
        searchLayoutIn = (LinearLayout) findViewById(R.id.fragment_category_searchlayout_in);
        searchTopView = (LinearLayout) findViewById(R.id.category_search_topview);
        emptyLayout = (FrameLayout) findViewById(R.id.fl_null);
        notEmptyLayout = (FrameLayout) findViewById(R.id.fl_notnull);
        findViewById(R.id.fragment_category_searchlayout).setOnClickListener(this);
    }

    private void initData() {
        titleView.setText(R.string.sk_category);
        rightTextView.setText(R.string.sk_category_add);
        adapter = new CategoryListAdapter(displayedCategories, this);
        listView.setAdapter(adapter);
        // The drill-down branch passes the same 1001 argument, and navigateUp passes 1002.
        listView.setLayoutAnimation(LayoutAnimations.create(this, 1001));
        adapter.setOnCategoryClickListener(new CategoryListAdapter.OnCategoryClickListener() {

            @Override
            public void onCategoryClick(View view, int position) {
                // The position is resolved against displayedCategories, the list the adapter
                // shows.
                final CATEGORY category = adapter.getCategory(position);
                switch (view.getId()) {
                    // Drill down by pushing the tapped id and name, then showing only its
                    // children. Tapping "A" (id 5) at the root leaves ids [0, 5] and a breadcrumb
                    // of "<all>>A".
                    case R.id.ll_next_category:
                        categoryIds.add(category.getCat_id());
                        categoryNames.add(category.getCat_name());
                        filterNameView.setText(getCategoryPath());
                        displayedCategories.clear();
                        for (int i = 0; i < allCategories.size(); i++) {
                            if (allCategories.get(i).getParent_id() == category.getCat_id()) {
                                displayedCategories.add(allCategories.get(i));
                            }
                        }
                        // The layout animation is set again so the rows of the new level animate
                        // in.
                        listView.setLayoutAnimation(LayoutAnimations.create(CategoryListActivity.this, 1001));
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_category_name:
                        // updateSelection reads this field, so it must be set before the call.
                        categoryId = category.getCat_id();
                        updateSelection();
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_category_edit:
                        // Request code 10001 makes onActivityResult reload the list when the
                        // editor returns RESULT_OK.
                        Intent edit = new Intent(CategoryListActivity.this, CategoryAddActivity.class);
                        edit.putExtra("category_id", category.getCat_id());
                        startActivityForResult(edit, 10001);
                        break;
                    // Nothing is sent until the dialog's confirm button is pressed. The delete
                    // response is then handled in onResponse, which reloads the list on success.
                    case R.id.ll_category_delete:
                        String title = resources.getString(R.string.tip);
                        String content = resources.getString(R.string.sk_category_delete_category_dialog);
                        confirmDialog = new ConfirmDialog(CategoryListActivity.this, title, content);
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
                                if (app.storeMode == 1) {
                                    categoryManager.deleteMerchantCategory(category.getCat_id());
                                } else {
                                    categoryManager.deleteCategory(category.getCat_id());
                                }
                                confirmDialog.dismiss();
                            }

                        });
                        break;
                    default:
                        break;
                }
                // Runs after every branch, so the swiped row's action buttons are closed whatever
                // was tapped.
                listView.hiddenRight(view);

            }

        });
    }

    /**
     * Rebuilds selectedCategories from the ancestors on the path, then adds the chosen category if
     * it is at the current level, and updates the breadcrumb to match. Only rows at the current
     * level get their choose flag written, so rows at other levels keep earlier flags. If
     * categoryId is not at this level, only the ancestors are selected and the breadcrumb is left
     * unchanged.
     */
    private void updateSelection() {
        selectedCategories.clear();
        for (int j = 0; j < categoryIds.size(); j++) {
            for (int i = 0; i < allCategories.size(); i++) {
                // The non-zero test keeps the root id out, so the "all" entry never becomes a
                // selected category.
                if (categoryIds.get(j).intValue() == allCategories.get(i).getCat_id() && categoryIds.get(j).intValue() != 0) {
                    selectedCategories.add(allCategories.get(i));
                }
            }
        }
        for (int i = 0; i < displayedCategories.size(); i++) {
            if (displayedCategories.get(i).getCat_id() == categoryId) {
                selectedCategories.add(displayedCategories.get(i));
                // With the path "<all>>A" and "B" tapped, the breadcrumb becomes "<all>>A>B".
                String categoryName = getCategoryPath() + ">" + displayedCategories.get(i).getCat_name();
                filterNameView.setText(categoryName);
                displayedCategories.get(i).setChoose(true);
            } else {
                displayedCategories.get(i).setChoose(false);
            }
        }
    }

    // Go up one category level; at the top level the screen is closed.
    private void navigateUp() {
        // The test also covers empty stacks before the first load finishes, so back then closes
        // the screen instead of removing from an empty list.
        if (categoryIds.size() <= 1) {
            finish();
        } else {
            categoryNames.remove(categoryNames.size() - 1);
            categoryIds.remove(categoryIds.size() - 1);
            filterNameView.setText(getCategoryPath());
            displayedCategories.clear();
            for (int i = 0; i < allCategories.size(); i++) {
                // After the pop, the level is refilled from the new top id. At the root, id 0
                // gives the same top-level rows as onResponse.
                if (allCategories.get(i).getParent_id() == categoryIds.get(categoryIds.size() - 1)) {
                    displayedCategories.add(allCategories.get(i));
                }
            }
            // Passes 1002 here, where drilling down passes 1001.
            listView.setLayoutAnimation(LayoutAnimations.create(CategoryListActivity.this, 1002));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                navigateUp();
                break;

            default:
                break;
        }
        // Back is reported as handled, so the default back behaviour never runs: back goes only
        // through navigateUp. Other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Joins the names with ">" and adds no trailing separator. ["<all>", "A", "B"] gives
     * "<all>>A>B", and an empty list gives "".
     */
    private String getCategoryPath() {
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < categoryNames.size(); i++) {
            path.append(categoryNames.get(i));
            if (i != categoryNames.size() - 1) {
                path.append(">");
            }
        }
        return path.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_category_searchlayout:
                // Slides the search bar up by the top view's height and shrinks the background to
                // 85% of its width. setFillAfter keeps the end positions until onActivityResult
                // plays the reverse animations.
                TranslateAnimation transAnim = new TranslateAnimation(0, 0, 0, -searchTopView.getHeight());
                ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0.85f, 1f, 1f);
                int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
                int padding = (int) resources.getDimension(R.dimen.dim20);
                // windowWidth / 2 is integer division. With a width of 1080, padding 20 and an
                // inner width of 400, the inner content moves by -540 + 40 + 200 = -300 px.
                TranslateAnimation transAnim2 = new TranslateAnimation(0, -windowWidth / 2 + padding * 2 + searchLayoutIn.getWidth() / 2, 0, 0);
                transAnim.setDuration(300);
                scaleAnim.setDuration(300);
                transAnim2.setDuration(300);
                transAnim.setFillAfter(true);
                scaleAnim.setFillAfter(true);
                transAnim2.setFillAfter(true);
                transAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent search = new Intent(CategoryListActivity.this, CategorySearchActivity.class);
                        search.putExtra("keyword", keyword);
                        CATEGORY_DETAIL categoryDetail = new CATEGORY_DETAIL();
                        // Passes the manager's list for the current store mode, not allCategories.
                        if (app.storeMode == 1) {
                            categoryDetail.setCategory(categoryManager.merchantCategories);
                        } else {
                            categoryDetail.setCategory(categoryManager.categories);
                        }
                        search.putExtra("category", categoryDetail);
                        startActivityForResult(search, 101);
                        overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
                    }
                });
                searchLayout.startAnimation(transAnim);
                searchLayoutBg.startAnimation(scaleAnim);
                searchLayoutIn.startAnimation(transAnim2);
                break;
            case R.id.top_view_back:
                navigateUp();
                break;
            case R.id.top_right_tv:
                Intent add = new Intent(this, CategoryAddActivity.class);
                CATEGORY_DETAIL categoryDetail = new CATEGORY_DETAIL();
                // Holds whatever updateSelection last built, so it is empty until a category name
                // has been tapped.
                categoryDetail.setCategory(selectedCategories);
                add.putExtra("category", categoryDetail);
                startActivityForResult(add, 10001);
                break;
            default:
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reverse animations run whatever the result code is, so the search bar comes back
        // even when the search is cancelled. Only RESULT_OK triggers a reload.
        if (requestCode == 101) {
            int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
            int padding = (int) resources.getDimension(R.dimen.dim20);
            TranslateAnimation transAnim = new TranslateAnimation(0, 0, -searchTopView.getHeight(), 0);
            ScaleAnimation scaleAnim = new ScaleAnimation(0.85f, 1f, 1f, 1f);
            TranslateAnimation transAnim2 = new TranslateAnimation(-windowWidth / 2 + padding * 2 + searchLayoutIn.getWidth() / 2, 0, 0, 0);
            transAnim.setDuration(300);
            scaleAnim.setDuration(300);
            transAnim2.setDuration(300);
            transAnim.setFillAfter(true);
            scaleAnim.setFillAfter(true);
            transAnim2.setFillAfter(true);
            searchLayout.startAnimation(transAnim);
            searchLayoutBg.startAnimation(scaleAnim);
            searchLayoutIn.startAnimation(transAnim2);
            if (resultCode == RESULT_OK) {
                if (app.storeMode == 1) {
                    categoryManager.requestMerchantCategories();
                } else {
                    categoryManager.requestCategories(session, sid);
                }
            }
        } else if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                if (app.storeMode == 1) {
                    categoryManager.requestMerchantCategories();
                } else {
                    categoryManager.requestCategories(session, sid);
                }
            }
        }
    }

    /**
     * Checks the manager's list for the current store mode. It holds the same contents that
     * onResponse copies into allCategories.
     */
    private void updateEmptyState() {
        if (app.storeMode == 1) {
            if (categoryManager.merchantCategories.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                notEmptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                notEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (categoryManager.categories.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                notEmptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                notEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResponse(String url, String content, ApiResponse apiResponse) {
        // Both list endpoints reset the whole navigation state, and both delete endpoints trigger
        // a reload.
        switch (url) {
            case "admin/goods/category":
            case "admin/goods/merchant/category/list":
                if (apiResponse.getStatus() == 1) {
                    // Stacks go back to the root entry (the "all" label, id 0), so any reload,
                    // even one after an edit, returns the user to the top level. categoryId and
                    // selectedCategories are not cleared here.
                    displayedCategories.clear();
                    categoryNames.clear();
                    categoryIds.clear();
                    categoryNames.add(resources.getString(R.string.filter_all));
                    categoryIds.add(0);
                    filterNameView.setText(getCategoryPath());
                    allCategories.clear();
                    if (app.storeMode == 1) {
                        allCategories.addAll(categoryManager.merchantCategories);
                    } else {
                        allCategories.addAll(categoryManager.categories);
                    }
                    // Top-level categories are those with parent_id 0.
                    for (int i = 0; i < allCategories.size(); i++) {
                        if (allCategories.get(i).getParent_id() == 0) {
                            displayedCategories.add(allCategories.get(i));
                        }
                    }
                    updateEmptyState();
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure, the lists and the breadcrumb stay as they were.
                    new MessageDialog(this, apiResponse.getMessage()).show();
                }
                break;
            case "admin/goods/category/delete":
            case "admin/goods/merchant/category/delete":
                if (apiResponse.getStatus() == 1) {
                    // The reload's response then runs the list case above, which resets the view
                    // to the top level.
                    new MessageDialog(this, R.string.sk_category_delete_category_success).show();
                    if (app.storeMode == 1) {
                        categoryManager.requestMerchantCategories();
                    } else {
                        categoryManager.requestCategories(session, sid);
                    }
                } else {
                    new MessageDialog(this, apiResponse.getMessage()).show();
                }
                break;
            default:
                break;
        }
    }
}
