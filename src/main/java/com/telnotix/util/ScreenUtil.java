/*
 * Groups screen helpers: pixel size and density from the default display's metrics, and status and
 * navigation bar heights read from the platform's internal dimension resources, with fixed dp
 * fallbacks. It also calls a hidden Activity method by reflection to make an activity translucent,
 * and holds one shared wake lock that keeps the screen bright until released. The pixel fallbacks
 * go through dpToPx, which depends on getDensity.
 */
package com.telnotix.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            // The field holds the resource id; its value is turned into text and parsed back to an
            // int before the size lookup.
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the reflective lookup falls back to 24dp in pixels.
            result = dpToPx(context, 24);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        try {
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("navigation_bar_height").get(dimenInstance).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            // Same lookup as getStatusBarHeight, falling back to 48dp in pixels.
            result = dpToPx(context, 48);
        }
        return result;
    }

    /**
     * Convert Dp to Pixel
     */
    public static int dpToPx(Context context, int dp) {
        float density = getDensity(context);
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 1.75 is 17.5, plus 0.5 gives 18.
        return (int) (dp * density + 0.5f);
    }

    public static float getDensity(Context context) {
        float density = 160;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
        } catch (Exception e) {
        }
        // If reading the metrics throws, the exception is swallowed and the starting value is
        // returned.
        return density;
    }

    public static void makeActivityTranslucent(Activity activity) {
        // Any Throwable from the reflection is swallowed, so the call leaves the activity as it
        // was when the hidden method can't be found or invoked.
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                // The listener type is found among Activity's nested classes by name; if none
                // matches, the variable stays null.
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                    break;
                }
            }
            Method method = null;
            // From Lollipop the hidden method takes the listener and an ActivityOptions; before
            // that it takes only the listener, and both paths pass null for every argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
                method.setAccessible(true);
                method.invoke(activity, null, null);
            } else {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
                method.setAccessible(true);
                // Wrapping null in an array passes one null argument; a bare null would be read as
                // no argument array at all.
                method.invoke(activity, new Object[]{null});
            }
        } catch (Throwable t) {
        }
    }

    /**
     * The one lock held while the screen is kept on; off releases it.
     */
    private static PowerManager.WakeLock wakeLock;

    public static void setKeepScreenOn(Context context, boolean on) {
        if (on) {
            // Already kept on: the lock held stays the one that off releases.
            if (wakeLock != null) {
                return;
            }
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
            // lets it stay on a short while after release instead of turning off at once.
            wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
            wakeLock.acquire();
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                // Clearing the field lets the next call with on create and acquire a fresh lock,
                // and makes a second call with off do nothing.
                wakeLock = null;
            }
        }

    }
}
