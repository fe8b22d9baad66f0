package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * Image view that tracks a checked state and exposes it as a drawable state so selectors can style
 * it.
 */
public class RatingButton extends ImageView implements Checkable {
    /**
     * The platform state_checked attribute id merged in while checked.
     */
    private static final int[] CHECKED_STATE_SET = {16842912};
    boolean checked;

    public RatingButton(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for the merged checked state.
        int[] onCreateDrawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(onCreateDrawableState, CHECKED_STATE_SET);
        }
        return onCreateDrawableState;
    }

    public void setChecked(boolean z) {
        // Drawable state refreshes only on a real change.
        if (this.checked != z) {
            this.checked = z;
            refreshDrawableState();
        }
    }

    /**
     * Flips the checked state, refreshes drawable state so a state-based drawable updates, and
     * invalidates.
     */
    public void toggle() {
        this.checked = !this.checked;
        refreshDrawableState();
        postInvalidate();
    }

    public RatingButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RatingButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
