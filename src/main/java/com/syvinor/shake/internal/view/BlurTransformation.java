/*
 * Blurs a bitmap with the RenderScript intrinsic Gaussian blur at radius 25, the largest
 * ScriptIntrinsicBlur accepts. The result is a new ARGB_8888 bitmap of the same size. If any
 * RenderScript step throws, the input bitmap is returned unchanged.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurTransformation implements ImageTransformation {

    private final Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap blur(Bitmap original) {
        try {
            RenderScript rs = RenderScript.create(context);

            Allocation input = Allocation.createFromBitmap(rs, original);

            // The blur works on U8_4 elements, four unsigned bytes per pixel, which is the layout
            // of the ARGB_8888 output bitmap.
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(25f);
            blur.setInput(input);

            Bitmap output = Bitmap.createBitmap(original.getWidth(), original.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Allocation outputAllocation = Allocation.createFromBitmap(rs, output);

            // forEach writes the blurred pixels into the output allocation, and copyTo then moves
            // them into the output bitmap that is returned.
            blur.forEach(outputAllocation);
            outputAllocation.copyTo(output);

            rs.destroy();
            input.destroy();
            outputAllocation.destroy();
            blur.destroy();

            return output;
        } catch (Throwable ex) {
            // RenderScript can fail with an Error (a missing native library), not only an Exception.
            return original;
        }
    }

}
