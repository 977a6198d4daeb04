/*
 * Fills PalmSelectFragment's nine view fields from the question layout and clears all of them on
 * unbind. Construction fails on the first view that is missing or has the wrong class. unbind may
 * run only once per binding, because it drops its target reference before clearing the fields.
 */
package com.seltatix.common.fragments.palm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltatix.common.AppResources;
import com.seltatix.common.view.MirrorImageView;

public class PalmSelectFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null target is how a repeated unbind is detected.
   */
  private PalmSelectFragment target;

  @UiThread
  public PalmSelectFragment_ViewBinding(PalmSelectFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and class under source; the quoted field name
    // identifies the failing binding in the exception.
    target.mIvPalm = Utils.findRequiredViewAsType(source, AppResources.Id.iv_palm, "field 'mIvPalm'", MirrorImageView.class);
    target.mTvChooseLine = Utils.findRequiredViewAsType(source, AppResources.Id.tv_choose_line, "field 'mTvChooseLine'", TextView.class);
    target.mTvQuestion = Utils.findRequiredViewAsType(source, AppResources.Id.tv_question, "field 'mTvQuestion'", TextView.class);
    target.mIvArrowQuestion = Utils.findRequiredViewAsType(source, AppResources.Id.iv_arrow_question, "field 'mIvArrowQuestion'", ImageView.class);
    target.mRvAnswer = Utils.findRequiredViewAsType(source, AppResources.Id.rv_answer, "field 'mRvAnswer'", RecyclerView.class);
    target.mIvShadowQuestion = Utils.findRequiredViewAsType(source, AppResources.Id.iv_shadow_question, "field 'mIvShadowQuestion'", ImageView.class);
    target.mIvLifeLine = Utils.findRequiredViewAsType(source, AppResources.Id.iv_life_line, "field 'mIvLifeLine'", MirrorImageView.class);
    target.mIvHeadLine = Utils.findRequiredViewAsType(source, AppResources.Id.iv_head_line, "field 'mIvHeadLine'", MirrorImageView.class);
    target.mIvHeartLine = Utils.findRequiredViewAsType(source, AppResources.Id.iv_heart_line, "field 'mIvHeartLine'", MirrorImageView.class);

 }

  @Override
  @CallSuper
  public void unbind() {
    PalmSelectFragment target = this.target;
    // Throws IllegalStateException on a second call instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so the binding stops referencing the fragment even though the fields are
    // cleared afterwards.
    this.target = null;

    // Nulling every field leaves the fragment with no references into the destroyed view
    // hierarchy.
    target.mIvPalm = null;
    target.mTvChooseLine = null;
    target.mTvQuestion = null;
    target.mIvArrowQuestion = null;
    target.mRvAnswer = null;
    target.mIvShadowQuestion = null;
    target.mIvLifeLine = null;
    target.mIvHeadLine = null;
    target.mIvHeartLine = null;
  }
}
