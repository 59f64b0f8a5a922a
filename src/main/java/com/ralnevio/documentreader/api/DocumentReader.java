/*
 * Acts as the single shared entry point for document recognition. It launches the scanner and RFID
 * activities, reads RFID tags, and prepares or updates the recognition database. Configuration
 * lives in four objects (functionality, customization, process params and RFID scenario) that
 * callers edit through getters and that resetConfiguration replaces. Each recognition method
 * validates its input first. It then sends the data to the online service when online processing
 * is on, or to the local core executor otherwise, and results come back through the caller's
 * completion. The database methods first go through checkNativeWrapper and then either ask the
 * core executor to prepare the data or start DbDownloadService. That service reports back through
 * a Messenger wrapping a DbMessageHandler. isReady gates sessions and pages, and
 * deinitializeReader drops initialization, license and result state but keeps configuration.
 */
package com.ralnevio.documentreader.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.common.utils.FileUtil;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.completions.ICheckDatabaseUpdate;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderInitCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareCompletion;
import com.ralnevio.documentreader.api.completions.IRfidNotificationCompletion;
import com.ralnevio.documentreader.api.completions.IRfidReaderRequest;
import com.ralnevio.documentreader.api.completions.ITccParamsCompletion;
import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;
import com.ralnevio.documentreader.api.enums.RegDeviceConfigType;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderValidator;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.params.InitParam;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.nfc.IsoDepTag;
import com.ralnevio.documentreader.api.params.BleDeviceConfig;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.ParamsCustomization;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.params.RegDeviceConfig;
import com.ralnevio.documentreader.api.params.RfidScenario;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;
import com.ralnevio.documentreader.api.params.rfid.TccParams;
import com.ralnevio.documentreader.api.results.DocReaderVersion;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The DocumentReader interface provides functionality for capturing images.
 */

public final class DocumentReader extends BaseDocumentReader {
    /**
     * Shared instance, created on the first Instance() call; deinitializeReader does not clear it,
     * so later calls reuse the same object.
     */
    private static DocumentReader mInstance = null;

    /**
     * An automatically generated enumeration of available scenarios for the current license
     */
    public List<DocumentReaderScenario> availableScenarios;

    /**
     * Core API version
     */
    public DocReaderVersion version;
    /**
     * Tracks the current RFID read. A new RfidTask starts only when this is null or FINISHED, so a
     * readRFID call during a running read only swaps the transceiver's completion, request and
     * tag.
     */
    private AsyncTask<Object, Object, Map<String, Object>> rfidReadingTask;
    public String tag;

    /**
     * Object defines properties that can be changed in runtime
     */
    @Override
    public ParamsCustomization customization() {
        // Returns the live object, not a copy, so edits by the caller take effect directly; after
        // resetConfiguration, references obtained earlier no longer affect the reader.
        return customizationInstance;
    }

    /**
     * Object defines properties that can be changed in runtime
     */
    @Override
    public Functionality functionality() {
        return functionalityInstance;
    }

    @Override
    public RfidScenario rfidScenario() {
        return rfidScenarioInstance;
    }

    /**
     * Object defines image processing parameters
     */
    @Override
    public ProcessParam processParams() {
        return processParamInstance;
    }

    /**
     * Current license parameters
     */
    @Override
    public License license() {
        return license;
    }

    /**
     * Shows if DocumentReader was initialized successfully and ready for method calls
     */
    @Override
    public boolean isReady() {
        // Both conditions must hold: a successful init response alone does not count as ready if
        // no core wrapper instance exists.
        return CoreWrapper.getInstance() != null && initializationResponse.isStatus();
    }

    /**
     * Contains status and error message after initialization
     */
    @Override
    public String getStatus() {
        // When not ready, the stored message is replaced by fixed text, so an initialization
        // failure message is not available through this method.
        return isReady() ? initializationResponse.getMessage() : "Not initialized";
    }

    /**
     * Guards the pairing of a new session GUID with clearing the results in startNewSession, so
     * the two change together.
     */
    private final Object mutex = new Object();

