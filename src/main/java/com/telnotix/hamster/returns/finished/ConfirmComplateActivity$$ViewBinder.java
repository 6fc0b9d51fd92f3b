/*
 * Wires the confirm screen's views into an activity and later undoes that wiring. bind looks up
 * each required view by id in the given source, casts it to the field's type and stores it on the
 * target. It also gives the confirm button a click listener that forwards to the activity's
 * onClick. The returned unbinder holds the target and the button, and unbind clears every bound
 * field and the button's listener.
 */
package com.telnotix.hamster.returns.finished;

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

public class ConfirmComplateActivity$$ViewBinder<T extends com.telnotix.hamster.returns.finished.ConfirmComplateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so the button view can be recorded on it during binding.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.topview = finder.castView(finder.findRequiredView(source, R.id.confirm_return_aciton_topview, "field 'topview'"), R.id.confirm_return_aciton_topview, "field 'topview'");
    target.orderStatus = finder.castView(finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'"), R.id.order_status, "field 'orderStatus'");
    target.orderSn = finder.castView(finder.findRequiredView(source, R.id.order_sn, "field 'orderSn'"), R.id.order_sn, "field 'orderSn'");
    target.remark = finder.castView(finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
    View view;
    // The button view is kept in a local because it is used three times: stored as a field,
    // remembered for unbinding and given the listener.
    view = finder.findRequiredView(source, R.id.sure_change, "field 'sureChange' and method 'onClick'");
    target.sureChange = finder.castView(view, R.id.sure_change, "field 'sureChange'");
    unbinder.clickTarget = view;
    // A debouncing listener, so rapid repeated taps do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.telnotix.hamster.returns.finished.ConfirmComplateActivity> implements Unbinder {
    private T target;
    View clickTarget;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind after the fields are cleared is rejected with an exception rather than
      // ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.topview = null;
      target.orderStatus = null;
      target.orderSn = null;
      target.remark = null;
      // Removing the listener drops the button's hold on the anonymous listener, which refers back
      // to the activity.
      clickTarget.setOnClickListener(null);
      target.sureChange = null;
    }
  }
}
