/*
 * Binds a daily fortune card: title, date line, provider line, and body text that collapses to
 * four lines behind a toggle. A show-more link appears only while the body is expanded and the
 * card has a link. Clicking it passes the link to ShowMoreListener. Toggle clicks and show-more
 * clicks are recorded to Analytics. bind writes moreLink, and the toggle callback and click
 * handler read it later.
 */
package com.seltatix.common.adapter.holder;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatix.common.AppResources;
import com.seltatix.common.bean.FortuneCard;
import com.seltatix.common.support.Analytics;
import com.seltatix.common.ui.ExpandableTextHelper;
import com.seltatix.common.ui.TypefaceUtils;
import com.seltatix.common.ui.ViewUtils;

public class FortuneHolder extends BaseHolder {

    private final TextView titleView;
    private final TextView dateView;
    private final TextView contentView;
    private final TextView providerView;

    private TextView showMoreView;
    private ShowMoreListener showMoreListener;

    /**
     * Extra link of the card bound last; when null or empty, show-more stays hidden and clicks do
     * nothing.
     */
    private String moreLink;

    public FortuneHolder(LayoutInflater inflater, ViewGroup parent, ShowMoreListener showMoreListener) {
        super(AppResources.Layout2.holder_fortune, inflater, parent);

        this.showMoreListener = showMoreListener;

        titleView = itemView.findViewById(AppResources.Id.tv_title_fortune);
        dateView = itemView.findViewById(AppResources.Id.tv_date_fortune);
        contentView = itemView.findViewById(AppResources.Id.expandable_text);
        View btnToggle = itemView.findViewById(AppResources.Id.btn_toggle);
        showMoreView = itemView.findViewById(AppResources.Id.tv_show_more_fortune);
        providerView = itemView.findViewById(AppResources.Id.tv_provider);

        TypefaceUtils.applyTypefaceStyle(Typeface.BOLD, titleView);

        ViewUtils.setAlphaOnTouch(0.5f, 1, btnToggle);

        // The helper is set up once per holder, not on every bind. It calls onToggle with the
        // collapsed state and whether the change came from the toggle.
        new ExpandableTextHelper().bind(contentView, 4, btnToggle, true, (collapsed, toggled) -> onToggle(collapsed, toggled));
    }

    private void onToggle(boolean collapsed, boolean toggled) {
        // Expanding shows show-more and collapsing hides it; updateShowMore leaves the view alone
        // when the bound card has no link.
        updateShowMore(!collapsed);

        if (toggled) {
            CharSequence title = titleView.getText();
            // A null title becomes an empty tag value.
            String tag = title != null ? String.valueOf(title) : "";

            Analytics.recordWithValue("CLICK_FORTUNE_TOGGLE", tag);
        }
    }

    @Override
    public void bind(Object item) {
        if (item != null && item instanceof FortuneCard) {
            FortuneCard fortune = (FortuneCard) item;
            // Binding hides show-more for a card without a link. Otherwise it changes only through onToggle.
            moreLink = fortune.getExtra();
            if (TextUtils.isEmpty(moreLink)) {
                showMoreView.setVisibility(View.GONE);
            }
            titleView.setText(fortune.getName());
            dateView.setText(fortune.getIcon());
            contentView.setText(fortune.getDetail());

            providerView.setText(AppResources.StringIds.by_jennifer_angel);


            // A new click listener is set on every bind. It captures this card for analytics, but
            // reads the link from moreLink at click time.
            showMoreView.setOnClickListener(v -> onShowMoreClick(fortune, v));
        }
    }

    private void onShowMoreClick(FortuneCard fortune, View view) {
        // Clicks do nothing without a link or without a listener.
        if (!TextUtils.isEmpty(moreLink) && showMoreListener != null) {
            showMoreListener.onShowMore(moreLink);

            Analytics.recordAndAppsflyerWithValue("/CLICK_FORTUNE_SHOW_MORE", fortune.getTag());
        }
    }

    /**
     * Returns whether visibility was applied, false only when there is no link; onToggle ignores
     * the result.
     */
    private boolean updateShowMore(boolean show) {
        if (TextUtils.isEmpty(moreLink)) {
            return false;
        }

        showMoreView.setVisibility(show ? View.VISIBLE : View.GONE);
        return true;
    }

    public interface ShowMoreListener {
        void onShowMore(String linkTo);
    }
}
