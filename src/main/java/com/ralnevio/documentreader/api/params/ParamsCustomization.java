package com.ralnevio.documentreader.api.params;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.ImageView.ScaleType;

import org.json.JSONObject;

/**
 * Customization of scanner view
 */
public class ParamsCustomization {

    private String mStatus;
    private String mResultStatus;

    /**
     * Status and result status messages are shown unless turned off. The help animation, whose
     * flag is not initialized, starts off.
     */
    private boolean mShowStatusMessages = true;
    private boolean mShowResultStatusMessages = true;
    private boolean mShowHelpAnimation;

    private Integer mCameraFrameBorderWidth;
    private String mCameraFrameDefaultColor;
    private String mCameraFrameActiveColor;
    private Typeface mStatusTextFont;
    private Integer mStatusTextSize;
    private String mStatusTextColor;
    private String mStatusBackgroundColor;
    /**
     * The shape type starts at 0 and the corner line length at 25. Unlike most boxed fields, these
     * are never null unless set to null.
     */
    private Integer mCameraFrameShapeType = 0;
    private Integer mCameraFrameLineLength = 25;
    private Typeface mResultStatusTextFont;
    private Integer mResultStatusTextSize;
    private String mResultStatusTextColor;
    private String mResultStatusBackgroundColor;
    private String mMultipageButtonBackgroundColor;
    private String mTintColor;
    private String mActivityIndicatorColor;
    /**
     * This default mask alpha and corner radius, and the ROUND line cap below, apply until an
     * editor overrides them.
     */
    private Float mBackgroundMaskAlpha = 0.3f;
    private Float mCameraFrameCornerRadius = 10.0f;
    private Paint.Cap cameraFrameLineCap = Paint.Cap.ROUND;

    /**
     * The next page animation and the background mask start enabled.
     */
    private boolean mShowNextPageAnimation = true;
    private boolean mShowBackgroundMask = true;
    private Drawable mHologramAnimationImage;
    private Matrix mHologramAnimationImageMatrix;
    private ScaleType mHologramAnimationImageScaleType;
    private Drawable mHelpAnimationImage;
    private ScaleType mHelpAnimationImageScaleType;
    private Matrix mHelpAnimationImageMatrix;
    private JSONObject mUiCustomizationLayer;
    private Drawable mMultipageAnimationFrontImage;
    private ScaleType mMultipageAnimationFrontImageScaleType;
    private Matrix mMultipageAnimationFrontImageMatrix;
    private Drawable mMultipageAnimationBackImage;
    private ScaleType mMultipageAnimationBackImageScaleType;
    private Matrix mMultipageAnimationBackImageMatrix;
    private Float mStatusPositionMultiplier;
    private Float mResultStatusPositionMultiplier;
    private Drawable mBorderBackgroundImage;
    private Integer mCameraFrameWidthOffset;

    private SpannableString mCustomLabelValue;
    /**
     * The custom status and hologram position multipliers start at 1. The other position
     * multipliers start as null.
     */
    private Float mCustomStatusPositionMultiplier = 1f;
    private Float mCustomHologramPositionMultiplier = 1f;
    private Float mCameraFramePositionMultiplier;
    private Float mCameraFrameLandscapeAspectRatio;
    private Float mCameraFramePortraitAspectRatio;

    private Drawable torchButtonOnImageDrawable;
    private Drawable torchButtonOffImageDrawable;
    private Drawable closeButtonDrawable;
    private Drawable captureButtonImageDrawable;
    private Drawable changeFrameButtonCollapseImageDrawable;
    private Drawable changeFrameButtonExpandImageDrawable;
    private Drawable cameraSwitchButtonImage;
    private Float toolbarSize;

    /**
     * All defaults come from the field initializers. This constructor sets nothing itself.
     */
    public ParamsCustomization() {

    }

//    getters and setters section

    /**
     * Get custom string that you can use in your UI customization JSON file
     *
     * @return custom string that you can use in your UI customization JSON file
     */
    public String getStatus() {
        return mStatus;
    }

    void setStatus(String status) {
        this.mStatus = status;
    }

    /**
     * Get custom result status string
     *
     * @return custom result status string
     */
    public String getResultStatus() {
        return mResultStatus;
    }

    void setResultStatus(String resultStatus) {
        this.mResultStatus = resultStatus;
    }

    /**
     * Determine whether status messages should be shown during processing
     *
     * @return whether status messages should be shown during processing
     */
    public boolean isShowStatusMessages() {
        return mShowStatusMessages;
    }

    void setShowStatusMessages(boolean showStatusMessages) {
        this.mShowStatusMessages = showStatusMessages;
    }

    /**
     * Determine whether result status messages should be shown after processing
     *
     * @return whether result status messages should be shown after processing
     */
    public boolean isShowResultStatusMessages() {
        return mShowResultStatusMessages;
    }

    void setShowResultStatusMessages(boolean showResultStatusMessages) {
        this.mShowResultStatusMessages = showResultStatusMessages;
    }

    /**
     * Determine whether help animation should be shown during processing
     *
     * @return whether help animation should be shown during processing
     */
    public boolean isShowHelpAnimation() {
        return mShowHelpAnimation;
    }

    void setShowHelpAnimation(boolean showHelpAnimation) {
        this.mShowHelpAnimation = showHelpAnimation;
    }

    /**
     * Get width of the camera frame border
     *
     * @return width of the camera frame border
     */
    public Integer getCameraFrameBorderWidth() {
        return mCameraFrameBorderWidth;
    }

    void setCameraFrameBorderWidth(Integer cameraFrameBorderWidth) {
        this.mCameraFrameBorderWidth = cameraFrameBorderWidth;
    }

    /**
     * Get custom color of the camera frame border (e.g., when searching for a document)
     *
     * @return custom color of the camera frame border (e.g., when searching for a document)
     */
    public String getCameraFrameDefaultColor() {
        return mCameraFrameDefaultColor;
    }

