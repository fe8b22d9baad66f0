/*
 * Draws shadows at the edges of a horizontally scrolling view to mark that more content lies to
 * the left or right. The shadow drawables are loaded at construction and on each configuration
 * change. After every layout and scroll, updateShadowBounds works out which sides can still scroll
 * and positions those shadows. dispatchDraw then paints the visible shadows after the children, so
 * they appear on top.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obnevio.verse.R;

public class EvernoteHorizontalScrollView extends ObservableHorizontalScrollView {
    private static final int HORIZONTAL_LEFT_INDEX = 0, HORIZONTAL_RIGHT_INDEX = 1;

    /**
     * Indexed by the two constants. A side counts as visible when its drawable exists and, from
     * the first layout or scroll onward, only when content remains in that direction.
     */
    private final boolean shadowVisible[] = new boolean[2];
    private final Drawable shadowDrawables[] = new Drawable[2];
    /**
     * Both rects are reused on every update, so no objects are allocated during layout or
     * scrolling. shadowBounds can serve both sides because setBounds copies its values.
     */
    private final Rect drawingRect = new Rect();
    private final Rect shadowBounds = new Rect();

    public EvernoteHorizontalScrollView(Context context) {
        super(context);
        loadShadows();
    }

    public EvernoteHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadShadows();
    }

    public EvernoteHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadShadows();
    }

    private void loadShadows() {
        loadShadow(HORIZONTAL_LEFT_INDEX, R.drawable.bg_action_shadow_left);
        loadShadow(HORIZONTAL_RIGHT_INDEX, R.drawable.bg_action_shadow_right);
    }

    private void loadShadow(int index, int resId) {
        shadowDrawables[index] = getResources().getDrawable(resId);
        shadowVisible[index] = shadowDrawables[index] != null;
    }

    private void updateShadowBounds() {
        // canScrollHorizontally(-1) is true when content lies off the left edge, and
        // canScrollHorizontally(1) when it lies off the right edge. At scroll position 0, only the
        // right shadow shows, and only if the content is wider than the view.
        shadowVisible[HORIZONTAL_LEFT_INDEX] = shadowDrawables[HORIZONTAL_LEFT_INDEX] != null
                && canScrollHorizontally(-1);
        shadowVisible[HORIZONTAL_RIGHT_INDEX] = shadowDrawables[HORIZONTAL_RIGHT_INDEX] != null
                && canScrollHorizontally(1);

        // The drawing rect includes the scroll offset, matching the canvas coordinates in
        // dispatchDraw, so the shadows stay on the visible edges. Example: width 400 and scrollX
        // 100 give a rect of 100..500, and a 20px-wide left shadow is placed at 100..120, centered
        // vertically.
        getDrawingRect(drawingRect);
        if (shadowVisible[HORIZONTAL_LEFT_INDEX]) {
            Gravity.apply(Gravity.LEFT | Gravity.CENTER_VERTICAL, shadowDrawables[HORIZONTAL_LEFT_INDEX]
                    .getIntrinsicWidth(), shadowDrawables[HORIZONTAL_LEFT_INDEX].getIntrinsicHeight(), drawingRect,
                    shadowBounds);
            shadowDrawables[HORIZONTAL_LEFT_INDEX].setBounds(shadowBounds);
        }
        if (shadowVisible[HORIZONTAL_RIGHT_INDEX]) {
            Gravity.apply(Gravity.RIGHT | Gravity.CENTER_VERTICAL, shadowDrawables[HORIZONTAL_RIGHT_INDEX]
                    .getIntrinsicWidth(), shadowDrawables[HORIZONTAL_RIGHT_INDEX].getIntrinsicHeight(), drawingRect,
                    shadowBounds);
            shadowDrawables[HORIZONTAL_RIGHT_INDEX].setBounds(shadowBounds);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowVisible[HORIZONTAL_LEFT_INDEX]) {
            shadowDrawables[HORIZONTAL_LEFT_INDEX].draw(canvas);
        }
        if (shadowVisible[HORIZONTAL_RIGHT_INDEX]) {
            shadowDrawables[HORIZONTAL_RIGHT_INDEX].draw(canvas);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the drawables for the new configuration. Until the next layout or scroll, each
        // side counts as visible if its drawable loaded.
        loadShadows();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShadowBounds();
    }

    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        updateShadowBounds();
    }
}
