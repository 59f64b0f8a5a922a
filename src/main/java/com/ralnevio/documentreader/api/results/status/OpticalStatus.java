/*
 * Carries the number of processed pages and converts it to and from JSON under "pagesCount"; the
 * string parser logs malformed input and returns null.
 */
package com.ralnevio.documentreader.api.results.status;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * Status of the optical (image) processing.
 */
public class OpticalStatus {
    /**
     * Set only by fromJson; it stays 0 for a new instance and when the key is missing or not a
     * number.
     */
    private int pagesCount;

    /**
     * Number of pages processed
     */
    public int getPagesCount() {
        return pagesCount;
    }

    public static OpticalStatus fromJson(String json) {
        try {
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static OpticalStatus fromJson(JSONObject json) {
        if (json == null) return null;
        OpticalStatus status = new OpticalStatus();
        status.pagesCount = json.optInt("pagesCount");
        return status;
    }

    public String toJson() {
        try {
            return new JSONObject().put("pagesCount", pagesCount).toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
