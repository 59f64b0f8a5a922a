package com.ralnevio.documentreader.api.params.rfid;

import android.util.Base64;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Terminal control centre settings for chip authentication. Fields left null are not sent.
 */
public class TccParams {
    /**
     * Service for terminal authentication
     */
    public String serviceUrlTA;
    /**
     * Service for passive authentication
     */
    public String serviceUrlPA;
    public String pfxCertUrl;
    public String pfxPassPhrase;
    public byte[] pfxCert;

    public String toJson() {
        JSONObject result = new JSONObject();
        // Null values are not written.
        JsonUtil.safePutKeyValue(result, "serviceUrlTA", serviceUrlTA);
        JsonUtil.safePutKeyValue(result, "serviceUrlPA", serviceUrlPA);
        JsonUtil.safePutKeyValue(result, "pfxCertUrl", pfxCertUrl);
        JsonUtil.safePutKeyValue(result, "pfxPassPhrase", pfxPassPhrase);
        if (pfxCert != null) {
            // NO_WRAP keeps the Base64 on one line; the default flags break it every 76
            // characters.
            JsonUtil.safePutKeyValue(result, "pfxCert", Base64.encodeToString(pfxCert, Base64.NO_WRAP));
        }
        return result.toString();
    }
}
