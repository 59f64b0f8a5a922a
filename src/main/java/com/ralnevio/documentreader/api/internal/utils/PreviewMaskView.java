/*
 * Darkens the whole view with a black layer and leaves a rounded hole over the frame, so the
 * preview shows through only there. The layer starts fully transparent until
 * setBackgroundMaskAlpha raises it. setRect and setRadius only store their values, and the next
 * draw uses them.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the preview around the document frame: a black layer with a rounded hole at the frame.
 */
public class PreviewMaskView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Eight values, an x and a y radius for each corner, in the layout Path.addRoundRect takes;
     * all zero by default, giving square corners.
     */
    private float[] radii = new float[8];
    private Rect rect;

    public PreviewMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setAlpha(0);
    }

    public void setBackgroundMaskAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    public void setRadius(float[] radii) {
        // No invalidate here, so a new radius shows only at the next redraw, for example one
        // caused by setBackgroundMaskAlpha.
        this.radii = radii;
    }

    /**
     * The frame, in this view's coordinates
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // With even-odd filling, the area inside both the full rectangle and the rounded frame is
        // left unfilled; with no rect, the whole view is darkened.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (rect != null) path.addRoundRect(new RectF(rect), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
