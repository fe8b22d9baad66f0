/*
 * Registered as a global layout listener on an activity's content view, it re-measures the visible
 * window frame after each layout pass. It notifies listeners only when the keyboard's open state
 * flips. Two listener kinds share one list, and a state listener that returns true is
 * unsubscribed. detach, or release, must be called to unregister from the view tree and drop the
 * listeners.
 */
package account;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the layout of an activity's content and tells its listeners when the soft keyboard
 * opens or closes (the visible frame shrinks by more than a quarter of the root height).
 */
public final class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Told of each change; returning true removes the listener. */
    public interface KeyboardStateListener {
        boolean onSoftKeyboardStateChanged(boolean isOpen);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Holds both listener interfaces; onGlobalLayout casts anything that is not a
     * KeyboardStateListener to VisibilityListener.
     */
    private final List<Object> listeners = new ArrayList<>();
    private final Rect visibleFrame = new Rect();
    private View root;
    private boolean keyboardOpen;

    public KeyboardVisibilityDetector(Activity activity) {
        // A null activity leaves root null, so layout callbacks do nothing and detach has nothing
        // to unregister.
        if (activity != null) {
            root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (root == null) {
            return;
        }
        root.getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = root.getRootView().getHeight();
        // Example: a root height of 2000 with a frame bottom of 1400 hides 600, which is above
        // 500, so the keyboard counts as open. A zero height means there has been no layout yet
        // and counts as closed.
        boolean open = rootHeight > 0 && rootHeight - visibleFrame.bottom > rootHeight / 4;
        if (open != keyboardOpen) {
            keyboardOpen = open;
            // Iterates over a copy so that listeners can be removed during notification.
            for (Object listener : new ArrayList<>(listeners)) {
                if (listener instanceof KeyboardStateListener) {
                    if (((KeyboardStateListener) listener).onSoftKeyboardStateChanged(open)) {
                        listeners.remove(listener);
                    }
                } else {
                    ((VisibilityListener) listener).onVisibilityChanged(open);
                }
            }
        }
    }

    public void addListener(KeyboardStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(VisibilityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    public boolean isKeyboardShown() {
        return keyboardOpen;
    }

    public boolean isVisible() {
        return keyboardOpen;
    }

    /** Stops watching the layout and drops every listener. */
    public void detach() {
        listeners.clear();
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            root = null;
        }
    }

    public void release() {
        detach();
    }
}
