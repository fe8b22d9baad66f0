/*
 * Draws a circular progress indicator. onDraw strokes a background ring inside bounds and, while
 * spinning, an arc whose position and length come from progress. It then advances progress and
 * calls postInvalidate, so each frame schedules the next one. start() and stop() switch this loop
 * through the spinning flag. onSizeChanged sets bounds, which both the drawing and the oval
 * outline read. If the image drawable is a TransitionDrawable, its transition is started once per
 * start() near the end of a sweep and reset by stop().
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ErrorReporter;
import com.obnevio.verse.R;


public class MaterialProgressSpinner extends ImageView {

    private int arcColor;
    private int backgroundColor;
    private int strokeWidth;
    private static final int ARC_INSET = DisplayUtils.dpToPx(5.0F);
    private static final int DEFAULT_STROKE_WIDTH = DisplayUtils.dpToPx(4.0F);
    /**
     * Animation position from 0 to below 720; onDraw halves it to get degrees.
     */
    private int progress;
    private boolean spinning;
    /**
     * Only start() clears this flag, so with repeat the transition does not run again on later
     * cycles.
     */
    private boolean transitionStarted;
    private boolean repeat;
    /**
     * Flipped at each wrap when repeat is set; while it is true, onDraw draws the complement of
     * the normal arc.
     */
    private boolean reverse;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected RectF bounds = new RectF();

    public MaterialProgressSpinner(final Context context) {
        this(context, null);
    }

    public void start() {
        stop();
        spinning = true;
        transitionStarted = false;
        progress = 0;
        postInvalidate();
    }

    public void stop() {
        spinning = false;
        if (getDrawable() instanceof TransitionDrawable) {
            ((TransitionDrawable) getDrawable()).resetTransition();
        }
        postInvalidate();
    }

    public MaterialProgressSpinner(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialProgressSpinner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = context.getResources();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialProgressSpinner, defStyleAttr, 0);

        arcColor = a.getColor(1, resources.getColor(R.color.new_evernote_green));
        backgroundColor = a.getColor(0, resources.getColor(R.color.white));
        strokeWidth = a.getDimensionPixelSize(2, DEFAULT_STROKE_WIDTH);
        a.recycle();

        ErrorReporter.sdkLevel();
        final ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(final View view, final Outline outline) {
                outline.setOval((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            }
        };
        setOutlineProvider(viewOutlineProvider);
    }

    public void setRepeat(final boolean repeat) {
        this.repeat = repeat;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);

        // background oval
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawOval(bounds, paint);

        if (spinning) {
            // Example: progress 0 gives start -90 (top of the circle) and sweep 10; progress 700
            // gives start 260 and sweep 360, a full ring.
            int startAngle = progress / 2 - 90;
            int sweepAngle = (progress + 20) / 2;

            if (repeat && reverse) {
                // Draws the rest of the circle instead: at progress 0 the arc starts at -80 and
                // sweeps 350.
                startAngle = startAngle + sweepAngle;
                sweepAngle = 360 - sweepAngle;
            }

            paint.setColor(arcColor);
            paint.setStrokeWidth(strokeWidth + 1);
            canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);

            // Steps of 6 below 540, 4 below 630 and 2 after that, so the arc slows toward the end
            // of a cycle; the values run 0 to 540, then 544 to 632, then 634 to 718.
            int progressIncrement = 2;
            if (progress < 540) {
                progressIncrement = 6;
            } else if (progress < 630) {
                progressIncrement = 4;
            }
            int nextProgress = progress + progressIncrement;
            if (nextProgress < 720) {
                progress = nextProgress;
            } else if (repeat) {
                progress = 0;
                reverse = !reverse;
            }

            if (getDrawable() instanceof TransitionDrawable) {
                final TransitionDrawable transitionBitmap = (TransitionDrawable) getDrawable();
                // With steps of 2 in this range, the first value that meets this is 698.
                if (!transitionStarted && progress >= 697) {
                    transitionBitmap.startTransition(200);
                    transitionStarted = true;
                }
            }
            postInvalidate();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the rectangle by ARC_INSET on every side so the stroke, centred on the oval,
        // stays inside the view.
        bounds.left = ARC_INSET;
        bounds.top = ARC_INSET;
        bounds.right = w - ARC_INSET;
        bounds.bottom = h - ARC_INSET;
    }

}
