/*
 * Dagger factory that supplies the ApiService produced by a RetroClient module. get() asks the
 * module on every call and throws NullPointerException with the given message if the module
 * returns null. proxyGetApiService applies the same check to a module instance passed in directly,
 * without creating a factory.
 */
package lorvano.santiagobus.config.module;

import lorvano.santiagobus.net.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetroClient_GetApiServiceFactory implements Factory<ApiService> {
  private final RetroClient module;

  public RetroClient_GetApiServiceFactory(RetroClient module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(
        module.getApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetroClient_GetApiServiceFactory create(RetroClient module) {
    return new RetroClient_GetApiServiceFactory(module);
  }

  public static ApiService proxyGetApiService(RetroClient instance) {
    return Preconditions.checkNotNull(
        instance.getApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
