/*
 * Integer notification codes for RFID reading events, each written in hex with its decimal value
 * beside it. There are no methods, and NotificationCodes is a source-only marker for int
 * parameters meant to hold these codes. The values fall into families by their high bits: 0x1xxxx
 * and 0x2xxxx each hold several codes, and 0x30000 to 0xF0000 each hold a single code at a whole
 * multiple of 0x10000.
 */
package com.ralnevio.documentreader.api.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants are not listed in numeric order, so look a code up by value, not by position; no two
 * constants share a value.
 */
public class eRFID_NotificationCodes {
    /**
     * 0x10000 is the base of its family, and the other codes in it add lower bits; DOCUMENT_READY,
     * for example, is 0x10000 + 1.
     */
    public static final int RFID_NOTIFICATION_ERROR = 0x10000; // 65536
    public static final int RFID_NOTIFICATION_PCSC_READER_DISCONNECTED = 0x20000; // 131072
    public static final int RFID_NOTIFICATION_PCSC_READER_LIST_CHANGED = 0x20001; // 131073
    public static final int RFID_NOTIFICATION_PCSC_BYTES_RECEIVED = 0x20002; // 131074
    public static final int RFID_NOTIFICATION_PCSC_DATA_RECEIVED = 0x20004; // 131076
    public static final int RFID_NOTIFICATION_PCSC_TOTAL_READING_TIME = 0x20003; // 131075
    public static final int RFID_NOTIFICATION_PCSC_TOTAL_READING_SPEED = 0x20006; // 131078
    public static final int RFID_NOTIFICATION_PCSC_BYTES_SENT = 0x20005; // 131077
    public static final int RFID_NOTIFICATION_PCSC_TOTAL_PROCESS_TIME = 0x20007;// 131079
    public static final int RFID_NOTIFICATION_PCSC_READER_LIST_CHANGING = 0x20008;// 131080
    /**
     * 0x20010 is hex, 16 above 0x20000, so it does not follow 0x20008 by one.
     */
    public static final int RFID_NOTIFICATION_PCSC_EXT_LENGTH_SUPPORT = 0x20010;// 131088
    public static final int RFID_NOTIFICATION_PA_CERTIFICATE_CHAIN = 0x20011;// 131089
    public static final int RFID_NOTIFICATION_PA_CERTIFICATE_CHAIN_ITEM = 0x20012;// 131090
    public static final int RFID_NOTIFICATION_READ_PROTOCOL4 = 0x10003;// 65539
    public static final int RFID_NOTIFICATION_DOCUMENT_READY = 0x10001;// 65537
    public static final int RFID_NOTIFICATION_READ_PROTOCOL3 = 0x1000A;// 65546
    public static final int RFID_NOTIFICATION_TA_STEP = 0x1000E;// 65550
    public static final int RFID_NOTIFICATION_SM_REQUIRED = 0x1000F;// 65551
    public static final int RFID_NOTIFICATION_PROGRESS = 0x1000B;// 65547
    /**
     * 0x20020 is 32 above 0x20000; between 0x20009 and 0x2001F, only 0x20010 to 0x20012 are used.
     */
    public static final int RFID_NOTIFICATION_SCENARIO = 0x20020;// 131104
    /**
     * 0x1400F has the same low bits as SM_REQUIRED 0x1000F and is 0x4000 higher.
     */
    public static final int RFID_NOTIFICATION_SM_ESTABLISHED = 0x1400F;// 81935
    public static final int RFID_NOTIFICATION_ISO_ERROR = 0x11000;// 69632
    /**
     * Apart from PA_REQUEST at 0x13000, the codes from here down are whole multiples of 0x10000
     * between 0x30000 and 0xF0000, one code per multiple.
     */
    public static final int RFID_NOTIFICATION_RI_SECTOR_ID = 0xE0000;// 917504
    public static final int RFID_NOTIFICATION_PCSC_READING_DATAGROUP = 0x30000;// 196608
    public static final int RFID_NOTIFICATION_PCSC_END_OF_FILE = 0x50000;// 327680
    public static final int RFID_NOTIFICATION_PCSC_FILE_NOT_FOUND = 0x40000;// 262144
    public static final int RFID_NOTIFICATION_AC_PROCEDURE_START = 0x80000;// 524288
    public static final int RFID_NOTIFICATION_PCSC_APPLICATION_SELECTED = 0x70000;// 458752
    public static final int RFID_NOTIFICATION_PCSC_FILE_ACCESS_DENIED = 0x60000;// 393216
    public static final int RFID_NOTIFICATION_AC_PROCEDURE_FINISH = 0x90000;// 589824
    public static final int RFID_NOTIFICATION_PCSC_UPDATING_DATAGROUP = 0xC0000;// 786432
    public static final int RFID_NOTIFICATION_PA_SECURITY_OBJECT_CHECK = 0xA0000;// 655360
    public static final int RFID_NOTIFICATION_BIOMETRICS_EMPTY_PLACEHOLDER = 0xF0000;// 983040
    public static final int RFID_NOTIFICATION_PA_REQUEST = 0x13000;// 77824
    public static final int RFID_NOTIFICATION_AUXILIARY_DATA_VALIDATION = 0xD0000;// 851968
    public static final int RFID_NOTIFICATION_PA_FILE_CHECK = 0xB0000;// 720896

    /**
     * Source-only marker, dropped by the compiler, with no value list to enforce.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationCodes {}
}
