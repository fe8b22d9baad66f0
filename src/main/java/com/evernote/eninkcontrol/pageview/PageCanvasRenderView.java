/*
 * A page surface built on FrameLayout that draws through a Participant renderer and passes touches
 * to its PageViewController. setController creates the renderer and, when zero-latency ink is
 * supported or test rendering is on, lays a full-size transparent LiveStrokesOverlayView on top
 * and hands it to the renderer. Until a controller is set, drawing falls back to a gray fill and
 * invalidation to postInvalidate. In dynamic render mode each draw requests the next one, so the
 * view redraws continuously.
 */
package com.evernote.eninkcontrol.pageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evernote.eninkcontrol.model.PURectF;
import com.evernote.eninkcontrol.surface.zerolatency.LiveStrokesOverlayView;
import com.evernote.eninkcontrol.surface.zerolatency.ZeroLatencySupport;

/**
 * 具体渲染参见Participant、LiveStrokesOverlayView
 */
public class PageCanvasRenderView extends FrameLayout implements PageRenderView {

    /**
     * Set only when setController adds the overlay; hasLiveStrokes returns false while it is null.
     */
    private LiveStrokesOverlayView liveStrokesView;
    private Participant renderer;
    private PageViewController controller;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_DYNAMIC = 1;
    /**
     * MODE_DYNAMIC makes onDraw schedule another render after each frame; MODE_NORMAL redraws only
     * when asked.
     */
    private int renderMode = MODE_NORMAL;


    public PageCanvasRenderView(Context context) {
        super(context);
        initPaint();
    }

    public PageCanvasRenderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PageCanvasRenderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public void invalidateRegion(PURectF region) {
        // With a renderer present, the region is passed to it unchanged, and null stands for the
        // whole view.
        if (renderer != null) {
            renderer.requestRender(region);
        } else {
            if (region == null) {
                postInvalidate();
            } else {
                // Rounds the rectangle outward to whole pixels before the int cast, so edge
                // pixels are not clipped.
                postInvalidate((int) Math.floor(region.left), (int) Math.floor(region.top), (int) Math.ceil(region.right), (int) Math.ceil(region.bottom));
            }
        }
    }

    void initPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff000060);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2.0f);

    }

    public boolean isRenderReady() {
        if (renderer != null) {
            return renderer.isReady();
        }
        return false;
    }

    public boolean hasLiveStrokes() {
        if (liveStrokesView != null) {
            // True only when setController has added an overlay and the zero-latency state is
            // active.
            return ZeroLatencySupport.isActive();
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null) {
            // The renderer is released when the view leaves the window; only setController creates
            // a new one.
            renderer.release();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null) {
            // Gray placeholder fill drawn while no controller has been set.
            canvas.drawRGB(0xc0, 0xc0, 0xc0);
        } else {
            renderer.draw(canvas);
        }
        if (renderMode == MODE_DYNAMIC) {
            // Requesting another render from inside onDraw keeps frames coming until the mode is
            // set back to normal.
            if (renderer != null) {
                renderer.requestRender(null);
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The renderer is resized only when the view's bounds actually changed.
            if (renderer != null) {
                renderer.setSize(getWidth(), getHeight());
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // processing touch in controller
        if (controller != null) {
            // Touch handling is left to the controller; without one, returning false lets the
            // event go on to other views.
            return controller.onTouch(this, event);
        } else {
            return false;
        }
    }

    @Override
    public void requestRender() {
        if (renderer != null) {
            renderer.requestRender(null);
        } else {
            postInvalidate();
        }
    }

    @Override
    public void setController(PageViewController controller) {
        this.controller = controller;
        renderer = new Participant(controller, this);

        // The overlay is added only when the device supports zero-latency ink or the ink control
        // is in test rendering mode.
        if (ZeroLatencySupport.isSupported(getContext()) || this.controller.inkControl.isTestRenderingMode()) {
            LiveStrokesOverlayView liveStrokesView = new LiveStrokesOverlayView(getContext(), renderer);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            liveStrokesView.setLayoutParams(layoutParams);
            // The transparent background keeps the renderer's output under the overlay visible.
            liveStrokesView.setBackgroundColor(Color.TRANSPARENT);
            this.addView(liveStrokesView);
            this.liveStrokesView = liveStrokesView;
            renderer.setLiveStrokesView(liveStrokesView);
        }

        // Each new controller starts in normal render mode.
        setRenderMode(MODE_NORMAL);
        this.clearAnimation();
    }

    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
}
