/*
 * Hosts the crop screen: it places a CropImageFragment, and when the crop button is pressed it
 * turns the four corners chosen there into the reader's document position and runs recognition on
 * a copy of the fragment's bitmap. The position stays in DocumentReader's shared process
 * parameters only for that run. The completion handler clears it, hides the loading overlay and
 * hands the outcome to notifyClientAndFinishActivity. Closing or going back reports action 3 to
 * the client instead.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralnevio.common.CommonBaseActivity;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.results.Coordinate;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.ElementPosition;

import java.util.Map;

public class CropImageActivity extends CommonBaseActivity {

    /**
     * Overlay that is shown while recognition runs and hidden again in the completion callback.
     */
    private View loadingLt;
    private CropImageFragment cropImageFragment;
    private static final String TAG_CROP_FRAGMENT = "cropFragmentTag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        loadingLt = findViewById(R.id.loadingLt);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(ProxyParamsCustomization.getActivityIndicatorColor(this), PorterDuff.Mode.SRC_ATOP);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager restores the earlier fragment under this tag, so
        // a new one is added only when none is found; otherwise two crop fragments would stack in
        // the content container.
        cropImageFragment = (CropImageFragment) fragmentManager.findFragmentByTag(TAG_CROP_FRAGMENT);
        if(cropImageFragment == null){
            cropImageFragment = new CropImageFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content, cropImageFragment, TAG_CROP_FRAGMENT);
            fragmentTransaction.commit();
        }
    }

    public void onCropButtonClicked(View v){
        Map<Integer, PointF> croppedPoints = cropImageFragment.getCroppedPoints();
        // getCroppedPoints already shows an error dialog and returns null when the shape does not
        // have exactly four points, so an invalid shape just leaves the screen open.
        if(croppedPoints!=null && cropImageFragment.getOriginalBitmap()!=null){
            loadingLt.setVisibility(View.VISIBLE);
            ImageInputParam i = getImageInputParams();
            DocumentReader.Instance().startNewSession();

            setDocumentPosition(croppedPoints);

            // Recognition receives a copy with the same config and mutability, which keeps the
            // fragment's original bitmap apart from the one handed over.
            Bitmap bitmap = cropImageFragment.getOriginalBitmap().copy(cropImageFragment.getOriginalBitmap().getConfig(), cropImageFragment.getOriginalBitmap().isMutable());
            DocumentReader.Instance().recognizeImage(bitmap, i, new IDocumentReaderCompletion() {
                @Override
                public void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error) {
                    loadingLt.setVisibility(View.GONE);
                    // Clears the position set by setDocumentPosition, so it does not stay in the
                    // shared parameters after this run.
                    DocumentReader.Instance().processParams().documentPosition = null;
                    DocumentReader.Instance().notifyClientAndFinishActivity(CropImageActivity.this, action, results, error);
                }
            });
        }
    }

    public void onCloseButtonClicked(View v){
        // 3: cancel action
        DocumentReader.Instance().notifyClientAndFinishActivity(this, 3, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike the close button, this only notifies the client; super.onBackPressed takes care
        // of leaving the screen.
        DocumentReader.Instance().notifyClient(3, null);
    }

    private ImageInputParam getImageInputParams(){
        Bitmap bitmap = cropImageFragment.getOriginalBitmap();
        // Width and height come from the original bitmap, so they match the copy that is passed to
        // recognizeImage.
        ImageInputParam imageInputParam = new ImageInputParam(bitmap.getWidth(), bitmap.getHeight(), 254);
        imageInputParam.rotation = 0;
        return imageInputParam;
    }

    /**
     * Keys follow the fragment's order: 0 is left-top, 1 is right-top, 2 is left-bottom and 3 is
     * right-bottom. Float coordinates are truncated, so a corner at (200.7, 99.9) becomes (200,
     * 99).
     */
    private void setDocumentPosition(Map<Integer, PointF> edgePoints){
        ElementPosition documentPosition = new ElementPosition();
        documentPosition.leftTop = new Coordinate();
        documentPosition.leftBottom = new Coordinate();
        documentPosition.rightTop = new Coordinate();
        documentPosition.rightBottom = new Coordinate();

        documentPosition.leftTop.x = (int) edgePoints.get(0).x;
        documentPosition.leftTop.y = (int) edgePoints.get(0).y;

        documentPosition.rightTop.x = (int) edgePoints.get(1).x;
        documentPosition.rightTop.y = (int) edgePoints.get(1).y;

        documentPosition.leftBottom.x = (int) edgePoints.get(2).x;
        documentPosition.leftBottom.y = (int) edgePoints.get(2).y;

        documentPosition.rightBottom.x = (int) edgePoints.get(3).x;
        documentPosition.rightBottom.y = (int) edgePoints.get(3).y;

        DocumentReader.Instance().processParams().documentPosition = documentPosition;
    }
}
