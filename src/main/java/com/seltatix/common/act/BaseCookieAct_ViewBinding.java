/*
 * Binds the views that BaseCookieAct marks with @BindView. The constructor looks up each id in the
 * source view, checks its type and assigns it to the matching field, and unbind sets them all back
 * to null. The single-argument constructor uses the activity's window decor view as the source.
 * The layout must therefore already be set, as BaseCookieAct does by calling setContentView before
 * ButterKnife.bind.
 */
package com.seltatix.common.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltatix.common.AppResources;

public class BaseCookieAct_ViewBinding implements Unbinder {
  private BaseCookieAct target;

  @UiThread
  public BaseCookieAct_ViewBinding(BaseCookieAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseCookieAct_ViewBinding(BaseCookieAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or is of another type. The
    // quoted field descriptions are used only in that error message.
    target.mToolbarTittleAct = Utils.findRequiredViewAsType(source, AppResources.Id.toolbar_tittle_act, "field 'mToolbarTittleAct'", Toolbar.class);
    target.mIvDish = Utils.findRequiredViewAsType(source, AppResources.Id.iv_dish, "field 'mIvDish'", ImageView.class);
    target.mIvCookie = Utils.findRequiredViewAsType(source, AppResources.Id.iv_cookie, "field 'mIvCookie'", ImageView.class);
    target.mIvPaper = Utils.findRequiredViewAsType(source, AppResources.Id.iv_paper, "field 'mIvPaper'", ImageView.class);
    target.mTvGuide = Utils.findRequiredViewAsType(source, AppResources.Id.tv_guide, "field 'mTvGuide'", TextView.class);
    target.mTvPaper = Utils.findRequiredViewAsType(source, AppResources.Id.tv_paper, "field 'mTvPaper'", TextView.class);
    target.mBtnTryAgain = Utils.findRequiredViewAsType(source, AppResources.Id.btn_try_again, "field 'mBtnTryAgain'", Button.class);
    target.mTvTimes = Utils.findRequiredViewAsType(source, AppResources.Id.tv_times, "field 'mTvTimes'", TextView.class);
    target.mIvGuideHand = Utils.findRequiredViewAsType(source, AppResources.Id.iv_guide_hand, "field 'mIvGuideHand'", ImageView.class);
    target.mIvGuideCircle = Utils.findRequiredViewAsType(source, AppResources.Id.iv_guide_circle, "field 'mIvGuideCircle'", ImageView.class);
    // mVClickArea is declared as a plain View, so findRequiredView is used with no type check.
    target.mVClickArea = Utils.findRequiredView(source, AppResources.Id.v_click_area, "field 'mVClickArea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCookieAct target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTittleAct = null;
    target.mIvDish = null;
    target.mIvCookie = null;
    target.mIvPaper = null;
    target.mTvGuide = null;
    target.mTvPaper = null;
    target.mBtnTryAgain = null;
    target.mTvTimes = null;
    target.mIvGuideHand = null;
    target.mIvGuideCircle = null;
    target.mVClickArea = null;
  }
}
