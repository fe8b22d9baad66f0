package com.evernote.ui.gestureframework;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The touch handling EFrameLayout and EAbsoluteLayout share. A drag counts once the finger has
 * moved past the touch slop; it is reported to the OnMoveListener. With edgeOnly only drags that
 * begin at the layout's left or right edge count; edgeOnlyStrict further takes only drags that go
 * more sideways than up or down (a swipe in from the edge). All switches are off by default, so
 * the layout handles touches as usual until its setters turn them on.
 */
class GestureHelper {

    /** How far from the left or right edge a drag may begin, with edgeOnly. */
    private static final float EDGE_WIDTH_DP = 24f;

    /** Take a drag away from the layout's children (the layout intercepts it). */
    boolean hizackTouchEvents;

    /** Hand the layout's own touches to this helper instead of the layout's usual handling. */
    boolean interceptTouchEvent;

    /** Only drags that begin at the left or right edge count. */
    boolean edgeOnly;

    /** With edgeOnly, only drags that go more sideways than up or down count. */
    boolean edgeOnlyStrict;

    private final View host;
    private final int touchSlop;
    private final float edgeWidth;
    private OnMoveListener listener;

    private boolean tracking;
    private boolean moving;
    private float downX;
    private float downY;

    GestureHelper(Context context, View host) {
        this.host = host;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.edgeWidth = EDGE_WIDTH_DP * context.getResources().getDisplayMetrics().density;
    }

    void setOnMoveListener(OnMoveListener listener) {
        this.listener = listener;
    }

    /** Whether the layout takes the touch sequence from its children (once a drag has begun). */
    boolean onInterceptTouch(MotionEvent event) {
        if (!hizackTouchEvents) {
            return false;
        }
        return track(event);
    }

    /** Handles a touch that reached the layout itself; true while a drag may still begin or goes on. */
    boolean onTouch(MotionEvent event) {
        track(event);
        return tracking || moving;
    }

    /** Follows the gesture; true once it has become a drag. */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moving = false;
                tracking = !edgeOnly || isAtEdge(downX);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!moving) {
                    if (Math.hypot(dx, dy) < touchSlop) {
                        return false;
                    }
                    if (edgeOnly && edgeOnlyStrict && Math.abs(dx) <= Math.abs(dy)) {
                        tracking = false;
                        return false;
                    }
                    moving = true;
                    if (listener != null) {
                        listener.onMoveStarted(downX, downY);
                    }
                }
                if (listener != null) {
                    listener.onMove(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasMoving = moving;
                if (moving && listener != null) {
                    listener.onMoveEnded(event.getX() - downX, event.getY() - downY);
                }
                moving = false;
                tracking = false;
                return wasMoving;
            default:
                return moving;
        }
    }

    private boolean isAtEdge(float x) {
        return x <= edgeWidth || x >= host.getWidth() - edgeWidth;
    }
}
