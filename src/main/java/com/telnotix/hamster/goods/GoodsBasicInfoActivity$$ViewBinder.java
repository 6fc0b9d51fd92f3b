/*
 * Binds GoodsBasicInfoActivity's view fields with Butter Knife. bind looks up each required view
 * by id in source, casts it and assigns it to the matching field on the target. It also hooks the
 * preview image and the preview button to the target's onClick through debouncing listeners. The
 * returned unbinder keeps those two views, so unbind can null the fields and detach the listeners;
 * it can be used only once.
 */
package com.telnotix.hamster.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class GoodsBasicInfoActivity$$ViewBinder<T extends GoodsBasicInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so the clickable views can be stored on it as they are found.
    BasicInfoUnbinder<T> unbinder = createUnbinder(target);
    target.goodsbasicinfoTopview = finder.castView(finder.findRequiredView(source, R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'"), R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'");
    target.etGoodsBasicinfoName = finder.castView(finder.findRequiredView(source, R.id.et_goods_basicinfo_name, "field 'etGoodsBasicinfoName'"), R.id.et_goods_basicinfo_name, "field 'etGoodsBasicinfoName'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods_preview_main, "field 'ivGoodsPreviewMain' and method 'onClick'");
    target.ivGoodsPreviewMain = finder.castView(view, R.id.iv_goods_preview_main, "field 'ivGoodsPreviewMain'");
    // Kept so clearViews can remove this listener even after the target's field has been nulled.
    unbinder.previewImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etGoodsBasicinfoPrice = finder.castView(finder.findRequiredView(source, R.id.et_goods_basicinfo_price, "field 'etGoodsBasicinfoPrice'"), R.id.et_goods_basicinfo_price, "field 'etGoodsBasicinfoPrice'");
    target.etGoodsBasicinfoStock = finder.castView(finder.findRequiredView(source, R.id.et_goods_basicinfo_stock, "field 'etGoodsBasicinfoStock'"), R.id.et_goods_basicinfo_stock, "field 'etGoodsBasicinfoStock'");
    // The preview button has no field on the target; it is looked up only to attach its click
    // listener.
    view = finder.findRequiredView(source, R.id.btn_goods_basicinfo_preview, "method 'onClick'");
    unbinder.previewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder that bind returns.
   */
  protected BasicInfoUnbinder<T> createUnbinder(T target) {
    return new BasicInfoUnbinder<T>(target);
  }

  protected static class BasicInfoUnbinder<T extends GoodsBasicInfoActivity> implements Unbinder {
    private T target;

    View previewImageView;

    View previewButton;

    protected BasicInfoUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Listeners are removed through the views held here, because the target loses its references
     * to them.
     */
    protected void clearViews(T target) {
      target.goodsbasicinfoTopview = null;
      target.etGoodsBasicinfoName = null;
      previewImageView.setOnClickListener(null);
      target.ivGoodsPreviewMain = null;
      target.etGoodsBasicinfoPrice = null;
      target.etGoodsBasicinfoStock = null;
      previewButton.setOnClickListener(null);
    }
  }
}
