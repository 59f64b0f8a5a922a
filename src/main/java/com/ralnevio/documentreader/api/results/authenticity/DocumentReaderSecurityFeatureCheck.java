/*
 * Parses and writes the JSON form of an authenticity check result that adds one rectangle,
 * ElementRect, to the base element's fields. The JSONObject parser lets the base class read the
 * shared keys, copies three of its fields into a new instance, then reads the rectangle. toJson
 * starts from the base class's JSON text and adds the rectangle to it, so both directions rely on
 * the base class for the common keys.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.results.DocReaderFieldRect;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentReaderSecurityFeatureCheck extends DocumentReaderAuthenticityElement {

    public DocReaderFieldRect elementRect;

    public DocumentReaderSecurityFeatureCheck() {
        // Gives a directly constructed instance a rectangle; fromJson replaces it with the parsed
        // one.
        elementRect = new DocReaderFieldRect();
    }

    /**
     * Returns null without parsing for null or empty text, and logs and returns null when the text
     * isn't valid JSON.
     */
    public static DocumentReaderSecurityFeatureCheck fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return fromJson(new JSONObject(json));
            } catch (JSONException e) {
                RegulaLog.d(e);
                return null;
            }
        }
        return null;
    }

    public static DocumentReaderSecurityFeatureCheck fromJson(JSONObject json) {
        if (json != null) {
            DocumentReaderAuthenticityElement parent = DocumentReaderAuthenticityElement.fromJson(json);
            DocumentReaderSecurityFeatureCheck object = new DocumentReaderSecurityFeatureCheck();
            // Only status, elementType and elementDiagnose are taken from the base parse; if it
            // returns null they keep their defaults, but the object is still returned.
            if (parent != null) {
                object.status = parent.status;
                object.elementType = parent.elementType;
                object.elementDiagnose = parent.elementDiagnose;
            }
            // optJSONObject yields null when ElementRect is absent or not an object, and that null
            // goes to DocReaderFieldRect.fromJson, replacing the constructor's default rectangle.
            object.elementRect = DocReaderFieldRect.fromJson(json.optJSONObject("ElementRect"));
            return object;
        } else {
            return null;
        }
    }

    @Override
    public String toJson() {
        String jsonString = super.toJson();
        try {
            // A null or empty base result makes the whole call return null; any exception while
            // rebuilding is logged and also yields null.
            if (jsonString != null && !jsonString.isEmpty()) {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (elementRect != null) {
                    String field = elementRect.toJson();
                    if (field != null) {
                        jsonObject.put("ElementRect", new JSONObject(field));
                    }
                }
                return jsonObject.toString();
            }
            return null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
