/*
 * Draws a time grid of 24 rows, each hourHeight pixels tall, and dayCount columns to the right of
 * an hour label margin, with the selection, the loaded entries and a now line on top. The page's
 * first day is held in anchorTimeMillis; setSelected moves it and reloads, and loadEvents replaces
 * the entry list through EventQuery, disposing any earlier query. Touches go through a
 * GestureDetector: drags scroll the hours, while sideways flings and taps on entries become
 * EventMessages for the handler. Taps on empty space move the selection locally. pauseEvents
 * blocks reloads until resumeEvents, and releaseResources drops the query and the entries.
 */
package com.obnevio.task.calendar.day.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.format.DateUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ViewSwitcher
import com.obnevio.task.calendar.common.CalendarViewType
import com.obnevio.task.calendar.day.processor.DayEvent
import com.obnevio.task.calendar.day.processor.DayEventListener
import com.obnevio.task.calendar.day.processor.DayThemeColors
import com.obnevio.task.calendar.day.processor.EventMessage
import com.obnevio.task.calendar.day.processor.EventQuery
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * The hours of [dayCount] days side by side from [anchorTimeMillis] (the day, or the Monday of the
 * week), with the entries of those days. Scrolls up and down through the hours; a sideways fling
 * moves a page, a tap on an entry opens it. Both are told to [handler].
 */
