/*
 * Connects the views of the category add/edit screen to CategoryAddActivity's fields and click
 * handler, and later undoes that link. bind looks up each view by id in the source, casts it into
 * the matching field of the target, and gives four clickable views a listener that forwards to
 * target.onClick. The same four views are stored in the unbinder that bind returns, because unbind
 * must reach them to drop their listeners and three of them have no target field. unbind may run
 * only after bind, and only once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class CategoryAddActivity$$ViewBinder<T extends CategoryAddActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as that
    // view is found.
    CategoryAddActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the description string when the id is not in the
    // layout, so every view listed here must exist in the inflated content.
    view = finder.findRequiredView(source, R.id.goodscategory_topview, "field 'goodscategoryTopview'");
    target.goodscategoryTopview = finder.castView(view, R.id.goodscategory_topview, "field 'goodscategoryTopview'");
    view = finder.findRequiredView(source, R.id.et_category_name, "field 'etCategoryName'");
    target.etCategoryName = finder.castView(view, R.id.et_category_name, "field 'etCategoryName'");
    // This view is both a field and a click target, so its description names both uses for the
    // error message.
    view = finder.findRequiredView(source, R.id.iv_category_main, "field 'ivCategoryMain' and method 'onClick'");
    target.ivCategoryMain = finder.castView(view, R.id.iv_category_main, "field 'ivCategoryMain'");
    unbinder.categoryImageView = view;
    // The debouncing listener filters rapid repeat taps and then calls doClick, which passes the
    // view to the one onClick method; onClick tells the four sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_category_parent, "field 'tvCategoryParent'");
    target.tvCategoryParent = finder.castView(view, R.id.tv_category_parent, "field 'tvCategoryParent'");
    view = finder.findRequiredView(source, R.id.tv_category_goods_num, "field 'tvCategoryGoodsNum'");
    target.tvCategoryGoodsNum = finder.castView(view, R.id.tv_category_goods_num, "field 'tvCategoryGoodsNum'");
    view = finder.findRequiredView(source, R.id.ll_category_goods_part, "field 'llCategoryGoodsPart'");
    target.llCategoryGoodsPart = finder.castView(view, R.id.ll_category_goods_part, "field 'llCategoryGoodsPart'");
    view = finder.findRequiredView(source, R.id.tv_category_parent_title, "field 'tvCategoryParentTitle'");
    target.tvCategoryParentTitle = finder.castView(view, R.id.tv_category_parent_title, "field 'tvCategoryParentTitle'");
    view = finder.findRequiredView(source, R.id.cb_category_set_parent_top, "field 'cbCategorySetParentTop'");
    target.cbCategorySetParentTop = finder.castView(view, R.id.cb_category_set_parent_top, "field 'cbCategorySetParentTop'");
    // Save, parent row and goods row are bound only for clicks, so each view is kept only in the
    // unbinder.
    view = finder.findRequiredView(source, R.id.btn_category_save, "method 'onClick'");
    unbinder.saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_category_parent, "method 'onClick'");
    unbinder.parentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_category_goods, "method 'onClick'");
    unbinder.goodsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected CategoryAddActivityUnbinder<T> createUnbinder(T target) {
    return new CategoryAddActivityUnbinder<T>(target);
  }

  protected static class CategoryAddActivityUnbinder<T extends CategoryAddActivity> implements Unbinder {
    /**
     * unbind sets this to null; a null target marks the bindings as already cleared.
     */
    private T target;

    View categoryImageView;

    View saveButtonView;

    View parentLayoutView;

    View goodsLayoutView;

    protected CategoryAddActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind arrives here with a null target and throws instead of touching the
      // activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Nulls the activity's view fields so stale views are not used after unbinding, then removes
     * the four click listeners through the stored views so they stop calling into the activity.
     */
    protected void clearFields(T target) {
      target.goodscategoryTopview = null;
      target.etCategoryName = null;
      target.ivCategoryMain = null;
      target.tvCategoryParent = null;
      target.tvCategoryGoodsNum = null;
      target.llCategoryGoodsPart = null;
      target.tvCategoryParentTitle = null;
      target.cbCategorySetParentTop = null;
      categoryImageView.setOnClickListener(null);

      saveButtonView.setOnClickListener(null);

      parentLayoutView.setOnClickListener(null);

      goodsLayoutView.setOnClickListener(null);

    }
  }
}
