/*
 * Wires the edit-address screen's views to the activity's fields and returns an unbinder that
 * undoes that wiring. bind looks up each required view by id in source, casts it to its field's
 * type and stores it on target. For the area row and the submit button it also keeps the view on
 * the unbinder and attaches a debouncing click listener that forwards to target.onClick. The
 * unbinder holds target until unbind runs, then clears every field and both listeners; a second
 * unbind throws IllegalStateException.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * The type parameter T lets subclasses of the edit activity reuse this binding, since every field
 * is set through target.
 */
public class CustomerAddressEditActivity$$ViewBinder<T extends CustomerAddressEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that views which get listeners can be recorded on it as they are found.
    CustomerAddressEditActivity$$ViewBinder.CustomerAddressEditUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.address_edit_topview, "field 'addressEditTopview'");
    target.addressEditTopview = finder.castView(view, R.id.address_edit_topview, "field 'addressEditTopview'");
    view = finder.findRequiredView(source, R.id.tv_address_area, "field 'tvAddressArea'");
    target.tvAddressArea = finder.castView(view, R.id.tv_address_area, "field 'tvAddressArea'");
    // The description string goes into the error findRequiredView reports when the id is missing
    // from source's layout; it names both the field and the click method that depend on this view.
    view = finder.findRequiredView(source, R.id.ll_address_area, "field 'llAddressArea' and method 'onClick'");
    target.llAddressArea = finder.castView(view, R.id.ll_address_area, "field 'llAddressArea'");
    // Kept on the unbinder so unbindViews can remove the listener from the view itself.
    unbinder.llAddressAreaView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_address_detail, "field 'etAddressDetail'");
    target.etAddressDetail = finder.castView(view, R.id.et_address_detail, "field 'etAddressDetail'");
    view = finder.findRequiredView(source, R.id.et_consignee, "field 'etConsignee'");
    target.etConsignee = finder.castView(view, R.id.et_consignee, "field 'etConsignee'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.tv_edit_submit, "field 'tvEditSubmit' and method 'onClick'");
    target.tvEditSubmit = finder.castView(view, R.id.tv_edit_submit, "field 'tvEditSubmit'");
    unbinder.tvEditSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Hook for subclasses of this binder to supply an unbinder subclass that clears extra fields.
   */
  protected CustomerAddressEditUnbinder<T> createUnbinder(T target) {
    return new CustomerAddressEditUnbinder<>(target);
  }

  protected static class CustomerAddressEditUnbinder<T extends CustomerAddressEditActivity>
      implements Unbinder {
    private T target;

    View llAddressAreaView;

    View tvEditSubmitView;

    protected CustomerAddressEditUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Detaches the two click listeners so those views no longer call back into the activity, then
     * nulls each bound field.
     */
    protected void unbindViews(T target) {
      target.addressEditTopview = null;
      target.tvAddressArea = null;
      llAddressAreaView.setOnClickListener(null);
      target.llAddressArea = null;
      target.etAddressDetail = null;
      target.etConsignee = null;
      target.etMobile = null;
      tvEditSubmitView.setOnClickListener(null);
      target.tvEditSubmit = null;
    }
  }
}
