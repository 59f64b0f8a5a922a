package com.ralnevio.btdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.documentreader.api.ble.callback.BleManagerCallback;

import java.util.function.UnaryOperator;

/**
 * STAND-IN for the BLE device library the reader loads by this name, and for its device (a UV
 * torch with a card reader), which this project cannot have. It offers exactly the members the
 * library's BLEWrapper calls, and tells the wrapper (its callback) what happens on the main
 * thread, as the library expects. The device is the {@link Device} in range: connecting finds it by
 * name, and then it answers with its state, battery, hardware id, licence, the card's APDU replies
 * and the UV/white flashing sequence.
 */
public class RegulaBleManager {
    public static int STATE_SEARCHING = 3;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int MTU_MAX = 512;
    private static final long FLASH_STEP_MILLIS = 150;

    /**
     * A device the manager can find and talk to.
     */
    public static class Device {
        final String name;
        final String modelNumber;
        final int battery;
        final long hardwareId;
        final byte[] license;
        private UnaryOperator<byte[]> card;
        private RegulaBleManager manager;

        /**
         * @param license null when the device holds no licence
         */
        public Device(String name, String modelNumber, int battery, long hardwareId, byte[] license) {
            this.name = name;
            this.modelNumber = modelNumber;
            this.battery = battery;
            this.hardwareId = hardwareId;
            this.license = license;
        }

        /**
         * A card (chip) laid on the reader: it answers command APDUs.
         */
        public synchronized void placeCard(UnaryOperator<byte[]> card) {
            this.card = card;
            if (manager != null) manager.cardChanged();
        }

        public synchronized void removeCard() {
            card = null;
            if (manager != null) manager.cardChanged();
        }

        synchronized boolean hasCard() {
            return card != null;
        }

        synchronized byte[] answer(byte[] apdu) {
            return card == null ? null : card.apply(apdu);
        }
    }

    /**
     * The device in range, if any
     */
    public static volatile Device inRange;

    private final BleManagerCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Device device;
    private int state = STATE_DISCONNECTED;
    private int batteryValue = -1;
    private boolean isMtuMax;
    private boolean isFlashing;
    private boolean isPolling;
    private boolean isCardPowered;

    public RegulaBleManager(Context context, boolean changeMtu, Object callback) {
        this.callback = (BleManagerCallback) callback;
    }

    public void connect() {
        connect((String) null);
    }

    /**
     * Searches for the device of that name (any device without one) and connects to it; when none
     * is in range the search stops without a connection.
     */
    public void connect(String name) {
        Device found = inRange;
        state = STATE_SEARCHING;
        main.post(callback::onDeviceSearching);
        if (found == null || name != null && !name.equals(found.name)) {
            state = STATE_DISCONNECTED;
            main.post(callback::onDeviceStopSearching);
            return;
        }
        device = found;
        device.manager = this;
        state = STATE_CONNECTING;
        main.post(() -> callback.onDeviceConnecting(null));
        state = STATE_CONNECTED;
        batteryValue = device.battery;
        main.post(() -> {
            callback.onDeviceConnected(null);
            callback.onServicesDiscovered(null);
            callback.onDeviceReady();
        });
    }

    public void connect(BluetoothDevice bluetoothDevice) {
        connect(bluetoothDevice == null ? null : bluetoothDevice.getName());
    }

