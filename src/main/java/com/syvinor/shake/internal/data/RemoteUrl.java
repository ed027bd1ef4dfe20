package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the file upload endpoint: where the uploaded file lives.
 */
public class RemoteUrl {

    /**
     * Null when the answer has no url.
     */
    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
