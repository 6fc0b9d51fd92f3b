/*
 * Shared base for request components. The constructor builds a RequestClient, a loading dialog,
 * the "userInfo" preferences with their stored sid, and the device fields, then registers itself
 * for raw responses. Subclasses send requests and override the two-argument onResponse to parse a
 * reply. They then call the three-argument onResponse, which passes the parsed status to each
 * ApiCallback added through addListener.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;

import com.telnotix.component.view.LoadingDialog;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.consts.AppResources;
import com.telnotix.hamster.callback.HttpResponseCallback;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.DeviceInfo;
import com.telnotix.util.AppLog2;
import com.telnotix.util.DeviceUtil;
import com.telnotix.util.RequestClient;
import com.ecmoban.android.shopkeeper.yuandingr.TelnoTixApplication;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class BaseComponent implements ApiCallback, ResponseCallback, HttpResponseCallback {
    protected Context context;
    public Resources resources;
    public RequestClient requestClient;
    public LoadingDialog loadingDialog;

    protected SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public String sid;
    public TelnoTixApplication application;
    public DeviceInfo deviceInfo;

    /**
     * Receivers of parsed results, kept free of duplicates by addListener. It checks contains
     * first, so equals decides what counts as the same listener.
     */
    protected ArrayList<ApiCallback> listeners = new ArrayList<ApiCallback>();

    public BaseComponent(Context context) {
        this.context = context;
        resources = AppResources.getResources(context);
        requestClient = new RequestClient(context);
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setMessage(resources.getString(R.string.loading));

        // 获取保存登录数据的SharedPreferences
        preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Read once here, so a sid saved to preferences later is not seen by this instance. An
        // absent key gives the empty string.
        sid = preferences.getString("sid", "");

        application = (TelnoTixApplication) context.getApplicationContext();
        deviceInfo = DeviceInfo.getInstance();
        // If any one of the three fields is empty, all three are overwritten, so partial values
        // already on the DeviceInfo are replaced.
        if (TextUtils.isEmpty(deviceInfo.getUdid()) || TextUtils.isEmpty(deviceInfo.getClient()) || TextUtils.isEmpty(deviceInfo.getCode())) {
            deviceInfo.setUdid(DeviceUtil.getDeviceId(context));
            deviceInfo.setClient("android");
            deviceInfo.setCode("5001");
        }
        requestClient.addResponseListener(this);
    }

    /**
     * 对数据错误的处理
     */
    public void showDataError(String json) {
        closeDialog();
        MessageDialog messageDialog = new MessageDialog(context, "数据好像走丢了呢");
        messageDialog.setGravity(Gravity.CENTER, 0, 0);
        messageDialog.show();
    }

    public void closeDialog() {
        AppLog2.debug("===closeDialog===");
        // Dismissing can throw when the hosting window is already gone. The exception is printed
        // and swallowed so callers carry on.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addListener(ApiCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ApiCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void onResponse(String urlString, String json, ApiResponse status) {
        // Dispatch walks the live list. A listener that adds or removes listeners from inside this
        // call makes the ArrayList iterator throw ConcurrentModificationException.
        for (ApiCallback listener : listeners) {
            listener.onResponse(urlString, json, status);
        }
    }

    @Override
    public void onResponse(String urlString, String json) {

    }
}
