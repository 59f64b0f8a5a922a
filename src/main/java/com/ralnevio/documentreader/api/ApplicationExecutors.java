package com.ralnevio.documentreader.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads of core work: one background thread, since only one core call may run at a time,
 * and the main thread for the results.
 */
class ApplicationExecutors {
    /**
     * A single thread, so queued core calls run one after another and never overlap.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set while a core call runs.
     */
    volatile boolean isInProcess;

    boolean isInProcess() {
        return isInProcess;
    }

    Executor getBackground() {
        return background;
    }

    Executor getMainThread() {
        // Each task is posted to the main looper, so it runs later even when submitted from the
        // main thread.
        return mainHandler::post;
    }
}