    void setCameraFrameDefaultColor(String cameraFrameDefaultColor) {
        this.mCameraFrameDefaultColor = cameraFrameDefaultColor;
    }

    /**
     * Get custom color of the camera frame border (e.g., when a document is detected)
     *
     * @return custom color of the camera frame border (e.g., when a document is detected)
     */
    public String getCameraFrameActiveColor() {
        return mCameraFrameActiveColor;
    }

    void setCameraFrameActiveColor(String cameraFrameActiveColor) {
        this.mCameraFrameActiveColor = cameraFrameActiveColor;
    }

    /**
     * Get custom typeface for status messages
     *
     * @return custom typeface for status messages
     */
    public Typeface getStatusTextFont() {
        return mStatusTextFont;
    }

    void setStatusTextFont(Typeface statusTextFont) {
        this.mStatusTextFont = statusTextFont;
    }

    /**
     * Get size of status text in pixels
     *
     * @return size of status text in pixels
     */
    public Integer getStatusTextSize() {
        return mStatusTextSize;
    }

    void setStatusTextSize(Integer statusTextSize) {
        this.mStatusTextSize = statusTextSize;
    }

    /**
     * Get color of the status messages text
     *
     * @return color of the status messages text
     */
    public String getStatusTextColor() {
        return mStatusTextColor;
    }

    void setStatusTextColor(String statusTextColor) {
        this.mStatusTextColor = statusTextColor;
    }

    /**
     * Get background color of the status messages text block
     *
     * @return background color of the status messages text block
     */
    public String getStatusBackgroundColor() {
        return mStatusBackgroundColor;
    }

    void setStatusBackgroundColor(String statusBackgroundColor) {
        this.mStatusBackgroundColor = statusBackgroundColor;
    }

    /**
     * Determine type of the camera frame shape in live preview
     *
     * @return camera frame shape in live preview
     */
    public Integer getCameraFrameShapeType() {
        return mCameraFrameShapeType;
    }

    void setCameraFrameShapeType(Integer cameraFrameShapeType) {
        this.mCameraFrameShapeType = cameraFrameShapeType;
    }

    /**
     * Get length of frame corner lines in pixels
     *
     * @return length of frame corner lines in pixels
     */
    public Integer getCameraFrameLineLength() {
        return mCameraFrameLineLength;
    }

    void setCameraFrameLineLength(Integer cameraFrameLineLength) {
        this.mCameraFrameLineLength = cameraFrameLineLength;
    }

    /**
     * Get custom typeface for result status messages
     *
     * @return custom typeface for result status message
     */
    public Typeface getResultStatusTextFont() {
        return mResultStatusTextFont;
    }

    void setResultStatusTextFont(Typeface resultStatusTextFont) {
        this.mResultStatusTextFont = resultStatusTextFont;
    }

    /**
     * Get size of result status text in pixels
     *
     * @return size of result status text in pixels
     */
    public Integer getResultStatusTextSize() {
        return mResultStatusTextSize;
    }

    void setResultStatusTextSize(Integer resultStatusTextSize) {
        this.mResultStatusTextSize = resultStatusTextSize;
    }

    /**
     * Get color of the result status messages text
     * @return color of the result status messages text
     */
    public String getResultStatusTextColor() {
        return mResultStatusTextColor;
    }

    void setResultStatusTextColor(String resultStatusTextColor) {
        this.mResultStatusTextColor = resultStatusTextColor;
    }

    /**
     * Get background color of the result status messages text block
     *
     * @return background color of the result status messages text block
     */
    public String getResultStatusBackgroundColor() {
        return mResultStatusBackgroundColor;
    }

    void setResultStatusBackgroundColor(String resultStatusBackgroundColor) {
        this.mResultStatusBackgroundColor = resultStatusBackgroundColor;
    }

    /**
     * Get background color of UI elements (e.g., auto/OK, skip buttons)
     *
     * @return background color of UI elements (e.g., auto/OK, skip buttons)
     */
    public String getMultipageButtonBackgroundColor() {
        return mMultipageButtonBackgroundColor;
    }

    void setMultipageButtonBackgroundColor(String multipageButtonBackgroundColor) {
        this.mMultipageButtonBackgroundColor = multipageButtonBackgroundColor;
    }

    /**
     * Get custom tint color of the UI elements (e.g., buttons, icons)
     *
     * @return custom tint color of the UI elements (e.g., buttons, icons)
     */
    public String getTintColor() {
        return mTintColor;
    }

    void setTintColor(String tintColor) {
        this.mTintColor = tintColor;
    }

    /**
     * Get custom color of the standard progress indicators
     *
     * @return custom color of the standard progress indicators
     */
    public String getActivityIndicatorColor() {
        return mActivityIndicatorColor;
    }

    void setActivityIndicatorColor(String activityIndicatorColor) {
        this.mActivityIndicatorColor = activityIndicatorColor;
    }

    /**
     * Get whether additional image should be shown in case of multipage processing
     *
     * @return whether additional image should be shown in case of multipage processing
     */
    public boolean isShowNextPageAnimation() {
        return mShowNextPageAnimation;
    }

    void setShowNextPageAnimation(boolean showNextPageAnimation) {
        this.mShowNextPageAnimation = showNextPageAnimation;
    }

    /**
     * Get whether there should be opacity in 4 corners around the camera frame in live preview
     *
     * @return whether there should be opacity in 4 corners around the camera frame in live preview
     */
    public boolean isShowBackgroundMask() {
        return mShowBackgroundMask;
    }

    void setShowBackgroundMask(boolean showBackgroundMask) {
        this.mShowBackgroundMask = showBackgroundMask;
    }

    /**
     * Get custom image to be shown instead of default hologram animation image
     *
     * @return custom image to be shown instead of default hologram animation image
     */
    public Drawable getHologramAnimationImage() {
        return mHologramAnimationImage;
    }

