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
    target.goodsbasicinfoTopview = finder.castView(finder.findRequiredView(source, R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'"), R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'");
    target.sk_album_bianji = finder.castView(finder.findRequiredView(source, R.id.sk_album_bianji, "field 'sk_album_bianji'"), R.id.sk_album_bianji, "field 'sk_album_bianji'");
    target.sk_album_img = finder.castView(finder.findRequiredView(source, R.id.sk_album_img, "field 'sk_album_img'"), R.id.sk_album_img, "field 'sk_album_img'");
    target.sk_sumu = finder.castView(finder.findRequiredView(source, R.id.sk_sumu, "field 'sk_sumu'"), R.id.sk_sumu, "field 'sk_sumu'");
    target.sk_album_delete = finder.castView(finder.findRequiredView(source, R.id.sk_album_delete, "field 'sk_album_delete'"), R.id.sk_album_delete, "field 'sk_album_delete'");
    return unbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  /**
   * Keeps the bound activity so that unbind can clear its view fields.
   */
  protected static class ViewBinderUnbinder<T extends AlbumActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // After this the unbinder no longer refers to the activity.
      target = null;
    }

    protected void unbindViews(T target) {
      target.goodsbasicinfoTopview = null;
      target.sk_album_bianji = null;
      target.sk_album_img = null;
      target.sk_sumu = null;
      target.sk_album_delete = null;
    }
  }
}
