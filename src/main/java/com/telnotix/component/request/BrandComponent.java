/*
 * Runs a paginated brand search against the admin/goods/brand route and keeps the results in the
 * public brands list, sorted by the first letter of each name's pinyin. searchBrands starts over
 * at page 1 and marks the next reply as a refresh. loadMoreBrands asks for the page after those
 * already held. Both post the same token, device, keywords and pagination body. onResponse parses
 * the reply, clears or appends according to the shared refresh flag, re-sorts, closes the loading
 * dialog and passes the parsed status to the three-argument onResponse.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.util.AppLog2;
import com.telnotix.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌搜索
 */

public class BrandComponent extends BaseComponent {
    private SharedPreferences sp;
    /**
     * Session token read once in the constructor from the private userInfo preferences under sid,
     * or an empty string when absent; later changes to that preference are not picked up by this
     * instance.
     */
    private String userSid;

    public BrandComponent(Context context) {
        super(context);
        sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userSid = sp.getString("sid", "");
        // Registering as listener is what routes replies for requests sent by this instance into
        // onResponse below.
        requestClient.addResponseListener(this);
    }

    /**
     * Holds results accumulated across pages; its size also decides the page number that
     * loadMoreBrands requests.
     */
    public ArrayList<Brand> brands = new ArrayList<Brand>();
    public Paginated paginated;
    private ApiResponse response;
    /**
     * Set by whichever request was sent last and read in onResponse to choose between clearing and
     * appending, so a search and a load-more in flight at once share this one flag.
     */
    private boolean refresh;
    public static final int PAGE_SIZE = 10;
    PinyinUtil pinyinUtil = PinyinUtil.getInstance();


    /**
     * 品牌搜索
     */
    public void searchBrands(String keywords, String tag, boolean show) {
        if (show) {
            loadingDialog.show();
        }
        // Marks the coming reply as a fresh first page, so the old list is dropped rather than
        // appended to.
        refresh = true;

        Pagination pagination = new Pagination();
        pagination.setPage(1);
        pagination.setCount(PAGE_SIZE);

        JSONObject json = new JSONObject();
        try {
            json.put("token", userSid);
            json.put("device", deviceInfo.toJson());
            json.put("keywords", keywords);
            json.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/brand", json.toString());

        // The cancel listener is attached after the request is sent, so cancelling the dialog
        // closes it and aborts the request already in flight.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/goods/brand");
            }
        });
    }


    /**
     * 加载更多
     */
    public void loadMoreBrands(String keywords, String tag) {
        // No loading dialog here, and the list is kept so that new rows are appended to it.
        refresh = false;

        Pagination pagination = new Pagination();
        // The next page is one past the pages already covered: 0 brands gives page 1, 10 gives
        // ceil(1.0)+1 = 2, and 15 gives ceil(1.5)+1 = 3.
        pagination.setPage((int) Math.ceil(brands.size() * 1.0 / PAGE_SIZE) + 1);
        pagination.setCount(PAGE_SIZE);

        JSONObject json = new JSONObject();
        try {
            json.put("token", userSid);
            json.put("device", deviceInfo.toJson());
            json.put("keywords", keywords);
            json.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/brand", json.toString());
    }


    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);

        try {
            JSONObject json = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + json.toString());
            response = ApiResponse.fromJson(json.optJSONObject("status"));

            if (url == "admin/goods/brand") {
                // Pagination info is parsed before the status check, so it is replaced even on a
                // failed reply.
                paginated = Paginated.fromJson(json.optJSONObject("paginated"));

                if (response.getStatus() == 1) {
                    JSONArray array = json.optJSONArray("data");

                    if (refresh) {
                        brands.clear();
                    }

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            Brand item = Brand.fromJson(array.getJSONObject(i));

                            // Pinyin is computed per item because the comparator sorts on it; an
                            // empty pinyin would make the comparator's substring throw.
                            String pinyin = pinyinUtil.toPinyin(item.getName());
                            item.setPinyin(pinyin);

                            brands.add(item);
                        }
                        // The whole list is re-sorted after each page, so appended rows mix in
                        // with earlier ones; Collections.sort is stable, so brands with the same
                        // initial keep their arrival order.
                        Collections.sort(brands, brandComparator);
                    }
                }
            }

            // Reached for every url, not just the brand route; url, content and the parsed status
            // then go to the three-argument onResponse.
            closeDialog();
            onResponse(url, content, response);
        } catch (JSONException e) {
            // A malformed body or a bad entry in data lands here; entries added before the failure
            // stay in brands.
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }
    }


    /**
     * 品牌的排序
     */
    Comparator brandComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareBrands((Brand) o1, (Brand) o2);
        }

        // Orders only by the first character of each pinyin string, so two brands with the same
        // initial compare as equal; both pinyin values must be non-empty.
        public int compareBrands(Brand e1, Brand e2) {

            String pinyin1 = e1.getPinyin().substring(0, 1);
            String pinyin2 = e2.getPinyin().substring(0, 1);

            int compareResult = pinyin1.compareTo(pinyin2);  //先比较开头一个字的拼音
            if (compareResult == 0) {
                compareResult = pinyin1.compareTo(pinyin2);
            }
            return compareResult;
        }
    };


}
