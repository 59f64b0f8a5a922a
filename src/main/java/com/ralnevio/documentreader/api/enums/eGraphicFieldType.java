/*
 * Integer codes for kinds of graphic field, with a lookup that turns a code into a display name
 * from the package's R string resources. The codes fall in two bands: 201 to 212 plus 250 for
 * whole-image kinds such as portrait, signature or stamp, and 300 to 309 for single fingers.
 * getTranslation is a stateless switch over those codes. GraphicFields marks int parameters that
 * are meant to hold them.
 */
package com.ralnevio.documentreader.api.enums;

import android.content.Context;
import android.content.res.Resources;

import com.ralnevio.documentreader.api.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 * Defines graphic field type
 */
public class eGraphicFieldType {
    /**
     * Each value is matched by number in getTranslation's switch, so changing a constant changes
     * which label that number gets; 208 is not assigned to any constant.
     */
    public static final int GF_PORTRAIT = 201;
    public static final int GF_FINGERPR = 202;
    public static final int GF_EYE = 203;
    public static final int GF_SIGNATURE = 204;
    public static final int GF_BAR_CODE = 205;
    public static final int GF_PROOF_OF_CITIZENSHIP = 206;
    public static final int GF_DOCUMENT_IMAGE = 207;
    public static final int GF_COLOR_DYNAMIC = 209;
    public static final int GF_GHOST_PORTRAIT = 210;
    public static final int GF_STAMP = 211;
    public static final int GF_PORTRAIT_OF_CHILD = 212;
    public static final int GF_OTHER = 250;

    /**
     * Finger codes run left hand 300 to 304, then right hand 305 to 309, thumb first and little
     * finger last, so for the same finger the right-hand code equals the left-hand code plus 5.
     */
    public static final int GF_FINGER_LEFT_THUMB = 300;
    public static final int GF_FINGER_LEFT_INDEX = 301;
    public static final int GF_FINGER_LEFT_MIDDLE = 302;
    public static final int GF_FINGER_LEFT_RING = 303;
    public static final int GF_FINGER_LEFT_LITTLE = 304;
    public static final int GF_FINGER_RIGHT_THUMB = 305;
    public static final int GF_FINGER_RIGHT_INDEX = 306;
    public static final int GF_FINGER_RIGHT_MIDDLE = 307;
    public static final int GF_FINGER_RIGHT_RING = 308;
    public static final int GF_FINGER_RIGHT_LITTLE = 309;

    /**
     * Returns an empty string when context is null, and also for any int with no case, such as 208
     * or 0, because the switch has no default. Matched codes read their label through
     * Resources.getString, so the text follows the device's current locale.
     */
    public static String getTranslation(Context context, @GraphicFields int fieldType) {
        if(context == null)
            return "";

        // Resources is fetched once and used by whichever case matches.
        Resources r = context.getResources();
        String result = "";

        // Every case ends in break, so exactly one label is taken and the order of the cases has
        // no effect on the result.
        switch (fieldType) {
            case eGraphicFieldType.GF_EYE:
                result = r.getString(R.string.strEye);
                break;
            case eGraphicFieldType.GF_FINGERPR:
                result = r.getString(R.string.strFingerprint);
                break;
            case eGraphicFieldType.GF_DOCUMENT_IMAGE:
                result = r.getString(R.string.strFieldTypeDocumentImage);
                break;
            case eGraphicFieldType.GF_SIGNATURE:
                result = r.getString(R.string.strSignature);
                break;
            case eGraphicFieldType.GF_PROOF_OF_CITIZENSHIP:
                result = r.getString(R.string.strProofOfCitizenship);
                break;
            case eGraphicFieldType.GF_PORTRAIT:
                result = r.getString(R.string.strPortrait);
                break;
            case eGraphicFieldType.GF_BAR_CODE:
                result = r.getString(R.string.strBarcode);
                break;
            case eGraphicFieldType.GF_OTHER:
                result = r.getString(R.string.strOther);
                break;
            case eGraphicFieldType.GF_GHOST_PORTRAIT:
                result = r.getString(R.string.strGhostPortrait);
                break;
            case eGraphicFieldType.GF_COLOR_DYNAMIC:
                result = r.getString(R.string.strColorDynamic);
                break;
            // Trace: getTranslation(ctx, 303) matches GF_FINGER_LEFT_RING and returns the
            // strfppLeftRingFinger text.
            case eGraphicFieldType.GF_FINGER_LEFT_THUMB:
                result = r.getString(R.string.strfppLeftThumb);
                break;
            case eGraphicFieldType.GF_FINGER_LEFT_INDEX:
                result = r.getString(R.string.strfppLeftIndexFinger);
                break;
            case eGraphicFieldType.GF_FINGER_LEFT_MIDDLE:
                result = r.getString(R.string.strfppLeftMiddleFinger);
                break;
            case eGraphicFieldType.GF_FINGER_LEFT_RING:
                result = r.getString(R.string.strfppLeftRingFinger);
                break;
            case eGraphicFieldType.GF_FINGER_LEFT_LITTLE:
                result = r.getString(R.string.strfppLeftLittleFinger);
                break;
            case eGraphicFieldType.GF_FINGER_RIGHT_THUMB:
                result = r.getString(R.string.strfppRightThumb);
                break;
            case eGraphicFieldType.GF_FINGER_RIGHT_INDEX:
                result = r.getString(R.string.strfppRightIndexFinger);
                break;
            case eGraphicFieldType.GF_FINGER_RIGHT_MIDDLE:
                result = r.getString(R.string.strfppRightMiddleFinger);
                break;
            case eGraphicFieldType.GF_FINGER_RIGHT_RING:
                result = r.getString(R.string.strfppRightRingFinger);
                break;
            case eGraphicFieldType.GF_FINGER_RIGHT_LITTLE:
                result = r.getString(R.string.strfppRightLittleFinger);
                break;
            case eGraphicFieldType.GF_PORTRAIT_OF_CHILD:
                result = r.getString(R.string.strPortraitOfChild);
                break;
            case eGraphicFieldType.GF_STAMP:
                result = r.getString(R.string.strStamp);
                break;
        }
        return result;
    }

    /**
     * SOURCE retention means the compiler drops this annotation, so it is absent at run time; it
     * carries no value list, so it documents which ints a parameter expects without enforcing
     * anything.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GraphicFields {}
}
