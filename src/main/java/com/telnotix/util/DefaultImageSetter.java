/*
 * A single, lazily created instance loads URL images through the shared ImageLoader. It uses one
 * placeholder for loading, failure and an empty URL, and sets local resources on the view
 * directly.
 */
package com.telnotix.util;

import android.widget.ImageView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images by URL through the Universal Image Loader, with the default image while loading,
 * on failure and for an empty URL.
 */
public class DefaultImageSetter implements ImageSetter {

    private static DefaultImageSetter instance;

    public static DefaultImageSetter getInstance() {
        if (instance == null) {
            instance = new DefaultImageSetter();
        }
        return instance;
    }

    @Override
    public void displayImage(ImageView imageView, String uri, Object drawable) {
        // An Integer drawable is taken as a resource id. Anything else, null included, falls back
        // to default_image, which the two-argument overload passes anyway.
        int resId = drawable instanceof Integer ? (Integer) drawable : R.drawable.default_image;
        // The options are rebuilt on every call and cache the image both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageOnFail(resId)
                .showImageForEmptyUri(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    @Override
    public void displayImage(ImageView imageView, String uri) {
        displayImage(imageView, uri, R.drawable.default_image);
    }

    @Override
    public void displayResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }
}
