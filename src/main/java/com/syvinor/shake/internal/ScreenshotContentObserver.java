/*
 * Watches media-store changes and reports new screenshots. onChange keeps only external-image URIs
 * and acts only while storage read permission is held. checkLatestImage then reads the newest row
 * by date added and resolves its file path through the context. If the path looks like a
 * screenshot, it posts the listener callback with the image's content URI. The caller supplies the
 * resolver and the handler given to the superclass.
 */
package com.syvinor.shake.internal;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.PermissionUtils;

public class ScreenshotContentObserver extends ContentObserver {

    /**
     * Used as a regex prefix in isImageUri; ".*" is appended there so any URI under it matches.
     */
    private final static String mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    private final Context context;
    private final ContentResolver resolver;

    private final ScreenshotWatcher.ScreenshotListener listener;

    public ScreenshotContentObserver(Context context, Handler handler, ContentResolver resolver, ScreenshotWatcher.ScreenshotListener listener) {
        super(handler);

        this.context = context;
        this.resolver = resolver;
        this.listener = listener;
    }

    private final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns._ID
    };

    private void checkLatestImage(Uri uri) {
        Cursor cursor = null;

        try {
            // Sorting by DATE_ADDED descending puts the newest image first; a null cursor or an
            // empty result ends the check.
            cursor = resolver.query(uri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }

            /*
             * Make sure we're reading latest image
             */
            long rowId = cursor.getLong(cursor.getColumnIndex(projection[0]));

            // The URI is rebuilt under the external images URI from the row id, whatever URI the
            // change arrived with, and the same URI goes to the listener.
            final Uri imageUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + rowId);
            String path = FileUtils.getPathFromUri(imageUri, context);

            if (isScreenshot(path)) {
                // Callback is run on the UI thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScreenshotTaken(imageUri.toString());
                    }
                });
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isScreenshot(String path) {
        // Lowercases in the default locale, then does a plain substring test. A path that could not
        // be read (the row is gone or has no file) is no screenshot.
        return path != null && path.toLowerCase().contains("screenshot");
    }

    private boolean isImageUri(Uri uri) {
        return uri.toString().matches(mediaUri + ".*");
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Changes to other content, or without read permission, are ignored.
        super.onChange(selfChange, uri);

        if (isImageUri(uri) && PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            checkLatestImage(uri);
        }
    }

}
