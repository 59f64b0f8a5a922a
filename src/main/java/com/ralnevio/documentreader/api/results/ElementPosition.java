/*
 * Holds the position, size, rotation and status of one element found on a document image, and
 * converts it to and from JSON. toJsonObject writes each numeric field and each non-null
 * Coordinate under fixed keys, and toJson turns that object into text. fromJson(String) parses
 * text and hands the object to fromJson(JSONObject), which reads the same keys back. The two
 * directions share key spellings such as "Width", "page_idx" and "docFormat", so renaming a key on
 * one side breaks round trips.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * This class contains information about the element of the document: image, signature, photo, etc.
 */
public class ElementPosition {

    /**
     * Type of document format
     *
     * @see com.ralnevio.documentreader.api.enums.eDocType
     */
    public int docFormat;
    /**
     * Width of the image compared to the source image
     */
    public int width;
    /**
     * Height of the image compared to the source image
     */
    public int height;
    /**
     * Image rotation angle
     */
    public double angle;
    /**
     * Type of image
     */
    public int inverse;
    /**
     * Type of image
     */
    public int perspectiveTr;
    /**
     * Image area
     */
    public int objArea;
    /**
     * Image angle deviation in the region
     */
    public int objIntAngleDev;
    /**
     * Result status
     */
    public int resultStatus;
    /**
     * Resolution of a text or graphic image
     */
    public int dpi;
    /**
     * Page center coordinates
     */
    public Coordinate center;
    /**
     * Upper left point of the image coordinates
     */
    public Coordinate leftTop;
    /**
     * Bottom left point of the image coordinates
     */
    public Coordinate leftBottom;
    /**
     * Upper right point of the image coordinates
     */
    public Coordinate rightTop;
    /**
     * Bottom right point of the image coordinates
     */
    public Coordinate rightBottom;
    /**
     * Page index
     */
    public int pageIndex;

    /**
     * The four corners start as fresh Coordinates, so a new instance serializes all four corners;
     * center stays null and is left out of the JSON until it is assigned.
     */
    public ElementPosition(){
        leftBottom = new Coordinate();
        leftTop = new Coordinate();
        rightBottom = new Coordinate();
        rightTop = new Coordinate();
    }


    /**
     * Each Coordinate field is checked for null before its toJsonObject is called, so clearing a
     * corner drops its key instead of failing. Scalars are always passed, including zeros.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        JsonUtil.safePutObjectValue(jsonObject, "docFormat", docFormat);
        JsonUtil.safePutObjectValue(jsonObject, "Width", width);
        JsonUtil.safePutObjectValue(jsonObject, "Height", height);
        JsonUtil.safePutObjectValue(jsonObject, "Angle", angle);
        JsonUtil.safePutObjectValue(jsonObject, "Inverse", inverse);
        JsonUtil.safePutObjectValue(jsonObject, "PerspectiveTr", perspectiveTr);
        JsonUtil.safePutObjectValue(jsonObject, "ObjArea", objArea);
        JsonUtil.safePutObjectValue(jsonObject, "ObjIntAngleDev", objIntAngleDev);
        JsonUtil.safePutObjectValue(jsonObject, "ResultStatus", resultStatus);
        JsonUtil.safePutObjectValue(jsonObject, "page_idx", pageIndex);
        JsonUtil.safePutObjectValue(jsonObject, "Dpi", dpi);
        if (center != null) {
            JsonUtil.safePutObjectValue(jsonObject, "Center", center.toJsonObject());
        }
        if (leftTop != null) {
            JsonUtil.safePutObjectValue(jsonObject, "LeftTop", leftTop.toJsonObject());
        }
        if (leftBottom != null) {
            JsonUtil.safePutObjectValue(jsonObject, "LeftBottom", leftBottom.toJsonObject());
        }
        if (rightTop != null) {
            JsonUtil.safePutObjectValue(jsonObject, "RightTop", rightTop.toJsonObject());
        }
        if (rightBottom != null) {
            JsonUtil.safePutObjectValue(jsonObject, "RightBottom", rightBottom.toJsonObject());
        }
        return jsonObject;
    }

    /**
     * Returns the compact text of the object built by toJsonObject.
     */
    public String toJson() {
        JSONObject jsonObject = toJsonObject();
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "";
    }

    /**
     * Null or empty text gives null. Malformed JSON is logged at debug level and also gives null
     * instead of throwing, so callers cannot tell bad input from no input.
     */
    public static ElementPosition fromJson(String json) {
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
     * Missing numeric keys read as 0 through optInt. A missing "Angle" reads as NaN through
     * optDouble. For example, {"Width":640} yields width 640, every other int 0 and angle NaN.
     */
    public static ElementPosition fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            ElementPosition elementPosition = new ElementPosition();
            elementPosition.docFormat = jsonObject.optInt("docFormat");
            elementPosition.width = jsonObject.optInt("Width");
            elementPosition.height = jsonObject.optInt("Height");
            elementPosition.angle = jsonObject.optDouble("Angle");
            elementPosition.inverse = jsonObject.optInt("Inverse");
            elementPosition.perspectiveTr = jsonObject.optInt("PerspectiveTr");
            elementPosition.objArea = jsonObject.optInt("ObjArea");
            elementPosition.objIntAngleDev = jsonObject.optInt("ObjIntAngleDev");
            elementPosition.resultStatus = jsonObject.optInt("ResultStatus");
            elementPosition.dpi = jsonObject.optInt("Dpi");
            // These lines replace the Coordinates the constructor made with whatever
            // Coordinate.fromJson returns, including for a null argument when the key is absent or
            // not an object.
            elementPosition.center = Coordinate.fromJson(jsonObject.optJSONObject("Center"));
            elementPosition.leftTop = Coordinate.fromJson(jsonObject.optJSONObject("LeftTop"));
            elementPosition.leftBottom = Coordinate.fromJson(jsonObject.optJSONObject("LeftBottom"));
            elementPosition.rightTop = Coordinate.fromJson(jsonObject.optJSONObject("RightTop"));
            elementPosition.rightBottom = Coordinate.fromJson(jsonObject.optJSONObject("RightBottom"));
            elementPosition.pageIndex = jsonObject.optInt("page_idx");
            return elementPosition;
        }
        return null;
    }
}
