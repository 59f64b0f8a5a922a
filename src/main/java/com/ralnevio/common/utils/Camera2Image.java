/*
 * Copies the three planes of a camera2 image into byte arrays and keeps each plane's row and pixel
 * stride, so convertYUV420888ToNV21 can find each sample at row * rowStride + col * pixelStride.
 */
package com.ralnevio.common.utils;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * A copy of a camera2 YUV_420_888 image, so the image can go back to its reader at once.
 */
public class Camera2Image {
    final int width;
    final int height;
    final byte[][] planes = new byte[3][];
    final int[] rowStrides = new int[3];
    final int[] pixelStrides = new int[3];

    private Camera2Image(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static Camera2Image createFrame(Image image) {
        Camera2Image frame = new Camera2Image(image.getWidth(), image.getHeight());
        Image.Plane[] planes = image.getPlanes();
        for (int i = 0; i < 3; i++) {
            ByteBuffer buffer = planes[i].getBuffer();
            // Sized to the bytes left after the buffer's position; get() then moves that position
            // to the end.
            frame.planes[i] = new byte[buffer.remaining()];
            buffer.get(frame.planes[i]);
            frame.rowStrides[i] = planes[i].getRowStride();
            frame.pixelStrides[i] = planes[i].getPixelStride();
        }
        return frame;
    }
}
