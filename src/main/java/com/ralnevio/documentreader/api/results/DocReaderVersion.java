/*
 * Version summary built only from JSON. The core version and mode come from CoreVersion and
 * CoreMode, and the database summary is parsed from the DocList value by
 * DocReaderDocumentsDatabase.fromJson. The api field is never read from input; it is always set
 * from a fixed string literal.
 */
package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

/**
 * summary info about the Regula Document Reader components versions
 */
public class DocReaderVersion {

    /**
     * API version
     */
    public final String api;

    /**
     * Core version
     */
    public final String core;

    /**
     * String representing Core Mode
     */
    public final String coreMode;

    /**
     * Info about {@link DocReaderDocumentsDatabase}
     */
    public final DocReaderDocumentsDatabase database;

    /**
     * The constructor is private, so instances come only from fromJson.
     */
    private DocReaderVersion(String api, String core, String coreMode, DocReaderDocumentsDatabase database) {
        this.api = api;
        this.core = core;
        this.coreMode = coreMode;
        this.database = database;
    }

    public static DocReaderVersion fromJson(String json) {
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

    public static DocReaderVersion fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            final String coreMode = jsonObject.optString("CoreMode");
            final String core = jsonObject.optString("CoreVersion");
            // optString turns a nested DocList object into its text, which the database parser
            // then parses again. A missing DocList gives empty text, which that parser maps to a
            // null database.
            final DocReaderDocumentsDatabase database = DocReaderDocumentsDatabase.fromJson(jsonObject.optString("DocList"));

            // The api version is this literal whatever the input contains.
            return new DocReaderVersion("6.7.8311", core, coreMode, database);
        }
        return null;
    }
}
