/*
 * Follows the image loader's progress for a view and swaps in a placeholder chosen by shape: at
 * the start, on failure and when no bitmap arrives. For ROUND_HEAD a loaded bitmap is redrawn as a
 * circle; a SQUARE one is left as the loader shows it.
 */
package com.telnotix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the placeholder of its shape while a picture loads, when it fails and when there is none;
 * a head comes out round.
 */
public class ImageLoadAdapterListener extends SimpleImageLoadingListener {

    public enum ImageShapeType {
        SQUARE, ROUND_HEAD
    }

    private final Context context;
    private final ImageShapeType shapeType;

    /**
     * The context is used only for its resources, when the round drawable is built.
     */
    public ImageLoadAdapterListener(Context context, ImageShapeType shapeType) {
        this.context = context;
        this.shapeType = shapeType;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        showPlaceholder(view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        showPlaceholder(view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            // an empty address: the loader clears the view
            showPlaceholder(view);
        } else if (shapeType == ImageShapeType.ROUND_HEAD && view instanceof ImageView) {
            // Wrapping the bitmap in a circular RoundedBitmapDrawable clips it to a circle and
            // replaces whatever the loader had set on the view.
            RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(context.getResources(), loadedImage);
            round.setCircular(true);
            ((ImageView) view).setImageDrawable(round);
        }
    }

    private void showPlaceholder(View view) {
        // Views that are not ImageViews are left untouched. ROUND_HEAD gets iv_user_default and
        // any other shape gets default_image.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(shapeType == ImageShapeType.ROUND_HEAD
                    ? R.drawable.iv_user_default : R.drawable.default_image);
        }
    }
}
