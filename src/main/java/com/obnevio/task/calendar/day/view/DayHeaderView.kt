/*
 * Draws the seven-day strip above the day view: a row of weekday names, then a row of date numbers
 * (or the today label) with rest/work badges, festival text and event dots. It also turns taps and
 * horizontal swipes into new times for a HeaderTimeChangedListener. setSelected is the entry
 * point: it snaps the selected time back to the week's first day and stores the indices and
 * day-of-month values that onDraw reads. In single-day mode it also starts an event query for that
 * week. Column width is 0 until onSizeChanged runs. One Paint is shared by every element, so a
 * step inherits the color and size left by the previous step unless it sets them itself.
 */
package com.obnevio.task.calendar.day.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.os.ConfigurationCompat
import com.evernote.client.tracker.EventTracker2
import com.evernote.util.LocaleUtils
import com.obnevio.task.calendar.common.CalendarCommon
import com.obnevio.task.calendar.common.CalendarUtils
import com.obnevio.task.calendar.day.processor.DayThemeColors
import com.obnevio.task.calendar.day.processor.EventQuery
import com.obnevio.task.utils.holiday.HolidayUtils
import com.obnevio.verse.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * 日视图顶部的周header。</br>
 *     包含当前周所有日期的星期、数字，并将今天及被选择的日期高亮。
 */
