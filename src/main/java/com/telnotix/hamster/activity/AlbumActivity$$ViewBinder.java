/*
 * Binds five view fields of an AlbumActivity to the views with matching ids in the given source,
 * and returns an unbinder that later clears those same fields. bind looks up each view as required
 * and casts it to the field's type. The unbinder holds the activity until unbind is called.
 * createUnbinder and unbindViews are protected so subclasses can bind and clear more fields.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    // The description string names the field so that Butter Knife's error says which required view
    // was missing or had the wrong type.
    target.goodsbasicinfoTopview = finder.castView(finder.findRequiredView(source, R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'"), R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'");
    target.selectAllLayout = finder.castView(finder.findRequiredView(source, R.id.sk_album_bianji, "field 'selectAllLayout'"), R.id.sk_album_bianji, "field 'selectAllLayout'");
    target.selectAllIcon = finder.castView(finder.findRequiredView(source, R.id.sk_album_img, "field 'selectAllIcon'"), R.id.sk_album_img, "field 'selectAllIcon'");
    target.selectedCountText = finder.castView(finder.findRequiredView(source, R.id.sk_sumu, "field 'selectedCountText'"), R.id.sk_sumu, "field 'selectedCountText'");
    target.deleteButton = finder.castView(finder.findRequiredView(source, R.id.sk_album_delete, "field 'deleteButton'"), R.id.sk_album_delete, "field 'deleteButton'");
    return unbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends AlbumActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call lands here and throws instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Must clear exactly the fields set in bind; a field left out keeps its view reachable after
     * unbind.
     */
    protected void unbindViews(T target) {
      target.goodsbasicinfoTopview = null;
      target.selectAllLayout = null;
      target.selectAllIcon = null;
      target.selectedCountText = null;
      target.deleteButton = null;
    }
  }
}
