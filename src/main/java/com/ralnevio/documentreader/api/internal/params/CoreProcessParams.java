package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.params.ProcessParam;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the parameters of a recognition request: "processParam", the "imageInputParam" of the
 * image when there is one, and the images themselves as Base64 ("binData" for a file, "images" for
 * a request to the processing service). The functionality and the online config act on the
 * device side only, so none of their settings is sent.
 */
public class CoreProcessParams {

    private CoreProcessParams() {
    }

    public static String getCoreProcessParams(ImageInputParam imageInputParam, ProcessParam processParam,
                                              Functionality functionality, String binData) {
        JSONObject json = build(imageInputParam, processParam);
        // A null binData leaves the key out, because JsonUtil skips null values.
        JsonUtil.safePutKeyValue(json, "binData", binData);
        return json.toString();
    }

    public static String getCoreProcessParams(ImageInputParam imageInputParam, ProcessParam processParam,
                                              Functionality functionality, OnlineProcessingConfig config,
                                              String[] images) {
        JSONObject json = build(imageInputParam, processParam);
        // A null array leaves "images" out. Null entries are dropped, so the array can be shorter
        // than the input, and it is empty when every entry is null.
        if (images != null) {
            JSONArray array = new JSONArray();
            for (String image : images) {
                if (image != null) array.put(image);
            }
            JsonUtil.safePutObjectValue(json, "images", array);
        }
        return json.toString();
    }

    /**
     * Either part may be null, and then its key is absent. With both null, the object holds only
     * the image data added afterwards.
     */
    private static JSONObject build(ImageInputParam imageInputParam, ProcessParam processParam) {
        JSONObject json = new JSONObject();
        if (processParam != null) {
            JsonUtil.safePutObjectValue(json, "processParam", processParam.toJsonObject());
        }
        if (imageInputParam != null) {
            JsonUtil.safePutObjectValue(json, "imageInputParam", imageInputParam.toJsonObject());
        }
        return json;
    }
}
