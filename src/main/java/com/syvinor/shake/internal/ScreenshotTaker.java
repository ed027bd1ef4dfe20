/*
 * Produces a screenshot file of the activity given to setActivity. takeScreenshot asks
 * MediaDirectories for a path. saveScreenshot captures the activity, lets the ScreenshotRenderer
 * mask views on the bitmap and writes it with FileUtils. Each window layer is drawn at its screen
 * offset with any dim applied, and its view tree is then walked to paint texture, GL and surface
 * content. saveScreenshot logs and swallows any exception, so callers learn of failure only from
 * the empty path takeScreenshot returns.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Captures the current activity, masks sensitive views and writes the image to a file.
 * <p>
 * Draws every window layer onto one bitmap the size of the decor view, then overlays surface and
 * texture content, which a plain View.draw leaves blank.
 */
public class ScreenshotTaker {

    private final MediaDirectories pathProvider;
    private final ScreenshotRenderer screenshotListener;
    /**
     * Held weakly so a finished activity is not kept alive. It stays null until setActivity gets a
     * live reference; before that, saveScreenshot only logs an error.
     */
    private WeakReference<Activity> activityRef;

    public ScreenshotTaker(MediaDirectories pathProvider, ScreenshotRenderer screenshotListener) {
        this.pathProvider = pathProvider;
        this.screenshotListener = screenshotListener;
    }

    /**
     * Returns the path of the saved file, or "" when nothing was saved.
     */
    public String takeScreenshot() {
        String absolutePath = "";
        try {
            // If path creation throws, absolutePath stays empty and the existence check below
            // yields the empty result.
            absolutePath = pathProvider.createScreenshotPath();
            saveScreenshot(absolutePath);
        } catch (Exception e) {
            Logger.error("Taking screenshot failed (1)", e);
        }
        // Checks the disk, because saveScreenshot does not report failure to its caller.
        return new File(absolutePath).exists() ? absolutePath : "";
    }

    /**
     * Saves screenshot of current activity to image file
     */
    public void saveScreenshot(String destinationPath) {
        try {
            Bitmap bitmap = ScreenshotTaker.captureActivity(activityRef.get());
            screenshotListener.maskSensitiveViews(bitmap);
            FileUtils.saveBitmap(bitmap, destinationPath);
        } catch (Exception e) {
            Logger.error("Taking screenshot failed (2)", e);
        }
    }

    /**
     * Sets current activity
     */
    public void setActivity(WeakReference<Activity> activityRef) {
        // A null or already cleared reference is ignored, so the previously set activity stays in
        // use.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        this.activityRef = activityRef;
    }

    public static Bitmap captureActivity(Activity activity) {
        ActivityFinder activityFinder = new ActivityFinder();
        // ActivityFinder may resolve to a different current activity than the one passed, and only
        // its answer is captured.
        activityFinder.setCurrentActivity(activity);
        activity = activityFinder.getCurrentActivity();
        if (activity == null) throw new RuntimeException("Activity not running");

        Bitmap screenshot = captureDecorView(activity);
        // Null means the decor view has zero width or height, as before its first layout.
        if (screenshot == null) {
            throw new RuntimeException("Either height or width is <= 0");
        }

        return screenshot;
    }

    /**
     * Recursively walks the view tree. For each child, after walking its descendants, it paints
     * the child's TextureView, GLSurfaceView or SurfaceView content onto the canvas at its window
     * location.
     */
    private static List<View> collectViews(View rootView, Canvas canvas) {
        if (!(rootView instanceof ViewGroup))
            return new ArrayList<View>() {{
                add(rootView);
            }};

        List<View> allSubviews = new ArrayList<>();
        ViewGroup viewGroup = (ViewGroup) rootView;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            List<View> views = new ArrayList<>();
            views.add(rootView);
            views.addAll(collectViews(child, canvas));

            if (child instanceof TextureView) {
                drawTextureView((TextureView) child, canvas);
            }

            // GLSurfaceView is a SurfaceView subclass, so it is tested first and read through GL
            // instead of PixelCopy.
            if (child instanceof GLSurfaceView) {
                drawGlSurfaceView((GLSurfaceView) child, canvas);
            } else if (child instanceof SurfaceView) {
                drawSurfaceView((SurfaceView) child, canvas);
            }

            allSubviews.addAll(views);
        }

