/*
 * Presenter contract for the main screen: locale, version upgrade handling, drawer navigation,
 * double-back exit, database reload and screen-view tracking.
 */
package lorvano.santiagobus.presenter;

import android.app.Activity;

public interface MainActivityPrensenter {
    void setLocale();
    void showChangeVersion();
    void controlVersionCode(Activity activity);
    void openDrawen();
    void selectItemFromDrawerInit();
    void selectItemFromDrawer(int id);
    void getTotalFragments(int bacKStackFragments);
    void syncDatabase();
    void trackScreenView(String screenName);
}
