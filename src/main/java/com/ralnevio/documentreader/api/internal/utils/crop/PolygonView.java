/*
 * Holds the four corners in view pixels, shifted by the padding, and lets the user drag the one
 * nearest a touch while it stays inside the image area. Each change redraws the outline and the
 * round handles. getPoints turns corners back into bitmap pixels by removing the padding and
 * multiplying by the scale from setScale, so setScale must be called before corners are read.
 * setPoints must come before any drag, because with no corners no touch is taken.
 */
package com.ralnevio.documentreader.api.internal.utils.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnevio.documentreader.api.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The document's outline over its image, with four corners to drag: 0 left-top, 1 right-top, 2
 * left-bottom, 3 right-bottom. The view is larger than the image by crop_padding on each side, so
 * corners at the image's edge can still be taken.
 */
public class PolygonView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private final float handleRadius;
    /**
     * Corners in this view's pixels
     */
    private final Map<Integer, PointF> points = new HashMap<>();
    private float scaleX = 1;
    private float scaleY = 1;
    /**
     * Key of the corner being dragged, or -1 when no drag is going on.
     */
    private int dragged = -1;

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = getResources().getDimension(R.dimen.crop_padding);
        // A padding of 40 gives handles of radius 30, and a touch is taken up to 60 from a corner.
        handleRadius = padding * 0.75f;
        linePaint.setColor(Color.GREEN);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        handlePaint.setColor(Color.GREEN);
    }

    /**
     * @param scaleX bitmap pixels per image view pixel
     */
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * @param imagePoints corners in the image view's pixels
     */
    public void setPoints(Map<Integer, PointF> imagePoints) {
        points.clear();
        for (Map.Entry<Integer, PointF> entry : imagePoints.entrySet()) {
            // New PointF objects are made, so drags never change the caller's points.
            points.put(entry.getKey(), new PointF(entry.getValue().x + padding, entry.getValue().y + padding));
        }
        invalidate();
    }

    /**
     * The corners in the bitmap's whole pixels; empty when they do not make a valid shape.
     */
    public Map<Integer, PointF> getPoints() {
        Map<Integer, PointF> result = new HashMap<>();
        for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
            // A corner at view x 140 with padding 40 and scaleX 2.5 gives (140 - 40) * 2.5 = 250.
            result.put(entry.getKey(), new PointF(Math.round((entry.getValue().x - padding) * scaleX), Math.round((entry.getValue().y - padding) * scaleY)));
        }
        return isValidShape(result) ? result : new HashMap<>();
    }

    /**
     * Four corners that make a convex quadrilateral going left-top, right-top, right-bottom,
     * left-bottom.
     */
    public boolean isValidShape(Map<Integer, PointF> corners) {
        if (corners == null || corners.size() != 4) return false;
        // Order 0, 1, 3, 2 walks round the shape: left-top, right-top, right-bottom, left-bottom.
        PointF[] ring = {corners.get(0), corners.get(1), corners.get(3), corners.get(2)};
        for (PointF point : ring) {
            if (point == null) return false;
        }
        for (int i = 0; i < 4; i++) {
            PointF a = ring[i], b = ring[(i + 1) % 4], c = ring[(i + 2) % 4];
            // This is the cross product of two edges in a row. With y pointing down, each turn of
            // the walk above must be positive. A zero, where three corners lie on a line, is
            // rejected. For the square (0,0),(10,0),(10,10),(0,10) the first turn gives 10 * 10 -
            // 0 * 0 = 100.
            float cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
            if (cross <= 0) return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed only when a corner is hit, so other touches go to views
                // below.
                dragged = nearestCorner(event.getX(), event.getY());
                return dragged != -1;
            case MotionEvent.ACTION_MOVE:
                if (dragged == -1) return false;
                // Keeps the corner inside the image area, from padding up to the size minus
                // padding.
                float x = Math.max(padding, Math.min(getWidth() - padding, event.getX()));
                float y = Math.max(padding, Math.min(getHeight() - padding, event.getY()));
                points.get(dragged).set(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
            default:
                return false;
        }
    }

    private int nearestCorner(float x, float y) {
        int nearest = -1;
        // The search stops at twice the handle radius. Because of <=, when two distances are equal
        // the entry met later in the HashMap wins.
        float best = handleRadius * 2;
        for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
            float distance = (float) Math.hypot(entry.getValue().x - x, entry.getValue().y - y);
            if (distance <= best) {
                best = distance;
                nearest = entry.getKey();
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until all four corners are set.
        if (points.size() != 4) return;
        int[] ring = {0, 1, 3, 2};
        for (int i = 0; i < 4; i++) {
            PointF a = points.get(ring[i]), b = points.get(ring[(i + 1) % 4]);
            canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
        }
        for (PointF point : points.values()) {
            canvas.drawCircle(point.x, point.y, handleRadius, handlePaint);
        }
    }
}
