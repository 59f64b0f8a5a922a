/*
 * One image from a read result, with its light, field type, source type, bounding rectangle and
 * page, built on DocReaderBitmap, which holds the image bytes. fromJson decodes the Base64 value
 * into data and parses fieldRect through DocReaderFieldRect. toJsonObject writes the same keys
 * back and takes the image text from imageBase64. DocumentReaderGraphicResult builds and writes
 * lists of these fields.
 */
package com.ralnevio.documentreader.api.results;

import android.content.Context;
import android.util.Base64;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.enums.eGraphicFieldType;
import com.ralnevio.documentreader.api.internal.utils.DocReaderBitmap;

import org.json.JSONObject;

/**
 * Class, describing graphics field of RFID/Visual data chip
 */
public class DocumentReaderGraphicField extends DocReaderBitmap {
    /**
     * light index
     *
     * @see com.ralnevio.documentreader.api.enums.eRPRM_Lights
     */
    public int light = 0;

    /**
     * @see com.ralnevio.documentreader.api.enums.eGraphicFieldType
     */
    public int fieldType;

    /**
     * Graphic source from which DocumentReaderGraphicField was taken
     *
     * @see com.ralnevio.documentreader.api.enums.eRPRM_ResultType
     */
    public int sourceType;

    /**
     * light rectangular area on an input image
     */
    public DocReaderFieldRect boundRect;

    /**
     * page number
     */
    public int pageIndex;

    public DocumentReaderGraphicField() {
        super();
    }

    /**
     * Get field name
     *
     * @param context context
     * @return graphic field full name
     */
    public String getFieldName(Context context) {
        // Delegates to eGraphicFieldType.getTranslation with this field's numeric type and the
        // given context.
        return eGraphicFieldType.getTranslation(context, fieldType);
    }

    public static DocumentReaderGraphicField fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                return fromJson(jsonObject);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }

    public static DocumentReaderGraphicField fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                final DocumentReaderGraphicField res = new DocumentReaderGraphicField();

                // Missing fieldType, lightIndex and containerType take the defaults 201, 6 and 0,
                // which are codes of the enums linked on the fields.
                res.fieldType = jsonObject.optInt("fieldType", 201);
                res.light = jsonObject.optInt("lightIndex", 6);
                // A malformed Base64 value throws; the catch below logs it and the whole field
                // becomes null.
                res.data = Base64.decode(jsonObject.optString("value"), Base64.NO_PADDING | Base64.NO_WRAP);

                res.sourceType = jsonObject.optInt("containerType", 0);
                // A missing or non-object fieldRect gives a null boundRect.
                res.boundRect = DocReaderFieldRect.fromJson(jsonObject.optJSONObject("fieldRect"));
                // The key here is pageIndex, not the page_idx used by the barcode and document
                // type classes.
                res.pageIndex = jsonObject.optInt("pageIndex");

                return res;
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        // The result is never null, because toJsonObject returns its object even after a partial
        // failure.
        return toJsonObject().toString();
    }

    /**
     * @hide
     */
    JSONObject toJsonObject() {
        // On an exception the keys already written are kept, and the partly filled object is
        // returned.
        JSONObject json = new JSONObject();
        try {

            json.put("fieldType", fieldType);
            json.put("lightIndex", light);
            json.put("pageIndex", pageIndex);
            json.put("containerType", sourceType);

            if (boundRect != null) {
                String temp = boundRect.toJson();
                if (temp != null) {
                    JSONObject rectTemp = new JSONObject(temp);
                    json.put("fieldRect", rectTemp);
                }
            }

            String value = imageBase64();
            // When imageBase64 returns null, the value key is omitted.
            if (value != null)
                json.put("value", value);

        } catch (Exception e) {
            RegulaLog.d(e);
        }
        return json;
    }
}
