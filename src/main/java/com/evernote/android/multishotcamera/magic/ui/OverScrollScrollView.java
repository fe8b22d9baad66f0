/*
 * A ScrollView that passes the arguments of each overScrollBy call to one optional listener before
 * ScrollView handles the call itself. The listener sees the deltas, offsets, ranges and limits but
 * cannot change the outcome.
 */
package com.evernote.android.multishotcamera.magic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

 public class OverScrollScrollView extends ScrollView {

    private OnOverScrollListener mOverScrollListener;

    public OverScrollScrollView(Context context) {
        super(context);
    }

    public OverScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OverScrollScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        OnOverScrollListener listener = mOverScrollListener;
        if (listener != null) {
            listener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                    maxOverScrollY, isTouchEvent);
        }

        // The return value is ScrollView's own, so the listener has no effect on clamping or on
        // the result.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    /**
     * Passing null stops the callbacks.
     */
    public void setOnOverScrollListener(OnOverScrollListener overScrollListener) {
        mOverScrollListener = overScrollListener;
    }

    /**
     * Listener that receives the arguments of every overScrollBy call of this view.
     */
    public interface OnOverScrollListener {
        void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                          int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    }
}
