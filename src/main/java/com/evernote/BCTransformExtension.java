/*
 * Manages one shared native transform handed out by getInstance. That method logs the external
 * caller, destroys an instance released over a minute ago or whose GPU choice no longer matches,
 * waits on the previous user's latch, sets up the EGL context and native handle, and resends mode
 * flags when the mode changes. Users call release when done, which opens the latch and stamps the
 * release time, while destroy frees native and EGL resources and clears the singleton. Each locate
 * call first pushes data from an optional static SensorTracker into the native context.
 */
package com.evernote;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.evernote.android.pagecam.AutoCaptureState;
import com.evernote.android.pagecam.CameraMode;
import com.evernote.android.pagecam.DetectedQuad;
import com.evernote.android.pagecam.EglHelper;
import com.evernote.android.pagecam.ImageType;
import com.evernote.android.pagecam.NativeLoader;
import com.evernote.android.pagecam.SensorTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import logging.Logger;

/**
 * Singleton wrapper around the native PageCam transform.
 */
public final class BCTransformExtension extends BCTransform {
    /**
     * Volatile so reads outside the synchronized getInstance, such as the this == instance checks,
     * see the latest assignment.
     */
    private static volatile BCTransformExtension instance;

    /**
     * Mode whose flags were last sent to native code; reset to null after each new native init so
     * that the next getInstance resends them.
     */
    private static CameraMode lastMode;

    /**
     * Started, stopped and replaced only on the executor thread while holding lock; null while
     * sensor tracking is off.
     */
    @SuppressLint("StaticFieldLeak")
    private static SensorTracker sensorTracker;
    /**
     * Created lazily under lock; being single-threaded, it applies enable and disable requests in
     * the order they were submitted.
     */
    private static ExecutorService executor;

    private static final Logger logger = new Logger("BCTransformExtension");

    /**
     * Keyed by the external caller's class name; a true value silences that class's trace logging
     * in getInstance, setReleased and waitForRelease.
     */
    private static final Map<String, Boolean> releaseFlagsByClass = Collections.synchronizedMap(new HashMap<String, Boolean>());
    private static final Object lock = new Object();

    /**
     * Single buffer shared by both locate methods: the native call writes into it and the returned
     * quad is filled from it with setCoordinates.
     */
    private final int[] locateResults = new int[10];

    /**
     * Non-null while a user holds the instance: created by setReleased(false), then counted down
     * and cleared by setReleased(true) or destroy.
     */
    private CountDownLatch releaseLatch;
    /**
     * Static, so the time survives destroy and the creation of a new object.
     */
    private static long lastReleaseTime;
    private EglHelper eglHelper;
    private boolean useGpu;
    /**
     * True once PageCamInitN has produced nativeHandle; useGpu records which path that handle was
     * created for.
     */
    private boolean initialized;

    private BCTransformExtension() {

    }

    public static void setSensorTrackingEnabled(final Context context, final boolean enable) {
        synchronized (lock) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
        }

