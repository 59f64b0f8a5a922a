/*
 * Describes one chip application with identifiers, version strings, a status, a type and its list
 * of files, and maps it to and from JSON. Each file is converted by File's own fromJson and toJson
 * and nested under the Files key, so this class handles only the list and its own scalar keys.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Application {

    public List<File> files;
    public String applicationID;
    public String dataHashAlgorithm;
    public int status;
    public int type;
    public String unicodeVersion;
    public String version;

    public Application() {
        // Starts empty so parsing can append and a missing Files key yields an empty list.
        files = new ArrayList<>();
    }

    public static Application fromJson(String json) {
        try {
            // Null or empty text gives null; any exception while parsing is logged and also gives
            // null.
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static Application fromJson(JSONObject json) {
        if (json != null) {
            Application object = new Application();
            // optString yields an empty string for a missing key and optInt yields 0, so parsed
            // values are never null.
            object.applicationID = json.optString("ApplicationID");
            object.dataHashAlgorithm = json.optString("DataHashAlgorithm");
            object.status = json.optInt("Status");
            object.type = json.optInt("Type");
            object.unicodeVersion = json.optString("UnicodeVersion");
            object.version = json.optString("Version");
            JSONArray array = json.optJSONArray("Files");
            if (array != null) {
                for (int i = 0; i < array.length(); ++i) {
                    // Whatever File.fromJson returns is added without a null filter, and
                    // non-object entries are passed in as null; toJson later skips null entries.
                    object.files.add(File.fromJson(array.optJSONObject(i)));
                }
            }
            return object;
        } else {
            return null;
        }
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            // A null string field drops its key, since putting null into a JSONObject removes the
            // mapping.
            object.put("ApplicationID", applicationID);
            object.put("DataHashAlgorithm", dataHashAlgorithm);
            object.put("Status", status);
            object.put("Type", type);
            object.put("UnicodeVersion", unicodeVersion);
            object.put("Version", version);
            if (files != null) {
                JSONArray array = new JSONArray();
                for (File file : files) {
                    // Null files and files whose toJson returns null are left out of the Files
                    // array.
                    if (file == null) {
                        continue;
                    }
                    String filesJson = file.toJson();
                    if (filesJson != null) {
                        array.put(new JSONObject(filesJson));
                    }
                }
                object.put("Files", array);
            }
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
