/*
 * Resolves each camera-screen UI setting by reading the user's value from the customization object
 * of the DocumentReader singleton. When that value is absent or out of range, it falls back to a
 * built-in default. Every method is static and keeps no state of its own, and each call reads the
 * singleton again, so a change to the customization shows up on the next call. Color strings go
 * through Color.parseColor, and a parse failure is logged and replaced by the default. Sizes given
 * in dp are turned into pixels with the context's display metrics. Several colors fall back to
 * getTintColor instead of a constant, and the aspect-ratio and background-mask methods also
 * consult the scenario and the camera session type.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.internal.core.CoreDetailedScenario;

import org.json.JSONObject;

class ProxyParamsCustomization {

    /**
     * Plain pass-through with no default, so whatever the customization returns, null included,
     * reaches the caller unchanged; the same holds for the other one-line getters below.
     */
    static String getStatus() {
        return DocumentReader.Instance().customization().getStatus();
    }

    static String getResultStatus() {
        return DocumentReader.Instance().customization().getResultStatus();
    }

    static boolean isShowStatusMessages() {
        return DocumentReader.Instance().customization().isShowStatusMessages();
    }

    static boolean isShowResultStatusMessages() {
        return DocumentReader.Instance().customization().isShowResultStatusMessages();
    }

    static boolean isShowHelpAnimation() {
        return DocumentReader.Instance().customization().isShowHelpAnimation();
    }

    /**
     * Width of the border around the camera frame, in dp
     */
    static int getCameraFrameBorderWidth(Context context) {
        // getDimension already yields pixels for the current density, so the resource default
        // needs no conversion; the cast drops any fraction.
        int width = (int) context.getResources().getDimension(R.dimen.reg_crop_frame_thickness);

        Integer _width = DocumentReader.Instance().customization().getCameraFrameBorderWidth();

        // Only a positive override replaces the resource value; zero or a negative number keeps
        // it. The override is read as dp, so 2 at a density of 3.0 gives 6 pixels.
        if (_width != null && _width > 0)
            width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, _width,
                context.getResources().getDisplayMetrics());

        return width;
    }

    /**
     * Color of the camera frame when document is not in the frame.
     * Color format #AARRGGBB
     */
    static int getCameraFrameDefaultColor() {
        // White is kept when no color is set, when the string is empty, or when parseColor rejects
        // it.
        int color = Color.WHITE;
        String _color = DocumentReader.Instance().customization().getCameraFrameDefaultColor();

        // The empty check avoids calling parseColor on a string it cannot read. Any other
        // unreadable string throws, is logged by the catch, and leaves the default in place. For
        // example, "#80FF0000" yields a half-transparent red.
        if (_color != null && !_color.isEmpty()) {
            try {
                color = Color.parseColor(_color);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }

        return color;
    }

    /**
     * Color of the camera frame when document is in the frame
     * Color format #AARRGGBB
     */
    static int getCameraFrameActiveColor() {
        // Same parse-and-fallback pattern as the default frame color, but falling back to green.
        int color = Color.GREEN;
        String _color = DocumentReader.Instance().customization().getCameraFrameActiveColor();

        if (_color != null && !_color.isEmpty()) {
            try {
                color = Color.parseColor(_color);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }

        return color;
    }

    static Typeface getStatusTextFont() {
        // A null custom font leaves Typeface.DEFAULT in place.
        Typeface font = Typeface.DEFAULT;

        Typeface _font = DocumentReader.Instance().customization().getStatusTextFont();

        if (_font != null)
            font = _font;

        return font;
    }

    static int getStatusTextSize() {
        // The default is 14, and an override below 8 is ignored: 6 gives 14, while 20 gives 20.
        // The getter is called up to three times, reading the same setting each time.
        int size = 14;

        if (DocumentReader.Instance().customization().getStatusTextSize() != null) {
            if (DocumentReader.Instance().customization().getStatusTextSize() >= 8) {
                size = DocumentReader.Instance().customization().getStatusTextSize();
            }
        }

        return size;
    }

    static int getStatusTextColor() {
        int color = Color.WHITE;

        String _color = DocumentReader.Instance().customization().getStatusTextColor();

        if (_color != null && !_color.isEmpty()) {
            try {
                color = Color.parseColor(_color);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }

        return color;
    }

    static int getCameraFrameShapeType() {
        // DEFAULT and LEFT_RIGHT_ANGLES are both 0, so only 0 and 1 pass the range check; 2 or -1
        // gives 0.
        final int DEFAULT = 0;
        final int LEFT_RIGHT_ANGLES = 0;
        final int RIGHT_ANGLES = 1;

        int shapeType = DEFAULT;
        Integer _shapeType = DocumentReader.Instance().customization().getCameraFrameShapeType();

        if (_shapeType != null && (_shapeType >= LEFT_RIGHT_ANGLES && _shapeType <= RIGHT_ANGLES)) {
            shapeType = _shapeType;
        }

        return shapeType;
    }

    static int getCameraFrameLineLength(Context context) {
        Integer frameLineLength = DocumentReader.Instance().customization().getCameraFrameLineLength();
        // A missing or non-positive length falls back to 25 dp. The chosen value is converted from
        // dp to pixels and truncated, so 25 at a density of 2.0 gives 50.
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            frameLineLength != null && frameLineLength > 0 ? frameLineLength : 25,
            context.getResources().getDisplayMetrics());
    }

    static Typeface getResultStatusTextFont() {
        // Same null fallback to Typeface.DEFAULT as the status font.
        Typeface font = Typeface.DEFAULT;

        Typeface _font = DocumentReader.Instance().customization().getResultStatusTextFont();

        if (_font != null)
            font = _font;

        return font;
    }

    static int getResultStatusTextSize() {
        // Same rule as the status text size: default 14, and overrides below 8 are ignored.
        int size = 14;

        if (DocumentReader.Instance().customization().getResultStatusTextSize() != null) {
            if (DocumentReader.Instance().customization().getResultStatusTextSize() >= 8) {
                size = DocumentReader.Instance().customization().getResultStatusTextSize();
            }
        }

        return size;
    }

    static int getResultStatusTextColor() {
        // White fallback, with the same parse handling as the other color getters.
        int color = Color.WHITE;

        String _color = DocumentReader.Instance().customization().getResultStatusTextColor();

        if (_color != null && !_color.isEmpty()) {
            try {
                color = Color.parseColor(_color);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }

        return color;
    }

    static int getResultStatusBackgroundColor(Context context) {
        // The fallback is the tint color, not a constant, so setting only the tint also recolors
        // this background.
        int color = getTintColor(context);
        String _color = DocumentReader.Instance().customization().getResultStatusBackgroundColor();

        if (_color != null && !_color.isEmpty()) {
            try {
                color = Color.parseColor(_color);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }

        return color;
    }

    static int getStatusBackgroundColor(Context context) {
        // The fallback is fully transparent, so no status background is drawn unless a color is
        // set.
        int color = Color.TRANSPARENT;
        String _color = DocumentReader.Instance().customization().getStatusBackgroundColor();

        if (_color != null && !_color.isEmpty()) {
            try {
                color = Color.parseColor(_color);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }

        return color;
    }

    /**
     * Background color of the multipage button
     * Color format #AARRGGBB
     */
    static int getMultipageButtonBackgroundColor(Context context) {
        // Same tint-color fallback as the result status background.
        int color = getTintColor(context);
        String _color = DocumentReader.Instance().customization().getMultipageButtonBackgroundColor();

        if (_color != null && !_color.isEmpty()) {
            try {
                color = Color.parseColor(_color);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }

        return color;
    }

    static int getTintColor(Context context) {
        // This resource color is the last fallback for every getter that starts from getTintColor.
        // A custom tint string replaces it when parseColor accepts the string.
        int color = context.getResources().getColor(R.color.reg_purple);
        String _color = DocumentReader.Instance().customization().getTintColor();

        if (_color != null && !_color.isEmpty()) {
            try {
                color = Color.parseColor(_color);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }

        return color;
    }

    /**
     * Color of activity indicators (loaders)
     * Color format #AARRGGBB
     */
    static int getActivityIndicatorColor(Context context) {
        // Loader color falls back to the tint, so it follows a custom tint unless set on its own.
        int color = getTintColor(context);
        String _color = DocumentReader.Instance().customization().getActivityIndicatorColor();

        if (_color != null && !_color.isEmpty()) {
            try {
                color = Color.parseColor(_color);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }

        return color;
    }

    static boolean isShowNextPageAnimation() {
        return DocumentReader.Instance().customization().isShowNextPageAnimation();
    }

    static boolean isShowBackgroundMask(CoreDetailedScenario coreDetailedScenario, int configCameraSwitch) {
        // The mask is forced off only when three things hold together: the scenario name is
        // exactly "Capture" or "FullAuth", the camera switch value selects the infrared camera,
        // and CameraUtil.isWP7Device() is true. In every other case the user's flag decides.
        if ((coreDetailedScenario.name.equals("Capture") || coreDetailedScenario.name.equals("FullAuth")) &&
            ProxyFunctionality.isInfraredCamera(configCameraSwitch) && CameraUtil.isWP7Device()) {
            return false;
        }

        return DocumentReader.Instance().customization().isShowBackgroundMask();
    }

    static Drawable getHelpAnimationImage(Context context, CoreDetailedScenario coreScenario) {
        Drawable image;
        // The "CreditCard" scenario uses the bank-card front image and paints it white with
        // SRC_ATOP, which keeps the image's shape and alpha. Other scenarios use the plain card
        // front image untinted.
        if (coreScenario.name.equals("CreditCard")) {
            image = context.getResources().getDrawable(R.drawable.reg_capture_activity_bank_card_front);
            image.setColorFilter(context.getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        } else {
            image = context.getResources().getDrawable(R.drawable.reg_capture_activity_card_front);
        }

        // A custom drawable replaces the default as is and gets none of the white tint. The
        // default is still loaded first, even when it is then discarded.
        Drawable drawable = DocumentReader.Instance().customization().getHelpAnimationImageDrawable();
        if (drawable != null)
            image = drawable;

        return image;
    }

    static Drawable getHologramAnimationImage() {
        return DocumentReader.Instance().customization().getHologramAnimationImage();
    }

    static ImageView.ScaleType getHelpAnimationImageScaleType() {
        // CENTER_INSIDE is used whenever no scale type is set.
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

        ImageView.ScaleType _scaleType = DocumentReader.Instance().customization().getHelpAnimationImageScaleType();

        if (_scaleType != null)
            scaleType = _scaleType;

        return scaleType;
    }

    static Matrix getHelpAnimationImageMatrix() {
        return DocumentReader.Instance().customization().getHelpAnimationImageMatrix();
    }

    static Drawable getMultipageAnimationFrontImage(Context context) {
        // The card-front resource is the default, replaced by any non-null custom drawable.
        Drawable image = context.getResources().getDrawable(R.drawable.reg_capture_activity_card_front);

        Drawable drawable = DocumentReader.Instance().customization().getMultipageAnimationFrontImage();
        if (drawable != null)
            image = drawable;

        return image;
    }

    static ImageView.ScaleType getMultipageAnimationFrontImageScaleType() {
        // CENTER_INSIDE fallback, as for the help animation.
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

        ImageView.ScaleType _scaleType = DocumentReader.Instance().customization().getMultipageAnimationFrontImageScaleType();

        if (_scaleType != null)
            scaleType = _scaleType;

        return scaleType;
    }

    static Matrix getMultipageAnimationFrontImageMatrix() {
        return DocumentReader.Instance().customization().getMultipageAnimationFrontImageMatrix();
    }

    static Drawable getMultipageAnimationBackImage(Context context) {
        // The card-back resource is the default, mirroring the front-image getter.
        Drawable image = context.getResources().getDrawable(R.drawable.reg_capture_activity_card_back);

        Drawable drawable = DocumentReader.Instance().customization().getMultipageAnimationBackImage();
        if (drawable != null)
            image = drawable;

        return image;
    }

    static ImageView.ScaleType getMultipageAnimationBackImageScaleType() {
        // CENTER_INSIDE fallback, as for the front image.
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

        ImageView.ScaleType _scaleType = DocumentReader.Instance().customization().getMultipageAnimationBackImageScaleType();

        if (_scaleType != null)
            scaleType = _scaleType;

        return scaleType;
    }

    static Matrix getMultipageAnimationBackImageMatrix() {
        return DocumentReader.Instance().customization().getMultipageAnimationBackImageMatrix();
    }

    /*negative value will have default behavior*/
    static double getStatusPositionMultiplier() {
        // -1 is the sentinel for default placement. Any value of 0 or more, zero included, passes
        // through; a negative setting collapses back to -1.
        double value = -1;

        if(DocumentReader.Instance().customization().getStatusPositionMultiplier() != null) {
            if(DocumentReader.Instance().customization().getStatusPositionMultiplier() >= 0) {
                value = DocumentReader.Instance().customization().getStatusPositionMultiplier();
            }
        }

        return value;
    }

    /*negative value will have default behavior*/
    static double getResultStatusPositionMultiplier() {
        // Same sentinel rule as getStatusPositionMultiplier: null or negative gives -1.
        double value = -1;

        if(DocumentReader.Instance().customization().getResultStatusPositionMultiplier() != null) {
            if(DocumentReader.Instance().customization().getResultStatusPositionMultiplier() >= 0) {
                value = DocumentReader.Instance().customization().getResultStatusPositionMultiplier();
            }
        }

        return value;
    }

    static Drawable getBorderBackgroundImage(Context context) {
        // The default is the platform's transparent color loaded as a drawable, so no border image
        // appears unless one is set.
        Drawable image = context.getResources().getDrawable(android.R.color.transparent);

        Drawable drawable = DocumentReader.Instance().customization().getBorderBackgroundImage();
        if (drawable != null)
            image = drawable;

        return image;
    }

    static float getBackgroundMaskAlpha() {
        // The default alpha is 0.3, and only values from 0 to 1 inclusive are accepted; 1.5 or
        // -0.2 gives 0.3.
        float maskAlpha = 0.3f;

        if (DocumentReader.Instance().customization().getBackgroundMaskAlpha() != null) {
            if (DocumentReader.Instance().customization().getBackgroundMaskAlpha() >= 0 && DocumentReader.Instance().customization().getBackgroundMaskAlpha() <= 1) {
                maskAlpha = DocumentReader.Instance().customization().getBackgroundMaskAlpha();
            }
        }

        return maskAlpha;
    }

    static int getCameraFrameOffsetWidth() {
        int width = 0;

        // Lookup order is the user customization first, then the customization of
        // currentDeviceConfig, then 0. Each source must be non-null and positive to win, so a user
        // value of 0 falls through to the device config.
        if (DocumentReader.Instance().customization().getCameraFrameOffsetWidth() != null && DocumentReader.Instance().customization().getCameraFrameOffsetWidth() > 0) {
            width = DocumentReader.Instance().customization().getCameraFrameOffsetWidth();
        } else if (DocumentReader.Instance().currentDeviceConfig != null &&
                DocumentReader.Instance().currentDeviceConfig.customization() != null &&
                DocumentReader.Instance().currentDeviceConfig.customization().getCameraFrameOffsetWidth() != null &&
                DocumentReader.Instance().currentDeviceConfig.customization().getCameraFrameOffsetWidth() > 0) {
            width = DocumentReader.Instance().currentDeviceConfig.customization().getCameraFrameOffsetWidth();
        }

        return width;
    }

    static SpannableString getCustomLabelStatus() {
        return DocumentReader.Instance().customization().getCustomLabelStatus();
    }

    /**
     * Same -1 sentinel as the other status multipliers; any non-negative value is used.
     */
    static double getCustomStatusPositionMultiplier() {
        double value = -1;

        if(DocumentReader.Instance().customization().getCustomStatusPositionMultiplier() != null) {
            if(DocumentReader.Instance().customization().getCustomStatusPositionMultiplier() >= 0) {
                value = DocumentReader.Instance().customization().getCustomStatusPositionMultiplier();
            }
        }

        return value;
    }

    static double getHologramAnimationPositionMultiplier() {
        // Unlike the status multipliers, the default here is 1, and a negative setting also gives
        // 1.
        double value = 1;

        if(DocumentReader.Instance().customization().getHologramAnimationPositionMultiplier() != null) {
            if(DocumentReader.Instance().customization().getHologramAnimationPositionMultiplier() >= 0) {
                value = DocumentReader.Instance().customization().getHologramAnimationPositionMultiplier();
            }
        }

        return value;
    }

    static ImageView.ScaleType getHologramAnimationImageScaleType() {
        // CENTER_INSIDE fallback for the hologram image.
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

        ImageView.ScaleType _scaleType = DocumentReader.Instance().customization().getHologramAnimationImageScaleType();

        if (_scaleType != null)
            scaleType = _scaleType;

        return scaleType;
    }

    static Matrix getHologramAnimationImageMatrix() {
        return DocumentReader.Instance().customization().getHologramAnimationImageMatrix();
    }

    static double getCameraFrameVerticalPositionMultiplier() {
        // Only values from 0 to 2 inclusive are accepted, and anything else gives 1; for example,
        // 2.5 gives 1 and 0.4 gives 0.4.
        double value = 1;

        if(DocumentReader.Instance().customization().getCameraFrameVerticalPositionMultiplier() != null) {
            if(DocumentReader.Instance().customization().getCameraFrameVerticalPositionMultiplier() >= 0 && DocumentReader.Instance().customization().getCameraFrameVerticalPositionMultiplier() <= 2) {
                value = DocumentReader.Instance().customization().getCameraFrameVerticalPositionMultiplier();
            }
        }

        return value;
    }

    static double getCameraFrameLandscapeAspectRatio(String cameraSessionType, boolean isDoublePage, CoreDetailedScenario coreScenario) {
        // The "max" session returns 0 before any override is read, so a custom ratio has no effect
        // there. Calling equals on the literal also copes with a null session type.
        if("max".equals(cameraSessionType)) {
            return 0;
        }

        // A positive user ratio wins over every scenario value.
        if(DocumentReader.Instance().customization().getCameraFrameLandscapeAspectRatio() != null && DocumentReader.Instance().customization().getCameraFrameLandscapeAspectRatio() > 0) {
            return DocumentReader.Instance().customization().getCameraFrameLandscapeAspectRatio();
        }

        // Next comes the scenario's double-page landscape ratio, used only when the page is a
        // double spread and the value is positive. After that, a "document" session always gets
        // 1.59, even if the scenario defines frameKWHLandscape. For example, "document" with a
        // single page gives 1.59, while another session type uses the scenario's positive
        // frameKWHLandscape or else 1.59.
        if(isDoublePage && coreScenario.frameKWHDoublePageSpreadLandscape > 0) {
            return coreScenario.frameKWHDoublePageSpreadLandscape;
        }
        else if("document".equals(cameraSessionType)) {
            return 1.59;
        } else if(coreScenario.frameKWHLandscape > 0) {
            return coreScenario.frameKWHLandscape;
        } else {
            return 1.59;
        }
    }

    static double getCameraFramePortraitAspectRatio(String cameraSessionType, boolean isDoublePage, CoreDetailedScenario coreScenario) {
        // Portrait follows the same order as the landscape ratio: "max" gives 0, then a positive
        // user value, then the double-page value.
        if("max".equals(cameraSessionType)) {
            return 0;
        }

        if(DocumentReader.Instance().customization().getCameraFramePortraitAspectRatio() != null && DocumentReader.Instance().customization().getCameraFramePortraitAspectRatio() > 0) {
            return DocumentReader.Instance().customization().getCameraFramePortraitAspectRatio();
        }

        // A "document" session gets 1.42 ahead of frameKWHPortrait, and 1.42 is also the final
        // fallback when the scenario value is not positive.
        if(isDoublePage && coreScenario.frameKWHDoublePageSpreadPortrait > 0) {
            return coreScenario.frameKWHDoublePageSpreadPortrait;
        }
        else if("document".equals(cameraSessionType)) {
            return 1.42;
        } else if(coreScenario.frameKWHPortrait > 0) {
            return coreScenario.frameKWHPortrait;
        } else {
            return 1.42;
        }
    }

    static float getCameraFrameCornerRadius() {
        // A missing, zero or negative radius falls back to 10.
        if(DocumentReader.Instance().customization().getCameraFrameCornerRadius() != null && DocumentReader.Instance().customization().getCameraFrameCornerRadius() > 0) {
            return DocumentReader.Instance().customization().getCameraFrameCornerRadius();
        } else {
            return 10f;
        }
    }

    static Paint.Cap getCameraFrameLineCap() {
        // Round caps are used unless a cap is set.
        Paint.Cap lineCap = Paint.Cap.ROUND;

        Paint.Cap _lineCap = DocumentReader.Instance().customization().getCameraFrameLineCap();

        if (_lineCap != null) {
            lineCap = _lineCap;
        }

        return lineCap;
    }

    static Drawable getTorchImageOnDrawable(Context context) {
        // The built-in flash-on icon is used unless a custom drawable is set.
        Drawable imageDrawable = context.getResources().getDrawable(R.drawable.reg_flash_on);

        Drawable drawable = DocumentReader.Instance().customization().getTorchImageOnDrawable();
        if (drawable != null)
            imageDrawable = drawable;

        return imageDrawable;
    }

    static Drawable getTorchImageOffDrawable(Context context) {
        // The flash-off icon follows the same override rule as the flash-on icon.
        Drawable imageDrawable = context.getResources().getDrawable(R.drawable.reg_flash_off);

        Drawable drawable = DocumentReader.Instance().customization().getTorchImageOffDrawable();
        if (drawable != null)
            imageDrawable = drawable;

        return imageDrawable;
    }

    static Drawable getCloseButtonDrawable(Context context) {
        // The close icon is replaced by any non-null custom drawable.
        Drawable imageDrawable = context.getResources().getDrawable(R.drawable.reg_close);

        Drawable drawable = DocumentReader.Instance().customization().getCloseButtonDrawable();
        if (drawable != null)
            imageDrawable = drawable;

        return imageDrawable;
    }

    static Drawable getCaptureButtonDrawable(Context context) {
        // The camera icon is the default for the capture button.
        Drawable imageDrawable = context.getResources().getDrawable(R.drawable.reg_capture_activity_camera);

        Drawable drawable = DocumentReader.Instance().customization().getCaptureButtonDrawable();
        if (drawable != null)
            imageDrawable = drawable;

        return imageDrawable;
    }

    static Drawable getChangeFrameCollapseButtonDrawable(Context context) {
        // The collapse icon is replaced by any non-null custom drawable.
        Drawable imageDrawable = context.getResources().getDrawable(R.drawable.reg_collapse_frame);

        Drawable drawable = DocumentReader.Instance().customization().getChangeFrameCollapseButtonDrawable();
        if (drawable != null)
            imageDrawable = drawable;

        return imageDrawable;
    }

    static Drawable getChangeFrameExpandButtonDrawable(Context context) {
        // The expand icon is replaced by any non-null custom drawable.
        Drawable imageDrawable = context.getResources().getDrawable(R.drawable.reg_expand_frame);

        Drawable drawable = DocumentReader.Instance().customization().getChangeFrameExpandButtonDrawable();
        if (drawable != null)
            imageDrawable = drawable;

        return imageDrawable;
    }

    static Drawable getCameraSwitchButtonDrawable(Context context) {
        // The camera-swap icon is the default for the camera switch button.
        Drawable imageDrawable = context.getResources().getDrawable(R.drawable.reg_camera_swap);

        Drawable drawable = DocumentReader.Instance().customization().getCameraSwitchButtonDrawable();
        if (drawable != null)
            imageDrawable = drawable;

        return imageDrawable;
    }

    static float getToolbarSize(Context context) {
        // The resource size is already in pixels. A positive override is read as dp and converted,
        // so 48 at a density of 2.0 gives 96.0. A missing or non-positive value keeps the resource
        // size.
        float dimensionSize = context.getResources().getDimension(R.dimen.reg_img_button_size);

        Float size = DocumentReader.Instance().customization().getToolbarSize();
        if (size != null && size > 0) {
            dimensionSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, size,
                context.getResources().getDisplayMetrics());
        }

        return dimensionSize;
    }

    static JSONObject getUiCustomizationLayer() {
        // Returned as is; no default or check is applied to the JSON layer.
        return DocumentReader.Instance().customization().getUiCustomizationLayer();
    }
}
