/*
 * Hands out one cached Retrofit ApiService with Gson conversion and RxJava call adapters, and
 * rebuilds it when the base URL setting changes.
 */
package com.melvalia.hiju.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the app's server. The base URL is the setting hiju.base_url, else BASE_URL.
 */
public class SFHttpClient {

    private static ApiService apiService;
    private static String baseUrl;

    public static synchronized ApiService api() {
        // The system property is read on every call, so a change takes effect on the next api()
        // call.
        String url = System.getProperty("hiju.base_url", HttpConstans.BASE_URL);
        if (apiService == null || !url.equals(baseUrl)) {
            baseUrl = url;
            // Retrofit requires a base URL ending in a slash, so one is appended when missing.
            apiService = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
