/*
 * Builds the preferences screen from R.xml.settings inside a fragment placed over the activity's
 * content. Clicks on individual preferences start a database reload, a mail chooser, the store
 * rating flow, the licences screen or a "what's new" dialog. A shared-preference listener
 * registered in onCreate sets a restart flag when the language key changes. onDestroy unregisters
 * it and, if the flag is set, schedules Main2Activity through AlarmManager and ends the process.
 * The language and time list preferences show their chosen entry as summary through one shared
 * static listener.
 */
package lorvano.santiagobus;

import lorvano.santiagobus.dataBase.DatabaseSync;
import lorvano.santiagobus.util.UtilImpl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Clase con todos los preference
 */
public class Settings extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // PreferenceFragment is a framework fragment, so it goes through getFragmentManager rather
        // than the support manager.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this screen directly instead of navigating to a parent, then plays
                // the slide-right animation.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fragmento con todos los PreferenceCategory y Preference
     */
    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);

            //Actualizar base de datos
            Preference update = findPreference(getString(R.string.actualizar));
            // Each click builds a new DatabaseSync bound to the hosting activity. Returning true
            // marks the click as handled.
            update.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    DatabaseSync databaseSync = new DatabaseSync(
                            getActivity());
                    databaseSync.reloadDatabase();
                    return true;
                }
            });

//Enviar por email
            Preference mail = findPreference(getString(R.string.enviar));
            mail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference pref) {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The mail MIME type narrows the chooser to apps that handle email. The
                    // recipient and subject are filled in beforehand.
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"soporte@app.example"});
                    email.putExtra(Intent.EXTRA_SUBJECT, "#SantiagoBus");


                    try {
                        startActivity(Intent.createChooser(email, getString(R.string.enviarmail)));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), R.string.noclientemail,
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
//Valorar en la tienda
            findPreference(getString(R.string.valorar)).setOnPreferenceClickListener((Preference preference) -> {
                UtilImpl util = new UtilImpl(getActivity());
                util.valorarApp();
                return true;
            });

//Licencias de las integraciones
            findPreference("licencia").setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(getActivity(), Licencias.class);
                startActivity(intent);
                return true;
            });

//Que hay novedades

            Preference shows = findPreference("version");
            // The summary is a fixed text, set here rather than read from the package.
            shows.setSummary("2.7.3");
            shows.setOnPreferenceClickListener(preference -> {
                WebView dialog_layout = (WebView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_licenses, null);
                // The notes are loaded from the raw resource through a file URL into the WebView
                // inflated from the licences dialog layout.
                dialog_layout.loadUrl("file:///android_res/raw/version.txt");
                AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(getString(R.string.quehaynuevo))
                        .setView(dialog_layout)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

                // Returning false reports the click as unhandled, so the preference still runs any
                // default click behaviour after the dialog is shown.
                return false;
            });

            //Listener que reacciona a un cambio de las settings
            prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
                    Log.i("Settings key changed: ", key);
                    switch (key) {
                        case "idiomaapp":
                            reiniciar = true;
                            Toast.makeText(getActivity(), R.string.mensajereinicio, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            };

            // Register the listener whenever a key changes
            PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .registerOnSharedPreferenceChangeListener(prefListener);

//Para jugar con los ListPreferences para mostrar qué se selecciona

            bindPreferenceSummaryToValue(findPreference("idiomaapp"));

            // The title is extended with the lowercased favourites label, joined by a space.
            Preference favoriteInit = findPreference("initfavoritos");
            favoriteInit.setTitle(favoriteInit.getTitle() + " " + getString(R.string.paradasFavoritas).toLowerCase());
            bindPreferenceSummaryToValue(findPreference("tiempo_key"));

        }

        /**
         * Asks the connectivity service for every network and returns true as soon as one is
         * CONNECTED. A missing service or a null network array gives false.
         */
        public boolean isOnline() {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (NetworkInfo ni : netInfo) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            return false;
        }

        // Variables
        private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
        /**
         * Set only by the language change and read only in onDestroy. It decides whether leaving
         * the screen restarts the app.
         */
        private boolean reiniciar;

        /**
         * Metodo que muestra las opciones para el listPreference y se selecciona el valor pasado o si no pillas la que esté seleccionada (key vacía)
         */
        private static void bindPreferenceSummaryToValue(Preference preference) {

            // Calling the listener once by hand writes the summary for the stored value right
            // away, instead of waiting for the first change. A key with no stored value passes "",
            // which matches no entry.
            preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                    PreferenceManager
                            .getDefaultSharedPreferences(preference.getContext())
                            .getString(preference.getKey(), ""));
        }

        /**
         * Listener que cambia el summary y a la vez mira que no da error de indice negativo
         */
        private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                // Runs both on real changes and on the manual call from
                // bindPreferenceSummaryToValue. Other preference types are accepted unchanged.
                String stringValue = value.toString();

                if (preference instanceof ListPreference) {
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(stringValue);
                    // findIndexOfValue gives -1 for a value not in the entry values, and the
                    // summary is then cleared rather than indexing out of range.
                    preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
                }
                return true;
            }
        };

        //Método ejecutado al salir de la activity
        @Override
        public void onDestroy() {
            // Unregistering comes first, so no change can reach the listener while the fragment is
            // being torn down.
            PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .unregisterOnSharedPreferenceChangeListener(prefListener);
            if (reiniciar) {
                Intent i = new Intent(getActivity(), Main2Activity.class);
                // The PendingIntent relaunches Main2Activity. The alarm fires on wall-clock time
                // 100 ms later, and System.exit then ends the process, so the app starts again
                // from that activity.
                final PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 123456, i, Intent.FLAG_ACTIVITY_NEW_TASK);
                final AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                System.exit(2);
            }
            super.onDestroy();
        }
    }
}