    void setHologramAnimationImage(Drawable hologramAnimationImage) {
        this.mHologramAnimationImage = hologramAnimationImage;
    }

    /**
     * Get scale type of the custom hologram animation image
     *
     * @return scale type of the custom hologram animation image
     */
    public ScaleType getHologramAnimationImageScaleType() {
        return mHologramAnimationImageScaleType;
    }

    void setHologramAnimationImageScaleType(ScaleType hologramAnimationImageScaleType) {
        this.mHologramAnimationImageScaleType = hologramAnimationImageScaleType;
    }

    /**
     * Get transformation matrix of the custom hologram animation image
     *
     * @return transformation matrix of the custom hologram animation image
     */
    public Matrix getHologramAnimationImageMatrix() {
        return mHologramAnimationImageMatrix;
    }

    void setHologramAnimationImageMatrix(Matrix hologramAnimationImageMatrix) {
        this.mHologramAnimationImageMatrix = hologramAnimationImageMatrix;
    }

    /**
     * Get custom help animation image to be shown in the center of the live preview
     * @return custom help animation image to be shown in the center of the live preview
     */
    public Drawable getHelpAnimationImageDrawable() {
        // Unlike the other image getters, this one has a "Drawable" suffix. The editor's setter
        // for it is setHelpAnimationImage.
        return mHelpAnimationImage;
    }

    void setHelpAnimationImageDrawable(Drawable helpAnimationImage) {
        this.mHelpAnimationImage = helpAnimationImage;
    }

    /**
     * Get scale type of the custom help animation image to be shown in the center of the live preview
     *
     * @return scale type of the custom help animation image to be shown in the center of the live preview
     */
    public ScaleType getHelpAnimationImageScaleType() {
        return mHelpAnimationImageScaleType;
    }

    void setHelpAnimationImageScaleType(ScaleType helpAnimationImageScaleType) {
        this.mHelpAnimationImageScaleType = helpAnimationImageScaleType;
    }

    /**
     * Get transformation matrix of the custom help animation image to be shown in the center of the live preview
     *
     * @return transformation matrix of the custom help animation image to be shown in the center of the live preview
     */
    public Matrix getHelpAnimationImageMatrix() {
        return mHelpAnimationImageMatrix;
    }

    void setHelpAnimationImageMatrix(Matrix helpAnimationImageMatrix) {
        this.mHelpAnimationImageMatrix = helpAnimationImageMatrix;
    }

    /**
     * Get UI customization JSON file that contains new Photo/NFC components (JSON arrays) and/or
     * internal UI elements
     *
     * @return UI customization JSON file that contains new Photo/NFC components (JSON arrays) and/or
     * internal UI elements
     */
    public JSONObject getUiCustomizationLayer() {
        // The returned JSONObject is the same instance that was passed to the editor. Changes made
        // to it afterwards are visible here without calling apply().
        return mUiCustomizationLayer;
    }

    void setUiCustomizationLayer(JSONObject uiCustomizationLayer) {
        this.mUiCustomizationLayer = uiCustomizationLayer;
    }

    /**
     * Get custom image shown in front of the device in the animation during multipage processing
     *
     * @return custom image shown in front of the device in the animation during multipage processing
     */
    public Drawable getMultipageAnimationFrontImage() {
        return mMultipageAnimationFrontImage;
    }

    void setMultipageAnimationFrontImage(Drawable multipageAnimationFrontImage) {
        this.mMultipageAnimationFrontImage = multipageAnimationFrontImage;
    }

    /**
     * Get scale type of the custom image shown in front of the device in the animation during multipage processing
     *
     * @return scale type of the custom image shown in front of the device in the animation during multipage processing
     */
    public ScaleType getMultipageAnimationFrontImageScaleType() {
        return mMultipageAnimationFrontImageScaleType;
    }

    void setMultipageAnimationFrontImageScaleType(ScaleType multipageAnimationFrontImageScaleType) {
        this.mMultipageAnimationFrontImageScaleType = multipageAnimationFrontImageScaleType;
    }

    /**
     * Get transformation matrix of the custom image shown in front of the device in the animation during multipage processing
     *
     * @return transformation matrix of the custom image shown in front of the device in the animation during multipage processing
     */
    public Matrix getMultipageAnimationFrontImageMatrix() {
        return mMultipageAnimationFrontImageMatrix;
    }

    void setMultipageAnimationFrontImageMatrix(Matrix multipageAnimationFrontImageMatrix) {
        this.mMultipageAnimationFrontImageMatrix = multipageAnimationFrontImageMatrix;
    }

    /**
     * Get custom image shown behind the device in the animation during multipage processing
     *
     * @return custom image shown behind the device in the animation during multipage processing
     */
    public Drawable getMultipageAnimationBackImage() {
        return mMultipageAnimationBackImage;
    }

    void setMultipageAnimationBackImage(Drawable multipageAnimationBackImage) {
        this.mMultipageAnimationBackImage = multipageAnimationBackImage;
    }

    /**
     * Get scale type of the custom image shown behind the device in the animation during multipage processing
     *
     * @return scale type of the custom image shown behind the device in the animation during multipage processing
     */
    public ScaleType getMultipageAnimationBackImageScaleType() {
        return mMultipageAnimationBackImageScaleType;
    }

    void setMultipageAnimationBackImageScaleType(ScaleType multipageAnimationBackImageScaleType) {
        this.mMultipageAnimationBackImageScaleType = multipageAnimationBackImageScaleType;
    }

    /**
     * Get transformation matrix of the custom image shown behind the device in the animation during multipage processing
     *
     * @return transformation matrix of the custom image shown behind the device in the animation during multipage processing
     */
    public Matrix getMultipageAnimationBackImageMatrix() {
        return mMultipageAnimationBackImageMatrix;
    }

    void setMultipageAnimationBackImageMatrix(Matrix multipageAnimationBackImageMatrix) {
        this.mMultipageAnimationBackImageMatrix = multipageAnimationBackImageMatrix;
    }

