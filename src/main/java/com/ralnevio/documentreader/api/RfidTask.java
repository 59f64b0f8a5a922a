package com.ralnevio.documentreader.api;

import android.os.AsyncTask;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.parser.DocReaderResultsJsonParser;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reads a chip through the core. The core talks to the chip through the reader's transceiver
 * while ReadRFID runs; the results are stored in the reader and reported on the main thread.
 */
class RfidTask extends AsyncTask<Object, Object, Map<String, Object>> {
    private final IUniversalNfcTag tag;
    private final IDocumentReaderCompletion completion;

    RfidTask(IUniversalNfcTag tag, IDocumentReaderCompletion completion) {
        this.tag = tag;
        this.completion = completion;
    }

    @Override
    protected Map<String, Object> doInBackground(Object... objects) {
        JSONObject params = new JSONObject();
        // The parameters and scenario are read when the task starts, on the background thread.
        JsonUtil.safePutObjectValue(params, "processParam", DocumentReader.Instance().processParams().toJsonObject());
        JsonUtil.safePutObjectValue(params, "rfidScenario", DocumentReader.Instance().rfidScenario().toJsonObject());
        String reply = null;
        try {
            // ReadRFID blocks while the core talks to the chip through the transceiver.
            reply = CoreWrapper.getInstance().ReadRFID(params.toString());
        } catch (Exception e) {
            RegulaLog.d(e);
        } finally {
            // The chip is closed whether the core returned or threw.
            tag.close();
        }
        // reply stays null when ReadRFID threw.
        Map<String, Object> result = DocReaderResultsJsonParser.parseCoreResults(reply);
        // The results are stored on the background thread, before the completion is called.
        DocumentReader.Instance().documentReaderResults = (DocumentReaderResults) result.get("docReaderResults");
        return result;
    }

    /**
     * Reports through the transceiver's completion, which a later readRFID call may have replaced
     * while this task ran.
     */
    @Override
    protected void onPostExecute(Map<String, Object> result) {
        // Read when the task ends, not when it started. The parsed map must hold "action", because
        // the int cast unboxes it.
        IDocumentReaderCompletion current = DocumentReader.Instance().universalDataTransceiver.rfidCompletion;
        (current != null ? current : completion).onCompleted((int) result.get("action"),
                (DocumentReaderResults) result.get("docReaderResults"), (DocumentReaderException) result.get("error"));
    }
}
