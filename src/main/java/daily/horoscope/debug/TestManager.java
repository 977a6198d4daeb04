/*
 * Process-wide singleton that forwards activity attach and detach events to the static
 * crashHandler, when one has been assigned, so crash diagnostics can reach the current activity's
 * views.
 */
package daily.horoscope.debug;

import android.app.Activity;
import android.app.Application;

public class TestManager {

    private static final String TAG = "vz-TestMgr";

    private static final boolean TEST_ENABLED = false;


    public static CrashHandler crashHandler;

    public static TestManager getInstance() {
        return INSTANCE;
    }

    private static final TestManager INSTANCE = new TestManager();


    private TestManager() {
    }


    public void init(boolean debug, Application app) {
    }


    public void attachActivity(Activity activity) {
        if (crashHandler != null) {
            crashHandler.setActivity(activity);
        }
    }

    /**
     * Clears the held activity whichever activity is passed, so the handler holds none until the
     * next attach.
     */
    public void detachActivity(Activity activity) {
        if (crashHandler != null) {
            crashHandler.setActivity(null);
        }
    }

}
