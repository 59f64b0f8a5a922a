package com.ralnevio.documentreader.api.internal.utils;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers that never throw: a failed put is logged, a null value leaves the key out, and the
 * opt readers give null for an absent key instead of a default.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static void safePutKeyValue(JSONObject json, String key, String value) {
        safePutObjectValue(json, key, value);
    }

    public static void safePutObjectValue(JSONObject json, String key, Object value) {
        // A null value is skipped rather than put, because JSONObject.put with null removes the
        // key.
        if (json == null || key == null || value == null) return;
        try {
            // put throws for NaN or infinite doubles. Such keys are logged and left out.
            json.put(key, value);
        } catch (JSONException e) {
            RegulaLog.d(e);
        }
    }

    /**
     * An empty array is written as []; a null array leaves the key out.
     */
    public static void safePutObjectArrayValue(JSONObject json, String key, Object[] values) {
        if (values == null) return;
        JSONArray array = new JSONArray();
        for (Object value : values) array.put(value);
        safePutObjectValue(json, key, array);
    }

    public static void safePutLongArrayValue(JSONObject json, String key, long[] values) {
        if (values == null) return;
        JSONArray array = new JSONArray();
        for (long value : values) array.put(value);
        safePutObjectValue(json, key, array);
    }

    public static Integer optInteger(JSONObject json, String key) {
        // A JSON null is reported as absent. optInt coerces values, so "5" gives 5 and a
        // non-number gives 0.
        return json.has(key) && !json.isNull(key) ? json.optInt(key) : null;
    }

    public static Boolean optBoolean(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optBoolean(key) : null;
    }

    public static Double optDouble(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optDouble(key) : null;
    }

    /**
     * Null entries are skipped, so the array holds only strings.
     */
    public static String[] optStringArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) return null;
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // JSON nulls are skipped. Other values, numbers included, become their string form.
            if (!array.isNull(i)) values.add(array.optString(i));
        }
        // An absent key or a non-array value gives null. An array holding only nulls gives an
        // empty array.
        return values.toArray(new String[0]);
    }
}
