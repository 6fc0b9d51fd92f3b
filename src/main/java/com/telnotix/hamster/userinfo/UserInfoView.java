/*
 * Screen side of the profile flow; it displays a loaded user.
 */
package com.telnotix.hamster.userinfo;

import com.telnotix.hamster.mvp.BaseView;
import com.telnotix.hamster.model.USER;

public interface UserInfoView extends BaseView{

    void showUser(USER user);

}
