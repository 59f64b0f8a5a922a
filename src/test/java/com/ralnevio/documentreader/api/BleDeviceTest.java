/*
 * Robolectric tests of the reader working with a Bluetooth device: initialising with the device's
 * licence, running the scanner with the device attached, and reading a chip laid on it. setUp
 * resets the reader and puts a fake device in range through the manager's static inRange field.
 * initialiseWithDevice connects to that device through a BLEWrapper and then passes it in a
 * BleDeviceConfig. Each test drives the main looper with idleUntil until the awaited state
 * appears, then checks what the Heard listener collected.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTestSupport.idleUntil;
import static com.ralnevio.documentreader.api.ReaderTestSupport.putReadyState;
import static com.ralnevio.documentreader.api.ReaderTestSupport.resetReader;
import static com.ralnevio.documentreader.api.ScannerTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.ralnevio.btdevice.RegulaBleManager;
import com.ralnevio.documentreader.api.DocumentReaderCoreTest.Heard;
import com.ralnevio.documentreader.api.ble.BLEWrapper;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.params.BleDeviceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest {
    private DocumentReader reader;
    private Application app;
    private RegulaBleManager.Device device;

    @Before
    public void setUp() {
        reader = resetReader();
        app = RuntimeEnvironment.getApplication();
        device = new RegulaBleManager.Device("Regula 0000", "DR-1120", 80, 7310L, "device licence".getBytes());
        // The field is static shared state, so setUp sets it before every test, and the licence
        // test replaces it to try a second device.
        RegulaBleManager.inRange = device;
    }

    /**
     * What the app does: connects its device, then initialises the reader with it.
     */
    private DocumentReaderException initialiseWithDevice() throws Exception {
        BLEWrapper wrapper = new BLEWrapper(app);
        wrapper.connect();
        // The wait makes sure the wrapper is connected before the reader is initialised with it.
        idleUntil(wrapper::isConnected);
        // A one-element array lets the lambda store the error. The wait below ends only when an
        // error arrives, so the helper expects initialisation to fail, and both callers get a
        // refusal.
        DocumentReaderException[] heard = new DocumentReaderException[1];
        reader.initializeReader(app, new BleDeviceConfig(wrapper), (ready, error) -> heard[0] = error);
        idleUntil(() -> heard[0] != null);
        return heard[0];
    }

    @Test
    public void theDevicesLicenceReachesTheCore() throws Exception {
        DocumentReaderException refused = initialiseWithDevice();
        assertEquals(101, refused.getErrorCode());
        assertEquals("The licence is not valid for this core", refused.getMessage());

        // A device with null licence bytes makes the core report that none was given, instead of
        // refusing one.
        RegulaBleManager.inRange = new RegulaBleManager.Device("Regula 0000", "DR-1120", 80, 7310L, null);
        assertEquals("No licence was given", initialiseWithDevice().getMessage());
    }

    @Test
    public void theScannerRunsTheUvCycleWithTheTorch() throws Exception {
        putReadyState(reader);
        // Registers a scenario whose JSON turns on the UV torch and series mode, then selects it
        // by name for the scanner.
        CoreScenarioUtil.addNewScenario("{\"name\":\"Authenticity\",\"uvTorch\":true,\"seriesProcessMode\":true}");
        reader.processParams().setScenario("Authenticity");
        reader.functionality().edit().setCameraMode(1).setUseAuthenticator(true).apply();
        ScannerTestSupport.addBackCamera();
        Heard heard = new Heard();
        reader.showScanner(app, heard);
        CaptureActivity3 scanner = ScannerTestSupport.openScanner().get();
        idleUntil(() -> scanner.findViewById(R.id.batteryIv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.bleStateIv).getVisibility());

        // frames go on through the flashing cycle, which moves with the clock
        idleUntil(() -> {
            ScannerTestSupport.feedFrames(scanner, 1);
            // Polling stops at the first heard action; the checks below then need 102 among the
            // actions and 0 as the last one.
            return heard.action != null;
        });
        assertTrue(heard.actions.contains(102));
        assertEquals(0, (int) heard.action);
        assertNotNull(heard.results.getGraphicFieldByType(207, 1, 0, 128));
    }

    @Test
    public void theRfidScreenReadsAChipOnTheReader() throws Exception {
        // Called for the device connection it makes; the refusal it returns is ignored.
        initialiseWithDevice();
        putReadyState(reader);
        reader.functionality().edit().setUseAuthenticator(true).apply();
        TestChip chip = new TestChip();
        Heard heard = new Heard();
        reader.startRFIDReader(app, heard);
        ActivityController<RfidActivity> screen = startNext(null, RfidActivity.class);
        // the reader tells that no card is on it before the card is laid there
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each command the device sends is answered with the test chip's reply, or with null when
        // the chip throws.
        device.placeCard(apdu -> {
            try {
                return chip.transceive(apdu);
            } catch (IOException e) {
                return null;
            }
        });
        // The intent the screen starts is delivered back to it through newIntent, and only after
        // that is the listener awaited.
        idleUntil(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        screen.newIntent(shadowOf(screen.get()).getNextStartedActivity());
        heard.await();

        assertEquals(0, (int) heard.action);
        assertEquals("USA", heard.results.getTextFieldValueByType(1));
    }
}
