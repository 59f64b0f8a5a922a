package com.ralnevio.documentreader.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.FileUtil;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.ble.BLEWrapper;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderInitCompletion;
import com.ralnevio.documentreader.api.completions.IRfidNotificationCompletion;
import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;
import com.ralnevio.documentreader.api.enums.eGraphicFieldType;
import com.ralnevio.documentreader.api.enums.eProcessGLCommands;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderValidator;
import com.ralnevio.documentreader.api.internal.params.CoreProcessParams;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.service.NetworkService;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.params.BaseDocReaderConfig;
import com.ralnevio.documentreader.api.params.BleDeviceConfig;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.params.RegDeviceConfig;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The reader's state and the work its public calls and its screens share: initialisation,
 * recognition requests, the registered completion and the screen that is open.
 */
abstract class BaseDocumentReader implements IDocumentReader {
    private static final String DATABASE_FOLDER = "documentreader";
    private static final String VIDEO_FOLDER = "processingVideo";

    /**
     * Results of the last recognition
     */
    public DocumentReaderResults documentReaderResults;
    InitializationResponse initializationResponse;
    License license;
    UUID videoCaptureSessionGuid;
    final CoreExecutor coreExecutor = new CoreExecutor();
    /**
     * Replaced by the one registered with the core at initialisation
     */
    UniversalDataTransceiver universalDataTransceiver = new UniversalDataTransceiver();
    String storagePath;
    /**
     * Folder of the document database
     */
    String applicationPath;
    /**
     * The database folder the reader was initialised with, when its config named one
     */
    String customDbPath;
    String processingVideoPath;
    boolean isShowing;
    boolean isReading;
    WeakReference<IVideoEncoderCompletion> videoEncoderCompletion;
    RegDeviceConfig currentDeviceConfig;
    /**
     * The BLE device of a BleDeviceConfig initialisation, which the screens go on using
     */
    BLEWrapper bleWrapper;
    /**
     * The completion the open screen reports to
     */
    IDocumentReaderCompletion documentReaderCompletion;

    private InitTask initTask;
    private IRfidNotificationCompletion rfidNotificationCompletion;
    private WeakReference<Activity> currentScreen;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    interface NativeWrapperCallback {
        void onCompleted(boolean ready, DocumentReaderException error);
    }

    /**
     * Copies the database into place, loads the core and runs its initialisation; a call while an
     * initialisation runs only replaces the completion it reports to.
     */
    void initializeDocumentReader(Context context, BaseDocReaderConfig config, IDocumentReaderInitCompletion completion) {
        // Without a completion nothing could hear the result, so nothing starts.
        if (completion == null) {
            RegulaLog.d("Completion is null, ignore");
            return;
        }
        if (context == null || config == null
                || config instanceof DocReaderConfig && ((DocReaderConfig) config).getLicense() == null
                || config instanceof BleDeviceConfig && ((BleDeviceConfig) config).getBleWrapper() == null) {
            // Error 2 means missing input. The message names the context only when the context is
            // what is missing.
            completion.onInitCompleted(false, new DocumentReaderException(2, context == null ? "Context cannot be null" : "Config cannot be empty"));
            return;
        }
        // Kept for the screens, which go on using this connection.
        if (config instanceof BleDeviceConfig) bleWrapper = ((BleDeviceConfig) config).getBleWrapper();
        Context appContext = context.getApplicationContext();
        // Read before initApplicationPath, which prefers this folder to the default one.
        customDbPath = config.getCustomDbPath();
        initApplicationPath(appContext);
        DocumentReaderResources.initResources(appContext, applicationPath, config);
        try {
            // A NullPointerException while loading the core reaches the completion as error 1.
            CoreWrapper.initializeCoreWrapper();
        } catch (NullPointerException e) {
            completion.onInitCompleted(false, new DocumentReaderException(1, e.getMessage()));
            return;
        }
        if (initTask != null && initTask.getStatus() != AsyncTask.Status.FINISHED) {
            initTask.setNewCompletion(completion);
            return;
        }
        initTask = new InitTask(appContext, config, completion);
        initTask.execute();
    }

    /**
     * Local recognition needs a scenario the core knows and an idle core.
     */
    boolean performRecognizeImageInputCheck(IDocumentReaderCompletion completion) {
        // Online requests skip both the scenario check and the busy check.
        if (ProxyFunctionality.isOnlineProcessing()) return true;
        if (!DocumentReaderValidator.performScenarioCheck(completion)) return false;
        if (coreExecutor.isInProcess()) {
            // A busy core answers with action 4 and an error, and the request is not queued.
            completion.onCompleted(4, null, new DocumentReaderException(1, "Already in process"));
            return false;
        }
        return true;
    }

    void recognizeImage(Bitmap bitmap, ImageInputParam imageInputParam, IDocumentReaderCompletion completion) {
        if (!performRecognizeImageInputCheck(completion)) return;
        if (ProxyFunctionality.isOnlineProcessing()) {
            sendRecognizeRequestToService(new Bitmap[]{bitmap}, imageInputParam, completion);
        } else {
            coreExecutor.recognizeBitmap(eProcessGLCommands.ePC_ProcMgr_ProcessImage, bitmap, imageInputParam, completion);
        }
    }

