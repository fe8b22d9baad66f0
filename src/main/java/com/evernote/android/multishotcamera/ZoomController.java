/*
 * Turns pinch gestures into digital zoom on the shared CameraController, and can also animate zoom
 * to a target. processTouchEvent first reads the maximum zoom once the preview is ready, then
 * feeds each event to a ScaleGestureDetector. A gesture's start records the finger span and
 * current zoom and resets the scale bounds; each later scale event maps the span ratio to a zoom
 * and submits it. animateZoom runs on its own thread.
 */
package com.evernote.android.multishotcamera;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.evernote.android.camera.CameraController;
import com.evernote.android.camera.CameraSettings;
import com.evernote.shared.base.core.logging.Logger2;

import shared.helpers.common.text.ErrorLogger;

public class ZoomController {
    private final CameraController mCameraHolder = CameraController.getInstance();

    private final ScaleGestureDetector mScaleGestureDetector;

    /**
     * Set once max zoom has been read; until then mMaxZoom stays 0.
     */
    private boolean mCameraParametersInitialized;

    private float mInitialZoom;
    private float mMaxZoom;
    private float mInitialSpan;

    /**
     * Widest and narrowest span ratios seen in the current gesture. They start at 2.2 and 0.5 and
     * only widen, so both divisors in handleScale stay non-zero.
     */
    private float mMaxScaleFactor;
    private float mMinScaleFactor;

    public ZoomController(Activity activity) {
        mScaleGestureDetector = new ScaleGestureDetector(
                activity,
                new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The span check avoids dividing by zero. Scale is the span relative to
                        // the gesture's start, so 1 means unchanged.
                        if (mInitialSpan > 0 && isCameraReady()) {
                            float scale = detector.getCurrentSpan() / mInitialSpan;
                            handleScale(scale);
                        }
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        mInitialSpan = detector.getCurrentSpan();

                        mMaxScaleFactor = 2.2f;
                        mMinScaleFactor = 0.5f;

                        if (isCameraReady()) {
                            mInitialZoom = mCameraHolder.getSettings().getZoomDigital();
                        }

                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {

                    }
                });
    }

    private void handleScale(float scale) {
        mMaxScaleFactor = Math.max(mMaxScaleFactor, scale);
        mMinScaleFactor = Math.min(mMinScaleFactor, scale);

        float zoom;

        // Above 1, t = (scale - 1) / (mMaxScaleFactor - 1) runs from 0 to 1; for example, scale
        // 1.6 with the bound 2.2 gives 0.5.
        if (scale > 1) {
            zoom = ErrorLogger.interpolate(mMaxZoom, mInitialZoom, (scale - 1) / (mMaxScaleFactor - 1), mInitialZoom);
        } else {
            // Below 1, zoom falls linearly in 1/scale, from mInitialZoom at scale 1 to exactly 1
            // at mMinScaleFactor. With initial zoom 3 and bound 0.5, scale 0.75 gives 3 - 2 *
            // (1/3) = 2.33.
            zoom = (mInitialZoom - 1) * -1 * ((1 / scale - 1) / (1 / mMinScaleFactor - 1)) + mInitialZoom;
        }

        CameraSettings cameraSettings = mCameraHolder.getSettings();
        CameraSettings.Editor editor = cameraSettings.edit();
        editor.setZoomDigital(zoom);
        editor.submit();
    }

    private void initCameraParameters() {
        // Called on every touch; if the camera is not ready, it retries on the next event.
        if (!mCameraParametersInitialized && isCameraReady()) {
            mMaxZoom = mCameraHolder.getSettings().getMaxZoomDigital();
            mCameraParametersInitialized = true;
        }
    }

    private boolean isCameraReady() {
        if (!mCameraHolder.isPreviewRunning()) {
            Logger2.debug("Preview not started");
            return false;
        }

        final CameraSettings cameraSettings = mCameraHolder.getSettings();

        if (cameraSettings == null) {
            Logger2.debug("Camera settings null");
            return false;
        }

        if (!cameraSettings.isZoomSupported()) {
            Logger2.debug("Zoom digital not supported");
            return false;
        }

        return true;
    }

    public void animateZoom(final float zoomRequest, final long animationTime) {
        new Thread() {
            @Override
            public void run() {
                CameraSettings cameraSettings = mCameraHolder.getSettings();
                if (cameraSettings == null) {
                    return;
                }

                float zoomCurrent = cameraSettings.getZoomDigital();
                long elapsedTime = 0;
                // Integer division gives 16 ms per frame, about 60 frames per second.
                long step = 1000 / 60;
                while (elapsedTime < animationTime && mCameraHolder.isPreviewRunning()) {
                    cameraSettings = mCameraHolder.getSettings();
                    if (cameraSettings == null) {
                        return;
                    }

                    // Linear ramp from the zoom at start. A 100 ms animation yields frames at 0,
                    // 16 … 96 ms, seven in total, and the ramp stops early if the preview stops.
                    final float zoom = elapsedTime / (float) animationTime * (zoomRequest - zoomCurrent) + zoomCurrent;
                    final CameraSettings.Editor editor = cameraSettings.edit();
                    editor.setZoomDigital(zoom);
                    editor.submit();

                    SystemClock.sleep(step);

                    elapsedTime += step;
                }

                // The loop never reaches elapsed == animationTime, so this sets the exact target.
                // With a non-positive time, it is the only step.
                final CameraSettings.Editor editor = cameraSettings.edit();
                editor.setZoomDigital(zoomRequest);
                editor.submit();
            }
        }.start();
    }

    public boolean processTouchEvent(MotionEvent motionEvent) {
        initCameraParameters();
        return mScaleGestureDetector.onTouchEvent(motionEvent);
    }
}
