/*
 * Builds an action sheet for one goods item that sits at the bottom of the screen, spans its full
 * width, and forwards each tapped row to the hosting screen. The constructor first attaches
 * onClick to every row, then shows or hides rows by the goods type. onClick dismisses the sheet
 * and then calls the matching GoodsActionListener method with the stored goods detail.
 */
package com.telnotix.hamster.goods.more;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telnotix.hamster.model.GOODSDETAIL;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * The goods detail's more actions, by the goods type (0 new, 1 on sale, 2 off sale, 3 trash): the
 * trash offers restore alone; the others promotion, album, description, on or off sale and
 * delete. Each goes to the screen, which must be a GoodsActionListener.
 */
public class GoodsMoreDialog extends Dialog implements View.OnClickListener {

    private final GOODSDETAIL goodsDetail;
    private final GoodsActionListener listener;

    public GoodsMoreDialog(Context context, GOODSDETAIL goodsDetail, int type) {
        super(context);
        this.goodsDetail = goodsDetail;
        // The cast throws ClassCastException when the context is not a GoodsActionListener, so the
        // dialog has to be created with the screen itself rather than with another context.
        this.listener = (GoodsActionListener) context;
        // This has to come before setContentView, because Android refuses a window feature request
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_goods_more);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Every row gets the click listener whether it ends up shown or hidden; a hidden row
        // simply cannot be tapped. Refresh and cancel are never touched below, so they keep the
        // visibility the layout gives them.
        int[] ids = {R.id.tv_more_promote, R.id.tv_more_album, R.id.tv_more_desc, R.id.tv_more_on_sale,
                R.id.tv_more_off_sale, R.id.tv_more_restore, R.id.tv_more_delete, R.id.tv_more_refresh, R.id.tv_more_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Example: type 1 shows promote, album, description, off sale and delete, but not on sale
        // or restore. Type 3 shows restore alone among the rows set here.
        boolean trash = type == 3;
        for (int id : new int[]{R.id.tv_more_promote, R.id.tv_more_album, R.id.tv_more_desc, R.id.tv_more_delete}) {
            findViewById(id).setVisibility(trash ? View.GONE : View.VISIBLE);
        }
        // A type outside 0 to 3 hides on sale, off sale and restore, but still shows the four rows
        // that are hidden only for type 3.
        findViewById(R.id.tv_more_on_sale).setVisibility(type == 0 || type == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_more_off_sale).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_more_restore).setVisibility(trash ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the sheet for every row. That includes cancel, which
        // has no case, so tapping it does nothing more.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_more_promote:
                listener.openPromoteEditor(goodsDetail);
                break;
            case R.id.tv_more_album:
                listener.openAlbum(goodsDetail);
                break;
            case R.id.tv_more_desc:
                listener.openDescEditor(goodsDetail);
                break;
            case R.id.tv_more_on_sale:
                listener.showOnSaleConfirm(goodsDetail);
                break;
            case R.id.tv_more_off_sale:
                listener.showOffSaleConfirm(goodsDetail);
                break;
            case R.id.tv_more_restore:
                listener.showResetConfirm(goodsDetail);
                break;
            case R.id.tv_more_delete:
                listener.showDeleteConfirm(goodsDetail);
                break;
            case R.id.tv_more_refresh:
                listener.reloadGoods(goodsDetail);
                break;
        }
    }
}
