package com.syvinor.shake.internal.view;

import java.util.ArrayList;
import java.util.List;

/**
 * One drawn element of the bug mark screen: an ink stroke (its points) or a blur box (its two
 * corners). Coordinates are fractions of the view size, so elements survive resizes; the plain
 * fields keep it storable as JSON with the draft.
 */
public class CanvasElement {

    private int color;
    private float strokeWidth;
    /**
     * Flat x, y pairs: x0, y0, x1, y1 and so on; addPoint keeps the size even.
     */
    private final List<Float> points = new ArrayList<>();

    public CanvasElement(int color, float strokeWidth) {
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    public void addPoint(float x, float y) {
        points.add(x);
        points.add(y);
    }

    /**
     * Moves the last point, used while a blur box is being dragged.
     */
    public void setLastPoint(float x, float y) {
        // Needs at least one point; on an empty element, set throws IndexOutOfBoundsException.
        int size = points.size();
        points.set(size - 2, x);
        points.set(size - 1, y);
    }

    public int getPointCount() {
        return points.size() / 2;
    }

    public float getX(int index) {
        // index runs from 0 to getPointCount() - 1.
        return points.get(index * 2);
    }

    public float getY(int index) {
        return points.get(index * 2 + 1);
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
