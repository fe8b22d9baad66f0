/*
 * A scroll view that calls every listener in scrollListeners after each change of scroll position.
 * Listeners receive no coordinates and read the view themselves. The list is protected and is
 * filled directly.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

public class ObservableScrollView extends ScrollView {
    protected ArrayList<ScrollListener> scrollListeners = new ArrayList<>();


    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so listeners read the updated scroll position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListeners != null) {
            for (ScrollListener listener : scrollListeners) {
                listener.onScrollChanged();
            }
        }
    }


    public interface ScrollListener {
        void onScrollChanged();
    }
}
