/*
 * Holds certificate data as a string plus a length and converts them to and from JSON under Data
 * and Length.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

public class CertificateData {

    public String data;
    /**
     * Copied as given; nothing checks it against the length of data.
     */
    public int length;

    public static CertificateData fromJson(String json) {
        try {
            // Null or empty text gives null; any exception while parsing is logged and also gives
            // null.
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static CertificateData fromJson(JSONObject json) {
        if (json != null) {
            CertificateData object = new CertificateData();
            // Missing keys give an empty string and 0.
            object.data = json.optString("Data");
            object.length = json.optInt("Length");
            return object;
        } else {
            return null;
        }
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("Data", data);
            object.put("Length", length);
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
