/*
 * A RelativeLayout subclass that only supplies the three standard view constructors, so layouts
 * can name it. Its static initializer builds a logger that is never stored.
 */
package com.evernote.context;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evernote.shared.base.core.logging.Logger2;

public class ContextCardHeader extends RelativeLayout {

    static {
        new Logger2(ContextComponent.class.getSimpleName(), null);
    }

    public ContextCardHeader(Context context) {
        super(context);
    }

    public ContextCardHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextCardHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
