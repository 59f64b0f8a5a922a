/*
 * Describes one certificate in a chain: issuer and subject parties, validity, file name, scalar
 * identity fields, a notification list and extensions, and converts it to and from JSON. Nested
 * parts are handed to the fromJson and toJson of Value, Authority, Validity and Extension and
 * placed under FileName, Issuer, Subject, Validity and Extensions. Parsing drops unusable list
 * entries, and writing leaves out nested objects that are null or can't be serialised, so a round
 * trip can lose entries.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificateChain {

    public Value fileName;
    public Authority issuer;
    public int origin;
    public long paStatus;
    public String serialNumber;
    public String signatureAlgorithm;
    public Authority subject;
    public String subjectPKAlgorithm;
    public int type;
    public Validity validity;
    public int version;
    public List<Extension> extensions;
    public List<Long> notifications;

    public CertificateChain() {
        // Both lists start empty so parsing appends directly and missing keys leave empty lists.
        extensions = new ArrayList<>();
        notifications = new ArrayList<>();
    }

    public static CertificateChain fromJson(String json) {
        try {
            // Null or empty text gives null; any exception while parsing is logged and also gives
            // null.
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static CertificateChain fromJson(JSONObject json) {
        if (json != null) {
            CertificateChain object = new CertificateChain();
            // Each nested key that is missing or not an object is passed to its parser as null.
            object.fileName = Value.fromJson(json.optJSONObject("FileName"));
            object.issuer = Authority.fromJson(json.optJSONObject("Issuer"));
            object.subject = Authority.fromJson(json.optJSONObject("Subject"));
            object.validity = Validity.fromJson(json.optJSONObject("Validity"));
            object.origin = json.optInt("Origin");
            // PA_Status is read as a long, the other numbers as ints; each reads as 0 when
            // missing.
            object.paStatus = json.optLong("PA_Status");
            object.serialNumber = json.optString("SerialNumber");
            object.signatureAlgorithm = json.optString("SignatureAlgorithm");
            object.subjectPKAlgorithm = json.optString("SubjectPKAlgorithm");
            object.type = json.optInt("Type");
            object.version = json.optInt("Version");

            // -100500 marks entries that are missing or not numeric
            JSONArray array = json.optJSONArray("Notifications");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    long buffer = array.optLong(i, -100500);
                    // An entry that actually equals the sentinel is dropped as well, so a stored
                    // -100500 code does not survive parsing.
                    if (buffer != -100500) {
                        object.notifications.add(buffer);
                    }
                }
            }

            array = json.optJSONArray("Extensions");
            if (array != null) {
                for (int i = 0; i < array.length(); ++i) {
                    // Extensions that come back null, including non-object entries, are left out.
                    Extension extension = Extension.fromJson(array.optJSONObject(i));
                    if (extension != null) {
                        object.extensions.add(extension);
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
            // The json variable is reused for each nested part; each check looks only at the value
            // just produced.
            String json = null;
            // Each nested part is written only when the field is set and its own toJson returns
            // text.
            if (fileName != null) {
                json = fileName.toJson();
                if (json != null) {
                    object.put("FileName", new JSONObject(json));
                }
            }
            if (issuer != null) {
                json = issuer.toJson();
                if (json != null) {
                    object.put("Issuer", new JSONObject(json));
                }
            }
            if (subject != null) {
                json = subject.toJson();
                if (json != null) {
                    object.put("Subject", new JSONObject(json));
                }
            }
            if (validity != null) {
                json = validity.toJson();
                if (json != null) {
                    object.put("Validity", new JSONObject(json));
                }
            }

            // Scalars are always written; a null string field removes its key.
            object.put("Origin", origin);
            object.put("PA_Status", paStatus);
            object.put("SerialNumber", serialNumber);
            object.put("SignatureAlgorithm", signatureAlgorithm);
            object.put("SubjectPKAlgorithm", subjectPKAlgorithm);
            object.put("Type", type);
            object.put("Version", version);

            if (notifications != null) {
                JSONArray array = new JSONArray();
                for (Long notification : notifications) {
                    // Null list entries are skipped.
                    if (notification != null) {
                        array.put(notification);
                    }
                }
                object.put("Notifications", array);
            }

            // Null extensions and ones whose toJson returns null are skipped, and Extensions is
            // written even when the result is empty.
            if (extensions != null) {
                JSONArray array = new JSONArray();
                for (Extension extension : extensions) {
                    if (extension == null) {
                        continue;
                    }
                    json = extension.toJson();
                    if (json != null) {
                        array.put(new JSONObject(json));
                    }
                }
                object.put("Extensions", array);
            }
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
