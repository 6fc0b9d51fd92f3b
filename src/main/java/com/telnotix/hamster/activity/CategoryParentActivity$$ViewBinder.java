/*
 * Looks up three required views in the given source, casts each to its field type and stores it in
 * the activity, then returns an unbinder that holds the activity. Calling unbind sets the same
 * three fields back to null and drops its activity reference, so each unbinder works once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class CategoryParentActivity$$ViewBinder<T extends CategoryParentActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.goodscategory_topview, "field 'goodscategoryTopview'");
        target.goodscategoryTopview = finder.castView(view, R.id.goodscategory_topview, "field 'goodscategoryTopview'");
        view = finder.findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'");
        target.tvFilterName = finder.castView(view, R.id.tv_filter_name, "field 'tvFilterName'");
        view = finder.findRequiredView(source, R.id.lv_category, "field 'lvCategory'");
        target.lvCategory = finder.castView(view, R.id.lv_category, "field 'lvCategory'");
        return unbinder;
    }

    /**
     * This is the only place the unbinder is built, so a subclass can supply one that clears more
     * fields.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends CategoryParentActivity> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws rather than clearing the fields
            // again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        /**
         * Every field set in bind must also be cleared here, so adding a binding means adding a
         * line in both places.
         */
        protected void clearViews(T target) {
            target.goodscategoryTopview = null;
            target.tvFilterName = null;
            target.lvCategory = null;
        }
    }
}
