/*
 * Shows the shop's top-level goods categories so the user can pick one to filter by. On create it
 * copies uid and sid from the "userInfo" preferences into the UserSession singleton, builds the
 * list, then asks GoodsRequest to load categories. The onResponse callback fills the adapter's
 * list, marking the category named in the "category" extra. Tapping a name posts it on EventBus
 * and closes the screen. Registration on EventBus in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.GoodsRequest;
import com.telnotix.hamster.adapter.CategoryAdapter;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 筛选界面
 */
public class ShopFilterActivity extends BaseActivity implements ApiCallback {
    private TextView topViewText;
    private ImageView topViewBack;
    private ArrayList<CATEGORY> categories;
    private CategoryAdapter adapter;
    private GoodsRequest categoryRequest;
    private ListView listView;
    private String categoryName;
    private SharedPreferences prefs;
    private String uid;
    private String sid;
    private String shopApi;
    private UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_filter);
        EventBus.getDefault().register(this);
        prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid = prefs.getString("uid", "");
        sid = prefs.getString("sid", "");
        shopApi = prefs.getString("shopapi", "");
        // The session must hold uid and sid before loadCategories receives it.
        UserSession.getInstance().setUid(uid);
        UserSession.getInstance().setSid(sid);
        session = UserSession.getInstance();


        // The adapter wraps this same list, so categories added in onResponse appear once the
        // adapter is notified.
        categories = new ArrayList<>();
        // Compared against each top-level category name when the response arrives.
        categoryName = getIntent().getStringExtra("category");
        if (categoryRequest == null) {
            categoryRequest = new GoodsRequest(this);
            categoryRequest.addListener(this);
        }
        initViews();
        // Issued after initViews so the adapter exists by the time onResponse runs.
        categoryRequest.loadCategories(session, shopApi);
    }

    private void initViews() {
        topViewText = (TextView) findViewById(R.id.top_view_text);
        topViewBack = (ImageView) findViewById(R.id.top_view_back);
        listView = (ListView) findViewById(R.id.listView);
        topViewText.setText(resources.getText(R.string.filter_shop));
        topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (adapter == null) {
            adapter = new CategoryAdapter(categories, this);
        }
        listView.setAdapter(adapter);
        adapter.setOnCategoryActionListener(new CategoryAdapter.OnCategoryActionListener() {
            @Override
            public void onAction(View view, final int position) {
                switch (view.getId()) {

                    case R.id.filter_name:
                        // Hand the chosen category back to the goods list, as "name===id" with code 50
                        CATEGORY category = adapter.getCategory(position);
                        EventBus.getDefault().post(new EventMessage(category.getCat_name() + "===" + category.getCat_id(), 50));
                        finish();
                        break;
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Left empty on purpose: greenrobot EventBus 2 rejects registering a subscriber that has no
     * onEvent method, so this lets the register call in onCreate succeed.
     */
    public void onEvent(EventMessage event) {
    }

    @Override
    public void onResponse(String url, String content, ApiResponse resultEntity) {


        // Only a successful reply (status 1) from the category endpoint changes the list; any
        // other url or status is ignored.
        if (url.equals("admin/goods/category") && resultEntity.getStatus() == 1) {
            ArrayList<CATEGORY> arrayList = new ArrayList<>();
            arrayList.addAll(categoryRequest.categoryList);
            // Keep only top-level categories and mark the one passed in
            for (int i = 0; i < arrayList.size(); i++) {

                if (arrayList.get(i).getLevel() == 0) {
                    // The level check runs first: if the extra is "Shoes", a level-0 "Shoes" is
                    // marked chosen, while a level-1 "Shoes" is never shown at all.
                    if (categoryName.equals(arrayList.get(i).getCat_name())) {
                        arrayList.get(i).setChoose(true);
                    }
                    categories.add(arrayList.get(i));
                }
            }
            // Needed because items were added straight to the shared list rather than through the
            // adapter.
            adapter.notifyDataSetChanged();
        }
    }
}
