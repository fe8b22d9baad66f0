package com.evernote.ui.bubblefield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A field that shows its items as bubbles. */
public class BubbleField<T> extends LinearLayout {

    /** An item shown as a bubble, with an avatar. */
    public interface BubbleItem {
        void loadAvatar(View view);
    }

    public BubbleField(Context context) {
        super(context);
    }

    public BubbleField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
