/*
 * Integer codes for data-file types, grouped in numeric bands by family, with getTranslation
 * turning a code into a display label. The bands are 1 to 23 for passport groups and files, 101 to
 * 121 for ID groups, 150 to 167 for DL groups and files, 200 to 202 for PACE files, and separate
 * bands from 300 up to 1000 for other kinds. getTranslation is a stateless switch: most codes get
 * a localized string, others get the constant's own name as a literal, and unmatched codes get an
 * empty string. DataFileTypeValues marks int parameters meant to hold these codes.
 */
package com.ralnevio.documentreader.api.enums;

import android.content.Context;

import com.ralnevio.documentreader.api.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * File contains possible values for DataFile.Type field
 */
public class eRFID_DataFile_Type {
    /**
     * 0 is the unspecified type; getTranslation gives it the literal "DFT_UNSPECIFIED" instead of
     * a resource string.
     */
    public static final int DFT_UNSPECIFIED = 0;
    /**
     * Passport data groups use code = group number, so DG1 is 1 and DG20 is 20; SOD, CVCA and COM
     * follow at 21 to 23.
     */
    public static final int DFT_PASSPORT_DG1 = 1;
    public static final int DFT_PASSPORT_DG2 = 2;
    public static final int DFT_PASSPORT_DG3 = 3;
    public static final int DFT_PASSPORT_DG4 = 4;
    public static final int DFT_PASSPORT_DG5 = 5;
    public static final int DFT_PASSPORT_DG6 = 6;
    public static final int DFT_PASSPORT_DG7 = 7;
    public static final int DFT_PASSPORT_DG8 = 8;
    public static final int DFT_PASSPORT_DG9 = 9;
    public static final int DFT_PASSPORT_DG10 = 10;
    public static final int DFT_PASSPORT_DG11 = 11;
    public static final int DFT_PASSPORT_DG12 = 12;
    public static final int DFT_PASSPORT_DG13 = 13;
    public static final int DFT_PASSPORT_DG14 = 14;
    public static final int DFT_PASSPORT_DG15 = 15;
    public static final int DFT_PASSPORT_DG16 = 16;
    public static final int DFT_PASSPORT_DG17 = 17;
    public static final int DFT_PASSPORT_DG18 = 18;
    public static final int DFT_PASSPORT_DG19 = 19;
    public static final int DFT_PASSPORT_DG20 = 20;
    public static final int DFT_PASSPORT_SOD = 21;
    public static final int DFT_PASSPORT_CVCA = 22;
    public static final int DFT_PASSPORT_COM = 23;
    /**
     * ID data groups use code = 100 + group number, so DFT_ID_DG7 is 107.
     */
    public static final int DFT_ID_DG1 = 101;
    public static final int DFT_ID_DG2 = 102;
    public static final int DFT_ID_DG3 = 103;
    public static final int DFT_ID_DG4 = 104;
    public static final int DFT_ID_DG5 = 105;
    public static final int DFT_ID_DG6 = 106;
    public static final int DFT_ID_DG7 = 107;
    public static final int DFT_ID_DG8 = 108;
    public static final int DFT_ID_DG9 = 109;
    public static final int DFT_ID_DG10 = 110;
    public static final int DFT_ID_DG11 = 111;
    public static final int DFT_ID_DG12 = 112;
    public static final int DFT_ID_DG13 = 113;
    public static final int DFT_ID_DG14 = 114;
    public static final int DFT_ID_DG15 = 115;
    public static final int DFT_ID_DG16 = 116;
    public static final int DFT_ID_DG17 = 117;
    public static final int DFT_ID_DG18 = 118;
    public static final int DFT_ID_DG19 = 119;
    public static final int DFT_ID_DG20 = 120;
    public static final int DFT_ID_DG21 = 121;
    /**
     * DL codes start with COM at 150, so DGn is 150 + n (DG14 is 164), followed by SOD, CE and
     * CVCA at 165 to 167.
     */
    public static final int DFT_DL_COM = 150;
    public static final int DFT_DL_DG1 = 151;
    public static final int DFT_DL_DG2 = 152;
    public static final int DFT_DL_DG3 = 153;
    public static final int DFT_DL_DG4 = 154;
    public static final int DFT_DL_DG5 = 155;
    public static final int DFT_DL_DG6 = 156;
    public static final int DFT_DL_DG7 = 157;
    public static final int DFT_DL_DG8 = 158;
    public static final int DFT_DL_DG9 = 159;
    public static final int DFT_DL_DG10 = 160;
    public static final int DFT_DL_DG11 = 161;
    public static final int DFT_DL_DG12 = 162;
    public static final int DFT_DL_DG13 = 163;
    public static final int DFT_DL_DG14 = 164;
    public static final int DFT_DL_SOD = 165;
    public static final int DFT_DL_CE = 166;
    public static final int DFT_DL_CVCA = 167;
    /**
     * PACE files occupy 200 to 202, which overlaps eGraphicFieldType's 201 and 202, so a bare int
     * does not show which set it belongs to.
     */
    public static final int DFT_PACE_CARDACCESS = 200;
    public static final int DFT_PACE_CARDSECURITY = 201;
    public static final int DFT_PACE_CHIPSECURITY = 202;
    /**
     * 300 to 302 share a band; getTranslation has cases for 300 and 301 but none for
     * DFT_AUTHENTICITYV2, so 302 yields an empty string.
     */
    public static final int DFT_MIFARE_DATA = 300;
    public static final int DFT_MIFARE_VALIDITY = 301;
    public static final int DFT_AUTHENTICITYV2 = 302;
    /**
     * Bands from 400 to 703 each hold one family, and getTranslation returns most of them as
     * literal constant names instead of localized text.
     */
    public static final int DFT_ATR = 400;
    public static final int DFT_ESIGN_PK = 500;
    public static final int DFT_ESIGN_SIGNEDDATA = 501;
    public static final int DFT_CERTIFICATE = 600;
    public static final int DFT_MASTERLIST = 601;
    public static final int DFT_DEFECTLIST = 602;
    public static final int DFT_DEVIATIONLIST = 603;
    public static final int DFT_APP_DIRECTORY = 700;
    public static final int DFT_SESSION = 701;
    public static final int DFT_LOGDATA = 702;
    public static final int DFT_CHIP_PROPERTIES = 703;

