/*
 * Gson-mapped branding record with a background colour, logo URL and slogan. Unlike LocalBranding
 * it holds the logo as a URL string, and it is neither Serializable nor Parcelable.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Branding {

    @Expose
    @SerializedName("background_color")
    private String backgroundColor;

    @Expose
    @SerializedName("logo_url")
    private String logoUrl;

    @Expose
    @SerializedName("slogan")
    private String slogan;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}
