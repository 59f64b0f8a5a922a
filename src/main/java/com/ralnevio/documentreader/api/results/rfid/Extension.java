/*
 * Holds one certificate extension as two strings, Data and Type, and converts them to and from
 * JSON.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

public class Extension {
    public String data;
    public String type;

    public static Extension fromJson(String json) {
        try {
            // Null or empty text gives null; any exception while parsing is logged and also gives
            // null.
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static Extension fromJson(JSONObject json) {
        if (json != null) {
            Extension object = new Extension();
            // Missing keys read as empty strings, never null.
            object.data = json.optString("Data");
            object.type = json.optString("Type");
            return object;
        } else {
            return null;
        }
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            // A null field removes its key rather than writing a JSON null.
            object.put("Data", data);
            object.put("Type", type);
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
