package com.ralnevio.documentreader.api.completions;

import android.os.Bundle;

/**
 * Hears the events of RFID reading: 1 when a chip is found and reading starts, 2 with
 * "rfid.error.code" when reading failed and will be retried, and the core's own notification codes
 * (eRFID_NotificationCodes) with "rfid.notification.value".
 */
public interface IRfidNotificationCompletion {
    /**
     * Which key of the bundle is set depends on the notification code.
     */
    void onRfidNotificationCompleted(int notification, Bundle value);
}
