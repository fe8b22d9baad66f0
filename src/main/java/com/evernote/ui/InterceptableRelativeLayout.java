/*
 * A RelativeLayout whose touch handling can be redirected by two optional hooks set through the
 * overloaded setTouchInterceptor methods. During interception, a TouchInterceptListener answers
 * first, and its result decides whether the children lose the event. Without a listener, a Marker
 * interceptor is cast to PermissionExplanationActivity and given the event through
 * finishIfTouchOutside, while the children still receive it. In onTouchEvent only the Marker is
 * consulted; when one is set, RelativeLayout's own handling is skipped.
 */
package com.evernote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.obnevio.permission.PermissionExplanationActivity;

public class InterceptableRelativeLayout extends RelativeLayout {

    @Nullable
    private Marker touchInterceptor = null;
    @Nullable
    private TouchInterceptListener touchListener = null;

    public InterceptableRelativeLayout(Context context) {
        super(context);
    }

    public InterceptableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (touchInterceptor != null) {
            // the interceptor handles the event instead of the default handling
            ((PermissionExplanationActivity) touchInterceptor).finishIfTouchOutside(event);
            // Returning false reports the event as unconsumed, so the framework stops delivering
            // the rest of that gesture to this layout.
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            return touchListener.onTouchIntercept(ev);
        }
        // Reached only when no listener is set, so the listener always takes priority over the
        // Marker.
        if (touchInterceptor != null) {
            ((PermissionExplanationActivity) touchInterceptor).finishIfTouchOutside(ev);
        }
        // never steal the event from the child views
        return false;
    }

    public void setSizeChangedListener(@Nullable SizeChangedListener sizeChangedListener) {

    }

    public void setTouchInterceptor(@Nullable Marker touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    /** A listener that sees every touch first; a true answer keeps it from the children. */
    public void setTouchInterceptor(@Nullable TouchInterceptListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface SizeChangedListener {
        void notifySizeChanged();
    }
}
