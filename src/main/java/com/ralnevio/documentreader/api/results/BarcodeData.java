/*
 * Holds one decoded barcode's text, type and corner points and converts them to and from JSON with
 * the keys data, type and corners. Corners are nested using Coordinate's own JSON form and rebuilt
 * through Coordinate.fromJson. Both directions log errors and return null instead of throwing.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class describing barcode data structure
 */
public class BarcodeData {

    /**
     * barcode string (data string decoded from barcode)
     */
    public String data;
    /**
     * barcode type
     */
    public String type;

    /**
     * coordinates of barcode corners
     */
    public Coordinate[] corners = new Coordinate[4];

    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", data);
            jo.put("type", type);
            if (corners != null) {
                JSONArray ja = new JSONArray();

                // Null corners, and corners whose JSON comes back null, are skipped, so the
                // written array can hold fewer than four entries.
                for (Coordinate c : corners) {
                    if (c != null) {
                        String json = c.toJson();
                        if (json != null) {
                            ja.put(new JSONObject(json));
                        }
                    }
                }
                jo.put("corners", ja);
                return jo.toString();
            }
        } catch (Exception e) {
            RegulaLog.d(e);
        }
        return null;
    }

    public static BarcodeData fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject _json = new JSONObject(json);
                BarcodeData res = new BarcodeData();
                res.data = _json.optString("data");
                res.type = _json.optString("type");
                JSONArray ja = _json.optJSONArray("corners");
                // If corners is missing or empty, the four-slot array of nulls from the field
                // initializer is kept. Otherwise it is replaced by an array of exactly the JSON
                // length.
                if (ja != null && ja.length() > 0) {
                    res.corners = new Coordinate[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        // An element that does not parse as a coordinate object becomes a null
                        // slot and does not abort the whole result.
                        res.corners[i] = Coordinate.fromJson(ja.get(i).toString());
                    }
                }
                return res;
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }
}
