/*
 * Covers the first start of Main2Activity and its sync of lines and stops from the API into
 * SQLite. Results are checked through count() on the app's database and through the dialogs
 * Robolectric has recorded. One test sends the sync through a local HttpServer that fails a single
 * request. Another points the API property at port 1 on the loopback address, so the sync fails
 * and the tabs stay locked. The last test checks that Back must be pressed twice to leave.
 */
package lorvano.santiagobus;

import static lorvano.santiagobus.AppTestSupport.context;
import static lorvano.santiagobus.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import lorvano.santiagobus.view.fragment.Frag_ListarLineas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1: first run, its database sync, the locked tabs after a failed sync, and Back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSyncTest {

    /**
     * Expects a query that returns a single value, such as a count, and returns the first column
     * of the first row. An empty result would make getLong fail; try-with-resources closes the
     * cursor.
     */
    private static long count(String sql) {
        SQLiteDatabase db = App.globals(context()).getSqliteAssets().getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void firstRunShowsWhatsNewAndSyncsEveryLineFromTheApi() throws Exception {
        Main2Activity activity = AppTestSupport.firstRun().get();

        // The what's-new dialog is a support AlertDialog. The progress dialog must have been shown
        // and be closed by the time firstRun returns.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.support.v7.app.AlertDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        // All 22 lines must be stored, and the progress dialog's maximum must equal that number of
        // lines.
        assertEquals(22, count("select count(distinct linea) from paradas"));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && ((ProgressDialog) d).getMax() == 22));
        // Every stop must have lineasParada filled in, and every line must have informacion.
        assertEquals(0, count("select count(*) from paradas where lineasParada is null or lineasParada = ''"));
        assertEquals(0, count("select count(*) from lineas where informacion is null"));
        // Lines C2, C4, C5 and C6 must have no VUELTA rows.
        assertEquals(0, count("select count(*) from paradas where linea in ('C2','C4','C5','C6') and idavuelta = 'VUELTA'"));
        RecyclerView lines = activity.findViewById(R.id.lineasRecyclerView);
        assertEquals(22, lines.getAdapter().getItemCount());
    }

    @Test
    public void aLineThatFailsOnceIsFetchedAgainAloneAndStoredOnce() throws Exception {
        AppTestSupport.useApiStandIn();
        URL api = new URL(System.getProperty("santiagobus.api"));
        AtomicBoolean failed = new AtomicBoolean();
        // Passes each request on to the API stand-in, but answers the first one for line 38 with an error, a second late.
        HttpServer flaky = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool runs the delayed failure on its own thread, so it does not hold up the
        // requests that arrive at the same time.
        flaky.setExecutor(Executors.newCachedThreadPool());
        flaky.createContext("/", exchange -> {
            byte[] body = new byte[0];
            int status = 500;
            // getAndSet lets only the first request for /lineas/38 fail. It is answered with
            // status 500 and an empty body after a one-second sleep.
            if (exchange.getRequestURI().getPath().endsWith("/lineas/38") && !failed.getAndSet(true)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            } else {
                // Any other request is resolved against the base URL and forwarded, and its status
                // and body are copied back.
                HttpURLConnection passed = (HttpURLConnection) new URL(api, exchange.getRequestURI().toString()).openConnection();
                status = passed.getResponseCode();
                body = passed.getInputStream().readAllBytes();
            }
            // A length of -1 tells HttpServer that the response has no body, which is the case for
            // the empty error reply.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        flaky.start();
        AppTestSupport.firstRun("http://127.0.0.1:" + flaky.getAddress().getPort() + "/");
        flaky.stop(0);

        assertTrue(failed.get());
        assertEquals(22, count("select count(distinct linea) from paradas"));
        assertEquals(0, count("select count(*) from (select 1 from paradas group by codigo, linea, idavuelta having count(*) > 1)"));
    }

    @Test
    public void failedSyncKeepsTheFlagOffAndLocksTheTabsUntilSynced() throws Exception {
        // Nothing serves the API at port 1 on the loopback address, so the sync is expected to end
        // with the error_tussa alert.
        System.setProperty("santiagobus.api", "http://127.0.0.1:1/");
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        String error = activity.getString(R.string.error_tussa);
        // The error appears later, so waitUntil polls until the latest alert carries that message.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && error.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Because the default passed to getBoolean is true, this check passes only if databaseSync
        // was stored as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("databaseSync", true));

        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_search);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        // After a failed sync, the search tab shows Frag_ListarLineas with the locked argument
        // set, and a dialog asks for a sync.
        assertTrue(shown instanceof Frag_ListarLineas);
        assertTrue(shown.getArguments().getBoolean("locked"));
        AlertDialog syncNeeded = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(syncNeeded.isShowing());

        // OK runs the sync again: its progress shows, and it fails the same way.
        long progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
        // Progress dialogs are counted before the click, so the check afterwards can require
        // exactly one new one.
        syncNeeded.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the latest alert is neither the sync prompt nor a progress dialog, which
        // means the repeated error is showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != syncNeeded
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(progress + 1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
        assertEquals(error, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        Main2Activity activity = AppTestSupport.firstRun().get();

        // The first Back press only shows the atrasparasalir toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.atrasparasalir), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2.1 s of simulated time the earlier press no longer counts. The next press acts as
        // a first one again, and only the press after it, within two seconds, finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
