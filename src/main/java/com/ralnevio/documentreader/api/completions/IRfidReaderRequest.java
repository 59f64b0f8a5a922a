package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;

import java.util.List;

/**
 * Answers the chip reader's requests during RFID reading.
 */
public interface IRfidReaderRequest {
    /**
     * The reader needs the certificates for passive authentication of the chip's data. Reading
     * waits until the completion is called.
     *
     * @param serialNumber serial number of the certificate that signed the chip's data
     * @param issuer       its issuer
     */
    void onRequestPACertificates(byte[] serialNumber, String issuer, IRfidPKDCertificateCompletion completion);

    /**
     * Carries the certificates back for the request that gave it. Call it even when none are
     * found, or reading keeps waiting.
     */
    interface IRfidPKDCertificateCompletion {
        void onCertificatesReceived(List<PKDCertificate> certificates);
    }
}
