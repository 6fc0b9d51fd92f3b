/*
 * Connects UserInfoView to a UserInfoModel. loadUserInfo checks the id and asks the model for the
 * user, and onRequestResult shows the model's user when the info API returns status 1; other
 * statuses show nothing.
 */
package com.telnotix.hamster.userinfo;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.hamster.mvp.BasePresenterImpl;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.USER;

public class UserInfoPresenter extends BasePresenterImpl<UserInfoView> implements UserInfoContract{

    /**
     * Created in initModel; null before that.
     */
    private UserInfoSource model;

    public UserInfoPresenter(Context context, UserInfoView view) {
        super(context,view);
    }

    @Override
    public void loadUserInfo(String userId) {
        if(TextUtils.isEmpty(userId)){
            // The message includes the id as given, so a missing extra prints "null" there.
            view.showMessage("没有 user_id="+userId+" 用户的相关信息");
        }else{
            model.requestUserInfo(userId);
        }
    }

    @Override
    public void showUser(USER user) {
        view.showUser(user);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Clears the listeners that initModel added to the model.
        model.clearListeners();
    }

    @Override
    public void initModel(Context context) {
        model =new UserInfoModel(context);
        model.addListener(this);
    }

    @Override
    public void onRequestResult(String method, String content, ApiResponse netRequestStatus) {
        if(method.equals("admin/user/info")){
            if(netRequestStatus.getStatus() ==1){
                showUser(model.getUser());
            }
        }
    }
}
