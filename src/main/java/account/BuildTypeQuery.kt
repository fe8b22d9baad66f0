package account

import android.content.pm.ApplicationInfo
import com.obnevio.login.AppGlobals

/** What the code asks about the kind of build it runs in. */
interface BuildTypeQuery {
    fun isRelease(): Boolean
    fun isPreRelease(): Boolean
    fun isProduction(): Boolean
    fun isCrashReportingEnabled(): Boolean
    fun isExceptionReportingEnabled(): Boolean
    fun isCrashReportingDisabled(): Boolean = !isCrashReportingEnabled()
    fun isDevelopment(): Boolean
    fun isDebug(): Boolean

    /** Whether the app came with the device's system image. */
    fun isPreinstalled(): Boolean =
        (AppGlobals.appContext.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
}
