/*
 * Each stroke is a CanvasElement holding its colour, its width in dp and its points as fractions
 * of the view's width and height; touches build strokes into the drawings list, and onDraw turns
 * each back into a Path at the current size. The list and the stroke in progress are guarded by
 * the view's own lock, taken by setDrawings, getDrawings, clear, the touch switch and onDraw,
 * while postInvalidate lets setDrawings run off the UI thread.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Transparent layer the user draws ink strokes on. A stroke's width lies between the minimum and
 * maximum width (in dp) by the pressure of its first touch. Drawings may be replaced from any
 * thread.
 */
public class InkView extends View {

    /**
     * List order is draw order, so later strokes paint over earlier ones.
     */
    private final ArrayList<CanvasElement> drawings = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CanvasElement currentStroke;
    /**
     * Only strokes begun after a change take the new colour; each stroke keeps its own.
     */
    private int color = Color.RED;
    private float minStrokeWidth = 1f;
    /**
     * With both widths at 1, every stroke is 1 dp wide whatever the pressure.
     */
    private float maxStrokeWidth = 1f;
    private boolean drawingEnabled = true;

    public InkView(Context context) {
        this(context, null);
    }

    public InkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public synchronized void setDrawings(ArrayList<CanvasElement> elements) {
        drawings.clear();
        drawings.addAll(elements);
        postInvalidate();
    }

    public synchronized ArrayList<CanvasElement> getDrawings() {
        return new ArrayList<>(drawings);
    }

    public void refresh() {
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMinStrokeWidth(float minStrokeWidth) {
        this.minStrokeWidth = minStrokeWidth;
    }

    public void setMaxStrokeWidth(float maxStrokeWidth) {
        this.maxStrokeWidth = maxStrokeWidth;
    }

    /**
     * While disabled the view ignores touches, so they reach the view below it.
     */
    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    public synchronized void clear() {
        drawings.clear();
        currentStroke = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero size would make the fractions below divide by zero; returning false declines the
        // gesture.
        if (!drawingEnabled || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = event.getX() / getWidth();
        float y = event.getY() / getHeight();
        synchronized (this) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float pressure = Math.max(0f, Math.min(1f, event.getPressure()));
                    // Width is picked once per stroke: with widths 2 and 8 and pressure 0.5 it is
                    // 5 dp, and a reported pressure above 1 is clamped, giving 8.
                    currentStroke = new CanvasElement(color, minStrokeWidth + (maxStrokeWidth - minStrokeWidth) * pressure);
                    currentStroke.addPoint(x, y);
                    drawings.add(currentStroke);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentStroke != null) {
                        // Samples batched since the last event are added first, in order, so fast
                        // strokes keep their shape.
                        for (int i = 0; i < event.getHistorySize(); i++) {
                            currentStroke.addPoint(event.getHistoricalX(i) / getWidth(), event.getHistoricalY(i) / getHeight());
                        }
                        currentStroke.addPoint(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    currentStroke = null;
                    break;
                default:
                    break;
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Widths are kept in dp and scaled here: 5 dp at density 2.0 draws 10 px.
        float density = getResources().getDisplayMetrics().density;
        for (CanvasElement element : drawings) {
            int count = element.getPointCount();
            if (count == 0) {
                continue;
            }
            Path path = new Path();
            // Scaling by the current size stretches strokes with the view after a resize.
            path.moveTo(element.getX(0) * getWidth(), element.getY(0) * getHeight());
            for (int i = 1; i < count; i++) {
                path.lineTo(element.getX(i) * getWidth(), element.getY(i) * getHeight());
            }
            if (count == 1) {
                // A single tap draws a dot.
                path.lineTo(element.getX(0) * getWidth() + 0.1f, element.getY(0) * getHeight());
            }
            // The one Paint is reset for each element.
            paint.setColor(element.getColor());
            paint.setStrokeWidth(element.getStrokeWidth() * density);
            canvas.drawPath(path, paint);
        }
    }
}