    /**
     * Determine position of the status views relative to the frame height in live preview
     *
     * @return position of the status views relative to the frame height in live preview
     */
    public Float getStatusPositionMultiplier() {
        return mStatusPositionMultiplier;
    }

    void setStatusPositionMultiplier(Float statusPositionMultiplier) {
        this.mStatusPositionMultiplier = statusPositionMultiplier;
    }

    /**
     * Get position of the result status views relative to the frame height in live preview
     *
     * @return position of the result status views relative to the frame height in live preview
     */
    public Float getResultStatusPositionMultiplier() {
        return mResultStatusPositionMultiplier;
    }

    void setResultStatusPositionMultiplier(Float resultStatusPositionMultiplier) {
        this.mResultStatusPositionMultiplier = resultStatusPositionMultiplier;
    }

    /**
     * Determine border background in edge anchored mode
     *
     * @return border background in edge anchored mode
     */
    public Drawable getBorderBackgroundImage() {
        return mBorderBackgroundImage;
    }

    void setBorderBackgroundImage(Drawable borderBackgroundImage) {
        this.mBorderBackgroundImage = borderBackgroundImage;
    }

    /**
     * Get transparency of the background mask in 4 corners around the camera frame
     *
     * @return transparency of the background mask in 4 corners around the camera frame
     */
    public Float getBackgroundMaskAlpha() {
        return mBackgroundMaskAlpha;
    }

    void setBackgroundMaskAlpha(Float backgroundMaskAlpha) {
        this.mBackgroundMaskAlpha = backgroundMaskAlpha;
    }

    /**
     * Get camera frame width offset in pixels
     *
     * @return camera frame width offset in pixels
     */
    public Integer getCameraFrameOffsetWidth() {
        // The getter name does not match the field name: getCameraFrameOffsetWidth reads
        // mCameraFrameWidthOffset. The copy() routine relies on this getter and its paired setter.
        return mCameraFrameWidthOffset;
    }

    void setCameraFrameOffsetWidth(Integer cameraFrameOffsetWidth) {
        this.mCameraFrameWidthOffset = cameraFrameOffsetWidth;
    }

    /**
     * Get bold, italic, underlined or colored text that should be included in the result processing status
     *
     * @return bold, italic, underlined or colored text that should be included in the result processing status
     */
    public SpannableString getCustomLabelStatus() {
        // This getter reads mCustomLabelValue. The getter and setter names use "Status", not
        // "Value".
        return mCustomLabelValue;
    }

    void setCustomLabelStatus(SpannableString customLabelStatus) {
        this.mCustomLabelValue = customLabelStatus;
    }

    /**
     * Get position of the custom result processing status relative to the frame height in live preview
     *
     * @return position of the custom result processing status relative to the frame height in live preview
     */
    public Float getCustomStatusPositionMultiplier() {
        return mCustomStatusPositionMultiplier;
    }

    void setCustomStatusPositionMultiplier(Float customStatusPositionMultiplier) {
        this.mCustomStatusPositionMultiplier = customStatusPositionMultiplier;
    }

    /**
     * Get position of the hologram animation
     *
     * @return position of the hologram animation
     */
    public Float getHologramAnimationPositionMultiplier() {
        // This getter reads mCustomHologramPositionMultiplier. It defaults to 1 while the hologram
        // image fields default to null.
        return mCustomHologramPositionMultiplier;
    }

    void setHologramAnimationPositionMultiplier(Float customHologramPositionMultiplier) {
        this.mCustomHologramPositionMultiplier = customHologramPositionMultiplier;
    }

    /**
     * Get vertical position of the camera frame relative to the frame height in live preview
     *
     * @return vertical position of the camera frame relative to the frame height in live preview
     */
    public Float getCameraFrameVerticalPositionMultiplier() {
        return mCameraFramePositionMultiplier;
    }

    void setCameraFrameVerticalPositionMultiplier(Float cameraFramePositionMultiplier) {
        this.mCameraFramePositionMultiplier = cameraFramePositionMultiplier;
    }

    /**
     * Get aspect ratio of the camera frame in live preview in landscape mode
     *
     * @return aspect ratio of the camera frame in live preview in landscape mode
     */
    public Float getCameraFrameLandscapeAspectRatio() {
        return mCameraFrameLandscapeAspectRatio;
    }

    void setCameraFrameLandscapeAspectRatio(Float cameraFrameLandscapeAspectRatio) {
        this.mCameraFrameLandscapeAspectRatio = cameraFrameLandscapeAspectRatio;
    }

    /**
     * Get aspect ratio of the camera frame in live preview in portrait mode
     *
     * @return aspect ratio of the camera frame in live preview in portrait mode
     */
    public Float getCameraFramePortraitAspectRatio() {
        return mCameraFramePortraitAspectRatio;
    }

    void setCameraFramePortraitAspectRatio(Float cameraFramePortraitAspectRatio) {
        this.mCameraFramePortraitAspectRatio = cameraFramePortraitAspectRatio;
    }

    /**
     * Get camera frame corner radius in case of rectangular camera frame type
     *
     * @return camera frame corner radius in case of rectangular camera frame type
     */
    public Float getCameraFrameCornerRadius() {
        return mCameraFrameCornerRadius;
    }

    void setCameraFrameCornerRadius(Float cameraFrameCornerRadius) {
        this.mCameraFrameCornerRadius = cameraFrameCornerRadius;
    }

    /**
     * Get camera frame line cap type
     *
     * @return camera frame line cap type
     */
    public Paint.Cap getCameraFrameLineCap() {
        return cameraFrameLineCap;
    }

    void setCameraFrameLineCap(Paint.Cap cameraFrameLineCap) {
        this.cameraFrameLineCap = cameraFrameLineCap;
    }

    /**
     * Get torch button on image
     *
     * @return torch button on image drawable
     */
    public Drawable getTorchImageOnDrawable() {
        return torchButtonOnImageDrawable;
    }

