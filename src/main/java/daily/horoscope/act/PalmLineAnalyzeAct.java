/*
 * Shows the analysis of one palm line chosen by the intent. parseIntent reads a JSON list of line
 * descriptions from assets and keeps the first entry whose line type matches, and everything else
 * depends on that entry being found. When it is, the title and description are filled in, and a
 * pager shows one image per analysis item, in the male or female variant by the intent flag. The
 * text below and the left and right arrows follow the selected page. The arrows page the pager and
 * fade out at the ends of the list.
 */
package daily.horoscope.act;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.ui.FileUtils;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.bean.PredictionTypes;
import daily.horoscope.fragment.PalmLineAnalyzeFragment;
import daily.horoscope.utils.ViewUtils;
import daily.horoscope.widget.TitleBar;

import java.util.List;
import java.util.Locale;

public class PalmLineAnalyzeAct extends SuperAct implements View.OnClickListener
{
    public static final String EXTRA_IS_MALE = "is_male";
    public static final String EXTRA_LINE_TYPE = "line_type";
    private ViewPager pager;
    private boolean isMale;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private PredictionTypes lineInfo;
    private TextView analyzeText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palm_line_result);

        // Must run before initViews, which reads lineInfo and isMale.
        parseIntent(getIntent());
        initViews();
        if (lineInfo != null)
        {
            UsageStats.recordWithValue("/PALM_LINE_ANALYSIS_ENTRANCE_PV", lineInfo.getTitle());
        }
    }

    private void parseIntent(Intent intent)
    {
        if (intent == null)
        {
            return;
        }

        isMale = intent.getBooleanExtra(EXTRA_IS_MALE, false);
        // Without the extra, the line type defaults to 3.
        int type = intent.getIntExtra(EXTRA_LINE_TYPE, 3);
        String info = FileUtils.readAssetTextRouted(this, "palm_line.json", false);
        try
        {
            // A malformed file throws JsonSyntaxException and leaves lineInfo null; a null parse
            // result leaves it null too.
            List<PredictionTypes> lineInfos = new Gson().fromJson(info, new TypeToken<List<PredictionTypes>>()
            {
            }.getType());
            if (lineInfos != null)
            {
                for (PredictionTypes t : lineInfos)
                {
                    // Only the first matching entry is kept; later entries with the same type are
                    // ignored.
                    if (t.getLineType() == type)
                    {
                        lineInfo = t;
                        break;
                    }
                }
            }
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
    }

    private void initViews()
    {
        // This fixed title stays when no line entry was found; otherwise it is replaced below.
        TitleBar titleBar = new TitleBar(this).setTitle("REVEAL").showBackButton();
        TextView desc = findViewById(R.id.tv_line_desc);
        analyzeText = findViewById(R.id.tv_line_analyze);
        leftArrow = findViewById(R.id.iv_pager_left);
        rightArrow = findViewById(R.id.iv_pager_right);
        pager = findViewById(R.id.vp_palm);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        ViewUtils.setAlphaOnTouch(0.5f, 1.0f, leftArrow, rightArrow);

        if (lineInfo != null)
        {
            // Inserts the line title into the format string using the device locale and shows the
            // result in upper case.
            titleBar.setTitle(String.format(Locale.getDefault(),
                    getString(R.string.fmt_title_palm_analyze),
                    lineInfo.getTitle())
                    .toUpperCase());
            desc.setText(lineInfo.getDescription());

            // The adapter and page listener are attached only when the entry has at least one
            // item; with none, the pager stays empty and no analysis text is shown.
            if (lineInfo.getItems().size() > 0)
            {
                LineAnalyzePagerAdapter adapter = new LineAnalyzePagerAdapter(getSupportFragmentManager());
                pager.setAdapter(adapter);
                pager.setCurrentItem(0);
                pager.addOnPageChangeListener(pageListener);

                // The listener is added after the first page is set, so the text and arrows for
                // page 0 are set here directly.
                updateAnalysis(0);
            }
        }
    }

    /**
     * Each guard returns without touching the views, so a missing entry, list or item, or a
     * position past the end, leaves the previous text and arrows as they are.
     */
    private void updateAnalysis(int pos)
    {
        if (lineInfo == null)
        {
            return;
        }

        List<PredictionTypes.Line> items = lineInfo.getItems();
        if (items == null)
        {
            return;
        }
        if (items.size() <= pos)
        {
            return;
        }
        PredictionTypes.Line item = items.get(pos);
        if (item == null)
        {
            return;
        }
        analyzeText.setText(item.getAnalysis());
        // The left arrow hides on the first page and the right one on the last; with 3 items, page
        // 0 shows only the right arrow and page 2 only the left.
        setArrowVisible(leftArrow, pos != 0);
        setArrowVisible(rightArrow, pos != (pager.getAdapter().getCount() - 1));
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int i, float v, int i1)
        {

        }

        @Override
        public void onPageSelected(int i)
        {
            updateAnalysis(i);
        }

        @Override
        public void onPageScrollStateChanged(int i)
        {

        }
    };

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_pager_left:
            {
                int pos = pager.getCurrentItem();
                // Does nothing on the first page; otherwise the page change updates the text and
                // arrows through pageListener.
                if (pos == 0)
                {
                    return;
                }

                pager.setCurrentItem(pos - 1);
                if (lineInfo != null)
                {
                    UsageStats.recordWithValue("/PALM_ANALYSIS_PAGE_LEFT_PV", lineInfo.getTitle());
                }
                break;
            }

            case R.id.iv_pager_right:
            {
                int pos = pager.getCurrentItem();
                // Does nothing on the last page.
                if (pos == (pager.getAdapter().getCount() - 1))
                {
                    return;
                }

                pager.setCurrentItem(pos + 1);
                if (lineInfo != null)
                {
                    UsageStats.recordWithValue("/PALM_ANALYSIS_PAGE_RIGHT_PV", lineInfo.getTitle());
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Fades an arrow in or out over 200 ms and does nothing when it is already in the requested
     * state.
     */
    private void setArrowVisible(final View arrow, boolean visible)
    {
        if ((arrow.getVisibility() == View.VISIBLE) == visible)
        {
            return;
        }

        // An arrow being shown starts from full transparency so the fade-in is visible.
        if (visible)
        {
            arrow.setVisibility(View.VISIBLE);
            arrow.setAlpha(0.0f);
        }

        ViewPropertyAnimator animator = arrow.animate().alpha(visible ? 1.0f : 0.0f).setDuration(200);
        if (visible)
        {
            // ViewPropertyAnimator keeps its listener between animations on the same view, so the
            // hide listener is cleared here; otherwise a fade-in would end by setting the arrow
            // GONE.
            animator.setListener(null);
        }
        else
        {
            animator.setListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animator)
                {

                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    // The arrow is set to GONE only once the fade-out ends, so it stays visible
                    // while fading.
                    arrow.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {

                }
            });
        }

        animator.start();
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and rebuild them through getItem,
     * which reads lineInfo each time.
     */
    private class LineAnalyzePagerAdapter extends FragmentStatePagerAdapter
    {

        LineAnalyzePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            PredictionTypes.Line item = lineInfo.getItems().get(position);
            // isMale picks which image URL the page fragment receives.
            return PalmLineAnalyzeFragment.newInstance(isMale ? item.getMaleImageUrl() : item.getFemaleImageUrl());
        }

        @Override
        public int getCount()
        {
            return lineInfo.getItems().size();
        }
    }
}
