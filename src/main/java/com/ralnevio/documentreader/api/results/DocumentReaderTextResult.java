/*
 * Holds the text fields of a result and converts them to and from JSON shaped as
 * {"fieldList":[...]}, passing each entry to DocumentReaderTextField. Both directions drop entries
 * that are null or fail, and errors are logged and answered with null.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class, describing the text fields read from the document
 */
public class DocumentReaderTextResult {
    /**
     * Starts empty, so a result parsed without "fieldList" has no fields instead of a null list.
     */
    public List<DocumentReaderTextField> fields = new ArrayList<>();

    public DocumentReaderTextResult() {
    }

    public static DocumentReaderTextResult fromJson(String json) {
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
     * Each entry of "fieldList" is one field; entries that fail to parse are dropped.
     */
    public static DocumentReaderTextResult fromJson(JSONObject json) {
        if (json != null) {
            DocumentReaderTextResult res = new DocumentReaderTextResult();
            JSONArray fieldList = json.optJSONArray("fieldList");
            if (fieldList != null) {
                for (int i = 0; i < fieldList.length(); i++) {
                    // A non-object entry gives null from optJSONObject and so null from the field
                    // parser, and the next line skips it.
                    DocumentReaderTextField field = DocumentReaderTextField.fromJson(fieldList.optJSONObject(i));
                    if (field != null) res.fields.add(field);
                }
            }
            return res;
        }
        return null;
    }

    public String toJson() {
        try {
            JSONArray fieldList = new JSONArray();
            for (DocumentReaderTextField field : fields) {
                // Null fields, and fields whose toJson returned null, are left out; each kept
                // string is parsed back so it nests as an object.
                String fieldJson = field == null ? null : field.toJson();
                if (fieldJson != null) fieldList.put(new JSONObject(fieldJson));
            }
            return new JSONObject().put("fieldList", fieldList).toString();
        } catch (Exception e) {
            RegulaLog.d(e);
        }
        return null;
    }
}
