/*
 * Renders the stroke that is currently being drawn on a translucent SurfaceView kept above the
 * other views, pulling path, paint and recent points from a Participant. Callers report changed
 * areas through invalidateArea, which merges them into dirtyRect and posts a single doRender
 * through scheduleRender. When offscreen buffers exist, doRender draws the stroke into mainBuffer
 * and can add a StrokePredictor continuation in overlayBuffer only; it then copies the affected
 * rectangle onto the locked surface and remembers the prediction's area in pendingRect so the next
 * render erases it. surfaceChanged resets the rotation state and sizes the buffers. The debug
 * level and prediction target are static and shared by every instance.
 */
package com.evernote.eninkcontrol.surface.zerolatency;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.evernote.eninkcontrol.model.PURectF;
import com.evernote.eninkcontrol.pageview.Participant;
import com.evernote.eninkcontrol.pageview.PointBuffer;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveStrokesOverlayView
 *
 * a zero-latency ink rendering layer
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
@SuppressLint("ViewConstructor")
public class LiveStrokesOverlayView extends SurfaceView implements SurfaceHolder.Callback {

  //-----------------------------------------------------------------------------------------------
  // Debug settings
  //-----------------------------------------------------------------------------------------------

  private static int debugLevel = 0;
  /**
   * Shared by all instances and changed by setNextPredictionLevel. Each instance compares it with
   * lastPredictionTarget to notice a change.
   */
  private static int predictionTarget = 25;

  //-----------------------------------------------------------------------------------------------
  // Internal Variables
  //-----------------------------------------------------------------------------------------------

  private Participant strokeSource = null;
  /**
   * A paint that replaces pixels (SRC mode) with a fully transparent colour. doRender draws with
   * the paint returned by the stroke source instead.
   */
  private final Paint strokePaint;
  /**
   * Fixed at construction: true only when rotation is supported and both reflective Surface
   * lookups succeed.
   */
  private final boolean canRotateBuffers;

  /**
   * Set while a render is posted but not yet run, so repeated requests fold into one render.
   */
  private boolean renderScheduled = false;
  /**
   * When set, the next render clears the whole surface and both buffers instead of drawing the
   * stroke.
   */
  private boolean clearPending = false;
  /**
   * Stays true while the source has no stroke and the surface is known to be cleared. Any
   * invalidate that reaches the marking step resets it to false.
   */
  private boolean fullRedrawNeeded = true;
  /**
   * Accumulates the invalidated area in view coordinates. A full clear empties it.
   */
  private PURectF dirtyRect = new PURectF();
  /**
   * The rectangle the current render copies to the surface. Each render rebuilds it.
   */
  private Rect renderedRect = new Rect();

  /**
   * Both buffers stay null unless surfaceChanged saw rotation supported. In that case doRender
   * draws straight onto the surface.
   */
  private OffscreenBuffer mainBuffer = null;
  private OffscreenBuffer overlayBuffer = null;

  private StrokePredictor predictor = null;
  private List<TimedPoint> predictedPoints = new ArrayList<>();
  /**
   * The bounds of the prediction currently on screen. The next render adds them to its copy area
   * so mainBuffer's prediction-free pixels paint over them.
   */
  private Rect pendingRect = new Rect();

  private int lastPredictionTarget;
  /**
   * Reset to 0 by surfaceChanged and increased on each render that finds a valid surface. The
   * second such render reads the display rotation.
   */
  private int renderCounter = 0;
  private int displayRotation = 0;

  //-----------------------------------------------------------------------------------------------
  // Constructor
  //-----------------------------------------------------------------------------------------------

