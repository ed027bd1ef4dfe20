package com.syvinor.shake.internal.view;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into a blurred copy.
 */
public interface ImageTransformation {
    /**
     * BlurImageView calls this once per non-null image and draws its boxes from the result.
     */
    Bitmap blur(Bitmap original);
}
