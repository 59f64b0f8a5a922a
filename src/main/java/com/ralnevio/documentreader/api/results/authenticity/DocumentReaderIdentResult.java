package com.ralnevio.documentreader.api.results.authenticity;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.results.DocReaderFieldRect;
import com.ralnevio.documentreader.api.results.DocumentReaderImageContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains information about a performed authenticity check of an element compared with its etalon.
 *
 */
public class DocumentReaderIdentResult extends DocumentReaderAuthenticityElement {
    /**
     * Percentage value of the check.
     */
    public int percentValue;
    /**
     * Index of the light used for the check.
     */
    public int lightIndex;
    /**
     * Image taken from the etalon photo, {@link DocumentReaderImageContainer}
     */
    public DocumentReaderImageContainer etalonImage;
    /**
     * The original image of the authenticity element taken from the document, {@link DocumentReaderImageContainer}
     */
    public DocumentReaderImageContainer image;
    /**
     * Coordinates of the specified image, {@link DocReaderFieldRect}
     */
    public DocReaderFieldRect area;

    /**
     * Gets {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderIdentResult} object created from json-serialized object
     *
     * @param json json-serialized object
     * @return {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderIdentResult}
     */
    public static DocumentReaderIdentResult fromJson(String json) {
        // Null or empty input yields null.
        if (json == null || json.isEmpty()) {
            return null;
        }

        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            RegulaLog.d(e);
            return null;
        }
    }

    /**
     * Gets {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderIdentResult} object created from {@link JSONObject}
     *
     * @param json {@link JSONObject}
     * @return {@link DocumentReaderIdentResult}
     */
    public static DocumentReaderIdentResult fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        // The base fields are parsed by the parent parser and then copied over, so the status
        // default of 2 also applies here.
        DocumentReaderAuthenticityElement parent = DocumentReaderAuthenticityElement.fromJson(json);
        DocumentReaderIdentResult object = new DocumentReaderIdentResult();
        if (parent != null) {
            object.status = parent.status;
            object.elementType = parent.elementType;
            object.elementDiagnose = parent.elementDiagnose;
        }

        // Missing numeric keys become 0. Missing or non-object image and area keys are passed on
        // as null to their own parsers.
        object.percentValue = json.optInt("PercentValue");
        object.etalonImage = DocumentReaderImageContainer.fromJson(json.optJSONObject("EtalonImage"));
        object.image = DocumentReaderImageContainer.fromJson(json.optJSONObject("Image"));
        object.lightIndex = json.optInt("LightIndex");
        object.area = DocReaderFieldRect.fromJson(json.optJSONObject("Area"));

        return object;
    }

    /**
     * Returns {@link DocumentReaderIdentResult} object in json-serialized string format
     *
     * @return String
     */
    @Override
    public String toJson() {
        // Starts from the base class JSON so the shared keys are written once; if that fails, the
        // whole result is null.
        String json = super.toJson();
        if (json == null || json.isEmpty()) {
            return null;
        }

        try {
            JSONObject result = new JSONObject(json);

            result.put("PercentValue", percentValue);
            result.put("LightIndex", lightIndex);
            // Null sub-objects, or sub-objects that fail to serialize, are left out instead of
            // written as JSON null.
            if (etalonImage != null) {
                String etalonImageJson = etalonImage.toJson();
                if (etalonImageJson != null) {
                    result.put("EtalonImage", new JSONObject(etalonImageJson));
                }
            }
            if (image != null) {
                String imageJson = image.toJson();
                if (imageJson != null) {
                    result.put("Image", new JSONObject(imageJson));
                }
            }
            if (area != null) {
                String areaJson = area.toJson();
                if (areaJson != null) {
                    result.put("Area", new JSONObject(areaJson));
                }
            }

            return result.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
