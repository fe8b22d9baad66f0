// Stands in for the Huawei pen engine's HwHandWritingView: a plain handwriting canvas that draws stylus strokes (and finger strokes when allowed).
package com.huawei.stylus.penengine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HwHandWritingView extends View {

    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path current;
    private boolean supportFinger;
    private int maxPages = 1;
    private IPaintViewListener listener;

    public HwHandWritingView(Context context) {
        this(context, null);
    }

    public HwHandWritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setMaxPages(int pages) {
        this.maxPages = pages;
    }

    public int getMaxPages() {
        return maxPages;
    }

    public void setSupportFinger(boolean support) {
        this.supportFinger = support;
    }

    public void setPaintViewListener(IPaintViewListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onLoaded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tool = event.getToolType(0);
        if (tool != MotionEvent.TOOL_TYPE_STYLUS && !(supportFinger && tool == MotionEvent.TOOL_TYPE_FINGER)) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(event.getX(), event.getY());
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                if (listener != null) {
                    listener.onStepChanged(strokes.size());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }
}
