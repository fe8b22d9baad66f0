/*
 * Draws a round capture button as a colored ring that pops in and out by scaling. Two values from
 * 0 to 1, enabledProgress and pressedProgress, are animated by ObjectAnimators through the @Keep
 * accessors and combined in onDraw. The enabled value blends green with a disabled grey, and the
 * pressed value then blends that result with a darker pressed green. show and hide scale the view
 * between 0 and 1 and set mShowing, which also decides whether touches are handled. The showing
 * state, the enabled flag and the enabled progress are saved in a Bundle next to the superclass
 * state and reapplied without animation on restore.
 */
package com.evernote.android.multishotcamera.magic.ui

import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.evernote.android.multishotcamera.R
import com.evernote.android.multishotcamera.util.ViewUtil
import ui.theme.util.ThemeUtils

/**
 * a simplified version of FloatingActionButton
 */
open class CaptureButton : View {

    /**
     * Stroke paint whose color is recomputed on every draw; its width is set in onSizeChanged.
     */
    private var mPaint: Paint? = null

    /**
     * Kept so the next setEnabled or setPressed can cancel a running animation before starting its
     * own.
     */
    private var mEnabledProgressAnimator: ObjectAnimator? = null
    private var mPressedProgressAnimator: ObjectAnimator? = null

    private var mEnabledProgress: Float = 0.toFloat()
    private var mPressedProgress: Float = 0.toFloat()
    /**
     * Half the shorter side, set in onSizeChanged; it is 0 until the first layout.
     */
    private var mRadius: Float = 0.toFloat()
    private var mWidth: Int = 0
    private var mHeight: Int = 0

    /**
     * False while hidden; onTouchEvent ignores input then.
     */
    private var mShowing: Boolean = false
    /**
     * Mirrors the last setEnabled call so it can be saved and restored.
     */
    private var mEnabled: Boolean = false

    private var mGreen: Int = 0
    private var mGreenPressed: Int = 0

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
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        `constructor`(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * init view after constructor
     */
    protected fun `constructor`(context: Context, attrs: AttributeSet?, defStyleAtts: Int, defStyleRes: Int) {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.style = Paint.Style.STROKE

        mGreen = ContextCompat.getColor(context, ThemeUtils.getThemeColor(context, R.attr.accentGreen))
        mGreenPressed = ContextCompat.getColor(context, R.color.amsc_magic_green_pressed)

        mShowing = false
        mEnabled = isEnabled
        // Starts at the full enabled color regardless of isEnabled until setEnabled is called.
        mEnabledProgress = 1f
        // Scales to 0 at once, so the button is invisible until show is called.
        hide(false)
    }

    @Keep
    fun getEnabledProgress(): Float {
        return mEnabledProgress
    }

    @Keep
    fun getPressedProgress(): Float {
        return mPressedProgress
    }

    /**
     * hide button with animation
     */
    fun hide() {
        hide(true)
    }

    protected override fun onDraw(canvas: Canvas) {
        val centerX = mWidth / 2f
        val centerY = mHeight / 2f
        // The ring is drawn at 0.82 of the half-size with a stroke of 0.1 of it, so it stays
        // inside the oval clip: a 100 px view gives radius 41 and stroke 5, spanning 38.5 to 43.5
        // px.
        val radius = mRadius * 0.82f

        // blend colors
        val disabledGrey = -0x777778
        // Mixes green and grey using mEnabledProgress, then mixes the pressed green into that
        // using mPressedProgress, so the pressed tint sits on top of the enabled/disabled mix.
        val blendedNormal = ViewUtil.blendColors(mGreen, disabledGrey, mEnabledProgress)
        val blendedPressed = ViewUtil.blendColors(mGreenPressed, blendedNormal, mPressedProgress)

        // draw circle
        mPaint!!.color = blendedPressed
        canvas.drawCircle(centerX, centerY, radius, mPaint!!)
    }

    protected override fun onRestoreInstanceState(state: Parcelable?) {
        var state = state
        // Only the Bundle written by onSaveInstanceState is unpacked; any other state goes to
        // super unchanged, and each read falls back to the current value.
        if (state is Bundle) {
            val bundle = state as Bundle?
            mShowing = bundle!!.getBoolean(SHOWING, mShowing)
            mEnabledProgress = bundle.getFloat(ENABLED_PROGRESS, mEnabledProgress)
            mEnabled = bundle.getBoolean(ENABLED, mEnabled)
            // Unwraps the superclass state nested under SUPER_STATE so super receives exactly what
            // it produced.
            state = bundle.getParcelable(SUPER_STATE)
        }

        super.onRestoreInstanceState(state)
        // restore last showing state
        if (mShowing && (scaleX < 1 || scaleY < 1)) {
            this@CaptureButton.show(false)
        } else if (!mShowing && (scaleX > 0 || scaleY > 0)) {
            this@CaptureButton.hide(false)
        }

        // Snaps enabledProgress to 0 or 1 to match the restored flag, without animating.
        this@CaptureButton.setEnabled(mEnabled, false)
    }

    protected override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()

        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState())
        bundle.putBoolean(SHOWING, mShowing)
        bundle.putFloat(ENABLED_PROGRESS, mEnabledProgress)
        bundle.putBoolean(ENABLED, mEnabled)

