/*
 * Binds the filter screen's views and click handlers onto a NewGoodsFilterActivity and returns an
 * Unbinder that later undoes the binding. bind looks up each required view by id, casts it into
 * the matching field on the target, and attaches a debouncing listener that forwards every click
 * to the target's single onClick. Views that only carry a listener get no target field, so the
 * unbinder keeps its own reference to each clickable view. unbind must run at most once; it clears
 * the listeners and nulls the target's view fields.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public class NewGoodsFilterActivity$$ViewBinder<T extends com.telnotix.hamster.activity.NewGoodsFilterActivity> implements ViewBinder<T> {
  /**
   * Any missing view makes findRequiredView throw, so bind either wires the whole layout or fails.
   * The quoted description is only used in that error message.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    ViewsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_filter_price_desc, "field 'tvFilterPriceDesc' and method 'onClick'");
    target.tvFilterPriceDesc = finder.castView(view, R.id.tv_filter_price_desc, "field 'tvFilterPriceDesc'");
    // The target field is nulled on unbind, so this separate reference is what lets releaseViews
    // still reach the view and clear its listener.
    unbinder.priceDescView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been released, then calls doClick. All eight listeners route to target.onClick, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_filter_price_asc, "field 'tvFilterPriceAsc' and method 'onClick'");
    target.tvFilterPriceAsc = finder.castView(view, R.id.tv_filter_price_asc, "field 'tvFilterPriceAsc'");
    unbinder.priceAscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_filter_click_desc, "field 'tvFilterClickDesc' and method 'onClick'");
    target.tvFilterClickDesc = finder.castView(view, R.id.tv_filter_click_desc, "field 'tvFilterClickDesc'");
    unbinder.clickDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_filter_click_asc, "field 'tvFilterClickAsc' and method 'onClick'");
    target.tvFilterClickAsc = finder.castView(view, R.id.tv_filter_click_asc, "field 'tvFilterClickAsc'");
    unbinder.clickAscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These two views only get fields and no listener, so the unbinder keeps no reference to them.
    target.tvFilterName = finder.castView((View) finder.findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'"), R.id.tv_filter_name, "field 'tvFilterName'");
    target.filterList = finder.castView((View) finder.findRequiredView(source, R.id.filter_list, "field 'filterList'"), R.id.filter_list, "field 'filterList'");
    // The header views and the two footer buttons bind only a click method, so the unbinder field
    // is their only stored reference.
    view = finder.findRequiredView(source, R.id.ll_top_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_top_null, "method 'onClick'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_filter_clean, "method 'onClick'");
    unbinder.cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_filter_sure, "method 'onClick'");
    unbinder.sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return a ViewsUnbinder that releases extra bindings.
   */
  protected ViewsUnbinder<T> createUnbinder(T target) {
    return new ViewsUnbinder<T>(target);
  }

  /**
   * Holds the target and each clickable view between bind and unbind.
   */
  protected static class ViewsUnbinder<T extends com.telnotix.hamster.activity.NewGoodsFilterActivity> implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind call is detected.
     */
    private T target;

    View priceDescView;

    View priceAscView;

    View clickDescView;

    View clickAscView;

    View backView;

    View closeView;

    View cleanView;

    View sureView;

    protected ViewsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clearing each listener drops the anonymous class that holds the target, and nulling the
     * fields drops the activity's view references. The two fields without a listener are only
     * nulled.
     */
    protected void releaseViews(T target) {
      priceDescView.setOnClickListener(null);
      target.tvFilterPriceDesc = null;
      priceAscView.setOnClickListener(null);
      target.tvFilterPriceAsc = null;
      clickDescView.setOnClickListener(null);
      target.tvFilterClickDesc = null;
      clickAscView.setOnClickListener(null);
      target.tvFilterClickAsc = null;
      target.tvFilterName = null;
      target.filterList = null;
      backView.setOnClickListener(null);
      closeView.setOnClickListener(null);
      cleanView.setOnClickListener(null);
      sureView.setOnClickListener(null);
    }
  }
}
