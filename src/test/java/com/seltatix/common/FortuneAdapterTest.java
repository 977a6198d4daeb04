/*
 * Builds FortuneAdapter with five rows: a fortune card, five ratings, three matches, one fun item
 * and an aphorism. The RecyclerView is laid out at a fixed size inside a bare AppCompatActivity.
 * The test then checks each row's bound content, and checks that clicks on a match card and on the
 * palm item start the expected activities. The beans are made from JSON through the app's Gson
 * rather than by constructors.
 */
package com.seltatix.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.adapter.FortuneAdapter;
import com.seltatix.common.adapter.model.HomeData;
import com.seltatix.common.bean.FortuneCard;
import com.seltatix.common.bean.FunItem;
import com.seltatix.common.bean.MainBean;
import com.seltatix.common.bean.TextBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import daily.horoscope.utils.GsonUtils;

/** The home feed list: each row type gets its holder, and the match and fun rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class FortuneAdapterTest {
    @Test
    public void bindsEachRowAndOpensScreens() {
        AppCompatActivity act = Robolectric.setupActivity(AppCompatActivity.class);
        // The ratings hold Overall plus four others. Matches carry sign numbers, and match 1 is
        // the one the later click resolves to Taurus.
        MainBean.TabBean.TabDataBean tab = GsonUtils.gson.fromJson("{\"paragraph\":\"p\",\"rating\":["
                + "{\"name\":\"Overall\",\"rating\":4.0},{\"name\":\"Love\",\"rating\":3.0},{\"name\":\"Career\",\"rating\":2.0},"
                + "{\"name\":\"Money\",\"rating\":5.0},{\"name\":\"Health\",\"rating\":1.0}],"
                + "\"matches\":[{\"name\":\"Friendship\",\"match\":1},{\"name\":\"Love\",\"match\":4},{\"name\":\"Career\",\"match\":7}]}",
                MainBean.TabBean.TabDataBean.class);
        TextBean aphorism = GsonUtils.gson.fromJson("{\"text\":\"Know thyself.\"}", TextBean.class);

        FortuneAdapter adapter = new FortuneAdapter(act, Glide.with(act));
        adapter.addItems(Arrays.asList(HomeData.Factory.ofFortune(new FortuneCard("Today", null, "Good day", "url", null)),
                HomeData.Factory.ofRatings(tab.getRating()), HomeData.Factory.ofMatches(tab.getMatches()),
                HomeData.Factory.ofFuns(Arrays.asList(new FunItem(R.mipmap.ic_fun_palm, "Palm"))),
                HomeData.Factory.ofAphorism(aphorism)));
        RecyclerView rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(adapter);
        // A layout 20000 px tall gives every row room, so all five are bound and attached at once
        // rather than only those that fit a screen.
        act.setContentView(rv, new ViewGroup.LayoutParams(1080, 20000));
        rv.measure(1080, 20000);
        // Measuring and laying out by hand creates the rows now, without waiting for a frame.
        rv.layout(0, 0, 1080, 20000);
        rv.getViewTreeObserver().dispatchOnGlobalLayout(); // the aphorism binds once its text view has a width
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, rv.getChildCount());
        // four rows besides Overall, three match cards
        assertEquals(4, ((ViewGroup) rv.getChildAt(1).findViewById(R.id.flex_rating_widget)).getChildCount());
        ViewGroup matches = rv.getChildAt(2).findViewById(R.id.flex_best_match);
        assertEquals(3, matches.getChildCount());
        assertEquals("Know thyself.", ((TextView) rv.getChildAt(4).findViewById(R.id.tv_content)).getText().toString());

        // a match card opens that sign's characteristics (match 1 = Taurus)
        matches.getChildAt(0).performClick();
        // Started intents are recorded on the activity's shadow, not launched, so the target and
        // extra can be read directly.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("daily.horoscope.act.CharacteristicAct", next.getComponent().getClassName());
        assertEquals("Taurus", next.getStringExtra("horoscope_name"));
        // the fun strip's palm item opens the palm reading
        RecyclerView funs = rv.getChildAt(3).findViewById(R.id.rv_more_fun);
        // The nested fun list needs its own measure and layout before its first child exists to be
        // clicked.
        funs.measure(1080, 400);
        funs.layout(0, 0, 1080, 400);
        funs.getChildAt(0).performClick();
        assertEquals("daily.horoscope.act.PalmV2Act", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
