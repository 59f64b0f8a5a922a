/*
 * Covers how showScanner opens and ends the CaptureActivity3 scanner: recognition from fed frames,
 * a refused camera permission, a second request while one is open, stopScanner and the back press.
 * It also covers CaptureActivity2 started with an empty scenario. setUp creates the reader, sets
 * camera mode 1 and registers back camera 0 before any test shows the scanner. Each test reads its
 * outcome from its own Heard listener.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTestSupport.beginBehindTheLicence;
import static com.ralnevio.documentreader.api.ReaderTestSupport.idleUntil;
import static com.ralnevio.documentreader.api.ScannerTestSupport.addBackCamera;
import static com.ralnevio.documentreader.api.ScannerTestSupport.feedFrames;
import static com.ralnevio.documentreader.api.ScannerTestSupport.openScanner;
import static com.ralnevio.documentreader.api.ScannerTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.documentreader.api.DocumentReaderCoreTest.Heard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    private DocumentReader reader;

    @Before
    public void setUp() throws Exception {
        reader = beginBehindTheLicence();
        reader.functionality().edit().setCameraMode(1).apply();
        addBackCamera();
    }

    @Test
    public void framesAreRecognisedAndTheScannerAnswers() throws Exception {
        Heard heard = new Heard();
        reader.showScanner(RuntimeEnvironment.getApplication(), heard);
        ActivityController<CaptureActivity3> scanner = openScanner();
        // The frame size is read before feeding, because the reported document position must have
        // exactly these dimensions.
        int width = scanner.get().cameraFragment.getFrameWidth();
        int height = scanner.get().cameraFragment.getFrameHeight();

        feedFrames(scanner.get(), 4);
        heard.await();

        assertEquals(0, (int) heard.action);
        assertEquals(width, heard.results.documentPosition.get(0).width);
        assertEquals(height, heard.results.documentPosition.get(0).height);
        assertTrue(scanner.get().isFinishing());

        // After the first scan has finished, a new request is accepted and gives no answer until
        // its own screen ends.
        Heard again = new Heard();
        reader.showScanner(RuntimeEnvironment.getApplication(), again);
        assertNull(again.action);
    }

    @Test
    public void aRefusedCameraPermissionEndsWithAnError() throws Exception {
        Heard heard = new Heard();
        reader.showScanner(RuntimeEnvironment.getApplication(), heard);
        CameraPermissionsActivity permissions = startNext(null, CameraPermissionsActivity.class).get();
        // Request code 1 with CAMERA denied must end the scan with action 4 and the
        // missing-permission message.
        permissions.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        startNext(permissions, CaptureActivity3.class);

        heard.await();
        assertEquals(4, (int) heard.action);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.strApplicationDoNotHavePermission), heard.error.getMessage());
    }

    @Test
    public void theOlderScannerWithoutAScenarioEndsWithAnError() throws Exception {
        Heard heard = new Heard();
        // CaptureActivity2 is built directly instead of through showScanner, so the completion is
        // set on the field. The empty scenario makes the activity finish during create, and it is
        // destroyed before the test waits for its action 4 with error code 2.
        reader.documentReaderCompletion = heard;
        reader.processParams().setScenario("");
        ActivityController<CaptureActivity2> scanner = org.robolectric.Robolectric.buildActivity(CaptureActivity2.class).create();
        assertTrue(scanner.get().isFinishing());
        scanner.destroy();

        heard.await();
        assertEquals(4, (int) heard.action);
        assertEquals(2, heard.error.getErrorCode());
    }

    @Test
    public void stopScannerClosesTheScreen() throws Exception {
        Heard heard = new Heard();
        reader.showScanner(RuntimeEnvironment.getApplication(), heard);
        ActivityController<CaptureActivity3> scanner = openScanner();

        Heard second = new Heard();
        // A second request while a scanner is open is answered at once with action 4. The first
        // listener waits until stopScanner ends it with action 3.
        reader.showScanner(RuntimeEnvironment.getApplication(), second);
        assertEquals(4, (int) second.action);

        reader.stopScanner(RuntimeEnvironment.getApplication());
        heard.await();
        assertEquals(3, (int) heard.action);
        assertTrue(scanner.get().isFinishing());
    }

    @Test
    public void backCancelsTheScanner() throws Exception {
        Heard heard = new Heard();
        reader.showScanner(RuntimeEnvironment.getApplication(), heard);
        ActivityController<CaptureActivity3> scanner = openScanner();

        // A back press ends the scan with action 3 and finishes the screen.
        scanner.get().onBackPressed();
        heard.await();
        assertEquals(3, (int) heard.action);
        assertTrue(scanner.get().isFinishing());
    }
}
