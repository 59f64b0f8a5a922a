package com.ralnevio.common;

/**
 * What a camera fragment tells the screen that hosts it.
 */
public interface CameraCallbacks {
    /**
     * @param isOpenedOrPermissionGranted false when the camera cannot be used, for example without
     *                                    the camera permission
     */
    void onCameraOpened(boolean isOpenedOrPermissionGranted);

    /**
     * A preview frame, NV21 (or a JPEG picture while the fragment delivers its largest size).
     */
    void onFrame(byte[] frame);
}
