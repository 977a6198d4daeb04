package daily.horoscope.control;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;

/**
 * Handles the back press: each exit guide is a strategy,
 * tried before the app finally exits.
 */
public class ExitHandler {
    /**
     * Window in which a second back press counts as the exit confirmation.
     */
    private static final int EXIT_INTERVAL_MS = 2000;
    private long lastBackTime = 0;
    private ExitStrategy firstStrategy = new RateGuide();
    private ExitStrategy secondStrategy = new TryCrystalGuide();

    
    /**
     * Returns true when the press was consumed. The second strategy runs first, then the two-press
     * hint. The first strategy is tried only if the second has not yet run. The exit is recorded
     * only when the press falls through to the caller.
     */
    public boolean handleBack(@NonNull Activity activity) {
        if (secondStrategy.tryExit(activity)) {
            return true;
        } else if (showExitHint(activity)) {
            return true;
        }

        if (!secondStrategy.isExitDone() && firstStrategy.tryExit(activity)) {
            return true;
        }

        UsageStats.record("app_exit");

        return false;
    }

    /**
     * Returns true for a press outside the 2000 ms window and restarts the window. Returns false
     * inside it, which lets the exit go ahead.
     */
    public boolean showExitHint(@NonNull Activity activity) {
        if (System.currentTimeMillis() - lastBackTime > EXIT_INTERVAL_MS) {
            lastBackTime = System.currentTimeMillis();
            Toast.makeText(activity, activity.getResources().getString(R.string.exit_app_press_two), Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    public interface ExitStrategy {
        /**
         * Try this exit guide.
         * @param activity Activity which we guide
         * @return true if the back press is consumed, otherwise false
         */
        boolean tryExit(@NonNull Activity activity);

        /**
         * @return true if this strategy has already run, so no further exit guide is tried.
         */
        boolean isExitDone();
    }
}
