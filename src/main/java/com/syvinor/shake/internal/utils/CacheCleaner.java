package com.syvinor.shake.internal.utils;

import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.File;

/**
 * Removes the SDK's own cached files (names starting with "shake_sdk") from the cache directory
 * in the background; the app's other cache entries stay.
 */
public class CacheCleaner extends AsyncTask<Void, Void, Void> {

    private final File cacheDir;

    public CacheCleaner(File cacheDir, Resources resources) {
        this.cacheDir = cacheDir;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("shake_sdk")) {
                    FileUtils.deleteDir(file, false);
                }
            }
        }
        return null;
    }
}
