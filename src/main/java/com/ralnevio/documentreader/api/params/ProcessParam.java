package com.ralnevio.documentreader.api.params;

import com.ralnevio.documentreader.api.internal.params.FaceMetaData;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.results.ElementPosition;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Image processing parameters sent to the core. Boxed fields left null are not sent.
 */
public class ProcessParam {
    /**
     * Name of the processing scenario; never null
     */
    public String scenario = "";
    /**
     * Scenario used instead of {@link #scenario} for pictures taken with the capture button
     */
    public String captureButtonScenario;
    /**
     * Shows the manual crop screen when a still image is recognised
     */
    public Boolean manualCrop;
    public Boolean checkHologram;
    public Boolean multipageProcessing;
    public Boolean doublePageSpread;
    /**
     * Document corners set on the manual crop screen
     */
    public ElementPosition documentPosition;
    public FaceMetaData[] faceMetaData;
    /**
     * Sent by default; only setting it to null leaves it out.
     */
    public ImageQA imageQA = new ImageQA();
    /**
     * Folder of the core's session log, filled in when a session starts
     */
    public String sessionLogFolder;

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        // A null scenario is stored as an empty string.
        this.scenario = scenario == null ? "" : scenario;
    }

    public boolean isManualCropAvailable() {
        // Unset counts as false.
        return manualCrop != null && manualCrop;
    }

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        // Null values are skipped here, so unset options are not sent.
        JsonUtil.safePutObjectValue(result, "scenario", scenario);
        JsonUtil.safePutObjectValue(result, "manualCrop", manualCrop);
        JsonUtil.safePutObjectValue(result, "checkHologram", checkHologram);
        JsonUtil.safePutObjectValue(result, "multipageProcessing", multipageProcessing);
        JsonUtil.safePutObjectValue(result, "doublePageSpread", doublePageSpread);
        if (documentPosition != null) {
            JsonUtil.safePutObjectValue(result, "documentPosition", documentPosition.toJsonObject());
        }
        if (faceMetaData != null) {
            JSONArray faces = new JSONArray();
            for (FaceMetaData face : faceMetaData) {
                // Null faces are skipped; an empty or all-null array is still sent as [].
                if (face != null) faces.put(face.toJsonObject());
            }
            JsonUtil.safePutObjectValue(result, "faceMetaData", faces);
        }
        if (imageQA != null) {
            JsonUtil.safePutObjectValue(result, "imageQA", imageQA.toJsonObject());
        }
        return result;
    }

    /**
     * Always valid JSON text.
     */
    public String getCoreJson() {
        return toJsonObject().toString();
    }
}
