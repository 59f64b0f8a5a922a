package com.ralnevio.documentreader.api.results;

/**
 * A processing scenario the core offers for the current licence.
 */
public class DocumentReaderScenario {
    public String name;
    public String caption;
    public String description;

    /**
     * All three fields stay null until the caller sets them.
     */
    public DocumentReaderScenario() {
    }
}
