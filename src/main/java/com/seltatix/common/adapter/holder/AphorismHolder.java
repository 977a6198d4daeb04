/*
 * Renders a quote card: a title in a font loaded from the app assets, and a body that collapses to
 * two lines behind a toggle button. bind fills the body once the text view has a measured width,
 * waiting on a layout listener if needed. The item view's tag stores the last bound object so the
 * same instance is not bound twice. Toggle clicks are recorded to Analytics.
 */
package com.seltatix.common.adapter.holder;

import android.graphics.Typeface;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltatix.common.AppResources;
import com.seltatix.common.bean.TextBean;
import com.seltatix.common.support.Analytics;
import daily.horoscope.widget.ExpandableTextDelegate;

public class AphorismHolder extends BaseHolder {

    @BindView(2131493469)
    TextView mTvTitle;

    @BindView(2131493442)
    TextView mTvContent;

    @BindView(2131493206)
    LinearLayout mLayoutAphorismInner;

    @BindView(2131492952)
    ImageView mBtnToggle;

    @BindView(2131493172)
    ImageView mIvBallAphorism;

    /**
     * One delegate per holder, reused by every bind.
     */
    private final ExpandableTextDelegate textHelper;

    public AphorismHolder(LayoutInflater inflater, ViewGroup parent) {
        super(AppResources.Layout2.holder_aphorism, inflater, parent);
        ButterKnife.bind(this, itemView);

        textHelper = new ExpandableTextDelegate();

        // The font is loaded again for every new holder.
        Typeface tf = Typeface.createFromAsset(inflater.getContext().getAssets(), "fonts/OptimusPrincepsSemiBold.ttf");
        mTvTitle.setTypeface(tf);
    }

    @Override
    public void bind(Object data) {
        if (data != null && data instanceof TextBean) {
            // Identity check: binding the same TextBean instance again does nothing, while an
            // equal but different instance is bound anew.
            if (data != itemView.getTag()) {
                TextBean textBean = (TextBean) data;

                // Setting up the collapse needs a real width, so before the first layout (width 0)
                // the bind is postponed.
                if (mTvContent.getWidth() > 0) {
                    bindAphorism(textBean);
                } else {
                    mTvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Layout passes that still report zero width are ignored; after the
                            // first successful bind the listener removes itself, so it binds only
                            // once.
                            if (mTvContent.getWidth() > 0) {

                                bindAphorism(textBean);
                                mTvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }
                // The tag is set right away, even when the actual bind is still waiting for
                // layout.
                itemView.setTag(data);
            }

        }
    }

    private void bindAphorism(TextBean textBean) {
        mTvContent.setText(textBean.getText());
        textHelper.setup(mTvContent, 2, mBtnToggle, true, (collapsed, toggleClick) -> AphorismHolder.onToggle(collapsed, toggleClick));
    }

    /**
     * Only changes caused by a toggle click are recorded; a change with toggleClick false sends
     * nothing.
     */
    private static void onToggle(boolean collapsed, boolean toggleClick) {
        if (toggleClick) {
            if (collapsed) {
                Analytics.record("/APHORISM_TOGGLE_COLLAPSE");
            } else {
                Analytics.record("/APHORISM_TOGGLE_EXPAND");
            }
        }
    }
}
