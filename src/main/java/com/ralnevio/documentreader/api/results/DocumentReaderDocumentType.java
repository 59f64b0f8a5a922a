/*
 * Describes the document type matched for a page and maps it to and from JSON. The top-level keys
 * ID, DocumentName and page_idx carry identity and page. The detailed attributes (type, MRZ flag,
 * country, year, format, ICAO code, description and the numeric FDSID list) sit in a nested
 * FDSIDList object. toJson always writes that nested object, so a value parsed without FDSIDList
 * serialises with default attributes.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class, describing matched document type
 */
public class DocumentReaderDocumentType {

    /**
     * ID in Regula Document Reader database
     */
    public int documentID;

    /**
     * Name of the document (description in Regula Document Reader database)
     */
    public String name;

    /**
     * FDSID
     * @hide
     */
    public int[] FDSID;

    /**
     * @see com.ralnevio.documentreader.api.enums.eFDSID_Type
     */
    public int dType;

    /**
     * @hide
     */
    public boolean dMRZ;

    /**
     * @hide
     */
    public String dCountryName;

    /**
     * Document year
     */
    public String dYear;

    /**
     * @hide
     */
    public int dFormat;

    /**
     * ICAO code -  International Civil Aviation Organization code.<br/>
     * 3 letters in format ISO 3166-1 alpha-3. E.g. the 3 letter ICAO code for United States is USA.
     */
    public String ICAOCode;

    /**
     * @hide
     */
    public String dDescription;

    /**
     * index of page
     */
    public int pageIndex;

    public static DocumentReaderDocumentType fromJson(String json) {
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

    /**
     * When "FDSIDList" is absent, only ID, name and page index are set.
     */
    public static DocumentReaderDocumentType fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                final DocumentReaderDocumentType res = new DocumentReaderDocumentType();
                res.documentID = jsonObject.optInt("ID");
                res.name = jsonObject.optString("DocumentName");
                res.pageIndex = jsonObject.optInt("page_idx");

                // optJSONObject returns null both when the key is missing and when its value is
                // not an object.
                final JSONObject tempJson = jsonObject.optJSONObject("FDSIDList");
                if (tempJson != null) {
                    res.dType = tempJson.optInt("dType");
                    res.dMRZ = tempJson.optBoolean("dMRZ");
                    res.dCountryName = tempJson.optString("dCountryName");
                    res.dYear = tempJson.optString("dYear");
                    res.dFormat = tempJson.optInt("dFormat");
                    res.ICAOCode = tempJson.optString("ICAOCode");
                    // Unlike the other strings, dDescription falls back to null, so a missing
                    // description stays distinguishable from an empty one.
                    res.dDescription = tempJson.optString("dDescription", null);

                    final JSONArray jsonArray = tempJson.optJSONArray("List");
                    // An absent or empty List leaves FDSID null; it is never set to a zero-length
                    // array.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        res.FDSID = new int[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Non-numeric entries become 0 while the array keeps its length; for
                            // example [12, "x", 7] gives {12, 0, 7}.
                            res.FDSID[i] = jsonArray.optInt(i);
                        }
                    }
                }

                return res;
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            JSONObject fdsidJson = new JSONObject();

            json.put("ID", documentID);
            // With org.json, put with a null value leaves the key out, so a null name or a null
            // string attribute is absent from the output.
            json.put("DocumentName", name);

            fdsidJson.put("dType", dType);
            fdsidJson.put("dMRZ", dMRZ);
            fdsidJson.put("dCountryName", dCountryName);
            fdsidJson.put("dYear", dYear);
            fdsidJson.put("dFormat", dFormat);
            fdsidJson.put("ICAOCode", ICAOCode);
            fdsidJson.put("dDescription", dDescription);

            JSONArray array = new JSONArray();
            // With FDSID null the List key is omitted, and fromJson reads that back as a null
            // FDSID, so the round trip stays consistent.
            if (FDSID != null) {
                for (int aFDSID : FDSID) {
                    array.put(aFDSID);
                }
                fdsidJson.put("List", array);
            }

            json.put("FDSIDList", fdsidJson);
            json.put("page_idx", pageIndex);
            return json.toString();
        } catch (JSONException e) {
            RegulaLog.e(e);
        }
        return null;
    }
}
