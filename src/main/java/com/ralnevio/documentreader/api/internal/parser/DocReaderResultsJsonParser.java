package com.ralnevio.documentreader.api.internal.parser;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the core's (or the processing service's) reply: {"action": int, "error": {"code": int,
 * "message": String}, "results": {results}}, error and results being optional. The map it gives
 * always holds an Integer under "action"; "error" and "docReaderResults" only when present.
 */
public final class DocReaderResultsJsonParser {

    private DocReaderResultsJsonParser() {
    }

    public static Map<String, Object> parseCoreResults(String coreJson) {
        Map<String, Object> result = parseAction(coreJson);
        // The raw JSON is only passed along from parseAction. Removing it keeps it out of the map
        // that callers get.
        JSONObject json = (JSONObject) result.remove("json");
        if (json != null) {
            JSONObject results = json.optJSONObject("results");
            // When no results object can be made, "docReaderResults" is left absent rather than
            // stored as null.
            DocumentReaderResults documentReaderResults = results == null ? null : DocumentReaderResults.fromRawResults(results.toString());
            if (documentReaderResults != null) {
                result.put("docReaderResults", documentReaderResults);
            }
        }
        return result;
    }

    public static Map<String, Object> parseTccParamsResults(String coreJson) {
        Map<String, Object> result = parseAction(coreJson);
        // Only the action and the error are wanted here, so the raw JSON is dropped.
        result.remove("json");
        return result;
    }

    /**
     * A null, empty or malformed reply, or one without an action, gives action 4 with an error.
     */
    private static Map<String, Object> parseAction(String coreJson) {
        Map<String, Object> result = new HashMap<>();
        JSONObject json = null;
        if (coreJson != null && !coreJson.isEmpty()) {
            try {
                // A malformed reply is logged and then handled like a missing one below.
                json = new JSONObject(coreJson);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        if (json == null || !json.has("action")) {
            result.put("action", 4);
            result.put("error", new DocumentReaderException(1, "Processed core data cannot be parsed"));
            return result;
        }
        // An action that cannot be read as an integer also gives 4.
        result.put("action", json.optInt("action", 4));
        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            // A missing code gives 0, and a missing message gives an empty string.
            result.put("error", new DocumentReaderException(error.optInt("code"), error.optString("message")));
        }
        result.put("json", json);
        return result;
    }
}
