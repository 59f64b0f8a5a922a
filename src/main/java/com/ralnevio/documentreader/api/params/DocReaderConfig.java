/*
 * Carries the licence bytes next to the shared settings; the array is kept as given.
 */
package com.ralnevio.documentreader.api.params;

/**
 * Initialisation with a licence file's bytes.
 */
public class DocReaderConfig extends BaseDocReaderConfig {
    private final byte[] license;

    public DocReaderConfig(byte[] license) {
        this.license = license;
    }

    public byte[] getLicense() {
        return license;
    }
}
