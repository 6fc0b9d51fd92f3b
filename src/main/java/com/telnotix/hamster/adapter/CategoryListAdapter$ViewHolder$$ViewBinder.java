/*
 * Binds each field of a category row's ViewHolder to the view with the matching id inside the
 * source, casting it to the field's type. It returns an unbinder that later nulls the same eight
 * fields. The binding list and the clearing list must stay in step, or a field would keep its view
 * after unbinding.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public class CategoryListAdapter$ViewHolder$$ViewBinder<T extends CategoryListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_category_name, "field 'tvCategoryName'");
        target.tvCategoryName = finder.castView(view, R.id.tv_category_name, "field 'tvCategoryName'");
        view = finder.findRequiredView(source, R.id.ll_next_category, "field 'llNextCategory'");
        target.llNextCategory = finder.castView(view, R.id.ll_next_category, "field 'llNextCategory'");
        view = finder.findRequiredView(source, R.id.item_left, "field 'itemLeft'");
        target.itemLeft = finder.castView(view, R.id.item_left, "field 'itemLeft'");
        view = finder.findRequiredView(source, R.id.bottom_short_line, "field 'bottomShortLine'");
        // The two divider fields are declared as plain View, so the found view is stored without a
        // cast.
        target.bottomShortLine = view;
        view = finder.findRequiredView(source, R.id.bottom_long_line, "field 'bottomLongLine'");
        target.bottomLongLine = view;
        view = finder.findRequiredView(source, R.id.ll_category_edit, "field 'llCategoryEdit'");
        target.llCategoryEdit = finder.castView(view, R.id.ll_category_edit, "field 'llCategoryEdit'");
        view = finder.findRequiredView(source, R.id.ll_category_delete, "field 'llCategoryDelete'");
        target.llCategoryDelete = finder.castView(view, R.id.ll_category_delete, "field 'llCategoryDelete'");
        view = finder.findRequiredView(source, R.id.item_right, "field 'itemRight'");
        target.itemRight = finder.castView(view, R.id.item_right, "field 'itemRight'");
        return viewBinding;
    }

    /**
     * Subclasses can override this to return an unbinder that clears extra fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends CategoryListAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.tvCategoryName = null;
            target.llNextCategory = null;
            target.itemLeft = null;
            target.bottomShortLine = null;
            target.bottomLongLine = null;
            target.llCategoryEdit = null;
            target.llCategoryDelete = null;
            target.itemRight = null;
        }
    }
}