  public LiveStrokesOverlayView(final Context pContext, final Participant pStrokeSource) {
    super(pContext);

    // The predictor starts with the target as it is now. lastPredictionTarget lets invalidateArea
    // pick up later changes.
    predictor = new StrokePredictor(predictionTarget);
    lastPredictionTarget = predictionTarget;

    strokeSource = pStrokeSource;

    strokePaint = new Paint();
    strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

    strokePaint.setColor(0x00000000); // fully-transparent ARGB color
    getHolder().addCallback(this);
    getHolder().setFormat(PixelFormat.TRANSLUCENT);
    setZOrderOnTop(true); // always have this surface in the front

    // buffer rotation needs both hidden Surface methods
    boolean canRotate = false;
    // getMethod throws NoSuchMethodException when a method is absent, which leaves its flag false.
    // canRotateBuffers therefore becomes true only when rotation is supported and both lookups
    // succeed.
    if (SurfaceRotation.isSupported(pContext)) {
      boolean hasBuffersTransform = false;
      try {
        Surface.class.getMethod("setBuffersTransform", int.class);
        hasBuffersTransform = true;
      } catch (NoSuchMethodException e) {
        // not available
      }
      if (hasBuffersTransform) {
        boolean hasBuffersDimensions = false;
        try {
          Surface.class.getMethod("setBuffersDimensions", int.class, int.class);
          hasBuffersDimensions = true;
        } catch (NoSuchMethodException e) {
          // not available
        }
        if (hasBuffersDimensions) {
          canRotate = true;
        }
      }
    }
    canRotateBuffers = canRotate;
  }

  //-----------------------------------------------------------------------------------------------
  // Debug stuff
  //-----------------------------------------------------------------------------------------------

  public static void setNextDebugLevel(final Context pContext) {
    // Cycles 0, 1, 2, 0. The new level is read by every later render.
    debugLevel = (debugLevel + 1) % 3;

    switch (debugLevel) {
      case 0:
        Toast.makeText(pContext, "DEBUG_LEVEL = 0 (OFF)", Toast.LENGTH_SHORT).show();
        break;

      case 1:
        Toast.makeText(pContext, "DEBUG_LEVEL = 1 (SHOW PREDICTIONS)", Toast.LENGTH_SHORT).show();
        break;

      case 2:
        Toast.makeText(pContext, "DEBUG_LEVEL = 1 (SHOW AND PERSIST PREDICTIONS)", Toast.LENGTH_SHORT).show();
        break;
    }
  }

  public static void setNextPredictionLevel(final Context pContext) {
    // Steps by 5 and wraps below 60, so 55 becomes 0. The predictor only receives the new target
    // on the next invalidateArea.
    predictionTarget = (predictionTarget + 5) % 60;
    Toast.makeText(pContext, "PREDICTION_TARGET = " + predictionTarget, Toast.LENGTH_SHORT).show();
  }

  //-----------------------------------------------------------------------------------------------
  // Core rendering implementation
  //-----------------------------------------------------------------------------------------------

  public void invalidateArea(final RectF pInvalidRect) {
    // A new prediction target is applied here, lazily, rather than when it is changed.
    if (lastPredictionTarget != predictionTarget) {
      // update the predictor if the prediction target was changed
      if (predictor != null) {
        predictor.setPredictionTarget(predictionTarget);
        lastPredictionTarget = predictionTarget;
      }
    }

    // nothing to invalidate
    if ((pInvalidRect == null) && (dirtyRect.isEmpty()) && fullRedrawNeeded) {
      return;
    }

    // strokeSource must not be null here. With no stroke, the dirty area is dropped. On the first
    // such call, a full clear is scheduled and the method returns. Once fullRedrawNeeded is
    // already true, execution falls through and marks the area as usual.
    if (!strokeSource.hasStroke()) {
      // no valid stroke data; forces a full redraw
      dirtyRect.setEmpty();

      if (!fullRedrawNeeded) {
        fullRedrawNeeded = true;
        clearPending = true;

        scheduleRender();
        return;
      }
    }

    // the data is valid, so mark the invalid region how it was sent
    fullRedrawNeeded = false;

    // A null rectangle dirties the whole view. Otherwise it is merged in: (0,0,10,10) with
    // (5,5,20,20) gives (0,0,20,20).
    if (pInvalidRect == null) {
      dirtyRect.set(0, 0, getWidth(), getHeight());
    } else if (dirtyRect.isEmpty()) {
      dirtyRect.set(pInvalidRect);
    } else {
      dirtyRect.union(pInvalidRect);
    }

    scheduleRender();
  }

