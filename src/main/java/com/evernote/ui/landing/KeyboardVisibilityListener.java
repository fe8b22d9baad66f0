package com.evernote.ui.landing;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Treats the keyboard as open when more than 15% of the screen height is hidden.
 */
final class KeyboardVisibilityListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    boolean keyboardOpen;
    final View rootView;

    KeyboardVisibilityListener(ViewGroup root) {
        rootView = root;
        // Starts as false before any layout pass has run.
        keyboardOpen = false;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rootView.getRootView().getHeight();
        // For example, a screen 2000 high with a visible bottom of 1200 gives 800, which is over
        // the limit of 300.
        double keypadHeight = screenHeight - rect.bottom;
        // Set to true when the keyboard appears, and back to false when the hidden height falls
        // below the limit.
        if (keypadHeight > screenHeight * 0.15d && !keyboardOpen) {
            keyboardOpen = true;
        } else if (keypadHeight < screenHeight * 0.15d) {
            keyboardOpen = false;
        }
    }
}
