package com.ralnevio.documentreader.api;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.common.CommonBaseActivity;
import com.ralnevio.common.RegCameraFragment;
import com.ralnevio.common.enums.LayoutOrientation;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.video.VideoEncoder;
import com.ralnevio.documentreader.api.ble.BLEWrapper;
import com.ralnevio.documentreader.api.ble.callback.BleManagerCallback;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.params.ParamsCustomization;

/**
 * Base of the scanner and RFID screens: it checks that the screen may open, registers it with the
 * reader, connects the BLE device when the screen uses one, records the processing video and
 * re-styles the screen when the customization is applied immediately.
 */
abstract class BTDeviceActivity extends CommonBaseActivity implements DialogInterface.OnDismissListener {
    private static final String HELP_DIALOG_TAG = "btDeviceHelp";

    protected final Handler HANDLER = new Handler(Looper.getMainLooper());
    protected BLEWrapper bleManager;
    protected BTDeviceHelpFragment btDeviceHelpFragment;
    protected boolean isFinishCreationActivity;
    protected boolean isBatteryValuesRequested;

    protected RegCameraFragment cameraFragment;
    /**
     * Layout orientation the recording started in; -1 until known
     */
    protected int startVideoOrientation = -1;
    protected boolean isStartRecording;
    protected VideoEncoder videoEncoder;
    /**
     * 0 recorded to the end, 1 closed by the user
     */
    protected int videoStatus;

