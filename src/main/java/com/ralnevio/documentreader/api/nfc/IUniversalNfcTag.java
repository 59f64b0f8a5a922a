package com.ralnevio.documentreader.api.nfc;

import java.io.IOException;

/**
 * A chip the reader talks to with ISO 7816 APDUs, over NFC or an external reader.
 */
public interface IUniversalNfcTag {
    /**
     * Fails with IOException when the chip cannot be reached.
     */
    void connect() throws IOException;

    /**
     * Sends a command APDU and returns the response APDU (data and SW1 SW2).
     *
     * @throws IOException when the chip does not answer, for example because it was taken away
     */
    byte[] transceive(byte[] apdu) throws IOException;

    /**
     * Ends the session; errors are not thrown.
     */
    void close();
}
