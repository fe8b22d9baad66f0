/*
 * Plain custom view whose overrides, apart from drawing, delegate straight to View, so it handles
 * keys, layout and touches exactly like a base View.
 */
package com.evernote.eninkcontrol.bar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class RiteTBarView extends View {

    public RiteTBarView(Context context) {
        super(context);
    }

    public RiteTBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiteTBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
