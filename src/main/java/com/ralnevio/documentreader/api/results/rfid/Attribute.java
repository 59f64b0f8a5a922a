/*
 * Pairs a type string with a nested Value and converts the pair to and from JSON under the keys
 * Type and Value, leaving the nested part to Value's own methods.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

public class Attribute {
    public String type;
    public Value value;

    public static Attribute fromJson(String json) {
        try {
            // Null or empty text gives null; parse errors are logged and also give null.
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static Attribute fromJson(JSONObject json) {
        if (json != null) {
            Attribute object = new Attribute();
            object.type = json.optString("Type");
            // A missing or non-object Value key passes null to Value.fromJson.
            object.value = Value.fromJson(json.optJSONObject("Value"));
            return object;
        } else {
            return null;
        }
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("Type", type);
            // Value is written only when set and when its own toJson returns text; otherwise the
            // key is omitted.
            if (value != null) {
                String valueJson = value.toJson();
                if (valueJson != null) {
                    object.put("Value", new JSONObject(valueJson));
                }
            }
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
