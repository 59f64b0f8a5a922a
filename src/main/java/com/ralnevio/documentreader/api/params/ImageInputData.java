package com.ralnevio.documentreader.api.params;

import android.graphics.Bitmap;

/**
 * Holds one input image, either as a Bitmap or as raw bytes with a width and height. The type
 * value records which of the two the constructor received.
 */
public class ImageInputData {
    private int pageIndex = 0;
    private Bitmap bitmap;
    private byte[] imgBytes;
    private int width;
    private int height;
    private int light;
    /**
     * Set once by the constructor and never changed. The Bitmap constructors set 254, the
     * byte-array constructors set 17.
     */
    private final int type;

    /**
     * Image information for Process request
     * @param bitmap {@link Bitmap} as image source
     */
    public ImageInputData(Bitmap bitmap) {
        // 6: default light source
        this(bitmap, 6);
    }

    /**
     * Image information for Process request
     * @param bitmap {@link Bitmap} as image source
     * @param light {@link com.ralnevio.documentreader.api.enums.eVisualFieldType} image light source
     */
    public ImageInputData(Bitmap bitmap, int light) {
        // Page index defaults to 0 for images built without one.
        this(bitmap, light, 0);
    }

    /**
     * Image information for Process request
     * @param bitmap {@link Bitmap} as image source
     * @param light {@link com.ralnevio.documentreader.api.enums.eVisualFieldType} image light source
     * @param pageIndex page index of this image
     */
    public ImageInputData(Bitmap bitmap, int light, int pageIndex) {
        // Bitmap path: imgBytes stays null, and width and height stay 0.
        this.bitmap = bitmap;
        this.light = light;
        this.pageIndex = pageIndex;
        // 254: bitmap image container type
        this.type = 254;
    }

    /**
     * Image information for Process request
     * @param imgBytes byte array as image source
     * @param width the width of the imgBytes
     * @param height the height of the imgBytes
     */
    public ImageInputData(byte[] imgBytes, int width, int height) {
        this(imgBytes, width, height, 6);
    }

    /**
     * Image information for Process request
     * @param imgBytes byte array as image source
     * @param width the width of the imgBytes
     * @param height the height of the imgBytes
     * @param light {@link com.ralnevio.documentreader.api.enums.eVisualFieldType} image light source
     */
    public ImageInputData(byte[] imgBytes, int width, int height, int light) {
        // Byte path: bitmap stays null. The buffer is stored by reference without checking its
        // size against width and height.
        this.imgBytes = imgBytes;
        this.width = width;
        this.height = height;
        this.light = light;
        // 17: raw byte image type
        this.type = 17;
    }

    /**
     * Image information for Process request
     * @param imgBytes byte array as image source
     * @param width the width of the imgBytes
     * @param height the height of the imgBytes
     * @param light {@link com.ralnevio.documentreader.api.enums.eVisualFieldType} image light source
     * @param pageIndex page index of this image
     */

    public ImageInputData(byte[] imgBytes, int width, int height, int light, int pageIndex) {
        // Delegates first so that type and light are set, then replaces the default page index.
        this(imgBytes, width, height, light);
        this.pageIndex = pageIndex;
    }

    /**
     * Page index of image
     * @return current page index
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Page index of image
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setLight(int light){
        this.light = light;
    }

    /**
     * Field type {@link com.ralnevio.documentreader.api.enums.eVisualFieldType} light source of image
     * @return image light source
     */
    public int getLight() {
        return light;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getImgBytes() {
        return imgBytes;
    }
}
