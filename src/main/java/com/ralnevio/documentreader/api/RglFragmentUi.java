/*
 * Hosts the camera-capture overlay: status texts, control buttons, a resizable camera frame with a
 * matching preview mask, and slide, flip, blink and hologram animations. The host activity must
 * implement UICallbacks; it is cast in onAttach and receives button ids, touch events, animation
 * start/stop and a ready signal. Creation arguments supply the orientation and root bounds, which
 * pick and rotate the inflated layout. Configuration setters only store values and may be called
 * at any time, while methods that touch views return early until onViewCreated has run. drawFrame
 * sizes the frame after layout, and a one-shot layout listener then hands the frame rectangle to
 * the mask view.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.ralnevio.common.enums.LayoutOrientation;
import com.ralnevio.documentreader.api.internal.core.CoreDetailedScenario;
import com.ralnevio.documentreader.api.internal.customization.CustomUiUtil;
import com.ralnevio.documentreader.api.internal.helpers.AnimationHelper;
import com.ralnevio.documentreader.api.internal.helpers.CameraFrameHelper;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderHelper;
import com.ralnevio.documentreader.api.internal.helpers.StatusTextViewHelper;
import com.ralnevio.documentreader.api.internal.utils.DrawRectangleView;
import com.ralnevio.documentreader.api.internal.utils.LayoutUtil;
import com.ralnevio.documentreader.api.internal.utils.PreviewMaskView;

import org.json.JSONObject;

public class RglFragmentUi extends Fragment {
    /**
     * Static, so every instance of this fragment shares one lock; only the writes of mPageTurning
     * in showFlipAnimation and its end listener are wrapped in it.
     */
    private static final Object mutex = new Object();
    /**
     * Passed to the focus overlay's fade-after setting each time drawAutoFocusRect runs.
     */
    private static final int SCREEN_CLEAR_DELAY = 1000;

    private View mPoweredBy;
    private ProgressBar mProgressBar;
    private TextView mMetaDataTv;
    private ImageView bleStateIv;
    private ImageView batteryIv;
    private Guideline guideLine;
    private TextView mMainStatusTv;
    private DrawRectangleView mOverlayFocusView;
    private TextView mMessageStatusTv;
    private ImageView mSlideInAnimationIv;
    private ImageView mFlipInAnimationIv;
    private ImageView mFlipOutAnimationIv;
    /**
     * Set in onViewCreated. Most public methods that touch views check it and do nothing while it
     * is false, so calls made before the view exists are dropped, not queued.
     */
    private boolean isViewCreated;
    /**
     * True from the start of a flip animation until the flip-in animator ends. While it is true,
     * showAssistAnimation refuses to start and returns false.
     */
    private boolean mPageTurning;
    private ImageButton mLightBtn;
    private ImageButton mCloseBtn;
    private ImageButton mCaptureBtn;
    private ImageButton mChangeFrameBtn;
    private ImageButton mCameraSwapBtn;
    private ImageButton mSkipPageBtn;
    private UICallbacks mCallbacks;
    /**
     * Last touch position on the overlay focus view, in that view's coordinates; drawAutoFocusRect
     * centres nothing on its own and simply passes these values on.
     */
    private int autoFocusX;
    private int autoFocusY;
    /**
     * Handed unchanged to CameraFrameHelper.getCameraFrameShape at each frame update.
     */
    private int cameraFrameShapeType = 1;
    /**
     * Read by the positioning posted from onViewCreated. drawFrame also checks it: in portrait
     * full-screen mode a value of -1 moves the guideline under the main status text.
     */
    private double statusPositionMultiplier;
    private double resultStatusPositionMultiplier;
    private double customStatusPositionMultiplier;
    private TextView mCustomStatusTv;
    private ImageView mBackgroundIv;
    private int multipageButtonBackgroundColor;
    /**
     * Camera preview size, oriented by setCameraPreviewSize and fed into the frame-size
     * calculation.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * Frame size from the last updateOverlayFrameView. Both are 0 until the first drawFrame, which
     * makes showAssistAnimation's scale fall back to 1.
     */
    private int mCalculatedFrameWidth;
    private int mCalculatedFrameHeight;
    private int mCameraFrameOffsetWidth;

    private ConstraintLayout mPreviewLayout;
    private PreviewMaskView mPreviewMaskView;
    private ConstraintLayout mOverlayFrameView;
    /**
     * Natural size of the frame container, captured on the first update only. Later updates
     * overwrite the container's layout params with the computed frame size, so measuring again
     * would feed the previous frame size back into the calculation.
     */
    private int mOverlayFrameViewWidth;
    private int mOverlayFrameViewHeight;

    private double mCameraFrameVerticalPositionMultiplier;
    private boolean mIsDoublePageSpread = false;
    private ConstraintLayout mPassportPageForScreeningLayout;
    private ImageView mHoloAnimationIv;
    private AnimationHelper.Hologram mHoloAnimationHelper;
    /**
     * Orientation and root bounds come from the fragment arguments; without arguments they all
     * stay 0.
     */
    private int orientation;
    private int rootHeight;
    private int rootWidth;
    private int rootTop;
    private int rootBottom;
    private int rootLeft;
    /**
     * Read with getDimension, so it is in pixels for the current screen density; it is passed to
     * the frame-size calculation.
     */
    private float reg_frame_spacing;


    private int mCameraFrameBorderWidth;
    private int cameraFrameLineLength;
    private Paint.Cap cameraFrameLineCap;
    private Drawable customDrawable;
    /**
     * Used both for the frame shape and for the eight corner radii of the preview mask, so the
     * mask cut-out matches the drawn border.
     */
    private float mCornerRadius = 10.0f;
    private boolean isFullScreenPreview;
    private CoreDetailedScenario mSelectedScenario;
    private int rootRight;
    private ConstraintLayout uiAnimationView;
    private ConstraintLayout uiCustomLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement UICallbacks makes this cast throw
        // ClassCastException on attach.
        mCallbacks = (UICallbacks) getActivity();

        // Read here because resources are only reachable once the fragment is attached.
        reg_frame_spacing = getResources().getDimension(R.dimen.reg_frame_spacing);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every callback site checks for null, so events arriving after detach are dropped.
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys default to 0. Absent arguments leave every field at 0 as well.
        Bundle args = getArguments();
        if (args != null) {
            orientation = args.getInt("Orientation", 0);
            rootWidth = args.getInt("Width", 0);
            rootHeight = args.getInt("Height", 0);
            rootBottom = args.getInt("Bottom", 0);
            rootLeft = args.getInt("Left", 0);
            rootRight = args.getInt("Right", 0);
            rootTop = args.getInt("Top", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int ui_layout = R.layout.ui_layout;

        // The two landscape orientations choose their layouts. Any other value keeps the portrait
        // layout.
        if (orientation == LayoutOrientation.LANDSCAPE_RIGHT)
            ui_layout = R.layout.ui_layout_land_right;
        else if (orientation == LayoutOrientation.LANDSCAPE_LEFT)
            ui_layout = R.layout.ui_layout_land_left;

        View view = inflater.inflate(ui_layout, container, false);
        // The layout is rotated by the negative degree value of the orientation, so its content
        // counter-rotates against the requested orientation.
        view.setRotation(-LayoutOrientation.getDegreeValue(orientation));

        if (orientation != LayoutOrientation.PORTRAIT) {
            // Width takes rootHeight and height takes rootWidth, and the top and bottom insets
            // become left and right margins, matching the swapped axes of the rotated view. The
            // view is then centred in its parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rootHeight, rootWidth);

            lp.setMargins(rootTop, 0, rootBottom, 0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(lp);
        }

        initViews(view);
        // Built after initViews because it needs the hologram image view found there.
        mHoloAnimationHelper = new AnimationHelper.Hologram(mHoloAnimationIv);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so the status views are positioned after the first layout pass, when their sizes
        // are known. Multipliers set after this runnable has executed no longer move them.
        view.post(() -> {
            StatusTextViewHelper.MainStatusTextView.updateViewPosition(mMainStatusTv, statusPositionMultiplier, orientation);
            StatusTextViewHelper.MessageStatusTextView.updateViewPosition(mMessageStatusTv, statusPositionMultiplier, resultStatusPositionMultiplier, orientation, mMainStatusTv.getId());
            StatusTextViewHelper.CustomStatusTextView.updateViewPosition(mCustomStatusTv, customStatusPositionMultiplier);
        });

        // Set before onUiReady, so the host can call any view-touching method from inside that
        // callback.
        isViewCreated = true;

        if (mCallbacks != null)
            mCallbacks.onUiReady();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forces the focus overlay to redraw when the fragment comes back.
        mOverlayFocusView.invalidate();
    }

    private void initViews(View view) {
        uiAnimationView = view.findViewById(R.id.uiAnimationView);
        uiCustomLayout = view.findViewById(R.id.uiCustomLayout);
        mProgressBar = view.findViewById(R.id.loadingPb);
        mMainStatusTv = view.findViewById(R.id.mainStatusTv);
        mMessageStatusTv = view.findViewById(R.id.currentStatusTv);
        mCustomStatusTv = view.findViewById(R.id.customStatusTv);
        mFlipOutAnimationIv = view.findViewById(R.id.flipOutAnimation);
        mFlipInAnimationIv = view.findViewById(R.id.flipInAnimation);
        mSlideInAnimationIv = view.findViewById(R.id.assistAnimationIv);
        mBackgroundIv = view.findViewById(R.id.customFrameDrawable);
        mHoloAnimationIv = view.findViewById(R.id.hologramAnimationIv);
        mLightBtn = view.findViewById(R.id.lightBtn);
        mCloseBtn = view.findViewById(R.id.exitBtn);
        mCaptureBtn = view.findViewById(R.id.captureBtn);
        mChangeFrameBtn = view.findViewById(R.id.changeFrameBtn);
        mCameraSwapBtn = view.findViewById(R.id.swapCameraBtn);
        mSkipPageBtn = view.findViewById(R.id.skipPageBtn);
        mPassportPageForScreeningLayout = view.findViewById(R.id.backgroundLayout);
        mOverlayFocusView = view.findViewById(R.id.overlayFocusView);
        mOverlayFrameView = view.findViewById(R.id.overlayFrameView);
        mPreviewLayout = view.findViewById(R.id.previewLayout);
        mPreviewMaskView = view.findViewById(R.id.previewMaskView);
        batteryIv = view.findViewById(R.id.batteryIv);
        bleStateIv = view.findViewById(R.id.bleStateIv);
        mPoweredBy = view.findViewById(R.id.regulaLogoLayout);
        mMetaDataTv = view.findViewById(R.id.metaDataLabel);
        guideLine = view.findViewById(R.id.uiGuideLine);

        // All six buttons share one listener, which forwards only the clicked view's id to the
        // host.
        mSkipPageBtn.setOnClickListener(UiButtonClickListener);
        mLightBtn.setOnClickListener(UiButtonClickListener);
        mCloseBtn.setOnClickListener(UiButtonClickListener);
        mCaptureBtn.setOnClickListener(UiButtonClickListener);
        mChangeFrameBtn.setOnClickListener(UiButtonClickListener);
        mCameraSwapBtn.setOnClickListener(UiButtonClickListener);

        // Transparent until drawAutoFocusRect sets a colour, so nothing shows before the first
        // focus request.
        mOverlayFocusView.setDrawingColor(Color.TRANSPARENT);
        mOverlayFocusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the gesture, so each following move and up event also
                // arrives here, updates the focus point and is forwarded to the host.
                autoFocusX = (int) motionEvent.getX();
                autoFocusY = (int) motionEvent.getY();

                if (mCallbacks != null)
                    mCallbacks.onFragmentTouchEvent(motionEvent);

                return true;
            }
        });
    }

    /**
     * Hidden uses GONE, so the spinner gives up its layout space.
     */
    public void toggleLoadingInd(boolean isVisible) {
        if (!isViewCreated) return;

        if (isVisible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void setStatusText(String message) {
        if (!isViewCreated) return;

        mMainStatusTv.setText(message);
    }

    public void setResultStatusText(String message) {
        if (!isViewCreated) return;

        mMessageStatusTv.setText(message);
    }

    public void setMessageColor(boolean asMainStatus, int color) {
        if (!isViewCreated) return;

        if (asMainStatus) {
            mMainStatusTv.setTextColor(color);
        } else {
            mMessageStatusTv.setTextColor(color);
        }
    }

    public void setMessageTypeface(boolean asMainStatus, Typeface typeface) {
        if (!isViewCreated) return;

        if (asMainStatus) {
            mMainStatusTv.setTypeface(typeface);
        } else {
            mMessageStatusTv.setTypeface(typeface);
        }
    }

    public void setMessageSize(boolean asMainStatus, int size) {
        if (!isViewCreated) return;

        if (asMainStatus) {
            // The size is taken as scaled pixels, so it follows the user's font-size setting.
            mMainStatusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        } else {
            mMessageStatusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setMessageVisibility(boolean asMainStatus, int visibility) {
        if (!isViewCreated) return;

        if (asMainStatus) {
            mMainStatusTv.setVisibility(visibility);
        } else {
            // Hiding always applies. Showing the message line applies only when it already has
            // text. For example, VISIBLE with an empty text leaves the view as it was, so an empty
            // bubble never appears.
            if (visibility != TextView.VISIBLE || !mMessageStatusTv.getText().toString().isEmpty())
                mMessageStatusTv.setVisibility(visibility);
        }
    }

    public void setMessageBackColor(boolean asMainStatus, int color) {
        if (!isViewCreated) return;

        if (asMainStatus) {
            // SRC mode replaces the background's pixels with the colour. The view must have a
            // background drawable.
            mMainStatusTv.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
        } else {
            mMessageStatusTv.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
        }
    }

    public void setProgressBarColor(int color) {
        if (!isViewCreated) return;

        // SRC_ATOP tints only the drawn pixels of the indeterminate spinner and keeps its
        // transparent areas.
        mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Frame-styling setters only store values. They take effect at the next drawFrame, so they may
     * be called before the view exists.
     */
    public void setCameraFrameBorderWidth(int width) {
        this.mCameraFrameBorderWidth = width;
    }

    public void setBorderBackgroundImage(Drawable drawable) {
        this.customDrawable = drawable;
    }

    public void setCameraFrameShapeType(int shapeType) {
        this.cameraFrameShapeType = shapeType;
    }

    public void setCameraFrameLineLength(int length) {
        this.cameraFrameLineLength = length;
    }

    public void setCameraFrameLineCap(Paint.Cap cap) {
        this.cameraFrameLineCap = cap;
    }

    /**
     * Stored for the positioning posted from onViewCreated and for the guideline check in
     * drawFrame.
     */
    public void setStatusPositionMultiplier(double position) {
        this.statusPositionMultiplier = position;
    }

    public void setResultStatusPositionMultiplier(double position) {
        this.resultStatusPositionMultiplier = position;
    }

    public void setCustomStatusText(SpannableString customStatus) {
        if (!isViewCreated) return;

        if (customStatus != null) {
            mCustomStatusTv.setText(customStatus);
            mCustomStatusTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's layout space and its previous text.
            mCustomStatusTv.setVisibility(View.INVISIBLE);
        }
    }

    public void setCustomStatusPositionMultiplier(double position) {
        this.customStatusPositionMultiplier = position;
    }

    public void setMultipageButtonBackgroundColor(int color) {
        // Applied each time showSkipPageBtn runs, so it must be set before that call.
        multipageButtonBackgroundColor = color;
    }

    public void setBackgroundMaskAlpha(float alpha) {
        if (!isViewCreated) return;

        // Maps 0..1 to 0..255. For example, 0.5 gives 127.5, which the cast truncates to 127.
        mPreviewMaskView.setBackgroundMaskAlpha((int) (alpha * 255));
    }

    /**
     * Returns false without doing anything when the view is missing or a page flip is running.
     * Otherwise it returns true at once while the animation runs later. The host gets
     * onAnimationShowing(true) now and onAnimationShowing(false) when the final fade-out ends.
     */
    public boolean showAssistAnimation(Drawable image, ImageView.ScaleType imageScaleType, Matrix scaleMatrix) {
        if (!isViewCreated) return false;
        if (mPageTurning) return false;

        if (mCallbacks != null)
            mCallbacks.onAnimationShowing(true);

        mSlideInAnimationIv.setImageDrawable(image);

        if (imageScaleType != null) {
            // A matrix is applied only when MATRIX comes with a non-null matrix. MATRIX without
            // one is set as a plain scale type.
            if (imageScaleType == ImageView.ScaleType.MATRIX && scaleMatrix != null) {
                mSlideInAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                mSlideInAnimationIv.setImageMatrix(scaleMatrix);
            } else {
                mSlideInAnimationIv.setScaleType(imageScaleType);
            }
        }

        // Posted so the image view has been measured with its new drawable before the scale is
        // computed.
        mSlideInAnimationIv.post(new Runnable() {
            @Override
            public void run() {
                mSlideInAnimationIv.clearAnimation();
                LayoutUtil.centerInParent(mSlideInAnimationIv);

                int imageWidth = mSlideInAnimationIv.getMeasuredWidth();
                int imageHeight = mSlideInAnimationIv.getMeasuredHeight();
                // Scales the image towards the frame and clamps the factor to 1..1.5. For example,
                // a 900x600 frame and a 300x300 image give min(3, 2) = 2, which is clamped to 1.5.
                // Before the first drawFrame the frame is 0x0, giving 0 and therefore 1.
                float scale = Math.max(Math.min(
                        Math.min((float) mCalculatedFrameWidth / imageWidth,
                                (float) mCalculatedFrameHeight / imageHeight
                        ), 1.5f), 1f);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, scale);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, scale);
                final AnimatorSet animatorSet = new AnimatorSet();
                final ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(mSlideInAnimationIv, scaleX, scaleY);

                ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.ALPHA, 0f);
                // Starts two view widths to the left of its resting place and slides back to 0.
                ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.TRANSLATION_X, -2 * mSlideInAnimationIv.getWidth(), 0f);
                slideInAnim.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
                scaleAnim.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
                fadeOutAnim.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
                fadeOutAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mCallbacks != null)
                            mCallbacks.onAnimationShowing(false);

                        mSlideInAnimationIv.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // Slide, scale and fade run one after another, each lasting reg_scale_anim_time.
                animatorSet.playSequentially(slideInAnim, scaleAnim, fadeOutAnim);

                // Starts after half of reg_scale_anim_time. The view becomes visible only at that
                // moment, so the slide starts from an off-screen, freshly reset image.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An earlier fade, of this animation or of a page flip, left it transparent.
                        mSlideInAnimationIv.setAlpha(1f);
                        mSlideInAnimationIv.setVisibility(View.VISIBLE);
                        animatorSet.start();
                    }
                }, getResources().getInteger(R.integer.reg_scale_anim_time) / 2);
            }
        });


        return true;
    }

    public void showSkipPageBtn() {
        if (!isViewCreated) return;

        // Tints with SRC, so the stored multipage colour replaces the button background's pixels.
        mSkipPageBtn.getBackground().setColorFilter(multipageButtonBackgroundColor, PorterDuff.Mode.SRC);
        mSkipPageBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Fades out any slide-in image, then fades the flip-out image in over half the flip time. When
     * that ends, the two inflated flip animators start together. When the flip-in animator ends,
     * the page-turning flag clears and the flip-in image fades out, and only then does the host
     * get onAnimationShowing(false). Unlike showAssistAnimation, this method does not check
     * whether a flip is already running.
     */
    public void showFlipAnimation(Drawable flipOutImage, ImageView.ScaleType flipOutImageScaleType, Matrix flipOutImageScaleMatrix, Drawable flipInImage, ImageView.ScaleType flipInImageScaleType, Matrix flipInImageScaleMatrix) {
        if (!isViewCreated) return;

        if (mCallbacks != null)
            mCallbacks.onAnimationShowing(true);

        mSlideInAnimationIv.clearAnimation();
        // A ViewPropertyAnimator starts on its own on the next frame, so no start call is needed.
        mSlideInAnimationIv.animate().alpha(0f).setDuration(300);
        mFlipOutAnimationIv.setImageDrawable(flipOutImage);
        mFlipInAnimationIv.setImageDrawable(flipInImage);

        if (flipOutImageScaleType != null) {
            if (flipOutImageScaleType == ImageView.ScaleType.MATRIX && flipOutImageScaleMatrix != null) {
                mFlipOutAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                mFlipOutAnimationIv.setImageMatrix(flipOutImageScaleMatrix);
            } else {
                mFlipOutAnimationIv.setScaleType(flipOutImageScaleType);
            }
        }

        if (flipInImageScaleType != null) {
            if (flipInImageScaleType == ImageView.ScaleType.MATRIX && flipInImageScaleMatrix != null) {
                mFlipInAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                mFlipInAnimationIv.setImageMatrix(flipInImageScaleMatrix);
            } else {
                mFlipInAnimationIv.setScaleType(flipInImageScaleType);
            }
        }

        synchronized (mutex) {
            mPageTurning = true;
        }

        // Fresh animator sets are inflated for every flip, so listeners from earlier flips never
        // stack on them.
        final AnimatorSet flipOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.reg_flip_out);
        final AnimatorSet flipInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.reg_flip_in);

        flipInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops here once the fragment is detached, because getResources below needs an
                // attached fragment.
                if (!isAdded()) return;

                synchronized (mutex) {
                    mPageTurning = false;
                }
                mFlipInAnimationIv.animate().alpha(0f).setDuration(getResources().getInteger(R.integer.reg_card_flip_time_half)).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mCallbacks != null)
                            mCallbacks.onAnimationShowing(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Camera distance scales with screen density, so the 3D flip shows a similar perspective
        // on all screens. For instance, density 2.0 and a resource value of 8000 give 16000.
        float scale = getResources().getDisplayMetrics().density * getResources().getInteger(R.integer.reg_camera_distance);

        mFlipOutAnimationIv.setCameraDistance(scale);
        mFlipInAnimationIv.setCameraDistance(scale);

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);

        // fillAfter keeps the flip-out image at full opacity after the fade-in, instead of
        // dropping back to the view's own alpha.
        animation.setFillAfter(true);
        animation.setDuration(getResources().getInteger(R.integer.reg_card_flip_time_half));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Does not start the flip animators if the fragment was detached during the
                // fade-in.
                if (!isAdded()) return;
                flipOutAnimator.setTarget(mFlipOutAnimationIv);
                flipInAnimator.setTarget(mFlipInAnimationIv);

                flipOutAnimator.start();
                flipInAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mFlipOutAnimationIv.setVisibility(View.VISIBLE);
        mFlipOutAnimationIv.startAnimation(animation);
    }

    /**
     * Flashes the animation overlay from opaque to transparent over 250 ms. It stays VISIBLE at
     * alpha 0 afterwards, so the next blink must reset the alpha, as the first line does.
     */
    public void showBlinkAnimation() {
        uiAnimationView.setAlpha(1f);
        uiAnimationView.setVisibility(View.VISIBLE);
        uiAnimationView.animate().alpha(0f).setDuration(250).start();
    }

    public void stopHologramAnimation() {
        // The helper exists only after onCreateView, so earlier calls are ignored.
        if (mHoloAnimationHelper == null) return;

        mHoloAnimationHelper.stopAnimation();
    }

    /**
     * Sets the hologram image, resizes and places its view, then plays the given animation type.
     * In portrait this method reads the clipped frame rect, so it needs the view to exist.
     */
    public void showHologramAnimation(int animationType, Drawable backgroundImage, double mHologramVerticalPositionMultiplier, ImageView.ScaleType imageScaleType, Matrix scaleMatrix) {
        setHologramImageDrawable(backgroundImage, imageScaleType, scaleMatrix);

        if (orientation == LayoutOrientation.PORTRAIT) {
            ConstraintLayout.LayoutParams lp = ((ConstraintLayout.LayoutParams) mHoloAnimationIv.getLayoutParams());
            // In portrait the hologram is half as wide as the current camera frame.
            lp.width = getClippedFrameRect().width() / 2;
            mHoloAnimationIv.setLayoutParams(lp);
        }

        // A multiplier of 1 leaves the layout's own bias untouched. Any other value sets the bias
        // to half of it, for example 0.6 gives 0.3.
        if (mHologramVerticalPositionMultiplier != 1) {
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) mHoloAnimationIv.getLayoutParams());

            layoutParams.verticalBias = (float) (50 * mHologramVerticalPositionMultiplier / 100);
            mHoloAnimationIv.setLayoutParams(layoutParams);
        }

        mHoloAnimationHelper.playAnimation(animationType);
    }

    public void updateBatteryLevel(int level) {
        if (!isViewCreated) return;

        // Picks one of four icons by level. For example, 60 gives battery_3, 26 gives battery_2,
        // 25 gives battery_1, and any value above 100 gives battery_4.
        if (level >= 76)
            batteryIv.setImageResource(R.drawable.battery_4);
        else if (level >= 51)
            batteryIv.setImageResource(R.drawable.battery_3);
        else if (level >= 26)
            batteryIv.setImageResource(R.drawable.battery_2);
        else batteryIv.setImageResource(R.drawable.battery_1);

        batteryIv.setVisibility(View.VISIBLE);
    }

    public void setFlipAnimationVisible(boolean isVisible) {
        if (!isViewCreated) return;

        // Clears view animations on all three images and applies one visibility to all of them.
        mFlipOutAnimationIv.clearAnimation();
        mFlipInAnimationIv.clearAnimation();
        mSlideInAnimationIv.clearAnimation();
        mFlipOutAnimationIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mFlipInAnimationIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mSlideInAnimationIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSkipPageVisible(boolean isVisible) {
        if (!isViewCreated) return;

        mSkipPageBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBatteryVisible(boolean isVisible) {
        if (!isViewCreated) return;

        batteryIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBleUiVisible(boolean isVisible) {
        if (!isViewCreated) return;

        bleStateIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBleStateColor(int color) {
        if (!isViewCreated) return;

        bleStateIv.setColorFilter(color);
    }

    public void drawAutoFocusRect(int color, int boxSize, boolean delayClear) {
        // Guards on the focus view, not on isViewCreated. The square of side boxSize is drawn at
        // the last touch point with a stroke width of 4 and fades after SCREEN_CLEAR_DELAY.
        if (mOverlayFocusView == null) return;

        mOverlayFocusView.setFadeAfter(SCREEN_CLEAR_DELAY);
        mOverlayFocusView.setStrokeWidth(4);
        mOverlayFocusView.setDrawingColor(color);
        mOverlayFocusView.drawRect(autoFocusX, autoFocusY, boxSize, boxSize, delayClear);
    }

    public void drawFrame(@Nullable String asFrameMode, int borderColor) {
        if (!isViewCreated) return;

        // In full-screen preview the guideline is moved first and the frame update is posted on
        // it, so the frame is sized after the guideline's new layout.
        if (isFullScreenPreview && guideLine != null) {
            if (orientation == LayoutOrientation.PORTRAIT) {
                if (statusPositionMultiplier == -1) {
                    // Posted so the main status text's bottom is known after layout; the frame
                    // area then starts below the status text.
                    mMainStatusTv.post(() -> guideLine.setGuidelineBegin(mMainStatusTv.getBottom()));
                }
            } else if (orientation == LayoutOrientation.LANDSCAPE_RIGHT) {
                // Only LANDSCAPE_RIGHT sets the guideline's begin offset; every other non-portrait
                // value sets its end offset to 0.
                guideLine.setGuidelineBegin(0);
            } else {
                guideLine.setGuidelineEnd(0);
            }

            guideLine.post(() -> updateOverlayFrameView(asFrameMode, borderColor));
        } else {
            updateOverlayFrameView(asFrameMode, borderColor);
        }
    }

    private void updateOverlayFrameView(@Nullable String asFrameMode, int borderColor) {
        // Posted so the container's width and height are measured before they are read.
        mOverlayFrameView.post(() -> {
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) mOverlayFrameView.getLayoutParams());

            if (mOverlayFrameViewWidth == 0 || mOverlayFrameViewHeight == 0) {
                mOverlayFrameViewWidth = mOverlayFrameView.getWidth();
                mOverlayFrameViewHeight = mOverlayFrameView.getHeight();
            }

            // Both aspect ratios depend on the frame mode, the double-page-spread flag and the
            // selected scenario.
            final double portraitRatio = ProxyParamsCustomization.getCameraFramePortraitAspectRatio(asFrameMode, mIsDoublePageSpread, mSelectedScenario);
            final double landscapeRatio = ProxyParamsCustomization.getCameraFrameLandscapeAspectRatio(asFrameMode, mIsDoublePageSpread, mSelectedScenario);
            CameraFrameHelper.FrameSize frameSize = CameraFrameHelper.getFrameSize(asFrameMode, orientation, mOverlayFrameViewWidth, mOverlayFrameViewHeight, frameWidth, frameHeight, portraitRatio, landscapeRatio, reg_frame_spacing, mCameraFrameOffsetWidth);
            // The chained assignment stores the size both in the layout params and in the fields
            // that showAssistAnimation uses for scaling.
            mCalculatedFrameWidth = layoutParams.width = frameSize.getWidth();
            mCalculatedFrameHeight = layoutParams.height = frameSize.getHeight();

            // Only a portrait frame that is not in "max" mode follows the vertical multiplier (0.5
            // times the multiplier). Every other case is centered.
            if (orientation == LayoutOrientation.PORTRAIT && !"max".equals(asFrameMode))
                layoutParams.verticalBias = (float) (50 * mCameraFrameVerticalPositionMultiplier / 100);
            else
                layoutParams.verticalBias = 0.5f;

            mOverlayFrameView.setLayoutParams(layoutParams);

            // The logo is only ever shown here, never hidden.
            if (DocumentReader.Instance().initializationResponse.isShowLogo())
                mPoweredBy.setVisibility(View.VISIBLE);

            // Eight values hold the x and y radius for each of the four corners, all set to the
            // same corner radius.
            float[] radii = new float[]{
                    mCornerRadius, mCornerRadius,
                    mCornerRadius, mCornerRadius,
                    mCornerRadius, mCornerRadius,
                    mCornerRadius, mCornerRadius};

            Shape shape = CameraFrameHelper.getCameraFrameShape(cameraFrameShapeType, mCornerRadius, cameraFrameLineLength, frameSize.getWidth(), frameSize.getHeight());
            // In "none" mode the frame is still sized and the mask still gets its rectangle, but
            // no border is drawn.
            Drawable drawable = "none".equals(asFrameMode) ? null : CameraFrameHelper.getLayerDrawable(shape, cameraFrameLineCap, mCameraFrameBorderWidth, borderColor);

            mOverlayFrameView.setBackground(drawable);
            mPreviewMaskView.setRadius(radii);
            // The listener removes itself after one call, so each update refreshes the mask once,
            // after the new frame layout.
            mOverlayFrameView.addOnLayoutChangeListener(mOverlayFrameViewListener);

            try {
                // Any exception from setting the custom drawable is printed and ignored, so the
                // frame update is not aborted.
                mBackgroundIv.setImageDrawable(customDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns null until the view exists. Otherwise returns the frame's bounds in the preview
     * layout's coordinates, which is the space the mask view draws in.
     */
    public Rect getClippedFrameRect() {
        if (!isViewCreated || mOverlayFrameView == null || mPreviewLayout == null)
            return null;

        Rect rect = new Rect();

        mOverlayFrameView.getDrawingRect(rect);
        mPreviewLayout.offsetDescendantRectToMyCoords(mOverlayFrameView, rect);

        return rect;
    }

    public void setCameraPreviewSize(int deviceRotation, int height, int width) {
        // Note the argument order is (height, width). When the rotation equals the degree value of
        // orientation 0, the two are swapped. For example, height 1080 and width 1920 give
        // frameWidth 1080 and frameHeight 1920; any other rotation gives 1920 by 1080.
        if (deviceRotation != LayoutOrientation.getDegreeValue(0)) {
            frameWidth = width;
            frameHeight = height;
        } else {
            frameWidth = height;
            frameHeight = width;
        }
    }

    public void setCameraFrameCornerRadius(float cornerRadius) {
        this.mCornerRadius = cornerRadius;
    }

    public void setSelectedScenario(CoreDetailedScenario scenario) {
        mSelectedScenario = scenario;
    }

    public void setDoublePageSpread(Boolean isDoublePageSpread) {
        // A null value counts as false.
        mIsDoublePageSpread = isDoublePageSpread != null && isDoublePageSpread;
    }

    public void setMetaDataText(String metaText) {
        if (!isViewCreated) return;

        // Setting the text always makes the label visible.
        mMetaDataTv.setText(metaText);
        setMetaDataVisibility(true);
    }

    public void setMetaDataVisibility(boolean isVisible) {
        if (!isViewCreated) return;

        mMetaDataTv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCameraFrameOffsetWidth(int offsetWidth) {
        this.mCameraFrameOffsetWidth = offsetWidth;
    }

    public void setCameraFrameVerticalPositionMultiplier(double cameraFramePositionMultiplier) {
        this.mCameraFrameVerticalPositionMultiplier = cameraFramePositionMultiplier;
    }

    public void setLightBtnImageDrawable(Drawable drawable) {
        if (!isViewCreated) return;

        mLightBtn.setImageDrawable(drawable);
    }

    public void setLightBtnVisible(boolean isVisible) {
        if (!isViewCreated) return;

        mLightBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setChangeFrameBtnImageDrawable(Drawable drawable) {
        if (!isViewCreated) return;

        mChangeFrameBtn.setImageDrawable(drawable);
    }

    public void setChangeFrameBtnVisible(boolean isVisible) {
        if (!isViewCreated) return;

        mChangeFrameBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCaptureBtnImageDrawable(Drawable drawable) {
        if (!isViewCreated) return;

        mCaptureBtn.setImageDrawable(drawable);
    }

    public void setCaptureBtnVisible(boolean isVisible) {
        if (!isViewCreated) return;

        mCaptureBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCaptureBtnEnable(boolean enable) {
        if (!isViewCreated) return;

        mCaptureBtn.setEnabled(enable);
    }

    public void setCameraSwapBtnImageDrawable(Drawable drawable) {
        if (!isViewCreated) return;

        mCameraSwapBtn.setImageDrawable(drawable);
    }

    public void setCameraSwapBtnVisible(boolean isVisible) {
        if (!isViewCreated) return;

        mCameraSwapBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSwapButtonEnable(boolean enable) {
        if (!isViewCreated) return;

        mCameraSwapBtn.setEnabled(enable);
    }

    public void setCloseBtnImageDrawable(Drawable drawable) {
        if (!isViewCreated) return;

        mCloseBtn.setImageDrawable(drawable);
    }

    public void setCloseBtnVisible(boolean isVisible) {
        if (!isViewCreated) return;

        mCloseBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCloseButtonEnable(boolean enable) {
        if (!isViewCreated) return;

        mCloseBtn.setEnabled(enable);
    }

    public void lightButtonCallOnClick() {
        if (!isViewCreated) return;

        // Runs the light button's listener, so the host receives onButtonClicked with the light
        // button's id exactly as for a tap.
        mLightBtn.callOnClick();
    }

    /**
     * An instance field initialiser, so it exists before initViews attaches it to the buttons.
     */
    private View.OnClickListener UiButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallbacks != null)
                mCallbacks.onButtonClicked(v.getId());
        }
    };

    public void setIsFullScreenPreview(boolean isFullScreenPreview) {
        this.isFullScreenPreview = isFullScreenPreview;
    }

    public void setLightButtonEnable(boolean enable) {
        if (!isViewCreated) return;
        mLightBtn.setEnabled(enable);
    }

    /**
     * One-shot: after the frame container's next layout it passes the new frame rectangle to the
     * mask, redraws the mask and unregisters itself.
     */
    private final View.OnLayoutChangeListener mOverlayFrameViewListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            mPreviewMaskView.setRect(getClippedFrameRect());
            mPreviewMaskView.invalidate();
            mOverlayFrameView.removeOnLayoutChangeListener(this);
        }
    };

    public void setHologramImageDrawable(Drawable image, ImageView.ScaleType imageScaleType, Matrix scaleMatrix) {
        if (!isViewCreated) return;

        // A document type of 2 selects one built-in drawable and clears any image tint; any other
        // type selects another built-in drawable. A non-null image passed in then replaces either
        // one.
        if (DocumentReaderHelper.getDocumentType(DocumentReader.Instance().documentReaderResults) == 2) {
            mHoloAnimationIv.setImageResource(R.drawable.reg_nfc_full_passport_big);
            mHoloAnimationIv.setImageTintList(null);
        } else {
            mHoloAnimationIv.setImageResource(R.drawable.reg_nfc_full_id_big);
        }

        if (imageScaleType != null) {
            if (imageScaleType == ImageView.ScaleType.MATRIX && scaleMatrix != null) {
                mHoloAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                mHoloAnimationIv.setImageMatrix(scaleMatrix);
            } else {
                mHoloAnimationIv.setScaleType(imageScaleType);
            }
        }

        if (image != null)
            mHoloAnimationIv.setImageDrawable(image);
    }

    /**
     * Makes the five toolbar buttons square with side equal to the height. The layout params are
     * changed in place, so the new sizes apply at the next layout pass.
     */
    public void setToolbarHeight(int height) {
        if (!isViewCreated) return;

        mCaptureBtn.getLayoutParams().width = height;
        mCaptureBtn.getLayoutParams().height = height;
        mLightBtn.getLayoutParams().width = height;
        mLightBtn.getLayoutParams().height = height;
        mCameraSwapBtn.getLayoutParams().width = height;
        mCameraSwapBtn.getLayoutParams().height = height;
        mCloseBtn.getLayoutParams().width = height;
        mCloseBtn.getLayoutParams().height = height;
        mChangeFrameBtn.getLayoutParams().width = height;
        mChangeFrameBtn.getLayoutParams().height = height;
    }

    public void setUiCustomizationLayer(@Nullable JSONObject layers) {
        // Works only once the layout is inflated; before that the call does nothing. A null JSON
        // object just removes the existing custom views.
        if (uiCustomLayout != null) {
            uiCustomLayout.removeAllViews();

            if (layers != null)
                CustomUiUtil.addViewObjects(uiCustomLayout, layers);

            uiCustomLayout.requestLayout();
        }
    }

    /**
     * Implemented by the host activity. onUiReady follows view creation, onAnimationShowing
     * brackets each assist or flip animation with true and then false, onButtonClicked carries the
     * clicked view's id, and onFragmentTouchEvent receives every touch on the focus overlay.
     */
    public interface UICallbacks {
        void onButtonClicked(int buttonId);

        void onAnimationShowing(boolean isShowing);

        void onFragmentTouchEvent(MotionEvent event);

        void onUiReady();
    }
}
