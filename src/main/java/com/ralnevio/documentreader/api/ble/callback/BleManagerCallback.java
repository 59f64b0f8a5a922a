/*
 * Listener for a BLE reader device. It has callbacks for searching, the connection's life cycle,
 * GATT events (MTU, characteristic writes and notifications), the card reader's status and raw
 * card responses, the battery level, torch flashing and the licence bytes.
 */
package com.ralnevio.documentreader.api.ble.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Events of the BLE device: connection, battery, card reader, torch flashing and licence.
 */
public interface BleManagerCallback {
    void onDeviceSearching();

    void onDeviceStopSearching();

    void onDeviceConnecting(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceReady();

    void onDeviceDisconnecting(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    void onLinkLossOccurred(BluetoothDevice device);

    void onServicesDiscovered(BluetoothDevice device);

    void onError(BluetoothDevice device, String message, int errorCode);

    void onBatteryValueReceived(int batteryValue);

    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    /**
     * @param cardPresent whether a card lies on the reader
     */
    void onCardStatusChanged(byte[] responseBlock, boolean cardPresent);

    /**
     * Raw bytes of the card's response to an APDU command.
     */
    void onReceivedAPDUResponse(byte[] apduResponse);

    void onMtuChanged(int mtu);

    /**
     * Answer-to-reset bytes the card on the reader returns.
     */
    void onReceivedATRResponse(byte[] atrResponse);

    void onParametersResponse(byte[] parameters);

    void onStartFlashing();

    void onStartFlashingWithDelay();

    void onStopBeforeFinishFlashing();

    void onStopFlashing();

    void onStopFlashingWithDelay();

    void onGotLicense(boolean success, String message, byte[] license);
}
