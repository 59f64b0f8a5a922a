/*
 * Turns a JSON description into views added to a ConstraintLayout. addViewObjects parses the JSON
 * through CustomUIParser and, for each object, builds an ImageView or TextView. It styles the
 * view, sets layout params from size and margins, and adds it to the layout. It then positions the
 * view with a ConstraintSet cloned from the layout and applied back. Positions become percentage
 * guidelines, margins become connections to the parent's edges, and every dp value goes through
 * dpToPx.
 */
package com.ralnevio.documentreader.api.internal.customization;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;

import com.ralnevio.documentreader.api.R;

import org.json.JSONObject;

public class CustomUiUtil {
    /**
     * The JSONObject is turned back into text because the parser works on strings. If parsing
     * fails, nothing is added. An object with both an image and a label gets only the image, and
     * one with neither is skipped.
     */
    public static void addViewObjects(ConstraintLayout constraintLayout, JSONObject jsonObject) {
        JsonCustomization jsonCustomization =
                CustomUIParser.getJsonCustomization(String.valueOf(jsonObject));
        if (jsonCustomization != null) {
            // A parsed customization always has its list; without "objects" the list is empty.
            for (ViewObject viewObject : jsonCustomization.getObjects()) {
                if (viewObject.getImage() != null) {
                    addImage(constraintLayout, viewObject.getImage());
                } else if (viewObject.getLabel() != null) {
                    addLabel(constraintLayout, viewObject.getLabel());
                }
            }
        }
    }

    /**
     * The view is added before positioning because the ConstraintSet clone must see it as a child
     * for its connections to apply. Color.parseColor throws IllegalArgumentException on a colour
     * string it cannot read, which ends the whole call.
     */
    private static void addLabel(ConstraintLayout constraintLayout, Label label) {
        Context context = constraintLayout.getContext();
        TextView textView = new TextView(context);
        // A generated id is needed because ConstraintSet connections refer to views by id.
        textView.setId(View.generateViewId());
        textView.setText(label.getText());
        // A size of zero or less keeps the default text size; positive values are in sp.
        if (label.getFontSize() > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, label.getFontSize());
        }
        if (label.getFontColor() != null) {
            textView.setTextColor(Color.parseColor(label.getFontColor()));
        }
        setBackgroundShape(context, label.getBackground(), label.getBorderRadius(), textView);
        setPadding(context, label.getPadding(), textView);
        setTextAlignment(label.getAlignment(), textView);
        setFontStyle(label.getFontStyle(), textView);
        setAlpha(textView, label.getAlpha());

