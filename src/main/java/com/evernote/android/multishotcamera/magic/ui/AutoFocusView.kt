/*
 * Draws a thin stroked circle where the user touched the preview, then shows the focus result by
 * tinting and fading it. onTouch places the center, grows the radius from 0 to the maximum over
 * 1.5 s and resets to white at full opacity. onFocus later shrinks the circle to the minimum
 * radius, tints it green on success or red on failure, and fades the view out after one second.
 * The ObjectAnimators drive "radius" and "color" by name through the @Keep accessors, whose
 * setters invalidate so onDraw repaints. Calls from other threads are reposted to the main looper,
 * and each entry point cancels the running animators first.
 */
package com.evernote.android.multishotcamera.magic.ui

import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.evernote.android.multishotcamera.R
import com.evernote.android.multishotcamera.util.ViewUtil
import ui.theme.util.ThemeUtils

/**
 * shows where camera is focused on touch on preview with some visual effect
 */
open class AutoFocusView : View {

    private var mPaint: Paint? = null
    private var mAlphaAnimator: ObjectAnimator? = null
    private var mRadiusAnimator: ObjectAnimator? = null
    private var mColorAnimator: ObjectAnimator? = null
    private var mCenterX: Float = 0.toFloat()
    private var mCenterY: Float = 0.toFloat()
    /**
     * Main-thread handler that onFocus and onTouch use to re-run themselves when called off the
     * main looper.
     */
    private var mHandler: Handler? = null

    /**
     * 40 dp and 60 dp in pixels: a touch grows the circle toward the maximum, and a focus result
     * shrinks it back to the minimum.
     */
    private var mMinRadius: Float = 0.toFloat()
    private var mMaxRadius: Float = 0.toFloat()
    /**
     * Current radius written by the "radius" animator; while it is 0 nothing is drawn.
     */
    private var mRadius: Float = 0.toFloat()
    private var mDefaultColor: Int = 0
    private var mSuccessColor: Int = 0
    private var mErrorColor: Int = 0

    constructor(context: Context) : super(context) {
        `constructor`(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        `constructor`(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        `constructor`(context, attrs, defStyleAttr, 0)
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        `constructor`(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Stops all three animators so an old one cannot keep writing the same property, for example a
     * pending alpha fade hiding a freshly touched circle.
     */
    private fun cancelAnimators() {
        mRadiusAnimator?.cancel()
        mColorAnimator?.cancel()
        mAlphaAnimator?.cancel()
    }

    /**
     * init view after constructor
     */
    protected fun `constructor`(context: Context, attrs: AttributeSet?, defStyleAtts: Int, defStyleRes: Int) {
        mHandler = Handler(Looper.getMainLooper())
        mDefaultColor = Color.WHITE
        mErrorColor = ContextCompat.getColor(context, android.R.color.holo_red_light)
        mSuccessColor = ContextCompat.getColor(context, ThemeUtils.getThemeColor(context, R.attr.accentGreen))

        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.color = Color.WHITE
        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.strokeWidth = ViewUtil.dpToPixels(context, 1.5f).toFloat()
        mMinRadius = ViewUtil.dpToPixels(context, 40f).toFloat()
        mMaxRadius = ViewUtil.dpToPixels(context, 60f).toFloat()
    }

    @Keep
    fun getColor(): Int {
        return mPaint!!.color
    }

    @Keep
    fun getRadius(): Float {
        return mRadius
    }

    override fun onDraw(canvas: Canvas) {
        // Skips drawing before the first touch and at the start of each grow animation, where the
        // radius is 0.
        if (mRadius > 0) {
            canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint!!)
        }
    }

    /**
     * focus had failed or succeeded
     */
    fun onFocus(focused: Boolean) {
        // Animators and invalidate must run on the main thread, so other threads post the same
        // call there and return.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler!!.post {
                onFocus(focused)
            }
            return
        }

        cancelAnimators()

        // With a single target value the animator starts from the current getRadius(), e.g. a
        // circle that has grown to 55 px shrinks to 40 px in 200 ms.
        mRadiusAnimator =
            ObjectAnimator.ofFloat(this, "radius", mMinRadius)
                .setDuration(200)
        mRadiusAnimator!!.interpolator = AccelerateDecelerateInterpolator()
        mRadiusAnimator!!.start()

        // ofArgb interpolates channel by channel from the current paint color to the result color.
        mColorAnimator = ObjectAnimator
            .ofArgb(this, "color", if (focused) mSuccessColor else mErrorColor)
            .setDuration(200)
        mColorAnimator!!.interpolator = AccelerateDecelerateInterpolator()
        mColorAnimator!!.start()

        mAlphaAnimator =
            ObjectAnimator.ofFloat(this, "alpha", 0f)
                .setDuration(150)
        mAlphaAnimator!!.interpolator = AccelerateDecelerateInterpolator()
        // The result color stays visible for 1 s before the 150 ms fade to alpha 0; the next
        // onTouch restores alpha.
        mAlphaAnimator!!.startDelay = 1000
        mAlphaAnimator!!.start()
    }

    /**
     * used to focus on specific point in view
     */
    fun onTouch(x: Float, y: Float) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler!!.post {
                onTouch(x, y)
            }
            return
        }

        mCenterX = x
        mCenterY = y

        cancelAnimators()

        // The explicit start value 0 makes every touch restart from an empty circle, even if an
        // earlier one was mid-animation.
        mRadiusAnimator = ObjectAnimator
            .ofFloat(this, "radius", 0f, mMaxRadius)
            .setDuration(1500)
        mRadiusAnimator!!.interpolator = DecelerateInterpolator(3f)
        mRadiusAnimator!!.start()
        // Undoes the green or red tint and the faded alpha left by the previous onFocus.
        setColor(mDefaultColor)
        alpha = 1f
    }

    @Keep
    fun setColor(color: Int) {
        mPaint!!.color = color
        invalidate()
    }

    @Keep
    fun setRadius(radius: Float) {
        mRadius = radius
        invalidate()
    }
}
