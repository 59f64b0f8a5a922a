/*
 * Runs a camera1 preview whose NV21 frames arrive through preview callbacks, reuse two callback
 * buffers, and are passed to the host unless a photo or a largest-size picture is in progress.
 * openCameraAndPreview reads the camera's abilities into the base class's fields, and
 * releaseCamera undoes that and resets every flag, so the two must stay paired; onResume and
 * onPause in the base class call them. A photo is a flag that the next onPreviewFrame turns into a
 * Bitmap. The largest size is a separate JPEG taken with takePicture. Every parameter change after
 * opening goes through setParameter.
 */
package com.ralnevio.common;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera preview on the camera1 API: NV21 frames through a preview callback. A photo is the
 * next preview frame, as with the camera2 preview; the largest size is a JPEG picture at the
 * camera's largest picture size.
 */
@SuppressWarnings("deprecation")
public class CameraFragment extends RegCameraFragment implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private int frameWidth;
    private int frameHeight;
    private int pictureWidth;
    private int pictureHeight;
    private boolean isFlashOn;
    /**
     * Volatile because it is written by callers and read from the camera's preview and picture
     * callbacks.
     */
    private volatile boolean isMaxSize;
    /**
     * Starts true, because nothing is pending until a largest-size picture is asked for.
     */
    private volatile boolean isResolutionUpdated = true;
    /**
     * Set by makePhoto and cleared by the next preview frame.
     */
    private volatile boolean isPhotoPending;

    @Override
    public int getViewResourceId() {
        return R.layout.reg_fragment_camera;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewParent = view.findViewById(R.id.previewParent);
        SurfaceView surfaceView = view.findViewById(R.id.surface);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void openCameraAndPreview() {
        // Opening twice would leak the first Camera, so a second call does nothing while one is
        // held.
        if (camera != null) return;
        try {
            // -1 means no camera was asked for in the arguments.
            if (mCameraId == -1) mCameraId = firstBackCamera();
            camera = Camera.open(mCameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            cameraOrientation = info.orientation;
            cameraFacing = info.facing;

            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            frameWidth = size.width;
            frameHeight = size.height;
            parameters.setPreviewSize(frameWidth, frameHeight);
            parameters.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // Tap focus needs both the auto mode and at least one focus area.
            isAutoFocusAvailable = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)
                    && parameters.getMaxNumFocusAreas() > 0;
            List<String> flashModes = parameters.getSupportedFlashModes();
            isTorchAvailable = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
            isZoomSupported = parameters.isZoomSupported();
            if (isZoomSupported && parameters.getZoomRatios() != null) {
                mZoomRatios = new ArrayList<>(parameters.getZoomRatios());
                mMaxZoom = parameters.getMaxZoom();
                // getDefaultZoom needs mZoomRatios filled first, so these lines keep this order.
                mCurrentZoomValue = getDefaultZoom();
                parameters.setZoom(mCurrentZoomValue);
            }
            mMinExposure = parameters.getMinExposureCompensation();
            mMaxExposure = parameters.getMaxExposureCompensation();
            mExposureStep = parameters.getExposureCompensationStep();
            if (isFixedFps) fixFps(parameters);
            camera.setParameters(parameters);

            // Front cameras are mirrored, so their turn is taken the other way: a front sensor at
            // 270 gives (360 - 270) % 360 = 90, and a back sensor at 90 stays 90.
            camera.setDisplayOrientation(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - cameraOrientation) % 360 : cameraOrientation);
            // NV21 needs 12 bits a pixel, so 1920x1080 needs 1920 * 1080 * 3 / 2 = 3,110,400 bytes
            // per buffer. Having two lets one be filled while the other is being handled.
            for (int i = 0; i < 2; i++) camera.addCallbackBuffer(new byte[frameWidth * frameHeight * 3 / 2]);
            camera.setPreviewCallbackWithBuffer(this);
            camera.setAutoFocusMoveCallback((start, cam) -> isFocusMoving = start);
            // The surface may not exist yet; if not, surfaceCreated attaches it later.
            if (surfaceHolder != null) camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            isCameraOpened = true;
            isPreviewReady = true;
            isExposureStable = true;
        } catch (Exception e) {
            RegulaLog.e(e);
            releaseCamera();
        }
        // Copied before posting, because the posted code runs later, when the field may have
        // changed.
        boolean opened = isCameraOpened;
        HANDLER.post(() -> {
            // The preview is fitted to the size of its parent; sizes of 0 make
            // setupPreviewLayoutParams use the frame's own size.
            View parent = previewParent == null ? null : (View) previewParent.getParent();
            if (opened) {
                setupPreviewLayoutParams(previewParent, parent == null ? 0 : parent.getWidth(),
                        parent == null ? 0 : parent.getHeight(), frameWidth, frameHeight);
            }
            if (mCallbacks != null) mCallbacks.onCameraOpened(opened);
        });
    }

    /**
     * Index 0 is used when no back camera is found.
     */
    private static int firstBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return i;
        }
        return 0;
    }

    /**
     * A size of the asked ratio, chosen as previewSizeType says; the first size when none has it.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size chosen = null;
        Camera.Size previous = null;
        for (Camera.Size size : sizes) {
            // Keeps only sizes with the asked ratio, compared by cross-multiplying in long. With
            // 1920x1080 asked, 1280x720 passes (1280 * 1080 = 720 * 1920) and 1440x1080 is
            // skipped.
            if ((long) size.width * previewHeight != (long) size.height * previewWidth) continue;
            // An exact match wins at once, whatever previewSizeType is.
            if (size.width == previewWidth && size.height == previewHeight) return size;
            boolean large = size.width >= previewWidth && size.height >= previewHeight;
            if (chosen == null) {
                chosen = size;
            } else if (previewSizeType == 1 && size.width >= chosen.width) {
                chosen = size;
            } else if (previewSizeType == 2 && size.width <= chosen.width) {
                chosen = size;
            } else if (previewSizeType == 3 && large) {
                return size;
            } else if (previewSizeType == 4 && large) {
                // previous is never null here, because on the first matching size chosen is null
                // and the first branch is taken instead.
                return previous;
            }
            previous = size;
        }
        return chosen != null ? chosen : sizes.get(0);
    }

    private static void fixFps(Camera.Parameters parameters) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges == null) return;
        for (int[] range : ranges) {
            // A range whose min equals its max fixes the frame rate; the first such range is used,
            // and with none the range stays as it was.
            if (range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] == range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]) {
                parameters.setPreviewFpsRange(range[0], range[1]);
                return;
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null) return;
        // A pending photo takes this frame instead of the host, so the host misses this one frame.
        if (isPhotoPending) {
            isPhotoPending = false;
            Bitmap bitmap = null;
            try {
                // A conversion failure still calls onPictureTaken, with a null bitmap, so the
                // caller is always answered.
                bitmap = CameraUtil.nv21toBitmap(data, frameWidth, frameHeight);
            } catch (Exception e) {
                RegulaLog.e(e);
            }
            onPictureTaken(bitmap);
        } else if (!isMaxSize) {
            notifyWithFrame(data);
        }
        // Hands the buffer back to the camera. Without this the two buffers run out and frames
        // stop arriving.
        if (cam != null) cam.addCallbackBuffer(data);
    }

    @Override
    protected void releaseCamera() {
        if (camera != null) {
            try {
                // Clearing the callback first stops new frames from arriving while the camera is
                // stopped.
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                RegulaLog.e(e);
            }
            camera = null;
        }
        // A delayed continuous-focus reset must not run against a released or a new camera.
        removePendingContinuousFocusReset();
        isCameraOpened = false;
        isPreviewReady = false;
        // Clears every pending photo, size and flash state, so a reopened camera starts fresh.
        takingPicture = false;
        isPhotoPending = false;
        isMaxSize = false;
        isResolutionUpdated = true;
        isFlashOn = false;
    }

    @Override
    protected void makePhoto(ShutterCallback shutterCallback) {
        // The shutter callback is posted to the main looper.
        if (shutterCallback != null) HANDLER.post(shutterCallback::onShutter);
        // takingPicture was already set by the base class's takePicture.
        isPhotoPending = true;
    }

    @Override
    protected void tryAutoFocus(List<Area> focusingAreas) {
        if (camera == null || !isAutoFocusAvailable || focusingAreas == null || focusingAreas.isEmpty()) return;
        try {
            List<Camera.Area> areas = new ArrayList<>();
            for (Area area : focusingAreas) areas.add(new Camera.Area(area.rect, area.weight));
            Camera.Parameters parameters = camera.getParameters();
            // Focus areas are used by the auto mode, so this replaces continuous focus until
            // continuousFocusReset restores it.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            parameters.setFocusAreas(areas);
            if (parameters.getMaxNumMeteringAreas() > 0) parameters.setMeteringAreas(areas);
            camera.setParameters(parameters);
            // Marks the focus as moving until the callback clears it.
            setupFocusFlags(false);
            camera.autoFocus((success, cam) -> {
                setupFocusFlags(true);
                // The base class then schedules continuousFocusReset after a delay.
                autoFocusCompleted(success);
            });
        } catch (Exception e) {
            RegulaLog.e(e);
        }
    }

    @Override
    public void cancelAutoFocus() {
        super.cancelAutoFocus();
        if (camera != null) camera.cancelAutoFocus();
    }

    @Override
    public void continuousFocusReset() {
        // Stops any running focus and removes a pending reset before continuous focus is restored.
        cancelAutoFocus();
        setParameter(parameters -> {
            // On cameras without continuous picture focus the mode stays auto.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        });
    }

    /**
     * No manual focus on this API.
     */
    @Override
    public float changeFocus(int focusInPercents) {
        return 0;
    }

    @Override
    public void flashLight(boolean flash) {
        // A torch made available by makeTorchAvailableManually is tried even if the camera did not
        // list it.
        if (!checkIfTorchAvailable() || camera == null) return;
        setParameter(parameters -> parameters.setFlashMode(flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF));
        isFlashOn = flash;
    }

    @Override
    public boolean isFlashLightOn() {
        return isFlashOn;
    }

    /**
     * The largest size is a picture taken at the camera's largest picture size, delivered as a JPEG
     * frame; preview frames are held back until it comes.
     */
    @Override
    public void updateFrameResolutionSize(boolean isMaxSize) {
        // Asking for the current state again does nothing, so one call takes one picture.
        if (camera == null || isMaxSize == this.isMaxSize) return;
        this.isMaxSize = isMaxSize;
        if (!isMaxSize) {
            // Back to preview frames; onPreviewFrame delivers them again from the next frame.
            isResolutionUpdated = true;
            return;
        }
        isResolutionUpdated = false;
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size largest = null;
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                // Picks the largest picture size by pixel count.
                if (largest == null || size.width * size.height > largest.width * largest.height) largest = size;
            }
            if (largest != null) {
                parameters.setPictureSize(largest.width, largest.height);
                camera.setParameters(parameters);
                pictureWidth = largest.width;
                pictureHeight = largest.height;
            }
            // takePicture stops the preview, so the callback starts it again after handing the
            // JPEG to the host.
            camera.takePicture(null, null, (jpeg, cam) -> {
                isResolutionUpdated = true;
                if (jpeg != null && jpeg.length > 0) notifyWithFrame(jpeg);
                cam.startPreview();
            });
        } catch (Exception e) {
            RegulaLog.e(e);
            // On failure the state returns to preview frames, so the host is not left waiting for
            // a picture.
            this.isMaxSize = false;
            isResolutionUpdated = true;
        }
    }

    @Override
    public void cameraConfigLocker(boolean awb, boolean ae) {
        setParameter(parameters -> {
            if (parameters.isAutoWhiteBalanceLockSupported()) parameters.setAutoWhiteBalanceLock(awb);
            if (parameters.isAutoExposureLockSupported()) parameters.setAutoExposureLock(ae);
        });
    }

    @Override
    public void setZoom(int zoom) {
        // zoom is an index into mZoomRatios, from 0 to mMaxZoom; values outside that are ignored.
        if (!isZoomSupported || zoom < 0 || zoom > mMaxZoom) return;
        setParameter(parameters -> parameters.setZoom(zoom));
        mCurrentZoomValue = zoom;
    }

    @Override
    public void setExposureCompensation(int value) {
        // Clamped to the camera's range: with -12..12, asking for 20 gives 12.
        int exposure = Math.max(mMinExposure, Math.min(mMaxExposure, value));
        setParameter(parameters -> parameters.setExposureCompensation(exposure));
    }

    @Override
    public int getCurrentExposure() {
        return camera == null ? 0 : camera.getParameters().getExposureCompensation();
    }

    /**
     * No manual ISO on this API.
     */
    @Override
    public void setIso(int iso) {
    }

    /**
     * No manual exposure time on this API.
     */
    @Override
    public void setExposureTime(long value) {
    }

    private interface ParameterChange {
        void apply(Camera.Parameters parameters);
    }

    /**
     * Reads, changes and writes back the whole Parameters, so any change keeps the other settings.
     * Without a camera it does nothing, and a failure is passed to RegulaLog.e without reaching
     * the caller.
     */
    private void setParameter(ParameterChange change) {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            change.apply(parameters);
            camera.setParameters(parameters);
        } catch (Exception e) {
            RegulaLog.e(e);
        }
    }

    @Override
    public int getFrameFormat() {
        return ImageFormat.NV21;
    }

    @Override
    public int getFrameWidth() {
        return frameWidth;
    }

    @Override
    public int getFrameHeight() {
        return frameHeight;
    }

    @Override
    public int getPictureWidth() {
        return pictureWidth;
    }

    @Override
    public int getPictureHeight() {
        return pictureHeight;
    }

    @Override
    public boolean isMaxPreviewSize() {
        return isMaxSize;
    }

    @Override
    public boolean isUpdateResolutionCompleted() {
        return isResolutionUpdated;
    }

    @Override
    public boolean isUpdateSettingsCompleted() {
        return true;
    }

    /**
     * Not known on this API.
     */
    @Override
    public double getSensorExposureTime() {
        return -1;
    }

    @Override
    public double getSensorFrameDuration() {
        return -1;
    }

    @Override
    public int getSensorSensitivity() {
        return -1;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so a camera opened later can attach it.
        surfaceHolder = holder;
        if (camera == null) return;
        try {
            // The camera may have opened before its surface existed, so it is attached and started
            // here.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            RegulaLog.e(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here; onPause does that through releaseCamera.
        surfaceHolder = null;
    }
}
