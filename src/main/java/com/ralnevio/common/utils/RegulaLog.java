package com.ralnevio.common.utils;

import android.util.Log;

/**
 * The library's log. Debug lines are written only while {@link #isEnableLog} is on (the reader's
 * setEnableCoreLogs switches it); errors are always written.
 */
public final class RegulaLog {
    private static final String TAG = "DocumentReader";

    public static boolean isEnableLog = false;

    private RegulaLog() {
    }

    public static void d(String message) {
        // String.valueOf turns a null message into the text "null".
        if (isEnableLog) Log.d(TAG, String.valueOf(message));
    }

    public static void d(Throwable throwable) {
        // getMessage may be null and goes through String.valueOf too. The throwable itself must
        // not be null.
        if (isEnableLog) Log.d(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
