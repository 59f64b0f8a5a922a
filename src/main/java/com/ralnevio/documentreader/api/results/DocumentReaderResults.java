package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.internal.parser.DocReaderStatusVerifier;
import com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityResult;
import com.ralnevio.documentreader.api.results.status.DocumentReaderResultsStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Everything the reader found in a document. As JSON it is one object whose keys are the field
 * names below: the parts ("textResult", "graphicResult", "barcodeResult", "authenticityResult",
 * "vdsncData", "status") in their own formats, the lists ("documentType", "documentPosition",
 * "imageQuality") as arrays of them, and the scalars under their own names.
 */
public class DocumentReaderResults {
    public DocumentReaderTextResult textResult;
    public DocumentReaderGraphicResult graphicResult;
    public DocumentReaderBarcodeResult barcodeResult;
    public DocumentReaderAuthenticityResult authenticityResult;
    public VDSNCData vdsncData;

    /**
     * Never null
     */
    public List<DocumentReaderDocumentType> documentType = new ArrayList<>();
    /**
     * Never null
     */
    public List<ElementPosition> documentPosition = new ArrayList<>();
    /**
     * Never null
     */
    public List<ImageQualityGroup> imageQuality = new ArrayList<>();
    /**
     * Never null
     */
    public DocumentReaderResultsStatus status = new DocumentReaderResultsStatus();

    /**
     * Non-zero when the document has another page to present
     */
    public int morePagesAvailable;
    public int ppmIn;
    /**
     * RFID reading result, see eRFID_ErrorCodes (1 = no error)
     */
    public int rfidResult;
    public boolean highResolution;
    public int hologramTiltType;
    public int irElapsedTime;
    public String videoCaptureSessionId;
    /**
     * The RFID notification an action 101 reports; not part of the JSON
     */
    public DocumentReaderNotification documentReaderNotification;

    /**
     * The JSON these results were read from
     */
    public String rawResult;

    public DocumentReaderResults() {
    }

    /**
     * Drops every part and scalar. Bitmaps are not recycled, because callers may still hold the
     * parts they were given.
     */
    public void clear() {
        textResult = null;
        graphicResult = null;
        barcodeResult = null;
        authenticityResult = null;
        vdsncData = null;
        // New lists rather than clear(), so lists callers already hold keep their items.
        documentType = new ArrayList<>();
        documentPosition = new ArrayList<>();
        imageQuality = new ArrayList<>();
        // A new status keeps it non-null.
        status = new DocumentReaderResultsStatus();
        morePagesAvailable = 0;
        ppmIn = 0;
        // After clear, 0 is not the no-error value 1.
        rfidResult = 0;
        highResolution = false;
        hologramTiltType = 0;
        irElapsedTime = 0;
        videoCaptureSessionId = null;
        documentReaderNotification = null;
        rawResult = null;
    }

    /**
     * Folds the results of one quality check on a page.
     *
     * @param checkType @see eImageQualityCheckType, matched against ImageQuality.featureType
     * @param type      object type matched against ImageQuality.type; -1 takes any
     * @param pageIndex page of the quality group
     * @return 0 failed, 1 passed, 2 when the check was not done or there is no quality data
     */
    public int getQualityResult(int checkType, int type, int pageIndex) {
        // Stays 2 when no check matches.
        int result = 2;
        for (ImageQualityGroup group : imageQuality) {
            // Only groups of the requested page count.
            if (group == null || group.pageIndex != pageIndex) continue;
            for (ImageQuality quality : group.imageQualityList) {
                if (quality != null && quality.featureType == checkType && (type == -1 || quality.type == type)) {
                    // Each matching check is folded into the running result.
                    result = DocReaderStatusVerifier.verifyResultStatus(result, quality.result);
                }
            }
        }
        return result;
    }

    /**
     * The first graphic field that matches all four values, or null.
     */
    public DocumentReaderGraphicField getGraphicFieldByType(int fieldType, int source, int pageIndex, int light) {
        if (graphicResult == null) return null;
        for (DocumentReaderGraphicField field : graphicResult.fields) {
            // All four values must match exactly; there are no wildcards here.
            if (field != null && field.fieldType == fieldType && field.sourceType == source
                    && field.pageIndex == pageIndex && field.light == light) {
                return field;
            }
        }
        return null;
    }

    /**
     * The value of the first text field of this type, or null.
     */
    public String getTextFieldValueByType(int fieldType) {
        if (textResult == null) return null;
        for (DocumentReaderTextField field : textResult.fields) {
            // The first match wins even if its value is null.
            if (field != null && field.fieldType == fieldType) return field.value();
        }
        return null;
    }