    void setTorchImageOnDrawable(Drawable drawable) {
        this.torchButtonOnImageDrawable = drawable;
    }

    /**
     * Get torch button off image
     *
     * @return torch button off image drawable
     */
    public Drawable getTorchImageOffDrawable() {
        return torchButtonOffImageDrawable;
    }

    void setTorchImageOffDrawable(Drawable drawable) {
        this.torchButtonOffImageDrawable = drawable;
    }

    /**
     * Get close button image
     *
     * @return close button image drawable
     */
    public Drawable getCloseButtonDrawable() {
        return closeButtonDrawable;
    }

    void setCloseButtonDrawable(Drawable drawable) {
        this.closeButtonDrawable = drawable;
    }

    /**
     * Get capture button image
     *
     * @return capture button image drawable
     */
    public Drawable getCaptureButtonDrawable() {
        return captureButtonImageDrawable;
    }

    void setCaptureButtonDrawable(Drawable drawable) {
        this.captureButtonImageDrawable = drawable;
    }

    /**
     * Get multiple camera frame button in collapsed state
     *
     * @return multiple camera frame button in collapsed state drawable
     */
    public Drawable getChangeFrameCollapseButtonDrawable() {
        return changeFrameButtonCollapseImageDrawable;
    }

    void setChangeFrameCollapseButtonDrawable(Drawable drawable) {
        this.changeFrameButtonCollapseImageDrawable = drawable;
    }

    /**
     * Get multiple camera frame button in expanded state
     *
     * @return multiple camera frame button in expanded state drawable
     */
    public Drawable getChangeFrameExpandButtonDrawable() {
        return changeFrameButtonExpandImageDrawable;
    }

    void setChangeFrameExpandButtonDrawable(Drawable drawable) {
        this.changeFrameButtonExpandImageDrawable = drawable;
    }

    /**
     * Get camera switcher button drawable
     *
     * @return camera switcher button drawable
     */
    public Drawable getCameraSwitchButtonDrawable() {
        return cameraSwitchButtonImage;
    }

    void setCameraSwitchButtonDrawable(Drawable drawable) {
        this.cameraSwitchButtonImage = drawable;
    }

    /**
     * Get toolbar size in case of one line button alignment mode
     *
     * @return toolbar size in case of one line button alignment mode
     */
    public Float getToolbarSize() {
        return toolbarSize;
    }

    void setToolbarSize(Float toolbarSize) {
        this.toolbarSize = toolbarSize;
    }

    /**
     * Create <code>CustomizationEditor</code>
     *
     * @return <code>CustomizationEditor</code>
     */
    public CustomizationEditor edit() {
        // Each call returns a new editor holding its own snapshot taken at this moment. An editor
        // that is never applied leaves this object unchanged.
        return new CustomizationEditor(this);
    }

    /**
     * Customization Editor to change and broadcast Scanner View customization
     */
    public static class CustomizationEditor {
        /**
         * The target that apply() writes into. It is never replaced after construction.
         */
        private ParamsCustomization customizationInstance;
        /**
         * Holds the pending edits. It is private to this editor and is only copied out in apply().
         */
        private ParamsCustomization tempCustomization;

        /**
         * Takes a snapshot of the target's current values into a fresh object. All setter calls go
         * to this snapshot, and the target stays untouched until apply(). Values the target gains
         * after this snapshot are overwritten by apply(), because every field is copied back and
         * not only the ones changed here. With two editors open on the same target, the last one
         * applied wins for all fields.
         */
        CustomizationEditor(ParamsCustomization customizationInstance) {
            this.customizationInstance = customizationInstance;
            // A new instance starts from the field initializers, but copy() then overwrites every
            // listed field. The snapshot therefore reflects the target, not the defaults.
            this.tempCustomization = new ParamsCustomization();
            copy(tempCustomization, this.customizationInstance);
        }

        /**
         * Like every editor setter, this only changes the pending snapshot and returns the editor
         * for chaining. Passing null stores null, which replaces the ROUND default once applied.
         */
        public CustomizationEditor setCameraFrameLineCap(Paint.Cap cameraFrameLineCap) {
            tempCustomization.setCameraFrameLineCap(cameraFrameLineCap);
            return this;
        }

        /**
         * Null is stored as given. After apply() it replaces the 10 default.
         */
        public CustomizationEditor setCameraFrameCornerRadius(Float cornerRadius) {
            tempCustomization.setCameraFrameCornerRadius(cornerRadius);
            return this;
        }

        public CustomizationEditor setCameraFramePortraitAspectRatio(Float aspectRatio) {
            tempCustomization.setCameraFramePortraitAspectRatio(aspectRatio);
            return this;
        }

        public CustomizationEditor setCameraFrameLandscapeAspectRatio(Float aspectRatio) {
            tempCustomization.setCameraFrameLandscapeAspectRatio(aspectRatio);
            return this;
        }

        public CustomizationEditor setCameraFrameVerticalPositionMultiplier(Float multiplier) {
            tempCustomization.setCameraFrameVerticalPositionMultiplier(multiplier);
            return this;
        }

        /**
         * Null is stored as given. After apply() it replaces the default of 1.
         */
        public CustomizationEditor setCustomStatusPositionMultiplier(Float multiplier) {
            tempCustomization.setCustomStatusPositionMultiplier(multiplier);
            return this;
        }

        public CustomizationEditor setCustomLabelStatus(SpannableString labelStatus) {
            tempCustomization.setCustomLabelStatus(labelStatus);
            return this;
        }

        /**
         * Null is stored as given. After apply() it replaces the default of 1.
         */
        public CustomizationEditor setHologramAnimationPositionMultiplier(Float multiplier) {
            tempCustomization.setHologramAnimationPositionMultiplier(multiplier);
            return this;
        }

        public CustomizationEditor setHologramAnimationImageScaleType(ScaleType scaleType) {
            tempCustomization.setHologramAnimationImageScaleType(scaleType);
            return this;
        }

