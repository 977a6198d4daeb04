package daily.horoscope;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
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
 * click ID|TEXT [N], tap ID, swipe ID left|right, type ID TEXT, back, wait MS, screen, start ACTIVITY, broadcast ACTION,
 * grant PERMISSION, camera FILE,
 * shortcut ID (taps a shortcut pinned on the launcher), quit.
 * The first argument is the device's locale (for example de-DE). Not a test: surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {DeviceCamera.class, DeviceCamera.Surface.class})
public class AppHost {
    // main() and run() see different copies of this class (Robolectric loads its own): they share system properties
    private static final String LOCALE = "apphost.locale";
    private static final String SERVER = "fcm.server";
    // These are the open activities, with the front one at the head (push and peek); the host
    // keeps this stack itself.
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // This is the last toast printed, so each toast is printed only once.
    private Toast lastToast;

    public static void main(String[] args) {
        System.setProperty(LOCALE, args.length > 0 ? args[0] : "en-US");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the stand-in servers of stubs/, on loopback; the Firebase stand-in finds its server by this property
        BackendServer backend = TestDevice.backend();
        System.setProperty(SERVER, backend.address());
        System.err.println("stand-in backend at " + backend.address());
        // JUnitCore runs run() under the Robolectric runner and returns once input ends or quit
        // comes. The process exits 0 only if that run passed.
        Result result = new JUnitCore().run(AppHost.class);
        backend.stop();
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // "de-DE" gives Locale("de", "DE") and the qualifiers "de-rDE"; a bare "fr" gives the
        // language only.
        String[] parts = System.getProperty(LOCALE).split("[-_]");
        Locale.setDefault(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
        // before the Application starts, as a device keeps it: the debug console's custom-server setting
        // points the framework at the stand-in backend
        TestDevice.prepare(System.getProperty(SERVER));
        // the device's clock shows the real time (Robolectric's starts in 1970), as the app's day counts compare with it
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        DeviceCamera.install();
        // With LazyLoad.ON the Application is created on the first getApplication call, so the
        // locale, device setup, clock and qualifiers above are all in place when it starts.
        RuntimeEnvironment.setQualifiers(parts.length > 1 ? parts[0] + "-r" + parts[1] : parts[0]);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle(100);
        screen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // The line splits into at most three parts: the command, its first argument, and the
            // rest, so type's text keeps its spaces.
            String[] cmd = line.trim().split("\\s+", 3);
            if (cmd[0].isEmpty()) {
                continue;
            }
            try {
                // Only quit returns false.
                if (!apply(cmd)) {
                    break;
                }
            } catch (RuntimeException e) {
                // A command that fails prints "! " and its exception, and the session goes on.
                System.out.println("! " + e);
            }
            // The argument of wait is how long to settle; every other command settles for 300 ms.
            settle(cmd[0].equals("wait") ? Long.parseLong(cmd[1]) : 300);
            screen();
        }
        // At the end of input or on quit, all activities are torn down, front first.
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
    }

