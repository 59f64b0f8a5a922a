package com.ralnevio.documentreader.api.internal.helpers;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * Size and look of the scanner's document frame.
 */
public final class CameraFrameHelper {

    private CameraFrameHelper() {
    }

    public static class FrameSize {
        private final int width;
        private final int height;

        FrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * The frame in the free area: "max" fills it less the spacing; the other modes take the width
     * less the spacing and offset, and the height from the ratio (width to height) of the
     * orientation, shrunk to fit the area and the visible preview.
     */
    public static FrameSize getFrameSize(String mode, int orientation, int areaWidth, int areaHeight,
                                         int previewWidth, int previewHeight, double portraitRatio,
                                         double landscapeRatio, float spacing, int offsetWidth) {
        // The spacing applies on both sides. For example, an area 1080 wide with spacing 16 leaves
        // 1048.
        int maxWidth = (int) (areaWidth - 2 * spacing);
        int maxHeight = (int) (areaHeight - 2 * spacing);
        // A preview size of 0 or less counts as unknown and does not limit the frame.
        if (previewWidth > 0) maxWidth = Math.min(maxWidth, (int) (previewWidth - 2 * spacing));
        if (previewHeight > 0) maxHeight = Math.min(maxHeight, (int) (previewHeight - 2 * spacing));
        // Any orientation other than 0 uses the landscape ratio.
        double ratio = orientation == 0 ? portraitRatio : landscapeRatio;
        // A ratio of 0 or less, as for a scenario without a frame, also fills the whole area.
        if ("max".equals(mode) || ratio <= 0) {
            return new FrameSize(Math.max(0, maxWidth), Math.max(0, maxHeight));
        }
        int width = Math.max(0, maxWidth - offsetWidth);
        // Example: width 1000 with ratio 1.5 gives height 666. If maxHeight is 600, the frame
        // becomes 900 by 600.
        int height = (int) (width / ratio);
        if (height > maxHeight) {
            height = Math.max(0, maxHeight);
            width = (int) (height * ratio);
        }
        return new FrameSize(width, height);
    }

    /**
     * Shape 0: the whole rounded outline; shape 1: only its corners, lineLength pixels each way.
     */
    public static Shape getCameraFrameShape(int shapeType, float cornerRadius, int lineLength, int width, int height) {
        // Any type other than 1 draws the full outline.
        if (shapeType != 1) {
            float[] radii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            // Eight radii: x and y for each of the four corners.
            return new RoundRectShape(radii, null, null);
        }
        Path path = new Path();
        // Lines are capped at half the shorter side, so the strokes of two neighbouring corners
        // cannot overlap.
        int length = Math.min(lineLength, Math.min(width, height) / 2);
        // Each corner is one moveTo and two lines, so the path stays open between corners.
        path.moveTo(0, length);
        path.lineTo(0, 0);
        path.lineTo(length, 0);
        path.moveTo(width - length, 0);
        path.lineTo(width, 0);
        path.lineTo(width, length);
        path.moveTo(width, height - length);
        path.lineTo(width, height);
        path.lineTo(width - length, height);
        path.moveTo(length, height);
        path.lineTo(0, height);
        path.lineTo(0, height - length);
        return new PathShape(path, width, height);
    }

    /**
     * The shape's outline, strokeWidth pixels wide, in the colour.
     */
    public static Drawable getLayerDrawable(Shape shape, Paint.Cap cap, int strokeWidth, int color) {
        ShapeDrawable drawable = new ShapeDrawable(shape);
        Paint paint = drawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // A null cap falls back to BUTT, the Paint default.
        paint.setStrokeCap(cap == null ? Paint.Cap.BUTT : cap);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return drawable;
    }
}
