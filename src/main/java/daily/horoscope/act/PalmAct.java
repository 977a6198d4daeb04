/*
 * Lists palm reading topics in a horizontal two-row grid. Tapping a topic opens the question flow
 * when no results are saved for it, or the saved results otherwise. On the first visit only, the
 * list scrolls to its end and back to hint that it scrolls. Entry from the ongoing notification is
 * counted in both onCreate and onNewIntent.
 */
package daily.horoscope.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.daltedex.business.base.BBaseActivity;
import com.daltedex.business.utils.Utils;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.adapter.PalmTopicAdapter;
import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.PalmResultBean;
import daily.horoscope.bean.PalmTopic;
import daily.horoscope.control.PalmTopicManager;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.CollectionUtils;
import daily.horoscope.view.GridSpacingDecoration;
import daily.horoscope.widget.TitleBar;

import java.util.ArrayList;

public class PalmAct extends BBaseActivity implements PalmTopicAdapter.OnTopicClickListener {

    private RecyclerView topicList;
    private PalmTopicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_palm);

        TitleBar title = new TitleBar(this);
        title.setTitle(R.string._palmistry).showBackButton();

        initViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    private void initViews(){
        // With horizontal orientation, the span count of 2 means two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);;
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);

        topicList = findViewById(R.id.list_topics);
        topicList.setLayoutManager(layoutManager);
        topicList.setNestedScrollingEnabled(false);
        topicList.setHasFixedSize(true);
        // Adds 12 dp spacing for a two-span grid; the true flag is passed through to
        // GridSpacingDecoration.
        topicList.addItemDecoration(new GridSpacingDecoration(2, Utils.dp2px(this, 12.0f), true));

        adapter = new PalmTopicAdapter(PalmTopicManager.getInstance().getTopics(), this);
        topicList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared right away, not when the scrolls finish, so leaving before they run
        // still uses up the first visit.
        if (AppPrefs.isFirstOpenPalm()) {
            // On first visit, scroll to the last topic and back to show the list can scroll.
            topicList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int last = adapter.getItemCount() - 1;
                    // With zero or one topic there is nothing to scroll, so the demo is skipped.
                    if (last <= 0) {
                        return;
                    }
                    topicList.smoothScrollToPosition(last);
                    // Waits another 1500 ms after starting the scroll to the end before returning
                    // to the first topic, 3 seconds after resume in all.
                    topicList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topicList.smoothScrollToPosition(0);
                        }
                    }, 1500);
                }
            }, 1500);
            AppPrefs.setFirstOpenPalm(false);
        }
    }

    @Override
    public void onTopicClick(PalmTopic topic) {
        String topicId = topic.getId();
        String topicName = topic.getName(this);
        // Saved answers are looked up by topic id and decide which screen openPalmResult opens.
        ArrayList<PalmResultBean> results = AppPrefs.getPalmResults(topic.getId());

        UsageStats.recordWithValue("/CLICK_PALM_START_TOPIC_PV", topicId);
        openPalmResult(topicId, topicName, results);
    }

    private void openPalmResult(String topicId, String topicName, ArrayList<PalmResultBean> results) {
        // An empty or missing result list routes to the questions; saved results go to the result
        // screen with the false flag.
        if (CollectionUtils.isEmpty(results)) {
            ActivityNavigator.openPalmQuestion(this, topicId, topicName);
        } else {
            ActivityNavigator.openPalmResult(this, topicId, topicName, false, results);
        }
    }

    private void handleIntent(Intent intent) {
        boolean fromNotification = intent.getBooleanExtra("FROM_ONGOING_NOTIFY", false);
        if (fromNotification) {
            UsageStats.recordEvent("/NOTI_ONGOING_PALM_CLICK_PV");
        }
    }
}
