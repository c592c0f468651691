/*
 * Lazily builds one shared Retrofit instance and one ApiService proxy, caching both in static
 * fields so every caller reuses them. getApiService triggers getRetrofit on first use. getRetrofit
 * assembles an OkHttp client with connection retries, long timeouts and a logging interceptor. It
 * then attaches Gson conversion and RxJava2 call adapters around the fixed base URL.
 */
package com.beltavia.localwire.videos;

import android.content.pm.ApplicationInfo;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.api.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ApiClient {
    private static String baseUrl = "http://api.newsfeed.example/app/api/";
    private static Retrofit retrofit = null;

    public static ApiService getApiService() {
        if (apiService == null) {
            apiService = getRetrofit().create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Stays null until the first getApiService call and is never reset afterwards.
     */
    private static ApiService apiService;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Body logging is enabled only when the application instance already exists and is
            // built debuggable; a null instance falls through to Level.NONE.
            boolean debuggable = MyApplication.getInstance() != null
                    && (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.retryOnConnectionFailure(true);
            // Each of connect, write and read gets its own 15-minute limit, so a stalled upload
            // can wait that long per phase before failing.
            httpClient.connectTimeout(15, TimeUnit.MINUTES);
            httpClient.writeTimeout(15, TimeUnit.MINUTES);
            httpClient.readTimeout(15, TimeUnit.MINUTES);

            // add logging as last interceptor
            httpClient.addInterceptor(loggingInterceptor);
            OkHttpClient client = httpClient.build();
            // create Retrofit instance

            Retrofit.Builder retroBuilder = new Retrofit.Builder();
            retroBuilder.baseUrl(baseUrl);
            retroBuilder.client(client);
            retroBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retroBuilder.addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
            // Stored once; later calls return this same instance, so changing baseUrl afterwards
            // has no effect.
            retrofit=retroBuilder.build();
        }
        return retrofit;
    }

}
