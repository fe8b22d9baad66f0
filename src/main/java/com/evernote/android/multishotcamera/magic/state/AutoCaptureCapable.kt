/*
 * Decides once per process, on a background thread, whether the device has enough heap and CPU
 * speed for auto capture. init starts the check under double-checked locking on the class object.
 * The worker thread stores the verdict and any reason, marks the object initialized, clears the
 * latch and releases it. isCapable starts the check if needed and blocks on that latch until the
 * verdict exists; getReason goes through isCapable, so it can block too.
 */
package com.evernote.android.multishotcamera.magic.state

import com.evernote.shared.base.core.logging.Logger2
import com.evernote.shared.info.device.CpuInfo

import java.util.concurrent.CountDownLatch

import logging.Logger as LogDispatcher

object AutoCaptureCapable {
    @Volatile
    private var capable = true

    @Volatile
    private var initialized = false

    @Volatile
    private var countDownLatch: CountDownLatch? = null

    /**
     * Not volatile: the worker writes it before the volatile write to initialized, and readers
     * only read it after seeing that write.
     */
    private var reason: Reason? = null

    /**
     * If not capable, the reason explaining why
     */
    @JvmStatic
    fun getReason() = if (isCapable()) null else reason //only return reason if needed

    @JvmStatic
    fun init() {
        if (!initialized) {
            synchronized(AutoCaptureCapable.javaClass) {
                if (!initialized) {
                    initInner()
                }
            }
        }
    }

    private fun initInner() {
        countDownLatch = CountDownLatch(1)

        object : Thread() {
            override fun run() {
                try {
                    capable = checkCapable()
                } finally {
                    // Set in finally so that waiters are released even if checkCapable throws;
                    // capable then keeps its default of true.
                    initialized = true
                    val countDownLatch = countDownLatch
                    this@AutoCaptureCapable.countDownLatch = null
                    if (countDownLatch != null) {
                        countDownLatch.countDown()
                    }
                }
            }
        }.start()
    }

    private fun checkCapable(): Boolean {
        val maxMemMb = Runtime.getRuntime().maxMemory() / 1024 / 1024
        // Example: a 128 MiB heap limit gives 128 and disables; a 192 MiB limit passes this check.
        if (maxMemMb <= 128) {
            Logger2.info("Disabled, heap size of %d MB too small", maxMemMb)
            reason = Reason.HEAP_SIZE
            return false
        }

        val coreCount = CpuInfo.getCoreCount()
        if (coreCount == 1 || coreCount == 2) {
            val maxFreq = CpuInfo.getMaxFrequency()
            // A frequency of zero or below counts as unknown and does not disable. Example: 2
            // cores at 1200 MHz disables, while 4 cores at any speed skips this check.
            if (maxFreq > 0 && maxFreq <= 1300) {
                Logger2.info("Disabled, %d cores with max %d MHz", coreCount, maxFreq)
                reason = Reason.CPU_FREQUENCY
                return false
            }
        }
        Logger2.debug("Enabled")
        return true
    }

    @JvmStatic
    fun isCapable(): Boolean {
        if (!initialized) {
            synchronized(AutoCaptureCapable.javaClass) {
                var countDownLatch = countDownLatch
                // No latch and not initialized means no worker has started yet; init re-enters the
                // same monitor, which is allowed because the lock is reentrant.
                if (countDownLatch == null && !initialized) {
                    init()
                    countDownLatch = this.countDownLatch
                }
                if (countDownLatch != null) {
                    try {
                        // The wait happens while holding the class lock, so other callers queue on
                        // the monitor until the check finishes.
                        countDownLatch.await()
                    } catch (e: Exception) {
                        // priority 6 = error
                        LogDispatcher.instance.log(6, null, e, null)
                    }
                }
            }
        }

        return capable
    }

    enum class Reason {
        SDK_VERSION,
        HEAP_SIZE,
        CPU_FREQUENCY
    }
}
