/*
 * Binds CategoryMoveToActivity's top view, filter-path label and category list to the layout and
 * returns an Unbinder that clears those fields. None of these views gets a click listener here, so
 * the unbinder keeps no views of its own and only nulls the three fields.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class CategoryMoveToActivity$$ViewBinder<T extends CategoryMoveToActivity>
  implements ViewBinder<T>
{
  /**
   * Each lookup throws if the id is missing or the view is of another type, so all three fields
   * are non-null after bind returns.
   */
  public Unbinder bind(Finder finder, T target, Object source)
  {
    CategoryMoveToUnbinder unbinder = createUnbinder(target);
    target.goodscategoryTopview = ((TelnoTixTopView)finder.castView((View)finder.findRequiredView(source, R.id.goodscategory_topview, "field 'goodscategoryTopview'"), R.id.goodscategory_topview, "field 'goodscategoryTopview'"));
    target.tvFilterName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'"), R.id.tv_filter_name, "field 'tvFilterName'"));
    target.lvCategory = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_category, "field 'lvCategory'"), R.id.lv_category, "field 'lvCategory'"));
    return unbinder;
  }
  
  protected CategoryMoveToUnbinder<T> createUnbinder(T activity)
  {
    return new CategoryMoveToUnbinder<>(activity);
  }
  
  protected static class CategoryMoveToUnbinder<T extends CategoryMoveToActivity>
    implements Unbinder
  {
    private T target;
    
    protected CategoryMoveToUnbinder(T target)
    {
      this.target = target;
    }
    
    /**
     * A second call throws, since target is null after the first.
     */
    public final void unbind()
    {
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      releaseViews(this.target);
      this.target = null;
    }
    
    protected void releaseViews(T activity)
    {
      activity.goodscategoryTopview = null;
      activity.tvFilterName = null;
      activity.lvCategory = null;
    }
  }
}
