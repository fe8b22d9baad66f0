package logs

import com.obnevio.login.AppGlobals

/** Where the user is in the app, for a diagnostics report. */
object Breadcrumbs {

    /** The screen on top and whether the app is in front, one line each. */
    fun dump(): String {
        val tracker = AppGlobals.visibility
        return "Top activity: ${tracker.topActivity?.javaClass?.name}\nVisible: ${tracker.isVisible}\n"
    }
}
