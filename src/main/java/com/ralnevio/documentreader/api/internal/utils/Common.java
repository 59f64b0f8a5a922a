package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Base64;
import android.view.View;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public final class Common {

    private Common() {
    }

    /**
     * The bitmap's pixels as RGBA bytes, row by row: the core's image format 254.
     */
    public static byte[] convertBitmapToByteBuffer(Bitmap bitmap) {
        Bitmap argb = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        int[] pixels = new int[argb.getWidth() * argb.getHeight()];
        argb.getPixels(pixels, 0, argb.getWidth(), 0, 0, argb.getWidth(), argb.getHeight());
        // Each pixel takes four bytes, so a 100 by 50 bitmap gives 20,000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
        for (int pixel : pixels) {
            // The packed ARGB int is written as R, G, B, A. Each (byte) cast keeps only the low 8
            // bits, so no masks are needed.
            buffer.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
        }
        return buffer.array();
    }

    /**
     * The bitmap moved by (dx, dy) pixels on a canvas of the same size.
     */
    public static Bitmap shiftBitmap(Bitmap bitmap, float dx, float dy) {
        Bitmap shifted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Parts moved past the edges are cut off, and the uncovered area stays transparent.
        new Canvas(shifted).drawBitmap(bitmap, dx, dy, null);
        return shifted;
    }

    /**
     * The bitmap's pixels as an NV21 frame of the given size.
     */
    public static byte[] getNV21(int width, int height, Bitmap bitmap) {
        int[] argb = new int[width * height];
        // The bitmap must be at least width by height. Only that top-left area is read.
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // The Y plane is full size, plus one V/U pair per 2x2 block. For example, 640x480 gives
        // 307,200 + 153,600 = 460,800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pixel = argb[j * width + i];
                int r = (pixel >> 16) & 0xff, g = (pixel >> 8) & 0xff, b = pixel & 0xff;
                // This is studio-range luma: white (255, 255, 255) gives 235 and black gives 16.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                // Chroma comes from the top-left pixel of each 2x2 block. The bound check keeps
                // odd sizes from writing past the end of the array.
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < nv21.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    // NV21 stores V before U in each pair.
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return nv21;
    }

    /**
     * Moves a rectangle from one view's coordinates into another's. A camera whose sensor is turned
     * by 270 degrees sees the view mirrored on both axes, so the rectangle is mirrored too.
     */
    public static Rect convertRect(Rect rect, View from, View to, boolean isRotated270) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        from.getLocationOnScreen(fromLocation);
        to.getLocationOnScreen(toLocation);
        Rect result = new Rect(rect);
        // Both locations are on screen, so their difference is the offset between the two views'
        // origins.
        result.offset(fromLocation[0] - toLocation[0], fromLocation[1] - toLocation[1]);
        if (isRotated270) {
            // Mirroring swaps the edges. For example, a span of 10..30 in a 100-wide view becomes
            // 70..90.
            result.set(to.getWidth() - result.right, to.getHeight() - result.bottom,
                    to.getWidth() - result.left, to.getHeight() - result.top);
        }
        return result;
    }

    /**
     * Saves an NV21 frame as a JPEG file named {@code name}, in the app's external files folder
     * when {@code toExternalStorage} is set and it exists, else in its files folder.
     */
    public static void saveFrame(Context context, byte[] nv21, int width, int height, String name, boolean toExternalStorage) {
        File folder = toExternalStorage ? context.getExternalFilesDir(null) : null;
        // A file of the same name is overwritten, and any failure is only logged.
        try (FileOutputStream file = new FileOutputStream(new File(folder != null ? folder : context.getFilesDir(), name))) {
            // The whole frame is compressed at quality 95 on the 0..100 scale.
            new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 95, file);
        } catch (Exception e) {
            RegulaLog.e(e);
        }
    }

    /**
     * The bitmap encoded as the processing service expects it, in Base64.
     */
    public static String toBase64(Bitmap bitmap, OnlineProcessingConfig config) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(config.getImageFormat(), config.getImageCompressionQuality(), out);
        // NO_WRAP gives one unbroken line, with no newline inserted every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