        /**
         * The Matrix is stored by reference. Changing it after apply() changes what the target
         * holds.
         */
        public CustomizationEditor setHologramAnimationImageMatrix(Matrix matrix) {
            tempCustomization.setHologramAnimationImageMatrix(matrix);
            return this;
        }

        /**
         * Null is stored as given. After apply() it replaces the 0.3 default.
         */
        public CustomizationEditor setBackgroundMaskAlpha(Float backgroundMaskAlpha) {
            tempCustomization.setBackgroundMaskAlpha(backgroundMaskAlpha);
            return this;
        }

        public CustomizationEditor setBorderBackgroundImage(Drawable borderBackgroundImage) {
            tempCustomization.setBorderBackgroundImage(borderBackgroundImage);
            return this;
        }

        public CustomizationEditor setCameraFrameOffsetWidth(Integer width) {
            tempCustomization.setCameraFrameOffsetWidth(width);
            return this;
        }

        /**
         * This writes the field directly instead of calling the setter. The effect is the same,
         * because the setter does nothing besides the assignment.
         */
        public CustomizationEditor setResultStatusPositionMultiplier(Float resultStatusPositionMultiplier) {
            tempCustomization.mResultStatusPositionMultiplier = resultStatusPositionMultiplier;
            return this;
        }

        public CustomizationEditor setStatusPositionMultiplier(Float statusPositionMultiplier) {
            tempCustomization.setStatusPositionMultiplier(statusPositionMultiplier);
            return this;
        }

        public CustomizationEditor setMultipageAnimationBackImageMatrix(Matrix matrix) {
            tempCustomization.setMultipageAnimationBackImageMatrix(matrix);
            return this;
        }

        public CustomizationEditor setMultipageAnimationBackImageScaleType(ScaleType scaleType) {
            tempCustomization.setMultipageAnimationBackImageScaleType(scaleType);
            return this;
        }

        public CustomizationEditor setHelpAnimationImageMatrix(Matrix matrix) {
            tempCustomization.setHelpAnimationImageMatrix(matrix);
            return this;
        }

        public CustomizationEditor setMultipageAnimationBackImage(Drawable backImage) {
            tempCustomization.setMultipageAnimationBackImage(backImage);
            return this;
        }

        public CustomizationEditor setMultipageAnimationFrontImageMatrix(Matrix matrix) {
            tempCustomization.setMultipageAnimationFrontImageMatrix(matrix);
            return this;
        }

        public CustomizationEditor setHelpAnimationImageScaleType(ScaleType scaleType) {
            tempCustomization.setHelpAnimationImageScaleType(scaleType);
            return this;
        }

        public CustomizationEditor setMultipageAnimationFrontImageScaleType(ScaleType scaleType) {
            tempCustomization.setMultipageAnimationFrontImageScaleType(scaleType);
            return this;
        }

        public CustomizationEditor setMultipageAnimationFrontImage(Drawable frontImage) {
            tempCustomization.setMultipageAnimationFrontImage(frontImage);
            return this;
        }

        public CustomizationEditor setHelpAnimationImage(Drawable helpAnimationImage) {
            tempCustomization.setHelpAnimationImageDrawable(helpAnimationImage);
            return this;
        }

        public CustomizationEditor setHologramAnimationImage(Drawable image) {
            tempCustomization.setHologramAnimationImage(image);
            return this;
        }

        public CustomizationEditor setShowBackgroundMask(boolean showBackgroundMask) {
            tempCustomization.setShowBackgroundMask(showBackgroundMask);
            return this;
        }

        public CustomizationEditor setShowNextPageAnimation(boolean showNextPageAnimation) {
            tempCustomization.setShowNextPageAnimation(showNextPageAnimation);
            return this;
        }

        public CustomizationEditor setActivityIndicatorColor(String activityIndicatorColor) {
            tempCustomization.setActivityIndicatorColor(activityIndicatorColor);
            return this;
        }

        public CustomizationEditor setTintColor(String tintColor) {
            tempCustomization.setTintColor(tintColor);
            return this;
        }

        public CustomizationEditor setMultipageButtonBackgroundColor(String multipageButtonBackgroundColor) {
            tempCustomization.setMultipageButtonBackgroundColor(multipageButtonBackgroundColor);
            return this;
        }

        public CustomizationEditor setResultStatusBackgroundColor(String resultStatusBackgroundColor) {
            tempCustomization.setResultStatusBackgroundColor(resultStatusBackgroundColor);
            return this;
        }

        public CustomizationEditor setResultStatusTextColor(String resultStatusTextColor) {
            tempCustomization.setResultStatusTextColor(resultStatusTextColor);
            return this;
        }

        public CustomizationEditor setResultStatusTextSize(Integer resultStatusTextSize) {
            tempCustomization.setResultStatusTextSize(resultStatusTextSize);
            return this;
        }

        public CustomizationEditor setResultStatusTextFont(Typeface resultStatusTextFont) {
            tempCustomization.setResultStatusTextFont(resultStatusTextFont);
            return this;
        }

        /**
         * Null is stored as given. After apply() it replaces the default of 25.
         */
        public CustomizationEditor setCameraFrameLineLength(Integer cameraFrameLineLength) {
            tempCustomization.setCameraFrameLineLength(cameraFrameLineLength);
            return this;
        }

        /**
         * Null is stored as given. After apply() it replaces the default of 0.
         */
        public CustomizationEditor setCameraFrameShapeType(Integer cameraFrameShapeType) {
            tempCustomization.setCameraFrameShapeType(cameraFrameShapeType);
            return this;
        }

        public CustomizationEditor setStatusTextColor(String statusTextColor) {
            tempCustomization.setStatusTextColor(statusTextColor);
            return this;
        }

        public CustomizationEditor setStatusTextSize(Integer statusTextSize) {
            tempCustomization.setStatusTextSize(statusTextSize);
            return this;
        }

