/*
 * Accepts a string when Uri.parse of it passes UriUtils.isValidUrl; no other check is made here.
 */
package com.syvinor.shake.internal;

import android.net.Uri;

import com.syvinor.shake.internal.utils.UriUtils;

public class DefaultUrlValidator implements StringFilter {

    @Override
    public boolean accepts(String s) {
        return UriUtils.isValidUrl(Uri.parse(s));
    }
}
