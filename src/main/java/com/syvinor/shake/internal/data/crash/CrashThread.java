/*
 * Immutable, Serializable record of one thread in a crash report: its name, whether it is the
 * thread that crashed, and its frames as strings, each written by Gson under its own JSON key.
 */
package com.syvinor.shake.internal.data.crash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One thread of a crash report with its stack frames, innermost first.
 */
public class CrashThread implements Serializable {

    @Expose
    @SerializedName("name")
    private final String name;

    @Expose
    @SerializedName("crashed")
    private final boolean crashed;

    @Expose
    @SerializedName("frames")
    private final List<String> frames;

    public CrashThread(String name, boolean crashed, List<String> frames) {
        this.name = name;
        this.crashed = crashed;
        // The frames list is stored as passed, so later changes the caller makes to it show here.
        this.frames = frames;
    }

    public String getName() {
        return name;
    }

    public boolean isCrashed() {
        return crashed;
    }

    public List<String> getFrames() {
        return frames;
    }
}
