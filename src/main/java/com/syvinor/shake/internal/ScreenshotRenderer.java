/*
 * Masks sensitive views in a screenshot bitmap by painting a solid rectangle of the background
 * color over each visible excluded view and masked container. Positions come from the views'
 * screen coordinates, so the rectangles line up only when the bitmap's origin is the screen's
 * top-left corner.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syvinor.shake.internal.utils.BitmapHelper;
import com.syvinor.shake.internal.view.ViewUtils;

import java.util.List;

public class ScreenshotRenderer {

    private PrivacyManager privacyManager;
    private Context context;
    /**
     * Stays 0 until setBackgroundColor is called.
     */
    private int backgroundColor;

    public ScreenshotRenderer(Context context, PrivacyManager privacyManager) {
        this.context = context;
        this.privacyManager = privacyManager;
    }

    private void drawOverlay(Bitmap bitmap, View view) {
        // Find view location.
        final int top = ViewUtils.getScreenY(view);
        final int left = ViewUtils.getScreenX(view);
        final int width = view.getWidth();
        final int height = view.getHeight();

        // Create new bitmap for overlay drawing.
        Bitmap maskingBitmap = BitmapHelper
                .createFilledBitmap(context, backgroundColor, width, height);
        // Draw overlay on base bitmap.
        Canvas canvas = new Canvas(bitmap);
        // The overlay has the view's own width and height and sits at its screen position; e.g. a
        // 200x50 view at (40, 300) covers x 40 to 240 and y 300 to 350 of the bitmap.
        canvas.drawBitmap(maskingBitmap, left, top, new Paint());
        // Recycle unused bitmap.
        maskingBitmap.recycle();
    }

    private void drawViews(Bitmap bitmap, WeakViewList weakViewList) {
        List<View> views = weakViewList.getViews();

        for (View view : views) {
            // Views that are not visible to the user are skipped, so hidden views leave the
            // screenshot untouched.
            if (!ViewUtils.isVisibleToUser(view)) {
                continue;
            }

            drawOverlay(bitmap, view);
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void maskSensitiveViews(Bitmap bitmap) {
        // Exclude views.
        drawViews(bitmap, privacyManager.getExcludedViews());
        // Exclude masked containers.
        drawViews(bitmap, privacyManager.getMaskedContainers());
    }

}
