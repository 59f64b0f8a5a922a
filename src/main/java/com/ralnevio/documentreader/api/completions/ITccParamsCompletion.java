/*
 * Receives the result of setting TCC parameters as a success flag and an exception.
 */
package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

public interface ITccParamsCompletion {
    void onSetTccParamsCompleted(boolean success, DocumentReaderException error);
}
