/*
 * Holds one camera frame as a ByteBuffer, together with its input parameters, page index, exposure
 * and face rotation. It can also re-encode an NV21 frame after shifting it. The frame and
 * parameters are replaced through setters, and updateIRImageDataWP7 reads both, so both must be
 * set before it is called.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.utils.Common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

class ImageData {

    public ImageInputParam getImageParams() {
        return mImageParams;
    }

    public void setImageParams(ImageInputParam mImageParams) {
        this.mImageParams = mImageParams;
    }

    public ByteBuffer getFrame() {
        return mFrame;
    }

    public void setFrame(ByteBuffer mFrame) {
        this.mFrame = mFrame;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    private ImageInputParam mImageParams;
    private ByteBuffer mFrame;
    private int pageIndex;
    private int exposure;
    private int faceRotation;

    public void setFaceRotation(int faceRotation) { this.faceRotation = faceRotation; }

    public int getFaceRotation() { return faceRotation; }

    /**
     * Round-trips the frame: the NV21 bytes are compressed to a full-frame JPEG at quality 100,
     * decoded to a Bitmap, passed through Common.shiftBitmap with 1f, 1f, and converted back to
     * NV21 at the bitmap's own size. The buffer must be array-backed because array() is used.
     */
    public void updateIRImageDataWP7() {
        final ByteBuffer byteBuffer = getFrame();
        final ImageInputParam inputParam = getImageParams();

        YuvImage compressToJpeg = new YuvImage(byteBuffer.array(), ImageFormat.NV21, inputParam.width, inputParam.height, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        compressToJpeg.compressToJpeg(new Rect(0, 0, inputParam.width, inputParam.height), 100, outputStream);
        byte[] byteData = outputStream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
        bitmap = Common.shiftBitmap(bitmap, 1f, 1f);
        byteData = Common.getNV21(bitmap.getWidth(), bitmap.getHeight(), bitmap);
        // A new buffer replaces the field, so a holder of the previous ByteBuffer still sees the
        // unshifted bytes.
        setFrame(ByteBuffer.wrap(byteData));
    }
}