    /**
     * Written in hex: 0x384 is 900 and 0x385 is 901. getTranslation has no case for either, so
     * both give an empty string.
     */
    public static final int DFT_VDS = 0x384;
    public static final int DFT_VDSNC = 0x385;

    /**
     * 1000 is above every other constant here, including both SAM values.
     */
    public static final int DFT_USERDEFINED = 1000;
    /**
     * 0x320 is 800 and 0x340 is 832. Only these two values are named, and no case in
     * getTranslation falls between 800 and 832, so every code in that span gets an empty string.
     */
    public static final int DFT_SAM_DATA = 0x320;
    public static final int DFT_SAM_DATA_MAX = 0x340;

    /**
     * Returns an empty string when context is null; otherwise one switch case picks the label.
     * Localized entries come from context.getString, while some codes get the constant's name as a
     * fixed literal that does not change with locale.
     */
    public static String getTranslation(Context context, @DataFileTypeValues int fileType) {
        if(context == null)
            return "";

        // Stays empty for any code without a case, because the switch has no default.
        String result = "";
        switch (fileType) {
            case eRFID_DataFile_Type.DFT_UNSPECIFIED:
                result = "DFT_UNSPECIFIED";
                break;
            // Passport groups 1 to 20 each have their own resource, strDG1 to strDG20, with no
            // suffix added.
            case eRFID_DataFile_Type.DFT_PASSPORT_DG1:
                result = context.getString(R.string.strDG1);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG2:
                result = context.getString(R.string.strDG2);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG3:
                result = context.getString(R.string.strDG3);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG4:
                result = context.getString(R.string.strDG4);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG5:
                result = context.getString(R.string.strDG5);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG6:
                result = context.getString(R.string.strDG6);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG7:
                result = context.getString(R.string.strDG7);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG8:
                result = context.getString(R.string.strDG8);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG9:
                result = context.getString(R.string.strDG9);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG10:
                result = context.getString(R.string.strDG10);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG11:
                result = context.getString(R.string.strDG11);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG12:
                result = context.getString(R.string.strDG12);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG13:
                result = context.getString(R.string.strDG13);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG14:
                result = context.getString(R.string.strDG14);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG15:
                result = context.getString(R.string.strDG15);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG16:
                result = context.getString(R.string.strDG16);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG17:
                result = context.getString(R.string.strDG17);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG18:
                result = context.getString(R.string.strDG18);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG19:
                result = context.getString(R.string.strDG19);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_DG20:
                result = context.getString(R.string.strDG20);
                break;
            // ID groups reuse general field labels and add the group in brackets, so 105 becomes
            // the strFamilyName text followed by " (DG5)". The suffix is a fixed literal and is
            // not localized.
            case eRFID_DataFile_Type.DFT_ID_DG1:
                result = context.getString(R.string.strRecognizedDocumentType) + " (DG1)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG2:
                result = context.getString(R.string.strIssuingStateName) + " (DG2)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG3:
                result = context.getString(R.string.strDateofExpiry) + " (DG3)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG4:
                result = context.getString(R.string.strGivenNames) + " (DG4)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG5:
                result = context.getString(R.string.strFamilyName) + " (DG5)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG6:
                result = context.getString(R.string.strArtisticName) + " (DG6)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG7:
                result = context.getString(R.string.strAcademicTitle) + " (DG7)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG8:
                result = context.getString(R.string.strDateofBirth) + " (DG8)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG9:
                result = context.getString(R.string.strPlaceofBirth) + " (DG9)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG10:
                result = context.getString(R.string.strNationality) + " (DG10)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG11:
                result = context.getString(R.string.strSex) + " (DG11)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG12:
                result = context.getString(R.string.strOptionalDetails) + " (DG12)";
                break;
            // DG13 to DG16 share strNotDefined, so only the bracketed suffix tells them apart.
            case eRFID_DataFile_Type.DFT_ID_DG13:
                result = context.getString(R.string.strNotDefined) + " (DG13)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG14:
                result = context.getString(R.string.strNotDefined) + " (DG14)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG15:
                result = context.getString(R.string.strNotDefined) + " (DG15)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG16:
                result = context.getString(R.string.strNotDefined) + " (DG16)";
                break;
            // DG17 and DG18 both use strPlaceofRegistration and differ only in the suffix.
            case eRFID_DataFile_Type.DFT_ID_DG17:
                result = context.getString(R.string.strPlaceofRegistration) + " (DG17)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG18:
                result = context.getString(R.string.strPlaceofRegistration) + " (DG18)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG19:
                result = context.getString(R.string.streIDResidencePermit1) + " (DG19)";
                break;
            case eRFID_DataFile_Type.DFT_ID_DG20:
                result = context.getString(R.string.streIDResidencePermit2) + " (DG20)";
                break;
            // DG21 reuses strOptionalDetails, the same label as DG12.
            case eRFID_DataFile_Type.DFT_ID_DG21:
                result = context.getString(R.string.strOptionalDetails) + " (DG21)";
                break;
            // DL CE and DL CVCA return their constant names as plain literals.
            case eRFID_DataFile_Type.DFT_DL_CE:
                result = "DFT_DL_CE";
                break;
            case eRFID_DataFile_Type.DFT_DL_CVCA:
                result = "DFT_DL_CVCA";
                break;
            // Stacked cases share one label: passport SOD 21 and DL SOD 165 both return strEFSOD,
            // so the label alone cannot tell them apart. COM below works the same way for 23 and
            // 150.
            case eRFID_DataFile_Type.DFT_PASSPORT_SOD:
            case eRFID_DataFile_Type.DFT_DL_SOD:
                result = context.getString(R.string.strEFSOD);
                break;
            // Passport CVCA 22 gets strEFCVCA, while DL CVCA 167 returned a literal above.
            case eRFID_DataFile_Type.DFT_PASSPORT_CVCA:
                result = context.getString(R.string.strEFCVCA);
                break;
            case eRFID_DataFile_Type.DFT_PASSPORT_COM:
            case eRFID_DataFile_Type.DFT_DL_COM:
                result = context.getString(R.string.strEFCOM);
                break;
            // DL groups 1 to 14 map one-to-one onto strEDLDG1 to strEDLDG14, so 157 gives
            // strEDLDG7.
            case eRFID_DataFile_Type.DFT_DL_DG1:
                result = context.getString(R.string.strEDLDG1);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG2:
                result = context.getString(R.string.strEDLDG2);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG3:
                result = context.getString(R.string.strEDLDG3);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG4:
                result = context.getString(R.string.strEDLDG4);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG5:
                result = context.getString(R.string.strEDLDG5);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG6:
                result = context.getString(R.string.strEDLDG6);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG7:
                result = context.getString(R.string.strEDLDG7);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG8:
                result = context.getString(R.string.strEDLDG8);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG9:
                result = context.getString(R.string.strEDLDG9);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG10:
                result = context.getString(R.string.strEDLDG10);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG11:
                result = context.getString(R.string.strEDLDG11);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG12:
                result = context.getString(R.string.strEDLDG12);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG13:
                result = context.getString(R.string.strEDLDG13);
                break;
            case eRFID_DataFile_Type.DFT_DL_DG14:
                result = context.getString(R.string.strEDLDG14);
                break;
            // 1000 returns its constant name as a literal.
            case eRFID_DataFile_Type.DFT_USERDEFINED:
                result = "DFT_USERDEFINED";
                break;
            // PACE codes 200 to 202 each read their own resource.
            case eRFID_DataFile_Type.DFT_PACE_CARDACCESS:
                result = context.getString(R.string.strEFCardAccess);
                break;
            case eRFID_DataFile_Type.DFT_PACE_CARDSECURITY:
                result = context.getString(R.string.strEFCardSecurity);
                break;
            case eRFID_DataFile_Type.DFT_PACE_CHIPSECURITY:
                result = context.getString(R.string.strEFChipSecurity);
                break;
            // In the 300 band, only 300 and 301 have a case here.
            case eRFID_DataFile_Type.DFT_MIFARE_DATA:
                result = context.getString(R.string.strMifareData);
                break;
            case eRFID_DataFile_Type.DFT_MIFARE_VALIDITY:
                result = context.getString(R.string.strMifareValidity);
                break;
            // ATR 400 and the two ESIGN codes 500 and 501 return their constant names as literals.
            case eRFID_DataFile_Type.DFT_ATR:
                result = "DFT_ATR";
                break;
            case eRFID_DataFile_Type.DFT_ESIGN_PK:
                result = "DFT_ESIGN_PK";
                break;
            case eRFID_DataFile_Type.DFT_ESIGN_SIGNEDDATA:
                result = "DFT_ESIGN_SIGNEDDATA";
                break;
            // 600 is the only code in its band with a resource label; 601 to 603 return literals.
            case eRFID_DataFile_Type.DFT_CERTIFICATE:
                result = context.getString(R.string.strDFTCertificate);
                break;
            case eRFID_DataFile_Type.DFT_MASTERLIST:
                result = "DFT_MASTERLIST";
                break;
            case eRFID_DataFile_Type.DFT_DEFECTLIST:
                result = "DFT_DEFECTLIST";
                break;
            case eRFID_DataFile_Type.DFT_DEVIATIONLIST:
                result = "DFT_DEVIATIONLIST";
                break;
            // 700 likewise has a resource label, while 701 to 703 return literals.
            case eRFID_DataFile_Type.DFT_APP_DIRECTORY:
                result = context.getString(R.string.strDFTAppDirectory);
                break;
            case eRFID_DataFile_Type.DFT_SESSION:
                result = "DFT_SESSION";
                break;
            case eRFID_DataFile_Type.DFT_LOGDATA:
                result = "DFT_LOGDATA";
                break;
            case eRFID_DataFile_Type.DFT_CHIP_PROPERTIES:
                result = "DFT_CHIP_PROPERTIES";
                break;
        }

        // Codes with no case, such as 302, 800, 900 or any int outside the constants, return the
        // empty start value.
        return result;
    }

    /**
     * Source-only marker, dropped by the compiler, with no value list to enforce.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataFileTypeValues {}
}
