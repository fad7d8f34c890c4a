/*
 * Builds the app-wide object graph that exposes one ApiService and one SqliteAssets. Both
 * providers are wrapped in DoubleCheck, so the first get() creates the object through its factory
 * and later calls return that same instance. A Builder must receive a SqliteAssets before build().
 * The RetroClient module is optional and defaults to a new instance.
 */
package lorvano.santiagobus.config.component;

import lorvano.santiagobus.config.module.RetroClient;
import lorvano.santiagobus.config.module.RetroClient_GetApiServiceFactory;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.dataBase.SqliteAssets_GetInstanceFactory;
import lorvano.santiagobus.net.ApiService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerGlobalComponent implements GlobalComponent {
  private Provider<SqliteAssets> getInstanceProvider;

  private Provider<ApiService> getApiServiceProvider;

  private DaggerGlobalComponent(Builder builder) {

    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.getApiServiceProvider = DoubleCheck.provider(RetroClient_GetApiServiceFactory.create(builder.retroClient));

    this.getInstanceProvider = DoubleCheck.provider(SqliteAssets_GetInstanceFactory.create(builder.sqliteAssets));

  }

  @Override
  public ApiService getApiService() {
    return getApiServiceProvider.get();
      }

  @Override
  public SqliteAssets getSqliteAssets() {
    return getInstanceProvider.get();
      }

  public static final class Builder {
    private RetroClient retroClient;

    private SqliteAssets sqliteAssets;

    private Builder() {
    }

    public GlobalComponent build() {
      if (retroClient == null) {
        this.retroClient = new RetroClient();
      }
      // Unlike RetroClient, there is no default here, so build() fails with IllegalStateException
      // when no SqliteAssets was given.
      if (sqliteAssets == null) {
        throw new IllegalStateException(SqliteAssets.class.getCanonicalName() + " must be set");
      }
      return new DaggerGlobalComponent(this);
    }

    public Builder retroClient(RetroClient retroClient) {
      // checkNotNull throws NullPointerException at once on null, so neither setter ever stores
      // null.
      this.retroClient = Preconditions.checkNotNull(retroClient);
      return this;
    }

    public Builder sqliteAssets(SqliteAssets sqliteAssets) {
      this.sqliteAssets = Preconditions.checkNotNull(sqliteAssets);
      return this;
    }
  }
}
