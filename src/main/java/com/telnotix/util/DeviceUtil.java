/*
 * A single static lookup tries the platform id first, then a stored id, then a freshly made one,
 * in that order.
 */
package com.telnotix.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The Android id, or an id made once and kept in the "device" preferences where there is none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SettingsUtil.getString(context, "device", "udid");
            // A UUID is made only when nothing is stored yet, and it is saved at once, so later
            // calls read it back instead of making another.
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SettingsUtil.putString(context, "device", "udid", id);
            }
        }
        return id;
    }
}
