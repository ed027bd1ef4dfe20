package com.syvinor.shake.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Builds bitmaps used to mask private views in screenshots.
 */
public class BitmapHelper {

    /**
     * A width x height bitmap tiled with the given drawable resource.
     */
    public static Bitmap createFilledBitmap(Context context, int drawableRes, int width, int height) {
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        if (tile != null) {
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        } else {
            // Non-bitmap drawables (shapes, vectors) are stretched over the whole area.
            Drawable drawable = context.getResources().getDrawable(drawableRes, context.getTheme());
            drawable.setBounds(0, 0, result.getWidth(), result.getHeight());
            drawable.draw(canvas);
        }
        return result;
    }
}
