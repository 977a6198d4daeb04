/*
 * Shows three labels that track a ViewPager: the previous, current and next strings around the
 * current page. Each label has a dot that is visible only when its text is non-empty. Tapping the
 * first or third label moves the pager one page back or forward, clamped to the list. setViewPager
 * must be called before setData, because setData reads the pager's current item.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.utils.CollectionUtils;
import daily.horoscope.utils.FontUtils;

import java.util.ArrayList;

public class ThreeTextLayout extends FrameLayout implements View.OnClickListener {
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private ImageView firstDot;
    private ImageView secondDot;
    private ImageView thirdDot;
    private ViewPager viewPager;

    /**
     * Holds a copy of the strings, replaced whole on each setData call, with one entry per pager
     * page.
     */
    private ArrayList<String> texts = new ArrayList<>();

    public ThreeTextLayout(Context context) {
        super(context);
        init(context);
    }

    public ThreeTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThreeTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflated without attaching, then added as this layout's single child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_three_text, this, false);
        firstText = view.findViewById(R.id.one);
        secondText = view.findViewById(R.id.two);
        thirdText = view.findViewById(R.id.three);
        TextView[] arrays = new TextView[]{firstText, secondText, thirdText};
        FontUtils.applyTypeface(arrays);
        firstText.setOnClickListener(this);
        secondText.setOnClickListener(this);
        thirdText.setOnClickListener(this);

        firstDot = view.findViewById(R.id.oneDot);
        secondDot = view.findViewById(R.id.twoDot);
        thirdDot = view.findViewById(R.id.threeDot);

        addView(view);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Selecting a page refreshes all three labels around the new position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setData(ArrayList<String> data) {
        texts.clear();
        texts.addAll(data);
        setText(viewPager.getCurrentItem());
        // With empty data, setText returns early and the labels keep their old text, but the whole
        // layout is hidden.
        if (CollectionUtils.isEmpty(data)) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * With texts [A, B, C, D], position 0 shows "", A, B and position 3 shows C, D, "". A position
     * past the end leaves the labels unchanged.
     */
    private void setText(int position) {
        if (position >= texts.size()) {
            return;
        }

        String firstStr = position <= 0 ? "" : texts.get(position - 1);
        String secondStr = texts.get(position);
        String thirdStr = position + 1 >= texts.size() ? "" : texts.get(position + 1);
        updateTexts(firstStr, secondStr, thirdStr);
    }

    private void updateTexts(String first, String second, String third) {
        firstText.setText(first);
        secondText.setText(second);
        thirdText.setText(third);
        // A null or empty label hides its dot but keeps its space, so the three slots do not
        // shift.
        firstDot.setVisibility(first == null || first.equals("") ? View.INVISIBLE : VISIBLE);
        secondDot.setVisibility(second == null || second.equals("") ? View.INVISIBLE : VISIBLE);
        thirdDot.setVisibility(third == null || third.equals("") ? View.INVISIBLE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the middle label fall through both branches and do nothing.
        if (v.getId() == R.id.one && viewPager != null) {
            int current = viewPager.getCurrentItem();
            // On the first page this stays at 0.
            current = current - 1 < 0 ? 0 : current - 1;
            viewPager.setCurrentItem(current);
        } else if (v.getId() == R.id.three && viewPager != null) {
            int current = viewPager.getCurrentItem();
            // On the last page this stays at the last index. With 4 texts and current page 3, it
            // stays 3.
            current = current + 1 >= texts.size() ? texts.size() - 1 : current + 1;
            viewPager.setCurrentItem(current);
        }
    }
}
