/*
 * Receives the download service's three message kinds through the caller's Messenger and turns
 * each into a call on one completion. Each handler is built for either a database check or a
 * prepare, so the other completion stays null and its messages are ignored. Because the handler is
 * tied to the main looper, the callbacks run on the main thread even though the service sends from
 * its worker thread.
 */
package com.ralnevio.documentreader.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnevio.documentreader.api.completions.ICheckDatabaseUpdate;
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.results.DocReaderDocumentsDatabase;

/**
 * Turns the database service's messages into the caller's callbacks, on the main thread.
 */
class DbMessageHandler extends Handler {
    private ICheckDatabaseUpdate checkCompletion;
    private IDocumentReaderPrepareCompletion prepareCompletion;

    DbMessageHandler(ICheckDatabaseUpdate checkCompletion) {
        // The main looper is used regardless of the constructing thread, so callbacks can touch
        // the UI.
        super(Looper.getMainLooper());
        this.checkCompletion = checkCompletion;
    }

    DbMessageHandler(IDocumentReaderPrepareCompletion prepareCompletion) {
        super(Looper.getMainLooper());
        this.prepareCompletion = prepareCompletion;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DbDownloadService.MSG_PROGRESS:
                // arg1 is the percent the service computed, from 0 to 100.
                if (prepareCompletion != null) prepareCompletion.onPrepareProgressChanged(msg.arg1);
                break;
            case DbDownloadService.MSG_FINISHED:
                if (prepareCompletion != null) {
                    String error = msg.getData().getString(DbDownloadService.KEY_ERROR);
                    // Success is the absence of an error string; a failure becomes an exception
                    // with code 1 carrying the service's message.
                    prepareCompletion.onPrepareCompleted(error == null, error == null ? null : new DocumentReaderException(1, error));
                }
                break;
            case DbDownloadService.MSG_DATABASE:
                if (checkCompletion != null) {
                    // The string is null when the service could not fetch the description, and it
                    // is passed to fromJson as it is.
                    checkCompletion.onCompleted(DocReaderDocumentsDatabase.fromJson(msg.getData().getString(DbDownloadService.KEY_DATABASE)));
                }
                break;
        }
    }
}
