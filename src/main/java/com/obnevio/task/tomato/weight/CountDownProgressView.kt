/*
 * Draws a circular countdown ring with a time label, and runs the countdown itself. Setting
 * tomatoClockState starts or cancels a CountDownTimer that rewrites remainingMillis every 100 ms
 * and invalidates. onDraw turns totalMillis and remainingMillis into a sweep angle and mm:ss text.
 * setCurrentDownMillisValue should come before a starting state is set, because the timer is built
 * from whatever remainingMillis holds at that moment. Bottom mode replaces the gradient arc with a
 * flat color and hides all text, and when the timer finishes the registered OnFinishListener is
 * called.
 */
package com.obnevio.task.tomato.weight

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
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.verse.R
import logging.Logger

class CountDownProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Text size in dp, converted to pixels only when it is applied to centerTextPaint.
     */
    private var centerTextSize = 72F
    private val pauseColor: Int = ContextCompat.getColor(context, R.color.tomato_clock_pause_progress)
    private val restTextColor: Int = ContextCompat.getColor(context, R.color.gray_33)
    private val bottomColor = ContextCompat.getColor(context, R.color.tomato_clock_bottom)
    private val textColor = ContextCompat.getColor(context, R.color.yxcommon_day_ffffff)
    private var pauseTextColor= ContextCompat.getColor(context, R.color.tomato_clock_pause_state)
    private var subTextColor= ContextCompat.getColor(context, R.color.yxcommon_day_ff333333_5)
    private var circleGradientColors= intArrayOf(
        ContextCompat.getColor(context, R.color.tomato_clock_circle_bg_color_start),
        ContextCompat.getColor(context, R.color.tomato_clock_circle_bg_color_end)
    )
    private var pausedArcColor= ContextCompat.getColor(context, R.color.tomato_clock_pause_progress)

    private val bottomGradientColors = intArrayOf(Color.parseColor("#00D17C"),
                Color.parseColor("#00C18D"))

    /**
     * Gap in dp, used both below the paused time text and above the pause icon.
     */
    private var bottomPadding = 10f


    private val pauseTextSize= 20f
    private val subTextSize= 25f

    private var finishListener: OnFinishListener? = null
    /**
     * onDraw reads this to pick colors and text, and only the tomatoClockState setter changes it.
     */
    private var state = TomatoState.TOMATO_READY
    /**
     * Set only by setTomatoBottomMode, and once true it stays true for the life of the view.
     */
    private var bottomMode = false
    private var timer: CountDownTimer? = null
    private val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/BebasNeue.otf")

    private val arcColor: Int
    private val strokeWidth: Int
    private val progressStrokeWidth: Int

    private lateinit var arcPaint: Paint
    private var centerTextPaint: Paint? = null
    private var pauseTextPaint: Paint? = null
    private var subTextPaint: Paint? = null
    private var iconPaint: Paint? = null
    private var pauseIcon: Bitmap? = null

    private var pauseIconRes = R.drawable.ic_tomato_pause

    /**
     * Counts down as the timer ticks, and elapsedMillis and elapsedSeconds are derived from it and
     * totalMillis.
     */
    private var remainingMillis = 0L
    val elapsedMillis get() = totalMillis - remainingMillis
    private var totalMillis: Long

    /**
     * Whole seconds, truncated, so 59999 elapsed ms gives 59.
     */
    val elapsedSeconds get() = ((totalMillis - remainingMillis) / 1000).toInt()

    private var sweepAngle = 0F

    init {
        // Attributes missing from XML fall back to the dp defaults given here, converted to
        // pixels.
        val attr = context.theme.obtainStyledAttributes(attrs, R.styleable.CountDownProgressView, defStyleAttr, 0)
        arcColor = attr.getColor(0, Color.LTGRAY)
        strokeWidth = attr.getDimensionPixelSize(3, dpToPx(12F).toInt())
        progressStrokeWidth = attr.getDimensionPixelSize(8, dpToPx(24F).toInt())
        attr.getDimensionPixelSize(6, dpToPx(12F).toInt())
        pauseIconRes = attr.getResourceId(5, R.drawable.ic_tomato_pause)
        attr.recycle()

        arcPaint = Paint()
        arcPaint.isAntiAlias = true
        arcPaint.isDither = true
        arcPaint.strokeWidth = strokeWidth.toFloat()
        // bottomMode is still false while the constructor runs, so these paints and the pause icon
        // are always created; setTomatoBottomMode later only stops them from being used.
        if (!bottomMode) {
            centerTextPaint = Paint().also {
                it.isAntiAlias = true
                it.isDither = true
                it.textAlign = Paint.Align.CENTER
                it.strokeWidth = 0F
                it.typeface = typeface
                it.textSize = dpToPx(centerTextSize)
            }
            pauseTextPaint = Paint().also {
                it.isAntiAlias = true
                it.isDither = true
                it.textAlign = Paint.Align.CENTER
                it.color = pauseTextColor
                it.textSize = dpToPx(pauseTextSize)
                it.strokeWidth = 0F
            }
            subTextPaint= Paint().also {
                it.isAntiAlias = true
                it.isDither = true
                it.textAlign = Paint.Align.CENTER
                it.typeface=Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD)
                it.color = subTextColor
                it.textSize = dpToPx(subTextSize)
                it.strokeWidth = 0F
            }
            iconPaint= Paint(Paint.ANTI_ALIAS_FLAG)
            pauseIcon = BitmapFactory.decodeResource(resources, pauseIconRes)
        }
        // Default total is one minute until setCurrentDownMillisValue replaces it. Since
        // remainingMillis starts at 0, an unset view draws a full ring.
        totalMillis=60 * 1000L
    }

    /**
     * Uses the system display density rather than the view's context, and adds 0.5 even though the
     * result stays a Float, so at density 3 a value of 12 dp gives 36.5.
     */
    fun dpToPx(dp: Float): Float {
        val dip = dp
        val r = Resources.getSystem()
        return dip * r.displayMetrics.density + 0.5F
    }

    /**
     * Stops the timer and returns every paint to defaults without touching state or
     * remainingMillis. Afterward onDraw still sets arcPaint's color, style, shader and width and
     * centerTextPaint's color, but text sizes, alignment and typefaces stay at Paint defaults.
     */
    fun reset() {
        finishListener = null
        arcPaint.reset()
        centerTextPaint?.reset()
        pauseTextPaint?.reset()
        subTextPaint?.reset()
        iconPaint?.reset()
        timer?.cancel()
        timer = null
        finishListener = null
    }

    override fun onDraw(canvas: Canvas) {
        val mid = width / 2
        // The radius is inset by half the base stroke plus 6 px, so the ring stays inside the
        // view; width 600 with strokeWidth 36 gives mid 300 and radius 276.
        val radius = mid - strokeWidth / 2 - 6
        // The shader is cleared first because the previous frame may have left a gradient, which
        // would override the color set below.
        arcPaint.shader=null
        when {
            // When paused outside bottom mode, the circle is filled with a vertical gradient;
            // while resting it is a pauseColor ring, and in every other case an arcColor ring.
            state == TomatoState.TOMATO_PAUSE && !bottomMode -> {
                arcPaint.style = Paint.Style.FILL_AND_STROKE
                val shader = LinearGradient(
                    0F,
                    0F,
                    0F,
                    measuredHeight.toFloat(),
                    circleGradientColors,
                    floatArrayOf(0.2F, 0.8F),
                    Shader.TileMode.CLAMP
                )
                arcPaint.shader = shader
            }
            state == TomatoState.TOMATO_REST_ING && !bottomMode -> {
                arcPaint.color = pauseColor
                arcPaint.style=Paint.Style.STROKE
            }
            else -> {
                arcPaint.color = arcColor
                arcPaint.style=Paint.Style.STROKE
            }
        }
        arcPaint.strokeWidth = strokeWidth.toFloat()
        canvas.drawCircle(mid.toFloat(), mid.toFloat(), radius.toFloat(), arcPaint)
        // The oval's edge sits half a stroke inside the circle; with mid 300, radius 276 and
        // stroke 36 it spans 42 to 558.
        val startOffset = mid - radius + strokeWidth / 2
        val endOffset = mid + radius - strokeWidth / 2
        val oval = RectF(startOffset.toFloat(), startOffset.toFloat(), endOffset.toFloat(), endOffset.toFloat())
        // Chooses the progress arc paint. The paused branch must drop the fill gradient set above,
        // or that gradient would override pausedArcColor; bottom mode uses flat bottomColor, and
        // otherwise a diagonal gradient runs across the view.
        when {
            state == TomatoState.TOMATO_PAUSE && !bottomMode -> {
                arcPaint.color = pausedArcColor
                arcPaint.shader=null
            }
            bottomMode -> {
                arcPaint.color = bottomColor
            }
            else -> {
                val linearGradient = LinearGradient(
                    strokeWidth.toFloat(),
                    strokeWidth.toFloat(), measuredWidth.toFloat() - strokeWidth,
                    measuredHeight.toFloat() - strokeWidth,
                    bottomGradientColors,
                    null,
                    Shader.TileMode.MIRROR
                )
                arcPaint.shader = linearGradient
            }
        }
        // Integer math before the float conversion, so the sweep moves in whole degrees. With
        // totalMillis 60000 and remainingMillis 45000, 360*15000/60000 gives 90. A totalMillis of
        // zero draws no sweep.
        sweepAngle = if (totalMillis == 0L) 0F else (360L * (totalMillis - remainingMillis) / totalMillis) * 1.0F
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeWidth = progressStrokeWidth.toFloat()
        // Starts at -90 degrees, the 12 o'clock position, and sweeps clockwise for the elapsed
        // share.
        canvas.drawArc(oval, -90F, sweepAngle, false, arcPaint)
        // When not paused, the remaining time is shown as mm:ss, so 125000 ms gives 02:05. When
        // remaining equals total, the text is empty, so a clock that has not started shows no
        // digits.
        if (!bottomMode && state != TomatoState.TOMATO_PAUSE) {
            centerTextPaint?.also { paint ->
                val time = remainingMillis / 1000
                val temps = if (totalMillis == remainingMillis) "" else "${if (time / 60 < 10) "0${time / 60}" else
                    time / 60}" + ":" + "${if (time % 60 < 10) "0${time % 60}" else time % 60}"
                paint.color = if (state == TomatoState.TOMATO_REST_ING) {
                    restTextColor
                } else {
                    textColor
                }
                val bound = Rect()
                paint.getTextBounds(temps, 0, temps.length, bound)
                val fontMetricsInt = paint.fontMetricsInt
                // Centers the text vertically: going half the font's top-to-bottom height below
                // mid and then back up by the descent puts the middle of the glyph box on mid.
                val baseline = mid + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
                canvas.drawText(temps, mid.toFloat(), baseline.toFloat(), paint)
            }
        }
        // A paused view stacks the pause icon, the pause label centered on mid, and the remaining
        // time one line lower.
        if (!bottomMode&&state==TomatoState.TOMATO_PAUSE) {
            val paint = pauseTextPaint
            paint?.let {
                val pauseStr=resources.getString(R.string.tomato_have_pause)
                val bound = Rect()
                paint.getTextBounds(pauseStr, 0, pauseStr.length, bound)
                val fontMetricsInt = paint.fontMetricsInt
                val baseline = mid + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
                canvas.drawText(pauseStr, mid.toFloat(), baseline.toFloat(), paint)
                subTextPaint?.let { subPaint->
                    val time = remainingMillis / 1000
                    val temps = "${if (time / 60 < 10) "0${time / 60}" else
                        time / 60}" + ":" + "${if (time % 60 < 10) "0${time % 60}" else time % 60}"
                    val textBound=Rect()
                    subPaint.getTextBounds(temps,0,temps.length,textBound)
                    val subFontMetricsInt = subPaint.fontMetricsInt
                    // The time sits one sub-text line height below the label's baseline, and
                    // bottomPadding is added when it is drawn.
                    val subBaseline=baseline+(subFontMetricsInt.bottom-subFontMetricsInt.top)
                    canvas.drawText(temps,mid.toFloat(),subBaseline+dpToPx(bottomPadding), subPaint)
                    // The icon is centered horizontally, with its bottom edge half a label height
                    // plus bottomPadding above mid.
                    pauseIcon?.let { icon->
                        canvas.drawBitmap(icon, mid.toFloat() - (icon.width / 2), (mid - icon.height) - (fontMetricsInt.bottom - fontMetricsInt.top).toFloat()/2 - dpToPx(bottomPadding), iconPaint)
                    }
                }
            }
        }
    }

    /**
     * The result is always square. Each axis takes the smaller of the screen size and the spec
     * size, then the smaller of the two axes wins. Spec mode is ignored, so an UNSPECIFIED spec of
     * size 0 measures to 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var initialWidth = resources.displayMetrics.widthPixels
        var initialHeight = resources.displayMetrics.heightPixels
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (initialWidth > widthSize) {
            initialWidth = widthSize
        }
        if (initialHeight > heightSize) {
            initialHeight = heightSize
        }

        setMeasuredDimension(if (initialWidth > initialHeight) initialHeight else initialWidth, if (initialWidth > initialHeight) initialHeight else initialWidth)
    }

    /**
     * Ignored in bottom mode. Otherwise it stores the size in dp, reapplies it in pixels and
     * redraws.
     */
    fun setCenterText(textSize: Float) {
        if (bottomMode) {
            return
        }
        centerTextSize = textSize
        centerTextPaint?.textSize = dpToPx(centerTextSize)
        invalidate()
    }

    /**
     * focusTime is in seconds and currentTime in elapsed ms, and remainingMillis is their
     * difference: focusTime 1500 with currentTime 300000 gives 1200000. A negative focusTime is
     * logged and ignored. Nothing is redrawn or restarted here, so a running timer keeps its old
     * end.
     */
    fun setCurrentDownMillisValue(focusTime: Int, currentTime: Long) {
        if (focusTime < 0) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, null, null, "CountDownProgressView setCountDownTimeTotal less than 0")
            }
            return
        }
        totalMillis = (focusTime * 1000).toLong()
        remainingMillis = totalMillis - currentTime
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "setCurrentDownMillisValue currentFocusMillis is $remainingMillis")
        }
    }


    fun setOnFinishListener(listener: OnFinishListener) {
        finishListener = listener
    }

    /**
     * A one-way switch with no redraw; later frames use bottomColor and skip all text.
     */
    fun setTomatoBottomMode() {
        bottomMode = true
    }

    /**
     * Behavior is chosen by ordinal, so reordering TomatoState's constants changes which states
     * start or stop the timer.
     */
    var tomatoClockState: TomatoState
        get() = state
        set(tomatoState) {
        state = tomatoState
        when (tomatoState.ordinal) {
            // these states restart the countdown from the remaining time
            1, 3, 5 -> {
                // Any earlier timer is cancelled first, so two timers never write remainingMillis
                // at once.
                timer?.cancel()
                timer = null
                // Counts down from the current remainingMillis, so a restart continues where the
                // last cancel left off.
                timer = object : CountDownTimer(remainingMillis, 100L) {
                    override fun onTick(millisUntilFinished: Long) {
                        remainingMillis = millisUntilFinished
                        invalidate()
                    }

                    override fun onFinish() {
                        // Forced to zero because the last onTick can land above zero, and this
                        // gives a full arc before the listener runs.
                        remainingMillis = 0L
                        invalidate()
                        finishListener?.onFinish()
                    }
                }
                timer?.start()
            }
            // these states stop the countdown
            2, 4, 6 -> {
                // The timer object and remainingMillis are kept, so the next start state resumes
                // from the stored time.
                timer?.cancel()
            }
            else -> {
            }
        }
        }

    interface OnFinishListener {
        fun onFinish()
    }
}
