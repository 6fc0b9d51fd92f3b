/*
 * Binds the four view fields of ActionListActivity for ButterKnife. bind looks up each id in the
 * source with Finder, casts the view to the field's type and assigns it, then returns an unbinder
 * that holds the activity. Calling unbind on that unbinder nulls the same four fields and drops
 * the activity, so the bind and clearFields lists must name the same fields.
 */
package com.telnotix.hamster.returns.actionlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public class ActionListActivity$$ViewBinder<T extends ActionListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ActivityBindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the quoted field description when the id is absent, so each of
    // these ids must exist in the activity's content view.
    view = finder.findRequiredView(source, R.id.actionlist_topview, "field 'actionListTopview'");
    target.actionListTopview = finder.castView(view, R.id.actionlist_topview, "field 'actionListTopview'");
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorview'");
    target.errorview = finder.castView(view, R.id.errorview, "field 'errorview'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.listview_ll, "field 'listviewLl'");
    target.listviewLl = finder.castView(view, R.id.listview_ll, "field 'listviewLl'");
    return unbinder;
  }

  protected ActivityBindingUnbinder<T> createUnbinder(T target) {
    return new ActivityBindingUnbinder<T>(target);
  }

  protected static class ActivityBindingUnbinder<T extends com.telnotix.hamster.returns.actionlist.ActionListActivity> implements Unbinder {
    private T target;

    protected ActivityBindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled once the first call has cleared the
      // fields.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.actionListTopview = null;
      target.errorview = null;
      target.listView = null;
      target.listviewLl = null;
    }
  }
}
