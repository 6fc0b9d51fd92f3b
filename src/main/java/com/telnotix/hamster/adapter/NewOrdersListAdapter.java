/*
 * Binds ORDERS rows into item_order_list. Each row shows the order number, status label with an
 * icon, goods, consignee and add time, and the formatted total. The status icon comes from the
 * order's own status code, not from the list's orderType. The row and its more icon both send the
 * row position to one listener, which tells them apart by the clicked view and reads the order
 * back with getOrder.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.consts.OrderType;
import com.telnotix.hamster.model.ORDERS;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * Order rows: number, status, goods, consignee, time and total, with a more icon. A click on the
 * row or on the icon goes to the listener with the row's position; the view tells them apart.
 */
public class NewOrdersListAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    private final ArrayList<ORDERS> orders;
    /** The list's own type; each row shows its order's status. */
    private final OrderType orderType;
    private OnItemClickListener listener;

    public NewOrdersListAdapter(Context context, ArrayList<ORDERS> orders, OrderType orderType) {
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.orderType = orderType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ORDERS getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_list, parent, false);
        }
        // The time line is the consignee, two spaces, then the add time. For example, consignee A
        // and time T show as "A  T".
        ORDERS order = orders.get(position);
        ((TextView) convertView.findViewById(R.id.tv_order_sn)).setText(order.getOrder_sn());
        TextView status = (TextView) convertView.findViewById(R.id.tv_order_status);
        status.setText(order.getLabel_order_status());
        // The icon is placed only on the left; the zeros mean no drawable on the top, right or
        // bottom. It is set on every bind, so a recycled row never keeps the previous order's
        // icon.
        status.setCompoundDrawablesWithIntrinsicBounds(OrderType.getOrderTypeByType(order.getOrder_status_code()).getTypeIcon(), 0, 0, 0);
        ((TextView) convertView.findViewById(R.id.tv_order_goods)).setText(order.getGoods());
        ((TextView) convertView.findViewById(R.id.tv_order_time)).setText(order.getConsignee() + "  " + order.getAdd_time());
        ((TextView) convertView.findViewById(R.id.tv_order_total)).setText(order.getFormatted_total_fee());
        // A new listener per bind captures this row's position for both click targets below.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, position);
            }
        };
        convertView.setOnClickListener(click);
        // The more icon keeps its own click so it is not left without a handler inside a clickable
        // row. It reports the same position, and the receiver checks the view id.
        convertView.findViewById(R.id.iv_orderlist_more).setOnClickListener(click);
        return convertView;
    }
}
