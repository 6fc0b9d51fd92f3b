/*
 * Shows ReturnOrderSummary rows using the order list's layout. The order-number, status, goods,
 * time and total fields hold the return number, return status label, goods line, apply time and
 * formatted refund. The row and its more icon send the position to one listener, which tells them
 * apart by view and reads the return back with getReturnOrder.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.hamster.model.ReturnOrderSummary;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * Return rows, in the order rows' layout: return number, status, goods, time and refund, with a
 * more icon. A click on the row or on the icon goes to the listener with the row's position.
 */
public class ReturnListAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    private final ArrayList<ReturnOrderSummary> returns;
    private OnItemClickListener listener;

    public ReturnListAdapter(Context context, ArrayList<ReturnOrderSummary> returns) {
        this.inflater = LayoutInflater.from(context);
        this.returns = returns;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ReturnOrderSummary getReturnOrder(int position) {
        return returns.get(position);
    }

    @Override
    public int getCount() {
        return returns.size();
    }

    @Override
    public Object getItem(int position) {
        return getReturnOrder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This is the same layout NewOrdersListAdapter fills, so the view ids below are the
            // order ids reused for return fields.
            convertView = inflater.inflate(R.layout.item_order_list, parent, false);
        }
        // The goods line is empty when getGoodsItems is null; otherwise it is the goods name, a
        // space and "×", then the return number. For example, name N and number 2 give "N ×2".
        ReturnOrderSummary summary = returns.get(position);
        ((TextView) convertView.findViewById(R.id.tv_order_sn)).setText(summary.getReturnSn());
        ((TextView) convertView.findViewById(R.id.tv_order_status)).setText(summary.getLabelReturnStatus());
        ((TextView) convertView.findViewById(R.id.tv_order_goods)).setText(summary.getGoodsItems() == null ? ""
                : summary.getGoodsItems().getGoodsName() + " ×" + summary.getReturnNumber());
        ((TextView) convertView.findViewById(R.id.tv_order_time)).setText(summary.getApplyTime());
        ((TextView) convertView.findViewById(R.id.tv_order_total)).setText(summary.getFormattedRefundPrice());
        // The listener is rebuilt on every bind so a recycled row reports its current position;
        // with no listener set, clicks are ignored.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, position);
            }
        };
        convertView.setOnClickListener(click);
        // The more icon gets the same listener as the row, so the receiver must check the clicked
        // view to tell the two apart.
        convertView.findViewById(R.id.iv_orderlist_more).setOnClickListener(click);
        return convertView;
    }
}
