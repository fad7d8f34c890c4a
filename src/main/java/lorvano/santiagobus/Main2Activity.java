/*
 * Main screen with a navigation drawer and a bottom navigation bar. Both bars share one item
 * handler. Almost every decision is delegated to a presenter, which gets this activity in its
 * constructor. The MainActivityListener methods here are the callbacks it is given, used to swap
 * fragments, start activities, show dialogs and handle back. The presenter is created in
 * attachBaseContext, which runs before onCreate, so it already exists when onCreate calls it. Back
 * presses go first to the presenter with the back-stack count, and the answer comes back through
 * onBackPressedListenner.
 */
package lorvano.santiagobus;

import lorvano.santiagobus.listener.MainActivityListener;
import lorvano.santiagobus.presenter.MainActivityPrensenter;
import lorvano.santiagobus.presenter.MainActivityPrensenterImpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.Field;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Main2Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MainActivityListener, BottomNavigationView.OnNavigationItemSelectedListener {
    private MainActivityPrensenter mpresenter;
    @BindView(R.id.nav_view)
    protected NavigationView navigationView;
    @BindView(R.id.bottomNavigationView)
    protected BottomNavigationView mBottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        // The activity itself handles drawer items, and it is registered for bottom-bar items
        // below, so one method serves both.
        navigationView.setNavigationItemSelectedListener(this);
        mpresenter.showChangeVersion();
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        // The initial screen is chosen only after both listeners are attached.
        mpresenter.selectItemFromDrawerInit();
        mpresenter.controlVersionCode(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        item.setCheckable(true);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();

        mpresenter.selectItemFromDrawer(item.getItemId());

        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        // The presenter and locale are set up here because onCreate relies on mpresenter already
        // being set.
        mpresenter = new MainActivityPrensenterImpl(this, this);
        mpresenter.setLocale();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void removeShiftMode() {
        // The first child of the bottom bar is its menu view, which holds the private
        // mShiftingMode flag changed through reflection.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomNavigationView.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Access is turned back off after writing the flag.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            // If the field is not found, the error is logged and the bar keeps its shifting
            // behavior.
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }

    @Override
    public void showChangeVersion() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        // The "what's new" text is loaded from a raw resource file into a WebView shown inside the
        // dialog.
        WebView webView = (WebView) layoutInflaterAndroid.inflate(R.layout.dialog_licenses, null);
        webView.loadUrl("file:///android_res/raw/version.txt");
        new AlertDialog.Builder(Main2Activity.this , R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(getString(R.string.quehaynuevo))
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void noInternet() {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(Main2Activity.this);
        alert.setTitle(getString(R.string.sinConexionInternet));
        alert.setMessage(getString(R.string.sinConexionInternetText));
        alert.setPositiveButton(getString(android.R.string.ok), null);
        alert.create().show();
    }

    @Override
    public void selectItemFromDrawerFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // Only one back-stack entry is popped before the new fragment replaces the content.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, fragment).commit();
    }

    @Override
    public void selectItemFromDrawerActivity(Intent intent) {
        startActivity(intent);

    }

    @Override
    public void quitarSubtitulo() {
        getSupportActionBar().setSubtitle("");
    }

    @Override
    public void onBackPressed() {
        // The back-stack count goes to the presenter, which decides whether to leave or ask again.
        mpresenter.getTotalFragments(getSupportFragmentManager().getBackStackEntryCount());
    }

    @Override
    public void onBackPressedListenner(boolean totalFragments) {
        // false clears the subtitle, resets the title to Linea and goes back normally. true shows
        // a toast asking for another press.
        if (!totalFragments) {
            quitarSubtitulo();
            if (!getTitle().equals(getString(R.string.Linea))) {
                setTitle(getString(R.string.Linea));
            }
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.atrasparasalir, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No-op in this activity.
     */
    @Override
    public void disableChequedIncidencias(boolean activar, int position) {
    }

    @Override
    public void itemNavigationDrawerDefaultStopFavorite(boolean favoritasActivas) {
        if (favoritasActivas) {
            mBottomNavigationView.setSelectedItemId(R.id.nav_favorite);
        } else {
            mBottomNavigationView.setSelectedItemId(R.id.nav_lines);
        }
    }

    /**
     * No-op in this activity.
     */
    @Override
    public void printIncidents(String numeroIncidencias) {
    }

    /**
     * No-op in this activity.
     */
    @Override
    public void hideNotificationHome() {
    }

    @Override
    public void exit() {
        // This calls the superclass directly, skipping the presenter check in this class's
        // onBackPressed.
        super.onBackPressed();
    }

    @Override
    public void needDatabaseSync() {
        // The dialog cannot be dismissed by tapping outside it. Only OK starts the sync, and
        // cancel just closes the dialog.
        new android.app.AlertDialog.Builder(Main2Activity.this)
                .setTitle("Sincronizar")
                .setMessage("Es necesario sincronizar la base de datos, ¿Quieres sincronizarla ahora?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mpresenter.syncDatabase();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Forwards the screen name to the presenter for tracking.
     */
    public void trackScreenView(String ScreenName) {
        mpresenter.trackScreenView(ScreenName);
    }
}
