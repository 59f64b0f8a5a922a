/*
 * Drives a Bluetooth LE device manager that is loaded by class name at run time, so this code has
 * no compile-time dependency on that manager. Each command method looks up a manager method by a
 * name from BleCommands and invokes it through ReferenceManager. Where a method returns a value, a
 * null result maps to false, 0 or null. The manager is built with this wrapper as its callback
 * object, and every event it reports is forwarded to each registered BleManagerCallback; APDU
 * responses also go to one optional listener. The manager is created by the three-argument
 * constructor or lazily by connect, and disconnect discards it together with all callbacks.
 */
package com.ralnevio.documentreader.api.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.ralnevio.common.references.ReferenceManager;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.ble.callback.BleManagerCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BLEWrapper implements BleManagerCallback {
    /**
     * Registered listeners. The list is copy-on-write, so addCallback can be called safely from
     * inside a dispatch loop. Duplicates are kept, so a callback added twice is called twice per
     * event.
     */
    private List<BleManagerCallback> mCallbacks;
    /**
     * Holds a single listener, which each transmitApdu call replaces. It is not cleared when a
     * response arrives, so it also receives later responses until removeApduListener or the next
     * transmitApdu.
     */
    private IBleNfcApduListener apduListener;

    /**
     * Instance of the reflectively loaded manager class, typed Object because that class is not
     * referenced at compile time. It is null before initialization, after a failed construction
     * and after disconnect.
     */
    private Object bleManager;
    private Context context;
    /**
     * Read only when the manager is constructed. Changing it with setChangeMTU therefore affects
     * the next initialization, not a manager already built. The two shorter constructors leave it
     * false.
     */
    private boolean isChangeMTU;
    /**
     * Static and copied from the manager class's static field on each initialization, so all
     * wrappers share one value. It stays 0, or at its previous value, when the field lookup fails.
     */
    public static int STATE_SEARCHING;
    /**
     * Interface of receiving apdu response
     */
    public interface IBleNfcApduListener {
        /**
         * Get response's apdu
         * @param value apdu response
         */
        void onResponseApduAvailable(byte[] value);
    }

    /**
     * isChangeMTU must be assigned before initializeBleManager because the manager constructor
     * reads it. The callback is added first so it is already in the list when the manager starts
     * reporting.
     */
    public BLEWrapper(Context context, boolean isChangeMTU, BleManagerCallback bleManagerCallback){
        this.context = context;
        mCallbacks = new CopyOnWriteArrayList<>();
        mCallbacks.add(bleManagerCallback);
        this.isChangeMTU = isChangeMTU;
        initializeBleManager();
    }

    /**
     * Does not create the manager; connect does that on first use, with isChangeMTU false unless
     * setChangeMTU is called first. Other command methods called before that pass a null manager
     * to ReferenceManager.
     */
    public BLEWrapper(Context context, BleManagerCallback bleManagerCallback){
        this.context = context;
        mCallbacks = new CopyOnWriteArrayList<>();
        mCallbacks.add(bleManagerCallback);
    }

    /**
     * Same deferred creation, with no callback registered; events are only received after
     * addCallback.
     */
    public BLEWrapper(Context context){
        this.context = context;
        mCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Each call replaces the current manager. A missing class becomes an unchecked
     * NullPointerException carrying a message. Other reflection failures are only logged and leave
     * bleManager unchanged, which is null on the first call, so later commands then run against a
     * null manager.
     */
    public void initializeBleManager(){
        Class bleManagerClass;

        try {
            bleManagerClass = Class.forName("com.ralnevio.btdevice.RegulaBleManager");
        } catch (ClassNotFoundException e) {
            // The original ClassNotFoundException is not attached as the cause.
            throw new NullPointerException("BTDevice API is absent. You should include BTDevice API to your project for working with UV torch functionality in your " +
                    "project.");
        }
        try {
            // Uses the public constructor taking (Context, boolean, Object) and passes this as the
            // third argument, which is how the manager's events reach the on* methods below. An
            // exception thrown inside that constructor arrives wrapped in
            // InvocationTargetException and is only logged.
            bleManager = bleManagerClass.getConstructor(Context.class, boolean.class, Object.class).newInstance(context, isChangeMTU, this);
        } catch (InstantiationException e) {
            RegulaLog.d(e);
        } catch (IllegalAccessException e) {
            RegulaLog.d(e);
        } catch (InvocationTargetException e) {
            RegulaLog.d(e);
        } catch (NoSuchMethodException e) {
            RegulaLog.d(e);
        }
        try {
            // getInt(null) reads a static field, so no manager instance is needed and the value is
            // read even when construction above failed.
            STATE_SEARCHING = bleManagerClass.getField(BleCommands.FIELD_STATE_SEARCHING).getInt(null);
        } catch (NoSuchFieldException e) {
            RegulaLog.d(e);
        } catch (IllegalAccessException e) {
            RegulaLog.d(e);
        }
    }

    /**
     * The connect overloads are the only methods that create the manager on demand. The three
     * overloads share one method name and are told apart by the parameter types given to the
     * lookup. If initialization only logs a failure, the call still proceeds with a null manager.
     */
    public void connect() {
        if (bleManager == null) initializeBleManager();
        Method connectMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_CONNECT);
        ReferenceManager.executeCallback(bleManager, connectMethod);
    }

    public void connect(String deviceAddress) {
        if (bleManager == null) initializeBleManager();
        Method connectMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_CONNECT, String.class);
        ReferenceManager.executeCallback(bleManager, connectMethod, deviceAddress);
    }

    public void connect(BluetoothDevice device) {
        if (bleManager == null) initializeBleManager();
        Method connectMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_CONNECT, BluetoothDevice.class);
        ReferenceManager.executeCallback(bleManager, connectMethod, device);
    }

    /**
     * After the manager's disconnect, every callback is dropped, including one given to a
     * constructor, and the manager is discarded. The next connect then builds a new manager, and
     * callers must register again. The old manager still holds this wrapper, so an event it
     * reports afterwards reaches no callback but can still reach the apdu listener, which is kept.
     */
    public void disconnect() {
        RegulaLog.d(BleCommands.METHOD_DISCONNECT);
        Method disconnectMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_DISCONNECT);
        ReferenceManager.executeCallback(bleManager, disconnectMethod);
        mCallbacks.clear();
        bleManager = null;
    }

    /**
     * A null result maps to false; a non-null result is unboxed as a Boolean. isDeviceReady,
     * isCommandWriting, isFlashing and isMtuValueMax follow the same pattern.
     */
    public boolean isConnected() {
        Method isConnectedMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_IS_CONNECTED);
        Object result = ReferenceManager.executeCallback(bleManager, isConnectedMethod);
        return result != null && (boolean) result;
    }

    public boolean isDeviceReady() {
        Method isDeviceReadyMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_IS_DEVICE_READY);
        Object result = ReferenceManager.executeCallback(bleManager, isDeviceReadyMethod);
        return result != null && (boolean) result;
    }

    /**
     * A null result maps to 0, so 0 is returned both when the manager reports 0 and when nothing
     * came back. getBatteryValue maps null the same way.
     */
    public int getConnectionState() {
        Method getConnectionStateMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_GET_CONNECTION_STATE);
        Object result = ReferenceManager.executeCallback(bleManager, getConnectionStateMethod);
        return result != null ? (int) result : 0;
    }

    public int getBatteryValue(){
        Method getBatteryValueMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_GET_BATTERY_VALUE);
        Object result = ReferenceManager.executeCallback(bleManager, getBatteryValueMethod);
        return result != null ? (int) result : 0;
    }

    /**
     * The request and action methods from here on discard whatever the invoked manager method
     * returns.
     */
    public void readBatteryLevel() {
        Method readBatteryLevelMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_READ_BATTERY_LEVEL);
        ReferenceManager.executeCallback(bleManager, readBatteryLevelMethod);
    }

    public boolean isCommandWriting() {
        Method isCommandWritingMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_IS_COMMAND_WRITING);
        Object result = ReferenceManager.executeCallback(bleManager, isCommandWritingMethod);
        return result != null && (boolean) result;
    }

    public boolean isFlashing() {
        Method isFlashingMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_IS_FLASHING);
        Object result = ReferenceManager.executeCallback(bleManager, isFlashingMethod);
        return result != null && (boolean) result;
    }

    public boolean isMtuValueMax() {
        Method isMtuValueMaxMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_IS_MTU_VALUE_MAX);
        Object result = ReferenceManager.executeCallback(bleManager, isMtuValueMaxMethod);
        return result != null && (boolean) result;
    }

    public void requestMaxMtu() {
        Method requestMaxMtuMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_REQUEST_MAX_MTU);
        ReferenceManager.executeCallback(bleManager, requestMaxMtuMethod);
    }

    public void requestFlashing() {
        Method requestFlashingMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_REQUEST_FLASHING);
        ReferenceManager.executeCallback(bleManager, requestFlashingMethod);
    }

    public void requestFlashingLeftIR() {
        Method requestFlashingLeftIRMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_REQUEST_FLASHING_LEFT_IR);
        ReferenceManager.executeCallback(bleManager, requestFlashingLeftIRMethod);
    }

    public void requestFlashingRightIR(){
        Method requestFlashingRightIRMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_REQUEST_FLASHING_RIGHT_IR);
        ReferenceManager.executeCallback(bleManager, requestFlashingRightIRMethod);
    }

    public void requestFlashingFullIR(){
        Method requestFlashingFullIRMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_REQUEST_FLASHING_FULL_IR);
        ReferenceManager.executeCallback(bleManager, requestFlashingFullIRMethod);
    }

    public void requestFlashingLeftWhite(){
        Method requestFlashingLeftWhite = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_REQUEST_FLASHING_LEFT_WHITE);
        ReferenceManager.executeCallback(bleManager, requestFlashingLeftWhite);
    }

    public void requestFlashingRightWhite(){
        Method requestFlashingRightWhite = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_REQUEST_FLASHING_RIGHT_WHITE);
        ReferenceManager.executeCallback(bleManager, requestFlashingRightWhite);
    }

    public void requestFlashingFullWhite(){
        Method requestFlashingFullWhite = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_REQUEST_FLASHING_FULL_WHITE);
        ReferenceManager.executeCallback(bleManager, requestFlashingFullWhite);
    }

    public void requestTurnOffAll(){
        Method requestTurnOffAll = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_REQUEST_TURN_OFF_ALL);
        ReferenceManager.executeCallback(bleManager, requestTurnOffAll);
    }

    public void startPolling() {
        Method startPollingMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_START_POLLING);
        ReferenceManager.executeCallback(bleManager, startPollingMethod);
    }

    public void stopPolling() {
        Method stopPollingMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_STOP_POLLING);
        ReferenceManager.executeCallback(bleManager, stopPollingMethod);
    }

    public void powerOn() {
        Method powerOnMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_POWER_ON);
        ReferenceManager.executeCallback(bleManager, powerOnMethod);
    }

    public void powerOff() {
        Method powerOffMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_POWER_OFF);
        ReferenceManager.executeCallback(bleManager, powerOffMethod);
    }

    /**
     * The listener is stored before sending so a response reported during the call already finds
     * it. The command is wrapped in an Object[] so it is passed as one byte[] argument, matching
     * the byte[].class lookup.
     */
    public void transmitApdu(byte[] command, IBleNfcApduListener apduNfcListener) {
        this.apduListener = apduNfcListener;
        Method transmitApduMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_TRANSMIT_APDU, byte[].class);
        ReferenceManager.executeCallback(bleManager, transmitApduMethod, new Object[]{command});
    }

    public void startDeviceScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        Method startDeviceScanMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_START_DEVICE_SCAN, BluetoothAdapter.LeScanCallback.class);
        ReferenceManager.executeCallback(bleManager, startDeviceScanMethod, leScanCallback);
    }

    /**
     * A separate overload, resolved by its (LeScanCallback, String) signature, that also passes a
     * device name.
     */
    public void startDeviceScan(BluetoothAdapter.LeScanCallback leScanCallback, String deviceName) {
        Method startDeviceScanMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_START_DEVICE_SCAN, BluetoothAdapter.LeScanCallback.class, String.class);
        ReferenceManager.executeCallback(bleManager, startDeviceScanMethod, leScanCallback, deviceName);
    }

    public void stopDeviceScan() {
        Method stopDeviceScanMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_STOP_DEVICE_SCAN);
        ReferenceManager.executeCallback(bleManager, stopDeviceScanMethod);
    }

    public void readLicense() {
        Method readLicenseMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_READ_LICENSE);
        ReferenceManager.executeCallback(bleManager, readLicenseMethod);
    }

    public BluetoothDevice getConnectedDevice(){
        Method getConnectedDeviceMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_GET_CONNECTED_DEVICE);
        Object result =  ReferenceManager.executeCallback(bleManager, getConnectedDeviceMethod);
        // Casts a non-null result; returns null when the manager returned nothing.
        return result != null ? (BluetoothDevice) result : null;
    }

    /**
     * No null or duplicate check. A null entry would throw NullPointerException in the first
     * dispatch loop that reaches it.
     */
    public void addCallback(BleManagerCallback bleManagerCallback) {
        mCallbacks.add(bleManagerCallback);
    }

    /**
     * Removes one occurrence only. It may be called from inside a dispatched event: that dispatch
     * goes on over the callbacks it started with.
     */
    public void removeCallback(BleManagerCallback bleManagerCallback) {
        mCallbacks.remove(bleManagerCallback);
    }

    /**
     * Also drops a callback registered through a constructor.
     */
    public void removeAllCallbacks() {
        mCallbacks.clear();
    }

    /**
     * Only clears the listener, so a response to an APDU already sent then reaches the callbacks
     * alone.
     */
    public void removeApduListener() {
        apduListener = null;
    }

    public void setChangeMTU(boolean changeMTU) {
        isChangeMTU = changeMTU;
    }

    /**
     * The manager's result is cast directly, so null passes through, and a result of another type
     * throws ClassCastException. The other String getters below behave the same way.
     */
    public String getManufacturerName(){
        Method getManufacturerNameMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_GET_MANUFACTURER_NAME);
        return (String) ReferenceManager.executeCallback(bleManager, getManufacturerNameMethod);
    }

    public String getModelNumber(){
        Method getModelNumberMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_GET_MODEL_NUMBER);
        return (String) ReferenceManager.executeCallback(bleManager, getModelNumberMethod);
    }

    public String getSerialNumber() {
        Method getSerialNumberMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_GET_SERIAL_NUMBER);
        return (String) ReferenceManager.executeCallback(bleManager, getSerialNumberMethod);
    }

    public String getHardwareRevision(){
        Method getHardwareRevisionMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_GET_HARDWARE_REVISION);
        return (String) ReferenceManager.executeCallback(bleManager, getHardwareRevisionMethod);
    }

    public String getFirmwareRevision() {
        Method getFirmwareRevisionMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_GET_FIRMWARE_REVISION);
        return (String) ReferenceManager.executeCallback(bleManager, getFirmwareRevisionMethod);
    }

    public String getSoftwareRevision(){
        Method getSoftwareRevisionMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_GET_SOFTWARE_REVISION);
        return (String) ReferenceManager.executeCallback(bleManager, getSoftwareRevisionMethod);
    }

    /**
     * Returns a boxed Long that may be null; unboxing it into a long at the call site would then
     * throw.
     */
    public Long getHardwareId() {
        Method getHardwareIdMethod = ReferenceManager.getExecutionCallbackMethod(bleManager, BleCommands.METHOD_GET_HARDWARE_ID);
        return (Long) ReferenceManager.executeCallback(bleManager, getHardwareIdMethod);
    }

    /**
     * Each on* method forwards the event unchanged to every registered callback in registration
     * order. An exception from one callback stops delivery to the callbacks after it.
     */
    @Override
    public void onDeviceSearching() {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onDeviceSearching();
        }
    }

    @Override
    public void onDeviceStopSearching() {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onDeviceStopSearching();
        }
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onDeviceConnecting(bluetoothDevice);
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onDeviceConnected(bluetoothDevice);
        }
    }

    @Override
    public void onDeviceReady() {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onDeviceReady();
        }
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onDeviceDisconnecting(bluetoothDevice);
        }
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onDeviceDisconnected(bluetoothDevice);
        }
        // Once the callbacks are told, the listener receives the one-byte array {0} in place of a
        // response, so code waiting on an APDU result gets a reply when the link drops. The
        // listener is not cleared here.
        if (apduListener != null) apduListener.onResponseApduAvailable(new byte[]{(byte) 0});
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onLinkLossOccurred(bluetoothDevice);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onServicesDiscovered(bluetoothDevice);
        }
    }

    @Override
    public void onError(BluetoothDevice bluetoothDevice, String s, int i) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onError(bluetoothDevice, s, i);
        }
    }

    @Override
    public void onBatteryValueReceived(int i) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onBatteryValueReceived(i);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onCharacteristicWrite(bluetoothGatt, bluetoothGattCharacteristic);
        }
    }

    @Override
    public void onCharacteristicNotified(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onCharacteristicNotified(bluetoothGatt, bluetoothGattCharacteristic);
        }
    }

    @Override
    public void onCardStatusChanged(byte[] bytes, boolean b) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onCardStatusChanged(bytes, b);
        }
    }

    @Override
    public void onReceivedAPDUResponse(byte[] apduResponse) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onReceivedAPDUResponse(apduResponse);
        }
        // Callbacks see the response first, then the listener, which stays set for later
        // responses.
        if (apduListener != null) apduListener.onResponseApduAvailable(apduResponse);
    }

    @Override
    public void onMtuChanged(int i) {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onMtuChanged(i);
        }
    }

    @Override
    public void onReceivedATRResponse(byte[] atrResponse){
        for (BleManagerCallback callback : mCallbacks){
            callback.onReceivedATRResponse(atrResponse);
        }
    }

    @Override
    public void onParametersResponse(byte[] parameters){
        for (BleManagerCallback callback : mCallbacks){
            callback.onParametersResponse(parameters);
        }
    }

    @Override
    public void onStartFlashing() {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onStartFlashing();
        }
    }

    @Override
    public void onStartFlashingWithDelay() {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onStartFlashingWithDelay();
        }
    }

    @Override
    public void onStopBeforeFinishFlashing() {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onStopBeforeFinishFlashing();
        }
    }

    @Override
    public void onStopFlashing() {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onStopFlashing();
        }
    }

    @Override
    public void onStopFlashingWithDelay() {
        for (BleManagerCallback bleWrapperCallback : mCallbacks) {
            bleWrapperCallback.onStopFlashingWithDelay();
        }
    }

    @Override
    public void onGotLicense(boolean success, String message, byte[] license) {
        for (BleManagerCallback bleManagerCallback : mCallbacks) {
            bleManagerCallback.onGotLicense(success, message, license);
        }
    }

    /**
     * Raw manager for direct reflective use; null before initialization, after a failed
     * construction or after disconnect.
     */
    public Object getBleManager() {
        return bleManager;
    }
}
