/*
 * Draws an animated outline of a detected document quadrilateral on a transparent TextureView.
 * setQuad runs on the caller's thread: it decides whether the incoming quad starts a new
 * animation, stores the start and target quads and a start time, and wakes a background
 * RenderingThread. That thread waits on a CountDownLatch, copies the quads and the animation
 * progress under mValueMonitor, interpolates corners and confidence, and draws through
 * mRenderStyle on a canvas locked from the texture. It pauses again once the animation reaches its
 * end. The thread starts when the surface texture becomes available or the window turns visible,
 * and stops when the texture or hardware resources are destroyed.
 */
package com.evernote.android.multishotcamera.magic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.evernote.android.camera.CameraController;
import com.evernote.android.camera.ui.AutoFitTextureView;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.pagecam.DetectedQuad;
import com.evernote.shared.base.core.logging.Logger2;
import ui.theme.util.ThemeUtils;

import java.util.concurrent.CountDownLatch;

/**
 * Document scanner overlay frame.
 */
public class AutoCaptureFrame extends AutoFitTextureView {

    /**
     * Drawing strategy that owns a path rebuilt each frame. createHiddenQuad gives the target the
     * outline animates to when no valid quad is left.
     */
    private abstract class RenderStyle {

        protected final Path mPath;

        public RenderStyle() {
            mPath = new Path();
        }

        public abstract DetectedQuad createHiddenQuad(DetectedQuad quadOld);

        public abstract void render(Canvas canvas, int confLevel);

        /**
         * Linearly interpolates each corner as old + (new - old) * progress. For example, top-left
         * x going from 100 to 200 at progress 0.25 gives 125. Corners are added in perimeter order
         * (top-left, top-right, bottom-right, bottom-left), so the closed path does not cross
         * itself.
         */
        protected final void updatePath(DetectedQuad oldQuad, DetectedQuad newQuad, float progress) {
            mPath.reset();
            mPath.moveTo(oldQuad.getTopLeftX() + (newQuad.getTopLeftX() - oldQuad.getTopLeftX()) * progress,
                    oldQuad.getTopLeftY() + (newQuad.getTopLeftY() - oldQuad.getTopLeftY()) * progress);
            mPath.lineTo(oldQuad.getTopRightX() + (newQuad.getTopRightX() - oldQuad.getTopRightX()) * progress,
                    oldQuad.getTopRightY() + (newQuad.getTopRightY() - oldQuad.getTopRightY()) * progress);
            mPath.lineTo(oldQuad.getBottomRightX() + (newQuad.getBottomRightX() - oldQuad.getBottomRightX()) * progress,
                    oldQuad.getBottomRightY() + (newQuad.getBottomRightY() - oldQuad.getBottomRightY()) * progress);
            mPath.lineTo(oldQuad.getBottomLeftX() + (newQuad.getBottomLeftX() - oldQuad.getBottomLeftX()) * progress,
                    oldQuad.getBottomLeftY() + (newQuad.getBottomLeftY() - oldQuad.getBottomLeftY()) * progress);
            mPath.close();
        }
    }

    private final class GreenRenderStyle extends RenderStyle {

        private final Paint mPaint;

        public GreenRenderStyle() {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(5f);
            mPaint.setColor(ThemeUtils.resolveColorAttr(getContext(), R.attr.accentGreen));
            mPaint.setAlpha(0);
        }

        /**
         * Alpha is confLevel * 255 / 100 / ALPHA_DIVIDER; for example, 60 gives (int) 102 and 100
         * gives 170. Alpha and style are set on every call because the one paint is shared by the
         * stroke and fill passes.
         */
        private void drawQuad(Canvas canvas, int confLevel, Paint.Style style) {
            mPaint.setAlpha((int) (confLevel * 255 / 100.0 / ALPHA_DIVIDER));
            mPaint.setStyle(style);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public DetectedQuad createHiddenQuad(DetectedQuad quadOld) {
            // Collapses the outline to a single point at the centre of the old quad and keeps its
            // confidence, so the hide animation shrinks the quad while fading it by confidence.
            // mPoint is scratch space shared with setQuad.
            return createCenterQuad(quadOld, mPoint, quadOld.getConfidence());
        }

        /**
         * Below 50 only an outline is drawn, with the level doubled: 30 becomes 60, giving alpha
         * 102. From 50 up the level is raised to at least 65 and remapped by (level - 50) * 2, so
         * 65 gives 30 and 100 gives 100, and both an outline and a filled shape are drawn.
         */
        @Override
        public void render(Canvas canvas, int confLevel) {
            if (confLevel < 50) {
                drawQuad(canvas, confLevel * 2, Paint.Style.STROKE);
            } else {
                confLevel = Math.max(65, confLevel);
                confLevel = (confLevel - 50) * 2;
                drawQuad(canvas, confLevel, Paint.Style.STROKE);
                drawQuad(canvas, confLevel, Paint.Style.FILL_AND_STROKE);
            }
        }
    }

