/*
 * Wraps a list of barcode fields stored under the pArrayFields key. fromJson walks the array and
 * builds each entry with DocumentReaderBarcodeField.fromJson. Before that, it copies the
 * container's page_idx into each element so every field carries its result's page. toJson writes
 * the fields back under pArrayFields with no container-level page index, because each field writes
 * its own page_idx.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class describing array of recognized barcode fields
 */
public class DocumentReaderBarcodeResult {
    public List<DocumentReaderBarcodeField> fields = new ArrayList<>();

    public static DocumentReaderBarcodeResult fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                final JSONObject jsonObject = new JSONObject(json);

                return fromJson(jsonObject);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }

    public static DocumentReaderBarcodeResult fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        try {
            final DocumentReaderBarcodeResult res = new DocumentReaderBarcodeResult();
            final List<DocumentReaderBarcodeField> fields = new ArrayList<>();
            DocumentReaderBarcodeField currentField;

            // getJSONArray throws when pArrayFields is absent, so the whole call returns null
            // rather than an empty result.
            final JSONArray arrayOfFields = jsonObject.getJSONArray("pArrayFields");

            for (int i = 0; i < arrayOfFields.length(); i++) {
                // getJSONObject throws on a non-object element, which aborts the parse and returns
                // null for the whole result.
                final JSONObject jo = arrayOfFields.getJSONObject(i);
                if (jo != null) {
                    // This modifies the input JSON elements in place, and it overrides any
                    // page_idx an element already had.
                    if (jsonObject.has("page_idx"))
                        jo.put("page_idx", jsonObject.optInt("page_idx"));
                    currentField = DocumentReaderBarcodeField.fromJson(jo);
                    if (currentField != null) fields.add(currentField);
                }
            }
            res.fields = fields;
            return res;
        } catch (Exception e) {
            RegulaLog.d(e);
        }
        return null;
    }

    public String toJson() {
        // fields is public and may have been set to null; in that case null is returned.
        if (fields != null) {
            try {
                JSONArray fieldsArray = new JSONArray();
                for (DocumentReaderBarcodeField f : fields) {
                    // Null entries and fields whose serialisation fails are left out of the output
                    // array.
                    if (f == null)
                        continue;
                    String fieldString = f.toJson();
                    if (fieldString != null) {
                        fieldsArray.put(new JSONObject(fieldString));
                    }
                }

                JSONObject json = new JSONObject();
                json.put("pArrayFields", fieldsArray);
                return json.toString();
            } catch (JSONException e) {
                RegulaLog.e(e);
            }
        }
        return null;
    }

}
