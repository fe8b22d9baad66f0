/*
 * Image button that tracks a logical shown flag separately from its visibility and remembers when
 * that flag last changed, so callers can time fades from the toggle.
 */
package com.evernote.eninkcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class FadingButton extends ImageButton {
    private long lastToggleTime = 0L;
    private boolean shown = true;

    public FadingButton(Context context) {
        super(context);
    }

    public FadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShown(boolean shown) {
        if (this.shown != shown) {
            this.shown = shown;
            // The time is updated only on a real change; repeating the same value keeps the
            // earlier time.
            this.lastToggleTime = System.currentTimeMillis();
        }

    }

    public long getTimeSinceToggle() {
        // Before any toggle the stored time is 0, so the result is the full current epoch time in
        // milliseconds.
        return System.currentTimeMillis() - this.lastToggleTime;
    }

    public boolean isShowing() {
        // True only when the flag is set and the view is VISIBLE; setShown never changes
        // visibility itself.
        return this.shown && this.getVisibility() == View.VISIBLE;
    }
}
