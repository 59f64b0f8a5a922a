package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Describes one image handed to the core: its size and pixel format, light, rotation and the
 * frame the document is expected in.
 */
public class ImageInputParam {
    public int width;
    public int height;
    /**
     * Pixel format: an ImageFormat value for camera frames, 254 for bitmap pixels
     */
    public int format;
    public int type;
    /**
     * This is sent as 6 unless a caller changes it.
     */
    public int lightType = 6;
    public int rotation;
    /**
     * 1 when the frame is a JPEG picture from the largest preview size
     */
    public int resolutionType;
    public boolean uvTorchEnabled;
    public int ppmIn;
    public int frameLeft;
    public int frameTop;
    public int frameRight;
    public int frameBottom;
    public int sensorSensitivity;
    public double exposureTime;
    public double frameDuration;

    public ImageInputParam(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
        // type starts out equal to format. A caller that needs another type sets it after
        // construction.
        this.type = format;
    }

    /**
     * Every field is written, including zeros and false, so the core always receives the full set
     * of keys.
     */
    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        JsonUtil.safePutObjectValue(result, "width", width);
        JsonUtil.safePutObjectValue(result, "height", height);
        JsonUtil.safePutObjectValue(result, "format", format);
        JsonUtil.safePutObjectValue(result, "type", type);
        JsonUtil.safePutObjectValue(result, "lightType", lightType);
        JsonUtil.safePutObjectValue(result, "rotation", rotation);
        JsonUtil.safePutObjectValue(result, "resolutionType", resolutionType);
        JsonUtil.safePutObjectValue(result, "uvTorchEnabled", uvTorchEnabled);
        JsonUtil.safePutObjectValue(result, "ppmIn", ppmIn);
        JsonUtil.safePutObjectValue(result, "frameLeft", frameLeft);
        JsonUtil.safePutObjectValue(result, "frameTop", frameTop);
        JsonUtil.safePutObjectValue(result, "frameRight", frameRight);
        JsonUtil.safePutObjectValue(result, "frameBottom", frameBottom);
        JsonUtil.safePutObjectValue(result, "sensorSensitivity", sensorSensitivity);
        JsonUtil.safePutObjectValue(result, "exposureTime", exposureTime);
        JsonUtil.safePutObjectValue(result, "frameDuration", frameDuration);
        return result;
    }
}
