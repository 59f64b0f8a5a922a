/*
 * Static helpers that read settings from the DocumentReader singleton's functionality and process
 * parameters and turn them into values for the camera and capture screens. Along the way they
 * replace missing or out-of-range settings with defaults and override some by scenario name,
 * capture mode, camera id or connected device. Each call reads the singleton afresh and the class
 * keeps no state of its own, so results follow the current settings. getDefaultCameraFrame builds
 * on getCameraFrame and getCameraMode on isSupportCamera2. Several methods call equals on
 * processParams().getScenario(), so they expect that scenario string to be non-null.
 */
package com.ralnevio.documentreader.api;

import android.app.Activity;
import android.os.Build;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.ble.BLEWrapper;
import com.ralnevio.documentreader.api.ble.DeviceConstants;
import com.ralnevio.documentreader.api.internal.core.CoreDetailedScenario;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;

// Reads functionality settings, applying defaults and scenario-dependent overrides
class ProxyFunctionality {

    static boolean isUseAuthenticator() {
        return DocumentReader.Instance().functionality().isUseAuthenticator();
    }

    static boolean isPictureOnBoundsReady() {
        // True only when the picture-on-bounds setting is on, the process scenario is not
        // "Capture" and the capture mode is not 2.
        return DocumentReader.Instance().functionality().isPictureOnBoundsReady() &&
                !DocumentReader.Instance().processParams().getScenario().equals("Capture") &&
                DocumentReader.Instance().functionality().getCaptureMode() != 2;
    }

    static String getCameraFrame(CoreDetailedScenario scenario, boolean prevRfidWasFailed, int camId) {
        // Because && binds tighter than ||, a failed previous RFID read alone returns "none" for
        // any named scenario; otherwise "none" needs a Capture or FullAuth scenario on the
        // infrared camera of a WP7 device.
        if (scenario != null && scenario.name != null
                && (prevRfidWasFailed || (scenario.name.equals("Capture") || scenario.name.equals("FullAuth"))
                && isInfraredCamera(camId) && CameraUtil.isWP7Device()))
            return "none";
        String cameraFrame;
        if (DocumentReader.Instance().functionality().getCameraFrame() != null) {
            cameraFrame = DocumentReader.Instance().functionality().getCameraFrame();
        } else {
            cameraFrame = "id1";
        }
        // A configured "id1" and an unset frame are refined alike: a scenario with uvTorch while
        // the authenticator is used becomes "document", and otherwise a scenario with both
        // frameKWH values zero becomes "max".
        if ("id1".equals(cameraFrame) && scenario != null) {
            if (scenario.uvTorch && DocumentReader.Instance().functionality().isUseAuthenticator()) {
                cameraFrame = "document";
            } else if (scenario.frameKWHLandscape == 0 && scenario.frameKWHPortrait == 0) {
                // Scenario without frameKWH gets the max frame
                cameraFrame = "max";
            }
        }

        // Any unrecognised configured value, for example "foo", is replaced by "id1".
        switch (cameraFrame) {
            case "id1":
            case "max":
            case "none":
            case "document":
                return cameraFrame;
            default:
                return "id1";
        }
    }

    static String getDefaultCameraFrame(CoreDetailedScenario scenario, boolean rfidWasFailed) {
        // Camera id -1 is never the infrared camera, so only a failed RFID read can make this
        // return "none".
        String cameraFrame = getCameraFrame(scenario, rfidWasFailed, -1);
        // If cameraFrame == "max" then default is "id1"
        if ("max".equals(cameraFrame))
            cameraFrame = "id1";
        return cameraFrame;
    }

    static int getOrientation() {
        int orientation = DocumentReader.Instance().functionality().getOrientation();
        // Only 0 to 4 pass through; for example 7 or -1 become 0.
        return (orientation < 0 || orientation > 4) ? 0 : orientation;
    }

    static boolean isShowTorchButton() {
        // The torch button is hidden while hologram checking is on; a null checkHologram counts as
        // off.
        return DocumentReader.Instance().functionality().isShowTorchButton() &&
                (DocumentReader.Instance().processParams().checkHologram == null
                        || !DocumentReader.Instance().processParams().checkHologram);
    }

    static boolean isShowCloseButton() {
        return DocumentReader.Instance().functionality().isShowCloseButton();
    }

    static boolean isVideoCaptureMotionControl() {
        return DocumentReader.Instance().functionality().isVideoCaptureMotionControl();
    }

    static boolean isShowCaptureButton(boolean checkAuthKey, boolean isFull) {
        // A non-full screen always shows the button, before the authenticator is consulted; in
        // capture mode 0 the setting decides, and any other mode shows it.
        if (!isFull)
            return true;
        if (checkAuthKey && isUseAuthenticator()) {
            return false;
        }
        if (DocumentReader.Instance().functionality().getCaptureMode() == 0) {
            return DocumentReader.Instance().functionality().isShowCaptureButton();
        }
        return true;
    }

