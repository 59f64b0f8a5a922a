/*
 * Represents a certificate party as raw data, a friendly name and a list of attributes, converting
 * it to and from JSON. The friendly name and each attribute are converted by Value and Attribute,
 * and the results are nested under FriendlyName and Attributes.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Authority {

    public List<Attribute> attributes;
    public String data;
    public Value friendlyName;

    public Authority() {
        // Initialised empty so parsing appends directly and a missing Attributes key yields an
        // empty list.
        attributes = new ArrayList<>();
    }

    public static Authority fromJson(String json) {
        try {
            // Null or empty text gives null; any exception while parsing is logged and also gives
            // null.
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static Authority fromJson(JSONObject json) {
        if (json != null) {
            Authority object = new Authority();
            // A missing Data key becomes an empty string.
            object.data = json.optString("Data");
            object.friendlyName = Value.fromJson(json.optJSONObject("FriendlyName"));
            JSONArray array = json.optJSONArray("Attributes");
            if (array != null) {
                for (int i = 0; i < array.length(); ++i) {
                    Attribute attribute = Attribute.fromJson(array.optJSONObject(i));
                    // Attributes that parse to null, including non-object entries passed in as
                    // null, are dropped, so the list can be shorter than the JSON array.
                    if (attribute != null) {
                        object.attributes.add(attribute);
                    }
                }
            }
            return object;
        } else {
            return null;
        }
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("Data", data);
            // FriendlyName is omitted when null or when its own serialisation returns null.
            if (friendlyName != null) {
                String valueJson = friendlyName.toJson();
                if (valueJson != null) {
                    object.put("FriendlyName", new JSONObject(valueJson));
                }
            }
            if (attributes != null) {
                JSONArray array = new JSONArray();
                for (Attribute attribute : attributes) {
                    // Null attributes and those whose toJson returns null are skipped; the
                    // Attributes key is still written, possibly as an empty array.
                    if (attribute == null) {
                        continue;
                    }
                    String attributeJson = attribute.toJson();
                    if (attributeJson != null) {
                        array.put(new JSONObject(attributeJson));
                    }
                }
                object.put("Attributes", array);
            }
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
