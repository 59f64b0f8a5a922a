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
        float target = ratios.get(fragment.getCurrentZoom()) * scaleFactor;
        int nearest = 0;
        for (int i = 1; i <= fragment.getMaxZoom() && i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - target) < Math.abs(ratios.get(nearest) - target)) nearest = i;
        }
        return nearest;
    }
}
