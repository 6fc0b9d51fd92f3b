/*
 * Searches a flat category list by name and lets the user edit or delete matches from swipeable
 * rows. The list comes from the "category" intent extra and is replaced whenever a reload
 * succeeds. A search strips all whitespace from the typed text and keeps the categories whose
 * names contain it. Editing opens CategoryAddActivity under request code 10001, and deleting asks
 * for confirmation first. Either success triggers a reload by store mode and sets RESULT_OK so the
 * opening screen learns the data changed, and each reload re-runs the last non-empty keyword
 * against the new list.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.CategoryComponent;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.SwipeListView2;
import com.telnotix.hamster.adapter.CategoryListAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品分类搜索页面
 */

public class CategorySearchActivity extends BaseActivity implements View.OnClickListener, ApiCallback {

    private String keyword;
    private FrameLayout emptyView;
    private SwipeListView2 resultListView;
    private CategoryComponent categoryManager;
    private ConfirmDialog deleteDialog;
    private CategoryListAdapter searchAdapter;
    private EditText searchInput;
    private Timer timer;

    private ArrayList<CATEGORY> searchResults = new ArrayList<>();
    /**
     * Comes from the intent extra only when that list is non-empty. A reload refills it with the
     * whole list.
     */
    private ArrayList<CATEGORY> allCategories = new ArrayList<>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_search);

        // May be null. It only prefills the search box; no search runs until the user submits or a
        // reload arrives.
        keyword = getIntent().getStringExtra("keyword");
        CATEGORY_DETAIL categoryDetail = (CATEGORY_DETAIL)getIntent().getSerializableExtra("category");
        // With the extra missing or empty, the list stays empty, so searches show the empty view
        // until a reload fills it.
        if (categoryDetail != null && categoryDetail.getCategory() != null && categoryDetail.getCategory().size() > 0)
            allCategories = categoryDetail.getCategory();


        categoryManager = new CategoryComponent(this);
        categoryManager.addListener(this);

        initViews();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_search_input);
        resultListView = (SwipeListView2) findViewById(R.id.search_listview);
        // The swipe list's right-side view width comes from a dimension resource, which
        // getDimension converts to pixels.
        resultListView.setRightViewWidth((int) getResources().getDimension(R.dimen.dp_90));
        emptyView = (FrameLayout) findViewById(R.id.fl_category_null);
        searchAdapter = new CategoryListAdapter(searchResults, CategorySearchActivity.this);
        resultListView.setAdapter(searchAdapter);

        searchAdapter.setOnCategoryClickListener(new CategoryListAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(View v, int position) {
                final CATEGORY item = searchAdapter.getCategory(position);
                switch (v.getId()) {
                    case R.id.ll_category_edit:
                        Intent intent = new Intent(CategorySearchActivity.this, CategoryAddActivity.class);
                        intent.putExtra("category_id", item.getCat_id());
                        // 10001 must match the check in onActivityResult, which reloads the list
                        // on RESULT_OK.
                        startActivityForResult(intent, 10001);
                        break;
                    case R.id.ll_category_delete:
                        String title = resources.getString(R.string.tip);
                        String message = resources.getString(R.string.sk_category_delete_category_dialog);
                        // A new dialog is built for each delete. The confirm listener captures
                        // item, so the id sent is the one for the row tapped.
                        deleteDialog = new ConfirmDialog(CategorySearchActivity.this, title, message);
                        deleteDialog.show();
                        deleteDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The delete result arrives in onResponse under the delete path
                                // of the same kind.
                                if (app.storeMode == 1) {
                                    categoryManager.deleteMerchantCategory(item.getCat_id());
                                } else {
                                    categoryManager.deleteCategory(item.getCat_id());
                                }
                                deleteDialog.dismiss();
                            }
                        });
                        break;
                }
                // Runs after every action, closing the swiped row whichever button was tapped.
                resultListView.hiddenRight(v);
            }
        });

        findViewById(R.id.ll_search_back).setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);

        if (!TextUtils.isEmpty(keyword)) searchInput.setText(keyword);
        
        searchInput.setOnClickListener(this);

        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchInput, 0);
        // A second keyboard request runs once, 300 ms later, on the Timer's own thread. onDestroy
        // cancels the timer if it has not fired.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchInput, 0);
            }
        }, 300);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard is hidden on any editor action, but only the search action runs a
                // query. Returning false lets the default handling go on.
                hideKeyboard();

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = searchInput.getText().toString();
                    // "\\s*" removes every whitespace character, so " red  box " becomes "redbox".
                    // If nothing remains, the previous results stay on screen.
                    search = search.replaceAll("\\s*", "");
                    keyword = search;
                    if (!TextUtils.isEmpty(keyword)) filterCategories();
                }
                return false;
            }
        });

    }

    /**
     * Matching is a case-sensitive substring test through String.contains. have_child is cleared
     * on every category in the list, matched or not. After the adapter refresh, the empty view is
     * toggled from the new result count.
     */
    private void filterCategories() {

        searchResults.clear();
        for (int i = 0; i < allCategories.size(); i++) {
            allCategories.get(i).setHave_child(false);
            if (allCategories.get(i).getCat_name().contains(keyword)) {
                searchResults.add(allCategories.get(i));
            }
        }

        searchAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            if (app.storeMode == 1) {
                // 商家模式
                categoryManager.requestMerchantCategories();
            } else {
                // 平台模式
                categoryManager.requestCategories(session, sid);
            }
            // The reload's reply arrives later in onResponse. The result is set now so the caller
            // sees RESULT_OK whenever this screen closes.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition is called after super.finish, so it sets the transition for
        // this close: animation_4 as the enter animation and 0 for no exit animation.
        super.finish();
        // 关闭窗体动画显示
        this.overridePendingTransition(R.anim.animation_4, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                hideKeyboard();
                finish();
                break;
            case R.id.ll_search_back:
                hideKeyboard();
                finish();
                break;
        }
    }

    public void hideKeyboard() {
        searchInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }


    @Override
    protected void onDestroy() {
        // Stops the delayed keyboard task if it has not run yet.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK){
            hideKeyboard();
            finish();
        }

        // Back is consumed here, after hiding the keyboard and closing; other keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResponse(String url, String json, ApiResponse resultInfo) {

        switch (url) {
            case "admin/goods/category":
            case "admin/goods/merchant/category/list":
                // 获取商品分类数据
                if (resultInfo.getStatus() == 1) {
                    // The whole list is kept, as the opening screen passed it. The current keyword
                    // is then re-applied so the results reflect the reloaded data.
                    allCategories.clear();
                    if (app.storeMode == 1) {
                        allCategories.addAll(categoryManager.merchantCategories);
                    } else {
                        allCategories.addAll(categoryManager.categories);
                    }

                    // With no keyword the new list is stored, but the visible results are left as
                    // they were.
                    if(!TextUtils.isEmpty(keyword)) {
                        filterCategories();
                    }
                } else {
                    MessageDialog messageDialog = new MessageDialog(CategorySearchActivity.this, resultInfo.getMessage());
                    messageDialog.show();
                }
                break;
            // Success shows a message and starts a reload, and the reload's reply rebuilds the
            // results from the new list. Failure shows only the server message.
            case "admin/goods/category/delete":
            case "admin/goods/merchant/category/delete":
                // 删除分类
                if (resultInfo.getStatus() == 1) {
                    new MessageDialog(this, R.string.sk_category_delete_category_success).show();
                    if (app.storeMode == 1) {
                        // 商家模式
                        categoryManager.requestMerchantCategories();
                    } else {
                        // 平台模式
                        categoryManager.requestCategories(session, sid);
                    }
                    setResult(RESULT_OK);
                } else {
                    MessageDialog messageDialog = new MessageDialog(CategorySearchActivity.this, resultInfo.getMessage());
                    messageDialog.show();
                }
                break;

        }
    }

    /**
     * Called only from filterCategories, so the two views are toggled after each search, not when
     * the screen opens.
     */
    private void updateEmptyView() {
        if (searchResults.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
        }
    }
}
