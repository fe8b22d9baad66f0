package display

import android.content.res.Resources

/** The screen's density and height in pixels. */
object DisplayMetricsHelper {
    @JvmStatic
    fun density(): Float = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
