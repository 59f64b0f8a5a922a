package com.ralnevio.documentreader.api.internal.helpers;

import com.ralnevio.documentreader.api.enums.eGraphicFieldType;
import com.ralnevio.documentreader.api.results.DocumentReaderDocumentType;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.util.ArrayList;
import java.util.List;

public final class DocumentReaderHelper {

    private DocumentReaderHelper() {
    }

    /**
     * Format of the first document type found: 0 ID1 card, 1 ID2, 2 ID3 passport booklet; -1 when
     * the document is not known.
     */
    public static int getDocumentType(DocumentReaderResults results) {
        if (results == null) return -1;
        for (DocumentReaderDocumentType type : results.documentType) {
            // Null entries are skipped; only the first non-null type counts.
            if (type != null) return type.dFormat;
        }
        return -1;
    }

    /**
     * The document images of the results, as Base64; empty when there are none.
     */
    public static List<String> getDocumentImagesBase64(DocumentReaderResults results) {
        List<String> images = new ArrayList<>();
        if (results == null || results.graphicResult == null) return images;
        // Fields of other types, and images that come back null, are left out; the list itself is
        // never null.
        for (DocumentReaderGraphicField field : results.graphicResult.fields) {
            if (field != null && field.fieldType == eGraphicFieldType.GF_DOCUMENT_IMAGE) {
                String image = field.imageBase64();
                if (image != null) images.add(image);
            }
        }
        return images;
    }
}
