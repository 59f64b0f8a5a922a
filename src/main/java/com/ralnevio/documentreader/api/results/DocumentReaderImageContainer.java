/*
 * Image holder extending DocReaderBitmap whose JSON form is a single image key holding Base64
 * text. fromJson decodes that text into data. toJsonObject writes it back through imageBase64 and
 * omits the key when that returns null.
 */
package com.ralnevio.documentreader.api.results;

import android.util.Base64;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.internal.utils.DocReaderBitmap;

import org.json.JSONObject;

/**
 * Container for result document image
 */
public class DocumentReaderImageContainer extends DocReaderBitmap {

    public DocumentReaderImageContainer() {
        super();
    }


    public static DocumentReaderImageContainer fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                return fromJson(jsonObject);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }

    public static DocumentReaderImageContainer fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            final DocumentReaderImageContainer res = new DocumentReaderImageContainer();
            // A malformed Base64 value throws IllegalArgumentException out of this overload; the
            // String overload catches it, logs it and returns null.
            res.data = Base64.decode(jsonObject.optString("image"), Base64.NO_PADDING | Base64.NO_WRAP);
            return res;
        }
        return null;
    }

    public String toJson() {
        JSONObject json = toJsonObject();
        return json != null ? json.toString() : null;
    }

    /**
     * @hide
     */
    JSONObject toJsonObject() {
        try {
            JSONObject json = new JSONObject();
            String value = imageBase64();
            if (value != null)
                json.put("image", value);
            // A failed put logs and returns null, and toJson then also returns null.
            return json;
        } catch (Exception e) {
            RegulaLog.d(e);
        }
        return null;
    }
}
