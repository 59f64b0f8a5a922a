package com.ralnevio.documentreader.api.params;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera, capture and reader settings. Setters are package-private, so outside code changes values
 * through edit() and FunctionalityEditor.apply().
 */
public class Functionality {
    private String mBtDeviceName = "Regula 0000";

    private String mCameraFrame;
    private boolean mShowTorchButton = true;
    private boolean mShowCloseButton = true;
    private boolean mVideoCaptureMotionControl;
    private boolean mShowCaptureButton;
    private boolean mShowChangeFrameButton;
    private long mShowCaptureButtonDelayFromDetect = 5;
    private long mShowCaptureButtonDelayFromStart = 10;
    private int mOrientation;
    private boolean mPictureOnBoundsReady;
    private boolean mShowSkipNextPageButton = true;
    private boolean mSkipFocusingFrames = true;

    private boolean mDatabaseAutoupdate;
    private boolean mUseAuthenticator;

    private boolean mShowCameraSwitchButton;

    private boolean mStartDocReaderForResult;
    private boolean mDisplayMetaData = false;

    /**
     * Boxed so that "not set" stays distinct from any timeout value. It stays null until
     * setRfidTimeout is called.
     */
    private Integer mRfidTimeout;

    private int mCaptureMode = 0;

    private int mCameraMode = 1;
    /**
     * Starts as an empty, non-null list. The list passed to setExcludedCamera2Models is stored as
     * given.
     */
    private List<String> excludedCamera2Models = new ArrayList<>();

    private float mZoomFactor = 1;
    private int previewWidth = 1920;
    private int previewHeight = 1080;
    private boolean mIsZoomEnabled;
    private float exposure = 0.0f;
    private boolean mIsCameraTorchCheckDisabled;

    private boolean mDoRecordProcessingVideo;

    private boolean isManualMultipageMode;

    private OnlineProcessingConfig onlineProcessingConfiguration;

    /**
     * Null until a count is set, so ProxyFunctionality can apply its default. The editor's copy
     * carries over any count that was set.
     */
    private Integer mForcePagesCount;

    public Functionality() {
    }

    /**
     * Defines whether proximity card reader should be used or not
     *
     * @param bUseAuthenticator use proximity reader or not
     */
    void setUseAuthenticator(boolean bUseAuthenticator) {
        // The flag is stored only when the BTDevice class can be loaded. Otherwise the field keeps
        // its previous value and the caller gets a NullPointerException instead of a
        // ClassNotFoundException.
        try {
            Class.forName("com.ralnevio.btdevice.RegulaBleManager");
            mUseAuthenticator = bUseAuthenticator;
        } catch (ClassNotFoundException e) {
            throw new NullPointerException("BTDevice API is absent. You should include BTDevice API to your project for working with Mobile Authenticator functionality in your project.");
        }
    }

    /**
     * Defines if proximity card reader should be used or not
     *
     * @return is proximity card reader should be used or not
     */
    public boolean isUseAuthenticator() {
        return mUseAuthenticator;
    }

    /**
     * Get value of property mPictureOnBoundsReady.
     *
     * @return true if the the document has to be contoured when the document's
     * photo is captured
     */

    public boolean isPictureOnBoundsReady() {
        return mPictureOnBoundsReady;
    }

    /**
     * Set value of property pictureOnBoundsReady.
     * When equals true photo of document is taken when the document is contoured
     * else photo has showed on screen part of document
     *
     * @param pictureOnBoundsReady property toggle, by default equals false
     */
    void setPictureOnBoundsReady(boolean pictureOnBoundsReady) {
        mPictureOnBoundsReady = pictureOnBoundsReady;
    }

    /***
     *  Custom view to display over a camera preview
     * @return path to a camera's frame.xml
     */
    public String getCameraFrame() {
        return mCameraFrame;
    }

    /**
     * Sets a custom view over the camera's preview
     * @param cameraFrame name of xml resource with view (example : R.layout.camera_screen)
     */
    void setCameraFrame(String cameraFrame) {
        mCameraFrame = cameraFrame;
    }

    /**
     * Get orientation
     *
     * @return value of property {@link DocumentReaderOrientation} which define orientation
     */
    public int getOrientation() {
        return mOrientation;
    }