  // common rendering callback without regard to double-buffering
  static void doRender(final LiveStrokesOverlayView pSelf) {
    // Runs on the UI thread, posted by scheduleRender. surfaceChanged is synchronized on the same
    // instance, so the buffers cannot be resized in the middle of a render.
    synchronized (pSelf) {
      System.nanoTime();

      // make sure the surface can we drawn on
      final Surface surface = pSelf.getHolder().getSurface();
      // If the surface is missing or invalid, nothing is drawn, but renderScheduled is still
      // cleared at the end so a later invalidate can post again.
      if ((surface != null) && surface.isValid() && (pSelf.strokeSource != null)) {
        pSelf.renderCounter++;

        Canvas canvas = null;

        try {
          final boolean clearPending = pSelf.clearPending;
          if (!clearPending) {
            pSelf.dirtyRect.roundOut(pSelf.renderedRect);

            // grab the destination area, and get data in that area
            final RectF strokeBBox = new RectF();
            final Paint strokePaint =  new Paint();
            // The source fills strokeBBox and strokePaint and returns the path together with the
            // latest point segment.
            final Participant.StrokeData strokeData = pSelf.strokeSource.getStrokeData(strokeBBox, strokePaint);

            System.nanoTime();

            final Path strokePath = strokeData.path;

            int debugColor = 0;
            if (debugLevel != 0) {
              final int color = strokePaint.getColor();
              // Inverts the RGB and forces full opacity. Example: 0x80FF0000 becomes 0x7F00FFFF,
              // which then becomes 0xFF00FFFF.
              debugColor = color ^ 0xffffffff; // invert the color
              debugColor |= 0xff000000; // always fully-opaque
            }

            if ((strokePath != null) && !strokePath.isEmpty() && !strokeBBox.isEmpty()) {
              // draw the current stroke (and probably some prediction) if it's there
              strokeBBox.round(pSelf.renderedRect);

              // inset by 1 to avoid roundoff errors.. (done before combining with pendingRect..)
              pSelf.renderedRect.inset(-1, -1);

              if (!pSelf.pendingRect.isEmpty()) { // previous rects get erased on buffer rotations...
                pSelf.renderedRect.union(pSelf.pendingRect);
                pSelf.pendingRect.setEmpty();
              }

              if (pSelf.mainBuffer != null) {
                // mainBuffer accumulates the real stroke. A prediction reaches it only at debug
                // level 2.
                pSelf.mainBuffer.canvas.drawPath(strokePath, strokePaint);

                final int predictionColor = debugColor;
                // Prediction needs the second buffer and a non-empty point segment, so it can be
                // shown without touching mainBuffer.
                if ((pSelf.overlayBuffer != null) && (strokeData.points != null) && (!strokeData.points.isEmpty())) {
                  final List<TimedPoint> newPoints =
                          pSelf.toPredictedPoints(strokeData.points);
                  if (newPoints != null) {
                    pSelf.predictor.addPoints(newPoints);
                    // The new points feed the predictor and are kept as the prediction's starting
                    // context. pendingRect is then overwritten with the bounds of the new
                    // prediction.
                    pSelf.predictedPoints = newPoints;

                    final List<TimedPoint> predictedPoints =
                            pSelf.predictor.predict();
                    if (predictedPoints.size() > 0) {
                      final Path predictionPath =
                              pSelf.buildPredictionPath(predictedPoints, pSelf.predictedPoints, pSelf.pendingRect);
                      if (predictionPath != null) {
                        // erase the previous predictions
                        final int halfWidth = Math.round(strokePaint.getStrokeWidth() / 2.0f) + 1;
                        pSelf.pendingRect.inset(-halfWidth, -halfWidth);
                        pSelf.renderedRect.union(pSelf.pendingRect);

                        if (debugLevel == 2) {
                          strokePaint.setColor(predictionColor);
                          pSelf.mainBuffer.canvas.drawPath(predictionPath, strokePaint);
                        }

                        // Copying the real ink into overlayBuffer over the whole render area first
                        // erases the previous prediction there. The new prediction is then drawn
                        // on top in overlayBuffer alone.
                        pSelf.mainBuffer.copyTo(pSelf.overlayBuffer.canvas, pSelf.renderedRect);

                        // draw the accumulated previous predictions
                        if (debugLevel == 1) {
                          strokePaint.setColor(predictionColor);
                        }

                        pSelf.overlayBuffer.canvas.drawPath(predictionPath, strokePaint);
                      }
                    }
                  }
                }

                // always union the pending rect before locking the canvas
                pSelf.renderedRect.union(pSelf.pendingRect);

                if (pSelf.canRotateBuffers) {
                  // read the display rotation on the second render after a surface change
                  if (pSelf.renderCounter == 2) {
                    // With rotatable buffers, the rotation is read and applied only once after
                    // each surface change, on the second counted render. Until then
                    // displayRotation stays 0.
                    SurfaceRotation.applyDisplayRotation(pSelf, pSelf.displayRotation = SurfaceRotation.getDisplayRotation(pSelf));
                    SurfaceRotation.setTransformEnabled(surface, true);
                  }
                } else {
                  // make sure surface is always set correctly...
                  SurfaceRotation.setTransformEnabled(surface, true);
                }

                // rotateRect and rotateCanvas receive the same rotation and view size as each
                // other.
                final Rect rotatedRect = SurfaceRotation.rotateRect(pSelf.renderedRect, pSelf.displayRotation, pSelf.getWidth(), pSelf.getHeight());

                try {
                  // If locking fails, the error is logged with both rectangles and canvas stays
                  // null.
                  canvas = surface.lockCanvas(rotatedRect);
                } catch (Throwable t) {
                  Logger2.logError(String.format("========= renderedRect = {%d,%d,%d,%d} rotatedRect= = {%d,%d,%d,%d}, displayRotation=%d screen:{%d,%d} mDoRenderCounter=%d ", pSelf.renderedRect.left, pSelf.renderedRect.top, pSelf.renderedRect.right, pSelf.renderedRect.bottom, rotatedRect.left, rotatedRect.top, rotatedRect.right, rotatedRect.bottom, pSelf.displayRotation, pSelf.getWidth(), pSelf.getHeight(), pSelf.renderCounter), t);
                }

                SurfaceRotation.rotateCanvas(canvas, pSelf.displayRotation, pSelf.getWidth(), pSelf.getHeight());

                System.nanoTime();

                // A non-empty pendingRect means a prediction was just drawn, so the surface
                // receives overlayBuffer, which holds the ink plus the prediction. Otherwise it
                // receives mainBuffer.
                if ((pSelf.overlayBuffer != null) && (!pSelf.pendingRect.isEmpty())) {
                  pSelf.overlayBuffer.copyTo(canvas, pSelf.renderedRect);
                } else {
                  pSelf.mainBuffer.copyTo(canvas, pSelf.renderedRect);
                }
              } else {
                // just draw the stroke directly to the surface without double-buffering
                canvas = surface.lockCanvas(pSelf.renderedRect);

                System.nanoTime();

                canvas.drawPath(strokePath, strokePaint);
              }

              System.nanoTime();
            } else {
              // no path data, just clear if there's a pending rect
              if (pSelf.pendingRect.isEmpty() == false) {
                // With no stroke, a leftover prediction is erased by copying mainBuffer over its
                // bounds.
                canvas = surface.lockCanvas(pSelf.pendingRect);
                System.nanoTime();

                pSelf.mainBuffer.copyTo(canvas, pSelf.pendingRect);
                pSelf.pendingRect.setEmpty();
              }
            }
          } else {
            // clear the entire screen (we can ignore double-buffering here)
            canvas = surface.lockCanvas(null);
            System.nanoTime();

            // SRC mode with colour 0 makes every pixel fully transparent, not just painted over.
            pSelf.clearPending = false;
            canvas.drawColor(0, PorterDuff.Mode.SRC);

            if (pSelf.mainBuffer != null) {
              pSelf.mainBuffer.clear(null);
            }

            if (pSelf.overlayBuffer != null) {
              pSelf.overlayBuffer.clear(null);
            }

            pSelf.dirtyRect.setEmpty();
          }

          System.nanoTime();
        } catch (final Surface.OutOfResourcesException exception) {
          // log and leave without scheduling further renders
          Logger2.logException(exception, "Error:");
          // Returning here skips the reset of renderScheduled, so later scheduleRender calls
          // return without posting.
          return;
        } finally {
          if (canvas != null) {
            // Every canvas locked in either branch is posted here, including when an exception
            // occurs.
            surface.unlockCanvasAndPost(canvas);
          }
        }
      }

      pSelf.renderScheduled = false;
    }
  }

