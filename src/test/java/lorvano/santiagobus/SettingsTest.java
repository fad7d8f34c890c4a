/*
 * Checks the settings screen and what its preferences change in the app. It covers the saved
 * language choosing the locale of the next Main2Activity, and a language change being reported
 * once when a second Settings screen is open. It also covers the start-on-favourites option, the
 * licences list with its dialog, and the intent sent by the rate entry. Preferences are written to
 * the default SharedPreferences before the activity they should affect is built.
 */
package lorvano.santiagobus;

import static lorvano.santiagobus.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import java.util.Locale;

import lorvano.santiagobus.view.fragment.Frag_ParadaFavorita;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: settings, licences and language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theChosenLanguageIsUsedOnTheNextStart() throws Exception {
        // With idiomaapp set to "3", the title is expected to be R.string.Linea as resolved in an
        // English configuration.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("idiomaapp", "3").commit();
        AppTestSupport.useApiStandIn();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();

        // Copies the current configuration and changes only its locale, so the string is looked up
        // the way the app would see it in English.
        Configuration english = new Configuration(context().getResources().getConfiguration());
        english.setLocale(new Locale("en"));
        Configuration spanish = new Configuration(english);
        spanish.setLocale(new Locale("es"));
        String expected = context().createConfigurationContext(english).getString(R.string.Linea);
        assertEquals(expected, activity.getTitle().toString());
        // Rules out a string that reads the same in English and Spanish, which would let the title
        // check pass whatever the locale.
        assertNotEquals(context().createConfigurationContext(spanish).getString(R.string.Linea), expected);
    }

    @Test
    public void aLanguagePickedOnASecondVisitIsHeardOnlyByTheOpenScreen() {
        // The first Settings screen is left with Back and destroyed. After the change on the
        // second screen exactly one toast may appear, so the destroyed screen must not react as
        // well.
        ActivityController<Settings> first = Robolectric.buildActivity(Settings.class).setup();
        first.get().onBackPressed();
        first.pause().stop().destroy();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) fragment.findPreference("idiomaapp")).setValue("2");     // Galego
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(settings.getString(R.string.mensajereinicio), ShadowToast.getTextOfLatestToast());
        assertTrue(first.get().isDestroyed());
    }

    @Test
    public void startOnFavouritesOpensTheFavouritesTab() throws Exception {
        // With initfavoritos true, the app must open on Frag_ParadaFavorita instead of its usual
        // first tab.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("initfavoritos", true).commit();
        AppTestSupport.useApiStandIn();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof Frag_ParadaFavorita);
    }

    @Test
    public void theLicencesListShowsElevenLibrariesAndATapShowsTheLicence() {
        Licencias licencias = Robolectric.buildActivity(Licencias.class).setup().get();
        RecyclerView list = licencias.findViewById(R.id.rvLicense);
        // The adapter holds 11 entries. The tenth entry, at row 9, must load the MIT licence file
        // from res/raw into the dialog's WebView.
        assertEquals(11, list.getAdapter().getItemCount());
        LinesTest.row(list, 9).performClick();      // TextDrawable
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The WebView is found by walking the dialog's view tree rather than by an id.
        WebView text = findWebView(dialog.getWindow().getDecorView());
        assertEquals("file:///android_res/raw/mit.txt", shadowOf(text).getLastLoadedUrl());
    }

    /**
     * Depth-first search that checks the view itself, then its children in order. It returns the
     * first WebView found, or null if the tree has none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // The rate preference's key is the valorar string. Calling its click listener directly
        // must start an ACTION_VIEW intent for the market URI with the app's package id.
        Preference rate = fragment.findPreference(settings.getString(R.string.valorar));
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=lorvano.santiagobus", store.getDataString());
    }
}
