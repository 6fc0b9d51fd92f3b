/*
 * Binds the address-list screen's title bar and list view into the activity's fields by id and
 * returns an unbinder that clears them. No click listeners are attached here, so unbinding only
 * nulls the two fields; the unbinder throws IllegalStateException if unbind is called twice.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class CustomerAddressListActivity$$ViewBinder<T extends CustomerAddressListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Taken before the lookups; because no view gets a listener, the unbinder needs only target.
    CustomerAddressListActivity$$ViewBinder.CustomerAddressListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.address_list_topview, "field 'addressListTopview'");
    target.addressListTopview = finder.castView(view, R.id.address_list_topview, "field 'addressListTopview'");
    view = finder.findRequiredView(source, R.id.lv_address_list, "field 'lvAddressList'");
    target.lvAddressList = finder.castView(view, R.id.lv_address_list, "field 'lvAddressList'");
    return unbinder;
  }

  protected CustomerAddressListUnbinder<T> createUnbinder(T target) {
    return new CustomerAddressListUnbinder<>(target);
  }

  protected static class CustomerAddressListUnbinder<T extends CustomerAddressListActivity>
      implements Unbinder {
    private T target;

    protected CustomerAddressListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, which marks the bindings as cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Only fields are cleared here, as this binder registers no listeners that would need
     * detaching.
     */
    protected void unbindViews(T target) {
      target.addressListTopview = null;
      target.lvAddressList = null;
    }
  }
}
