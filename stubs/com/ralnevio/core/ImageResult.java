package com.ralnevio.core;

/**
 * Stand-in for the native recognition core's image class (see NativeWrapper): one image handed to
 * the core with its size, light and page. imgBytes are RGBA pixels (type 254), an NV21 frame
 * (type 17) or an image file.
 */
public class ImageResult {
    public int width;
    public int height;
    public int light;
    public int pageIndex;
    public int type;
    public byte[] imgBytes;
    public int iso;
    public int exposure;
    public double exposureTime;
}