    public void disconnect() {
        if (device != null) device.manager = null;
        device = null;
        state = STATE_DISCONNECTED;
        main.post(() -> {
            callback.onDeviceDisconnecting(null);
            callback.onDeviceDisconnected(null);
        });
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public boolean isDeviceReady() {
        return isConnected();
    }

    public int getConnectionState() {
        return state;
    }

    public BluetoothDevice getConnectedDevice() {
        return null;
    }

    public boolean isCommandWriting() {
        return false;
    }

    public boolean isFlashing() {
        return isFlashing;
    }

    public boolean isMtuValueMax() {
        return isMtuMax;
    }

    public void readBatteryLevel() {
        if (!isConnected()) return;
        batteryValue = device.battery;
        main.post(() -> callback.onBatteryValueReceived(device == null ? -1 : device.battery));
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public void requestMaxMtu() {
        if (!isConnected()) return;
        isMtuMax = true;
        main.post(() -> callback.onMtuChanged(MTU_MAX));
    }

    /**
     * UV light on, a while later the second UV exposure, then white light: each step is told.
     */
    public void requestFlashing() {
        if (!isConnected() || isFlashing) return;
        isFlashing = true;
        main.post(callback::onStartFlashing);
        main.postDelayed(callback::onStartFlashingWithDelay, FLASH_STEP_MILLIS);
        main.postDelayed(callback::onStopBeforeFinishFlashing, 2 * FLASH_STEP_MILLIS);
        main.postDelayed(() -> {
            isFlashing = false;
            callback.onStopFlashing();
        }, 3 * FLASH_STEP_MILLIS);
        main.postDelayed(callback::onStopFlashingWithDelay, 4 * FLASH_STEP_MILLIS);
    }

    // The device has no infrared lamps and no separate white lamps: these requests change nothing.

    public void requestFlashingLeftIR() {
    }

    public void requestFlashingRightIR() {
    }

    public void requestFlashingFullIR() {
    }

    public void requestFlashingLeftWhite() {
    }

    public void requestFlashingRightWhite() {
    }

    public void requestFlashingFullWhite() {
    }

    public void requestTurnOffAll() {
    }

    public void startPolling() {
        isPolling = true;
        cardChanged();
    }

    public void stopPolling() {
        isPolling = false;
    }

    /**
     * While polling, a card laid on or taken from the reader is told.
     */
    private void cardChanged() {
        if (!isPolling || device == null) return;
        boolean present = device.hasCard();
        if (!present) isCardPowered = false;
        main.post(() -> callback.onCardStatusChanged(new byte[]{(byte) (present ? 1 : 0)}, present));
    }

    public void powerOff() {
        isCardPowered = false;
        main.post(() -> callback.onParametersResponse(new byte[]{0}));
    }

    /**
     * The card answers to reset (its ATR).
     */
    public void powerOn() {
        isCardPowered = device != null && device.hasCard();
        if (isCardPowered) main.post(() -> callback.onReceivedATRResponse(new byte[]{0x3B, (byte) 0x80, (byte) 0x80, 0x01, 0x01}));
    }

    public void transmitApdu(byte[] apdu) {
        byte[] response = isCardPowered && device != null ? device.answer(apdu) : null;
        main.post(() -> callback.onReceivedAPDUResponse(response == null ? new byte[]{0x6F, 0x00} : response));
    }

    // connect() finds the device in range itself; no scan results are reported.

    public void startDeviceScan(BluetoothAdapter.LeScanCallback scanCallback) {
    }

    public void startDeviceScan(BluetoothAdapter.LeScanCallback scanCallback, String name) {
    }

    public void stopDeviceScan() {
    }

    /**
     * The licence the device holds, or a failure without bytes when it holds none.
     */
    public void readLicense() {
        Device current = device;
        main.post(() -> {
            if (current == null || current.license == null) {
                callback.onGotLicense(false, "The device holds no licence", null);
            } else {
                callback.onGotLicense(true, "", current.license);
            }
        });
    }

    public String getManufacturerName() {
        return device == null ? null : "Document reader devices";
    }

    public String getModelNumber() {
        return device == null ? null : device.modelNumber;
    }

    public String getSerialNumber() {
        return device == null ? null : String.valueOf(device.hardwareId);
    }

    public String getHardwareRevision() {
        return device == null ? null : "10";
    }

    public String getFirmwareRevision() {
        return device == null ? null : "1.0";
    }

    public String getSoftwareRevision() {
        return device == null ? null : "1.0";
    }

    public Long getHardwareId() {
        return device == null ? null : device.hardwareId;
    }
}
