/*
 * Drives a device camera through the Camera2 API inside a fragment, streaming preview frames to a
 * TextureView and to a YUV ImageReader at the same time. openCameraAndPreview starts two handler
 * threads and opens the camera once the texture exists; onOpened builds one capture session whose
 * repeating request, held in mPreviewRequestBuilder, is edited by every later setting (zoom,
 * focus, torch, exposure, ISO) and resubmitted through setRepeatingRequest. Each reader frame is
 * copied, converted to NV21 on the frame thread and handed to the main-thread HANDLER either as a
 * raw buffer or, after a still capture, as a bitmap. mCaptureCallback reads each result to track
 * exposure stability, focus motion and the tap-to-focus outcome, steered by mCurrentState.
 * openCamera does nothing while a device is still held, so releaseCamera has to run before the
 * camera can be opened again.
 */
package com.ralnevio.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ralnevio.common.utils.Camera2Image;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.RegulaLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Camera2Fragment extends RegCameraFragment {

    /**
     * Format requested from the ImageReader; frames are converted to NV21 before they leave this
     * class, which is why getFrameFormat reports NV21 instead.
     */
    private final static int mPreviewFormat = ImageFormat.YUV_420_888;
    /**
     * Cleared when a frame enters the pipeline and set again only after the main thread has
     * consumed it, or after bitmap decoding failed, so at most one frame is in flight and newer
     * images are closed unread.
     */
    private boolean isReadyToNextFrame = true;
    private TextureView mTextureView;
    private Size mPreviewSize;
    private CameraManager mCameraManager;
    private ImageReader mImageReader;
    private final CameraSettings mCameraSettings = new CameraSettings();

    private CameraCaptureSession mCameraCaptureSession;
    private CaptureRequest.Builder mPreviewRequestBuilder;

    private CameraDevice mCameraDevice;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private HandlerThread mFrameBackgroundThread;
    private Handler mFrameBackgroundHandler;
    /**
     * Sizes the camera can output to a SurfaceTexture, kept so updateFrameResolutionSize can
     * choose again without re-reading characteristics; null after releaseCamera, which turns that
     * method into a no-op.
     */
    private Size[] mOutputSizes;
    private Surface previewSurface;
    /**
     * Filled by isZoomSet and cleared by releaseCamera; tryAutoFocus returns early while it is
     * null, and CameraSettings and getViewableRect read it, so zoom must have been applied past
     * its first checks before focus regions work.
     */
    private CameraCharacteristics mCharacteristics;
    /**
     * ISO of the previous capture result and how many results in a row repeated it; both feed the
     * stability check in mCaptureCallback and are reset to zero on release.
     */
    private int prevExposure;
    private int exposureCounter = 0;
    /**
     * With the check exposureCounter > 3, exposure counts as stable on the fifth consecutive
     * result carrying the same ISO.
     */
    private final int EXPOSURE_ATTEMPTS_CONST = 3;
    /**
     * Measured size of the texture view, captured after layout in onViewCreated and used when the
     * preview layout is fitted to the chosen preview size in onOpened.
     */
    private int originalTextureViewWidth;
    private int originalTextureViewHeight;
    /**
     * Set by the first frame after opening so the texture view is made visible only once real
     * frames arrive; releaseCamera hides the view and resets this flag.
     */
    private boolean hasReceivedFrame = false;
    /**
     * Camera state for the normal preview
     */
    private static final int STATE_PREVIEW = 0;
    /**
     * Camera state that means we are waiting for the lock
     */
    private static final int STATE_WAITING_LOCK = 1;
    /**
     * Camera state that means we are waiting for autofocus process
     */
    private static final int STATE_AUTO_FOCUS = 2;
    /**
     * Camera state that means a still picture has been taken
     */
    private static final int STATE_PICTURE_TAKEN = 3;

    /**
     * Holds one of the STATE_ constants; read by mCaptureCallback on the background thread and by
     * the image listener, which takes a snapshot of it for each frame.
     */
    private int mCurrentState;

    /**
     * Latest sensor readings, times in seconds and sensitivity as ISO, written from capture
     * results on the background thread and read by the getters from other threads, hence volatile.
     */
    private volatile double mFrameDuration;
    private volatile double mExposureTime;
    private volatile int mSensorSensitivity;
    /**
     * Opens the camera as soon as the texture gets its surface, covering the case where
     * openCameraAndPreview ran before the view's surface existed.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning false tells the TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }

    };
    /**
     * Whether the reader currently uses the size chosen with overridePreviewSize set;
     * updateFrameResolutionSize compares against it so repeated calls with the same value do
     * nothing.
     */
    private boolean isMaxFrameSize;
    /**
     * Receives the open result on mBackgroundHandler; success stores the device and starts the
     * session, while a disconnect or error closes the device and clears the open flags so a later
     * openCamera is not blocked by a stale device.
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            mCameraDevice = camera;
            // The session is requested before isCameraOpened is set; its configuration finishes
            // asynchronously and sets isPreviewReady later in onConfigured.
            createPreviewSession();
            isCameraOpened = true;
            // Layout changes and the opened callback touch views, so they are posted to the main
            // thread; mPreviewSize was already set by openCamera before the device was requested.
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    setupPreviewLayoutParams(previewParent, originalTextureViewWidth, originalTextureViewHeight, mPreviewSize.getWidth(), mPreviewSize.getHeight());
                    if (mCallbacks != null)
                        mCallbacks.onCameraOpened(isCameraOpened);
                }
            });

        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            camera.close();
            isPreviewReady = false;
            isCameraOpened = false;
            mCameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            camera.close();
            isPreviewReady = false;
            isCameraOpened = false;
            mCameraDevice = null;
        }
    };

    /**
     * Runs on mBackgroundHandler for each image the reader produces and moves it across three
     * threads: a copy here, NV21 conversion on the frame thread, delivery or picture handling on
     * the main thread.
     */
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {

            RegulaLog.d("Received new image");
            long start = System.currentTimeMillis();
            // The reader holds at most three images, so every path below closes the image before
            // returning, whether the frame is skipped or copied.
            Image img = reader.acquireNextImage();
            if(img==null) {
                RegulaLog.d("Image object is null");
                return;
            }
            // A previous frame is still being converted or delivered, so this one is dropped
            // rather than queued.
            if (!isReadyToNextFrame) {
                RegulaLog.d("onImageAvailable is busy, skip Image frame");
                img.close();
                return;
            }

            if (!hasReceivedFrame) {
                hasReceivedFrame = true;

                HANDLER.post(() -> {
                            if (mTextureView.getVisibility() == View.INVISIBLE)
                                mTextureView.setVisibility(View.VISIBLE);
                        }
                );
            }

            isReadyToNextFrame = false;

            // Copying the planes lets the Image be closed at once, returning its buffer to the
            // reader while conversion runs on another thread.
            final Camera2Image frame = Camera2Image.createFrame(img);
            img.close();

            RegulaLog.d(String.format("Getting camera frame to Camera2Image object: %1$d ms", System.currentTimeMillis() - start));
            // The state is sampled now so a picture frame is still handled as a picture even if
            // mCurrentState changes before the posted work runs.
            int state = mCurrentState;
            mFrameBackgroundHandler.post(() -> {
                long runStart = System.currentTimeMillis();
                byte[] bytes = CameraUtil.convertYUV420888ToNV21(frame);
                RegulaLog.d(String.format("Convert Image frame to NV21: %1$d ms", System.currentTimeMillis() - runStart));
                Bitmap bitmap = null;
                // Only a still-capture frame is decoded into a bitmap, using the reader's current
                // size; if decoding fails the frame is abandoned and the pipeline is reopened for
                // the next one.
                if (state == STATE_PICTURE_TAKEN) {
                    try {
                        bitmap = CameraUtil.nv21toBitmap(bytes, getFrameWidth(), getFrameHeight());
                    } catch (Exception e) {
                        RegulaLog.d(e);
                    }
                    if (bitmap == null) {
                        isReadyToNextFrame = true;
                        return;
                    }
                }
                Bitmap finalBitmap = bitmap;
                HANDLER.post(() -> {
                    if (state == STATE_PICTURE_TAKEN) {
                        onPictureTaken(finalBitmap);
                    } else {
                        long now = System.currentTimeMillis();
                        // Pads the NV21 data to the next multiple of four by copying it into a
                        // larger zero-filled array: 10 bytes get 2 extra for 12, while 12 bytes
                        // get 4 extra for 16.
                        int extra = 4 - (bytes.length % 4);
                        ByteBuffer buffer = ByteBuffer.wrap(new byte[bytes.length + extra]);
                        buffer.put(bytes);

                        notifyWithFrame(buffer.array());

                        RegulaLog.d(String.format("Notify callback with frame: %1$d ms", System.currentTimeMillis() - now));
                    }
                    // The pipeline reopens only after the main thread has used the frame, so
                    // conversion and delivery never overlap with the next frame.
                    isReadyToNextFrame = true;
                });
            });
        }
    };

    /**
     * Compares two {@code Size}s based on their areas.
     */
    private static class CompareSizesByArea implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    /**
     * Called on mBackgroundHandler for every completed capture sent with it; it logs ISO, exposure
     * time and AF state, updates exposure stability and the focus-moving flag, then acts according
     * to mCurrentState.
     */
    private CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        // AF state of the previous result, starting at -1 so the first real state counts as a
        // change; it is updated after the switch so the switch compares against the previous
        // result, not the current one.
        private int lastAfState = -1;
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            Integer iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
            Long time = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);

            StringBuilder sb = new StringBuilder();
            if (iso != null) {
                sb.append("iso: ").append(iso);
            }
            if (time != null) {
                sb.append(" | exposure time: ").append(CameraUtil.getExposureTimeString(time));
            }
            if (afState != null) {
                sb.append(" | af: ").append(afState);
            }
            RegulaLog.d(sb.toString());

            // Same ISO as before counts as one more repeat. Trace: results with ISO 100, 100, 100,
            // 100, 100 give counter 0, 1, 2, 3, 4, and stability is reached on the fifth. Any
            // different or missing ISO resets the count and clears stability.
            if (iso != null && iso == prevExposure) {
                exposureCounter++;
                if (exposureCounter > EXPOSURE_ATTEMPTS_CONST) {
                    isExposureStable = true;
                    RegulaLog.d("exposure completed");
                }
                prevExposure = iso;
            } else {
                prevExposure = iso != null ? iso : 0;
                exposureCounter = 0;
                isExposureStable = false;
            }
            // Outside a tap-to-focus cycle, the continuous AF scan is what sets isFocusMoving;
            // during STATE_AUTO_FOCUS the flag keeps its last value.
            if(mCurrentState != STATE_AUTO_FOCUS) {
                isFocusMoving = afState != null && afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN;
                if (isFocusMoving) {
                    RegulaLog.d("Camera is focusing");
                }
            }
            switch (mCurrentState) {
                // Sensor readings are stored only during plain preview; times arrive in
                // nanoseconds and are divided into seconds, so 33,333,333 ns becomes about 0.0333
                // s.
                case STATE_PREVIEW: {
                    List<CaptureResult.Key<?>> captureResults = result.getKeys();
                    if(captureResults.contains(CaptureResult.SENSOR_EXPOSURE_TIME) && result.get(CaptureResult.SENSOR_EXPOSURE_TIME) != null) {
                        synchronized (lock) {
                            mExposureTime = (result.get(CaptureResult.SENSOR_EXPOSURE_TIME)) / 1000000000.0;
                            RegulaLog.d("mExposureTime: " + mExposureTime);
                        }
                    }
                    if(captureResults.contains(CaptureResult.SENSOR_FRAME_DURATION) && result.get(CaptureResult.SENSOR_FRAME_DURATION) != null) {
                        synchronized (lock) {
                            mFrameDuration = (result.get(CaptureResult.SENSOR_FRAME_DURATION)) / 1000000000.0;
                            RegulaLog.d("mFrameDuration: " + mFrameDuration);
                        }
                    }
                    if(captureResults.contains(CaptureResult.SENSOR_SENSITIVITY)) {
                        Integer sensorSensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);
                        if(sensorSensitivity != null) {
                            synchronized (lock) {
                                mSensorSensitivity = sensorSensitivity;
                                RegulaLog.d("mSensorSensitivity: " + mSensorSensitivity);
                            }
                        }
                    }
                    break;
                }
                case STATE_WAITING_LOCK: {
                    if (afState != null && (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState)) {
                        if (aeState != null)
                            aeState = CaptureRequest.CONTROL_AE_STATE_CONVERGED;
                    }
                    break;
                }
                // Tap-to-focus outcome: a passive scan still in progress is ignored, a device
                // reporting no AF state counts as success, and an unchanged state is ignored so
                // completion fires once per state change.
                case STATE_AUTO_FOCUS: {
                    if(afState != null && afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {
                        break;
                    }
                    if (afState == null) {
                        internalAutoFocusCompleted(true);
                        break;
                    }
                    if (afState == lastAfState)
                        break;
                    // Locked or passively focused ends the cycle, and only NOT_FOCUSED_LOCKED
                    // reports failure; internalAutoFocusCompleted also returns the state to
                    // preview so later results are not evaluated again.
                    if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                            || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
                            || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED) {

                        boolean autoFocusSucceeded = afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                                || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED;
                        internalAutoFocusCompleted(autoFocusSucceeded);
                    }
                    break;
                }
            }
            if(afState!=null && afState!=lastAfState) {
                lastAfState = afState;
            }

        }

    };

    /*
     * private functions
     */
    /**
     * Tries to open a {@link CameraDevice}. The result is listened by `mStateCallback`.
     */
    private void openCamera() {
        // A device already held, no attached context, or a missing camera permission each leave
        // without opening anything, and nothing here retries later.
        if (mCameraDevice != null) return;
        if (getContext() == null) return;
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        CameraCharacteristics characteristics = null;
        try {
            // -1 means no camera has been chosen yet: the first back-facing ID wins and is stored
            // as an int, so camera ID strings have to be numeric.
            if (mCameraId == -1) {
                for (String cameraId : mCameraManager.getCameraIdList()) {
                    characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        mCameraId = Integer.parseInt(cameraId);
                        break;
                    }
                }
            } else {
                characteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId));
            }
            cameraOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            cameraFacing = characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
            RegulaLog.d("Hardware level (full == 1, legacy == 2, limited == 0): " + characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue());

            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // The preview size is chosen among SurfaceTexture output sizes, and the reader is
            // created with that same size so both surfaces fit one session.
            mOutputSizes = map.getOutputSizes(SurfaceTexture.class);
            mPreviewSize = chooseOutputSize(mOutputSizes, false);
            RegulaLog.d("Chosen size: " + mPreviewSize.getWidth() + "*" + mPreviewSize.getHeight());

            // Up to three images may be held at once, and the listener runs on the background
            // thread alongside camera callbacks.
            mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), mPreviewFormat, 3);
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
            initCameraFeatures(characteristics);
            // The result arrives in mStateCallback on the background thread; any exception here,
            // including a failed characteristics lookup, is only logged.
            mCameraManager.openCamera(String.valueOf(mCameraId), mStateCallback, mBackgroundHandler);
        } catch (Exception e) {
            RegulaLog.e(e);
        }
    }

    /**
     * Fills the capability fields from the characteristics: torch availability, AF region support,
     * a zoom ladder, the exposure compensation range and step, and view angles with the focal
     * length.
     */
    private void initCameraFeatures(CameraCharacteristics characteristics) {
        Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        isTorchAvailable = flash == null ? false : flash;

        Integer maxRegionsAF = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        isAutoFocusAvailable = maxRegionsAF != null && maxRegionsAF >= 1;

        float zoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        isZoomSupported = zoom > 0;
        if (isZoomSupported) {
            final double eps = 1e-11;
            // Builds about 20 geometric steps per doubling of zoom, stored as percentages. For a
            // maximum of 4: log2 gives 2, n_steps is 40, each step multiplies by 4^(1/40); the
            // list holds 100, 39 intermediate values and 400, so 41 entries and mMaxZoom 40. A
            // maximum of 1 gives n_steps 0, no loop, and the list [100, 100].
            int n_steps = (int) (20 * Math.log(zoom + eps) / Math.log(2));
            double scale_factor = Math.pow(zoom, 1.0 / n_steps);
            RegulaLog.d("n_steps: " + n_steps);
            RegulaLog.d("scale_factor: " + scale_factor);
            mZoomRatios = new ArrayList<>();
            mZoomRatios.add(100);
            double zoom_ratio = 1;
            for (int i = 0; i < n_steps - 1; i++) {
                zoom_ratio *= scale_factor;
                mZoomRatios.add((int) (100 * zoom_ratio));
            }
            mZoomRatios.add((int) (100 * zoom));
            mMaxZoom = mZoomRatios.size() - 1;
        }

        Range<Integer> rangeExp = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        mMinExposure = rangeExp.getLower();
        mMaxExposure = rangeExp.getUpper();
        mExposureStep = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();

        SizeF sensorRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        float[] fLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);

        if (fLengths != null && fLengths.length > 0) {
            if (sensorRect != null) {
                float sensorW = sensorRect.getWidth();
                float sensorH = sensorRect.getHeight();
                // Field of view from the pinhole model, 2·atan(size / (2·focal)): a 6.4 mm wide
                // sensor with a 4 mm lens gives 2·atan(0.8), about 77 degrees. Only the first
                // listed focal length is used.
                float horizontalAngle = (float) (2 * Math.atan(sensorW / (fLengths[0] * 2)));
                float verticalAngle = (float) (2 * Math.atan(sensorH / (fLengths[0] * 2)));
                mHorizontalViewAngle = (float) Math.toDegrees(horizontalAngle);
                mVerticalViewAngle = (float) Math.toDegrees(verticalAngle);
            }

            mFocalLength = fLengths[0];
        }
    }

    /**
     * Creates a new {@link CameraCaptureSession} for camera preview.
     */
    private void createPreviewSession() {
        // The texture surface and the current reader surface are both targets of one preview
        // request and one session; this runs again whenever the reader is replaced with a new
        // size.
        try {
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            // The texture buffer always takes mPreviewSize, which stays the size chosen in
            // openCamera even after updateFrameResolutionSize swaps the reader.
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            previewSurface = new Surface(texture);

            // We set up a CaptureRequest.Builder with the output Surface.
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequestBuilder.addTarget(previewSurface);
            mPreviewRequestBuilder.addTarget(mImageReader.getSurface());

            // Continuous-picture AF is set for every camera except ID 2 on devices
            // CameraUtil.isWP7Device accepts; that combination instead gets fixed manual ISO and
            // exposure once the session is configured.
            if (mCameraId != 2 || !CameraUtil.isWP7Device()) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            }

            // Here, we create a CameraCaptureSession for camera preview.
            mCameraDevice.createCaptureSession(Arrays.asList(previewSurface, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                            // The camera is already closed
                            if (null == mCameraDevice) {
                                return;
                            }

                            // The default zoom is written into the builder before the session is
                            // stored, so the first repeating request already carries the crop
                            // region; isZoomSet also loads mCharacteristics, which the focus code
                            // needs.
                            isZoomSet(getDefaultZoom());

                            mCameraCaptureSession = cameraCaptureSession;
                            setRepeatingRequest();
                            if (mCameraId == 2 && CameraUtil.isWP7Device()) {
                                setIso(120);
                                setExposureTime(10000000L);
                            }
                            // Preview state and readiness are set last, after the repeating
                            // request has been submitted.
                            mCurrentState = STATE_PREVIEW;
                            isPreviewReady = true;
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                            isPreviewReady = false;
                        }
                    }, mBackgroundHandler
            );
        } catch (Exception e) {
            RegulaLog.e(e);
        }
    }

    /**
     * Captures a still picture into the image reader.
     */
    private void captureStillPicture() {
        // The still request targets only the reader, so the picture arrives through the same image
        // listener as preview frames.
        if (mCameraDevice == null) return;
        try {
            mCameraCaptureSession.stopRepeating();

            CaptureRequest.Builder captureBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(mImageReader.getSurface());

            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getCameraOrientation());

            CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    try {
                        // When the still capture completes, the state switches so the next frame
                        // the listener takes is decoded into a bitmap and passed to
                        // onPictureTaken.
                        mCurrentState = STATE_PICTURE_TAKEN;
                        mCameraCaptureSession.stopRepeating();
                    } catch (CameraAccessException e) {
                        RegulaLog.e(e);
                    }
                }
            };

            mCameraCaptureSession.capture(captureBuilder.build(), captureCallback, mBackgroundHandler);
            // The preview repeating request is resumed right after the still capture is queued.
            setRepeatingRequest();
        } catch (CameraAccessException e) {
            RegulaLog.e(e);
        }
    }

    /**
     * Picks a size with exactly the aspect ratio of previewWidth/previewHeight, compared as
     * floats. An exact size match wins unless overridePreviewSize is set; otherwise
     * previewSizeType decides: 1 keeps the largest size seen, 2 the smallest, 3 returns the first
     * at least as big as the preview, 4 returns the size before the first one that reaches the
     * preview. With no size of the right ratio, the first choice is returned.
     */
    private Size chooseOutputSize(Size[] choices, boolean overridePreviewSize) {
        RegulaLog.d("Getting best suitable size for video frames");
        float suitableRatio = (float) previewWidth / previewHeight;
        List<Size> listSuitableSizes = new ArrayList<>();
        Size suitableSize = null;
        Size previousSize = null;

        RegulaLog.d("List of available sizes: ");
        for (Size item : choices) {
            RegulaLog.d(item.getWidth() + "*" + item.getHeight());
            if (suitableRatio != (float) item.getWidth() / item.getHeight())
                continue;
            listSuitableSizes.add(item);
            if(!overridePreviewSize && item.getWidth() == previewWidth && item.getHeight() == previewHeight)
                return item;
        }

        // Example, preview 1280x720 with override and candidates 1920x1080, 1280x720, 640x360 in
        // that order: type 1 keeps 1920x1080, type 2 ends at 640x360, type 3 returns 1920x1080.
        // For types 3 and 4 without a hit, the first candidate is kept.
        for (Size item : listSuitableSizes) {
            if (suitableSize != null) {
                switch (previewSizeType) {
                    case 1:
                        if (item.getHeight() >= suitableSize.getHeight() && item.getWidth() >= suitableSize.getWidth()) {
                            suitableSize = item;
                        }
                        break;
                    case 2:
                        if (item.getHeight() <= suitableSize.getHeight() && item.getWidth() <= suitableSize.getWidth()) {
                            suitableSize = item;
                        }
                        break;
                    case 3:
                        if (item.getWidth() >= previewWidth && item.getHeight() >= previewHeight) {
                            return item;
                        }
                        break;
                    case 4:
                        if (item.getWidth() >= previewWidth && item.getHeight() >= previewHeight && previousSize.getWidth() <= previewWidth && previousSize.getHeight() <= previewHeight) {
                            return previousSize;
                        }
                        break;
                }
            } else {
                suitableSize = item;
            }
            previousSize = item;
        }

        return suitableSize != null ? suitableSize : choices[0];
    }

    /**
     * Lock the focus as the first step for a still image capture.
     */
    private void lockFocus() {
        // Sets STATE_WAITING_LOCK and sends one AF start trigger as a single capture; the trigger
        // value stays in the builder and also goes out with later repeating requests until it is
        // changed.
        if (mPreviewRequestBuilder == null || mCameraCaptureSession == null)
            return;

        mCurrentState = STATE_WAITING_LOCK;
        // This is how to tell the camera to lock focus.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);

        // Tell #mCaptureCallback to wait for the lock.
        buildCaptureSession();
    }

    /**
     * Unlock the focus. This method should be called when still image capture sequence is
     * finished.
     */
    private void unlockFocus() {
        if (mPreviewRequestBuilder == null || mCameraCaptureSession == null)
            return;

        mCurrentState = STATE_PREVIEW;

        // After this, the camera will go back to the normal state of preview.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        buildCaptureSession();
    }

    /**
     * Sends the builder's current settings as a single capture, used for one-shot triggers; its
     * results reach mCaptureCallback just like preview results.
     */
    private void buildCaptureSession() {
        if (mPreviewRequestBuilder == null || mCameraCaptureSession == null)
            return;
        try {
            mCameraCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            RegulaLog.e(e);
        }
    }

    /**
     * Every setting change ends here: the builder is rebuilt and replaces the running repeating
     * request. Before the session is configured it does nothing, so settings only wait in the
     * builder.
     */
    private void setRepeatingRequest() {
        if (mCameraCaptureSession == null || mPreviewRequestBuilder == null)
            return;
        try {
            mCameraCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            RegulaLog.e(e);
        }
    }

    /**
     * Starts a background thread and its {@link Handler}.
     */
    private void openBackgroundThread() {
        // Two threads: one receives camera callbacks and reader images, the other only converts
        // frames, so slow conversion does not delay capture results.
        mBackgroundThread = new HandlerThread("camera_background_thread", Process.THREAD_PRIORITY_BACKGROUND);
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());


        mFrameBackgroundThread = new HandlerThread("frame_background_thread", Process.THREAD_PRIORITY_BACKGROUND);
        mFrameBackgroundThread.start();
        mFrameBackgroundHandler = new Handler(mFrameBackgroundThread.getLooper());
    }

    /**
     * Stops the background thread and its {@link Handler}.
     */
    private void closeBackgroundThread() {
        // quitSafely lets messages already queued run before the looper stops.
        if (mBackgroundHandler != null) {
            mBackgroundThread.quitSafely();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
        if (mFrameBackgroundHandler != null) {
            mFrameBackgroundThread.quitSafely();
            mFrameBackgroundThread = null;
            mFrameBackgroundHandler = null;
        }
    }

    /**
     * zoom is an index into mZoomRatios, not a percentage. The crop is centred on the active array
     * and only stored in the builder; setZoom resubmits it. Example: ratio 2 on a 4000x3000 array
     * gives half-sizes 1000 and 750 around the centre (2000, 1500), so the crop is (1000, 750,
     * 3000, 2250).
     */
    private boolean isZoomSet(int zoom) {
        if (mZoomRatios.size() == 0) {
            RegulaLog.d("Zoom not supported");
            return false;
        }
        if (mPreviewRequestBuilder == null)
            return false;
        if (zoom >= mZoomRatios.size()) {
            RegulaLog.e("invalid zoom value" + zoom);
            return false;
        }

        try {
            // Characteristics are re-read on every call and cached in mCharacteristics for the
            // focus and region code.
            mCharacteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId));
        } catch (CameraAccessException e) {
            RegulaLog.e("Could not get camera characteristics: " + e.getMessage());
            return false;
        }

        float ratio = (float) mZoomRatios.get(zoom) / 100;

        Rect rect = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (rect == null)
            return false;

        int cwidth = rect.width() / 2;
        int cheight = rect.height() / 2;
        int minwidth = (int) (rect.width() / (2.0 * ratio));
        int minheight = (int) (rect.height() / (2.0 * ratio));
        int left = cwidth - minwidth;
        int right = cwidth + minwidth;
        int top = cheight - minheight;
        int bottom = cheight + minheight;
        RegulaLog.d("Zoom: " + ratio + " hwidth: "
                + minwidth + " hheight: " + minheight
                + " sensor_rect left: " + rect.left
                + " sensor_rect top: " + rect.top
                + " sensor_rect right: " + rect.right
                + " sensor_rect bottom: " + rect.bottom
                + " left: " + left + " top: " + top
                + " right: " + right + " bottom: "
                + bottom
        );
        mCameraSettings.scalarCropRegion = new android.graphics.Rect(left, top, right, bottom);
        mCameraSettings.setCropRegion(mPreviewRequestBuilder);
        mCurrentZoomValue = zoom;

        return true;
    }

    /**
     * Holds the latest crop and metering regions and writes each into a builder only when it is
     * present and, for regions, when mCharacteristics reports support.
     */
    private class CameraSettings {
        private MeteringRectangle[] afRegions;
        private MeteringRectangle[] aeRegions;
        private Rect scalarCropRegion;

        private void setCropRegion(CaptureRequest.Builder builder) {
            if (scalarCropRegion != null) {
                builder.set(CaptureRequest.SCALER_CROP_REGION, scalarCropRegion);
            }
        }

        private void setAFRegions(CaptureRequest.Builder builder) {
            if (afRegions != null && mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0) {
                builder.set(CaptureRequest.CONTROL_AF_REGIONS, afRegions);
            }
        }

        private void setAERegions(CaptureRequest.Builder builder) {
            if (aeRegions != null && mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0) {
                builder.set(CaptureRequest.CONTROL_AE_REGIONS, aeRegions);
            }
        }
    }

    /**
     * Metering rectangles are mapped into this rect: the current crop region if one is set, else
     * the active array moved to the origin, so (8, 8, 4008, 3008) becomes (0, 0, 4000, 3000).
     */
    private Rect getViewableRect() {
        if (mPreviewRequestBuilder != null) {
            Rect rect = mPreviewRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
            if (rect != null)
                return rect;
        }
        Rect rect = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        rect.right -= rect.left;
        rect.left = 0;
        rect.bottom -= rect.top;
        rect.top = 0;

        return rect;
    }

    /**
     * Posts the result to the main thread and returns to preview at once, so the capture callback
     * stops evaluating AF results for this cycle.
     */
    protected void internalAutoFocusCompleted(final boolean success) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                autoFocusCompleted(success);
            }
        });
        mCurrentState = STATE_PREVIEW;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.reg_fragment_camera2;
    }

    /**
     * Reported as NV21 because every frame is converted from the reader's YUV_420_888 before
     * delivery.
     */
    @Override
    public int getFrameFormat() {
        return ImageFormat.NV21;
    }

    /**
     * The size of the frames the image reader delivers, which a resolution switch changes.
     */
    @Override
    public int getFrameWidth() {
        // Falls back to mPreviewSize when no reader exists, which still needs openCamera to have
        // chosen a size.
        return mImageReader != null ? mImageReader.getWidth() : mPreviewSize.getWidth();
    }

    @Override
    public int getFrameHeight() {
        return mImageReader != null ? mImageReader.getHeight() : mPreviewSize.getHeight();
    }

    @Override
    public int getPictureWidth() {
        return getFrameWidth();
    }

    @Override
    public int getPictureHeight() {
        return getFrameHeight();
    }

    @Override
    public boolean isMaxPreviewSize() {
        return false;
    }

    @Override
    public boolean isUpdateResolutionCompleted() {
        return true;
    }

    @Override
    public boolean isUpdateSettingsCompleted() {
        return true;
    }

    /**
     * These return values from the last STATE_PREVIEW capture result that carried them, or zero
     * before any arrived.
     */
    @Override
    public double getSensorExposureTime()
    {
        return mExposureTime;
    }
    @Override
    public double getSensorFrameDuration()
    {
        return mFrameDuration;
    }
    @Override
    public int getSensorSensitivity()
    {
        return mSensorSensitivity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera manager is fetched once here; openCamera, zoom and focus code all depend on
        // it.
        mCameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTextureView = (TextureView) view.findViewById(R.id.texture);
        previewParent = view.findViewById(R.id.previewParent);

        // Posting defers the measurement until after layout, when measured sizes are known.
        mTextureView.post(new Runnable() {
            @Override
            public void run() {
                originalTextureViewHeight = mTextureView.getMeasuredHeight();
                originalTextureViewWidth = mTextureView.getMeasuredWidth();

            }
        });
    }

    @Override
    protected void openCameraAndPreview() {
        /*
         * When the screen is turned off and turned back on, the SurfaceTexture is already
         * available, and "onSurfaceTextureAvailable" will not be called. In that case, we can open
         * a camera and start preview from here (otherwise, we wait until the surface is ready in
         * the SurfaceTextureListener).
         */
        openBackgroundThread();

        // The handler threads exist by now, which openCamera needs for the reader listener and the
        // device callbacks.
        if (mTextureView.isAvailable()) {
            openCamera();
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    @Override
    protected void releaseCamera() {
        // Order matters: the session stops before targets are detached and the device closes, and
        // the reader surface is removed from the builder before the reader itself is closed.
        if (mCameraCaptureSession != null) {
            try {
                mCameraCaptureSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }

        if (mPreviewRequestBuilder != null) {
            mPreviewRequestBuilder.removeTarget(previewSurface);
            mPreviewRequestBuilder.removeTarget(mImageReader.getSurface());
            mPreviewRequestBuilder = null;
            previewSurface = null;
        }

        mCharacteristics = null;

        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }

        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }

        // Clearing pending focus resets, flags and counters lets the next open start fresh; the
        // handler threads are quit last.
        removePendingContinuousFocusReset();

        mTextureView.setVisibility(View.INVISIBLE);
        isCameraOpened = false;
        takingPicture = false;
        hasReceivedFrame = false;
        isReadyToNextFrame = true;
        mOutputSizes = null;
        isMaxFrameSize = false;
        closeBackgroundThread();
        exposureCounter = 0;
        prevExposure = 0;
    }

    @Override
    protected void makePhoto(final ShutterCallback shutterCallback) {
        // The shutter callback is posted to the main thread while the capture starts right away on
        // the calling thread.
        if (shutterCallback != null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    shutterCallback.onShutter();
                }
            });
        }
        captureStillPicture();
    }

    @Override
    protected void tryAutoFocus(List<Area> focusingAreas) {
        // Needs mCharacteristics, which isZoomSet loads when the session is configured.
        if (mPreviewRequestBuilder == null || mCameraCaptureSession == null || mCharacteristics == null)
            return;
        if (!isAutoFocusAvailable || focusingAreas == null || focusingAreas.size() == 0)
            return;

        // STATE_AUTO_FOCUS makes mCaptureCallback watch the AF state until it locks, and stops the
        // AF scan from updating isFocusMoving.
        mCurrentState = STATE_AUTO_FOCUS;
        setupFocusFlags(false);

        // Each focus area is mapped into the viewable rect and used for both AF and AE regions
        // where the device supports any.
        Rect rect = getViewableRect();
        boolean need_update = false;
        if (mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0) {
            mCameraSettings.afRegions = new MeteringRectangle[focusingAreas.size()];
            int count = 0;
            for (Area a : focusingAreas) {
                mCameraSettings.afRegions[count] = CameraUtil.convertAreaToMeteringRectangle(rect, a);
                count++;
            }
            mCameraSettings.setAFRegions(mPreviewRequestBuilder);
            need_update = true;
        } else {
            mCameraSettings.afRegions = null;
        }

        if (mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0) {
            mCameraSettings.aeRegions = new MeteringRectangle[focusingAreas.size()];
            int count = 0;
            for (Area a : focusingAreas) {
                mCameraSettings.aeRegions[count] = CameraUtil.convertAreaToMeteringRectangle(rect, a);
                count++;
            }
            mCameraSettings.setAERegions(mPreviewRequestBuilder);
            need_update = true;
        } else {
            mCameraSettings.aeRegions = null;
        }

        if (need_update) {
            setRepeatingRequest();
        }

        // Switch to auto mode, send a single autofocus start trigger, then reset the trigger to idle
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        setRepeatingRequest();

        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        buildCaptureSession();

        // Leaving IDLE in the builder keeps later repeating requests from triggering the scan
        // again.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
    }

    @Override
    public float changeFocus(int focusInPercents) {
        // Manual focus: AF is cancelled and switched off, then the distance is interpolated
        // between the hyperfocal distance at 0% and the minimum focus distance at 100%. Example:
        // hyperfocal 0.2 and minimum 10 at 50% give 0.2 + 9.8 * 0.5 = 5.1. The value read back
        // from the builder is returned, or 0 on an access failure.
        float minFocus;
        float resultFocus;
        try {
            cancelAutoFocus();
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(String.valueOf(getCamId()));
            minFocus = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            float hyperFocal = characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
            float resultFocused = hyperFocal + (minFocus - hyperFocal) * ((float)focusInPercents / 100);
            mPreviewRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, resultFocused);
            resultFocus = mPreviewRequestBuilder.get(CaptureRequest.LENS_FOCUS_DISTANCE);
            setRepeatingRequest();
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return 0f;
        }
        return resultFocus;
    }

    @Override
    public void flashLight(boolean flash) {
        // The torch only changes while the preview is running, and the mode persists in the
        // builder for all later requests.
        if (!checkIfTorchAvailable() || !isPreviewReady || mPreviewRequestBuilder == null || mCameraCaptureSession == null)
            return;
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, flash ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        setRepeatingRequest();
    }

    @Override
    public boolean isFlashLightOn() {
        if (mPreviewRequestBuilder == null) return false;

        // Reads the requested mode from the builder, not a state reported by the camera.
        Integer flashMode = mPreviewRequestBuilder.get(CaptureRequest.FLASH_MODE);
        return flashMode != null && flashMode.equals(CaptureRequest.FLASH_MODE_TORCH);
    }

    @Override
    public void updateFrameResolutionSize(boolean isMaxSize) {
        // isMaxPreviewSize stays false (frames stay NV21), so the size in use is kept apart;
        // createPreviewSession still uses mPreviewSize for the texture.
        if (isMaxSize != isMaxFrameSize && mOutputSizes != null) {
            isMaxFrameSize = isMaxSize;
            Size nextSize;
            nextSize = chooseOutputSize(mOutputSizes, isMaxSize);
            // The old reader is closed and replaced, then a new session is built around the new
            // surface; frames from the new reader reach the same listener.
            if (mImageReader != null) mImageReader.close();
            mImageReader = ImageReader.newInstance(nextSize.getWidth(), nextSize.getHeight(), mPreviewFormat, 3);
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
            createPreviewSession();
        }
    }

    @Override
    public void cameraConfigLocker(boolean awb, boolean ae) {
        if (mPreviewRequestBuilder == null) return;
        
        // Both locks persist in the builder for every later repeating request until changed.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, awb);
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, ae);

        setRepeatingRequest();
    }

    @Override
    public void setZoom(int zoom) {
        if (isZoomSet(zoom))
            setRepeatingRequest();
    }

    @Override
    public void setExposureCompensation(int value) {
        // Clamps to the device range, so with a range of -12..12 a request of 20 becomes 12.
        if (value < mMinExposure) {
            value = mMinExposure;
        } else if (value > mMaxExposure) {
            value = mMaxExposure;
        }

        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, value);
        setRepeatingRequest();
    }

    @Override
    public int getCurrentExposure() {
        // Returns 0 when no compensation has been set in the builder.
        return mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION) == null ? 0 : mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
    }

    @Override
    public void setIso(int iso) {
        // AE is switched off so the manual value takes effect, and it stays off in the builder
        // afterwards; setExposureTime below does the same.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
        mPreviewRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, iso);
        setRepeatingRequest();
    }

    @Override
    public void setExposureTime(long value) {
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
        mPreviewRequestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, value);
        setRepeatingRequest();
    }

    @Override
    public void cancelAutoFocus() {
        if (mPreviewRequestBuilder == null) return;

        // A CANCEL trigger goes out as a single capture, then IDLE is put back so the repeating
        // request does not keep cancelling; the state returns to preview and focus flags are
        // reset.
        super.cancelAutoFocus();
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        buildCaptureSession();
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        mCurrentState = STATE_PREVIEW;
        setRepeatingRequest();
        setupFocusFlags(true);
    }

    @Override
    public void continuousFocusReset() {
        cancelAutoFocus();
        // After cancelling, continuous-picture AF is restored, replacing the AUTO or OFF mode set
        // by tryAutoFocus or changeFocus.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        setRepeatingRequest();
    }

    @Override
    public void closeCamera() {
        super.closeCamera();
        View view = getView();
        if (view == null) return;
        // After the base close, a mask view is shown over the preview when the layout contains
        // one.
        View v = view.findViewById(R.id.backgroundMaskView);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }
}
