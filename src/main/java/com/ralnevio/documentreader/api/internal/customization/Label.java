/*
 * Holds one label's text, font and layout settings as mutable fields that the setters fill without
 * checks. Every getter returns the stored value except getAlpha, which supplies a default. It has
 * the same alpha, spacing and position fields as Image.
 */
package com.ralnevio.documentreader.api.internal.customization;

/**
 * A text view of the customization layer; sizes in dp, colours as #RRGGBB or #AARRGGBB.
 */
class Label {
    private String text;
    /**
     * Primitive, so an unset font size reads 0.
     */
    private int fontSize;
    /**
     * The colour string is stored as given; nothing here parses it or checks the #RRGGBB form.
     */
    private String fontColor;
    /**
     * fontStyle, fontName and alignment are free strings stored as given, with no check of allowed
     * values.
     */
    private String fontStyle;
    private String fontName;
    private String alignment;
    private String background;
    /**
     * Primitive, so an unset radius reads 0.
     */
    private int borderRadius;
    /**
     * Boxed, so a missing alpha stays null rather than reading 0.
     */
    private Double alpha;
    /**
     * The nested spacing and placement objects stay null until set.
     */
    private Padding padding;
    private Size size;
    private Margin margin;
    private Position position;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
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
        // null gives 1f, and a stored 0.6 becomes 0.6f after narrowing.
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
