package com.ralnevio.documentreader.api.internal.customization;

/**
 * One view of the customization layer: an image or a label.
 */
class ViewObject {
    /**
     * Fields not given stay null, so callers check which of the two is set.
     */
    private Image image;
    private Label label;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }
}
