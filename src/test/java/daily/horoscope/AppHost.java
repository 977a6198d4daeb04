package daily.horoscope;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: runs the program under Robolectric as a device would. It creates the
 * Application that the manifest names, starts the launcher activity, prints the screen in front, then
 * applies commands read from standard input, one a line, and prints the screen after each:
 * click ID, tap ID, type ID TEXT, back, wait MS, screen, start ACTIVITY, broadcast ACTION, grant PERMISSION, quit.
 * The first argument is the device's locale (for example de-DE). Not a test: surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppHost {
    // main() and run() see different copies of this class (Robolectric loads its own): they share system properties
    private static final String LOCALE = "apphost.locale";
    private static final String SERVER = "fcm.server";
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Toast lastToast;

    public static void main(String[] args) {
        System.setProperty(LOCALE, args.length > 0 ? args[0] : "en-US");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the stand-in servers of stubs/, on loopback; the Firebase stand-in finds its server by this property
        BackendServer backend = TestDevice.backend();
        System.setProperty(SERVER, backend.address());
        System.err.println("stand-in backend at " + backend.address());
        Result result = new JUnitCore().run(AppHost.class);
        backend.stop();
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] parts = System.getProperty(LOCALE).split("[-_]");
        Locale.setDefault(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
        // before the Application starts, as a device keeps it: the debug console's custom-server setting
        // points the framework at the stand-in backend
        TestDevice.prepare(System.getProperty(SERVER));
        RuntimeEnvironment.setQualifiers(parts.length > 1 ? parts[0] + "-r" + parts[1] : parts[0]);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle(100);
        screen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] cmd = line.trim().split("\\s+", 3);
            if (cmd[0].isEmpty()) {
                continue;
            }
            try {
                if (!apply(cmd)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle(cmd[0].equals("wait") ? Long.parseLong(cmd[1]) : 300);
            screen();
        }
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
    }

    private boolean apply(String[] cmd) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        switch (cmd[0]) {
            case "click":
                view(cmd[1]).performClick();
                return true;
            case "tap": // a finger's press and release on the view's centre, through the activity as the screen gives it
                View target = view(cmd[1]);
                int[] at = new int[2];
                target.getLocationInWindow(at);
                float x = at[0] + target.getWidth() / 2f;
                float y = at[1] + target.getHeight() / 2f;
                long down = SystemClock.uptimeMillis();
                front().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                front().dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
                return true;
            case "type":
                ((TextView) view(cmd[1])).setText(cmd.length > 2 ? cmd[2] : "");
                return true;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    front().onBackPressed();
                }
                return true;
            case "wait":
            case "screen":
                return true;
            case "start":
                open(new Intent().setClassName(app, cmd[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            case "grant":
                shadowOf(app).grantPermissions(cmd[1]);
                return true;
            case "broadcast":
                app.sendBroadcast(new Intent(cmd[1]).setPackage(app.getPackageName()));
                return true;
            case "quit":
                return false;
            default:
                System.out.println("! unknown command " + cmd[0]);
                return true;
        }
    }

    /** Runs the main looper for about ms milliseconds of real and clock time, opening and closing activities as asked. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
            }
            while (!stack.isEmpty() && (front().isFinishing() || front().isDestroyed())) {
                ActivityController<? extends Activity> top = stack.pop();
                if (!top.get().isDestroyed()) {
                    top.pause().stop().destroy();
                }
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        if (intent == null || intent.getComponent() == null) {
            System.out.println("! no activity for " + intent);
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    private Activity front() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity in front");
        }
        return stack.peek().get();
    }

    private View view(String name) {
        Activity activity = front();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = id == 0 ? null
                : dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(id) != null
                ? dialog.getWindow().getDecorView().findViewById(id)
                : activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            view = withText(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, name);
        }
        if (view == null) {
            view = withText(activity.getWindow().getDecorView(), name);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        return view;
    }

    /** A visible view whose text is the given one (a button without an id). */
    private static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void screen() {
        if (stack.isEmpty()) {
            System.out.println("== (no activity: the app has closed)");
            return;
        }
        Activity activity = front();
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), activity.getResources());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView(), activity.getResources());
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("-- notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\"");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("-- toast \"" + toast + "\"");
        }
        System.out.flush();
    }

    private void print(View view, Resources res) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (view.getId() != View.NO_ID || text) {
            String name = "-";
            try {
                name = view.getId() == View.NO_ID ? name : res.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                name = "#" + view.getId();
            }
            System.out.println(name + " " + view.getClass().getSimpleName()
                    + (text ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), res);
            }
        }
    }
}
