package com.ralnevio.documentreader.api;

import org.json.JSONObject;

/**
 * The core's answer to initialisation. Until the core has answered, the reader is not ready and
 * the code is -1, which matches no licensing result.
 */
class InitializationResponse {
    private boolean status;
    private int responseCode = -1;
    private String message;
    private boolean rfidAvailable;
    private boolean showLogo;

    /**
     * Keys: "status", "responseCode", "message", "rfidAvailable", "showLogo".
     */
    void fromJson(JSONObject json) {
        // A null object keeps the earlier values, including the -1 code from before the first
        // answer.
        if (json == null) return;
        status = json.optBoolean("status");
        // A reply without "responseCode" still reads as no result.
        responseCode = json.optInt("responseCode", -1);
        // A missing message is null, not an empty string.
        message = json.optString("message", null);
        rfidAvailable = json.optBoolean("rfidAvailable");
        showLogo = json.optBoolean("showLogo");
    }

    boolean isStatus() {
        return status;
    }

    int getResponseCode() {
        return responseCode;
    }

    String getMessage() {
        return message;
    }

    boolean isRfidAvailable() {
        return rfidAvailable;
    }

    boolean isShowLogo() {
        return showLogo;
    }
}