@SuppressLint("ViewConstructor")
class DayOrWeekView(
    context: Context,
    private val viewSwitcher: ViewSwitcher,
    private val dayCount: Int,
    private val handler: DayEventListener,
    headerListener: HeaderTimeChangedListener
) : View(context) {

    /**
     * pageStart gives a local midnight, a Monday when dayCount is above 1; the first page holds
     * now.
     */
    var anchorTimeMillis: Long = pageStart(System.currentTimeMillis())

    val visibleDays: Int
        get() = dayCount

    private val density = resources.displayMetrics.density
    /**
     * 48 dp per hour, so at density 2 the whole day is 24 × 96 = 2304 px tall.
     */
    private val hourHeight = (48 * density).toInt()
    private val leftMargin = (48 * density).toInt()
    private val colors = DayThemeColors(context)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * density }
    private var events: List<DayEvent> = emptyList()
    private var query: Disposable? = null
    private var paused = false
    private var showNowLine = true
    /**
     * -1 means no selection; drawing only checks for values of 0 or more.
     */
    private var selectedTime = -1L

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down lets the detector receive the later scroll, fling and tap events.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // dy is positive when the finger moves up, so adding it scrolls down; the clamp keeps
            // the grid's bottom from rising above the view's bottom.
            scrollTo(0, (scrollY + dy.toInt()).coerceIn(0, maxScroll()))
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            // Mostly vertical flings are left unhandled; only sideways ones change page.
            if (abs(vx) <= abs(vy)) return false
            // A leftward fling (negative vx) targets the next page, e.g. 7 days ahead in the week
            // view; this view does not move itself but reports the target time to the handler.
            val time = anchorTimeMillis + (if (vx < 0) dayCount else -dayCount) * DateUtils.DAY_IN_MILLIS
            handler.onEventMessage(message(32L, time, e2).apply { extraLong = 8L })
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val time = timeAt(e.x, e.y + scrollY) ?: return false
            // Needs the tapped day's column and a time inside the entry's span; where entries
            // overlap, the first in list order wins.
            val event = events.firstOrNull { dayColumn(it.start) == dayColumn(time) && time >= it.start && time < it.end }
            if (event != null) {
                handler.onEventMessage(message(2L, event.start, e).apply {
                    id = event.id
                    guid = event.guid
                    isSysCal = event.isSysCal
                    isFinished = event.isFinished
                })
            } else {
                // An empty slot becomes the selection here and is not reported to the handler.
                selectedTime = time
                invalidate()
            }
            return true
        }
    })

    init {
        // Runs at construction, before any layout, so the header gets the margin width at once.
        headerListener.onLeftMarginChanged(leftMargin)
    }

    /**
     * Integer division gives the hour at the top edge, e.g. scrollY 200 with hourHeight 96 gives
     * hour 2.
     */
    fun getFirstVisibleHour(): Int = scrollY / hourHeight

    fun getAnchorTime(): Long = anchorTimeMillis

    /** Where the page is, to come back to: its first day at the first hour shown. */
    fun getRestoreTime(): Long = anchorTimeMillis + getFirstVisibleHour() * DateUtils.HOUR_IN_MILLIS

    fun refresh() = loadEvents()

    fun setShowNowLine(show: Boolean) {
        showNowLine = show
        invalidate()
    }

    fun resetScroll() = scrollTo(0, 0)

    fun updateLayout() {
        requestLayout()
        invalidate()
    }

    /**
     * Moves to today's page and selects the current moment, because ignoreTime is false; it does
     * not scroll.
     */
    fun scrollToToday() = setSelected(System.currentTimeMillis(), false, false, false)

    fun scrollToNow() {
        // Puts the current hour's row at the top, clamped so the grid still fills the view late in
        // the day.
        scrollTo(0, (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * hourHeight).coerceIn(0, maxScroll()))
    }

    /**
     * Shows the page holding [timeMillis] with that moment picked; the hour is kept when
     * [ignoreTime] is false, else the day's start is picked.
     */
    fun setSelected(timeMillis: Long, ignoreTime: Boolean, animate: Boolean, fromUser: Boolean) {
        anchorTimeMillis = pageStart(timeMillis)
        // With ignoreTime, 14:30 becomes 00:00 of that day, so the first hour row is highlighted.
        selectedTime = if (ignoreTime) dayStart(timeMillis) else timeMillis
        loadEvents()
        invalidate()
    }

    fun clearSelection() {
        selectedTime = -1L
        invalidate()
    }

    /** Reads the page's entries again unless paused. */
    fun loadEvents() {
        // While paused the call is dropped, not queued, so resumeEvents alone does not reload;
        // loadEvents or refresh must run again.
        if (paused) return
        // Disposing first stops an older page's result from overwriting this page's entries.
        query?.dispose()
        // The range is dayCount spans of 24 hours from the anchor.
        query = EventQuery.queryEvents(anchorTimeMillis, anchorTimeMillis + dayCount * DateUtils.DAY_IN_MILLIS) {
            events = it
            invalidate()
        }
    }

    fun pauseEvents() {
        paused = true
        query?.dispose()
    }

    fun resumeEvents() {
        paused = false
    }

    /**
     * Unlike pauseEvents, this also empties the entries, and it leaves paused unchanged.
     */
    fun releaseResources() {
        query?.dispose()
        query = null
        events = emptyList()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A float width lets the dayCount columns fill the space after the margin exactly.
        val columnWidth = (width - leftMargin).toFloat() / dayCount
        paint.color = colors.dividerColor()
        // 25 lines bound the 24 rows; hour 24 gets no label, since it would fall below the grid.
        for (hour in 0..24) {
            val y = (hour * hourHeight).toFloat()
            canvas.drawLine(leftMargin.toFloat(), y, width.toFloat(), y, paint)
            if (hour < 24) canvas.drawText(String.format(Locale.getDefault(), "%02d:00", hour), 4 * density, y + paint.textSize, paint)
        }
        // dayCount + 1 lines, so both outer edges are drawn.
        for (day in 0..dayCount) {
            val x = leftMargin + day * columnWidth
            canvas.drawLine(x, 0f, x, (24 * hourHeight).toFloat(), paint)
        }
        // Drawn only when the selection falls on this page; it covers one hour row from the
        // selected minute.
        if (selectedTime >= 0 && dayColumn(selectedTime) in 0 until dayCount) {
            paint.color = colors.selectedBackgroundColor()
            // Setting the color also sets alpha, so alpha is applied after it and put back to
            // full.
            paint.alpha = 40
            val left = leftMargin + dayColumn(selectedTime) * columnWidth
            val top = minuteOfDay(selectedTime) * hourHeight / 60f
            canvas.drawRect(left, top, left + columnWidth, top + hourHeight, paint)
            paint.alpha = 255
        }
        for (event in events) {
            val column = dayColumn(event.start)
            if (column !in 0 until dayCount) continue
            val left = leftMargin + column * columnWidth
            val top = minuteOfDay(event.start) * hourHeight / 60f
            // Height is the duration in minutes, at least 30; e.g. a 10-minute entry with
            // hourHeight 96 is 48 px tall, while a tap still hits only its real span.
            val bottom = top + maxOf((event.end - event.start) / 60_000f, 30f) * hourHeight / 60f
            // Finished tasks are drawn in the weekend text grey.
            paint.color = if (event.isFinished) colors.weekendTextColor() else colors.eventColor()
            canvas.drawRect(left + density, top, left + columnWidth - density, bottom, paint)
            paint.color = colors.dateTextColor()
            canvas.drawText(event.title, left + 4 * density, top + paint.textSize, paint)
        }
        val now = System.currentTimeMillis()
        // The line shows only when today falls on this page.
        if (showNowLine && dayColumn(now) in 0 until dayCount) {
            paint.color = colors.nowLineColor()
            val y = minuteOfDay(now) * hourHeight / 60f
            val left = leftMargin + dayColumn(now) * columnWidth
            canvas.drawLine(left, y, left + columnWidth, y, paint)
        }
    }

    /**
     * Reports itself as the day view with one column and as the week view otherwise; start and end
     * both carry the same time, plus the touch position.
     */
    private fun message(type: Long, time: Long, e: MotionEvent) = EventMessage(
        if (dayCount == 1) CalendarViewType.DAY.value else CalendarViewType.WEEK.value,
        type, -1L, "", false, false, e.x.toInt(), e.y.toInt(), time, time, 0L)

    /**
     * Zero when the view is taller than the whole grid, so no scrolling happens then.
     */
    private fun maxScroll(): Int = maxOf(0, 24 * hourHeight - height)

    private fun timeAt(x: Float, y: Float): Long? {
        // A tap in the label margin, or before the view is wider than the margin, gives no time.
        if (x < leftMargin || width <= leftMargin) return null
        val column = ((x - leftMargin) / ((width - leftMargin).toFloat() / dayCount)).toInt().coerceIn(0, dayCount - 1)
        // E.g. y 150 with hourHeight 96 gives 93 minutes, 01:33; the clamp keeps the result inside
        // the day.
        val minutes = (y / hourHeight * 60).toLong().coerceIn(0, 24 * 60 - 1)
        return anchorTimeMillis + column * DateUtils.DAY_IN_MILLIS + minutes * 60_000L
    }

    /**
     * The added hour covers a daylight-saving day of 23 hours: a day starting 23 h after the
     * anchor still gives (23 + 1) / 24 = column 1.
     */
    private fun dayColumn(time: Long): Int = ((dayStart(time) - anchorTimeMillis + DateUtils.HOUR_IN_MILLIS) / DateUtils.DAY_IN_MILLIS).toInt()

    private fun minuteOfDay(time: Long): Int = Calendar.getInstance().run {
        timeInMillis = time
        get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE)
    }

    /** The start of [time]'s day, or of its week's Monday when several days are shown. */
    private fun pageStart(time: Long): Long = Calendar.getInstance().run {
        timeInMillis = dayStart(time)
        if (dayCount > 1) {
            // Days back to Monday, e.g. Sunday (1) gives (1 - 2 + 7) % 7 = 6.
            val back = (get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7
            add(Calendar.DAY_OF_MONTH, -back)
        }
        timeInMillis
    }

    /**
     * Uses the default time zone, so pages and columns follow local midnights.
     */
    private fun dayStart(time: Long): Long = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }
}
