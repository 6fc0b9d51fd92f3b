/*
 * Builds the home screen's grid cells from PERMISSION entries, each showing an icon and a text.
 * The whole cell is the click target. The listener receives the position and uses getPermission to
 * find the entry that was tapped.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.hamster.model.PERMISSION;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * The entries of one of the home screen's grids: each its icon and text; a tap hands its position
 * to the listener.
 */
public class HomeDownAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final Context context;
    private final ArrayList<PERMISSION> permissions;
    private OnItemClickListener listener;

    public HomeDownAdapter(Context context, ArrayList<PERMISSION> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This gives the click receiver its way from a position back to the entry.
     */
    public PERMISSION getPermission(int position) {
        return permissions.get(position);
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_down, parent, false);
        }
        // getIcon goes straight into setImageResource, so it must hold a drawable resource id.
        PERMISSION permission = permissions.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_home_down_icon)).setImageResource(permission.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_home_down_text)).setText(permission.getText());
        // The listener is replaced on every bind so a recycled cell reports its new position. With
        // no listener set, a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, position);
            }
        });
        return convertView;
    }
}
