/*
 * Fills PalmResultFragment's six view fields from the result layout and clears them again. The
 * constructor looks each view up by id and type and fails if one is missing; unbind nulls every
 * field and may run only once.
 */
package com.seltatix.common.fragments.palm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltatix.common.AppResources;
import com.seltatix.common.view.MirrorImageView;

public class PalmResultFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null afterwards, which marks the binding as cleared.
   */
  private PalmResultFragment target;

  @UiThread
  public PalmResultFragment_ViewBinding(PalmResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // field name goes into that error.
    target.mIvPalm = Utils.findRequiredViewAsType(source, AppResources.Id.iv_palm, "field 'mIvPalm'", MirrorImageView.class);
    target.mIvLifeLine = Utils.findRequiredViewAsType(source, AppResources.Id.iv_life_line, "field 'mIvLifeLine'", MirrorImageView.class);
    target.mIvHeadLine = Utils.findRequiredViewAsType(source, AppResources.Id.iv_head_line, "field 'mIvHeadLine'", MirrorImageView.class);
    target.mIvHeartLine = Utils.findRequiredViewAsType(source, AppResources.Id.iv_heart_line, "field 'mIvHeartLine'", MirrorImageView.class);
    target.mRvResult = Utils.findRequiredViewAsType(source, AppResources.Id.rv_result, "field 'mRvResult'", RecyclerView.class);
    target.mBtnRetry = Utils.findRequiredViewAsType(source, AppResources.Id.btn_retry, "field 'mBtnRetry'", Button.class);

 }

  @Override
  @CallSuper
  public void unbind() {
    PalmResultFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referencing the fragment.
    this.target = null;

    target.mIvPalm = null;
    target.mIvLifeLine = null;
    target.mIvHeadLine = null;
    target.mIvHeartLine = null;
    target.mRvResult = null;
    target.mBtnRetry = null;
  }
}
