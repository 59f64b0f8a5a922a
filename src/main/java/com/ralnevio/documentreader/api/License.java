package com.ralnevio.documentreader.api;

import org.json.JSONObject;

/**
 * What the licence allows, as the core read it.
 */
public class License {
    private boolean rfidAvailable;

    /**
     * A null object leaves the licence as it is.
     */
    void fromJson(JSONObject json) {
        if (json == null) return;
        // A missing key reads as false, so the licence then allows no RFID.
        rfidAvailable = json.optBoolean("rfidAvailable");
    }

    public boolean isRfidAvailable() {
        return rfidAvailable;
    }
}
