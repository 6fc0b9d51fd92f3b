/*
 * Walks down the region tree one level per tap. Each tap stores the chosen id and name at the
 * current level and asks shop/region for that id's children, and each reply refills the same list.
 * The ids and names arrays, indexed by level, hold the path so far. finishWithArea returns the
 * path as extras once four levels are chosen or a reply holds no smaller regions.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telnotix.component.request.ResponseCallback;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.DeviceInfo;
import com.telnotix.util.RequestClient;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 选择地区: the country, then its province, city and district, each chosen from the shop's regions
 * (shop/region). Returns their ids and names as country_*, province_*, city_* and county_*.
 */
public class AddressChooseActivity extends BaseActivity implements ResponseCallback {
    /**
     * The level names double as extra key prefixes, so index 2 gives city_id and city_name.
     */
    private static final String[] LEVELS = {"country", "province", "city", "county"};

    /**
     * The index is the level; slots past the last chosen level stay null.
     */
    private final String[] ids = new String[4];
    private final String[] names = new String[4];
    /**
     * The index of the level the list currently shows, 0 for country; it advances before each
     * request is sent.
     */
    private int level;
    /**
     * This runs parallel to the adapter's names, so one row position indexes both.
     */
    private final ArrayList<String> regionIds = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private RequestClient requestClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_simple_list);
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.simple_list_topview);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setTitleText(R.string.sk_choose_area);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.lv_simple_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ids[level] = regionIds.get(position);
                names[level] = adapter.getItem(position);
                // level now points at the next slot, so the request uses the id just stored one
                // slot back; after the fourth choice, the county, level reaches 4 and the result
                // is returned without a request.
                level++;
                if (level == LEVELS.length) {
                    finishWithArea();
                } else {
                    loadRegions(ids[level - 1]);
                }
            }
        });
        requestClient = new RequestClient(this);
        requestClient.addResponseListener(this);
        // "0" is sent as the parent id of the top level.
        loadRegions("0");
    }

    private void loadRegions(String parentId) {
        JSONObject params = new JSONObject();
        try {
            params.put("session", session.toJson());
            params.put("device", DeviceInfo.getInstance().toJson());
            params.put("parent_id", parentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("shop/region", params.toString());
    }

    private void finishWithArea() {
        Intent data = new Intent();
        for (int i = 0; i < LEVELS.length; i++) {
            // Unchosen levels go out as empty strings, so a country with no provinces returns only
            // country_id and country_name filled.
            data.putExtra(LEVELS[i] + "_id", ids[i] == null ? "" : ids[i]);
            data.putExtra(LEVELS[i] + "_name", names[i] == null ? "" : names[i]);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onResponse(String url, String content) {
        try {
            JSONObject json = new JSONObject(content);
            ApiResponse status = ApiResponse.fromJson(json.optJSONObject("status"));
            // Any status other than 1 shows the server's message and leaves the current list in
            // place.
            if (status.getStatus() != 1) {
                new MessageDialog(this, status.getMessage()).show();
                return;
            }
            JSONArray regions = json.optJSONArray("data");
            // If the very first request returns nothing, every extra comes back empty.
            if (regions == null || regions.length() == 0) {
                // a region with no smaller ones ends the choice
                finishWithArea();
                return;
            }
            // Both lists are cleared and filled together so positions stay matched; optString
            // gives "" for a missing id or name.
            regionIds.clear();
            adapter.clear();
            for (int i = 0; i < regions.length(); i++) {
                regionIds.add(regions.getJSONObject(i).optString("id"));
                adapter.add(regions.getJSONObject(i).optString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
