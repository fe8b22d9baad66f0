package common.ui.util

import android.os.SystemClock

/** Guards against a second tap arriving before the first one's screen opened. */
object ClickUtils {
    private const val MIN_INTERVAL_MS = 500L

    private var lastClick = 0L

    /** True when the previous tap was less than half a second ago; the tap counts either way. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClick < MIN_INTERVAL_MS
        lastClick = now
        return fast
    }
}
