package daily.horoscope;

import android.app.Application;

import com.daltedex.business.anticheat.AntiCheatCollector;
import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.push.FirebasePollingHelper;
import com.daltedex.business.net.okhttp.HttpClient;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.privacywrapper.GdprWrapper;
import com.daltedex.privacywrapper.utils.SharePfsHelper;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.seltatix.astrology.crystalball.predict.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.PushServer;
import daily.horoscope.control.HoroscopeManager;

/**
 * The device under the Application that the manifest names (daily.horoscope.app.MainApp): the stand-in
 * servers on loopback, what a device keeps before the Application starts, and the framework's
 * process-wide singletons that a new process would not have.
 */
public final class TestDevice {
    private static BackendServer backend;
    private static PushServer push;

    private TestDevice() {
    }

    /** The stand-in backend with the stand-in push server on it; usage goes to the davinci domain. */
    public static synchronized BackendServer backend() {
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
        bbase.usage().send();
        List<String> found = new ArrayList<>();
        for (BackendServer.Upload upload : backend().usageUploads()) {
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
     * setting (the framework's "settings" preferences) and the Firebase stand-in's server point at server.
     */
    public static void prepare(String server) throws IOException {
        Path prefs = RuntimeEnvironment.getTempDirectory()
                .createIfNotExists(R.class.getPackage().getName() + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        Files.write(prefs.resolve("settings.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"" + DavinciHelper.CUSTOM_SERVER + "\">" + server + "</string>\n"
                + "</map>\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("fcm.server", server);
    }

    /** A new process on a device that points at the stand-ins: creates the Application. */
    public static Application start() throws Exception {
        forgetSingletons();
        prepare(backend().address());
        return RuntimeEnvironment.getApplication();
    }

    /** The framework's singletons outlive one test's Application: forget them, as a new process would. */
    public static void forgetSingletons() throws Exception {
        HoroscopeManager.getInstance().setCurrent(null);
        clear(GdprWrapper.class, "instance");
        clear(SharePfsHelper.class, "instance");
        clear(PrivacyPolicyHelper.class, "sInst");
        clear(SharePreUtils.class, "sInstance");
        clear(AntiCheatCollector.class, "antiCheatProcessor");
        clear(HttpClient.class, "sInstance"); // a new client trusts the stand-in's certificate
        // a polling query of the last process, still in flight, would keep the new one from scheduling
        Field polling = FirebasePollingHelper.class.getDeclaredField("mInQueryAndSchedule");
        polling.setAccessible(true);
        polling.set(FirebasePollingHelper.get(), false);
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
