package com.ralnevio.documentreader.api.enums;

/**
 * Additional data of a PDF417 barcode.
 */
public class PDF417Info {
    /**
     * Error correction level of the barcode; the PDF417 standard allows 0..8.
     */
    public int errorLevel;
    public int columns;
    public int rows;

    public PDF417Info() {
    }
}
