package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * This class contains information about the check result for 1 image quality parameter.
 */
public class ImageQuality {
    /**
     * Identifier of the image quality parameter
     *
     * @see com.ralnevio.documentreader.api.enums.ImageQualityCheckType
     */
    public int featureType;
    /**
     * Test result
     *
     * @see com.ralnevio.documentreader.api.enums.eCheckResult
     */
    public int result;
    /**
     * Checked object type: image, text or graphics
     *
     * @see com.ralnevio.documentreader.api.enums.ImageQualityCheckTypeGroup
     */
    public int type;

    /**
     * Null, empty or unparsable text yields null; the exception is logged, not thrown.
     */
    public static ImageQuality fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return fromJson(new JSONObject(json));
            }
            catch (Exception ex) {
                RegulaLog.d(ex);
            }
        }
        return null;
    }

    /**
     * Absent keys leave the field at 0.
     */
    public static ImageQuality fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            ImageQuality result = new ImageQuality();
            result.featureType = jsonObject.optInt("featureType");
            result.result = jsonObject.optInt("result");
            result.type = jsonObject.optInt("type");
            return result;
        }
        return null;
    }

    /**
     * Returns null instead of throwing if building the JSON fails; callers such as
     * ImageQualityGroup.toJson skip a null result.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("featureType", featureType);
            jsonObject.put("result", result);
            jsonObject.put("type", type);
            return jsonObject.toString();
        } catch (Exception ex) {
            RegulaLog.d(ex);
        }
        return null;
    }
}
