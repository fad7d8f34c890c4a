/*
 * Presenter for the main activity, holding its default SharedPreferences and calling back into the
 * activity listener. On start it can apply the chosen UI language from preferences. Below stored
 * version code 56 it reloads the database and resets the start-up preferences. Drawer selections
 * are turned into a fragment or, for settings, an activity intent. Until a database sync has been
 * recorded, most selections fall back to a locked line list. Back presses with an empty back stack
 * need a second press within two seconds to exit.
 */
package lorvano.santiagobus.presenter;

import lorvano.santiagobus.App;
import lorvano.santiagobus.R;
import lorvano.santiagobus.Settings;
import lorvano.santiagobus.dao.ParadaFavoritoDAOImpl;
import lorvano.santiagobus.dataBase.DatabaseSync;
import lorvano.santiagobus.listener.MainActivityListener;
import lorvano.santiagobus.listener.UtilListenner;
import lorvano.santiagobus.model.AnalyticsTrackers;
import lorvano.santiagobus.model.Incidenciav2;
import lorvano.santiagobus.view.fragment.Frag_01_TrayectoConfig;
import lorvano.santiagobus.view.fragment.Frag_BuscarParada;
import lorvano.santiagobus.view.fragment.Frag_Incidencias;
import lorvano.santiagobus.view.fragment.Frag_ListarLineas;
import lorvano.santiagobus.view.fragment.Frag_ParadaFavorita;
import lorvano.santiagobus.view.fragment.Frag_paradas_cercnasv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivityPrensenterImpl implements MainActivityPrensenter, UtilListenner {

    private final MainActivityListener mListenerMainActivity;
    private SharedPreferences preferences;
    /**
     * Set on the first back press with an empty back stack and cleared by a delayed task two
     * seconds later.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Passed to Frag_ListarLineas when a drawer item opens the line list normally.
     */
    private boolean locked = false;
    /**
     * openDrawen only hides the home notification while this is true.
     */
    private boolean notifications = false;
    private final Context mContext;
    private int contadorUpdateDatebase;

    public MainActivityPrensenterImpl(Activity context, MainActivityListener mListenerMainActivity) {
        mContext = context;
        this.mListenerMainActivity = mListenerMainActivity;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    public void setLocale() {

        String lang = null;
        // The language id is kept as a string preference and parsed here; "0" means no choice, and
        // a non-numeric value makes valueOf throw.
        int idLanguage = Integer.valueOf(preferences.getString("idiomaapp", "0"));

        switch (idLanguage) {
            case 1:
                // Example: stored "2" selects "gl", and the resources are then reconfigured with
                // that locale.
                lang = "es";
                break;
            case 2:
                lang = "gl";
                break;
            case 3:
                lang = "en";
                break;
            default:
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("idiomaapp", "0");
                editor.apply();
                break;
        }

        // With id 0 the device's own locale stays in effect.
        if (idLanguage != 0) {
            Locale locale = new Locale(lang);
            Resources res = mContext.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        }
    }

    @Override
    public void showChangeVersion() {
        int versionCode = preferences.getInt("versionCode", 0);
        // 0, the default when nothing is stored, also counts as below 56, so the listener is told
        // on a first install as well.
        if (versionCode < 56) mListenerMainActivity.showChangeVersion();
    }

    @Override
    public void controlVersionCode(Activity activity) {
        int versionCodePreference = preferences.getInt("versionCode", 0);
        // True only for a stored version between 1 and 55, meaning an earlier install is being
        // upgraded; a fresh install (0) does not run the favourites read.
        boolean isUpdate = (versionCodePreference < 56) & (versionCodePreference > 0);
        if (isUpdate) {
            ParadaFavoritoDAOImpl paradaFavoritoDAO = new ParadaFavoritoDAOImpl();
            paradaFavoritoDAO.getParadasFavoritas(App.globals(mContext).getSqliteAssets().getReadableDatabase(), mContext);
        }

        // Runs for both fresh installs and upgrades. Writing versionCode 56 at the end makes this
        // block run only once; for example, stored 0 or 40 enters it, while stored 56 skips it.
        if (versionCodePreference < 56) {
            syncDatabase();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("start", "1");
            editor.putString("salida", "0");
            editor.putInt("time", 1);
            editor.putInt("contador", 1);
            editor.putInt("versionCode", 56);
            editor.apply();
        }
    }

    @Override
    public void openDrawen() {
        if (notifications) {
            mListenerMainActivity.hideNotificationHome();
        }
    }

    @Override
    public void selectItemFromDrawerInit() {
        mListenerMainActivity.itemNavigationDrawerDefaultStopFavorite(preferences.getBoolean("initfavoritos", false));
        mListenerMainActivity.removeShiftMode();
    }

    @Override
    public void selectItemFromDrawer(int id) {
        Fragment fragment = null;
        Intent intent = null;
        int IndexfragItemNavigation = 0;
        // Preferences are fetched again so a databaseSync flag written since construction is seen.
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean comprobation;
        // Single | evaluates both sides; the settings item is always allowed so the user can reach
        // configuration.
        comprobation = ((preferences.getBoolean("databaseSync", false)) | (id == R.id.nav_config));

        // Before the version-56 setup has run, navigation is not blocked by the sync check.
        boolean in = preferences.getInt("versionCode", 0) < 56;

        // Example: databaseSync false, nav_search chosen and versionCode 56 take the else branch,
        // showing a locked line list and asking for a sync.
        if ((comprobation | in)) {
            switch (id) {
                case R.id.nav_nearby_stop://Cercanas
                    fragment = new Frag_paradas_cercnasv2();
                    break;
                case R.id.nav_lines://Lista de lineas
                    fragment = Frag_ListarLineas.newInstance(locked);
                    break;
                case R.id.nav_favorite:
                    fragment = new Frag_ParadaFavorita();
                    // IndexfragItemNavigation is 1 for favourites, 2 for search and 0 for every
                    // other item, and is sent with disableChequedIncidencias.
                    IndexfragItemNavigation = 1;
                    break;
                case R.id.nav_search:
                    fragment = Frag_BuscarParada.newInstance();
                    IndexfragItemNavigation = 2;
                    break;
                case R.id.nav_config:
                    intent = new Intent(mContext, Settings.class);
                    break;
                case R.id.nav_incidencias:
                    fragment = new Frag_Incidencias();
                    break;
                case R.id.nav_llevame:
                    fragment = new Frag_01_TrayectoConfig();
                    break;
            }
            mListenerMainActivity.disableChequedIncidencias(false, IndexfragItemNavigation);
        } else {
            fragment = Frag_ListarLineas.newInstance(true);
            mListenerMainActivity.needDatabaseSync();
        }

        try {
            // Only the settings item sets an intent, so every other path hands over a fragment,
            // which is still null for an id not in the switch.
            if (intent == null) {
                mListenerMainActivity.selectItemFromDrawerFragment(fragment);
            } else {
                mListenerMainActivity.selectItemFromDrawerActivity(intent);
            }
            mListenerMainActivity.quitarSubtitulo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getTotalFragments(int bacKStackFragments) {
        // Only an empty back stack arms the exit; otherwise the listener is told false and the
        // normal back handling applies.
        if (bacKStackFragments == 0) {
            if (doubleBackToExitPressedOnce) {
                mListenerMainActivity.exit();
            }
            // Set after the exit check, so the first press only arms the flag. Example: presses at
            // 0 ms and 1500 ms exit, while 0 ms and 2500 ms count as two first presses.
            this.doubleBackToExitPressedOnce = true;

            mListenerMainActivity.onBackPressedListenner(true);

            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            mListenerMainActivity.onBackPressedListenner(false);
        }
    }

    @Override
    public void syncDatabase() {
        new DatabaseSync(mContext).reloadDatabase();
    }

    @Override
    public void trackScreenView(String screenName) {
        Tracker tracker = getGoogleAnalyticsTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Forces the queued Analytics hits to be sent now instead of waiting for the next
        // automatic dispatch.
        GoogleAnalytics.getInstance(mContext).dispatchLocalHits();
    }

    @Override
    public void success(ArrayList<Incidenciav2> incidenciav2ArrayList) {

    }

    /**
     * Synchronized so concurrent callers go through the AnalyticsTrackers singleton one at a time
     * for the APP tracker.
     */
    private synchronized Tracker getGoogleAnalyticsTracker() {
        AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
        return analyticsTrackers.get(AnalyticsTrackers.Target.APP);
    }
}
