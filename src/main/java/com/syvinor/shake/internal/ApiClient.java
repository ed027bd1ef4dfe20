package com.syvinor.shake.internal;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the SDK's server. The base URL is, in order: the one given to
 * setBaseUrl, the app's manifest meta-data "com.syvinor.APIBaseURL", or the default. Requests
 * carry the access token, and callbacks run on the main thread.
 */
public class ApiClient {

    private static final String DEFAULT_BASE_URL = "https://api.example/";
    private static String baseUrl;

    private final Retrofit retrofit;

    public ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = AppState.getAuthToken();
                    if (token != null) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    private static String resolveBaseUrl() {
        String url = baseUrl;
        Application application = AppState.getApplication();
        if (url == null && application != null) {
            try {
                Bundle metaData = application.getPackageManager()
                        .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
                url = metaData != null ? metaData.getString("com.syvinor.APIBaseURL") : null;
            } catch (PackageManager.NameNotFoundException ignored) {
                // The default applies.
            }
        }
        return url != null ? url : DEFAULT_BASE_URL;
    }

    public AuthService getAuthService() {
        return retrofit.create(AuthService.class);
    }

    public ShakeApi getApiService() {
        return retrofit.create(ShakeApi.class);
    }
}
