package lorvano.santiagobus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import apistub.TussaApiServer;

import java.io.IOException;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared test plumbing: the API stand-in, waiting on the main looper, and a first run that syncs the database. */
final class AppTestSupport {
    static final ZoneId MADRID = ZoneId.of("Europe/Madrid");
    static final Clock TEN_AM = Clock.fixed(LocalDateTime.of(2026, 12, 17, 10, 0).atZone(MADRID).toInstant(), MADRID);
    private static TussaApiServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in once for the whole run and points the app's API setting at it. */
    static synchronized void useApiStandIn() throws IOException {
        if (server == null) server = TussaApiServer.start(TEN_AM);
        System.setProperty("santiagobus.api", server.baseUrl());
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first start of the main screen, which syncs the stop database from the API stand-in. */
    static ActivityController<Main2Activity> firstRun() throws IOException {
        useApiStandIn();
        return firstRun(server.baseUrl());
    }

    static ActivityController<Main2Activity> firstRun(String api) {
        System.setProperty("santiagobus.api", api);
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("databaseSync", false));
        return controller;
    }
}
