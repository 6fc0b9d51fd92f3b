/*
 * Keeps one eagerly created instance whose public userDetail field carries the customer detail
 * between screens.
 */
package com.telnotix.component.request;

import com.telnotix.hamster.model.UserDetail;

/**
 * Process-wide holder of the customer whose detail CustomerDetailActivity shows.
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    public UserDetail userDetail;

    public static AppContext getInstance() {
        return instance;
    }
}
