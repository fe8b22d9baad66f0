/*
 * The constructor hooks this object into the content view's layout passes. Each onGlobalLayout
 * measures the keyboard gap, and listeners hear only a change between shown and hidden, never a
 * repeat. release undoes the hook and drops the listeners, after which layout callbacks return at
 * once.
 */
package com.evernote.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches an activity's content and tells its listeners when the soft keyboard opens or closes
 * (the visible frame shrinks by more than a quarter of the window).
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onSoftKeyboardStateChanged(boolean shown);
    }

    private final List<KeyboardListener> mListeners = new ArrayList<>();
    private final Rect mFrame = new Rect();
    private View mRoot;
    /**
     * Starts false, so a keyboard that is already hidden at the first layout sends no call.
     */
    private boolean mShown;

    public KeyboardHelper(Activity activity) {
        mRoot = activity.findViewById(android.R.id.content);
        if (mRoot != null) {
            mRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void addListener(KeyboardListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(KeyboardListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        if (mRoot == null) {
            return;
        }
        mRoot.getWindowVisibleDisplayFrame(mFrame);
        int height = mRoot.getRootView().getHeight();
        // A root height of 2000 with a frame bottom of 1200 leaves a gap of 800, above 500, so the
        // keyboard counts as shown; a bottom of 1900 leaves 100, so hidden.
        boolean shown = height > 0 && height - mFrame.bottom > height / 4;
        if (shown != mShown) {
            mShown = shown;
            // Listeners are called on a copy of the list, so one may add or remove listeners
            // during its own call.
            for (KeyboardListener listener : new ArrayList<>(mListeners)) {
                listener.onSoftKeyboardStateChanged(shown);
            }
        }
    }

    public void release() {
        if (mRoot != null) {
            mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mRoot = null;
        }
        mListeners.clear();
    }

    public void cleanup() {
        release();
    }
}