    void recognizeVideoFrame(byte[] frame, ImageInputParam imageInputParam, IDocumentReaderCompletion completion) {
        // Unlike recognizeImage, no scenario or busy check is made here.
        coreExecutor.recognizeFrame(frame, imageInputParam, completion);
    }

    void recognizeVideoFrame(CoreImageData[] images, ImageInputParam imageInputParam, IDocumentReaderCompletion completion) {
        coreExecutor.recognizeCoreImageData(eProcessGLCommands.ePC_ProcMgr_Process, images, imageInputParam, completion);
    }

    /**
     * @return false when the core was busy and the frame was dropped
     */
    boolean recognizeImageFrame(Bitmap frame, ImageInputParam imageInputParam, IDocumentReaderCompletion completion) {
        return coreExecutor.recognizeBitmap(eProcessGLCommands.ePC_ProcMgr_Process, frame, imageInputParam, completion);
    }

    void recognizeImageFrame(CoreImageData[] images, ImageInputParam imageInputParam, IDocumentReaderCompletion completion) {
        coreExecutor.recognizeCoreImageData(eProcessGLCommands.ePC_ProcMgr_ProcessImage, images, imageInputParam, completion);
    }

    void sendRecognizeRequestToService(byte[] image, IDocumentReaderCompletion completion) {
        // NO_WRAP keeps the Base64 text on one line.
        sendRecognizeRequestToService(new String[]{Base64.encodeToString(image, Base64.NO_WRAP)}, completion);
    }

    /**
     * @param imageInputParam not used: the service reads each image's size from the image
     */
    void sendRecognizeRequestToService(Bitmap[] images, ImageInputParam imageInputParam, IDocumentReaderCompletion completion) {
        String[] encoded = new String[images.length];
        for (int i = 0; i < images.length; i++) {
            // Each bitmap is encoded with the settings of the online processing config.
            encoded[i] = Common.toBase64(images[i], ProxyFunctionality.getOnlineProcessingConfiguration());
        }
        sendRecognizeRequestToService(encoded, completion);
    }

