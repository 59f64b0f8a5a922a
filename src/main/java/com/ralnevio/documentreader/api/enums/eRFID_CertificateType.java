/*
 * Integer values 0 to 10 for a certificate-type field, with CT_UNDEFINED as 0. There is no
 * translation method, and CertificateTypeValues is a source-only marker for int parameters meant
 * to hold these values.
 */
package com.ralnevio.documentreader.api.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Contains possible values for RFID_CertificateType field
 */
public class eRFID_CertificateType {
    /**
     * Values run contiguously from 0 to 10 with no gaps.
     */
    public static final int CT_UNDEFINED = 0;
    public static final int CT_CSCA = 1;
    public static final int CT_CSCA_LINK = 2;
    public static final int CT_DS = 3;
    public static final int CT_MLS = 4;
    public static final int CT_DEV_LS = 5;
    public static final int CT_DEF_LS = 6;
    public static final int CT_BLS = 7;
    public static final int CT_LDS2 = 8;
    public static final int CT_BCS = 9;
    public static final int CT_BCSNC = 10;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CertificateTypeValues {}
}
