package com.ralnevio.core;

/**
 * Stand-in for the native recognition core's certificate class (see NativeWrapper).
 */
public class PKDCertificate {
    public byte[] binaryData;
    public int resourceType;
    public byte[] privateKey;
}
