/*
 * Converts one chip data value to and from JSON under "Data", "Length", "Status" and "Type". File
 * and Validity nest this object, and the string parser logs malformed input and returns null.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * A data value read from the chip, with its length, status and format.
 */
public class Value {
    public String data;
    public int length;
    public long status;
    public int type;

    public static Value fromJson(String json) {
        try {
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static Value fromJson(JSONObject json) {
        if (json == null) return null;
        Value object = new Value();
        // Missing keys fall back to the opt defaults instead of throwing, so an empty object
        // parses to a Value whose numbers are all 0.
        object.data = json.optString("Data");
        object.length = json.optInt("Length");
        object.status = json.optLong("Status");
        object.type = json.optInt("Type");
        return object;
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("Data", data);
            object.put("Length", length);
            object.put("Status", status);
            object.put("Type", type);
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
