package com.ralnevio.documentreader.api.results;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.results.rfid.CertificateChain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container for VDS-NC data extracted from a 2D Doc
 * Note: VDS-NC stands for VDS Non-Constrained which is a document type that does not have a fixed format
 * and a predefined document full name meaning any documents that are not government's official travel documents
 * (e.g. healthcare, driver's license, tax, employment, hearing, ownership, resident, and civic certificates, etc.).
 */
public class VDSNCData {
    /**
     * representation of format and algorithm used for creating the signature, for further information see ICAO Doc 9303 Part 13 ch.4
     */
    private String type;

    /**
     * VDS format version
     */
    private int version;

    /**
     * Document Issuing Country ISO Code
     */
    private String issuingCountry;

    /**
     * JSON representation of message data exactly as is without modifications, see ICAO Doc 9303 Part 13 section 5 for references
     */
    private JSONObject message;

    /**
     * Signature algorithm, usually contains the name of the signature algorithm like it is listed on ICAO PKD
     */
    private String signatureAlg;
    /**
     * Signature, a byte array of signature itself and additional signature data, such as hash and salt, for further information see ICAO Doc 9303 Part 13
     */
    private BytesData signature;
    /**
     * X509 certificate from which public key is used to check the signature and the issuing country certificate
     */
    private BytesData certificate;

    /**
     * Array of notifications as unsigned 64-bit integers that are present in the VDS NC message
     */
    private long[] notifications;
    /**
     * Certificate Chain. Array of either two or three X509 certificates.
     * The first certificate in the array is the certificate used to sign the current VDS-NC
     * The second certificate is the certificate authenticating the first one (signing it). If it is self-signed (root certificate)
     * then authentication is complete, the sequence containing only two certificates then.
     * For VDS-NC version 1, the authenticating certificate is signed by the document issuing country certificate.
     * In this case the third certificate in the sequence is the document issuing country certificate which should be signed by its CA.
     */
    private List<CertificateChain> certificateChain;

    /**
     * Private so instances only come from fromJson; the chain list starts empty so it is never
     * null.
     */
    private VDSNCData() {
        certificateChain = new ArrayList<>();
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getIssuingCountry() {
        return issuingCountry;
    }

    public JSONObject getMessage() {
        return message;
    }

    public String getSignatureAlg() {
        return signatureAlg;
    }

    public BytesData getSignature() {
        return signature;
    }

    public BytesData getCertificate() {
        return certificate;
    }

    public long[] getNotifications() {
        return notifications;
    }

    public List<CertificateChain> getCertificateChain() {
        return certificateChain;
    }

    /**
     * Null, empty or unparsable text yields null, and the error is logged.
     */
    public static VDSNCData fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return fromJson(new JSONObject(json));
            } catch (Exception ex) {
                RegulaLog.d(ex);
            }
        }
        return null;
    }

    /**
     * String fields read through optString become "" rather than null when absent; "Message" is
     * kept as the parsed object without conversion.
     */
    public static VDSNCData fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            VDSNCData data = new VDSNCData();
            data.type = jsonObject.optString("Type");
            data.version = jsonObject.optInt("Version");
            data.issuingCountry = jsonObject.optString("IssuingCountry");
            data.message = jsonObject.optJSONObject("Message");
            data.signatureAlg = jsonObject.optString("SignatureAlg");
            data.signature = BytesData.fromJson(jsonObject.optJSONObject("Signature"));
            data.certificate = BytesData.fromJson(jsonObject.optJSONObject("Certificate"));

            JSONArray notificationsArray = jsonObject.optJSONArray("Notifications");
            // An absent or empty "Notifications" array leaves the field null, never a zero-length
            // array.
            if (notificationsArray != null && notificationsArray.length() > 0) {
                long[] notifications = new long[notificationsArray.length()];
                for (int i = 0; i < notificationsArray.length(); i++) {
                    // optLong reads a signed long, so an unsigned 64-bit value above
                    // Long.MAX_VALUE does not fit as is.
                    notifications[i] = notificationsArray.optLong(i);
                }
                data.notifications = notifications;
            }

            JSONArray chainArray = jsonObject.optJSONArray("CertificateChain");
            // Chain entries that do not parse are skipped, so the stored chain can be shorter than
            // the input array.
            if (chainArray != null && chainArray.length() > 0) {
                for (int i = 0; i < chainArray.length(); i++) {
                    CertificateChain certificateChain = CertificateChain.fromJson(chainArray.optJSONObject(i));
                    if (certificateChain != null) {
                        data.certificateChain.add(certificateChain);
                    }
                }
            }
            return data;
        }
        return null;
    }

    /**
     * Any JSONException is logged and whatever was put so far is still returned, so output can be
     * partial. A signature or certificate that fromJson did not find is left out.
     */
    public String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("Type", type);
            result.put("Version", version);
            result.put("IssuingCountry", issuingCountry);
            result.put("Message", message);
            result.put("SignatureAlg", signatureAlg);

            if (signature != null) result.put("Signature", new JSONObject(signature.toJson()));
            if (certificate != null) result.put("Certificate", new JSONObject(certificate.toJson()));
            JsonUtil.safePutLongArrayValue(result, "Notifications", notifications);
            // The chain is always written, as an empty array when no entries were read.
            JSONArray chainJson = new JSONArray();

            for (CertificateChain certificate : certificateChain) {
                String certificateJson = certificate.toJson();
                if (certificateJson != null) {
                    chainJson.put(new JSONObject(certificateJson));
                }
            }
            result.put("CertificateChain", chainJson);

        } catch (JSONException ex) {
            RegulaLog.e(ex);
        }
        return result.toString();
    }
}
