package com.ralnevio.documentreader.api.internal.helpers;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Places the scanner's status texts. A multiplier of 0..2 moves a text from the top (0) through the
 * middle (1) to the bottom (2) of the screen; a negative one keeps the layout's place.
 */
public final class StatusTextViewHelper {

    private StatusTextViewHelper() {
    }

    private static void setBias(TextView view, double multiplier) {
        // A null view, a negative multiplier or a parent other than a ConstraintLayout leaves the
        // view where the layout put it.
        if (view == null || multiplier < 0 || !(view.getLayoutParams() instanceof ConstraintLayout.LayoutParams)) return;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // Tying top and bottom to the parent and clearing topToBottom is what makes verticalBias
        // apply. A link left by MessageStatusTextView would otherwise keep the view chained below
        // the main status.
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        // The bias is half the multiplier: 0 gives 0 (top), 1 gives 0.5 (middle) and 2 gives 1.0
        // (bottom).
        params.verticalBias = (float) (0.5 * multiplier);
        view.setLayoutParams(params);
    }

    public static class MainStatusTextView {
        public static void updateViewPosition(TextView view, double statusMultiplier, int orientation) {
            setBias(view, statusMultiplier);
        }
    }

    public static class MessageStatusTextView {
        /**
         * Without a multiplier of its own the message sits just below the main status.
         */
        public static void updateViewPosition(TextView view, double statusMultiplier, double resultMultiplier,
                                              int orientation, int mainStatusViewId) {
            // Any multiplier of 0 or more places the message on its own.
            if (resultMultiplier >= 0) {
                setBias(view, resultMultiplier);
            } else if (view != null && view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                // Both parent links are cleared so that the view hangs from the main status alone.
                // A later setBias call restores them.
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.topToBottom = mainStatusViewId;
                view.setLayoutParams(params);
            }
        }
    }

    public static class CustomStatusTextView {
        public static void updateViewPosition(TextView view, double customMultiplier) {
            setBias(view, customMultiplier);
        }
    }
}