@SuppressLint("ViewConstructor")
class DayHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    
    private val dayCount = 7
    /**
     * Spacing in pixels at each column edge. onSizeChanged subtracts dayCount + 1 of them from the
     * width, and the date row starts one gap below the week bar.
     */
    private val gap = 1
    private var viewWidth = 0
    private var gridWidth = 0F
    private var dayColumnWidth = 0F
    /**
     * These four are written only by setSelected. They hold the week's first day of month, the
     * length of that day's month (for wrapping numbers), and the day indices of the week start and
     * the selected day, which onDraw subtracts to find columns.
     */
    private var weekStartDayOfMonth = 0
    private var daysInMonth = 0
    private var weekStartIndex = 0
    private var selectedDayIndex = 0
    /**
     * Starts as construction time. After setSelected it holds the week's first day at the selected
     * time of day, and taps and swipes add whole days to it.
     */
    private var anchorTimeMillis = System.currentTimeMillis()
    private val paint = Paint()
    private var listener: HeaderTimeChangedListener? = null
    private var todayLabel: String = ""
    private val weekLabels = arrayOfNulls<String>(dayCount)

    /**
     * When true, onDraw shows the selection highlight and event dots, setSelected queries events,
     * and touches reach the listener. When false, onDraw draws column grid lines and colors the
     * today label instead.
     */
    private var singleDayMode = true

    /**
     * Keys are compared with weekStartIndex + i in onDraw, so they must be day indices on that
     * same scale. Values are not read in this class.
     */
    private val eventDayMap = ConcurrentHashMap<Int, Int>() // 带事件的日期ID

    /**
     * 周末颜色
     */
    private var weekendColor = 0

    /**
     * 周日颜色
     */
    private var firstDayColor = 0

    /**
     * 非周末的文本颜色
     */
    private var weekdayColor = 0

    private var dateColor = 0
    private var selectedBgColor = 0

    private var holidayTextColor = 0
    private var workdayBadgeColor = 0
    private var restBadgeColor = 0
    private var festivalColor = 0

    private var dividerColor = 0

    /**
     * Private and assigned only in init, so the today column is fixed for the life of the view.
     */
    private var todayIndex = 0
    private var firstDayOfWeek = 0
    private var weekTextSize = 48F
    private var dateTextSize = 36F
    private var festivalTextSize = 48F
    private var holidayTextSize = 0F
    private var leftMargin = 0f  // 第一列前面的空间
    private var rightMargin = 0f // 第七列后面的空间
    private var weekBarHeight = 0f
    private var dateBarHeight = 0f
    private var todayCircleRadius = 0f
    private var holidayRadius = 0f

    private var downX = 0f
    private var downY = 0f
    /**
     * Deferred so ViewConfiguration is read on the first touch rather than at construction.
     */
    private val touchSlopLazy = lazy { ViewConfiguration.get(context).scaledTouchSlop }

    private var themeColors = DayThemeColors(context)

    init {
        eventDayMap.clear()
        firstDayOfWeek = Calendar.MONDAY
        todayIndex =
            CalendarCommon.getDayIndex(System.currentTimeMillis())
        weekendColor = themeColors.weekendTextColor()
        // The first-weekday color reuses the weekend color, so with the Monday start the Saturday
        // and Sunday columns draw alike.
        firstDayColor = weekendColor
        weekdayColor = themeColors.weekdayTextColor()
        dateColor = themeColors.dateTextColor()
        selectedBgColor = themeColors.selectedBackgroundColor()
        holidayTextColor = themeColors.holidayTextColor()
        workdayBadgeColor = themeColors.workdayBadgeColor()
        restBadgeColor = themeColors.restBadgeColor()
        festivalColor = themeColors.festivalTextColor()
        dividerColor = themeColors.dividerColor()
        dateTextSize = context.resources.getDimension(R.dimen.date_header_num_text_size)
        weekTextSize = context.resources.getDimension(R.dimen.date_header_week_text_size)
        festivalTextSize = context.resources.getDimension(R.dimen.festival_font_size)
        leftMargin = context.resources.getDimension(R.dimen.day_header_margin_left)
        context.resources.getDimension(R.dimen.day_header_date_margin_left)
        rightMargin = context.resources.getDimension(R.dimen.day_header_margin_right)
        weekBarHeight = context.resources.getDimension(R.dimen.day_header_week_bar_height)
        dateBarHeight = context.resources.getDimension(R.dimen.day_header_date_bar_height)
        todayCircleRadius = context.resources.getDimension(R.dimen.day_view_today_bg_circle_radius)
        holidayRadius = context.resources.getDimension(R.dimen.circle_holiday_radius)
        holidayTextSize = context.resources.getDimension(R.dimen.holiday_font_size)
        todayLabel = context.resources.getString(R.string.today)
        val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        // Chinese system locales get the narrowest weekday form (EEEEE), all others the short form
        // (EEE). Formatting itself still uses the default locale.
        val weekFormat = if(LocaleUtils.isChinese(locale)) "EEEEE" else "EEE"
        val weekFormatter = SimpleDateFormat(weekFormat, Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = firstDayOfWeek
        for (i in 0 until dayCount) {
            // With a Monday start (2), the last iteration sets 8. The lenient Calendar rolls this
            // over to Sunday, and only the weekday name is used.
            calendar[Calendar.DAY_OF_WEEK] = firstDayOfWeek + i
            weekLabels[i] = weekFormatter.format(calendar.time).uppercase(Locale.getDefault())
        }
    }

    internal companion object {
        /**
         * Hands out the live map rather than a copy. Because it is a ConcurrentHashMap, writes
         * from other threads do not break onDraw's reads.
         */
        fun getEventDayMap(view: DayHeaderView): ConcurrentHashMap<Int, Int> = view.eventDayMap
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) {
            var baseTopX = 0f
            val baseY = weekBarHeight / 2
            paint.textAlign = Paint.Align.CENTER
            // 绘制星期
            paint.textSize = weekTextSize
            paint.typeface = Typeface.DEFAULT
            for (i in 0 until dayCount) {
                // Which columns are weekend and first-weekday depends on the start day. With
                // Monday first, i = 5 (Saturday) takes weekendColor and i = 6 (Sunday) takes
                // firstDayColor. With Sunday first it is i = 6 and i = 0, and with Saturday first
                // i = 0 and i = 1. Any other start day paints all seven in weekdayColor.
                val isWeekend = firstDayOfWeek == Calendar.SUNDAY && i == 6
                    || firstDayOfWeek == Calendar.MONDAY && i == 5
                        || firstDayOfWeek == Calendar.SATURDAY && i == 0
                val color = if (isWeekend) weekendColor else if ((firstDayOfWeek == Calendar.SUNDAY && i == 0)
                    || (firstDayOfWeek == Calendar.MONDAY && i == 6)
                    || (firstDayOfWeek == Calendar.SATURDAY && i == 1)) firstDayColor else weekdayColor
                paint.color = color
                weekLabels[i]?.let {
                    // Column start plus half the spare width, truncated to Int, then shifted right
                    // by 10dp. Example: column width 140, label width 40, i = 2 and leftMargin 40
                    // give 40 + 280 + 50 = 370 before the shift.
                    val destX = leftMargin.toInt() + (i * dayColumnWidth + (dayColumnWidth - paint.measureText(it)) / 2).toInt()
                    baseTopX = destX.toFloat() + helper.android.display.DensityUtils.dpToPx(context, 10)
                    canvas.drawText(
                        it,
                        baseTopX,
                        baseY.toFloat(),
                        paint
                    )
                }
            }

            // 绘制分割线
            val leftX = leftMargin
            val rightX = viewWidth - rightMargin
            val topSplitY = weekBarHeight
            val bottomSplitY = (weekBarHeight + dateBarHeight)
            paint.color = dividerColor
            // Single-day mode only underlines the date row. Otherwise the date row also gets a top
            // line and eight vertical edges, forming a boxed grid.
            if(singleDayMode) {
                canvas.drawLine(leftX, bottomSplitY, rightX, bottomSplitY, paint)
            } else {
                canvas.drawLine(leftX, topSplitY, rightX, topSplitY, paint)
                canvas.drawLine(leftX, bottomSplitY, rightX, bottomSplitY, paint)
                // dayCount + 1 vertical lines (0..7) are drawn, one at each column edge.
                for (i in 0..dayCount) {
                    canvas.drawLine(
                        i * dayColumnWidth + leftX,
                        topSplitY.toFloat(),
                        i * dayColumnWidth + leftX,
                        bottomSplitY.toFloat(),
                        paint
                    )
                }
            }
            
            // Vertical reference for the date row: one gap below the week bar plus the circle
            // radius. It is shared by the selection circle, the date baseline (plus 4dp) and the
            // festival text.
            val top = weekBarHeight + gap + todayCircleRadius
            // Horizontal offset inside a column where the date text and selection circle are
            // anchored: 4dp plus the circle radius.
            val circleTopEox = helper.android.display.DensityUtils.dpToPx(context, 4) + todayCircleRadius
            
            for (i in 0 until dayCount) {
                // Numbers past the month's end wrap into the next month. A week starting on the
                // 29th of a 31-day month shows 29, 30, 31, 1, 2, 3, 4.
                var day = weekStartDayOfMonth + i
                if (day > daysInMonth) {
                    day -= daysInMonth
                }
                // Columns come from day-index differences. If today's index is weekStartIndex + 3,
                // column 3 is today. A today or selection outside this week gives a difference
                // outside 0..6 and marks no column.
                val isToday = todayIndex - weekStartIndex == i
                val selectedIndex = selectedDayIndex - weekStartIndex
                paint.isAntiAlias = true
                paint.textAlign = Paint.Align.LEFT
                paint.textSize = dateTextSize
                paint.typeface = Typeface.DEFAULT_BOLD
                val divideLeft = circleTopEox + gap + getDayOffsetX(i)
                if (selectedIndex == i) {
                    if (singleDayMode) {
                        // Today's highlight starts at the column edge. A two-digit day centers the
                        // circle on divideLeft, while a one-digit day shifts it left by half the
                        // text width.
                        val selectedX =
                            if (isToday) (gap + getDayOffsetX(i)).toFloat()
                            else if (day > 9) divideLeft else divideLeft - paint.measureText(day.toString()) / 2
                        val selectedY = if (isToday) weekBarHeight + gap else top
                        paint.color = selectedBgColor
                        // Instead of a circle, today gets a rounded rectangle sized from the today
                        // label's text bounds plus 4dp padding. The bounds are measured with a
                        // separate Paint, so the shared paint keeps the highlight color.
                        if (isToday) {
                            val result = Rect()
                            val textPaint = Paint().apply {
                                isAntiAlias = true
                                textAlign = Paint.Align.LEFT
                                textSize = dateTextSize
                                typeface = Typeface.DEFAULT_BOLD
                                getTextBounds(todayLabel, 0, todayLabel.length, result)
                            }
                            val textWidth = result.right - result.left
                            val textHeight = result.bottom - result.top
                            val paddingX = helper.android.display.DensityUtils.dpToPx(context, 4)
                            val paddingY = helper.android.display.DensityUtils.dpToPx(context, 4)
                            val left = selectedX + paddingX
                            val top = selectedY + textHeight / 2 - paddingY
                            val bg = RectF(left, top, left + textWidth + paddingX * 2, top + textHeight + paddingY * 2)
                            canvas.drawRoundRect(bg, dayColumnWidth, dayColumnWidth, paint)
                        } else {
                            canvas.drawCircle(selectedX, selectedY.toFloat(), todayCircleRadius, paint)
                        }
                    }
                }
                // Date text is drawn whether or not the day is highlighted. Today shows the today
                // label moved 5dp left, and outside single-day mode that label uses the highlight
                // color.
                paint.color = dateColor
                var baseX = divideLeft - todayCircleRadius / 2
                val text = if (todayIndex - weekStartIndex != i) {
                    "" + day
                } else {
                    if(!singleDayMode) paint.color = selectedBgColor
                    baseX -= helper.android.display.DensityUtils.dpToPx(context, 5)
                    todayLabel
                }
                val measureText = paint.measureText(text)
                canvas.drawText(text, baseX, top + helper.android.display.DensityUtils.dpToPx(context, 4), paint)
                // Each column's real date is recomputed from its day index, so the holiday and
                // festival lookups get the right month even where the displayed number wrapped.
                val dayTimeMillis = CalendarCommon.getDayMillis(weekStartIndex + i)
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = dayTimeMillis
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
                val weekOfMonth = calendar[Calendar.WEEK_OF_MONTH]
                val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]

                // 绘制假期标记
                val isRestday = HolidayUtils.isRestDay(year, month, dayOfMonth)
                val isWorkday = HolidayUtils.isWorkDay(year, month, dayOfMonth)
                // Draws a badge at the column's top right: a circle of holidayRadius filled with
                // the rest or work color, then one character over it. When both lookups are true,
                // rest wins.
                if (isWorkday || isRestday) {
                    // getDayOffsetX(i + 1) is the next column's left edge, so the badge sits two
                    // radii plus 2dp inside it.
                    val rightX = getDayOffsetX(i + 1) - 2 * holidayRadius - helper.android.display.DensityUtils.dpToPx(context, 2)
                    val bottomY = weekBarHeight + gap + helper.android.display.DensityUtils.dpToPx(context, 2) + holidayRadius
                    val centerY = bottomY - holidayRadius / 2 + helper.android.display.DensityUtils.dpToPx(context, 1)
                    canvas.drawCircle(
                        rightX + holidayRadius / 2,
                        centerY,
                        holidayRadius,
                        paint.apply {
                            color = if (isRestday) restBadgeColor else workdayBadgeColor
                        }
                    )
                    canvas.drawText(
                        if (isRestday) "休" else "班",
                        rightX,
                        bottomY,
                        paint.apply {
                            color = holidayTextColor
                            textSize = holidayTextSize
                        }
                    )
                }

                // 绘制农历
                val festivalX = (getDayOffsetX(i) + gap + helper.android.display.DensityUtils.dpToPx(context, 5)).toFloat()
                // Festival text sits below the date, 5dp in from the column's left edge. This
                // leaves the shared paint at the festival color and size, which the next column
                // resets at the top of the loop.
                val festivalY = top + helper.android.display.DensityUtils.dpToPx(context, 5) + todayCircleRadius
                val chineseCalendar =
                    CalendarUtils
                        .getFestivalText(
                        year,
                        month,
                        dayOfMonth,
                        weekOfMonth,
                        dayOfWeek
                    )
                if (!TextUtils.isEmpty(chineseCalendar)) {
                    canvas.drawText(
                        chineseCalendar,
                        festivalX,
                        festivalY,
                        paint.apply {
                            color = festivalColor
                            textSize = festivalTextSize
                        })
                }

                //日Header激活的时候添加圆圈标记这一天有日程
                if(singleDayMode) {
                    // The event dot is a 5px circle centered under the drawn date text. It is
                    // keyed the same way as eventDayMap.
                    val currentDayId = weekStartIndex + i
                    val smallCircleX = baseX + measureText / 2
                    val smallCircleY = top + helper.android.display.DensityUtils.dpToPx(context, 9)
                    if (eventDayMap.containsKey(currentDayId)) {
                        paint.color = themeColors.eventDotColor()
                        paint.textSize = festivalTextSize
                        canvas.drawCircle(smallCircleX, smallCircleY, 5f, paint)
                    }
                }
            }
        }
    }

    /**
     * Width follows the parent's spec. Height is fixed at week bar plus date bar plus two gaps,
     * whatever the height spec says.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = (weekBarHeight + dateBarHeight + gap * 2).toInt()
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        viewWidth = width
        // Example: width 1080, margins of 40 each and gap 1 give 1080 - 80 - 8 = 992, so each
        // column is about 141.7 px.
        gridWidth = width - leftMargin - rightMargin - (dayCount + 1) * gap
        dayColumnWidth = gridWidth / dayCount
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (event.pointerCount > 1) return false
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    val upX = event.x
                    val upY = event.y     
                    // A tap is when both axes moved less than the touch slop between down and up.
                    if(abs(downX - upX) < touchSlop && abs(downY - upY) < touchSlop) {
                        // The column comes from x measured from leftMargin, kept within the shown
                        // week.
                        val steps = ((upX - leftMargin) / dayColumnWidth).toInt().coerceIn(0, dayCount - 1)
                        // Example: leftMargin 40, column width 140 and a tap at x = 365 give 325 /
                        // 140 ≈ 2.3, so column 2 and the anchor plus two days. Taps in the margins
                        // clamp to column 0 or 6.
                        val time = anchorTimeMillis + steps * DateUtils.DAY_IN_MILLIS
                        if (singleDayMode) {
                            listener?.onHeaderTimeChanged(time)
                        }
                        EventTracker2.trackEvent("calendar_day", "date", "click_date", null)
                    }
                    val diffX = upX - downX
                    val diffY = upY - downY
                    // A swipe needs horizontal movement past the slop and larger than the vertical
                    // movement. Swiping right goes back seven days, swiping left forward seven. A
                    // swipe can never coincide with a tap, since a tap's x movement is under the
                    // slop.
                    if(abs(diffX) > touchSlop && abs(diffX) > abs(diffY)) {
                        val time =
                            if (diffX > 0) anchorTimeMillis - DateUtils.DAY_IN_MILLIS * dayCount
                            else anchorTimeMillis + DateUtils.DAY_IN_MILLIS * dayCount
                        EventTracker2.trackEvent("calendar_day", "date", "slide_week", null)
                        if (singleDayMode) {
                            listener?.onHeaderTimeChanged(time)
                        }
                    }
                    // Reports a click through View.performClick after every ACTION_UP, whether tap
                    // or swipe.
                    super.performClick()
                }
            }
            // Any non-null single-pointer event is consumed, including ACTION_DOWN, so the view
            // keeps receiving the rest of the gesture.
            return true
        }
        return false
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    fun setHeaderTimeChangedListener(listener: HeaderTimeChangedListener) {
        this.listener = listener
    }

    /**
     * 根据选择的时间重新绘制header
     */
    fun setSelected(timeMillis: Long) {
        // The selected index is stored from the unshifted time. Only anchorTimeMillis is then
        // moved back to the week's first day.
        val index = CalendarCommon.getDayIndex(timeMillis)
        anchorTimeMillis = timeMillis
        selectedDayIndex = index

        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.firstDayOfWeek = firstDayOfWeek
        calendar.timeInMillis = anchorTimeMillis

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // DAY_OF_WEEK runs from 1 (Sunday) to 7. With a Monday start, a Sunday gives -1, which
        // becomes a 6-day shift back, while a Wednesday gives 2.
        val daysFromFirstDay = calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek
        if (daysFromFirstDay != 0) {
            val shiftDays = if (daysFromFirstDay < 0) (daysFromFirstDay + 7) else daysFromFirstDay
            // set keeps the time-of-day fields. A day below 1 is rolled into the previous month by
            // the lenient Calendar, for example the 3rd minus 6.
            calendar.set(year, month, day - shiftDays)
            anchorTimeMillis = calendar.timeInMillis
        }
        weekStartIndex = CalendarCommon.getDayIndex(anchorTimeMillis)
        // Read after the shift, so both values describe the month the week starts in, which is
        // what the wrap in onDraw relies on.
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        weekStartDayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        calendar[Calendar.DAY_OF_WEEK]

        // Queries the seven days starting at weekStartIndex's day, passing a callback built on
        // this view. invalidate then redraws with whatever the map holds now.
        if(singleDayMode) {
            val startMillis = CalendarCommon.getDayMillis(weekStartIndex)
            val endMillis = startMillis + dayCount * DateUtils.DAY_IN_MILLIS
            EventQuery.queryEvents(startMillis, endMillis, DayEventsCallback(this))
        }
        invalidate()
    }

    /**
     * Only stores the flag and does not invalidate, so the change shows at the next draw, touch or
     * setSelected.
     */
    fun setSingleDayMode(single: Boolean) {
        this.singleDayMode = single
    }

    /**
     * Moves column x positions but leaves dayColumnWidth alone, since that is only recomputed in
     * onSizeChanged.
     */
    fun setLeftMargin(i: Int) {
        leftMargin = i.toFloat()
        invalidate()
    }

    /**
     * 第N列左边的x点（这里为天数组和第一列左点的距离）
     */
    fun getDayOffsetX(i: Int) = leftMargin.toInt() + (i * dayColumnWidth).toInt()

    private val touchSlop: Int
        get() = touchSlopLazy.value
}
