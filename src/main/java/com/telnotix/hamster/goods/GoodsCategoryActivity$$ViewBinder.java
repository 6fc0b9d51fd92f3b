/*
 * Binds GoodsCategoryActivity's top view, filter-path text and category list to its fields with
 * Butter Knife. It routes clicks on the view with id btn_goods_basicinfo_preview to the target's
 * no-argument onClick through a debouncing listener. The returned unbinder keeps that view so
 * unbind can null the fields and remove its listener; a second unbind throws.
 */
package com.telnotix.hamster.goods;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class GoodsCategoryActivity$$ViewBinder<T extends GoodsCategoryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    CategoryUnbinder<T> unbinder = createUnbinder(target);
    target.goodscategoryTopview = finder.castView(finder.findRequiredView(source, R.id.goodscategory_topview, "field 'goodscategoryTopview'"), R.id.goodscategory_topview, "field 'goodscategoryTopview'");
    target.tvFilterName = finder.castView(finder.findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'"), R.id.tv_filter_name, "field 'tvFilterName'");
    target.lvCategory = finder.castView(finder.findRequiredView(source, R.id.lv_category, "field 'lvCategory'"), R.id.lv_category, "field 'lvCategory'");
    View view;
    // This view has no field on the target and is looked up only so the listener can be attached.
    view = finder.findRequiredView(source, R.id.btn_goods_basicinfo_preview, "method 'onClick'");
    unbinder.previewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder that bind returns.
   */
  protected CategoryUnbinder<T> createUnbinder(T target) {
    return new CategoryUnbinder<T>(target);
  }

  protected static class CategoryUnbinder<T extends GoodsCategoryActivity> implements Unbinder {
    private T target;

    View previewButton;

    protected CategoryUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * The button's listener is removed through the stored view, because the target holds no
     * reference to it.
     */
    protected void clearViews(T target) {
      target.goodscategoryTopview = null;
      target.tvFilterName = null;
      target.lvCategory = null;
      previewButton.setOnClickListener(null);
    }
  }
}
