package com.ralnevio.documentreader.api.nfc;

import com.ralnevio.documentreader.api.ble.BLEWrapper;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A chip on the BLE device's card reader. A command waits for the reader's response; a card taken
 * away, a disconnect (a one-byte response) or no response in time fail it.
 */
public class BleNfcTag implements IUniversalNfcTag {
    private static final long RESPONSE_TIMEOUT_SECONDS = 10;
    private final BLEWrapper bleWrapper;
    private volatile boolean isCardAbsent;
    /**
     * Lets cardAbsent release the command now waiting.
     */
    private volatile CountDownLatch pending;
    private volatile byte[] response;

    public BleNfcTag(BLEWrapper bleWrapper) {
        this.bleWrapper = bleWrapper;
    }

    /**
     * The card is already powered and has answered by the time the tag exists.
     */
    @Override
    public void connect() throws IOException {
        if (isCardAbsent) throw new IOException("Card absent");
    }

    @Override
    public byte[] transceive(byte[] apdu) throws IOException {
        if (isCardAbsent) throw new IOException("Card absent");
        CountDownLatch latch = new CountDownLatch(1);
        pending = latch;
        // Cleared, so an earlier command's value cannot be returned.
        response = null;
        // The callback may run on another thread; the volatile fields carry its value over.
        bleWrapper.transmitApdu(apdu, value -> {
            response = value;
            latch.countDown();
        });
        try {
            if (!latch.await(RESPONSE_TIMEOUT_SECONDS, TimeUnit.SECONDS)) throw new IOException("No response from the card");
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the caller.
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            // Runs on answer, time-out or interrupt alike, so a late response cannot be taken for
            // a later command's.
            pending = null;
            bleWrapper.removeApduListener();
        }
        byte[] value = response;
        // A response needs at least SW1 SW2; a one-byte response is a disconnect.
        if (isCardAbsent || value == null || value.length < 2) throw new IOException("Card connection lost");
        return value;
    }

    @Override
    public void close() {
        bleWrapper.removeApduListener();
    }

    /**
     * The card left the reader: a waiting command and all later ones fail.
     */
    public void cardAbsent() {
        isCardAbsent = true;
        // Read once, because the field may change between the check and the use.
        CountDownLatch latch = pending;
        if (latch != null) latch.countDown();
    }
}
