package com.ralnevio.documentreader.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IRfidReaderRequest;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;
import com.ralnevio.documentreader.api.results.DocumentReaderNotification;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The core's way out: it sends its requests here as JSON text with a "command" and gets JSON text
 * back. While a chip is read, the commands are "connect", "transceive" (an "apdu" in hex, answered
 * with the "response" in hex), "close", "notification" (a "code" and "value") and "paCertificates"
 * (answered with "certificates" from the client's request callback). A failure is answered with an
 * "error" message.
 */
class UniversalDataTransceiver implements CoreWrapper.DataTransceiver {
    /**
     * The core thread waits at most 30 s for the client's certificates.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 30000;

    /**
     * Volatile because the reader sets these fields on the client's thread and the core's thread
     * reads them.
     */
    volatile IDocumentReaderCompletion rfidCompletion;
    volatile IRfidReaderRequest rfidRequestCompletion;
    volatile IUniversalNfcTag nfcTag;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public RequestResponseData send(RequestResponseData request) {
        JSONObject answer = new JSONObject();
        try {
            // String.valueOf turns a null body into "null". That text is not a JSON object, so the
            // request is answered with an error.
            JSONObject json = new JSONObject(String.valueOf(request.getRequestResponse()));
            switch (json.optString("command")) {
                case "connect":
                    tag().connect();
                    break;
                case "transceive":
                    // For example, an "apdu" of "00A4" is sent as the bytes 0x00 0xA4. The
                    // response comes back as uppercase hex.
                    answer.put("response", toHex(tag().transceive(fromHex(json.optString("apdu")))));
                    break;
                case "close":
                    tag().close();
                    break;
                case "notification":
                    notify(json.optInt("code"), json.optInt("value"));
                    break;
                case "paCertificates":
                    // The serial number arrives in hex and is passed to the client as bytes.
                    answer.put("certificates", requestCertificates(fromHex(json.optString("serialNumber")), json.optString("issuer")));
                    break;
                default:
                    answer.put("error", "Unknown command");
            }
        } catch (IOException e) {
            // The chip stopped answering: the session cannot go on.
            SharedObject.rfidSessionWasInvalidated = true;
            putError(answer, e);
        } catch (Exception e) {
            // Any other failure, such as bad JSON or bad hex, is answered with an error without
            // marking the session invalid.
            putError(answer, e);
        }
        RequestResponseData response = new RequestResponseData();
        response.setRequestResponse(answer.toString());
        return response;
    }

    private IUniversalNfcTag tag() throws IOException {
        // The field is read once, so a concurrent reset between the check and the use cannot yield
        // null.
        IUniversalNfcTag tag = nfcTag;
        if (tag == null) throw new IOException("No chip");
        return tag;
    }

    /**
     * Goes to the notification completion, and to the RFID completion as action 101.
     */
    private void notify(int code, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("rfid.notification.value", value);
        DocumentReader.Instance().sendRfidNotification(code, bundle);
        // The completion is copied before posting. The posted call uses it even if the field
        // changes before it runs.
        IDocumentReaderCompletion completion = rfidCompletion;
        if (completion != null) {
            DocumentReaderResults results = new DocumentReaderResults();
            results.documentReaderNotification = new DocumentReaderNotification(code, value);
            // The results hold only the notification.
            mainHandler.post(() -> completion.onCompleted(101, results, null));
        }
    }

    /**
     * Asks the client on the main thread and waits for its answer; no request callback, no answer
     * in time or a cancelled reading give no certificates.
     */
    private JSONArray requestCertificates(byte[] serialNumber, String issuer) throws Exception {
        JSONArray certificates = new JSONArray();
        IRfidReaderRequest request = rfidRequestCompletion;
        if (request == null) return certificates;
        // expectData comes before the post, so an answer that arrives quickly is not wiped out
        // afterwards.
        SyncManager.getInstance().expectData();
        mainHandler.post(() -> request.onRequestPACertificates(serialNumber, issuer,
                list -> SyncManager.getInstance().setData(list)));
        // clearData, for example on cancel, releases this wait early with null.
        Object answer = SyncManager.getInstance().waitForData(REQUEST_TIMEOUT_MILLIS);
        if (answer instanceof List) {
            for (Object item : (List<?>) answer) {
                // Items that are not PKDCertificate are skipped.
                if (!(item instanceof PKDCertificate)) continue;
                PKDCertificate certificate = (PKDCertificate) item;
                JSONObject json = new JSONObject();
                json.put("resourceType", certificate.resourceType);
                // NO_WRAP keeps line breaks out of the JSON strings.
                if (certificate.binaryData != null) json.put("binaryData", Base64.encodeToString(certificate.binaryData, Base64.NO_WRAP));
                if (certificate.privateKey != null) json.put("privateKey", Base64.encodeToString(certificate.privateKey, Base64.NO_WRAP));
                certificates.put(json);
            }
        }
        return certificates;
    }

    private static void putError(JSONObject answer, Exception e) {
        RegulaLog.d(e);
        try {
            // A null message is sent as the text "null".
            answer.put("error", String.valueOf(e.getMessage()));
        } catch (Exception ignored) {
            // the answer stays without its message
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        // A negative byte is formatted as unsigned, so -92 gives "A4".
        for (byte b : bytes) builder.append(String.format("%02X", b));
        return builder.toString();
    }

    static byte[] fromHex(String hex) {
        // An odd last character is dropped, so "0A1" gives one byte, 0x0A. A non-hex pair throws,
        // and the request is answered with an error.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
