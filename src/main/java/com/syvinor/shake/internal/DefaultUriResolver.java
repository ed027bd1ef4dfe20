/*
 * Turns a URI string into an Attachment by parsing it and passing it, with AppState's application,
 * to ImageUtils.
 */
package com.syvinor.shake.internal;

import android.net.Uri;

import com.syvinor.shake.internal.utils.ImageUtils;

public class DefaultUriResolver implements FileFactory {

    @Override
    public Attachment createFile(String uri) {
        return ImageUtils.createAttachment(AppState.getApplication(), Uri.parse(uri));
    }
}
