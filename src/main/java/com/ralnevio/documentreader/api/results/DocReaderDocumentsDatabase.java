package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * summary info about the Regula Document Reader Documents database
 */
public class DocReaderDocumentsDatabase {

    /**
     * ID - Regula Document Reader DB identification number
     */
    public final String databaseID;

    /**
     * Regula Document Reader DB version
     */
    public final String version;

    /**
     * Regula Document Reader DB release date
     */
    public final String date;

    /**
     * Regula Document Reader database description (short description of the content)
     */
    public final String databaseDescription;

    /**
     * Number of countries that are supported by the database
     */
    public final int countriesNumber;

    /**
     * Number of document types templates in the database
     */
    public final int documentsNumber;

    /**
     * @hide
     */
    private DocReaderDocumentsDatabase(String id, String version, String date, String description, int countries, int documents) {
        this.databaseID = id;
        this.version = version;
        this.date = date;
        this.databaseDescription = description;
        this.countriesNumber = countries;
        this.documentsNumber = documents;
    }

    /**
     * @hide
     */
    public static DocReaderDocumentsDatabase fromJson(String json) {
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
     * @hide
     */
    public static DocReaderDocumentsDatabase fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        final int countriesNumber = jsonObject.optInt("countriesNumber");
        final int documentsNumber = jsonObject.optInt("documentsNumber");
        final String databaseDescription = jsonObject.optString("description");
        final String date = jsonObject.optString("export_date");
        final String version = jsonObject.optString("version");
        final String databaseID = jsonObject.optString("id");

        return new DocReaderDocumentsDatabase(
                databaseID,
                version,
                date,
                databaseDescription,
                countriesNumber,
                documentsNumber
        );
    }
}