    private final BroadcastReceiver customizationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            performCustomization();
        }
    };
    private boolean isReceiverRegistered;

    protected abstract BleManagerCallback getBleManagerCallbacks();

    protected abstract boolean shouldUseBleDevice();

    public abstract void performCustomization();

    public abstract void performRequestFromCore(RequestResponseData requestResponseData, boolean isFinal, String sessionId);

    /**
     * A screen that may not open is finished at once, and the subclass's onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAllowToStartActivity()) {
            // Set so that onResume skips the BLE setup on a screen that is closing.
            isFinishCreationActivity = true;
            if (!isFinishing()) finish();
            return;
        }
        DocumentReader.Instance().screenCreated(this);
        IntentFilter filter = new IntentFilter(ParamsCustomization.class.getCanonicalName());
        // From API 33 the export flag can be given. Not exported means only this app's broadcasts
        // arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(customizationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(customizationReceiver, filter);
        }
        // Tracked so onDestroy unregisters only what was registered. A screen finished in onCreate
        // never registered the receiver.
        isReceiverRegistered = true;
    }

    /**
     * The reader must be ready, unless recognition goes to the processing service.
     */
    protected boolean isAllowToStartActivity() {
        if (DocumentReader.Instance().isReady() || ProxyFunctionality.isOnlineProcessing()) return true;
        DocumentReader.Instance().notifyClientAndFinishActivity(this, 4,
                new DocumentReaderException(1, "DocumentReader is not initialized"));
        return false;
    }

    /**
     * The BLE device is connected here rather than in onCreate, after the subclass has set up what
     * shouldUseBleDevice reads; the screen's callbacks are added again on every resume because
     * onPause may have removed them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishCreationActivity || !shouldUseBleDevice()) return;
        if (bleManager == null) {
            // The BLE device from initialisation is reused, so its connection outlives the screen.
            bleManager = DocumentReader.Instance().bleWrapper != null
                    ? DocumentReader.Instance().bleWrapper : new BLEWrapper(getApplicationContext());
        }
        // Removed before adding, so repeated resumes do not stack the same callbacks.
        bleManager.removeCallback(getBleManagerCallbacks());
        bleManager.addCallback(getBleManagerCallbacks());
        onBleServiceConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isReceiverRegistered) {
            unregisterReceiver(customizationReceiver);
            isReceiverRegistered = false;
        }
        // Only a finishing screen gives up the device and ends its session. A destroy without
        // finishing, as on a configuration change, keeps both.
        if (isFinishing()) {
            completeUsingBleDevice();
            DocumentReader.Instance().screenEnded(this);
        }
    }

    /**
     * Back cancels the screen: its completion hears action 3.
     */
    @Override
    public void onBackPressed() {
        DocumentReader.Instance().notifyClientAndFinishActivity(this, 3, null);
    }

    /**
     * A connected device is announced to the screen again (with its battery, if it has one);
     * otherwise the device is connected.
     */
    protected void onBleServiceConnected() {
        if (bleManager == null) return;
        if (bleManager.isConnected()) {
            getBleManagerCallbacks().onDeviceConnected(bleManager.getConnectedDevice());
            // The battery is read once per screen.
            if (ProxyFunctionality.isBleDeviceWithBattery(bleManager) && !isBatteryValuesRequested) {
                isBatteryValuesRequested = true;
                bleManager.readBatteryLevel();
            }
        } else if (bleManager.getBleManager() == null || !isSearchBTDevice()) {
            // Until a manager exists the wrapper reports state 0, which reads as searching.
            bleManager.connect(ProxyFunctionality.getBtDeviceName());
        }
    }

    /**
     * The screen stops hearing the device; calling it again does nothing more.
     */
    protected void completeUsingBleDevice() {
        if (bleManager != null) {
            bleManager.removeCallback(getBleManagerCallbacks());
        }
        if (btDeviceHelpFragment != null && btDeviceHelpFragment.isAdded()) {
            btDeviceHelpFragment.dismissAllowingStateLoss();
        }
    }

    protected boolean isBluetoothReadyForUse() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth.
        return bleManager != null && adapter != null && adapter.isEnabled();
    }

    protected boolean isSearchBTDevice() {
        return bleManager != null && bleManager.getConnectionState() == BLEWrapper.STATE_SEARCHING;
    }

    protected void showBTDeviceHelpDialog() {
        // Posted so it may be called from any thread. The checks run on the main thread just
        // before showing.
        HANDLER.post(() -> {
            if (isFinishing() || isDestroyed()) return;
            if (btDeviceHelpFragment == null) btDeviceHelpFragment = new BTDeviceHelpFragment();
            // isAdded stops a second show while the dialog is up.
            if (!btDeviceHelpFragment.isAdded()) {
                btDeviceHelpFragment.show(getSupportFragmentManager(), HELP_DIALOG_TAG);
            }
        });
    }

    /**
     * After the help, a device that is neither connected nor being searched for is looked for
     * again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (bleManager != null && !bleManager.isConnected() && !isSearchBTDevice() && !isFinishing()) {
            bleManager.connect(ProxyFunctionality.getBtDeviceName());
        }
    }

    /**
     * Four levels of charge: from 76, 51, 26 percent, and below.
     */
    protected void updateBatteryLevel(int level, ImageView batteryView) {
        // A negative level leaves the view as it is.
        if (batteryView == null || level < 0) return;
        if (level >= 76) batteryView.setImageResource(R.drawable.battery_4);
        else if (level >= 51) batteryView.setImageResource(R.drawable.battery_3);
        else if (level >= 26) batteryView.setImageResource(R.drawable.battery_2);
        else batteryView.setImageResource(R.drawable.battery_1);
        batteryView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the new encoder up for the camera's frames: their size and how the video is turned.
     */
    protected void setupVideoEncoderSettings() {
        if (videoEncoder == null || cameraFragment == null) return;
        videoEncoder.setVideoSize(cameraFragment.getFrameWidth(), cameraFragment.getFrameHeight());
        // Until the start orientation is known (-1), layout orientation 0 is used.
        int layout = LayoutOrientation.getDegreeValue(Math.max(0, startVideoOrientation));
        // Adding 360 keeps the result non-negative. Example: camera 90 with layout 180 gives 270.
        videoEncoder.setOrientation((cameraFragment.getCameraOrientation() - layout + 360) % 360);
    }

    protected void addFrameToEncoder(byte[] frame) {
        // Frames reach the encoder only while recording is on.
        if (videoEncoder != null && isStartRecording) videoEncoder.addFrame(frame);
    }

    protected void completeVideoEncoder() {
        if (videoEncoder != null) {
            videoEncoder.completeEncode(videoStatus);
            // Dropped at once so later frames find no encoder. The encoder finishes on its own
            // thread.
            videoEncoder = null;
        }
        isStartRecording = false;
    }
}