    /**
     *  Set orientation
     *  property {@link DocumentReaderOrientation}
     *
     * @param orientation value of property {@link DocumentReaderOrientation} which define orientation
     */
    void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * Get value of property showTorchButton.
     *
     * @return true if torch button is enabled and false is disabled
     */

    public boolean isShowTorchButton() {
        return mShowTorchButton;
    }

    /**
     * Set value of property showTorchButton.
     *
     * @param showTorchButton <code>true</code> for enabling torch button on camera layout
     */
    void setShowTorchButton(boolean showTorchButton) {
        this.mShowTorchButton = showTorchButton;
    }

    /**
     * Get value of property showCloseButton.
     *
     * @return true if close button is enabled and false is disabled
     */
    public boolean isShowCloseButton() {
        return mShowCloseButton;
    }

    /**
     * Set value of property showCloseButton.
     *
     * @param showCloseButton <code>true</code> for enabling close button on camera layout
     */
    void setShowCloseButton(boolean showCloseButton) {
        this.mShowCloseButton = showCloseButton;
    }

    /**
     * Get whether auto capture is enabled
     *
     * @return true if capture by device motion is enabled/ false is disabled
     */
    public boolean isVideoCaptureMotionControl() {
        return mVideoCaptureMotionControl;
    }

    /**
     * Set whether auto-capturing of an image is enabled. One can take an image by moving a device closer to the document.
     *
     * @param videoCaptureMotionControl <code>true</code> auto capturing of images is enabled
     */
    void setVideoCaptureMotionControl(boolean videoCaptureMotionControl) {
        this.mVideoCaptureMotionControl = videoCaptureMotionControl;
    }

    /**
     * Get value of property showCaptureButton.
     *
     * @return true if capture button is enabled and false is disabled
     */
    public boolean isShowCaptureButton() {
        return mShowCaptureButton;
    }

    /**
     * Set value of property showCaptureButton.
     *
     * @param showCaptureButton <code>true</code> for enabling capture button on camera layout
     */
    void setShowCaptureButton(boolean showCaptureButton) {
        this.mShowCaptureButton = showCaptureButton;
    }

    /**
     *
     * @return value of property showChangeFrameButton.
     */

    public boolean isShowChangeFrameButton() {
        return mShowChangeFrameButton;
    }

    /**
     * Set value of property showChangeFrameButton which allow using change frame button
     * @param showChangeFrameButton boolean property, by default equals false
     */
    void setShowChangeFrameButton(boolean showChangeFrameButton) {
        this.mShowChangeFrameButton = showChangeFrameButton;
    }

    /**
     * Get value of property showCaptureButtonDelayFromDetect.
     *
     * @return value of delay from detect frame, 5 by default
     */
    public long getShowCaptureButtonDelayFromDetect() {
        return mShowCaptureButtonDelayFromDetect;
    }

    /**
     * Set value of property showCaptureButtonDelayFromDetect.
     */
    void setShowCaptureButtonDelayFromDetect(long showCaptureButtonDelayFromDetect) {
        this.mShowCaptureButtonDelayFromDetect = showCaptureButtonDelayFromDetect;
    }

    /**
     * Get value of property showCaptureButtonDelayFromStart.
     *
     * @return value of delay from camera initlialization, 10 by default
     */
    public long getShowCaptureButtonDelayFromStart() {
        return mShowCaptureButtonDelayFromStart;
    }

    /**
     * Set value of property showCaptureButtonDelayFromStart.
     *
     * @param showCaptureButtonDelayFromStart value of delay from camera initlialization
     */
    void setShowCaptureButtonDelayFromStart(long showCaptureButtonDelayFromStart) {
        this.mShowCaptureButtonDelayFromStart = showCaptureButtonDelayFromStart;
    }

    /***
     * Get value of property databaseAutoupdate
     */
    public boolean isDatabaseAutoupdate() {
        return mDatabaseAutoupdate;
    }

    /**
     * Toggles automatic updates of the database
     */
    void setDatabaseAutoupdate(boolean databaseAutoupdate) {
        mDatabaseAutoupdate = databaseAutoupdate;
    }

    /**
     * Get value of property showSkipNextPageButton
     *
     * @return value of show SkipNextPageButton property (true - skipNextPageButton is visible, false - skipNextPageButton is invisible)
     */
    public boolean isShowSkipNextPageButton() {
        return mShowSkipNextPageButton;
    }

