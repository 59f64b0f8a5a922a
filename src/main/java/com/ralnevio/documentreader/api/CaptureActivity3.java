package com.ralnevio.documentreader.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.ralnevio.common.video.VideoEncoder;
import com.ralnevio.documentreader.api.ble.BleWrapperCallback;
import com.ralnevio.documentreader.api.ble.callback.BleManagerCallback;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;
import com.ralnevio.documentreader.api.enums.eImageQualityCheckType;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreDetailedScenario;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderHelper;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderValidator;
import com.ralnevio.documentreader.api.internal.params.CoreProcessParams;
import com.ralnevio.documentreader.api.internal.params.FaceMetaData;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.service.NetworkService;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.internal.utils.RegFaceDetector;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.DocumentReaderTextField;
import com.ralnevio.documentreader.api.results.DocumentReaderTextResult;
import com.ralnevio.documentreader.api.results.DocumentReaderValue;
import com.ralnevio.documentreader.api.results.ElementPosition;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the camera callback, the overlay UI callback, the sensor listener and the recognition
 * completion at once, so DocumentReader reports every frame or image result back to onCompleted in
 * this class.
 */
public class CaptureActivity3 extends BTDeviceActivity
    implements CameraCallbacks,
    RglFragmentUi.UICallbacks,
    SensorEventListener, IDocumentReaderCompletion {

  /**
   * Tag under which the camera fragment is added, so onCreate finds the existing fragment again
   * after the activity is recreated instead of adding a second one.
   */
  private static final String FRAGMENT_TAG = "cameraFragmentTag";
  private static final String UI_FRAGMENT_TAG = "uiFragmentTag";
  /**
   * Stays -1 until onResume or orientationChanged picks a LayoutOrientation value; the value is
   * later turned into degrees for frame rotation and face rotation.
   */
  private int mCurrentOrientation = -1;
  /**
   * Overwritten by every action that onCompleted receives; 1 lets onFrame start recognition, 0
   * makes onFrame ignore frames, 102 collects torch-lit frames and 103 collects infrared frames.
   */
  private int mCurrentProcessingStatus = 1;

  /**
   * Lower bound for ElementPosition.objArea; a detected document with a smaller area gets the
   * "document too small" message.
   */
  private static final int OBJ_AREA_MIN = 50;
  /**
   * Upper bound for ElementPosition.objIntAngleDev; a larger tilt gets the "hold the document
   * straight" message, and this check runs before the area check.
   */
  private static final int OBJ_ANGLE_MAX = 5;
  /**
   * Number of frames dropped after every camera open; onCameraOpened resets the counter to 0, so
   * each camera gets the same warm-up.
   */
  private static final int SKIP_FRAMES_THRESHOLD = 3;
  /**
   * Compared with the speed value computed in onSensorChanged; a larger value marks the device as
   * moving and blocks frames while frames are validated.
   */
  private static final int SHAKE_THRESHOLD = 150;
  /**
   * Milliseconds before metadata and the "keep device still" message are cleared.
   */
  private static final int SCREEN_CLEAR_DELAY = 1000;

  /**
   * Static, so it is shared by all instances; it guards the stored frame, the skip counter, the
   * processing status, mIsDeviceMoving and animationShowing across the camera, sensor and UI
   * threads.
   */
  private static final Object mutex = new Object();

  /**
   * Visibility for the result status line, set in performCustomization and applied by every
   * setMessageText call for that line.
   */
  private int mMessageTextStatusVisibility;
  private int mMainTextStatusVisibility;

  /**
   * Built only in online processing mode, and used only by sendRecognizeRequestToService.
   */
  private NetworkService networkService;

  private Sensor mSensorAccelerometer;
  private Sensor mRawAccelerometer;
  private Sensor mLightSensor;
  /**
   * Name of the crop frame drawn over the preview; the values "max" and "none" are checked by
   * name, and "none" turns off the frame-position mapping and the change-frame button.
   */
  private String mCropFrame;
  /**
   * Index of the current page within results.documentPosition and the quality results;
   * showNextPageAnimation raises it once per extra page.
   */
  private int mCurrentDocPageIdx = 0;

  /**
   * Number of cameras, used for the cyclic next-camera choice and to hide the swap button when
   * there is only one.
   */
  private int camCount;
  /**
   * Scenario that was active before onCreate forced "Locate"; it is put back once location
   * completes and again when the activity finishes.
   */
  private String savedScenario;

  private RglFragmentUi uiFragment;

  /**
   * While either custom flag is set, setMessageText ignores built-in messages for that line, so
   * text supplied by the client stays on screen.
   */
  private boolean isCustomResultStatus;
  private boolean isCustomStatus;

  /**
   * Results of the pages already finished in a multipage read; the close and skip buttons hand
   * them to DocumentReader so earlier pages are not lost.
   */
  private DocumentReaderResults lastPageResults;

  private ScaleGestureDetector scaleGestureDetector;

  private OrientationEventListener orientationEventListener;

  /**
   * Base64 images of the pages taken in online mode; they are added and sent under lockSkip.
   */
  protected ArrayList<String> onlineProcessingImages;
  /**
   * Remembered so that a rebuilt UI fragment shows the skip-page button again in onUiReady.
   */
  private boolean showSkipBtn;
  private RegFaceDetector faceDetector;

  private GestureDetector gestureDetector;

  private SensorManager mSensorManager;

  /**
   * When set, onFrame drops frames while the camera reports that focus is moving, but only while
   * frame validation is on.
   */
  private boolean mIsSkipFocusingFrames;
  private boolean mIsCameraOpened;
  private boolean mIsHelpAnimationShowed;
  private boolean mIsCaptureBtnVisible;
  private boolean mIsDeviceMoving;
  /**
   * One-shot request for the next-page animation; showNextPageAnimation clears it, so the
   * animation runs once per request even when onUiReady is called several times.
   */
  private boolean mIsShowNextPageAnimation;
  /**
   * Set while the torch is on for the hologram check; it suppresses the glare message because
   * glare is expected then.
   */
  private boolean isCheckingHologram;

  private CoreDetailedScenario selectedScenario;
  /**
   * Capture mode of the scenario: with 1 the first capture-button press only switches to 0, and 2
   * with a ready UV torch selects the manual white and UV capture.
   */
  private int captureMode;

  private RelativeLayout mCameraUi;
  private RelativeLayout mOverlayUIRoot;

  /**
   * Angle of the last orientation change that was applied; -1 marks the first reading, which is
   * always applied.
   */
  private int mPrevRotationAngle = -1;

  /**
   * Previous linear-acceleration sample and its time; onSensorChanged compares the new sample
   * against them.
   */
  private float last_x;
  private float last_y;
  private float last_z;
  private long lastUpdate = 0;

  /**
   * True while a help, flip or hologram animation covers the preview; onFrame drops frames during
   * that time.
   */
  private boolean animationShowing;

  /**
   * Forces one UI rebuild on the first orientation reading in orientation mode 2, even if the
   * computed orientation equals the current one.
   */
  private boolean mForceUpdateWhenLandscape;
  /**
   * Cleared by the close button so that a network answer arriving later is ignored instead of
   * finishing the activity a second time.
   */
  private boolean isRequestInProcess;
  /**
   * Holds the frame hand-off flags and the images collected for serial recognition; it is shared
   * by onFrame, onCompleted, the BLE callbacks and the recognition workers.
   */
  private final FrameProcessor frameProcessor = new FrameProcessor();

  private boolean isCameraSettingsLocked = false;
  /**
   * Start of a torch flashing cycle; the infrared branches report the elapsed time from this
   * point.
   */
  private long startFullAuthTime;
  private long startCameraSwitchTime = System.currentTimeMillis();
  /**
   * Set in onDestroy so that a recognition finishing after that point is dropped in onCompleted.
   */
  private boolean isActivityDestroyed = false;
  /**
   * True from a flashing request until the torch stops or disconnects, so startUVWhiteImageProcess
   * does not request a second cycle in the meantime.
   */
  private boolean isRequestBleFlashing;
  /**
   * True only between onUiReady and the next replaceUiFragment or onDestroy; frames, messages and
   * pictures are ignored while it is false.
   */
  private boolean isUiReady;
  /**
   * Milliseconds from the start of flashing to the right infrared frame; onCompleted copies it
   * into the results for action 103.
   */
  private long irElapsedTime = 0;

  /**
   * Single taps are forwarded only after the double-tap timeout confirms them, so a double tap
   * does not trigger focusing.
   */
  private final GestureDetector.SimpleOnGestureListener onGestureListener
    = new GestureDetector.SimpleOnGestureListener() {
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
   * Serialises the adding of online images with the sending of the list, both from the picture
   * path and from the skip button.
   */
  private final Object lockSkip = new Object();

  /**
   * Turns the pinch scale factor into a zoom level for the camera and shows the resulting ratio as
   * metadata.
   */
  private final ScaleGestureDetector.SimpleOnScaleGestureListener onScaleGestureListener
    = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
    @Override
    public boolean onScale(ScaleGestureDetector detector) {

      cameraFragment.setZoom(CameraZoomUtil.getZoomLevelByScaleFactor(cameraFragment, detector.getScaleFactor()));

      updateMetadataTextView("Zoom: " + cameraFragment.getZoomRatio() + "x");

      return true;
    }
  };

  private final Runnable clearCurrentTextRunnable = new Runnable() {
    @Override
    public void run() {
      // Hides the result status line once its delayed clear runs.
      uiFragment.setMessageVisibility(false,View.INVISIBLE);
    }
  };

  /**
   * The main line is reset to the default "looking for document" text rather than hidden.
   */
  private final Runnable clearMainTextRunnable = () -> setMessageText(true, getString(R.string.strLookingDocument));

  /**
   * Puts the frame back in its default colour after the active colour was shown for a detected
   * document.
   */
  private final Runnable clearFrameColor = new Runnable() {
    @Override
    public void run() {
      uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor());
    }
  };

  private final Runnable clearMetaDataTextRunnable = new Runnable() {
    @Override
    public void run() {
      uiFragment.setMetaDataVisibility(false);
    }
  };

  /**
   * Reacts to BLE torch events. A flashing cycle arms the capture flags step by step: the start
   * clears all three, the delayed start arms the first UV frame, the stop before finishing locks
   * the camera and arms the second UV frame, and the delayed stop arms the white frame and allows
   * a new request.
   */
  private final BleManagerCallback bleManagerCallbacks = new BleWrapperCallback() {
    @Override
    public void onDeviceSearching() {
      RegulaLog.d("onDeviceSearching");
      setMessageTextOnUIThread("Searching a torch...");
    }

    @Override
    public void onDeviceStopSearching() {
      RegulaLog.d("onDeviceStopSearching");
      // The help dialog opens only when the search ended without a connection.
      if (!bleManager.isConnected()) {
        setMessageTextOnUIThread(getString(R.string.strLookingDocument));
        showBTDeviceHelpDialog();
      }
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
      RegulaLog.d("onDeviceConnecting");
      setMessageTextOnUIThread("Connecting to torch...");
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
      RegulaLog.d("BLE has connected");
      setMessageTextOnUIThread(getString(R.string.strLookingDocument));

      // Posted to the main thread because the callbacks can arrive on another thread and the
      // dialog and views must be touched there.
      HANDLER.post(() -> {
        if (btDeviceHelpFragment != null && btDeviceHelpFragment.isVisible()) {
          btDeviceHelpFragment.dismiss();
        }

        if (isUiReady) {
          uiFragment.setBleStateColor(Color.GREEN);
        }

        // The battery level is shown only on devices for which CameraUtil.isWP7Device is false.
        if (bleManager != null && !CameraUtil.isWP7Device()) {
          bleManagerCallbacks.onBatteryValueReceived(bleManager.getBatteryValue());
        }
      });

      setMessageTextOnUIThread(getString(R.string.strLookingDocument));
    }

    @Override
    public void onDeviceReady() {
      RegulaLog.d("BLE is ready");
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
      RegulaLog.d("BLE has disconnected");
      showBTDeviceHelpDialog();

      // Clearing the flags stops processFindingCoupleImages from storing frames from a cycle that
      // can no longer finish.
      frameProcessor.isReadyDetectUvL1Image = false;
      frameProcessor.isReadyDetectUvL2Image = false;
      frameProcessor.isReadyDetectWhiteL2Image = false;
      // A flashing cycle cut short by the disconnect never ends, so the next one may start.
      isRequestBleFlashing = false;

      // Camera settings locked for flashing are released, so automatic exposure and focus resume
      // without the torch.
      if (isCameraSettingsLocked) {
        cameraFragment.cameraConfigLocker(false, false);
      }

      HANDLER.post(() -> {
        if (isUiReady) {
          uiFragment.setBleStateColor(Color.WHITE);
          uiFragment.setBatteryVisible(false);
        }
      });
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {
      RegulaLog.d("Connection loss");
      // A link loss is handled exactly as a disconnect.
      onDeviceDisconnected(device);
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
      showBTDeviceHelpDialog();
      RegulaLog.d("onError: " + message);
    }

    @Override
    public void onBatteryValueReceived(int level) {
      RegulaLog.d("onCharacteristicNotified battery level: " + level);
      // A level of -1 is taken as no reading and leaves the battery view unchanged.
      if (level != -1) {
        HANDLER.post(() -> {
          if (isUiReady) {
            uiFragment.updateBatteryLevel(level);
          }
        });
      }
    }

    @Override
    public void onStartFlashing() {
      frameProcessor.isReadyDetectUvL1Image = false;
      frameProcessor.isReadyDetectUvL2Image = false;
      frameProcessor.isReadyDetectWhiteL2Image = false;
    }

    @Override
    public void onStartFlashingWithDelay() {
      // From now on the next frame seen while flashing is stored as the first UV image.
      frameProcessor.isReadyDetectUvL1Image = true;
    }

    @Override
    public void onStopBeforeFinishFlashing() {
      // Locks the camera settings before the second UV frame, so it is taken with the same
      // settings as the torch-lit frames.
      cameraFragment.cameraConfigLocker(true, false);
      isCameraSettingsLocked = true;
      frameProcessor.isReadyDetectUvL2Image = true;
    }

    @Override
    public void onStopFlashingWithDelay() {
      RegulaLog.d("Device has stopped flashing");
      frameProcessor.isReadyDetectWhiteL2Image = true;
      isRequestBleFlashing = false;
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the base class has decided to end creation, none of the camera or UI setup below runs.
    if (isFinishCreationActivity) {
      return;
    }

    // The scenario is swapped for "Locate" until onCompleted reports a final status; the saved
    // name is then put back and a full picture is taken with it.
    if (ProxyFunctionality.isPictureOnBoundsReady()) {
      savedScenario = DocumentReader.Instance().processParams().getScenario();
      DocumentReader.Instance().processParams().setScenario("Locate");
    }

    long startTime = System.currentTimeMillis();

    selectedScenario = CoreScenarioUtil.getDefaultScenario(ProxyFunctionality.getOnlineProcessingConfiguration());

    if (ProxyFunctionality.isOnlineProcessing()) {
      networkService = new NetworkService.Builder(ProxyFunctionality.getOnlineProcessingConfiguration())
        .build();
    }

    setContentView(R.layout.reg_activity_capture_new);

    mOverlayUIRoot = (RelativeLayout) findViewById(R.id.overlayUi);
    mCameraUi = (RelativeLayout) findViewById(R.id.cameraUi);

    // Redraws the crop frame whenever the overlay's bottom edge moves, for example when the window
    // is resized, so the frame matches the new area.
    mOverlayUIRoot.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
      if (uiFragment != null && bottom != oldBottom) {
        uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor());
      }
    });

    int defaultCamId = ProxyFunctionality.getDefaultCamId(this, selectedScenario);

    // Computed for the default camera here, and computed again in onCameraOpened for the camera
    // that actually opened.
    mCropFrame = ProxyFunctionality.getCameraFrame(selectedScenario, DocumentReader.Instance().processParams().isManualCropAvailable(), defaultCamId);
    captureMode = ProxyFunctionality.getCaptureMode(selectedScenario);

    mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

    if (mSensorManager != null) {
      mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

      mRawAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

      // The linear-acceleration sensor, which drives the device-moving check, is requested only
      // when motion control is enabled.
      if (ProxyFunctionality.isVideoCaptureMotionControl()) {
        mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
      }
    }

    // Created here but enabled only in onResume, and only when the screen orientation follows the
    // device.
    orientationEventListener = new OrientationEventListener(this) {
      @Override
      public void onOrientationChanged(int angle) {
        orientationChanged(angle);
      }
    };

    FragmentManager fm = getSupportFragmentManager();

    // After recreation the fragment manager returns the existing camera fragment; only a newly
    // made one gets the camera id and the fragment parameters.
    cameraFragment = (RegCameraFragment) fm.findFragmentByTag(FRAGMENT_TAG);
    camCount = Camera.getNumberOfCameras();

    if (cameraFragment == null) {
      cameraFragment = getNewCameraFragment();

      Bundle bundle = new Bundle();

      bundle.putInt("cameraID", defaultCamId);
      cameraFragment.setArguments(bundle);

      fm.beginTransaction().add(R.id.cameraUi, cameraFragment, FRAGMENT_TAG).commit();

      setCameraFragmentParameters();
    }
    // Preview size and zoom are set on every creation, also for a camera fragment that was kept.
    cameraFragment.setPreviewSize(ProxyFunctionality.getPreviewWidth(), ProxyFunctionality.getPreviewHeight());

    cameraFragment.setZoomRatio(ProxyFunctionality.getZoomFactor());

    gestureDetector = new GestureDetector(this, onGestureListener);
    scaleGestureDetector = new ScaleGestureDetector(this, onScaleGestureListener);

    RegulaLog.d("OnCreate finished, ms: " + (System.currentTimeMillis() - startTime));
  }

  @Override
  protected void onResume() {
    super.onResume();

    boolean isAccelerometerEnable = false;

    // The global setting is tested before the scenario's for each value in turn, so a global 1
    // gives portrait even if the scenario asks for 4. Values 1, 3 and 4 fix the layout; 2 starts
    // in landscape right but still follows the sensor; any other value follows the sensor, or
    // falls back to portrait when no accelerometer or orientation detection exists.
    if (ProxyFunctionality.getOrientation() == 1 || selectedScenario.frameOrientation == 1) {
      mCurrentOrientation = LayoutOrientation.PORTRAIT;
      startVideoOrientation = LayoutOrientation.PORTRAIT;
    } else if (ProxyFunctionality.getOrientation() == 4
      || selectedScenario.frameOrientation == 4) {
      mCurrentOrientation = LayoutOrientation.LANDSCAPE_RIGHT;
      startVideoOrientation = LayoutOrientation.LANDSCAPE_RIGHT;
    } else if (ProxyFunctionality.getOrientation() == 3
      || selectedScenario.frameOrientation == 3) {
      mCurrentOrientation = LayoutOrientation.LANDSCAPE_LEFT;
      startVideoOrientation = LayoutOrientation.LANDSCAPE_LEFT;
    } else {
      if (ProxyFunctionality.getOrientation() == 2
        || selectedScenario.frameOrientation == 2) {
        mCurrentOrientation = LayoutOrientation.LANDSCAPE_RIGHT;
        startVideoOrientation = LayoutOrientation.LANDSCAPE_RIGHT;

        mForceUpdateWhenLandscape = true;
      }

      if (mRawAccelerometer != null && orientationEventListener.canDetectOrientation()) {
        orientationEventListener.enable();
        isAccelerometerEnable = true;
      } else {
        mCurrentOrientation = LayoutOrientation.PORTRAIT;
        startVideoOrientation = LayoutOrientation.PORTRAIT;
      }
    }

    // With the sensor in use, the UI fragment is built later by orientationChanged on its first
    // reading; otherwise it is built here at once.
    if (isAccelerometerEnable) {
      mSensorManager.registerListener(this, mRawAccelerometer, SensorManager.SENSOR_DELAY_UI);
    } else {
      replaceUiFragment();
    }

    // Frame intake resumes unless the BLE help dialog is showing; closing the dialog is then the
    // point where frames start again.
    if (btDeviceHelpFragment == null || (!btDeviceHelpFragment.isVisible())) {
      recognitionTaskFrame(true);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops the orientation and motion sensors and blocks frame intake, so no recognition starts
    // while the activity is paused.
    unregisterAllListeners();

    recognitionTaskFrame(false);

    if (uiFragment != null) {
      uiFragment.toggleLoadingInd(false);
    }

    if (cameraFragment != null) {
      // Turns the torch off whenever the screen goes to the background.
      cameraFragment.flashLight(false);
    }

    if (faceDetector != null) {
      faceDetector.release();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The UI fragment is told only when it had reported ready; isUiReady is cleared so later
    // callbacks do not touch the UI.
    if (isUiReady && uiFragment != null) {
      uiFragment.onDestroy();
    }
    isUiReady = false;
    isActivityDestroyed = true;

    completeUsingBleDevice();

    if (faceDetector != null) {
      faceDetector.onDestroy();
      faceDetector = null;
    }

    // Drops every pending delayed runnable, such as the message clears and the capture-button
    // timer, so none of them runs after destruction.
    HANDLER.removeCallbacksAndMessages(null);
    gestureDetector = null;
    scaleGestureDetector = null;
    orientationEventListener = null;
  }

  @Override
  protected void completeUsingBleDevice() {
    if (bleManager != null) {
      // Asks the torch to turn off all lights before the base class releases the BLE device.
      bleManager.requestTurnOffAll();
    }
    super.completeUsingBleDevice();
  }

  /**
   * Applies the client's look settings to the overlay and is called from onUiReady after every
   * rebuild of the UI fragment.
   */
  @Override
  public void performCustomization() {
    if (uiFragment == null) {
      return;
    }

    String statusMessage = ProxyParamsCustomization.getStatus();
    if (statusMessage != null) {
      // On the first custom status the pending reset to the default text is cancelled, so the
      // custom text is not overwritten.
      if (!isCustomStatus) {
        HANDLER.removeCallbacks(clearMainTextRunnable);
      }
      // The flag is cleared around the call because setMessageText ignores main-line text while it
      // is set, and set afterwards so later built-in messages are ignored.
      isCustomStatus = false;
      setMessageText(true, statusMessage);
      isCustomStatus = true;
    } else {
      isCustomStatus = false;
    }

    String secondMessage = ProxyParamsCustomization.getResultStatus();
    if (secondMessage != null) {
      if (!isCustomResultStatus) {
        HANDLER.removeCallbacks(clearCurrentTextRunnable);
      }
      isCustomResultStatus = false;
      setMessageText(false, secondMessage);
      isCustomResultStatus = true;
    } else {
      isCustomResultStatus = false;
    }

    if (ProxyParamsCustomization.isShowStatusMessages()) {
      mMainTextStatusVisibility = View.VISIBLE;
    } else {
      mMainTextStatusVisibility = View.INVISIBLE;
    }
    uiFragment.setMessageVisibility(true, mMainTextStatusVisibility);

    // When result messages are turned off, a pending clear is removed as well, so the line cannot
    // change after being hidden.
    if (!ProxyParamsCustomization.isShowResultStatusMessages()) {
      HANDLER.removeCallbacks(clearCurrentTextRunnable);
      mMessageTextStatusVisibility = View.INVISIBLE;
    } else {
      mMessageTextStatusVisibility = View.VISIBLE;
    }
    uiFragment.setUiCustomizationLayer(ProxyParamsCustomization.getUiCustomizationLayer());

    uiFragment.setMessageVisibility(false, mMessageTextStatusVisibility);
    uiFragment.setMessageColor(true, ProxyParamsCustomization.getStatusTextColor());
    uiFragment.setMessageTypeface(true, ProxyParamsCustomization.getStatusTextFont());
    uiFragment.setMessageSize(true, ProxyParamsCustomization.getStatusTextSize());
    uiFragment.setMessageBackColor(true, ProxyParamsCustomization.getStatusBackgroundColor(this));
    uiFragment.setMessageColor(false, ProxyParamsCustomization.getResultStatusTextColor());
    uiFragment.setMessageTypeface(false, ProxyParamsCustomization.getResultStatusTextFont());
    uiFragment.setMessageSize(false, ProxyParamsCustomization.getResultStatusTextSize());
    uiFragment.setMessageBackColor(false, ProxyParamsCustomization.getResultStatusBackgroundColor(this));
    uiFragment.setMultipageButtonBackgroundColor(ProxyParamsCustomization.getMultipageButtonBackgroundColor(this));
    uiFragment.setProgressBarColor(ProxyParamsCustomization.getActivityIndicatorColor(this));
    uiFragment.setStatusPositionMultiplier(ProxyParamsCustomization.getStatusPositionMultiplier());
    uiFragment.setResultStatusPositionMultiplier(ProxyParamsCustomization.getResultStatusPositionMultiplier());
    uiFragment.setBorderBackgroundImage(ProxyParamsCustomization.getBorderBackgroundImage(this));

    uiFragment.setCustomStatusText(ProxyParamsCustomization.getCustomLabelStatus());
    uiFragment.setCustomStatusPositionMultiplier(ProxyParamsCustomization.getCustomStatusPositionMultiplier());

    // An alpha of 0 is passed when the mask is not shown for this scenario and camera.
    uiFragment.setBackgroundMaskAlpha(ProxyParamsCustomization.isShowBackgroundMask(selectedScenario, cameraFragment.getCamId()) ? ProxyParamsCustomization.getBackgroundMaskAlpha() : 0.0f);
    uiFragment.setCameraFrameCornerRadius(ProxyParamsCustomization.getCameraFrameCornerRadius());
    uiFragment.setCameraFrameLineCap(ProxyParamsCustomization.getCameraFrameLineCap());
    uiFragment.setCameraFrameOffsetWidth(ProxyParamsCustomization.getCameraFrameOffsetWidth());
    uiFragment.setCameraFrameVerticalPositionMultiplier(ProxyParamsCustomization.getCameraFrameVerticalPositionMultiplier());
    uiFragment.setCameraFrameBorderWidth(ProxyParamsCustomization.getCameraFrameBorderWidth(this));
    uiFragment.setCameraFrameShapeType(ProxyParamsCustomization.getCameraFrameShapeType());
    uiFragment.setCameraFrameLineLength(ProxyParamsCustomization.getCameraFrameLineLength(this));

    uiFragment.setCloseBtnImageDrawable(ProxyParamsCustomization.getCloseButtonDrawable(this));
    uiFragment.setCameraSwapBtnImageDrawable(ProxyParamsCustomization.getCameraSwitchButtonDrawable(this));

    // The torch icon reflects the camera's current torch state, so a rebuilt UI shows the right
    // icon.
    if (cameraFragment.isFlashLightOn()) {
      uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOnDrawable(this));
    } else {
      uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOffDrawable(this));
    }

    uiFragment.setChangeFrameBtnImageDrawable(getFrameButtonImageResource(mCropFrame));

    uiFragment.setCaptureBtnImageDrawable(ProxyParamsCustomization.getCaptureButtonDrawable(this));

    uiFragment.setToolbarHeight((int) ProxyParamsCustomization.getToolbarSize(this));
  }

  /**
   * Runs after every camera open or switch. It resets the warm-up skip, applies exposure,
   * registers the motion and light sensors, starts a new video encoder when an orientation is
   * known, and reruns onUiReady so the overlay picks up the new camera's preview size and frame.
   */
  @Override
  public void onCameraOpened(boolean state) {
    RegulaLog.d("switch camera, ms: " + (System.currentTimeMillis() - startCameraSwitchTime));
    frameProcessor.mSkippedFrames = 0;
    frameProcessor.isSkipFrames = false;

    // A failed open ends the capture with action 4 and the permission error.
    if (!state) {
      if (faceDetector != null) {
        faceDetector.release();
      }

      notifyClientAndFinishActivity(4,
        new DocumentReaderException(1, getString(R.string.strApplicationDoNotHavePermission)));
      return;
    }

    int camId = cameraFragment.getCamId();

    mCropFrame = ProxyFunctionality.getCameraFrame(selectedScenario, DocumentReader.Instance().processParams().isManualCropAvailable(), camId);
    mIsCameraOpened = true;
    // Exposure compensation is applied only when the camera reports a positive exposure step.
    if (cameraFragment.getExposureStep() > 0) {
      cameraFragment.setExposureCompensation(ProxyFunctionality.getExposure(cameraFragment.getExposureStep()));
    }

    if (mSensorAccelerometer != null && mSensorManager != null) {
      mSensorManager.registerListener(this, mSensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    if (mLightSensor != null && mSensorManager != null) {
      mSensorManager.registerListener(this, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    if (startVideoOrientation != -1) {
      resetEncoder();
      isStartRecording = ProxyFunctionality.doRecordProcessingVideo();
    }

    // Only a UI that is already ready is refreshed here; a UI still being built runs onUiReady
    // itself.
    if (isUiReady) {
      onUiReady();
    }
  }

  /**
   * Called by the UI fragment once its views exist, and again from onCameraOpened. Both the
   * scenario and the fragment must exist, otherwise nothing happens.
   */
  @Override
  public void onUiReady() {
    if (selectedScenario == null) {
      return;
    }

    if (uiFragment == null) {
      return;
    }

    setupVideoEncoderSettings();
    final RglFragmentUi ui = uiFragment;

    // Set before performCustomization and the texts below, because setMessageText returns early
    // while the UI is not ready.
    isUiReady = true;
    animationShowing = false;

    performCustomization();

    if (ProxyFunctionality.isFitDocumentIntoFrame(captureMode)) {
      setMessageText(true, getString(R.string.strPlaceDocumentInFrame));
    } else {
      // When a BLE torch is required, the "looking for document" text waits for a connection;
      // until then the BLE callbacks set the text.
      if (shouldUseBleDevice()) {
        if (bleManager != null && bleManager.isConnected()) {
          setMessageText(true, getString(R.string.strLookingDocument));
        }
      } else {
        setMessageText(true, getString(R.string.strLookingDocument));
      }
    }

    ui.setSelectedScenario(selectedScenario);
    ui.setDoublePageSpread(DocumentReader.Instance().processParams().doublePageSpread);

    // Preview-dependent drawing needs an open camera; when the camera opens later, onCameraOpened
    // calls this method again.
    if (mIsCameraOpened) {
      ui.setCameraPreviewSize(cameraFragment.getCameraOrientation(),
        cameraFragment.getPreviewHeight(),
        cameraFragment.getPreviewWidth());
      ui.setIsFullScreenPreview(cameraFragment.isFullScreenPreview());

      ui.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor());

      // The help animation is shown at most once for the activity, not once per UI rebuild.
      if (ProxyParamsCustomization.isShowHelpAnimation() && !mIsHelpAnimationShowed) {
        mIsHelpAnimationShowed = ui.showAssistAnimation(ProxyParamsCustomization.getHelpAnimationImage(this, selectedScenario),
          ProxyParamsCustomization.getHelpAnimationImageScaleType(),
          ProxyParamsCustomization.getHelpAnimationImageMatrix());
      }
    }

    if (showSkipBtn) {
      ui.showSkipPageBtn();
    }

    // Starts the timer that reveals the capture button, counted from the start of capturing.
    setUpHandlerForShowCaptureButton(ProxyFunctionality.getShowCaptureButtonDelayFromStart(selectedScenario.seriesProcessMode));

    ui.setCameraSwapBtnVisible(ProxyFunctionality.isShowCameraSwitchButton() && camCount > 1);
    ui.setLightBtnVisible(cameraFragment.checkIfTorchAvailable() && ProxyFunctionality.isShowTorchButton());
    ui.setCloseBtnVisible(ProxyFunctionality.isShowCloseButton());
    ui.setChangeFrameBtnVisible(ProxyFunctionality.isShowChangeFrameButton() && !mCropFrame.equals("none"));

    ui.setCaptureBtnVisible(mIsCaptureBtnVisible);

    if (shouldUseBleDevice()) {
      ui.setBleUiVisible(true);
      if (bleManager != null && bleManager.isConnected()) {
        uiFragment.setBleStateColor(Color.GREEN);

        if (!CameraUtil.isWP7Device()) {
          uiFragment.setBatteryVisible(true);

          uiFragment.updateBatteryLevel(bleManager.getBatteryValue());
        }
      } else {
        uiFragment.setBleStateColor(Color.WHITE);
      }
    } else {
      ui.setBleUiVisible(false);
    }

    // Resumes a pending next-page animation that was requested while the UI or camera was being
    // rebuilt.
    showNextPageAnimation();
  }

  @Override
  protected BleManagerCallback getBleManagerCallbacks() {
    return bleManagerCallbacks;
  }

  /**
   * The torch is used only when the authenticator is enabled and the selected scenario asks for
   * the UV torch.
   */
  @Override
  protected boolean shouldUseBleDevice() {
    return ProxyFunctionality.isUseAuthenticator()
      && selectedScenario.uvTorch;
  }

  @Override
  public void onButtonClicked(int id) {
    if (id == R.id.skipPageBtn) {
      skipPageBtnClick();
    } else if (id == R.id.swapCameraBtn) {
      cameraSwapBtnClick();
    } else if (id == R.id.captureBtn) {
      captureBtnClick();
    } else if (id == R.id.exitBtn) {
      RegulaLog.d("Click on close button");
      // Clearing the flag makes a pending online answer be ignored, and the results of finished
      // pages are handed to DocumentReader before finishing with action 3.
      isRequestInProcess = false;
      videoStatus = 1;

      completeVideoEncoder();

      DocumentReader.Instance().documentReaderResults = lastPageResults;
      notifyClientAndFinishActivity(3, null);
    } else if (id == R.id.lightBtn) {
      lightBtnClick();
    } else if (id == R.id.changeFrameBtn) {
      changeFrameBtnClick();
    }
  }

  /**
   * Ends a multipage read early. With online processing and mode other than 1, the collected page
   * images are sent on a worker and the activity waits for the network answer; mode 1 sends the
   * document images from the results instead; otherwise it finishes at once with action 0.
   */
  private void skipPageBtnClick() {
    uiFragment.setFlipAnimationVisible(false);
    uiFragment.setSkipPageVisible(false);
    uiFragment.toggleLoadingInd(true);
    completeVideoEncoder();

    DocumentReader.Instance().documentReaderResults = lastPageResults;

    if (ProxyFunctionality.isOnlineProcessing()) {
      if (ProxyFunctionality.getOnlineProcessingMode() != 1) {
        Executors.newSingleThreadExecutor().execute(() -> {
          synchronized (lockSkip) {
            if (onlineProcessingImages != null && onlineProcessingImages.size() > 0) {
              sendRecognizeRequestToService(onlineProcessingImages);
            }
          }
        });
        return;
      } else {
        if (performAutoOnlineProcessing()) {
          return;
        }
      }
    }

    notifyClientAndFinishActivity(0, null);
  }

  @Override
  public void onBackPressed() {
    // Back is ignored while serial images are being recognised.
    if (frameProcessor.isProcessingSerialImages) {
      return;
    }
    super.onBackPressed();
  }

  /**
   * Toggles between the "max" frame and the scenario's default frame, and draws the new frame in
   * white.
   */
  private void changeFrameBtnClick() {
    mCropFrame = mCropFrame.equals("max") ? ProxyFunctionality.getDefaultCameraFrame(selectedScenario, DocumentReader.Instance()
      .processParams().isManualCropAvailable()) : "max";
    uiFragment.setChangeFrameBtnImageDrawable(getFrameButtonImageResource(mCropFrame));
    uiFragment.drawFrame(mCropFrame, Color.WHITE);
  }

  private void lightBtnClick() {
    boolean isLightOn = !cameraFragment.isFlashLightOn();
    cameraFragment.flashLight(isLightOn);

    if (isLightOn) {
      uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOnDrawable(this));
    } else {
      uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOffDrawable(this));
    }
  }

  /**
   * Picks the next camera id cyclically: with two cameras and current id 1, camPos is 2, which is
   * at least camCount, so id 0 is used. A new session is started and video is restarted for the
   * new camera.
   */
  private void cameraSwapBtnClick() {
    final int camPos = cameraFragment.getCamId() + 1;
    final int camId = (camPos >= camCount) ? 0 : camPos;
    switchToCamera(camId);

    uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOffDrawable(this));

    DocumentReader.Instance().startNewSession();
    interruptAndRestartVideo();
  }

  /**
   * Stops the current encoding and starts a new encoder in the current orientation; without an
   * encoder it does nothing.
   */
  private void interruptAndRestartVideo() {
    if (videoEncoder == null) {
      return;
    }
    videoEncoder.interruptEncode();
    startVideoOrientation = mCurrentOrientation;
    resetEncoder();
  }

  /**
   * In capture mode 1 the first press only switches to mode 0 and shows the looking text. The
   * manual white and UV path takes the newest preview frame as the white image and sets status 102
   * so onFrame starts flashing. Any other press takes a full picture.
   */
  private void captureBtnClick() {
    if (captureMode == 1) {
      captureMode = 0;
      setMessageText(true, getString(R.string.strLookingDocument));
      return;
    }

    // Only offline capture disables the UI here; online mode handles the UI in
    // processPictureTakenOnlineMode.
    if (!ProxyFunctionality.isOnlineProcessing()){
      disableUI();
    }
    frameProcessor.mIsImgCapture = true;

    if (isManualWhiteUvProcess()) {
      mCurrentProcessingStatus = 102;
      frameProcessor.mInProcessFrame = frameProcessor.mLastReceivedFrame;
    } else {
      uiFragment.setCaptureBtnEnable(false);
      cameraFragment.takePicture(this::blinkOnShutter,
        bitmap -> {
          if (bitmap == null) {
            uiFragment.setCaptureBtnEnable(true);
          } else {
            // Stops frames being sent to recognition, then spins on a worker until the running
            // frame recognition reports completion, so the picture is not recognised while a frame
            // is still in progress.
            frameProcessor.isSendFramesToCore = false;

            Executors.newSingleThreadExecutor().execute(() -> {
              while (!frameProcessor.recognitionTaskFinishedWithoutFrame) {
                RegulaLog.d("Wait until recognition frame will finish");
              }

              String scenario = DocumentReader.Instance().processParams().getScenario();
              RegulaLog.d("Picture taken, scenario: " + scenario);
              // A capture-button scenario set in the params replaces the current scenario for this
              // picture only.
              if (DocumentReader.Instance().processParams().captureButtonScenario != null) {
                scenario = DocumentReader.Instance().processParams().captureButtonScenario;
                RegulaLog.d("Updated capture scenario to:" + scenario);
              }
              processPictureTaken(bitmap, scenario);
            });
          }
        });
    }
  }

  @Override
  public void onFragmentTouchEvent(MotionEvent ev) {
    // Pinch zoom is handled only when zoom is enabled and the camera supports it; taps for focus
    // are always forwarded.
    if (ProxyFunctionality.isZoomEnabled(cameraFragment.isZoomSupported())) {
      if (scaleGestureDetector != null) {
        scaleGestureDetector.onTouchEvent(ev);
      }
    }
    if (this.gestureDetector != null) {
      this.gestureDetector.onTouchEvent(ev);
    }
  }

  @Override
  public void onAnimationShowing(boolean state) {
    animationShowing = state;

    // When an animation ends, orientation handling is run again with the current orientation's
    // degree value.
    if (!animationShowing) {
      orientationChanged(LayoutOrientation.getDegreeValue(mCurrentOrientation));
    }
  }

  /**
   * Receives every preview frame. Video gets every frame; recognition gets a frame only after it
   * passes the warm-up, focus, skip, readiness, status, motion, animation, BLE and camera-update
   * checks in this order.
   */
  @Override
  public void onFrame(byte[] frame) {
    if (startVideoOrientation != -1) {
      addFrameToEncoder(frame);
    }

    // The first three frames after each camera open are dropped; the counter lives in
    // frameProcessor and is raised under the mutex.
    if (frameProcessor.mSkippedFrames < SKIP_FRAMES_THRESHOLD) {
      RegulaLog.d("Skipping frame " + frameProcessor.mSkippedFrames + " of " + SKIP_FRAMES_THRESHOLD);
      synchronized (mutex) {
        frameProcessor.mSkippedFrames++;
      }
      return;
    }

    // Frames taken while focus is moving are dropped only while frame validation is on, so frames
    // during flashing are kept.
    if (mIsSkipFocusingFrames && cameraFragment.isFocusMoving() && frameProcessor.isFramesValidation) {
      RegulaLog.d("Focusing pause, ignoring");
      return;
    }

    if (frameProcessor.isSkipFrames) {
      return;
    }

    if (!isUiReady) {
      return;
    }

    if (cameraFragment.isExposureStable()) {
      RegulaLog.d("exposure stable");
    }

    // The newest frame is kept even when later checks drop it, so the capture button and
    // onCompleted can use it.
    synchronized (mutex) {
      frameProcessor.mLastReceivedFrame = generateImageData(frame, 0, 0, 0);
      RegulaLog.d("onFrame: last frame saved to memory");
    }

    // In fit-document mode with status 1, frames are only stored and not recognised here.
    if (ProxyFunctionality.isFitDocumentIntoFrame(captureMode)) {
      if (mCurrentProcessingStatus == 1) {
        return;
      }
    }

    RegulaLog.d("Frame arrived from Fragment");

    if (mCurrentProcessingStatus == 0) {
      RegulaLog.d("onFrame: Preview frame when completed already, ignoring");
      return;
    }

    if (mIsDeviceMoving && frameProcessor.isFramesValidation) {
      RegulaLog.d("onFrame: Device is moving, ignoring");
      return;
    }

    if (animationShowing) {
      RegulaLog.d("onFrame: Animation pause, ignoring");
      return;
    }

    // When the scenario uses the torch, frames wait until a manager exists, no search runs and the
    // connection state is neither 0 nor 1.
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

      // In status 102 with connection state 2, a missing UV image starts a flashing cycle, and the
      // frame that triggered it is dropped.
      if (mCurrentProcessingStatus == 102) {
        if (bleManager.getConnectionState() == 2) {
          if (frameProcessor.mUvL1Image == null || frameProcessor.mUvL2Image == null) {
            if (startUVWhiteImageProcess()) {
              return;
            }
          }
        }
      }
    }

    // Frames are ignored while the camera fragment is still applying a resolution or settings
    // change.
    if (!cameraFragment.isUpdateResolutionCompleted() || !cameraFragment.isUpdateSettingsCompleted()) {
      return;
    }

    // Status 102: once all three flash images are stored and no recognition is running, the frame
    // in process becomes the white image. If CameraUtil.isWP7Device is true, capture moves on to
    // infrared with status 103 and camera 2; otherwise the four images are recognised together.
    if (mCurrentProcessingStatus == 102) {
      if (processFindingCoupleImages(frame)
        && frameProcessor.recognitionTaskFinishedWithoutFrame) {

        frameProcessor.mWhiteL1Image = frameProcessor.mInProcessFrame;

        if (CameraUtil.isWP7Device()) {
          mCurrentProcessingStatus = 103;

          // For the "Test3" scenario the newest frame becomes the white image and one full
          // infrared flash is requested instead of the left one.
          if (DocumentReader.Instance().processParams().scenario.equals("Test3")) {
            frameProcessor.mWhiteL1Image = frameProcessor.mLastReceivedFrame;
            bleManager.requestFlashingFullIR();
          } else {
            bleManager.requestFlashingLeftIR();
          }

          switchToCamera(2);
        } else {
          uiFragment.toggleLoadingInd(true);
          recognizeSerialImages(
            frameProcessor.mInProcessFrame,
            frameProcessor.mUvL1Image, frameProcessor.mUvL2Image, frameProcessor.mWhiteL2Image);
        }

        // Frame validation, which was turned off when flashing started, is switched back on.
        frameProcessor.isFramesValidation = true;
      }
    } else if (mCurrentProcessingStatus == 1) {
      // With an infrared camera and the "Test" or "Test2" scenario, the capture ends at once with
      // a single text field holding the milliseconds since flashing started, e.g. "Time: 850 ms".
      if (ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId())
        && (DocumentReader.Instance().processParams().scenario.equals("Test")
        || (DocumentReader.Instance().processParams().scenario.equals("Test2")))) {
        mCurrentProcessingStatus = 0;

        if (DocumentReader.Instance().documentReaderResults == null) {
          DocumentReader.Instance().documentReaderResults = new DocumentReaderResults();
        }

        final long finishTime = System.currentTimeMillis();

        DocumentReader.Instance().documentReaderResults.textResult = new DocumentReaderTextResult();
        final DocumentReaderTextField field = new DocumentReaderTextField();
        field.fieldType = 25;
        final DocumentReaderValue value = new DocumentReaderValue();
        value.sourceType = 3;
        value.value = "Time: " + (finishTime - startFullAuthTime) + " ms";
        field.values.add(value);

        if (DocumentReader.Instance().documentReaderResults.textResult == null) {
          DocumentReader.Instance().documentReaderResults.textResult = new DocumentReaderTextResult();
        }
        DocumentReader.Instance().documentReaderResults.textResult.fields.add(field);

        notifyClientAndFinishActivity(0, null);

        return;
      } else if (frameProcessor.recognitionTaskFinishedWithoutFrame) {
        RegulaLog.d("onFrame: starting frame processing from camera");
        recognizeImageProcessing(frameProcessor.mLastReceivedFrame);
      }
    } else if (ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId())
      && (mCurrentProcessingStatus == 103)) {
      // For "Test3" the capture ends with the elapsed-time field, and the torch and camera are
      // turned off before finishing.
      if (DocumentReader.Instance().processParams().scenario.equals("Test3")) {
        mCurrentProcessingStatus = 0;

        final long finishTime = System.currentTimeMillis();

        DocumentReader.Instance().documentReaderResults.textResult = new DocumentReaderTextResult();
        final DocumentReaderTextField field = new DocumentReaderTextField();
        field.fieldType = 25;
        final DocumentReaderValue value = new DocumentReaderValue();
        value.sourceType = 3;
        value.value = "Time: " + (finishTime - startFullAuthTime) + " ms";
        field.values.add(value);

        DocumentReader.Instance().documentReaderResults.textResult.fields.add(field);

        bleManager.requestTurnOffAll();
        cameraFragment.closeCamera();

        notifyClientAndFinishActivity(0, null);

        return;
      }

      // The first infrared frame is stored as the left image, the right flash is requested, and
      // frames are skipped for 100 ms so a frame lit before the switch is not taken as the right
      // image.
      if (frameProcessor.mIrLImage == null) {
        RegulaLog.d("first IR frame, ms: " + (System.currentTimeMillis() - startCameraSwitchTime));
        cameraFragment.cameraConfigLocker(false, true);

        frameProcessor.mIrLImage = frameProcessor.mLastReceivedFrame;
        frameProcessor.mIrLImage.getImageParams().lightType = 8;
        bleManager.requestFlashingRightIR();
        frameProcessor.isSkipFrames = true;

        HANDLER.postDelayed(() -> frameProcessor.isSkipFrames = false, 100);
      } else if (frameProcessor.mIrRImage == null) {
        irElapsedTime = System.currentTimeMillis() - startFullAuthTime;
        final String time = "Time: " + irElapsedTime + " ms";
        RegulaLog.d("FullAuth time: " + time);

        frameProcessor.mIrRImage = frameProcessor.mLastReceivedFrame;
        frameProcessor.mIrRImage.getImageParams().lightType = 16;
        frameProcessor.isSkipFrames = true;

        uiFragment.toggleLoadingInd(true);

        if (cameraFragment != null) {
          cameraFragment.cameraConfigLocker(false, false);
          isCameraSettingsLocked = false;
          bleManager.requestTurnOffAll();
        }

        recognizeSerialImages(
          frameProcessor.mWhiteL1Image,
          frameProcessor.mUvL1Image,
          frameProcessor.mUvL2Image,
          frameProcessor.mWhiteL2Image,
          frameProcessor.mIrLImage,
          frameProcessor.mIrRImage);
      }
    }
  }

  /**
   * Called by DocumentReader when a recognition ends. Late calls after onDestroy are dropped.
   * Otherwise the action becomes the processing status and decides what follows: an error finish,
   * torch or hologram steps, a final completion, page feedback on screen, and finally the hand-off
   * to the next stored frame.
   */
  @Override
  public void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error) {
    RegulaLog.d("onFrameProcessingCompleted: action, " + action + ", error: " + error + ", isActivityDestroyed: " + isActivityDestroyed);

    if (isActivityDestroyed) {
      return;
    }

    synchronized (mutex) {
      mCurrentProcessingStatus = action;
    }
    frameProcessor.isProcessingSerialImages = false;
    // The close button hidden during serial recognition is shown again now that recognition has
    // ended.
    setCloseBtnVisible(ProxyFunctionality.isShowCloseButton());

    setIsoAndExposureTime();

    // The video session id is attached only when video is recorded and a session exists.
    if (results != null
      && ProxyFunctionality.doRecordProcessingVideo()
      && DocumentReader.Instance().videoCaptureSessionGuid != null) {
      results.videoCaptureSessionId = DocumentReader.Instance().videoCaptureSessionGuid.toString();
    }

    if (mCurrentProcessingStatus == 4) {
      completeVideoEncoder();

      notifyClientAndFinishActivity(4, error);
      return;
    }
    // Clears all serial images so the next torch cycle starts from nothing, and restores the
    // focus-skip setting.
    if (mCurrentProcessingStatus == 102) {
      frameProcessor.mUvL1Image = null;
      frameProcessor.mUvL2Image = null;
      frameProcessor.mWhiteL2Image = null;
      frameProcessor.mIrFImage = null;
      frameProcessor.mIrLImage = null;
      frameProcessor.mIrRImage = null;

      mIsSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
    } else if (mCurrentProcessingStatus == 103 && results != null) {
      results.irElapsedTime = (int) irElapsedTime;
    }
    else if(mCurrentProcessingStatus == 5 || mCurrentProcessingStatus == 1){
      Boolean checkHologram = DocumentReader.Instance().processParams().checkHologram;
      if(checkHologram != null && checkHologram && cameraFragment.checkIfTorchAvailable()){
        if(mCurrentProcessingStatus == 1) {
          if (cameraFragment.isFlashLightOn()){
            mIsSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
            frameProcessor.isFramesValidation = true;
            controlWhiteLight(false);
            uiFragment.stopHologramAnimation();
            isCheckingHologram = false;
            return;
          }
        }else if(mCurrentProcessingStatus == 5){
          uiFragment.setCaptureBtnEnable(false);
          DocumentReader.Instance().notifyClient(action, error);
          uiFragment.setSwapButtonEnable(false);
          frameProcessor.isFramesValidation = false;
          mIsSkipFocusingFrames = true;
          if (!cameraFragment.isFlashLightOn()) {
            isCheckingHologram = true;
            controlWhiteLight(true);
            // Here results must be non-null; requireNonNull throws otherwise.
            final int hologramTiltType = Objects.requireNonNull(results).hologramTiltType;
            uiFragment.showHologramAnimation(hologramTiltType, ProxyParamsCustomization.getHologramAnimationImage(),
                              ProxyParamsCustomization.getHologramAnimationPositionMultiplier(),
                              ProxyParamsCustomization.getHologramAnimationImageScaleType(),
                              ProxyParamsCustomization.getHologramAnimationImageMatrix());
            setMessageText(false, getString(R.string.strTiltTheDocumentHologram));
            return;
          }
          // With the torch already on, no second animation is started and frames continue with
          // status 1.
          mCurrentProcessingStatus = 1;
        }

      }else{
        mIsSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
        mCurrentProcessingStatus = 1;
      }
    }

    // Statuses 0 and 6 are final. In picture-on-bounds mode, finishing the "Locate" pass puts the
    // saved scenario back and takes a full picture that is processed with it; otherwise
    // handleCompletion decides between the next page and finishing.
    if (mCurrentProcessingStatus == 0
      || mCurrentProcessingStatus == 6) {
      if (ProxyFunctionality.isPictureOnBoundsReady()) {
        if (ProxyFunctionality.isPictureOnBoundsReady()) {
          if (savedScenario != null && !savedScenario.isEmpty()) {
            DocumentReader.Instance().processParams().scenario = savedScenario;
            mCurrentProcessingStatus = 1;
          }

          disableUI();
          frameProcessor.mIsImgCapture = true;

          cameraFragment.takePicture(this::blinkOnShutter,
            bitmap -> processPictureTaken(bitmap, DocumentReader.Instance().processParams().scenario));
        }
      } else {
        handleCompletion(results, mCurrentProcessingStatus);
      }

      return;
    }

    // With status 1 or 102 and results, the frame resolution follows the results' high-resolution
    // flag, and action 102 starts the torch flashing.
    if ((mCurrentProcessingStatus == 1 || mCurrentProcessingStatus == 102) && results != null) {
      if (cameraFragment != null) {
        cameraFragment.updateFrameResolutionSize(results.highResolution);
      }
      if (action == 102) {
        startUVWhiteImageProcess();
      }
    }

    // Feedback for the current page: a tilt above 5 shows "hold straight", otherwise an area below
    // 50 shows "too small". For example a tilt of 7 with area 30 gives only the tilt message.
    boolean positioned = false;

    List<ElementPosition> templates;
    boolean issueFound = false;
    if (results != null) {
      templates = results.documentPosition;
      if (templates.size() > mCurrentDocPageIdx) {
        final ElementPosition docPosition = templates.get(mCurrentDocPageIdx);
        positioned = true;
        setMessageText(true, getString(R.string.strProcessingDocument));
        updateMetadataTextView(getString(R.string.strPerspectiveAngle) + ": " + docPosition.objIntAngleDev);
        RegulaLog.d("Document tilt angle:" + docPosition.objIntAngleDev);
        RegulaLog.d("Document occupied area:" + docPosition.objArea);

        if (docPosition.objIntAngleDev > OBJ_ANGLE_MAX) {
          issueFound = true;
          setMessageText(false, getString(R.string.strHoldDocumentStraight));
        } else if (docPosition.objArea < OBJ_AREA_MIN) {
          issueFound = true;
          setMessageText(false, getString(R.string.strDocumentTooSmall));
        }
      }
      // Quality result 0 for the glare check on this page triggers the glare message. The message is
      // suppressed during the hologram check, where glare from the torch is expected.
      if (!issueFound && results.getQualityResult(eImageQualityCheckType.IQC_IMAGE_GLARES, -1, mCurrentDocPageIdx) == 0) {
        if (!isCheckingHologram)
          setMessageText(false, getString(R.string.strGlaresOnDocument));
      }
    }

    // A located document makes the frame flash the active colour for 1000 ms, and restarts the
    // capture-button timer counted from detection.
    if (positioned) {
      uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameActiveColor());
      HANDLER.removeCallbacks(clearFrameColor);
      HANDLER.postDelayed(clearFrameColor, 1000);

      setUpHandlerForShowCaptureButton(ProxyFunctionality.getShowCaptureButtonDelayFromDetect(selectedScenario.seriesProcessMode));
    }

    // Action 1 is passed on only with results, and action 5 is never passed on here.
    if (action == 1) {
      if (results != null) {
        DocumentReader.Instance().notifyClient(action, error);
      }
    } else if (action != 5) {
      DocumentReader.Instance().notifyClient(action, error);
    }

    // Hands off to the next frame. For action 1 the frame stored during recognition is sent at
    // once and cleared; for any other action the idle flag is set so onFrame starts the next
    // frame.
    synchronized (mutex) {
      RegulaLog.d("onCompleted: finished with status " + action);

      ImageData tempImage = frameProcessor.mLastReceivedFrame;

      if (action == 1) {
        RegulaLog.d("onCompleted: starting to process frame from memory");
        recognizeImageProcessing(tempImage);
        frameProcessor.mLastReceivedFrame = null;
      } else {
        RegulaLog.d("onCompleted: finished with status " + action);
        frameProcessor.recognitionTaskFinishedWithoutFrame = true;
      }
    }
  }

  /**
   * A value of -1 or below means the camera gives no reading, and that part is left out. The
   * exposure time is multiplied by 1e9 before formatting, e.g. 0.01 becomes 10000000.
   */
  private void setIsoAndExposureTime() {
    final StringBuilder str = new StringBuilder();

    if (cameraFragment.getSensorSensitivity() > -1) {
      str.append("iso: ");
      str.append(cameraFragment.getSensorSensitivity());
    }

    if (cameraFragment.getSensorExposureTime() > -1) {
      str.append(" exp time: ");
      str.append(CameraUtil.getExposureTimeString((long) (cameraFragment.getSensorExposureTime() * 1e9)));
    }

    updateMetadataTextView(str.toString());
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER:
        // one-shot reading used only for the initial orientation
        float angle = 0;
        float distanceX = event.values[0];
        float distanceY = event.values[1];

        // An x reading below -5 with y between -5 and 5 gives 90, above 5 gives -90; for example x
        // -9.8 and y 0.3 give 90. Only a result of 0 is passed on to orientationChanged.
        if (distanceX < -5 && distanceY < 5 && distanceY > -5) {
          angle = 90;
        } else if (distanceX > 5 && distanceY < 5 && distanceY > -5) {
          angle = -90;
        }

        if (angle == 0) {
          orientationChanged((int) angle);
        }

        mSensorManager.unregisterListener(this, mRawAccelerometer);
        break;
      case Sensor.TYPE_LINEAR_ACCELERATION:
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long curTime = System.currentTimeMillis();

        // Samples are compared at most every 30 ms. Speed is the change in x+y+z over the elapsed
        // ms times 10000; a change of 0.7 over 40 ms gives 175, above 150, so the device counts as
        // moving. A sample that arrives sooner clears the moving flag.
        if ((curTime - lastUpdate) > 30) {
          long diffTime = (curTime - lastUpdate);
          lastUpdate = curTime;

          float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
          if (speed > SHAKE_THRESHOLD) {
            synchronized (CaptureActivity3.mutex) {
              mIsDeviceMoving = true;
            }
            setMessageText(false, getString(R.string.strKeepDeviceStill), SCREEN_CLEAR_DELAY);
          } else {
            synchronized (CaptureActivity3.mutex) {
              mIsDeviceMoving = false;
            }
          }

          last_x = x;
          last_y = y;
          last_z = z;
        } else {
          synchronized (CaptureActivity3.mutex) {
            mIsDeviceMoving = false;
          }
        }
        break;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  @Override
  public void performRequestFromCore(RequestResponseData requestResponseData, boolean isFinal, String sessionId) {

  }

  /**
   * Decides whether a finished result asks for another page or ends the capture. Another page
   * needs multipage on, a scenario that allows it, a frame rather than a captured picture, and
   * more pages available. A forced page count turns multipage off once reached: with a count of 2
   * and 2 pages read, the capture ends.
   */
  private void handleCompletion(DocumentReaderResults results, int action) {
    if (results != null) {
      boolean mPagerIdcFeatureUsed = selectedScenario.multiPageOff == 1;

      Boolean mMultipageProcessingParam = DocumentReader.Instance().processParams().multipageProcessing;
      if (ProxyFunctionality.getForcePagesCount() > 0
        && results.status.getDetailsOptical().getPagesCount() >= ProxyFunctionality.getForcePagesCount()) {
        mMultipageProcessingParam = false;
      }

      if (!mPagerIdcFeatureUsed
        && !frameProcessor.mIsImgCapture
        && mMultipageProcessingParam != null
        && mMultipageProcessingParam
        && (results.morePagesAvailable != 0)) {
        RegulaLog.d("Visual Processing finished: More pages available for document");
        lastPageResults = results;
        // Action 2 tells the client a page is done before a new page is started in DocumentReader.
        DocumentReader.Instance().notifyClient(2, null);

        DocumentReader.Instance().startNewPage();

        uiFragment.toggleLoadingInd(false);

        // The orientation listener is turned off, so the layout stays fixed for the remaining
        // pages.
        if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
          orientationEventListener.disable();
        }

        uiFragment.setSwapButtonEnable(false);

        mIsShowNextPageAnimation = true;

        // When CameraUtil.isWP7Device is true, an infrared camera is active and the scenario is
        // "FullAuth", the default camera is opened first; the next-page animation then runs from
        // onUiReady after the camera opens.
        if (CameraUtil.isWP7Device()
          && ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId())
          && selectedScenario.name.equals("FullAuth")) {
          int camId = ProxyFunctionality.getDefaultCamId(this, selectedScenario);
          switchToCamera(camId);
        } else {
          showNextPageAnimation();
        }
        return;
      }
    }

    completeVideoEncoder();

    // In online mode 1 the document images are sent to the service, and the activity waits for the
    // network answer instead of finishing.
    if (ProxyFunctionality.getOnlineProcessingMode() == 1) {
      if (performAutoOnlineProcessing()) {
        return;
      }
    }

    final IDocumentReaderCompletion completion = DocumentReader.Instance().documentReaderCompletion;
    // With manual crop the client hears the crop screen's result instead of the scanner's, so the
    // completion is released before the scanner finishes and handed to the crop screen after.
    final boolean isManualCrop = DocumentReader.Instance().processParams().isManualCropAvailable() && results != null;
    if (isManualCrop) {
      DocumentReader.Instance().unregisterReceiver();
    }

    RegulaLog.d("Processing finished: closing CaptureActivity");
    notifyClientAndFinishActivity(action, null);

    if (isManualCrop) {
      RegulaLog.d("Processing finished: start Manual Crop process");
      DocumentReader.Instance().startManualCrop(this, completion);
    }
  }

  /**
   * Returns true only when document images from the results were sent to the service; false means
   * the caller must finish by itself.
   */
  private boolean performAutoOnlineProcessing() {
    if (DocumentReader.Instance().documentReaderResults != null
      && DocumentReader.Instance().documentReaderResults.graphicResult != null) {
      final List<String> images = DocumentReaderHelper.getDocumentImagesBase64(
        DocumentReader.Instance().documentReaderResults);
      if (images.size() > 0) {
        Executors.newSingleThreadExecutor().execute(() -> sendRecognizeRequestToService(images));
        return true;
      }
    }
    return false;
  }

  /**
   * Maps an orientation angle to a layout and rebuilds the UI when the layout changes. Angles from
   * 46 to 135 give landscape left, 226 to 315 give landscape right, and the rest give portrait;
   * unknown angles are ignored.
   */
  private void orientationChanged(int angle) {
    if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
      return;
    }

    boolean firstStart = false;

    if (mPrevRotationAngle == -1) {
      firstStart = true;
      mPrevRotationAngle = angle;
    }

    int orientationValue = LayoutOrientation.PORTRAIT;

    if (angle <= 45 || angle > 135) {
      // After the outer condition, angle is at most 45 or above 135, so only 226 to 315 gives landscape right.
      // The negative range can only come from onSensorChanged.
      if ((angle > 225) && (angle <= 315) || (angle < -45) && (angle > -135)) {
        orientationValue = LayoutOrientation.LANDSCAPE_RIGHT;
      }
    } else {
      orientationValue = LayoutOrientation.LANDSCAPE_LEFT;
    }

    // In orientation mode 2 a portrait reading keeps the current landscape layout, so the screen
    // never turns to portrait.
    if (ProxyFunctionality.getOrientation() == 2 || selectedScenario.frameOrientation == 2) {
      if (orientationValue == LayoutOrientation.PORTRAIT) {
        orientationValue = mCurrentOrientation;
      }
    }


    if ((mCurrentOrientation != orientationValue) || (mForceUpdateWhenLandscape)) {
      mForceUpdateWhenLandscape = false;

      // A change is applied only when the angle moved more than 15 degrees from the last applied
      // angle. For example, 50 to 40 would switch from left to portrait, but the 10-degree move is
      // ignored; this prevents flicker near a boundary.
      if (Math.abs(mPrevRotationAngle - angle) > 15 || firstStart) {
        mCurrentOrientation = orientationValue;

        if (startVideoOrientation == -1) {
          startVideoOrientation = mCurrentOrientation;
        }

        if (!isStartRecording && mIsCameraOpened) {
          resetEncoder();
          isStartRecording = ProxyFunctionality.doRecordProcessingVideo();
        }

        // Posted because the angle can arrive off the main thread and the fragment transaction
        // must run on it.
        HANDLER.post(this::replaceUiFragment);

        mPrevRotationAngle = angle;
        // The stored frame was taken in the old rotation, so it is dropped before processing
        // continues.
        frameProcessor.mLastReceivedFrame = null;

        interruptAndRestartVideo();

        // Every applied rotation after the first starts a new session on a worker, unless
        // multipage is in manual mode.
        if (!firstStart && !DocumentReader.Instance().functionality().isManualMultipageMode()) {
          Executors.newSingleThreadExecutor().execute(() -> DocumentReader.Instance().startNewSession());
        }
      }
    }
  }

  /**
   * Builds a new overlay fragment for the current orientation. isUiReady stays false until that
   * fragment calls onUiReady; the overlay's size is read in a post so it is measured by then.
   */
  private void replaceUiFragment() {
    isUiReady = false;
    mOverlayUIRoot.post(() -> {
      synchronized (mutex) {
        uiFragment = new RglFragmentUi();
      }

      Bundle bundle = new Bundle();

      bundle.putInt("Orientation", mCurrentOrientation);
      bundle.putInt("Width", mOverlayUIRoot.getMeasuredWidth());
      bundle.putInt("Height", mOverlayUIRoot.getMeasuredHeight());
      bundle.putInt("Top", mOverlayUIRoot.getTop());
      bundle.putInt("Bottom", mOverlayUIRoot.getBottom());
      bundle.putInt("Left", mOverlayUIRoot.getLeft());
      bundle.putInt("Right", mOverlayUIRoot.getRight());

      uiFragment.setArguments(bundle);

      getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.overlayUi, uiFragment)
        .commitAllowingStateLoss();
    });
  }

  /**
   * Blocks all user controls and stops sensors and orientation updates, so nothing rebuilds the UI
   * during final processing.
   */
  private void disableUI() {
    uiFragment.setCaptureBtnEnable(false);
    uiFragment.setLightButtonEnable(false);
    uiFragment.setCloseButtonEnable(false);
    uiFragment.setSwapButtonEnable(false);
    unregisterAllListeners();
  }

  /**
   * The raw accelerometer is not unregistered here; it unregisters itself after its single
   * reading.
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

  private RegCameraFragment getNewCameraFragment() {
    // Camera mode 2 selects the Camera2 implementation; any other value selects the older camera
    // fragment.
    return ProxyFunctionality.getCameraMode() == 2
      ? new Camera2Fragment() : new CameraFragment();
  }

  /**
   * Shows metadata only when enabled; each update restarts the 1000 ms timer that hides it.
   */
  private void updateMetadataTextView(String text) {
    if (!ProxyFunctionality.isDisplayMetaData()) {
      return;
    }
    uiFragment.setMetaDataText(text);
    HANDLER.removeCallbacks(clearMetaDataTextRunnable);
    HANDLER.postDelayed(clearMetaDataTextRunnable, SCREEN_CLEAR_DELAY);
  }

  /**
   * Maps a tap into the clipped frame rectangle. With a frame at left 100, top 200, a tap at (30,
   * 40) gives (130, 240); in landscape left the point is taken from the right and bottom edges
   * instead, so right 900 and bottom 700 give (870, 660).
   */
  private void onTapToFocus(final float x, final float y) {
    if (!cameraFragment.checkIsAutoFocusAvailable()) {
      return;
    }

    final Rect rect = uiFragment.getClippedFrameRect();

    if (rect == null) {
      return;
    }

    int localX = (mCurrentOrientation == LayoutOrientation.LANDSCAPE_LEFT) ?
      rect.right - (int) x : rect.left + (int) x;
    int localY = (mCurrentOrientation == LayoutOrientation.LANDSCAPE_LEFT) ?
      rect.bottom - (int) y : rect.top + (int) y;

    Point focusPoint = new Point((int) x, (int) y);

    // For orientation values 1 and 2 the frame-local point is used directly; for 0 it is converted
    // to preview coordinates using the camera orientation and preview size; any other value keeps
    // the raw tap point.
    switch (mCurrentOrientation) {
      case 2:
      case 1:
        focusPoint = new Point(localX, localY);
        break;
      case 0:
        focusPoint = CameraUtil.getFocusPointOnPreview(
          new Point(localX, localY), cameraFragment.getCameraOrientation(),
          cameraFragment.getPreviewWidth(), cameraFragment.getPreviewHeight());
        break;
    }

    // A yellow square marks the attempt, and the callback redraws it green on success or red on
    // failure.
    uiFragment.drawAutoFocusRect(Color.YELLOW,
      (int) getResources().getDimension(com.ralnevio.common.R.dimen.reg_auto_focus_square_size), false);

    cameraFragment.autoFocus(focusPoint, resultAF -> {
      if (resultAF) {
        uiFragment.drawAutoFocusRect(getResources().getColor(com.ralnevio.common.R.color.reg_green_ok),
          (int) getResources().getDimension(com.ralnevio.common.R.dimen.reg_auto_focus_square_size), true);
      } else {
        uiFragment.drawAutoFocusRect(getResources().getColor(com.ralnevio.common.R.color.reg_red_fail),
          (int) getResources().getDimension(com.ralnevio.common.R.dimen.reg_auto_focus_square_size), true);
      }
    });
  }

  /**
   * Pauses frame intake, toggles the torch through the UI button so its icon stays in step, and
   * after 700 ms resumes intake with status 1.
   */
  private void controlWhiteLight(boolean isFlashOn) {
    recognitionTaskFrame(false);

    if (isFlashOn && !cameraFragment.isFlashLightOn()) {
      uiFragment.lightButtonCallOnClick();
    } else if (!isFlashOn && cameraFragment.isFlashLightOn()) {
      uiFragment.lightButtonCallOnClick();
    }

    HANDLER.postDelayed(() -> {
      recognitionTaskFrame(true);
      mCurrentProcessingStatus = 1;
    }, 700);

  }

  /**
   * Reveals the capture button after the delay given in seconds, e.g. 5 gives 5000 ms; nothing is
   * scheduled once the button is visible or when the scenario does not show it.
   */
  private void setUpHandlerForShowCaptureButton(long delay) {
    if (!mIsCaptureBtnVisible && ProxyFunctionality.isShowCaptureButton(shouldUseBleDevice(), selectedScenario.seriesProcessMode)) {
      HANDLER.postDelayed(() -> {
        if(uiFragment != null) {
          uiFragment.setCaptureBtnVisible(true);
          mIsCaptureBtnVisible = true;
        }
      }, delay * 1000);
    }
  }

  /**
   * Used by the BLE callbacks, which can run off the main thread.
   */
  private void setMessageTextOnUIThread(String text) {
    HANDLER.post(() -> setMessageText(true, text));
  }

  private void setMessageText(boolean isMainText, String text) {
    setMessageText(isMainText, text, 0);
  }

  /**
   * Shows text on the main or result line. Nothing happens before the UI is ready or while client
   * text holds that line. A positive delay schedules the clear, and each new delayed text cancels
   * the previous clear, so the latest message gets the full time.
   */
  private void setMessageText(boolean isMainText, String text, int delay) {
    if (!isUiReady) {
      return;
    }

    if (isCustomStatus && isMainText || isCustomResultStatus && !isMainText) {
      return;
    }

    final int visibility = isMainText ? mMainTextStatusVisibility : mMessageTextStatusVisibility;

    // The text comes first: the result line is made visible only when it has text.
    if (isMainText) {
      uiFragment.setStatusText(text);
    } else {
      uiFragment.setResultStatusText(text);
    }

    uiFragment.setMessageVisibility(isMainText, visibility);

    if (delay > 0) {
      if (isMainText) {
        HANDLER.removeCallbacks(clearMainTextRunnable);
        HANDLER.postDelayed(clearMainTextRunnable, delay);
      } else {
        HANDLER.removeCallbacks(clearCurrentTextRunnable);
        HANDLER.postDelayed(clearCurrentTextRunnable, delay);
      }
    }
  }

  /**
   * Runs a pending next-page request: shows the "present next page" text for three half-flip
   * durations, blocks frames while the animation shows, and then restarts recognition at status 1
   * with the page index raised by one.
   */
  private void showNextPageAnimation() {
    if (!mIsShowNextPageAnimation) {
      return;
    }

    mIsShowNextPageAnimation = false;

    synchronized (CaptureActivity3.mutex) {
      setMessageText(false, getString(R.string.strPresentNextPage),
        getResources().getInteger(R.integer.reg_card_flip_time_half) * 3);
      animationShowing = true;
    }

    // With the flip animation the UI reports its end through onAnimationShowing; without it a
    // timer clears the block after the same duration.
    if (ProxyParamsCustomization.isShowNextPageAnimation()) {
      uiFragment.showFlipAnimation(ProxyParamsCustomization.getMultipageAnimationFrontImage(this),
        ProxyParamsCustomization.getMultipageAnimationFrontImageScaleType(),
        ProxyParamsCustomization.getMultipageAnimationFrontImageMatrix(),
        ProxyParamsCustomization.getMultipageAnimationBackImage(this),
        ProxyParamsCustomization.getMultipageAnimationBackImageScaleType(),
        ProxyParamsCustomization.getMultipageAnimationBackImageMatrix());
    } else {
      HANDLER.postDelayed(() -> {
        synchronized (CaptureActivity3.mutex) {
          animationShowing = false;
        }
      }, getResources().getInteger(R.integer.reg_card_flip_time_half) * 3L);
    }

    if (ProxyFunctionality.isShowSkipNextPageButton()) {
      showSkipBtn = true;
      uiFragment.showSkipPageBtn();
    }

    synchronized (mutex) {
      mCurrentProcessingStatus = 1;
      mCurrentDocPageIdx++;
    }

    uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor());

    // Marks recognition as idle so onFrame starts on the next page.
    frameProcessor.recognitionTaskFinishedWithoutFrame = true;
  }

  private void blinkOnShutter() {
    setMessageText(true, getString(R.string.strPhotoProcessing));
    uiFragment.toggleLoadingInd(true);
    uiFragment.showBlinkAnimation();
  }

  /**
   * Starts a torch flashing cycle, unless one was already requested or the torch is busy. It
   * clears all serial images, notes the start time, locks the camera settings and turns frame
   * validation off so flash frames are not dropped. It returns true so the caller drops the
   * current frame.
   */
  private boolean startUVWhiteImageProcess() {
    if (bleManager == null) {
      return false;
    }

    if (isRequestBleFlashing || bleManager.isFlashing() || bleManager.isCommandWriting()) {
      return false;
    }

    RegulaLog.d("Start request flashing");

    frameProcessor.mUvL1Image = null;
    frameProcessor.mUvL2Image = null;
    frameProcessor.mWhiteL2Image = null;
    frameProcessor.mIrFImage = null;
    frameProcessor.mIrLImage = null;
    frameProcessor.mIrRImage = null;
    isRequestBleFlashing = true;
    startFullAuthTime = System.currentTimeMillis();

    if (cameraFragment != null) {
      cameraFragment.cameraConfigLocker(true, true);
      isCameraSettingsLocked = true;
    }

    frameProcessor.isFramesValidation = false;
    bleManager.requestFlashing();

    return true;
  }

  /**
   * Collects pictures for online recognition. If a forced page count remains unmet after this
   * picture, the next-page animation is requested: with a count of 2 and an empty list, 2 > 1 asks
   * for a page; on the second picture 2 > 2 is false, so the UI is disabled and the list is sent
   * once it reaches 2.
   */
  private void processPictureTakenOnlineMode(Bitmap bitmap) {
    if (onlineProcessingImages == null) {
      onlineProcessingImages = new ArrayList<>();
    }

    if (ProxyFunctionality.getForcePagesCount() > onlineProcessingImages.size() + 1) {
      mIsShowNextPageAnimation = true;
    }

    // The Base64 encoding and sending run on a worker, and the list size is read under the same
    // lock as the skip-button send.
    Executors.newSingleThreadExecutor().execute(() -> {
      synchronized (lockSkip) {
        onlineProcessingImages.add(Common.toBase64(bitmap, ProxyFunctionality.getOnlineProcessingConfiguration()));

        // The size is read under lockSkip, like the skip button's send.
        if (ProxyFunctionality.getForcePagesCount() <= onlineProcessingImages.size()) {
          sendRecognizeRequestToService(onlineProcessingImages);
        }
      }
    });

    HANDLER.post(() -> {
      if (mIsShowNextPageAnimation) {
        uiFragment.toggleLoadingInd(false);
        showNextPageAnimation();
        uiFragment.setCaptureBtnEnable(true);
      } else {
        disableUI();
      }
    });
  }

  /**
   * Sends the images to the online service. The UI is locked except the close button, so the user
   * can still cancel, and the client is told with action 7. The service answer replaces the
   * reader's results and finishes the activity on the main thread, unless the close button has
   * cleared isRequestInProcess.
   */
  private void sendRecognizeRequestToService(final List<String> images) {
    HANDLER.post(() -> {
      disableUI();
      uiFragment.setSkipPageVisible(false);
      uiFragment.toggleLoadingInd(true);
      uiFragment.setCloseButtonEnable(true);

      DocumentReader.Instance().notifyClient(7, null);
    });
    isRequestInProcess = true;
    final String request = CoreProcessParams.getCoreProcessParams(null,
      ProxyFunctionality.getOnlineProcessingConfiguration().getProcessParam(),
      DocumentReader.Instance().functionality(),
      ProxyFunctionality.getOnlineProcessingConfiguration(),
      images.toArray(new String[0]));

    networkService.performRequest(request, (action, documentReaderResults, documentReaderException) -> {
      if (!isRequestInProcess) {
        return;
      }
      DocumentReader.Instance().documentReaderResults = documentReaderResults;
      HANDLER.post(() -> {
        RegulaLog.d("Notify document reader completion with action: " + action);
        notifyClientAndFinishActivity(action, documentReaderException);
      });
    });
  }

  /**
   * Recognises a full camera picture and treats the result as final. Online mode 0 goes to the
   * online collector instead; a null bitmap ends with action 4. The scenario is set for this call
   * and put back afterwards when a capture-button scenario is set.
   */
  private void processPictureTaken(Bitmap bitmap, String scenario) {
    if (!isUiReady) {
      return;
    }

    if (ProxyFunctionality.getOnlineProcessingMode() == 0) {
      processPictureTakenOnlineMode(bitmap);
      return;
    }

    if (bitmap == null) {
      notifyClientAndFinishActivity(4,
        new DocumentReaderException(1, "Bitmap taken by the camera is null"));
      return;
    }

    final ImageInputParam imageInputParam = getParams(bitmap.getWidth(), bitmap.getHeight(), 254);
    updateImageInputParamsWithFramePosition(imageInputParam);

    final String prevScenario = DocumentReader.Instance().processParams().getScenario();

    DocumentReader.Instance().processParams().setScenario(scenario);

    RegulaLog.d("Recognize bitmap");
    DocumentReader.Instance().recognizeImage(bitmap, imageInputParam, (action, results, error) -> {
      RegulaLog.d("Recognize bitmap result: " + "action=" + action + " error=" + error);

      if (DocumentReader.Instance().processParams().captureButtonScenario != null) {
        DocumentReader.Instance().processParams().setScenario(prevScenario);
      }
      // A failed recognition ends the capture with its error, as on the frame path.
      if (action == 4) {
        completeVideoEncoder();
        notifyClientAndFinishActivity(4, error);
        return;
      }
      // Status 0 makes handleCompletion consider the result final.
      handleCompletion(results, 0);
    });
  }

  /**
   * Stores torch-lit frames into the armed slots. While flashing, the first armed UV slot takes
   * the frame, first the one with exposure 0 (which also unlocks the camera), then the one with
   * exposure 1, which drops any earlier white image. After flashing, the white slot takes a frame.
   * All use page index 0. It returns true only when all three are stored.
   */
  private boolean processFindingCoupleImages(byte[] frame) {
    final boolean flashing = bleManager.isFlashing();

    if (flashing) {
      if (frameProcessor.isReadyDetectUvL1Image && frameProcessor.mUvL1Image == null) {
        RegulaLog.d("processFindingCoupleImages: Stored UV Image with pageIndex: " + 0);

        frameProcessor.mUvL1Image = generateImageData(frame, 128, 0, 0);
        RegulaLog.d("Unlock camera settings");
        cameraFragment.cameraConfigLocker(false, false);
        isCameraSettingsLocked = false;
      } else if (frameProcessor.isReadyDetectUvL2Image && frameProcessor.mUvL2Image == null) {
        RegulaLog.d("processFindingCoupleImages: Stored UV Image with pageIndex: " + 1);
        frameProcessor.mUvL2Image = generateImageData(frame, 128, 0, 1);
        frameProcessor.mWhiteL2Image = null;
      }
    } else if (frameProcessor.isReadyDetectWhiteL2Image && frameProcessor.mWhiteL2Image == null) {
      RegulaLog.d("processFindingCoupleImages: Stored White with pageIndex: " + 1);

      frameProcessor.mWhiteL2Image = generateImageData(frame, 6, 0, 1);
    }

    if (frameProcessor.mUvL1Image == null || frameProcessor.mUvL2Image == null || frameProcessor.mWhiteL2Image == null) {
      return false;
    }

    return true;
  }

  /**
   * Face data is computed only when the scenario has faceExt set; the detector is made on first
   * use, released in onPause and destroyed in onDestroy.
   */
  private FaceMetaData[] getFaceMetadata(ByteBuffer frame, int width, int height, int imageFormat, int faceRotation) {
    if (!selectedScenario.faceExt) {
      return null;
    }
    if (faceDetector == null) {
      faceDetector = new RegFaceDetector(getApplicationContext());
    }

    return faceDetector.getFaceMetadata(frame, width, height, imageFormat, faceRotation, 0);
  }

  /**
   * Sends several images to recognition as one request. It returns when a recognition is running;
   * otherwise it marks idle, returns if frames are not sent, or marks busy and converts the images
   * on a worker.
   */
  private void recognizeSerialImages(final ImageData... images) {
    RegulaLog.d("recognizeSerialImages: starting recognizing serial images");

    if (!frameProcessor.recognitionTaskFinishedWithoutFrame) {
      return;
    }
    frameProcessor.recognitionTaskFinishedWithoutFrame = true;

    if (!frameProcessor.isSendFramesToCore) {
      RegulaLog.d("Do not send frame to Core");
      return;
    }
    frameProcessor.isProcessingSerialImages = true;
    frameProcessor.recognitionTaskFinishedWithoutFrame = false;
    setCloseBtnVisible(false);

    Executors.newSingleThreadExecutor().execute(() -> {

      CoreImageData[] coreImageData = new CoreImageData[images.length];
      for (int i = 0; i < images.length; i++) {
        CoreImageData coreImage = new CoreImageData();
        coreImage.imgBytes = images[i].getFrame().array();
        coreImage.height = images[i].getImageParams().height;
        coreImage.width = images[i].getImageParams().width;
        coreImage.pageIndex = images[i].getPageIndex();
        coreImage.light = images[i].getImageParams().lightType;
        coreImage.exposure = images[i].getExposure();
        coreImage.type = images[i].getImageParams().type;
        coreImage.iso = images[i].getImageParams().sensorSensitivity;
        coreImage.exposureTime = images[i].getImageParams().exposureTime;

        coreImageData[i] = coreImage;

        ImageInputParam params = images[i].getImageParams();

        // Face metadata is recomputed for each image, so the value left in the params comes from
        // the last image.
        DocumentReader.Instance().processParams().faceMetaData = getFaceMetadata(
          cameraFragment.getByteBuffer(images[i].getFrame().array()),
          params.width, params.height, params.format,
          images[i].getFaceRotation());
      }

      // The first image's params describe the request, and the ppm of the previous results is
      // carried over when results exist.
      ImageInputParam inputParam = images[0].getImageParams();

      if (DocumentReader.Instance().documentReaderResults != null) {
        inputParam.ppmIn = DocumentReader.Instance().documentReaderResults.ppmIn;
      }

      inputParam.uvTorchEnabled = isUVTorchReady();

      // The manual white and UV path uses the image-frame call, and every other path uses the
      // video-frame call; both report back to onCompleted.
      if (isManualWhiteUvProcess()) {
        DocumentReader.Instance().recognizeImageFrame(coreImageData, inputParam,
          CaptureActivity3.this);
      } else {
        DocumentReader.Instance().recognizeVideoFrame(coreImageData, inputParam,
          CaptureActivity3.this);
      }
    });
  }

  private void setCloseBtnVisible(boolean isVisible) {
    if (uiFragment == null) {
      return;
    }
    uiFragment.setCloseBtnVisible(isVisible);
  }

  /**
   * True lets onFrame start recognition, false blocks it; the stored frame is dropped either way
   * so a stale frame is not used later.
   */
  private void recognitionTaskFrame(boolean isRecognitionTaskFrameFinished) {
    RegulaLog.d("Recognition task frame finished without frame: " + isRecognitionTaskFrameFinished);

    synchronized (mutex) {
      frameProcessor.mLastReceivedFrame = null;

      frameProcessor.recognitionTaskFinishedWithoutFrame = isRecognitionTaskFrameFinished;
    }
  }

  /**
   * Starts recognition of one stored frame on a worker. A missing or zero-sized frame only marks
   * the pipeline idle, and so does a stop on sending frames to recognition. Otherwise the frame is
   * marked in process and the pipeline busy until onCompleted.
   */
  private void recognizeImageProcessing(ImageData frame) {
    RegulaLog.d("recognizeImageProcessing");

    if (frame == null || frame.getFrame() == null
      || frame.getImageParams().width == 0 || frame.getImageParams().height == 0) {
      frameProcessor.recognitionTaskFinishedWithoutFrame = true;
      return;
    }

    frameProcessor.recognitionTaskFinishedWithoutFrame = true;

    if (!frameProcessor.isSendFramesToCore) {
      RegulaLog.d("Do not send frame to core");
      return;
    }
    frameProcessor.recognitionTaskFinishedWithoutFrame = false;

    frameProcessor.mInProcessFrame = frame;

    // Shut down once its one task is done, so no idle thread is left per frame.
    ExecutorService frameExecutor = Executors.newSingleThreadExecutor();
    frameExecutor.execute(() -> {
      ImageInputParam imageInputParam = frameProcessor.mInProcessFrame.getImageParams();
      imageInputParam.uvTorchEnabled = isUVTorchReady();

      DocumentReader.Instance().processParams().faceMetaData = getFaceMetadata(
        frameProcessor.mInProcessFrame.getFrame(),
        imageInputParam.width, imageInputParam.height,
        imageInputParam.format,
        frameProcessor.mInProcessFrame.getFaceRotation());

      // Resolution type 1, set for max preview size, means the bytes are decoded to a bitmap;
      // after a successful image recognition in status 1, the camera goes back to the normal frame
      // size.
      if (imageInputParam.resolutionType == 1) {
        final Bitmap bitmap
          = CameraUtil.decodeSampledBitmapFromByteArray(
          frameProcessor.mInProcessFrame.getFrame().array(),
          cameraFragment.getPictureWidth(),
          cameraFragment.getPictureHeight());
        if (bitmap == null) {
          return;
        }
        if (DocumentReader.Instance().recognizeImageFrame(bitmap, imageInputParam, CaptureActivity3.this)
          && mCurrentProcessingStatus == 1) {
          cameraFragment.updateFrameResolutionSize(false);
        }
      } else {
        DocumentReader.Instance().recognizeVideoFrame(frameProcessor.mInProcessFrame.getFrame().array(),
          imageInputParam, CaptureActivity3.this);
      }
    });
    frameExecutor.shutdown();
  }

  /**
   * Wraps a preview frame with its recognition parameters. It returns null while the UI is not
   * ready or either fragment or the camera view is missing. A lightMode of 0 keeps the light type
   * chosen by getParams.
   */
  private ImageData generateImageData(byte[] frame, int lightMode, int pageIndex, int exposure) {
    if (!isUiReady) {
      return null;
    }

    if (cameraFragment == null || uiFragment == null || cameraFragment.getView() == null) {
      return null;
    }

    ImageInputParam imageInputParam;

    // At max preview size the frame is decoded to learn its size, and a failed decode yields null.
    if (cameraFragment.isMaxPreviewSize()) {
      Bitmap bitmap
        = CameraUtil.decodeSampledBitmapFromByteArray(frame,
        cameraFragment.getPictureWidth(),
        cameraFragment.getPictureHeight());
      if (bitmap == null) {
        return null;
      }
      imageInputParam = getParams(bitmap.getWidth(), bitmap.getHeight(), 254);
    } else {
      imageInputParam = getParams(cameraFragment.getFrameWidth(),
        cameraFragment.getFrameHeight(),
        cameraFragment.getFrameFormat());
    }

    if (lightMode != 0) {
      imageInputParam.lightType = lightMode;
    }

    imageInputParam.resolutionType = cameraFragment.isMaxPreviewSize() ? 1 : 0;
    imageInputParam.uvTorchEnabled = isUVTorchReady();
    imageInputParam.format = cameraFragment.getFrameFormat();
    updateImageInputParamsWithFramePosition(imageInputParam);

    // The face rotation is the layout angle minus the camera orientation in quarter turns, without
    // sign: 0 and 90 give -90, i.e. 1, and 90 and 270 give -2, i.e. 2; a result of 4 becomes 0.
    int orientation = (LayoutOrientation.getDegreeValue(mCurrentOrientation) -
        cameraFragment.getCameraOrientation());
    int faceRotation = orientation / 90;

    if (faceRotation < 0) {
      faceRotation *= -1;
    }

    if (faceRotation == 4) {
      faceRotation = 0;
    }

    ImageData imageData = new ImageData();
    // A copy is stored, so the image does not share the array passed to onFrame.
    imageData.setFrame(cameraFragment.getByteBuffer(Arrays.copyOf(frame, frame.length)));
    imageData.setImageParams(imageInputParam);
    imageData.setPageIndex(pageIndex);
    imageData.setExposure(exposure);
    imageData.setFaceRotation(faceRotation);

    return imageData;
  }

  /**
   * Builds parameters from the camera's current sensor values. With facing 1 the rotation is
   * (layout angle - camera orientation) % 360, e.g. 0 and 270 give -270, as Java keeps the sign;
   * otherwise it is minus both, e.g. 0 and 90 give -90.
   */
  private ImageInputParam getParams(int width, int height, int imageFormat) {
    final ImageInputParam imageInputParam = new ImageInputParam(width, height, imageFormat);

    imageInputParam.sensorSensitivity = cameraFragment.getSensorSensitivity();
    imageInputParam.frameDuration = cameraFragment.getSensorFrameDuration();
    imageInputParam.exposureTime = cameraFragment.getSensorExposureTime();

    if (cameraFragment.getCameraFacing() == 1) {
      imageInputParam.rotation = (LayoutOrientation.getDegreeValue(mCurrentOrientation) -
          cameraFragment.getCameraOrientation()) % 360;
    } else {
      imageInputParam.rotation = -cameraFragment.getCameraOrientation() -
          LayoutOrientation.getDegreeValue(mCurrentOrientation);
    }

    final boolean isBleConnected = bleManager != null && bleManager.isConnected();
    // The light type depends on whether an infrared camera is used with a connected torch, then on
    // whether the torch is on, and otherwise takes the third value.
    imageInputParam.lightType = ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId())
      && isBleConnected ? 24 : (cameraFragment.isFlashLightOn()
      ? 67108870
      : 6);

    return imageInputParam;
  }

  /**
   * Maps the on-screen crop frame into frame pixel coordinates. Nothing changes for the "none"
   * frame or missing views. Outside portrait the rectangle's axes are swapped first, and the
   * conversion mirrors for a camera orientation of 270.
   */
  private void updateImageInputParamsWithFramePosition(ImageInputParam imageInputParam) {
    final RegCameraFragment fragment = cameraFragment;
    final View surfaceView = fragment.getView();
    final RglFragmentUi ui = uiFragment;
    Rect tempRect = null;

    if (!mCropFrame.equals("none") && surfaceView != null && ui != null) {
      if (mCurrentOrientation == LayoutOrientation.PORTRAIT) {
        tempRect = new Rect(ui.getClippedFrameRect());
      } else {
        final Rect rect = ui.getClippedFrameRect();
        if (rect != null) {
          tempRect = new Rect(rect.top, rect.left, rect.bottom, rect.right);
        }
      }

      if (tempRect == null) {
        return;
      }

      final int camOrientation = fragment.getCameraOrientation();

      final Rect convertedRect = Common.convertRect(tempRect,
        mOverlayUIRoot,
        mCameraUi,
        camOrientation == 270);

      // Frames are in sensor orientation, so frame height is scaled by view width and frame width
      // by view height. With a 1920 by 1080 frame and a 540 by 960 view both scales are 2, and a
      // converted top of 100 gives frameLeft 200.
      float scaleH = (float) fragment.getFrameHeight() / surfaceView.getWidth();
      float scaleW = (float) fragment.getFrameWidth() / surfaceView.getHeight();

      imageInputParam.frameLeft = (int) (convertedRect.top * scaleW);
      imageInputParam.frameRight = (int) (convertedRect.bottom * scaleW);
      imageInputParam.frameTop = (int) (convertedRect.left * scaleH);
      imageInputParam.frameBottom = (int) (convertedRect.right * scaleH);
    }
  }

  /**
   * True only when a torch manager exists, is connected and the scenario uses the torch.
   */
  private boolean isUVTorchReady() {
    return bleManager != null && bleManager.isConnected() && shouldUseBleDevice();
  }

  /**
   * The manual white and UV capture needs capture mode 2 and a ready torch.
   */
  private boolean isManualWhiteUvProcess() {
    return captureMode == 2 && isUVTorchReady();
  }

  private Drawable getFrameButtonImageResource(String frame) {
    if (frame.equals("max")) {
      return ProxyParamsCustomization.getChangeFrameCollapseButtonDrawable(this);
    } else {
      return ProxyParamsCustomization.getChangeFrameExpandButtonDrawable(this);
    }
  }

  /**
   * Applied before each camera switch as well as on creation: focus skipping, a fixed frame rate
   * when the authenticator is used, and torch availability when the torch check is disabled.
   */
  protected void setCameraFragmentParameters() {
    if (cameraFragment == null) {
      return;
    }
    mIsSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
    cameraFragment.setFixedFps(ProxyFunctionality.isUseAuthenticator());
    cameraFragment.makeTorchAvailableManually(ProxyFunctionality.isCameraTorchCheckDisabled());
  }

  /**
   * The switch time feeds the log lines for the camera open and the first infrared frame.
   */
  private void switchToCamera(int camId) {
    startCameraSwitchTime = System.currentTimeMillis();

    setCameraFragmentParameters();
    cameraFragment.switchCamera(camId);
  }

  /**
   * Starts an encoder only when recording is requested, an orientation is known and no encoder
   * exists; resetEncoder sets it to null to force a fresh one.
   */
  @Override
  protected void setupVideoEncoderSettings() {
    if (ProxyFunctionality.doRecordProcessingVideo() && startVideoOrientation != -1) {
      if (videoEncoder == null) {
        videoEncoder = new VideoEncoder(this, false, DocumentReader.Instance().processingVideoPath);

        super.setupVideoEncoderSettings();

        videoEncoder.startEncode((status, message) -> {
          // Status 2 reports nothing to the client, and a file that does not exist is not reported
          // either.
          if (status == 2) {
            return;
          }

          final File video = new File(message);
          if (!video.exists()) {
            return;
          }

          IVideoEncoderCompletion videoEncoderCompletion;

          // The client's completion is read through get(); a missing holder or a null result means
          // no one is told.
          if (DocumentReader.Instance().videoEncoderCompletion != null) {
            videoEncoderCompletion = DocumentReader.Instance().videoEncoderCompletion.get();
          } else {
            videoEncoderCompletion = null;
          }

          if (videoEncoderCompletion != null) {
            videoEncoderCompletion.onVideoRecorded(DocumentReader.Instance().videoCaptureSessionGuid.toString(), video);
          }
        });

        isStartRecording = true;
      }
    }
  }

  private void resetEncoder() {
    videoEncoder = null;
    setupVideoEncoderSettings();
  }

  /**
   * Missing intent extras count as true, so only an explicit false for permission or camera
   * availability ends the capture with action 4. The scenario check applies only outside online
   * processing.
   */
  @Override
  protected boolean isAllowToStartActivity() {
    if (!super.isAllowToStartActivity()) {
      return false;
    }

    final Intent intent = getIntent();
    if (intent != null) {
      if (!intent.getBooleanExtra("PermissionGranted", true)) {
        RegulaLog.d("Don't have permissions to use camera");
        notifyClientAndFinishActivity(
          4,
          new DocumentReaderException(1,
            getString(R.string.strApplicationDoNotHavePermission)));

        return false;
      }

      if (!intent.getBooleanExtra("AnyCameraAvailable", true)) {
        RegulaLog.d("Camera is not available");
        notifyClientAndFinishActivity(
          4,
          new DocumentReaderException(1,
            getString(R.string.strCameraUnavailable)));

        return false;
      }
    }

    if (!ProxyFunctionality.isOnlineProcessing()
      && !DocumentReaderValidator.performScenarioCheck(DocumentReader.Instance().documentReaderCompletion)) {
      RegulaLog.d("Scenario is invalid");
      DocumentReader.Instance().unregisterReceiver();
      return false;
    }

    return true;
  }

  /**
   * The saved scenario is put back after the client is told, so the forced "Locate" scenario does
   * not stay in the shared process params.
   */
  private void notifyClientAndFinishActivity(int action, DocumentReaderException error) {
    DocumentReader.Instance().notifyClientAndFinishActivity(this, action, error);

    if(savedScenario != null){
      DocumentReader.Instance().processParams().setScenario(savedScenario);
    }
  }
}
