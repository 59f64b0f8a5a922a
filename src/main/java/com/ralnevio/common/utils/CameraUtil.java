package com.ralnevio.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;

import com.ralnevio.common.RegCameraFragment;

import java.util.Locale;

public final class CameraUtil {
    private static final String WP7_MODEL = "WP7";

    private CameraUtil() {
    }

    /**
     * The device with an infrared camera (id 2) and a torch of its own.
     */
    public static boolean isWP7Device() {
        return WP7_MODEL.equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isDeviceSupportCamera2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * For example "1/30 s" for a 33 ms exposure, "2.0 s" from a second on.
     */
    public static String getExposureTimeString(long exposureTimeNanos) {
        double seconds = exposureTimeNanos / 1e9;
        // Zero or negative times take this branch as well, where 1/seconds would be infinite or
        // negative. Example: 2,000,000,000 ns gives "2.0 s".
        if (seconds >= 1 || seconds <= 0) return String.format(Locale.US, "%.1f s", seconds);
        // Example: 33,333,333 ns is 0.0333 s, and 1/0.0333 rounds to 30, giving "1/30 s".
        return "1/" + Math.round(1 / seconds) + " s";
    }

    /**
     * Decodes a JPEG at the smallest power-of-two reduction that still covers the requested size;
     * null when the bytes are not an image.
     */
    public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Doubling goes on only while the halved size still reaches both requested sides. A zero
        // or negative request keeps 1. Example: 4000x3000 for 1000x700 gives 4, which decodes to
        // 1000x750.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Turns a point of the on-screen preview into the camera sensor's orientation.
     */
    public static Point getFocusPointOnPreview(Point point, int cameraOrientation, int previewWidth, int previewHeight) {
        // Example for 90: the point (100, 200) on a preview 1080 wide becomes (200, 980). Any
        // other orientation returns an unchanged copy.
        switch (cameraOrientation) {
            case 90:
                return new Point(point.y, previewWidth - point.x);
            case 180:
                return new Point(previewWidth - point.x, previewHeight - point.y);
            case 270:
                return new Point(previewHeight - point.y, point.x);
            default:
                return new Point(point);
        }
    }

    /**
     * Interleaves the three planes into one NV21 frame: the Y plane, then V and U by turns.
     */
    public static byte[] convertYUV420888ToNV21(Camera2Image image) {
        int width = image.width;
        int height = image.height;
        // One frame is 3/2 bytes per pixel: the full Y plane plus a quarter-size pair of chroma
        // bytes. Example: 640x480 gives 460800.
        byte[] nv21 = new byte[width * height * 3 / 2];
        int index = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // The row and pixel strides skip row padding, so planes wider than the image are
                // read correctly.
                nv21[index++] = image.planes[0][row * image.rowStrides[0] + col * image.pixelStrides[0]];
            }
        }
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // Plane 2 is V and plane 1 is U in YUV_420_888. NV21 wants V first in each pair.
                nv21[index++] = image.planes[2][row * image.rowStrides[2] + col * image.pixelStrides[2]];
                nv21[index++] = image.planes[1][row * image.rowStrides[1] + col * image.pixelStrides[1]];
            }
        }
        return nv21;
    }

    /**
     * Converts an NV21 frame to ARGB pixels.
     */
    public static Bitmap nv21toBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // These are BT.601 limited-range constants in fixed point: the coefficients are
                // scaled by 256, and +128 rounds before the shift by 8.
                int y = (nv21[j * width + i] & 0xff) - 16;
                // One chroma pair serves a 2x2 block: row j/2 of the chroma area, with the column
                // rounded down to even. The frame must hold width*height*3/2 bytes.
                int uv = width * height + (j / 2) * width + (i & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clampColor((298 * y + 409 * v + 128) >> 8);
                int g = clampColor((298 * y - 100 * u - 208 * v + 128) >> 8);
                int b = clampColor((298 * y + 516 * u + 128) >> 8);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clampColor(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * Maps an area of focus coordinates (-1000..1000 on both axes) into the sensor rectangle.
     */
    public static MeteringRectangle convertAreaToMeteringRectangle(Rect sensorRect, RegCameraFragment.Area area) {
        // Multiplying before dividing keeps precision. Example: on a sensor rect 4000 wide from 0,
        // a left of -500 maps to 500*4000/2000 = 1000.
        int left = sensorRect.left + (area.rect.left + 1000) * sensorRect.width() / 2000;
        int top = sensorRect.top + (area.rect.top + 1000) * sensorRect.height() / 2000;
        int right = sensorRect.left + (area.rect.right + 1000) * sensorRect.width() / 2000;
        int bottom = sensorRect.top + (area.rect.bottom + 1000) * sensorRect.height() / 2000;
        return new MeteringRectangle(new Rect(left, top, right, bottom), area.weight);
    }
}
