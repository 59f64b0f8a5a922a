/*
 * Adapts the platform's IsoDep to IUniversalNfcTag. connect opens the link only when it is not
 * already open, APDUs pass straight through, and close logs and swallows an IOException.
 */
package com.ralnevio.documentreader.api.nfc;

import android.nfc.tech.IsoDep;

import com.ralnevio.common.utils.RegulaLog;

import java.io.IOException;

/**
 * A chip on the device's own NFC.
 */
public class IsoDepTag implements IUniversalNfcTag {
    private final IsoDep isoDep;

    public IsoDepTag(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    @Override
    public void connect() throws IOException {
        // Checking first makes calling connect on an open tag do nothing.
        if (!isoDep.isConnected()) isoDep.connect();
    }

    @Override
    public byte[] transceive(byte[] apdu) throws IOException {
        return isoDep.transceive(apdu);
    }

    @Override
    public void close() {
        try {
            isoDep.close();
        } catch (IOException e) {
            RegulaLog.d(e);
        }
    }
}
