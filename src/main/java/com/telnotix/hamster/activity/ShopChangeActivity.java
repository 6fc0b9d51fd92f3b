/*
 * Lists the shops stored through ShopDbHelper and signs in to the one tapped through
 * SignInRequest; the answer arrives in onResponse, which on success opens TelnoTixMainActivity and
 * closes this list. onResume rebuilds the list each time the screen comes back, so a shop added in
 * AddShopActivity shows at once. Opened without fromInner, it first starts LockStartActivity when
 * a gesture lock was saved and is on, and closes itself unless that screen returns RESULT_OK.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.SignInRequest;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.consts.ShopDbHelper;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.ShopInfo;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shops saved on this device, the app's start: a shop is added from here, and choosing one
 * signs in to it and opens the main screen. Home and the shop tab open it with fromInner to change
 * the shop.
 */
public class ShopChangeActivity extends BaseActivity implements ApiCallback {

    private ListView shopList;
    private TextView emptyView;
    private ShopDbHelper dbHelper;
    /**
     * Replaced on every onResume; a tapped row's position indexes this list, so it must stay in
     * the same order as the adapter rows built from it.
     */
    private ArrayList<ShopInfo> shops = new ArrayList<ShopInfo>();
    private SignInRequest signInRequest;
    /**
     * Request code that ties the lock screen's result to the check in onActivityResult.
     */
    private static final int LOCK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_change);
        dbHelper = new ShopDbHelper(this);
        signInRequest = new SignInRequest(this);
        signInRequest.addListener(this);

        View back = findViewById(R.id.top_view_back);
        // There is no screen to go back to at launch, so back is shown only when opened from
        // inside the app.
        back.setVisibility(getIntent().getBooleanExtra("fromInner", false) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.choose_shop);
        TextView addText = (TextView) findViewById(R.id.top_right_tv);
        addText.setText(R.string.add_shop);
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopChangeActivity.this, AddShopActivity.class));
            }
        });

        emptyView = (TextView) findViewById(R.id.tv_shop_empty);
        shopList = (ListView) findViewById(R.id.lv_shop);
        shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopInfo shop = shops.get(position);
                // Uses the credentials saved with the shop; the result comes back asynchronously
                // in onResponse.
                signInRequest.signIn(shop.userName, shop.password, shop.api);
            }
        });

        // With a gesture lock set and on, the app's start asks for it first.
        SharedPreferences lockPrefs = getSharedPreferences("LockInfo", MODE_PRIVATE);
        // ifFirst defaults to true, so on a device where SetLockActivity never saved a pattern no
        // lock is asked for; lockState defaults to true, so a saved pattern is asked for unless
        // the lock was turned off.
        if (!getIntent().getBooleanExtra("fromInner", false) && !lockPrefs.getBoolean("ifFirst", true)
                && lockPrefs.getBoolean("lockState", true)) {
            startActivityForResult(new Intent(this, LockStartActivity.class), LOCK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the lock screen, or any result other than RESULT_OK, closes the list, so
        // the shops cannot be reached without the pattern.
        if (requestCode == LOCK && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up shops added while this screen was
        // stopped.
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        shops = dbHelper.getShops(database);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (ShopInfo shop : shops) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("api", shop.api);
            row.put("user", shop.userName);
            rows.add(row);
        }
        shopList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"api", "user"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The empty text is shown only when the database holds no shops.
        emptyView.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Any status other than 1 is a failed sign-in; the server's message is shown centred and
        // the list stays open for another try.
        if (response.getStatus() != 1) {
            MessageDialog dialog = new MessageDialog(this, response.getMessage());
            dialog.setGravity(Gravity.CENTER, 0, 0);
            dialog.show();
        } else {
            // Signed in: the main screen; one left under the list (fromInner) closes with it.
            Intent main = new Intent(this, TelnoTixMainActivity.class);
            // CLEAR_TOP removes any screens above an existing main screen, and finishing this one
            // also closes the list opened from inside.
            main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
            finish();
        }
    }
}
