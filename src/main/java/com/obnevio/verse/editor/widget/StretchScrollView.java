package com.obnevio.verse.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The editor's scroll container; its listener hears the new top of the scrolled content. */
public class StretchScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(int top);
    }

    public StretchScrollView(Context context) {
        super(context);
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
