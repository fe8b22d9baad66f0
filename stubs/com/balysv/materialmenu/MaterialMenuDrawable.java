// Stands in for material-menu's MaterialMenuDrawable: a toolbar icon drawn as a burger, arrow, X or check; o() is animateIconState under the shortened name the code calls (it switches without the animation).
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    public enum Stroke {
        REGULAR(3), THIN(2), EXTRA_THIN(1);

        final int strokeWidth;

        Stroke(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    private static final int SIZE_DP = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private IconState state = IconState.BURGER;

    /**
     * transformDuration is ignored here, whereas in the library it sets how long an animated
     * change between icon states takes.
     */
    public MaterialMenuDrawable(Context context, int color, Stroke stroke, int scale, int transformDuration) {
        float density = context.getResources().getDisplayMetrics().density;
        this.size = Math.round(SIZE_DP * density * scale);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke.strokeWidth * density * scale);
    }

    public void setIconState(IconState iconState) {
        this.state = iconState;
        invalidateSelf();
    }

    public IconState getIconState() {
        return state;
    }

    /** animateIconState */
    public void o(IconState iconState) {
        setIconState(iconState);
    }

    @Override
    public void draw(Canvas canvas) {
        float w = getBounds().width() > 0 ? getBounds().width() : size;
        float h = getBounds().height() > 0 ? getBounds().height() : size;
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        float l = w * 0.3f;
        float r = w * 0.7f;
        float t = h * 0.35f;
        float m = h * 0.5f;
        float b = h * 0.65f;
        Path path = new Path();
        switch (state) {
            case BURGER:
                path.moveTo(l, t);
                path.lineTo(r, t);
                path.moveTo(l, m);
                path.lineTo(r, m);
                path.moveTo(l, b);
                path.lineTo(r, b);
                break;
            case ARROW:
                path.moveTo(r, m);
                path.lineTo(l, m);
                path.moveTo(w * 0.45f, t);
                path.lineTo(l, m);
                path.lineTo(w * 0.45f, b);
                break;
            case X:
                path.moveTo(l, t);
                path.lineTo(r, b);
                path.moveTo(r, t);
                path.lineTo(l, b);
                break;
            case CHECK:
                path.moveTo(l, m);
                path.lineTo(w * 0.45f, b);
                path.lineTo(r, t);
                break;
        }
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