    private Functionality functionalityInstance;
    private ParamsCustomization customizationInstance;
    private ProcessParam processParamInstance;
    private RfidScenario rfidScenarioInstance;

    /**
     * Every configuration and result holder is created here, so the getters never return null even
     * before initialization.
     */
    private DocumentReader() {
        documentReaderResults = new DocumentReaderResults();
        availableScenarios = new ArrayList<>();
        functionalityInstance = new Functionality();
        customizationInstance = new ParamsCustomization();
        processParamInstance = new ProcessParam();
        rfidScenarioInstance = new RfidScenario();

        this.initializationResponse = new InitializationResponse();
        this.license = new License();
    }

    /**
     * Creates the instance on first call and returns that same object on every later call.
     */
    public static DocumentReader Instance() {
        if (mInstance == null) {
            mInstance = new DocumentReader();
        }
        return mInstance;
    }

    /**
     * Shows if RFID features are available with current configuration
     */
    @Override
    public boolean isRFIDAvailableForUse() {
        // RFID needs permission from both the initialization response and the license before any
        // transport is considered.
        if (!initializationResponse.isRfidAvailable() || !license.isRfidAvailable())
            return false;

        // A transport must exist as well: native NFC or the Bluetooth device API. For example,
        // with RFID allowed by both but no NFC hardware and no Bluetooth API, the result is false.
        return SharedObject.isNativeNfcAvailable || Instance().functionality().isBTDeviceApiPresent();
    }

    /**
     * Shows if Authenticator feature is available with current configuration
     */
    @Override
    public boolean isAuthenticatorAvailableForUse() {
        // Requires loaded scenarios and the Bluetooth device API. Then either RFID must be usable
        // or at least one scenario must use the UV torch; without the Bluetooth API the answer is
        // false even if RFID works over native NFC.
        if (CoreScenarioUtil.isScenariosExist()) {
            if (functionality().isBTDeviceApiPresent()) {
                return isRFIDAvailableForUse() || CoreScenarioUtil.hasAnyScenarioWithUvTorch();
            }
        }
        return false;
    }

    @Override
    public void initializeReader(Context context, BleDeviceConfig config, IDocumentReaderInitCompletion completion) {
        // Both initializeReader overloads delegate to the same base method; only the config type
        // differs.
        initializeDocumentReader(context, config, completion);
    }

    @Override
    public void initializeReader(Context context, DocReaderConfig config, IDocumentReaderInitCompletion completion) {
        initializeDocumentReader(context, config, completion);
    }

    /**
     * This method is used in response for new scanning session and cleans previous results of this object
     */
    @Override
    public void startNewSession() {
        // When not ready, nothing changes: the GUID and results stay as they were and the core is
        // not told about a session.
        if (!isReady()) {
            RegulaLog.d("Start new session failed: DocumentReader not init");
            return;
        }
        synchronized (mutex) {
            // Each session gets a fresh random GUID, which getVideoCaptureSessionId later returns.
            videoCaptureSessionGuid = UUID.randomUUID();
            // An existing results object is cleared in place, so any caller still holding it sees
            // it emptied; it is recreated only if null.
            if (documentReaderResults != null)
                documentReaderResults.clear();
            else
                documentReaderResults = new DocumentReaderResults();
            // The session id is copied onto the results only when processing video is being
            // recorded; otherwise the results carry no id.
            if (ProxyFunctionality.doRecordProcessingVideo()) {
                documentReaderResults.videoCaptureSessionId = videoCaptureSessionGuid.toString();
            }
            RegulaLog.d("Start new session, results cleared");
        }
        // Runs after the lock is released and passes the process params current at this moment to
        // the core.
        coreExecutor.startNewSession(processParams());
    }

    /**
     * This method is used in response for new page scanning and doesn't clean previous results of this object
     */
    @Override
    public void startNewPage() {
        // Unlike startNewSession, this keeps the accumulated results and only tells the core to
        // begin a new page.
        if (!isReady()) {
            RegulaLog.d("Start new page failed: DocumentReader not init");
        } else {
            coreExecutor.startNewPage(processParams());
        }
    }

