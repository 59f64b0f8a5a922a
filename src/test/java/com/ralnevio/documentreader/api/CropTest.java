/*
 * Robolectric tests of the manual crop screen that opens after recognizeImage or the scanner when
 * manualCrop is on. Each test gets the crop activity through startNext and waits for the polygon
 * view. It then drags corners with synthetic touches and presses crop or close, and the Heard
 * listener shows which action and document position came back. scale and padding, set in
 * waitForPolygon, map bitmap points to view points, so waitForPolygon must run again whenever the
 * screen or its view is made anew.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTestSupport.beginBehindTheLicence;
import static com.ralnevio.documentreader.api.ReaderTestSupport.bitmap;
import static com.ralnevio.documentreader.api.ReaderTestSupport.idleUntil;
import static com.ralnevio.documentreader.api.ScannerTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralnevio.documentreader.api.DocumentReaderCoreTest.Heard;
import com.ralnevio.documentreader.api.internal.utils.crop.PolygonView;
import com.ralnevio.documentreader.api.results.ElementPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private DocumentReader reader;
    /**
     * JUnit builds a new instance for each test, so this listener starts empty every time.
     */
    private final Heard heard = new Heard();
    private CropImageActivity screen;
    private PolygonView polygon;
    private float scale;
    private float padding;

    @Before
    public void setUp() throws Exception {
        reader = beginBehindTheLicence();
        // Manual crop makes recognition stop at the crop screen without answering the listener, as
        // the first test checks.
        reader.processParams().manualCrop = true;
    }

    private void openCropScreen() throws InterruptedException {
        reader.recognizeImage(RuntimeEnvironment.getApplication(), bitmap(800, 500), heard);
        // The reader opens the crop screen as a started activity, so the test waits for that
        // intent and builds the activity from it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        screen = startNext(null, CropImageActivity.class).get();
        waitForPolygon();
    }

    private void waitForPolygon() throws InterruptedException {
        polygon = screen.findViewById(R.id.polygonView);
        // The image width is read only once the polygon is shown, after layout has run.
        idleUntil(() -> polygon.isShown());
        ImageView image = screen.findViewById(R.id.sourceImageView);
        // The bitmap is 800 wide, so scale is bitmap pixels per view pixel: an image 400 wide
        // gives 2, and bitmap x 120 becomes 60 plus padding.
        scale = 800f / image.getWidth();
        padding = screen.getResources().getDimension(R.dimen.crop_padding);
    }

    /**
     * Drags a corner from one point of the bitmap to another.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        // All three events share one down time and are 10 ms apart, so they form one gesture:
        // press at the start point, then move and release at the end point.
        long time = SystemClock.uptimeMillis();
        polygon.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX / scale + padding, fromY / scale + padding, 0));
        polygon.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX / scale + padding, toY / scale + padding, 0));
        polygon.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX / scale + padding, toY / scale + padding, 0));
    }

    @Test
    public void theCroppedCornersGoToTheCore() throws Exception {
        openCropScreen();
        assertTrue(heard.actions.isEmpty());
        ImageView image = screen.findViewById(R.id.sourceImageView);
        assertNotNull(image.getDrawable());

        // Moves the left-top corner from the origin to (120, 60); the right-bottom corner stays at
        // the picture's edge, as the checks below show.
        drag(0, 0, 120, 60);
        screen.findViewById(R.id.cropBtn).performClick();
        heard.await();

        assertEquals(0, (int) heard.action);
        ElementPosition position = heard.results.documentPosition.get(0);
        assertEquals(120, position.leftTop.x);
        assertEquals(60, position.leftTop.y);
        assertEquals(800, position.rightBottom.x);
        assertEquals(500, position.rightBottom.y);
        assertTrue(position.objArea < 100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCropScreenShowsItsPolygonAgainWhenItsViewIsMadeAgain() throws Exception {
        openCropScreen();
        androidx.fragment.app.FragmentManager fragments = screen.getSupportFragmentManager();
        androidx.fragment.app.Fragment crop = fragments.getFragments().get(0);
        // Detaching and attaching the fragment makes its view again, so the polygon is looked up
        // again and scale and padding are recomputed before crop is pressed.
        fragments.beginTransaction().detach(crop).commitNow();
        fragments.beginTransaction().attach(crop).commitNow();
        waitForPolygon();

        screen.findViewById(R.id.cropBtn).performClick();
        assertEquals(0, (int) heard.await().action);
    }

    @Test
    public void aPositionWithoutCornersStartsFromTheWholePicture() throws Exception {
        reader.recognizeImage(RuntimeEnvironment.getApplication(), bitmap(800, 500), heard);
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Clearing leftTop before the screen is built makes the polygon start from the whole 800
        // by 500 picture, so dragging from (800, 500) to (700, 400) moves the right-bottom corner
        // and leftTop comes back as 0.
        reader.documentReaderResults.documentPosition.get(0).leftTop = null;
        screen = startNext(null, CropImageActivity.class).get();
        waitForPolygon();

        drag(800, 500, 700, 400);
        screen.findViewById(R.id.cropBtn).performClick();
        ElementPosition position = heard.await().results.documentPosition.get(0);
        assertEquals(0, position.leftTop.x);
        assertEquals(700, position.rightBottom.x);
        assertEquals(400, position.rightBottom.y);
    }

    @Test
    public void closeCancels() throws Exception {
        openCropScreen();
        screen.findViewById(R.id.closeBtn).performClick();
        heard.await();
        assertEquals(3, (int) heard.action);
    }

    @Test
    public void anInvalidShapeShowsTheErrorDialog() throws Exception {
        openCropScreen();
        // Moving the left-top corner to (590, 350) gives a shape that the screen refuses with an
        // alert dialog, and the listener hears nothing.
        drag(0, 0, 590, 350);
        screen.findViewById(R.id.cropBtn).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(heard.actions.isEmpty());
    }

    @Test
    public void afterTheScannerTheCropScreenAnswersOnce() throws Exception {
        reader.functionality().edit().setCameraMode(1).apply();
        ScannerTestSupport.addBackCamera();
        reader.showScanner(RuntimeEnvironment.getApplication(), heard);
        CaptureActivity3 scanner = ScannerTestSupport.openScanner().get();
        ScannerTestSupport.feedFrames(scanner, 4);
        idleUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        assertTrue(scanner.isFinishing());
        assertTrue(heard.actions.isEmpty());

        // The crop screen starts from the scanner's intent; the last check needs exactly one
        // action, 0, so the scanner and the crop screen together answer only once.
        screen = startNext(scanner, CropImageActivity.class).get();
        waitForPolygon();
        screen.findViewById(R.id.cropBtn).performClick();
        heard.await();
        assertEquals(java.util.Collections.singletonList(0), heard.actions);
    }
}
