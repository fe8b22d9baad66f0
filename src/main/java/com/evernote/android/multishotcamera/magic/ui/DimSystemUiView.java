/*
 * Keeps the system bars in low-profile (dimmed) mode while its window has focus. Gaining focus
 * dims them at once, and whenever the reported system UI visibility differs from the low-profile
 * flag, a re-dim is posted to a main-thread handler three seconds later. The listener is set only
 * while the view is attached, and pending re-dims are dropped on focus loss and on detach.
 */
package com.evernote.android.multishotcamera.magic.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

 public class DimSystemUiView extends View {

    private Handler mHandler;

    private final View.OnSystemUiVisibilityChangeListener mListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // Compares the whole visibility value with the single flag, so low profile combined
            // with any other flag also schedules a re-dim.
            if (visibility != SYSTEM_UI_FLAG_LOW_PROFILE) {
                mHandler.postDelayed(mRunnable, 3000);
            }
        }
    };

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            dimSystemUi();
        }
    };

    public DimSystemUiView(Context context) {
        super(context);
        constructor(context, null, 0, 0);
    }

    public DimSystemUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context, attrs, 0, 0);
    }

    public DimSystemUiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor(context, attrs, defStyleAttr, 0);
    }

    public DimSystemUiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        constructor(context, attrs, defStyleAttr, defStyleRes);
    }

    private void dimSystemUi() {
        setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    protected void constructor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Bound to the main looper so the delayed re-dim runs on the UI thread, whichever thread
        // builds the view.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnSystemUiVisibilityChangeListener(mListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener and any pending re-dim are removed before detaching, so no re-dim runs for a detached view.
        setOnSystemUiVisibilityChangeListener(null);
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero size, so the view takes no layout space and serves only for its focus and
        // visibility callbacks.
        setMeasuredDimension(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            dimSystemUi();
        } else {
            // Losing focus cancels a pending re-dim; the next focus gain dims directly.
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
