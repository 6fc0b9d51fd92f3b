/*
 * Holds process-wide state read by the app's screens, and on creation sets up the image loader
 * with default settings and the request configuration.
 */
package com.ecmoban.android.shopkeeper.yuandingr;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnotix.component.request.ConfigComponent;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's process-wide state: the signed-in user's role and privilege, and the shop's modes.
 */
public class TelnoTixApplication extends Application {

    public String userRole;
    /** The action list of the signed-in user, which PermissionConfig reads. */
    public String userPrivilege;
    /**
     * Set from "shop_status" by MerchantInfoLoader when the shop's info loads.
     */
    public int shopStatus;
    public int storeMode;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ConfigComponent.init(this);
    }
}