    static boolean isShowChangeFrameButton() {
        return DocumentReader.Instance().functionality().isShowChangeFrameButton();
    }

    static long getShowCaptureButtonDelayFromDetect(boolean isVideoProcess) {
        // Capture modes 1 and 2, or a non-video process, get no delay; otherwise 0 to 29 are kept
        // and anything else becomes 5, so 45 gives 5.
        if (DocumentReader.Instance().functionality().getCaptureMode() == 2 || DocumentReader.Instance().functionality().getCaptureMode() == 1 || !isVideoProcess)
            return 0;

        long delay = DocumentReader.Instance().functionality().getShowCaptureButtonDelayFromDetect();
        if (delay < 0 || delay >= 30) {
            delay = 5;
        }

        return delay;
    }

    static long getShowCaptureButtonDelayFromStart(boolean isVideoProcess) {
        if (DocumentReader.Instance().functionality().getCaptureMode() == 2 || DocumentReader.Instance().functionality().getCaptureMode() == 1 || !isVideoProcess)
            return 0;

        long delay = DocumentReader.Instance().functionality().getShowCaptureButtonDelayFromStart();
        // Same gating as the delay from detect, but 0 to 59 are kept and anything else becomes 10.
        if (delay < 0 || delay >= 60) {
            delay = 10;
        }

        return delay;
    }

    static boolean isDatabaseAutoupdate() {
        return DocumentReader.Instance().functionality().isDatabaseAutoupdate();
    }

    static boolean isShowSkipNextPageButton() {
        return DocumentReader.Instance().functionality().isShowSkipNextPageButton();
    }

    static boolean isSkipFocusingFrames() {
        return DocumentReader.Instance().functionality().isSkipFocusingFrames();
    }

    static boolean isBTDeviceApiPresent() {
        return DocumentReader.Instance().functionality().isBTDeviceApiPresent();
    }

    static String getBtDeviceName() {
        String deviceName = DocumentReader.Instance().functionality().getBtDeviceName();
        // A null or empty configured name falls back to the default device name.
        return  (deviceName == null || deviceName.isEmpty()) ?
                "Regula 0000" : deviceName;
    }

    static boolean isShowCameraSwitchButton() {
        return DocumentReader.Instance().functionality().isShowCameraSwitchButton();
    }

    static boolean getStartDocReaderForResult() {
        return DocumentReader.Instance().functionality().getStartDocReaderForResult();
    }

    static boolean isDisplayMetaData() {
        return DocumentReader.Instance().functionality().isDisplayMetaData();
    }

    static int getPreviewWidth() {
        return DocumentReader.Instance().functionality().getCameraWidth();
    }

    static int getPreviewHeight() {
        return DocumentReader.Instance().functionality().getCameraHeight();
    }

    static boolean isZoomEnabled(boolean zoomSupported) {
        // The zoom setting only takes effect when the camera supports zoom.
        return zoomSupported && DocumentReader.Instance().functionality().isZoomEnabled();
    }

    static float getZoomFactor() {
        return DocumentReader.Instance().functionality().getZoomFactor();
    }

