package com.ralnevio.documentreader.api;

/**
 * State shared between the reader, its tasks and its screens, on any thread.
 */
class SharedObject {
    /**
     * The device has an NFC adapter
     */
    static volatile boolean isNativeNfcAvailable;
    /**
     * The chip was lost during the current RFID reading
     */
    static volatile boolean rfidSessionWasInvalidated;
}
