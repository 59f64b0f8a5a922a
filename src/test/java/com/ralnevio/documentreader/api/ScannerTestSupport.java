package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.ralnevio.common.CameraFragment;
import com.ralnevio.common.CameraPermissionsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Opens the scanner the way the system would: the permission screen the reader starts, then the
 * scanner it starts, on a back camera that Robolectric's camera shadow feeds.
 */
final class ScannerTestSupport {

    private ScannerTestSupport() {
    }

    static void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Id 0 is the first camera and faces back. An orientation of 90 is the usual mounting on a
        // portrait device.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Runs the activity the given one (or the application) started last; like the system, it does
     * not resume an activity that finished while it was created.
     */
    static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        Intent intent = from == null ? shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        // visible() attaches the window, so views can take clicks and touch events.
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller;
    }

    /**
     * Lets the permission screen pass to the scanner, with the camera permission granted.
     */
    static ActivityController<CaptureActivity3> openScanner() throws InterruptedException {
        // The permission is granted first, so the permission screen passes straight on to the
        // scanner.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraPermissionsActivity permissions = startNext(null, CameraPermissionsActivity.class).get();
        ActivityController<CaptureActivity3> scanner = startNext(permissions, CaptureActivity3.class);
        // The camera and the scanner's UI become ready only after looper work, so the test waits
        // for both before anything uses them.
        idleUntil(() -> cameraOf(scanner.get()) != null && isUiReady(scanner.get()));
        return scanner;
    }

    static boolean isUiReady(CaptureActivity3 scanner) {
        return ReflectionHelpers.getField(scanner, "isUiReady");
    }

    static Camera cameraOf(CaptureActivity3 scanner) {
        // Before the fragment exists this returns null, which the wait in openScanner depends on.
        return scanner.cameraFragment == null ? null : ReflectionHelpers.getField(scanner.cameraFragment, "camera");
    }

    /**
     * Feeds NV21 preview frames through the camera shadow until the scanner has taken one.
     */
    static void feedFrames(CaptureActivity3 scanner, int count) {
        Camera camera = cameraOf(scanner);
        int width = scanner.cameraFragment.getFrameWidth();
        int height = scanner.cameraFragment.getFrameHeight();
        // Exactly count frames are fed. For 320 by 240 each frame is 115200 bytes: 76800 luma and
        // 38400 chroma.
        for (int i = 0; i < count; i++) {
            byte[] frame = new byte[width * height * 3 / 2];
            // The left half of each row has luma 60 and the right half 180, giving one sharp
            // vertical edge. Chroma at 128 keeps the frame grey.
            for (int p = 0; p < width * height; p++) frame[p] = (byte) (p % width < width / 2 ? 60 : 180);
            java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
            shadowOf(camera).invokePreviewCallback(frame);
            // The looper is idled after each frame, so the scanner handles one frame before the
            // next arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static CameraFragment fragmentOf(CaptureActivity3 scanner) {
        return (CameraFragment) scanner.cameraFragment;
    }
}
