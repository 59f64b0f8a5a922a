package com.ralnevio.common.utils;

import com.ralnevio.common.RegCameraFragment;

import java.util.List;

public final class CameraZoomUtil {

    private CameraZoomUtil() {
    }

    /**
     * The zoom step nearest to the current zoom scaled by a pinch's factor.
     */
    public static int getZoomLevelByScaleFactor(RegCameraFragment fragment, float scaleFactor) {
        List<Integer> ratios = fragment.getZoomRatios();
        if (ratios.isEmpty()) return 0;
        // getCurrentZoom is an index into the ratio list. Example: a ratio of 200 times a pinch of
        // 1.5 targets 300.
        return getNearestZoomIndex(ratios, ratios.get(fragment.getCurrentZoom()) * scaleFactor, fragment.getMaxZoom());
    }

    /**
     * Index of the zoom step (in hundredths) nearest to the target, at most maxIndex.
     */
    public static int getNearestZoomIndex(List<Integer> ratios, float target, int maxIndex) {
        int nearest = 0;
        // Only a strictly nearer step replaces the current one, so ties keep the lower index. When
        // maxIndex is below 1 the result is 0.
        for (int i = 1; i <= maxIndex && i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - target) < Math.abs(ratios.get(nearest) - target)) nearest = i;
        }
        return nearest;
    }
}
