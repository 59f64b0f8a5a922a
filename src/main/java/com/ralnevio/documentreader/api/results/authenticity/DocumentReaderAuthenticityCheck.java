package com.ralnevio.documentreader.api.results.authenticity;

import android.content.Context;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.R;
import com.ralnevio.documentreader.api.internal.parser.DocReaderStatusVerifier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class contains information about the result of the test to establish document authenticity by one of the checks.
 */
public class DocumentReaderAuthenticityCheck {

    /**
     * Information about the one feature checks
     */
    public List<DocumentReaderAuthenticityElement> elements;
    /**
     * Check type
     *
     * @see com.ralnevio.documentreader.api.enums.eVisualFT
     */
    public int type;
    /**
     * Page index
     */
    public int pageIndex;

    /**
     * @deprecated use {@link #getStatus()} instead
     */
    @Deprecated
    public int status;

    /**
     * Elements start as an empty list so getStatus and toJson can iterate without a null check.
     */
    public DocumentReaderAuthenticityCheck() {
        this.elements = new ArrayList<>();
    }

    /**
     * Gets name of check
     *
     * @param context context to access resources
     * @return name of check
     */
    public String getTypeName(Context context) {
        // Without a context no resources can be read, so the raw numeric type is returned.
        if (context == null) {
            return String.valueOf(type);
        }

        // The cases are single-bit values. 8 << 20 equals 8388608, the same value fromJson handles
        // for the MRZ group.
        switch (type) {
            case 0:
                return context.getString(R.string.TCT_Unknown);
            case 1:
                return context.getString(R.string.strUVLuminescence);
            case 2:
                return context.getString(R.string.strIRB900);
            case 4:
                return context.getString(R.string.strImagePattern);
            case 8:
                return context.getString(R.string.strAxialProtection);
            case 16:
                return context.getString(R.string.strUVFibers);
            case 32:
                return context.getString(R.string.strIRVis);
            case 64:
                return context.getString(R.string.strSecurityText);
            case 128:
                return context.getString(R.string.strIPI);
            case 512:
                return context.getString(R.string.strPhotoEmbedType);
            case 4096:
                return context.getString(R.string.strHolograms);
            case 8192:
                return context.getString(R.string.strPhotoArea);
            case 32768:
                return context.getString(R.string.strPortraitComparison);
            case 65536:
                return context.getString(R.string.strBarcodeFormatCheck);
            case 524288:
                return context.getString(R.string.strHologramDetection);
            case 8 << 20:
                return context.getString(R.string.strMRZ);
            default:
                // Unknown types get a generic label plus the number.
                return String.format("%s %d", context.getString(R.string.strAuthentification), type);
        }
    }

    /**
     * Gets check status based on unification of the statuses of single checks with the lower priority
     * @return 0 if one of the checks has failed, else 1 if one has passed, else 2 (none was done)
     */
    public int getStatus() {
        // Starts at 2 and folds each element status in through verifyResultStatus. An empty or
        // null list therefore reports 2.
        int status = 2;
        if (elements != null) {
            for (DocumentReaderAuthenticityElement element : elements) {
                if (element != null) {
                    status = DocReaderStatusVerifier.verifyResultStatus(status, element.status);
                    // 0 is treated as final, so the loop stops at the first failure without
                    // reading later elements.
                    if (status == 0) {
                        break;
                    }
                }
            }
        }
        return status;
    }


    /**
     * Null, empty or unparsable text yields null; the error is only logged.
     */
    public static DocumentReaderAuthenticityCheck fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return fromJson(new JSONObject(json));
            }
            catch (Exception ex) {
                RegulaLog.d(ex);
            }
        }
        return null;
    }

    /**
     * The deprecated status field is set from "Result". The parser chosen for each list item
     * depends on "Type", so "Type" must be read before the list. Types with no case add no
     * elements. Neither do items that fail to parse.
     */
    public static DocumentReaderAuthenticityCheck fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            DocumentReaderAuthenticityCheck result = new DocumentReaderAuthenticityCheck();
            result.status = jsonObject.optInt("Result");
            result.type = jsonObject.optInt("Type");
            result.pageIndex = jsonObject.optInt("page_idx");
            JSONArray array = jsonObject.optJSONArray("List");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    DocumentReaderAuthenticityElement element = null;
                    switch (result.type) {
                        case 1:
                        case 2:
                            element = DocumentReaderSecurityFeatureCheck.fromJson(array.optJSONObject(i));
                            break;
                        case 4:
                        case 32:
                        case 32768:
                        case 131072:
                        case 524288:
                            element = DocumentReaderIdentResult.fromJson(array.optJSONObject(i));
                            break;
                        case 8:
                        case 64:
                        case 512:
                        case 4096:
                        case 8192:
                        case 65536:
                        case 8388608:
                            element = DocumentReaderSecurityFeatureCheck.fromJson(array.optJSONObject(i));
                            break;
                        case 16:
                            element = DocumentReaderUvFiberElement.fromJson(array.optJSONObject(i));
                            break;
                        case 128:
                            element = DocumentReaderPhotoIdentResult.fromJson(array.optJSONObject(i));
                            break;
                    }
                    if (element != null) {
                        result.elements.add(element);
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * "Result" is written from getStatus(), not from the stored status field. A read-then-write
     * round trip can therefore change that value.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Result", getStatus());
            jsonObject.put("Type", type);
            jsonObject.put("page_idx", pageIndex);
            if (elements != null) {
                JSONArray array = new JSONArray();
                for (DocumentReaderAuthenticityElement element : elements) {
                    if (element == null) {
                        continue;
                    }
                    // Elements whose own serialisation returns null are left out of "List".
                    String json = element.toJson();
                    if (json != null) {
                        array.put(new JSONObject(json));
                    }
                }
                jsonObject.put("List", array);
            }
            return jsonObject.toString();
        } catch (Exception ex) {
            RegulaLog.d(ex);
        }
        return null;
    }
}