    static int getCameraMode() {
        // In FullAuth, or Capture with the authenticator, a WP7 device always gets mode 2; apart
        // from that, both branches apply one rule: a setting of 0 or 2 gives 2 when Camera2 is
        // supported and 1 otherwise, so setting 2 on an unsupported device gives 1, and any other
        // setting gives 1.
        if (DocumentReader.Instance().processParams().getScenario().equals("FullAuth") ||
                (DocumentReader.Instance().processParams().getScenario().equals("Capture") && isUseAuthenticator())) {
            if (CameraUtil.isWP7Device()) {
                return 2;
            } else if (DocumentReader.Instance().functionality().getCameraMode() == 0
                    || DocumentReader.Instance().functionality().getCameraMode() == 2) {
                if (isSupportCamera2()) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } else if (DocumentReader.Instance().functionality().getCameraMode() == 0
                || DocumentReader.Instance().functionality().getCameraMode() == 2) {
            if (isSupportCamera2()) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    static boolean isCameraTorchCheckDisabled() {
        return DocumentReader.Instance().functionality().isCameraTorchCheckDisabled();
    }

    private static boolean isSupportCamera2() {
        // A device is excluded when Build.MODEL is in the configured list; a null list excludes no
        // model.
        boolean isInExcludedModel = DocumentReader.Instance().functionality().getExcludedCamera2Models() != null &&
                DocumentReader.Instance().functionality().getExcludedCamera2Models().contains(Build.MODEL);
        return !isInExcludedModel && CameraUtil.isDeviceSupportCamera2();
    }

    static int getExposure(float exposureDivisor) {
        // The float quotient is truncated toward zero, so exposure 7 with divisor 2 gives 3.
        return (int) (DocumentReader.Instance().functionality().getExposure() / exposureDivisor);
    }

    static boolean isUseAuthenticatorForReadRfid() {
        // Authenticator RFID reading needs the Bluetooth device API; without it the authenticator
        // setting is ignored.
        if (!isBTDeviceApiPresent()) {
            return false;
        }

        return isUseAuthenticator();
    }

    static boolean isBleDeviceWithRfid(BLEWrapper bleWrapper) {
        // A missing or disconnected device never counts as having RFID.
        if (bleWrapper == null || !bleWrapper.isConnected()) {
            return false;
        }

        String modelNumber = bleWrapper.getModelNumber();
        // Only this model depends on its revision: "12" gives true and "9" false. An unparseable
        // revision, including null since Integer.parseInt throws NumberFormatException for it, is
        // logged and treated as having RFID. Every other model counts as having RFID.
        if (modelNumber != null && modelNumber.contains(DeviceConstants.DEVICE_1110)) {
            // This model is also checked by its hardware revision
            try {
                String rev = bleWrapper.getHardwareRevision();
                return Integer.parseInt(rev) >= 10;
            } catch (NumberFormatException e) {
                RegulaLog.e("Cannot parse hardware revision: " + e.getMessage());
                return true;
            }
        }


        return true;
    }


    static boolean isBleDeviceWithBattery(BLEWrapper bleWrapper) {
        if (bleWrapper == null || !bleWrapper.isConnected()) {
            return false;
        }

        // Only models whose number contains DEVICE_1120 report a battery; an unknown model number
        // gives false.
        String modelNumber = bleWrapper.getModelNumber();
        if (modelNumber == null) {
            return false;
        }

        return modelNumber.contains(DeviceConstants.DEVICE_1120);
    }


    static boolean isInfraredCamera(int cameraID) {
        // Camera id 2 is treated as infrared only on WP7 devices; the same id elsewhere is not.
        return CameraUtil.isWP7Device() && cameraID == 2;
    }

    static int getDefaultCamId(Activity activity, CoreDetailedScenario scenario) {
        // Listed scenarios always use camera 0; a scenario without a name is not one of them.
        if (activity == null ||
                scenario == null ||
                "Test".equals(scenario.name) ||
                "Test2".equals(scenario.name) ||
                "Test3".equals(scenario.name) ||
                "FullAuth".equals(scenario.name) ||
                (DocumentReader.Instance().processParams().getScenario().equals("Capture") && isUseAuthenticator() && CameraUtil.isWP7Device())) {
            return 0;
        }
        // Otherwise the launching intent's "cameraID" extra decides, and -1 is returned when it is
        // absent.
        return activity.getIntent().getIntExtra("cameraID", -1);
    }

    static int getCaptureMode(CoreDetailedScenario scenario) {
        // Non-series scenarios are forced to capture mode 2, which also disables the capture
        // button delays and picture-on-bounds above; scenario must not be null.
        if (scenario.seriesProcessMode) {
            return DocumentReader.Instance().functionality().getCaptureMode();
        } else {
            return 2;
        }
    }

    static boolean doRecordProcessingVideo(){
        return DocumentReader.Instance().functionality().doRecordProcessingVideo();
    }

    static boolean isOnlineProcessing() {
        // Online processing counts as enabled whenever a configuration object is set, whatever its
        // mode.
        return DocumentReader.Instance().functionality().getOnlineProcessingConfiguration() != null;
    }

    static OnlineProcessingConfig getOnlineProcessingConfiguration() {
        return DocumentReader.Instance().functionality().getOnlineProcessingConfiguration();
    }

    static int getOnlineProcessingMode() {
        // -1 stands for no online configuration, so it never matches the mode 0 test in
        // getForcePagesCount.
        return getOnlineProcessingConfiguration() != null ? getOnlineProcessingConfiguration().getMode() : -1;
    }

    static int getForcePagesCount() {
        Integer pagesCount = DocumentReader.Instance().functionality().getForcePagesCount();
        // With no explicit count, online mode 0 forces one page and everything else none; an
        // explicit value, even 0, is returned unchanged.
        if (pagesCount == null) {
            return getOnlineProcessingMode() == 0 ? 1 : 0;
        }
        return pagesCount;
    }

    static boolean isFitDocumentIntoFrame(int scannerType) {
        // Only scanner types 1 and 2 fit the document into the frame; every other type, including
        // 0, does not.
        return scannerType == 1 || scannerType == 2;
    }
}