    /**
     * Bytes that are a raw NV21 frame of the given width and height (exactly its size) are sent as
     * an image of its pixels; other bytes are image files (JPEG, PNG) and are sent as they are.
     */
    void sendRecognizeRequestToService(ImageInputData[] images, IDocumentReaderCompletion completion) {
        String[] encoded = new String[images.length];
        for (int i = 0; i < images.length; i++) {
            // A null entry stays null in the request array.
            if (images[i] == null) continue;
            Bitmap bitmap = images[i].getBitmap();
            byte[] bytes = images[i].getImgBytes();
            int width = images[i].getWidth(), height = images[i].getHeight();
            // A bitmap, when set, wins over the bytes. An entry without a bitmap must carry bytes.
            // Example: 640x480 with 460800 bytes is treated as NV21.
            if (bitmap == null && bytes.length == width * height * 3 / 2) bitmap = CameraUtil.nv21toBitmap(bytes, width, height);
            encoded[i] = bitmap != null
                    ? Common.toBase64(bitmap, ProxyFunctionality.getOnlineProcessingConfiguration())
                    : Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
        sendRecognizeRequestToService(encoded, completion);
    }

    private void sendRecognizeRequestToService(String[] images, IDocumentReaderCompletion completion) {
        OnlineProcessingConfig config = ProxyFunctionality.getOnlineProcessingConfiguration();
        String request = CoreProcessParams.getCoreProcessParams(null, config.getProcessParam(), functionality(), config, images);
        new NetworkService.Builder(config).build().performRequest(request, (action, results, error) -> {
            // Stored before the completion runs, so the crop screen and later calls see these
            // results.
            documentReaderResults = results;
            // Whatever thread the network answers on, the completion runs on the main thread.
            runOnMainThread(() -> completion.onCompleted(action, results, error));
        });
    }

    /**
     * Opens the crop screen on the given results; when it cannot be shown the caller's completion
     * hears those results as they are.
     */
    void startManualCrop(Context context, IDocumentReaderCompletion completion, int action, DocumentReaderResults results, DocumentReaderException error) {
        // Null results keep the last ones.
        if (results != null) documentReaderResults = results;
        if (!openManualCrop(context, completion)) {
            completion.onCompleted(action, results, error);
        }
    }

    /**
     * Opens the crop screen on the last results; when it cannot be shown the completion hears them
     * as they are.
     */
    void startManualCrop(Context context, IDocumentReaderCompletion completion) {
        if (!openManualCrop(context, completion) && completion != null) {
            completion.onCompleted(0, documentReaderResults, null);
        }
    }

    private boolean openManualCrop(Context context, IDocumentReaderCompletion completion) {
        if (context == null || completion == null || documentReaderResults == null
                || documentReaderResults.getGraphicFieldByType(eGraphicFieldType.GF_DOCUMENT_IMAGE, 1, 0, 6) == null) {
            return false;
        }
        try {
            // Registered before the start, so the crop screen finds the completion.
            registerCompletion(completion);
            Intent intent = new Intent(context, CropImageActivity.class);
            // Starting an activity from a context that is not an Activity requires a new task.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            RegulaLog.e(e);
            // A failed start must not leave this completion registered.
            unregisterReceiver();
            return false;
        }
    }

    void registerCompletion(IDocumentReaderCompletion completion) {
        documentReaderCompletion = completion;
    }

    /**
     * No callback reaches the released completion afterwards.
     */
    void unregisterReceiver() {
        documentReaderCompletion = null;
    }

    /**
     * Applies the reader's log switch to the core before a screen starts.
     */
    void setLogHandler() {
        if (CoreWrapper.getInstance() != null) {
            CoreWrapper.getInstance().setEnableLogs(RegulaLog.isEnableLog);
        }
    }

    /**
     * Closes the open scanner or RFID screen; its completion hears a cancel (3).
     */
    void finishActivity(Context context) {
        Activity screen = currentScreen == null ? null : currentScreen.get();
        if (screen != null) {
            // The finishing check runs inside the post, since the screen may have finished in the
            // meantime.
            runOnMainThread(() -> {
                if (!screen.isFinishing()) notifyClientAndFinishActivity(screen, 3, null);
            });
        }
    }

    void screenCreated(Activity screen) {
        // Held weakly, so a closed screen is not kept in memory.
        currentScreen = new WeakReference<>(screen);
    }

    /**
     * The scanner and RFID screens call this when they end, however they end.
     */
    void screenEnded(Activity screen) {
        if (screen instanceof RfidActivity) {
            isReading = false;
        } else {
            isShowing = false;
        }
        // Cleared only while it is still this screen, so a newer screen stays current.
        if (currentScreen != null && currentScreen.get() == screen) currentScreen = null;
    }

    void registerRfidNotificationCompletion(IRfidNotificationCompletion completion) {
        rfidNotificationCompletion = completion;
    }

    void sendRfidNotification(int notification, Bundle value) {
        // Read once, so a change meanwhile cannot clear it between the check and the post.
        IRfidNotificationCompletion completion = rfidNotificationCompletion;
        if (completion != null) {
            runOnMainThread(() -> completion.onRfidNotificationCompleted(notification, value));
        }
    }

    /**
     * Prepares the paths and loads the core for the database calls, which may come before
     * initialisation. The callback may arrive on the caller's thread.
     *
     * @param config not read: the callers pass none, and initApplicationPath already uses the
     *               custom database folder that initialisation kept
     */
    void checkNativeWrapper(Context context, BaseDocReaderConfig config, NativeWrapperCallback callback) {
        initApplicationPath(context);
        try {
            CoreWrapper.initializeCoreWrapper();
            // Called right here, on the caller's thread.
            callback.onCompleted(true, null);
        } catch (NullPointerException e) {
            callback.onCompleted(false, new DocumentReaderException(1, e.getMessage()));
        }
    }

    void initApplicationPath(Context context) {
        storagePath = context.getFilesDir().getAbsolutePath();
        // The custom database folder kept from initialisation wins over the default folder.
        applicationPath = customDbPath != null ? customDbPath : new File(context.getFilesDir(), DATABASE_FOLDER).getAbsolutePath();
        // Videos go to the cache folder, which the system may clear.
        processingVideoPath = new File(context.getCacheDir(), VIDEO_FOLDER).getAbsolutePath();
    }

    /**
     * Deletes the database folder.
     */
    boolean removeExternalResources(String path) {
        return FileUtil.deleteDirectory(path);
    }

    void notifyClient(int action, DocumentReaderException error) {
        notifyClient(action, documentReaderResults, error);
    }

    void notifyClient(int action, DocumentReaderResults results, DocumentReaderException error) {
        IDocumentReaderCompletion completion = documentReaderCompletion;
        if (completion != null) {
            runOnMainThread(() -> completion.onCompleted(action, results, error));
        }
    }

    void notifyClientAndFinishActivity(Activity activity, int action, DocumentReaderException error) {
        notifyClientAndFinishActivity(activity, action, documentReaderResults, error);
    }

    /**
     * Ends the screen and gives its completion the final result; the completion is released
     * first, so nothing reaches it afterwards and a new screen may start from the callback.
     */
    void notifyClientAndFinishActivity(Activity activity, int action, DocumentReaderResults results, DocumentReaderException error) {
        // Read before unregisterReceiver clears it.
        IDocumentReaderCompletion completion = documentReaderCompletion;
        unregisterReceiver();
        if (activity != null) {
            // screenEnded also runs from onDestroy. Calling it twice only resets the same flags.
            screenEnded(activity);
            if (!activity.isFinishing()) activity.finish();
        }
        if (completion != null) {
            runOnMainThread(() -> completion.onCompleted(action, results, error));
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns. On other
        // threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
