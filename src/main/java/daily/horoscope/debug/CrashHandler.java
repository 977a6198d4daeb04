/*
 * Installs itself as the process-wide uncaught exception handler and remembers the handler it
 * replaced. When a crash message contains "recycled bitmap" and an activity has been set, it dumps
 * that activity's view tree through ViewPrintUtil. The dump goes into the Crashlytics log in
 * chunks, followed by the recycled-image lines that ViewPrintUtil collected, and is optionally
 * written to a file. After that, the crash is always handed to the previous handler, or the
 * process is killed when there was none.
 */
package daily.horoscope.debug;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.seltatix.common.ui.FileUtils;

import daily.horoscope.utils.Logger;

import java.io.File;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "vz-CrashHandler";
    /**
     * Static, so the flag from the most recently constructed handler applies to every instance; it
     * gates only the file write.
     */
    private static boolean logEnabled;
    /**
     * Longest piece passed to a single Crashlytics log call; a 40000-character dump goes out as
     * 16376, 16376 and 7248 characters.
     */
    private static final int MAX_LOG_CHUNK = 16376;

    private static final String LOG_PREFIX = "gb_crash_";
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set and cleared through TestManager as activities attach and detach; while it is null the
     * view-tree dump is skipped.
     */
    private Activity activity;

    public CrashHandler(boolean enableLog) {
        // Captured before this handler is installed so the crash can be forwarded to it
        // afterwards; constructing a second handler would chain it to the first.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置默认的异常处理
        Thread.setDefaultUncaughtExceptionHandler(this);
        logEnabled = enableLog;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        Logger.warn(TAG, "setActivity " + activity);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //对异常中的几种情况进行单独的处理。
        try {
            // Any Throwable from the diagnostics is caught and logged so the original crash still
            // reaches the previous handler below.
            handleException(e);
        } catch (Throwable e1) {
            Logger.logException(TAG, e1);
            com.crashlytics.android.Crashlytics.log(" 异常收集崩溃:" +e.getMessage() + Log.getStackTraceString(e));
        }
        // 系统默认处理，让系统自己去处理崩溃信息。
        SystemClock.sleep(100);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            // 结束app
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void handleException(Throwable e) {
        //错误收集
        Logger.warn(TAG, "------------ handlerException -----------");
        Logger.warn(TAG, "handlerException1 " + e);
        handleRecycledBitmap(e);
    }

    private void handleRecycledBitmap(Throwable e) {
        final String MSG = "recycled bitmap";
        if (activity == null) {
            Logger.warn(TAG, "activity is null");
            return;
        }
        // Only crashes whose message mentions a recycled bitmap get the dump; a null message
        // counts as no match.
        if (e.getMessage() == null || !e.getMessage().contains(MSG)) {
            return;
        }
        com.crashlytics.android.Crashlytics.log("开始收集异常 : " + e.getMessage());
        View decorView = activity.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        // Must precede the tree walk, because appendViewTree adds recycled-image lines to the
        // shared static buffer that getOutput reads below.
        ViewPrintUtil.clearOutput();
        ViewPrintUtil.appendViewTree(decorView, "", sb);
        Logger.error(TAG, " ==============view tree begin===============");
        String output = sb.toString() + " ---- vector";
        logInChunks("begin--- " + output);
        boolean hasOutput = !TextUtils.isEmpty(ViewPrintUtil.getOutput());
        if (hasOutput) {
            com.crashlytics.android.Crashlytics.log("!important--" + ViewPrintUtil.getOutput());
        }
        // activity is known to be non-null at this point, and writeLogFile relies on that for the
        // cache directory.
        writeLogFile(output);
        Logger.error(TAG, " ==============view tree end===============");
    }

    private void writeLogFile(String output) {
        if (logEnabled) {
            // The timestamp in the name gives each crash its own file under log/ in the app's
            // external cache directory.
            File logFile = new File(activity.getExternalCacheDir(), "log/" + LOG_PREFIX + System.currentTimeMillis() + ".log");
            FileUtils.writeStringToFile(output, logFile, true);
            Logger.warn(TAG, " logFile " + logFile.getAbsolutePath());
        }
    }

    private void logInChunks(String output) {
        if (TextUtils.isEmpty(output)) {
            return;
        }
        int totalLength = output.length();
        int begin = 0;
        while (begin < totalLength) {
            int remaining = totalLength - begin;
            int chunk = Math.min(remaining, MAX_LOG_CHUNK);
            com.crashlytics.android.Crashlytics.log(output.substring(begin, begin + chunk));
            begin += chunk;
        }
    }

}
