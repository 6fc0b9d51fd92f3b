/*
 * Lists SHIPPING methods in the shared order-line layout. Each row shows only the name, and a
 * checked mark is shown where isSelected is true. A click passes the position to the listener, and
 * the adapter itself never changes which method is selected. It also does not force a single
 * choice: every selected item shows a mark.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.hamster.model.SHIPPING;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * Shipping methods, the selected one marked; a click on a row goes to the listener.
 */
public class ShippingListAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    /**
     * This list is public and replaceable; getShipping, getCount and getView always read the
     * current one.
     */
    public ArrayList<SHIPPING> items;
    private OnItemClickListener listener;

    public ShippingListAdapter(Context context, ArrayList<SHIPPING> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SHIPPING getShipping(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getShipping(position);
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
        SHIPPING shipping = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_line_title)).setText(shipping.getShipping_name());
        // The second text line is hidden because the shared layout has one, but a shipping method
        // has nothing to show there.
        convertView.findViewById(R.id.tv_line_text).setVisibility(View.GONE);
        ImageView mark = (ImageView) convertView.findViewById(R.id.iv_line_mark);
        // The drawable is always the checked one; visibility alone shows the selection. INVISIBLE
        // keeps the mark's space, so names stay aligned between selected and unselected rows.
        mark.setImageResource(R.drawable.goods_cb_checked);
        mark.setVisibility(shipping.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on every bind so a recycled row reports its present position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, position);
            }
        });
        return convertView;
    }
}
