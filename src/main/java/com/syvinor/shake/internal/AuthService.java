/*
 * Retrofit interface for the OAuth2 client-credentials token request, sent form-encoded.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.Auth;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Client-credentials token endpoint.
 */
public interface AuthService {

    /**
     * The leading slash makes Retrofit resolve this against the host root, dropping any path in
     * the base URL.
     */
    @FormUrlEncoded
    @POST("/auth/oauth2/token")
    Call<Auth> requestToken(@Field("grant_type") String grantType,
                            @Field("client_id") String clientId,
                            @Field("client_secret") String clientSecret);
}
