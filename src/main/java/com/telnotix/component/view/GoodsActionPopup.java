/*
 * A focusable popup of row actions whose items are shown or hidden by the list type given at
 * construction. Type 1 shows preview, edit price, off sale and delete; type 2 swaps off sale for
 * on sale; type 3 shows only preview and restore; any other type shows preview, edit price and
 * delete.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * The actions on one row of a goods list, by the list's type: 1 on sale (preview, edit price, off
 * sale, delete), 2 off sale (preview, edit price, on sale, delete), 3 trash (preview, restore). The
 * caller sets the items' clicks.
 */
public class GoodsActionPopup extends PopupWindow {

    public View previewItem;
    public View editPriceItem;
    public View onSaleItem;
    public View offSaleItem;
    public View restoreItem;
    public View deleteItem;

    public GoodsActionPopup(Context context, int type) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_goods_action, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background, which lets touches outside and back dismiss the popup on older
        // platforms.
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        previewItem = view.findViewById(R.id.tv_action_preview);
        editPriceItem = view.findViewById(R.id.tv_action_edit_price);
        onSaleItem = view.findViewById(R.id.tv_action_on_sale);
        offSaleItem = view.findViewById(R.id.tv_action_off_sale);
        restoreItem = view.findViewById(R.id.tv_action_restore);
        deleteItem = view.findViewById(R.id.tv_action_delete);
        editPriceItem.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
        onSaleItem.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        offSaleItem.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        restoreItem.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        deleteItem.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
    }

    /** Shows the actions to the left of the row's more button. */
    public void show(View anchor) {
        // Measured first because the offsets need the width before the popup is laid out.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // x = -width puts the popup's right edge at the anchor's left; y = -height lifts it level
        // with the anchor's top, so a 240 px popup on a 48 px row sits 240 px left, tops aligned.
        showAsDropDown(anchor, -getContentView().getMeasuredWidth(), -anchor.getHeight());
    }
}
