/*
 * Shows the reader's document image with an editable four-corner polygon over it and reports the
 * corners the user sets. setUpImage fetches the image from the shared DocumentReader results and,
 * if those results hold no document position, adds one inset 20% from each edge. After a short
 * delay on the main looper, updatePolygonView computes the bitmap-to-view scale. It then converts
 * the first stored position into view coordinates, or falls back to the full image outline when
 * the shape is not valid, and hands the points and scale to the PolygonView. The hosting activity
 * reads getCroppedPoints and getOriginalBitmap when it crops.
 */
package com.ralnevio.documentreader.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.enums.eGraphicFieldType;
import com.ralnevio.documentreader.api.internal.utils.crop.PolygonView;
import com.ralnevio.documentreader.api.results.Coordinate;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField;
import com.ralnevio.documentreader.api.results.ElementPosition;

import java.util.HashMap;
import java.util.Map;

public class CropImageFragment extends Fragment {

    private ImageView sourceImageView;
    private PolygonView polygonView;
    private ProgressBar progressBar;
    /**
     * Bitmap from the document image field. It stays null if the field or its bitmap is missing,
     * and in that case updatePolygonView does nothing.
     */
    private Bitmap original;
    protected Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Bitmap pixels per view pixel. Both values start at 1 and are set in updatePolygonView. They
     * are used to turn stored corners into view coordinates and are also given to the polygon
     * view.
     */
    private float scaleX = 1;
    private float scaleY = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crop_image_fragment, null);
        init(view);
        setUpImage();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view made again after onDestroyView needs a handler again.
        HANDLER = new Handler(Looper.getMainLooper());
        // updatePolygonView divides by the image view's width and height, which are zero before
        // the view has been laid out. The call is therefore posted with a delay instead of made
        // here; a zero width would make the scale Infinity.
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                updatePolygonView();
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending runnable so that it cannot reach the views of a destroyed view
        // hierarchy.
        HANDLER.removeCallbacksAndMessages(null);
        HANDLER = null;
    }

    private void init(View view){
        sourceImageView = view.findViewById(R.id.sourceImageView);
        polygonView = view.findViewById(R.id.polygonView);
        progressBar = view.findViewById(R.id.progressBar);
    }

    private void setUpImage(){
        DocumentReaderGraphicField field = DocumentReader.Instance().documentReaderResults.getGraphicFieldByType(eGraphicFieldType.GF_DOCUMENT_IMAGE, 1, 0, 6);
        if(field == null)
            return;
        original = field.getBitmap();

        if(original == null)
            return;

        // No detected position: start with a frame inset by 20% on each side
        if(DocumentReader.Instance().documentReaderResults.documentPosition.size() == 0){
            // For a 1000 x 500 bitmap this gives left-top (200, 100) and right-bottom (800, 400).
            // The frame is added to the shared results, so getEdgePoints later picks it up as
            // entry 0.
            ElementPosition documentPosition = new ElementPosition();
            documentPosition.leftTop = new Coordinate((int) (original.getWidth() * 0.2), (int) (original.getHeight() * 0.2));
            documentPosition.leftBottom = new Coordinate((int) (original.getWidth() * 0.2), original.getHeight() - (int) (original.getHeight() * 0.2));
            documentPosition.rightTop = new Coordinate(original.getWidth() - (int) (original.getWidth() * 0.2), (int) (original.getHeight() * 0.2));
            documentPosition.rightBottom = new Coordinate(original.getWidth() - (int) (original.getWidth() * 0.2), original.getHeight() - (int) (original.getHeight() * 0.2));
            DocumentReader.Instance().documentReaderResults.documentPosition.add(documentPosition);
        }

        sourceImageView.setImageBitmap(original);
    }

    private void updatePolygonView() {
        if(getContext()==null)
            return;
        if(original==null)
            return;

        // Example: a 1000 px wide bitmap shown in a 500 px wide view gives scaleX 2, so a corner
        // at x 200 lands at view x 100.
        scaleX = (float) original.getWidth() / sourceImageView.getWidth();
        scaleY = (float) original.getHeight() / sourceImageView.getHeight();

        Map<Integer, PointF> pointFMap = getEdgePoints();

        polygonView.setScale(scaleX, scaleY);
        polygonView.setPoints(pointFMap);
        polygonView.setVisibility(View.VISIBLE);
        int padding = (int) getResources().getDimension(R.dimen.crop_padding);
        // The polygon view extends crop_padding beyond the image on every side and is centred over
        // it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sourceImageView.getWidth() + 2 * padding, sourceImageView.getHeight() + 2 * padding);
        layoutParams.gravity = Gravity.CENTER;
        polygonView.setLayoutParams(layoutParams);
    }

    private Map<Integer, PointF> getEdgePoints() {
        Map<Integer, PointF> pointFMap = null;
        try {
            // Only the first stored position is used. A missing corner in it throws
            // NullPointerException, which is logged. The map then stays null and the outline
            // fallback below takes over.
            if(DocumentReader.Instance().documentReaderResults.documentPosition.size() > 0){
                pointFMap = getContourEdgePoints(DocumentReader.Instance().documentReaderResults.documentPosition.get(0));
            }
        } catch (NullPointerException e){
            RegulaLog.e(e);
        }
        return orderedValidEdgePoints(pointFMap);
    }

    private Map<Integer, PointF> getContourEdgePoints(ElementPosition documentPosition) throws NullPointerException {

        float tempX1 = documentPosition.leftTop.x / scaleX;
        float tempX2 = documentPosition.rightTop.x / scaleX;
        float tempX3 = documentPosition.leftBottom.x / scaleX;
        float tempX4 = documentPosition.rightBottom.x / scaleX;

        float tempY1 = documentPosition.leftTop.y / scaleY;
        float tempY2 = documentPosition.rightTop.y / scaleY;
        float tempY3 = documentPosition.leftBottom.y / scaleY;
        float tempY4 = documentPosition.rightBottom.y / scaleY;

        Map<Integer, PointF> pointFMap = new HashMap<>();
        // Keys 0 to 3 stand for left-top, right-top, left-bottom and right-bottom.
        // getOutlinePoints and the activity's setDocumentPosition use the same order.
        pointFMap.put(0, new PointF(tempX1, tempY1));
        pointFMap.put(1, new PointF(tempX2, tempY2));
        pointFMap.put(2, new PointF(tempX3, tempY3));
        pointFMap.put(3, new PointF(tempX4, tempY4));
        return pointFMap;
    }

    private Map<Integer, PointF> getOutlinePoints(Bitmap tempBitmap) {
        Map<Integer, PointF> outlinePoints = new HashMap<>();
        outlinePoints.put(0, new PointF(0, 0));
        outlinePoints.put(1, new PointF(tempBitmap.getWidth() / scaleX, 0));
        outlinePoints.put(2, new PointF(0, tempBitmap.getHeight() / scaleY));
        outlinePoints.put(3, new PointF(tempBitmap.getWidth() / scaleX, tempBitmap.getHeight() / scaleY));
        return outlinePoints;
    }

    /**
     * An invalid or null shape is replaced by the full image outline, in view pixels like the
     * contour points.
     */
    private Map<Integer, PointF> orderedValidEdgePoints(Map<Integer, PointF> pointFMap) {
        if(!polygonView.isValidShape(pointFMap)) {
            pointFMap = getOutlinePoints(original);
        }
        return pointFMap;
    }

    /**
     * The returned points are those reported by the polygon view, in the bitmap's pixels. The
     * activity passes them on unchanged as the document position.
     */
    public Map<Integer, PointF> getCroppedPoints(){
        Map<Integer, PointF> points = polygonView.getPoints();
        if(isScanPointsValid(points)) {
            return points;
        } else {
            // The dialog is shown here, so callers only need to check for null.
            showErrorDialog();
            return null;
        }
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.strOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.setTitle(R.string.strError);
        builder.setMessage("Can't crop the image, change the points");
        builder.show();
    }

    private boolean isScanPointsValid(Map<Integer, PointF> points) {
        // Only the count is checked; where the four points lie is not compared.
        return points != null && points.size() == 4;
    }

    public Bitmap getOriginalBitmap(){
        return original;
    }
}
