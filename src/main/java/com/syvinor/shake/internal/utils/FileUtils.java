package com.syvinor.shake.internal.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.syvinor.shake.internal.data.LocalBranding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.UUID;

public class FileUtils {

    public static File getDirectory(String name, int mode, Context context) {
        return context.getDir(name, mode);
    }

    public static File getDir(String name, int mode, Context context) {
        return context.getDir(name, mode);
    }

    public static File getStorageDirectory(Context context) {
        return context.getFilesDir();
    }

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /**
     * Empties the directory; with deleteDir it also removes the directory itself.
     */
    public static void clearDirectory(File dir, boolean deleteDir) {
        deleteContents(dir);
        if (deleteDir && dir != null) {
            dir.delete();
        }
    }

    /**
     * Removes the directory with its contents; with keepDir only the contents go.
     */
    public static void deleteDir(File dir, boolean keepDir) {
        clearDirectory(dir, !keepDir);
    }

    public static void delete(File dir, boolean keepDir) {
        deleteDir(dir, keepDir);
    }

    /**
     * Copies src to dst; with deleteSource the source is removed afterwards (a move). Failures
     * are logged.
     */
    public static void copyFile(File src, File dst, boolean deleteSource) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger.error("Failed to copy " + src + " to " + dst, e);
            return;
        }
        if (deleteSource) {
            src.delete();
        }
    }

    public static void copy(File src, File dst, boolean deleteSource) {
        copyFile(src, dst, deleteSource);
    }

    /**
     * Reads branding stored with Java serialization; null when missing or unreadable.
     */
    public static LocalBranding readBranding(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (LocalBranding) in.readObject();
        } catch (Exception e) {
            Logger.error("Failed to read " + file, e);
            return null;
        }
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String generateFileSuffix() {
        return timestamp();
    }

    public static String uniqueSuffix() {
        return timestamp() + "_" + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Saves as JPEG; failures are logged.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Logger.error("Failed to save bitmap " + path, e);
        }
    }

    /**
     * The file name without its extension.
     */
    public static String formatFileName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getBaseName(String path) {
        return formatFileName(new File(path).getName());
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Video frame scaled to width x height; null when no frame can be read.
     */
    public static Bitmap getThumbnail(Context context, String path, int width, int height) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height);
    }

    public static String getPathFromUri(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error("Failed to resolve " + uri, e);
        }
        return null;
    }
}