    /**
     * Recognizes image in bitmap format and completes IDocumentReaderCompletion (calls DocumentReaderCompletion).
     */
    @Override
    public void recognizeImage(Bitmap imgSrc, final IDocumentReaderCompletion completion) {
        // Returns without further work when the validator rejects the input; any error report to
        // the completion is left to the validator.
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.isOnlineProcessing(), imgSrc))
            return;

        // The input param carries the bitmap's own size plus a fixed third value; a 1920x1080
        // bitmap yields (1920, 1080, 254). The work then passes to the overload that takes an
        // explicit input param.
        ImageInputParam inParam = new ImageInputParam(imgSrc.getWidth(), imgSrc.getHeight(), 254);
        recognizeImage(imgSrc, inParam, completion);
    }

    /**
     * Recognizes image in byte array format and completes IDocumentReaderCompletion (calls DocumentReaderCompletion).
     */
    @Override
    public void recognizeImage(byte[] imgSrc, final IDocumentReaderCompletion completion) {
        // The byte array is wrapped in an Object[] so the validator checks it as one element of
        // its array argument.
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.isOnlineProcessing(), new Object[]{imgSrc}))
            return;
        // A second, general check runs after the processing-mode check and can also stop the
        // request.
        if (!performRecognizeImageInputCheck(completion)) return;

        // The mode is read at call time, so the same bytes go either to the online service or to
        // the core's binary recognizer, never both.
        if (ProxyFunctionality.isOnlineProcessing()) {
            sendRecognizeRequestToService(imgSrc, completion);
        } else {
            coreExecutor.recognizeBinaryData(imgSrc, completion);
        }
    }

    /**
     * Recognizes image in byte array format
     * @param context is a context used to open Manual Crop activity
     */
    @Override
    public void recognizeImage(final Context context, byte[] imgSrc,
                               final IDocumentReaderCompletion completion) {
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.isOnlineProcessing(), new Object[]{imgSrc}))
            return;

        // Wraps the caller's completion. When action is 0 and manual crop is enabled, the manual
        // crop screen opens instead of the result being forwarded; any other action, or crop
        // disabled, forwards the result unchanged.
        IDocumentReaderCompletion manualCompletion = (action, results, error) -> {
            // The manual crop setting is read when the result arrives, not when the request is
            // made, so a change in between takes effect.
            if ((action == 0) && Instance().processParams().isManualCropAvailable()) {
                startManualCrop(context, completion, action, results, error);
            } else {
                completion.onCompleted(action, results, error);
            }
        };

        // if input data should be processed online - send to the service
        if (ProxyFunctionality.isOnlineProcessing()) {
            sendRecognizeRequestToService(imgSrc, manualCompletion);
        } else {
            // if the image should be processed, then it callbacks in the DocumentReaderCompletion
            coreExecutor.recognizeBinaryData(imgSrc, manualCompletion);
        }
    }

    /**
     * Recognizes multiple images in bitmap format and completes IDocumentReaderCompletion (calls DocumentReaderCompletion).
     */
    @Override
    public void recognizeImages(Bitmap[] imgSrcArray, IDocumentReaderCompletion completion) {
        // The cast passes the bitmaps as the validator's array so each element is checked, rather
        // than the whole array as one object.
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.isOnlineProcessing(), (Object[]) imgSrcArray))
            return;
        if (!performRecognizeImageInputCheck(completion)) return;

        // if input data should be processed online - send to the service
        if (ProxyFunctionality.isOnlineProcessing()) {
            // Online requests pass null for the second argument and return here, so the core
            // executor is not used.
            sendRecognizeRequestToService(imgSrcArray, null, completion);
            return;
        }

        // if the images should be processed, then it callbacks in the DocumentReaderCompletion
        coreExecutor.recognizeImages(imgSrcArray, completion);
    }

    /**
     * Recognizes different input data types via ImageInputData objects and completes IDocumentReaderCompletion (calls DocumentReaderCompletion).
     */
    @Override
    public void recognizeImages(ImageInputData[] datas, final IDocumentReaderCompletion completion) {
        // ImageInputData goes through the general processing check rather than the
        // recognize-specific one used for raw images.
        if (!DocumentReaderValidator.performProcessingInputCheck(completion, ProxyFunctionality.isOnlineProcessing(), (Object[]) datas))
            return;
        if (!performRecognizeImageInputCheck(completion)) return;

        if (ProxyFunctionality.isOnlineProcessing()) {
            sendRecognizeRequestToService(datas, completion);
        } else {
            coreExecutor.recognizeImageInputData(datas, completion);
        }
    }

    /**
     * Recognizes bitmap and displays Manual Crop Activity if document can't be processed
     * @param context is a context used to open Manual Crop activity
     */
    @Override
    public void recognizeImage(final Context context, Bitmap imgSrc,
                               final IDocumentReaderCompletion completion) {
        if (!DocumentReaderValidator.performRecognizeProcessingInputCheck(completion, ProxyFunctionality.isOnlineProcessing(), imgSrc))
            return;

        // Same wrapping as the byte-array variant: action 0 with manual crop enabled opens the
        // crop screen; everything else goes straight to the caller.
        IDocumentReaderCompletion manualCompletion = (action, results, error) -> {
            if ((action == 0) && Instance().processParams().isManualCropAvailable()) {
                startManualCrop(context, completion, action, results, error);
            } else {
                completion.onCompleted(action, results, error);
            }
        };

        // Delegates to the plain bitmap overload, which validates the input again and builds the
        // input param from the bitmap size.
        recognizeImage(imgSrc, manualCompletion);
    }

    /**
     * Calls ScannerActivity with default camera directed to scan document
     */
    @Override
    public void showScanner(final Context context, final IDocumentReaderCompletion completion) {
        // -1 is passed through unchanged as the camera id extra for the default-camera case.
        showScanner(context, -1, completion);
    }

    /**
     * Calls ScannerActivity with defined as parameter camera directed to scan document
     */
    @Override
    public void showScanner(final Context context, int cameraId, final IDocumentReaderCompletion completion) {
        // isShowing is passed to the validator so a second launch is refused while the scanner is
        // already shown.
        if (!DocumentReaderValidator.performActivityStartInputCheck(context, completion, isShowing, ProxyFunctionality.isOnlineProcessing()))
            return;

        try {
            // The completion is registered before the activity starts so results produced there
            // can reach it.
            registerCompletion(completion);
            // if multipage mode was not set manually - start session automatically
            if (!Instance().functionality().isManualMultipageMode())
                startNewSession();

            setLogHandler();

            // The launch goes through the camera permission activity, which receives the capture
            // activity class as an extra. NEW_TASK is set because the context need not be an
            // Activity.
            Intent intent = new Intent(context, CameraPermissionsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("cameraID", cameraId);
            intent.putExtra("camActivityType", CaptureActivity3.class);
            context.startActivity(intent);
            // Set only after startActivity returns without throwing, so a failed launch does not
            // block the next attempt.
            isShowing = true;
        } catch (Exception e) {
            RegulaLog.d(e);
            // A launch failure is reported as action 4 with the wrapped exception, and the
            // registration made above is undone.
            completion.onCompleted(4, null, new DocumentReaderException(e));
            unregisterReceiver();
        }
    }

    /**
     * Closes the scanner activity
     */
    @Override
    public void stopScanner(final Context context) {
        // Closing the scanner and closing the RFID reader both go through the same finishActivity
        // call.
        finishActivity(context);
    }

    /**
     * Converts different transport interfaces to INfcTag object and starts RFID reading
     */
    @Override
    public void readRFID(IsoDep isoDep, final IDocumentReaderCompletion completion) {
        readRFID(isoDep, completion, null);
    }

    /**
     * Starts RFID reading with the given tag
     */
    @Override
    public void readRFID(IUniversalNfcTag universalNfcTag, final IDocumentReaderCompletion completion) {
        readRFID(universalNfcTag, completion, null);
    }

    /**
     * Converts different transport interfaces to INfcTag object and starts RFID reading
     */
    @Override
    public void readRFID(IsoDep isoDep, final IDocumentReaderCompletion completion,
                         IRfidReaderRequest request) {
        // A null IsoDep is passed on as a null tag, so the universal overload's validator handles
        // the rejection.
        readRFID(isoDep == null ? null : new IsoDepTag(isoDep), completion, request);
    }

    /**
     * Starts reading RFID tag if tag and completion are valid
     */
    @Override
    public void readRFID(IUniversalNfcTag universalNfcTag, final IDocumentReaderCompletion rfidCompletion,
                         IRfidReaderRequest rfidRequestCompletion) {
        // Returns early when the completion or tag is rejected; nothing is stored in that case.
        if (!DocumentReaderValidator.performProcessingRfidInputCheck(rfidCompletion, universalNfcTag)) return;

        // The transceiver's completion, request and tag are replaced on every accepted call, even
        // when a read is already running and no new task starts.
        universalDataTransceiver.rfidCompletion = rfidCompletion;
        universalDataTransceiver.rfidRequestCompletion = rfidRequestCompletion;
        universalDataTransceiver.nfcTag = universalNfcTag;

        // Only one RFID task runs at a time. Before a new one starts, the invalidation flag is
        // reset so a previous session's invalidation does not end the new read.
        if (rfidReadingTask == null || rfidReadingTask.getStatus() == AsyncTask.Status.FINISHED) {
            SharedObject.rfidSessionWasInvalidated = false;
            rfidReadingTask = new RfidTask(universalNfcTag, rfidCompletion).execute();
        }
    }

    @Override
    public void startRFIDReader(final Context context, final IDocumentReaderCompletion completion) {
        startRFIDReader(context, completion, null);
    }

    @Override
    public void startRFIDReader(final Context context, final IDocumentReaderCompletion completion,
                                IRfidReaderRequest request) {
        startRFIDReader(context, completion, request, null);
    }

    /**
     * Shows RFID scanner activity and completes IDocumentReaderCompletion (calls DocumentReaderCompletion)
     */
    @Override
    public void startRFIDReader(final Context context, final IDocumentReaderCompletion rfidCompletion,
                                IRfidReaderRequest rfidRequestCompletion, IRfidNotificationCompletion completion) {
        // isReading lets the validator refuse a second RFID activity while one is already reading.
        if (!DocumentReaderValidator.performRfidActivityStartInputCheck(context, rfidCompletion, isReading))
            return;

        try {
            registerCompletion(rfidCompletion);
            setLogHandler();

            // The transceiver completions are set before RfidActivity starts so the activity can
            // report through them.
            universalDataTransceiver.rfidRequestCompletion = rfidRequestCompletion;
            universalDataTransceiver.rfidCompletion = rfidCompletion;
            registerRfidNotificationCompletion(completion);

            Intent intent = new Intent(context, RfidActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When start-for-result is on, CLEAR_TASK is added, so the RFID activity replaces
            // whatever was in its new task.
            if (Instance().functionality().getStartDocReaderForResult()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(intent);
            // Set only after a successful launch; on failure the catch reports action 4 and undoes
            // the registration.
            isReading = true;
        } catch (Exception ex) {
            RegulaLog.d(ex);
            rfidCompletion.onCompleted(4, null, new DocumentReaderException(ex));
            unregisterReceiver();
        }
    }

    /**
     * Closes the RFID scanner activity
     */
    @Override
    public void stopRFIDReader(final Context context) {
        finishActivity(context);
    }

    /**
     * Checks whether an update of the given database is available
     */
    @Override
    public void checkDatabaseUpdate(final Context context, final String databaseId, ICheckDatabaseUpdate update) {
        // Each missing argument only logs and returns; unlike prepareDatabase, no callback reports
        // these failures.
        if (update == null) {
            RegulaLog.d("Completion is null, ignore");
            return;
        }

        if (context == null) {
            RegulaLog.d("Failed: Context cannot be null");
            return;
        }

        if (databaseId == null) {
            RegulaLog.d("Failed: Database cannot be null");
            return;
        }

        // An error from the native check reports null to the update callback. When the wrapper is
        // not ready and there is no error, nothing is reported at all.
        checkNativeWrapper(context, null, (ready, error) -> {
            if (error != null) {
                update.onCompleted(null);
            } else {
                if (ready) {
                    Intent dbIntentService = new Intent(context, DbDownloadService.class);
                    final Handler handle = new DbMessageHandler(update);
                    Messenger messenger = new Messenger(handle);
                    dbIntentService.putExtra("Messenger", messenger);
                    dbIntentService.putExtra("databaseId", databaseId);
                    // checkOnly asks the service to check for an update without downloading; its
                    // answer comes back through the Messenger to DbMessageHandler and then to the
                    // update callback.
                    dbIntentService.putExtra("checkOnly", true);

                    context.startService(dbIntentService);
                }
            }
        });
    }

    /**
     * Processes database, makes it ready to use
     */
    @Override
    public void prepareDatabase(final Context context, String databaseID, final IDocumentReaderPrepareCompletion completion) {

        // A missing completion is silent, but a null context or database id is reported to the
        // completion with code 2.
        if (completion == null) {
            RegulaLog.d("Completion is null, ignore");
            return;
        }

        if (context == null) {
            RegulaLog.d("Failed: Context cannot be null");
            completion.onPrepareCompleted(false, new DocumentReaderException(2, "Context cannot be null"));
            return;
        }

        if (databaseID == null) {
            RegulaLog.d("Failed: Database cannot be null");
            completion.onPrepareCompleted(false, new DocumentReaderException(2, "Database cannot be null"));
            return;
        }

        // The completion receives exactly one result on each path: the native check's exception,
        // code 1 when not ready, or the outcome of preparing the data.
        checkNativeWrapper(context, null, (ready, exception) -> {

            if (exception != null) {
                completion.onPrepareCompleted(false, exception);
                return;
            }

            if (!ready) {
                completion.onPrepareCompleted(false, new DocumentReaderException(1, "Native wrapper is not ready"));
                return;
            }

            try {
                // Uses the storage and application paths already held by the reader; the core
                // reports through the callback whether data was processed and whether it needs an
                // update.
                coreExecutor.prepareDatabase(new InitParam(storagePath, applicationPath), new CoreExecutor.PrepareDbCallback() {
                    @Override
                    public void prepareDb(boolean processed, boolean needUpdate) {
                        // There are three outcomes. Unprocessed data fails with code 1. Processed
                        // data that needs an update goes on to runAutoUpdate, which reports to the
                        // same completion. Otherwise preparation succeeds with no error.
                        if (!processed) {
                            completion.onPrepareCompleted(false,
                                    new DocumentReaderException(1, "Processed core data cannot be null"));
                        } else if (needUpdate) {
                            runAutoUpdate(context, databaseID, completion);
                        } else {
                            completion.onPrepareCompleted(true, null);
                        }
                    }
                });
            } catch (Exception e) {
                RegulaLog.d(e);
                completion.onPrepareCompleted(false, new DocumentReaderException(e));
            }

        });

    }

    @Override
    public boolean removeDatabase(Context context) {
        // A null context, or any exception while removing, yields false.
        if (context == null) return false;
        // The application path is resolved from the context first, so removal works even if the
        // reader was never initialized.
        initApplicationPath(context);
        try {
            return removeExternalResources(applicationPath);
        } catch (Exception e) {
            RegulaLog.e(e);
            return false;
        }
    }

    /**
     * Runs auto update with IDocumentReaderPrepareCompletion callback
     */
    @Override
    public void runAutoUpdate(final Context context, final String databaseId, final IDocumentReaderPrepareCompletion completion) {
        // Context and database id are checked before the completion, so their failures are
        // reported only when a completion exists; a null completion with valid arguments returns
        // silently.
        if (context == null) {
            RegulaLog.d("Show scanner failed: Context cannot be null");
            if (completion != null) {
                completion.onPrepareCompleted(false, new DocumentReaderException(2, "Context cannot be null"));
            }
            return;
        }

        if (databaseId == null) {
            RegulaLog.d("Completion is null, ignore");
            if (completion != null) {
                completion.onPrepareCompleted(false, new DocumentReaderException(2, "Database cannot be null"));
            }
            return;
        }

        if (completion == null) {
            RegulaLog.d("Completion is null, ignore");
            return;
        }

        checkNativeWrapper(context, null, (ready, exception) -> {

            if (exception != null) {
                completion.onPrepareCompleted(false, exception);
                return;
            }

            if (!ready) {
                completion.onPrepareCompleted(false, new DocumentReaderException(1, "Native wrapper is not ready"));
                return;
            }

            // Starting the service is posted to the main looper, so it runs on the main thread
            // whatever thread invoked the native check callback.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(() -> {
                try {
                    Intent dbIntentService = new Intent(context, DbDownloadService.class);
                    final Handler handle = new DbMessageHandler(completion);
                    Messenger messenger = new Messenger(handle);
                    dbIntentService.putExtra("Messenger", messenger);
                    dbIntentService.putExtra("databaseId", databaseId);
                    // Both paths are read from the shared instance when the posted task runs, not
                    // when runAutoUpdate was called.
                    dbIntentService.putExtra("applicationPath", Instance().applicationPath);
                    dbIntentService.putExtra("storagePath", Instance().storagePath);
                    context.startService(dbIntentService);
                } catch (Exception e) {
                    // A failure to start the service is printed and also reported to the
                    // completion as a failed preparation.
                    e.printStackTrace();
                    completion.onPrepareCompleted(false, new DocumentReaderException(e));
                }
            });

        });

    }

    @Override
    public boolean cancelDBUpdate(Context context) {
        if (context == null) {
            return false;
        }
        // The extra tells the service to cancel its download task rather than start a new one.
        Intent i = new Intent(context, DbDownloadService.class);
        i.putExtra("cancelDownloadTask", true);
        // Binding with flags 0 does not create the service, so the cancel request reaches only a
        // service that is already running; true means the request was sent, not that anything was
        // cancelled. The service answers the bind with no binder, and the binding ends there.
        context.bindService(i, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }

            @Override
            public void onNullBinding(ComponentName componentName) {
                context.unbindService(this);
            }
        }, 0);
        return true;
    }

    /**
     * Enables or disables logging for the Core library
     */
    @Override
    public void setEnableCoreLogs(Boolean isEnableCoreLogs) {
        // Null counts as false. The core logging switch is set only when a core wrapper exists,
        // while the local log flag is always updated.
        if (isEnableCoreLogs == null) {
            if (CoreWrapper.getInstance() != null) {
                CoreWrapper.getInstance().setEnableLogs(false);
            }
            RegulaLog.isEnableLog = false;
        } else {
            if (CoreWrapper.getInstance() != null) {
                CoreWrapper.getInstance().setEnableLogs(isEnableCoreLogs);
            }
            RegulaLog.isEnableLog = isEnableCoreLogs;
        }
    }

    /**
     * Add Keys and Certificates for passive authentication
     */
    @Override
    public void addPKDCertificates(List<PKDCertificate> certificates) {
        // Without a core wrapper the certificates are not passed on and no error is reported.
        if (CoreWrapper.getInstance() != null) {
            CoreWrapper.getInstance().AddPKDCertificates(certificates);
        }
    }

    /**
     * Reset Keys and Certificates for passive authentication
     */
    @Override
    public void clearPKDCertificates() {
        if (CoreWrapper.getInstance() != null) {
            CoreWrapper.getInstance().ClearPKDCertificates();
        }
    }

    /**
     * Frees resources allocated on DocumentReader initialization and can be used in onTerminate, onDestroy, etc.
     */
    @Override
    public void deinitializeReader() {

        // The core is shut down before any state is dropped. Configuration objects and the shared
        // instance survive; resetConfiguration restores those.
        coreExecutor.deinit();

        // Removes the directory of recorded processing videos, if a path was set.
        if (processingVideoPath != null) {
            FileUtil.deleteDirectory(processingVideoPath);
        }
        initializationResponse = new InitializationResponse();
        license = new License();
        availableScenarios = new ArrayList<>();
        // The old results object is cleared before being replaced, so callers still holding it see
        // it emptied.
        if (documentReaderResults != null) {
            documentReaderResults.clear();
        }
        documentReaderResults = new DocumentReaderResults();
        CoreScenarioUtil.clearScenarios();
        // Clearing the custom database path means the next initialization uses the default
        // location.
        customDbPath = null;
    }

    /**
     * Resets configuration parameters to default values
     */
    @Override
    public void resetConfiguration() {
        // Fresh defaults replace the four configuration objects; references obtained earlier from
        // the getters no longer affect the reader.
        customizationInstance = new ParamsCustomization();
        processParamInstance = new ProcessParam();
        functionalityInstance = new Functionality();
        rfidScenarioInstance = new RfidScenario();
    }

    /**
     * Set the callback to listen to video encoder completion
     */
    @Override
    public void setVideoEncoderCompletion(IVideoEncoderCompletion completion) {
        // Held weakly, so the reader does not keep the listener alive; the caller must keep its
        // own strong reference or the callback can be lost.
        videoEncoderCompletion = new WeakReference<>(completion);
    }

    /**
     * Return VideoCaptureSessionId set in {@link #startNewSession()}
     */
    @Override
    public String getVideoCaptureSessionId() {
        // Null until startNewSession has run at least once while the reader was ready.
        if (videoCaptureSessionGuid != null)
            return videoCaptureSessionGuid.toString();
        return null;
    }

    /**
     * Sets TccParams to DocumentReader
     */
    @Override
    public void setTccParams(TccParams tccParams, ITccParamsCompletion completion) {
        if (tccParams == null) {
            completion.onSetTccParamsCompleted(false, new DocumentReaderException("Input params cannot be null"));
            return;
        }
        if (completion == null) {
            RegulaLog.d("===ITccParamsCompletion is null===");
            return;
        }
        // Rejected with "Already in process" while the core executor is busy; otherwise the core
        // sets the params and reports through the completion.
        if (coreExecutor.isInProcess()) {
            completion.onSetTccParamsCompleted(false, new DocumentReaderException("Already in process"));
        } else {
            coreExecutor.setTccParams(tccParams, completion);
        }
    }

    /**
     * Sets the device configuration; only DEVICE_7310 is handled
     * @param types chosen device type
     */
    public void setDeviceConfig(RegDeviceConfigType[] types) {
        // A null array clears the device configuration.
        if (types == null) {
            currentDeviceConfig = null;
            return;
        }

        // Only DEVICE_7310 is acted on. Other types are ignored and do not clear an existing
        // config, so an empty array leaves the current config unchanged.
        for (RegDeviceConfigType regDeviceConfigType : types) {
            if (regDeviceConfigType == RegDeviceConfigType.DEVICE_7310) {
                currentDeviceConfig = new RegDeviceConfig(RegDeviceConfigType.DEVICE_7310);
            }
        }
    }

    /**
     * Current supported device configuration that depends on @link com.ralnevio.documentreader.api.enums.RegDeviceConfigType.
     * @return current supported device config; null otherwise
     */
    public RegDeviceConfigType getDeviceConfig() {
        // Any stored config is reported as DEVICE_7310, since that is the only type
        // setDeviceConfig ever stores.
        return currentDeviceConfig == null ? null : RegDeviceConfigType.DEVICE_7310;
    }
}
