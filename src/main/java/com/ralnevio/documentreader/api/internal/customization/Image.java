/*
 * Holds one image view's settings as mutable fields that the setters fill without checks. Every
 * getter returns the stored value except getAlpha, which supplies a default.
 */
package com.ralnevio.documentreader.api.internal.customization;

/**
 * An image view of the customization layer: a drawable resource "name" or Base64 "data".
 */
class Image {
    private String name;
    private String data;
    /**
     * contentMode and background are kept as given strings; nothing here checks their values.
     */
    private String contentMode;
    private String background;
    /**
     * Primitive, so an unset radius reads 0.
     */
    private int borderRadius;
    /**
     * Boxed, so a missing alpha stays null and can be told apart from an explicit 0.
     */
    private Double alpha;
    /**
     * Padding, size, margin and position stay null until set, and their getters then return null.
     */
    private Padding padding;
    private Size size;
    private Margin margin;
    private Position position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getContentMode() {
        return contentMode;
    }

    public void setContentMode(String contentMode) {
        this.contentMode = contentMode;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    /**
     * 1 (opaque) when not given
     */
    public float getAlpha() {
        // Narrows to float: null gives 1f, and a stored 0.25 gives 0.25f.
        return alpha == null ? 1f : alpha.floatValue();
    }

    public void setAlpha(Double alpha) {
        this.alpha = alpha;
    }

    public Padding getPadding() {
        return padding;
    }

    public void setPadding(Padding padding) {
        this.padding = padding;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public Margin getMargin() {
        return margin;
    }

    public void setMargin(Margin margin) {
        this.margin = margin;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
}
