/*
 * Builds the dependency graph once per process in onCreate, giving it the asset database, and then
 * starts the analytics trackers. Any component reaches the graph through globals with any Context,
 * because that always resolves to this Application.
 */
package lorvano.santiagobus;

import lorvano.santiagobus.config.component.DaggerGlobalComponent;
import lorvano.santiagobus.config.component.GlobalComponent;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.model.AnalyticsTrackers;

import android.app.Application;
import android.content.Context;

/**
 * Application: builds the global component (API client and database) and starts the analytics trackers.
 */
public class App extends Application {
    private GlobalComponent globalComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The graph must exist before anything calls globals; until then globals returns null.
        globalComponent = DaggerGlobalComponent.builder().sqliteAssets(new SqliteAssets(this)).build();
        // Runs here so that AnalyticsTrackers.getInstance works anywhere later.
        AnalyticsTrackers.initialize(this);
    }

    public static GlobalComponent globals(Context context) {
        return ((App) context.getApplicationContext()).globalComponent;
    }
}
