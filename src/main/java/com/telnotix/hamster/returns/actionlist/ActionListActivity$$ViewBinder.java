package com.telnotix.hamster.returns.actionlist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class ActionListActivity$$ViewBinder<T extends ActionListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ActivityBindingUnbinder<T> unbinder = createUnbinder(target);
    Finder finder2 = finder;
    Object temp;
    temp = finder2.findRequiredView(source, R.id.actionlist_topview, "field 'actionListTopview'");
    target.actionListTopview = (TelnoTixTopView) finder2.castView((View) temp, R.id.actionlist_topview, "field 'actionListTopview'");
    temp = finder2.findRequiredView(source, R.id.errorview, "field 'errorview'");
    target.errorview = (TelnoTixErrorView) finder2.castView((View) temp, R.id.errorview, "field 'errorview'");
    temp = finder2.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder2.castView((View) temp, R.id.listView, "field 'listView'");
    temp = finder2.findRequiredView(source, R.id.listview_ll, "field 'listviewLl'");
    target.listviewLl = (LinearLayout) finder2.castView((View) temp, R.id.listview_ll, "field 'listviewLl'");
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
