/*
 * Integer x/y point that converts to and from a JSON object with the keys x and y; BarcodeData
 * uses it for barcode corners. The string forms wrap the JSONObject forms: toJson serialises
 * toJsonObject, and fromJson(String) parses the text and then delegates.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Class describing coordinate data structure
 */
public class Coordinate {
    public int x;
    public int y;

    public Coordinate() {
        x = 0;
        y = 0;
    }

    public Coordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public JSONObject toJsonObject() {
        JSONObject res = new JSONObject();

        JsonUtil.safePutObjectValue(res, "x", x);
        JsonUtil.safePutObjectValue(res, "y", y);

        return res;
    }

    public String toJson() {
        JSONObject tempJson = toJsonObject();
        return tempJson != null ? tempJson.toString() : null;
    }

    public static Coordinate fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject _json = new JSONObject(json);
                return fromJson(_json);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        // Null, empty or malformed text returns null, and the parse error is logged.
        return null;
    }

    public static Coordinate fromJson(JSONObject json) {
        if (json != null) {
            Coordinate res = new Coordinate();
            // Absent or non-numeric keys leave the coordinate at 0 through optInt's default.
            res.x = json.optInt("x");
            res.y = json.optInt("y");
            return res;
        }
        return null;
    }
}
