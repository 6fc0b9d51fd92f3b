/*
 * Binds GoodsMerchantCategoryActivity's annotated views in ButterKnife's generated style. bind()
 * looks up three required views by id and stores them in the target's fields, and it wires the
 * preview button to target.onClick() through a debouncing listener. The returned unbinder later
 * clears those fields and the listener, and it can be used only once.
 */
package com.telnotix.hamster.goods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public class GoodsMerchantCategoryActivity$$ViewBinder<T extends com.telnotix.hamster.goods.GoodsMerchantCategoryActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        GoodsMerchantCategoryActivity$$ViewBinder.ViewUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is missing, and the quoted text names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.goodscategory_topview, "field 'goodscategoryTopview'");
        target.goodscategoryTopview = finder.castView(view, R.id.goodscategory_topview, "field 'goodscategoryTopview'");
        view = finder.findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'");
        target.tvFilterName = finder.castView(view, R.id.tv_filter_name, "field 'tvFilterName'");
        view = finder.findRequiredView(source, R.id.lv_category, "field 'lvCategory'");
        target.lvCategory = finder.castView(view, R.id.lv_category, "field 'lvCategory'");
        view = finder.findRequiredView(source, R.id.btn_goods_basicinfo_preview, "method 'onClick'");
        // The button is kept on the unbinder so unbind can remove its listener.
        viewBinding.previewButton = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so
        // target.onClick() is not triggered twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick();
          }
        });
        return viewBinding;
    }

    protected GoodsMerchantCategoryActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
      return new GoodsMerchantCategoryActivity$$ViewBinder.ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends com.telnotix.hamster.goods.GoodsMerchantCategoryActivity> implements Unbinder {
        private T target;

      View previewButton;
        protected ViewUnbinder(T target) {
          this.target = target;
        }

        @Override public final void unbind() {
          // A second unbind throws, because target is set to null after the first one.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          unbind(target);
          target = null;
        }

        /**
         * Overridable hook that nulls the three view fields and detaches the preview button's
         * listener.
         */
        protected void unbind(T target) {
          target.goodscategoryTopview = null;
          target.tvFilterName = null;
          target.lvCategory = null;

        previewButton.setOnClickListener(null);
        }
      }
}
