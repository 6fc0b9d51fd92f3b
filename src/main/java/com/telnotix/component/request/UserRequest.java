/*
 * Handles the signed-in user's account: loading user info, updating phone, password or avatar,
 * signing out, requesting SMS or mail captchas, and binding a mail or mobile value with a code.
 * Each method builds a JSON body and sends it to its own path, and most of them put the inherited
 * sid in as the token. updateUser switches to a file upload when a file path is given. onResponse
 * parses status for every reply and stores a new UserInfo in user after successful info or update
 * replies. It then closes the dialog and forwards the status.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.UserInfo;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest extends BaseComponent {

  public UserRequest(Context context) {
    super(context);
    // Registering here routes every reply below into onResponse.
    this.requestClient.addResponseListener(this);
  }

  /**
   * Null until the first successful userinfo or update reply, then replaced by each one.
   */
  public UserInfo user;
  private ApiResponse status;

  public void loadUserInfo(String sid) {
    loadingDialog.show();

    JSONObject params = new JSONObject();
    try {
      params.put("device", this.deviceInfo.toJson());
      // The token is read from the inherited sid field.
      params.put("token", this.sid);
    } catch (JSONException e) {
    }

    this.requestClient.sendRequest("admin/user/userinfo", params.toString());

    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        closeDialog();
        requestClient.cancelRequest("admin/user/userinfo");
      }
    });
  }


  /**
   * A null or empty phone or password is left out of the body, so only filled fields are sent, and
   * the phone goes under the "username" key.
   */
  public void updateUser(String telphone, String oldpw, String newpw, String fileName, String filePath) {
    loadingDialog.show();

    JSONObject params = new JSONObject();
    try {
      params.put("device", this.deviceInfo.toJson());
      params.put("token", sid);
      if (!TextUtils.isEmpty(telphone)) params.put("username", telphone);
      if (!TextUtils.isEmpty(oldpw)) params.put("old_password", oldpw);
      if (!TextUtils.isEmpty(newpw)) params.put("new_password", newpw);
    } catch (JSONException e) {
    }
    // Without a file path this is a plain request; with one, it is a file upload whose list holds
    // that single path.
    if (TextUtils.isEmpty(filePath)) {
      this.requestClient.sendRequest("admin/user/update", params.toString());
    }
    else {
      ArrayList<String> filePaths = new ArrayList<String>();
      filePaths.add(filePath);
      this.requestClient.sendFileRequest("admin/user/update", params.toString(), fileName, filePaths);
    }

    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        closeDialog();
        // Both request kinds share one path, so this one cancel covers either.
        requestClient.cancelRequest("admin/user/update");
      }
    });
  }


  public void signOut(String sid) {
    loadingDialog.show();

    JSONObject params = new JSONObject();
    try {
      params.put("device", this.deviceInfo.toJson());
      // The token comes from the inherited sid field.
      params.put("token", this.sid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    this.requestClient.sendRequest("admin/user/signout", params.toString());

    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        closeDialog();
        requestClient.cancelRequest("admin/user/signout");
      }
    });
  }

  /**
   * 发送短信验证码
   *
   * @param type
   * @param telphone
   */
  public void sendSmsCaptcha(String type, String telphone) {
    // Shows no dialog, so the reply's closeDialog in onResponse has nothing of its own to close.
    JSONObject params = new JSONObject();
    try {
      params.put("token", sid);
      params.put("type", type);
      // The type picks the key: "staff_modify_mail" puts the value under mail,
      // "staff_modify_mobile" under mobile, and any other type sends only token and type; a null
      // type throws NullPointerException, which this catch does not take.
      if (type.equals("staff_modify_mail")) {
        params.put("mail", telphone);
      }
      else if (type.equals("staff_modify_mobile")) {
        params.put("mobile", telphone);
      }
    } catch (JSONException e) {
    }
    this.requestClient.sendRequest("admin/shop/captcha/sms", params.toString());
  }

  /**
   * 发送邮箱验证码
   *
   * @param type
   * @param email
   */
  public void sendMailCaptcha(String type, String email) {
    // Checks the "user_modify_" types rather than the "staff_modify_" ones used for SMS; for
    // "user_modify_mobile" the email argument is sent under the mobile key.
    JSONObject params = new JSONObject();
    try {
      params.put("token", sid);
      params.put("type", type);
      if (type.equals("user_modify_mail")) {
        params.put("mail", email);
      }
      else if (type.equals("user_modify_mobile")) {
        params.put("mobile", email);
      }
    } catch (JSONException e) {
    }
    this.requestClient.sendRequest("admin/shop/captcha/mail", params.toString());
  }


  /**
   * 绑定邮箱手机
   *
   * @param type
   * @param value
   * @param code
   */
  public void bindAccount(String type, String value, String code) {

    JSONObject params = new JSONObject();
    try {
      // Maps "user_modify_mail" to "email" and "user_modify_mobile" to "mobile"; any other type
      // sends no "type" key.
      if (type.equals("user_modify_mail")) {
        params.put("type", "email");
      }
      else if (type.equals("user_modify_mobile")) {
        params.put("type", "mobile");
      }
      // Value and code are always sent, and this body carries no token.
      params.put("value", value);
      params.put("code", code);
    } catch (JSONException e) {
    }
    this.requestClient.sendRequest("admin/user/bind", params.toString());
  }

  //返回数据
  @Override public void onResponse(String url, String content) {
    super.onResponse(url, content);
    try {
      JSONObject json = new JSONObject(content);
      AppLog2.info("===" + url + "返回===" + json.toString());

      status = ApiResponse.fromJson(json.optJSONObject("status"));

      // Only the userinfo and the two update paths store data; every other branch leaves user
      // unchanged.
      if (url == "admin/user/userinfo") {
        if (status.getStatus() == 1) {
          user = UserInfo.fromJson(json.optJSONObject("data"));
        }
      }
      else if (url == "admin/user/signout") {
        // 退出登录无需解析数据
      }
      else if (url == "user/update") {
        if (status.getStatus() == 1) {
          user = UserInfo.fromJson(json.optJSONObject("data"));
        }
      }
      else if (url == "admin/user/update") {
        if (status.getStatus() == 1) {
          user = UserInfo.fromJson(json.optJSONObject("data"));
        }
      }
      else if(url == "admin/shop/captcha/sms") {
        if (status.getStatus() == 1) {
          // Captcha and bind replies read the data object and discard it, so callers learn the
          // outcome only from the forwarded status.
          json.optJSONObject("data");
        }
      }
      else if(url == "admin/shop/captcha/mail") {
        if (status.getStatus() == 1) {
          json.optJSONObject("data");
        }
      }
      else if(url == "admin/user/bind") {
        if (status.getStatus() == 1) {
          json.optJSONObject("data");
        }
      }

      // Runs for every path, so a dialog shown by any method here is closed once its reply is
      // parsed.
      closeDialog();
      onResponse(url, content, status);
    } catch (JSONException e) {
      // Text that is not valid JSON is logged raw and passed to showDataError, and neither user
      // nor the dialog is changed.
      e.printStackTrace();
      AppLog2.info("===" + url + "返回===" + content);
      showDataError(content);
    }
  }
}
