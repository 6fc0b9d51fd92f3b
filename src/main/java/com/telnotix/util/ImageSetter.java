/*
 * Declares ways to show an image in an ImageView, by URI or by resource id.
 */
package com.telnotix.util;

import android.widget.ImageView;

/**
 * 图像加载工具
 */
public interface ImageSetter {

    void displayImage(ImageView imageView, String uri, Object drawable);

    void displayImage(ImageView imageView, String uri);

    void displayResource(ImageView imageView, int resId);
}
