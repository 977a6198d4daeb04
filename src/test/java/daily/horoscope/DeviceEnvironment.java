package daily.horoscope;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import javax.inject.Named;

/**
 * Robolectric's environment with one step of a device's start that it leaves off by default: the content
 * providers that the manifest declares are created before the Application's onCreate (the Firebase init
 * provider makes the default app there). Robolectric finds it through
 * META-INF/services/org.robolectric.internal.AndroidSandbox$TestEnvironmentSpec.
 */
public class DeviceEnvironment extends AndroidTestEnvironment {
    public DeviceEnvironment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                             ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] plugins) {
        super(runtimeSdk, compileSdk, shadowProviders, plugins);
        // Without this, the manifest's providers aren't created before onCreate, and the
        // Application starts with no default FirebaseApp.
        setInstallContentProviders(true);
    }

    /**
     * This is the class named in the services file. The service loader needs its no-argument
     * constructor.
     */
    public static class Spec extends AndroidSandbox.TestEnvironmentSpec {
        public Spec() {
            super(DeviceEnvironment.class);
        }
    }
}
