/*
 * Wraps the optical status of a result and converts it to and from JSON as
 * {"detailsOptical":{...}}, passing the inner object to OpticalStatus. The field starts as a new
 * OpticalStatus and is replaced only by a non-null parse, so getDetailsOptical never returns null.
 */
package com.ralnevio.documentreader.api.results.status;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * Overall status of the results; its parts are never null.
 */
public class DocumentReaderResultsStatus {
    private OpticalStatus detailsOptical = new OpticalStatus();

    public OpticalStatus getDetailsOptical() {
        return detailsOptical;
    }

    public static DocumentReaderResultsStatus fromJson(String json) {
        try {
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static DocumentReaderResultsStatus fromJson(JSONObject json) {
        if (json == null) return null;
        DocumentReaderResultsStatus status = new DocumentReaderResultsStatus();
        OpticalStatus optical = OpticalStatus.fromJson(json.optJSONObject("detailsOptical"));
        // A missing or non-object "detailsOptical" keeps the default status, whose page count is
        // 0.
        if (optical != null) status.detailsOptical = optical;
        return status;
    }

    public String toJson() {
        try {
            // The inner string is parsed back so that it nests as an object, not as a quoted
            // string.
            return new JSONObject().put("detailsOptical", new JSONObject(detailsOptical.toJson())).toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
