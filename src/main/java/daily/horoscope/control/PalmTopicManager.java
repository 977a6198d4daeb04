/*
 * Lists the six palm-reading topics and loads each topic's question data from a JSON asset, with
 * caching. loadQuestion first checks a map of soft references keyed by topic name. On a miss it
 * reads "palm/<topic>.json", parses it and stores the result. The garbage collector may free
 * cached beans under memory pressure, and the next call then reads the asset again.
 */
package daily.horoscope.control;

import android.content.Context;
import android.text.TextUtils;

import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.ui.FileUtils;

import daily.horoscope.bean.PalmQuestionBean;
import daily.horoscope.bean.PalmTopic;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.GsonUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class PalmTopicManager {
    private static final PalmTopicManager INSTANCE = new PalmTopicManager();
    private final ArrayList<PalmTopic> topics = new ArrayList<>();
    private HashMap<String, SoftReference<PalmQuestionBean>> cache;

    public static PalmTopicManager getInstance() {
        return INSTANCE;
    }

    private PalmTopicManager() {
        cache = new HashMap<>();
        topics.add(new PalmTopic("love", R.string.love, R.mipmap.palm_topic_love));
        topics.add(new PalmTopic("wealth", R.string.wealth, R.mipmap.palm_topic_wealth));
        topics.add(new PalmTopic("marriage", R.string.marriage, R.mipmap.palm_topic_marriage));
        topics.add(new PalmTopic("life", R.string.life, R.mipmap.palm_topic_life));
        topics.add(new PalmTopic("intelligence", R.string.intelligence, R.mipmap.palm_topic_intelligence));
        topics.add(new PalmTopic("health", R.string.health, R.mipmap.palm_topic_healthy));
    }

    /**
     * Returns the internal list itself, so a change made by one caller is seen by every later
     * caller.
     */
    public ArrayList<PalmTopic> getTopics() {
        return topics;
    }

    private PalmQuestionBean getCached(String topic) {
        if (TextUtils.isEmpty(topic)) {
            Assert.fail();
            return null;
        }
        SoftReference<PalmQuestionBean> ref = cache.get(topic);
        // A cleared soft reference makes ref.get() return null, which loadQuestion treats as a
        // miss.
        if (ref != null)
            return ref.get();
        else
            return null;

    }

    public PalmQuestionBean loadQuestion(Context context, String topic) {
        if (context == null || TextUtils.isEmpty(topic)) {
            Assert.fail();
            return null;
        }
        PalmQuestionBean bean;
        bean = getCached(topic);
        if (bean != null)
            return bean;
        String path = "palm/" + topic + ".json";
        String json = FileUtils.readAssetTextRouted(context, path, false);
        bean = GsonUtils.fromJsonSafe(json, PalmQuestionBean.class);
        // A failed read or parse returns null and is not cached, so the next call tries the asset
        // again.
        if (bean != null)
            cache.put(topic, new SoftReference<>(bean));
        return bean;
    }
}
