/*
 * Places a view at the centre of its parent by constraints or by a relative rule, then sets the
 * params again so the parent lays the view out anew.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutUtil {

    private LayoutUtil() {
    }

    /**
     * Centres the view in its ConstraintLayout or RelativeLayout parent and drops its translation.
     */
    public static void centerInParent(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) params;
            // Constraining all four sides to the parent, with the default bias, centres the view
            // on both axes.
            lp.startToStart = lp.endToEnd = lp.topToTop = lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // Translation is cleared so an earlier offset cannot pull the view away from the centre.
        view.setTranslationX(0);
        view.setTranslationY(0);
        // Params of any other type are set back unchanged, so only the translation reset takes
        // effect.
        view.setLayoutParams(params);
    }
}
