package com.ralnevio.common;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralnevio.common.utils.CameraZoomUtil;
import com.ralnevio.common.utils.PermissionUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A camera preview that hands its frames to the host screen (a CameraCallbacks). The subclasses
 * drive a camera API; this class keeps the lifecycle, the photo and focus callbacks, the zoom steps
 * and the size of the preview on screen.
 */
public abstract class RegCameraFragment extends Fragment {
    /**
     * On the main looper: host callbacks and the focus reset run there.
     */
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Half side of a tap area in sensor units spanning 2000, so the area is 200 wide, a tenth of
     * each axis.
     */
    private static final int FOCUS_AREA_HALF_SIZE = 100;
    /**
     * Milliseconds after a tap focus before continuous focus returns.
     */
    private static final int CONTINUOUS_FOCUS_RESET_DELAY = 3000;

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        /**
         * @param bitmap the picture, or null when it could not be taken
         */
        void onPictureTaken(Bitmap bitmap);
    }

    public interface AutoFocusCallback {
        void onAutoFocus(boolean success);
    }

    /**
     * A focus area: a rectangle in -1000..1000 on both axes of the sensor, and its weight.
     */
    public static class Area {
        public final Rect rect;
        public final int weight;

        public Area(Rect rect, int weight) {
            this.rect = rect;
            this.weight = weight;
        }
    }

    protected CameraCallbacks mCallbacks;
    protected View previewParent;
    protected volatile boolean isCameraOpened;
    protected volatile boolean isPreviewReady;
    protected volatile boolean isExposureStable;
    protected volatile boolean isFocusMoving;
    protected final Object lock = new Object();
    /**
     * -1 until a camera is chosen; the subclass then picks one.
     */
    protected int mCameraId = -1;
    protected int cameraOrientation;
    /**
     * 1 front, 0 back
     */
    protected int cameraFacing;
    protected boolean isTorchAvailable;
    protected boolean isAutoFocusAvailable;
    protected boolean isZoomSupported;
    /**
     * Zoom steps in hundredths (100 = no zoom)
     */
    protected List<Integer> mZoomRatios = new ArrayList<>();
    protected int mMaxZoom;
    protected int mCurrentZoomValue;
    protected int mMinExposure;
    protected int mMaxExposure;
    protected float mExposureStep;
    protected float mHorizontalViewAngle;
    protected float mVerticalViewAngle;
    protected float mFocalLength;
    /**
     * Camera resolution asked for
     */
    protected int previewWidth = 1920;
    protected int previewHeight = 1080;
    /**
     * Which camera size of the asked ratio is taken: 1 largest, 2 smallest, 3 first at least as
     * large as asked, 4 the one before that
     */
    protected int previewSizeType = 3;
    protected volatile boolean takingPicture;
    protected boolean isFixedFps;

    /**
     * Starting zoom as a ratio; 2 looks for the step nearest 200.
     */
    private float zoomRatio = 1;
    private boolean isTorchAvailableManually;
    /**
     * Set by closeCamera so that onResume does not reopen the camera.
     */
    private boolean isClosed;
    private int screenPreviewWidth;
    private int screenPreviewHeight;
    private boolean isFullScreenPreview;
    private PictureCallback pictureCallback;
    private AutoFocusCallback autoFocusCallback;
    /**
     * One instance, so removeCallbacks finds the posted reset.
     */
    private final Runnable continuousFocusResetRunnable = this::continuousFocusReset;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements CameraCallbacks hears events; otherwise they are dropped.
        if (context instanceof CameraCallbacks) mCallbacks = (CameraCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) mCameraId = getArguments().getInt("cameraID", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getViewResourceId(), container, false);
    }

    /**
     * Without the camera permission the host hears onCameraOpened(false) instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isClosed) return;
        if (!PermissionUtil.isPermissionGranted(requireContext(), Manifest.permission.CAMERA)) {
            if (mCallbacks != null) mCallbacks.onCameraOpened(false);
            return;
        }
        openCameraAndPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Released on every pause; onResume opens it again unless it was closed.
        releaseCamera();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * The zoom the camera starts with, 1 for none.
     */
    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public void setFixedFps(boolean isFixedFps) {
        this.isFixedFps = isFixedFps;
    }

    public int getCamId() {
        return mCameraId;
    }

    public void switchCamera(int cameraId) {
        // The old camera is released before the id changes. This also reopens a closed camera.
        releaseCamera();
        mCameraId = cameraId;
        isClosed = false;
        openCameraAndPreview();
    }

    /**
     * Releases the camera; it stays closed until the camera is switched.
     */
    public void closeCamera() {
        isClosed = true;
        releaseCamera();
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /**
     * Width of the preview on screen, in pixels
     */
    public int getPreviewWidth() {
        return screenPreviewWidth;
    }

    public int getPreviewHeight() {
        return screenPreviewHeight;
    }

    public boolean isFullScreenPreview() {
        return isFullScreenPreview;
    }

    public boolean checkIfTorchAvailable() {
        return isTorchAvailable || isTorchAvailableManually;
    }

    public void makeTorchAvailableManually(boolean isAvailable) {
        isTorchAvailableManually = isAvailable;
    }

    public boolean checkIsAutoFocusAvailable() {
        return isAutoFocusAvailable;
    }

    public boolean isZoomSupported() {
        return isZoomSupported;
    }

    public float getZoomRatio() {
        // mCurrentZoomValue indexes mZoomRatios, so a step of 250 gives 2.5.
        return mZoomRatios.isEmpty() ? 1f : mZoomRatios.get(mCurrentZoomValue) / 100f;
    }

    public List<Integer> getZoomRatios() {
        return Collections.unmodifiableList(mZoomRatios);
    }

    public int getCurrentZoom() {
        return mCurrentZoomValue;
    }

    public int getMaxZoom() {
        return mMaxZoom;
    }

    /**
     * Exposure value (EV) of one compensation step; 0 when the camera does not tell
     */
    public float getExposureStep() {
        return mExposureStep;
    }

    public boolean isFocusMoving() {
        return isFocusMoving;
    }

    public boolean isExposureStable() {
        return isExposureStable;
    }

    /**
     * The picture callback hears one picture per call.
     */
    public void takePicture(ShutterCallback shutterCallback, PictureCallback pictureCallback) {
        // Stored before makePhoto, so a photo delivered at once still finds it.
        this.pictureCallback = pictureCallback;
        takingPicture = true;
        makePhoto(shutterCallback);
    }

    /**
     * Focuses on a point of the preview given in the sensor's orientation, in preview pixels.
     */
    public void autoFocus(Point point, AutoFocusCallback callback) {
        autoFocusCallback = callback;
        removePendingContinuousFocusReset();
        // With the sensor turned 90 or 270 degrees, the screen width matches the sensor height.
        boolean rotated = cameraOrientation % 180 == 90;
        // At least 1, so the division holds before the preview is laid out.
        int width = Math.max(1, rotated ? screenPreviewHeight : screenPreviewWidth);
        int height = Math.max(1, rotated ? screenPreviewWidth : screenPreviewHeight);
        // Maps 0..width to -1000..1000: on a 1080-pixel axis, point 540 gives 0 and 1080 gives
        // 1000.
        int x = clamp(point.x * 2000 / width - 1000);
        int y = clamp(point.y * 2000 / height - 1000);
        // Each edge is clamped, so near a border the area shrinks: x 950 gives 850..1000.
        Rect rect = new Rect(clamp(x - FOCUS_AREA_HALF_SIZE), clamp(y - FOCUS_AREA_HALF_SIZE),
                clamp(x + FOCUS_AREA_HALF_SIZE), clamp(y + FOCUS_AREA_HALF_SIZE));
        List<Area> areas = new ArrayList<>();
        areas.add(new Area(rect, 1000));
        tryAutoFocus(areas);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * An array-backed buffer: callers read its array().
     */
    public ByteBuffer getByteBuffer(byte[] frame) {
        return ByteBuffer.wrap(frame);
    }

    protected void notifyWithFrame(byte[] frame) {
        if (mCallbacks != null) mCallbacks.onFrame(frame);
    }

    /**
     * Only the first picture after takePicture reaches its callback.
     */
    protected void onPictureTaken(Bitmap bitmap) {
        // Drops a second picture, or one arriving after release.
        if (!takingPicture) return;
        takingPicture = false;
        // Cleared before the call, so a takePicture made inside the callback keeps its own
        // callback.
        PictureCallback callback = pictureCallback;
        pictureCallback = null;
        if (callback != null) callback.onPictureTaken(bitmap);
    }

    /**
     * After a tap focus the camera returns to continuous focus a little later.
     */
    protected void autoFocusCompleted(boolean success) {
        AutoFocusCallback callback = autoFocusCallback;
        autoFocusCallback = null;
        if (callback != null) callback.onAutoFocus(success);
        // A tap focus or a cancel removes the pending reset first, so only one is queued.
        HANDLER.postDelayed(continuousFocusResetRunnable, CONTINUOUS_FOCUS_RESET_DELAY);
    }

    protected void removePendingContinuousFocusReset() {
        HANDLER.removeCallbacks(continuousFocusResetRunnable);
    }

    /**
     * @param isIdle false while a tap focus runs, which counts as the focus moving
     */
    protected void setupFocusFlags(boolean isIdle) {
        isFocusMoving = !isIdle;
    }

    public void cancelAutoFocus() {
        removePendingContinuousFocusReset();
        setupFocusFlags(true);
    }

    public void continuousFocusReset() {
        cancelAutoFocus();
    }

    /**
     * Index of the zoom step nearest to the starting zoom.
     */
    protected int getDefaultZoom() {
        return CameraZoomUtil.getNearestZoomIndex(mZoomRatios, zoomRatio * 100, mZoomRatios.size() - 1);
    }

    /**
     * Sizes the preview to fit the view with the camera's aspect ratio, upright, and records its
     * size on screen.
     */
    protected void setupPreviewLayoutParams(View parent, int viewWidth, int viewHeight, int cameraWidth, int cameraHeight) {
        // A 1080x2000 view and a 1920x1080 camera turned 90 give an image of 1080x1920. The
        // preview becomes 1080x1920, which is not full screen.
        boolean rotated = cameraOrientation % 180 == 90;
        int imageWidth = rotated ? cameraHeight : cameraWidth;
        int imageHeight = rotated ? cameraWidth : cameraHeight;
        // A size of 0 means not laid out; the image size is then used.
        int width = viewWidth > 0 ? viewWidth : imageWidth;
        int height = viewHeight > 0 ? viewHeight : imageHeight;
        // Long products keep the ratio comparison from overflowing int.
        if ((long) imageWidth * height > (long) imageHeight * width) {
            height = (int) ((long) width * imageHeight / imageWidth);
        } else {
            width = (int) ((long) height * imageWidth / imageHeight);
        }
        screenPreviewWidth = width;
        screenPreviewHeight = height;
        // Full screen only when the preview covers the view on both axes.
        isFullScreenPreview = (viewWidth <= 0 || width >= viewWidth) && (viewHeight <= 0 || height >= viewHeight);
        if (parent != null && parent.getLayoutParams() != null) {
            parent.getLayoutParams().width = width;
            parent.getLayoutParams().height = height;
            // Set again so the new size is laid out.
            parent.setLayoutParams(parent.getLayoutParams());
        }
    }

    public abstract int getViewResourceId();

    public abstract int getFrameFormat();

    public abstract int getFrameWidth();

    public abstract int getFrameHeight();

    public abstract int getPictureWidth();

    public abstract int getPictureHeight();

    public abstract boolean isMaxPreviewSize();

    public abstract boolean isUpdateResolutionCompleted();

    public abstract boolean isUpdateSettingsCompleted();

    /**
     * In seconds; -1 when the camera does not tell
     */
    public abstract double getSensorExposureTime();

    public abstract double getSensorFrameDuration();

    public abstract int getSensorSensitivity();

    protected abstract void openCameraAndPreview();

    protected abstract void releaseCamera();

    protected abstract void makePhoto(ShutterCallback shutterCallback);

    protected abstract void tryAutoFocus(List<Area> focusingAreas);

    public abstract float changeFocus(int focusInPercents);

    public abstract void flashLight(boolean flash);

    public abstract boolean isFlashLightOn();

    /**
     * @param isMaxSize deliver the largest frames the camera has
     */
    public abstract void updateFrameResolutionSize(boolean isMaxSize);

    public abstract void cameraConfigLocker(boolean awb, boolean ae);

    public abstract void setZoom(int zoom);

    public abstract void setExposureCompensation(int value);

    public abstract int getCurrentExposure();

    public abstract void setIso(int iso);

    public abstract void setExposureTime(long value);
}
