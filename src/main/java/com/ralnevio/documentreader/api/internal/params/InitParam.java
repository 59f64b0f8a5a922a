/*
 * Keeps the two paths given at construction and writes them as a JSON string under storagePath and
 * databasePath.
 */
package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Where the core keeps its files and finds its database.
 */
public class InitParam {
    private final String storagePath;
    private final String databasePath;

    public InitParam(String storagePath, String databasePath) {
        this.storagePath = storagePath;
        this.databasePath = databasePath;
    }

    public String toJson() {
        JSONObject result = new JSONObject();
        // safePutKeyValue skips null values, so a null path drops its key and two null paths give
        // {}.
        JsonUtil.safePutKeyValue(result, "storagePath", storagePath);
        JsonUtil.safePutKeyValue(result, "databasePath", databasePath);
        return result.toString();
    }
}
