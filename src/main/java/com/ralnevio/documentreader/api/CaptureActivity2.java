/*
 * Runs a camera capture screen that feeds preview frames and still pictures into DocumentReader
 * recognition and can drive a Bluetooth torch to gather a series of frames under different lights.
 * onCreate builds the views and the camera fragment, and onCameraOpened sets up buttons,
 * orientation and sensors. onFrame filters each preview frame and starts recognition on a
 * background thread through recognizeImageProcessing or recognizeSerialImages. Results come back
 * through onCompleted, which updates status text and the frame colour, starts the next buffered
 * frame, and finally hands off to handleCompletion to open a new page, start manual crop or
 * finish. The buffered frame, the processing status and the recognitionTaskFinishedWithoutFrame
 * gate are shared between these threads, partly guarded by the static mutex.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ralnevio.common.Camera2Fragment;
import com.ralnevio.common.CameraCallbacks;
import com.ralnevio.common.CameraFragment;
import com.ralnevio.common.RegCameraFragment;
import com.ralnevio.common.enums.LayoutOrientation;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.CameraZoomUtil;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.ble.BLEWrapper;
import com.ralnevio.documentreader.api.ble.BleWrapperCallback;
import com.ralnevio.documentreader.api.ble.callback.BleManagerCallback;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.enums.eImageQualityCheckType;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreDetailedScenario;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.internal.utils.DrawRectangleView;
import com.ralnevio.documentreader.api.internal.utils.RegFaceDetector;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicResult;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.DocumentReaderTextField;
import com.ralnevio.documentreader.api.results.DocumentReaderTextResult;
import com.ralnevio.documentreader.api.results.DocumentReaderValue;
import com.ralnevio.documentreader.api.results.ElementPosition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Capturing activity
 * Includes BLE devices support
 *
 * @deprecated Not recommended.
 */
@Deprecated
public class CaptureActivity2 extends BTDeviceActivity implements CameraCallbacks, SensorEventListener, IDocumentReaderCompletion {

    /**
     * Milliseconds drawFrame waits on its first call before animationDelayPassed is set and the
     * help animation may start.
     */
    private final static int ANIMATION_DELAY = 1000;
    /**
     * Default time in milliseconds that status texts, metadata text and the active frame colour
     * stay before their clear runnables run; it is also the focus square fade time.
     */
    private final static int SCREEN_CLEAR_DELAY = 1000;
    /**
     * Duration sentinel: when setMessageText gets -1 it cancels any pending clear and schedules
     * none, so the text stays until replaced.
     */
    private final static int SCREEN_CLEAR_DELAY_FOREVER = -1;
    /**
     * Upper limit for ElementPosition.objIntAngleDev in onCompleted; for example an angle of 7 is
     * above 5 and shows the hold-straight message.
     */
    private final static int OBJ_ANGLE_MAX = 5;
    /**
     * Lower limit for ElementPosition.objArea in onCompleted; an area of 40 is below 50 and shows
     * the document-too-small message, but only when the angle check passed.
     */
    private final static int OBJ_AREA_MIN = 50;
    /**
     * Threshold for the scaled acceleration change computed in onSensorChanged; values above it
     * mark the device as moving and onFrame drops frames while validation is on.
     */
    private final static int SHAKE_THRESHOLD = 150;
    /**
     * Number of preview frames dropped after each camera open; with 3, frames counted 0, 1 and 2
     * are skipped and the fourth frame is the first one processed.
     */
    private final static int SKIP_FRAMES_THRESHOLD = 3;
    private static final String FRAGMENT_TAG = "cameraFragmentTag";
    /**
     * Static, so one lock object is shared by every instance; it guards the buffered frame, the
     * gate flag and status fields touched from camera, sensor, animation and recognition
     * callbacks.
     */
    private final static Object mutex = new Object();

    /**
     * Starts from the reader's functionality settings and is forced to 2 in onCreate for
     * non-series scenarios. Values 1 and 2 make onSensorChanged ignore motion; with 1 a capture
     * button press only switches it to 0 without taking a picture.
     */
    private int captureMode = DocumentReader.Instance().functionality().getCaptureMode();
    /**
     * 1 when the latest results held a position for the current page, otherwise 0; drawFrame uses
     * it to choose the active or default frame colour, and onCompleted redraws only when it
     * changes.
     */
    private int mCurrentDocPositionStatus;
    /**
     * Last action code delivered to onCompleted. It starts at 1 so the first frames are
     * recognised; 0 makes onFrame ignore frames, and 102 and 103 select the torch and infrared
     * series branches of onFrame.
     */
    private int mCurrentProcessingStatus = 1;
    /**
     * Zero-based page index used to pick the document position and glare result from the results;
     * handleCompletion increments it when another page is requested.
     */
    private int mCurrentDocPageIdx = 0;
    private int mLayoutOrientation = LayoutOrientation.PORTRAIT;
    /**
     * Frame mode string such as "none" or "max", chosen in onCameraOpened; it stays null before
     * that, and drawFrame returns early while it is null.
     */
    private String cropFrame;
    /**
     * One of the FrameOrientation values, copied from the scenario; a non-portrait value pins the
     * layout orientation that orientationChanged picks.
     */
    private int mFrameOrientation;
    private int mCurrentFrameImage = -1;
    /**
     * Counts frames dropped since the camera opened; reset to 0 in onCameraOpened, so each camera
     * switch drops the first frames again.
     */
    private int mSkippedFrames = 0;
    /**
     * Last hologram tilt type from the results; showHologramAnimation picks its axes from it, and
     * a change of value is what restarts the animation.
     */
    private int mHologramTiltType = 0;

    /**
     * True from the moment the help animation is scheduled until its fade ends; onFrame drops
     * frames while it is set.
     */
    private boolean animationShowing;
    /**
     * Set when a still picture is taken; handleCompletion then skips the multi-page branch, so a
     * still capture always ends the activity.
     */
    private boolean mIsImgCapture;

    /**
     * True while the next-page prompt is shown; onFrame drops frames and setMessageText ignores
     * every message until a flip animation or delayed runnable clears it.
     */
    private boolean mPageTurning;
    /**
     * Written by onSensorChanged under the mutex and read by onFrame, which drops frames while it
     * is set and isFramesValidation is true.
     */
    private boolean mIsDeviceMoving;
    private boolean skipTestScenario;

    /**
     * Running hologram tilt animation; showHologramAnimation cancels it and replaces it with a new
     * set, and isHologramAnimationShowing reports whether it is running.
     */
    private AnimatorSet mHoloAnimationSet = new AnimatorSet();

    /**
     * Frames of the torch and infrared series, stored with their own light types and page indices.
     * A null value means that step has not been captured yet; startUVWhiteImageProcess and
     * onCompleted with action 102 clear the UV and white ones.
     */
    private ImageData mWhiteL1Image = null;
    private ImageData mWhiteL2Image = null;
    private ImageData mUvL1Image = null;
    private ImageData mUvL2Image = null;
    private ImageData mIrLImage = null;
    private ImageData mIrRImage = null;
    private ImageData mIrFImage = null;

    /**
     * Newest preview frame, kept while a recognition runs; onCompleted with action 1 takes it as
     * the next frame to recognise and clears it.
     */
    private ImageData mLastReceivedFrame = null;
    /**
     * Frame handed to the running single-frame recognition; in the 102 branch of onFrame it
     * becomes the first white image of the series.
     */
    private ImageData mInProcessFrame = null;
    private CoreDetailedScenario selectedScenario;

    /**
     * Armed by the Bluetooth flashing callbacks; each one opens a window in which
     * processFindingCoupleImages stores the next frame as that image.
     */
    private boolean isReadyDetectUvL1Image = false;
    private boolean isReadyDetectUvL2Image = false;
    private boolean isReadyDetectWhiteL2Image = false;
    /**
     * When false, onFrame no longer drops frames for device motion or focusing, which lets the
     * flash series use frames while the phone moves; startUVWhiteImageProcess clears it and the
     * 102 branch sets it back.
     */
    private boolean isFramesValidation = true;
    /**
     * Gate for starting recognition: true means no task is running and a new frame may be sent. It
     * is set false when a task starts, and set true again by onCompleted, by a null frame, or by
     * resume and dialog dismissal.
     */
    private boolean recognitionTaskFinishedWithoutFrame = true;
    /**
     * Records whether cameraConfigLocker last locked the camera, so a disconnect during flashing
     * can unlock it.
     */
    private boolean isCameraSettingsLocked = false;

    private ImageButton mLightBtn;
    private boolean isLightOn;

    private View cameraPreviewHolder;
    private FrameLayout mCameraUi;
    private RegCameraFragment cameraFragment;
    private DrawRectangleView mOverlayFrameView;
    private DrawRectangleView mOverlayFocusView;
    private RelativeLayout mButtonLayout;
    private LinearLayout torchStatusLl, torchStatusLeftLl, torchStatusRightLl;
    private ImageButton mCaptureBtn;
    private ImageButton mChangeFrameBtn;
    private ImageButton mSkipPageBtn;
    private ImageButton mCloseBtn;
    private ImageButton mCameraSwapBtn;
    private ImageView mFlipInAnimationIv;
    private ImageView mFlipOutAnimationIv;
    private ImageView mSlideInAnimationIv;
    private ImageView mBleStateRightIv, mBleStateLeftIv, mBleStateIv;
    private ImageView mBatteryRightIv, mBatteryLeftIv, mBatteryIv;
    private ImageView mPortHoloAnimationIv, mLandHoloAnimationIv, mHoloAnimationIv;
    private View frameView;

    private TextView mInfoTextViewPort;
    private TextView mInfoTextViewCounter;
    private TextView mInfoTextViewClock;
    private TextView mCurrentStatusTvPort;
    private TextView mCurrentStatusTvCounter;
    private TextView mCurrentStatusTvClock;

    private TextView mCurrentStatusTv;

    private TextView mFloatingInfoTextView;
    private TextView mFloatingInfoLandscapeClockTextView;
    private TextView mFloatingInfoLandscapeCounterTextView;
    private TextView mFloatingCurrentStatusTv;
    private TextView mFloatingCurrentLandscapeClockTextView;
    private TextView mFloatingCurrentLandscapeCounterTextView;

    private RelativeLayout mLeftTextGroup;
    private RelativeLayout mRightTextGroup;
    private RelativeLayout mTopTextGroup;
    private ProgressBar mLoadingBar;
    private TextView mCustomLabelPortraitTv;
    private TextView mCustomLabelLandscapeRightTv;
    private TextView mCustomLabelLandscapeLeftTv;

    private TextView mMetaDataPortTv;
    private TextView mMetaDataClockTv;
    private TextView mMetaDataCounterTv;
    private TextView mCurrentMetadataTv;

    private boolean wasHelpAnimationShown;
    private boolean animationDelayPassed;
    private boolean isCustomStatus;
    private boolean isCustomResultStatus;

    /**
     * Previous linear acceleration sample; onSensorChanged compares the sum of the new axes with
     * the sum of these to estimate movement.
     */
    private float last_x, last_y, last_z;
    /**
     * Time in milliseconds of the last accepted sensor sample; samples less than 30 ms after it
     * are not used for the speed estimate.
     */
    private long lastUpdate = 0;
    /**
     * Number of cameras reported by Camera and the current camera id; the swap button cycles camId
     * through 0 to camCount minus 1.
     */
    private int camCount;
    private int camId;

    private SensorManager mSensorManager;
    private Sensor mSensorAccelerometer;
    private Sensor mLightSensor;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private RegFaceDetector faceDetector;
    private OrientationEventListener orientationEventListener;
    /**
     * While true onFrame drops every frame; it is set for 100 ms after the right infrared request
     * and stays set after the second infrared frame is stored.
     */
    private boolean isSkipFrames = false;
    /**
     * When true, onFrame drops frames while the camera reports focus movement, as long as
     * isFramesValidation is also true.
     */
    private boolean mIsSkipFocusingFrames;
    /**
     * True when the opened camera id is an infrared camera according to ProxyFunctionality; the
     * infrared branches of onFrame and the light type in getParams depend on it.
     */
    private boolean infraredCamera;
    /**
     * Start time of the torch or infrared series, used to compute the elapsed time text and
     * irElapsedTime.
     */
    private long startFullAuthTime;
    /**
     * Time of the last switch to the infrared camera; onCameraOpened and the first infrared frame
     * log the time since it.
     */
    private long startCameraSwitchTime;
    /**
     * Milliseconds from the start of the series to the second infrared frame; onCompleted copies
     * it into results for action 103.
     */
    private long irElapsedTime = 0;

    /**
     * Integer values compared with the scenario's frameOrientation; they are not the same numbers
     * as LayoutOrientation.
     */
    private static class FrameOrientation {
        static final int PORTRAIT = 0;
        static final int LANDSCAPE_LEFT = 1;
        static final int LANDSCAPE_RIGHT = 2;
    }

    /**
     * Values stored as the overlay frame view's tag; performCustomization reads the tag to decide
     * whether a custom colour for the current state needs a redraw.
     */
    private class OverlayFrameViewState {
        static final int DEFAULT = 0;
        static final int ACTIVE = 1;
        static final int NONE = 2;
    }

    /**
     * Posted SCREEN_CLEAR_DELAY after each detection and re-posted on the next one, so the frame
     * keeps the active colour only while detections keep arriving within that time.
     */
    private final Runnable clearFrameColor = new Runnable() {
        @Override
        public void run() {
            mOverlayFrameView.setDrawingColor(ProxyParamsCustomization.getCameraFrameDefaultColor());
            mOverlayFrameView.setTag(OverlayFrameViewState.DEFAULT);
            drawFrame(mLayoutOrientation);
        }
    };

    /**
     * Hides all three metadata views, since only one of them is in use for the current
     * orientation.
     */
    private final Runnable clearMetaDataTextRunnable = new Runnable() {
        @Override
        public void run() {
            mMetaDataPortTv.setVisibility(View.GONE);
            mMetaDataClockTv.setVisibility(View.GONE);
            mMetaDataCounterTv.setVisibility(View.GONE);
        }
    };

    /**
     * Hides whichever result status view mCurrentStatusTv points to at the moment it runs.
     */
    private final Runnable clearCurrentTextRunnable = new Runnable() {
        @Override
        public void run() {
            mCurrentStatusTv.setVisibility(View.GONE);
        }
    };

    /**
     * Resets the main status views to the looking-for-document text rather than hiding them.
     */
    private final Runnable clearMainTextRunnable = new Runnable() {
        @Override
        public void run() {
            mInfoTextViewPort.setText(getText(R.string.strLookingDocument));
            mInfoTextViewClock.setText(getText(R.string.strLookingDocument));
            mInfoTextViewCounter.setText(getText(R.string.strLookingDocument));

            mFloatingInfoTextView.setText(getText(R.string.strLookingDocument));
            mFloatingInfoLandscapeClockTextView.setText(getText(R.string.strLookingDocument));
            mFloatingInfoLandscapeCounterTextView.setText(getText(R.string.strLookingDocument));
        }
    };


