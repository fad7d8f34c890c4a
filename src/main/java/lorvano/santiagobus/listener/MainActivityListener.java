/*
 * Callbacks an activity implements so other code can switch the shown fragment or start an
 * activity. They also adjust the subtitle, notifications, drawer and incident items, and report
 * back presses, a needed database sync, no internet or exit.
 */
package lorvano.santiagobus.listener;

import android.content.Intent;
import android.support.v4.app.Fragment;

public interface MainActivityListener {
    void selectItemFromDrawerFragment(Fragment fragment);

    void selectItemFromDrawerActivity(Intent intent);

    void quitarSubtitulo();

    void hideNotificationHome();

    void showChangeVersion();

    void itemNavigationDrawerDefaultStopFavorite(boolean stopFavorite);

    void onBackPressedListenner(boolean totalFragments);

    void disableChequedIncidencias(boolean activar, int position);

    void printIncidents(String numeroIncidencias);

    void needDatabaseSync();

    void noInternet();

    void exit();
    public void removeShiftMode();
}
