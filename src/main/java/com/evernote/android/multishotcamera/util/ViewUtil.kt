/*
 * Stateless view and resource helpers. They cover screen-position and visibility tests, recursive
 * enabling, colour blending and dp conversion. They also look up system bar sizes from platform
 * dimension resources, tint drawables and wait once for a view's first non-zero size. Each method
 * stands alone, except that containsTouch builds on getLocationOnScreen and getNavBarHeight on
 * isTablet.
 */
package com.evernote.android.multishotcamera.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.evernote.shared.base.core.logging.Logger2

object ViewUtil {

    /**
     * Returns the view's top-left corner in screen pixels as [x, y].
     */
    @JvmStatic
    fun getLocationOnScreen(view: View): IntArray = IntArray(2).also { view.getLocationOnScreen(it) }

    /** Whether [view] shows no part inside the visible area of [container]. */
    @JvmStatic
    fun isHidden(container: View, view: View): Boolean {
        // The view counts as hidden when it or an ancestor is not shown, when either view has no
        // visible area on screen, or when the two visible rectangles do not overlap.
        val bounds = android.graphics.Rect()
        val visible = android.graphics.Rect()
        return !view.isShown || !container.getGlobalVisibleRect(bounds) || !view.getGlobalVisibleRect(visible) ||
            !android.graphics.Rect.intersects(bounds, visible)
    }

    /** Whether the touch lies on [view] on screen. */
    @JvmStatic
    fun containsTouch(view: View, event: android.view.MotionEvent): Boolean {
        // Compares raw screen coordinates with the view's screen rectangle. The left and top edges
        // count as inside and the right and bottom edges as outside, so a view at x 100 with width
        // 50 accepts rawX from 100 up to just below 150.
        val location = getLocationOnScreen(view)
        return event.rawX >= location[0] && event.rawX < location[0] + view.width &&
            event.rawY >= location[1] && event.rawY < location[1] + view.height
    }

    /**
     * Applies the flag depth-first to the view and to every descendant.
     */
    @JvmStatic
    fun setEnabledRecursively(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) setEnabledRecursively(view.getChildAt(i), enabled)
    }

    /**
     * ratio is the weight of color1: ratio 0.25 with red channels 200 and 0 gives 50. Channels are
     * truncated and alpha is dropped, so the result is always opaque.
     */
    @JvmStatic
    fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1f - ratio
        val r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio
        val g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio
        val b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio
        return Color.rgb(r.toInt(), g.toInt(), b.toInt())
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 3 dp
     * at density 1.5 is 4.5 and becomes 5.
     */
    @JvmStatic
    fun dpToPixels(context: Context, dp: Float): Int {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()
    }

    /**
     * Tablets read the portrait or landscape bar height, while phones in landscape read the bar
     * width. A missing resource or any thrown error gives 0.
     */
    @JvmStatic
    fun getNavBarHeight(context: Context, portrait: Boolean): Int {
        var result = 0
        try {
            val hasTabletNavigation = ViewUtil.isTablet(context)
            val resourceName = if (hasTabletNavigation) if (portrait) "navigation_bar_height" else "navigation_bar_height_landscape" else if (!portrait) "navigation_bar_width" else "navigation_bar_height"
            val resources = context.resources
            val resourceId = resources.getIdentifier(resourceName, "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
        } catch (t: Throwable) {
            Logger2.shared.log(Log.WARN, null, t, null)
        }

        return result
    }

    /**
     * Returns 0 when the platform dimension is not found.
     */
    @JvmStatic
    fun getStatusBarHeight(resources: Resources): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }

        return result
    }

    /**
     * SRC_IN keeps the drawable's shape and alpha but replaces its colours with the given colour.
     * The method returns null when getDrawable returns null.
     */
    @JvmStatic
    fun getTintedDrawable(context: Context, @DrawableRes drawableResId: Int, @ColorRes colorResId: Int): Drawable? {

        val drawable = ContextCompat.getDrawable(context, drawableResId)
        drawable?.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_IN)

        return drawable
    }

    /**
     * Large and extra-large screen layouts count as tablets. The infix and binds tighter than the
     * comparison, so the size bits are masked first.
     */
    private fun isTablet(context: Context): Boolean {
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * If the view has no size yet, the callback fires once from a global layout listener, which
     * then unregisters itself; otherwise the callback runs at once on the calling thread.
     */
    @JvmStatic
    fun waitForFirstMeasureMent(view: View, callback: MeasureMeantCallback) {
        if (view.width == 0 && view.height == 0) {
            // wait for the first layout pass that gives the view a size
            view.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Layout passes that leave both sides at zero are skipped, and the listener
                    // stays registered.
                    if (view.width != 0 || view.height != 0) {
                        callback.onMeasured(view, view.width, view.height)
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        } else {
            callback.onMeasured(view, view.width, view.height)
        }

    }

    interface MeasureMeantCallback {
        fun onMeasured(view: View, width: Int, height: Int)
    }
}
