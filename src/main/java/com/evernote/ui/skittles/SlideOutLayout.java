package com.evernote.ui.skittles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import logging.Logger;

/**
 * A floating button group that slides out of the way: hidden moves it off screen, inactive dims it,
 * expanded shows its labels.
 */
public class SlideOutLayout extends FrameLayout {
    protected static final Logger LOGGER = new Logger("SlideOutLayout");

    /** Which way the layout leaves the screen when hidden. */
    public enum SlideDirection {
        UP, DOWN
    }

    private SlideDirection slideOutDirection = SlideDirection.DOWN;
    private boolean hidden;
    private boolean inactive;
    private boolean expanded;

    public SlideOutLayout(Context context) {
        super(context);
    }

    public SlideOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideOutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHidden(boolean hidden) {
        if (this.hidden == hidden) {
            return;
        }
        this.hidden = hidden;
        animate().translationY(hidden ? hiddenOffset() : 0f).start();
    }

    public void setSlideOutDirection(SlideDirection direction) {
        slideOutDirection = direction;
    }

    /** Brings the layout back on screen, sliding when {@code animate} is set. */
    public void show(boolean animate) {
        hidden = false;
        if (animate) {
            animate().translationY(0f).start();
        } else {
            animate().cancel();
            setTranslationY(0f);
        }
    }

    private float hiddenOffset() {
        return slideOutDirection == SlideDirection.DOWN ? getHeight() : -getHeight();
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
        setAlpha(inactive ? 0.5f : 1f);
        setEnabled(!inactive);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setSelected(expanded);
    }
}
