/*
 * Inflates the telnotix_top_view layout into itself and keeps its five child views, then switches
 * which left and right views show using numeric type codes. Each setter that sets text or an image
 * calls the matching type setter first, so setting content also makes that view visible and hides
 * its alternative. Clicks come from the listener arguments, and getRightTextView hands out the
 * right text view for further changes.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * The screens' title bar: a back image or a text on the left, the title, and a text or an image on
 * the right. Left type 3 shows the left text; right type 11 shows the right text, 12 the right
 * image and 13 nothing.
 */
public class TelnoTixTopView extends RelativeLayout {

    public enum TitleType {
        TEXT
    }

    private final ImageView leftImage;
    private final TextView leftText;
    private final TextView titleText;
    private final TextView rightText;
    private final ImageView rightImage;

    public TelnoTixTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.telnotix_top_view, this, true);
        leftImage = (ImageView) findViewById(R.id.iv_top_left);
        leftText = (TextView) findViewById(R.id.tv_top_left);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        rightText = (TextView) findViewById(R.id.tv_top_right);
        rightImage = (ImageView) findViewById(R.id.iv_top_right);
    }

    /**
     * Makes the title visible whatever type is passed; TEXT is the enum's only value.
     */
    public void setTitleType(TitleType type) {
        titleText.setVisibility(VISIBLE);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleText(int titleId) {
        titleText.setText(titleId);
    }

    /**
     * Any type other than 3 shows the image and hides the text, so exactly one of the two left
     * views is visible.
     */
    public void setLeftType(int type) {
        leftText.setVisibility(type == 3 ? VISIBLE : GONE);
        leftImage.setVisibility(type == 3 ? GONE : VISIBLE);
    }

    public void setLeftBackImage(int imageId, OnClickListener listener) {
        // 0 here just means "not 3", so the back image shows and the left text hides.
        setLeftType(0);
        leftImage.setImageResource(imageId);
        leftImage.setOnClickListener(listener);
    }

    public void setLeftText(String text, OnClickListener listener) {
        setLeftType(3);
        leftText.setText(text);
        leftText.setOnClickListener(listener);
    }

    public void setLeftText(int textId, OnClickListener listener) {
        setLeftText(getResources().getString(textId), listener);
    }

    /**
     * The two right views are decided separately: 11 shows only the text, 12 shows only the image,
     * and any other value, such as 13, hides both.
     */
    public void setRightType(int type) {
        rightText.setVisibility(type == 11 ? VISIBLE : GONE);
        rightImage.setVisibility(type == 12 ? VISIBLE : GONE);
    }

    public void setRightText(String text) {
        setRightType(11);
        rightText.setText(text);
    }

    public void setRightText(int textId) {
        setRightText(getResources().getString(textId));
    }

    /**
     * This sets the text and makes it visible through setRightText(String) before attaching the
     * listener, which replaces any earlier one.
     */
    public void setRightText(String text, OnClickListener listener) {
        setRightText(text);
        rightText.setOnClickListener(listener);
    }

    public void setRightText(int textId, OnClickListener listener) {
        setRightText(getResources().getString(textId), listener);
    }

    public void setRightImage(int imageId, OnClickListener listener) {
        setRightType(12);
        rightImage.setImageResource(imageId);
        rightImage.setOnClickListener(listener);
    }

    /**
     * This is the same view the setters change, so anything done through it can be overwritten by
     * a later setRightText.
     */
    public TextView getRightTextView() {
        return rightText;
    }
}
