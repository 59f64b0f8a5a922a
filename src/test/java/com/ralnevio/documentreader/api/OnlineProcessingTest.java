/*
 * Tests online processing: goOnline points the reader at a local ProcessingServer, in mode 0 or 1,
 * with a ProcessParam for the Mrz scenario. Recognition of bitmaps, encoded files and raw
 * ImageInputData must then come back from the service with the input sizes. Mode 0 forces one
 * captured page unless a count is set, while mode 1 forces none. The scanner tests drive
 * CaptureActivity3 with a back camera and fed frames until the service's result arrives.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTestSupport.beginBehindTheLicence;
import static com.ralnevio.documentreader.api.ReaderTestSupport.bitmap;
import static com.ralnevio.documentreader.api.ReaderTestSupport.idleUntil;
import static com.ralnevio.documentreader.api.ReaderTestSupport.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.ralnevio.documentreader.api.DocumentReaderCoreTest.Heard;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.server.ProcessingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlineProcessingTest {
    private DocumentReader reader;
    private ProcessingServer server;

    @Before
    public void setUp() throws Exception {
        reader = beginBehindTheLicence();
        // A new server for each test; tearDown closes it.
        server = new ProcessingServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The mode and address replace any online configuration set before, and the forced page count
     * follows the mode, as modeZeroSendsAfterOnePageUnlessACountIsSet shows.
     */
    private void goOnline(int mode, String url) {
        ProcessParam processParam = new ProcessParam();
        processParam.setScenario("Mrz");
        reader.functionality().edit().setOnlineProcessingConfiguration(new OnlineProcessingConfig(mode, url, processParam)).apply();
    }

    @Test
    public void imagesAreRecognisedByTheService() throws Exception {
        // Every recognition below goes to the server instead of the local core.
        goOnline(0, server.getAddress());

        Heard fromBitmap = new Heard();
        reader.recognizeImage(bitmap(48, 32), fromBitmap);
        fromBitmap.await();
        assertEquals(0, (int) fromBitmap.action);
        assertEquals(48, fromBitmap.results.documentPosition.get(0).width);

        Heard fromFile = new Heard();
        reader.recognizeImage(png(30, 20), fromFile);
        fromFile.await();
        assertEquals(20, fromFile.results.documentPosition.get(0).height);

        Heard pages = new Heard();
        reader.recognizeImages(new Bitmap[]{bitmap(10, 10), bitmap(12, 14)}, pages);
        pages.await();
        assertEquals(2, pages.results.status.getDetailsOptical().getPagesCount());
        assertEquals(14, pages.results.documentPosition.get(1).height);

        Heard fromData = new Heard();
        // The first entry is 192 raw bytes, 16 × 8 × 3 / 2, one and a half bytes per pixel, given
        // with a width of 16 and a height of 8. The second is encoded PNG bytes given with their
        // own size.
        reader.recognizeImages(new ImageInputData[]{new ImageInputData(new byte[16 * 8 * 3 / 2], 16, 8), new ImageInputData(png(30, 20), 30, 20)}, fromData);
        fromData.await();
        assertEquals(16, fromData.results.documentPosition.get(0).width);
        assertEquals(30, fromData.results.documentPosition.get(1).width);
    }

    @Test
    public void modeZeroSendsAfterOnePageUnlessACountIsSet() {
        goOnline(0, server.getAddress());
        // Mode 0 sets the forced page count to 1 when none was set.
        assertEquals(1, ProxyFunctionality.getForcePagesCount());
        reader.functionality().edit().setForcePagesCount(3).apply();
        assertEquals(3, ProxyFunctionality.getForcePagesCount());
        // The reset clears the forced count, so mode 1 starts from 0.
        reader.resetConfiguration();
        goOnline(1, server.getAddress());
        // Mode 1 forces no page count.
        assertEquals(0, ProxyFunctionality.getForcePagesCount());
    }

    @Test
    public void anUnreachableServiceGivesAnError() throws Exception {
        // Nothing is served at this local port, so the request fails and the completion reports
        // action 4.
        goOnline(0, "http://127.0.0.1:1/process");
        Heard heard = new Heard();
        reader.recognizeImage(bitmap(10, 10), heard);
        heard.await();
        assertEquals(4, (int) heard.action);
    }

    private Heard scan(int mode) throws Exception {
        goOnline(mode, server.getAddress());
        // The camera mode and back camera must be in place before showScanner opens the activity.
        reader.functionality().edit().setCameraMode(1).apply();
        ScannerTestSupport.addBackCamera();
        Heard heard = new Heard();
        reader.showScanner(RuntimeEnvironment.getApplication(), heard);
        CaptureActivity3 scanner = ScannerTestSupport.openScanner().get();
        View captureBtn = scanner.findViewById(R.id.captureBtn);
        // Only mode 0 captures pages by hand: one press of the capture button per forced page,
        // each followed by a frame. The button is disabled between captures, so each press waits
        // for it.
        for (int page = 0; mode == 0 && page < ProxyFunctionality.getForcePagesCount(); page++) {
            idleUntil(captureBtn::isEnabled);
            captureBtn.performClick();
            ScannerTestSupport.feedFrames(scanner, 1);
        }
        // Further frames keep the camera running until the service's answer arrives.
        ScannerTestSupport.feedFrames(scanner, 5);
        heard.await();
        // Action 7 must be among the in-between actions before the final success.
        assertTrue(heard.actions.contains(7));
        assertEquals(0, (int) heard.action);
        assertEquals(scanner.cameraFragment.getFrameWidth(), heard.results.documentPosition.get(0).width);
        return heard;
    }

    @Test
    public void theScannerSendsTheCapturedPicturesInModeZero() throws Exception {
        // Set before goOnline, so mode 0 keeps this count and does not force 1; two captures give
        // two pages.
        reader.functionality().edit().setForcePagesCount(2).apply();
        assertEquals(2, scan(0).results.status.getDetailsOptical().getPagesCount());
    }

    @Test
    public void theScannerSendsTheDocumentImageInModeOne() throws Exception {
        // Mode 1 forces no page count, so the capture loop in scan never runs and frames alone
        // lead to the result.
        scan(1);
    }
}
