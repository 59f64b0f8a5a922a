/*
 * Converts one barcode result between JSON and fields: decode type, result status, page index,
 * optional PDF417 layout info and the raw payload bytes. The payload travels as Base64 in mData of
 * the bcDataModule array; toJson writes exactly one module and fromJson reads only the element at
 * index 0. The PDF417 block and the payload are each parsed in their own try, so a failure in one
 * leaves only that field unset while the rest of the result is still returned.
 */
package com.ralnevio.documentreader.api.results;

import android.util.Base64;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.enums.PDF417Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class describing barcode fields
 */
public class DocumentReaderBarcodeField {
    /**
     * barcode type
     * @see com.ralnevio.documentreader.api.enums.eBarcodeFieldType
     */
    public int barcodeType;

    /**
     * status
     */
    public int status;

    /**
     * barcode data
     */
    public byte[] data;

    /**
     * PDF417 barcode additional info
     */
    public PDF417Info pdf417Info;

    /**
     * index of page
     */
    public int pageIndex;

    public static DocumentReaderBarcodeField fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                final JSONObject jsonObject = new JSONObject(json);

                return fromJson(jsonObject);
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }

    public static DocumentReaderBarcodeField fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        final DocumentReaderBarcodeField res = new DocumentReaderBarcodeField();
        res.barcodeType = jsonObject.optInt("bcType_DECODE");
        res.status = jsonObject.optInt("bcCodeResult");
        res.pageIndex = jsonObject.optInt("page_idx");

        // bcPDF417INFO is read only when barcodeType equals 5. For any other type pdf417Info stays
        // null even if the block is present.
        if (res.barcodeType == 5) {
            JSONObject tempJson;

            try {
                // getJSONObject throws when the key is absent, so a type-5 field without the block
                // just logs and keeps pdf417Info null.
                tempJson = jsonObject.getJSONObject("bcPDF417INFO");

                res.pdf417Info = new PDF417Info();
                res.pdf417Info.errorLevel = tempJson.optInt("bcErrorLevel");
                res.pdf417Info.columns = tempJson.optInt("bcColumn");
                res.pdf417Info.rows = tempJson.optInt("bcRow");
            } catch (JSONException ex) {
                RegulaLog.d(ex);
            }
        }

        try {
            // Modules after the first are ignored. A missing or empty bcDataModule array throws
            // here, which leaves data null.
            final JSONArray modulesArray = jsonObject.getJSONArray("bcDataModule");
            final JSONObject firstModule = modulesArray.getJSONObject(0);

            res.data = Base64.decode(firstModule.optString("mData"), Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (JSONException ex) {
            RegulaLog.d(ex);
        }

        return res;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();

            json.put("bcType_DECODE", barcodeType);
            json.put("bcCodeResult", status);

            // PDF417 info is written whenever it is set, whatever the barcodeType, but fromJson
            // reads it back only for type 5.
            if (pdf417Info != null) {
                JSONObject pdf417Json = new JSONObject();
                pdf417Json.put("bcErrorLevel",  pdf417Info.errorLevel);
                pdf417Json.put("bcColumn", pdf417Info.columns);
                pdf417Json.put("bcRow", pdf417Info.rows);
                json.put("bcPDF417INFO", pdf417Json);
            }

            JSONArray modulesArray = new JSONArray();
            JSONObject moduleJson = new JSONObject();

            // A null payload is written as an empty mData string, so a round trip does not restore
            // null.
            String dataString = "";
            if (data != null) {
                dataString = Base64.encodeToString(data, Base64.NO_WRAP);
            }

            moduleJson.put("mData", dataString);
            modulesArray.put(moduleJson);

            json.put("bcDataModule", modulesArray);
            json.put("page_idx", pageIndex);

            return json.toString();
        } catch (JSONException e) {
            // Failures are logged at error level and give null.
            RegulaLog.e(e);
        }
        return null;
    }
}
