/*
 * Holds one file read from a chip (a type code, its data as a Value, a reading status and
 * notification codes) and converts it to and from JSON. Data goes through Value's own fromJson and
 * toJson, and errors are logged and give null.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A file (data group) of a chip application.
 */
public class File {
    /**
     * @see com.ralnevio.documentreader.api.enums.eRFID_DataFile_Type
     */
    public int type;
    public Value fileData;
    public long readingStatus;
    public List<Long> notifications = new ArrayList<>();

    public static File fromJson(String json) {
        try {
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static File fromJson(JSONObject json) {
        if (json == null) return null;
        File object = new File();
        object.type = json.optInt("Type");
        // A missing or non-object "FileData" leaves fileData null.
        object.fileData = Value.fromJson(json.optJSONObject("FileData"));
        object.readingStatus = json.optLong("ReadingStatus");
        JSONArray array = json.optJSONArray("Notifications");
        // The null check in the loop condition makes a missing array add nothing; optLong turns a
        // non-numeric entry into 0.
        for (int i = 0; array != null && i < array.length(); i++) {
            object.notifications.add(array.optLong(i));
        }
        return object;
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("Type", type);
            // FileData is written only when present and serialisable, so null data leaves the key
            // out.
            if (fileData != null && fileData.toJson() != null) object.put("FileData", new JSONObject(fileData.toJson()));
            object.put("ReadingStatus", readingStatus);
            object.put("Notifications", new JSONArray(notifications));
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