    private boolean apply(String[] cmd) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        switch (cmd[0]) {
            case "click":
                // target joins the rest of the line, so a button text of two words still matches.
                String target = cmd.length > 2 ? cmd[1] + " " + cmd[2] : cmd[1];
                // "click ID N", with N all digits and ID a known id, picks the N-th visible view
                // with that id, counting from 1. Otherwise the whole target is tried as an id or a
                // text, then as a notification title.
                if (cmd.length > 2 && cmd[2].matches("\\d+") && id(cmd[1]) != 0) {
                    tapped(clickable(nth(front().getWindow().getDecorView(), id(cmd[1]), new int[]{Integer.parseInt(cmd[2])}))).performClick();
                } else if (find(target) != null) {
                    tapped(clickable(find(target))).performClick();
                } else if (!tapNotification(target)) {
                    throw new IllegalArgumentException("no view " + target);
                }
                return true;
            case "swipe":
                swipe(view(cmd[1]), cmd.length > 2 && cmd[2].equals("left"));
                return true;
            case "tap": // a finger's press and release on the view's centre, through the activity as the screen gives it
                View touched = view(cmd[1]);
                int[] at = new int[2];
                touched.getLocationInWindow(at);
                float x = at[0] + touched.getWidth() / 2f;
                float y = at[1] + touched.getHeight() / 2f;
                long down = SystemClock.uptimeMillis();
                front().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                // Both events share the same down time, with the release 100 ms after the press.
                front().dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
                return true;
            case "type":
                View field = view(cmd[1]);
                // a field made of views (such as the baby predictor's names) takes the text in its first one
                while (!(field instanceof TextView) && field instanceof ViewGroup) {
                    field = ((ViewGroup) field).getChildAt(0);
                }
                ((TextView) field).setText(cmd.length > 2 ? cmd[2] : "");
                return true;
            case "back":
                // A showing dialog takes back before the activity under it.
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
            case "camera":
                DeviceCamera.lens(Paths.get(cmd[1]).toAbsolutePath());
                return true;
            case "broadcast":
                // setPackage limits delivery to this app's receivers.
                app.sendBroadcast(new Intent(cmd[1]).setPackage(app.getPackageName()));
                return true;
            case "shortcut":
                for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
                    if (shortcut.getId().equals(cmd[1])) {
                        open(shortcut.getIntent());
                        return true;
                    }
                }
                // A missing shortcut is reported rather than thrown, and the session goes on.
                System.out.println("! no shortcut " + cmd[1]);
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
        // Because this is a do-while, even a wait of 0 runs one round.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!stack.isEmpty()) {
                // a frame: Robolectric lays the views out but draws none; scrolls that advance as they draw go on
                front().getWindow().getDecorView().draw(new Canvas());
            }
            TestDevice.runJobs();
            Intent next;
            // Robolectric only records the activities the app starts; open builds each one so it
            // really runs.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
            }
            // A finishing front is closed and the one beneath is restarted and resumed, as going
            // back does on a device. This repeats while the new front is finishing too.
            while (!stack.isEmpty() && (front().isFinishing() || front().isDestroyed())) {
                ActivityController<? extends Activity> top = stack.pop();
                // An activity that is already destroyed is only removed from the stack.
                if (!top.get().isDestroyed()) {
                    top.pause().stop().destroy();
                }
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            }
            // The real sleep gives background threads time to post their results.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // An intent without a component is not resolved to an activity here; it is reported and
        // dropped.
        if (intent == null || intent.getComponent() == null) {
            System.out.println("! no activity for " + intent);
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // the launch mode: a singleTask activity already running gets the intent with the activities above it
        // closed, a singleTop one in front gets it in place
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        // The stack streams head first, so this is the instance of that class nearest the front.
        ActivityController<? extends Activity> running = stack.stream().filter(c -> c.get().getClass() == type
                && !c.get().isFinishing()).findFirst().orElse(null);
        if (running != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || running == stack.peek() && (mode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0))) {
            // If the activity is in front, it is paused, gets the intent and resumes. If it is
            // behind, it gets the intent while stopped, then restarts and resumes.
            boolean front = running == stack.peek();
            // Of the activities above it, only the top one is resumed, so it alone is paused and
            // stopped; the rest are already stopped and are just destroyed.
            for (boolean top = true; stack.peek() != running; top = false) {
                ActivityController<? extends Activity> above = stack.pop();
                if (!above.get().isDestroyed()) {
                    (top ? above.pause().stop() : above).destroy();
                }
            }
            (front ? running.pause() : running).newIntent(intent);
            (front ? running : running.restart()).resume();
            return;
        }
        if (!stack.isEmpty()) {
            // The old front is stopped before the new one is created, as on a device.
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

    private int id(String name) {
        Activity activity = front();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // This falls back to the platform's own ids when the app has none by that name; 0 means
        // neither has it.
        return id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
    }

    private View view(String name) {
        View view = find(name);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        return view;
    }

    private View find(String name) {
        Activity activity = front();
        int id = id(name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first when it holds the id; otherwise the activity's window
        // is searched.
        View view = id == 0 ? null
                : dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(id) != null
                ? dialog.getWindow().getDecorView().findViewById(id)
                : activity.getWindow().getDecorView().findViewById(id);
        // the one on screen, not a hidden one of the same id (e.g. a layout's button that the screen hides)
        View shown = view == null || view.isShown() ? null : nth(activity.getWindow().getDecorView(), id, new int[]{1});
        // If the view with the id is hidden and no visible one exists, the hidden view is kept.
        view = shown != null ? shown : view;
        // If there is no such id, or no view was found, the name is matched as visible text, in
        // the dialog first.
        if (view == null) {
            view = withText(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, name);
        }
        if (view == null) {
            view = withText(activity.getWindow().getDecorView(), name);
        }
        return view;
    }

    /** A view that a tap reaches: a disabled one (a spent button) takes no tap on a device. */
    private static View tapped(View view) {
        if (!view.isEnabled()) {
            throw new IllegalStateException("disabled, not tapped: " + view);
        }
        return view;
    }

    /** The nearest clickable view that holds this one (a list row without an id), else the view itself. */
    private static View clickable(View view) {
        // Parents are walked until one is clickable. The loop stops at the root, whose parent is
        // not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                return v;
            }
        }
        return view;
    }

    /** The count[0]-th visible view with this id, in the order the screen prints them. */
    private static View nth(View view, int id, int[] count) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // count is shared through the recursion and counts down on each match; the match that
        // brings it to 0 is returned. Views under a hidden view are not counted.
        if (view.getId() == id && --count[0] == 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = nth(((ViewGroup) view).getChildAt(i), id, count);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger on a posted notification whose title or ticker is the text: its content intent is sent. */
    private boolean tapNotification(String text) throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) front().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification n = posted.getNotification();
            if (text.equals(String.valueOf(title(n))) && n.contentIntent != null) {
                // An auto-cancel notification is removed before its intent is sent, as a tap in
                // the shade does.
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(posted.getTag(), posted.getId());
                }
                n.contentIntent.send();
                return true;
            }
        }
        return false;
    }

    private static CharSequence title(Notification n) {
        CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
        return title != null ? title : n.tickerText;
    }

    /**
     * A finger flings across the view's middle, 48dp in 60 ms, and lifts: a pager turns one page, a wheel of
     * three signs moves one. Left moves the finger to the left (the next page).
     */
    private static void swipe(View view, boolean left) {
        // Six moves of 8 dp make the 48 dp. At density 2 that is 16 px a step, 96 px in all.
        float step = (left ? -8 : 8) * view.getResources().getDisplayMetrics().density;
        // The coordinates are the view's own, as the events go straight to it rather than through
        // the window.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            // Each idleFor moves the clock 10 ms, so the moves span 60 ms and give the velocity a
            // fling needs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + i * step, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 6 * step, y, 0));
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
            System.out.println("-- notification \"" + title(n) + "\"");
        }
        for (ShortcutInfo shortcut : activity.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            System.out.println("-- shortcut " + shortcut.getId() + " \"" + shortcut.getShortLabel() + "\"");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // A toast is printed only the first time it is seen, not again after later commands.
        if (toast != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("-- toast \"" + toast + "\"");
        }
        System.out.flush();
    }

    private void print(View view, Resources res) {
        // A hidden view and everything under it are left out, matching what find and nth can
        // reach.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        // Only views with an id or some text are printed; a text view without an id prints as "-".
        if (view.getId() != View.NO_ID || text) {
            String name = "-";
            try {
                name = view.getId() == View.NO_ID ? name : res.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // An id not found in the resources, such as one set in code, prints as "#" and its
                // number.
                name = "#" + view.getId();
            }
            System.out.println(name + " " + view.getClass().getSimpleName()
                    + (text ? " \"" + ((TextView) view).getText() + "\"" : "")
                    + (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null ? " page " + (((ViewPager) view)
                    .getCurrentItem() + 1) + "/" + ((ViewPager) view).getAdapter().getCount() : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), res);
            }
        }
    }
}
