/*
 * setImage stores the screenshot with a blurred copy made once by BlurTransformation, and onDraw
 * pastes, for each box, the matching region of that copy over the same region of the shown image.
 * Touch handling and drawing both go through getImageRect, so boxes line up with the image
 * whatever its scale and padding.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the screenshot and draws blurred boxes over it. Dragging over the image adds a box; box
 * corners are kept as fractions of the shown image, two points per CanvasElement.
 */
public class BlurImageView extends ImageView {

    private final ArrayList<CanvasElement> blurs = new ArrayList<>();
    private final ImageTransformation transformation;
    private Bitmap blurredImage;
    private CanvasElement currentBlur;
    /**
     * Starts true, so no box can be drawn until setIsLoadingImage(false) is called.
     */
    private boolean loadingImage = true;

    public BlurImageView(Context context) {
        this(context, null);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        transformation = new BlurTransformation(context);
    }

    public void setImage(Bitmap image, ArrayList<CanvasElement> blurElements) {
        setImageBitmap(image);
        // A null image also drops the blurred copy, and onDraw then draws no boxes.
        blurredImage = image != null ? transformation.blur(image) : null;
        blurs.clear();
        if (blurElements != null) {
            // The given elements are added by reference, not copied.
            blurs.addAll(blurElements);
        }
        invalidate();
    }

    /**
     * While the image loads, touches are not taken.
     */
    public void setIsLoadingImage(boolean loadingImage) {
        this.loadingImage = loadingImage;
    }

    public void clearBlurs() {
        blurs.clear();
        currentBlur = null;
        invalidate();
    }

    public ArrayList<CanvasElement> getBlurs() {
        return new ArrayList<>(blurs);
    }

    /**
     * Where the image is drawn inside this view.
     */
    private RectF getImageRect() {
        if (getDrawable() == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        // The image matrix works inside the padding, hence the offset: a 1080×1920 drawable scaled
        // by 0.5 with 16 px padding gives 16,16 to 556,976.
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF image = getImageRect();
        // Returning false while loading or with no drawable lets the touch go to other views.
        if (loadingImage || image.isEmpty()) {
            return false;
        }
        // Clamping keeps a drag that leaves the image on its edge: with the image at left 16 and
        // 540 wide, a touch at x 0 gives about −0.03 and is kept as 0.
        float x = Math.max(0f, Math.min(1f, (event.getX() - image.left) / image.width()));
        float y = Math.max(0f, Math.min(1f, (event.getY() - image.top) / image.height()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentBlur = new CanvasElement(0, 0);
                currentBlur.addPoint(x, y);
                // Both corners start at the touch point; moves shift only the second, so the first
                // stays the anchor. Colour and width stay 0 because boxes do not use them.
                currentBlur.addPoint(x, y);
                blurs.add(currentBlur);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentBlur != null) {
                    currentBlur.setLastPoint(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentBlur = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredImage == null) {
            return;
        }
        RectF image = getImageRect();
        for (CanvasElement blur : blurs) {
            float left = Math.min(blur.getX(0), blur.getX(1));
            float top = Math.min(blur.getY(0), blur.getY(1));
            float right = Math.max(blur.getX(0), blur.getX(1));
            float bottom = Math.max(blur.getY(0), blur.getY(1));
            // Fractions map onto the blurred copy's own pixels, so the copy need not match the
            // original's size: a box from 0.25 to 0.5 on a 1080-wide copy spans 270 to 540.
            Rect src = new Rect(Math.round(left * blurredImage.getWidth()), Math.round(top * blurredImage.getHeight()),
                    Math.round(right * blurredImage.getWidth()), Math.round(bottom * blurredImage.getHeight()));
            // A tap without a drag leaves a zero-size box, which stays in the list but is skipped
            // here.
            if (src.isEmpty()) {
                continue;
            }
            RectF dst = new RectF(image.left + left * image.width(), image.top + top * image.height(),
                    image.left + right * image.width(), image.top + bottom * image.height());
            canvas.drawBitmap(blurredImage, src, dst, null);
        }
    }
}
