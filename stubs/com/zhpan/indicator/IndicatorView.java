// Stands in for zhpan's IndicatorView: a row of page dots (or dashes) following a pager; set-up members under the shortened names the code calls.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.LTGRAY;
    private int checkedColor = Color.DKGRAY;
    private float normalWidth;
    private float checkedWidth;
    private float gap;
    private boolean smooth;
    private boolean round;
    private int pageSize;
    private int currentPage;
    private float offset;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        normalWidth = 8 * density;
        checkedWidth = 8 * density;
        gap = 8 * density;
    }

    /** notifyDataChanged */
    public void b() {
        requestLayout();
        invalidate();
    }

    /** setIndicatorStyle: round dots. */
    public void c() {
        // Any call gives rounded ends in this stub; the library's setIndicatorStyle takes a style
        // argument, such as circle, dash or round rectangle.
        round = true;
    }

    /** setPageSize */
    public void d(int size) {
        pageSize = size;
    }

    /** setSlideMode: the checked dot slides with the page offset. */
    public void e() {
        // Any call turns on sliding in this stub; the library's setSlideMode takes a mode
        // argument, such as normal, smooth, worm, scale or colour.
        smooth = true;
    }

    /** setSliderColor */
    public void f(int normal, int checked) {
        normalColor = normal;
        checkedColor = checked;
    }

    /** setSliderGap */
    public void g(float sliderGap) {
        gap = sliderGap;
    }

    public void g(int sliderGap) {
        g((float) sliderGap);
    }

    /** setSliderWidth */
    public void h(float normal, float checked) {
        normalWidth = normal;
        checkedWidth = checked;
    }

    public void h(int normal, int checked) {
        h((float) normal, (float) checked);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        offset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        currentPage = position;
        offset = 0f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = pageSize == 0 ? 0 : (pageSize - 1) * (normalWidth + gap) + checkedWidth;
        float height = Math.max(normalWidth, checkedWidth);
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageSize <= 0) {
            return;
        }
        float height = Math.max(normalWidth, checkedWidth);
        float top = (getHeight() - height) / 2f;
        float step = normalWidth + gap;
        float left = getPaddingLeft();
        paint.setColor(normalColor);
        for (int i = 0; i < pageSize; i++) {
            drawSlider(canvas, left + i * step, top, normalWidth, height);
        }
        float position = smooth ? currentPage + offset : currentPage;
        paint.setColor(checkedColor);
        drawSlider(canvas, left + position * step, top, checkedWidth, height);
    }

    private void drawSlider(Canvas canvas, float x, float top, float width, float height) {
        RectF rect = new RectF(x, top, x + width, top + height);
        float r = round ? height / 2f : 0f;
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
