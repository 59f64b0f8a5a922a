/*
 * Collects the per-parameter image quality results for one page, together with an overall result
 * and a check count, and converts them to and from JSON. fromJson reads "Count", "result",
 * "page_idx" and the "List" array, passing each array object to ImageQuality.fromJson. toJson
 * writes the same keys, parsing each item's JSON string back into an object. count is stored as
 * given and never recomputed from the list size.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class contains information about the complex check result of the image quality.
 */
public class ImageQualityGroup {
    /**
     * Starts as an empty list but is public and may be set to null; toJson then omits "List".
     */
    public List<ImageQuality> imageQualityList;
    /**
     * Number of checks
     */
    public int count;
    /**
     * Test result
     *
     * @see com.ralnevio.documentreader.api.enums.eCheckResult
     */
    public int result;
    /**
     * Page index
     */
    public int pageIndex;

    /**
     * The list must exist before fromJson appends to it.
     */
    public ImageQualityGroup() {
        this.imageQualityList = new ArrayList<>();
    }

    public static ImageQualityGroup fromJson(String json) {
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
     * Array entries that are not objects, or that parse to null, are skipped, so the list can be
     * shorter than Count. For example, a "List" of [{...}, 5, {...}] gives two entries.
     */
    public static ImageQualityGroup fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            ImageQualityGroup imageQualityGroup = new ImageQualityGroup();
            imageQualityGroup.count = jsonObject.optInt("Count");
            imageQualityGroup.result = jsonObject.optInt("result");
            imageQualityGroup.pageIndex = jsonObject.optInt("page_idx");
            JSONArray array = jsonObject.optJSONArray("List");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        ImageQuality imageQuality = ImageQuality.fromJson(item);
                        if (imageQuality != null) {
                            imageQualityGroup.imageQualityList.add(imageQuality);
                        }
                    }
                }
            }
            return imageQualityGroup;
        }
        return null;
    }

    /**
     * Any exception is logged and gives null instead of partial output. A null list omits "List",
     * while an empty list writes [].
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Count", count);
            jsonObject.put("result", result);
            jsonObject.put("page_idx", pageIndex);
            if (imageQualityList != null) {
                JSONArray array = new JSONArray();
                for (ImageQuality imageQuality : imageQualityList) {
                    if (imageQuality == null) {
                        continue;
                    }
                    String json = imageQuality.toJson();
                    if (json != null) {
                        array.put(new JSONObject(json));
                    }
                }
                jsonObject.put("List", array);
            }
            return jsonObject.toString();
        } catch (Exception ex) {
            RegulaLog.d(ex);
        }
        return null;
    }
}
