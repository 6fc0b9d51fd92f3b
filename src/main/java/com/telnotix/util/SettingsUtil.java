/*
 * Both methods open the named preferences file in private mode on every call. A missing key reads
 * as "", and putString commits synchronously before it returns.
 */
package com.telnotix.util;

import android.content.Context;

/**
 * Reads and writes one string of a named preferences file.
 */
public class SettingsUtil {

    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