    @Deprecated
    private class GrayRenderStyle extends RenderStyle {

        private final int mGrayChannelValue;
        private final Paint mPaintStroke;
        private final Paint mPaintDim;

        public GrayRenderStyle() {
            mPaintStroke = new Paint();
            mPaintStroke.setAntiAlias(true);
            mPaintStroke.setStrokeWidth(5f);
            mPaintStroke.setStyle(Paint.Style.STROKE);
            mPaintStroke.setAlpha(0);

            mPaintDim = new Paint();
            mPaintDim.setAntiAlias(true);
            mPaintDim.setStyle(Paint.Style.FILL);
            mPaintDim.setAlpha(0);
            // DST_OUT erases the destination wherever this paint draws, so filling the path cuts a
            // clear hole in the gray tint.
            mPaintDim.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            // The same value in all three colour channels keeps the tint gray.
            mGrayChannelValue = 0x44;
        }

        /**
         * Tints the whole canvas gray, with alpha capped at 255 (a level of 100 gives exactly
         * 255), then punches the quad out of the tint at full strength so only the area outside
         * the quad is dimmed.
         */
        private void drawQuad(Canvas canvas, int confLevel) {
            int maxAlpha = Math.min(255, (int) (confLevel * 255 / 100.0 / ALPHA_DIVIDER * 1.5));
            canvas.drawColor(Color.argb(maxAlpha, mGrayChannelValue, mGrayChannelValue, mGrayChannelValue));

            mPaintDim.setAlpha(255);
            canvas.drawPath(mPath, mPaintDim);
        }

        private void drawStroke(Canvas canvas, int confLevel) {
            mPaintStroke.setAlpha((int) (confLevel * 255 / 100.0 / ALPHA_DIVIDER));
            canvas.drawPath(mPath, mPaintStroke);
        }

        @Override
        public DetectedQuad createHiddenQuad(DetectedQuad quadOld) {
            // Expands to the full view bounds, so hiding grows the cut-out until the dimming
            // vanishes.
            return createFullScreenQuad(AutoCaptureFrame.this, quadOld.getConfidence());
        }

        @Override
        public void render(Canvas canvas, int confLevel) {
            // Unlike the green style, the level below 50 is passed through without doubling.
            if (confLevel < 50) {
                drawStroke(canvas, confLevel);
            } else {
                confLevel = (confLevel - 50) * 2;
                drawQuad(canvas, confLevel);
                drawStroke(canvas, confLevel);
            }
        }
    }

    /**
     * Background loop that draws a frame only after invalidate releases its latch, and keeps
     * drawing until the animation finishes. The quad copies and mProgress are touched only by this
     * thread.
     */
    private final class RenderingThread extends Thread {

        private DetectedQuad mQuadNewCopy;
        private DetectedQuad mQuadOldCopy;
        private float mProgress;

        private CountDownLatch mCountDownLatch;

        private volatile boolean mRunning;

        /**
         * The latch is created before start(), so the first loop pass blocks until setQuad calls
         * invalidate. A newly started thread therefore draws nothing until the next quad arrives.
         */
        public RenderingThread() {
            // already pause it, will start when invalidated
            pauseRendering();

            mRunning = true;
            start();
        }

        /**
         * Clears the texture to fully transparent. It returns false when lockCanvas yields no
         * canvas yet; run then retries with 3 ms sleeps, up to 31 attempts in all.
         */
        private boolean clearBlackCanvas() {
            Canvas canvas = null;
            try {
                canvas = lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    return true;
                } else {
                    return false;
                }

            } finally {
                if (canvas != null) {
                    unlockCanvasAndPost(canvas);
                }
            }
        }

        /**
         * Fraction of mNewQuadTime elapsed since mStartAnimationTime, capped at 1. For example,
         * with 100 ms, 45 ms elapsed and addTimeMs 5, the result is 0.5.
         */
        private float getProgress(long addTimeMs) {
            float progress = (System.currentTimeMillis() + addTimeMs - mStartAnimationTime) / (float) mNewQuadTime;
            progress = Math.min(progress, 1.0f);
            return progress;
        }

