/*
 * Robolectric tests of the bbase framework's start-up, token activation and HTTP client, run
 * against the BackendServer that TestBBaseApp exposes. The class runs under TestBBaseApp unless a
 * test names MainApp. Each test waits on asynchronous work through await, which idles the main
 * looper between checks so posted callbacks run. The framework's statics persist across tests, so
 * the token test first waits for any activation still in progress.
 */
package com.daltedex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.business.config.SettingId;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.net.okhttp.HttpClientCallback;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.SharePreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import daily.horoscope.app.MainApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBBaseApp.class)
public class BBaseTest {

    /**
     * Polls for up to 10 seconds: idling runs queued main-thread tasks, and the 20 ms sleep gives
     * background threads time. The final check makes a timeout fail with "timed out" instead of
     * passing silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    @Config(application = MainApp.class)
    public void manifestApplication_initialisesBBaseAndActivatesWithBackend() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        // The framework must hold the running application as both app() and ibc().
        assertSame(RuntimeEnvironment.getApplication(), bbase.app());
        assertSame(bbase.app(), bbase.ibc());
        assertFalse(bbase.isDebug());
        // Start-up must have loaded at least eight other materials and an exit material.
        assertTrue(bbase.account().getMaterial().getOthers().size() >= 8);
        assertNotNull(bbase.account().getMaterial().getExit());
        // A first-install time above 0 shows that start-up recorded it.
        assertTrue(SharePreUtils.getInstance().getLong(SharePreUtils.FIRST_INSTALL_TIME, 0) > 0);
        assertEquals("google_play", bbase.channel().getChannel());
        // Each of these framework managers must exist once the application has been created.
        for (Object manager : new Object[]{bbase.tracer(), bbase.appsflyer(), bbase.applink(), bbase.dmp(),
                bbase.http(), bbase.usage(), bbase.switches(), bbase.fpush(), bbase.lamech(), bbase.hades()}) {
            assertNotNull(manager);
        }

        // the debug console's custom server points the framework at the stand-in; activation then gets a token
        SharePreUtils.getInstance().setStringValue(SettingId.ACTIVATE_TOKEN, null);
        // The server address is stored before checkToken, so the activation that follows the
        // cleared token is sent to this server.
        SharePreUtils.getInstance().setStringValue(DavinciHelper.CUSTOM_SERVER, TestBBaseApp.server().address());
        TokenProvider.checkToken(bbase.app());
        // Activation runs asynchronously; the test waits for a stored token, then asks the server
        // whether it issued that token.
        await(() -> !bbase.getToken().isEmpty());
        assertTrue(TestBBaseApp.server.isTokenValid(bbase.getToken()));
    }

    @Test
    public void tokenVaildAction_runsOnceTheTokenArrives() throws Exception {
        // the framework's statics outlive one test's Application: start without a token, as the
        // debug console's token reset does, once the start's own activation has ended
        await(() -> !bbase.getToken().isEmpty() && !Activator.getInstance(bbase.app()).isActivating());
        // With the stored token cleared, the next tokenVaildAction has to wait for a new
        // activation.
        SharePreUtils.getInstance().setStringValue(SettingId.ACTIVATE_TOKEN, null);
        AtomicInteger runs = new AtomicInteger();
        TokenProvider.tokenVaildAction(runs::incrementAndGet);
        // The action is held, not run, while no token exists.
        assertEquals(0, runs.get());
        // It runs exactly once, after activation stores a token.
        await(() -> runs.get() == 1);
        // with a token kept (a refused request may have dropped the new one, and activation runs again) it runs at once
        await(() -> !bbase.getToken().isEmpty());
        TokenProvider.tokenVaildAction(runs::incrementAndGet);
        // With a token present, the second action runs inside the call itself, so the count is
        // already 2 without waiting.
        assertEquals(2, runs.get());
    }

    @Test
    public void httpGet_reachesTheDavinciServerWithTheToken() throws Exception {
        // The endpoint echoes the query string and whether the request's token is one the server
        // issued, so one response checks both.
        TestBBaseApp.server.addEndpoint("/test/greet", exchange -> BackendServer.send(exchange, 200,
                "{\"query\":\"" + exchange.getRequestURI().getQuery() + "\",\"valid\":"
                        + TestBBaseApp.server.isTokenValid(BackendServer.tokenOf(exchange)) + "}"));
        await(() -> !bbase.getToken().isEmpty());
        HashMap<String, Object> params = new HashMap<>();
        // A single parameter, expected to arrive as name=leo in the GET query.
        params.put("name", "leo");
        AtomicReference<String> answer = new AtomicReference<>();
        AtomicInteger code = new AtomicInteger();
        bbase.http().get("test/greet", params, new HttpClientCallback() {
            @Override
            public void onResponse(int statusCode, String response) {
                code.set(statusCode);
                answer.set(response);
            }

            @Override
            public void onError(Exception e) {
                // An error also fills answer, so await stops and the equality check below shows
                // the error text.
                answer.set("error " + e);
            }
        });
        await(() -> answer.get() != null);
        assertEquals(200, code.get());
        // valid true shows that the client attached the current token.
        assertEquals("{\"query\":\"name=leo\",\"valid\":true}", answer.get());
        // The server rejects an arbitrary token, so the true above is not a given.
        assertFalse(TestBBaseApp.server.isTokenValid("nope"));
    }
}
