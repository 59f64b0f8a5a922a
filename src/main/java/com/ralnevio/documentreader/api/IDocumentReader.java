/*
 * Declares the operations a document reader offers: initialisation and teardown, and access to its
 * functionality, license, process parameters, RFID scenario and UI customisation. It also covers
 * camera scanning, still-image recognition, RFID chip reading, database maintenance, session
 * control and PKD certificate management. Long-running calls report through the completion
 * interfaces passed to them and return void. The boolean and getter methods answer directly.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.nfc.tech.IsoDep;

import com.ralnevio.documentreader.api.completions.ICheckDatabaseUpdate;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderInitCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareCompletion;
import com.ralnevio.documentreader.api.completions.IRfidNotificationCompletion;
import com.ralnevio.documentreader.api.completions.IRfidReaderRequest;
import com.ralnevio.documentreader.api.completions.ITccParamsCompletion;
import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.BleDeviceConfig;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.ParamsCustomization;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.params.RfidScenario;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;
import com.ralnevio.documentreader.api.params.rfid.TccParams;

import java.util.List;

interface IDocumentReader {

    public void startNewPage();

    /**
     * The two initialisation overloads take the two config types that InitTask tells apart. A
     * DocReaderConfig supplies its license bytes itself, while for a BleDeviceConfig the license
     * is read from the connected device.
     */
    void initializeReader(Context context, DocReaderConfig config, IDocumentReaderInitCompletion completion);

    void initializeReader(Context context, BleDeviceConfig config, IDocumentReaderInitCompletion completion);

    void deinitializeReader();

    Functionality functionality();

    License license();

    ProcessParam processParams();

    RfidScenario rfidScenario();

    ParamsCustomization customization();

    boolean isReady();

    public boolean isRFIDAvailableForUse();

    /**
     * The second overload adds an int argument next to the Context and completion; the result
     * still arrives through the completion.
     */
    void showScanner(Context context, IDocumentReaderCompletion completion);

    void showScanner(Context context, int custom, IDocumentReaderCompletion completion);

    void stopScanner(Context context);

    boolean cancelDBUpdate(Context context);

    boolean removeDatabase(Context context);

    /**
     * Single-image recognition takes either a Bitmap or a byte array, each with or without a
     * Context.
     */
    void recognizeImage(Bitmap image, IDocumentReaderCompletion completion);

    void recognizeImage(Context context, Bitmap image, IDocumentReaderCompletion completion);

    void recognizeImage(byte[] image, IDocumentReaderCompletion completion);

    void recognizeImage(Context context, byte[] image, IDocumentReaderCompletion completion);

    /**
     * Several images at once, either as ImageInputData entries or as plain bitmaps.
     */
    void recognizeImages(ImageInputData[] imageInputData, IDocumentReaderCompletion completion);

    void recognizeImages(Bitmap[] images, IDocumentReaderCompletion completion);

    /**
     * Each startRFIDReader overload adds one more callback: first a reader request, then a
     * notification completion, on top of the result completion.
     */
    void startRFIDReader(Context context, IDocumentReaderCompletion completion);

    void startRFIDReader(Context context, IDocumentReaderCompletion completion, IRfidReaderRequest request);

    void startRFIDReader(Context context, IDocumentReaderCompletion completion, IRfidReaderRequest request, IRfidNotificationCompletion readerCompletion);

    /**
     * readRFID takes a tag the caller already holds, either the platform IsoDep or an
     * IUniversalNfcTag, with an optional request callback.
     */
    void readRFID(IsoDep tag, IDocumentReaderCompletion completion);

    void readRFID(IsoDep tag, IDocumentReaderCompletion completion, IRfidReaderRequest request);

    void readRFID(IUniversalNfcTag tag, IDocumentReaderCompletion completion);

    void readRFID(IUniversalNfcTag tag, IDocumentReaderCompletion completion, IRfidReaderRequest request);

    void stopRFIDReader(Context context);

    boolean isAuthenticatorAvailableForUse();

    /**
     * The database calls take a language string and report through their completion.
     */
    void checkDatabaseUpdate(Context context, String language, ICheckDatabaseUpdate responseCompletion);

    void prepareDatabase(Context context, String language, IDocumentReaderPrepareCompletion completion);

    void runAutoUpdate(Context context, String language, IDocumentReaderPrepareCompletion updateCompletion);

    void resetConfiguration();

    String getStatus();

    void startNewSession();

    void setTccParams(TccParams tccParams, ITccParamsCompletion completion);

    void setVideoEncoderCompletion(IVideoEncoderCompletion videoEncoderCompletion);

    void setEnableCoreLogs(Boolean enableCoreLogs);

    String getVideoCaptureSessionId();

    /**
     * PKD certificates are cleared as a whole or added as a list.
     */
    void clearPKDCertificates();

    void addPKDCertificates(List<PKDCertificate> certificates);
}