        // The change runs on the executor, so this method returns before the tracker is started or
        // stopped; the tracker keeps the application context rather than the one passed in.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // The null checks make repeated enable or disable requests do nothing.
                    if (enable && sensorTracker == null) {
                        sensorTracker = new SensorTracker(context.getApplicationContext());
                        sensorTracker.start();
                    } else if (!enable && sensorTracker != null) {
                        sensorTracker.stop();
                        sensorTracker = null;
                    }
                }
            }
        });
    }

    /**
     * Walks the current stack from the top and returns the first frame whose class starts with
     * com.evernote and does not contain BCTransformExtension, or null if none matches.
     */
    private static StackTraceElement findExternalCaller() {
        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
            String className = stackTraceElement.getClassName();
            if (className.startsWith("com.evernote") && !className.contains("BCTransformExtension")) {
                return stackTraceElement;
            }
        }
        return null;
    }

    /**
     * Returns the singleton after waiting for its release by the previous user,
     * or null if it cannot be set up.
     */
    @Nullable
    public static synchronized BCTransformExtension getInstance(@NonNull CameraMode mode, final boolean useGpu) {
        // Found before any early return so that the caller can be logged even when this method
        // returns null.
        final StackTraceElement externalCaller = findExternalCaller();
        final boolean isIgnoreTrace = isCallerFlagged(externalCaller);


        if (!isIgnoreTrace && externalCaller != null) {
            logger.infof("getInstance threadId %d from class %s method %s line %d",
                    Thread.currentThread().getId(), externalCaller.getClassName(), externalCaller.getMethodName(), externalCaller.getLineNumber());
        }

        if (!NativeLoader.INSTANCE.isAvailable()) {
            logger.warn("Warning: native library not available");
            return null;
        }

        // clean up an instance released more than a minute ago
        if (instance != null && instance.releaseLatch == null && System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1) > lastReleaseTime) {
            // destroy sets instance to null, so the next block builds a fresh object.
            instance.destroy();
            logger.info("Destroyed during getInstance");
        }

        // Create the singleton if necessary
        if (instance == null) {
            instance = new BCTransformExtension();
        }

        // Because getInstance holds the class lock while it waits, other getInstance callers queue
        // behind it, but release takes no lock and can still open the latch. An interrupt makes
        // getInstance return null.
        try {
            if (instance != null) {
                instance.waitForRelease(isIgnoreTrace);
            }
        } catch (InterruptedException ignored) {
            logger.error(ignored, "Warning: waitForRelease failed");
            return null;
        }

        // check if gpu flag flipped since the last call, destroy (singleton) instance if necessary
        if (instance != null && instance.initialized && instance.useGpu != useGpu) {
            instance.destroy();
            logger.infof("Destroyed during getInstance, gpu flag flipped to %b", useGpu);
        }

        if (instance == null) {
            instance = new BCTransformExtension();
            logger.info("created instance after it has been destroyed");
        }

        // the GPU path needs a current EGL context
        if (useGpu && !instance.ensureEglContext()) {
            logger.warn("Warning: EGL context not locked");
            return null;
        }

        if (!instance.initialized) {
            instance.nativeHandle = instance.PageCamInitN(useGpu ? 0 : 1);
            instance.initialized = true;
            instance.useGpu = useGpu;
            // Clearing lastMode forces the block below to send the mode flags to this new handle.
            lastMode = null;
            logger.infof("open called, use GPU %b", useGpu);
        }

        // The mode is kept statically, so flags are only resent when the mode changes or a new
        // native handle was initialized.
        if (lastMode != mode) {
            try {
                // If this throws, lastMode keeps its old value and null is returned, so the next
                // call tries the flags again.
                instance.setFlags(mode.getFlags());
                lastMode = mode;
                logger.infof("set mode %s", mode);
            } catch (Throwable ignored) {
                logger.error(ignored, "Warning: setting mode failed");
                return null;
            }
        }

        // Arms a fresh latch, so the next getInstance waits until this caller calls release.
        instance.setReleased(false);
        return instance;
    }


    /**
     * Returns the stored flag for the caller's class, or false when the caller is null or its
     * class has no entry.
     */
    private static boolean isCallerFlagged(StackTraceElement externalCaller) {
        Boolean isIgnoreTrace = null;
        if (externalCaller != null) {
            isIgnoreTrace = releaseFlagsByClass.get(externalCaller.getClassName());
        }
        if (isIgnoreTrace != null) {
            return isIgnoreTrace;
        } else {
            return false;
        }
    }

    /**
     * Tries makeCurrent on the existing or a new helper; on failure it destroys that helper, drops
     * the reference and tries once more with a new one, returning false only if both attempts
     * fail.
     */
    private boolean ensureEglContext(){
        if (getEglHelper(true).makeCurrent()) return true;
        logger.warnf("setEAGLContext failed, try to deinitialize, threadId %d", Thread.currentThread().getId());

        EglHelper helper = getEglHelper(false);
        if (helper != null) {
            helper.destroy();
        }
        if (eglHelper == helper) {
            eglHelper = null;
        }

        if (getEglHelper(true).makeCurrent()) {
            return true;
        } else {
            logger.warnf("setEAGLContext failed second time, threadId %d", Thread.currentThread().getId());
        }
        return false;
    }

    /**
     * Sets whether calls from the calling class are left out of the trace logging.
     */
    public static void setCallerFlag(boolean onOff) {
        // The flag is keyed by the class of the first com.evernote frame outside this class, so it
        // applies to every later call made from that class.
        StackTraceElement externalCaller = findExternalCaller();
        if (externalCaller != null) {
            releaseFlagsByClass.put(externalCaller.getClassName(), onOff);
        }
    }

    private void setReleased(boolean released) {
        StackTraceElement externalCaller = findExternalCaller();
        boolean isIgnoreTrace = isCallerFlagged(externalCaller);

        if (!isIgnoreTrace) {
            if (externalCaller != null) {
                logger.infof("setReleased %b latch %s threadId %d from class %s method %s line %d", released, releaseLatch, Thread.currentThread().getId(),
                        externalCaller.getClassName(), externalCaller.getMethodName(), externalCaller.getLineNumber());
            } else {
                logger.infof("setReleased %b latch %s threadId %d", released, releaseLatch, Thread.currentThread().getId());
            }
        }

        if (released) {
            // release the egl helper, creating it first only for the current singleton
            if (useGpu) {
                EglHelper eglHelper = getEglHelper(this == instance);
                if (eglHelper != null) {
                    eglHelper.release();
                }
            }

            // The field is read once, so countDown acts on the latch that existed on entry; the
            // field is cleared only if no newer latch has replaced it.
            CountDownLatch latch = releaseLatch;
            if (latch != null) {
                if (!isIgnoreTrace) {
                    logger.infof("reset, egl helper %s", eglHelper);
                }
                latch.countDown();
                if (releaseLatch == latch) {
                    releaseLatch = null;
                }
            }

            // getInstance compares this time with its one-minute limit.
            lastReleaseTime = System.currentTimeMillis();
        } else {
            // Each acquire replaces the latch with a new one of count 1, which a single release or
            // destroy opens.
            releaseLatch = new CountDownLatch(1);
        }
    }

    /**
     * Waits up to 15 seconds for the previous user to release this instance.
     */
    protected void waitForRelease(boolean isSingletonCaller) throws InterruptedException {
        // A null latch means nobody holds the instance, so no wait happens.
        CountDownLatch latch = releaseLatch;
        if (latch != null) {
            long startTime = System.currentTimeMillis();
            // The boolean result of await is not checked, so a timeout carries on just as a
            // release would.
            latch.await(15, TimeUnit.SECONDS);
            logger.infof("waitForRelease, %dms", System.currentTimeMillis() - startTime);
        } else if (!isSingletonCaller) {
            logger.info("waitForRelease, latch was null");
        }
    }

    public void destroy() {
        // Uses the class monitor, the same one as the static synchronized getInstance, so destroy
        // cannot run while another thread is inside getInstance.
        synchronized (BCTransformExtension.class) {
            // Exceptions from the native destroy are swallowed so that EGL cleanup, clearing the
            // singleton and opening the latch still happen.
            try {
            PageCamDestroyN(this.nativeHandle);
            } catch (Exception e) { // ignore failures while destroying the native handle
         }
            EglHelper helper = getEglHelper(false);
            if (helper != null) {
                helper.destroy();
            }
            if (eglHelper == helper) {
                eglHelper = null;
            }

            // The next getInstance call creates a fresh object and native handle.
            instance = null;
            CountDownLatch latch = releaseLatch;
            // Opens and drops the latch so that this destroyed object no longer counts as held.
            if (latch != null) {
                latch.countDown();
                releaseLatch = null;
            }

            logger.info("Destroyed BCTransform");
        }
    }

    /**
     * Performs locate and detection on the current image
     * @return the detected quad
     */
    public DetectedQuad locateDocument() {
        // Sensor context is pushed first so native locate sees the latest readings; the native
        // return code becomes lastResult and the coordinates written to locateResults fill a quad
        // from DetectedQuad.obtain.
        int[] newData = locateResults;
        updateSensorContext();
        lastResult = AutoCaptureState.fromInteger(PageCamDocLocateExN(this.nativeHandle, newData));
        DetectedQuad quad = DetectedQuad.obtain();
        quad.setCoordinates(newData);

        return quad;
    }

    /**
     * Same flow as locateDocument, but the frame bytes, size and format go straight to the native
     * call.
     */
    public DetectedQuad locateVideoFrame(byte[] frame, int width, int height, int format) {
        int[] newData = locateResults;
        updateSensorContext();
        lastResult = AutoCaptureState.fromInteger(PageCamVideoFrameLocateN(this.nativeHandle, frame, width, height, format, newData));

        DetectedQuad quad = DetectedQuad.obtain();
        quad.setCoordinates(newData);

        return quad;
    }

    public AutoCaptureState getLastResult() {
        return lastResult;
    }

    /**
     * Returns the egl helper, creating it if requested
     */
    @VisibleForTesting EglHelper getEglHelper(boolean create) {
        // With create false this returns null when no helper exists, which lets destroy and
        // setReleased skip building a helper only to tear it down.
        if (eglHelper == null && create) {
            eglHelper = new EglHelper();
        }
        return eglHelper;
    }

    public byte[] getImage(ImageType type, int[] width, int[] height) {
        // The enum ordinal is passed as the native image type, so reordering ImageType constants
        // changes what native code receives; the quad index is always 0.
        return PageCamGetImageN(this.nativeHandle, type.ordinal(), 0, width, height);
    }

    /**
     * Must follow each successful getInstance; until it does, the next getInstance waits up to 15
     * seconds.
     */
    public void release() {
        setReleased(true);
    }

    public void reset() {
        PageCamResetN(this.nativeHandle);
    }

    /**
     * Called before every locate call.
     */
    protected void updateSensorContext() {
        // Read into a local because the executor thread may set the static field to null between
        // the check and the calls.
        final SensorTracker activeSensorTracker = sensorTracker;
        // Nothing is sent while tracking is off or the tracker has no data yet.
        if (activeSensorTracker != null && activeSensorTracker.hasData()) {
            PageCamSetContextFloatArrayN(this.nativeHandle, ContextParam.EP_ACCELEROMETER.getValue(),
                    activeSensorTracker.getAccelerometerData());
            PageCamSetContextFloatArrayN(this.nativeHandle, ContextParam.EP_GYRODATA.getValue(),
                    activeSensorTracker.getGyroData());
            PageCamSetContextFloatArrayN(this.nativeHandle, ContextParam.EP_ROTATIONRATE.getValue(),
                    activeSensorTracker.getRotationRateData());
        }
    }

    private native void setLogEnabledN(boolean enabled);


    public void configureLogging(final boolean enable){
        // Only the current singleton is configured, and only when enabling; a false argument
        // changes nothing.
        if (enable && this == instance) {
            final int logLevel = enable ? 10 : 1;
            PageCamSetContextIntN(this.nativeHandle, ContextParam.EP_MAXLOGLEVEL.getValue(), logLevel);
            setLogEnabledN(enable);
        }
    }

    public static native int testNativeCrash();

    public static native void convertYuvToGrayscaleN(byte[] yData, byte[] dst, int width, int height, int pixelStride);
    public static native void imageToYuvN(byte[] yData,
            int yRowStride, int yPixelStride,
            byte[] uData, int uRowStride, int uPixelStride,
            byte[] vData, int vRowStride, int vPixelStride,
            byte[] dst,
            int width, int height);
}