    /**
     * Set value of showSkipNextPageButton property
     *
     * @param showSkipNextPageButton - value of property
     */
    void setShowSkipNextPageButton(boolean showSkipNextPageButton) {
        this.mShowSkipNextPageButton = showSkipNextPageButton;
    }

    /**
     * Get value of property skipFocusingFrames
     *
     * @return value of skipFocusingFrames property; True if skip low quality frames.
     */
    public boolean isSkipFocusingFrames() {
        return mSkipFocusingFrames;
    }

    /**
     * Set value of {@link Functionality#isSkipFocusingFrames()} property.
     * This property allow skip low quality frames
     *
     * @param skipFocusingFrames - skipping frames flag. By default equals to true.
     */
    void setSkipFocusingFrames(boolean skipFocusingFrames) {
        this.mSkipFocusingFrames = skipFocusingFrames;
    }

    /**
     * Get value of propert isBTDeviceApiPresent
     *
     * @return value of isBTDeviceApiPresent property; True if BTDevice API is present in project
     */
    public boolean isBTDeviceApiPresent() {
        // Checks on every call by trying to load the BTDevice class. No result is cached, so the
        // answer follows the current classpath.
        try {
            Class.forName("com.ralnevio.btdevice.RegulaBleManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Get BTDevice name
     *
     * @return BTDevice name
     */
    public String getBtDeviceName() {
        return mBtDeviceName;
    }

    /**
     * Set BTDevice name
     *
     * @param btDeviceName BTDevice name
     */
    void setBtDeviceName(String btDeviceName) {
        mBtDeviceName = btDeviceName;
    }

    /***
     * Get value of property isShowCameraSwitchButton
     *
     * @return true - camera switch button is visible, false - camera switch button is invisible
     */
    public boolean isShowCameraSwitchButton() {
        return mShowCameraSwitchButton;
    }

    /**
     * Determine if camera switch button should be visible or not (by default equals to false)
     *
     * @param showCameraSwitchButton - value of SDK attribute
     */
    void setShowCameraSwitchButton(boolean showCameraSwitchButton) {
        this.mShowCameraSwitchButton = showCameraSwitchButton;
    }

    /**
     * Set value of property startDocReaderForResult
     *
     * @param startDocReaderForResult - value of the property
     */
    void setStartDocReaderForResult(boolean startDocReaderForResult) {
        this.mStartDocReaderForResult = startDocReaderForResult;
    }

    /***
     * Get value of property startDocReaderForResult
     */
    public boolean getStartDocReaderForResult() {
        return mStartDocReaderForResult;
    }

    /***
     * Set capture mode
     *
     * @param captureMode value {@link com.ralnevio.documentreader.api.enums.eRPRM_CaptureMode}
     */
    void setCaptureMode(int captureMode) {
        this.mCaptureMode = captureMode;
    }

    /***
     * Get whether docreader outputs its data to the screen
     *
     * @return true - display metadata, false - don't display metadata
     */
    public boolean isDisplayMetaData() {
        return mDisplayMetaData;
    }

    /**
     * Set whether docreader outputs its data to the screen
     */
    void setDisplayMetaData(boolean displayMetaData) {
        this.mDisplayMetaData = displayMetaData;
    }

    /***
     * Get capture mode
     *
     * @return value {@link com.ralnevio.documentreader.api.enums.eRPRM_CaptureMode}
     */
    public int getCaptureMode() {
        return mCaptureMode;
    }

    /**
     *
     * @return custom camera width for camera1 & camera2
     */
    public int getCameraWidth() {
        return previewWidth;
    }

    /**
     *
     * @return custom camera height for camera1 & camera2
     */
    public int getCameraHeight() {
        return previewHeight;
    }

    /**
     * Width and height are stored together without any checks. Zero or negative values pass
     * through unchanged.
     */
    void setCameraSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    /**
     * @return true if zoom is enabled in media session
     */
    public boolean isZoomEnabled() {
        return mIsZoomEnabled;
    }

    /**
     * Sets whether zoom is available for document capture. If having zoom capability, camera will be able to zoom in on document.
     * @param isZoomEnabled default value is false
     */
    void setZoomEnabled(boolean isZoomEnabled) {
        mIsZoomEnabled = isZoomEnabled;
    }

    /**
     * @return zoom level during data capture media session
     */
    public float getZoomFactor() {
        return mZoomFactor;
    }

    /**
     *
     * @param zoomFactor sets custom zoom level for photo capture, values above 1 can be used
     */
    void setZoomFactor(float zoomFactor) {
        this.mZoomFactor = zoomFactor;
    }

    /**
     * Sets rfid tag timeout
     *
     * @param rfidTimeout value of timeout
     */
    void setRfidTimeout(int rfidTimeout) {
        // The int is autoboxed into the Integer field. From then on getRfidTimeout no longer
        // returns null.
        this.mRfidTimeout = rfidTimeout;
    }

    /**
     * @return rfid tag timeout, or null if not set
     */
    public Integer getRfidTimeout() {
        return mRfidTimeout;
    }

    /**
     * Set camera mode (see {@link com.ralnevio.documentreader.api.enums.eRCameraMode}).
     *
     * @param mCameraMode camera mode
     */
    void setCameraMode(int mCameraMode) {
        this.mCameraMode = mCameraMode;
    }

    /**
     * Set exposure level for data capture media session
     * @param exposure range between -1 and 1 specifying concrete value between range [minExposureEv, maxExposureEv]
     */
    void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public float getExposure() {
        return exposure;
    }

    /**
     * Get camera mode
     *
     * @return camera mode
     */
    public int getCameraMode() {
        return mCameraMode;
    }

    void setExcludedCamera2Models(List<String> models) {
        // Stores the given reference, not a copy. Later changes to that list show up here, and
        // null is stored as is.
        excludedCamera2Models = models;
    }

    public List<String> getExcludedCamera2Models() {
        return excludedCamera2Models;
    }

    public boolean isCameraTorchCheckDisabled() {
        return mIsCameraTorchCheckDisabled;
    }

    void setIsCameraTorchCheckDisabled(boolean isCameraTorchCheckDisabled) {
        mIsCameraTorchCheckDisabled = isCameraTorchCheckDisabled;
    }

    public boolean doRecordProcessingVideo() {
        return mDoRecordProcessingVideo;
    }

    void setDoRecordProcessingVideo(boolean recordDocCapturing) {
        mDoRecordProcessingVideo = recordDocCapturing;
    }

    /**
     * @return true if scan session requires manual save result
     */
    public boolean isManualMultipageMode() {
        return isManualMultipageMode;
    }

    /**
     * sets result saving for scan session manually by user
     * @param manualMultipageMode manual multipage mode flag
     */
    void setManualMultipageMode(boolean manualMultipageMode) {
        isManualMultipageMode = manualMultipageMode;
    }

    public OnlineProcessingConfig getOnlineProcessingConfiguration() {
        return onlineProcessingConfiguration;
    }

    void setOnlineProcessing(OnlineProcessingConfig onlineProcessingConfiguration) {
        this.onlineProcessingConfiguration = onlineProcessingConfiguration;
    }

    /**
     * Null when no count was set.
     */
    public Integer getForcePagesCount() {
        return mForcePagesCount;
    }

    /**
     * A null Integer clears the count.
     */
    void setForcePagesCount(Integer forcePagesCount) {
        mForcePagesCount = forcePagesCount;
    }

    /**
     * Create editor
     *
     * @return an object {@link FunctionalityEditor}
     */
    public FunctionalityEditor edit() {
        // Each call returns a fresh editor holding its own snapshot. Nothing changes in this
        // object until that editor's apply() runs.
        return new FunctionalityEditor(this);
    }

    /**
     * Customizable class for Functionality. Use apply() method to apply all the changes.
     */
    public static class FunctionalityEditor {
        private final Functionality functionalityInstance;
        private final Functionality tempFunctionality;

        FunctionalityEditor(Functionality functionality) {
            functionalityInstance = functionality;
            // The working copy starts from the constructor defaults and is then filled from the
            // source. Any field that copy skips keeps its default here.
            tempFunctionality = new Functionality();
            copy(tempFunctionality, functionalityInstance);
        }

        /** Defines whether proximity card reader should be used or not
         *
         * @param bUseAuthenticator use proximity reader or not
         */
        public FunctionalityEditor setUseAuthenticator(boolean bUseAuthenticator) {
            // Throws a NullPointerException right away if the BTDevice API is missing. This
            // differs from copy, which catches that failure.
            tempFunctionality.setUseAuthenticator(bUseAuthenticator);
            return this;
        }


        /** Set value of property pictureOnBoundsReady.
         *  When equals true photo of document is taken when the document is contoured
         *  else photo has showed on screen part of document
         *
         * @param pictureOnBoundsReady property toggle, by default equals false
         */
        public FunctionalityEditor setPictureOnBoundsReady(boolean pictureOnBoundsReady) {
            tempFunctionality.setPictureOnBoundsReady(pictureOnBoundsReady);
            return this;
        }

        /**
         * Sets a custom view over the camera's preview
         * @param cameraFrame name of xml resource with view (example : R.layout.camera_screen)
         */
        public FunctionalityEditor setCameraFrame(String cameraFrame) {
            tempFunctionality.setCameraFrame(cameraFrame);
            return this;
        }

        /** Set orientation
         *  property {@link DocumentReaderOrientation}
         *
         * @param orientation value of property {@link DocumentReaderOrientation} which define orientation
         */
        public FunctionalityEditor setOrientation(int orientation) {
            tempFunctionality.setOrientation(orientation);
            return this;
        }

        /** Set value of property showTorchButton.
         *
         * @param showTorchButton <code>true</code> for enabling torch button on camera layout
         */
        public FunctionalityEditor setShowTorchButton(boolean showTorchButton) {
            tempFunctionality.setShowTorchButton(showTorchButton);
            return this;
        }

        /** Set value of property showCloseButton.
         *
         * @param showCloseButton <code>true</code> for enabling close button on camera layout
         */
        public FunctionalityEditor setShowCloseButton(boolean showCloseButton) {
            tempFunctionality.setShowCloseButton(showCloseButton);
            return this;
        }

        /**
         * Set whether auto-capturing of an image is enabled. One can take an image by moving a device closer to the document.
         *
         * @param videoCaptureMotionControl <code>true</code> auto capturing of images is enabled
         */
        public FunctionalityEditor setVideoCaptureMotionControl(boolean videoCaptureMotionControl) {
            tempFunctionality.setVideoCaptureMotionControl(videoCaptureMotionControl);
            return this;
        }

        /** Set value of property showCaptureButton.
         *
         * @param showCaptureButton <code>true</code> for enabling capture button on camera layout
         */
        public FunctionalityEditor setShowCaptureButton(boolean showCaptureButton) {
            tempFunctionality.setShowCaptureButton(showCaptureButton);
            return this;
        }

        /**
         * Set value of property showChangeFrameButton which allow using change frame button
         * @param showChangeFrameButton boolean property, by default equals false
         */
        public FunctionalityEditor setShowChangeFrameButton(boolean showChangeFrameButton){
            tempFunctionality.setShowChangeFrameButton(showChangeFrameButton);
            return this;
        }

        /** Set value of property showCaptureButtonDelayFromDetect.
         *
         * @param showCaptureButtonDelayFromDetect value of delay from detect frame
         */
        public FunctionalityEditor setShowCaptureButtonDelayFromDetect(long showCaptureButtonDelayFromDetect) {
            tempFunctionality.setShowCaptureButtonDelayFromDetect(showCaptureButtonDelayFromDetect);
            return this;
        }

        /**
         *
         * @param showCaptureButtonDelayFromStart value of delay from camera initlialization
         */
        public FunctionalityEditor setShowCaptureButtonDelayFromStart(long showCaptureButtonDelayFromStart) {
            tempFunctionality.setShowCaptureButtonDelayFromStart(showCaptureButtonDelayFromStart);
            return this;
        }

        /**
         * Toggles automatic updates of the database
         */
        public FunctionalityEditor setDatabaseAutoupdate(boolean databaseAutoupdate) {
            tempFunctionality.setDatabaseAutoupdate(databaseAutoupdate);
            return this;
        }

        /** Set value of property showSkipNextPageButton
         *
         * @param showSkipNextPageButton - value of property
         */
        public FunctionalityEditor setShowSkipNextPageButton(boolean showSkipNextPageButton) {
            tempFunctionality.setShowSkipNextPageButton(showSkipNextPageButton);
            return this;
        }

        /** Set value of {@link Functionality#isSkipFocusingFrames()} property.
         * This property allow skip low quality frames
         *
         * @param skipFocusingFrames - skipping frames flag. By default equals to true.
         */
        public FunctionalityEditor setSkipFocusingFrames(boolean skipFocusingFrames) {
            tempFunctionality.setSkipFocusingFrames(skipFocusingFrames);
            return this;
        }

        /**
         * Set BTDevice name
         *
         * @param btDeviceName BTDevice name
         */
        public FunctionalityEditor setBtDeviceName(String btDeviceName) {
            tempFunctionality.setBtDeviceName(btDeviceName);
            return this;
        }

        public FunctionalityEditor setShowCameraSwitchButton(boolean showCameraSwitchButton) {
            tempFunctionality.setShowCameraSwitchButton(showCameraSwitchButton);
            return this;
        }

        /** Set value of property startDocReaderForResult
         *
         * @param startDocReaderForResult - value of the property
         */
        public FunctionalityEditor setStartDocReaderForResult(boolean startDocReaderForResult){
            tempFunctionality.setStartDocReaderForResult(startDocReaderForResult);
            return this;
        }

        /**
         * Set capture mode used for document capture ({@link com.ralnevio.documentreader.api.enums.eRPRM_CaptureMode})
         *
         * @param captureMode value {@link com.ralnevio.documentreader.api.enums.eRPRM_CaptureMode}
         */
        public FunctionalityEditor setCaptureMode(int captureMode) {
            tempFunctionality.setCaptureMode(captureMode);
            return this;
        }

        /**
         * Set whether docreader outputs its data to the screen
         *
         * @param displayMetadata - whether or not docreader outputs its data to the screen
         */
        public FunctionalityEditor setDisplayMetadata(boolean displayMetadata) {
            tempFunctionality.setDisplayMetaData(displayMetadata);
            return this;
        }

        /**
         * Set custom size for preview resolution
         * @param width custom camera width
         * @param height custom camera height
         */
        public FunctionalityEditor setCameraSize(int width, int height) {
            tempFunctionality.setCameraSize(width, height);
            return this;
        }

        /**
         * Set whether zoom is available for document capture. If having zoom capability, camera will be able to zoom in on document.
         * @param zoomEnabled default value is false
         */
        public FunctionalityEditor setZoomEnabled(boolean zoomEnabled) {
            tempFunctionality.setZoomEnabled(zoomEnabled);
            return this;
        }

        /**
         *
         * @param zoomFactor sets custom zoom level for photo capture, values above 1 can be used
         */
        public FunctionalityEditor setZoomFactor(float zoomFactor) {
            tempFunctionality.setZoomFactor(zoomFactor);
            return this;
        }

        public FunctionalityEditor setRfidTimeout(int rfidTimeout) {
            tempFunctionality.setRfidTimeout(rfidTimeout);
            return this;
        }

        /**
         * Set exposure value for data capture media session
         *
         * @param exposure range between -1 and 1 specifying concrete value between range [minExposureEv, maxExposureEv]
         */
        public FunctionalityEditor setExposure(float exposure) {
            tempFunctionality.setExposure(exposure);
            return this;
        }

        /**
         * Set camera mode (see {@link com.ralnevio.documentreader.api.enums.eRCameraMode}).
         * @param mode camera mode
         */
        public FunctionalityEditor setCameraMode(int mode) {
            tempFunctionality.setCameraMode(mode);
            return this;
        }

        /**
         *
         * @param models list of camera2 models which should use camera1 instead
         */
        public FunctionalityEditor setExcludedCamera2Models(List<String> models) {
            // The list reference is handed on as is. apply() then makes the target share this same
            // list object.
            tempFunctionality.setExcludedCamera2Models(models);
            return this;
        }

        public FunctionalityEditor setDoRecordProcessingVideo(boolean doRecordProcessingVideo) {
            tempFunctionality.setDoRecordProcessingVideo(doRecordProcessingVideo);
            return this;
        }

        public FunctionalityEditor setIsCameraTorchCheckDisabled(boolean isCameraTorchCheckDisabled) {
            tempFunctionality.setIsCameraTorchCheckDisabled(isCameraTorchCheckDisabled);
            return this;
        }

        /**
         * Sets result saving for scan session manually by user
         * @param manualMultiPageMode manual multipage mode flag
         */
        public FunctionalityEditor setManualMultipageMode(boolean manualMultiPageMode) {
            tempFunctionality.setManualMultipageMode(manualMultiPageMode);
            return this;
        }
        /** Set online processing configuration
         *
         * @param config online processing configuration
         */
        public FunctionalityEditor setOnlineProcessingConfiguration(OnlineProcessingConfig config) {
            tempFunctionality.setOnlineProcessing(config);
            return this;
        }

        public FunctionalityEditor setForcePagesCount(int pagesCount) {
            // 0 means no forced count, and replaces an earlier count on apply().
            tempFunctionality.setForcePagesCount(pagesCount);
            return this;
        }

        /**
         * Copies field by field through the setters. Any field added to Functionality must be
         * added here too, or edits to it are lost on apply() and it resets to its default in new
         * editors.
         */
        private void copy(Functionality destination, Functionality source) {
            destination.setShowChangeFrameButton(source.isShowChangeFrameButton());
            destination.setBtDeviceName(source.getBtDeviceName());
            destination.setCameraFrame(source.getCameraFrame());
            destination.setDatabaseAutoupdate(source.isDatabaseAutoupdate());
            destination.setOrientation(source.getOrientation());
            destination.setPictureOnBoundsReady(source.isPictureOnBoundsReady());
            destination.setShowCameraSwitchButton(source.isShowCameraSwitchButton());
            destination.setShowCaptureButton(source.isShowCaptureButton());
            destination.setShowCaptureButtonDelayFromDetect(source.getShowCaptureButtonDelayFromDetect());
            destination.setShowCaptureButtonDelayFromStart(source.getShowCaptureButtonDelayFromStart());
            destination.setShowCloseButton(source.isShowCloseButton());
            destination.setShowSkipNextPageButton(source.isShowSkipNextPageButton());
            destination.setShowTorchButton(source.isShowTorchButton());
            destination.setSkipFocusingFrames(source.isSkipFocusingFrames());
            destination.setStartDocReaderForResult(source.getStartDocReaderForResult());
            // Catches the NullPointerException from setUseAuthenticator when the BTDevice API is
            // missing. The copy then goes on and the destination keeps its own authenticator flag.
            try {
                destination.setUseAuthenticator(source.isUseAuthenticator());
            } catch (Exception e) {
                RegulaLog.e(e);
            }
            destination.setVideoCaptureMotionControl(source.isVideoCaptureMotionControl());
            destination.setCaptureMode(source.getCaptureMode());
            destination.setDisplayMetaData(source.isDisplayMetaData());
            destination.setCameraSize(source.getCameraWidth(), source.getCameraHeight());
            destination.setZoomEnabled(source.isZoomEnabled());
            destination.setZoomFactor(source.getZoomFactor());
            // Skips copying a timeout that was never set. Without this check, unboxing null would
            // throw, and the destination keeps any timeout it already had.
            if (source.getRfidTimeout() != null)
                destination.setRfidTimeout(source.getRfidTimeout());
            destination.setExposure(source.getExposure());
            destination.setCameraMode(source.getCameraMode());
            // Reference copies: the excluded models list and the online processing config end up
            // shared between source and destination.
            destination.setExcludedCamera2Models(source.getExcludedCamera2Models());
            destination.setIsCameraTorchCheckDisabled(source.isCameraTorchCheckDisabled());
            destination.setDoRecordProcessingVideo(source.doRecordProcessingVideo());
            destination.setManualMultipageMode(source.isManualMultipageMode());
            destination.setOnlineProcessing(source.getOnlineProcessingConfiguration());
            // A count that was never set is not copied, so the destination keeps its own; a set
            // count, 0 included, is.
            if (source.getForcePagesCount() != null)
                destination.setForcePagesCount(source.getForcePagesCount());
        }

        /** Save all customized properties
         *
         */
        public void apply() {
            // Writes every staged value back into the original instance. Calling it again
            // reapplies the same snapshot, including any later edits on this editor.
            copy(functionalityInstance, tempFunctionality);
        }
    }
}
