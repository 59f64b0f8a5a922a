package com.ralnevio.documentreader.api.enums;

/**
 * Devices with a configuration of their own.
 */
public enum RegDeviceConfigType {
    /**
     * The device whose model number is 7310.
     */
    DEVICE_7310
}
