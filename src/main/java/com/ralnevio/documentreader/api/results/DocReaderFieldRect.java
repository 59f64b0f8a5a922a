package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * Class for image area with specific data recognized
 */
public class DocReaderFieldRect {

    /**
     * left edge position of an area on an image
     */
    public int left;
    /**
     * top edge position of an area on an image
     */
    public int top;
    /**
     * right edge position of an area on an image
     */
    public int right;
    /**
     * bottom edge position of an area on an image
     */
    public int bottom;

    /**
     * Creates an empty instance of FieldRec (all fields equal to 0)
     */
    public DocReaderFieldRect() {
    }

    /**
     * @hide
     */
    public DocReaderFieldRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Returns width of the area
     *
     * @return absolute value of the difference between left and right
     */
    public int getWidth() {
        // Absolute difference, so swapped edges still give a non-negative width. For example, left
        // 10 and right 4 give 6.
        return Math.abs(left - right);
    }

    /**
     * Returns height of the area
     *
     * @return absolute value of the difference between top and bottom
     */
    public int getHeight() {
        return Math.abs(top - bottom);
    }

    /**
     * Null or empty input and malformed JSON both yield null.
     */
    public static DocReaderFieldRect fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                return fromJson(jsonObject);
            } catch (Exception e) {
                RegulaLog.d(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Absent edges read as 0, so a partial object yields a partly zeroed rectangle rather than
     * null.
     */
    public static DocReaderFieldRect fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                final DocReaderFieldRect res = new DocReaderFieldRect();
                res.bottom = jsonObject.optInt("bottom");
                res.top = jsonObject.optInt("top");
                res.left = jsonObject.optInt("left");
                res.right = jsonObject.optInt("right");

                return res;
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }

    /**
     * Writes the same four keys that fromJson reads, so the two round-trip.
     */
    public String toJson() {
        try {
            final JSONObject jsRes = new JSONObject();

            jsRes.put("bottom", bottom);
            jsRes.put("top", top);
            jsRes.put("left", left);
            jsRes.put("right", right);

            return jsRes.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
        }
        return null;
    }
}
