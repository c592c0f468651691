package com.beltavia.localwire.videos;

import com.beltavia.localwire.api.ApiService;

import java.util.concurrent.TimeUnit;

import l.d0;
import l.n0.a;

import o.u;

public class ApiClient {
    private static String baseUrl = "http://api.newsfeed.example/app/api/";
    private static u retrofit = null;

    public static ApiService getApiService() {
        if (apiService == null) {
            apiService = getRetrofit().b(ApiService.class);
        }
        return apiService;
    }

    private static ApiService apiService;

    public static u getRetrofit() {
        if (retrofit == null) {
            a loggingInterceptor = new a();
            loggingInterceptor.d(a.a_2.BODY);
            d0.b_2 httpClient = new d0.b_2();
            httpClient.f(true);
            httpClient.c(15, TimeUnit.MINUTES);
            httpClient.e(15, TimeUnit.MINUTES);
            httpClient.g(15, TimeUnit.MINUTES);

            // add logging as last interceptor
            httpClient.a(loggingInterceptor);
            d0 client = httpClient.b();
            // create Retrofit instance

            u.b_2 retroBuilder = new u.b_2();
            retroBuilder.c(baseUrl);
            retroBuilder.g(client);
            retroBuilder.b(o.z.a.a.f());
            retroBuilder.a(e.h.b.a.a.g_2.d());
            retrofit=retroBuilder.e();
        }
        return retrofit;
    }

}
