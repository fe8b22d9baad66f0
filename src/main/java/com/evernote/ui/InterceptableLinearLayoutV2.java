package com.evernote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.evernote.shared.base.core.logging.Logger2;

public class InterceptableLinearLayoutV2 extends LinearLayout {
    static {
        Logger2.getLogger(InterceptableLinearLayoutV2.class);
    }

    public InterceptableLinearLayoutV2(Context context) {
        super(context);
    }

    public InterceptableLinearLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableLinearLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so child views never receive touch events. The layout consumes them
        // all itself.
        return true;
    }
}
