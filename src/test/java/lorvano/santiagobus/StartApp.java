/*
 * Starts TussaApiServer on the system clock in the AppTestSupport.MADRID zone, points the
 * santiagobus.api property at it, builds Main2Activity and waits until the databaseSync preference
 * is true. It then prints the title, each bottom tab with the checked one marked, and each row of
 * the lines list that has been laid out. Finally it draws the decor view into an ARGB_8888 bitmap
 * and saves it as target/santiagobus.png before stopping the server.
 */
package lorvano.santiagobus;

import static lorvano.santiagobus.AppTestSupport.context;
import static lorvano.santiagobus.AppTestSupport.waitUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import apistub.TussaApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not part of the test run: starts the API stand-in, then opens the app under Robolectric,
 * its host here, lets the first run's sync finish, prints what the window shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TussaApiServer server = TussaApiServer.start(Clock.system(AppTestSupport.MADRID));
        // The property is set before the activity is built, so the first run's sync reads this
        // server's address.
        System.setProperty("santiagobus.api", server.baseUrl());
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The default is false, so this waits until the sync has stored the flag as true.
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("databaseSync", false));

        System.out.println("Title: " + activity.getTitle());
        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            System.out.println("Tab: " + tabs.getItem(i).getTitle() + (tabs.getItem(i).isChecked() ? " (selected)" : ""));
        }
        RecyclerView list = activity.findViewById(R.id.lineasRecyclerView);
        // getChildCount counts only the rows the RecyclerView has laid out, not every line in its
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row: " + ((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode lets
        // draw() produce real pixels.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        File file = new File("target/santiagobus.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        server.stop();
    }
}
