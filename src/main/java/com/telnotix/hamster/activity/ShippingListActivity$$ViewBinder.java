/*
 * Wires the four views of a ShippingListActivity into its fields and clears them again. bind looks
 * up each required view by id in source, casts it to the field's type and stores it on the target.
 * It then returns an unbinder that holds the target until unbind sets those same fields back to
 * null.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class ShippingListActivity$$ViewBinder<T extends ShippingListActivity> implements ViewBinder<T> {

    /**
     * Each lookup carries the field name so the finder can report which field failed when a view
     * is missing or has the wrong type.
     */
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        target.shippingListTopview = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.shipping_list_topview, "field 'shippingListTopview'"), R.id.shipping_list_topview, "field 'shippingListTopview'");
        target.lvShippingList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_shipping_list, "field 'lvShippingList'"), R.id.lv_shipping_list, "field 'lvShippingList'");
        target.llNotnull = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_notnull, "field 'llNotnull'"), R.id.ll_notnull, "field 'llNotnull'");
        target.flNull = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_null, "field 'flNull'"), R.id.fl_null, "field 'flNull'");
        return unbinder;
    }

    /**
     * Kept as an overridable factory so a subclass can return an unbinder that clears more fields.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T t) {
        return new ViewBinderUnbinder<T>(t);
    }

    protected static class ViewBinderUnbinder<T extends ShippingListActivity> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // unbind sets target to null after the first call, so a second unbind throws here
            // instead of clearing the fields twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(this.target);
            this.target = null;
        }

        protected void clearBindings(T target) {
            target.shippingListTopview = null;
            target.lvShippingList = null;
            target.llNotnull = null;
            target.flNull = null;
        }
    }
}
