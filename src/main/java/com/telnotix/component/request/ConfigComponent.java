/*
 * Holds the app-wide shop configuration and registers the device push token with the server. init
 * creates a single instance bound to the Application using double-checked locking, and getInstance
 * returns it, or null until init has run. requestConfig and setDeviceToken each post a JSON body
 * and attach a cancel handler to loadingDialog that aborts that request. onResponse parses the
 * reply and, on success, replaces config and copies its merchantCategoryMode into
 * application.storeMode before forwarding to listeners.
 */
package com.telnotix.component.request;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.DeviceInfo;
import com.telnotix.hamster.model.ShopConfig;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;
import com.telnotix.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigComponent extends BaseComponent{

    private static ConfigComponent instance;

    private ConfigComponent(Context context){
        super(context);
        requestClient.addResponseListener(this);
    }

    /**
     * Only the first call creates the instance; later calls do nothing, so the Application passed
     * first is the one kept.
     */
    public static void init(Application application) {
        if (null == instance) {
            synchronized(ConfigComponent.class) {
                if (null == instance) {
                    instance = new ConfigComponent(application);
                }
            }
        }
    }

    public static ConfigComponent getInstance() {
        return instance;
    }

    /**
     * Starts as an empty ShopConfig and is replaced as a whole by each successful
     * admin/shop/config reply, so readers see defaults until the first reply arrives.
     */
    public ShopConfig config = new ShopConfig();

    private ApiResponse status;

    public void requestConfig() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device", deviceInfo.toJson());
            parameters.put("session", UserSession.getInstance().toJson());
        } catch (JSONException e) {
        }
        requestClient.sendRequest("admin/shop/config", parameters.toString());

        // 设置点击取消事件
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/shop/config");
            }

        });
    }

    /**
     * 上传设备号到接口
     * @param deviceToken
     */
    public void setDeviceToken(String deviceToken) {
        // A local DeviceInfo is built here, so the inherited deviceInfo that requestConfig sends
        // is not used for this request.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setUdid(DeviceUtil.getDeviceId(context)); //设置唯一标识符
        deviceInfo.setClient("android"); //设置设备类型
        deviceInfo.setCode("5001"); //设置客户端主版本号
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device", deviceInfo.toJson());
            // device_token is left out when the token is null or empty, so the server then
            // receives only the device block.
            if(!TextUtils.isEmpty(deviceToken)){
                parameters.put("device_token", deviceToken);
            }
        } catch (JSONException e) {
        }
        requestClient.sendRequest("device/setDeviceToken", parameters.toString());

        // 设置点击取消事件
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("device/setDeviceToken");
            }

        });
    }

    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);

        try {
            JSONObject dataJson = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + dataJson.toString());

            status = ApiResponse.fromJson(dataJson.optJSONObject("status"));

            if (url == "admin/shop/config") {
                if (status.getStatus() == 1) {
                    JSONObject jsonData = dataJson.optJSONObject("data");
                    // On status 1 the whole config is replaced and its merchantCategoryMode is
                    // copied to application.storeMode, keeping the two in step; a failed status
                    // leaves both unchanged.
                    config = ShopConfig.fromJson(jsonData);
                    application.storeMode = config.merchantCategoryMode;
                }
            } else if (url == "device/setDeviceToken") {
                if (status.getStatus() == 1) {
                }
            }

            // No closeDialog call is made on a parsed reply here. Listeners are notified for any
            // status.
            onResponse(url, content, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }

    }
}
