/*
 * Looks for up to three faces in one camera frame and returns each as a box and a roll angle. The
 * NV21 frame becomes a bitmap, is turned upright, then becomes an RGB_565 copy of even width,
 * which the platform FaceDetector searches. The detector is cached between frames and rebuilt only
 * when the image size changes; release drops it. Any exception is logged and gives null, as does a
 * frame that is null or not NV21.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.internal.params.FaceMetaData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds faces in camera frames with the platform's face detector.
 */
public class RegFaceDetector {
    /**
     * Also the length of the array findFaces fills, so it caps the faces returned per frame.
     */
    private static final int MAX_FACES = 3;
    private FaceDetector detector;
    private int detectorWidth;
    private int detectorHeight;

    public RegFaceDetector(Context context) {
    }

    /**
     * @param faceRotation quarter turns that bring the frame upright
     * @param reserved     not used
     * @return the faces, in the upright frame's pixels; null when the frame cannot be searched
     */
    public FaceMetaData[] getFaceMetadata(ByteBuffer frame, int width, int height, int imageFormat, int faceRotation, int reserved) {
        try {
            if (imageFormat != ImageFormat.NV21 || frame == null) return null;
            Bitmap bitmap = CameraUtil.nv21toBitmap(frame.array(), width, height);
            // Whole turns are skipped: 0 or 4 leave the frame as it is, and 1 turns it 90 degrees.
            if (faceRotation % 4 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90 * faceRotation);
                // The rotation swaps the sides of quarter turns: a 640x480 frame turned by 1
                // becomes 480x640.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }
            // The detector takes RGB_565 bitmaps of even width.
            Bitmap image = bitmap.copy(Bitmap.Config.RGB_565, false);
            // Clearing the lowest bit rounds an odd width down: 481 becomes 480, and 480 stays.
            int evenWidth = image.getWidth() & ~1;
            if (evenWidth != image.getWidth()) image = Bitmap.createBitmap(image, 0, 0, evenWidth, image.getHeight());
            // A FaceDetector is made for one image size, so a change in size, such as a new
            // rotation, needs a new one.
            if (detector == null || detectorWidth != image.getWidth() || detectorHeight != image.getHeight()) {
                detector = new FaceDetector(image.getWidth(), image.getHeight(), MAX_FACES);
                detectorWidth = image.getWidth();
                detectorHeight = image.getHeight();
            }
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
            int count = detector.findFaces(image, faces);
            List<FaceMetaData> result = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (faces[i] == null) continue;
                PointF middle = new PointF();
                faces[i].getMidPoint(middle);
                float eyes = faces[i].eyesDistance();
                FaceMetaData face = new FaceMetaData();
                // The box is two eye distances wide, centred on the midpoint, and runs from one
                // eye distance above it to 1.5 below: midpoint (100,120) with eyes 20 gives
                // (80,100,120,150).
                face.bounds = new Rect((int) (middle.x - eyes), (int) (middle.y - eyes), (int) (middle.x + eyes), (int) (middle.y + 1.5f * eyes));
                // EULER_Z is the face's tilt within the image plane.
                face.rotationAngle = faces[i].pose(FaceDetector.Face.EULER_Z);
                result.add(face);
            }
            return result.toArray(new FaceMetaData[0]);
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public void release() {
        detector = null;
    }

    public void onDestroy() {
        release();
    }
}
