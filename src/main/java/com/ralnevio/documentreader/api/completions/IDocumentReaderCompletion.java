package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

/**
 * Hears the reader's results.
 */
public interface IDocumentReaderCompletion {
    /**
     * @param action 0 finished, 1 frame processed, 2 more pages, 3 cancelled, 4 error, 5 hologram
     *               step, 6 timeout, 7 sent to the processing service, 101 RFID notification
     */
    void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error);
}
