package com.telnotix.hamster.userinfo;

import com.telnotix.hamster.base.ResponseCallback;
import com.telnotix.hamster.model.USER;

/**
 * Source of user info, which reports results through ResponseCallback.
 */
public interface UserInfoSource extends ResponseCallback {

    /**
     * getUser changes only after a successful response to this request.
     */
    void requestUserInfo(String user_id);

    USER getUser();

}
