package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.util.Base64;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.ITccParamsCompletion;
import com.ralnevio.documentreader.api.enums.eProcessGLCommands;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.params.CoreProcessParams;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.params.InitParam;
import com.ralnevio.documentreader.api.internal.parser.DocReaderResultsJsonParser;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.params.rfid.TccParams;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage of Core API from the application for Documents reading and processing
 */
class CoreExecutor extends ApplicationExecutors {

    /**
     * Process the frame data. The method runs asynchronously using background thread
     *
     * @param frame      frame to process
     * @param imageParam describes additional data about image to process
     * @param completion callback to notify about completed processing
     */
    void recognizeFrame(byte[] frame, ImageInputParam imageParam, IDocumentReaderCompletion completion) {
        // Only one core call may run at a time, so a second request while busy is dropped with no
        // callback at all. The flag is read here on the caller thread and set later on the
        // background thread, so two calls made close together can both pass this check.
        if (isInProcess()) {
            RegulaLog.d("Already in process");
            return;
        }
        RegulaLog.d("Recognize frame");
        // The frame bytes and imageParam go to the core unchanged.
        execute(completion, () -> process(frame, imageParam, eProcessGLCommands.ePC_ProcMgr_Process));
    }

    /**
     * Process the core image data. The method runs asynchronously using background thread
     *
     * @param command    command id
     * @param imageData  core image data
     * @param imageParam describes additional data about image to process
     * @param completion callback to notify about completed processing
     */
    void recognizeCoreImageData(int command, CoreImageData[] imageData, ImageInputParam imageParam, IDocumentReaderCompletion completion) {
        if (isInProcess()) {
            RegulaLog.d("Already in process");
            return;
        }
        RegulaLog.d("Recognize core image data: command"  + command +" core image size:" + imageData.length);
        execute(completion, () -> process(imageData, imageParam, command));
    }

    /**
     * Process the image data. The method runs asynchronously using background thread
     *
     * @param imageInputData one or more ImageInputData objects
     * @param completion     callback to notify about completed processing
     */
    void recognizeImageInputData(ImageInputData[] imageInputData, IDocumentReaderCompletion completion) {
        if (isInProcess()) {
            RegulaLog.d("Already in process");
            return;
        }
        RegulaLog.d("Recognize ImageInputData: " + imageInputData.length);
        // The conversion and filtering below run on the background thread, not on the caller's
        // thread.
        execute(completion, () -> {
            List<CoreImageData> imageDataList = new ArrayList<>();
            for (ImageInputData imageData : imageInputData) {
                // Null entries in the array are skipped and do not count as an error.
                if (imageData != null) {
                    CoreImageData coreImageData = new CoreImageData();
                    if (imageData.getBitmap() != null) {
                        try {
                            coreImageData.imgBytes = Common.convertBitmapToByteBuffer(imageData.getBitmap());
                        } catch (OutOfMemoryError e) {
                            RegulaLog.d(e.getMessage());
                            // A failed conversion ends the request: execute reports action 4 once
                            // and the core is not called.
                            throw new DocumentReaderException(e);
                        } catch (Exception e) {
                            RegulaLog.d(e);
                            throw new DocumentReaderException(e);
                        }
                        // Width and height come from the Bitmap itself, not from the
                        // ImageInputData fields. Those fields are used only on the raw-bytes path.
                        coreImageData.width = imageData.getBitmap().getWidth();
                        coreImageData.height = imageData.getBitmap().getHeight();
                    } else if (imageData.getImgBytes() != null) {
                        coreImageData.imgBytes = imageData.getImgBytes();
                        coreImageData.width = imageData.getWidth();
                        coreImageData.height = imageData.getHeight();
                    }
                    coreImageData.type = imageData.getType();
                    coreImageData.light = imageData.getLight();
                    coreImageData.pageIndex = imageData.getPageIndex();
                    // An entry is sent to the core only when it has bytes and both sides are
                    // positive. If every entry is dropped, the core still gets called with an
                    // empty array.
                    if (coreImageData.imgBytes != null && coreImageData.width > 0 && coreImageData.height > 0)
                        imageDataList.add(coreImageData);
                }
            }
            // The command is shared with binary processing. No ImageInputParam is passed on this
            // path.
            return process(imageDataList.toArray(new CoreImageData[imageDataList.size()]), null, eProcessGLCommands.ePC_ProcMgr_ProcessImage);
        });
    }

