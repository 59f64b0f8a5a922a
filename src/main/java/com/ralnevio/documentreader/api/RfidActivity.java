/*
 * Runs the chip-reading screen, which reads a document's RFID chip either through the phone's NFC
 * adapter or through an external BLE reader, animates where to place the device, and reports the
 * outcome to DocumentReader. A read starts in one of two ways: NFC foreground dispatch delivers a
 * tech-discovered intent, or a BLE ATR response stores a BleNfcTag and relaunches the activity.
 * Either way onNewIntent calls handleNFCIntent, which passes the tag to RfidViewModel.readNfcTag.
 * LiveData from the view model then drives the UI, and onRfidReadingFinished either schedules a
 * retry or notifies the client and finishes. The fields isInProgress and isNeedToStopPolling are
 * shared across lifecycle, NFC and BLE callbacks, and the second decides whether
 * completeUsingBleDevice stops BLE polling.
 */
package com.ralnevio.documentreader.api;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.utils.PermissionUtil;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.ble.BleWrapperCallback;
import com.ralnevio.documentreader.api.ble.callback.BleManagerCallback;
import com.ralnevio.documentreader.api.enums.eRFID_ErrorCodes;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderHelper;
import com.ralnevio.documentreader.api.internal.utils.NfcUtil;
import com.ralnevio.documentreader.api.internal.viewmodel.rfid.RfidViewModel;
import com.ralnevio.documentreader.api.internal.viewmodel.rfid.RfidViewModelFactory;
import com.ralnevio.documentreader.api.nfc.BleNfcTag;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.nfc.IsoDepTag;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RfidActivity extends BTDeviceActivity {
    private final static String AMERICAN_DOCUMENT_CODE = "USA";
    /**
     * Length in milliseconds of one pass of the repeating move animation; the longer value is used
     * when the document's country field is "USA".
     */
    private final static int CLOSED_DOCUMENT_ANIM_TIME = 2000;
    private final static int OPENED_DOCUMENT_ANIM_TIME = 2250;

    /**
     * When true, completeUsingBleDevice stops BLE polling. Connecting, MTU changes, new intents
     * and reading set it to false; skip, back, a final result and a refused start set it to true.
     */
    public boolean isNeedToStopPolling = true;

    private RfidViewModel rfidViewModel;
    /**
     * Mirrors the view model's reading state; while true, setImagesAndAnimate does nothing.
     */
    private boolean isInProgress;

    private NfcAdapter nfcAdapter;

    private ProgressBar loadingInd;
    private TextView currentDgStatus;
    private RelativeLayout statusIndicatorLayout;
    private TextView rfidStatus;
    private ImageView rfidFinishedStatus;
    private ImageView readingAnimBack;
    private ImageView readingAnimFront;

    private ImageButton skipRfidBtn;
    private Button enableNfcBtn;
    private View regulaPowered;
    private TextView poweredBy;
    private LinearLayout torchStatusLayout;
    private ImageView batteryIv;
    private ImageView bleStateIv;

    /**
     * Replaced each time the hint animation starts, so cancel() always targets the set currently
     * running.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so overrides here that read the adapter, such as
        // isAllowToStartActivity, see it if the base class calls them during creation.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        super.onCreate(savedInstanceState);

        // If the base class marked creation as finished, no layout, views or observers are set up.
        if (isFinishCreationActivity) return;
        setContentView(R.layout.reg_activity_rfid);

        skipRfidBtn = findViewById(R.id.skipRfidBtn);
        enableNfcBtn = findViewById(R.id.enableNfcBtn);
        loadingInd = findViewById(R.id.rfidProgress);
        torchStatusLayout = findViewById(R.id.torchStatusLl);
        batteryIv = findViewById(R.id.batteryIv);
        bleStateIv = findViewById(R.id.bleStateIv);

        if (!ProxyFunctionality.isShowCloseButton()) {
            skipRfidBtn.setVisibility(View.GONE);
        }

        statusIndicatorLayout = findViewById(R.id.statusLayout);
        rfidStatus = findViewById(R.id.rfidStatus);

        currentDgStatus = findViewById(R.id.currentRfidDgTv);


        readingAnimBack = findViewById(R.id.nfcAnimationBack);
        readingAnimFront = findViewById(R.id.nfcAnimFront);

        rfidFinishedStatus = findViewById(R.id.rfidStatusIndicator);

        poweredBy = findViewById(R.id.logoLabel);
        regulaPowered = findViewById(R.id.regulaLogoLayout);

        rfidViewModel = new ViewModelProvider(
                this, new RfidViewModelFactory(getApplication())
        ).get(RfidViewModel.class);

        // Seeded from the view model, which outlives a recreated activity, so an ongoing read is
        // not covered by the placement animation that initElementsBehavior starts through retry.
        isInProgress = Boolean.TRUE.equals(rfidViewModel.getReadingState().getValue());

        initElementsBehavior();

        rfidViewModel.getReadingState().observe(this, reading -> {
            if (reading == null) return;
            updateProcessingViewState(reading);
        });

        rfidViewModel.getDataGroupState().observe(this, text ->
                currentDgStatus.setText(text)
        );

        rfidViewModel.getProgressState().observe(this, progress -> {
            if (progress == null) return;

            // Values outside 0 to 100, for example -1 or 150, leave the bar unchanged.
            if (0 <= progress && progress <= 100) {
                loadingInd.setProgress(progress);
            }
        });

        rfidViewModel.getFinishReadingState().observe(this, this::onRfidReadingFinished);

        rfidViewModel.getRfidProcessState().observe(this, state -> {
            if (state == null) return;

            // Action 101 is forwarded to the client on a fresh single-thread executor, so the
            // notification runs off the main thread that delivers LiveData updates; the executor
            // is shut down once that one task is done.
            if (state.getAction() == 101) {
                ExecutorService notifierExecutor = Executors.newSingleThreadExecutor();
                notifierExecutor.execute(() -> {
                    DocumentReader.Instance()
                            .notifyClient(state.getAction(), state.getResults(), state.getError());
                });
                notifierExecutor.shutdown();
            }
            // Actions 0 and 3 share one branch that clears SyncManager data; other actions leave
            // it.
            switch (state.getAction()) {
                case 0:
                case 3:
                    SyncManager.getInstance().clearData();
            }
        });

        // On timeout the client gets action 6 with the current results and a timeout exception,
        // and the activity is finished.
        rfidViewModel.getRfidTimeoutState().observe(this, v ->
                DocumentReader.Instance().notifyClientAndFinishActivity(
                        RfidActivity.this,
                        6,
                        DocumentReader.Instance().documentReaderResults,
                        new DocumentReaderException("Rfid reader timeout")
                ));
    }

    private void initElementsBehavior() {
        enableNfcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                startActivity(intent);
            }
        });

        skipRfidBtn.setOnClickListener(v -> {
            RegulaLog.d("Clicked on skip button");
            // Set before completeUsingBleDevice so that override stops BLE polling; the client
            // then gets action 3 with no exception.
            isNeedToStopPolling = true;

            completeUsingBleDevice();
            DocumentReader.Instance().notifyClientAndFinishActivity(
                    RfidActivity.this,
                    3,
                    null);
        });

        if (DocumentReader.Instance().initializationResponse.isShowLogo()) {
            regulaPowered.setVisibility(View.VISIBLE);
            poweredBy.setTextColor(getResources().getColor(R.color.blackText));
        }

        torchStatusLayout.setVisibility(View.INVISIBLE);

        // Picks the back image: type 2 with country "USA" gets the full passport, other type 2
        // gets the passport, anything else the ID card. The drawable id is also stored as the view
        // tag because getAnimHeight reads it back through getDrawableId.
        int documentMainType = DocumentReaderHelper.getDocumentType(
                DocumentReader.Instance().documentReaderResults);
        String countryCode = getStateCode();
        if (countryCode != null && documentMainType == 2 && countryCode.equals(AMERICAN_DOCUMENT_CODE)) {
            readingAnimBack.setImageResource(R.drawable.reg_nfc_full_passport);
            readingAnimBack.setTag(R.drawable.reg_nfc_full_passport);
        } else if (documentMainType == 2) {
            readingAnimBack.setImageResource(R.drawable.reg_nfc_passport);
            readingAnimBack.setTag(R.drawable.reg_nfc_passport);
        } else {
            readingAnimBack.setImageResource(R.drawable.reg_nfc_id);
            readingAnimBack.setTag(R.drawable.reg_nfc_id);
        }

        initReadingMethod();
    }

    private void initReadingMethod() {
        // With an RFID-capable BLE reader, the battery and connection indicators are shown, the
        // NFC button is relabelled, and the document image is drawn over the reader image.
        // Otherwise the phone image is drawn over the document.
        if (ProxyFunctionality.isBleDeviceWithRfid(bleManager)) {
            torchStatusLayout.setVisibility(View.VISIBLE);
            enableNfcBtn.setText(getString(R.string.strDisableNFC));
            readingAnimFront.setImageResource(R.drawable.reg_nfc_1120);
            readingAnimBack.bringToFront();
        } else {
            readingAnimFront.setImageResource(R.drawable.reg_nfc_phone);
            readingAnimFront.bringToFront();
        }
        retry();
    }

    /**
     * Reacts to the view model's reading flag: while reading, the placement hint gives way to
     * progress views; when reading stops, the animation restarts and skip is offered again.
     */
    private void updateProcessingViewState(boolean newProcessingState) {
        isInProgress = newProcessingState;

        if (newProcessingState) {
            isNeedToStopPolling = false;
            // A retry still pending from an earlier failure must not run in the middle of this read.
            HANDLER.removeCallbacks(retryAfterError);
            rfidStatus.setText(getString(R.string.strReadingRFID));
            skipRfidBtn.setVisibility(View.GONE);
            currentDgStatus.setVisibility(View.VISIBLE);

            loadingInd.setVisibility(View.VISIBLE);
            statusIndicatorLayout.setVisibility(View.GONE);
            animatorSet.cancel();
        } else {
            // isInProgress was already set to false above, so setImagesAndAnimate is not blocked.
            setImagesAndAnimate();
            skipRfidBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BleManagerCallback getBleManagerCallbacks() {
        return bleManagerCallbacks;
    }

    @Override
    protected boolean shouldUseBleDevice() {
        return ProxyFunctionality.isUseAuthenticatorForReadRfid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RegulaLog.d("onResume");

        // Runs on every resume and retints the progress line.
        performCustomization();

        // The adapter-state receiver is registered on each resume and unregistered on each pause;
        // failures are only logged, so a register or unregister that throws does not crash the
        // lifecycle.
        try {
            IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            registerReceiver(nfcActionReceiver, filter);
        } catch (Exception exception) {
            RegulaLog.e(exception);
        }

        // Syncs the NFC button and, in phone mode, enables foreground dispatch.
        checkAdapterEnabled();
    }

    /**
     * Travel distance of the move animation: the front image height minus the back image height
     * for the passport and ID images, or minus half of it for the full passport. For example, with
     * front 400 and back 300 px, a passport moves 100 px and a full passport 250 px. Halving uses
     * integer division, so a back height of 301 gives 150.
     */
    private float getAnimHeight() {
        return readingAnimFront.getHeight() - (getDrawableId(readingAnimBack) == R.drawable.reg_nfc_passport ||
                getDrawableId(readingAnimBack) == R.drawable.reg_nfc_id ?
                readingAnimBack.getHeight() :
                readingAnimBack.getHeight() / 2);
    }

    /**
     * Reads back the drawable id stored by setTag; the tag must be set before this runs, since
     * unboxing a missing tag fails.
     */
    private int getDrawableId(ImageView view) {
        return (int) view.getTag();
    }

    /**
     * Returns text field type 1 from the current results, or null when there are no results yet.
     */
    private String getStateCode() {
        String countryCode = null;
        DocumentReaderResults documentReaderResults = DocumentReader.Instance().documentReaderResults;
        if (documentReaderResults != null) {
            countryCode = documentReaderResults.getTextFieldValueByType(1);
        }
        return countryCode;
    }

    /**
     * Fades the back image in, then moves it back and forth without end.
     */
    private void setImagesAndAnimate() {
        if (isInProgress) return;

        // Posted to the view so the heights used by getAnimHeight are measured; before layout
        // getHeight returns 0.
        readingAnimBack.post(new Runnable() {
            @Override
            public void run() {
                String countryCode = getStateCode();

                ObjectAnimator hideDocumentOrPassportAnim = ObjectAnimator.ofFloat(
                        readingAnimBack, View.ALPHA, 0, 1
                );
                hideDocumentOrPassportAnim.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));

                ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(
                        readingAnimBack, View.TRANSLATION_Y, getAnimHeight()
                );
                moveAnimation.setRepeatCount(ObjectAnimator.INFINITE);
                moveAnimation.setRepeatMode(ObjectAnimator.REVERSE);
                // Duration depends only on the country code, not on the document type used to pick
                // the image.
                if (countryCode != null && countryCode.equals(AMERICAN_DOCUMENT_CODE))
                    moveAnimation.setDuration(OPENED_DOCUMENT_ANIM_TIME);
                else moveAnimation.setDuration(CLOSED_DOCUMENT_ANIM_TIME);

                // The fade-in runs once, then the move repeats forever in reverse mode until the
                // set is cancelled. A set from an earlier call is cancelled and replaced, so its
                // animators do not pile up.
                animatorSet.cancel();
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(hideDocumentOrPassportAnim, moveAnimation);
                readingAnimBack.setVisibility(View.VISIBLE);
                animatorSet.start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        RegulaLog.d("onPause");

        // Dispatch is stopped only under the same adapter and permission conditions that let
        // checkAdapterEnabled start it.
        if (isNfcAdapterEnable() && PermissionUtil.isPermissionGranted(
                getApplicationContext(), Manifest.permission.NFC)) {
            NfcUtil.stopForegroundDispatch(this, nfcAdapter);
        }

        try {
            unregisterReceiver(nfcActionReceiver);
        } catch (Exception exception) {
            RegulaLog.e(exception);
        }

        // Detaches this screen's BLE callbacks while paused.
        if (bleManager != null) {
            bleManager.removeCallback(bleManagerCallbacks);
        }
        RegulaLog.d("OnPause: all reg_done");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RegulaLog.d("onNewIntent");

        String action = intent.getAction();
        // Anything other than a tech-discovered intent, such as the SINGLE_TOP intent sent after a
        // BLE ATR response, makes handleNFCIntent read the tag already stored in the view model.
        boolean isTechDiscovered = action != null && action.equals(NfcAdapter.ACTION_TECH_DISCOVERED);
        handleNFCIntent(intent, isTechDiscovered);
        isNeedToStopPolling = false;
    }

    @Override
    public void onBackPressed() {
        // Polling is stopped and the shared tag and sync data are cleared before super finishes
        // the activity.
        isNeedToStopPolling = true;

        DocumentReader.Instance().universalDataTransceiver.nfcTag = null;
        SyncManager.getInstance().clearData();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending HANDLER task, such as a scheduled retryAfterError or the delayed
        // finish after a result.
        HANDLER.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the tag to read and starts the read. Notification 1 is sent first, even when the
     * intent then yields no usable tag.
     */
    private void handleNFCIntent(Intent intent, boolean isTechDiscovered) {
        RegulaLog.d("Intent received");
        DocumentReader.Instance().sendRfidNotification(1, null);

        IUniversalNfcTag tag;
        if (isTechDiscovered) {
            String action = intent.getAction();
            RegulaLog.d("NfcAdapter.ACTION: " + action);

            if (action == null || !action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
                return;
            }

            RegulaLog.d("Chip reading started!");
            Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            RegulaLog.d("nfcTag extracted from NfcAdapter.EXTRA_TAG");
            // A tag without an extra or without IsoDep support ends here, and no read is started.
            if (nfcTag == null) {
                return;
            }

            IsoDep isoDep = IsoDep.get(nfcTag);
            RegulaLog.d("IsoDep.get(nfcTag) successful");
            if (isoDep == null) {
                return;
            }

            RegulaLog.d("Passing to fragment");
            tag = new IsoDepTag(isoDep);
        } else {
            tag = rfidViewModel.getNfcTag();
        }
        rfidViewModel.readNfcTag(tag, DocumentReader.Instance().universalDataTransceiver.rfidRequestCompletion);
    }

    /**
     * Scheduled after a retryable failure. isInProgress is cleared first so retry can restart the
     * animation, and the view model's state is cleared after.
     */
    private final Runnable retryAfterError = () -> {
        isInProgress = false;
        retry();
        rfidViewModel.clearState();
    };

    /**
     * Shows the placement instruction for the current reading method, hides the result box and
     * restarts the hint animation.
     */
    void retry() {
        String instructions = ProxyFunctionality.isBleDeviceWithRfid(bleManager) ?
                getString(R.string.strPlace1120OnTheDocument) :
                getString(R.string.strPlacePhoneOnDoc);
        rfidStatus.setText(instructions);
        statusIndicatorLayout.setVisibility(View.GONE);
        setImagesAndAnimate();
    }

    /**
     * Handles NFC being switched on or off while the screen is shown. In BLE mode, turning NFC on
     * stops polling on a connected reader, and turning it off requests an MTU, which leads to
     * polling again. The NFC button is then updated in every case.
     */
    private final BroadcastReceiver nfcActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                if (shouldUseBleDevice()) {
                    if (isNfcAdapterEnable()) {
                        if (bleManager != null && bleManager.isConnected()) {
                            bleManager.stopPolling();
                        }
                    } else {
                        if (isBluetoothReadyForUse()) {
                            requestNewMtu();
                        }
                    }
                }
                checkAdapterEnabled();
            }
        }
    };

    /**
     * With an RFID-capable BLE reader, the button (labelled to disable NFC) is shown only while
     * NFC is on. In phone mode the button is shown while NFC is off, and when NFC is on foreground
     * dispatch is enabled if the reader is ready and NFC permission is granted. In BLE mode
     * without such a reader the button is left as it is.
     */
    private void checkAdapterEnabled() {
        if (ProxyFunctionality.isBleDeviceWithRfid(bleManager)) {
            enableNfcBtn.setVisibility(isNfcAdapterEnable() ? View.VISIBLE : View.GONE);
        } else {
            if (!shouldUseBleDevice()) {
                if (isNfcAdapterEnable()) {
                    enableNfcBtn.setVisibility(View.GONE);
                    if (DocumentReader.Instance().isReady() && PermissionUtil.isPermissionGranted(
                            getApplicationContext(), Manifest.permission.NFC)) {
                        NfcUtil.setupForegroundDispatch(this, nfcAdapter);
                    }
                } else {
                    enableNfcBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the final icon and text in the status box over the animation.
     */
    private void displayRfidResult(int iconResourceId, String statusText) {
        rfidStatus.setText(statusText);
        rfidFinishedStatus.setImageResource(iconResourceId);

        // Place the message box on top of the animation layer
        statusIndicatorLayout.setVisibility(View.VISIBLE);
        statusIndicatorLayout.bringToFront();
    }

    @Override
    public void performRequestFromCore(RequestResponseData data, boolean isMRZ, String apiKey) {

    }

    @Override
    public void performCustomization() {
        LayerDrawable progressDrawable = ((LayerDrawable) loadingInd.getProgressDrawable());
        Drawable progressLineDrawable = progressDrawable.getDrawable(2);
        progressLineDrawable.setColorFilter(getResources().getColor(R.color.blackText), PorterDuff.Mode.SRC);
    }

    /**
     * Null results are ignored, so an empty LiveData value shows nothing.
     */
    public void onRfidReadingFinished(DocumentReaderResults results) {
        if (results == null) return;

        currentDgStatus.setVisibility(View.INVISIBLE);
        loadingInd.setVisibility(View.INVISIBLE);

        readingAnimBack.animate().translationX(0).translationY(0);

        int errorCode = results.rfidResult;
        int callbackMessage;
        boolean isFinishActivity = true;
        // A restartable error code, or a session marked invalid, takes the retry path:
        // notification 2 carries the code under "rfid.error.code", retryAfterError runs after the
        // configured delay, skip becomes visible, and the client gets action 4 while the activity
        // stays open.
        if (NfcUtil.isRestartRfidErrorCode(errorCode) || SharedObject.rfidSessionWasInvalidated) {
            RegulaLog.d("Processing finished: failed with retry attempt");
            callbackMessage = 4;

            Bundle bundle = new Bundle();
            bundle.putInt("rfid.error.code", errorCode);
            DocumentReader.Instance().sendRfidNotification(
                    2,
                    bundle);

            HANDLER.postDelayed(retryAfterError, getResources().getInteger(R.integer.reg_rfid_activity_error_timeout));

            skipRfidBtn.setVisibility(View.VISIBLE);

            isFinishActivity = false;
        } else {
            RegulaLog.d("Processing finished: closing RFIDActivity, code: " + errorCode);

            // Only RFID_ERROR_NO_ERROR counts as success (action 0); every other code is reported
            // as failure 4 with an exception.
            callbackMessage = errorCode == eRFID_ErrorCodes.RFID_ERROR_NO_ERROR ? 0 : 4;
            isNeedToStopPolling = true;
        }

        DocumentReaderException exception = null;

        String text;
        int iconRes;
        // For any failure the text is the generic failure string, a newline, and the translated
        // error code, and the same text becomes the exception message.
        if (callbackMessage == 4) {
            text = getString(R.string.RFID_Error_Failed) +
                    "\n" + eRFID_ErrorCodes.getTranslation(this, errorCode);
            exception = new DocumentReaderException(text);

            iconRes = R.drawable.reg_fail;
        } else {
            text = getString(R.string.RSDT_RFID_READING_FINISHED);
            iconRes = R.drawable.reg_ok;
        }

        displayRfidResult(iconRes, text);

        // Final results finish the activity after 300 ms, so the result box is visible briefly;
        // retry results only notify the client.
        if (isFinishActivity) {
            int finalCallback = callbackMessage;
            DocumentReaderException finalException = exception;
            HANDLER.postDelayed(() -> {
                RegulaLog.d("Processing finished: finished with " + finalCallback + " action, exception: " + finalException);
                DocumentReader.Instance().notifyClientAndFinishActivity(this, finalCallback, finalException);
            }, 300);
        } else {
            DocumentReader.Instance().notifyClient(callbackMessage, exception);
        }
    }

    /**
     * Refuses to start, finishing with action 4 and an exception with code 201, in three cases: no
     * NFC adapter and no authenticator; authenticator without the BTDevice API; or no
     * authenticator and no NFC permission.
     */
    @Override
    protected boolean isAllowToStartActivity() {
        if (!super.isAllowToStartActivity()) {
            return false;
        }

        boolean isNeedToFinishActivity = false;
        String message = null;
        if (nfcAdapter == null && !ProxyFunctionality.isUseAuthenticator()) {
            isNeedToFinishActivity = true;
            message = "Please, turn on parameter uvTorchEnable from functionality to read RFID with torch";
        } else {
            if (ProxyFunctionality.isUseAuthenticator()) {
                if (!ProxyFunctionality.isBTDeviceApiPresent()) {
                    isNeedToFinishActivity = true;
                    message = "BTDevice API is absent. You should include BTDevice API to your project for working with external Rfid device.";
                }
            } else {
                if (!PermissionUtil.isPermissionGranted(getApplicationContext(), Manifest.permission.NFC)) {
                    isNeedToFinishActivity = true;
                    message = "android.permission.NFC permission is missing in the AndroidManifest.xml";
                }
            }
        }

        if (!isNeedToFinishActivity) return true;

        // Set so that BLE polling is stopped when the refused activity releases the device.
        isNeedToStopPolling = true;
        RegulaLog.d(message);

        DocumentReader.Instance().notifyClientAndFinishActivity(
                RfidActivity.this,
                4,
                new DocumentReaderException(201, message));
        return false;
    }

    @Override
    protected void completeUsingBleDevice() {
        RegulaLog.d("completeUsingBleDevice: isNeedToStopPolling=" + isNeedToStopPolling);
        if (bleManager != null && isNeedToStopPolling) {
            RegulaLog.d("Stop polling");
            bleManager.stopPolling();
        }

        super.completeUsingBleDevice();
    }

    /**
     * Refreshes the reading method and the NFC button once the BLE service is up. If the stored
     * tag is a BleNfcTag, the base class handles the rest. Otherwise, for a connected reader,
     * stored battery values are shown at once, or the battery level is read (its callback then
     * requests an MTU), or an MTU is requested directly.
     */
    @Override
    protected void onBleServiceConnected() {
        initReadingMethod();
        checkAdapterEnabled();

        if (rfidViewModel.getNfcTag() instanceof BleNfcTag) {
            super.onBleServiceConnected();
        } else if (bleManager != null && bleManager.isConnected()) {
            bleStateIv.setColorFilter(Color.GREEN);

            if (isBatteryValuesRequested) {
                bleManagerCallbacks.onDeviceConnected(null);
            } else {
                if (ProxyFunctionality.isBleDeviceWithBattery(bleManager)) {
                    RegulaLog.d("Read battery level");
                    bleManager.readBatteryLevel();
                } else {
                    RegulaLog.d("Request new mtu");
                    requestNewMtu();
                }
            }
        }
    }

    /**
     * Callbacks from the BLE reader. They form a chain: battery value, then MTU, then polling,
     * then ATR, then relaunch, then read. They also handle connection loss and card removal.
     */
    private final BleManagerCallback bleManagerCallbacks = new BleWrapperCallback() {
        @Override
        public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
            RegulaLog.d("BLE has connected");
            isNeedToStopPolling = false;
            if (btDeviceHelpFragment != null && btDeviceHelpFragment.isVisible()) {
                btDeviceHelpFragment.dismiss();
            }
            bleStateIv.setColorFilter(Color.GREEN);
            if (bleManager != null) {
                updateBatteryLevel(bleManager.getBatteryValue(), batteryIv);
            }
        }

        @Override
        public void onDeviceStopSearching() {
            RegulaLog.d("onDeviceStopSearching");
            // The help dialog appears only if the search ended without a connection.
            if (!bleManager.isConnected()) {
                showBTDeviceHelpDialog();
            }
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
            showBTDeviceHelpDialog();
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice bluetoothDevice) {
            RegulaLog.d("Connection loss");
            onDeviceDisconnected(bluetoothDevice);
        }

        @Override
        public void onCardStatusChanged(byte[] responseBlock, boolean slotStatus) {
            // A true slot status powers the reader off; otherwise a pending BLE tag is told the
            // card is gone.
            if (slotStatus) {
                bleManager.powerOff();
            } else if (rfidViewModel.getNfcTag() instanceof BleNfcTag) {
                // A card can leave the reader before it answered (no BLE tag yet).
                ((BleNfcTag) rfidViewModel.getNfcTag()).cardAbsent();
            }
        }

        @Override
        public void onMtuChanged(int newMtu) {
            // Clears the stop flag before polling starts, so a later completeUsingBleDevice call
            // leaves the polling on.
            isNeedToStopPolling = false;
            bleManager.startPolling();
        }

        @Override
        public void onReceivedATRResponse(byte[] atrValue) {
            rfidViewModel.setNfcTag(new BleNfcTag(bleManager));

            // Bring this activity back on top so onNewIntent starts reading the BLE tag
            Intent intent = new Intent(RfidActivity.this, RfidActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // A parameters response powers the reader on.
        @Override
        public void onParametersResponse(byte[] parameters) {
            bleManager.powerOn();
        }

        @Override
        public void onBatteryValueReceived(int value) {
            RegulaLog.d("onCharacteristicNotified battery level: " + value);
            // An MTU is requested, which leads to polling, and then the connected state is shown
            // with the new battery value.
            requestNewMtu();
            onDeviceConnected(null);
        }
    };

    /**
     * Does nothing while the phone's NFC adapter is on, so BLE polling starts only with NFC off.
     * If the MTU is already at its maximum, onMtuChanged(512) is called directly to start polling;
     * otherwise the larger MTU is requested and its callback starts polling.
     */
    private void requestNewMtu() {
        if (isNfcAdapterEnable()) return;
        if (bleManager.isMtuValueMax()) {
            bleManagerCallbacks.onMtuChanged(512);
        } else {
            bleManager.requestMaxMtu();
        }
    }

    /**
     * False when the device has no NFC adapter, as well as when it is turned off.
     */
    private boolean isNfcAdapterEnable() {
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }
}
