/*
 * Reads the display height in pixels once, at construction, so later changes are not reflected;
 * getConfig returns this same object.
 */
package com.telnotix.component.wheel;

import android.content.Context;

/**
 * The screen's measure the wheels are laid out for.
 */
public class WheelConfig {

    private final int height;

    public WheelConfig(Context context) {
        height = context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen's height in pixels. */
    public int getHeight() {
        return height;
    }

    public WheelConfig getConfig() {
        return this;
    }
}
