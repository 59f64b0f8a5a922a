package com.ralnevio.documentreader.api.internal.customization;

/**
 * Place of the view's centre on a 0..2 scale of the layer (1 the middle); a missing axis uses the margins.
 */
class Position {
    /**
     * Null when not given. For example, h 0.5 puts the centre a quarter of the way across.
     */
    private Double h;
    private Double v;

    public Double getH() {
        return h;
    }

    public void setH(Double h) {
        this.h = h;
    }

    public Double getV() {
        return v;
    }

    public void setV(Double v) {
        this.v = v;
    }
}
