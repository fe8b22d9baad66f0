// Stands in for the edmodo image cropper's CropOverlayView: the crop window over the image, moved by dragging inside and resized by dragging a corner; the dim paint outside the window is field j, the name the code reads by reflection.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlayView extends View {

    private static final float TOUCH_SLOP_DP = 24f;

    private final Paint j = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guideline = new Paint();
    final RectF window = new RectF();
    private final RectF bounds = new RectF();
    private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    private int aspectX;
    private int aspectY;
    private int corner = -1;
    private boolean moving;
    private float lastX;
    private float lastY;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        j.setColor(Color.argb(119, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3f);
        guideline.setColor(Color.argb(170, 255, 255, 255));
        guideline.setStrokeWidth(1f);
    }

    void setGuidelines(CropImageView.Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    void setAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
        resetWindow();
    }

    /** Sets the area the image covers; the window starts as the largest fitting one, 10% in. */
    void setBounds(RectF imageBounds) {
        bounds.set(imageBounds);
        resetWindow();
    }

    private void resetWindow() {
        if (bounds.isEmpty()) {
            window.setEmpty();
            return;
        }
        float w = bounds.width() * 0.8f;
        float h = bounds.height() * 0.8f;
        if (aspectX > 0 && aspectY > 0) {
            if (w * aspectY > h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        window.set(bounds.centerX() - w / 2, bounds.centerY() - h / 2, bounds.centerX() + w / 2, bounds.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (window.isEmpty()) {
            return;
        }
        canvas.drawRect(bounds.left, bounds.top, bounds.right, window.top, j);
        canvas.drawRect(bounds.left, window.bottom, bounds.right, bounds.bottom, j);
        canvas.drawRect(bounds.left, window.top, window.left, window.bottom, j);
        canvas.drawRect(window.right, window.top, bounds.right, window.bottom, j);
        if (guidelines == CropImageView.Guidelines.ON || (guidelines == CropImageView.Guidelines.ON_TOUCH && (moving || corner >= 0))) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, guideline);
                canvas.drawLine(window.left, y, window.right, y, guideline);
            }
        }
        canvas.drawRect(window, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the four corners are grabbed for resizing here; the edmodo view also
                // resizes the window from a touch on any of its four edges.
                corner = cornerAt(x, y);
                moving = corner < 0 && window.contains(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return corner >= 0 || moving;
            case MotionEvent.ACTION_MOVE:
                if (corner >= 0) {
                    resize(x, y);
                } else if (moving) {
                    float dx = Math.max(bounds.left - window.left, Math.min(bounds.right - window.right, x - lastX));
                    float dy = Math.max(bounds.top - window.top, Math.min(bounds.bottom - window.bottom, y - lastY));
                    window.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                corner = -1;
                moving = false;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private int cornerAt(float x, float y) {
        float slop = TOUCH_SLOP_DP * getResources().getDisplayMetrics().density;
        float[][] corners = {{window.left, window.top}, {window.right, window.top}, {window.left, window.bottom}, {window.right, window.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= slop && Math.abs(y - corners[i][1]) <= slop) {
                return i;
            }
        }
        return -1;
    }

    private void resize(float x, float y) {
        float min = TOUCH_SLOP_DP * getResources().getDisplayMetrics().density * 2;
        x = Math.max(bounds.left, Math.min(bounds.right, x));
        y = Math.max(bounds.top, Math.min(bounds.bottom, y));
        boolean left = corner == 0 || corner == 2;
        boolean top = corner == 0 || corner == 1;
        float fixedX = left ? window.right : window.left;
        float fixedY = top ? window.bottom : window.top;
        float w = Math.max(min, Math.abs(x - fixedX));
        float h = Math.max(min, Math.abs(y - fixedY));
        if (aspectX > 0 && aspectY > 0) {
            h = w * aspectY / aspectX;
        }
        float l = left ? fixedX - w : fixedX;
        float t = top ? fixedY - h : fixedY;
        if (l >= bounds.left && t >= bounds.top && l + w <= bounds.right && t + h <= bounds.bottom) {
            window.set(l, t, l + w, t + h);
        }
    }
}
