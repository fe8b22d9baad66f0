/*
 * A LinearLayout that hands touch handling to an optional listener. While a TouchInterceptListener
 * is set, its result decides two things: whether this layout takes events from its children, and
 * whether it consumes the events that reach it. With no listener set, the layout behaves like a
 * plain LinearLayout.
 */
package com.evernote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evernote.shared.base.core.logging.Logger2;

public class InterceptableLinearLayout extends LinearLayout {
    static {
        Logger2.getLogger(InterceptableRelativeLayout.class);
    }

    private TouchInterceptListener touchInterceptor = null;

    public InterceptableLinearLayout(Context context) {
        super(context);
    }

    public InterceptableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchInterceptor != null) {
            return touchInterceptor.onTouchIntercept(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchInterceptor != null) {
            return touchInterceptor.onTouchIntercept(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Passing null removes the listener and restores plain LinearLayout touch behaviour; the new
     * listener applies from the next event.
     */
    public void setTouchInterceptor(@Nullable TouchInterceptListener listener) {
        touchInterceptor = listener;
    }
}
