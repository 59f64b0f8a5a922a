/*
 * Keeps at most the last three frames, and counts separately how many were pushed since the last
 * clear.
 */
package com.ralnevio.documentreader.api;

import java.util.ArrayList;
import java.util.List;

class ImageDataBuffer {

    public ImageDataBuffer() {
        this.imageData = new ArrayList<>();
    }

    public ImageDataBuffer(int bufferSize) {
        this.imageData = new ArrayList<>();
        this.bufferSize = bufferSize;
    }

    private List<ImageData> imageData;
    private final int maxBufferSize = 3;
    private int bufferSize = maxBufferSize;
    private int bufferedSize = 0;

    /**
     * A fourth entry evicts the oldest, so the list never exceeds maxBufferSize, while
     * bufferedSize keeps rising.
     */
    public void push(ImageData imageData) {
        this.imageData.add(imageData);
        if (this.imageData.size() > maxBufferSize)
            this.imageData.remove(0);
        bufferedSize++;
    }

    public boolean isEmpty() {
        return this.imageData.isEmpty();
    }

    /**
     * Counts pushes, not stored frames: with the default bufferSize of 3, the fourth push makes
     * this true.
     */
    public boolean isFull() { return this.bufferedSize > this.bufferSize; }

    public void clear() {
        this.imageData.clear();
        this.bufferedSize = 0;
    }

    public ImageData get(int idx) {
        return this.imageData.get(idx);
    }
}
