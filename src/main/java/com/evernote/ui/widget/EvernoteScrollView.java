/*
 * A scroll view that paints up to two edge drawables over its content, and can cap its width and
 * turn off touch scrolling. readAttributes picks the resource ids, and resetEdges loads the
 * drawables into slots 0 and 1. updateEdges runs after each layout and scroll: slot 0 shows at the
 * bottom of the viewport while more content lies below, and slot 1 at the top while content lies
 * above. dispatchDraw paints them after the children, and scroll changes also reach
 * ObservableScrollView's listeners.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.obnevio.login.StyleableIds;
import com.obnevio.verse.R;

public class EvernoteScrollView extends ObservableScrollView {
    /**
     * Index 0 is the drawable shown while the view can scroll down, and index 1 the one shown
     * while it can scroll up.
     */
    private final boolean[] edgeVisible = new boolean[2];
    private final Drawable[] edgeDrawables = new Drawable[2];
    /**
     * Reused so that updateEdges allocates nothing on each scroll.
     */
    private final Rect drawingRect = new Rect();
    private final Rect gravityBounds = new Rect();
    private int topEdgeRes = R.drawable.gradient_black_vertical;
    private int bottomEdgeRes = 0;

    private boolean scrollingEnabled = true;
    /**
     * Non-positive means there is no width cap.
     */
    int maxWidth =-1;

    public EvernoteScrollView(Context context) {
        super(context);
        resetEdges();
    }

    public EvernoteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        resetEdges();
    }

    public EvernoteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        resetEdges();
    }

    /**
     * The positional indexes must match the StyleableIds array, and the finally block recycles it
     * even if a read throws. The single-argument constructor skips this and keeps the field
     * defaults, which match the null branch.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            topEdgeRes = R.drawable.gradient_black_vertical;
            bottomEdgeRes = 0;
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.attrsTriple, 0, 0);
            try {
                bottomEdgeRes = a.getResourceId(2, 0);
                topEdgeRes = a.getResourceId(0, R.drawable.gradient_black_vertical);
                maxWidth = (int) a.getDimension(1, -1);
            } finally {
                a.recycle();
            }
        }
    }

    private void resetEdges() {
        setEdgeDrawable(0, topEdgeRes);
        setEdgeDrawable(1, bottomEdgeRes);
    }

    /**
     * A resource id of 0 leaves the slot empty and hidden. The visibility set here is only
     * provisional, because updateEdges recomputes it from the scroll state.
     */
    private void setEdgeDrawable(int edge, int res) {
        edgeDrawables[edge] = res > 0 ? getResources().getDrawable(res) : null;
        edgeVisible[edge] = edgeDrawables[edge] != null;
    }

    private void updateEdges() {
        // Example: at the top of long content, slot 0 shows and slot 1 hides. At the bottom the
        // reverse holds, and content that fits hides both.
        edgeVisible[0] = edgeDrawables[0] != null && canScrollVertically(1);
        edgeVisible[1] = edgeDrawables[1] != null && canScrollVertically(-1);

        getDrawingRect(drawingRect);

        if (edgeVisible[0]) {
            // getDrawingRect is in scrolled coordinates, so the full-width band of intrinsic
            // height follows the viewport as it scrolls.
            Gravity.apply(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, getWidth(), edgeDrawables[0].getIntrinsicHeight(), drawingRect, gravityBounds);
            edgeDrawables[0].setBounds(gravityBounds);
        }

        if (edgeVisible[1]) {
            Gravity.apply(Gravity.TOP | Gravity.CENTER_HORIZONTAL, getWidth(), edgeDrawables[1].getIntrinsicHeight(), drawingRect, gravityBounds);
            edgeDrawables[1].setBounds(gravityBounds);
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // Edges are drawn after the children so that they overlay the content.
        super.dispatchDraw(canvas);

        if (edgeVisible[0]) {
            edgeDrawables[0].draw(canvas);
        }
        if (edgeVisible[1]) {
            edgeDrawables[1].draw(canvas);
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the drawables for the new configuration. Their visibility is settled again at
        // the next layout.
        resetEdges();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, touches are neither intercepted nor handled here, so children still
        // receive them but the view does not scroll.
        if (!scrollingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateEdges();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int adjustedWidth = (maxWidth > 0 && width > maxWidth) ? maxWidth : width;

        // Children are measured again with an exact spec of the capped width. Example: maxWidth
        // 600 and a measured width of 900 make the children lay out at exactly 600.
        if (adjustedWidth != width) {
            int widthSize = MeasureSpec.makeMeasureSpec(adjustedWidth, MeasureSpec.EXACTLY);
            setMeasuredDimension(adjustedWidth, height);
            measureChildren(widthSize, heightMeasureSpec);
        }
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateEdges();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }
}
