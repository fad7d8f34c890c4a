/*
 * Dagger factory that hands out the SqliteAssets module through its getInstance provider and
 * rejects a null result with Preconditions.checkNotNull. create builds a factory around one
 * module, and proxyGetInstance makes the same checked call on a given instance without a factory.
 */
package lorvano.santiagobus.dataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SqliteAssets_GetInstanceFactory implements Factory<SqliteAssets> {
  private final SqliteAssets module;

  public SqliteAssets_GetInstanceFactory(SqliteAssets module) {
    this.module = module;
  }

  @Override
  public SqliteAssets get() {
    return Preconditions.checkNotNull(
        module.getInstance(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SqliteAssets_GetInstanceFactory create(SqliteAssets module) {
    return new SqliteAssets_GetInstanceFactory(module);
  }

  /** Proxies {@link SqliteAssets#getInstance()}. */
  public static SqliteAssets proxyGetInstance(SqliteAssets instance) {
    return Preconditions.checkNotNull(
        instance.getInstance(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
