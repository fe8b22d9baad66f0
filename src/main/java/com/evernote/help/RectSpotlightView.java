/*
 * Draws a spotlight overlay: each target's drawable is painted, the overlay paint then fills the
 * canvas, and while outlines are on and the blink phase is on, a stroked rectangle is drawn around
 * each target, kept edgeInset inside the canvas edges. items, overlayPaint, drawOutline, blinkOn,
 * visible and dialog are inherited from SpotlightView. The first draw after visible is set marks
 * the SpotlightDialog as drawn and takes it out of progress mode. RectTarget gives each target a
 * rectangular ShapeDrawable.
 */
package com.evernote.help;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IdRes;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.verse.R;

public class RectSpotlightView extends SpotlightView {
	
	protected static final Logger2 LOG = Logger2.getLogger(RectSpotlightView.class);
	
    private int strokeWidth;
    private int strokeColor;
    private Paint strokePaint;
    private int edgeInset;
    private Rect boundsRect;

    public RectSpotlightView(final Context context) {
        super(context);
        initDefaults();
    }

    public RectSpotlightView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }


    public RectSpotlightView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    /**
     * Sizes scale with display density: at 2.0 the inset is 2 px and the stroke 6 px; below a
     * density of about 0.34 the stroke truncates to 0, so it is raised to 1.
     */
    private void initDefaults() {
    	float pointSize = DisplayUtils.getDisplayDensity();
        edgeInset = (int) (1 * pointSize);
        strokeWidth = (int) (3 * pointSize);
        if (strokeWidth == 0) {
            strokeWidth = 1;
        }
        strokeColor = 0xff2dbe60;
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        boundsRect = new Rect();
    }

    @Override
    protected void drawHighlight(Drawable d, Canvas canvas) {
        Rect r = d.getBounds();
        final GradientDrawable dr = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.spotlight);
        int aw = r.width();
        int ah = r.height();
        // The gradient radius is half the target's diagonal, e.g. a 30x40 rectangle gives a
        // diagonal of 50 and a radius of 25; empty bounds give 0 and nothing is drawn.
        int rad = (int) ((float) Math.sqrt(aw * aw + ah * ah)/2);
        if (dr != null) {
            dr.setBounds(r);
            if (rad > 0) {
                dr.setGradientRadius(rad);
                dr.draw(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Shapes are drawn before the overlay fills the canvas, and outlines after it so they sit
        // on top of the overlay.
        for (SpotlightTarget sti : items) {
            Drawable shape = sti.drawable;
            if (shape != null) {
                shape.draw(canvas);
            }
        }

        canvas.drawPaint(overlayPaint); // overlay canvas paint
        
        for (SpotlightTarget sti : items) {
            Drawable shape = sti.drawable;
            if (shape != null) {
                if (drawOutline && blinkOn) {
                    // work on a copy so the drawable's own bounds stay untouched
                    Rect r = new Rect(shape.getBounds());
                    // insets relative to the drawable's size
                    int widthInset = r.width() / 5;
                    // Example: bounds of 100x60 give insets of 20 and 10, so the outline grows by
                    // 10 px left and right and by 5 px top and bottom.
                    int heightInset = r.height() / 6;
                    int wiDelta = 0;
                    int hiDelta = 0;
                    r.inset(-(widthInset / 2), -(heightInset / 2)); // make outline stroke just outside drawable boundary
                    // The overflow on either side is taken off both sides, so the clamped outline
                    // stays centred on the target; e.g. left at -4 with edgeInset 2 gives wiDelta
                    // 6, moving left to 2 and right in by 6.
                    if (r.left < edgeInset) {
                        wiDelta = edgeInset - r.left;
                    }
                    if (r.top < edgeInset) {
                        hiDelta = edgeInset - r.top;
                    }
                    if (r.right > canvas.getWidth() - edgeInset) {
                        int delta = r.right - (canvas.getWidth() - edgeInset);
                        // The larger of the left and right overflow wins, so both edges end up
                        // inside the canvas.
                        if (delta > wiDelta) {
                            wiDelta = delta;
                        }
                    }
                    if (r.bottom > canvas.getHeight() - edgeInset) {
                        int delta = r.bottom - (canvas.getHeight() - edgeInset);
                        if (delta > hiDelta) {
                            hiDelta = delta;
                        }
                    }
                    boundsRect.set(r.left + wiDelta, r.top + hiDelta, r.right - wiDelta, r.bottom - hiDelta);
                    canvas.drawRect(boundsRect, strokePaint); // draw outline stroke
                }
            }
        }

        // One-shot signal: visible is cleared here, so the dialog is notified only on the first
        // draw after it is set.
        if (visible) {
            LOG.debug("first draw", null);
            visible = false;
            // Skipped in the layout editor preview, where no dialog exists.
            if (!isInEditMode()) {
                SpotlightDialog sd = dialog;
                sd.viewDrawn=true; // signal that we're visible
                if (sd.isShowing()) {
                    sd.setInProgress(false); // take out of progress mode
                }
            }
        }

    }

    public static class RectTarget extends SpotlightView.SpotlightTarget {

        public RectTarget(Activity activity, View v, @IdRes int targetViewResId) {
            // The rectangle drawable is what onDraw paints and outlines for this target.
            super(activity, v, new ShapeDrawable(new RectShape()), null, targetViewResId);
        }


        @Override
        protected void resetLayout() {
            // Clears the target's layout to a zero rectangle.
            setLayout(0,0,0,0, false);
        }

        public RectTarget(Activity activity, @IdRes int targetViewResId) {
            // Passes no view, so the target is known only by targetViewResId.
            super(activity, null, new ShapeDrawable(new RectShape()), null, targetViewResId);
        }

    }


}
