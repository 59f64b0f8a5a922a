/*
 * Holds one text field of a result, a type code plus the values read for it, and converts it to
 * and from JSON. The string fromJson checks the text and hands it to the JSONObject overload,
 * which builds each value through DocumentReaderValue.fromJson. toJson works the other way,
 * nesting each value's own JSON. Errors are logged and returned as null instead of being thrown,
 * so callers must check for null.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A text field of the document with the values read for it.
 */
public class DocumentReaderTextField {
    /**
     * @see com.ralnevio.documentreader.api.enums.eVisualFieldType
     */
    public int fieldType;

    /**
     * Starts empty and keeps the order of "valueList", so a field parsed without that key has no
     * values instead of a null list.
     */
    public List<DocumentReaderValue> values = new ArrayList<>();

    public DocumentReaderTextField() {
    }

    /**
     * The first value's text, or null when the field has none.
     */
    public String value() {
        // Null entries are skipped, so [null, v] gives v's text and an empty list gives null.
        for (DocumentReaderValue v : values) {
            if (v != null) return v.value;
        }
        return null;
    }

    public static DocumentReaderTextField fromJson(String json) {
        // Null or empty text returns null without parsing; malformed JSON throws in the JSONObject
        // constructor and is logged below.
        if (json != null && !json.isEmpty()) {
            try {
                return fromJson(new JSONObject(json));
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }

    /**
     * Keys follow a graphic result's fieldList entry: "fieldType" and "valueList". Values that fail
     * to parse are dropped.
     */
    public static DocumentReaderTextField fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            DocumentReaderTextField res = new DocumentReaderTextField();
            // optInt gives 0 when "fieldType" is missing or not a number.
            res.fieldType = jsonObject.optInt("fieldType");
            JSONArray valueList = jsonObject.optJSONArray("valueList");
            if (valueList != null) {
                for (int i = 0; i < valueList.length(); i++) {
                    // A non-object entry gives null from optJSONObject and so null here, which the
                    // next line drops.
                    DocumentReaderValue value = DocumentReaderValue.fromJson(valueList.optJSONObject(i));
                    if (value != null) res.values.add(value);
                }
            }
            return res;
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("fieldType", fieldType);
            JSONArray valueList = new JSONArray();
            for (DocumentReaderValue value : values) {
                // Null values, and values whose own toJson failed, are left out, so the output can
                // hold fewer entries than values.
                String valueJson = value == null ? null : value.toJson();
                // The value's string is parsed back so that it nests as an object, not as a quoted
                // string.
                if (valueJson != null) valueList.put(new JSONObject(valueJson));
            }
            json.put("valueList", valueList);
            return json.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
        }
        return null;
    }
}
