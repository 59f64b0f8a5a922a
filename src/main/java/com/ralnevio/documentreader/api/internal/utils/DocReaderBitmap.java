package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base of the result classes that carry an encoded image (PNG/JPEG bytes).
 */
public class DocReaderBitmap {
    /**
     * The encoded image; null or empty when there is none.
     */
    public byte[] data;

    public DocReaderBitmap() {
    }

    /**
     * Decodes the image; null when there is no data or it is not an image.
     */
    public Bitmap getBitmap() {
        // An empty array is treated like null, so no decode is tried on no data.
        if (data == null || data.length == 0) return null;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The image as Base64 without line breaks; null when there is no data.
     */
    public String imageBase64() {
        if (data == null || data.length == 0) return null;
        // Each call encodes again; the string is not kept.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
