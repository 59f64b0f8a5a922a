/*
 * Tests the DocumentReader front end: initialisation that the core refuses, the guards that refuse
 * recognition before a licence, and image recognition once beginBehindTheLicence has put an
 * accepted state in place. Each recognition goes through recognize, which hands a fresh Heard to
 * the call and pumps the main looper until a final action arrives. The tests treat action 0 as
 * success and 4 as failure with an error. Other tests cover sessions and pages, TCC parameters,
 * deinitialisation, availability checks, and resetting the configuration.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTestSupport.beginBehindTheLicence;
import static com.ralnevio.documentreader.api.ReaderTestSupport.bitmap;
import static com.ralnevio.documentreader.api.ReaderTestSupport.idleUntil;
import static com.ralnevio.documentreader.api.ReaderTestSupport.png;
import static com.ralnevio.documentreader.api.ReaderTestSupport.resetReader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.enums.RegDeviceConfigType;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.rfid.TccParams;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DocumentReaderCoreTest {

    /**
     * What a completion heard: every action, and the final one (0, 3, 4 or 6) with its results.
     */
    static class Heard implements IDocumentReaderCompletion {
        /**
         * Keeps every action in the order it came, including the in-between ones, so a test can
         * check that nothing more arrived after the final one.
         */
        final List<Integer> actions = new ArrayList<>();
        /**
         * Stays null until a final action arrives; await waits on this field.
         */
        Integer action;
        DocumentReaderResults results;
        DocumentReaderException error;

        @Override
        public void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error) {
            actions.add(action);
            // Only these actions overwrite the final action, results and error; any other action
            // is only added to actions.
            if (action == 0 || action == 3 || action == 4 || action == 6) {
                this.action = action;
                this.results = results;
                this.error = error;
            }
        }

        Heard await() throws InterruptedException {
            // Returns as soon as the first final action is set. A later callback can still
            // overwrite the fields, which aPictureThatCannotBeReadIsReportedOnce checks for
            // through actions.
            idleUntil(() -> action != null);
            return this;
        }
    }

    /**
     * Blocks until the call's completion has reported a final action, so the calls run one after
     * another.
     */
    private static Heard recognize(Consumer<Heard> call) throws InterruptedException {
        Heard heard = new Heard();
        call.accept(heard);
        return heard.await();
    }

    @Test
    public void initializationIsRefusedByTheCore() throws Exception {
        // The licence check really runs here, and the core does not accept these bytes.
        DocumentReader reader = resetReader();
        Object[] heard = new Object[2];
        reader.initializeReader(RuntimeEnvironment.getApplication(), new DocReaderConfig("licence".getBytes()),
                (ready, error) -> {
                    heard[0] = ready;
                    heard[1] = error;
                });
        idleUntil(() -> heard[0] != null);

        assertEquals(false, heard[0]);
        // The core's code and message are passed on unchanged in the exception.
        assertEquals(101, ((DocumentReaderException) heard[1]).getErrorCode());
        assertEquals("The licence is not valid for this core", ((DocumentReaderException) heard[1]).getMessage());
        assertFalse(reader.isReady());
        assertEquals("Not initialized", reader.getStatus());
        // The version is filled in from the core even though initialisation failed, while no
        // scenarios are loaded.
        assertEquals("1.0", reader.version.core);
        assertTrue(reader.availableScenarios.isEmpty());
    }

    @Test
    public void initializationWithoutConfigIsRefused() throws Exception {
        DocumentReader reader = resetReader();
        Object[] heard = new Object[2];
        reader.initializeReader(RuntimeEnvironment.getApplication(), (DocReaderConfig) null, (ready, error) -> {
            heard[0] = ready;
            heard[1] = error;
        });
        // The null config is refused with code 2 before any work starts; it is checked straight
        // away, without idleUntil.
        assertEquals(false, heard[0]);
        assertEquals(2, ((DocumentReaderException) heard[1]).getErrorCode());
    }

    @Test
    public void recognitionBeforeTheLicenceIsRefused() throws Exception {
        DocumentReader reader = resetReader();
        Bitmap bitmap = bitmap(40, 30);
        // Every entry point, for one image or many, as a bitmap, as bytes or as ImageInputData,
        // must refuse in the same way.
        for (Heard heard : new Heard[]{
                recognize(h -> reader.recognizeImage(bitmap, h)),
                recognize(h -> reader.recognizeImage(new byte[]{1}, h)),
                recognize(h -> reader.recognizeImages(new Bitmap[]{bitmap}, h)),
                recognize(h -> reader.recognizeImages(new ImageInputData[]{new ImageInputData(bitmap)}, h))}) {
            // Action 4 with error code 1 is the refusal given when no licence has been accepted.
            assertEquals(4, (int) heard.action);
            assertEquals(1, heard.error.getErrorCode());
        }
    }

    @Test
    public void imagesAreRecognisedBehindTheLicence() throws Exception {
        DocumentReader reader = beginBehindTheLicence();
        Bitmap bitmap = bitmap(64, 40);

        Heard fromBitmap = recognize(h -> reader.recognizeImage(bitmap, h));
        assertEquals(0, (int) fromBitmap.action);
        // The document position spans the whole input picture, 64 by 40.
        assertEquals(64, fromBitmap.results.documentPosition.get(0).width);
        assertEquals(40, fromBitmap.results.documentPosition.get(0).height);
        // The graphic field found with these arguments carries the input picture at its full
        // width.
        DocumentReaderGraphicField image = fromBitmap.results.getGraphicFieldByType(207, 1, 0, 6);
        assertEquals(64, image.getBitmap().getWidth());
        // Pixel 63 lies in the right half, since 63 % 64 = 63 and that is not below 64 / 2 = 32,
        // so bitmap gave it the dark colour 0xff202020.
        assertEquals(0xff202020, image.getBitmap().getPixel(63, 0));
        // The reader keeps the last results it reported in documentReaderResults.
        assertEquals(fromBitmap.results, reader.documentReaderResults);

        Heard withContext = recognize(h -> reader.recognizeImage(RuntimeEnvironment.getApplication(), bitmap, h));
        assertEquals(0, (int) withContext.action);

        Heard fromFile = recognize(h -> {
            try {
                reader.recognizeImage(RuntimeEnvironment.getApplication(), png(30, 20), h);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(30, fromFile.results.documentPosition.get(0).width);

        // Bytes that do not decode as an image fail with action 4 and this message.
        Heard notAnImage = recognize(h -> reader.recognizeImage("text".getBytes(), h));
        assertEquals(4, (int) notAnImage.action);
        assertEquals("The file is not an image", notAnImage.error.getMessage());

        Heard pages = recognize(h -> reader.recognizeImages(new Bitmap[]{bitmap, bitmap(20, 30)}, h));
        assertEquals(2, pages.results.status.getDetailsOptical().getPagesCount());
        assertEquals(20, pages.results.documentPosition.get(1).width);

        // The null entry adds no page, so position 0 belongs to the 10 by 12 picture and has a
        // height of 12.
        Heard data = recognize(h -> reader.recognizeImages(new ImageInputData[]{null, new ImageInputData(bitmap(10, 12))}, h));
        assertEquals(12, data.results.documentPosition.get(0).height);
    }

    /**
     * A bitmap that, as on a device, cannot be read once it is recycled.
     */
    @Implements(Bitmap.class)
    public static class DeviceBitmap extends ShadowLegacyBitmap {
        /**
         * Throws on a recycled bitmap before delegating, so reading its pixels fails inside
         * recognition.
         */
        @Implementation
        @Override
        protected void getPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
            if (isRecycled()) throw new IllegalStateException("Can't call getPixels() on a recycled bitmap");
            super.getPixels(pixels, offset, stride, x, y, width, height);
        }
    }

    @Test
    @Config(shadows = DeviceBitmap.class)
    public void aPictureThatCannotBeReadIsReportedOnce() throws Exception {
        DocumentReader reader = beginBehindTheLicence();
        Bitmap recycled = bitmap(20, 20);
        recycled.recycle();
        // Both the single call and the list call must turn the exception into one failed
        // completion.
        Heard single = recognize(h -> reader.recognizeImage(recycled, h));
        Heard inList = recognize(h -> reader.recognizeImages(new ImageInputData[]{new ImageInputData(recycled)}, h));

        // the reader goes on, and nothing more reaches the failed calls
        assertEquals(0, (int) recognize(h -> reader.recognizeImage(bitmap(10, 10), h)).action);
        // Exactly one callback, action 4, and no later ones, even though another recognition ran
        // successfully afterwards.
        assertEquals(java.util.Collections.singletonList(4), single.actions);
        assertEquals(java.util.Collections.singletonList(4), inList.actions);
    }

    @Test
    public void sessionsAndPagesReachTheCore() throws Exception {
        DocumentReader reader = beginBehindTheLicence();
        // Starting a session gives a session id, which must change when a new session starts.
        reader.startNewSession();
        String session = reader.getVideoCaptureSessionId();
        assertNotNull(session);
        recognize(h -> reader.recognizeImages(new Bitmap[]{bitmap(10, 10), bitmap(11, 11)}, h));

        // The image after startNewPage is added to the same result as a third page.
        reader.startNewPage();
        Heard third = recognize(h -> reader.recognizeImage(bitmap(12, 12), h));
        assertEquals(3, third.results.status.getDetailsOptical().getPagesCount());
        // pageIndex counts from zero, so the third page has index 2.
        assertEquals(2, third.results.documentPosition.get(2).pageIndex);

        // A new session drops the earlier pages: the next image is reported as page 1 of 1.
        reader.startNewSession();
        assertNotEquals(session, reader.getVideoCaptureSessionId());
        Heard fresh = recognize(h -> reader.recognizeImage(bitmap(12, 12), h));
        assertEquals(1, fresh.results.status.getDetailsOptical().getPagesCount());
    }

    @Test
    public void tccParamsAreAcceptedOnlyWhenComplete() throws Exception {
        DocumentReader reader = beginBehindTheLicence();
        Object[] heard = new Object[2];
        TccParams params = new TccParams();
        params.serviceUrlTA = "https://ta.example";
        // With only the TA address set, the parameters are refused with an error.
        reader.setTccParams(params, (success, error) -> {
            heard[0] = success;
            heard[1] = error;
        });
        idleUntil(() -> heard[0] != null);
        assertEquals(false, heard[0]);
        assertNotNull(heard[1]);

        params.serviceUrlPA = "https://pa.example";
        // The flag is cleared so that idleUntil waits for the second callback and not the first.
        heard[0] = null;
        reader.setTccParams(params, (success, error) -> {
            heard[0] = success;
            heard[1] = error;
        });
        idleUntil(() -> heard[0] != null);
        // Once the PA address is also set, the same object is accepted with no error.
        assertEquals(true, heard[0]);
        assertNull(heard[1]);
    }

    @Test
    public void deinitializationEndsReadiness() throws Exception {
        DocumentReader reader = beginBehindTheLicence();
        recognize(h -> reader.recognizeImage(bitmap(10, 10), h));
        assertTrue(reader.isReady());

        // Deinitialising clears readiness, both availability checks and the kept results.
        reader.deinitializeReader();
        assertFalse(reader.isReady());
        assertFalse(reader.isRFIDAvailableForUse());
        assertFalse(reader.isAuthenticatorAvailableForUse());
        assertTrue(reader.documentReaderResults.documentPosition.isEmpty());
        assertNull(reader.documentReaderResults.graphicResult);
    }

    @Test
    public void availabilityFollowsTheLicenceAndTheScenarios() throws Exception {
        DocumentReader reader = beginBehindTheLicence();
        assertTrue(reader.isRFIDAvailableForUse());
        assertTrue(reader.isAuthenticatorAvailableForUse());

        // Replacing the licence with one that forbids RFID turns off both the RFID check and the
        // authenticator check.
        reader.license.fromJson(new JSONObject("{\"rfidAvailable\":false}"));
        assertFalse(reader.isRFIDAvailableForUse());
        assertFalse(reader.isAuthenticatorAvailableForUse());
        // A scenario with uvTorch brings the authenticator check back even without RFID.
        CoreScenarioUtil.addNewScenario("{\"name\":\"Uv\",\"uvTorch\":true}");
        assertTrue(reader.isAuthenticatorAvailableForUse());
    }

    @Test
    public void configurationIsSetAndReset() throws Exception {
        DocumentReader reader = beginBehindTheLicence();
        // Choosing this device sets a camera frame offset width above zero.
        reader.setDeviceConfig(new RegDeviceConfigType[]{
                RegDeviceConfigType.DEVICE_7310});
        assertEquals(RegDeviceConfigType.DEVICE_7310, reader.getDeviceConfig());
        assertTrue(ProxyParamsCustomization.getCameraFrameOffsetWidth() > 0);
        // null clears the device and sets the offset back to 0.
        reader.setDeviceConfig(null);
        assertNull(reader.getDeviceConfig());
        assertEquals(0, ProxyParamsCustomization.getCameraFrameOffsetWidth());

        // null counts as off, just as false would.
        reader.setEnableCoreLogs(true);
        assertTrue(RegulaLog.isEnableLog);
        reader.setEnableCoreLogs(null);
        assertFalse(RegulaLog.isEnableLog);

        reader.functionality().edit().setForcePagesCount(3).apply();
        // The last value applied wins, so the forced page count ends at 0.
        reader.functionality().edit().setForcePagesCount(0).apply();
        assertEquals(0, ProxyFunctionality.getForcePagesCount());

        reader.processParams().manualCrop = true;
        // resetConfiguration undoes changes made directly on processParams, including the scenario
        // that putReadyState set.
        reader.resetConfiguration();
        assertFalse(reader.processParams().isManualCropAvailable());
        assertEquals("", reader.processParams().getScenario());
    }
}