        public CustomizationEditor setStatusBackgroundColor(String statusBackgroundColor) {
            tempCustomization.setStatusBackgroundColor(statusBackgroundColor);
            return this;
        }

        public CustomizationEditor setStatusTextFont(Typeface statusTextFont) {
            tempCustomization.setStatusTextFont(statusTextFont);
            return this;
        }

        public CustomizationEditor setCameraFrameActiveColor(String cameraFrameActiveColor) {
            tempCustomization.setCameraFrameActiveColor(cameraFrameActiveColor);
            return this;
        }

        public CustomizationEditor setCameraFrameDefaultColor(String cameraFrameDefaultColor) {
            tempCustomization.setCameraFrameDefaultColor(cameraFrameDefaultColor);
            return this;
        }

        public CustomizationEditor setCameraFrameBorderWidth(Integer cameraFrameBorderWidth) {
            tempCustomization.setCameraFrameBorderWidth(cameraFrameBorderWidth);
            return this;
        }

        public CustomizationEditor setShowHelpAnimation(boolean showHelpAnimation) {
            tempCustomization.setShowHelpAnimation(showHelpAnimation);
            return this;
        }

        public CustomizationEditor setShowResultStatusMessages(boolean showResultStatusMessages) {
            tempCustomization.setShowResultStatusMessages(showResultStatusMessages);
            return this;
        }

        public CustomizationEditor setShowStatusMessages(boolean showStatusMessages) {
            tempCustomization.setShowStatusMessages(showStatusMessages);
            return this;
        }

        public CustomizationEditor setResultStatus(String resultStatus) {
            tempCustomization.setResultStatus(resultStatus);
            return this;
        }

        public CustomizationEditor setStatus(String status) {
            tempCustomization.setStatus(status);
            return this;
        }

        /**
         * The Drawable is stored by reference, and the same instance ends up in the target after
         * apply().
         */
        public CustomizationEditor setTorchImageOn(Drawable drawable) {
            tempCustomization.setTorchImageOnDrawable(drawable);
            return this;
        }

        public CustomizationEditor setTorchImageOff(Drawable drawable) {
            tempCustomization.setTorchImageOffDrawable(drawable);
            return this;
        }

        public CustomizationEditor setCloseButtonImage(Drawable drawable) {
            tempCustomization.setCloseButtonDrawable(drawable);
            return this;
        }

        public CustomizationEditor setCaptureButtonImage(Drawable drawable) {
            tempCustomization.setCaptureButtonDrawable(drawable);
            return this;
        }

        public CustomizationEditor setChangeFrameCollapseButtonImage(Drawable drawable) {
            tempCustomization.setChangeFrameCollapseButtonDrawable(drawable);
            return this;
        }

        public CustomizationEditor setChangeFrameExpandButtonImage(Drawable drawable) {
            tempCustomization.setChangeFrameExpandButtonDrawable(drawable);
            return this;
        }

        public CustomizationEditor setCameraSwitchButtonImage(Drawable drawable) {
            tempCustomization.setCameraSwitchButtonDrawable(drawable);
            return this;
        }

        public CustomizationEditor setToolbarSize(Float toolbarSize) {
            tempCustomization.setToolbarSize(toolbarSize);
            return this;
        }

        /**
         * The JSONObject is stored by reference and is not parsed or validated here.
         */
        public CustomizationEditor setUiCustomizationLayer(JSONObject jsonObject) {
            tempCustomization.setUiCustomizationLayer(jsonObject);
            return this;
        }

        /**
         * Writes the whole snapshot back into the target. Unchanged fields are rewritten with the
         * values they had when edit() was called. Nothing is broadcast, so views already showing
         * the old values are not told about the change. Calling it again repeats the same copy and
         * leaves the target with the same values.
         */
        public void apply() {
            copy(customizationInstance, tempCustomization);
        }

