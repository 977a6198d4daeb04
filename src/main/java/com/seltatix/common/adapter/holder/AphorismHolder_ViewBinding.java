/*
 * Connects AphorismHolder's view fields to views in its layout. The constructor looks each field
 * up by id and type, and unbind clears them again. unbind must follow the constructor and may run
 * only once per binding.
 */
package com.seltatix.common.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltatix.common.AppResources;

public class AphorismHolder_ViewBinding implements Unbinder {
    private AphorismHolder target;

    @UiThread
    public AphorismHolder_ViewBinding(AphorismHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has another type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, AppResources.Id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, AppResources.Id.tv_content, "field 'mTvContent'", TextView.class);
        target.mLayoutAphorismInner = Utils.findRequiredViewAsType(source, AppResources.Id.layout_aphorism_inner, "field 'mLayoutAphorismInner'", LinearLayout.class);
        target.mBtnToggle = Utils.findRequiredViewAsType(source, AppResources.Id.btn_toggle, "field 'mBtnToggle'", ImageView.class);
        target.mIvBallAphorism = Utils.findRequiredViewAsType(source, AppResources.Id.iv_ball_aphorism, "field 'mIvBallAphorism'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AphorismHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are nulled, so this binding no longer
        // holds the holder.
        this.target = null;

        target.mTvTitle = null;
        target.mTvContent = null;
        target.mLayoutAphorismInner = null;
        target.mBtnToggle = null;
        target.mIvBallAphorism = null;
    }
}
