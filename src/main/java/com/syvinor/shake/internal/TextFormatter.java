package com.syvinor.shake.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * Formats the metadata and permission names shown on the inspect screen.
 */
public class TextFormatter {

    private final Context context;

    public TextFormatter(Context context) {
        this.context = context;
    }

    /**
     * One "key: value" line per entry.
     */
    public String formatMetadata(Map<String, String> metadata) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            // The separator goes only between entries, so there is no trailing newline and an
            // empty map gives an empty result.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return text.toString();
    }

    /**
     * The system's label for a permission, or its name without the package prefix.
     */
    public String formatPermission(String name) {
        try {
            PackageManager packageManager = context.getPackageManager();
            CharSequence label = packageManager.getPermissionInfo(name, 0).loadLabel(packageManager);
            // A label equal to the raw name is not a real label, so the short form below is used
            // instead.
            if (label != null && !label.toString().equals(name)) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Unknown permissions keep their own name.
        }
        // Without a dot, lastIndexOf gives -1 and the whole name is kept; for example,
        // android.permission.CAMERA gives CAMERA.
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