        /**
         * The values are written to the target first and the broadcast is sent afterwards. Because
         * of this order, a receiver reading the target on the broadcast sees the new values. When
         * context is null the values are still applied and only the broadcast is skipped.
         */
        public void applyImmediately(Context context) {
            apply();
            // The action string is the canonical name of this class, so receivers must register
            // for that exact action. Renaming or moving the class changes the action.
            Intent intent = new Intent(ParamsCustomization.class.getCanonicalName());
            if (context != null) {
                // Restricting the broadcast to the caller's own package means only receivers
                // inside this app get the notification.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }

        /**
         * Copies every field from the second argument into the first, so the first argument is the
         * destination. The constructor uses it as (temp, instance) and apply() as (instance,
         * temp). Each value is assigned by reference, so a Drawable, Matrix, JSONObject,
         * SpannableString or Typeface ends up shared by both objects rather than duplicated. A
         * field left out of this list is never carried over: edits to it would stay in the
         * temporary copy, and the editor would start from the temporary's initializer default
         * instead of the current value.
         */
        private static void copy(ParamsCustomization paramsCustomization, ParamsCustomization currentCustomizationInstance) {
            paramsCustomization.setCustomLabelStatus(currentCustomizationInstance.getCustomLabelStatus());
            paramsCustomization.setActivityIndicatorColor(currentCustomizationInstance.getActivityIndicatorColor());
            paramsCustomization.setBackgroundMaskAlpha(currentCustomizationInstance.getBackgroundMaskAlpha());
            paramsCustomization.setBorderBackgroundImage(currentCustomizationInstance.getBorderBackgroundImage());
            paramsCustomization.setCameraFrameActiveColor(currentCustomizationInstance.getCameraFrameActiveColor());
            paramsCustomization.setCameraFrameBorderWidth(currentCustomizationInstance.getCameraFrameBorderWidth());
            paramsCustomization.setCameraFrameCornerRadius(currentCustomizationInstance.getCameraFrameCornerRadius());
            paramsCustomization.setCameraFrameDefaultColor(currentCustomizationInstance.getCameraFrameDefaultColor());
            paramsCustomization.setCameraFrameLandscapeAspectRatio(currentCustomizationInstance.getCameraFrameLandscapeAspectRatio());
            paramsCustomization.setCameraFrameLineCap(currentCustomizationInstance.getCameraFrameLineCap());
            paramsCustomization.setCameraFrameLineLength(currentCustomizationInstance.getCameraFrameLineLength());
            paramsCustomization.setCameraFramePortraitAspectRatio(currentCustomizationInstance.getCameraFramePortraitAspectRatio());
            paramsCustomization.setCameraFrameShapeType(currentCustomizationInstance.getCameraFrameShapeType());
            paramsCustomization.setCameraFrameVerticalPositionMultiplier(currentCustomizationInstance.getCameraFrameVerticalPositionMultiplier());
            paramsCustomization.setCameraFrameOffsetWidth(currentCustomizationInstance.getCameraFrameOffsetWidth());
            paramsCustomization.setCustomStatusPositionMultiplier(currentCustomizationInstance.getCustomStatusPositionMultiplier());
            paramsCustomization.setHelpAnimationImageDrawable(currentCustomizationInstance.getHelpAnimationImageDrawable());
            paramsCustomization.setHelpAnimationImageMatrix(currentCustomizationInstance.getHelpAnimationImageMatrix());
            paramsCustomization.setHelpAnimationImageScaleType(currentCustomizationInstance.getHelpAnimationImageScaleType());
            paramsCustomization.setMultipageAnimationBackImage(currentCustomizationInstance.getMultipageAnimationBackImage());
            paramsCustomization.setMultipageAnimationBackImageMatrix(currentCustomizationInstance.getMultipageAnimationBackImageMatrix());
            paramsCustomization.setMultipageAnimationBackImageScaleType(currentCustomizationInstance.getMultipageAnimationBackImageScaleType());
            paramsCustomization.setMultipageAnimationFrontImage(currentCustomizationInstance.getMultipageAnimationFrontImage());
            paramsCustomization.setMultipageAnimationFrontImageMatrix(currentCustomizationInstance.getMultipageAnimationFrontImageMatrix());
            paramsCustomization.setMultipageAnimationFrontImageScaleType(currentCustomizationInstance.getMultipageAnimationFrontImageScaleType());
            paramsCustomization.setMultipageButtonBackgroundColor(currentCustomizationInstance.getMultipageButtonBackgroundColor());
            paramsCustomization.setResultStatus(currentCustomizationInstance.getResultStatus());
            paramsCustomization.setResultStatusBackgroundColor(currentCustomizationInstance.getResultStatusBackgroundColor());
            paramsCustomization.setShowResultStatusMessages(currentCustomizationInstance.isShowResultStatusMessages());
            paramsCustomization.setResultStatusPositionMultiplier(currentCustomizationInstance.getResultStatusPositionMultiplier());
            paramsCustomization.setResultStatusTextColor(currentCustomizationInstance.getResultStatusTextColor());
            paramsCustomization.setResultStatusTextFont(currentCustomizationInstance.getResultStatusTextFont());
            paramsCustomization.setResultStatusTextSize(currentCustomizationInstance.getResultStatusTextSize());
            paramsCustomization.setStatus(currentCustomizationInstance.getStatus());
            paramsCustomization.setShowBackgroundMask(currentCustomizationInstance.isShowBackgroundMask());
            paramsCustomization.setShowHelpAnimation(currentCustomizationInstance.isShowHelpAnimation());
            paramsCustomization.setShowNextPageAnimation(currentCustomizationInstance.isShowNextPageAnimation());
            paramsCustomization.setShowStatusMessages(currentCustomizationInstance.isShowStatusMessages());
            paramsCustomization.setStatusPositionMultiplier(currentCustomizationInstance.getStatusPositionMultiplier());
            paramsCustomization.setStatusTextColor(currentCustomizationInstance.getStatusTextColor());
            paramsCustomization.setStatusBackgroundColor(currentCustomizationInstance.getStatusBackgroundColor());
            paramsCustomization.setStatusTextFont(currentCustomizationInstance.getStatusTextFont());
            paramsCustomization.setStatusTextSize(currentCustomizationInstance.getStatusTextSize());
            paramsCustomization.setTintColor(currentCustomizationInstance.getTintColor());
            paramsCustomization.setHologramAnimationImage(currentCustomizationInstance.getHologramAnimationImage());
            paramsCustomization.setHologramAnimationPositionMultiplier(currentCustomizationInstance.getHologramAnimationPositionMultiplier());
            paramsCustomization.setHologramAnimationImageScaleType(currentCustomizationInstance.getHologramAnimationImageScaleType());
            paramsCustomization.setHologramAnimationImageMatrix(currentCustomizationInstance.getHologramAnimationImageMatrix());
            paramsCustomization.setTorchImageOnDrawable(currentCustomizationInstance.getTorchImageOnDrawable());
            paramsCustomization.setTorchImageOffDrawable(currentCustomizationInstance.getTorchImageOffDrawable());
            paramsCustomization.setCloseButtonDrawable(currentCustomizationInstance.getCloseButtonDrawable());
            paramsCustomization.setCaptureButtonDrawable(currentCustomizationInstance.getCaptureButtonDrawable());
            paramsCustomization.setChangeFrameCollapseButtonDrawable(currentCustomizationInstance.getChangeFrameCollapseButtonDrawable());
            paramsCustomization.setChangeFrameExpandButtonDrawable(currentCustomizationInstance.getChangeFrameExpandButtonDrawable());
            paramsCustomization.setCameraSwitchButtonDrawable(currentCustomizationInstance.getCameraSwitchButtonDrawable());
            paramsCustomization.setToolbarSize(currentCustomizationInstance.getToolbarSize());
            paramsCustomization.setUiCustomizationLayer(currentCustomizationInstance.getUiCustomizationLayer());
        }
    }
}
