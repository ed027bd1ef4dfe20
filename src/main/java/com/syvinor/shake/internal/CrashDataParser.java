package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.data.crash.CrashData;
import com.syvinor.shake.internal.data.crash.CrashThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a throwable into the crashed thread of a report: the exception lines and frames of the
 * throwable and each of its causes.
 */
public class CrashDataParser {

    public CrashDataParser(Context context) {
    }

    public CrashData parse(Throwable throwable) {
        List<String> frames = new ArrayList<>();
        // Follows getCause until null; the self-cause check ends the walk when a throwable names
        // itself as its cause.
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            // The first line is the throwable itself; each cause line gets the "Caused by: "
            // prefix, as in a printed trace.
            frames.add((t == throwable ? "" : "Caused by: ") + t);
            for (StackTraceElement element : t.getStackTrace()) {
                frames.add("at " + element);
            }
        }
        CrashThread thread = new CrashThread(Thread.currentThread().getName(), true, frames);
        return new CrashData(Collections.singletonList(thread));
    }
}
