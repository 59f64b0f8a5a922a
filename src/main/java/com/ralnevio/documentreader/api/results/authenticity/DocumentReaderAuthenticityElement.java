/*
 * Holds the result of one authenticity element: a status, a type code and a diagnose code. It
 * converts them to and from a JSON object with the keys ElementResult, ElementType and
 * ElementDiagnose, and turns the two codes into localized labels. The string fromJson parses text
 * into a JSONObject and hands it to the object overload, which reads each key with a fallback.
 * toJson writes the same three keys back, so a parse followed by a serialize keeps all three
 * values. The name methods need an Android Context to reach string resources and otherwise return
 * the bare number; parse and serialize failures are logged and come back as null.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import android.content.Context;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.R;

import org.json.JSONObject;

/**
 * Contains the information about one of the document parts due to which the authenticity check was performed.
 *
 */
public class DocumentReaderAuthenticityElement {
    /**
     * Result of the check for this element. Defaults to 2.
     */
    public int status = 2;
    /**
     * Type of the document part.
     */
    public int elementType;
    /**
     * Code of the check diagnosing.
     */
    public int elementDiagnose;

    /**
     * Returns {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityElement} object created from json-serialized object
     *
     * @param json json-serialized object
     * @return {@link DocumentReaderAuthenticityElement}
     */
    public static DocumentReaderAuthenticityElement fromJson(String json) {
        // Null or empty text is turned away before any parsing, so callers get null instead of an
        // exception when there is no input.
        if (json == null || json.isEmpty()) {
            return null;
        }

        // Any exception raised by malformed text or by the overload is caught, logged at debug
        // level and returned as null, so every caller has to handle a null result.
        try {
            // Delegates so that both overloads share one set of key names and fallback values.
            return fromJson(new JSONObject(json));
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    /**
     * Returns {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityElement} object created from {@link JSONObject}
     *
     * @param json {@link JSONObject}
     * @return {@link DocumentReaderAuthenticityElement}
     */
    public static DocumentReaderAuthenticityElement fromJson(JSONObject json) {
        // Returns null for a null object, so a caller can pass the result of optJSONObject
        // straight in without checking it first.
        if (json == null) {
            return null;
        }
        // A fresh instance is filled here; the subclasses call this method and copy the three
        // values onto their own instances, so any key added here also has to be copied there.
        DocumentReaderAuthenticityElement result = new DocumentReaderAuthenticityElement();

        // optInt falls back to 2 when ElementResult is missing or cannot be read as a number,
        // which matches the field's default; the other two keys fall back to 0. For example,
        // {"ElementType":3} yields status 2, elementType 3 and elementDiagnose 0.
        result.status = json.optInt("ElementResult", 2);
        result.elementType = json.optInt("ElementType");
        result.elementDiagnose = json.optInt("ElementDiagnose");

        return result;
    }

    /**
     * Creates {@link DocumentReaderAuthenticityElement} json-serialized object
     *
     * @return json-serialized {@link DocumentReaderAuthenticityElement}
     */
    public String toJson() {
        // Writes exactly the keys that fromJson reads, so the output can be fed back into
        // fromJson. The subclasses build on this string and return null themselves when it is
        // null.
        try {
            JSONObject json = new JSONObject();
            json.put("ElementResult", status);
            json.put("ElementType", elementType);
            json.put("ElementDiagnose", elementDiagnose);
            // JSONObject.toString produces compact text with no indentation.
            return json.toString();
        } catch (Exception e) {
            // Any failure is logged at debug level and reported as null instead of being thrown.
            RegulaLog.d(e);
            return null;
        }
    }

    /**
     * Returns the localized name of the element type, or its number if no context is given
     *
     * @param context - context
     * @return String
     */
    public String getElementTypeName(Context context) {
        // Without a Context no string resource can be read, so the raw code comes back as text;
        // for example, elementType 5 gives "5".
        if (context == null) {
            return String.valueOf(elementType);
        }
        // Each listed code maps to one string resource. Codes that are not listed, such as 16, 24
        // or anything above 27, fall through to the composite label after the switch.
        switch (elementType) {
            // -1 is matched explicitly, so any other negative code also ends up at the composite
            // label.
            case -1:
                return context.getString(R.string.strNone);
            case 0:
                return context.getString(R.string.strBlankElement);
            case 1:
                return context.getString(R.string.strFillElement);
            case 2:
                return context.getString(R.string.strPhotoElement);
            case 3:
                return context.getString(R.string.strMRZ);
            case 4:
                return context.getString(R.string.strFalseLuminescence);
            case 5:
                return context.getString(R.string.strHoloSimple);
            case 6:
                return context.getString(R.string.strHoloVerifyStatic);
            case 7:
                return context.getString(R.string.strHoloVerifyMultiStatic);
            case 8:
                return context.getString(R.string.strHoloVerifyDinamic);
            case 9:
                return context.getString(R.string.strPatternNotInterrupted);
            case 10:
                return context.getString(R.string.strPatternNotShifted);
            case 11:
                return context.getString(R.string.strPatternSameColors);
            case 12:
                return context.getString(R.string.strPatternIRInvisible);
            case 13:
                return context.getString(R.string.strPhotoSizeCheck);
            case 14:
                return context.getString(R.string.strPortraitVSGhost);
            case 15:
                return context.getString(R.string.strPortraitVSRFID);
            case 17:
                return context.getString(R.string.strBarcode);
            case 18:
                return context.getString(R.string.strPatternDifferentLinesThickness);
            case 19:
                return context.getString(R.string.strPortraitVSCamera);
            case 20:
                return context.getString(R.string.strRFIDVSCamera);
            case 21:
                return context.getString(R.string.strGhostPortrait);
            case 22:
                return context.getString(R.string.strGhostPortrait);
            case 23:
                return context.getString(R.string.strElement);
            case 25:
                return context.getString(R.string.strPhotoColor);
            case 26:
                return context.getString(R.string.strPhotoShape);
            case 27:
                return context.getString(R.string.strPhotoCorners);
        }

        // A code with no case is shown as the strElement label, a space and the number; for
        // example, elementType 99 becomes that label followed by " 99". String.format uses the
        // default locale, so the digits follow the device's format locale.
        return String.format("%s %d", context.getString(R.string.strElement), this.elementType);
    }

    /**
     * Returns the localized description of the element diagnose, or its number if no context is given
     *
     * @param context - context
     * @return String
     */
    public String getElementDiagnoseName(Context context) {
        // Uses the same fallback as the type name: with no Context, the diagnose code is returned
        // as plain digits.
        if (context == null) {
            return String.valueOf(elementDiagnose);
        }
        // The cases are grouped by theme rather than kept in numeric order, so before adding a
        // code, search the whole switch for it. A repeated case label would stop the class from
        // compiling.
        switch (elementDiagnose) {
            case 0:
                return context.getString(R.string.chd_Unknown);
            case 1:
                return context.getString(R.string.chd_Pass);
            case 2:
                return context.getString(R.string.chd_InvalidInputData);
            case 3:
                return context.getString(R.string.chd_InternalError);
            case 4:
                return context.getString(R.string.chd_ExceptionInModule);
            // 34 sits in this first group even though its neighbours are 0 to 5.
            case 34:
                return context.getString(R.string.chd_TooLowResolution);
            case 5:
                return context.getString(R.string.chd_UncertainVerification);
            case 7:
                return context.getString(R.string.chd_NecessaryImageNotFound);

            // Codes 10 to 15 map to the checksum, syntax, logic, comparison and field format
            // strings.
            case 10:
                return context.getString(R.string.chd_InvalidChecksum);
            case 11:
                return context.getString(R.string.chd_SyntaxError);
            case 12:
                return context.getString(R.string.chd_LogicError);
            case 13:
                return context.getString(R.string.chd_SourcesComparisonError);
            case 14:
                return context.getString(R.string.chd_FieldsComparisonLogicError);
            case 15:
                return context.getString(R.string.chd_InvalidFieldFormat);

            // Codes 50 to 55 are listed out of order; each still maps to exactly one resource.
            case 54:
                return context.getString(R.string.chd_UVDullPaperError);
            case 53:
                return context.getString(R.string.chd_UVDullPaper_Blank);
            case 50:
                return context.getString(R.string.chd_UVDullPaper_MRZ);
            case 52:
                return context.getString(R.string.chd_UVDullPaper_Photo);
            case 55:
                return context.getString(R.string.chd_FalseLuminiscenceInBlank);
            case 51:
                return context.getString(R.string.chd_FalseLuminiscenceInMRZ);

            // Codes 80 to 82 map to the field position corrector strings.
            case 80:
                return context.getString(R.string.chd_FieldPosCorrector_Highlight_IR);
            case 81:
                return context.getString(R.string.chd_FieldPosCorrector_Glares_In_Photo_Area);
            case 82:
                return context.getString(R.string.chd_FieldPosCorrector_PhotoReplaced);

            // Codes 100 to 104 map to the hologram strings, with 102 listed first.
            case 102:
                return context.getString(R.string.chd_HologramElementPresent);
            case 100:
                return context.getString(R.string.chd_HologramElementAbsent);
            case 101:
                return context.getString(R.string.chd_Hologram_Side_Top_Images_Absent);
            case 103:
                return context.getString(R.string.chd_HologramFramesIsAbsent);
            case 104:
                return context.getString(R.string.chd_HologramHoloFieldIsAbsent);

            case 65:
                return context.getString(R.string.chd_FalseIPIParameters);
            case 28:
                return context.getString(R.string.chd_TooMuchShift);
            case 60:
                return context.getString(R.string.chd_BadAreaInAxial);

            case 20:
                return context.getString(R.string.chd_TrueLuminiscenceError);
            case 21:
                return context.getString(R.string.chd_FalseLuminiscenceError);
            case 22:
                return context.getString(R.string.chd_FixedPatternError);
            case 23:
                return context.getString(R.string.chd_LowContrastInIRLight);

            case 24:
                return context.getString(R.string.chd_IncorrectBackgroundLight);
            case 25:
                return context.getString(R.string.chd_BackgroundComparisonError);
            case 26:
                return context.getString(R.string.chd_IncorrectTextColor);
            case 27:
                return context.getString(R.string.chd_PhotoFalseLuminiscence);

            // 122 sits with the 40 to 44 group, not next to the 120 and 121 cases further down.
            case 40:
                return context.getString(R.string.chd_InvisibleElementPresent);
            case 41:
                return context.getString(R.string.chd_VisibleElementAbsent);
            case 42:
                return context.getString(R.string.chd_ElementShouldBeColored);
            case 43:
                return context.getString(R.string.chd_ElementShouldBeGrayscale);
            case 44:
                return context.getString(R.string.chd_PhotoWhiteIRDontMatch);
            case 122:
                return context.getString(R.string.chd_DocumentIsCancelling);

            case 130:
                return context.getString(R.string.chd_TextColorShouldBeBlue);
            case 131:
                return context.getString(R.string.chd_TextColorShouldBeGreen);
            case 132:
                return context.getString(R.string.chd_TextColorShouldBeRed);
            case 133:
                return context.getString(R.string.chd_TextShouldBeBlack);

            case 110:
                return context.getString(R.string.chd_PhotoPattern_Interrupted);
            case 111:
                return context.getString(R.string.chd_PhotoPattern_Shifted);
            case 112:
                return context.getString(R.string.chd_PhotoPattern_DifferentColors);
            case 113:
                return context.getString(R.string.chd_PhotoPattern_IR_Visible);
            case 114:
                return context.getString(R.string.chd_PhotoPattern_Not_Intersect);
            case 115:
                return context.getString(R.string.chd_PhotoSize_Is_Wrong);

            // 8 is placed among the 110 to 121 photo-pattern codes rather than near 7.
            case 8:
                return context.getString(R.string.chd_PhotoSidesNotFound);
            case 116:
                return context.getString(R.string.chd_PhotoPattern_InvalidColor);
            case 117:
                return context.getString(R.string.chd_PhotoPattern_Shifted_Vert);
            case 118:
                return context.getString(R.string.chd_PhotoPattern_PatternNotFound);
            case 119:
                return context.getString(R.string.chd_PhotoPattern_DifferentLinesThickness);
            case 120:
                return context.getString(R.string.chd_Photo_IsNot_Rectangle);
            case 121:
                return context.getString(R.string.chd_Photo_Corners_Is_Wrong);

            case 140:
                return context.getString(R.string.chd_BarcodeReadedWithErrors);
            case 141:
                return context.getString(R.string.chd_BarcodeDataFormatError);
            case 142:
                return context.getString(R.string.chd_BarcodeSizeParamsError);
            case 143:
                return context.getString(R.string.chd_NotAllBarcodesRead);

            case 31:
                return context.getString(R.string.chd_TooManyObjects);
            case 33:
                return context.getString(R.string.chd_SpecksInUV);

            case 30:
                return context.getString(R.string.chd_FibersNotFound);

            case 160:
                return context.getString(R.string.chd_MobileImages_LowLightConditions);
            case 161:
                return context.getString(R.string.chd_MobileImages_WhileUVNoDifference);

            case 170:
                return context.getString(R.string.chd_FingerprintsComparisonMismatch);

            // Codes 150 to 156 map to the portrait comparison strings.
            case 150:
                return context.getString(R.string.chd_PortraitComparison_PortraitsDiffer);
            case 151:
                return context.getString(R.string.chd_PortraitComparison_NoServiceReply);
            case 152:
                return context.getString(R.string.chd_PortraitComparison_ServiceError);
            case 153:
                return context.getString(R.string.chd_PortraitComparison_NotEnoughImages);
            case 154:
                return context.getString(R.string.chd_PortraitComparison_NoLivePhoto);
            case 155:
                return context.getString(R.string.chd_PortraitComparison_NoServiceLicense);
            case 156:
                return context.getString(R.string.chd_PortraitComparison_NoPortraitDetected);

            // Codes 180 to 187 map to the hologram photo strings; 187 comes before 183.
            case 180:
                return context.getString(R.string.chd_HoloPhotoFaceNotDetected);
            case 181:
                return context.getString(R.string.chd_HoloPhotoFaceComparisonFailed);
            case 182:
                return context.getString(R.string.chd_HoloPhotoFaceGlareInCenterAbsent);
            case 187:
                return context.getString(R.string.chd_HoloPhoto_DocumentOutsideFrame);
            case 183:
                return context.getString(R.string.chd_HoloElementShapeError);
            case 184:
                return context.getString(R.string.chd_AlgorithmStepsError);
            case 185:
                return context.getString(R.string.chd_HoloAreasNotLoaded);
            case 186:
                return context.getString(R.string.chd_FinishedByTimeout);

            case 190:
                return context.getString(R.string.chd_Liveness_DepthCheckFailed);

            case 200:
                return context.getString(R.string.chd_MrzQuality_WrongMrzDpi);
            case 201:
                return context.getString(R.string.chd_MrzQuality_WrongBackground);

            // Codes 90 to 96 map to the OVI strings and are the last cases matched before the
            // fallback.
            case 90:
                return context.getString(R.string.chd_OVI_IR_Invisible);
            case 91:
                return context.getString(R.string.chd_OVI_InsufficientArea);
            case 92:
                return context.getString(R.string.chd_OVI_ColorInvariable);
            case 93:
                return context.getString(R.string.chd_OVI_BadColor_Front);
            case 94:
                return context.getString(R.string.chd_OVI_BadColor_Side);
            case 95:
                return context.getString(R.string.chd_OVI_Wide_Color_Spread);
            case 96:
                return context.getString(R.string.chd_OVI_BadColor_Percent);
        }

        // A diagnose code with no case reuses the strElement label as its prefix, followed by a
        // space and the number; for example, 999 becomes that label followed by " 999".
        return String.format("%s %d", context.getString(R.string.strElement), this.elementDiagnose);
    }
}