    /**
     * Process the images. The method runs asynchronously using background thread
     *
     * @param images     one or more Bitmap objects
     * @param completion callback to notify about completed processing
     */
    void recognizeImages(Bitmap[] images, IDocumentReaderCompletion completion) {
        ImageInputData[] imageInputData = new ImageInputData[images.length];
        for (int i = 0; i < images.length; i++)
            imageInputData[i] = new ImageInputData(images[i], 6, i);
        recognizeImageInputData(imageInputData, completion);
    }

    /**
     * Process the file as binary data to recognize and extract information The method runs asynchronously using background thread
     *
     * @param binData    the byte array of binary data
     * @param completion callback to notify about completed processing
     */
    void recognizeBinaryData(byte[] binData, IDocumentReaderCompletion completion) {
        if (isInProcess()) {
            RegulaLog.d("Already in process");
        } else {
            RegulaLog.d("Recognize binary data");
            // The binary input goes to the core as Base64 text without line breaks, inside the
            // parameter JSON rather than as the image argument.
            execute(completion, () -> processBinary(Base64.encodeToString(binData, Base64.NO_WRAP)));
        }
    }

    /**
     * Process single bitmap image. The method runs asynchronously using background thread
     *
     * @param command    command id
     * @param image      image with data to process
     * @param imageParam describes additional data about image to process
     * @param completion callback to notify about completed processing
     */
    boolean recognizeBitmap(int command, Bitmap image, ImageInputParam imageParam, IDocumentReaderCompletion completion) {
        if (isInProcess()) {
            RegulaLog.d("Already in process");
        } else {
            RegulaLog.d("Recognize bitmap: command=" + command);
            execute(completion, () -> {
                byte[] frame = null;
                try {
                    frame = Common.convertBitmapToByteBuffer(image);
                } catch (OutOfMemoryError e) {
                    RegulaLog.d(e.getMessage());
                    DocumentReaderException exception = new DocumentReaderException(0);
                    exception.initCause(e);
                    // Out of memory is reported as a DocumentReaderException with code 0, with the
                    // error attached as its cause; the core is not called.
                    throw exception;
                } catch (Exception e) {
                    RegulaLog.d(e);
                    throw new DocumentReaderException(e);
                }
                return process(frame, imageParam, command);
            });
            // true means the work was queued. false means a call was already in progress and
            // nothing was started.
            return true;
        }
        return false;
    }

    /**
     * Every task follows the same order: core call and parsing on the background thread, storing
     * the results on the shared DocumentReader instance, then the completion on the main thread.
     * The stored results are replaced before the callback runs, even when they are null. A task
     * that fails before the core call gets action 4 with its error instead.
     */
    private void execute(IDocumentReaderCompletion completion, ProcessCallback callback) {
        RegulaLog.d("Processing started");
        getBackground().execute(() -> {
            long startTime = System.currentTimeMillis();
            String coreStringResults;
            try {
                coreStringResults = callback.executeCoreProcess();
            } catch (DocumentReaderException e) {
                getMainThread().execute(() -> completion.onCompleted(4, null, e));
                return;
            }
            RegulaLog.d("Result: " + coreStringResults);
            RegulaLog.d("Processing finished in: " + (System.currentTimeMillis() - startTime) + " ms");
            RegulaLog.d("Start parsing results started");
            long parseStartTime = System.currentTimeMillis();
            Map<String, Object> result = DocReaderResultsJsonParser.parseCoreResults(coreStringResults);
            RegulaLog.d("Finish parsing results in: " + (System.currentTimeMillis() - parseStartTime) + " ms");
            // The parser must always put an Integer under "action". Without it this unboxing
            // throws on the background thread and the completion is never called.
            int action = (int) result.get("action");
            DocumentReaderException error = result.containsKey("error") ? (DocumentReaderException) result.get("error") : null;
            DocumentReaderResults documentReaderResults = result.containsKey("docReaderResults") ? (DocumentReaderResults) result.get("docReaderResults") : null;
            DocumentReader.Instance().documentReaderResults = documentReaderResults;
            getMainThread().execute(() -> {
                RegulaLog.d("Notify document reader completion with action: " + action);
                completion.onCompleted(action, documentReaderResults, error);
            });
            RegulaLog.d("Processing completed");
        });
    }

