/*
 * Collects graphic fields from a two-level JSON layout: fieldList holds groups, and each group has
 * a valueList of individual images. fromJson flattens every group's values into one list. Each
 * value goes to DocumentReaderGraphicField.fromJson after receiving the group's fieldType if it
 * has none. toJson writes the same shape but puts every field into one group with no group
 * fieldType, relying on each field's own fieldType. A round trip therefore keeps the fields and
 * their order but not the original grouping.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class, describing final graphically analysis results
 */
public class DocumentReaderGraphicResult {
    public List<DocumentReaderGraphicField> fields = new ArrayList<>();

    public static DocumentReaderGraphicResult fromJson(String serialized) {
        if (serialized != null && !serialized.isEmpty()) {
            try {
                JSONObject json = new JSONObject(serialized);
                return fromJson(json);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }

    public static DocumentReaderGraphicResult fromJson(JSONObject json) {
        if (json != null) {
            DocumentReaderGraphicResult graphicRes = new DocumentReaderGraphicResult();
            final List<DocumentReaderGraphicField> fields = new ArrayList<>();
            DocumentReaderGraphicField currentField;
            // A missing fieldList or valueList and non-object entries are skipped, not treated as
            // failures. Malformed input thus gives a result with fewer or zero fields instead of
            // null.
            JSONArray fieldList = json.optJSONArray("fieldList");
            if (fieldList != null) {
                for (int i = 0; i < fieldList.length(); i++) {
                    JSONObject tempRoot = fieldList.optJSONObject(i);
                    if (tempRoot != null) {
                        JSONArray valueList = tempRoot.optJSONArray("valueList");
                        if (valueList != null) {
                            for (int j = 0; j < valueList.length(); j++) {
                                JSONObject tempField = valueList.optJSONObject(j);
                                if (tempField != null) {
                                    try {
                                        // A value's own fieldType wins, and the group's is copied
                                        // in only when the value has none. For example, group
                                        // fieldType 3 with the values {} and {fieldType: 5} yields
                                        // types 3 and 5. A group without fieldType inserts 0, so
                                        // the field parser's default of 201 never applies on this
                                        // path.
                                        if (!tempField.has("fieldType")) {
                                            // This writes into the input JSON in place.
                                            tempField.put("fieldType", tempRoot.optInt("fieldType"));
                                        }
                                    } catch (JSONException e) {
                                        RegulaLog.e(e);
                                    }
                                    currentField = DocumentReaderGraphicField.fromJson(tempField);
                                    // Values that fail to parse are dropped from the list.
                                    if (currentField != null) fields.add(currentField);
                                }
                            }
                        }
                    }

                }
            }
            graphicRes.fields = fields;
            return graphicRes;
        }
        return null;
    }

    public String toJson() {

        // If fields is null, null is returned.
        if (fields != null) {
            try {
                JSONArray valueList = new JSONArray();
                for (DocumentReaderGraphicField f : fields) {
                    if (f == null)
                        continue;
                    String fieldString = f.toJson();
                    if (fieldString != null) {
                        JSONObject tempField = new JSONObject(fieldString);
                        valueList.put(tempField);
                    }
                }

                JSONObject container = new JSONObject();
                container.put("valueList", valueList);

                JSONArray fieldList = new JSONArray();
                fieldList.put(container);

                JSONObject rootJson = new JSONObject();
                rootJson.put("fieldList", fieldList);

                return rootJson.toString();
            } catch (JSONException ex) {
                RegulaLog.e(ex);
            }
        }
        return null;
    }
}
