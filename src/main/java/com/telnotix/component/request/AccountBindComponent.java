/*
 * Sends the staff account binding requests (SMS captcha, mail captcha and the final bind) to the
 * server and passes each reply on to listeners. Each send method records its path in endpoint,
 * builds a JSON body with the session token sid and hands it to requestClient. The reply comes
 * back through onResponse, which parses the status block, closes the dialog and forwards url, raw
 * content and status to the three-argument onResponse.
 */
package com.telnotix.component.request;

import android.content.Context;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog2;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindComponent extends BaseComponent{

    private String bindType = "mobile";	// 注册时绑定的账号类型

    private String endpoint;	// apiRequest
    private int retryCount;

    private ApiResponse status;

    /**
     * Registering with requestClient here is what routes the replies to the send methods back into
     * onResponse below.
     */
    public AccountBindComponent(Context context){
        super(context);
        requestClient.addResponseListener(this);
    }

    /**
     * 获取短信验证码
     *
     * 短信验证码:staff_modify_mobile,邮箱验证码:staff_modify_mail
     */
    public void sendSmsCaptcha(String type,String value){
        endpoint = "admin/shop/captcha/sms";

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("token", sid);
            parameters.put("type",type);

            // The value field is added only when type is one of the two known codes; any other
            // type sends just token and type, and a null type throws NullPointerException at
            // equals.
            if(type.equals("staff_modify_mail")){
                parameters.put("value", value);
            }else if(type.equals("staff_modify_mobile")){
                parameters.put("value", value);
            }

        } catch (JSONException e) {
        }
        requestClient.sendRequest(endpoint, parameters.toString());
    }

    /**
     * 获取邮箱验证码
     *
     * 短信验证码：staff_modify_mobile,邮箱验证码：staff_modify_mail
     */
    public void sendMailCaptcha(String type,String value){
        endpoint = "admin/shop/captcha/mail";

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("token", sid);
            parameters.put("type",type);

            // This uses the same type check as sendSmsCaptcha, so both captcha paths accept the
            // same two codes and differ only in the request path.
            if(type.equals("staff_modify_mail")){
                parameters.put("value", value);
            }else if(type.equals("staff_modify_mobile")){
                parameters.put("value", value);
            }
        } catch (JSONException e) {
        }
        requestClient.sendRequest(endpoint, parameters.toString());
    }

    /**
     * 绑定账号
     * 短信验证码：staff_modify_mobile,邮箱验证码：staff_modify_mail
     * @param type
     * @param value
     * @param code  验证码，邮箱或手机验证码
     */
    public void bindAccount(String type,String value,String code){
        endpoint = "admin/user/bind";

        JSONObject parameters = new JSONObject();

        try {
            parameters.put("token", sid);

            // The captcha type code is mapped to the bind type sent to the server:
            // staff_modify_mail becomes email and staff_modify_mobile becomes mobile. For any
            // other code no type field is sent, while value and code still are.
            if(type.equals("staff_modify_mail")){
                parameters.put("type", "email");
            }else if(type.equals("staff_modify_mobile")){
                parameters.put("type","mobile");
            }

            parameters.put("value", value);
            parameters.put("code", code);//验证码，邮箱或手机验证码
        } catch (JSONException e) {
        }
        requestClient.sendRequest(endpoint, parameters.toString());
    }

    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);

        try {
            JSONObject dataJson = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + dataJson.toString());

            // status is parsed before the url branches so that it can be passed on to listeners
            // even when the reply's status is not 1.
            status = ApiResponse.fromJson(dataJson.optJSONObject("status"));

            if (url == "admin/shop/captcha/sms") {
                if (status.getStatus() == 1) {
                    JSONObject jsonData = dataJson.optJSONObject("data");
                }
            } else if (url == "admin/shop/captcha/mail") {
                if (status.getStatus() == 1) {
                    JSONObject jsonData = dataJson.optJSONObject("data");
                }
            } else if (url == "admin/user/bind") {
                if (status.getStatus() == 1) {
                    JSONObject jsonData = dataJson.optJSONObject("data");
                }
            }

            // The dialog is closed and listeners are notified for every reply that parses,
            // whatever its status; only a body that is not valid JSON goes to showDataError
            // instead.
            closeDialog();
            onResponse(url, content, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }

    }
}
