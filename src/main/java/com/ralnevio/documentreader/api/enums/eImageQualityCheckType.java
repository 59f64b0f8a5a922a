/*
 * Integer codes 0 to 8 for image quality checks, with three stateless conversions built on them.
 * getTranslation turns a code into a localized label and falls back to the code's decimal text.
 * fromValue and valueOf map between the codes and string keys such as "glaresCheck" or
 * "IQC_Portrait", and for the nine codes each one undoes the other. ImageQualityCheckType marks
 * int parameters meant to hold these codes.
 */
package com.ralnevio.documentreader.api.enums;

import android.content.Context;

import com.ralnevio.documentreader.api.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 * Defines type of Image Quality check performed
 */
public class eImageQualityCheckType {
    public static final int IQC_IMAGE_GLARES = 0;
    public static final int IQC_IMAGE_FOCUS = 1;
    public static final int IQC_IMAGE_RESOLUTION = 2;
    public static final int IQC_IMAGE_COLORNESS = 3;
    public static final int IQC_PERSPECTIVE = 4;
    public static final int IQC_BOUNDS = 5;
    public static final int IQC_SCREEN_CAPTURE = 6;
    public static final int IQC_PORTRAIT = 7;
    public static final int IQC_HANDWRITTEN = 8;

    public static String getTranslation(Context context, @ImageQualityCheckType int checkType) {
        // Unlike the graphic-field lookup, a null context yields the number as text, for example
        // "4", not an empty string.
        if(context == null)
            return String.valueOf(checkType);

        // Only a matching case assigns this; the default returns early, so the empty start value
        // is never returned.
        String result = "";

        switch (checkType) {
            case eImageQualityCheckType.IQC_IMAGE_GLARES:
                result = context.getString(R.string.strIqGlares);
                break;
            case eImageQualityCheckType.IQC_IMAGE_RESOLUTION:
                result = context.getString(R.string.strResolution);
                break;
            case eImageQualityCheckType.IQC_IMAGE_FOCUS:
                result = context.getString(R.string.strIqFocus);
                break;
            case eImageQualityCheckType.IQC_IMAGE_COLORNESS:
                result = context.getString(R.string.strIqColorness);
                break;
            case eImageQualityCheckType.IQC_PERSPECTIVE:
                result = context.getString(R.string.strPerspectiveAngle);
                break;
            case eImageQualityCheckType.IQC_BOUNDS:
                result = context.getString(R.string.strIqBounds);
                break;
            case eImageQualityCheckType.IQC_SCREEN_CAPTURE:
                result = context.getString(R.string.ch_4556);
                break;
            // IQC_PORTRAIT reads the same strPortrait resource that eGraphicFieldType uses for
            // GF_PORTRAIT.
            case eImageQualityCheckType.IQC_PORTRAIT:
                result = context.getString(R.string.strPortrait);
                break;
            case eImageQualityCheckType.IQC_HANDWRITTEN:
                result = context.getString(R.string.ch_4079);
                break;
            // Any other int, such as 9 or -1, comes back as its decimal string instead of failing.
            default:
                return String.valueOf(checkType);
        }
        return result;

    }

    /**
     * Returns a boxed Integer so that an unknown key can give null, and unboxing that null into an
     * int throws NullPointerException. A null value also throws NullPointerException, as any
     * switch on a null String does. Keys must match exactly, case included, so "GlaresCheck" gives
     * null.
     */
    public static Integer fromValue(String value) {
        switch (value) {
            case "glaresCheck": return IQC_IMAGE_GLARES;
            case "focusCheck": return IQC_IMAGE_FOCUS;
            case "dpiThreshold": return IQC_IMAGE_RESOLUTION;
            case "colornessCheck": return IQC_IMAGE_COLORNESS;
            case "IQC_Perspective": return IQC_PERSPECTIVE;
            case "documentPosition": return IQC_BOUNDS;
            case "moireCheck": return IQC_SCREEN_CAPTURE;
            case "IQC_Portrait": return IQC_PORTRAIT;
            case "IQC_Handwritten": return IQC_HANDWRITTEN;
            default:
                return null;
        }
    }

    /**
     * Inverse of fromValue: valueOf(6) is "moireCheck", and fromValue("moireCheck") gives 6 again.
     * Codes outside 0 to 8 return null.
     */
    public static String valueOf(@ImageQualityCheckType int value) {
        switch (value) {
            case IQC_IMAGE_GLARES: return "glaresCheck";
            case IQC_IMAGE_FOCUS: return "focusCheck";
            case IQC_IMAGE_RESOLUTION: return "dpiThreshold";
            case IQC_IMAGE_COLORNESS: return "colornessCheck";
            case IQC_PERSPECTIVE: return "IQC_Perspective";
            case IQC_BOUNDS: return "documentPosition";
            case IQC_SCREEN_CAPTURE: return "moireCheck";
            case IQC_PORTRAIT: return "IQC_Portrait";
            case IQC_HANDWRITTEN: return "IQC_Handwritten";
        }
        return null;
    }

    /**
     * Source-only marker, dropped by the compiler, with no value list to enforce.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageQualityCheckType {}
}
