/*
 * Sends category management requests for two separate trees, store categories and merchant
 * categories, and turns the replies into public fields that listeners read. Each request method
 * shows the shared loading dialog, builds a JSON body with the device info and either the stored
 * sid as token or a session object, and sends it under an endpoint path. That same path is the
 * cancel key and the case label in onResponse. onResponse parses the status, rebuilds categories,
 * merchantCategories or categoryDetail as the endpoint requires, closes the dialog and only then
 * notifies listeners.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;
import com.telnotix.util.PinyinUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryComponent extends BaseComponent {
    /**
     * Status of the most recent reply that parsed as JSON, overwritten before listeners are told.
     */
    private ApiResponse status;

    /**
     * Rebuilt on each successful category list reply and sorted by the first letter of each name's
     * pinyin. A breadcrumb path and a child flag are set on every item.
     */
    public ArrayList<CATEGORY> categories = new ArrayList<>();
    /**
     * Rebuilt on each successful merchant list reply, in the order the server sent, without pinyin
     * or sorting.
     */
    public ArrayList<CATEGORY> merchantCategories = new ArrayList<>();

    /**
     * Replaced by a successful reply from either detail endpoint. Store and merchant detail share
     * this field, so the latest reply wins.
     */
    public CATEGORY_DETAIL categoryDetail = new CATEGORY_DETAIL();

    private static final String cacheKey = "CategoryData";
    private String cachePath;

    PinyinUtil pinyinUtil = PinyinUtil.getInstance();
    /**
     * Orders only by the first character of the pinyin. Names with the same initial compare equal
     * and, since Collections.sort is stable, keep the server order. For example "rou" sorts before
     * "shucai", while "shucai" and "shuiguo" tie. A null or empty pinyin throws here.
     */
    Comparator pinyinComparator = new Comparator() {

        public int comparePinyin(CATEGORY lhs, CATEGORY rhs) {
            String a = lhs.getPinyin().substring(0, 1);
            String b = rhs.getPinyin().substring(0, 1);
            int flag = a.compareTo(b);
            if (flag == 0) {
                return a.compareTo(b);
            } else {
                return flag;
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return comparePinyin((CATEGORY) lhs, (CATEGORY) rhs);
        }
    };

    private PrintStream printStream = null;

    public CategoryComponent(Context context) {
        super(context);

        // Cache files go under the app's cache directory, in TelnoTixSK/cache/<package name>.
        cachePath = context.getCacheDir() + "/TelnoTixSK/cache";
        requestClient.addResponseListener(this);
    }

    /**
     * Field initializers run after super() returns and before the rest of the constructor body, so
     * context is already set when getPackageName is called.
     */
    private String packageName = context.getPackageName();

    /**
     * Writes json to <cacheDir>/TelnoTixSK/cache/<package>/<key>.dat, creating the folders as
     * needed; with key "CategoryData" the file is CategoryData.dat. FileOutputStream truncates an
     * existing file, so each call replaces the previous content. Errors are printed and not
     * rethrown, so callers get no signal of failure.
     */
    public void saveToCache(String json, String key) {
        String path = cachePath + "/" + packageName;

        File cacheDir = new File(path);

        if (!cacheDir.exists()) {
            // The result of mkdirs is not checked. If the folders cannot be made, the
            // FileOutputStream constructor throws FileNotFoundException, which is caught below.
            cacheDir.mkdirs();
        }

        File cacheFile = new File(cacheDir + "/" + key + ".dat");

        // Grava o arquivo utilizando um PrintStream
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(
                    cacheFile);

            printStream = new PrintStream(fileOutputStream);

            printStream.print(json);

            printStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 获取分类列表
     */
    public void requestCategories(UserSession userSession, String type) {
        // Unlike the other requests, this body carries the whole session object under "session"
        // instead of the stored sid as token.
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        // A JSONException from either put is ignored, so the request still goes out with whatever
        // keys were added before it.
        try {
            jsonObject.put("session", userSession.toJson());
            jsonObject.put("device", deviceInfo.toJson());
        } catch (JSONException e) {
        }

        // The endpoint path is both the request key here and the value onResponse switches on, so
        // it must match the case labels there exactly.
        requestClient.sendRequest("admin/goods/category", jsonObject.toString());

        // A dialog holds one cancel listener, so each request replaces the previous one.
        // Cancelling the dialog cancels only the request that set it last.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/category");
            }
        });
    }

    /**
     * 获取商家分类
     */
    public void requestMerchantCategories() {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the sid read from preferences when this component was built. An empty sid is
            // sent as an empty token.
            jsonObject.put("token", sid);
            jsonObject.put("device", deviceInfo.toJson());
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/merchant/category/list", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/merchant/category/list");
            }
        });
    }

    /**
     * Linear search for the item whose cat_id equals the given parent_id. When none matches, it
     * returns the argument itself, and the path loops in onResponse use that identity as their
     * stop signal. It is called once per step of each path, so building all paths costs up to n³
     * comparisons for n items.
     */
    private CATEGORY findParent(CATEGORY category) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCat_id() == category.getParent_id()) {
                return categories.get(i);
            }
        }
        return category;
    }

    /**
     * Same lookup as findParent, over merchantCategories.
     */
    private CATEGORY findMerchantParent(CATEGORY category) {
        for (int i = 0; i < merchantCategories.size(); i++) {
            if (merchantCategories.get(i).getCat_id() == category.getParent_id()) {
                return merchantCategories.get(i);
            }
        }
        return category;
    }

    /**
     * 添加分类
     */
    public void addCategory(String catName, int parentId, int showInNav, String fileName, String filePath) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("device", deviceInfo.toJson());
            jsonObject.put("category_name", catName);
            jsonObject.put("parent_id", parentId);
            jsonObject.put("is_show", showInNav);
        } catch (JSONException e) {
        }

        // An empty or null filePath gives an empty list, so the request still goes through the
        // file upload call, only without files.
        ArrayList<String> filePaths = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath))
            filePaths.add(filePath);
        requestClient.sendFileRequest("admin/goods/category/add", jsonObject.toString(), fileName, filePaths);

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/category/add");
            }
        });
    }

    /**
     * 添加商家分类
     */
    public void addMerchantCategory(String catName, int parentId, int showInNav, String fileName, String filePath) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("device", deviceInfo.toJson());
            jsonObject.put("category_name", catName);
            jsonObject.put("parent_id", parentId);
            jsonObject.put("is_show", showInNav);
        } catch (JSONException e) {
        }

        ArrayList<String> filePaths = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath))
            filePaths.add(filePath);
        requestClient.sendFileRequest("admin/goods/merchant/category/add", jsonObject.toString(), fileName, filePaths);

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/merchant/category/add");
            }
        });
    }

    /**
     * 获取分类详情
     */
    public void requestCategoryDetail(int parentId) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("device", deviceInfo.toJson());
            // The argument is sent under the key category_id.
            jsonObject.put("category_id", parentId);
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/category/detail", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/category/detail");
            }
        });
    }

    /**
     * 获取商家分类详情
     */
    public void requestMerchantCategoryDetail(int parentId) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("device", deviceInfo.toJson());
            jsonObject.put("category_id", parentId);
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/merchant/category/detail", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/merchant/category/detail");
            }
        });
    }

    /**
     * 删除分类
     */
    public void deleteCategory(int parentId) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("device", deviceInfo.toJson());
            jsonObject.put("category_id", parentId);
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/category/delete", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/category/delete");
            }
        });
    }

    /**
     * 删除商家分类
     */
    public void deleteMerchantCategory(int parentId) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("device", deviceInfo.toJson());
            jsonObject.put("category_id", parentId);
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/merchant/category/delete", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/merchant/category/delete");
            }
        });
    }

    /**
     * 编辑分类
     */
    public void updateCategory(int categoryId, String catName, int parentId, int showInNav, String fileName, String filePath) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("device", deviceInfo.toJson());
            // The body carries the category id together with name, parent and is_show. All four
            // are sent on every update, not only the changed ones.
            jsonObject.put("category_id", categoryId);
            jsonObject.put("category_name", catName);
            jsonObject.put("parent_id", parentId);
            jsonObject.put("is_show", showInNav);
        } catch (JSONException e) {
        }

        ArrayList<String> filePaths = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath))
            filePaths.add(filePath);
        requestClient.sendFileRequest("admin/goods/category/update", jsonObject.toString(), fileName, filePaths);

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/category/update");
            }
        });
    }

    /**
     * 编辑商家分类
     */
    public void updateMerchantCategory(int categoryId, String catName, int parentId, int showInNav, String fileName, String filePath) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("device", deviceInfo.toJson());
            jsonObject.put("category_id", categoryId);
            jsonObject.put("category_name", catName);
            jsonObject.put("parent_id", parentId);
            jsonObject.put("is_show", showInNav);
        } catch (JSONException e) {
        }

        ArrayList<String> filePaths = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath))
            filePaths.add(filePath);

        requestClient.sendFileRequest("admin/goods/merchant/category/update", jsonObject.toString(), fileName, filePaths);

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/merchant/category/update");
            }
        });
    }

    /**
     * 转移分类商品
     */
    public void moveGoodsCategory(int categoryId, String goodsId, int targetCategoryId) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sid);
            jsonObject.put("device", deviceInfo.toJson());
            jsonObject.put("category_id", categoryId);
            // goodsId is a String and is sent as given, unlike the integer category ids.
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("target_category_id", targetCategoryId);
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/move/category", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/goods/move/category");
            }
        });
    }

    @Override
    public void onResponse(String urlString, String json) {
        // The base implementation is empty; parsing happens below.
        super.onResponse(urlString, json);

        try {
            // A reply that is not a JSON object throws here. That skips every case, sends no
            // callback to listeners and shows the data error dialog instead.
            JSONObject jsonObject = new JSONObject(json);
            AppLog2.info("===" + urlString + "返回===" + jsonObject.toString());

            status = ApiResponse.fromJson(jsonObject.optJSONObject("status"));

            switch (urlString) {
                case "admin/goods/category":
                    // Only status 1 rebuilds the list. Any other status leaves the previous
                    // categories in place for listeners to read.
                    if (status.getStatus() == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        JSONObject cacheObject = new JSONObject();
                        // Cleared before the emptiness check, so a successful reply with no data
                        // or an empty array leaves an empty list.
                        categories.clear();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            cacheObject.put("category", jsonArray);
                            // The raw array is saved under the "category" preferences key only
                            // when it has items; commit writes synchronously.
                            editor.putString("category", cacheObject.toString());
                            editor.commit();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CATEGORY category = CATEGORY.fromJson(jsonArray.getJSONObject(i));
                                // Pinyin is computed from cat_name before sorting because the
                                // comparator reads it.
                                category.setPinyin(pinyinUtil.toPinyin(category.getCat_name()));
                                categories.add(category);
                            }
                            Collections.sort(categories, pinyinComparator);
                        }
                        // Builds each item's breadcrumb of ancestor names, root first. Take A(id
                        // 1, parent 0), B(id 2, parent 1) and C(id 3, parent 2). The walk from C
                        // prepends ">B" then ">A", giving ">A>B", and stops at A because its
                        // parent_id is 0. The leading ">" is then removed, so C gets "A>B" and A
                        // gets an empty string.
                        for (int j = 0; j < categories.size(); j++) {
                            StringBuffer all_parent = new StringBuffer();
                            CATEGORY category = categories.get(j);
                            // The path ends at a parent that is missing from the list (findParent
                            // then returns the same category) or, in a cycle, after as many steps
                            // as the list has items.
                            int depth = 0;
                            while (category.getParent_id() != 0 && depth++ < categories.size()) {
                                CATEGORY parent = findParent(category);
                                // Also stops an item whose parent_id equals its own cat_id, since
                                // findParent then returns that same item.
                                if (parent == category) break;
                                category = parent;
                                all_parent.insert(0, ">" + category.getCat_name());
                            }
                            if (!TextUtils.isEmpty(all_parent.toString())) {
                                all_parent.delete(0, 1);
                            }
                            categories.get(j).setAll_parent(all_parent.toString());
                            // Marks the item as having children when any item names it as parent.
                            // This only ever sets true, so otherwise the flag keeps what fromJson
                            // produced.
                            for (int k = 0; k < categories.size(); k++) {
                                if (categories.get(j).getCat_id() == categories.get(k).getParent_id()) {
                                    categories.get(j).setHave_child(true);
                                    break;
                                }
                            }
                        }

                    }
                    break;
                case "admin/goods/merchant/category/list":
                    if (status.getStatus() == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // As with categories, a successful reply clears the list even when data is
                        // missing or empty. Nothing is written to preferences for this tree.
                        merchantCategories.clear();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CATEGORY category = CATEGORY.fromJson(jsonArray.getJSONObject(i));
                                merchantCategories.add(category);
                            }
                        }
                        // Breadcrumbs and child flags are built the same way as for categories,
                        // over merchantCategories.
                        for (int j = 0; j < merchantCategories.size(); j++) {
                            StringBuffer all_parent = new StringBuffer();
                            CATEGORY category = merchantCategories.get(j);
                            // The path ends as for categories: at a missing parent, or in a cycle.
                            int depth = 0;
                            while (category.getParent_id() != 0 && depth++ < merchantCategories.size()) {
                                CATEGORY parent = findMerchantParent(category);
                                if (parent == category) break;
                                category = parent;
                                all_parent.insert(0, ">" + category.getCat_name());
                            }
                            if (!TextUtils.isEmpty(all_parent.toString())) {
                                all_parent.delete(0, 1);
                            }
                            merchantCategories.get(j).setAll_parent(all_parent.toString());
                            for (int k = 0; k < merchantCategories.size(); k++) {
                                if (merchantCategories.get(j).getCat_id() == merchantCategories.get(k).getParent_id()) {
                                    merchantCategories.get(j).setHave_child(true);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case "admin/goods/category/detail":
                case "admin/goods/merchant/category/detail":
                    if (status.getStatus() == 1) {
                        // optJSONObject returns null when data is absent or not an object, and
                        // that null is passed to fromJson.
                        categoryDetail = CATEGORY_DETAIL.fromJson(jsonObject.optJSONObject("data"));
                    }
                    break;
                // These endpoints need no parsing here; listeners get only the status.
                case "admin/goods/category/add":
                case "admin/goods/merchant/category/add":
                    break;
                case "admin/goods/category/delete":
                case "admin/goods/merchant/category/delete":
                    break;
                case "admin/goods/category/update":
                case "admin/goods/merchant/category/update":
                    break;
                case "admin/goods/move/category":
                    break;
            }

            // The dialog is closed and all fields are updated before listeners run. A listener can
            // therefore read categories, merchantCategories or categoryDetail straight away.
            closeDialog();
            onResponse(urlString, json, status);
        } catch (JSONException e) {
            // This catch also receives a JSONException thrown while building the cache object or
            // reading an array item. In that case the list may be left partly filled.
            e.printStackTrace();
            AppLog2.info("===" + urlString + "返回===" + json);
            showDataError(json);
        }
    }

}
