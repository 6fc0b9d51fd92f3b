/*
 * Pages through the favourable list for a given status, ten items per request. loadFavourables
 * starts from page 1 and sets refresh so the next reply replaces the list, while
 * loadMoreFavourables derives the next page from the number of items held and clears refresh so
 * the reply is appended. onResponse stores the pagination block and items on success, closes the
 * dialog and forwards the reply to listeners. The refresh flag is shared between calls, so a reply
 * is handled according to whichever load ran last.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.FavourableItem;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavourableComponent extends BaseComponent{

    public static final int PAGE_SIZE = 10;

    public ArrayList<FavourableItem> favourables = new ArrayList<>();

    public Paginated pagination;

    private ApiResponse status;

    /**
     * Read in onResponse to choose between clearing and appending favourables.
     */
    private boolean refresh; // 是否刷新

    public FavourableComponent(Context context) {
        super(context);
        requestClient.addResponseListener(this);
    }

    public void loadFavourables(String status, String idString, boolean isShowAnim) {
        // The dialog is shown only when isShowAnim is true, but the cancel listener below is
        // attached either way.
        if (isShowAnim) {
            loadingDialog.show();
        }

        refresh = true;

        Pagination params = new Pagination();
        params.setPage(1);
        params.setCount(PAGE_SIZE);

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("token", sid);
            parameters.put("status", status);
            parameters.put("pagination", params.toJson());
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/favourable/list", parameters.toString());

        // 设置点击取消事件
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/favourable/list");
            }

        });
    }


    public void loadMoreFavourables(String status, String idString) {
        refresh = false;

        Pagination params = new Pagination();
        // The next page is the number of full or partial pages already held, plus one. With 23
        // items, ceil(23/10) = 3, so page 4 is requested; with 20 items, page 3 is requested.
        params.setPage((int) Math.ceil(favourables.size()*1.0/PAGE_SIZE) + 1);
        params.setCount(PAGE_SIZE);

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("token", sid);
            parameters.put("status", status);
            parameters.put("pagination", params.toJson());
        } catch (JSONException e) {
        }

        // No dialog is shown and no cancel listener is attached for these follow-up loads.
        requestClient.sendRequest("admin/favourable/list", parameters.toString());
    }

    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);

        try {
            JSONObject dataJson = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + dataJson.toString());

            status = ApiResponse.fromJson(dataJson.optJSONObject("status"));

            if (url == "admin/favourable/list") {
                if (status.getStatus() == 1) {
                    // pagination is replaced on every successful reply, whether refreshing or
                    // appending.
                    pagination = Paginated.fromJson(dataJson.optJSONObject("paginated"));

                    JSONArray jsonarray = dataJson.optJSONArray("data");

                    // Clearing happens only inside the success branch, so a failed refresh keeps
                    // the old items.
                    if (refresh){
                        favourables.clear();
                    }

                    if (jsonarray!=null && jsonarray.length() > 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            FavourableItem favourable = FavourableItem.fromJson(jsonarray.optJSONObject(i));
                            favourables.add(favourable);
                        }
                    }
                }
            }

            closeDialog();
            onResponse(url, content, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }

    }

}
