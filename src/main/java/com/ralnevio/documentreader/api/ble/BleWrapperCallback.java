/*
 * Implements every BleManagerCallback method with an empty body, so a subclass overrides only the
 * events it needs. It can be passed to BLEWrapper's constructors or addCallback.
 */
package com.ralnevio.documentreader.api.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ralnevio.documentreader.api.ble.callback.BleManagerCallback;

public class BleWrapperCallback implements BleManagerCallback {

    @Override
    public void onDeviceSearching() {

    }

    @Override
    public void onDeviceStopSearching() {

    }

    @Override
    public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onDeviceReady() {

    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice bluetoothDevice) {

    }

    /**
     * BLEWrapper sends its disconnect placeholder to the apdu listener by itself, so this does not
     * need to be overridden for that.
     */
    @Override
    public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onError(BluetoothDevice bluetoothDevice, String s, int i) {

    }

    @Override
    public void onBatteryValueReceived(int i) {

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {

    }

    @Override
    public void onCharacteristicNotified(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {

    }

    @Override
    public void onCardStatusChanged(byte[] bytes, boolean b) {

    }

    /**
     * Receives every APDU response BLEWrapper forwards, including those that also go to its apdu
     * listener.
     */
    @Override
    public void onReceivedAPDUResponse(byte[] apduResponse) {

    }

    @Override
    public void onMtuChanged(int i) {

    }

    @Override
    public void onReceivedATRResponse(byte[] atrResponse) {

    }

    @Override
    public void onParametersResponse(byte[] parameters) {

    }

    @Override
    public void onStartFlashing() {

    }

    @Override
    public void onStartFlashingWithDelay() {

    }

    @Override
    public void onStopBeforeFinishFlashing() {

    }

    @Override
    public void onStopFlashing() {

    }

    @Override
    public void onStopFlashingWithDelay() {

    }

    /**
     * Receives the same argument that BLEWrapper's override names message.
     */
    @Override
    public void onGotLicense(boolean success, String errorCode, byte[] license) {

    }
}
