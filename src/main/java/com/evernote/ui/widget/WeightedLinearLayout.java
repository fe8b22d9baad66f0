/*
 * A LinearLayout that, when the parent gives an AT_MOST bound, keeps its width and height within
 * fractions of the screen size, with separate fractions for portrait and landscape. onMeasure
 * measures normally first, then measures again at exact sizes if a result falls outside the range.
 * A fraction of zero turns that limit off. A TouchInterceptor, when set, decides both interception
 * and handling of touches.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obnevio.verse.R;

/**
 * A LinearLayout that allows you to optionally set Max and Min sizes of the layout based on the
 * current screen size.
 */
public class WeightedLinearLayout extends LinearLayout {

    private TouchInterceptor touchInterceptor = null;
    /**
     * Fractions of the screen size; only the two-argument constructor reads them, so instances
     * built in code have no limits.
     */
    private float landscapeMinWidth;
    private float portraitMinWidth;
    private float landscapeMaxWidth;
    private float portraitMaxWidth;
    private float landscapeMinHeight;
    private float portraitMinHeight;
    private float landscapeMaxHeight;
    private float portraitMaxHeight;

    public WeightedLinearLayout(Context context) {
        super(context);
    }

    public WeightedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeightedLinearLayout);
        // An unset attribute defaults to 0, which turns that bound off.
        landscapeMinWidth = a.getFloat(3, 0.0f);
        portraitMinWidth = a.getFloat(7, 0.0f);
        landscapeMaxWidth = a.getFloat(2, 0.0f);
        portraitMaxWidth =  a.getFloat(6, 0.0f);
        landscapeMinHeight = a.getFloat(1, 0.0f);
        portraitMinHeight = a.getFloat(5, 0.0f);
        landscapeMaxHeight = a.getFloat(0, 0.0f);
        portraitMaxHeight = a.getFloat(4, 0.0f);
        a.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an interceptor is set, its answer decides whether the children see the touch at
        // all.
        if (touchInterceptor != null)
            return touchInterceptor.interceptTouch(ev);
        else
            return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Orientation is taken from the display's current pixel size, and a square display counts
        // as landscape.
        boolean portraitOrientation = screenWidth < screenHeight;

        int viewWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int viewHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The measured results become exact specs, so a dimension without a bound keeps its size
        // in the second pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        int widthMeasureSpecOut = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        final float widthMin = portraitOrientation ? portraitMinWidth : landscapeMinWidth;
        final float widthMax = portraitOrientation ? portraitMaxWidth : landscapeMaxWidth;
        boolean sizeSet = false;
        // With a 1000-pixel screen, a minimum of 0.3 and a maximum of 0.8, a measured 200 becomes
        // exactly 300 and 900 becomes exactly 800. The minimum is checked first, so it wins if the
        // two fractions overlap.
        if (viewWidthMode == MeasureSpec.AT_MOST) {
            int widthMinInPixels = (int)(screenWidth * widthMin);
            int widthMaxInPixels = (int)(screenWidth * widthMax);

            if (widthMin > 0 && viewWidth < widthMinInPixels) {
                widthMeasureSpecOut = MeasureSpec.makeMeasureSpec(widthMinInPixels, MeasureSpec.EXACTLY);
                sizeSet = true;
            } else if (widthMax > 0 && viewWidth > widthMaxInPixels) {
                widthMeasureSpecOut = MeasureSpec.makeMeasureSpec(widthMaxInPixels, MeasureSpec.EXACTLY);
                sizeSet = true;
            }
        }

        int heightMeasureSpecOut = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        final float heightMin = portraitOrientation ? portraitMinHeight : landscapeMinHeight;
        final float heightMax = portraitOrientation ? portraitMaxHeight : landscapeMaxHeight;
        // Same rule as for width, using the screen height and the height fractions.
        if (viewHeightMode == MeasureSpec.AT_MOST) {
            int heightMinInPixels = (int)(screenHeight * heightMin);
            int heightMaxInPixels =(int)(screenHeight * heightMax);

            if (heightMin > 0 && viewHeight < heightMinInPixels) {
                heightMeasureSpecOut = MeasureSpec.makeMeasureSpec(heightMinInPixels, MeasureSpec.EXACTLY);
                sizeSet = true;
            } else if (heightMax > 0 && viewHeight > heightMaxInPixels) {
                heightMeasureSpecOut = MeasureSpec.makeMeasureSpec(heightMaxInPixels, MeasureSpec.EXACTLY);
                sizeSet = true;
            }
        }
        // A second measure happens only when a bound applied, so the children are laid out against
        // the forced size.
        if (sizeSet) {
            super.onMeasure(widthMeasureSpecOut, heightMeasureSpecOut);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An interceptor's result replaces LinearLayout's own touch handling.
        if (touchInterceptor != null)
            return touchInterceptor.interceptTouch(event);
        else
            return super.onTouchEvent(event);
    }

    public void setTouchInterceptor(TouchInterceptor interceptor) {
        touchInterceptor = interceptor;
    }

    /** Receives the touch events of a WeightedLinearLayout. */
    interface TouchInterceptor {

        /** Return true if the event has been handled. */
        boolean interceptTouch(MotionEvent event);

    }
}
