package com.ralnevio.documentreader.api.errors;

/**
 * An error of the reader, with its code.
 */
public class DocumentReaderException extends Exception {
    /**
     * Stays 0 when the exception is built from a message or a cause alone.
     */
    private int errorCode;

    /**
     * Leaves the cause unset, so initCause can attach one.
     */
    public DocumentReaderException(int errorCode) {
        this.errorCode = errorCode;
    }

    public DocumentReaderException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public DocumentReaderException(String message) {
        super(message);
    }

    /**
     * The message comes from the cause, as Throwable does, and the code stays 0.
     */
    public DocumentReaderException(Throwable cause) {
        super(cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
