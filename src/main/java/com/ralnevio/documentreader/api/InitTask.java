/*
 * Initialises the reader off the main thread. doInBackground makes sure a persistent user id
 * exists and installs a UniversalDataTransceiver as the core's sender. It then calls the core's
 * Process with 12100, the resource.dat bytes and an options JSON. From the JSON reply it copies
 * the license, initialisation response, version and scenarios into the DocumentReader singleton.
 * onPostExecute turns the response code into a completion call and then drops the completion. For
 * a BLE config, building the options first reads the license from the device, which can block the
 * background thread for up to ten seconds.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.ble.BleWrapperCallback;
import com.ralnevio.documentreader.api.completions.IDocumentReaderInitCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreDetailedScenario;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.internal.helpers.Adb;
import com.ralnevio.documentreader.api.internal.params.InitParam;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.params.BaseDocReaderConfig;
import com.ralnevio.documentreader.api.params.BleDeviceConfig;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.results.DocReaderVersion;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InitTask extends AsyncTask<Void, Object, Void> {

    /**
     * Held weakly so the task does not keep the Context alive; get() can return null once the
     * Context is collected.
     */
    WeakReference<Context> context;
    private BaseDocReaderConfig config;

    private IDocumentReaderInitCompletion completion;

    InitTask(Context context, BaseDocReaderConfig config, IDocumentReaderInitCompletion completion) {
        this.context = new WeakReference<>(context);
        this.config = config;
        this.completion = completion;
    }

    /**
     * Preference key for a random UUID that is created on the first run and reused afterwards; it
     * is sent as userId in systemInfo.
     */
    private final String USER_ID_KEY = "RGLUserID";
    private String userId;

    @Override
    protected Void doInBackground(Void... voids) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context.get());
        // userId must be set before getInputParamsJson reads it, which happens when the Process
        // arguments are evaluated below.
        userId = settings.getString(USER_ID_KEY, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            settings.edit().putString(USER_ID_KEY, userId).apply();
        }

        // The core and the singleton get the same transceiver, and both are set before Process is
        // called.
        final UniversalDataTransceiver transceiver = new UniversalDataTransceiver();
        CoreWrapper.getInstance().SetSender(transceiver);
        DocumentReader.Instance().universalDataTransceiver = transceiver;

        // Arguments are evaluated left to right, so resource.dat is read before getInputParamsJson
        // runs, which may wait on a BLE device. If that method returns null, null is passed as the
        // options.
        String coreResultJson = CoreWrapper.getInstance().Process(
                context.get(),
                12100, getResourceDat(),
                getInputParamsJson(config));

        RegulaLog.d("License result: " + coreResultJson);

        JSONObject jObject = null;

        try {
            jObject = new JSONObject(coreResultJson);
        } catch (Exception e) {
            RegulaLog.d(e);
        }

        // An unparsable reply leaves the singleton untouched; onPostExecute still runs and reports
        // whatever code initializationResponse already holds.
        if (jObject == null)
            return null;

        JSONObject jLicense = jObject.optJSONObject("license");
        DocumentReader.Instance().license.fromJson(jLicense);

        InitializationResponse initResp = DocumentReader.Instance().initializationResponse;
        initResp.fromJson(jObject);

        DocReaderVersion version = DocReaderVersion.fromJson(jObject.optJSONObject("coreInfo"));
        DocumentReader.Instance().version = version;

        // Each scenario string is registered through CoreScenarioUtil.addNewScenario. Only entries
        // it returns non-null for are copied (name, caption, description) into availableScenarios,
        // which is appended to and not cleared here.
        JSONArray jScenarioArray = jObject.optJSONArray("scenario");
        if (jScenarioArray != null) {
            for (int i = 0; i < jScenarioArray.length(); i++) {
                CoreDetailedScenario coreDetailedScenario = CoreScenarioUtil.addNewScenario(jScenarioArray.optString(i));
                if (coreDetailedScenario != null) {
                    DocumentReaderScenario documentReaderScenario = new DocumentReaderScenario();
                    documentReaderScenario.name = coreDetailedScenario.name;
                    documentReaderScenario.caption = coreDetailedScenario.caption;
                    documentReaderScenario.description = coreDetailedScenario.description;
                    DocumentReader.Instance().availableScenarios.add(documentReaderScenario);
                }
            }
        }

        if (CameraUtil.isWP7Device()) {
            CoreScenarioUtil.createTestScenarios();
        }

        // Recorded as true only when the Context is still reachable and the device reports a
        // default NFC adapter.
        Context appContext = this.context != null ? this.context.get() : null;
        SharedObject.isNativeNfcAvailable = appContext != null && NfcAdapter.getDefaultAdapter(appContext) != null;

        RegulaLog.d("API version: 6.7.8311");

        return null;
    }

    /**
     * Response codes of the core's license check. onPostExecute maps each one to an exception
     * code, for example lic_InvalidDate (2) to 102, lic_NoDatabase (10) to 110, and any unlisted
     * code to 3.
     */
    static class eLicensingResult {
        public static final int lic_OK = 0;
        public static final int lic_LicenseAbsentOrCorrupted = 1;
        public static final int lic_InvalidDate = 2;
        public static final int lic_InvalidVersion = 3;
        public static final int lic_InvalidDeviceID = 4;
        public static final int lic_InvalidSystemOrAppID = 5;
        public static final int lic_NoCapabilities = 6;
        public static final int lic_NoAuthenticity = 7;
        public static final int lic_NoDatabase = 10;
        public static final int lic_DatabaseIncorrect = 11;
    }

    /**
     * Asks the BLE device for its license and blocks until onGotLicense fires or ten seconds pass.
     * The result is rawLicense as delivered, whatever the success flag says; it is null on timeout
     * or interruption.
     */
    private byte[] get7310License(final BleDeviceConfig config) {
        // A one-element array lets the callback hand its result back to this method; it stays
        // null until the device answers.
        final byte[][] license = new byte[1][];
        final CountDownLatch latch = new CountDownLatch(1);
        // The callback is added before readLicense is issued, so even a very fast reply is heard.
        config.getBleWrapper().addCallback(new BleWrapperCallback() {
            @Override
            public void onGotLicense(boolean success, String licenseText, byte[] rawLicense) {
                config.getBleWrapper().removeCallback(this);
                license[0] = rawLicense;
                latch.countDown();
            }
        });
        config.getBleWrapper().readLicense();

        try {
            // The await result is not checked; after a timeout, license[0] is still null and is
            // returned as such.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            RegulaLog.d(e);
        }
        return license[0];
    }

    /**
     * Builds the options string for the core. It holds initParam (storage path, plus the config's
     * custom database path or else the application path), processParam (current process parameters
     * plus delayedNNLoad), blacklist, and systemInfo (license, licenseUpdate, userId, apiVersion).
     * It returns null when a BLE device yields no license.
     */
    String getInputParamsJson(BaseDocReaderConfig config) {
        JSONObject jInitParam = new JSONObject();
        JSONObject jProcessParam = new JSONObject();
        JSONObject jOptions = new JSONObject();

        ProcessParam processParam = DocumentReader.Instance().processParams();
        try {
            // If the process parameters' JSON cannot be parsed, an empty object is kept and only
            // delayedNNLoad is added to it.
            jProcessParam = new JSONObject(processParam.getCoreJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonUtil.safePutObjectValue(jProcessParam, "delayedNNLoad", config.isDelayedNNLoad());

        String storgePathInternal = DocumentReader.Instance().storagePath;
        String databasePathInternal = config.getCustomDbPath() == null ? DocumentReader.Instance().applicationPath : config.getCustomDbPath();

        JSONObject jSystemInfo = new JSONObject();
        if (config instanceof BleDeviceConfig) {
            BleDeviceConfig bleDeviceConfig = (BleDeviceConfig) config;
            byte[] licence = get7310License(bleDeviceConfig);
            if (licence == null) {
                return null;
            }
            JsonUtil.safePutKeyValue(jSystemInfo, "license", Base64.encodeToString(licence, Base64.NO_WRAP));
            JsonUtil.safePutObjectValue(jSystemInfo, "torchId", Adb.fdzk(bleDeviceConfig.getBleWrapper().getHardwareId()));
        } else {
            // Any config that is not a BleDeviceConfig is cast to DocReaderConfig; its license
            // bytes are Base64-encoded without line breaks.
            DocReaderConfig docReaderConfig = (DocReaderConfig) config;
            JsonUtil.safePutKeyValue(jSystemInfo, "license", Base64.encodeToString(docReaderConfig.getLicense(), Base64.NO_WRAP));
        }
        JsonUtil.safePutObjectValue(jSystemInfo, "licenseUpdate", config.isLicenseUpdate());
        JsonUtil.safePutKeyValue(jSystemInfo, "userId", userId);
        JsonUtil.safePutKeyValue(jSystemInfo, "apiVersion", "6.7.8311");

        InitParam initParam = new InitParam(storgePathInternal, databasePathInternal);

        JsonUtil.safePutKeyValue(jOptions, "initParam", initParam.toJson());
        JsonUtil.safePutObjectValue(jOptions, "processParam", jProcessParam);
        JsonUtil.safePutObjectValue(jOptions, "blacklist", config.getBlackList());
        // systemInfo is stored as a JSON string, not as a nested object.
        JsonUtil.safePutKeyValue(jOptions, "systemInfo", jSystemInfo.toString());

        return jOptions.toString();
    }

    /**
     * Runs on the main thread once doInBackground returns. Every branch reads isReady from the
     * singleton and calls the completion once: lic_OK passes no error, and every other code passes
     * an exception that carries the core's message. The completion is then released.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        InitializationResponse initResp = DocumentReader.Instance().initializationResponse;
        boolean isReady = false;
        switch (initResp.getResponseCode()) {
            case eLicensingResult.lic_OK:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, null);
                break;
            case eLicensingResult.lic_LicenseAbsentOrCorrupted:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, new DocumentReaderException(101, initResp.getMessage()));
                break;
            case eLicensingResult.lic_InvalidDate:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, new DocumentReaderException(102, initResp.getMessage()));
                break;
            case eLicensingResult.lic_InvalidVersion:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, new DocumentReaderException(103, initResp.getMessage()));
                break;
            case eLicensingResult.lic_InvalidDeviceID:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, new DocumentReaderException(104, initResp.getMessage()));
                break;
            case eLicensingResult.lic_InvalidSystemOrAppID:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, new DocumentReaderException(105, initResp.getMessage()));
                break;
            case eLicensingResult.lic_NoCapabilities:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, new DocumentReaderException(106, initResp.getMessage()));
                break;
            case eLicensingResult.lic_NoAuthenticity:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, new DocumentReaderException(107, initResp.getMessage()));
                break;
            case eLicensingResult.lic_NoDatabase:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, new DocumentReaderException(110, initResp.getMessage()));
                break;
            case eLicensingResult.lic_DatabaseIncorrect:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, new DocumentReaderException(111, initResp.getMessage()));
                break;
            default:
                isReady = DocumentReader.Instance().isReady();
                completion.onInitCompleted(isReady, new DocumentReaderException(3, initResp.getMessage()));
                break;
        }

        completion = null;
    }

    /**
     * Replaces the completion that onPostExecute will call; this works only before onPostExecute
     * runs, since that method clears the field.
     */
    void setNewCompletion(IDocumentReaderInitCompletion completion) {
        this.completion = completion;
    }

    /**
     * Reads the asset Regula/resource.dat into memory one byte at a time; an open or read failure
     * yields null.
     */
    private byte[] getResourceDat() {
        byte[] scenarioListBytes = null;
        try {
            InputStream is = context.get().getAssets().open("Regula/resource.dat");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                int nextByte = is.read();
                while (nextByte != -1) {
                    buffer.write(nextByte);
                    nextByte = is.read();
                }
                scenarioListBytes = buffer.toByteArray();
            } catch (IOException e) {
                RegulaLog.e(e);
            } finally {
                // The stream is closed even after a read failure; a failed close is only logged,
                // and any bytes already collected are still returned.
                is.close();
            }
        } catch (IOException e) {
            RegulaLog.d(e);
        }

        return scenarioListBytes;
    }
}
