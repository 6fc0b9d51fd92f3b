/*
 * Returns the given Context's Resources, unchanged.
 */
package com.telnotix.consts;

import android.content.Context;
import android.content.res.Resources;

public class AppResources {

    public static Resources getResources(Context context) {
        return context.getResources();
    }
}
