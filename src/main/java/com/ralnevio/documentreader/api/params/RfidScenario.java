package com.ralnevio.documentreader.api.params;

import org.json.JSONObject;

/**
 * Parameters of RFID chip reading sent to the core.
 */
public class RfidScenario {

    public RfidScenario() {
    }

    public JSONObject toJsonObject() {
        // Always a new, empty object.
        return new JSONObject();
    }
}
