package com.telnotix.hamster.returns.actionlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public class ActionListActivity$ActionListAdapter$ViewHolder$$ViewBinder<T extends ActionListActivity.ActionListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewHolderBindingUnbinder<T> unbinder = createUnbinder(target);
    Finder finder2 = finder;
    Object temp;
    temp = finder2.findRequiredView(source, R.id.tv_postion, "field 'tvPostion'");
    target.tvPostion = (TextView) finder2.castView((View) temp, R.id.tv_postion, "field 'tvPostion'");
    temp = finder2.findRequiredView(source, R.id.tv_action_time, "field 'tvActionTime'");
    target.tvActionTime = (TextView) finder2.castView((View) temp, R.id.tv_action_time, "field 'tvActionTime'");
    temp = finder2.findRequiredView(source, R.id.tv_action_log, "field 'tvActionLog'");
    target.tvActionLog = (TextView) finder2.castView((View) temp, R.id.tv_action_log, "field 'tvActionLog'");
    temp = finder2.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.bottomLine = (View) temp;
    return unbinder;
  }

  protected ViewHolderBindingUnbinder<T> createUnbinder(T target) {
    return new ViewHolderBindingUnbinder<T>(target);
  }

  protected static class ViewHolderBindingUnbinder<T extends com.telnotix.hamster.returns.actionlist.ActionListActivity.ActionListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderBindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.tvPostion = null;
      target.tvActionTime = null;
      target.tvActionLog = null;
      target.bottomLine = null;
    }
  }
}
