package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.results.DocReaderDocumentsDatabase;

/**
 * Hears the check for an update of the document database.
 */
public interface ICheckDatabaseUpdate {
    /**
     * @param database the server's description of the database, or null when it cannot be had
     */
    void onCompleted(DocReaderDocumentsDatabase database);
}
