/*
 * ImageButton with a checked state that flips on every click and is exposed to the drawable state,
 * accessibility and saved instance state. setChecked refreshes the drawable state only on an
 * actual change, which makes onCreateDrawableState add state_checked. drawableStateChanged then
 * pushes that state to the button drawable. The state survives configuration changes through
 * SavedState, written in onSaveInstanceState and read back in onRestoreInstanceState.
 */
package com.evernote.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageButton;

import java.util.HashSet;

/**
 * An image button which can be either checked or unchecked. Clicking it toggles the state.
 */
public class EvernoteCompoundButton extends ImageButton implements Checkable {

    /**
     * Merged into the drawable state while checked, so selectors can style the checked look.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean checked;
    private Drawable buttonDrawable;
    private HashSet<OnClickListener> clickListeners = new HashSet<OnClickListener>();

    public EvernoteCompoundButton(Context context) {
        this(context, null);
    }

    public EvernoteCompoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvernoteCompoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The image set through attributes becomes the button drawable, so it receives the checked
        // state.
        setButtonDrawable(getDrawable());
        setChecked(false);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        final boolean populated = super.dispatchPopulateAccessibilityEvent(event);
        // The checked or not-checked label and the checked flag are added only when the base view
        // supplied no text.
        if (!populated) {
            final String label = checked ? "checked" : "not checked";
            event.getText().add(label);
            event.setChecked(checked);
        }
        return populated;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (buttonDrawable != null) {
            int[] myDrawableState = getDrawableState();

            // Set the state of the Drawable
            buttonDrawable.setState(myDrawableState);

            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means click listeners already see the new state.
        toggle();
        final boolean handled = super.performClick();
        for (OnClickListener clickListener : clickListeners) {
            clickListener.onClick(this);
        }
        return handled;
    }

    public void setButtonDrawable(Drawable buttonDrawable) {
        this.buttonDrawable = buttonDrawable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Equal values return early, so no drawable refresh happens.
        if (this.checked != checked) {
            this.checked = checked;
            this.refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked, because mergeDrawableStates needs that
        // room in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    static class SavedState extends BaseSavedState {
        boolean checked;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written boxed with writeValue and read back with readValue, so both sides must stay
            // in step.
            out.writeValue(checked);
        }

        @Override
        public String toString() {
            return "CompoundButton.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " checked=" + checked + "}";
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        protected SavedState(Parcel in) {
            super(in);
            checked = (Boolean) in.readValue(null);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Force our ancestor class to save its state
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.checked = isChecked();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState; any other Parcelable fails the
        // cast.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        setChecked(ss.checked);
        requestLayout();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the button drawable schedule and invalidate through this view as well.
        return super.verifyDrawable(who) || (who == buttonDrawable);
    }
}
