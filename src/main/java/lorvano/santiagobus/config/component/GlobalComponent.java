/*
 * Declares the Dagger singleton component over the RetroClient and SqliteAssets modules, and the
 * two objects callers can fetch from it.
 */
package lorvano.santiagobus.config.component;

import lorvano.santiagobus.config.module.RetroClient;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.net.ApiService;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {RetroClient.class, SqliteAssets.class})
@Singleton
public interface GlobalComponent {

    ApiService getApiService();
    SqliteAssets getSqliteAssets();
}