        /**
         * Thread.interrupted() tests and clears the calling thread's interrupt flag. On this
         * thread that is harmless because stopRendering sets mRunning false before interrupting.
         */
        private boolean isRunning() {
            return mRunning && !Thread.interrupted();
        }

        /**
         * Creates a fresh latch only when none is pending or the current one is already released,
         * so repeated pauses share one latch.
         */
        private synchronized void pauseRendering() {
            if (mCountDownLatch == null || mCountDownLatch.getCount() <= 0) {
                mCountDownLatch = new CountDownLatch(1);
            }
        }

        /**
         * The canvas is cleared before the null check, so with no quads the frame is left fully
         * transparent rather than showing the previous outline.
         */
        private void render() {
            Canvas canvas = null;

            try {
                // The canvas is locked before the running check so the finally block always posts
                // any canvas it obtained.
                canvas = lockCanvas();
                if (!isRunning() || canvas == null) {
                    return;
                }

                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (mQuadNewCopy == null || mQuadOldCopy == null) {
                    return;
                }

                mRenderStyle.updatePath(mQuadOldCopy, mQuadNewCopy, mProgress);

                if (isRunning()) {
                    // Confidence is interpolated with the same progress as the corners, so alpha
                    // fades in step with the movement.
                    mRenderStyle.render(canvas, getConfLevel(mQuadOldCopy, mQuadNewCopy, mProgress));
                }

            } finally {
                if (canvas != null) {
                    unlockCanvasAndPost(canvas);
                }
            }
        }

        /**
         * Copies the shared quad references under mValueMonitor, so setQuad cannot swap them
         * halfway through a frame. Progress is sampled 5 ms ahead to offset the time a frame takes
         * to reach the screen.
         */
        private boolean updateDrawValues() {
            synchronized (mValueMonitor) {
                // look slightly ahead in time
                mProgress = getProgress(5);
                mQuadNewCopy = mQuadNew;
                mQuadOldCopy = mQuadOld;

                // With no quads there is nothing to animate, so the thread arms the latch and
                // blocks on its next pass.
                if (mQuadOldCopy == null || mQuadNewCopy == null) {
                    pauseRendering();
                    return false;

                } else {
                    return true;
                }
            }
        }

        /**
         * The latch is read into a local because invalidate nulls the field from another thread. A
         * null latch means a wake-up is already pending, so no wait happens. An interrupt also
         * ends the wait, and the loop then rechecks isRunning.
         */
        private void waitForInvalidate() {
            CountDownLatch latch = mCountDownLatch;
            if (latch != null) {
                try {
                    latch.await();
                } catch (InterruptedException ignored) {
                }
            }
        }

        /**
         * Releases the waiting thread and drops the latch, so the next pauseRendering creates a
         * new one.
         */
        public synchronized void invalidate() {
            if (mCountDownLatch != null) {
                mCountDownLatch.countDown();
                mCountDownLatch = null;
            }
        }

        @Override
        public void run() {
            // Retries until the texture can be cleared, for at most 31 attempts, so it does not
            // start with a black surface. The loop proceeds even if every attempt fails.
            int counter = 0;
            while (!clearBlackCanvas() && counter++ < 30) {
                SystemClock.sleep(3);
            }

            while (isRunning()) {
                waitForInvalidate();

                if (!isRunning()) {
                    continue;
                }

                // mDrawingMonitor is held for the copy and the draw. setQuad and stopRenderThread
                // take the same monitor first, so they wait for a frame in progress. Both paths
                // take mDrawingMonitor before mValueMonitor, in the same order.
                synchronized (mDrawingMonitor) {
                    // updates mProgress, mQuadNewCopy, and mQuadOldCopy
                    if (!isRunning() || !updateDrawValues()) {
                        continue;
                    }

                    render();
                }

                if (!isRunning()) {
                    continue;
                }
                // Spaces frames by at least 3 ms.
                SystemClock.sleep(3);

                // pause only once the animation has completely finished
                if (isRunning() && mProgress >= 1 && getProgress(0) >= 1) {
                    // Both the frame just drawn (sampled 5 ms ahead) and the present time must be
                    // at the end. Otherwise the thread keeps looping, so the final position is
                    // always drawn before it sleeps.
                    pauseRendering();
                }
            }
        }

        /**
         * The flag is cleared before interrupting, so the interrupt-clearing check in isRunning
         * cannot hide the stop request.
         */
        public void stopRendering() {
            mRunning = false;
            interrupt();
        }
    }

