/*
 * Presenter contract for the profile screen: request a user by id and display the result.
 */
package com.telnotix.hamster.userinfo;

import com.telnotix.hamster.mvp.BasePresenter;
import com.telnotix.hamster.model.USER;

public interface UserInfoContract extends BasePresenter{

    void showUser(USER user);

    void loadUserInfo(String userId);

}
