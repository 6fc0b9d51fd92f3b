/*
 * Connects ChangePriceActivity's fields to the views of its layout and routes clicks on the two
 * price fields and the confirm button to the activity's onClick. bind looks up each view by id,
 * casts it into the target field, and records the clickable views in a ViewUnbinder. unbind later
 * clears the fields and detaches those click listeners, and may run only once per bind.
 */
package com.telnotix.hamster.order.changeprice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class ChangePriceActivity$$ViewBinder<T extends ChangePriceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every id here
    // must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.changeprice_topview, "field 'changepriceTopview'");
    target.changepriceTopview = finder.castView(view, R.id.changeprice_topview, "field 'changepriceTopview'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.total_price, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.new_goods_price, "field 'newGoodsPrice' and method 'onClick'");
    target.newGoodsPrice = finder.castView(view, R.id.new_goods_price, "field 'newGoodsPrice'");
    unbinder.goodsPriceView = view;
    // DebouncingOnClickListener filters out repeated clicks arriving in quick succession before
    // handing the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.new_shipping_price, "field 'newShippingPrice' and method 'onClick'");
    target.newShippingPrice = finder.castView(view, R.id.new_shipping_price, "field 'newShippingPrice'");
    unbinder.shippingPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.new_total_price, "field 'newTotalPrice'");
    target.newTotalPrice = finder.castView(view, R.id.new_total_price, "field 'newTotalPrice'");
    view = finder.findRequiredView(source, R.id.sure_change, "field 'sureChange' and method 'onClick'");
    target.sureChange = finder.castView(view, R.id.sure_change, "field 'sureChange'");
    unbinder.sureChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Keeps the clickable views apart from the target fields, so their listeners can still be
   * removed while those fields are being nulled.
   */
  protected static class ViewUnbinder<T extends ChangePriceActivity> implements Unbinder {
    private T target;

    View goodsPriceView;

    View shippingPriceView;

    View sureChangeView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call, made after target was set to null, fails here rather than touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.changepriceTopview = null;
      target.totalPrice = null;
      // Listener removal uses the stored view, not target.newGoodsPrice, which is nulled on the
      // next line.
      goodsPriceView.setOnClickListener(null);
      target.newGoodsPrice = null;
      shippingPriceView.setOnClickListener(null);
      target.newShippingPrice = null;
      target.newTotalPrice = null;
      sureChangeView.setOnClickListener(null);
      target.sureChange = null;

    }
  }
}
