package com.evernote.ui.datetimepicker.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Material clock face of the time page: face 0 picks the hour, face 1 the minute. A finger on the
 * face moves the hand; lifting it reports the value through {@link ValueSelectedListener} and,
 * on the hour face, moves on to the minute face. In 24-hour mode the hours 0 and 13-23 sit on an
 * inner ring.
 */
public class MaterialTimePickerView extends View {

    /** Called with the face (0 hours, 1 minutes), the value picked on it and whether the picker moved on to the next face. */
    public interface ValueSelectedListener {
        void onValueSelected(int pickerIndex, int newValue, boolean autoAdvance);
    }

    private static final int FACE_HOURS = 0;
    private static final int FACE_MINUTES = 1;
    private static final int DEFAULT_SIZE_DP = 260;

    /** Whether the hour face is shown; the time page reads it to dim the other header field. */
    public boolean hoursShowing = true;

    private boolean is24HourFormat;
    private int hourOfDay;
    private int minute;
    /** 0 AM, 1 PM (Calendar.AM_PM). */
    private int amOrPm;
    private ValueSelectedListener listener;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MaterialTimePickerView(Context context) {
        this(context, null);
    }

    public MaterialTimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        facePaint.setColor(Color.parseColor("#FFEEEEEE"));
        handPaint.setColor(Color.parseColor("#FF00B548"));
        handPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.parseColor("#FF333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        selectedTextPaint.set(textPaint);
        selectedTextPaint.setColor(Color.WHITE);
    }

    public void setOnValueSelectedListener(ValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Sets the time from an hour of day (0-23) and a minute, and whether the face counts 24 hours. */
    public void setTime(int hourOfDay, int minute, boolean is24HourFormat) {
        this.is24HourFormat = is24HourFormat;
        this.hourOfDay = ((hourOfDay % 24) + 24) % 24;
        this.minute = ((minute % 60) + 60) % 60;
        this.amOrPm = this.hourOfDay < 12 ? 0 : 1;
        invalidate();
    }

    /** Moves the hour into the morning (0) or the afternoon (1) half of the day. */
    public void setAmOrPm(int amOrPm) {
        this.amOrPm = amOrPm == 0 ? 0 : 1;
        if (this.amOrPm == 0 && hourOfDay >= 12) {
            hourOfDay -= 12;
        } else if (this.amOrPm == 1 && hourOfDay < 12) {
            hourOfDay += 12;
        }
        invalidate();
    }

    /** Switches between morning and afternoon, moving the hour by 12. */
    public void toggleAmPm() {
        setAmOrPm(amOrPm == 0 ? 1 : 0);
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinutes() {
        return minute;
    }

    /** Shows face 0 (hours) or 1 (minutes). */
    public void setCurrentItemShowing(int index, boolean animate) {
        hoursShowing = index == FACE_HOURS;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (DEFAULT_SIZE_DP * density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return getHeight() / 2f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float outerRingRadius() {
        return radius() * 0.82f;
    }

    private float innerRingRadius() {
        return radius() * 0.55f;
    }

    /** True for the hours drawn on the inner ring of the 24-hour face: 0 and 13-23. */
    private static boolean isInnerHour(int hour) {
        return hour == 0 || hour > 12;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = centerX();
        float cy = centerY();
        canvas.drawCircle(cx, cy, radius(), facePaint);

        // The hand, ending in a circle behind the selected label.
        float handAngle;
        float handRadius;
        if (hoursShowing) {
            handAngle = (hourOfDay % 12) * 30f;
            handRadius = is24HourFormat && isInnerHour(hourOfDay) ? innerRingRadius() : outerRingRadius();
        } else {
            handAngle = minute * 6f;
            handRadius = outerRingRadius();
        }
        double handRad = Math.toRadians(handAngle - 90);
        float hx = cx + (float) (handRadius * Math.cos(handRad));
        float hy = cy + (float) (handRadius * Math.sin(handRad));
        canvas.drawLine(cx, cy, hx, hy, handPaint);
        canvas.drawCircle(cx, cy, 3 * density, handPaint);
        canvas.drawCircle(hx, hy, textPaint.getTextSize(), handPaint);

        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < 12; i++) {
            double rad = Math.toRadians(i * 30 - 90);
            if (hoursShowing) {
                int outerHour = i == 0 ? 12 : i;
                drawLabel(canvas, rad, outerRingRadius(), textOffset, String.valueOf(outerHour),
                        is24HourFormat ? hourOfDay == outerHour : hourOfDay % 12 == i);
                if (is24HourFormat) {
                    int innerHour = i == 0 ? 0 : i + 12;
                    drawLabel(canvas, rad, innerRingRadius(), textOffset, i == 0 ? "00" : String.valueOf(innerHour),
                            hourOfDay == innerHour);
                }
            } else {
                int labelMinute = i * 5;
                drawLabel(canvas, rad, outerRingRadius(), textOffset, String.format("%02d", labelMinute), minute == labelMinute);
            }
        }
    }

    private void drawLabel(Canvas canvas, double rad, float ringRadius, float textOffset, String text, boolean selected) {
        float x = centerX() + (float) (ringRadius * Math.cos(rad));
        float y = centerY() + (float) (ringRadius * Math.sin(rad)) - textOffset;
        canvas.drawText(text, x, y, selected ? selectedTextPaint : textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centerX();
        float dy = event.getY() - centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        // Angle clockwise from 12 o'clock, 0-360.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (distance > radius()) {
                    return false;
                }
                // The face sits in a pager: keep the drag on the clock rather than letting it page.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                updateValue(angle, distance);
                return true;
            case MotionEvent.ACTION_UP:
                updateValue(angle, distance);
                if (hoursShowing) {
                    setCurrentItemShowing(FACE_MINUTES, true);
                    if (listener != null) {
                        listener.onValueSelected(FACE_HOURS, hourOfDay, true);
                    }
                } else if (listener != null) {
                    listener.onValueSelected(FACE_MINUTES, minute, false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateValue(double angle, double distance) {
        if (hoursShowing) {
            int position = (int) Math.round(angle / 30) % 12;
            int hour;
            if (is24HourFormat) {
                boolean inner = distance < (innerRingRadius() + outerRingRadius()) / 2;
                if (inner) {
                    hour = position == 0 ? 0 : position + 12;
                } else {
                    hour = position == 0 ? 12 : position;
                }
            } else {
                // The 12-hour face keeps the current half of the day.
                hour = position + (amOrPm == 1 ? 12 : 0);
            }
            hourOfDay = hour;
            amOrPm = hourOfDay < 12 ? 0 : 1;
        } else {
            minute = (int) Math.round(angle / 6) % 60;
        }
        invalidate();
    }
}