        // Runs after setFontStyle, so a font found here replaces the typeface set there. The name
        // is looked up among the app's font resources. An id of 0 means no such font, and the
        // label keeps its current typeface.
        if (label.getFontName() != null) {
            int id = constraintLayout.getResources().getIdentifier(label.getFontName(),
                    "font", context.getPackageName());
            if (id != 0) {
                Typeface typeface;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    typeface = constraintLayout.getResources().getFont(id);
                } else {
                    typeface = ResourcesCompat.getFont(context, id);
                }
                textView.setTypeface(typeface);
            }
        }

        textView.setLayoutParams(geLayoutParams(context, label.getSize(), label.getMargin()));
        constraintLayout.addView(textView);

        setViewPosition(context, constraintLayout, textView,
                label.getPosition(), label.getMargin()).applyTo(constraintLayout);
    }

    /**
     * Follows the same order as addLabel: style, layout params, add, then position. Inline data
     * takes precedence over a named drawable.
     */
    private static void addImage(ConstraintLayout constraintLayout, Image image) {
        Context context = constraintLayout.getContext();
        ImageView imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        setBackgroundShape(context, image.getBackground(), image.getBorderRadius(), imageView);
        setPadding(context, image.getPadding(), imageView);
        setAlpha(imageView, image.getAlpha());
        imageView.setLayoutParams(geLayoutParams(context, image.getSize(), image.getMargin()));
        setScaleType(image.getContentMode(), imageView);
        constraintLayout.addView(imageView);

        if (image.getData() != null) {
            // The data is base64 without line wrapping, and invalid base64 makes Base64.decode
            // throw. Bytes that are not an image make decodeByteArray return null, which leaves
            // the view without an image.
            byte[] decodedString = Base64.decode(image.getData(), Base64.NO_WRAP);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imageView.setImageBitmap(decodedByte);

        } else {
            // An unknown drawable name shows the library's bundled drawable instead.
            int id = constraintLayout.getResources().getIdentifier(image.getName(),
                    "drawable", context.getPackageName());

            if (id != 0) {
                imageView.setImageResource(id);
            } else {
                imageView.setImageResource(R.drawable.reg_nfc_full_id_big);
            }
        }
        imageView.requestLayout();

        setViewPosition(context, constraintLayout, imageView,
                image.getPosition(), image.getMargin()).applyTo(constraintLayout);
    }

    /**
     * Only a non-null colour produces a shape, and the shape replaces the view's background. The
     * dp radius is repeated eight times because RoundRectShape takes an x and a y radius for each
     * of the four corners. Null inner arguments give a filled shape, and a radius of 0 gives
     * square corners.
     */
    private static void setBackgroundShape(Context context, String background,
                                           int cornerRadius, View view) {
        if (background != null) {
            float radius = dpToPx(context, cornerRadius);
            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(
                    new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                    null, null));
            shape.getPaint().setColor(Color.parseColor(background));
            view.setBackground(shape);
        }
    }

    private static ConstraintSet setViewPosition(Context context, ConstraintLayout constraintLayout,
                                                 View view, Position position, Margin margin) {
        // Starts from the layout's current constraints, including those of views added earlier, so
        // applying the set keeps them.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        // With a position, each axis is placed on its own. A null coordinate falls back to that
        // axis's margins; otherwise that axis's margins are ignored. Without a position, all four
        // margins are used, and with neither, no connections are added.
        if (position != null) {
            if (position.getH() == null) {
                setHorizontalMargin(context, constraintSet, margin, view.getId(), constraintLayout.getId());
            } else {
                Guideline guideline = getNewGuideline(context, ConstraintLayout.LayoutParams.VERTICAL);
                // The coordinate is halved into a fraction of the parent. Example: h = 1.0 gives
                // 0.5, the centre, and h = 2.0 gives 1.0, the far edge, so 0 to 2 spans the whole
                // width.
                guideline.setGuidelinePercent((float) (position.getH() * 50.0 / 100.0));
                constraintLayout.addView(guideline);

                // Tying both the start and the end of the view to one guideline centres the view
                // on that line.
                constraintSet.connect(view.getId(), ConstraintSet.START,
                        guideline.getId(), ConstraintSet.START);
                constraintSet.connect(view.getId(), ConstraintSet.END,
                        guideline.getId(), ConstraintSet.END);
            }

            if (position.getV() == null) {
                setVerticalMargin(context, constraintSet, margin, view.getId(), constraintLayout.getId());
            } else {
                Guideline guideline = getNewGuideline(context, ConstraintLayout.LayoutParams.HORIZONTAL);
                // The vertical axis uses the same scale: v = 0.5 puts the guideline a quarter of
                // the way down.
                guideline.setGuidelinePercent((float) (position.getV() * 50.0 / 100.0));
                constraintLayout.addView(guideline);

                constraintSet.connect(view.getId(), ConstraintSet.TOP,
                        guideline.getId(), ConstraintSet.TOP);
                constraintSet.connect(view.getId(), ConstraintSet.BOTTOM,
                        guideline.getId(), ConstraintSet.BOTTOM);
            }

        } else if (margin != null) {
            setConnectWithMargin(context, constraintSet, margin, view.getId(), constraintLayout.getId());
        }

        return constraintSet;
    }

    /**
     * Connects each side whose margin is non-null to the same side of the parent. A margin of 0
     * still pins that edge. Both sides on one axis centre the view between them, or stretch it
     * when geLayoutParams gave that dimension 0.
     */
    private static void setConnectWithMargin(Context context, ConstraintSet constraintSet,
                                             Margin margin, int viewId, int parentId) {
        if (margin.getTop() != null) {
            constraintSet.connect(viewId, ConstraintSet.TOP, parentId, ConstraintSet.TOP,
                    dpToPx(context, margin.getTop()));
        }
        if (margin.getBottom() != null) {
            constraintSet.connect(viewId, ConstraintSet.BOTTOM, parentId, ConstraintSet.BOTTOM,
                    dpToPx(context, margin.getBottom()));
        }
        if (margin.getStart() != null) {
            constraintSet.connect(viewId, ConstraintSet.START, parentId, ConstraintSet.START,
                    dpToPx(context, margin.getStart()));
        }
        if (margin.getEnd() != null) {
            constraintSet.connect(viewId, ConstraintSet.END, parentId, ConstraintSet.END,
                    dpToPx(context, margin.getEnd()));
        }
    }

    /**
     * Handles the horizontal sides when the horizontal coordinate is null; setVerticalMargin below
     * does the same for top and bottom. A null margin adds nothing.
     */
    private static void setHorizontalMargin(Context context, ConstraintSet constraintSet,
                                            Margin margin, int viewId, int parentId) {
        if (margin == null) {
            return;
        }
        if (margin.getStart() != null) {
            constraintSet.connect(viewId, ConstraintSet.START,
                    parentId, ConstraintSet.START, dpToPx(context, margin.getStart()));
        }
        if (margin.getEnd() != null) {
            constraintSet.connect(viewId, ConstraintSet.END,
                    parentId, ConstraintSet.END, dpToPx(context, margin.getEnd()));
        }
    }

    private static void setVerticalMargin(Context context, ConstraintSet constraintSet,
                                          Margin margin, int viewId, int parentId) {
        if (margin == null) {
            return;
        }
        if (margin.getTop() != null) {
            constraintSet.connect(viewId, ConstraintSet.TOP,
                    parentId, ConstraintSet.TOP, dpToPx(context, margin.getTop()));
        }

        if (margin.getBottom() != null) {
            constraintSet.connect(viewId, ConstraintSet.BOTTOM,
                    parentId, ConstraintSet.BOTTOM, dpToPx(context, margin.getBottom()));
        }
    }

    /**
     * Each guideline gets a fresh id so views can connect to it. VERTICAL is used for the
     * horizontal coordinate and HORIZONTAL for the vertical one.
     */
    private static Guideline getNewGuideline(Context context, int orientation) {
        Guideline guideline = new Guideline(context);
        guideline.setId(View.generateViewId());
        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.orientation = orientation;
        guideline.setLayoutParams(layoutParams);
        return guideline;
    }

    /**
     * With no size, a dimension becomes 0 (match constraint) when margins are given on both of its
     * sides, so the view stretches between them; otherwise it wraps its content. With a size, a
     * positive dimension is converted from dp, and zero or negative values wrap content whatever
     * the margins.
     */
    private static ConstraintLayout.LayoutParams geLayoutParams(
            Context context, Size size, Margin margin) {
        ConstraintLayout.LayoutParams layoutParams;
        if (size == null) {
            layoutParams = new ConstraintLayout.LayoutParams(
                    (margin != null && margin.getStart() != null && margin.getEnd() != null)
                            ? 0 : ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    (margin != null && margin.getTop() != null && margin.getBottom() != null)
                            ? 0 : ConstraintLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ConstraintLayout.LayoutParams(
                    (size.getWidth() > 0) ? dpToPx(context, size.getWidth())
                            : ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    (size.getHeight() > 0) ? dpToPx(context, size.getHeight())
                            : ConstraintLayout.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }

    /**
     * Only left, center and right are recognised, using absolute gravity rather than start/end.
     * Center also centres the text vertically. Other values and null leave the gravity unchanged.
     */
    private static void setTextAlignment(String alignment, TextView textView) {
        if (alignment != null) {
            switch (alignment) {
                case "left":
                    textView.setGravity(Gravity.LEFT);
                    break;
                case "center":
                    textView.setGravity(Gravity.CENTER);
                    break;
                case "right":
                    textView.setGravity(Gravity.RIGHT);
                    break;
            }
        }
    }

    /**
     * Any non-null value other than bold or italic resets the style to normal, and null leaves the
     * typeface untouched.
     */
    private static void setFontStyle(String fontStyle, TextView textView) {
        if (fontStyle != null) {
            switch (fontStyle) {
                case "bold":
                    textView.setTypeface(null, Typeface.BOLD);
                    break;
                case "italic":
                    textView.setTypeface(null, Typeface.ITALIC);
                    break;
                case "normal":
                default:
                    textView.setTypeface(null, Typeface.NORMAL);
                    break;
            }
        }
    }

    /**
     * crop fills the view and trims the overflow, and fill stretches without keeping proportions.
     * center shows the image unscaled, with adjustViewBounds keeping the view's aspect ratio.
     * Other values keep ImageView's default.
     */
    private static void setScaleType(String scaleType, ImageView imageView) {
        if (scaleType != null) {
            switch (scaleType) {
                case "crop":
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case "fill":
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case "center":
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setAdjustViewBounds(true);
                    break;
            }
        }
    }

    /**
     * Uses relative padding, so start and end follow the layout direction.
     */
    private static void setPadding(Context context, Padding padding, View view) {
        if (padding != null) {
            view.setPaddingRelative(
                    dpToPx(context, padding.getStart()),
                    dpToPx(context, padding.getTop()),
                    dpToPx(context, padding.getEnd()),
                    dpToPx(context, padding.getBottom())
            );
        }
    }

    /**
     * Scales by screen density and truncates: at density 2.75, 10 dp gives 27.5 and returns 27.
     */
    private static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Alpha runs from 0 (invisible) to 1 (opaque) and applies to the whole view, background
     * included.
     */
    private static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
