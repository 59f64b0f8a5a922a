package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.params.DocReaderConfig;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * What the tests share: a reader put back to its first state, initialisation through the real
 * licence check (which the core refuses) followed by the OK state the tests set themselves, and
 * waiting for work on other threads.
 */
final class ReaderTestSupport {
    /**
     * Registered and selected by putReadyState. goOnline selects the same name "Mrz".
     */
    static final String SCENARIO = "{\"name\":\"Mrz\",\"caption\":\"MRZ\",\"frameKWHPortrait\":1.58,\"frameKWHLandscape\":1.58,\"seriesProcessMode\":true}";

    private ReaderTestSupport() {
    }

    /**
     * DocumentReader.Instance() gives the same reader to every test, so this clears
     * initialisation, configuration, receiver, RFID completion, flags and BLE.
     */
    static DocumentReader resetReader() {
        DocumentReader reader = DocumentReader.Instance();
        reader.deinitializeReader();
        reader.resetConfiguration();
        reader.unregisterReceiver();
        reader.registerRfidNotificationCompletion(null);
        reader.isShowing = false;
        reader.isReading = false;
        reader.bleWrapper = null;
        return reader;
    }

    /**
     * Initialises for real (the core refuses the licence), then puts an OK response and a scenario
     * in place.
     */
    static DocumentReader beginBehindTheLicence() throws Exception {
        DocumentReader reader = resetReader();
        boolean[] done = {false};
        reader.initializeReader(RuntimeEnvironment.getApplication(), new DocReaderConfig("licence".getBytes()),
                (ready, error) -> done[0] = true);
        idleUntil(() -> done[0]);
        return putReadyState(reader);
    }

    /**
     * The state an accepted licence would give: ready, RFID allowed, the test scenario.
     */
    static DocumentReader putReadyState(DocumentReader reader) throws Exception {
        // status true makes isReady true, and rfidAvailable true makes RFID and authenticator
        // available.
        reader.initializationResponse.fromJson(new JSONObject("{\"status\":true,\"responseCode\":0,\"rfidAvailable\":true}"));
        reader.license.fromJson(new JSONObject("{\"rfidAvailable\":true}"));
        CoreScenarioUtil.addNewScenario(SCENARIO);
        reader.processParams().setScenario("Mrz");
        return reader;
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds; background threads go
     * on meanwhile.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 20 seconds of wall time at most. Each turn moves the looper clock 20 ms and sleeps 5 ms
        // so other threads progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /**
     * A grey picture with a dark block, so it is not one colour.
     */
    static Bitmap bitmap(int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Left half grey 0xff808080, right half dark 0xff202020. Width 64 gives x 0..31 grey
            // and 32..63 dark; width 5 gives two grey columns and three dark.
            pixels[i] = (i % width) < width / 2 ? 0xff808080 : 0xff202020;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * A black RGB picture encoded as PNG, so the reader gets file bytes rather than a Bitmap.
     */
    static byte[] png(int width, int height) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
