/*
 * Adapts a list of CATEGORY items for a list view, one row each with a name, a next-level arrow,
 * and edit and delete actions. getView recycles rows through a ViewHolder stored as the row tag
 * and sizes the two halves of the row. It shows the long divider only under the last row and
 * colours chosen names red. Clicks on the name, arrow, edit and delete views all go to one
 * OnCategoryClickListener with the row position, so the listener tells them apart by the clicked
 * view.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.hamster.model.CATEGORY;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    public ArrayList<CATEGORY> categories;
    /**
     * Width of the right part of each row in pixels, read once from the dp_90 dimension and
     * truncated to an int.
     */
    private final int itemWidth;
    private OnCategoryClickListener listener = null;


    public CategoryListAdapter(ArrayList<CATEGORY> categories, Context context) {
        super();
        this.categories = categories;
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemWidth = (int) context.getResources().getDimension(R.dimen.dp_90);
    }

    /**
     * Replaces the backing list without notifying the list view, so the caller must call
     * notifyDataSetChanged for the new rows to appear.
     */
    public void setCategories(ArrayList<CATEGORY> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return categories == null ? 0 : categories.size();
    }

    public CATEGORY getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CATEGORY category = categories.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout attributes on the row's XML root are not
            // applied.
            convertView = inflater.inflate(
                    R.layout.item_goods_filter_plus, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The left part fills the row and the right part gets the fixed itemWidth; these are set
        // on every call because recycled rows reuse the same views.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.itemLeft.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.itemRight.setLayoutParams(rightParams);

        // With three categories, only position 2 shows the long divider, and positions 0 and 1
        // show the short one.
        if (position == (categories.size() - 1)) {
            holder.bottomLongLine.setVisibility(View.VISIBLE);
            holder.bottomShortLine.setVisibility(View.GONE);
        } else {
            holder.bottomLongLine.setVisibility(View.GONE);
            holder.bottomShortLine.setVisibility(View.VISIBLE);
        }

        // The arrow is shown only for categories that have children.
        if (category.isHave_child()) {
            holder.llNextCategory.setVisibility(View.VISIBLE);
        } else {
            holder.llNextCategory.setVisibility(View.GONE);
        }

        if (category.isChoose()) {
            holder.tvCategoryName.setTextColor(context.getResources().getColor(R.color.my_red));
        } else {
            holder.tvCategoryName.setTextColor(context.getResources().getColor(R.color.text_login_color));
        }


        holder.tvCategoryName.setText(category.getCat_name());
        // Listeners are set again on every call so that a recycled row reports its new position,
        // not the one it was first built for; with no listener set, clicks are ignored.
        holder.tvCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(v, position);
                }
            }
        });

        holder.llNextCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(v, position);
                }
            }
        });
        holder.llCategoryEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(v, position);
                }
            }
        });
        holder.llCategoryDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(v, position);
                }
            }
        });

        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.tv_category_name)
        TextView tvCategoryName;
        @BindView(R.id.ll_next_category)
        LinearLayout llNextCategory;
        @BindView(R.id.item_left)
        LinearLayout itemLeft;
        @BindView(R.id.bottom_short_line)
        View bottomShortLine;
        @BindView(R.id.bottom_long_line)
        View bottomLongLine;
        @BindView(R.id.ll_category_edit)
        LinearLayout llCategoryEdit;
        @BindView(R.id.ll_category_delete)
        LinearLayout llCategoryDelete;
        @BindView(R.id.item_right)
        LinearLayout itemRight;

        /**
         * Fills the annotated fields through the matching binder class, which needs every listed
         * id to be present in the row layout.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One callback serves the name, arrow, edit and delete views; implementations tell them apart
     * by the id of v.
     */
    public interface OnCategoryClickListener {
        abstract void onCategoryClick(View v, int position);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }
}
