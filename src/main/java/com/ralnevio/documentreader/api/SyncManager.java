package com.ralnevio.documentreader.api;

/**
 * Hands an answer from the client's thread to the core's thread, which waits for it inside a
 * request.
 */
class SyncManager {
    private static final SyncManager instance = new SyncManager();

    private Object data;
    /**
     * Starting as answered means a wait without expectData returns null at once.
     */
    private boolean answered = true;

    static SyncManager getInstance() {
        return instance;
    }

    /**
     * Starts waiting for a new answer.
     */
    synchronized void expectData() {
        data = null;
        answered = false;
    }

    synchronized void setData(Object data) {
        this.data = data;
        answered = true;
        notifyAll();
    }

    /**
     * @return the answer, or null when none came in time or the wait was cleared
     */
    synchronized Object waitForData(long timeoutMillis) {
        // The deadline is fixed once, so wakeups from notifyAll do not extend the total wait.
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (!answered && System.currentTimeMillis() < end) {
                // At least 1 ms, because wait(0) would wait with no limit. The loop also repeats
                // after spurious wakeups.
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored. The result is null unless an answer had already
            // come.
            Thread.currentThread().interrupt();
        }
        return answered ? data : null;
    }

    /**
     * Drops the answer and releases a waiting core thread, for example when reading is cancelled.
     */
    synchronized void clearData() {
        data = null;
        answered = true;
        notifyAll();
    }
}
