/*
 * Exercises the results model through JSON. A fixed RESULTS reply is parsed with fromRawResults,
 * read through the getters, written back with toJson and parsed again, then cleared. Other tests
 * cover how authenticity checks fold into one status, parts that lack optional objects, and the
 * core reply parser, which gives action 4 with an error for any unusable reply. In the quality and
 * authenticity assertions, 1 means passed, 0 failed and 2 not done.
 */
package com.ralnevio.documentreader.api.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.parser.DocReaderResultsJsonParser;
import com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentReaderResultsTest {

    /**
     * Page 0 has three quality entries: feature 0 passes type 1 and fails type 2, and feature 1
     * passes type 1. The image value is base64 for the three bytes counted below.
     */
    private static final String RESULTS = "{"
            + "\"textResult\":{\"fieldList\":[{\"fieldType\":1,\"valueList\":[{\"value\":\"USA\",\"containerType\":3}]}]},"
            + "\"graphicResult\":{\"fieldList\":[{\"fieldType\":207,\"valueList\":["
            + "{\"lightIndex\":6,\"containerType\":1,\"pageIndex\":0,\"value\":\"AQID\"}]}]},"
            + "\"documentPosition\":[{\"Width\":640,\"Height\":480,\"ObjArea\":100,\"page_idx\":0}],"
            + "\"imageQuality\":[{\"page_idx\":0,\"List\":[{\"featureType\":0,\"type\":1,\"result\":1},"
            + "{\"featureType\":0,\"type\":2,\"result\":0},{\"featureType\":1,\"type\":1,\"result\":1}]}],"
            + "\"status\":{\"detailsOptical\":{\"pagesCount\":2}},"
            + "\"morePagesAvailable\":1,\"rfidResult\":1}";

    @Test
    public void resultsJsonIsReadThroughTheGettersAndWrittenBack() throws Exception {
        DocumentReaderResults results = DocumentReaderResults.fromRawResults(RESULTS);

        assertEquals("USA", results.getTextFieldValueByType(1));
        // The arguments line up with RESULTS: fieldType 207, containerType 1, pageIndex 0,
        // lightIndex 6. A different light (24, below) finds nothing.
        DocumentReaderGraphicField image = results.getGraphicFieldByType(207, 1, 0, 6);
        assertEquals(3, image.data.length);
        assertEquals(640, results.documentPosition.get(0).width);
        assertEquals(2, results.status.getDetailsOptical().getPagesCount());
        assertEquals(1, results.morePagesAvailable);
        // one of the two glare checks failed; the focus check passed
        assertEquals(0, results.getQualityResult(0, -1, 0));
        // With -1, both feature-0 entries count and the failed one makes the result 0. With type
        // 1, only the passing entry counts.
        assertEquals(1, results.getQualityResult(0, 1, 0));
        assertEquals(1, results.getQualityResult(1, -1, 0));
        // rawResult keeps the input string exactly as given, not a re-serialisation.
        assertEquals(RESULTS, results.rawResult);

        // The round trip requires toJson output to parse back into the same text, image, quality
        // and page count.
        DocumentReaderResults copy = DocumentReaderResults.fromRawResults(results.toJson());
        assertEquals("USA", copy.getTextFieldValueByType(1));
        assertNotNull(copy.getGraphicFieldByType(207, 1, 0, 6));
        assertEquals(0, copy.getQualityResult(0, -1, 0));
        assertEquals(2, copy.status.getDetailsOptical().getPagesCount());
    }

    @Test
    public void missingDataGivesNotDoneAndNull() {
        DocumentReaderResults results = DocumentReaderResults.fromRawResults(RESULTS);
        // 2 (not done) comes back where no entry matches: page 1 has no quality list, and feature
        // 5 has no entry on page 0.
        assertEquals(2, results.getQualityResult(0, -1, 1));
        assertEquals(2, results.getQualityResult(5, -1, 0));
        assertNull(results.getTextFieldValueByType(2));
        assertNull(results.getGraphicFieldByType(207, 1, 0, 24));

        // After clear, status still holds an optical-details object whose page count is 0, so the
        // getter chain does not hit null.
        results.clear();
        assertEquals(2, results.getQualityResult(0, -1, 0));
        assertNull(results.getTextFieldValueByType(1));
        assertEquals(0, results.documentPosition.size());
        assertEquals(0, results.status.getDetailsOptical().getPagesCount());

        // Input that is unparseable or null gives null rather than an exception.
        assertNull(DocumentReaderResults.fromRawResults("not json"));
        assertNull(DocumentReaderResults.fromRawResults(null));
    }

    @Test
    public void authenticityStatusFoldsItsChecks() {
        // Folding rules shown below: a failed element in any check gives 0, a passing check
        // outweighs a not-done one, only not-done checks give 2, and a failed type-64 check fails
        // the whole status like any other.
        String passed = "{\"Type\":1,\"List\":[{\"ElementResult\":1},{\"ElementResult\":1}]}";
        String undone = "{\"Type\":1,\"List\":[{\"ElementResult\":2}]}";
        String failed = "{\"Type\":1,\"List\":[{\"ElementResult\":1},{\"ElementResult\":0}]}";

        assertEquals(1, DocumentReaderAuthenticityResult.fromJson("{\"List\":[" + passed + "]}").getStatus());
        assertEquals(1, DocumentReaderAuthenticityResult.fromJson("{\"List\":[" + undone + "," + passed + "]}").getStatus());
        assertEquals(2, DocumentReaderAuthenticityResult.fromJson("{\"List\":[" + undone + "]}").getStatus());
        assertEquals(0, DocumentReaderAuthenticityResult.fromJson("{\"List\":[" + passed + "," + failed + "]}").getStatus());
        String securityText = "{\"Type\":64,\"List\":[{\"ElementResult\":0}]}";
        assertEquals(0, DocumentReaderAuthenticityResult.fromJson("{\"List\":[" + passed + "," + securityText + "]}").getStatus());
    }

    @Test
    public void partsWithoutOptionalObjectsStillSerialise() throws Exception {
        // Only Type and Version are given; toJson must still produce JSON that keeps Type.
        VDSNCData vds = VDSNCData.fromJson("{\"Type\":\"icao.vacc\",\"Version\":1}");
        JSONObject json = new JSONObject(vds.toJson());
        assertEquals("icao.vacc", json.getString("Type"));

        // The JSON key page_idx is read into pageIndex.
        DocumentReaderDocumentType type = DocumentReaderDocumentType.fromJson("{\"ID\":7,\"page_idx\":1}");
        assertEquals(1, type.pageIndex);
    }

    @Test
    public void everyReplyGivesAnAction() {
        // A null, empty or non-JSON reply, or one without an action, each gives action 4 and a
        // non-null error.
        for (String reply : new String[]{null, "", "not json", "{\"results\":{}}"}) {
            java.util.Map<String, Object> parsed = DocReaderResultsJsonParser.parseCoreResults(reply);
            assertEquals(4, parsed.get("action"));
            assertNotNull(parsed.get("error"));
        }
        // From a full reply, the action and error code are taken as given, and results are parsed
        // into a DocumentReaderResults under the docReaderResults key.
        java.util.Map<String, Object> parsed = DocReaderResultsJsonParser.parseCoreResults(
                "{\"action\":0,\"error\":{\"code\":2,\"message\":\"m\"},\"results\":" + RESULTS + "}");
        assertEquals(0, parsed.get("action"));
        assertEquals(2, ((DocumentReaderException) parsed.get("error")).getErrorCode());
        assertEquals("USA", ((DocumentReaderResults) parsed.get("docReaderResults")).getTextFieldValueByType(1));
    }
}
