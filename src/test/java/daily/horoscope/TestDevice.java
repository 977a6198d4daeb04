package daily.horoscope;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.daltedex.business.anticheat.AntiCheatCollector;
import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.push.FirebasePollingHelper;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.usage.UsageManagerImpl;
import com.daltedex.business.func.switchconfig.SwitchConfigManagerImpl;
import com.daltedex.business.net.okhttp.HttpClient;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.net.data.DataManager;
import com.daltedex.presentation.service.PresentManager;
import com.daltedex.privacywrapper.GdprWrapper;
import com.daltedex.privacywrapper.utils.SharePfsHelper;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.daltedex.usage.UsageRecorder;
import com.garsalix.sdk.mobileads.splash.SplashCacheUtil;
import com.google.firebase.FirebaseApp;
import com.garsalix.sdk.mobileads.utils.cache.DiskCacheService;
import com.seltatix.astrology.crystalball.predict.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import backend.BackendServer;
import backend.PushServer;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.network.PalmClassifier;

/**
 * The device under the Application that the manifest names (daily.horoscope.app.MainApp): the stand-in
 * servers on loopback, what a device keeps before the Application starts, and the framework's
 * process-wide singletons that a new process would not have.
 */
public final class TestDevice {
    /**
     * Each is built once per JVM and shared by every test. Between tests only the singletons are
     * reset, not these.
     */
    private static BackendServer backend;
    private static PushServer push;

    private TestDevice() {
    }

    /** The stand-in backend with the stand-in push server on it; usage goes to the davinci domain. */
    public static synchronized BackendServer backend() {
        // The server is built lazily, and push is created alongside it, so push() never returns
        // null.
        if (backend == null) {
            try {
                backend = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            push = new PushServer(backend);
            backend.setSwitch("sw204", false); // usage goes to the davinci domain, not the regional hosts
        }
        return backend;
    }

    public static PushServer push() {
        backend();
        return push;
    }

    /**
     * "path value type" of each usage record that this device (its activation token) uploaded to the stand-in
     * backend; asks the app to upload what it keeps first.
     */
    public static List<String> uploadedUsage() throws JSONException {
        // Pending records are flushed first; records still held in memory would otherwise be
        // missing from the list.
        bbase.usage().send();
        List<String> found = new ArrayList<>();
        for (BackendServer.Upload upload : backend().usageUploads()) {
            // Only uploads carrying the current activation token count. Uploads from earlier
            // processes stay on the shared backend and are left out.
            if (upload.path.equals("/usage/upload") && bbase.getToken().equals(upload.token)) {
                JSONArray records = new JSONObject(upload.text()).getJSONArray("records");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    found.add(record.getString("path") + " " + record.opt("value") + " " + record.optString("type"));
                }
            }
        }
        return found;
    }