    /**
     * The JSON is built from the current global processParams and functionality at the moment of
     * the call, not from values captured when the request was made.
     */
    private String process(byte[] frame, ImageInputParam imageInputParam, int command) {
        RegulaLog.d("Process: Passing to CORE");
        long startTime = System.currentTimeMillis();
        String inputParams = CoreProcessParams.getCoreProcessParams(imageInputParam,
                DocumentReader.Instance().processParams(),
                DocumentReader.Instance().functionality(), null);
        RegulaLog.d("InputParams: " + inputParams);
        String result = process(command, frame, inputParams);
        RegulaLog.d(String.format("Process: Received from CORE in %1$d ms", (System.currentTimeMillis() - startTime)));
        return result;
    }

    private String processBinary(String binData) {
        RegulaLog.d("Process: Passing to CORE");
        long startTime = System.currentTimeMillis();
        String inputParams = CoreProcessParams.getCoreProcessParams(null,
                DocumentReader.Instance().processParams(),
                DocumentReader.Instance().functionality(), binData);
        RegulaLog.d("InputParams: " + inputParams);
        String result = process(eProcessGLCommands.ePC_ProcMgr_ProcessImage, null, inputParams);
        RegulaLog.d(String.format("Process: Received from CORE in %1$d ms", (System.currentTimeMillis() - startTime)));
        return result;
    }

