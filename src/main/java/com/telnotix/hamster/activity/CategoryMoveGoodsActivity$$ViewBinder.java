/*
 * Wires CategoryMoveGoodsActivity's annotated views and click handlers to its inflated layout, and
 * returns an Unbinder that undoes the wiring. bind looks up each required view by id and casts it
 * into the matching target field. It also attaches debounced click listeners that all forward to
 * target.onClick, and keeps the three clickable views on the unbinder. unbind may run once: it
 * clears the target's fields, detaches the listeners and then drops the target.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.XListView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class CategoryMoveGoodsActivity$$ViewBinder<T extends com.telnotix.hamster.activity.CategoryMoveGoodsActivity>
  implements ViewBinder<T>
{
  /**
   * findRequiredView throws when an id is absent from source, and castView throws when the found
   * view is not the field's type. A layout change that removes or retypes one of these ids
   * therefore fails during binding, not later through a null field.
   */
  public Unbinder bind(Finder finder, final T target, Object source)
  {
    CategoryMoveGoodsUnbinder unbinder = createUnbinder(target);
    target.goodscategoryTopview = ((TelnoTixTopView)finder.castView((View)finder.findRequiredView(source, R.id.goodscategory_topview, "field 'goodscategoryTopview'"), R.id.goodscategory_topview, "field 'goodscategoryTopview'"));
    target.flNull = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_null, "field 'flNull'"), R.id.fl_null, "field 'flNull'"));
    target.lvMoveGoods = ((XListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_move_goods, "field 'lvMoveGoods'"), R.id.lv_move_goods, "field 'lvMoveGoods'"));
    target.flNotnull = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_notnull, "field 'flNotnull'"), R.id.fl_notnull, "field 'flNotnull'"));
    // This view is both a field and a click source, so it is looked up once and kept in a local to
    // serve both roles.
    View ivGoodsCheckView = (View)finder.findRequiredView(source, R.id.iv_goods_check, "field 'ivGoodsCheck' and method 'onClick'");
    target.ivGoodsCheck = ((ImageView)finder.castView(ivGoodsCheckView, R.id.iv_goods_check, "field 'ivGoodsCheck'"));
    // Kept on the unbinder so releaseViews can remove this listener later.
    unbinder.ivGoodsCheckView = ivGoodsCheckView;
    // DebouncingOnClickListener filters repeated clicks in quick succession, so a rapid double tap
    // reaches onClick once.
    ivGoodsCheckView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.tvChooseNum = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_choose_num, "field 'tvChooseNum'"), R.id.tv_choose_num, "field 'tvChooseNum'"));
    View llChoosePartView = (View)finder.findRequiredView(source, R.id.ll_choose_part, "field 'llChoosePart' and method 'onClick'");
    target.llChoosePart = ((LinearLayout)finder.castView(llChoosePartView, R.id.ll_choose_part, "field 'llChoosePart'"));
    unbinder.llChoosePartView = llChoosePartView;
    llChoosePartView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    // The add button has no field on the activity: only its listener is bound, and the unbinder's
    // reference is the only handle kept for it.
    View btnAddChoiceView = (View)finder.findRequiredView(source, R.id.btn_add_choice, "method 'onClick'");
    unbinder.btnAddChoiceView = btnAddChoiceView;
    btnAddChoiceView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    return unbinder;
  }
  
  /**
   * Protected factory, so a subclass of this binder can supply its own unbinder subclass.
   */
  protected CategoryMoveGoodsUnbinder<T> createUnbinder(T activity)
  {
    return new CategoryMoveGoodsUnbinder<>(activity);
  }
  
  protected static class CategoryMoveGoodsUnbinder<T extends com.telnotix.hamster.activity.CategoryMoveGoodsActivity>
    implements Unbinder
  {
    View btnAddChoiceView;
    View ivGoodsCheckView;
    View llChoosePartView;
    /**
     * Set to null by unbind; the null check there relies on this to reject a second call.
     */
    private T target;
    
    protected CategoryMoveGoodsUnbinder(T target)
    {
      this.target = target;
    }
    
    public final void unbind()
    {
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      releaseViews(this.target);
      this.target = null;
    }
    
    /**
     * The anonymous listeners capture target, so clearing them here removes the views' references
     * back to the activity along with its fields.
     */
    protected void releaseViews(T activity)
    {
      activity.goodscategoryTopview = null;
      activity.flNull = null;
      activity.lvMoveGoods = null;
      activity.flNotnull = null;
      this.ivGoodsCheckView.setOnClickListener(null);
      activity.ivGoodsCheck = null;
      activity.tvChooseNum = null;
      this.llChoosePartView.setOnClickListener(null);
      activity.llChoosePart = null;
      this.btnAddChoiceView.setOnClickListener(null);
    }
  }
}
