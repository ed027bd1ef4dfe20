/*
 * Immutable holder of one file URL. It has no @SerializedName, so Gson uses the field name url as
 * the JSON key.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable data class for JSON parsing
 */
public final class RemoteShakeFile implements Serializable {
    @Expose
    private final String url;

    public RemoteShakeFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
