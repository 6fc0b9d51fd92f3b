/*
 * Builds a layout animation that slides each list row in sideways by its own width, one row after
 * another.
 */
package com.telnotix.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * The animation of a list's rows when a tree list changes level: 1001 going down (rows come in
 * from the right), 1002 going up (from the left).
 */
public class LayoutAnimations {

    public static LayoutAnimationController create(Context context, int type) {
        // Type 1002 starts the rows one width to the left. Any other value, 1001 included, starts
        // them one width to the right.
        float from = type == 1002 ? -1f : 1f;
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, from,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(200);
        // Each row starts 0.1 of the 200 ms duration, that is 20 ms, after the row before it.
        return new LayoutAnimationController(animation, 0.1f);
    }
}
