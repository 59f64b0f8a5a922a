package com.ralnevio.documentreader.api.ble;

/**
 * Model numbers of the BLE devices, matched as substrings of the device's model number.
 */
public class DeviceConstants {
    /**
     * Torch that reads RFID from hardware revision 10 on
     */
    public static final String DEVICE_1110 = "1110";
    /**
     * Reader with a battery
     */
    public static final String DEVICE_1120 = "1120";
}
