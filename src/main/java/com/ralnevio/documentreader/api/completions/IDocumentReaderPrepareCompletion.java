package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * Hears the preparation of the document database, including its download.
 */
public interface IDocumentReaderPrepareCompletion {
    /**
     * @param progress downloaded share of the database, 0..100
     */
    void onPrepareProgressChanged(int progress);

    /**
     * Called when preparation ends; status is true when it succeeded.
     */
    void onPrepareCompleted(boolean status, DocumentReaderException error);
}