    /**
     * Null for null, empty or malformed input.
     */
    public static DocumentReaderResults fromRawResults(String json) {
        // An empty string is not parsed.
        if (json != null && !json.isEmpty()) {
            try {
                DocumentReaderResults results = fromJson(new JSONObject(json));
                // Only this path keeps the text; fromJson leaves rawResult null.
                results.rawResult = json;
                return results;
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }

    /**
     * Keys that are missing leave the defaults. documentReaderNotification and rawResult are never
     * read here.
     */
    public static DocumentReaderResults fromJson(JSONObject json) {
        if (json == null) return null;
        DocumentReaderResults results = new DocumentReaderResults();
        // optJSONObject gives null for a missing key or a non-object value, and the part parser
        // then receives null.
        results.textResult = DocumentReaderTextResult.fromJson(json.optJSONObject("textResult"));
        results.graphicResult = DocumentReaderGraphicResult.fromJson(json.optJSONObject("graphicResult"));
        results.barcodeResult = DocumentReaderBarcodeResult.fromJson(json.optJSONObject("barcodeResult"));
        results.authenticityResult = DocumentReaderAuthenticityResult.fromJson(json.optJSONObject("authenticityResult"));
        results.vdsncData = VDSNCData.fromJson(json.optJSONObject("vdsncData"));
        JSONArray array = json.optJSONArray("documentType");
        // Entries that are not objects, or that parse to null, are skipped, so the lists hold no
        // nulls.
        for (int i = 0; array != null && i < array.length(); i++) {
            DocumentReaderDocumentType item = DocumentReaderDocumentType.fromJson(array.optJSONObject(i));
            if (item != null) results.documentType.add(item);
        }
        array = json.optJSONArray("documentPosition");
        for (int i = 0; array != null && i < array.length(); i++) {
            ElementPosition item = ElementPosition.fromJson(array.optJSONObject(i));
            if (item != null) results.documentPosition.add(item);
        }
        array = json.optJSONArray("imageQuality");
        for (int i = 0; array != null && i < array.length(); i++) {
            ImageQualityGroup item = ImageQualityGroup.fromJson(array.optJSONObject(i));
            if (item != null) results.imageQuality.add(item);
        }
        DocumentReaderResultsStatus status = DocumentReaderResultsStatus.fromJson(json.optJSONObject("status"));
        // A missing status keeps the default, so status stays non-null.
        if (status != null) results.status = status;
        // optInt gives 0 for a missing or non-numeric value; optBoolean gives false.
        results.morePagesAvailable = json.optInt("morePagesAvailable");
        results.ppmIn = json.optInt("ppmIn");
        results.rfidResult = json.optInt("rfidResult");
        results.highResolution = json.optBoolean("highResolution");
        results.hologramTiltType = json.optInt("hologramTiltType");
        results.irElapsedTime = json.optInt("irElapsedTime");
        // A missing key gives null, not an empty string.
        results.videoCaptureSessionId = json.optString("videoCaptureSessionId", null);
        return results;
    }

    /**
     * Writes the keys fromJson reads; parts that are null or fail to serialise are left out.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            // Each part's text is parsed back into an object, so it nests as an object and not as
            // a string.
            putPart(json, "textResult", textResult == null ? null : textResult.toJson());
            putPart(json, "graphicResult", graphicResult == null ? null : graphicResult.toJson());
            putPart(json, "barcodeResult", barcodeResult == null ? null : barcodeResult.toJson());
            putPart(json, "authenticityResult", authenticityResult == null ? null : authenticityResult.toJson());
            putPart(json, "vdsncData", vdsncData == null ? null : vdsncData.toJson());
            // Always written, because status is never null.
            putPart(json, "status", status.toJson());
            JSONArray array = new JSONArray();
            for (DocumentReaderDocumentType item : documentType) addPart(array, item == null ? null : item.toJson());
            // The lists are always written; an empty list becomes [].
            json.put("documentType", array);
            array = new JSONArray();
            for (ElementPosition item : documentPosition) addPart(array, item == null ? null : item.toJson());
            json.put("documentPosition", array);
            array = new JSONArray();
            for (ImageQualityGroup item : imageQuality) addPart(array, item == null ? null : item.toJson());
            json.put("imageQuality", array);
            json.put("morePagesAvailable", morePagesAvailable);
            json.put("ppmIn", ppmIn);
            json.put("rfidResult", rfidResult);
            json.put("highResolution", highResolution);
            json.put("hologramTiltType", hologramTiltType);
            json.put("irElapsedTime", irElapsedTime);
            // Left out when null; fromJson reads it back as null.
            if (videoCaptureSessionId != null) json.put("videoCaptureSessionId", videoCaptureSessionId);
            return json.toString();
        } catch (Exception e) {
            // A part whose text is not a JSON object makes the whole result null.
            RegulaLog.d(e);
            return null;
        }
    }

    /**
     * A null part leaves the key out.
     */
    private static void putPart(JSONObject json, String key, String part) throws Exception {
        if (part != null) json.put(key, new JSONObject(part));
    }

    private static void addPart(JSONArray array, String part) throws Exception {
        if (part != null) array.put(new JSONObject(part));
    }
}