    /**
     * Callbacks handed to the base activity through getBleManagerCallbacks. Text updates go
     * through setMessageTextOnUIThread and view changes through HANDLER.post. The flashing
     * callbacks arm the isReady flags in a fixed order: UV first image, then UV second image, then
     * white second image.
     */
    private final BleManagerCallback bleManagerCallbacks = new BleWrapperCallback() {
        @Override
        public void onDeviceSearching() {
            RegulaLog.d("onDeviceSearching");
            setMessageTextOnUIThread(true, "Searching a torch...", SCREEN_CLEAR_DELAY_FOREVER);
        }

        @Override
        public void onDeviceStopSearching() {
            RegulaLog.d("onDeviceStopSearching");

            // The search ended without a connection, so the status goes back to its default text
            // and the help dialog is shown.
            if (!bleManager.isConnected()) {
                setMessageTextOnUIThread(true, getString(R.string.strLookingDocument), SCREEN_CLEAR_DELAY_FOREVER);
                showBTDeviceHelpDialog();
            }
        }

        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            RegulaLog.d("onDeviceConnecting");
            setMessageTextOnUIThread(true, "Connecting to torch...", SCREEN_CLEAR_DELAY_FOREVER);
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            RegulaLog.d("BLE has connected");
            setMessageTextOnUIThread(true, getString(R.string.strLookingDocument));
            // View updates are posted; the help dialog is dismissed and the status icons turn
            // green once the torch is connected.
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (btDeviceHelpFragment != null && btDeviceHelpFragment.isVisible()) {
                        btDeviceHelpFragment.dismiss();
                    }
                    mBleStateRightIv.setColorFilter(Color.GREEN);
                    mBleStateLeftIv.setColorFilter(Color.GREEN);
                    mBleStateIv.setColorFilter(Color.GREEN);

                    // Feeds the stored battery value through the same callback, so the battery
                    // icons appear right after connecting without waiting for a notification.
                    if (bleManager != null) {
                        bleManagerCallbacks.onBatteryValueReceived(bleManager.getBatteryValue());
                    }
                }
            });
            setMessageTextOnUIThread(true, getString(R.string.strLookingDocument));
        }

        @Override
        public void onDeviceReady() {
            RegulaLog.d("BLE is ready");
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            // Clears every readiness flag so no further series frames are stored while the torch
            // is gone; the camera is unlocked if flashing had locked it.
            RegulaLog.d("BLE has disconnected");
            showBTDeviceHelpDialog();
            isReadyDetectUvL1Image = false;
            isReadyDetectUvL2Image = false;
            isReadyDetectWhiteL2Image = false;

            if (isCameraSettingsLocked) {
                cameraFragment.cameraConfigLocker(false, false);
            }

            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    mBleStateRightIv.setColorFilter(getResources().getColor(android.R.color.white));
                    mBatteryRightIv.setVisibility(View.INVISIBLE);
                    mBleStateLeftIv.setColorFilter(getResources().getColor(android.R.color.white));
                    mBatteryLeftIv.setVisibility(View.INVISIBLE);
                    mBleStateIv.setColorFilter(getResources().getColor(android.R.color.white));
                    mBatteryIv.setVisibility(View.INVISIBLE);
                }
            });
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {
            RegulaLog.d("Connection loss");
            // A lost link is handled exactly as a disconnect.
            onDeviceDisconnected(device);
        }

        @Override
        public void onError(BluetoothDevice device, final String message, int errorCode) {
            showBTDeviceHelpDialog();
            RegulaLog.d("onError: " + message);
        }


        @Override
        public void onBatteryValueReceived(final int value) {
            RegulaLog.d("onCharacteristicNotified battery level: " + value);
            // A value of -1 is skipped, so the battery icons keep their current visibility and
            // level.
            if (value != -1) {
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        mBatteryIv.setVisibility(View.VISIBLE);
                        mBatteryLeftIv.setVisibility(View.VISIBLE);
                        mBatteryRightIv.setVisibility(View.VISIBLE);

                        updateBatteryLevel(value, mBatteryIv);
                        updateBatteryLevel(value, mBatteryLeftIv);
                        updateBatteryLevel(value, mBatteryRightIv);
                    }
                });
            }
        }

        @Override
        public void onStartFlashing() {
            // A new flash cycle begins, so every capture window is closed until the delayed
            // callbacks open them again.
            isReadyDetectUvL1Image = false;
            isReadyDetectUvL2Image = false;
            isReadyDetectWhiteL2Image = false;
        }

        @Override
        public void onStartFlashingWithDelay() {
            // Opens the window for the first UV frame; processFindingCoupleImages stores it on the
            // next frame seen while flashing.
            isReadyDetectUvL1Image = true;
        }

        @Override
        public void onStopBeforeFinishFlashing() {
            // Locks the camera configuration before the second UV frame and records the lock, then
            // opens the window for that frame.
            cameraFragment.cameraConfigLocker(true, false);
            isCameraSettingsLocked = true;
            isReadyDetectUvL2Image = true;
        }

        @Override
        public void onStopFlashingWithDelay() {
            // Opens the window for the second white frame, which processFindingCoupleImages stores
            // only once flashing has stopped.
            isReadyDetectWhiteL2Image = true;
        }
    };

    /**
     * A confirmed single tap focuses at the touch point; a double tap keeps the default handling.
     */
    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return super.onDoubleTap(event);
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            onTapToFocus(event.getX(), event.getY());
            return super.onSingleTapConfirmed(event);
        }
    };

    /**
     * Pinch scaling converts the gesture's scale factor to a zoom level through CameraZoomUtil and
     * shows the resulting ratio in the metadata line for SCREEN_CLEAR_DELAY.
     */
    private ScaleGestureDetector.SimpleOnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            cameraFragment.setZoom(CameraZoomUtil.getZoomLevelByScaleFactor(cameraFragment, detector.getScaleFactor()));
            updateMetadataTextView("Zoom: " + cameraFragment.getZoomRatio() + "x");
            return true;
        }
    };


    /**
     * Setup order matters: the intent checks and the scenario check run first and end the activity
     * early on failure, before any view is looked up. The views, the orientation listener and the
     * face detector follow, then the camera fragment is reused or created. Work that needs the
     * opened camera waits for onCameraOpened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long time = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent != null) {

            // Both extras default to true, so an intent without them does not stop the capture; a
            // false value reports code 4 with an exception and finishes.
            final boolean isPermissionGranted = intent.getBooleanExtra("PermissionGranted", true);
            if (!isPermissionGranted) {
                DocumentReader.Instance().notifyClient(4, new DocumentReaderException(1, getString(R.string.strApplicationDoNotHavePermission)));
                finish();
                return;
            }

            final boolean isAnyCameraAvailable = intent.getBooleanExtra("AnyCameraAvailable", true);
            if (!isAnyCameraAvailable) {
                DocumentReader.Instance().notifyClient(4, new DocumentReaderException(1, getString(R.string.strCameraUnavailable)));
                finish();
                return;
            }
        }

        // The scenario must be non-empty and resolve to a scenario object, otherwise code 4 is
        // reported with an exception of code 2 and the activity ends.
        selectedScenario = CoreScenarioUtil.getDefaultScenario();
        if (DocumentReader.Instance().processParams().getScenario().isEmpty() || selectedScenario == null) {
            DocumentReader.Instance().notifyClient(4, new DocumentReaderException(2, "Incorrect scenario name"));
            finish();
            return;
        }

        setContentView(R.layout.reg_activity_capture);
        mCameraUi = findViewById(R.id.cameraUi);
        mOverlayFrameView = findViewById(R.id.overlayFrameView);
        mOverlayFocusView = findViewById(R.id.overlayFocusView);
        mButtonLayout = findViewById(R.id.buttonsLayout);
        torchStatusLl = findViewById(R.id.torchStatusLl);
        torchStatusLeftLl = findViewById(R.id.torchStatusLeftLl);
        torchStatusRightLl = findViewById(R.id.torchStatusRightLl);
        mLightBtn = findViewById(R.id.lightBtn);
        mCloseBtn = findViewById(R.id.exitBtn);
        mCaptureBtn = findViewById(R.id.captureBtn);
        mSkipPageBtn = findViewById(R.id.skipPageBtn);
        mChangeFrameBtn = findViewById(R.id.changeFrameBtn);
        mCameraSwapBtn = findViewById(R.id.swapCameraBtn);
        mFlipInAnimationIv = findViewById(R.id.flipInAnimation);
        mFlipOutAnimationIv = findViewById(R.id.flipOutAnimation);
        mSlideInAnimationIv = findViewById(R.id.assistAnimationIv);

        mBleStateRightIv = findViewById(R.id.bleStateRightIv);
        mBatteryRightIv = findViewById(R.id.batteryRightIv);

        mBleStateLeftIv = findViewById(R.id.bleStateLeftIv);
        mBatteryLeftIv = findViewById(R.id.batteryLeftIv);

        mBleStateIv = findViewById(R.id.bleStateIv);
        mBatteryIv = findViewById(R.id.batteryIv);


        mPortHoloAnimationIv = findViewById(R.id.portHoloAnimationIv);
        mLandHoloAnimationIv = findViewById(R.id.landHoloAnimationIv);
        mHoloAnimationIv = mPortHoloAnimationIv;

        frameView = findViewById(R.id.frameView);

        mInfoTextViewPort = findViewById(R.id.mainStatusPortTv);
        mInfoTextViewCounter = findViewById(R.id.mainStatusCounterTv);
        mInfoTextViewClock = findViewById(R.id.mainStatusClockTv);

        mCurrentStatusTvPort = findViewById(R.id.currentStatusPortTv);
        mCurrentStatusTvCounter = findViewById(R.id.currentStatusCounterTv);
        mCurrentStatusTvClock = findViewById(R.id.currentStatusClockTv);
        mCurrentStatusTv = mCurrentStatusTvPort;

        mFloatingInfoTextView = findViewById(R.id.floatingStatusTv);
        mFloatingInfoLandscapeClockTextView = findViewById(R.id.floatingStatusLandscapeClockTv);
        mFloatingInfoLandscapeCounterTextView = findViewById(R.id.floatingStatusLandscapeCounterTv);
        mFloatingCurrentStatusTv = findViewById(R.id.floatingCurrentStatusPortTv);
        mFloatingCurrentLandscapeClockTextView = findViewById(R.id.floatingCurrentStatusClockTv);
        mFloatingCurrentLandscapeCounterTextView = findViewById(R.id.floatingCurrentStatusCounterTv);

        mTopTextGroup = findViewById(R.id.topTextViewGroup);
        mLeftTextGroup = findViewById(R.id.leftTextViewGroup);
        mRightTextGroup = findViewById(R.id.rightTextViewGroup);
        mLoadingBar = findViewById(R.id.loadingPb);
        cameraPreviewHolder = findViewById(R.id.cameraPreviewHolder);

        mCustomLabelPortraitTv = findViewById(R.id.customLabelTv);
        mCustomLabelLandscapeLeftTv = findViewById(R.id.customLabelLandscapeLeftTv);
        mCustomLabelLandscapeRightTv = findViewById(R.id.customLabelLandscapeRightTv);
        mMetaDataPortTv = findViewById(R.id.metadataTv);
        mMetaDataClockTv = findViewById(R.id.metadataLandscapeClockTv);
        mMetaDataCounterTv = findViewById(R.id.metadataLandscapeCounterTv);

        mCurrentMetadataTv = mMetaDataPortTv;

        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                orientationChanged(orientation);
            }
        };
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        faceDetector = new RegFaceDetector(getApplicationContext());

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Looking the fragment up by tag reuses one the fragment manager kept across recreation;
        // only a new fragment gets the camera id argument and the fixed FPS and focus settings.
        cameraFragment = (RegCameraFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);

        camId = ProxyFunctionality.getDefaultCamId(this, selectedScenario);
        camCount = Camera.getNumberOfCameras();

        if (cameraFragment == null) {
            cameraFragment = getNewCameraFragment();
            Bundle cameraArguments = new Bundle();
            cameraArguments.putInt("cameraID", camId);
            cameraFragment.setArguments(cameraArguments);

            fragmentManager.beginTransaction()
                    .add(R.id.cameraUi, cameraFragment, FRAGMENT_TAG)
                    .commit();

            setCameraFragmentParameters();
        }

        // Preview size and zoom are applied to both new and reused fragments on every create.
        cameraFragment.setPreviewSize(ProxyFunctionality.getPreviewWidth(), ProxyFunctionality.getPreviewHeight());
        cameraFragment.setZoomRatio(ProxyFunctionality.getZoomFactor());
        mOverlayFrameView.setDrawingColor(ProxyParamsCustomization.getCameraFrameDefaultColor());
        mOverlayFrameView.setTag(OverlayFrameViewState.DEFAULT);

        // Non-series scenarios get capture mode 2, which turns off the motion check in
        // onSensorChanged.
        if (!selectedScenario.seriesProcessMode) {
            captureMode = 2;
        }

        // Keeps the torch status groups drawn above the other views.
        torchStatusLl.bringToFront();
        torchStatusLeftLl.bringToFront();
        torchStatusRightLl.bringToFront();

        RegulaLog.d("OnCreate finished, ms: " + (System.currentTimeMillis() - time));
    }


    /**
     * Runs each time the fragment opens a camera, including after a switch, so every step here
     * must be safe to repeat. It re-checks permission and scenario, enables the camera buttons,
     * sets button visibility, the crop frame and the layout orientation, wires listeners in
     * initElementsBehavior, and then registers the sensors that call looked up.
     */
    @Override
    public void onCameraOpened(boolean isPermissionGranted) {
        // Resetting the counter makes onFrame drop the first frames from every newly opened
        // camera.
        mSkippedFrames = 0;

        if (!isPermissionGranted) {
            faceDetector.release();
        }

        // infraredCamera is decided from the id the fragment actually opened, not from camId,
        // since a switch can change it.
        int newCamId = cameraFragment.getCamId();
        infraredCamera = ProxyFunctionality.isInfraredCamera(newCamId);
        if (infraredCamera) {
            RegulaLog.d("switch IR camera, ms: " + (System.currentTimeMillis() - startCameraSwitchTime));
        }
        camId = newCamId;

        if (DocumentReader.Instance().processParams().scenario.isEmpty()) {
            finish();
            return;
        }
        selectedScenario = CoreScenarioUtil.getDefaultScenario();
        if (selectedScenario == null) {
            finish();
            return;
        }

        if (!isPermissionGranted) {
            DocumentReader.Instance().notifyClient(4, new DocumentReaderException(1, getString(R.string.strApplicationDoNotHavePermission)));
            finish();
            return;
        }

        // Re-enables the buttons that disableUI or the swap button turned off.
        updateStateForCameraActions(true);

        // Set up orientation listener
        orientationEventListener.enable();

        //Setup basic objects visibility
        if (ProxyFunctionality.isShowCloseButton()) {
            mCloseBtn.setImageDrawable(ProxyParamsCustomization.getCloseButtonDrawable(this));
            mCloseBtn.setVisibility(View.VISIBLE);
        } else {
            mCloseBtn.setVisibility(View.INVISIBLE);
        }


        //Setup camera control objects visibility
        boolean showTorchButton = !ProxyFunctionality.isCameraTorchCheckDisabled() &&
                (!cameraFragment.checkIfTorchAvailable() || !ProxyFunctionality.isShowTorchButton());
        // The flag is true, and the light button hidden, when torch checking is on and either the
        // torch is missing or the button is turned off in settings. With torch checking disabled
        // the flag is false, so the button shows and the torch is made available manually.
        if (showTorchButton) {
            mLightBtn.setVisibility(View.INVISIBLE);
        } else {
            mLightBtn.setImageDrawable(getFlashLightButtonImageResource(isLightOn));
            mLightBtn.setVisibility(View.VISIBLE);
            cameraFragment.makeTorchAvailableManually(ProxyFunctionality.isCameraTorchCheckDisabled());
        }

        mCaptureBtn.setImageDrawable(ProxyParamsCustomization.getCaptureButtonDrawable(this));
        // The capture button appears only after the configured start delay, through
        // setUpHandlerForShowCaptureButton.
        boolean showCaptureButton = ProxyFunctionality.isShowCaptureButton(shouldUseBleDevice(), selectedScenario.seriesProcessMode);

        if (showCaptureButton) {
            long delay = ProxyFunctionality.getShowCaptureButtonDelayFromStart(selectedScenario.seriesProcessMode);
            setUpHandlerForShowCaptureButton(delay);
        }

        // The scenarios named Test, Test2 and Test3 show the capture button at once, since their
        // press starts startTestScenario.
        if (selectedScenario.name.equals("Test") || selectedScenario.name.equals("Test2") || selectedScenario.name.equals("Test3")) {
            mCaptureBtn.setVisibility(View.VISIBLE);
        }
        boolean showSwitchCameraButton = ProxyFunctionality.isShowCameraSwitchButton();
        // Switching needs at least two cameras; with one camera the button stays hidden whatever
        // the setting says.
        showSwitchCameraButton = showSwitchCameraButton && camCount > 1;
        if (showSwitchCameraButton) {
            camId = cameraFragment.getCamId();
            mCameraSwapBtn.setImageDrawable(ProxyParamsCustomization.getCameraSwitchButtonDrawable(this));
            mCameraSwapBtn.setVisibility(View.VISIBLE);
        } else {
            mCameraSwapBtn.setVisibility(View.INVISIBLE);
        }

        mFrameOrientation = selectedScenario.frameOrientation;
        // The frame depends on the scenario, manual crop availability and the current camera id,
        // so it is recomputed on each camera open.
        cropFrame = ProxyFunctionality.getCameraFrame(selectedScenario, DocumentReader.Instance().processParams().isManualCropAvailable(), camId);

        mChangeFrameBtn.setImageDrawable(getFrameButtonImageResource(cropFrame));

        boolean showChangeFrameBtn = ProxyFunctionality.isShowChangeFrameButton();
        // The change-frame button is never made visible for the "none" frame, because there is no
        // frame to toggle.
        if (showChangeFrameBtn && !cropFrame.equals("none")) {
            mChangeFrameBtn.setVisibility(View.VISIBLE);
        }

        // A global orientation of 1 or a LANDSCAPE_LEFT frame gives a portrait layout; otherwise a
        // global orientation of 2 or a LANDSCAPE_RIGHT frame gives LANDSCAPE_LEFT. Any other case
        // keeps the current layout orientation.
        if (ProxyFunctionality.getOrientation() == 1 || mFrameOrientation == FrameOrientation.LANDSCAPE_LEFT) {
            mLayoutOrientation = LayoutOrientation.PORTRAIT;
        } else if (ProxyFunctionality.getOrientation() == 2 || mFrameOrientation == FrameOrientation.LANDSCAPE_RIGHT) {
            mLayoutOrientation = LayoutOrientation.LANDSCAPE_LEFT;
        }

        initElementsBehavior();

        // The refresh is posted rather than run now, so it happens after the work already queued
        // on HANDLER.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                refreshUiViewsDependOnOrientation(mLayoutOrientation);
            }
        });

        // These registrations depend on initElementsBehavior above having just looked up the
        // sensors; on the first camera open the fields were null before that call.
        if (mSensorAccelerometer != null && mSensorManager != null) {
            mSensorManager.registerListener(this, mSensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
        }

        if (mLightSensor != null && mSensorManager != null) {
            mSensorManager.registerListener(this, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Wires every button and touch listener and looks up the sensors. It runs from onCameraOpened,
     * so listeners are set again on each camera open, and the sensor fields it fills are
     * registered right after it returns.
     */
    private void initElementsBehavior() {
        if (ProxyFunctionality.isFitDocumentIntoFrame(captureMode)) {
            setMessageText(true, getString(R.string.strPlaceDocumentInFrame), SCREEN_CLEAR_DELAY_FOREVER);
        }


        performCustomization();

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocumentReader.Instance().notifyClient(3, null);
                CaptureActivity2.this.finish();
            }
        });

        mLightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLightOn = !isLightOn;
                cameraFragment.flashLight(isLightOn);
                mLightBtn.setImageDrawable(getFlashLightButtonImageResource(isLightOn));
            }
        });

        mCaptureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test scenarios replace the normal capture with their own infrared or flash
                // flow.
                if (startTestScenario()) return;

                // In capture mode 1 the first press only switches the mode to 0 and takes no
                // picture.
                if (captureMode == 1) {
                    captureMode = 0;
                    return;
                }
                // Buttons and listeners are turned off before taking the picture so no second
                // capture or rotation can start while it is processed.
                disableUI();

                mIsImgCapture = true;
                cameraFragment.takePicture(new RegCameraFragment.ShutterCallback() {
                    @Override
                    public void onShutter() {
                        blinkOnShutter();
                    }
                }, new RegCameraFragment.PictureCallback() {
                    @Override
                    public void onPictureTaken(Bitmap bitmap) {
                        String scenario = DocumentReader.Instance().processParams().getScenario();
                        // A capture button scenario, when set, overrides the current scenario for
                        // this picture only; processPictureTaken restores it afterwards.
                        String captureScenario = DocumentReader.Instance().processParams().captureButtonScenario != null ? DocumentReader.Instance().processParams().captureButtonScenario : scenario;
                        processPictureTaken(bitmap, captureScenario);
                    }
                });
            }
        });

        mSkipPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping the page reports code 0 with no error and closes the screen, leaving
                // the current results as they are.
                DocumentReader.Instance().notifyClient(0, null);
                finish();
            }
        });

        // The focus square fades after the same delay as status texts.
        mOverlayFocusView.setFadeAfter(SCREEN_CLEAR_DELAY);
        mOverlayFocusView.setStrokeWidth(4);
        mOverlayFrameView.setCornerRadius(0);
        gestureDetector = new GestureDetector(this, onGestureListener);
        scaleGestureDetector = new ScaleGestureDetector(this, onScaleGestureListener);
        final boolean isZoomSupported = ProxyFunctionality.isZoomEnabled(cameraFragment.isZoomSupported());

        // Every touch is consumed; the pinch detector sees the event first, and only when zoom is
        // supported, then the tap detector sees it.
        mOverlayFocusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isZoomSupported && scaleGestureDetector != null) {
                    scaleGestureDetector.onTouchEvent(event);
                }
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        mChangeFrameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between "max" and the scenario's default frame; for example a default
                // frame switches to "max", and "max" switches back to the default.
                cropFrame = cropFrame.equals("max") ? ProxyFunctionality.getDefaultCameraFrame(selectedScenario, DocumentReader.Instance().processParams().isManualCropAvailable()) : "max";
                mChangeFrameBtn.setImageDrawable(getFrameButtonImageResource(cropFrame));
                refreshUiViewsDependOnOrientation(mLayoutOrientation);
            }
        });

        mCameraSwapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles through the ids; with two cameras, id 1 becomes 2, which wraps to 0.
                camId = camId + 1;
                if (camId >= camCount) {
                    camId = 0;
                }
                // Torch state is reset and the buttons disabled until onCameraOpened re-enables
                // them for the new camera.
                isLightOn = false;
                setCameraFragmentParameters();
                updateStateForCameraActions(false);
                cameraFragment.switchCamera(camId);
                mLightBtn.setImageDrawable(getFlashLightButtonImageResource(isLightOn));
            }
        });

        // The accelerometer is looked up only when motion control is enabled; without it the field
        // stays null and no motion check happens.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (mSensorManager != null) {
            mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (ProxyFunctionality.isVideoCaptureMotionControl()) {
                mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            }
        }
    }

    @Override
    protected BleManagerCallback getBleManagerCallbacks() {
        return bleManagerCallbacks;
    }

    @Override
    protected boolean shouldUseBleDevice() {
        // Uses the Bluetooth torch only when the authenticator is enabled and the scenario asks
        // for a UV torch.
        return ProxyFunctionality.isUseAuthenticator() && selectedScenario.uvTorch;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the recognition gate again, unless the Bluetooth help dialog is showing; onDismiss
        // opens it in that case.
        if (btDeviceHelpFragment == null || !btDeviceHelpFragment.isVisible()) {
            recognitionTaskFrame(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Sensors and orientation are stopped and the gate is closed so no recognition starts
        // while paused; the torch is turned off and its button image reset.
        unregisterAllListeners();
        recognitionTaskFrame(false);
        cameraFragment.flashLight(false);
        isLightOn = false;
        mLightBtn.setImageDrawable(getFlashLightButtonImageResource(false));
        faceDetector.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        completeUsingBleDevice();
        // An onCreate that ended early made no face detector.
        if (faceDetector != null) faceDetector.onDestroy();
        faceDetector = null;
        // Drops every pending runnable and message so none can touch views after the activity is
        // destroyed.
        HANDLER.removeCallbacksAndMessages(null);
        gestureDetector = null;
        scaleGestureDetector = null;
        orientationEventListener = null;
    }


    /**
     * Preview frame handler. It drops frames while focusing, while frames are skipped, or during
     * the first frames after opening, and it buffers the frame as mLastReceivedFrame. Later checks
     * drop frames when processing is done, when the device moves, during a page turn or animation,
     * or while the torch connects. The processing status then picks the branch: 102 collects the
     * flash series, 1 recognises single frames, and 103 with the infrared camera collects infrared
     * frames.
     */
    @Override
    public void onFrame(byte[] frame) {
        // Focus skipping applies only while frame validation is on, so the flash series keeps its
        // frames during refocus.
        if (mIsSkipFocusingFrames && cameraFragment.isFocusMoving() && isFramesValidation) {
            RegulaLog.d("Focusing pause, ignoring");
            return;
        }

        if (isSkipFrames) {
            return;
        }

        if (cameraFragment.isExposureStable()) {
            RegulaLog.d("exposure stable");
        }

        // The frame is copied and packed with its crop and rotation before buffering;
        // generateImageData can return null when a full-size preview cannot be decoded.
        ImageData imageData = generateImageData(frame, 0, 0, 0);

        synchronized (mutex) {
            mLastReceivedFrame = imageData;
            RegulaLog.d("onFrame: last frame saved to memory");
        }

        // In fit-into-frame mode frames are only buffered here; no recognition starts from this
        // method.
        if (ProxyFunctionality.isFitDocumentIntoFrame(captureMode)) {
            return;
        }

        RegulaLog.d("Frame arrived from Fragment");
        // On the first dropped frame the default status text is set, unless the torch is needed
        // and not yet connected, and the frame is drawn once.
        if (mSkippedFrames < SKIP_FRAMES_THRESHOLD) {
            RegulaLog.d("Skipping frame " + mSkippedFrames + " of " + SKIP_FRAMES_THRESHOLD);
            if (mSkippedFrames == 0) {
                if (!shouldUseBleDevice() || bleManager.isConnected()) {
                    setMessageText(true, getString(R.string.strLookingDocument));
                }
                drawFrame(mLayoutOrientation);
            }
            synchronized (mutex) {
                mSkippedFrames++;
            }
            return;
        }

        // Status 0 means onCompleted has finished processing, so later frames are ignored.
        if (mCurrentProcessingStatus == 0) {
            RegulaLog.d("onFrame: Preview frame when completed already, ignoring");
            return;
        }

        // If device is moving, then ignore. No processing
        if (mIsDeviceMoving && isFramesValidation) {
            RegulaLog.d("onFrame: Device is moving, ignoring");
            return;
        }

        // Frames are dropped while the next-page prompt is shown.
        if (mPageTurning) {
            RegulaLog.d("onFrame: Page turn pause, ignoring");
            return;
        }

        // Frames are dropped while the help animation is showing.
        if (animationShowing) {
            RegulaLog.d("onFrame: Animation pause, ignoring");
            return;
        }

        // With the Bluetooth torch in use, frames wait until a manager exists, no search is
        // running and the connection state is no longer 0 or 1.
        if (shouldUseBleDevice()) {
            if (bleManager == null) {
                return;
            }

            if (isSearchBTDevice()) {
                RegulaLog.d("Searching BLE device, pausing");
                return;
            }

            if (bleManager.getConnectionState() == 1
                    || bleManager.getConnectionState() == 0) {
                RegulaLog.d("BLE device is connecting, pausing");
                return;
            }

            // In status 102, with state 2, no flashing and no command being written, a missing UV
            // image starts a new flash cycle instead of processing the frame.
            if (mCurrentProcessingStatus == 102 && bleManager.getConnectionState() == 2
                    && !bleManager.isFlashing() && !bleManager.isCommandWriting()) {
                if (mUvL1Image == null || mUvL2Image == null) {
                    startUVWhiteImageProcess();
                    return;
                }
            }
        }

        //after setting up resolution and camera settings
        if (cameraFragment.isUpdateResolutionCompleted() && cameraFragment.isUpdateSettingsCompleted()) {

            // Only after the fragment reports both resolution and settings updates done are frames
            // used for recognition.
            if (mCurrentProcessingStatus == 102) {
                // Stores at most one series image from this frame; true means the two UV images
                // and the second white image are all present.
                boolean isPictureForRecognition = processFindingCoupleImages(frame);
                if (isPictureForRecognition && recognitionTaskFinishedWithoutFrame) {
                    // The frame last sent to single-frame recognition becomes the first white
                    // image, so the series is complete only once the gate shows that recognition
                    // has finished.
                    mWhiteL1Image = mInProcessFrame;

                    if (CameraUtil.isWP7Device()) {
                        mCurrentProcessingStatus = 103;

                        // Test3 takes the newest frame as the first white image and asks for full
                        // infrared light; other scenarios ask for the left infrared light first,
                        // then the camera switches.
                        if (DocumentReader.Instance().processParams().scenario.equals("Test3")) {
                            mWhiteL1Image = mLastReceivedFrame;
                            bleManager.requestFlashingFullIR();
                        } else {
                            bleManager.requestFlashingLeftIR();
                        }
                        switchToIRCameraOnWP7();
                    } else {
                        recognizeSerialImages(mInProcessFrame, mUvL1Image, mUvL2Image, mWhiteL2Image);
                    }

                    // Frame validation, turned off when flashing started, is turned back on.
                    isFramesValidation = true;
                }
            } else if (mCurrentProcessingStatus == 1) {
                // For Test and Test2 the first frame from the infrared camera ends the run: frames
                // are saved, a timing text field is added to the results, and the client is told
                // with code 0.
                if (infraredCamera && (DocumentReader.Instance().processParams().scenario.equals("Test") || DocumentReader.Instance().processParams().scenario.equals("Test2"))) {
                    mCurrentProcessingStatus = 0;

                    if (DocumentReader.Instance().processParams().scenario.equals("Test")) {
                        saveLastFrameToStorage(mWhiteL1Image, 100, 207);
                        saveLastFrameToStorage(imageData, 100, 207);
                    }

                    long endPaymentTime = System.currentTimeMillis();
                    DocumentReader.Instance().documentReaderResults.textResult = new DocumentReaderTextResult();
                    DocumentReaderTextField documentReaderTextField = new DocumentReaderTextField();
                    documentReaderTextField.fieldType = 25;
                    DocumentReaderValue documentReaderValue = new DocumentReaderValue();
                    documentReaderValue.sourceType = 3;
                    // The elapsed time from startFullAuthTime; for example a start at 1000 and an
                    // end at 1850 gives "Time: 850 ms".
                    documentReaderValue.value = "Time: " + (endPaymentTime - startFullAuthTime) + " ms";
                    documentReaderTextField.values.add(documentReaderValue);
                    DocumentReader.Instance().documentReaderResults.textResult.fields.add(documentReaderTextField);
                    DocumentReader.Instance().notifyClient(0, null);
                    finish();
                    infraredCamera = false;
                    DocumentReader.Instance().notifyClient(0, null);
                    finish();
                    return;
                }


                // The frame is buffered again under the lock, so onCompleted can pick it up if a
                // recognition is still running.
                synchronized (mutex) {
                    mLastReceivedFrame = imageData;
                    RegulaLog.d("onFrame: last frame saved to memory");
                }

                // The frame is recognised right away only when the gate is open; the buffer is
                // then cleared, since the frame is already in use.
                if (recognitionTaskFinishedWithoutFrame) {
                    RegulaLog.d("onFrame: starting frame processing from camera");
                    recognizeImageProcessing(imageData);
                    mLastReceivedFrame = null;
                }
            } else if (infraredCamera && mCurrentProcessingStatus == 103) {
                // In Test3 the infrared frame completes the run: all five frames are saved, a
                // timing field is added, all torch lights are turned off and the camera closes.
                if (DocumentReader.Instance().processParams().scenario.equals("Test3")) {
                    mCurrentProcessingStatus = 0;
                    saveLastFrameToStorage(mWhiteL1Image, 100, 207);
                    saveLastFrameToStorage(mUvL1Image, 100, 207);
                    saveLastFrameToStorage(mUvL2Image, 100, 207);
                    saveLastFrameToStorage(mWhiteL2Image, 100, 207);
                    saveLastFrameToStorage(imageData, 100, 207);

                    long endPaymentTime = System.currentTimeMillis();
                    DocumentReader.Instance().documentReaderResults.textResult = new DocumentReaderTextResult();
                    DocumentReaderTextField documentReaderTextField = new DocumentReaderTextField();
                    documentReaderTextField.fieldType = 25;
                    DocumentReaderValue documentReaderValue = new DocumentReaderValue();
                    documentReaderValue.sourceType = 3;
                    documentReaderValue.value = "Time: " + (endPaymentTime - startFullAuthTime) + " ms";
                    documentReaderTextField.values.add(documentReaderValue);
                    DocumentReader.Instance().documentReaderResults.textResult.fields.add(documentReaderTextField);
                    // Lights are turned off and the camera closed before notifying, so no further
                    // frames reach this method.
                    bleManager.requestTurnOffAll();
                    cameraFragment.closeCamera();
                    DocumentReader.Instance().notifyClient(0, null);
                    finish();
                    return;
                } else {
                    // The first infrared frame is stored as the left image with light type 8, and
                    // the camera is unlocked. Frames are then dropped for 100 ms after the right
                    // infrared request, so the next stored frame comes at least that long after
                    // it.
                    if (mIrLImage == null) {
                        RegulaLog.d("first IR frame, ms: " + (System.currentTimeMillis() - startCameraSwitchTime));

                        cameraFragment.cameraConfigLocker(false, true);
                        // mLastReceivedFrame holds this call's frame, set at the start of the
                        // method.
                        mIrLImage = mLastReceivedFrame;
                        mIrLImage.getImageParams().lightType = 8;

                        bleManager.requestFlashingRightIR();
                        isSkipFrames = true;
                        HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isSkipFrames = false;
                            }
                        }, 100);
                    } else if (mIrRImage == null) {
                        // The second infrared frame completes the set. Its elapsed time is kept
                        // for onCompleted, frames stay skipped, the camera is unlocked and closed,
                        // and the six images go to recognition in a fixed order.
                        long endPaymentTime = System.currentTimeMillis();
                        irElapsedTime = endPaymentTime - startFullAuthTime;
                        String elapsedTime = "Time: " + irElapsedTime + " ms";
                        RegulaLog.d("FullAuth time: " + elapsedTime);

                        mIrRImage = mLastReceivedFrame;
                        mIrRImage.getImageParams().lightType = 16;
                        isSkipFrames = true;

                        setMessageText(true, getString(R.string.strProcessingDocument));
                        mLoadingBar.setVisibility(View.VISIBLE);

                        if (cameraFragment != null) {
                            cameraFragment.cameraConfigLocker(false, false);
                            isCameraSettingsLocked = false;

                            bleManager.requestTurnOffAll();
                            cameraFragment.closeCamera();
                        }

                        recognizeSerialImages(mWhiteL1Image, mUvL1Image, mUvL2Image, mWhiteL2Image, mIrLImage, mIrRImage);
                    }
                }
            }
        }
    }

    /**
     * Estimates motion from linear acceleration. For example, a change in the axis sum of 1.0 over
     * 50 ms gives 1.0 / 50 * 10000 = 200, above 150, so the device counts as moving; a change of
     * 0.3 gives 60, below it.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // In capture modes 1 and 2 the device is never marked as moving, so frames are not dropped
        // for motion.
        if (captureMode == 1 || captureMode == 2) {
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            long curTime = System.currentTimeMillis();

            // Samples within 30 ms of the last accepted one clear the moving flag without moving
            // the baseline or the timestamp.
            if ((curTime - lastUpdate) > 30) {
                long diffTime = (curTime - lastUpdate);
                lastUpdate = curTime;

                // The change of the axis sum is divided by elapsed milliseconds and scaled by
                // 10000; opposite changes on two axes can cancel out.
                float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;

                if (speed > SHAKE_THRESHOLD) {
                    synchronized (mutex) {
                        mIsDeviceMoving = true;
                    }
                    setMessageText(false, getString(R.string.strKeepDeviceStill));
                } else {
                    synchronized (mutex) {
                        mIsDeviceMoving = false;
                    }
                }
                last_x = x;
                last_y = y;
                last_z = z;

            } else {
                synchronized (mutex) {
                    mIsDeviceMoving = false;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Recognition result callback, called with the action code of each finished task. It stores
     * the code as the processing status and handles the series codes 102 and 103 and the hologram
     * light toggling for codes 5 and 1. While the status is not 0 it updates guidance text and the
     * frame, notifies the client and either recognises the buffered frame or reopens the gate.
     * Status 0 leads to a still picture or to handleCompletion.
     */
    @Override
    public void onCompleted(int currentAction, DocumentReaderResults results, DocumentReaderException error) {
        RegulaLog.d("onFrameProcessingCompleted: action, " + currentAction + ", error: " + error);
        // The action code becomes the processing status that onFrame uses to choose its branch.
        synchronized (mutex) {
            mCurrentProcessingStatus = currentAction;
        }

        int docPositionStatus = 0;

        // Code 102 begins a new flash series, so old series images are dropped and focus skipping
        // returns to its setting.
        if (currentAction == 102) {
            mUvL1Image = null;
            mUvL2Image = null;
            mWhiteL2Image = null;
            mIsSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
        } else if (currentAction == 103 && results != null) {
            // Attaches the infrared elapsed time measured in onFrame to the results, narrowed to
            // int.
            results.irElapsedTime = (int) irElapsedTime;
        } else if (currentAction == 5 || currentAction == 1) {
            // With hologram checking, status 5 stops frame validation and turns the light on; the
            // early return waits for controlWhiteLight to resume frames with status 1. Status 1
            // with the light still on turns it off the same way.
            if (DocumentReader.Instance().processParams().checkHologram) {
                if (mCurrentProcessingStatus != 1) {
                    if (mCurrentProcessingStatus == 5) {
                        isFramesValidation = false;
                        mIsSkipFocusingFrames = true;

                        // turn on the light
                        if (!isLightOn) {
                            controlWhiteLight(true);
                            return;
                        } else {
                            mCurrentProcessingStatus = 1;
                        }
                    }
                } else {
                    // turn off the light
                    if (isLightOn) {
                        controlWhiteLight(false);
                        return;
                    }
                }

                // The tilt animation is restarted only when the reported tilt type differs from
                // the last one.
                if (results != null && results.hologramTiltType != mHologramTiltType) {
                    mHologramTiltType = results.hologramTiltType;
                    showHologramAnimation();
                }
            } else {
                // Without hologram checking, code 5 is handled as code 1.
                mIsSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
                mCurrentProcessingStatus = 1;
            }
        }

        // Any status other than 0 continues frame processing; status 0 falls through to a still
        // picture or to completion.
        if (mCurrentProcessingStatus != 0) {
            if (mCurrentProcessingStatus == 1
                    || mCurrentProcessingStatus == 102) {

                // The fragment's frame resolution follows the result's high-resolution flag, and
                // code 102 starts a new flash series right away.
                if (results != null) {
                    if (cameraFragment != null) {
                        cameraFragment.updateFrameResolutionSize(results.highResolution);
                    }

                    if (currentAction == 102) {
                        startUVWhiteImageProcess();
                    }
                }
            }

            if (results != null) {
                boolean hasIssuesInResults = false;

                // A position exists only when the list is longer than the page index; for example
                // page index 1 needs at least two entries.
                if (results.documentPosition.size() > mCurrentDocPageIdx) {
                    ElementPosition pos = results.documentPosition.get(mCurrentDocPageIdx);
                    docPositionStatus = 1;

                    setMessageText(true, getString(R.string.strProcessingDocument));
                    String angle = getString(R.string.strPerspectiveAngle) + ": " + pos.objIntAngleDev;
                    updateMetadataTextView(angle);

                    RegulaLog.d("Document tilt angle:" + pos.objIntAngleDev);
                    RegulaLog.d("Document occupied area:" + pos.objArea);

                    // The angle is checked before the area, so a tilted and small document shows
                    // only the tilt message.
                    if (pos.objIntAngleDev > OBJ_ANGLE_MAX) {
                        setMessageText(false, getString(R.string.strHoldDocumentStraight));
                        hasIssuesInResults = true;
                    } else if (pos.objArea < OBJ_AREA_MIN) {
                        setMessageText(false, getString(R.string.strDocumentTooSmall));
                        hasIssuesInResults = true;
                    }
                }

                // The glare message appears only when no position issue was found and the glare
                // check for the current page returns 0.
                if (!hasIssuesInResults && results.getQualityResult(eImageQualityCheckType.IQC_IMAGE_GLARES, -1, mCurrentDocPageIdx) == 0) {
                    setMessageText(false, getString(R.string.strGlaresOnDocument));
                }
            }

            // The frame is redrawn only when the position status changes, not on every result.
            if (docPositionStatus != mCurrentDocPositionStatus) {
                synchronized (mutex) {
                    mCurrentDocPositionStatus = docPositionStatus;
                }
                drawFrame(mLayoutOrientation);
            }

            // Code 1 is passed to the client only when a document position was found; every other
            // code is always passed on.
            if (currentAction == 1) {
                if (results != null && results.documentPosition.size() > 0) {
                    DocumentReader.Instance().notifyClient(currentAction, error);
                }
            } else {
                DocumentReader.Instance().notifyClient(currentAction, error);
            }


            // For code 1 the buffered frame, which may be null, is recognised next; a null frame
            // reopens the gate. Other codes just reopen the gate for the next onFrame.
            synchronized (mutex) {
                RegulaLog.d("onCompleted: finished with status " + currentAction);
                ImageData imageData = mLastReceivedFrame;
                if (currentAction == 1) {
                    RegulaLog.d("onCompleted: starting to process frame from memory");
                    recognizeImageProcessing(imageData);
                    mLastReceivedFrame = null;
                } else {
                    recognitionTaskFinishedWithoutFrame = true;
                }
                return;
            }
        }

        // When processing has finished, either a full picture is taken of the document in bounds
        // or the results go straight to handleCompletion.
        if (ProxyFunctionality.isPictureOnBoundsReady()) {
            disableUI();

            mIsImgCapture = true;
            cameraFragment.takePicture(new RegCameraFragment.ShutterCallback() {
                @Override
                public void onShutter() {
                    blinkOnShutter();
                }
            }, new RegCameraFragment.PictureCallback() {
                @Override
                public void onPictureTaken(Bitmap bitmap) {
                    processPictureTaken(bitmap, DocumentReader.Instance().processParams().getScenario());
                }
            });
        } else {
            handleCompletion(results);
        }
    }

    /**
     * Recognises a still picture. It maps the on-screen frame to picture coordinates, temporarily
     * sets the processing scenario, and passes the outcome to handleCompletion.
     */
    private void processPictureTaken(Bitmap bitmap, String scenario) {
        // Format 254 marks the input as a decoded bitmap, the same value generateImageData uses
        // for full-size previews.
        ImageInputParam imageInputParam = getParams(cropFrame, bitmap.getWidth(), bitmap.getHeight(), 254);

        // Crop only if frame has some non default value
        if (!cropFrame.equals("none")) {
            // Clip rectangle edges are swapped across axes, since the picture is rotated relative
            // to the screen. For example, with a camera view 1080 wide and 1920 tall and a 4000 by
            // 3000 picture, widthRatio is 4000/1920, about 2.08, so a frame top at 400 gives
            // frameLeft 833.
            int cameraOrientation = cameraFragment.getCameraOrientation();

            Rect frameRect = mOverlayFrameView.getClippingRect();
            frameRect = Common.convertRect(frameRect, mOverlayFrameView, mCameraUi, cameraOrientation == 270);

            float heightRatio = (float) bitmap.getHeight() / mCameraUi.getWidth();
            float widthRatio = (float) bitmap.getWidth() / mCameraUi.getHeight();

            imageInputParam.frameLeft = (int) (frameRect.top * widthRatio);
            imageInputParam.frameRight = (int) (frameRect.bottom * widthRatio);
            imageInputParam.frameTop = (int) (frameRect.left * heightRatio);
            imageInputParam.frameBottom = (int) (frameRect.right * heightRatio);
        }

        // The scenario is swapped before recognition and restored in the callback only when a
        // capture button scenario is set; otherwise the passed scenario equals the previous one.
        final String prevScenario = DocumentReader.Instance().processParams().getScenario();
        final String processingScenario = scenario;
        DocumentReader.Instance().processParams().setScenario(processingScenario);

        DocumentReader.Instance().recognizeImage(bitmap, imageInputParam, new IDocumentReaderCompletion() {
            @Override
            public void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error) {
                if (DocumentReader.Instance().processParams().captureButtonScenario != null) {
                    DocumentReader.Instance().processParams().setScenario(prevScenario);
                }
                // On API levels below 19 the bitmap memory is freed right after recognition.
                if (Build.VERSION.SDK_INT < 19) bitmap.recycle();
                handleCompletion(results);
            }
        });
    }

    /**
     * Turns off the camera buttons, the close button and all sensors before a still picture is
     * processed.
     */
    private void disableUI() {
        updateStateForCameraActions(false);
        mCloseBtn.setEnabled(false);
        unregisterAllListeners();
    }

    /**
     * Stops the orientation listener and unregisters the sensors that were looked up; null sensor
     * fields are skipped.
     */
    private void unregisterAllListeners() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        if (mSensorAccelerometer != null) {
            mSensorManager.unregisterListener(this, mSensorAccelerometer);
        }

        if (mLightSensor != null) {
            mSensorManager.unregisterListener(this, mLightSensor);
        }
    }

    /**
     * Decides what follows recognition. With more pages available, multi-page processing on, the
     * scenario not marked single page, and the result not coming from a still picture, it asks for
     * the next page and returns. Otherwise it reports completion or starts manual crop, then
     * finishes the activity.
     */
    private void handleCompletion(DocumentReaderResults results) {

        if (results != null) {
            boolean isSinglePageParam = false;
            // A scenario whose multiPageOff is 1 forces single-page handling even when more pages
            // are reported.
            if (!DocumentReader.Instance().processParams().getScenario().isEmpty()) {
                CoreDetailedScenario scenarioObj = CoreScenarioUtil.getDefaultScenario();
                if (scenarioObj != null && scenarioObj.multiPageOff == 1) {
                    isSinglePageParam = true;
                }
            }

            if (!isSinglePageParam && !mIsImgCapture && DocumentReader.Instance().processParams().multipageProcessing && results.morePagesAvailable != 0) {

                RegulaLog.d("Visual Processing finished: More pages available for document");
                // The client is told with code 2 before the reader starts a new page.
                DocumentReader.Instance().notifyClient(2, null);
                DocumentReader.Instance().startNewPage();

                synchronized (mutex) {
                    // The prompt lasts three half flip times, matching the delay that clears
                    // mPageTurning when no flip animation is shown.
                    setMessageText(false, getString(R.string.strPresentNextPage), getResources().getInteger(R.integer.reg_card_flip_time_half) * 3);
                    mPageTurning = true;
                }

                // Either the flip animation or the delayed runnable clears mPageTurning, so frames
                // resume once the prompt ends.
                if (ProxyParamsCustomization.isShowNextPageAnimation())
                    showFlipAnimation();
                else {
                    HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mutex) {
                                mPageTurning = false;
                            }
                        }
                    }, getResources().getInteger(R.integer.reg_card_flip_time_half) * 3);
                }

                if (ProxyFunctionality.isShowSkipNextPageButton()) {
                    mSkipPageBtn.setVisibility(View.VISIBLE);
                }

                // Resetting the position status and processing status and moving to the next page
                // index makes onFrame recognise new frames for the new page.
                synchronized (mutex) {
                    mCurrentDocPositionStatus = 0;
                    mCurrentProcessingStatus = 1;
                    mCurrentDocPageIdx += 1;
                }

                drawFrame(mLayoutOrientation);
                recognitionTaskFinishedWithoutFrame = true;
                return;
            }
        }

        // Finish if manual crop is not available. Otherwise start manual crop and finish
        if (!DocumentReader.Instance().processParams().isManualCropAvailable()) {
            RegulaLog.d("Processing finished: sending broadcast");
            DocumentReader.Instance().notifyClient(0, null);
        } else {
            if (results != null) {
                // The client completion is read before the receiver is unregistered and passed on
                // to manual crop, which reports the final result.
                IDocumentReaderCompletion completion = DocumentReader.Instance().documentReaderCompletion;
                DocumentReader.Instance().unregisterReceiver();
                DocumentReader.Instance().startManualCrop(this, completion);
            } else {
                DocumentReader.Instance().notifyClient(0, null);
            }

        }

        RegulaLog.d("Processing finished: closing CaptureActivity");
        finish();
    }

    /**
     * Shows a white flash that fades in 250 ms, plus a progress text that stays until replaced.
     */
    private void blinkOnShutter() {
        setMessageText(true, getString(R.string.strPhotoProcessing), SCREEN_CLEAR_DELAY_FOREVER);
        mLoadingBar.setVisibility(View.VISIBLE);
        mOverlayFocusView.setBackgroundColor(Color.WHITE);
        mOverlayFocusView.animate().alpha(0.0f).setDuration(250).start();
    }

    /**
     * Maps the device angle to a layout orientation. For a portrait frame, 90 degrees gives
     * LANDSCAPE_RIGHT when the global orientation is 0 or 2, and 270 degrees gives LANDSCAPE_LEFT.
     * A landscape frame pins the layout whatever the angle. An angle of -1, which
     * OrientationEventListener reports when the device lies flat, matches no range and keeps the
     * current layout.
     */
    private void orientationChanged(int portraitAngle) {
        synchronized (mutex) {
            int newOrientation = mLayoutOrientation;
            if ((portraitAngle > 315 && portraitAngle <= 360)
                    || (portraitAngle >= 0 && portraitAngle <= 45)) {
                if (mFrameOrientation != FrameOrientation.PORTRAIT) {
                    newOrientation = mFrameOrientation == FrameOrientation.LANDSCAPE_RIGHT ? LayoutOrientation.LANDSCAPE_LEFT : LayoutOrientation.PORTRAIT;
                } else {
                    newOrientation = ProxyFunctionality.getOrientation() == 2 ? LayoutOrientation.LANDSCAPE_LEFT : LayoutOrientation.PORTRAIT;
                }
            } else if (portraitAngle > 45 && portraitAngle <= 135) {
                if (mFrameOrientation != FrameOrientation.PORTRAIT) {
                    newOrientation = mFrameOrientation == FrameOrientation.LANDSCAPE_RIGHT ? LayoutOrientation.LANDSCAPE_RIGHT : LayoutOrientation.PORTRAIT;
                } else {
                    int orientation = ProxyFunctionality.getOrientation();
                    newOrientation = (orientation == 0 || orientation == 2) ? LayoutOrientation.LANDSCAPE_RIGHT : LayoutOrientation.PORTRAIT;
                }
            } else if (portraitAngle > 135 && portraitAngle <= 225) {
                if (mFrameOrientation != FrameOrientation.PORTRAIT) {
                    newOrientation = mFrameOrientation == FrameOrientation.LANDSCAPE_RIGHT ? LayoutOrientation.LANDSCAPE_LEFT : LayoutOrientation.PORTRAIT;
                } else {
                    newOrientation = ProxyFunctionality.getOrientation() == 2 ? LayoutOrientation.LANDSCAPE_LEFT : LayoutOrientation.PORTRAIT;
                }
            } else if (portraitAngle > 225 && portraitAngle <= 315) {
                if (mFrameOrientation != FrameOrientation.PORTRAIT) {
                    newOrientation = mFrameOrientation == FrameOrientation.LANDSCAPE_RIGHT ? LayoutOrientation.LANDSCAPE_LEFT : LayoutOrientation.PORTRAIT;
                } else {
                    int orientation = ProxyFunctionality.getOrientation();
                    newOrientation = (orientation == 0 || orientation == 2) ? LayoutOrientation.LANDSCAPE_LEFT : LayoutOrientation.PORTRAIT;
                }
            }

            // The UI is refreshed only when the orientation actually changes.
            if (newOrientation != mLayoutOrientation) {
                mLayoutOrientation = newOrientation;
                refreshUiViewsDependOnOrientation(mLayoutOrientation);
            }
        }
    }

    /**
     * Order matters: views are rotated and the frame is drawn first, then positions that need the
     * measured frame are applied after layout.
     */
    private void refreshUiViewsDependOnOrientation(int orientation) {
        setUIRotation(orientation);
        drawFrame(orientation);
        updateViewsAfterOverlayFrameView();
    }

    /**
     * Hides every status, result and metadata variant, then for the given orientation shows one
     * status view and points mCurrentStatusTv, mCurrentMetadataTv and mHoloAnimationIv at the
     * views for that side. Finally it rotates the buttons and animation images.
     */
    private void setUIRotation(int screenOrientation) {
        // Status views are INVISIBLE rather than GONE when status messages are off, so they still
        // take space in the layout.
        int visibility = ProxyParamsCustomization.isShowStatusMessages() ? View.VISIBLE : View.INVISIBLE;
        mInfoTextViewClock.setVisibility(View.GONE);
        mCurrentStatusTvClock.setVisibility(View.GONE);

        mInfoTextViewCounter.setVisibility(View.GONE);
        mCurrentStatusTvCounter.setVisibility(View.GONE);

        mInfoTextViewPort.setVisibility(View.INVISIBLE);
        mCurrentStatusTvPort.setVisibility(View.GONE);

        mFloatingCurrentStatusTv.setVisibility(View.GONE);
        mFloatingCurrentLandscapeCounterTextView.setVisibility(View.GONE);
        mFloatingCurrentLandscapeClockTextView.setVisibility(View.GONE);

        mFloatingInfoTextView.setVisibility(View.GONE);

        mFloatingInfoLandscapeClockTextView.setVisibility(View.GONE);
        mFloatingInfoLandscapeCounterTextView.setVisibility(View.GONE);

        mMetaDataPortTv.setVisibility(View.GONE);
        mMetaDataClockTv.setVisibility(View.GONE);
        mMetaDataCounterTv.setVisibility(View.GONE);

        mHoloAnimationIv.setVisibility(View.INVISIBLE);

        // Without a scenario every variant stays hidden.
        if (selectedScenario != null) {
            switch (screenOrientation) {
                case 1: {
                    if (ProxyFunctionality.isDisplayMetaData()) {
                        mCurrentMetadataTv = mMetaDataClockTv;
                    }

                    // A non-negative position multiplier picks the floating status view, placed
                    // later by updateViewsAfterOverlayFrameView; a negative one picks the fixed
                    // view.
                    if (ProxyParamsCustomization.getStatusPositionMultiplier() >= 0) {
                        mFloatingInfoLandscapeClockTextView.setVisibility(visibility);
                    } else {
                        mInfoTextViewClock.setVisibility(visibility);
                    }

                    if (ProxyParamsCustomization.getResultStatusPositionMultiplier() >= 0) {
                        mCurrentStatusTv = mFloatingCurrentLandscapeClockTextView;
                    } else {
                        mCurrentStatusTv = mCurrentStatusTvClock;
                    }
                    mOverlayFrameView.setDocFrameRatio(getFrameRatio(1));

                    if (shouldUseBleDevice()) {
                        torchStatusLl.setVisibility(View.INVISIBLE);
                        torchStatusLeftLl.setVisibility(View.INVISIBLE);
                        torchStatusRightLl.setVisibility(View.VISIBLE);
                    }

                    if (ProxyParamsCustomization.getCustomLabelStatus() != null) {
                        mCustomLabelLandscapeLeftTv.setVisibility(View.GONE);
                        mCustomLabelPortraitTv.setVisibility(View.GONE);
                        mCustomLabelLandscapeRightTv.setVisibility(View.VISIBLE);
                    } else {
                        mCustomLabelLandscapeLeftTv.setVisibility(View.GONE);
                        mCustomLabelPortraitTv.setVisibility(View.GONE);
                        mCustomLabelLandscapeRightTv.setVisibility(View.GONE);
                    }
                    mHoloAnimationIv = mLandHoloAnimationIv;
                    break;
                }

                case 2: {
                    if (ProxyFunctionality.isDisplayMetaData()) {
                        mCurrentMetadataTv = mMetaDataCounterTv;
                    }

                    if (ProxyParamsCustomization.getStatusPositionMultiplier() >= 0) {
                        mFloatingInfoLandscapeCounterTextView.setVisibility(visibility);
                    } else {
                        mInfoTextViewCounter.setVisibility(visibility);
                    }

                    if (ProxyParamsCustomization.getResultStatusPositionMultiplier() >= 0) {
                        mCurrentStatusTv = mFloatingCurrentLandscapeCounterTextView;
                    } else {
                        mCurrentStatusTv = mCurrentStatusTvCounter;
                    }
                    mOverlayFrameView.setDocFrameRatio(getFrameRatio(2));

                    if (shouldUseBleDevice()) {
                        torchStatusLeftLl.setVisibility(View.VISIBLE);
                        torchStatusRightLl.setVisibility(View.INVISIBLE);
                        torchStatusLl.setVisibility(View.INVISIBLE);
                    }

                    if (ProxyParamsCustomization.getCustomLabelStatus() != null) {
                        mCustomLabelLandscapeRightTv.setVisibility(View.GONE);
                        mCustomLabelPortraitTv.setVisibility(View.GONE);
                        mCustomLabelLandscapeLeftTv.setVisibility(View.VISIBLE);
                    } else {
                        mCustomLabelLandscapeLeftTv.setVisibility(View.GONE);
                        mCustomLabelPortraitTv.setVisibility(View.GONE);
                        mCustomLabelLandscapeRightTv.setVisibility(View.GONE);
                    }
                    mHoloAnimationIv = mLandHoloAnimationIv;
                    break;
                }

                default: {
                    if (ProxyFunctionality.isDisplayMetaData()) {
                        mCurrentMetadataTv = mMetaDataPortTv;
                    }

                    if (ProxyParamsCustomization.getStatusPositionMultiplier() >= 0) {
                        mFloatingInfoTextView.setVisibility(visibility);
                    } else {
                        mInfoTextViewPort.setVisibility(visibility);
                    }

                    if (ProxyParamsCustomization.getResultStatusPositionMultiplier() >= 0) {
                        mCurrentStatusTv = mFloatingCurrentStatusTv;
                    } else {
                        mCurrentStatusTv = mCurrentStatusTvPort;
                    }
                    mOverlayFrameView.setDocFrameRatio(getFrameRatio(0));

                    if (shouldUseBleDevice()) {
                        torchStatusLeftLl.setVisibility(View.INVISIBLE);
                        torchStatusRightLl.setVisibility(View.INVISIBLE);
                        torchStatusLl.setVisibility(View.VISIBLE);
                    }

                    if (ProxyParamsCustomization.getCustomLabelStatus() != null) {
                        mCustomLabelLandscapeLeftTv.setVisibility(View.GONE);
                        mCustomLabelPortraitTv.setVisibility(View.VISIBLE);
                        mCustomLabelLandscapeRightTv.setVisibility(View.GONE);
                    } else {
                        mCustomLabelLandscapeLeftTv.setVisibility(View.GONE);
                        mCustomLabelPortraitTv.setVisibility(View.GONE);
                        mCustomLabelLandscapeRightTv.setVisibility(View.GONE);
                    }
                    mHoloAnimationIv = mPortHoloAnimationIv;
                    break;
                }
            }
        }

        // A running help animation is stopped and its image hidden when the layout rotates.
        if (animationShowing) {
            mSlideInAnimationIv.clearAnimation();
            mSlideInAnimationIv.setVisibility(View.GONE);
        }

        // Rotation happens after the holo view was reassigned above, so the view for the new
        // orientation gets the angle.
        int rotation = LayoutOrientation.getDegreeValue(screenOrientation);
        //Rotate all Ui elements to the new orientation
        mFlipInAnimationIv.setRotation(rotation);
        mFlipOutAnimationIv.setRotation(rotation);
        mHoloAnimationIv.setRotation(rotation);
        mSkipPageBtn.setRotation(rotation);
        mCameraSwapBtn.setRotation(rotation);
        mCloseBtn.setRotation(rotation);
        mCaptureBtn.setRotation(rotation);
        mChangeFrameBtn.setRotation(rotation);
        mLightBtn.setRotation(rotation);
    }

    /**
     * Draws the guide frame and the background mask for the given orientation. The "none" frame is
     * transparent; otherwise the colour follows the position status, and the style, mask and
     * margins come from customization. The first call schedules a redraw after ANIMATION_DELAY,
     * and a later call shows the help animation once.
     */
    private void drawFrame(int orientation) {
        if (cropFrame == null) return;

        // The "none" frame is drawn with a transparent colour and tagged NONE, so
        // performCustomization never redraws it for a colour change.
        if (cropFrame.equals("none")) {
            mOverlayFrameView.setDrawingColor(Color.TRANSPARENT);
            mOverlayFrameView.setTag(OverlayFrameViewState.NONE);
        } else {

            // Each detection re-posts clearFrameColor, and may start the delayed capture button
            // when it is not yet visible.
            if (mCurrentDocPositionStatus == 1) {
                mOverlayFrameView.setDrawingColor(ProxyParamsCustomization.getCameraFrameActiveColor());
                mOverlayFrameView.setTag(OverlayFrameViewState.ACTIVE);
                HANDLER.removeCallbacks(clearFrameColor);
                HANDLER.postDelayed(clearFrameColor, SCREEN_CLEAR_DELAY);

                if(mCaptureBtn.getVisibility() != View.VISIBLE && ProxyFunctionality.isShowCaptureButton(shouldUseBleDevice(), selectedScenario.seriesProcessMode)) {
                    long delay = ProxyFunctionality.getShowCaptureButtonDelayFromDetect(selectedScenario.seriesProcessMode);
                    setUpHandlerForShowCaptureButton(delay);
                }

            } else if ((int) mOverlayFrameView.getTag() != OverlayFrameViewState.DEFAULT) {
                // A frame that was not active returns to the DEFAULT tag without a colour change;
                // clearFrameColor restores the default colour itself.
                mOverlayFrameView.setTag(OverlayFrameViewState.DEFAULT);
            }

            mOverlayFrameView.setStrokeWidth(ProxyParamsCustomization.getCameraFrameBorderWidth(this));
            mOverlayFrameView.setShapeType(ProxyParamsCustomization.getCameraFrameShapeType());
            mOverlayFrameView.setCameraFrameLineLength(ProxyParamsCustomization.getCameraFrameLineLength(this));
            mOverlayFrameView.setCornerRadius(ProxyParamsCustomization.getCameraFrameCornerRadius());
            mOverlayFrameView.setCameraFrameLineCap(ProxyParamsCustomization.getCameraFrameLineCap());


            if (ProxyParamsCustomization.isShowBackgroundMask(selectedScenario, camId)) {
                // The mask alpha fraction becomes a 0 to 255 value; for example 0.5 gives 127
                // after the int cast.
                int alpha = (int) (ProxyParamsCustomization.getBackgroundMaskAlpha() * 255);
                int backgroundColor = Color.argb(alpha, 0, 0, 0);
                mTopTextGroup.setBackgroundColor(backgroundColor);
                mButtonLayout.setBackgroundColor(backgroundColor);
                mOverlayFrameView.setAlpha(ProxyParamsCustomization.getBackgroundMaskAlpha());
            } else {
                mTopTextGroup.setBackgroundColor(Color.TRANSPARENT);
                mRightTextGroup.setBackgroundColor(Color.TRANSPARENT);
                mLeftTextGroup.setBackgroundColor(Color.TRANSPARENT);
                mButtonLayout.setBackgroundColor(Color.TRANSPARENT);
                mOverlayFrameView.setAlpha(0);
            }
        }

        mOverlayFrameView.setShowLogo(DocumentReader.Instance().initializationResponse.isShowLogo());
        mOverlayFrameView.setCustomDrawable(ProxyParamsCustomization.getBorderBackgroundImage(this));
        mOverlayFrameView.setFrameSize(cameraFragment.getPreviewWidth(), cameraFragment.getPreviewHeight());

        // When the preview is shorter than its holder, half the spare height minus the button bar
        // and top text heights gives the margins, clamped at 0. For example holder 2000, preview
        // 1600, buttons 150 and top group 250 give a bottom margin of 50 and a top margin of 0.
        if ((cameraPreviewHolder.getHeight() - cameraFragment.getPreviewHeight()) > 0) {
            int bottomMargin = (cameraPreviewHolder.getHeight() - cameraFragment.getPreviewHeight()) / 2 - mButtonLayout.getHeight();
            bottomMargin = bottomMargin > 0 ? bottomMargin : 0;
            int topMargin = (cameraPreviewHolder.getHeight() - cameraFragment.getPreviewHeight()) / 2 - mTopTextGroup.getHeight();
            topMargin = topMargin > 0 ? topMargin : 0;

            mOverlayFrameView.drawRect(cropFrame, orientation, topMargin, bottomMargin, mTopTextGroup.getHeight() / 2);

        } else {
            mOverlayFrameView.drawRect(cropFrame, orientation, 0, 0, 0);
        }

        // The delayed runnable sets the flag and redraws, so the help animation can only start on
        // a draw at least one ANIMATION_DELAY after the first; wasHelpAnimationShown limits it to
        // one showing.
        if (!animationDelayPassed) {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (mutex) {
                        animationDelayPassed = true;
                        drawFrame(mLayoutOrientation);
                    }
                }
            }, ANIMATION_DELAY);
        } else if (!wasHelpAnimationShown && ProxyParamsCustomization.isShowHelpAnimation()) {
            wasHelpAnimationShown = true;
            animationShowing = true;
            showAssistAnimation(orientation);
        }

    }

    /**
     * Work runs in a post on the overlay view so measured sizes are available. The floating status
     * views are placed at a multiplier of half the frame's width or height from their side. Custom
     * labels, metadata and frameView are then updated, and a running hologram animation is
     * restarted for the new view.
     */
    private void updateViewsAfterOverlayFrameView() {
        mOverlayFrameView.post(new Runnable() {
            @Override
            public void run() {
                // Negative multipliers mark the fixed status views, so they count as 0 here.
                double statusPm = ProxyParamsCustomization.getStatusPositionMultiplier() < 0 ? 0 : ProxyParamsCustomization.getStatusPositionMultiplier();
                double resultStatusPm = ProxyParamsCustomization.getResultStatusPositionMultiplier() < 0 ? 0 : ProxyParamsCustomization.getResultStatusPositionMultiplier();

                // For example a measured width of 1000 and a multiplier of 0.6 give a horizontal
                // margin of 300.
                double landscapeHorizontalStatusMargin = (mOverlayFrameView.getMeasuredWidth() / 2.0) * statusPm;
                double landscapeVerticalStatusMargin = (mOverlayFrameView.getMeasuredHeight() / 2.0) * statusPm;
                double landscapeHorizontalCurrentStatusMargin = (mOverlayFrameView.getMeasuredWidth() / 2.0) * resultStatusPm;
                double landscapeVerticalCurrentStatusMargin = (mOverlayFrameView.getMeasuredHeight() / 2.0) * resultStatusPm;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFloatingInfoLandscapeClockTextView.getLayoutParams();
                layoutParams.rightMargin = (int) landscapeHorizontalStatusMargin;
                mFloatingInfoLandscapeClockTextView.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mFloatingCurrentLandscapeClockTextView.getLayoutParams();
                layoutParams2.rightMargin = (int) landscapeHorizontalCurrentStatusMargin;
                mFloatingCurrentLandscapeClockTextView.setLayoutParams(layoutParams2);

                layoutParams = (RelativeLayout.LayoutParams) mFloatingInfoLandscapeCounterTextView.getLayoutParams();
                layoutParams.leftMargin = (int) landscapeHorizontalStatusMargin;
                mFloatingInfoLandscapeCounterTextView.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) mFloatingCurrentLandscapeCounterTextView.getLayoutParams();
                layoutParams.leftMargin = (int) landscapeHorizontalCurrentStatusMargin;
                mFloatingCurrentLandscapeCounterTextView.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) mFloatingInfoTextView.getLayoutParams();
                layoutParams.topMargin = (int) landscapeVerticalStatusMargin;
                mFloatingInfoTextView.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) mFloatingCurrentStatusTv.getLayoutParams();
                layoutParams.topMargin = (int) landscapeVerticalCurrentStatusMargin;
                mFloatingCurrentStatusTv.setLayoutParams(layoutParams);

                updateCustomStatusLabelPosition();
                updateMetadataLabelPosition();
                setViewParamsInsideFrame(frameView);

                if (isHologramAnimationShowing()) {
                    showHologramAnimation();
                }
            }
        });

    }

    /**
     * Shows the help image sliding in, scaling to 1.8 and fading out, in that order, after half
     * the scale animation time. animationShowing is cleared when the fade ends, so onFrame resumes
     * only after the whole sequence.
     */
    private void showAssistAnimation(final int orientation) {
        if (mPageTurning) {
            // Not shown, so frames are not held back for it.
            animationShowing = false;
            return;
        }

        // The image is rotated to the layout before its post runs, so the slide starts in the
        // rotated frame.
        mSlideInAnimationIv.setRotation(LayoutOrientation.getDegreeValue(orientation));
        final Drawable image = ProxyParamsCustomization.getHelpAnimationImage(this, selectedScenario);
        mSlideInAnimationIv.setImageDrawable(image);
        mSlideInAnimationIv.clearColorFilter();
        mSlideInAnimationIv.post(new Runnable() {
            @Override
            public void run() {
                mSlideInAnimationIv.clearAnimation();

                ObjectAnimator alphaAnimation, translationAnimation;
                final AnimatorSet objAnimatorSet;
                setImageViewParamsInsideFrame(mSlideInAnimationIv, 1.8f);
                mSlideInAnimationIv.setScaleX(1);
                mSlideInAnimationIv.setScaleY(1);

                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.8f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.8f);

                final ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(mSlideInAnimationIv, scaleX, scaleY);

                // Orientation 1 slides down from twice the image height above, orientation 2
                // slides up from twice its bottom coordinate, and portrait slides in from twice
                // the width to the left.
                switch (orientation) {
                    case 1: {
                        translationAnimation = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.TRANSLATION_Y,
                                mSlideInAnimationIv.getHeight() * -2, 0);
                        break;
                    }

                    case 2: {
                        translationAnimation = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.TRANSLATION_Y,
                                mSlideInAnimationIv.getBottom() * 2, 0);
                        break;
                    }

                    default: {
                        translationAnimation = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.TRANSLATION_X,
                                mSlideInAnimationIv.getWidth() * -2, 0);
                        break;
                    }
                }

                alphaAnimation = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.ALPHA, 0.0f);

                translationAnimation.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
                scaleAnimation.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
                alphaAnimation.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));

                // Only the end of the fade clears animationShowing; a cancelled fade leaves it
                // set.
                alphaAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationShowing = false;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                objAnimatorSet = new AnimatorSet();

                objAnimatorSet.playSequentially(translationAnimation, scaleAnimation, alphaAnimation);

                HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSlideInAnimationIv.setVisibility(View.VISIBLE);
                        objAnimatorSet.start();
                    }
                }, getResources().getInteger(R.integer.reg_scale_anim_time) / 2);
            }
        });
    }

    /**
     * Shows the page turn: the front image fades in over half the flip time, then the flip-out and
     * flip-in animators run on the front and back images. mPageTurning stays set until the flip-in
     * ends.
     */
    private void showFlipAnimation() {
        mSlideInAnimationIv.clearAnimation();
        // Any help image still visible fades out so it does not overlap the flip.
        mSlideInAnimationIv.animate().alpha(0.0f).setDuration(300);

        synchronized (mutex) {
            mPageTurning = true;
        }
        mFlipOutAnimationIv.setImageDrawable(ProxyParamsCustomization.getMultipageAnimationFrontImage(this));
        mFlipInAnimationIv.setImageDrawable(ProxyParamsCustomization.getMultipageAnimationBackImage(this));

        AnimatorSet setRightOut, setInRight;
        // Portrait and landscape use different animator resources, picked from the current layout.
        if (mLayoutOrientation == LayoutOrientation.PORTRAIT) {
            setRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.reg_flip_out);
            setInRight = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.reg_flip_in);
        } else {
            setRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.reg_flip_out_land);
            setInRight = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.reg_flip_in_land);
        }

        setInRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                synchronized (mutex) {
                    mPageTurning = false;
                }
                mFlipInAnimationIv.animate().alpha(0.0f).setDuration(getResources().getInteger(R.integer.reg_card_flip_time_half)).start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        setImageViewParamsInsideFrame(mFlipInAnimationIv, 1.8f);
        setImageViewParamsInsideFrame(mFlipOutAnimationIv, 1.8f);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setFillAfter(true);
        anim.setDuration(getResources().getInteger(R.integer.reg_card_flip_time_half));

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setRightOut.setTarget(mFlipOutAnimationIv);
                setInRight.setTarget(mFlipInAnimationIv);
                setRightOut.start();
                setInRight.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mFlipOutAnimationIv.setVisibility(View.VISIBLE);
        mFlipOutAnimationIv.startAnimation(anim);
    }

    /**
     * Restarts the hologram tilt animation. Any previous set is cancelled and replaced, and two
     * rotation animators swing between -30 and 30 degrees over 1200 ms, back and forth without
     * end. mHologramTiltType picks which ones run. While it runs, setMessageText ignores result
     * messages, so the tilt message stays.
     */
    private void showHologramAnimation() {
        setMessageText(false, getString(R.string.strTiltTheDocumentHologram), SCREEN_CLEAR_DELAY_FOREVER);
        // Children are cancelled one by one as well as the set, before the field is replaced.
        for (Animator animator : mHoloAnimationSet.getChildAnimations()) {
            animator.cancel();
        }
        mHoloAnimationSet.cancel();
        mHoloAnimationSet = new AnimatorSet();

        mHoloAnimationIv.setRotationX(0);
        mHoloAnimationIv.setRotationY(0);

        setImageViewParamsInsideFrame(mHoloAnimationIv, 1.2f);

        ObjectAnimator xAnim = ObjectAnimator.ofFloat(mHoloAnimationIv, "rotationY", -30, 30);
        xAnim.setDuration(1200);
        xAnim.setRepeatMode(ValueAnimator.REVERSE);
        xAnim.setRepeatCount(ValueAnimator.INFINITE);
        xAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator yAnim = ObjectAnimator.ofFloat(mHoloAnimationIv, "rotationX", -30, 30);
        yAnim.setDuration(1200);
        yAnim.setRepeatMode(ValueAnimator.REVERSE);
        yAnim.setRepeatCount(ValueAnimator.INFINITE);
        yAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // Type 0 hides the image and re-sets the message with duration 0, which schedules the
        // result text to clear at once.
        switch (mHologramTiltType) {
            case 0: {
                mHoloAnimationIv.setVisibility(View.INVISIBLE);
                setMessageText(false, getString(R.string.strTiltTheDocumentHologram), 0);
                return;
            }

            // Types 1 and 2 swing around a single axis, and the axis swaps between portrait and
            // landscape.
            case 1: {
                if (mLayoutOrientation == LayoutOrientation.PORTRAIT) {
                    mHoloAnimationSet.play(yAnim);
                } else {
                    mHoloAnimationSet.play(xAnim);
                }

                break;
            }

            case 2: {
                if (mLayoutOrientation == LayoutOrientation.PORTRAIT) {
                    mHoloAnimationSet.play(xAnim);
                } else {
                    mHoloAnimationSet.play(yAnim);
                }
                break;
            }
            // Types 8 and 4 tilt both axes at once in one direction, with signs chosen per layout;
            // any other type adds no animator, but the image is still shown.
            case 8: {
                if (mLayoutOrientation == LayoutOrientation.PORTRAIT) {
                    xAnim.setFloatValues(0, -30);
                    yAnim.setFloatValues(0, -30);
                } else if (mLayoutOrientation == LayoutOrientation.LANDSCAPE_LEFT) {
                    xAnim.setFloatValues(0, -30);
                    yAnim.setFloatValues(0, 30);
                } else if (mLayoutOrientation == LayoutOrientation.LANDSCAPE_RIGHT) {
                    xAnim.setFloatValues(0, 30);
                    yAnim.setFloatValues(0, -30);
                }
                mHoloAnimationSet.playTogether(xAnim, yAnim);
                break;
            }
            case 4: {
                if (mLayoutOrientation == LayoutOrientation.PORTRAIT) {
                    xAnim.setFloatValues(30, 0);
                    yAnim.setFloatValues(-30, 0);
                } else if (mLayoutOrientation == LayoutOrientation.LANDSCAPE_LEFT) {
                    xAnim.setFloatValues(0, -30);
                    yAnim.setFloatValues(0, -30);
                } else if (mLayoutOrientation == LayoutOrientation.LANDSCAPE_RIGHT) {
                    xAnim.setFloatValues(0, 30);
                    yAnim.setFloatValues(0, 30);
                }
                mHoloAnimationSet.playTogether(xAnim, yAnim);
                break;
            }
        }
        mHoloAnimationSet.start();
        mHoloAnimationIv.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the message through HANDLER, for callers such as the Bluetooth callbacks.
     */
    private void setMessageTextOnUIThread(final boolean isMainStatus, final String stringMessage) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                setMessageText(isMainStatus, stringMessage);
            }
        });
    }

    private void setMessageTextOnUIThread(final boolean isMainStatus, final String stringMessage, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                setMessageText(isMainStatus, stringMessage, duration);
            }
        });
    }

    /**
     * Uses SCREEN_CLEAR_DELAY as the display time.
     */
    private void setMessageText(boolean isMainStatus, String stringMessage) {
        setMessageText(isMainStatus, stringMessage, SCREEN_CLEAR_DELAY);
    }

    /**
     * Shows a main status message on all six status views, or a result message on the current
     * result view, and schedules its clearing. Nothing changes while a page turn is in progress.
     */
    private void setMessageText(boolean isMainStatus, String stringMessage, int duration) {
        if (mPageTurning) {
            return;
        }

        // A custom status fixed by performCustomization blocks main messages entirely.
        if (isMainStatus) {
            if (!isCustomStatus && ProxyParamsCustomization.isShowStatusMessages()) {
                mInfoTextViewPort.setText(stringMessage);
                mInfoTextViewClock.setText(stringMessage);
                mInfoTextViewCounter.setText(stringMessage);

                mFloatingInfoTextView.setText(stringMessage);
                mFloatingInfoLandscapeClockTextView.setText(stringMessage);
                mFloatingInfoLandscapeCounterTextView.setText(stringMessage);

                // The pending clear is cancelled first, so the newest message gets its full time;
                // SCREEN_CLEAR_DELAY_FOREVER leaves it in place until replaced.
                HANDLER.removeCallbacks(clearMainTextRunnable);
                if (duration != SCREEN_CLEAR_DELAY_FOREVER) {
                    HANDLER.postDelayed(clearMainTextRunnable, duration);
                }
            }
        } else {
            // Result messages are ignored while the hologram animation runs, keeping its tilt
            // hint.
            if (isHologramAnimationShowing()) return;

            // With a custom result status the text stays fixed, but the view is still shown and
            // hidden on the same schedule.
            if (ProxyParamsCustomization.isShowResultStatusMessages()) {
                if (!isCustomResultStatus) {
                    mCurrentStatusTv.setText(stringMessage);
                }
                mCurrentStatusTv.setVisibility(View.VISIBLE);
                HANDLER.removeCallbacks(clearCurrentTextRunnable);
                if (duration != SCREEN_CLEAR_DELAY_FOREVER) {
                    HANDLER.postDelayed(clearCurrentTextRunnable, duration);
                }
            }
        }
    }

    /**
     * The delay is given in seconds; for example 3 becomes 3000 ms. The button is only turned
     * visible, never hidden.
     */
    private void setUpHandlerForShowCaptureButton(long delaySeconds) {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCaptureBtn.getVisibility() != View.VISIBLE) {
                    mCaptureBtn.setVisibility(View.VISIBLE);
                }
            }
        }, delaySeconds * 1000);
    }

    /**
     * Builds the recognition input parameters from the image size and format, the sensor exposure
     * data, rotation and light type.
     */
    private ImageInputParam getParams(String cropFrame, int width, int height, int format) {
        ImageInputParam input = new ImageInputParam(width, height, format);

        input.sensorSensitivity = cameraFragment.getSensorSensitivity();
        input.frameDuration = cameraFragment.getSensorFrameDuration();
        input.exposureTime = cameraFragment.getSensorExposureTime();

        // A front camera adds the layout and camera angles modulo 360, for example 90 + 270 gives
        // 0; a back camera subtracts them without a modulo, so 0 - 90 gives -90.
        if (cameraFragment.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            input.rotation = (LayoutOrientation.getDegreeValue(mLayoutOrientation) + cameraFragment.getCameraOrientation()) % 360;
        } else {
            input.rotation = (LayoutOrientation.getDegreeValue(mLayoutOrientation) - cameraFragment.getCameraOrientation());
        }

        // The infrared camera takes priority over the torch state when choosing the light type.
        input.lightType = infraredCamera ? 24 : isLightOn ? 67108870 : 6;
        return input;
    }

    /**
     * Applies customization to buttons, status texts, colours, fonts, animation images and the
     * frame. A non-null custom status or result status fixes the text and sets the flags that make
     * setMessageText keep it. The button bar is hidden when none of the four buttons may show, and
     * the frame is redrawn when a custom colour exists for its current state.
     */
    @Override
    public void performCustomization() {
        mCaptureBtn.getLayoutParams().width = (int) ProxyParamsCustomization.getToolbarSize(this);
        mCaptureBtn.getLayoutParams().height = (int) ProxyParamsCustomization.getToolbarSize(this);
        mLightBtn.getLayoutParams().width = (int) ProxyParamsCustomization.getToolbarSize(this);
        mLightBtn.getLayoutParams().height = (int) ProxyParamsCustomization.getToolbarSize(this);
        mCameraSwapBtn.getLayoutParams().width = (int) ProxyParamsCustomization.getToolbarSize(this);
        mCameraSwapBtn.getLayoutParams().height = (int) ProxyParamsCustomization.getToolbarSize(this);
        mCloseBtn.getLayoutParams().width = (int) ProxyParamsCustomization.getToolbarSize(this);
        mCloseBtn.getLayoutParams().height = (int) ProxyParamsCustomization.getToolbarSize(this);
        mChangeFrameBtn.getLayoutParams().width = (int) ProxyParamsCustomization.getToolbarSize(this);
        mChangeFrameBtn.getLayoutParams().height = (int) ProxyParamsCustomization.getToolbarSize(this);

        // Turning on a custom status cancels any pending clear, so the custom text is not reset to
        // the default.
        final String status = ProxyParamsCustomization.getStatus();
        if (status != null) {
            if (!isCustomStatus) {
                HANDLER.removeCallbacks(clearMainTextRunnable);
                isCustomStatus = true;
            }
            mInfoTextViewPort.setText(status);
            mInfoTextViewClock.setText(status);
            mInfoTextViewCounter.setText(status);
            mFloatingInfoTextView.setText(status);
            mFloatingInfoLandscapeClockTextView.setText(status);
            mFloatingInfoLandscapeCounterTextView.setText(status);
        } else {
            isCustomStatus = false;
        }

        final String resultStatus = ProxyParamsCustomization.getResultStatus();
        if (resultStatus != null) {
            if (!isCustomResultStatus) {
                HANDLER.removeCallbacks(clearCurrentTextRunnable);
                isCustomResultStatus = true;
            }
            mCurrentStatusTv.setText(resultStatus);
            mCurrentStatusTvClock.setText(resultStatus);
            mCurrentStatusTvCounter.setText(resultStatus);
            mCurrentStatusTvPort.setText(resultStatus);
            mFloatingCurrentStatusTv.setText(resultStatus);
            mFloatingCurrentLandscapeClockTextView.setText(resultStatus);
            mFloatingCurrentLandscapeCounterTextView.setText(resultStatus);
        } else {
            isCustomResultStatus = false;
        }

        //All text views custom colour
        int color = ProxyParamsCustomization.getStatusTextColor();
        mInfoTextViewPort.setTextColor(color);
        mInfoTextViewCounter.setTextColor(color);
        mInfoTextViewClock.setTextColor(color);
        mFloatingInfoTextView.setTextColor(color);
        mFloatingInfoLandscapeClockTextView.setTextColor(color);
        mFloatingInfoLandscapeCounterTextView.setTextColor(color);

        Typeface typeFont = ProxyParamsCustomization.getStatusTextFont();
        mInfoTextViewPort.setTypeface(typeFont);
        mInfoTextViewCounter.setTypeface(typeFont);
        mInfoTextViewClock.setTypeface(typeFont);
        mFloatingInfoTextView.setTypeface(typeFont);
        mFloatingInfoLandscapeClockTextView.setTypeface(typeFont);
        mFloatingInfoLandscapeCounterTextView.setTypeface(typeFont);

        float size = ProxyParamsCustomization.getStatusTextSize();
        mInfoTextViewPort.setTextSize(size);
        mInfoTextViewCounter.setTextSize(size);
        mInfoTextViewClock.setTextSize(size);
        mFloatingInfoTextView.setTextSize(size);
        mFloatingInfoLandscapeCounterTextView.setTextSize(size);
        mFloatingInfoLandscapeClockTextView.setTextSize(size);

        //All text views custom colour
        color = ProxyParamsCustomization.getResultStatusTextColor();
        mCurrentStatusTvClock.setTextColor(color);
        mCurrentStatusTvCounter.setTextColor(color);
        mCurrentStatusTvPort.setTextColor(color);
        mFloatingCurrentStatusTv.setTextColor(color);
        mFloatingCurrentLandscapeClockTextView.setTextColor(color);
        mFloatingCurrentLandscapeCounterTextView.setTextColor(color);

        typeFont = ProxyParamsCustomization.getResultStatusTextFont();
        mCurrentStatusTvClock.setTypeface(typeFont);
        mCurrentStatusTvCounter.setTypeface(typeFont);
        mCurrentStatusTvPort.setTypeface(typeFont);
        mFloatingCurrentStatusTv.setTypeface(typeFont);
        mFloatingCurrentLandscapeClockTextView.setTypeface(typeFont);
        mFloatingCurrentLandscapeCounterTextView.setTypeface(typeFont);

        size = ProxyParamsCustomization.getResultStatusTextSize();
        mCurrentStatusTvPort.setTextSize(size);
        mCurrentStatusTvCounter.setTextSize(size);
        mCurrentStatusTvClock.setTextSize(size);
        mFloatingCurrentStatusTv.setTextSize(size);
        mFloatingCurrentLandscapeClockTextView.setTextSize(size);
        mFloatingCurrentLandscapeCounterTextView.setTextSize(size);

        // All four toolbar controls turned off removes the whole button bar.
        if (!ProxyFunctionality.isShowCloseButton()
                && !ProxyFunctionality.isShowChangeFrameButton()
                && !ProxyFunctionality.isShowCaptureButton(shouldUseBleDevice(), selectedScenario.seriesProcessMode)
                && !ProxyFunctionality.isShowTorchButton()) {
            mButtonLayout.setVisibility(View.GONE);
        }

        int resultStatusBackgroundColor = ProxyParamsCustomization.getResultStatusBackgroundColor(this);
        mCurrentStatusTvClock.getBackground().setColorFilter(resultStatusBackgroundColor, PorterDuff.Mode.SRC);
        mCurrentStatusTvCounter.getBackground().setColorFilter(resultStatusBackgroundColor, PorterDuff.Mode.SRC);
        mCurrentStatusTvPort.getBackground().setColorFilter(resultStatusBackgroundColor, PorterDuff.Mode.SRC);
        mFloatingCurrentStatusTv.getBackground().setColorFilter(resultStatusBackgroundColor, PorterDuff.Mode.SRC);
        mFloatingCurrentLandscapeClockTextView.getBackground().setColorFilter(resultStatusBackgroundColor, PorterDuff.Mode.SRC);
        mFloatingCurrentLandscapeCounterTextView.getBackground().setColorFilter(resultStatusBackgroundColor, PorterDuff.Mode.SRC);

        mSkipPageBtn.getBackground().setColorFilter(ProxyParamsCustomization.getMultipageButtonBackgroundColor(this), PorterDuff.Mode.SRC);
        mLoadingBar.getIndeterminateDrawable().setColorFilter(ProxyParamsCustomization.getActivityIndicatorColor(this), PorterDuff.Mode.SRC_ATOP);
        mSlideInAnimationIv.setScaleType(ProxyParamsCustomization.getHelpAnimationImageScaleType());
        mSlideInAnimationIv.setImageMatrix(ProxyParamsCustomization.getHelpAnimationImageMatrix());
        mFlipOutAnimationIv.setScaleType(ProxyParamsCustomization.getMultipageAnimationFrontImageScaleType());
        mFlipOutAnimationIv.setImageMatrix(ProxyParamsCustomization.getMultipageAnimationFrontImageMatrix());
        mFlipInAnimationIv.setScaleType(ProxyParamsCustomization.getMultipageAnimationBackImageScaleType());
        mFlipInAnimationIv.setImageMatrix(ProxyParamsCustomization.getMultipageAnimationBackImageMatrix());

        mSlideInAnimationIv.setImageDrawable(ProxyParamsCustomization.getHelpAnimationImage(this, selectedScenario));

        // Makes the status view for the current layout visible again, picking the floating or
        // fixed variant the same way setUIRotation does.
        if (ProxyParamsCustomization.isShowStatusMessages()) {
            switch (mLayoutOrientation) {
                case 1: {
                    if (ProxyParamsCustomization.getStatusPositionMultiplier() >= 0) {
                        mFloatingInfoLandscapeClockTextView.setVisibility(View.VISIBLE);
                    } else {
                        mInfoTextViewClock.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                case 2: {
                    if (ProxyParamsCustomization.getStatusPositionMultiplier() >= 0) {
                        mFloatingInfoLandscapeCounterTextView.setVisibility(View.VISIBLE);
                    } else {
                        mInfoTextViewCounter.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                default: {
                    if (ProxyParamsCustomization.getStatusPositionMultiplier() >= 0) {
                        mFloatingInfoTextView.setVisibility(View.VISIBLE);
                    } else {
                        mInfoTextViewPort.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        } else {
            mInfoTextViewPort.setVisibility(View.INVISIBLE);
            mInfoTextViewClock.setVisibility(View.GONE);
            mInfoTextViewCounter.setVisibility(View.GONE);
            mFloatingInfoTextView.setVisibility(View.GONE);
            mFloatingInfoLandscapeClockTextView.setVisibility(View.GONE);
            mFloatingInfoLandscapeCounterTextView.setVisibility(View.GONE);
        }


        // Without result status messages, any pending clear of the current result text is dropped.
        if (!ProxyParamsCustomization.isShowResultStatusMessages()) {
            HANDLER.removeCallbacks(clearCurrentTextRunnable);
        }

        // Redraw the frame if a custom color is set for its current state
        if (DocumentReader.Instance().customization().getCameraFrameActiveColor() != null
                && !DocumentReader.Instance().customization().getCameraFrameActiveColor().isEmpty()
                && (int) mOverlayFrameView.getTag() == OverlayFrameViewState.ACTIVE
                || DocumentReader.Instance().customization().getCameraFrameDefaultColor() != null
                && !DocumentReader.Instance().customization().getCameraFrameDefaultColor().isEmpty()
                && (int) mOverlayFrameView.getTag() == OverlayFrameViewState.DEFAULT) {
            // Since && binds tighter than ||, this redraws when an active colour is set and the
            // frame is ACTIVE, or a default colour is set and the frame is DEFAULT.
            drawFrame(mLayoutOrientation);
        }

        // Only positive offsets are applied; 0 or less keeps the offset the view already has.
        int frameWidthOffset = ProxyParamsCustomization.getCameraFrameOffsetWidth();
        if (frameWidthOffset > 0) {
            mOverlayFrameView.setFrameWidthOffset(frameWidthOffset);
        }

        // The custom label is shown only on the side that matches the current layout orientation.
        if (ProxyParamsCustomization.getCustomLabelStatus() != null) {
            mCustomLabelPortraitTv.setText(ProxyParamsCustomization.getCustomLabelStatus());
            mCustomLabelLandscapeRightTv.setText(ProxyParamsCustomization.getCustomLabelStatus());
            mCustomLabelLandscapeLeftTv.setText(ProxyParamsCustomization.getCustomLabelStatus());

            switch (mLayoutOrientation) {
                case 1: {
                    mCustomLabelLandscapeRightTv.setVisibility(View.VISIBLE);
                    mCustomLabelLandscapeLeftTv.setVisibility(View.GONE);
                    mCustomLabelPortraitTv.setVisibility(View.GONE);
                    break;
                }

                case 2: {
                    mCustomLabelLandscapeRightTv.setVisibility(View.GONE);
                    mCustomLabelPortraitTv.setVisibility(View.GONE);
                    mCustomLabelLandscapeLeftTv.setVisibility(View.VISIBLE);
                    break;
                }

                default: {
                    mCustomLabelLandscapeRightTv.setVisibility(View.GONE);
                    mCustomLabelLandscapeLeftTv.setVisibility(View.GONE);
                    mCustomLabelPortraitTv.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            mCustomLabelPortraitTv.setVisibility(View.GONE);
            mCustomLabelLandscapeRightTv.setVisibility(View.GONE);
            mCustomLabelLandscapeLeftTv.setVisibility(View.GONE);
        }

        updateCustomStatusLabelPosition();
        updateMetadataLabelPosition();
        mOverlayFrameView.setFramePositionMultiplier(ProxyParamsCustomization.getCameraFrameVerticalPositionMultiplier());
    }

    /**
     * Starts a torch flash series. Old series images are cleared, the timer starts, the camera
     * settings are locked and frame validation is turned off, then flashing is requested. The
     * Bluetooth callbacks then arm the capture windows that processFindingCoupleImages uses.
     */
    private void startUVWhiteImageProcess() {
        mUvL1Image = null;
        mUvL2Image = null;
        mWhiteL2Image = null;

        startFullAuthTime = System.currentTimeMillis();
        RegulaLog.d("startUVWhiteImageProcess");

        if (cameraFragment != null) {
            cameraFragment.cameraConfigLocker(true, true);
            isCameraSettingsLocked = true;
        }
        isFramesValidation = false;
        bleManager.requestFlashing();
    }

    /**
     * Called for frames in status 102 and stores at most one series image per frame. While
     * flashing, an armed first UV window is filled first, then the second UV window; after
     * flashing, the white window. It returns true only when both UV images and the second white
     * image exist.
     */
    private boolean processFindingCoupleImages(byte[] frameBytes) {
        boolean isFlashing = bleManager.isFlashing();
        if (isFlashing) { // in the process of flashing
            // Storing the first UV image also unlocks the camera settings that
            // startUVWhiteImageProcess locked.
            if (isReadyDetectUvL1Image && mUvL1Image == null) {
                RegulaLog.d("processFindingCoupleImages: Stored UV Image with pageIndex: " + 0);
                mUvL1Image = generateImageData(frameBytes, 128, 0, 0);

                RegulaLog.d("Unlock camera settings");
                cameraFragment.cameraConfigLocker(false, false);
                isCameraSettingsLocked = false;
            } else if (isReadyDetectUvL2Image && mUvL2Image == null) {
                RegulaLog.d("processFindingCoupleImages: Stored UV Image with pageIndex: " + 1);
                // Storing the second UV image clears the white image, so the white frame must come
                // after it.
                mUvL2Image = generateImageData(frameBytes, 128, 0, 1);
                mWhiteL2Image = null;
            }
        } else if (isReadyDetectWhiteL2Image && mWhiteL2Image == null) {
            RegulaLog.d("processFindingCoupleImages: Stored White with pageIndex: " + 1);
            mWhiteL2Image = generateImageData(frameBytes, 6, 0, 1);
        }

        // The first white image is not checked here; onFrame sets it when this returns true.
        return (mUvL1Image != null) && (mUvL2Image != null) && (mWhiteL2Image != null);
    }

    /**
     * Sends several frames to the reader as one recognition on a new thread. It does nothing while
     * the gate is closed, and otherwise closes it; onCompleted opens it again.
     */
    private void recognizeSerialImages(final ImageData... serialImageData) {
        RegulaLog.d("recognizeSerialImages: starting recognizing serial images");
        if (!recognitionTaskFinishedWithoutFrame) {
            return;
        }
        recognitionTaskFinishedWithoutFrame = false;

        // The arrays are copied into reader image records in argument order, keeping light type,
        // page index and exposure for each one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CoreImageData[] coreImageData = new CoreImageData[serialImageData.length];

                for (int i = 0; i < serialImageData.length; i++) {
                    CoreImageData data = new CoreImageData();
                    data.imgBytes = serialImageData[i].getFrame().array();
                    data.height = serialImageData[i].getImageParams().height;
                    data.width = serialImageData[i].getImageParams().width;
                    data.pageIndex = serialImageData[i].getPageIndex();
                    data.light = serialImageData[i].getImageParams().lightType;
                    data.exposure = serialImageData[i].getExposure();
                    data.type = serialImageData[i].getImageParams().type;
                    coreImageData[i] = data;

                    ImageInputParam imageParam = serialImageData[i].getImageParams();
                    // Face metadata is recomputed for every image when the scenario wants faces,
                    // so the last image's value is the one left in the process params.
                    DocumentReader.Instance().processParams().faceMetaData =
                            selectedScenario.faceExt
                                    ? faceDetector.getFaceMetadata(
                                    cameraFragment.getByteBuffer(serialImageData[i].getFrame().array()),
                                    imageParam.width,
                                    imageParam.height,
                                    imageParam.format,
                                    serialImageData[i].getFaceRotation(),
                                    0)
                                    : null;
                }

                // The first image's parameters, with the reader's ppmIn and the torch state,
                // describe the whole set.
                ImageInputParam imageParam = serialImageData[0].getImageParams();
                imageParam.ppmIn = DocumentReader.Instance().documentReaderResults.ppmIn;
                imageParam.uvTorchEnabled = isUVTorchReady();
                DocumentReader.Instance().recognizeVideoFrame(coreImageData, imageParam, CaptureActivity2.this);
            }
        }).start();
    }

    /**
     * Recognises one frame on a new thread. A null frame reopens the gate and returns.
     * Full-resolution frames, resolutionType 1, are decoded to a bitmap and sent as an image;
     * others go as raw video frame bytes.
     */
    private void recognizeImageProcessing(final ImageData imageData) {
        RegulaLog.d("recognizeImageProcessing");
        if (imageData == null || imageData.getFrame() == null) {
            recognitionTaskFinishedWithoutFrame = true;
            return;
        }

        // The gate is closed and the frame kept before the thread starts; the thread reads the
        // frame from mInProcessFrame.
        recognitionTaskFinishedWithoutFrame = false;
        mInProcessFrame = imageData;
        new Thread(new Runnable() {
            @Override
            public void run() {

                ImageInputParam imageParam = mInProcessFrame.getImageParams();
                imageParam.uvTorchEnabled = isUVTorchReady();

                DocumentReader.Instance().processParams().faceMetaData =
                        selectedScenario.faceExt
                                ? faceDetector.getFaceMetadata(
                                mInProcessFrame.getFrame(),
                                imageParam.width,
                                imageParam.height,
                                imageParam.format,
                                mInProcessFrame.getFaceRotation(),
                                0)
                                : null;

                // Full-resolution frames are decoded at picture size; when decoding fails, the
                // thread returns without starting recognition.
                if (imageParam.resolutionType == 1) {
                    Bitmap pictureBitmap = CameraUtil.decodeSampledBitmapFromByteArray(mInProcessFrame.getFrame().array(),
                            cameraFragment.getPictureWidth(), cameraFragment.getPictureHeight());
                    if (pictureBitmap == null) {
                        return;
                    }
                    // When the image was queued while the status is 1, the fragment's frame
                    // resolution is set back with updateFrameResolutionSize(false).
                    boolean queued = DocumentReader.Instance().recognizeImageFrame(pictureBitmap, imageParam, CaptureActivity2.this);
                    if (queued && mCurrentProcessingStatus == 1) {
                        cameraFragment.updateFrameResolutionSize(false);
                    }
                } else {
                    DocumentReader.Instance().recognizeVideoFrame(mInProcessFrame.getFrame().array(), imageParam, CaptureActivity2.this);
                }
            }
        }).start();
    }

    /**
     * Packs a preview frame into ImageData with recognition parameters, crop bounds, page index,
     * exposure and a face rotation step count. A light type of 0 keeps the one getParams chose. It
     * returns null when a full-size preview cannot be decoded.
     */
    private ImageData generateImageData(byte[] frame, int lightType, int pageIndex, int exposure) {
        ImageInputParam imageInputParams;
        // At maximum preview size the width and height come from the decoded bitmap and the format
        // from getParams is 254; the format is then replaced with the fragment's frame format
        // below.
        if (cameraFragment.isMaxPreviewSize()) {
            Bitmap pictureBitmap = CameraUtil.decodeSampledBitmapFromByteArray(frame,
                    cameraFragment.getPictureWidth(), cameraFragment.getPictureHeight());
            if (pictureBitmap == null) {
                return null;
            }
            imageInputParams = getParams(cropFrame, pictureBitmap.getWidth(), pictureBitmap.getHeight(), 254);
        } else {
            imageInputParams = getParams(cropFrame, cameraFragment.getFrameWidth(), cameraFragment.getFrameHeight(), cameraFragment.getFrameFormat());
        }

        imageInputParams.lightType = lightType != 0 ? lightType : imageInputParams.lightType;
        imageInputParams.resolutionType = cameraFragment.isMaxPreviewSize() ? 1 : 0;
        imageInputParams.uvTorchEnabled = isUVTorchReady();
        imageInputParams.format = cameraFragment.getFrameFormat();

        // Crop only if frame has some non default value
        if (!cropFrame.equals("none")) {
            // The crop mapping matches processPictureTaken but scales by the preview frame size
            // instead of the picture size.
            int cameraOrientation = cameraFragment.getCameraOrientation();

            Rect frameRect = mOverlayFrameView.getClippingRect();
            frameRect = Common.convertRect(frameRect, mOverlayFrameView, mCameraUi, cameraOrientation == 270);

            float heightRatio = (float) cameraFragment.getFrameHeight() / mCameraUi.getWidth();
            float widthRatio = (float) cameraFragment.getFrameWidth() / mCameraUi.getHeight();

            imageInputParams.frameLeft = (int) (frameRect.top * widthRatio);
            imageInputParams.frameRight = (int) (frameRect.bottom * widthRatio);
            imageInputParams.frameTop = (int) (frameRect.left * heightRatio);
            imageInputParams.frameBottom = (int) (frameRect.right * heightRatio);
        }

        // The face rotation is the number of 90 degree steps between layout and camera; for
        // example 0 - 90 gives -1, stored as 1, and 270 - 90 gives 2.
        int degreesDelta = LayoutOrientation.getDegreeValue(mLayoutOrientation) - cameraFragment.getCameraOrientation();
        degreesDelta = degreesDelta / 90;
        degreesDelta = degreesDelta < 0 ? degreesDelta * -1 : degreesDelta;

        ImageData imageData = new ImageData();
        // The frame is copied, so the stored image does not share the caller's array.
        imageData.setFrame(cameraFragment.getByteBuffer(Arrays.copyOf(frame, frame.length)));
        imageData.setImageParams(imageInputParams);
        imageData.setPageIndex(pageIndex);
        imageData.setExposure(exposure);
        imageData.setFaceRotation(degreesDelta);
        return imageData;
    }

    /**
     * Clears the buffered frame and sets the gate under the lock; false blocks new recognitions
     * until something passes true.
     */
    private void recognitionTaskFrame(boolean taskFinishedWithoutFrame) {
        RegulaLog.d("Recognition task frame finished without frame: " + taskFinishedWithoutFrame);
        synchronized (mutex) {
            mLastReceivedFrame = null;
            recognitionTaskFinishedWithoutFrame = taskFinishedWithoutFrame;
        }
    }

    /**
     * Camera mode 2 selects Camera2Fragment; any other mode selects CameraFragment.
     */
    private RegCameraFragment getNewCameraFragment() {
        return ProxyFunctionality.getCameraMode() == 2 ? new Camera2Fragment() : new CameraFragment();
    }

    private Drawable getFlashLightButtonImageResource(final boolean isLightOn) {
        if (isLightOn) {
            return ProxyParamsCustomization.getTorchImageOnDrawable(this);
        }
        return ProxyParamsCustomization.getTorchImageOffDrawable(this);
    }

    private Drawable getFrameButtonImageResource(String cropFrame) {
        if (cropFrame.equals("max")) {
            return ProxyParamsCustomization.getChangeFrameCollapseButtonDrawable(this);
        } else {
            return ProxyParamsCustomization.getChangeFrameExpandButtonDrawable(this);
        }
    }

    /**
     * Shows text on the metadata view for the current orientation for SCREEN_CLEAR_DELAY, and only
     * when metadata display is on.
     */
    private void updateMetadataTextView(String text) {
        if (!ProxyFunctionality.isDisplayMetaData()) {
            return;
        }

        mCurrentMetadataTv.setVisibility(View.VISIBLE);
        mCurrentMetadataTv.setText(text);
        HANDLER.removeCallbacks(clearMetaDataTextRunnable);
        HANDLER.postDelayed(clearMetaDataTextRunnable, SCREEN_CLEAR_DELAY);
    }

    /**
     * True only when a manager exists, it is connected, and the torch is used for this scenario.
     */
    private boolean isUVTorchReady() {
        return bleManager != null && bleManager.isConnected() && shouldUseBleDevice();
    }

    /**
     * Showing the help dialog clears the buffered frame and closes the gate, so no recognition
     * starts while it is visible.
     */
    @Override
    protected void showBTDeviceHelpDialog() {
        synchronized (mutex) {
            mLastReceivedFrame = null;
            recognitionTaskFinishedWithoutFrame = false;
        }
        super.showBTDeviceHelpDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // After dismissal, a search in progress or connection state 2 reopens the gate; any other
        // state reports code 3 and ends the activity.
        if (bleManager.getConnectionState() == BLEWrapper.STATE_SEARCHING
                || bleManager.getConnectionState() == 2) {

            synchronized (mutex) {
                mLastReceivedFrame = null;
                recognitionTaskFinishedWithoutFrame = true;
            }
        } else {
            DocumentReader.Instance().notifyClient(3, null);
            finish();
        }
    }

    /**
     * Reapplies focus skipping and fixed FPS from the settings; it does nothing before the
     * fragment exists.
     */
    protected void setCameraFragmentParameters() {
        if (cameraFragment == null) {
            return;
        }
        mIsSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
        cameraFragment.setFixedFps(ProxyFunctionality.isUseAuthenticator());
    }

    /**
     * Layout orientations 1 and 2 use the landscape frame ratio; any other value uses the portrait
     * ratio.
     */
    protected double getFrameRatio(int orientation) {
        if (orientation == 1 || orientation == 2) {
            return ProxyParamsCustomization.getCameraFrameLandscapeAspectRatio(cropFrame, DocumentReader.Instance().processParams().doublePageSpread, selectedScenario);
        } else {
            return ProxyParamsCustomization.getCameraFramePortraitAspectRatio(cropFrame, DocumentReader.Instance().processParams().doublePageSpread, selectedScenario);
        }
    }

    /**
     * Places the custom labels at a multiplier of half the frame size from their side; a negative
     * multiplier leaves them where the layout put them.
     */
    private void updateCustomStatusLabelPosition() {
        if (ProxyParamsCustomization.getCustomStatusPositionMultiplier() < 0) {
            return;
        }
        double verticalStatusMargin = (mOverlayFrameView.getMeasuredHeight() / 2.0) * ProxyParamsCustomization.getCustomStatusPositionMultiplier();
        double horizontalStatusMargin = (mOverlayFrameView.getMeasuredWidth() / 2.0) * ProxyParamsCustomization.getCustomStatusPositionMultiplier();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCustomLabelPortraitTv.getLayoutParams();
        layoutParams.topMargin = (int) verticalStatusMargin;
        mCustomLabelPortraitTv.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mCustomLabelLandscapeRightTv.getLayoutParams();
        layoutParams.rightMargin = (int) horizontalStatusMargin;
        mCustomLabelLandscapeRightTv.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mCustomLabelLandscapeLeftTv.getLayoutParams();
        layoutParams.leftMargin = (int) horizontalStatusMargin;
        mCustomLabelLandscapeLeftTv.setLayoutParams(layoutParams);
    }

    /**
     * Uses a fixed multiplier of 1.5; for example a measured frame height of 800 gives a top
     * margin of 600 for the portrait metadata view.
     */
    private void updateMetadataLabelPosition() {
        double multiplier = 1.5;
        double verticalStatusMargin = (mOverlayFrameView.getMeasuredHeight() / 2.0) * multiplier;
        double horizontalStatusMargin = (mOverlayFrameView.getMeasuredWidth() / 2.0) * multiplier;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMetaDataPortTv.getLayoutParams();
        layoutParams.topMargin = (int) verticalStatusMargin;
        mMetaDataPortTv.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mMetaDataClockTv.getLayoutParams();
        layoutParams.rightMargin = (int) horizontalStatusMargin;
        mMetaDataClockTv.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mMetaDataCounterTv.getLayoutParams();
        layoutParams.leftMargin = (int) horizontalStatusMargin;
        mMetaDataCounterTv.setLayoutParams(layoutParams);
    }

    /**
     * Focuses where the user tapped. The square is drawn at the raw touch point, while the camera
     * gets the point converted to preview coordinates. Taps outside the frame's clip rectangle, or
     * without autofocus, are ignored.
     */
    private void onTapToFocus(float posX, float posY) {
        synchronized (mutex) {
            final int focusX = (int) posX;
            final int focusY = (int) posY;

            Point adjustedRawCoordinates = CameraUtil.getFocusPointOnPreview(new Point(focusX, focusY),
                    cameraFragment.getCameraOrientation(), cameraFragment.getPreviewWidth(), cameraFragment.getPreviewHeight());

            final int regFocusSquareSize = (int) getResources().getDimension(R.dimen.reg_auto_focus_square_size);

            if (cameraFragment.checkIsAutoFocusAvailable() && mOverlayFrameView.getClippingRect() != null && focusY > mOverlayFrameView.getClippingRect().top
                    && focusY < mOverlayFrameView.getClippingRect().bottom && focusX > mOverlayFrameView.getClippingRect().left
                    && focusX < mOverlayFrameView.getClippingRect().right) {
                mOverlayFocusView.setDrawingColor(Color.YELLOW);
                mOverlayFocusView.drawRect(focusX, focusY, regFocusSquareSize, regFocusSquareSize);
                RegulaLog.d("Focus point is: (" + adjustedRawCoordinates.x + ", " + adjustedRawCoordinates.y + ")");

                // The square turns green or red when autofocus reports success or failure, and is
                // drawn again with the extra flag.
                cameraFragment.autoFocus(adjustedRawCoordinates, new RegCameraFragment.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success) {
                        if (success) {
                            mOverlayFocusView.setDrawingColor(getResources().getColor(R.color.reg_green_ok));
                            mOverlayFocusView.drawRect(focusX, focusY, regFocusSquareSize, regFocusSquareSize, true);
                        } else {
                            mOverlayFocusView.setDrawingColor(getResources().getColor(R.color.reg_red_fail));
                            mOverlayFocusView.drawRect(focusX, focusY, regFocusSquareSize, regFocusSquareSize, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns the torch on or off between hologram frames. The gate closes first, the light button's
     * click handler toggles torch, state and icon together, and after 300 ms the gate reopens with
     * status 1.
     */
    private void controlWhiteLight(boolean needLight) {
        recognitionTaskFrame(false);

        if (needLight && !isLightOn) {
            mLightBtn.callOnClick();
        } else if (!needLight && isLightOn) {
            mLightBtn.callOnClick();
        }

        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                recognitionTaskFrame(true);
                mCurrentProcessingStatus = 1;
            }
        }, 300);
    }

    private void setImageViewParamsInsideFrame(ImageView imageView, float rotationAmount) {
        // The camera distance uses screen density times the resource value, so the 3D rotation
        // looks the same on any screen density.
        float scale = getResources().getDisplayMetrics().density * getResources().getInteger(R.integer.reg_camera_distance);
        imageView.setCameraDistance(scale);
        imageView.setCameraDistance(scale);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // The image is set to half the frame's clip size, with width and height swapped outside
        // portrait; for example an 800 by 500 frame gives 250 tall and 400 wide in portrait,
        // before scaling.
        if (mOverlayFrameView.getClippingRect() != null) {
            if (mLayoutOrientation == LayoutOrientation.PORTRAIT) {
                layoutParams.height = mOverlayFrameView.getClippingRect().height() / 2;
                layoutParams.width = mOverlayFrameView.getClippingRect().width() / 2;
            } else {
                layoutParams.height = mOverlayFrameView.getClippingRect().width() / 2;
                layoutParams.width = mOverlayFrameView.getClippingRect().height() / 2;
            }
        }
        imageView.setScaleX(rotationAmount);
        imageView.setScaleY(rotationAmount);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the view to the full frame clip rectangle, swapping width and height outside portrait.
     */
    private void setViewParamsInsideFrame(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (mOverlayFrameView.getClippingRect() != null) {
            if (mLayoutOrientation == LayoutOrientation.PORTRAIT) {
                layoutParams.height = mOverlayFrameView.getClippingRect().height();
                layoutParams.width = mOverlayFrameView.getClippingRect().width();
            } else {
                layoutParams.height = mOverlayFrameView.getClippingRect().width();
                layoutParams.width = mOverlayFrameView.getClippingRect().height();
            }
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reports whether the hologram animation set is currently running.
     */
    private boolean isHologramAnimationShowing() {
        return mHoloAnimationSet.isRunning();
    }

    /**
     * Enables or disables the capture, light, switch and change-frame buttons and the focus touch
     * view together.
     */
    private void updateStateForCameraActions(boolean isEnabled) {
        mCaptureBtn.setEnabled(isEnabled);
        mLightBtn.setEnabled(isEnabled);
        mCameraSwapBtn.setEnabled(isEnabled);
        mChangeFrameBtn.setEnabled(isEnabled);
        mOverlayFocusView.setEnabled(isEnabled);
    }

    /**
     * Records the switch time and resets the torch state, then asks the fragment for camera id 2;
     * onCameraOpened then sets infraredCamera for that id.
     */
    private void switchToIRCameraOnWP7() {
        startCameraSwitchTime = System.currentTimeMillis();

        isLightOn = false;
        setCameraFragmentParameters();
        cameraFragment.switchCamera(2);
    }

    private void saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(this.getExternalFilesDir("test"), fileName + ".jpeg");
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file.getPath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            RegulaLog.e("Exception in photoCallback", e);
        }
    }

    /**
     * Adds a graphic field with the given source and field types to the shared results, creating
     * the results and graphic result when missing. The frame bytes are read as NV21 and also saved
     * through Common.saveFrame under a name built from both types; for example 100 and 207 give
     * "S_100F+207".
     */
    private void saveLastFrameToStorage(ImageData frame, int sourceType, int fieldType) {
        if (DocumentReader.Instance().documentReaderResults == null) {
            DocumentReader.Instance().documentReaderResults = new DocumentReaderResults();
        }

        if (DocumentReader.Instance().documentReaderResults.graphicResult == null) {
            DocumentReader.Instance().documentReaderResults.graphicResult = new DocumentReaderGraphicResult();
        }

        DocumentReaderGraphicField documentReaderGraphicField = new DocumentReaderGraphicField();
        documentReaderGraphicField.sourceType = sourceType;
        documentReaderGraphicField.fieldType = fieldType;

        YuvImage yuvImage = new YuvImage(frame.getFrame().array(), ImageFormat.NV21, frame.getImageParams().width, frame.getImageParams().height, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        yuvImage.compressToJpeg(new Rect(0, 0, frame.getImageParams().width, frame.getImageParams().height), 100, os);
        os.toByteArray();

        DocumentReader.Instance().documentReaderResults.graphicResult.fields.add(documentReaderGraphicField);
        Common.saveFrame(getApplicationContext(), frame.getFrame().array(),
                frame.getImageParams().width, frame.getImageParams().height, "S_" + sourceType + "F+" + fieldType, true);
    }

    /**
     * Starts the capture button flow of the test scenarios and returns true, so the normal still
     * capture is skipped. Test and Test2 keep the newest frame, ask for the left infrared light
     * and switch to the infrared camera with status 1. Test3 starts the torch flash series with
     * status 102. Any other scenario returns false.
     */
    private boolean startTestScenario() {
        if (DocumentReader.Instance().processParams().scenario.equals("Test") || DocumentReader.Instance().processParams().scenario.equals("Test2")) {
            startFullAuthTime = System.currentTimeMillis();
            mWhiteL1Image = mLastReceivedFrame;
            mCurrentProcessingStatus = 1;

            captureMode = 0;
            skipTestScenario = true;
            selectedScenario.seriesProcessMode = true;
            bleManager.requestFlashingLeftIR();
            switchToIRCameraOnWP7();
            return true;
        } else if (DocumentReader.Instance().processParams().scenario.equals("Test3")) {
            startFullAuthTime = System.currentTimeMillis();
            mWhiteL1Image = mLastReceivedFrame;
            mCurrentProcessingStatus = 102;

            captureMode = 0;
            skipTestScenario = true;
            selectedScenario.seriesProcessMode = true;
            startUVWhiteImageProcess();
            return true;
        }
        return false;
    }

    @Override
    public void performRequestFromCore(RequestResponseData rd, boolean flag, String message) {
    }
}
