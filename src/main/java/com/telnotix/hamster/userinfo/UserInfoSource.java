package com.telnotix.hamster.userinfo;

import com.telnotix.hamster.callback.HttpResponseCallback;
import com.telnotix.hamster.model.USER;

/**
 * Source of user info, which reports results through HttpResponseCallback.
 */
public interface UserInfoSource extends HttpResponseCallback {

    /**
     * getUser changes only after a successful response to this request.
     */
    void requestUserInfo(String user_id);

    USER getUser();

}
