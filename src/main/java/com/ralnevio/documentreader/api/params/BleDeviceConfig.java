package com.ralnevio.documentreader.api.params;

import com.ralnevio.documentreader.api.ble.BLEWrapper;

/**
 * Initialisation with the licence read from a connected BLE device.
 */
public class BleDeviceConfig extends BaseDocReaderConfig {
    private final BLEWrapper bleWrapper;

    /**
     * The licence is read from the device behind this wrapper.
     */
    public BleDeviceConfig(BLEWrapper bleWrapper) {
        this.bleWrapper = bleWrapper;
    }

    public BLEWrapper getBleWrapper() {
        return bleWrapper;
    }
}
