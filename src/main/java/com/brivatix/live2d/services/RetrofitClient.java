package com.brivatix.live2d.services;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps one Retrofit for the last base URL asked for. Callbacks are handed to the main thread,
 * which Retrofit does by itself only on Dalvik.
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient(String baseUrl) {
        // The base URL is compared in HttpUrl's normalized form, so a URL written differently, say
        // without the trailing slash, rebuilds the client on every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build();
        }
        return retrofit;
    }
}
