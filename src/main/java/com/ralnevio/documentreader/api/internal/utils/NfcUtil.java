/*
 * Sends NFC chip discovery to the activity in front and classifies chip-reading error codes.
 * NfcAdapter expects setupForegroundDispatch while the activity is resumed, and
 * stopForegroundDispatch before it pauses.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.os.Build;

import com.ralnevio.documentreader.api.enums.eRFID_ErrorCodes;

public final class NfcUtil {

    private NfcUtil() {
    }

    /**
     * Chips (IsoDep) found while the screen is in front come to it through onNewIntent.
     */
    public static void setupForegroundDispatch(Activity activity, NfcAdapter adapter) {
        // SINGLE_TOP makes the running instance receive the intent instead of a new copy of the
        // activity being launched.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From API 31 a mutability flag is required. It is mutable so the system can add the tag
        // extras to the intent.
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, flags);
        // Only TECH_DISCOVERED with IsoDep matches, so tags with other technologies are not sent
        // to this activity.
        IntentFilter[] filters = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        String[][] techLists = {{IsoDep.class.getName()}};
        adapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
    }

    public static void stopForegroundDispatch(Activity activity, NfcAdapter adapter) {
        adapter.disableForegroundDispatch(activity);
    }

    /**
     * Errors after which reading may simply be tried again: the chip was not found, was lost, or
     * the link to it failed.
     */
    public static boolean isRestartRfidErrorCode(int rfidResult) {
        // Each listed code returns true. Every other code, including success, returns false.
        switch (rfidResult) {
            case eRFID_ErrorCodes.RFID_ERROR_NO_CHIP_DETECTED:
            case eRFID_ErrorCodes.RFID_ERROR_PCSC_FAILED:
            case eRFID_ErrorCodes.RFID_ERROR_PCSC_CANT_CONNECT_CARD:
            case eRFID_ErrorCodes.RFID_ERROR_PCSC_CARD_IS_NOT_CONNECTED:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_TIME_OUT:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_GLOBAL_TIME_OUT:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_COLLISION:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_CRC:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_PROTOCOL:
                return true;
            default:
                return false;
        }
    }
}
