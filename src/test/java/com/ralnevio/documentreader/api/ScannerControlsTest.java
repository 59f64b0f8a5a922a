/*
 * Drives the controls and on-screen feedback of the CaptureActivity3 scanner under Robolectric.
 * Each test first sets Functionality options through open. open forces camera mode 1, shows the
 * scanner and waits, through ScannerTestSupport.openScanner, for the camera and the UI to be
 * ready. The test then acts through clicks, touch events, sensor events, preview frames or direct
 * onCompleted calls. It checks the views, the camera's parameters or the shared Heard listener.
 * click idles the main looper after every click so that work posted by the handlers has run before
 * any assertion. CapableCamera is applied only by tests that name it in @Config, and it adds zoom,
 * torch and focus-area parameters to the shadow camera.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTestSupport.beginBehindTheLicence;
import static com.ralnevio.documentreader.api.ReaderTestSupport.idleUntil;
import static com.ralnevio.documentreader.api.ScannerTestSupport.addBackCamera;
import static com.ralnevio.documentreader.api.ScannerTestSupport.cameraOf;
import static com.ralnevio.documentreader.api.ScannerTestSupport.feedFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.documentreader.api.DocumentReaderCoreTest.Heard;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.params.Functionality;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ScannerControlsTest {
    private DocumentReader reader;
    /**
     * JUnit creates a new test instance for every test, so each test gets its own listener.
     */
    private final Heard heard = new Heard();
    /**
     * Set only by open; view, text and the assertions on the scanner need open to have run first.
     */
    private CaptureActivity3 scanner;

    /**
     * A camera with torch, zoom steps and tap focus.
     */
    @Implements(Camera.class)
    public static class CapableCamera extends ShadowCamera {
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // The check on zoom-supported keeps the extra keys from being added again when the
            // parameters already hold them.
            if (parameters.get("zoom-supported") == null) {
                // unflatten reparses the whole string. It adds zoom steps up to 3 with ratios 100
                // to 300, a torch flash mode, auto and continuous focus, and one focus area.
                parameters.unflatten(parameters.flatten() + ";zoom-supported=true;max-zoom=3;zoom-ratios=100,150,200,300;zoom=0"
                        + ";flash-mode-values=off,torch;focus-mode-values=auto,continuous-picture;max-num-focus-areas=1");
            }
            return parameters;
        }
    }

    @Before
    public void setUp() throws Exception {
        reader = beginBehindTheLicence();
        addBackCamera();
    }

    private CaptureActivity3 open(Consumer<Functionality.FunctionalityEditor> settings) throws Exception {
        // Camera mode 1 is set before the test's own settings run, so a test can override it;
        // nothing is applied until all settings are in.
        Functionality.FunctionalityEditor editor = reader.functionality().edit().setCameraMode(1);
        settings.accept(editor);
        editor.apply();
        reader.showScanner(RuntimeEnvironment.getApplication(), heard);
        // openScanner grants the camera permission, passes the permission screen and waits for the
        // camera and UI before the scanner is stored.
        scanner = ScannerTestSupport.openScanner().get();
        return scanner;
    }

    private View view(int id) {
        return scanner.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Click handlers may post their work, so the looper is idled before the caller checks
        // views or camera state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void captureRecognisesThePictureWithTheCaptureButtonScenario() throws Exception {
        // Registers a scenario named "Capture" so that captureButtonScenario resolves. After the
        // capture the active scenario must be back to "Mrz".
        CoreScenarioUtil.addNewScenario("{\"name\":\"Capture\"}");
        reader.processParams().captureButtonScenario = "Capture";
        open(editor -> editor.setCaptureMode(2));
        // With capture mode 2 the capture button is clicked, and the single frame fed afterwards
        // is the one recognised.
        click(view(R.id.captureBtn));
        feedFrames(scanner, 1);
        heard.await();

        assertEquals(0, (int) heard.action);
        // The result must hold a 320 pixel wide picture in graphic field 207 and no document
        // position.
        assertEquals(320, heard.results.getGraphicFieldByType(207, 1, 0, 6).getBitmap().getWidth());
        assertTrue(heard.results.documentPosition.isEmpty());
        assertEquals("Mrz", reader.processParams().getScenario());
    }

    @Test
    public void aCaptureThatCannotBeRecognisedEndsWithItsError() throws Exception {
        // A capture scenario name the core does not know ends the scan with action 4 and a message
        // naming that scenario, and the screen finishes.
        reader.processParams().captureButtonScenario = "Unknown";
        open(editor -> editor.setCaptureMode(2));
        click(view(R.id.captureBtn));
        feedFrames(scanner, 1);
        heard.await();

        assertEquals(4, (int) heard.action);
        assertEquals("Incorrect scenario name: Unknown", heard.error.getMessage());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void torchButtonSwitchesTheTorchEvenWithoutTheCameraSayingSo() throws Exception {
        // With the torch check disabled the button is shown. A click sets FLASH_MODE_TORCH on the
        // camera and a second click turns the light off.
        open(editor -> editor.setIsCameraTorchCheckDisabled(true).setShowTorchButton(true));
        assertEquals(View.VISIBLE, view(R.id.lightBtn).getVisibility());
        click(view(R.id.lightBtn));
        assertTrue(scanner.cameraFragment.isFlashLightOn());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cameraOf(scanner).getParameters().getFlashMode());
        click(view(R.id.lightBtn));
        assertFalse(scanner.cameraFragment.isFlashLightOn());
    }

    @Test
    public void swapOpensTheOtherCamera() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The back camera from setUp is id 0, so the front camera added here becomes id 1.
        ShadowCamera.addCameraInfo(1, front);
        open(editor -> editor.setShowCameraSwitchButton(true));
        // The scanner starts on id 0. The swap must open id 1 and report front facing.
        assertEquals(0, scanner.cameraFragment.getCamId());
        click(view(R.id.swapCameraBtn));
        assertEquals(1, scanner.cameraFragment.getCamId());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, scanner.cameraFragment.getCameraFacing());
    }

    @Test
    public void changeFrameExpandsAndCollapsesTheFrame() throws Exception {
        open(editor -> editor.setShowChangeFrameButton(true));
        ViewGroup.LayoutParams frame = view(R.id.overlayFrameView).getLayoutParams();
        // The starting size is kept so the test can see the frame grow after the first click and
        // get its height and width back after the second.
        int idWidth = frame.width;
        int idHeight = frame.height;
        click(view(R.id.changeFrameBtn));
        // The size changes after the click rather than within it, so the test waits for the height
        // to differ before comparing.
        idleUntil(() -> view(R.id.overlayFrameView).getLayoutParams().height != idHeight);
        assertTrue(view(R.id.overlayFrameView).getLayoutParams().height > idHeight);
        click(view(R.id.changeFrameBtn));
        idleUntil(() -> view(R.id.overlayFrameView).getLayoutParams().height == idHeight);
        assertEquals(idWidth, view(R.id.overlayFrameView).getLayoutParams().width);
    }

    @Test
    public void theExposureSettingReachesTheCamera() throws Exception {
        open(editor -> editor.setExposure(1.5f));
        // An exposure setting of 1.5 must reach the camera as exposure compensation index 3.
        assertEquals(3, cameraOf(scanner).getParameters().getExposureCompensation());
    }

    @Test
    public void closeCancels() throws Exception {
        open(editor -> {
        });
        // The exit button ends the scan with action 3 and finishes the screen.
        click(view(R.id.exitBtn));
        heard.await();
        assertEquals(3, (int) heard.action);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void anotherPageIsAskedForAndSkipReturnsTheFirst() throws Exception {
        // With multipage processing, four frames lead to the intermediate action 2, a visible skip
        // button and the next-page prompt. Skip then completes with action 0, one page counted and
        // morePagesAvailable set to 1.
        reader.processParams().multipageProcessing = true;
        open(editor -> {
        });
        feedFrames(scanner, 4);
        idleUntil(() -> heard.actions.contains(2));
        idleUntil(() -> view(R.id.skipPageBtn).getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.strPresentNextPage), text(R.id.currentStatusTv));

        click(view(R.id.skipPageBtn));
        heard.await();
        assertEquals(0, (int) heard.action);
        assertEquals(1, heard.results.status.getDetailsOptical().getPagesCount());
        assertEquals(1, heard.results.morePagesAvailable);
    }

    @Test
    @Config(shadows = CapableCamera.class)
    public void pinchZooms() throws Exception {
        open(editor -> editor.setZoomEnabled(true));
        View overlay = view(R.id.overlayFocusView);
        long time = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        // Each row holds both pointers' x,y. The pair moves from (100,150)-(220,300), about 192 px
        // apart, to (10,10)-(310,440), about 524 px apart, so the gesture spreads the fingers.
        float[][] moves = {{100, 150, 220, 300}, {80, 120, 240, 330}, {40, 60, 280, 390}, {10, 10, 310, 440}};
        // The first pointer goes down alone with a count of 1, then the second joins.
        overlay.dispatchTouchEvent(pinchEvent(time, MotionEvent.ACTION_DOWN, pointers, 1, moves[0]));
        // Pointer index 1 is shifted into the action bits so the event says which pointer went
        // down.
        overlay.dispatchTouchEvent(pinchEvent(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pointers, 2, moves[0]));
        for (int i = 1; i < moves.length; i++) {
            // Moves are spaced 20 ms apart from the down time.
            overlay.dispatchTouchEvent(pinchEvent(time + 20L * i, MotionEvent.ACTION_MOVE, pointers, 2, moves[i]));
        }
        assertTrue(scanner.cameraFragment.getCurrentZoom() > 0);
        // The zoom step kept by the fragment must be the one actually set in the camera's
        // parameters.
        assertEquals(scanner.cameraFragment.getCurrentZoom(), cameraOf(scanner).getParameters().getZoom());
    }

    private static MotionEvent pinchEvent(long time, int action, MotionEvent.PointerProperties[] pointers, int count, float[] xy) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = xy[0];
        coords[0].y = xy[1];
        coords[1].x = xy[2];
        coords[1].y = xy[3];
        // Both coordinate slots are filled, but only the first count pointers are read, so the
        // single-pointer down uses just pointer 0.
        return MotionEvent.obtain(time, time, action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    @Config(shadows = CapableCamera.class)
    public void tapFocusesAndShowsTheOutcome() throws Exception {
        open(editor -> {
        });
        View overlay = view(R.id.overlayFocusView);
        long time = SystemClock.uptimeMillis();
        // A tap at (40,40), released 50 ms later, must make the camera request auto focus.
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 40, 40, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 40, 40, 0));
        Camera camera = cameraOf(scanner);
        idleUntil(() -> shadowOf(camera).hasRequestedAutoFocus());
        // Reporting focus success must turn the overlay's private paint to the reg_green_ok color,
        // which the test reads by reflection.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        Paint paint = ReflectionHelpers.getField(overlay, "paint");
        assertEquals(scanner.getResources().getColor(com.ralnevio.common.R.color.reg_green_ok), paint.getColor());
    }

    @Test
    public void hintsFollowTheResults() throws Exception {
        open(editor -> editor.setDisplayMetadata(true));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.strLookingDocument), text(R.id.mainStatusTv));

        Camera camera = cameraOf(scanner);
        // An NV21 frame of 320x240 has 76800 luma bytes, all set to 255 here, followed by 38400
        // chroma bytes set to the neutral value 128, for 115200 in total.
        byte[] white = new byte[320 * 240 * 3 / 2];
        java.util.Arrays.fill(white, 0, 320 * 240, (byte) 255);
        java.util.Arrays.fill(white, 320 * 240, white.length, (byte) 128);
        idleUntil(() -> {
            // Each call gets a fresh clone of the frame, and frames keep coming until the listener
            // has heard action 1. The glare hint and the perspective metadata label are then
            // expected.
            shadowOf(camera).invokePreviewCallback(white.clone());
            return heard.actions.contains(1);
        });
        assertEquals(scanner.getString(R.string.strGlaresOnDocument), text(R.id.currentStatusTv));
        assertEquals(View.VISIBLE, view(R.id.currentStatusTv).getVisibility());
        assertTrue(text(R.id.metaDataLabel).startsWith(scanner.getString(R.string.strPerspectiveAngle)));

        com.ralnevio.documentreader.api.results.DocumentReaderResults tilted =
                com.ralnevio.documentreader.api.results.DocumentReaderResults.fromRawResults("{\"documentPosition\":[{\"ObjArea\":90,\"ObjIntAngleDev\":12}]}");
        // Results built from raw JSON are passed to onCompleted directly. An angle deviation of 12
        // with area 90 must give the hold-straight hint, and an area of 20 must give the too-small
        // hint.
        scanner.onCompleted(1, tilted, null);
        assertEquals(scanner.getString(R.string.strHoldDocumentStraight), text(R.id.currentStatusTv));
        scanner.onCompleted(1, com.ralnevio.documentreader.api.results.DocumentReaderResults.fromRawResults("{\"documentPosition\":[{\"ObjArea\":20}]}"), null);
        assertEquals(scanner.getString(R.string.strDocumentTooSmall), text(R.id.currentStatusTv));
    }

    @Test
    public void movingTheDeviceAsksToKeepItStill() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        // The linear acceleration sensor is added before open, so it already exists when motion
        // control is enabled.
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_LINEAR_ACCELERATION));
        open(editor -> editor.setVideoCaptureMotionControl(true));
        android.hardware.Sensor sensor = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_LINEAR_ACCELERATION);
        // A reading of 0 on every axis followed by 5 on every axis, sent 40 ms apart, must bring
        // up the keep-still hint.
        for (float value : new float[]{0, 5}) {
            Thread.sleep(40);
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(new float[]{value, value, value}).build());
        }
        assertEquals(scanner.getString(R.string.strKeepDeviceStill), text(R.id.currentStatusTv));
    }

    @Test
    public void theHologramStepShowsItsAnimationWithTheTorch() throws Exception {
        // With the hologram check on, four frames lead to action 5. The animation must be visible,
        // the torch on and the tilt hint shown.
        reader.processParams().checkHologram = true;
        open(editor -> editor.setIsCameraTorchCheckDisabled(true));
        feedFrames(scanner, 4);
        idleUntil(() -> heard.actions.contains(5));
        assertEquals(View.VISIBLE, view(R.id.hologramAnimationIv).getVisibility());
        assertTrue(scanner.cameraFragment.isFlashLightOn());
        assertEquals(scanner.getString(R.string.strTiltTheDocumentHologram), text(R.id.currentStatusTv));

        // Frames keep coming until the scan ends. It must end with action 0 and the torch switched
        // off again.
        idleUntil(() -> {
            feedFrames(scanner, 1);
            return heard.action != null;
        });
        assertEquals(0, (int) heard.action);
        assertFalse(scanner.cameraFragment.isFlashLightOn());
    }

    @Test
    public void theHelpAnimationRunsOnOpening() throws Exception {
        // The help animation is turned on before open. The test waits until it has faded to alpha
        // 0 and become INVISIBLE, then four frames finish with action 0.
        reader.customization().edit().setShowHelpAnimation(true).apply();
        open(editor -> {
        });
        ImageView help = (ImageView) view(R.id.assistAnimationIv);
        assertNotNull(help.getDrawable());
        idleUntil(() -> help.getAlpha() == 0f && help.getVisibility() == View.INVISIBLE);
        feedFrames(scanner, 4);
        assertEquals(0, (int) heard.await().action);
    }

    @Test
    public void customizationReachesTheOpenScreen() throws Exception {
        reader.customization().edit().setStatus("Show the card").setStatusTextColor("#FF00FF00").apply();
        open(editor -> {
        });
        assertEquals("Show the card", text(R.id.mainStatusTv));
        // The color string "#FF00FF00" must reach the status view as ARGB 0xFF00FF00.
        assertEquals(0xFF00FF00, ((TextView) view(R.id.mainStatusTv)).getCurrentTextColor());

        // The layer is applied to the screen that is already open, and the looper is idled so that
        // its label views are added.
        reader.customization().edit().setUiCustomizationLayer(new org.json.JSONObject(
                "{\"objects\":[{\"label\":{\"text\":\"Hold steady\",\"fontSize\":14,\"position\":{\"h\":1,\"v\":0.5}}}]}"))
                .applyImmediately(RuntimeEnvironment.getApplication());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup layer = (ViewGroup) view(R.id.uiCustomLayout);
        boolean found = false;
        // The test passes if any child of the layer is a TextView showing the label's text.
        for (int i = 0; i < layer.getChildCount(); i++) {
            found |= layer.getChildAt(i) instanceof TextView && "Hold steady".equals(((TextView) layer.getChildAt(i)).getText().toString());
        }
        assertTrue(found);
    }

    @Test
    public void theProcessingIsRecordedOnVideo() throws Exception {
        // The encoder copies input to output byte by byte. Its input buffer fits one 320x240 NV21
        // frame of 115200 bytes, and its output buffer holds 1024 bytes.
        org.robolectric.shadows.ShadowMediaCodec.addEncoder(android.media.MediaFormat.MIMETYPE_VIDEO_AVC,
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(320 * 240 * 3 / 2, 1024, (in, out) -> {
                    while (in.hasRemaining() && out.hasRemaining()) out.put(in.get());
                }));
        // One-element arrays let the completion lambda hand back the session id and the file.
        java.io.File[] recorded = new java.io.File[1];
        String[] session = new String[1];
        com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion completion = (sessionId, video) -> {
            session[0] = sessionId;
            recorded[0] = video;
        };
        reader.setVideoEncoderCompletion(completion);
        open(editor -> editor.setDoRecordProcessingVideo(true).setCaptureMode(2));
        // Six frames are recorded before the exit. The file arrives after the scan ends, so the
        // test waits for it, then checks that it is not empty and that its session id matches the
        // reader's.
        feedFrames(scanner, 6);
        click(view(R.id.exitBtn));
        heard.await();
        idleUntil(() -> recorded[0] != null);
        assertTrue(recorded[0].length() > 0);
        assertEquals(reader.getVideoCaptureSessionId(), session[0]);
    }

    @Test
    public void pictureOnBoundsLocatesThenTakesThePhoto() throws Exception {
        // A Locate scenario with series mode is registered. Turning on picture-on-bounds must
        // switch the active scenario to it when the scanner opens.
        CoreScenarioUtil.addNewScenario("{\"name\":\"Locate\",\"seriesProcessMode\":true}");
        open(editor -> editor.setPictureOnBoundsReady(true));
        assertEquals("Locate", reader.processParams().getScenario());
        // Frames are fed until the scan ends. It must end with action 0, a photo in graphic field
        // 207 and the scenario back to "Mrz".
        idleUntil(() -> {
            feedFrames(scanner, 1);
            return heard.action != null;
        });
        assertEquals(0, (int) heard.action);
        assertNotNull(heard.results.getGraphicFieldByType(207, 1, 0, 6));
        assertEquals("Mrz", reader.processParams().getScenario());
    }
}
