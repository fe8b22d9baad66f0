package com.evernote.android.camera.util

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager

/**
 * Screen orientation and size answers for the camera and gallery screens.
 */
object RotationUtil {

    @JvmStatic
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isLandscape(context: Context): Boolean = !isPortrait(context)

    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /**
     * Lists run along the bottom edge in portrait, so they lay out horizontally then.
     */
    @JvmStatic
    fun useHorizontalLayout(): Boolean =
        Resources.getSystem().configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    /**
     * The moving-layer page effect costs frames, so it is left out on low-memory devices.
     */
    @JvmStatic
    fun isParallaxSupported(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return manager == null || !manager.isLowRamDevice
    }

    @JvmStatic
    fun isParallaxEnabled(context: Context): Boolean = isParallaxSupported(context)

    /**
     * The display size in pixels; [realSize] includes the system bars.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getDisplaySize(context: Context, realSize: Boolean): SizeSupport {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        if (realSize) {
            windowManager.defaultDisplay.getRealSize(point)
        } else {
            windowManager.defaultDisplay.getSize(point)
        }
        return SizeSupport(point.x, point.y)
    }

    @JvmStatic
    fun getScreenSize(context: Context, realSize: Boolean): SizeSupport = getDisplaySize(context, realSize)
}
