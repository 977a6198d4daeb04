/*
 * Picks the day's lucky color and six lucky numbers once per calendar day and keeps them in
 * AppPrefs. init compares the stored date with today. On a new day it loads three NumberPools,
 * draws, saves the pools, then saves the picks and today's date. The getters read only AppPrefs,
 * so they return that day's values without drawing again.
 */
package daily.horoscope.control;

import android.content.Context;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.utils.DateUtils;
import daily.horoscope.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取幸运数字
 */
public class LuckyGenerator {
    private final static String TAG = "vz-LuckyGenerator";

    /**
     * Pool ranges: 1 to 69 for the first five numbers, 1 to 26 for the sixth, and 0 to 11 for the
     * color.
     */
    private final int colorCount = 12;
    private final int numberMax = 69;
    private final int lastNumberMax = 26;
    private final int pickCount = 6;

    /**
     * getBallIcon and getColorName both index by the same stored color, so this order and
     * R.array.colors go together.
     */
    private final int[] ballIds = new int[]{
            R.mipmap.lcy_ball_black,
            R.mipmap.lcy_ball_blue,
            R.mipmap.lcy_ball_brown,
            R.mipmap.lcy_ball_cyan,
            R.mipmap.lcy_ball_gray,
            R.mipmap.lcy_ball_green,
            R.mipmap.lcy_ball_orange,
            R.mipmap.lcy_ball_pink,
            R.mipmap.lcy_ball_purple,
            R.mipmap.lcy_ball_red,
            R.mipmap.lcy_ball_white,
            R.mipmap.lcy_ball_yellow,
    };
    private String[] colorNames = new String[colorCount];


    private NumberPool luckyNumber;
    private NumberPool lastNumber;
    private NumberPool luckyColor;

    private int colorIndex;
    private List<Integer> picked = new ArrayList<>();;

    /**
     * colorNames is filled on every call, even when today's values already exist, because
     * getColorName depends on it.
     */
    public void init(Context context) {
        colorNames = context.getResources().getStringArray(R.array.colors);
        if (!AppPrefs.getCurrentDate().equals(DateUtils.getTodayDate())) {
            createPools();
            drawNumbers();
            saveState();
        }
    }

    private void createPools() {
        luckyNumber = new NumberPool("lucky_number", 1, numberMax);
        luckyNumber.load();

        lastNumber = new NumberPool("lucky_last_number", 1, lastNumberMax);
        lastNumber.load();

        luckyColor = new NumberPool("lucky_color", 0, colorCount - 1);
        luckyColor.load();
    }

    private void drawNumbers() {
        colorIndex = luckyColor.draw();
        picked.clear();
        // Five numbers come from luckyNumber and only the last from lastNumber; draws from one
        // pool never repeat within the day.
        for (int i = 0; i < pickCount; i++) {
            Integer n;
            if (i != pickCount - 1) {
                n = luckyNumber.draw();
            } else {
                n = lastNumber.draw();
            }
            picked.add(n);
        }
        luckyColor.save();
        luckyNumber.save();
        lastNumber.save();
    }

    private void saveState() {
        Logger.warn(TAG, "initState " + colorIndex + ", " + picked);
        AppPrefs.setCurrentColor(colorIndex);
        AppPrefs.setCurrentNumber(NumberPool.join(picked));
        AppPrefs.setReveal(false);
        AppPrefs.setCurrentDate(DateUtils.getTodayDate());
    }

    public int getBallIcon() {
        return ballIds[AppPrefs.getCurrentColor()];
    }

    public String getColorName() {
        return colorNames[AppPrefs.getCurrentColor()];
    }

    public static List<Integer> loadPicked() {
        return NumberPool.parse(AppPrefs.getCurrentNumber());
    }

    public String getPickedText() {
        // For example, a stored "3,17,42" reads as "3 - 17 - 42".
        return AppPrefs.getCurrentNumber().replace(",", " - ");
    }
}
