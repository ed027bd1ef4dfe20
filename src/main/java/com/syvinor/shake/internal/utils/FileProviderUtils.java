package com.syvinor.shake.internal.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Shares files of the app's private data directory with other apps through content uris served by
 * {@link Provider}, which the manifest declares with the authority "&lt;package&gt;.shake.fileprovider".
 */
public class FileProviderUtils {

    private static String authority(Context context) {
        return context.getPackageName() + ".shake.fileprovider";
    }

    private static File root(Context context) throws IOException {
        return context.getFilesDir().getParentFile().getCanonicalFile();
    }

    /**
     * @throws IllegalArgumentException when the file lies outside the app's data directory.
     */
    public static Uri getUriForFile(Context context, File file) {
        try {
            String rootPath = root(context).getPath() + File.separator;
            String path = file.getCanonicalPath();
            if (!path.startsWith(rootPath)) {
                throw new IllegalArgumentException("Cannot share " + path);
            }
            return new Uri.Builder().scheme("content").authority(authority(context))
                    .encodedPath(Uri.encode(path.substring(rootPath.length()), "/")).build();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot resolve " + file, e);
        }
    }

    /**
     * Read-only provider behind the uris of getUriForFile.
     */
    public static class Provider extends ContentProvider {

        private File getFile(Uri uri) throws FileNotFoundException {
            try {
                File root = root(getContext());
                File file = new File(root, uri.getPath()).getCanonicalFile();
                if (!file.getPath().startsWith(root.getPath() + File.separator)) {
                    throw new FileNotFoundException(uri.toString());
                }
                return file;
            } catch (IOException e) {
                throw new FileNotFoundException(uri.toString());
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File file;
            try {
                file = getFile(uri);
            } catch (FileNotFoundException e) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return type != null ? type : "application/octet-stream";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException("Read-only provider");
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("Read-only provider");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("Read-only provider");
        }
    }
}
