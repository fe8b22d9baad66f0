/*
 * RelativeLayout that, once given a touch interceptor, passes each touch event it sees to that
 * object's finishIfTouchOutside.
 */
package com.obnevio.permission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evernote.ui.Marker;
import com.obnevio.login.AppGlobals;
import com.obnevio.permission.PermissionExplanationActivity;

public class InterceptableRelativeLayout extends RelativeLayout {

    static {
        AppGlobals.getLogger();
    }

    @Nullable
    private Marker touchInterceptor = null;

    public interface SizeChangedListener {
        void onSizeChanged();
    }

    public InterceptableRelativeLayout(final Context context) {
        super(context);
    }

    public InterceptableRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * With an interceptor set, the event is forwarded and reported as not handled, so this layout
     * never consumes it.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (touchInterceptor != null) {
            ((PermissionExplanationActivity) touchInterceptor).finishIfTouchOutside(event);
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Never intercepts, so children still receive every event; the interceptor sees each event on
     * the way down.
     */
    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent event) {
        if (touchInterceptor != null) {
            ((PermissionExplanationActivity) touchInterceptor).finishIfTouchOutside(event);
        }
        return false;
    }

    public void setSizeChangedListener(final SizeChangedListener listener) {

    }

    /**
     * Passing null turns forwarding off.
     */
    public void setTouchInterceptor(@Nullable final Marker activity) {
        touchInterceptor = activity;
    }

}
