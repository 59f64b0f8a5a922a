package com.ralnevio.documentreader.api.params.rfid;

/**
 * A certificate (and key, if any) for chip authentication. The public fields are copied by name
 * into the core's own certificate class.
 */
public class PKDCertificate {
    /**
     * Names must stay as they are: the core copies these fields by name.
     */
    public byte[] binaryData;
    /**
     * @see com.ralnevio.documentreader.api.enums.eRFID_CertificateType
     */
    public int resourceType;
    /**
     * Null when the certificate has no key.
     */
    public byte[] privateKey;

    public PKDCertificate() {
    }

    public PKDCertificate(byte[] binaryData, int resourceType, byte[] privateKey) {
        this.binaryData = binaryData;
        this.resourceType = resourceType;
        this.privateKey = privateKey;
    }
}
