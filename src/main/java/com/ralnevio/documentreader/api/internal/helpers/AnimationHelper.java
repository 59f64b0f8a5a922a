/*
 * Animates an ImageView to show how a document should be tilted. Hologram owns one target view and
 * at most one running AnimatorSet. playAnimation always calls stopAnimation first, so a new tilt
 * type replaces the old one; stopAnimation cancels the set, flattens the view and hides it. tilt()
 * builds each motion as an endless back-and-forth rotation, and the diagonal types run two such
 * rotations together.
 */
package com.ralnevio.documentreader.api.internal.helpers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.ralnevio.documentreader.api.R;

import java.util.ArrayList;
import java.util.List;

public final class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * Tilts a document image the way the user should tilt the document to show its hologram.
     */
    public static class Hologram {
        /**
         * Milliseconds for one pass from the start angle to the end angle; the reverse pass takes
         * as long again.
         */
        private static final long DURATION = 1200;
        /**
         * Rotation in degrees.
         */
        private static final float ANGLE = 30;
        private final ImageView target;
        private AnimatorSet animatorSet;

        public Hologram(ImageView target) {
            this.target = target;
            // Scaled by screen density so the perspective of the 3D rotation looks alike on
            // different densities.
            target.setCameraDistance(target.getResources().getDisplayMetrics().density
                    * target.getResources().getInteger(R.integer.reg_camera_distance));
        }

        /**
         * @param tiltType 1 up and down, 2 left and right, 4 and 8 diagonally; 0 hides the image
         */
        public void playAnimation(int tiltType) {
            // Stopping first cancels any running set and resets the rotations, so two sets never
            // drive the same properties.
            stopAnimation();
            List<android.animation.Animator> animators = new ArrayList<>();
            switch (tiltType) {
                case 1:
                    animators.add(tilt(View.ROTATION_X, -ANGLE, ANGLE));
                    break;
                case 2:
                    animators.add(tilt(View.ROTATION_Y, -ANGLE, ANGLE));
                    break;
                // Both axes swing between flat and -30 degrees together.
                case 8:
                    animators.add(tilt(View.ROTATION_Y, 0, -ANGLE));
                    animators.add(tilt(View.ROTATION_X, 0, -ANGLE));
                    break;
                // Both axes swing between flat and Y at 30 with X at -30.
                case 4:
                    animators.add(tilt(View.ROTATION_Y, ANGLE, 0));
                    animators.add(tilt(View.ROTATION_X, -ANGLE, 0));
                    break;
                // stopAnimation has already hidden the view, so 0 or any unknown type leaves it
                // invisible with no set.
                default:
                    return;
            }
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            target.setVisibility(View.VISIBLE);
            animatorSet.start();
        }

        public void stopAnimation() {
            if (animatorSet != null) animatorSet.cancel();
            animatorSet = null;
            // Resetting to flat keeps the next animation and the hidden view from starting at a
            // leftover angle.
            target.setRotationX(0);
            target.setRotationY(0);
            target.setVisibility(View.INVISIBLE);
        }

        private ObjectAnimator tilt(android.util.Property<View, Float> property, float from, float to) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, from, to);
            animator.setDuration(DURATION);
            // REVERSE with INFINITE repeats swings the view back and forth. For type 1 it goes
            // from -30 to 30 degrees in 1200 ms, then back, until it is cancelled.
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            return animator;
        }
    }
}
