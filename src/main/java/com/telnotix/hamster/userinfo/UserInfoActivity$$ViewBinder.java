/*
 * Binds the profile views of a UserInfoActivity and clears them again. bind looks up each required
 * view by id, casts it to the type of the target field and stores it there. No click listeners are
 * attached, so the unbinder holds only the target. unbind nulls all nine fields and then the
 * target reference, so a second call throws.
 */
package com.telnotix.hamster.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class UserInfoActivity$$ViewBinder<T extends com.telnotix.hamster.userinfo.UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    UserInfoUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails on a missing id and castView fails on a view of the wrong type; each
    // error names the field.
    target.userinfoTopview = finder.castView(finder.findRequiredView(source, R.id.userinfo_topview, "field 'userinfoTopview'"), R.id.userinfo_topview, "field 'userinfoTopview'");
    target.userName1 = finder.castView(finder.findRequiredView(source, R.id.user_name_1, "field 'userName1'"), R.id.user_name_1, "field 'userName1'");
    target.userRank = finder.castView(finder.findRequiredView(source, R.id.user_rank, "field 'userRank'"), R.id.user_rank, "field 'userRank'");
    target.userName2 = finder.castView(finder.findRequiredView(source, R.id.user_name_2, "field 'userName2'"), R.id.user_name_2, "field 'userName2'");
    target.userMobile = finder.castView(finder.findRequiredView(source, R.id.user_mobile, "field 'userMobile'"), R.id.user_mobile, "field 'userMobile'");
    target.userImg = finder.castView(finder.findRequiredView(source, R.id.user_img, "field 'userImg'"), R.id.user_img, "field 'userImg'");
    target.userMoney = finder.castView(finder.findRequiredView(source, R.id.user_money, "field 'userMoney'"), R.id.user_money, "field 'userMoney'");
    target.bonusNumber = finder.castView(finder.findRequiredView(source, R.id.bonus_number, "field 'bonusNumber'"), R.id.bonus_number, "field 'bonusNumber'");
    target.integralNum = finder.castView(finder.findRequiredView(source, R.id.integral_num, "field 'integralNum'"), R.id.integral_num, "field 'integralNum'");
    return unbinder;
  }

  /**
   * Separate factory so a subclass of this binder can return a subclass of UserInfoUnbinder that
   * clears more.
   */
  protected UserInfoUnbinder<T> createUnbinder(T target) {
    return new UserInfoUnbinder<T>(target);
  }

  protected static class UserInfoUnbinder<T extends com.telnotix.hamster.userinfo.UserInfoActivity> implements Unbinder {
    private T target;

    protected UserInfoUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null below on the first call, which is what makes a repeat call fail
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Every field set in bind is nulled here, so the activity keeps no view references after
     * unbind.
     */
    protected void clearFields(T target) {
      target.userinfoTopview = null;
      target.userName1 = null;
      target.userRank = null;
      target.userName2 = null;
      target.userMobile = null;
      target.userImg = null;
      target.userMoney = null;
      target.bonusNumber = null;
      target.integralNum = null;
    }
  }
}
