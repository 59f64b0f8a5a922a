/*
 * Converts image quality check settings to and from a JSONObject, using boxed fields so that an
 * unset option can stay null. toJsonObject and fromJson use the same key names. The two private
 * convertExpectedPass overloads translate expectedPass between check-type codes and their names in
 * eImageQualityCheckType. Nested glare settings go through GlaresCheckParams, which follows the
 * same pattern.
 */
package com.ralnevio.documentreader.api.params;

import com.ralnevio.documentreader.api.enums.eImageQualityCheckType;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageQA {
    public Integer dpiThreshold;
    public Integer angleThreshold;
    public Boolean focusCheck;
    public Boolean glaresCheck;
    public Boolean colornessCheck;
    public Boolean moireCheck;
    public Integer documentPositionIndent;
    public int[] expectedPass;
    public GlaresCheckParams glaresCheckParams;

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        JsonUtil.safePutObjectValue(result, "dpiThreshold", dpiThreshold);
        JsonUtil.safePutObjectValue(result, "angleThreshold", angleThreshold);
        JsonUtil.safePutObjectValue(result, "focusCheck", focusCheck);
        JsonUtil.safePutObjectValue(result, "glaresCheck", glaresCheck);
        JsonUtil.safePutObjectValue(result, "colornessCheck", colornessCheck);
        JsonUtil.safePutObjectValue(result, "moireCheck", moireCheck);
        JsonUtil.safePutObjectValue(result, "documentPositionIndent", documentPositionIndent);
        // Codes that have no name in eImageQualityCheckType are dropped. A null expectedPass is
        // written as an empty array rather than left out.
        JsonUtil.safePutObjectArrayValue(result, "expectedPass", convertExpectedPass(expectedPass));
        // The nested object is added only when glare settings exist.
        if (glaresCheckParams!= null) {
            JsonUtil.safePutObjectValue(result, "glaresCheckParams", glaresCheckParams.toJsonObject());
        }
        return result;
    }

    public void fromJson(JSONObject json) {
        // A null input leaves every field as it was.
        if (json == null) return;
        dpiThreshold = JsonUtil.optInteger(json, "dpiThreshold");
        angleThreshold = JsonUtil.optInteger(json, "angleThreshold");
        focusCheck = JsonUtil.optBoolean(json, "focusCheck");
        glaresCheck = JsonUtil.optBoolean(json, "glaresCheck");
        colornessCheck = JsonUtil.optBoolean(json, "colornessCheck");
        moireCheck = JsonUtil.optBoolean(json, "moireCheck");
        documentPositionIndent = JsonUtil.optInteger(json, "documentPositionIndent");
        // Names unknown to eImageQualityCheckType are dropped here too. When optStringArray gives
        // null, expectedPass becomes null.
        expectedPass = convertExpectedPass(JsonUtil.optStringArray(json, "expectedPass"));
        // Glare settings are created for any non-null json, so after this call glaresCheckParams
        // is never null, even if the key is absent, and toJsonObject will then write it.
        if (glaresCheckParams == null)
            glaresCheckParams = new GlaresCheckParams();
        glaresCheckParams.fromJson(json.optJSONObject("glaresCheckParams"));
    }

    private static String[] convertExpectedPass(int[] expectedPass) {
        if (expectedPass != null) {
            List<String> result = new ArrayList<>();
            for (int el : expectedPass) {
                String expectedPassName = eImageQualityCheckType.valueOf(el);
                if (expectedPassName != null) {
                    result.add(expectedPassName);
                }
            }
            return result.toArray(new String[0]);
        } else return new String[0];
    }

    private static int[] convertExpectedPass(String[] expectedPass) {
        if (expectedPass != null) {
            List<Integer> result = new ArrayList<>();
            for (String el : expectedPass) {
                Integer expectedPassValue = eImageQualityCheckType.fromValue(el);
                if (expectedPassValue != null) {
                    result.add(expectedPassValue);
                }
            }
            // The list is copied element by element, unboxing each Integer, because a
            // List<Integer> cannot become an int[] directly.
            int[] finalResult = new int[result.size()];
            for (int i = 0; i < finalResult.length; i++) {
                finalResult[i] = result.get(i);
            }
            return finalResult;
        }
        // This gives null, while the other overload gives an empty array. So a null expectedPass
        // is written as [] and read back as an empty int[], not as null.
        return null;
    }

    public static class GlaresCheckParams {
        public Double imgMarginPart;
        public Double maxGlaringPart;

        public JSONObject toJsonObject() {
            JSONObject result = new JSONObject();
            JsonUtil.safePutObjectValue(result, "imgMarginPart", imgMarginPart);
            JsonUtil.safePutObjectValue(result, "maxGlaringPart", maxGlaringPart);
            return result;
        }
        public void fromJson(JSONObject json) {
            // A null nested object leaves both values unchanged.
            if (json == null) return;
            imgMarginPart = JsonUtil.optDouble(json, "imgMarginPart");
            maxGlaringPart = JsonUtil.optDouble(json, "maxGlaringPart");
        }
    }
}
