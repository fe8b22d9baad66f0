/*
 * Draws a vertical wheel picker: up to five strings around the selected index, scaled and coloured
 * by their distance from the centre, with two divider lines framing the middle row. Dragging moves
 * scrollOffset and steps selectedIndex each time the offset passes half an item height, so the
 * rows stay visually continuous. On release, a ValueAnimator runs scrollOffset from its current
 * value toward a whole number of item heights picked from the fling velocity, with listener
 * objects built around this view. setDataList and setSelected change the selection directly and
 * report it through notifySelected.
 */
package com.evernote.ui.datetimepicker.materialcalendarview;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {

    private Context context;

    /**
     * <p> 视图中心区域的x坐标
     */
    private float centerX;

    /**
     * <p> 视图中心区域的y坐标
     */
    private float centerY;

    /**
     * <p> 每一项的高度；
     */
    float itemHeight;
    /**
     * <p> 选中的数据项的索引
     */
    int selectedIndex;


    /**
     * Mirrors dataList.size() as of the last setDataList call; it stays 0 until a non-empty list
     * is supplied.
     */
    int itemCount;


    private Paint paint;

    /**
     * <p> 非中心选项的字体颜色
     */
    private int textColor;

    /**
     * <p> 分割线的颜色
     */
    private int lineColor;

    /**
     * <p> 中心选中项字体的颜色
     */
    private int checkColor;

    /**
     * 字体的最大尺寸,默认 20dp
     */
    private float maxTextSize;

    /**
     * <p> 字体的最小尺寸,默认 16dp
     */
    private float minTextSize;

    /**
     * <p> 自身字体大小的变化范围
     */
    private float textSizeRange;
    /**
     * Although named as a height, onMeasure uses it as the minimum measured width (40dp in
     * pixels).
     */
    private float minHeight;
    /**
     * <p> 字体颜色的变化机制
     */
    private ArgbEvaluator argbEvaluator;
    /**
     * <p> 原生数据源
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Pixel displacement of the rows from their resting position; positive means dragged downward,
     * and onTouchEvent keeps it within about half an item height of zero.
     */
    float scrollOffset;


    /**
     * <p> 是否允许滚动
     */
    private boolean canScroll = true;

    /**
     * <p> 是否允许循环滚动
     */
    private boolean loop = true;

    /**
     * <p> 滚动器
     */
    private ValueAnimator scrollAnimator;

    private OnSelectListener onSelectListener;

    /**
     * Y of the previous touch event, so each ACTION_MOVE adds only the distance travelled since
     * then.
     */
    private float lastTouchY;
    private int maxFlingVelocity;
    /**
     * Obtained lazily on the first touch event and recycled on ACTION_UP, so each gesture gets a
     * fresh tracker.
     */
    private VelocityTracker velocityTracker;


    public PickerView(Context context) {
        this(context, null);
    }

    public interface OnSelectListener {
        void onSelect(View view, String option, int index);
    }

    public void setCheckColor(int checkColor) {
        this.checkColor = checkColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanShowAnim(boolean canShowAnim) {
    }

    /**
     * A null or empty list is ignored and the previous data stays; otherwise the list is kept by
     * reference, the selection resets to the first item and the listener is told at once.
     */
    public void setDataList(List<String> dataList) {

        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        this.dataList = dataList;
        selectedIndex = 0;

        itemCount = dataList.size();
        invalidate();
        notifySelected();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public PickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        textColor = 0xffcccccc;
        lineColor = 0xffcccccc;
        checkColor = 0xff000000;


        // Text sizes use scaledDensity so they follow the user's font scale, while heights use
        // density; adding 0.5 before the int cast rounds to the nearest pixel, for example 20 ×
        // 2.0 + 0.5 gives 40.
        maxTextSize = (int) (20 * this.context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        minTextSize = (int) (16 * this.context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        itemHeight = (int) (40 * this.context.getResources().getDisplayMetrics().density + 0.5f);
        minHeight = (int) (40 * this.context.getResources().getDisplayMetrics().density + 0.5f);

        textSizeRange = maxTextSize - minTextSize;

        argbEvaluator = new ArgbEvaluator();

        ViewConfiguration configuration = ViewConfiguration.get(this.context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * The height is raised to at least three rows and the width to at least minHeight; at density
     * 2.0, itemHeight is 80, so a 100px height request becomes 240px. centerX and centerY are
     * stored here for onDraw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int inputHeight = MeasureSpec.getSize(heightMeasureSpec);
        int inputWidth = MeasureSpec.getSize(widthMeasureSpec);

        int expectHeight = (int) (itemHeight * 3);
        int measureHeight = inputHeight;

        if (inputHeight < expectHeight) {
            measureHeight = expectHeight;
        }

        int measureWidth = inputWidth;
        if (inputWidth < minHeight) {
            measureWidth = (int) minHeight;
        }
        setMeasuredDimension(measureWidth, measureHeight);

        centerX = getMeasuredWidth() / 2.0f;
        centerY = getMeasuredHeight() / 2.0f;

    }

    /**
     * The parent is stopped from intercepting while a finger is down so vertical drags reach this
     * view. Returning false when canScroll is off means no touch event is handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:

                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return canScroll && super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Guards against an index beyond the list, including the initial empty list where index 0
        // has no entry.
        if (selectedIndex >= dataList.size()) {
            return;
        }
        // Only the selected row and two rows on each side are drawn; with the minimum three-row
        // height the outer two fall partly or fully outside.
        for (int index = -2; index <= 2; index++) {

            int position = selectedIndex + index;
            // Without looping, rows before the first or after the last entry are skipped; with
            // looping, indices wrap, so -1 becomes itemCount - 1.
            if (loop || position >= 0 && position < itemCount) {
                if (position < 0) {
                    position = position + itemCount;
                }

                if (position >= itemCount) {
                    position -= itemCount;
                }
                int pos = Math.abs(position) % itemCount;
                float offset = scrollOffset + index * itemHeight;

                String showText = dataList.get(pos);
                if (TextUtils.isEmpty(showText)) {
                    continue;
                }
                // factor is 1 at the centre (offset 0) and falls toward 0 as the row nears an
                // edge. With centerY 120 and itemHeight 80, the row at offset 80 gets |80 - 120| /
                // 120 ≈ 0.33, so its text is about a third of the way from min to max size and its
                // alpha is 120 + 45 = 165.
                float yOffset = Math.abs(Math.abs(offset) - centerY);
                float factor = yOffset / centerY;
                if (factor < 0) {
                    factor = 0;
                } else if (factor > 1) {
                    factor = 1;
                }

                paint.setTextSize(minTextSize + textSizeRange * factor);
                int blend = (Integer) argbEvaluator.evaluate(factor, textColor, checkColor);
                paint.setColor(blend);
                paint.setAlpha(120 + (int) (135 * factor));

                Paint.FontMetrics metrics = paint.getFontMetrics();
                // ascent is negative, so this shift puts the text's vertical centre on centerY +
                // offset instead of its baseline.
                float baseline = (metrics.descent - metrics.ascent) / 2 - metrics.descent;
                float textCenterY = centerY + offset + baseline;

                canvas.drawText(showText, centerX, textCenterY, paint);
            }
        }


        // The divider lines sit half an item height above and below the centre, spanning the full
        // measured width (centerX * 2), and frame the selected row.
        paint.setColor(lineColor);
        paint.setAlpha(255);
        float topLineY = centerY + itemHeight / 2.0f;
        canvas.drawLine(0, topLineY, centerX * 2, topLineY, paint);

        float bottomLineY = centerY - itemHeight / 2.0f;
        canvas.drawLine(0, bottomLineY, centerX * 2, bottomLineY, paint);
    }


    /**
     * Holds selectedIndex at the moment the release animation is set up.
     */
    int startIndex;

    /**
     * Fires only when a listener is set and the index is inside the list.
     */
    final void notifySelected() {
        if (onSelectListener != null && selectedIndex < dataList.size()) {
            onSelectListener.onSelect(this, dataList.get(selectedIndex), selectedIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (scrollAnimator != null) {
                    scrollAnimator.cancel();
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                float deltaY = currentY - lastTouchY;
                // Adding each delta moves the rows with the finger; without looping, dragging past
                // the first or last item is pinned to offset 0.
                scrollOffset += deltaY;
                if (!loop) {
                    if (scrollOffset > 0 && selectedIndex == 0) {
                        scrollOffset = 0;
                    } else if (scrollOffset < 0 && selectedIndex == itemCount - 1) {
                        scrollOffset = 0;
                    }
                }
                // Crossing half an item height moves the selection one step and shifts the offset
                // by a full item so the drawn rows do not jump; with itemHeight 80, an offset of
                // 45 becomes index - 1 and offset -35.
                if (scrollOffset > itemHeight / 2.0f) {
                    selectedIndex--;
                    if (loop) {
                        scrollOffset -= itemHeight;
                        if (selectedIndex < 0) {
                            selectedIndex = itemCount - 1;
                        }
                    } else {

                        if (selectedIndex >= 0) {
                            scrollOffset -= itemHeight;
                        } else {
                            selectedIndex = 0;
                            scrollOffset = 0;
                            currentY = 0;
                        }
                    }
                } else if (scrollOffset < -itemHeight / 2.0f) {
                    selectedIndex++;

                    if (loop) {
                        scrollOffset += itemHeight;
                        if (selectedIndex >= itemCount) {
                            selectedIndex = 0;
                        }
                    } else {
                        if (selectedIndex < itemCount) {
                            scrollOffset += itemHeight;
                        } else {
                            selectedIndex = itemCount - 1;
                            scrollOffset = 0;
                            currentY = 0;
                        }

                    }

                }
                lastTouchY = currentY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is measured in pixels per second and capped at the system's maximum
                // fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float yVelocity = velocityTracker.getYVelocity();

                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;

                int direct = 0;
                long duration = 200;
                // Only flings faster than 1500 px/s move extra rows: -4200 px/s gives direct = -2
                // (truncated) and a 420ms duration; slower releases settle toward offset 0 over
                // 200ms.
                if (Math.abs(yVelocity) > 1500) {
                    direct = (int) (yVelocity / 1500);
                    duration = (long) (Math.abs(yVelocity) / 10);
                }

                // Without looping, direct is clamped so selectedIndex - direct stays in range;
                // from index 1, direct 3 would reach -2, so it is cut to 1.
                if (!loop) {
                    int tempIndex = selectedIndex - direct;

                    if (tempIndex < 0) {
                        direct = selectedIndex;
                    } else if (tempIndex > itemCount - 1) {
                        direct = -(itemCount - 1 - selectedIndex);

                    }
                }
                float endOffset = direct * itemHeight;
                startIndex = selectedIndex;
                // The animator and its two listeners are built once and reused for later flings
                // until the view is detached.
                if (scrollAnimator == null) {
                    scrollAnimator = new ValueAnimator();
                    scrollAnimator.setInterpolator(new DecelerateInterpolator());
                    scrollAnimator.addListener(new MenuItemClickListener(this));
                    scrollAnimator.addUpdateListener(new InputTypeHelper(this));
                }

                // Animates from the current drag offset to direct whole items, easing out.
                scrollAnimator.setFloatValues(scrollOffset, endOffset);
                scrollAnimator.setDuration(duration);
                scrollAnimator.start();
                break;
        }
        return true;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Stops any running animation and drops the animator and listener; the next release builds a
     * new animator.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onSelectListener = null;
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (scrollAnimator != null) {
            scrollAnimator = null;
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Out-of-range indices are ignored; a valid one redraws and notifies the listener without
     * touching scrollOffset.
     */
    public void setSelected(int index) {
        if (index < dataList.size() && index >= 0) {
            selectedIndex = index;
            invalidate();
            notifySelected();
        }
    }
}
