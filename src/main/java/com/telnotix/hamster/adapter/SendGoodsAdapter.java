/*
 * Lists SEND_GOODS items in the shared order-line layout. Each row shows the name, the formatted
 * price times the quantity, and a check box drawn from isSelected. The adapter never changes a
 * selection itself: a click only passes the position to the listener. The listener is expected to
 * flip the item's selected state and redraw.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.hamster.model.SEND_GOODS;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * The goods left to ship, each with its check box; a click on a row goes to the listener, which
 * toggles it.
 */
public class SendGoodsAdapter extends BaseAdapter {

    public interface OnGoodsSelectListener {
        void onGoodsSelect(View v, int position);
    }

    private final LayoutInflater inflater;
    private final ArrayList<SEND_GOODS> goods;
    private OnGoodsSelectListener listener;

    public SendGoodsAdapter(Context context, ArrayList<SEND_GOODS> goods) {
        this.inflater = LayoutInflater.from(context);
        this.goods = goods;
    }

    public void setOnGoodsSelectListener(OnGoodsSelectListener listener) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_line, parent, false);
        }
        // The second line is the formatted price, a space, "×" and the goods number. For example,
        // price P and number 3 show as "P ×3".
        SEND_GOODS item = goods.get(position);
        ((TextView) convertView.findViewById(R.id.tv_line_title)).setText(item.getGoods_name());
        ((TextView) convertView.findViewById(R.id.tv_line_text)).setText(item.getFormatted_goods_price() + " ×" + item.getGoods_number());
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_line_mark);
        // The mark is made visible on every bind. The same iv_line_mark is hidden by
        // ShippingListAdapter for unselected rows, and this list needs it always shown.
        check.setVisibility(View.VISIBLE);
        // The image only reflects isSelected. The row's look changes after the listener updates
        // the item and the list is redrawn.
        check.setImageResource(item.isSelected() ? R.drawable.goods_cb_checked : R.drawable.goods_cb_unchecked);
        // A new listener per bind captures this row's position, so a recycled row does not report
        // the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onGoodsSelect(v, position);
            }
        });
        return convertView;
    }
}