        return allSubviews;
    }

    private static void drawGlSurfaceView(final GLSurfaceView glSurfaceView, Canvas canvas) {
        // Skips views not attached to a window or without a valid surface, since there would be
        // nothing to read.
        if (glSurfaceView.getWindowToken() == null) {
            return;
        }

        if (glSurfaceView.getHolder() == null || glSurfaceView.getHolder().getSurface() == null || !glSurfaceView.getHolder().getSurface().isValid()) {
            return;
        }

        int[] viewLocation = new int[2];
        glSurfaceView.getLocationInWindow(viewLocation);

        final int viewX = viewLocation[0];
        final int viewY = viewLocation[1];
        final int viewHeight = glSurfaceView.getHeight();
        final int viewWidth = glSurfaceView.getWidth();
        // One int per pixel, e.g. 1080 by 1920 gives 2,073,600 ints. The buffer wraps this array,
        // so glReadPixels fills pixelArray directly.
        final int[] pixelArray = new int[viewHeight * viewWidth];
        final IntBuffer buffer = IntBuffer.wrap(pixelArray);
        ((Buffer) buffer).position(0);
        final CountDownLatch latch = new CountDownLatch(1);
        // The read must run on the GL thread that owns the context, so it is queued there and this
        // thread blocks on the latch until it finishes.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                egl.eglWaitGL();
                GL10 glContext = (GL10) egl.eglGetCurrentContext().getGL();
                // Pending GL commands are completed before the read, so the pixels reflect
                // finished drawing.
                glContext.glFinish();

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Logger.error("Thread sleep failed!", e);
                }

                glContext.glReadPixels(0, 0, viewWidth, viewHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            Logger.error("CountDownLatch await failed!", e);
        }

        // GL rows are bottom-up and RGBA; flip vertically and swap red and blue for ARGB
        int[] bitmapArray = new int[viewHeight * viewWidth];
        for (int offset1 = 0, offset2 = 0; offset1 < viewHeight; ++offset1, ++offset2) {
            for (int col = 0; col < viewWidth; ++col) {
                // Example: a read int 0xFF332211 holds red 0x11 in its low byte and blue 0x33 in
                // bits 16 to 23. The mask keeps alpha and green as 0xFF002200, so the result is
                // 0xFF112233. Row 0 of the read lands in the last bitmap row.
                int pixel = pixelArray[(offset1 * viewWidth) + col];
                int blue = (pixel >> 16) & 0xff;
                int green = 0xff00ff00 & pixel;
                int red = pixel & 0xff;
                bitmapArray[((viewHeight - offset2 - 1) * viewWidth) + col] = blue | green | (red << 16);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(bitmapArray, viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // DST_ATOP keeps the canvas pixels where the canvas is opaque and shows the GL image only
        // where it is transparent, so views drawn over the surface stay on top.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        try {
            canvas.drawBitmap(bitmap, viewX, viewY, paint);
        } catch (Exception e) {
            Logger.error("ScreehotTaker failed.", e);
        }

        // Frees the temporary pixels once they are copied onto the canvas.
        bitmap.recycle();
    }

    private static void drawSurfaceView(SurfaceView surfaceView, Canvas canvas) {
        // PixelCopy from a SurfaceView needs API 24. On older versions the surface area is left as
        // the window drew it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (surfaceView.getWindowToken() == null) {
                return;
            }

            //check if surface is ready to be drawn
            if (surfaceView.getHolder() == null || surfaceView.getHolder().getSurface() == null || !surfaceView.getHolder().getSurface().isValid()) {
                return;
            }

            int[] viewLocation = new int[2];
            surfaceView.getLocationInWindow(viewLocation);

            Bitmap surfaceBitmap = Bitmap.createBitmap(surfaceView.getWidth(),
                    surfaceView.getHeight(), Bitmap.Config.ARGB_8888);

            final Handler handler = new Handler(Looper.getMainLooper());
            final CountDownLatch latch = new CountDownLatch(1);
            // The copy callback is posted to the main looper, and this thread waits on the latch
            // until it arrives.
            PixelCopy.request(surfaceView, surfaceBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    latch.countDown();
                }
            }, handler);

            try {
                latch.await();
            } catch (InterruptedException e) {
                Logger.error("CountDownLatch await failed!", e);
            }

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            canvas.drawBitmap(surfaceBitmap, viewLocation[0], viewLocation[1], paint);
            surfaceBitmap.recycle();
        }
    }

    private static void drawTextureView(TextureView textureView, Canvas canvas) {
        int[] viewLocation = new int[2];
        textureView.getLocationInWindow(viewLocation);

        // getBitmap returns null when the texture's surface is not available, and then nothing is
        // drawn.
        Bitmap bitmap = textureView.getBitmap();
        if (bitmap != null) {
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

            try {
                canvas.drawBitmap(bitmap, viewLocation[0], viewLocation[1], paint);
            } catch (Exception e) {
                Logger.error("ScreehotTaker failed.", e);
            }

            bitmap.recycle();
        }
    }

    private static void drawWindowLayer(WindowLayer windowLayer, Bitmap bitmap) {
        if (windowLayer.getLayoutParams() != null) {
            // A dim-behind window darkens everything drawn by earlier layers; e.g. dimAmount 0.6
            // gives alpha (int) 153.0 = 153 of black. Later layers are not dimmed, so the
            // collected order decides what is darkened.
            if ((windowLayer.getLayoutParams().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                Canvas canvas = new Canvas(bitmap);
                int alpha = (int) (255 * windowLayer.getLayoutParams().dimAmount);
                try {
                    canvas.drawARGB(alpha, 0, 0, 0);
                } catch (Exception e) {
                    Logger.error("ScreehotTaker failed.", e);
                }
            }
        }

        Canvas windowLayerCanvas = new Canvas(bitmap);
        // The translation places the view at its screen position. collectViews gets the same
        // canvas, so surface content, located in window coordinates, lands at this layer's offset
        // too.
        windowLayerCanvas.translate(windowLayer.getScreenX(), windowLayer.getScreenY());

        try {
            windowLayer.getView().draw(windowLayerCanvas);
        } catch (Exception e) {
            Logger.error("ScreehotTaker failed.", e);
        }

        collectViews(windowLayer.getView(), windowLayerCanvas);
    }

    private static Bitmap captureDecorView(Activity activity) {
        List<WindowLayer> windowLayers = WindowLayerCollector.collect(activity);

        View decorView = activity.getWindow().getDecorView();

        Bitmap bitmap;
        try {
            // createBitmap throws IllegalArgumentException for a zero width or height, and that
            // becomes the null result that captureActivity reports.
            bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            return null;
        }

        for (WindowLayer windowLayer : windowLayers) {
            drawWindowLayer(windowLayer, bitmap);
        }

        return bitmap;
    }
}
