/*
 * Collects the authenticity checks of one result into a list, reading them from and writing them
 * to a JSON object whose List array holds one object per check. Before each entry is handed to
 * DocumentReaderAuthenticityCheck.fromJson, it receives the top-level page_idx if it has none of
 * its own. getStatus folds the statuses of the checks into one value through
 * DocReaderStatusVerifier.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.internal.parser.DocReaderStatusVerifier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type of the resulting output parameter structure from the Document Reader SDK authenticity check.
 *
 */
public class DocumentReaderAuthenticityResult {

    /**
     * Array with information on the performed checks {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityCheck}
     */
    public List<DocumentReaderAuthenticityCheck> checks = new ArrayList<>();

    /**
     * Gets {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityResult} object created from json-serialized object
     *
     * @param json {@link DocumentReaderAuthenticityResult}
     * @return {@link DocumentReaderAuthenticityResult}
     */
    public static DocumentReaderAuthenticityResult fromJson(String json) {
        // Null or empty text yields null; malformed text is logged and also yields null.
        if (json == null || json.isEmpty()) {
            return null;
        }


        try {
            return fromJson(new JSONObject(json));
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    /**
     * Gets {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityResult} object created from {@link JSONObject}
     *
     * @param json {@link JSONObject}
     * @return {@link DocumentReaderAuthenticityResult}
     */
    public static DocumentReaderAuthenticityResult fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        DocumentReaderAuthenticityResult result = new DocumentReaderAuthenticityResult();

        // A missing List key, or one that is not an array, leaves checks as an empty list rather
        // than null.
        JSONArray items = json.optJSONArray("List");
        if (items != null) {
            JSONObject item;
            for (int i = 0; i < items.length(); i++) {
                item = items.optJSONObject(i);
                if (item != null) {
                    // An entry without its own page_idx inherits the outer one, or 0 if the outer
                    // object has none either. This writes into the caller's JSONObject.
                    if (!item.has("page_idx")) {
                        try {
                            item.put("page_idx", json.optInt("page_idx"));
                        } catch (JSONException e) {
                            RegulaLog.e(e);
                        }
                    }
                    DocumentReaderAuthenticityCheck check = DocumentReaderAuthenticityCheck.fromJson(item);
                    // Entries that are not objects, or that the check parser rejects, are skipped,
                    // so checks can be shorter than List.
                    if (check != null) {
                        result.checks.add(check);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns {@link DocumentReaderAuthenticityResult} object in json-serialized string format
     *
     * @return String
     */
    public String toJson() {

        try {
            JSONObject json = new JSONObject();
            // checks is public and may be set to null; in that case the List key is left out
            // instead of being written empty.
            if (checks != null) {
                JSONArray arr = new JSONArray();
                for (DocumentReaderAuthenticityCheck check : checks) {
                    if (check != null) {
                        String checkJson = check.toJson();
                        if (checkJson != null) {
                            // Each check string is parsed back into a JSONObject so that the array
                            // holds nested objects, not quoted strings.
                            arr.put(new JSONObject(checkJson));
                        }
                    }
                }
                json.put("List", arr);
            }
            return json.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public int getStatus() {
        // Starts at 2, which is also what an empty list returns. Each non-null check is combined
        // in list order through verifyResultStatus.
        int overallStatus = 2;
        for (DocumentReaderAuthenticityCheck check :
                checks) {
            if (check != null) {
                overallStatus = DocReaderStatusVerifier.verifyResultStatus(overallStatus, check.getStatus());
            }
            // Stops as soon as the combined value is 0, so later checks are not consulted.
            if (overallStatus == 0) {
                break;
            }
        }

        return overallStatus;
    }
}
