package com.ralnevio.documentreader.api.results;

/**
 * A notification of RFID reading: a code of eRFID_NotificationCodes and its value (a percentage
 * for progress, a data group for the group being read).
 */
public class DocumentReaderNotification {
    /**
     * Both fields are final, so one instance can go to many observers.
     */
    public final int notificationCode;
    public final int value;

    public DocumentReaderNotification(int notificationCode, int value) {
        this.notificationCode = notificationCode;
        this.value = value;
    }
}
