/*
 * A LinearLayout that takes every touch gesture for itself, so none of its children receive touch
 * events.
 */
package com.evernote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.evernote.shared.base.core.logging.Logger2;

public class AlwaysInterceptingLinearLayout extends LinearLayout {
    static {
        Logger2.getLogger(AlwaysInterceptingLinearLayout.class);
    }

    public AlwaysInterceptingLinearLayout(Context context) {
        super(context);
    }

    public AlwaysInterceptingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysInterceptingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on every event, including ACTION_DOWN, sends the whole gesture to this
        // layout's own onTouchEvent and not to any child.
        return true;
    }
}
