package com.ralnevio.documentreader.api.params;

import android.graphics.Bitmap;

/**
 * Recognition on a processing service instead of the local core.
 */
public class OnlineProcessingConfig {
    /**
     * 0: the pictures taken are sent; 1: the document images found locally are sent
     */
    private final int mode;
    private final String url;
    private final ProcessParam processParam;
    /**
     * Bitmap.compress ignores the quality for lossless PNG.
     */
    private Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Bitmap.compress takes 0 to 100.
     */
    private int imageCompressionQuality = 90;

    /**
     * @param url address the recognition request is posted to
     * @param processParam processing parameters sent with the images; null sends the defaults
     */
    public OnlineProcessingConfig(int mode, String url, ProcessParam processParam) {
        this.mode = mode;
        this.url = url;
        // A null becomes the defaults, so getProcessParam never returns null.
        this.processParam = processParam == null ? new ProcessParam() : processParam;
    }

    public int getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }

    public ProcessParam getProcessParam() {
        return processParam;
    }

    public Bitmap.CompressFormat getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(Bitmap.CompressFormat imageFormat) {
        this.imageFormat = imageFormat;
    }

    public int getImageCompressionQuality() {
        return imageCompressionQuality;
    }

    public void setImageCompressionQuality(int imageCompressionQuality) {
        this.imageCompressionQuality = imageCompressionQuality;
    }
}
