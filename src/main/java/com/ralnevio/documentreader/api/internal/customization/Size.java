/*
 * Holds a width and height as plain ints. Unset values read 0, which counts as wrapping the
 * content.
 */
package com.ralnevio.documentreader.api.internal.customization;

/**
 * Size in dp; 0 or less wraps the content.
 */
class Size {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
