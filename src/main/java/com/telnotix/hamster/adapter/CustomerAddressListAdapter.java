/*
 * Fills the order-line layout with one ADDRESS per row. The title is the consignee and mobile
 * joined by two spaces. The text is province, city, district and street run together with no
 * separator. The row and its edit button call the same ItemClickListener with the row position;
 * the receiver looks at the clicked view to choose between selecting and editing, and gets the
 * ADDRESS through getAddress.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.hamster.model.ADDRESS;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * Consignee addresses: name, mobile and the full address, with an edit button. A click on the row
 * or on the button goes to the listener with the row's position; the view tells them apart.
 */
public class CustomerAddressListAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    private final LayoutInflater inflater;
    private final ArrayList<ADDRESS> addresses;
    private ItemClickListener listener;

    public CustomerAddressListAdapter(Context context, ArrayList<ADDRESS> addresses) {
        this.inflater = LayoutInflater.from(context);
        this.addresses = addresses;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ADDRESS getAddress(int position) {
        return addresses.get(position);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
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
        // For example, consignee A and mobile M give the title "A  M", and province P, city C,
        // district D and address S give the text "PCDS".
        ADDRESS address = addresses.get(position);
        ((TextView) convertView.findViewById(R.id.tv_line_title)).setText(address.getConsignee() + "  " + address.getMobile());
        ((TextView) convertView.findViewById(R.id.tv_line_text)).setText(address.getProvince_name() + address.getCity_name()
                + address.getDistrict_name() + address.getAddress());
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, position);
            }
        };
        // A fresh listener is set on every bind so a recycled row reports its current position,
        // not the one it was created for.
        convertView.setOnClickListener(click);
        View edit = convertView.findViewById(R.id.ll_edit_address);
        // The same item_order_line layout is also filled by the shipping and send-goods adapters.
        // The edit button is therefore made visible on every bind instead of relying on the
        // layout's own default.
        edit.setVisibility(View.VISIBLE);
        edit.setOnClickListener(click);
        return convertView;
    }
}