        return bundle
    }

    protected override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        mWidth = width
        mHeight = height

        // For example, a 120 x 100 view gives radius 50.
        mRadius = Math.min(width, height) / 2f

        // view changed, update outline
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, mWidth, mHeight)
            }
        }
        clipToOutline = true
        // Stroke is one tenth of the radius, so it rescales with every size change.
        mPaint!!.strokeWidth = mRadius * 0.1f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While hidden, the short-circuit skips super, so the touch is neither consumed nor turned
        // into a press or click.
        return mShowing && super.onTouchEvent(event)
    }

    /**
     * Routes plain setEnabled calls through the animated path.
     */
    override fun setEnabled(enabled: Boolean) {
        setEnabled(enabled, true)
    }

    @Keep
    fun setEnabledProgress(enabledProgress: Float) {
        mEnabledProgress = enabledProgress
        invalidate()
    }

    /**
     * The framework calls setPressed during touch handling, so routing it here animates each press
     * and release.
     */
    override fun setPressed(pressed: Boolean) {
        setPressed(pressed, true)
    }

    @Keep
    fun setPressedProgress(pressedProgress: Float) {
        mPressedProgress = pressedProgress
        invalidate()
    }

    /**
     * show button with animation
     */
    fun show() {
        show(true)
    }

    private fun hide(animate: Boolean) {
        // Cleared before the scale animation starts, so touches stop at once even while the button
        // is still shrinking.
        mShowing = false
        if (animate) {
            animate().scaleX(0f).scaleY(0f).setInterpolator(AccelerateInterpolator()).duration = 220
        } else {
            scaleX = 0f
            scaleY = 0f
        }
    }

    private fun show(animate: Boolean) {
        mShowing = true
        if (animate) {
            // The overshoot briefly scales past 1 before settling over 400 ms.
            animate().scaleX(1f).scaleY(1f).setInterpolator(OvershootInterpolator()).duration = 400
        } else {
            scaleX = 1f
            scaleY = 1f
        }
    }

    fun setEnabled(enabled: Boolean, animate: Boolean) {
        // Updates the View's own enabled flag, which still decides whether clicks are delivered.
        super.setEnabled(enabled)
        mEnabled = enabled

        // cancel running animation
        if (mEnabledProgressAnimator != null) {
            mEnabledProgressAnimator!!.cancel()
            mEnabledProgressAnimator = null
        }

        val targetState = if (enabled) 1f else 0f

        if (!animate) {
            setEnabledProgress(targetState)
            return
        }

        // start new animation
        mEnabledProgressAnimator = ObjectAnimator
            .ofFloat(this, "enabledProgress", targetState)
            .setDuration(300)
        mEnabledProgressAnimator!!.interpolator = AccelerateDecelerateInterpolator()
        mEnabledProgressAnimator!!.start()
    }

    fun setPressed(pressed: Boolean, animate: Boolean) {
        super.setPressed(pressed)

        // Same cancel-then-animate pattern as setEnabled, but faster (200 ms), and the pressed
        // state is not saved.
        if (mPressedProgressAnimator != null) {
            mPressedProgressAnimator!!.cancel()
            mPressedProgressAnimator = null
        }

        val targetState = if (pressed) 1f else 0f

        if (!animate) {
            setPressedProgress(targetState)
            return
        }

        mPressedProgressAnimator = ObjectAnimator
            .ofFloat(this, "pressedProgress", targetState)
            .setDuration(200)
        mPressedProgressAnimator!!.interpolator = AccelerateDecelerateInterpolator()
        mPressedProgressAnimator!!.start()
    }

    companion object {

        /**
         * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both sides must
         * use the same key for each value.
         */
        private val SUPER_STATE = "SUPER_STATE"
        private val SHOWING = "SHOWING"
        private val ENABLED_PROGRESS = "ENABLED_PROGRESS"
        private val ENABLED = "ENABLED"
    }

}
