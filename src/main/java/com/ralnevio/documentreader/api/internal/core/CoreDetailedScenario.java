package com.ralnevio.documentreader.api.internal.core;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * A processing scenario as the core describes it, with the settings the screens follow. The JSON
 * keys are the field names.
 */
public class CoreDetailedScenario {
    public String name;
    public String caption;
    public String description;
    public boolean uvTorch;
    public boolean seriesProcessMode;
    public boolean faceExt;
    /**
     * 1: the scenario reads a single page
     */
    public int multiPageOff;
    /**
     * Width to height of the frame; 0 when the scenario has no frame
     */
    public double frameKWHLandscape;
    public double frameKWHPortrait;
    public double frameKWHDoublePageSpreadLandscape;
    public double frameKWHDoublePageSpreadPortrait;
    /**
     * 0 any, 1 portrait, 2 landscape, 3 landscape left, 4 landscape right
     */
    public int frameOrientation;

    /**
     * Null for malformed input or a scenario without a name.
     */
    public static CoreDetailedScenario fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            CoreDetailedScenario scenario = new CoreDetailedScenario();
            // The default is null rather than the empty string, so a missing name is caught below.
            scenario.name = object.optString("name", null);
            // A scenario without a name could never be found by name, so it is rejected.
            if (scenario.name == null || scenario.name.isEmpty()) return null;
            scenario.caption = object.optString("caption");
            scenario.description = object.optString("description");
            scenario.uvTorch = object.optBoolean("uvTorch");
            scenario.seriesProcessMode = object.optBoolean("seriesProcessMode");
            scenario.faceExt = object.optBoolean("faceExt");
            scenario.multiPageOff = object.optInt("multiPageOff");
            // 0 marks a scenario without a frame. The other optional fields default to false, 0 or
            // the empty string.
            scenario.frameKWHLandscape = object.optDouble("frameKWHLandscape", 0);
            scenario.frameKWHPortrait = object.optDouble("frameKWHPortrait", 0);
            scenario.frameKWHDoublePageSpreadLandscape = object.optDouble("frameKWHDoublePageSpreadLandscape", 0);
            scenario.frameKWHDoublePageSpreadPortrait = object.optDouble("frameKWHDoublePageSpreadPortrait", 0);
            scenario.frameOrientation = object.optInt("frameOrientation");
            return scenario;
        } catch (Exception e) {
            // Any failure while parsing, not only malformed JSON, is logged and gives null.
            RegulaLog.d(e);
            return null;
        }
    }
}
