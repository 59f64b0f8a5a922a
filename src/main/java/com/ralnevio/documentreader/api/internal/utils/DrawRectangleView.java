package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a rectangle over the camera preview: the tap-to-focus square, or (on the older scanner)
 * the document frame.
 */
public class DrawRectangleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    /**
     * The fade clears the rectangle instead of hiding the view, so the next drawRect shows again
     * without any other call.
     */
    private final Runnable fade = () -> {
        rect.setEmpty();
        invalidate();
    };
    private int fadeAfter;
    private float cornerRadius;
    private int shapeType;
    private int lineLength;
    private Drawable customDrawable;
    private int frameWidth;
    private int frameHeight;
    private double docFrameRatio;
    private int frameWidthOffset;
    /**
     * The default of 1 centres the frame between the margins.
     */
    private double framePositionMultiplier = 1;

    public DrawRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public void setDrawingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        // This takes effect at the next redraw. Unlike setDrawingColor, it does not invalidate.
        paint.setStrokeWidth(width);
    }

    /**
     * Milliseconds after which a rectangle drawn with a fade disappears
     */
    public void setFadeAfter(int fadeAfter) {
        this.fadeAfter = fadeAfter;
    }

    public void drawRect(int x, int y, int width, int height) {
        drawRect(x, y, width, height, false);
    }

    /**
     * A width by height rectangle centred on (x, y).
     */
    public void drawRect(int x, int y, int width, int height, boolean fadeAfterDelay) {
        // A pending fade from an earlier rectangle is cancelled so that it cannot clear this new
        // one.
        removeCallbacks(fade);
        // The halves use integer division, so an odd size loses a pixel. For example, width 5 at x
        // 10 gives 8..12.
        rect.set(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
        invalidate();
        // With fadeAfter at 0 the rectangle is cleared almost at once.
        if (fadeAfterDelay) postDelayed(fade, fadeAfter);
    }

    /**
     * The document frame for a crop frame mode ("id1", "max", "document", "none"): "none" draws
     * nothing, "max" fills the view, the others take the set ratio (width to height) or frame size
     * centred at the position multiplier (0 top, 1 middle, 2 bottom) between the margins.
     */
    public void drawRect(String cropFrame, int orientation, int topMargin, int bottomMargin, int textOffset) {
        // Any timed fade is dropped, so the document frame stays until it is replaced.
        removeCallbacks(fade);
        // Room for text is kept above and below the frame. The value is clamped at 0 for a view
        // that is small or not yet measured.
        int availableHeight = Math.max(0, getHeight() - topMargin - bottomMargin - 2 * textOffset);
        if ("none".equals(cropFrame)) {
            rect.setEmpty();
        } else if ("max".equals(cropFrame)) {
            // "max" ignores textOffset, the ratio and the frame size.
            rect.set(0, topMargin, getWidth(), getHeight() - bottomMargin);
        } else {
            // A frame size that is set wins over the ratio. Without either, the width is the view
            // width less the offset, and the height takes all the room.
            int width = frameWidth > 0 ? frameWidth : getWidth() - frameWidthOffset;
            int height = frameHeight > 0 ? frameHeight : docFrameRatio > 0 ? (int) (width / docFrameRatio) : availableHeight;
            // A frame that is too tall is cut to the room, and with a ratio its width shrinks too.
            // For example, ratio 1.5, width 900 and room 400 give 600 by 400.
            if (height > availableHeight) {
                height = availableHeight;
                if (docFrameRatio > 0) width = (int) (height * docFrameRatio);
            }
            int left = (getWidth() - width) / 2;
            // The multiplier spreads the spare height. With 300 spare, 0 puts the frame at the
            // top, 1 leaves 150 above it and 2 leaves 300.
            int top = topMargin + textOffset + (int) ((availableHeight - height) * framePositionMultiplier / 2);
            rect.set(left, top, left + width, top + height);
        }
        invalidate();
    }

    public Rect getClippingRect() {
        // This returns a copy, so callers cannot move the drawn frame.
        return new Rect(rect);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * 0 the whole outline, 1 its corners only
     */
    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setCameraFrameLineLength(int lineLength) {
        this.lineLength = lineLength;
    }

    public void setCameraFrameLineCap(Paint.Cap cap) {
        paint.setStrokeCap(cap == null ? Paint.Cap.BUTT : cap);
    }

    /**
     * The logo is part of the screen's layout, so there is nothing to draw for it here.
     */
    public void setShowLogo(boolean showLogo) {
    }

    /**
     * An image drawn inside the frame
     */
    public void setCustomDrawable(Drawable customDrawable) {
        this.customDrawable = customDrawable;
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void setDocFrameRatio(double ratio) {
        docFrameRatio = ratio;
    }

    public void setFrameWidthOffset(int offset) {
        frameWidthOffset = offset;
    }

    public void setFramePositionMultiplier(double multiplier) {
        framePositionMultiplier = multiplier;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty rectangle (after "none", after a fade, or never set) draws nothing, not even
        // the custom drawable.
        if (rect.isEmpty()) return;
        // The drawable goes first so that the outline is drawn on top of it.
        if (customDrawable != null) {
            customDrawable.setBounds(rect);
            customDrawable.draw(canvas);
        }
        if (shapeType == 1 && lineLength > 0) {
            // Corner lines are capped at half the shorter side, so the two lines on one edge never
            // overlap.
            int l = Math.min(lineLength, Math.min(rect.width(), rect.height()) / 2);
            // Each of the four corners has two segments, horizontal then vertical, with four
            // floats per segment.
            float[] lines = {
                    rect.left, rect.top, rect.left + l, rect.top, rect.left, rect.top, rect.left, rect.top + l,
                    rect.right, rect.top, rect.right - l, rect.top, rect.right, rect.top, rect.right, rect.top + l,
                    rect.left, rect.bottom, rect.left + l, rect.bottom, rect.left, rect.bottom, rect.left, rect.bottom - l,
                    rect.right, rect.bottom, rect.right - l, rect.bottom, rect.right, rect.bottom, rect.right, rect.bottom - l};
            canvas.drawLines(lines, paint);
        } else {
            // With shapeType 1 but no line length, the full outline is drawn instead.
            canvas.drawRoundRect(new RectF(rect), cornerRadius, cornerRadius, paint);
        }
    }
}
