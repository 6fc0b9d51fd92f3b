/*
 * A generic base that lays any row type T out as three text lines in item_home_row. A subclass
 * only supplies texts, and this class handles counting, recycling and binding. getView reads
 * indexes 0, 1 and 2, so texts must return at least three entries; a shorter array throws
 * ArrayIndexOutOfBoundsException. Rows get no click handling here.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.List;

/**
 * Rows of three lines (title, a figure, a note) for the home screen's lists: stats details,
 * promotions, discounts and messages.
 */
public abstract class HomeRowAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> rows;

    public HomeRowAdapter(Context context, List<T> rows) {
        this.context = context;
        this.rows = rows;
    }

    /** The row's title, figure and note. */
    protected abstract String[] texts(T row);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public T getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_row, parent, false);
        }
        // texts is called again on every bind, so it should build its strings cheaply and from the
        // row alone.
        String[] texts = texts(rows.get(position));
        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(texts[0]);
        ((TextView) convertView.findViewById(R.id.tv_row_middle)).setText(texts[1]);
        ((TextView) convertView.findViewById(R.id.tv_row_bottom)).setText(texts[2]);
        return convertView;
    }
}
