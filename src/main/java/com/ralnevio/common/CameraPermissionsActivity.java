/*
 * Asks for the camera permission, skipping the request when it is already granted, then replaces
 * itself with the requested camera screen.
 */
package com.ralnevio.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.ralnevio.common.utils.PermissionUtil;

/**
 * Asks for the camera permission, then starts the screen named by "camActivityType" with the
 * "cameraID" it was given, "PermissionGranted" and "AnyCameraAvailable"; that screen reports a
 * refusal to the caller.
 */
public class CameraPermissionsActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has its request already running, and the answer comes to
        // onRequestPermissionsResult, so it does not ask again.
        if (savedInstanceState != null) return;
        if (PermissionUtil.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            startCameraActivity(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty result, as when the request is interrupted, counts as refused.
            startCameraActivity(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void startCameraActivity(boolean isPermissionGranted) {
        Intent intent = new Intent(this, (Class<?>) getIntent().getSerializableExtra("camActivityType"));
        // -1 is passed on when no camera was asked for.
        intent.putExtra("cameraID", getIntent().getIntExtra("cameraID", -1));
        intent.putExtra("PermissionGranted", isPermissionGranted);
        intent.putExtra("AnyCameraAvailable", Camera.getNumberOfCameras() > 0);
        startActivity(intent);
        // Finishing leaves no empty screen behind the camera screen, and passing 0, 0 to
        // overridePendingTransition switches screens without an animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