    /**
     * This runs synchronously on the caller's thread and blocks until the core answers. It is
     * skipped without notice when another call is in progress.
     */
    void startNewSession(ProcessParam processParam) {
        if (isInProcess()) {
            RegulaLog.d("Already in process");
        } else {
            JSONObject obj = new JSONObject();
            JsonUtil.safePutKeyValue(obj, "processParam", processParam.getCoreJson());
            String coreParams = obj.toString();
            String result = process(eProcessGLCommands.ePC_ProcMgr_StartNewDocument, null, coreParams);
            if (result != null && !result.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The folder returned by the core is written back into the caller's
                    // ProcessParam. A missing key gives an empty string, and a response that will
                    // not parse leaves the field unchanged.
                    processParam.sessionLogFolder = jsonObject.optString("sessionLogFolder");
                } catch (Exception e) {
                    RegulaLog.d(e);
                }
            }
        }
    }

    /**
     * Unlike startNewSession, this does not check whether another call is in progress.
     */
    void startNewPage(ProcessParam processParam) {
        JSONObject obj = new JSONObject();
        JsonUtil.safePutKeyValue(obj, "processParam", processParam.getCoreJson());
        String coreParams = obj.toString();
        process(eProcessGLCommands.ePC_ProcMgr_StartNewPage, null, coreParams);
    }

    /**
     * Runs synchronously. An empty or null core reply reports hasResponse=false and
     * isDownload=false. A reply that is not valid JSON throws JSONException to the caller, and the
     * callback is not called.
     */
    void prepareDatabase(InitParam initParam, PrepareDbCallback callback) throws JSONException {
        JSONObject obj = new JSONObject();
        JsonUtil.safePutKeyValue(obj, "initParam", initParam.toJson());
        String coreParams = obj.toString();
        String result = process(eProcessGLCommands.ePC_ProcMgr_CheckDatabase, null, coreParams);
        boolean isDownload = false;
        boolean hasResponse = false;
        if (result != null && !result.isEmpty()) {
            JSONObject jsonObject = new JSONObject(result);
            isDownload = jsonObject.optBoolean("downloadDbJson");
            hasResponse = true;
        }
        callback.prepareDb(hasResponse, isDownload);
    }

    void deinit() {
        process(eProcessGLCommands.ePC_ProcMgr_Unload, null, null);
    }

    public void setTccParams(TccParams tccParams, ITccParamsCompletion completion) {
        JSONObject obj = new JSONObject();
        JsonUtil.safePutKeyValue(obj, "tccParams", tccParams.toJson());
        String coreParams = obj.toString();
        // The JSON is serialized now, on the caller's thread, so later changes to tccParams do not
        // affect this call.
        executeTccParams(completion, () -> process(eProcessGLCommands.ePC_RFID_SetTCCParams, null, coreParams));
    }

    private void executeTccParams(ITccParamsCompletion completion, ProcessCallback callback) {
        RegulaLog.d("Processing started");
        getBackground().execute(() -> {
            long startTime = System.currentTimeMillis();
            String coreStringResults;
            try {
                coreStringResults = callback.executeCoreProcess();
            } catch (DocumentReaderException e) {
                getMainThread().execute(() -> completion.onSetTccParamsCompleted(false, e));
                return;
            }
            RegulaLog.d("Result: " + coreStringResults);
            RegulaLog.d("Processing finished in: " + (System.currentTimeMillis() - startTime) + " ms");
            Map<String, Object> result = DocReaderResultsJsonParser.parseTccParamsResults(coreStringResults);
            int action = (int) result.get("action");
            DocumentReaderException error = result.containsKey("error") ? (DocumentReaderException) result.get("error") : null;
            getMainThread().execute(() -> {
                RegulaLog.d("Notify document reader completion with action: " + action);
                // Only action 0 counts as success for TCC parameters.
                completion.onSetTccParamsCompleted(action == 0, error);
            });
            RegulaLog.d("Processing completed");
        });
    }

    /**
     * Every core call goes through here or the overload below. These set the in-process flag for
     * the duration of the call. An exception from the core is logged and turned into a null
     * result, which callers treat as no response.
     */
    private String process(int command, byte[] image, String coreJson) {
        RegulaLog.d("Process: Passing to CORE");
        isInProcess = true;
        long startTime = System.currentTimeMillis();
        RegulaLog.d("InputParams: " + coreJson);
        String result = null;
        try {
            result = CoreWrapper.getInstance().Process(command, image, coreJson);
        } catch (Exception e) {
            RegulaLog.d(e);
        } finally {
            // Cleared after any failure, an Error included, so later requests are not dropped.
            isInProcess = false;
        }
        RegulaLog.d(String.format("Process: Received from CORE in %1$d ms", (System.currentTimeMillis() - startTime)));
        return result;
    }

    private String process(CoreImageData[] docTypeImages, ImageInputParam imageInputParam, int command) {
        RegulaLog.d("Process: Passing to CORE");
        isInProcess = true;
        long startTime = System.currentTimeMillis();
        String coreJson = CoreProcessParams.getCoreProcessParams(imageInputParam,
                DocumentReader.Instance().processParams(),
                DocumentReader.Instance().functionality(), null);
        RegulaLog.d("InputParams: " + coreJson);
        String result = null;
        try {
            // The last argument is always null on this path.
            result = CoreWrapper.getInstance().Process(command, docTypeImages, coreJson, null);
        } catch (Exception e) {
            RegulaLog.d(e);
        } finally {
            isInProcess = false;
        }
        RegulaLog.d(String.format("Process: Received from CORE in %1$d ms", (System.currentTimeMillis() - startTime)));
        return result;
    }

    private interface ProcessCallback {
        String executeCoreProcess() throws DocumentReaderException;
    }

    interface PrepareDbCallback {
        void prepareDb(boolean hasResponse, boolean isDownload);
    }
}
