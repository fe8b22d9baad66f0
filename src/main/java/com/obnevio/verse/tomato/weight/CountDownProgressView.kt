package com.obnevio.verse.tomato.weight

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.obnevio.task.tomato.bean.TomatoClockState
import com.obnevio.verse.R

import java.util.concurrent.TimeUnit

class CountDownProgressView : View {

    private var circleBgColors = intArrayOf(
            ContextCompat.getColor(context, R.color.tomato_clock_circle_bg_color_start),
            ContextCompat.getColor(context, R.color.tomato_clock_circle_bg_color_end)
    )

    private var pauseStateColor = ContextCompat.getColor(context, R.color.tomato_clock_pause_state)

    private lateinit var typeface: Typeface
    private lateinit var ringPaint: Paint

    private var timePaint: Paint? = null
    private var pausePaint: Paint? = null
    private var statusPaint: Paint? = null

    private var iconPaint: Paint? = null
    private var iconResId = R.drawable.ic_tomato_pause
    private var iconBitmap: Bitmap? = null

    private var ringColor: Int = 0

    private var restRingColor = ContextCompat.getColor(context, R.color.tomato_clock_pause_progress)
    private var restTextColor = ContextCompat.getColor(context, R.color.gray_33)

    private var bottomCircleColor = ContextCompat.getColor(context, R.color.tomato_clock_bottom)

    private var textColor = ContextCompat.getColor(context, R.color.white)

    private var secondaryTextColor = ContextCompat.getColor(context, R.color.yxcommon_day_ff333333_5)

    private var pauseRingColor = ContextCompat.getColor(context, R.color.tomato_clock_pause_progress)

    private var arcGradientColors = intArrayOf(Color.parseColor("#00D17C"), Color.parseColor("#00C18D"))

    private var ringStrokeWidth: Int = 0
    private var arcStrokeWidth: Int = 0

    private var centerTextSize = 72f
    private var pauseTextSize = 20f
    private var statusTextSize = 25f

    private var iconOffset = 10f

    private var totalMillis = 0L

    private var sweepAngle = 0f

