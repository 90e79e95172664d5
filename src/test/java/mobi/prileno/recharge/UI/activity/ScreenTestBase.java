/*
 * Gives each Robolectric screen test a fresh in-memory recharge server on the port taken from the
 * app's server_url string, plus a way to launch an activity that is already bound to a
 * RechargeService. Before each test the server starts with 1000 credits. After each test the
 * server stops and the last launched screen is destroyed. launch registers the service's binder so
 * that binding to RechargeService succeeds, records the controller for teardown and returns the
 * running activity. await then pumps the main looper until the service's asynchronous results make
 * a condition true.
 */
package mobi.prileno.recharge.UI.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.service.RechargeService;
import stubserver.RechargeServer;

/**
 * Runs the recharge server stand-in at the app's server address for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    final Application app = RuntimeEnvironment.getApplication();
    RechargeServer server;
    /** The last launched screen's lifecycle. */
    ActivityController<? extends Activity> controller;

    @Before
    public void startServer() throws Exception {
        startServer(1000);
    }

    /**
     * Only the port is read from server_url; the server always listens on the loopback address.
     */
    void startServer(int balance) throws Exception {
        server = new RechargeServer(Uri.parse(app.getString(R.string.server_url)).getPort(), RechargeServer.CATALOGUE, balance);
    }

    @After
    public void stopServer() {
        // Every test opens the same port again in its @Before, so without this stop the next
        // HttpServer.create would fail with the address in use.
        server.stop();
        // Until destroyed, a screen stays on the shared EventBus and would take a later test's results.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Does the host's part of binding the service, then shows the screen. */
    <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setupService creates the service and runs its onCreate, as the system would before
        // binding.
        RechargeService service = Robolectric.setupService(RechargeService.class);
        // From here on, a bindService call for this component receives the binder returned by
        // onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RechargeService.class), service.onBind(null));
        ActivityController<T> launched = Robolectric.buildActivity(screen, intent).setup();
        // Only the latest controller is kept, so stopServer destroys just the last screen a test
        // launched.
        controller = launched;
        return launched.get();
    }

    /** Runs the main looper, where the service's answers arrive, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after at most 250 rounds of 20 ms, about five seconds. The sleep leaves time
        // for background work, and idle runs whatever that work posted to the main thread.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so that a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }
}
