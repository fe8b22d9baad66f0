package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that forwards every scroll change to all registered listeners, in the order
 * they were registered.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    protected List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

    public interface OnScrollListener {
        public void onScrolled(ObservableHorizontalScrollView view,
                               int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY);
    }

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Duplicate registrations are not filtered, so a listener added twice is called twice.
     */
    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The null check covers calls made during super construction, before field initializers
        // have run.
        if (scrollListeners != null) {
            for (OnScrollListener l : scrollListeners) {
                l.onScrolled(this, x, y, oldx, oldy);
            }
        }
    }
}
