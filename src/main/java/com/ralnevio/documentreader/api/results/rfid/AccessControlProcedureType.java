/*
 * Holds one access-control step result as an index, a status, a type and a list of notification
 * codes, and converts it to and from JSON under the keys ActiveOptionIdx, Status, Type and
 * Notifications. Apart from logging, both directions use only the JSON library.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessControlProcedureType {

    public int activeOptionIdx;
    /**
     * Initialised empty so fromJson can append; a missing Notifications key leaves it empty rather
     * than null.
     */
    public List<Long> notifications;
    public long status;
    public int type;

    public AccessControlProcedureType() {
        notifications = new ArrayList<>();
    }

    public static AccessControlProcedureType fromJson(String json) {
        try {
            // Null or empty text gives null; any exception, including malformed JSON, is logged
            // and also gives null.
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static AccessControlProcedureType fromJson(JSONObject json) {
        if (json != null) {
            AccessControlProcedureType object = new AccessControlProcedureType();
            // Missing or non-numeric scalar keys read as 0.
            object.activeOptionIdx = json.optInt("ActiveOptionIdx");
            object.status = json.optLong("Status");
            object.type = json.optInt("Type");
            JSONArray array = json.optJSONArray("Notifications");
            if (array != null) {
                for (int i = 0; i < array.length(); ++i) {
                    try {
                        // getLong throws for an entry that can't be read as a number; that entry
                        // alone is logged and skipped, so the list may be shorter than the array.
                        object.notifications.add(array.getLong(i));
                    } catch (Exception e) {
                        RegulaLog.d(e);
                    }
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
            object.put("ActiveOptionIdx", activeOptionIdx);
            object.put("Status", status);
            object.put("Type", type);
            // A null list omits the key, while an empty list writes an empty array.
            if (notifications != null) {
                JSONArray array = new JSONArray();
                for (Long buffer : notifications) {
                    array.put(buffer);
                }
                object.put("Notifications", array);
            }
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
