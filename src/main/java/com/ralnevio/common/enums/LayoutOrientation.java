package com.ralnevio.common.enums;

/**
 * How the screen's layout is turned: 0 portrait, 1 landscape left, 2 landscape right.
 */
public final class LayoutOrientation {
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE_LEFT = 1;
    public static final int LANDSCAPE_RIGHT = 2;

    private LayoutOrientation() {
    }

    /**
     * The turn in degrees: 0, 90 or 270.
     */
    public static int getDegreeValue(int layoutOrientation) {
        // Any value other than the two landscape ones counts as portrait, giving 0 degrees.
        switch (layoutOrientation) {
            case LANDSCAPE_LEFT:
                return 90;
            case LANDSCAPE_RIGHT:
                return 270;
            default:
                return 0;
        }
    }
}
