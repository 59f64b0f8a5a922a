/*
 * Converts a UV fiber check result between JSON and fields: a list of rectangles, four integer
 * arrays and two counts, on top of the base authenticity element. fromJson lets the base parser
 * read the common keys and copies three of them, then fills each part from its own key. toJson
 * extends the base class's JSON text with the same keys. Integer arrays stay null when their key
 * is missing or empty, and toJson writes them only when non-null and non-empty, so their absence
 * survives a round trip.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.results.DocReaderFieldRect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentReaderUvFiberElement extends DocumentReaderAuthenticityElement {

    /**
     * Starts as an empty list so fromJson can append parsed rectangles directly.
     */
    public List<DocReaderFieldRect> rectArray;
    /**
     * Each of these four arrays stays null unless its JSON array was present and had at least one
     * entry.
     */
    public int[] width;
    public int[] length;
    public int[] area;
    public int[] colorValues;
    /**
     * Both counts are copied as given; neither is checked against rectArray's size or the arrays'
     * lengths.
     */
    public int expectedCount;
    public int rectCount;

    public DocumentReaderUvFiberElement() {
        rectArray = new ArrayList<>();
    }

    /**
     * Null or empty text returns null without parsing; malformed JSON is logged and returns null.
     */
    public static DocumentReaderUvFiberElement fromJson(String json) {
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

    public static DocumentReaderUvFiberElement fromJson(JSONObject json) {
        if (json != null) {
            DocumentReaderAuthenticityElement parent = DocumentReaderAuthenticityElement.fromJson(json);
            DocumentReaderUvFiberElement object = new DocumentReaderUvFiberElement();
            // Only status, elementType and elementDiagnose come from the base parse; a null base
            // result leaves them at their defaults.
            if (parent != null) {
                object.status = parent.status;
                object.elementType = parent.elementType;
                object.elementDiagnose = parent.elementDiagnose;
            }

            JSONArray fields = json.optJSONArray("RectArray");
            if (fields != null) {
                // Entries that are not objects reach DocReaderFieldRect.fromJson as null, and any
                // null result is dropped, so rectArray can be shorter than the RectArray array.
                for (int i = 0; i < fields.length(); i++) {
                    DocReaderFieldRect field = DocReaderFieldRect.fromJson(fields.optJSONObject(i));
                    if (field != null) {
                        object.rectArray.add(field);
                    }
                }
            }

            JSONArray elements = json.optJSONArray("Width");
            // An empty array is treated like a missing one, leaving the field null rather than a
            // zero-length array.
            if (elements != null && elements.length() > 0) {
                object.width = new int[elements.length()];
                for (int i = 0; i < elements.length(); i++) {
                    // optInt gives 0 for an entry that can't be read as a number, so [3, "x", 5]
                    // becomes {3, 0, 5} and keeps its length.
                    int buffer = elements.optInt(i);
                    object.width[i] = buffer;
                }
            }

            elements = json.optJSONArray("Length");
            if (elements != null && elements.length() > 0) {
                object.length = new int[elements.length()];
                for (int i = 0; i < elements.length(); i++) {
                    int buffer = elements.optInt(i);
                    object.length[i] = buffer;
                }
            }

            elements = json.optJSONArray("Area");
            if (elements != null && elements.length() > 0) {
                object.area = new int[elements.length()];
                for (int i = 0; i < elements.length(); i++) {
                    int buffer = elements.optInt(i);
                    object.area[i] = buffer;
                }
            }

            elements = json.optJSONArray("ColorValues");
            if (elements != null && elements.length() > 0) {
                object.colorValues = new int[elements.length()];
                for (int i = 0; i < elements.length(); i++) {
                    int buffer = elements.optInt(i);
                    object.colorValues[i] = buffer;
                }
            }
            // Missing or non-numeric counts become 0.
            object.expectedCount = json.optInt("ExpectedCount");
            object.rectCount = json.optInt("RectCount");
            return object;
        } else {
            return null;
        }
    }

    @Override
    public String toJson() {
        String jsonString = super.toJson();
        try {
            // Everything below builds on the base class's JSON text; if that is null or empty the
            // method returns null.
            if (jsonString != null && !jsonString.isEmpty()) {
                JSONObject jsonObject = new JSONObject(jsonString);
                // RectCount is written from the field, not from rectArray's size, so it can
                // disagree with the RectArray written below.
                jsonObject.put("RectCount", rectCount);
                jsonObject.put("ExpectedCount", expectedCount);
                JSONArray array = new JSONArray();
                for (DocReaderFieldRect field : rectArray) {
                    JSONObject object = null;
                    try {
                        // A rectangle whose JSON text doesn't parse is reported and skipped,
                        // leaving RectArray shorter while the rest of the output is still built.
                        object = new JSONObject(field.toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (object == null) {
                        continue;
                    }
                    array.put(object);
                }
                // RectArray is written even when empty, unlike the integer arrays below.
                jsonObject.put("RectArray", array);
                JSONArray nativeIntArray;
                // Each integer array is omitted when null or empty, matching how fromJson leaves
                // these fields null.
                if (width != null && width.length > 0) {
                    nativeIntArray = new JSONArray();
                    for (int nativeInt : width) {
                        nativeIntArray.put(nativeInt);
                    }
                    jsonObject.put("Width", nativeIntArray);
                }

                if (length != null && length.length > 0) {
                    nativeIntArray = new JSONArray();
                    for (int nativeInt : length) {
                        nativeIntArray.put(nativeInt);
                    }
                    jsonObject.put("Length", nativeIntArray);
                }

                if (area != null && area.length > 0) {
                    nativeIntArray = new JSONArray();
                    for (int nativeInt : area) {
                        nativeIntArray.put(nativeInt);
                    }
                    jsonObject.put("Area", nativeIntArray);
                }

                if (colorValues != null && colorValues.length > 0) {
                    nativeIntArray = new JSONArray();
                    for (int nativeInt : colorValues) {
                        nativeIntArray.put(nativeInt);
                    }
                    jsonObject.put("ColorValues", nativeIntArray);
                }
                return jsonObject.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
