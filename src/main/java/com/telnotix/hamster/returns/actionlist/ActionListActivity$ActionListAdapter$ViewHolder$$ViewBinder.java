/*
 * Binds the four view fields of the adapter's ViewHolder through ButterKnife's Finder, looking up
 * each id in the row view passed as source. It returns an unbinder that later nulls those same
 * fields and forgets the holder, so a field added to one list must be added to the other.
 */
package com.telnotix.hamster.returns.actionlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public class ActionListActivity$ActionListAdapter$ViewHolder$$ViewBinder<T extends ActionListActivity.ActionListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewHolderBindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_postion, "field 'tvPostion'");
    target.tvPostion = finder.castView(view, R.id.tv_postion, "field 'tvPostion'");
    view = finder.findRequiredView(source, R.id.tv_action_time, "field 'tvActionTime'");
    target.tvActionTime = finder.castView(view, R.id.tv_action_time, "field 'tvActionTime'");
    view = finder.findRequiredView(source, R.id.tv_action_log, "field 'tvActionLog'");
    target.tvActionLog = finder.castView(view, R.id.tv_action_log, "field 'tvActionLog'");
    // bottomLine is declared as a plain View, so the found view is assigned as is, with no
    // castView step.
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.bottomLine = view;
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
      // Unbinding twice throws because target is cleared after the first call; clearFields runs
      // before that so it still has the holder to clear.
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