  /**
   * Turns the interleaved x,y array into timed points spread evenly up to endTime. Example: 6
   * floats, start 100 and end 130 give 3 points at 110, 120 and 130. Fewer than 4 floats (two
   * points) returns null.
   */
  private static List<TimedPoint> toPredictedPoints(final PointBuffer.Segment pPointData) {
    if ((pPointData == null) || pPointData.isEmpty()) {
      return null;
    }

    final float[] points = pPointData.coords;
    if (points.length < 4) {
      return null;
    }

    final int size = points.length / 2;

    // spread the points over the range they apply to
    final long interPointDelay = (pPointData.endTime - pPointData.startTime) / (long) size;
    long timeStamp = (pPointData.startTime + interPointDelay);

    final List<TimedPoint> predictedPoints = new ArrayList<>();
    // Stopping at length - 1 ignores a trailing unpaired value.
    for (int i = 0; i < (points.length - 1); i += 2) {
      predictedPoints.add(new TimedPoint(timeStamp, points[i], points[i + 1], 1.0f));
      timeStamp += interPointDelay;
    }
    return predictedPoints;
  }

  /**
   * The path starts at the last real point in pPredictedPoints and runs through the predictor's
   * output in pMainPoints, so it continues the stroke. When either list is empty, pPredictedBBox
   * is emptied and null is returned.
   */
  private static Path buildPredictionPath(
          final List<TimedPoint> pMainPoints,
          final List<TimedPoint> pPredictedPoints,
          final Rect pPredictedBBox) {
    if ((pPredictedPoints == null) || pMainPoints.isEmpty() || pPredictedPoints.isEmpty()) {
      if (pPredictedBBox != null) {
        pPredictedBBox.setEmpty();
      }

      return null;
    }

    final Path predictionPath = new Path();

    // start at the last point of pPredictedPoints
    final TimedPoint startPoint =
            pPredictedPoints.get(pPredictedPoints.size() - 1);
    predictionPath.moveTo(startPoint.x, startPoint.y);

    if (pPredictedBBox != null) {
      final int x = Math.round(startPoint.x);
      final int y = Math.round(startPoint.y);
      pPredictedBBox.set(x, y, x + 1, y + 1); // make it 1x1 to avoid roundoff errors later on
    }

    // The bounds grow to contain each rounded point.
    for (final TimedPoint point : pMainPoints) {
      predictionPath.lineTo(point.x, point.y);

      if (pPredictedBBox != null) {
        pPredictedBBox.union(Math.round(point.x), Math.round(point.y));
      }
    }

    return predictionPath;
  }

