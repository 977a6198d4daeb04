/*
 * Shows a horizontal list of daily tips with a button for more. Items are built from DailyTips by
 * index, each holding a string resource and an image, and are shown through an inner adapter.
 * Tapping a tip opens the tips screen at that tip's index and records a usage event; tapping the
 * more button opens the screen at index 0.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.control.DailyTips;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.ViewUtils;
import daily.horoscope.view.TracerRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TodayTipsWidget extends BaseWidget {
    private TracerRecyclerView tipsList;

    public TodayTipsWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(activity, inflater, parent);
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.widget_tips_today, parent, false);
        // The list must be set up before loadTips attaches the adapter to it.
        initList(view);
        loadTips();
        return view;
    }

    private void initList(View view) {
        tipsList = view.findViewById(R.id.trv_today_tips);
        LinearLayoutManager mgr = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        tipsList.setLayoutManager(mgr);

        View moreButton = view.findViewById(R.id.tv_more_tips);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tips screen at the first tip and records the click.
                ActivityNavigator.openDailyTips(getActivity(), 0);
                UsageStats.record("/DAILY_TIPS_MORE_CLICK_PV");
            }
        });
    }

    private void loadTips() {
        List<TipItem> items = new ArrayList<>();
        Activity context = getActivity();
        // Tip index i selects both its text and its image, so the list order follows DailyTips.
        for (int i = 0; i < DailyTips.getCount(); ++i) {
            String text = context.getString(DailyTips.getUsageStringRes(i));
            int resId = DailyTips.getTipImageRes(i);
            items.add(new TipItem(text, resId));
        }
        tipsList.setAdapter(new TipsAdapter(context.getLayoutInflater(), items));
    }


    /**
     * A tip's display text and background image resource.
     */
    class TipItem {
        String text;
        int iconRes;

        public TipItem(String text, int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }

        public String getText() {
            return text;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * Binds tip items to horizontal cards.
     */
    class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipViewHolder> {

        private LayoutInflater inflater;
        private List<TipItem> tips;

        public TipsAdapter(LayoutInflater inflater, List<TipItem> tips) {
            this.inflater = inflater;
            this.tips = tips;
        }

        @Override
        public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_home_today_tips, parent, false);
            return new TipViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TipViewHolder holder, int position) {
            holder.bind(tips.get(position), position);
        }

        @Override
        public int getItemCount() {
            // The count comes from DailyTips.getCount(), the same bound loadTips used to build the
            // list.
            return DailyTips.getCount();
        }

        /**
         * Keeps the bound tip and its position, so the click listener opens the right tip.
         */
        class TipViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private ImageView background;

            private TipItem tip;
            private int position;

            TipViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                background = itemView.findViewById(R.id.iv_bg);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored until the holder is bound to a tip.
                        if (null == tip) return;
                        ActivityNavigator.openDailyTips(getActivity(), position);
                        // The click is recorded with the tip's text as the event value.
                        UsageStats.recordWithValue("/PAGE_DAILY_TIPS_CLICK_PV", tip.getText());
                    }
                });
                // Gives touch feedback by switching the item's alpha between 0.5 and 1.0.
                ViewUtils.setAlphaOnTouch(0.5f, 1.0f, itemView);
            }

            void bind(TipItem tip, int position) {
                if (null == tip) {
                    // A null tip fails the assertion and leaves the holder's previous content
                    // unchanged.
                    Assert.fail();
                    return;
                }
                this.tip = tip;
                this.position = position;
                titleView.setText(tip.getText());
                background.setImageResource(tip.getIconRes());
            }
        }
    }
}
