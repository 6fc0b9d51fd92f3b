/*
 * Shows one level of CATEGORY rows from a list held by reference. The chosen row's name is
 * coloured with the theme colour, and the arrow is shown only for categories with children. The
 * name and the arrow share one listener with the row position, so the receiver tells them apart by
 * the clicked view's id and gets the row back through getCategory.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.hamster.model.CATEGORY;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * Rows of one level of a category tree: the name (filter_name) chooses the category, the arrow
 * (ll_right_filter, shown when it has children) opens its children. Both go to one listener with
 * the row position.
 */
public class CategoryAdapter extends BaseAdapter {

    private final ArrayList<CATEGORY> categories;
    private final Context context;
    private OnCategoryActionListener listener;

    public interface OnCategoryActionListener {
        void onAction(View view, int position);
    }

    public CategoryAdapter(ArrayList<CATEGORY> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    public void setOnCategoryActionListener(OnCategoryActionListener listener) {
        this.listener = listener;
    }

    public CATEGORY getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CATEGORY getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_category_filter, parent, false);
        }
        CATEGORY category = categories.get(position);
        TextView name = (TextView) view.findViewById(R.id.filter_name);
        name.setText(category.getCat_name());
        // The colour is set from isChoose on every bind, so a recycled row never keeps the
        // highlight of the category it showed before.
        name.setTextColor(context.getResources().getColor(category.isChoose() ? R.color.bg_theme_color : R.color.text_login_color));
        View next = view.findViewById(R.id.ll_right_filter);
        // INVISIBLE rather than GONE keeps the arrow's space, so the row's layout does not shift
        // between categories that have children and those that do not.
        next.setVisibility(category.isHave_child() ? View.VISIBLE : View.INVISIBLE);

        // A new listener is made on each bind so that it captures this call's position; the old
        // one left on a recycled view would report the row that view used to show. When no
        // listener has been set, clicks do nothing.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAction(v, position);
            }
        };
        name.setOnClickListener(click);
        next.setOnClickListener(click);
        return view;
    }
}