  /**
   * Only the first request posts a render. The rest return until doRender clears the flag.
   */
  private void scheduleRender() {
    if (renderScheduled) {
      return;
    }

    renderScheduled = true;

    System.nanoTime();

    post(new Runnable() {
      @Override
      public void run() {
        doRender(LiveStrokesOverlayView.this);
      }
    });
  }

  //-----------------------------------------------------------------------------------------------
  // SurfaceView callbacks
  //-----------------------------------------------------------------------------------------------

  @Override
  public synchronized void surfaceChanged(
          final SurfaceHolder holder,
          final int format,
          final int width,
          final int height) {
    // get the calling surface
    final Surface surface = holder.getSurface();

    // Callbacks with no surface or a zero size leave the buffers and counters untouched.
    if ((surface == null) || (width <= 0) || (height <= 0)) {
      return;
    }

    // reset counters
    renderCounter = 0;
    displayRotation = 0;

    if (SurfaceRotation.isSupported(getContext())) {
      // The transform is turned off here. doRender turns it back on.
      SurfaceRotation.setTransformEnabled(surface, false);

      if (mainBuffer == null) {
        mainBuffer = new OffscreenBuffer();
      }

      mainBuffer.resize(width, height);

      // if supporting display rotations, then double-buffer
      if (overlayBuffer == null) {
        overlayBuffer = new OffscreenBuffer();
      }

      overlayBuffer.resize(width, height);
    }

    // A render is scheduled so the resized surface is redrawn without waiting for the next
    // invalidateArea.
    scheduleRender();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
// so far nothing to do here...
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
// so far nothing to do here...
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
}
