/*
 * Record of a data string with its length, status and type, filled only by fromJson and written
 * back by toJson under the capitalised keys Data, Length, Status and Type. The String overload
 * parses the text and then delegates to the JSONObject overload, so both apply the same defaults.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * Class describing bytes data object
 */
public class BytesData {

    private String data;
    private int length;
    private long status;
    private int type;

    public String getData() {
        return this.data;
    }

    public int getLength() {
        return this.length;
    }

    public long getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public static BytesData fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                return fromJson(jsonObject);
            } catch (Exception e) {
                RegulaLog.d(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Missing keys fall back to the opt defaults, so an empty object still yields a non-null
     * instance with zero numbers.
     */
    public static BytesData fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            BytesData res = new BytesData();
            res.data = jsonObject.optString("Data");
            res.length = jsonObject.optInt("Length");
            res.status = jsonObject.optLong("Status");
            res.type = jsonObject.optInt("Type");
            return res;
        }
        return null;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Data", data);
            jsonObject.put("Length", length);
            jsonObject.put("Status", status);
            jsonObject.put("Type", type);
        } catch (Exception e) {
            RegulaLog.d(e);
        }
        // The text is returned even if a put failed, so the output may lack the keys after the
        // failing one.
        return jsonObject.toString();
    }
}
