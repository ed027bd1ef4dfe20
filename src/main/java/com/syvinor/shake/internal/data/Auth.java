/*
 * Gson fills accessToken from the access_token JSON key; @Expose keeps the field when Gson is set
 * to use exposed fields only.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Token answer of the auth endpoint.
 */
public class Auth {

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
