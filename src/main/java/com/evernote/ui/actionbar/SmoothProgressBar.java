/*
 * A horizontal indeterminate progress bar whose moving color can be set at run time; both
 * constructors fix the horizontal style and the indeterminate mode.
 */
package com.evernote.ui.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin indeterminate bar shown under the toolbar while work runs.
 */
public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
    }

    public void setSmoothProgressDrawableColor(int color) {
        // Applied as a tint on the indeterminate drawable, the same for every state.
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
