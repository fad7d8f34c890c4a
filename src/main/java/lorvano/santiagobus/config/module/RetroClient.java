package lorvano.santiagobus.config.module;

import lorvano.santiagobus.config.Config;
import lorvano.santiagobus.net.ApiService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the API client. Its base URL is the "santiagobus.api" setting (a system property), which defaults to
 * Config.apiPath.
 */
@Module
public class RetroClient {

    @Provides
    @Singleton
    public ApiService getApiService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("santiagobus.api", Config.apiPath))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
