/*
 * Row container that, once made slideable, slides its content 96 dp to the left on a leftward drag
 * and slides it back on a rightward drag. onTouchEvent decides on each move that passes the touch
 * slop, starts a 300 ms Scroller animation and flips isOpen, and computeScroll then drives the
 * animation frame by frame. close jumps straight back without animating. A gesture that never
 * passed the slop counts as a click when the finger lifts.
 */
package com.obnevio.discoveryinxiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evernote.ui.phone.IntentUtil;

public class SwipeView extends ConstraintLayout {
    private Scroller scroller;
    /**
     * isOpen tells whether the content is slid out; hasMoved marks a gesture that passed the slop,
     * which stops the click on release.
     */
    private boolean isOpen, isSlideable, hasMoved;
    private int scrollDeltaX;
    private float downX;

    public SwipeView(@NonNull Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public SwipeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public SwipeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    /**
     * Stops any running animation and snaps back at once; does nothing when the view is already
     * closed.
     */
    public void close() {
        if (!isOpen) {
            return;
        }
        isOpen = false;
        scroller.forceFinished(true);
        this.scrollTo(0, 0);
    }

    /**
     * Moves the view to the Scroller's position for the current frame and asks for no more frames
     * once computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            //通知View重绘-invalidate()->onDraw()->computeScroll()
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is not slideable, touches get ConstraintLayout's default handling.
        if (!isSlideable) {
            return super.onTouchEvent(event);
        }
        int eventX = (int) event.getX();
        //如果用户手指按下时，则应该记录一下初始化位置
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            scrollDeltaX = 0;
            hasMoved = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Takes the distance from the down point, so it passes the touch slop only once the
            // finger has really moved that far.
            scrollDeltaX = (int) (eventX - downX);

            int visualSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(scrollDeltaX) > visualSlop) {
                hasMoved = true;
                // Opening only from closed and closing only from open means each direction starts
                // at most one animation. For example, with an 8 px slop, a move 20 px left of the
                // down point opens the row.
                if (scrollDeltaX < 0 && !isOpen) {
                    // Animates scrollX from 0 to 96 dp over 300 ms.
                    scroller.startScroll(0, 0, IntentUtil.dpToPx(getContext(), 96.0F), 0, 300);
                    invalidate();
                    isOpen = true;
                } else if (scrollDeltaX > 0 && isOpen) {
                    // Runs the same 96 dp distance in reverse, back to 0 over 300 ms.
                    scroller.startScroll(IntentUtil.dpToPx(getContext(), 96.0F), 0, -IntentUtil.dpToPx(getContext(), 96.0F), 0, 300);
                    invalidate();
                    isOpen = false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!hasMoved) {
                performClick();
            }
        }
        // Consumes every event in slideable mode, so this view keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void setIsSlideable(boolean isSlideable) {
        this.isSlideable = isSlideable;
    }
}