    // remaining time of the countdown, in milliseconds
    private var baseMillis = 0L
    private var bottomMode = false
    private var countDownTimer: CountDownTimer? = null
    private var onFinishListener: OnFinishListener? = null
    private var state = TomatoClockState.TOMATO_READY

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        typeface = Typeface.createFromAsset(context.assets, "fonts/BebasNeue.otf")
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CountDownProgressView, defStyleAttr, 0)
        ringColor = typedArray.getColor(0, -0x333334)
        ringStrokeWidth = typedArray.getDimensionPixelSize(3, dpToPx(12f).toInt())
        arcStrokeWidth = typedArray.getDimensionPixelSize(8, dpToPx(24f).toInt())
        typedArray.getDimensionPixelSize(6, dpToPx(12f).toInt())

        iconResId = typedArray.getResourceId(5, R.drawable.ic_tomato_pause)
        typedArray.recycle()

        ringPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            strokeWidth = ringStrokeWidth.toFloat()
        }

        // bottomMode is still false here because setTomatoBottomMode can only run after
        // construction, so the text paints and icon are always created.
        if (!bottomMode) {
            timePaint = Paint().apply {
                isAntiAlias = true
                isDither = true
                textAlign = Paint.Align.CENTER
                strokeWidth = 0f
                this.typeface = this@CountDownProgressView.typeface
                textSize = dpToPx(centerTextSize)
            }

            pausePaint = Paint().apply {
                isAntiAlias = true
                isDither = true
                textAlign = Paint.Align.CENTER
                color = pauseStateColor
                textSize = dpToPx(pauseTextSize)
                strokeWidth = 0f
            }

            statusPaint = Paint().apply {
                isAntiAlias = true
                isDither = true
                textAlign = Paint.Align.CENTER
                this.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                color = secondaryTextColor
                textSize = dpToPx(statusTextSize)
                strokeWidth = 0f
            }

            iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            iconBitmap = BitmapFactory.decodeResource(resources, iconResId)
        }

        // One minute is the default length until setCurrentDownMillisValue sets the real one.
        totalMillis = TimeUnit.MINUTES.toMillis(1L)
    }

    /**
     * Adding 0.5 rounds to the nearest pixel when the result is later turned into an Int. This
     * uses system density, not this view's resources.
     */
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density + 0.5f

    fun getElapsedMillis(): Long = totalMillis - baseMillis

    /**
     * Whole seconds elapsed, rounded down.
     */
    fun getElapsedSeconds(): Int = ((totalMillis - baseMillis) / 1000).toInt()

    /**
     * Cancels the timer and clears the listener so a pending finish does not fire. Paints go back
     * to defaults, so styling set in the constructor is lost.
     */
    fun reset() {
        onFinishListener = null
        ringPaint.reset()
        timePaint?.reset()

        pausePaint?.reset()
        statusPaint?.reset()
        iconPaint?.reset()
        countDownTimer?.cancel()
        countDownTimer = null
        onFinishListener = null
    }

    protected override fun onDraw(canvas: Canvas) {
        // The view is square (see onMeasure), so half the width serves as the centre on both axes
        // and as the base for the radius.
        val width = width / 2
        // The ring's stroke is kept inside the view with a further 6 px margin.
        val radius = width - ringStrokeWidth / 2 - 6

        // The gradient shader is cleared each frame so the plain colours in the other branches
        // take effect; a shader left set would win over the colour.
        ringPaint.shader = null
        when {
            state == TomatoClockState.TOMATO_PAUSE && !bottomMode -> {
                ringPaint.style = Paint.Style.FILL_AND_STROKE
                val circleColorGradient = LinearGradient(
                        0f,
                        0f,
                        0f,
                        measuredHeight.toFloat(),
                        circleBgColors,
                        floatArrayOf(0.2f, 0.8f),
                        Shader.TileMode.CLAMP
                )
                ringPaint.shader = circleColorGradient
            }
            state == TomatoClockState.TOMATO_REST_ING && !bottomMode -> {
                ringPaint.color = restRingColor
                ringPaint.style = Paint.Style.STROKE
            }
            else -> {
                ringPaint.color = ringColor
                ringPaint.style = Paint.Style.STROKE
            }
        }

        ringPaint.strokeWidth = ringStrokeWidth.toFloat()
        canvas.drawCircle(width.toFloat(), width.toFloat(), radius.toFloat(), ringPaint)

        // With an arc stroke wider than the ring, the arc's outer edge can go past the ring's
        // outer edge.
        val arcRectOffset = (width - radius) + (ringStrokeWidth / 2)
        val arcRadius = radius + width - (ringStrokeWidth / 2)
        val arcRect = RectF(arcRectOffset.toFloat(), arcRectOffset.toFloat(), arcRadius.toFloat(), arcRadius.toFloat())

        // The arc paint reuses the ring paint, so each branch must set or clear the shader the
        // ring step left behind. In bottom mode the ring step always ends with no shader.
        if (state == TomatoClockState.TOMATO_PAUSE && !bottomMode) {
            ringPaint.color = pauseRingColor
            ringPaint.shader = null
        } else if (bottomMode) {
            ringPaint.color = bottomCircleColor
        } else {
            ringPaint.shader = LinearGradient(
                    ringStrokeWidth.toFloat(),
                    ringStrokeWidth.toFloat(),
                    (measuredWidth - ringStrokeWidth).toFloat(),
                    (measuredHeight - ringStrokeWidth).toFloat(),
                    arcGradientColors,
                    null,
                    Shader.TileMode.MIRROR
            )
        }

        // Sweep is the elapsed share of a full turn, in whole degrees because the Long maths
        // truncates before the float step; with totalMillis 60000 and baseMillis 15000, 45000 *
        // 360 / 60000 = 270. A totalMillis of zero draws no sweep.
        sweepAngle = if (totalMillis == 0L) 0f else (totalMillis - baseMillis) * 360 / totalMillis * 1f

        // The ring step may have left FILL_AND_STROKE, so the arc forces STROKE again.
        ringPaint.style = Paint.Style.STROKE
        ringPaint.strokeWidth = arcStrokeWidth.toFloat()
        canvas.drawArc(arcRect, -90f, sweepAngle, false, ringPaint)

        if (!bottomMode) {
            if (state != TomatoClockState.TOMATO_PAUSE) {
                timePaint?.let {
                    // When nothing has elapsed, the ring shows no text rather than the full
                    // length.
                    val time = if (totalMillis != baseMillis) {
                        // Seconds left rounded down, shown as zero-padded minutes and seconds;
                        // 125000 ms shows "02:05", and minutes keep growing past 59.
                        val countDownSeconds = baseMillis / 1000
                        val countMinute = countDownSeconds / 60
                        val minute = if (countMinute < 10) {
                            "0$countMinute"
                        } else {
                            "$countMinute"
                        }
                        val countSecond = countDownSeconds % 60
                        val second = if (countSecond < 10) {
                            "0$countSecond"
                        } else {
                            "$countSecond"
                        }

                        "$minute:$second"
                    } else {
                        ""
                    }

                    it.color = if (state == TomatoClockState.TOMATO_REST_ING) restTextColor else textColor

                    val boundsRect = Rect()
                    it.getTextBounds(time, 0, time.length, boundsRect)
                    val fontMetricsInt = it.fontMetricsInt
                    // Baseline that centres the text's full top-to-bottom font height on the view
                    // centre; a top of -60 and a bottom of 15 put the baseline at the centre plus
                    // 22.
                    val baseline = width + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
                    canvas.drawText(time, width.toFloat(), baseline.toFloat(), it)
                }
            }
        }

        if (!bottomMode && state == TomatoClockState.TOMATO_PAUSE) {
            pausePaint?.let {
                val pauseText = resources.getString(R.string.tomato_have_pause)
                val boundsRect = Rect()
                it.getTextBounds(pauseText, 0, pauseText.length, boundsRect)
                val fontMetricsInt = it.fontMetricsInt
                val baseline = width + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
                canvas.drawText(pauseText, width.toFloat(), baseline.toFloat(), it)

                statusPaint?.let { statusPaint ->
                    val currentSeconds = baseMillis / 1000
                    val minutes = currentSeconds / 60
                    val minutesString = if (minutes < 10) {
                        "0$minutes"
                    } else {
                        "$minutes"
                    }
                    val secondsString = if (currentSeconds % 60 < 10) {
                        "0${currentSeconds % 60}"
                    } else {
                        "${currentSeconds % 60}"
                    }
                    val currentSecondsString = "$minutesString:$secondsString"
                    val boundsRect2 = Rect()
                    statusPaint.getTextBounds(currentSecondsString, 0, currentSecondsString.length, boundsRect2)
                    val fontMetrics2 = statusPaint.fontMetricsInt
                    // The status clock goes one line height of its own font under the pause label,
                    // and the draw call adds iconOffset below that.
                    val baseline2 = baseline + fontMetrics2.bottom - fontMetrics2.top
                    canvas.drawText(currentSecondsString, width.toFloat(), baseline2 + dpToPx(iconOffset), statusPaint)

                    iconBitmap?.let {
                        canvas.drawBitmap(it,
                                width.toFloat() - it.width / 2,
                                width.toFloat() - it.height - (fontMetricsInt.bottom - fontMetricsInt.top).toFloat() / 2 - dpToPx(iconOffset),
                                iconPaint
                        )
                    }
                }
            }
        }
    }

    /**
     * Takes the smaller of the screen size and the given size on each axis, then uses the smaller
     * side for both, so the view is always square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = resources.displayMetrics.widthPixels
        var height = resources.displayMetrics.heightPixels

        val conWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val conHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        if (width > conWidth) width = conWidth
        if (height > conHeight) height = conHeight

        if (width > height) {
            width = height
        } else {
            height = width
        }

        setMeasuredDimension(width, height)
    }

    fun setCenterText(l: Float) {
        if (!bottomMode) {
            centerTextSize = l
            timePaint?.textSize = dpToPx(l)
            invalidate()
        }
    }

    fun setCurrentDownMillisValue(totalSeconds: Int, elapsedMillis: Long) {
        if (totalSeconds < 0) {
            return
        }

        // The first argument is the full length in seconds and the second is the elapsed
        // milliseconds, so baseMillis ends up as the time left; 1500 seconds with 300000 elapsed
        // gives a total of 1500000 and 1200000 left. The Int multiply happens before the widening,
        // so very large second counts overflow.
        totalMillis = (totalSeconds * 1000).toLong()
        baseMillis = totalMillis - elapsedMillis
    }

    fun setOnFinishListener(listener: OnFinishListener) {
        onFinishListener = listener
    }

    fun setTomatoBottomMode() {
        bottomMode = true
    }

    /**
     * The state is stored first because onDraw and each tick read it.
     */
    fun setTomatoClockState(state: TomatoClockState) {
        this.state = state
        when (state) {
            TomatoClockState.TOMATO_READY,
            TomatoClockState.TOMATO_START,
            TomatoClockState.TOMATO_TIME_COMPLETE -> {
                countDownTimer?.cancel()
            }
            TomatoClockState.TOMATO_COUNTING,
            TomatoClockState.TOMATO_REST_ING,
            TomatoClockState.TOMATO_PAUSE -> {
                // Pause, rest and counting all restart the timer from the time left, so a pause
                // does not stop the countdown here.
                cancelCountDownTimer()
                startDownTimer()
            }
            else -> {
            }
        }
    }

    /**
     * Setting the field to null keeps a cancelled timer from being cancelled again or reused.
     */
    private fun cancelCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun startDownTimer() {
        cancelCountDownTimer()
        // The timer starts from the current baseMillis, so a resume keeps going from the time
        // left, and a 100 ms tick keeps the arc smooth.
        countDownTimer = CountDownTickTimer(this, baseMillis, 100L)
        countDownTimer?.start()
    }

    interface OnFinishListener {
        fun onFinish()
    }

    /**
     * A nested class is used instead of an inner one so it can reach the view's private fields
     * through the reference it is given.
     */
    private class CountDownTickTimer(private val countDownProgressView: CountDownProgressView, baseMillis: Long, countDownInterval: Long) :
            CountDownTimer(baseMillis, countDownInterval) {

        /**
         * Fires only when the time runs out; a timer cancelled before that never calls the
         * listener.
         */
        override fun onFinish() {
            countDownProgressView.baseMillis = 0L
            countDownProgressView.invalidate()
            countDownProgressView.onFinishListener?.onFinish()
        }

        /**
         * Each tick writes the time left back into baseMillis, which is the only value onDraw
         * reads for the arc and the clock text.
         */
        override fun onTick(millisUntilFinished: Long) {
            countDownProgressView.baseMillis = millisUntilFinished
            countDownProgressView.invalidate()
        }
    }
}
