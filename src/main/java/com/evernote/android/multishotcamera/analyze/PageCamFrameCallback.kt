/*
 * Runs document-quad detection on camera preview frames away from the camera thread and passes the
 * results to the registered QuadConsumer objects. enable registers this instance as a frame
 * callback and creates a one-thread pool. onFrame hands each frame to that pool, where
 * onFrameBackground converts it with getImageData, runs detectQuad, filters stale results right
 * after a restart and delivers the quad to every consumer. disable undoes this, and whether the
 * pool exists is the one enabled flag that isCancelled and the consumers check. enable, disable,
 * onFrame and isEnabled share the instance lock.
 */
package com.evernote.android.multishotcamera.analyze

import android.content.Context

import com.evernote.BCTransformExtension
import com.evernote.android.camera.CameraController
import com.evernote.android.camera.util.TimeTracker
import com.evernote.android.multishotcamera.magic.MagicIntent
import com.evernote.android.multishotcamera.util.MultiShotYuvConverter
import com.evernote.android.multishotcamera.util.PerformanceTracker
import com.evernote.android.pagecam.CompressionFormat
import com.evernote.android.pagecam.PageCamManager
import com.evernote.android.pagecam.CameraMode
import com.evernote.android.pagecam.NativeLoader
import com.evernote.android.pagecam.DetectedQuad
import com.evernote.android.pagecam.AutoCaptureState
import com.evernote.android.pagecam.QuadDetectionResult
import logging.Logger

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import logging.Logger as LogDispatcher

open class PageCamFrameCallback(context: Context, intent: MagicIntent, vararg callbacks: QuadConsumer) : CameraController.FrameCallback {

    private val mApplicationContext: Context = context.applicationContext
    /**
     * Set when the first frame after enable turned the caller flag off, so that the next frame
     * turns it back on.
     */
    private var mChangedQuietAccess: Boolean = false
    private val mCameraHolder: CameraController
    private val mForceCpu: Boolean
    /**
     * Detection logs once every this many frames: 1 when the intent asks for raw quad logging,
     * otherwise PRINT_LOG_THRESHOLD.
     */
    private val mPrintLogThreshold: Int
    private val mYuvConverter: MultiShotYuvConverter
    private val mTimeTrackerYuvConversion: TimeTracker
    private val mTimeTrackerOnFrame: TimeTracker
    private val mQuadConsumers: Array<out QuadConsumer>
    private var mQuietAccess: Boolean = false
    private var mPrintLog: Boolean = false
    private var mPrintLogCounter: Int = 0
    /**
     * Frames left after enable in which a quad that repeats mLastConfidence is treated as stale.
     */
    private var mFirstRunCounter: Int = 0
    /**
     * Confidence of the last quad recorded after filtering; the starting -1 never passes the > 0
     * check.
     */
    private var mLastConfidence: Int = -1
    /**
     * Non-null exactly while enabled, and isEnabled reads it.
     */
    private var mThreadPool: ExecutorService? = null
    private var mRenderScriptEnabled = true

    init {
        mCameraHolder = CameraController.getInstance()
        mForceCpu = intent.isUseCpuAutoCapture
        mPrintLogThreshold = if (intent.isLogRawQuad) 1 else PRINT_LOG_THRESHOLD
        mYuvConverter = MultiShotYuvConverter(mApplicationContext)
        mTimeTrackerYuvConversion = PerformanceTracker.get(4)
        mTimeTrackerOnFrame = PerformanceTracker.get(5)
        mTimeTrackerYuvConversion.setSkipCount(10)
        mTimeTrackerOnFrame.setSkipCount(10)
        mQuadConsumers = callbacks
    }

    @Synchronized
    private fun disable(waitForTermination: Boolean) {
        // Repeated calls do nothing once the pool has been cleared.
        if (isEnabled) {
            mCameraHolder.removeFrameCallback(this)
            setSensorsEnabled(false)
            val pool = mThreadPool
            // Cleared before shutdown so that onFrame stops queuing and a running background task
            // sees isCancelled and skips delivery.
            mThreadPool = null
            // -1 means no wait was measured, which selects the shorter log line.
            var waitedMillis = -1f
            if (pool != null) {
                // shutdown does not interrupt, so an already queued frame may still run.
                pool.shutdown()

                if (waitForTermination) {
                    val before = System.nanoTime()
                    try {
                        // Bounded to 3 seconds; the return value is ignored, so a timeout is
                        // logged the same way as a finished wait.
                        pool.awaitTermination(3, TimeUnit.SECONDS)
                        waitedMillis = (System.nanoTime() - before) / 1000000f
                    } catch (e: InterruptedException) {
                        LogDispatcher.log(6, null, e, null)
                    }
                }
            }
            for (i in mQuadConsumers.indices) {
                mQuadConsumers[i].onStop()
            }
            if (waitedMillis != -1f) {
                Logger.info("disabled, waited %.1fms", waitedMillis)
            } else {
                Logger.info("disabled")
            }
        }
    }

