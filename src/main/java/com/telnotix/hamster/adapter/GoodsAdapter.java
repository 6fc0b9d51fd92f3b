/*
 * Binds GOODS rows with picture, name, price and stock. The mode field decides which extra control
 * a row shows: the check box in mode 2, and the more button in mode 1 when showMore is set. The
 * goods list and mode are public and read again on every getView, so the caller can swap the list
 * or switch modes and then redraw. Clicks on the row's left part, its check box and its more
 * button all reach one listener with the position, and the receiver tells them apart by view id.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.ImageLoadUtils;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * Goods rows: picture, name, price and stock. Mode 1 is the plain list (with the more button when
 * showMore), mode 2 shows each row's check box. Clicks on the row, its check box and its more
 * button go to one listener with the row position.
 */
public class GoodsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is public and mutable; the adapter keeps no copy, and getCount and getView always read
     * the current list.
     */
    public ArrayList<GOODS> goods;
    /**
     * Any value other than 1 or 2 hides both the check box and the more button.
     */
    public int mode;
    private final boolean showMore;
    private OnItemChildClickListener listener;

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    public GoodsAdapter(Context context, ArrayList<GOODS> goods, int mode, boolean showMore) {
        this.context = context;
        this.goods = goods;
        this.mode = mode;
        this.showMore = showMore;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        }
        GOODS item = goods.get(position);
        ImageView check = (ImageView) view.findViewById(R.id.goodslist_check_item);
        View more = view.findViewById(R.id.iv_goodslist_more);
        check.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        // The check image is set even when the box is hidden, so switching to mode 2 immediately
        // shows each item's current isChoose state.
        check.setImageResource(item.isChoose() ? R.drawable.goods_cb_checked : R.drawable.goods_cb_unchecked);
        // For example, mode 1 with showMore false hides the button, mode 1 with showMore true
        // shows it, and mode 2 always hides it.
        more.setVisibility(mode == 1 && showMore ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_goods_price)).setText(item.getShop_price());
        ((TextView) view.findViewById(R.id.tv_goods_stock)).setText(context.getString(R.string.sk_goodsdetail_preview_stock_with_colon) + item.getStock());
        // getImg must return a non-null picture for every item, or this line throws a
        // NullPointerException.
        ImageLoadUtils.getInstance().displayImage((ImageView) view.findViewById(R.id.iv_goods_img), item.getImg().getThumb());

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemChildClick(v, position);
            }
        };
        // Only goods_item_left receives the row click, not the whole row view, so the check box
        // and more button keep their own targets.
        view.findViewById(R.id.goods_item_left).setOnClickListener(click);
        check.setOnClickListener(click);
        more.setOnClickListener(click);
        return view;
    }
}
