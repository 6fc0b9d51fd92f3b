/*
 * Sends gallery image requests for one goods item: upload, single delete, batch delete and
 * reordering. Each body carries the stored sid as token and the goods_id, with no device info, and
 * the endpoint path doubles as the cancel key. onResponse parses the status, shows a message
 * dialog for some upload and delete results, closes the loading dialog and passes the status on to
 * listeners.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryComponent extends BaseComponent {
    /**
     * Holds the status of the most recent reply that parsed as JSON.
     */
    private ApiResponse status;

    public GalleryComponent(Context context) {
        super(context);

        requestClient.addResponseListener(this);
    }

    /**
     * 添加相册图片
     */
    public void addImages(String goodsId, ArrayList<String> imgs) {
        // All image paths go out in one file request under the name "image". A null list throws at
        // size() before the request is sent, with the loading dialog already showing.
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("goods_id", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the count and each path for tracing; these lines do not change the request.
        AppLog2.info("mSimpleAdapter=5=" + imgs.size());
        for (int i = 0; i < imgs.size(); i++) {
            AppLog2.info("mSimpleAdapter=5=" + imgs.get(i).toString());
        }
        requestClient.sendFileRequest("admin/goods/gallery/add", jsonObject.toString(), "image", imgs);

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/gallery/add");
            }
        });
    }

    /**
     * 删除相册图片
     */
    public void deleteImage(String goodsId, String id) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("img_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestClient.sendRequest("admin/goods/gallery/delete", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/gallery/delete");
            }
        });
    }

    /**
     * 批量删除相册图片
     */
    public void deleteImages(String goodsId, ArrayList<String> ids) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();

        // Joins the ids into JSON array text, inserting raw values with no quotes, then parses it.
        // For ids "12" and "15" the text is "[12,15]" and the array holds two numbers. An empty
        // list gives "[]".
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                buffer.append(ids.get(i));
            } else {
                buffer.append(ids.get(i) + ",");
            }
            AppLog2.info("jsonStr===" + buffer + "=" + i + "=" + ids.size());
        }
        buffer.append("]");

        // If the text does not parse, the error is printed and jsonArray stays null, and the
        // request is still sent.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(buffer.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("token", sid);
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("img_id", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestClient.sendRequest("admin/goods/gallery/delete/batch", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/gallery/delete/batch");
            }
        });
    }

    /**
     * 相册图片排序
     */
    public void sortImages(String goodsId, ArrayList<String> gallery_sort) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();

        // Built the same way as in deleteImages: the values are joined raw, so "3", "1", "2"
        // becomes the array [3,1,2] sent as gallery_sort.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < gallery_sort.size(); i++) {
            if (i == gallery_sort.size() - 1) {
                buffer.append(gallery_sort.get(i));
            } else {
                buffer.append(gallery_sort.get(i) + ",");
            }
            AppLog2.info("jsonStr===" + buffer + "=" + i + "=" + gallery_sort.size());
        }
        buffer.append("]");

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(buffer.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("token", sid);
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("gallery_sort", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The order of gallery_sort is the order of the list passed in.
        requestClient.sendRequest("admin/goods/gallery/sort", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/gallery/sort");
            }
        });
    }


    @Override
    public void onResponse(String urlString, String json) {
        super.onResponse(urlString, json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            AppLog2.info("===" + urlString + "返回===" + jsonObject.toString());

            status = ApiResponse.fromJson(jsonObject.optJSONObject("status"));

            // The add branch shows the server message only on failure. Success shows nothing here,
            // and listeners still get the status.
            if (urlString == "admin/goods/gallery/add") {
                if (status.getStatus() == 1) {
                } else {
                    MessageDialog messageDialog = new MessageDialog(context, status.getMessage().toString());
                    messageDialog.setGravity(Gravity.CENTER, 0, 0);
                    messageDialog.show();
                }
            } else if (urlString == "admin/goods/gallery/delete") {
                if (status.getStatus() == 1) {
                    MessageDialog messageDialog = new MessageDialog(context, "删除成功");
                    messageDialog.setGravity(Gravity.CENTER, 0, 0);
                    messageDialog.show();
                } else {
                    MessageDialog messageDialog = new MessageDialog(context, status.getMessage().toString());
                    messageDialog.setGravity(Gravity.CENTER, 0, 0);
                    messageDialog.show();
                }
            } else if (urlString == "admin/goods/gallery/sort") {
                if (status.getStatus() == 1) {

                }
            }

            // Closed after any dialog above is shown, then listeners are notified with the status.
            closeDialog();
            onResponse(urlString, json, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("===" + urlString + "返回===" + json);
            // A reply that is not JSON shows the data error dialog and does not notify listeners.
            showDataError(json);
        }
    }
}