    /**
     * Caps stroke alpha at 255 / 1.5 = 170 at full confidence.
     */
    private static final double ALPHA_DIVIDER = 1.5;

    protected static DetectedQuad createCenterQuad(DetectedQuad quadOld, Point recyclePoint, int confLevel) {
        return createCenterQuad(quadOld.getCenter(recyclePoint), confLevel);
    }

    /**
     * A degenerate quad with all four corners on one point and flags 0. Animating from it makes an
     * outline grow out of that point.
     */
    protected static DetectedQuad createCenterQuad(Point point, int confLevel) {
        return DetectedQuad.obtain(confLevel, 0, point.x, point.y, point.x, point.y, point.x, point.y, point.x, point.y);
    }

    /**
     * Corners are top-left (0,0), top-right (w,0), bottom-right (w,h) and bottom-left (0,h) of the
     * view; for example, h is 1920 on a 1080 by 1920 view.
     */
    protected static DetectedQuad createFullScreenQuad(View view, int confLevel) {
        DetectedQuad quadFull = DetectedQuad.obtain(confLevel,
                0, 0, 0, 0, 0, 0, 0, 0, 0);
        quadFull.setBottomLeftX(0);
        quadFull.setBottomLeftY(view.getHeight());
        quadFull.setTopRightX(view.getWidth());
        quadFull.setTopRightY(0);
        quadFull.setBottomRightX(quadFull.getTopRightX());
        quadFull.setBottomRightY(quadFull.getBottomLeftY());
        quadFull.setTopLeftX(quadFull.getBottomLeftX());
        quadFull.setTopLeftY(quadFull.getTopRightY());
        return quadFull;
    }

    protected static int getConfLevel(DetectedQuad quadOld, DetectedQuad quadNew, float progress) {
        // Rounds by adding 0.5 before truncation, then clamps to 0..100. For example, from 30 to
        // 71 at progress 0.5: 30 + 20.5 + 0.5 = 51.
        int confLevel = (int) (quadOld.getConfidence() + (quadNew.getConfidence() - quadOld.getConfidence()) * progress + 0.5f);
        confLevel = Math.min(confLevel, 100);
        confLevel = Math.max(confLevel, 0);
        return confLevel;
    }

    // use green by default
    private final RenderStyle mRenderStyle = new GreenRenderStyle();

    protected CameraController mCameraHolder;

    /**
     * Animation length in milliseconds, 100 by default. It also sets the grace period for invalid
     * quads, as min(600, 5 times this value).
     */
    private long mNewQuadTime;

    /**
     * Wall-clock start of the current animation. It is written by setQuad under mValueMonitor and
     * read by getProgress.
     */
    private long mStartAnimationTime;

    private RenderingThread mRenderingThread;
    private final Object mDrawingMonitor = new Object();

    /**
     * Guards mQuadNew, mQuadOld and mStartAnimationTime between setQuad and updateDrawValues.
     */
    private final Object mValueMonitor = new Object();

    /**
     * Scratch point used when computing quad centres; it is only used while both monitors are
     * held.
     */
    private final Point mPoint = new Point();

    /**
     * mQuadNew is the animation target and the last accepted quad; mQuadOld is where the animation
     * starts.
     */
    protected DetectedQuad mQuadNew;
    protected DetectedQuad mQuadOld;

    /**
     * Time the first invalid quad in a row arrived; 0 means none is pending.
     */
    protected long mQuadInvalidTime;

    public AutoCaptureFrame(Context context) {
        super(context);

        constructor(context, null, 0, 0);
    }

    public AutoCaptureFrame(Context context, AttributeSet attrs) {
        super(context, attrs);

        constructor(context, attrs, 0, 0);
    }

