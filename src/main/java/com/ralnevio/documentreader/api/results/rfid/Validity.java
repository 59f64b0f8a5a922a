/*
 * Holds the two bounds of a certificate's validity as Values and converts them to and from JSON
 * under "NotBefore" and "NotAfter". Each bound goes through Value, and failures are logged and
 * give null.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * Validity period of a certificate; either bound may be null.
 */
public class Validity {
    public Value notBefore;
    public Value notAfter;

    public static Validity fromJson(String json) {
        try {
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static Validity fromJson(JSONObject json) {
        if (json == null) return null;
        Validity object = new Validity();
        // A bound that is missing or not an object stays null.
        object.notBefore = Value.fromJson(json.optJSONObject("NotBefore"));
        object.notAfter = Value.fromJson(json.optJSONObject("NotAfter"));
        return object;
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            // A null bound is left out instead of being written as null, so parsing the output
            // gives null for it again.
            if (notBefore != null && notBefore.toJson() != null) object.put("NotBefore", new JSONObject(notBefore.toJson()));
            if (notAfter != null && notAfter.toJson() != null) object.put("NotAfter", new JSONObject(notAfter.toJson()));
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
