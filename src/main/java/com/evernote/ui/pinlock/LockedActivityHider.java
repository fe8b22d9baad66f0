/*
 * Covers an activity's whole window with a blackout layout that swallows every touch, hiding and
 * freezing the screen while it is locked. addBlackoutView attaches the overlay to the decor view
 * and removeBlackoutView detaches it; errors while adding are only logged.
 */
package com.evernote.ui.pinlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

public class LockedActivityHider {

    protected static final Logger2 LOGGER = Logger2.forClass(LockedActivityHider.class);

    protected Activity mActivity;
    protected View mBlackoutView;
    protected ViewGroup mViewRoot;

    public LockedActivityHider(Activity activity) {
        mActivity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addBlackoutView() {

        try {
            // The decor view is the window's top view, so the overlay also covers the toolbar.
            mViewRoot = (ViewGroup) mActivity.getWindow().getDecorView();
            // Not attached during inflation; it is added explicitly below.
            mBlackoutView = mActivity.getLayoutInflater().inflate(R.layout.pinlock_blackout, mViewRoot, false);

            //Consume all touches so the views underneath can't be reached
            mBlackoutView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mViewRoot.addView(mBlackoutView);
            // Ensures the overlay is drawn last and gets touches before its siblings.
            mBlackoutView.bringToFront();
        } catch (Throwable t) {
            // Any failure is logged and leaves the activity uncovered instead of crashing.
            LOGGER.error(t, null);
        }
    }

    public void removeBlackoutView() {
        // Does nothing if addBlackoutView never ran or failed before both fields were set.
        if (mBlackoutView != null && mViewRoot != null) {
            mViewRoot.removeView(mBlackoutView);
        }
    }
}
