/*
 * Base view for a splash ad that overlays an "AD" label at top-left and a skip button at top-right
 * on the content that subclasses add in render. For non-video ads, a SplashTick counts down from
 * the ad's show time and relabels the button as "N SKIP"; when it reaches zero, an image splash
 * closes itself. Closing, by skip or by countdown, pauses a video splash, stops the countdown and
 * calls onSplashClosed on the listener set by the loader. setData needs to run before
 * buildExtraView so the countdown uses the ad's show time.
 */
package com.garsalix.sdk.mobileads.splash;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsalix.sdk.ads.R;
import com.garsalix.sdk.mobileads.model.bean.AdItem;
import com.garsalix.sdk.mobileads.utils.DensityUtils;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.garsalix.sdk.mobileads.widget.ad.AdView;

public class SplashBaseView extends AdView<AdItem> {
    private FrameLayout mSkipContainer;
    private TextView mSkipText;

    /**
     * Seconds left on the countdown; 0 means it has finished.
     */
    private int mTime = 5;
    private SplashAdLoader.SplashAdListener mListener;
    private SplashTick mSplashTick;

    protected int mMarginSize = DensityUtils.dipToPx(mContext, 8);
    protected int mPaddingSize = DensityUtils.dipToPx(mContext, 2);

    public SplashBaseView(@NonNull Context context) {
        super(context);
        // Inflated without a parent, so buildSkip supplies the layout params when it attaches the
        // container.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_splash_skip, null);
        mSkipContainer = layout.findViewById(R.id.skip_container);
        mSkipText = layout.findViewById(R.id.skip_text);
    }

    @Override
    public void setData(AdItem data) {
        mAd = data;
        // Show times below one second fall back to 5. For example, showTime 0 gives a 5-second
        // countdown and showTime 3 gives 3.
        mTime = mAd.showTime < 1 ? 5 : mAd.showTime;
    }

    public void setSplashAdListener(SplashAdLoader.SplashAdListener listener) {
        mListener = listener;
    }

    /**
     * Exceptions are logged and swallowed, so a failure in the label, skip button or countdown
     * leaves the already added ad content in place.
     */
    protected void buildExtraView() {
        try {
            buildLabel();
            buildSkip();
            buildTick();
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
        }
    }

    private void buildLabel() {
        TextView label = new TextView(mContext);
        label.setBackgroundResource(R.drawable.splash_ad_label);
        label.setTextColor(Color.WHITE);
        label.setTextSize(10);
        label.setText("AD");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.setMargins(mMarginSize, mMarginSize, 0, 0);
        label.setPadding(mPaddingSize, mPaddingSize, mPaddingSize, mPaddingSize);
        addView(label, lp);
    }

    private void buildSkip() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.TOP;
        lp.setMargins(0, mMarginSize, mMarginSize, 0);
        addView(mSkipContainer, lp);

        mSkipContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });
    }

    private void buildTick() {
        // Video splashes get a plain SKIP button with no countdown, so they never close on a
        // timer.
        if (this instanceof SplashVideoView) {
            mSkipText.setText("SKIP");
            return;
        }
        // The mSplashTick check stops a repeated buildExtraView from starting a second countdown.
        if (mTime < 1 || mSplashTick != null) {
            return;
        }
        mSkipText.setText(mTime + " SKIP");
        mSplashTick = new SplashTick();
        mSplashTick.setCountDownTime(mTime);
        mSplashTick.setListener(new SplashTick.SplashTickListener() {
            @Override
            public void onFinish() {
                updateTick(0);
            }

            @Override
            public void onTick(int time) {
                updateTick(time);
            }
        });
        mSplashTick.startCountDown();
    }

    protected void processAdClick(String clickUrl) {
        // Stopping the countdown on click keeps an image splash from closing itself through
        // updateTick while the click is being handled.
        if (mTime >= 1) {
            if (mSplashTick != null) {
                mSplashTick.clear();
            }
        }
        notifyViewClicked(clickUrl);
    }

    /**
     * Receives each remaining second, for example 4 then 3 and so on, and onFinish also sends 0.
     * At 0 the label becomes plain SKIP, and only SplashImageView closes automatically.
     */
    private void updateTick(int time) {
        mTime = time;
        if (mTime == 0) {
            mSkipText.setText("SKIP");
            if (this instanceof SplashImageView) {
                notifyClose();
            }
        } else {
            mSkipText.setText(mTime + " SKIP");
        }
    }

    /**
     * Shared by the skip button and the image countdown. The video is paused and the countdown
     * cleared before the listener is told the splash closed.
     */
    protected void notifyClose() {
        if (this instanceof SplashVideoView) {
            ((SplashVideoView) this).getVideoAdView().pause();
        }
        if (mSplashTick != null) {
            mSplashTick.clear();
        }
        if (mListener != null) {
            mListener.onSplashClosed();
        }
    }

    @Override
    protected void render() {

    }

    @Override
    public void destroy() {
        super.destroy();
        if (mSplashTick != null) {
            mSplashTick.clear();
        }
    }
}
