package com.syvinor.shake.internal;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.syvinor.shake.internal.data.Auth;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the SDK's server. The base URL is, in order: the one given to
 * setBaseUrl, the app's manifest meta-data "com.syvinor.APIBaseURL", or the default. Requests
 * carry the access token, and callbacks run on the main thread. A call the server refuses with
 * 401 gets a new token for the stored client id and secret and is sent once more: the token
 * lives in memory only, so a registered app has none after a restart.
 */
public class ApiClient {

    private static final String DEFAULT_BASE_URL = "https://api.example/";
    /**
     * Read only when an ApiClient is built, so setBaseUrl must be called before construction to
     * take effect.
     */
    private static String baseUrl;

    private final Retrofit retrofit;
    private final AuthService authService;

    public ApiClient() {
        OkHttpClient authClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read for each request, so a renewed token applies to later
                    // calls without rebuilding the client.
                    String token = AppState.getAuthToken();
                    if (token != null) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Only fields marked with @Expose are written to or read from JSON.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .callbackExecutor(mainHandler::post);
        // The token service uses the client without the authenticator, so a 401 from the token
        // endpoint cannot start another renewal.
        authService = builder.client(authClient).build().create(AuthService.class);
        // Same builder with the client swapped, so both services share the base URL, the converter
        // and main-thread callbacks.
        retrofit = builder.client(authClient.newBuilder().authenticator((route, response) -> renewToken(response)).build())
                .build();
    }

    private Request renewToken(okhttp3.Response response) throws IOException {
        // A response with a prior response is already a retry, so each request is sent at most
        // twice.
        if (response.priorResponse() != null) {
            return null;
        }
        retrofit2.Response<Auth> auth =
                authService.requestToken("client_credentials", AppState.getClientId(), AppState.getClientSecret()).execute();
        if (!auth.isSuccessful() || auth.body() == null) {
            // Returning null hands the 401 response on to the caller.
            return null;
        }
        AppState.setAuthToken(auth.body().getAccessToken());
        AppState.setLastAuthTimestamp(System.currentTimeMillis());
        return response.request().newBuilder().header("Authorization", "Bearer " + auth.body().getAccessToken()).build();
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
        return authService;
    }

    public ShakeApi getApiService() {
        return retrofit.create(ShakeApi.class);
    }
}
