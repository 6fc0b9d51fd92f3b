/*
 * Wires the refund screen's views and click handlers into a PayBackActivity, and removes that
 * wiring later. bind looks up each required view in the source and casts it into the matching
 * field on the target. It attaches debouncing click listeners that all forward to target.onClick.
 * It returns a PayBackUnbinder made through createUnbinder, so a subclass can supply its own. The
 * unbinder keeps the three clickable views so it can detach their listeners. unbind nulls the
 * target's fields and then its own target reference, so it can run only once.
 */
package com.telnotix.hamster.returns.payback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class PayBackActivity$$ViewBinder<T extends com.telnotix.hamster.returns.payback.PayBackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found.
    PayBackUnbinder<T> unbinder = createUnbinder(target);
    target.topview = finder.castView(finder.findRequiredView(source, R.id.confirm_return_aciton_topview, "field 'topview'"), R.id.confirm_return_aciton_topview, "field 'topview'");
    target.orderAmount = finder.castView(finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'"), R.id.order_amount, "field 'orderAmount'");
    target.shipAmount = finder.castView(finder.findRequiredView(source, R.id.ship_amount, "field 'shipAmount'"), R.id.ship_amount, "field 'shipAmount'");
    target.remark = finder.castView(finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
    View view;
    // The description names both the field and the method, so if sure_change is missing,
    // findRequiredView's error reports both uses.
    view = finder.findRequiredView(source, R.id.sure_change, "field 'sureChange' and method 'onClick'");
    target.sureChange = finder.castView(view, R.id.sure_change, "field 'sureChange'");
    unbinder.sureChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.typeAcount = finder.castView(finder.findRequiredView(source, R.id.type_acount, "field 'typeAcount'"), R.id.type_acount, "field 'typeAcount'");
    target.typeOffline = finder.castView(finder.findRequiredView(source, R.id.type_offline, "field 'typeOffline'"), R.id.type_offline, "field 'typeOffline'");
    // The two row containers have no field on the target, so the unbinder's reference is the only
    // one kept, and that is what lets clearFields detach their listeners.
    view = finder.findRequiredView(source, R.id.type_acount_ll, "method 'onClick'");
    unbinder.accountTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_offline_ll, "method 'onClick'");
    unbinder.offlineTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected PayBackUnbinder<T> createUnbinder(T target) {
    return new PayBackUnbinder<T>(target);
  }

  protected static class PayBackUnbinder<T extends com.telnotix.hamster.returns.payback.PayBackActivity> implements Unbinder {
    private T target;

    View sureChangeView;

    View accountTypeView;

    View offlineTypeView;

    protected PayBackUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call set target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.topview = null;
      target.orderAmount = null;
      target.shipAmount = null;
      target.remark = null;
      sureChangeView.setOnClickListener(null);
      target.sureChange = null;
      target.typeAcount = null;
      target.typeOffline = null;
      accountTypeView.setOnClickListener(null);
      offlineTypeView.setOnClickListener(null);
    }
  }
}
