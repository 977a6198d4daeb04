/*
 * Shows one fortune card: title, date, provider credit, and a body that starts collapsed to four
 * lines. When the card data has a URL, a show-more link appears while the body is expanded and
 * opens a web page. Without a URL, the provider line takes that role and shows only while
 * expanded. ExpandableTextDelegate reports each state change to onToggle, which switches those
 * views and, for user taps, records usage events. An extra event is recorded when the TODAY tab is
 * expanded.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.FortuneCardData;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.FontUtils;
import daily.horoscope.utils.Logger;

public class FortuneWidget extends BaseWidget {

    private FortuneCardData fortune;
    private String url;
    private TextView showMoreView;
    private TextView providerView;
    private ExpandableTextDelegate delegate;

    public FortuneWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container, FortuneCardData fortune) {
        super(activity, inflater, container);
        this.fortune = fortune;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View rootView = inflater.inflate(R.layout.widget_fortune, container, false);
        final TextView titleView = rootView.findViewById(R.id.tv_title_fortune);
        TextView fortuneDateView = rootView.findViewById(R.id.tv_date_fortune);
        final TextView contentView = rootView.findViewById(R.id.expandable_text);
        final View btn_toggle = rootView.findViewById(R.id.btn_toggle);
        FontUtils.applyTypefaceStyle(Typeface.BOLD, new TextView[]{titleView});
        showMoreView = rootView.findViewById(R.id.tv_show_more_fortune);
        providerView = rootView.findViewById(R.id.tv_provider);
        // Reads fortune before the null check below, so a null fortune leaves the URL null.
        url = fortune != null ? fortune.getUrl() : null;
        delegate = new ExpandableTextDelegate();
        // The delegate measures line count in a posted runnable. That runnable runs after this
        // method returns, so it sees the content text set below.
        delegate.setup(contentView, 4, btn_toggle, true, (collapsed, clicked) -> onToggle(titleView, collapsed, clicked));

        if (fortune != null) {
            titleView.setText(fortune.getTitle());
            fortuneDateView.setText(fortune.getDate());
            providerView.setText(R.string.by_jennifer_angel);
            contentView.setText(fortune.getContent());
            // The show-more handler is attached only when a fortune exists, which matches url
            // being null otherwise.
            showMoreView.setOnClickListener(this::onShowMore);
        }
        return rootView;
    }

    private void onToggle(TextView titleView, boolean collapsed, boolean clicked) {
        // setShowMoreVisible returns false only when there is no URL, and only then does the
        // provider line toggle. When a URL exists, the provider keeps its layout visibility.
        if(!setShowMoreVisible(!collapsed)) {
            setProviderVisible(!collapsed);
        }
        if (clicked) {
            CharSequence text = titleView.getText();
            UsageStats.recordWithValue("CLICK_FORTUNE_TOGGLE", text != null ? String.valueOf(text) : "");


            // collapsed being false here means the tap just expanded the card.
            if (!collapsed) {
                if (TextUtils.equals(fortune.getTabName(), "TODAY")) {
                    UsageStats.recordEvent("hometab_today_clickmore");
                    Logger.warn("TODAY_TAB_CLICK", "click expend more");
                }
            }
        }
    }

    private void onShowMore(View view) {
        // The event is recorded before the URL check, so it counts taps even when no page opens.
        UsageStats.recordAndAppsflyerWithValue("/CLICK_FORTUNE_SHOW_MORE", fortune.getTabName());
        Activity activity = getActivity();
        if (activity != null && !TextUtils.isEmpty(url)) {
            // The web page is titled with the app_name string from the daemon library's resources.
            ActivityNavigator.openFortuneWeb(activity, url, activity.getString(daltedex.bbase.daemon.R.string.app_name));
        }
    }

    private boolean setShowMoreVisible(boolean show) {
        // For example, a url that is empty or null returns false and leaves showMoreView
        // untouched.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        showMoreView.setVisibility(show ? View.VISIBLE : View.GONE);
        return true;
    }

    private void setProviderVisible(boolean show) {
        providerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