    /**
     * Before the Application starts (with @LazyApplication(LazyLoad.ON)): the debug console's custom-server
     * setting and the palm classifier's address (the "settings" preferences) and the Firebase stand-in's server point at server.
     */
    public static void prepare(String server) throws IOException {
        // This is the app's data directory in Robolectric's temp dir. The files must exist before
        // the Application reads its preferences, which is why the tests use LazyLoad.ON.
        Path prefs = RuntimeEnvironment.getTempDirectory()
                .createIfNotExists(R.class.getPackage().getName() + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        // The server is written into the XML unescaped, so it must hold no XML special characters.
        // With server S, the classifier's address becomes "S/upload/palm.jpg".
        Files.write(prefs.resolve("settings.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"" + DavinciHelper.CUSTOM_SERVER + "\">" + server + "</string>\n"
                + "    <string name=\"" + PalmClassifier.KEY_UPLOAD_URL + "\">" + server + "/upload/palm.jpg</string>\n"
                + "</map>\n").getBytes(StandardCharsets.UTF_8));
        // the in-house ad SDK's ad server setting (HttpClient2's preferences)
        Files.write(prefs.resolve("garsalix_sdk.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"ad_server\">" + server + "/sniper</string>\n</map>\n").getBytes(StandardCharsets.UTF_8));
        // This property is process-wide, so it stays set for every later test until it is
        // overwritten.
        System.setProperty("fcm.server", server);
    }

    /** A new process on a device that points at the stand-ins: creates the Application. */
    public static Application start() throws Exception {
        // The order matters. Singletons are forgotten before the Application exists, so its
        // onCreate builds new ones. prepare runs before getApplication, which creates the
        // Application under LazyLoad.ON.
        forgetSingletons();
        prepare(backend().address());
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the work that the app has enqueued for its JobIntentServices, as the system's job scheduler
     * would (Robolectric's keeps the jobs pending), and drops the jobs run.
     */
    public static void runJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            Class<?> type = Class.forName(job.getService().getClassName());
            // Only JobIntentService jobs are run; any other pending job is left pending.
            if (JobIntentService.class.isAssignableFrom(type)) {
                // Each job is cancelled before it runs, so a later runJobs never runs it again.
                scheduler.cancel(job.getId());
                ServiceController<? extends Service> service = Robolectric.buildService(type.asSubclass(Service.class)).create();
                Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                work.setAccessible(true);
                // onHandleWork is protected, so it is reached by reflection. It runs once per job
                // with an empty Intent, however many intents were enqueued.
                work.invoke(service.get(), new Intent());
                service.destroy();
            }
        }
    }

    /** The framework's singletons outlive one test's Application: forget them, as a new process would. */
    public static void forgetSingletons() throws Exception {
        // This clears only when bbase holds another Application, meaning the last test's. Calling
        // it again within the same process keeps these.
        if (bbase.app() != RuntimeEnvironment.application) {
            // the last process's threads, still at work, would build the singletons anew on its Application;
            // the new one's Firebase init provider makes its own default FirebaseApp
            clear(bbase.class, "sApp");
            clear(FirebaseApp.class, "sDefault");
        }
        // Each test sets its own current horoscope after start().
        HoroscopeManager.getInstance().setCurrent(null);
        clear(GdprWrapper.class, "instance");
        clear(SharePfsHelper.class, "instance");
        clear(PrivacyPolicyHelper.class, "sInst");
        clear(SharePreUtils.class, "sInstance");
        clear(DiskCacheService.class, "instance");
        clear(SplashCacheUtil.class, "sCacheService");
        clear(Activator.class, "sInstance"); // with the last process's token listeners
        clear(SwitchConfigManagerImpl.class, "sInstance"); // started, maybe with a request whose answer was dropped
        // PresentManager gets a fresh instance through its private constructor rather than being
        // cleared to null.
        Constructor<PresentManager> present = PresentManager.class.getDeclaredConstructor();
        present.setAccessible(true);
        Field presentInstance = PresentManager.class.getDeclaredField("sInstance");
        presentInstance.setAccessible(true);
        presentInstance.set(null, present.newInstance());
        // the job enqueuers keep the job scheduler of the process that made them
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        Field updaters = DataManager.class.getDeclaredField("updaters");
        updaters.setAccessible(true);
        ((List<?>) updaters.get(DataManager.getInstance())).clear();
        clear(AntiCheatCollector.class, "antiCheatProcessor");
        clear(HttpClient.class, "sInstance"); // a new client trusts the stand-in's certificate
        // a polling query of the last process, still in flight, would keep the new one from scheduling
        Field polling = FirebasePollingHelper.class.getDeclaredField("mInQueryAndSchedule");
        polling.setAccessible(true);
        polling.set(FirebasePollingHelper.get(), false);
        // the usage recorder keeps the last process's assist (its files dir is gone), the records it held
        // in memory, and its start flags
        UsageRecorder.deinitialize();
        Field worker = UsageRecorder.class.getDeclaredField("sWorker");
        Field pending = UsageRecorder.class.getDeclaredField("sPending");
        worker.setAccessible(true);
        pending.setAccessible(true);
        ((ExecutorService) worker.get(null)).submit(((List<?>) pending.get(null))::clear).get();
        for (String flag : new String[]{"isInitCompleted", "isActiveRequesting", "isRdauActiveRequesting"}) {
            Field f = UsageManagerImpl.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.set(null, false);
        }
    }

    /**
     * Nulls a static field. A missing field throws NoSuchFieldException and fails the test.
     */
    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