    public AutoCaptureFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        constructor(context, attrs, defStyle, 0);
    }

    public AutoCaptureFrame(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        constructor(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void constructor(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // The camera controller is skipped in the layout editor.
        if (!isInEditMode()) {
            mCameraHolder = CameraController.getInstance();
        }
        mNewQuadTime = 100;

        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger2.log("onSurfaceTextureAvailable %dx%d", width, height);
                startRenderThread();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Logger2.log("onSurfaceTextureSizeChanged %dx%d", width, height);
            }

            // Rendering stops before true is returned. Returning true lets the TextureView release
            // the SurfaceTexture itself, so nothing may draw into it afterwards.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                stopRenderThread();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // do nothing
            }
        });
        // Non-opaque, so whatever lies beneath the view shows through the cleared areas.
        setOpaque(false);
    }

    /**
     * Stops the thread before the parent releases resources it may be drawing into.
     */
    @Override
    protected void destroyHardwareResources() {
        stopRenderThread();
        super.destroyHardwareResources();
    }

    /**
     * Returning true tells the framework the view handles alpha itself, so the framework does not
     * apply it.
     */
    @Override
    protected boolean onSetAlpha(int alpha) {
        return true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Restarts the thread after the window becomes visible again; this does nothing while
            // a thread is still running.
            startRenderThread();
        }
    }

    private synchronized void startRenderThread() {
        if (mRenderingThread == null || !mRenderingThread.isRunning()) {
            // A new thread is created whenever the old one is gone or stopped; each starts itself
            // from its constructor.
            mRenderingThread = new RenderingThread();
        }
    }

    private synchronized void stopRenderThread() {
        if (mRenderingThread != null) {
            mRenderingThread.stopRendering();
            mRenderingThread = null;
        }

        // By the time this monitor is acquired, the thread either has finished its frame or will
        // see mRunning false on its next check.
        synchronized (mDrawingMonitor) {
            // this is to make sure, that rendering is stopped before we continue
        }
    }

    public void setNewQuadTime(long newQuadTime) {
        mNewQuadTime = newQuadTime;
    }

    /**
     * Takes mDrawingMonitor before mValueMonitor, matching the rendering thread, so the two cannot
     * deadlock. It also waits for any frame in progress.
     */
    public void setQuad(DetectedQuad quad) {
        synchronized (mDrawingMonitor) {
        synchronized (mValueMonitor) {
            //check all parameter:
            boolean validQuad = quad != null && quad.isValid(this);
            // Validity of the previous target, not of the animation start.
            boolean validQuadOld = mQuadNew != null && mQuadNew.isValid(this);

            if (!validQuad && !validQuadOld) {
                // neither quad is valid, nothing to animate
                return;
            }

            // A non-null invalid quad gets a grace period before the outline is hidden; a null
            // quad hides it at once. With the default 100 ms the limit is min(600, 500) = 500 ms,
            // counted from the first invalid quad.
            if (!validQuad && quad != null) {
                // we have an invalid quad

                if (mQuadInvalidTime <= 0) {
                    mQuadInvalidTime = System.currentTimeMillis();

                    Logger2.log("Invalid quad, set initial time %d", mQuadInvalidTime);
                    return;
                }

                long timeLimit = Math.min(600, mNewQuadTime * 5);
                long keepTime = System.currentTimeMillis() - timeLimit;
                if (keepTime <= mQuadInvalidTime) {
                    // still in time limit, keep showing old quad
                    Logger2.log("Invalid quad, keep showing old, threshold %d", mQuadInvalidTime - keepTime);
                    return;
                } else {
                    Logger2.log("Invalid quad, passed threshold");
                }
            }

            // Any quad that reaches this point ends the invalid streak, including a valid one that
            // arrives inside the grace period.
            mQuadInvalidTime = 0;

            // start of the animation
            mStartAnimationTime = System.currentTimeMillis();

            // recycle old quad, and create quad for next animation cycle
            if (mQuadOld != null) {
                mQuadOld.recycle();
            }
            // When a quad appears after none was shown, it grows from its own centre with
            // confidence 0, fading in as it expands. Otherwise the previous target becomes the
            // starting point.
            if (validQuad && !validQuadOld) {
                // start coming from center
                if (mQuadNew != null) {
                    mQuadNew.recycle();
                }
                mQuadOld = createCenterQuad(quad, mPoint, 0);
            } else {
                // start from previously new, which we kept
                mQuadOld = mQuadNew;
            }

            if (validQuad) {
                // Stores a copy, so the caller keeps ownership of the quad it passed in.
                mQuadNew = quad.copy(quad.getConfidence(),
                        quad.getFlags(),
                        quad.getTopLeftX(),
                        quad.getTopLeftY(),
                        quad.getTopRightX(),
                        quad.getTopRightY(),
                        quad.getBottomLeftX(),
                        quad.getBottomLeftY(),
                        quad.getBottomRightX(),
                        quad.getBottomRightY());
            } else {
                // Animates towards the style's hidden shape, computed from the new start quad.
                mQuadNew = mRenderStyle.createHiddenQuad(mQuadOld);
            }

            Logger2.log("Quad changed, valid %b %s", validQuad, mQuadNew);

            // Without a thread the values are only stored; they are drawn once a started thread
            // receives the next invalidate.
            if (mRenderingThread != null) {
                mRenderingThread.invalidate();
            }
        }
        }
    }
}
