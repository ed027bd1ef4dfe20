/*
 * Plain mutable bean with three strings, each with a getter and setter. Every field stays null
 * until set, and @Keep stops code shrinkers from removing or renaming the class.
 */
package com.syvinor.shake;

import androidx.annotation.Keep;

/**
 * Platform and version of the SDK, sent with every report.
 */
@Keep
public class ShakeInfo {

    private String platform;
    private String versionName;
    /**
     * The version code is held as a string, not a number.
     */
    private String versionCode;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
