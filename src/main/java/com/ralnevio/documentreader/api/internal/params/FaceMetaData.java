/*
 * Turns a face's bounds and rotation into a JSON object for the core, with the bounds nested as an
 * object of left, top, right and bottom.
 */
package com.ralnevio.documentreader.api.internal.params;

import android.graphics.Rect;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * A face found in a frame: its bounds in frame pixels and its rotation.
 */
public class FaceMetaData {
    public Rect bounds;
    public double rotationAngle;

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        // Null bounds leave the key out. rotationAngle is always written because the boxed double
        // is never null.
        if (bounds != null) {
            JSONObject rect = new JSONObject();
            JsonUtil.safePutObjectValue(rect, "left", bounds.left);
            JsonUtil.safePutObjectValue(rect, "top", bounds.top);
            JsonUtil.safePutObjectValue(rect, "right", bounds.right);
            JsonUtil.safePutObjectValue(rect, "bottom", bounds.bottom);
            JsonUtil.safePutObjectValue(result, "bounds", rect);
        }
        JsonUtil.safePutObjectValue(result, "rotationAngle", rotationAngle);
        return result;
    }
}