    @Synchronized
    private fun enable() {
        // Nothing starts if the native library cannot be loaded, and isEnabled stays false.
        if (!isEnabled && NativeLoader.ensureLoaded()) {
            // Resetting this makes the next two frames toggle the caller flag off and then on.
            mQuietAccess = false
            mFirstRunCounter = 3
            // One worker, a one-slot queue and DiscardPolicy: at most one frame is processed and
            // one waits. Frames that arrive meanwhile are dropped silently, so slow detection
            // skips frames instead of backing them up.
            mThreadPool = ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, ArrayBlockingQueue(1),
                    ThreadPoolExecutor.DiscardPolicy())
            mCameraHolder.addFrameCallback(this)
            setSensorsEnabled(true)
            for (i in mQuadConsumers.indices) {
                mQuadConsumers[i].onStart()
            }
            Logger.info("enabled")
        }
    }

    private fun setSensorsEnabled(enabled: Boolean) {
        BCTransformExtension.setSensorTrackingEnabled(mApplicationContext, enabled)
    }

    protected open fun getImageData(data: ByteArray, width: Int, height: Int, previewFormat: Int): ByteArray {
        mTimeTrackerYuvConversion.start()
        // Produces RGBA when RenderScript is allowed and supported, otherwise grayscale bytes;
        // consumers and detection receive whichever was produced.
        val imageData = if (mRenderScriptEnabled && mYuvConverter.isRenderScriptSupported) {
            mYuvConverter.convertYuvToRgbaByte(data, width, height, previewFormat)
        } else {
            mYuvConverter.convertYuvToGrayscaleFast(data, width, height)
        }
        mTimeTrackerYuvConversion.stop()
        // mPrintLog is set during detection, so this check uses the previous frame's decision.
        if (mPrintLog) {
            Logger.info("Time yuv conversion to %s %dms count %d",
                    if (mYuvConverter.isRenderScriptSupported)
                        "RGBA"
                    else
                        "JPEG", mTimeTrackerYuvConversion.averageMillis,
                    mTimeTrackerYuvConversion.count)
        }
        for (i in mQuadConsumers.indices) {
            val callback = mQuadConsumers[i]
            // consumers reach this instance only while they are being called
            callback.setPageCamFrameCallback(this)
            callback.onNewImage(imageData, width, height)
            callback.setPageCamFrameCallback(null)
        }
        return imageData
    }

    /**
     * True after disable or when the worker thread is interrupted; consumers see it through
     * QuadConsumer.isCancelled.
     */
    internal val isCancelled: Boolean
        get() = !isEnabled || Thread.currentThread().isInterrupted

    @get:Synchronized
    val isEnabled: Boolean
        get() = mThreadPool != null

    @Synchronized
    override fun onFrame(data: ByteArray, width: Int, height: Int, previewFormat: Int) {
        // Frames that arrive while disabled are ignored.
        val pool = mThreadPool ?: return

        // Returns at once; the pool may drop the frame, see enable.
        pool.execute { onFrameBackground(data, width, height, previewFormat) }
    }

    protected open fun onFrameBackground(data: ByteArray, width: Int, height: Int, previewFormat: Int) {
        mTimeTrackerOnFrame.start()

        // the first frame runs with the caller flag off, the following ones with it on again
        if (!mQuietAccess) {
            BCTransformExtension.setCallerFlag(false)
            mQuietAccess = true
            mChangedQuietAccess = true
        } else if (mChangedQuietAccess) {
            BCTransformExtension.setCallerFlag(true)
            mChangedQuietAccess = false
        }

        val rgbaData = getImageData(data, width, height, previewFormat)
        val detectedQuad = detectQuad(rgbaData, width, height)
        // A disable during detection drops this result without notifying consumers.
        if (isCancelled) {
            return
        }

        var autoCaptureState = detectedQuad.autoCaptureState
        var quad: DetectedQuad = detectedQuad.quad
        // Example: the last confidence before disable was 80. After enable the first frame returns
        // 80, so it is replaced by an empty SEARCHING quad and the counter drops to 2. A later
        // frame with 75 sets the counter to 0 and ends the check.
        if (mFirstRunCounter > 0) {
            mFirstRunCounter--
            if (quad.confidence == mLastConfidence && mLastConfidence > 0) {
                // the same confidence as before the restart means a stale result
                Logger.debug("Reset quad after fresh start, counter %d, confidence %d", mFirstRunCounter, quad.confidence)
                quad.recycle()
                quad = DetectedQuad.obtain()
                autoCaptureState = AutoCaptureState.SEARCHING
            } else {
                mFirstRunCounter = 0
            }
        }

        for (i in mQuadConsumers.indices) {
            val callback = mQuadConsumers[i]
            callback.setPageCamFrameCallback(this)
            callback.onNewQuad(quad, detectedQuad.interestLevel, autoCaptureState)
            callback.setPageCamFrameCallback(null)
        }

        // While stale frames are still being filtered, the confidence from before the restart is
        // kept.
        if (mFirstRunCounter == 0) {
            mLastConfidence = quad.confidence
        }
        // Consumers must not keep the quad after onNewQuad returns, because it is recycled here.
        quad.recycle()
        mTimeTrackerOnFrame.stop()
        if (mPrintLog) {
            Logger.info("Time onFrame %dms count %d",
                    mTimeTrackerOnFrame.averageMillis,
                    mTimeTrackerOnFrame.count)
        }
    }

    private fun detectQuad(data: ByteArray, width: Int, height: Int): QuadDetectionResult {
        val engine = PageCamManager.runDetection(CameraMode.AUTO, true) { detector ->
            mPrintLog = ++mPrintLogCounter % mPrintLogThreshold == 0
            if (!mPrintLog) {
                detector.setLoggingEnabled(false)
            }
            if (mForceCpu && mPrintLog) {
                Logger.info("Forcing CPU for auto-capture")
            }
            detector.findQuad(data, width, height, CompressionFormat.NOP, mForceCpu)
        }
        // Any detection error yields QuadDetectionResult.EMPTY instead of being passed on.
        val config = engine.onErrorReturnItem(QuadDetectionResult.EMPTY)
        // Blocks the worker thread until detection finishes.
        return config.blockingGet()
    }

    fun setEnabled(enabled: Boolean) {
        if (enabled) {
            enable()
        } else {
            // Does not wait for a running frame; this path never passes true to disable.
            disable(false)
        }
    }

    /**
     * Read on the worker thread for each frame and applies from the next conversion.
     */
    fun setRenderScriptEnabled(enabled: Boolean) {
        mRenderScriptEnabled = enabled
    }

    /**
     * Receives images and quads on the worker thread; onStart and onStop are called from enable
     * and disable under the instance lock.
     */
    abstract class QuadConsumer {
        private var mStarted: Boolean = false
        /**
         * Set only while a consumer callback is running and null otherwise.
         */
        private var mPageCamFrameCallback: PageCamFrameCallback? = null

        internal fun setPageCamFrameCallback(callback: PageCamFrameCallback?) {
            mPageCamFrameCallback = callback
        }

        protected val isCancelled: Boolean
            get() {
                val callback = mPageCamFrameCallback
                // Outside a callback this reports cancelled.
                return callback == null || callback.isCancelled
            }

        protected val isStarted: Boolean
            get() {
                return mStarted
            }

        open fun onStart() {
            mStarted = true
        }

        open fun onStop() {
            mStarted = false
        }

        protected open fun printLog(): Boolean {
            val callback = mPageCamFrameCallback
            // Logs by default when called outside a callback.
            return callback == null || callback.mPrintLog
        }

        /**
         * Called with the converted bytes before detection runs on them.
         */
        open fun onNewImage(data: ByteArray, width: Int, height: Int) {}
        abstract fun onNewQuad(quad: DetectedQuad, interestLevel: Int, autoCaptureState: AutoCaptureState)
    }

    companion object {
        private const val PRINT_LOG_THRESHOLD = 120
    }
}
