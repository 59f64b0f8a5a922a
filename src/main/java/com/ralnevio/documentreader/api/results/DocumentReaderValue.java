package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * One value of a text field, as read from one source.
 */
public class DocumentReaderValue {
    /**
     * Source the value was read from
     *
     * @see com.ralnevio.documentreader.api.enums.eRPRM_ResultType
     */
    public int sourceType;

    /**
     * The text
     */
    public String value;

    public DocumentReaderValue() {
    }

    public static DocumentReaderValue fromJson(String json) {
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
     * Keys follow the graphic values: "value" and "containerType" for the source.
     */
    public static DocumentReaderValue fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            DocumentReaderValue res = new DocumentReaderValue();
            // A missing "value" reads as an empty string, not null.
            res.value = jsonObject.optString("value");
            // The source is stored under "containerType" in JSON but kept as sourceType; fromJson
            // and toJson must use the same key.
            res.sourceType = jsonObject.optInt("containerType");
            return res;
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            // Putting a null value removes the key, so fromJson reads it back as an empty string
            // and null does not survive a round trip.
            json.put("value", value);
            json.put("containerType", sourceType);
            return json.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
        }
        return null;
    }
}
