package com.evernote.ui.datetimepicker.materialcalendarview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.obnevio.verse.R
import java.util.Calendar

/**
 * Picker with up to three wheels (AM/PM, hour, minute); reports every change as a (type, hour,
 * minute) triple through OnSelectListener.
 */
class HourPickView constructor(private val mContext: Context, attrs: AttributeSet?) : LinearLayout(mContext, attrs) {
    
    private val amPmLabels: List<String> by lazy { // AM and PM labels
        listOf(
            mContext.getString(R.string.am_),
            mContext.getString(R.string.pm_)
        )
    }
    private var hourLabels: MutableList<String> = ArrayList() // Hour labels
    interface OnSelectListener {
        /**
         * @param type pick view type, only strict morning and afternoon model has this param. 0 stands for morning, 1 stands for afternoon,
         */
        fun onSelect(type: Int, hour: Int, minute: Int)
    }

    private var listener: OnSelectListener? = null
    
    // Hour pick style: 0 for 12-hour with AM/PM, 1 for 24-hour
    private var hourStyle = 0
    /**
     * Maps a view id to its child view so repeated lookups skip findViewById; created lazily in
     * findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    
    init {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        LayoutInflater.from(mContext).inflate(R.layout.merge_time_pick_layout, this)
        
        (findCachedView(R.id.pv_am_pm) as PickerView).setCheckColor(resources.getColor(R.color.yxcommon_day_ff333333_5))
        (findCachedView(R.id.pv_am_pm) as PickerView).setTextColor(resources.getColor(R.color.yxcommon_day_cccccc))
        (findCachedView(R.id.pv_minute) as PickerView).setCheckColor(resources.getColor(R.color.yxcommon_day_ff333333_5))
        (findCachedView(R.id.pv_minute) as PickerView).setTextColor(resources.getColor(R.color.yxcommon_day_cccccc))
        (findCachedView(R.id.pv_hour) as PickerView).setCheckColor(resources.getColor(R.color.yxcommon_day_ff333333_5))
        (findCachedView(R.id.pv_hour) as PickerView).setTextColor(resources.getColor(R.color.yxcommon_day_cccccc))
        
        (findCachedView(R.id.pv_am_pm) as PickerView).setOnSelectListener(PickerSelectListener(0, this))
        (findCachedView(R.id.pv_hour) as PickerView).setOnSelectListener(PickerSelectListener(1, this))
        (findCachedView(R.id.pv_minute) as PickerView).setOnSelectListener(PickerSelectListener(2, this))

        (findCachedView(R.id.pv_am_pm) as PickerView).setLoop(false)
        // Must run before the hour list is set below, because populateHours reads hourStyle and
        // this also hides the AM/PM wheel in 24-hour mode.
        setHourStyle(hourStyle)
        
        (findCachedView(R.id.pv_am_pm) as PickerView).setDataList(amPmLabels)
        (findCachedView(R.id.pv_hour) as PickerView).setDataList(populateHours())

        // Initialize minute selector with a fixed range of values (0-59)
        (findCachedView(R.id.pv_minute) as PickerView).setDataList(
            (0 until 60).map { String.format("%02d", it) }
        )
    }
    
    /**
     * Generates hour labels based on current hour style (12h/24h)
     */
    private fun populateHours(): List<String> {
        // The same list instance is refilled and handed to the hour picker, so a style change
        // replaces its contents in place.
        hourLabels.clear()
        if (hourStyle == 1) {
            // 24-hour format: 0-23
            for (i in 0 until 24) {
                hourLabels.add(String.format("%02d", i))
            }
        } else {
            // 12-hour format: 1-12
            for (i in 1..12) {
                // Index i holds label i+1, so "12" sits at index 11; notifySelection and
                // selectTime depend on this offset.
                hourLabels.add(String.format("%02d", i))
            }
        }
        return hourLabels
    }
    
    /**
     * Notifies listener of time selection changes
     * Converts picker indices to actual time values
     */
    internal fun notifySelection() {
        var hour = (findCachedView(R.id.pv_hour) as PickerView).getSelectedIndex()
        // In 24-hour mode the index already equals the hour, so only the 12-hour list needs the
        // shift; e.g. index 11 gives 12.
        if (hourStyle == 0) hour += 1 // Convert 0-11 index to 1-12 hours
        
        // Minute labels run 00..59 in order, so the selected index is the minute itself.
        val minute = (findCachedView(R.id.pv_minute) as PickerView).getSelectedIndex()
        // The AM/PM index is passed even in 24-hour mode, where that wheel is hidden and its value
        // carries no meaning.
        listener?.onSelect((findCachedView(R.id.pv_am_pm) as PickerView).getSelectedIndex(), hour, minute)
    }
    
    
    /**
     * Gets current hour style
     * @return 0 for 12-hour style, 1 for 24-hour style
     */
    fun getHourStyle(): Int {
        return hourStyle
    }
    
    /**
     * Sets initial selected time in picker
     * @param calendar Date to select
     */
    fun selectTime(calendar: Calendar) {
        // Calendar.AM_PM is 0 for AM and 1 for PM, matching the order of amPmLabels.
        if (hourStyle == 0) {
            // Convert 24h time to 12h format (AM/PM + hour)
            val apm = calendar.get(Calendar.AM_PM)
            (findCachedView(R.id.pv_am_pm) as PickerView).setSelected(apm)
            
            // HOUR is 0 at 12 o'clock, whose label is the last entry of the 1-12 list
            val adaptHour = (calendar.get(Calendar.HOUR) + 11) % 12
            (findCachedView(R.id.pv_hour) as PickerView).setSelected(adaptHour)
        } else {
            // Use 24h time directly
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            (findCachedView(R.id.pv_hour) as PickerView).setSelected(hour)
        }

        // Use direct minute value from calendar
        val minute = calendar.get(Calendar.MINUTE)
        (findCachedView(R.id.pv_minute) as PickerView).setSelected(minute)
        // Reports the new selection right away so the listener sees the initial time as well as
        // later user changes.
        notifySelection()
    }
    
    /**
     * Changes hour format between 12-hour and 24-hour modes
     * @param hourStyle 0 (1-12 with AM/PM) or 1 (0-23)
     */
    fun setHourStyle(hourStyle: Int) {
        // Set before populateHours so the rebuilt hour list follows the new style; the selected
        // hour index is not adjusted here.
        this.hourStyle = hourStyle
        // Hide AM/PM picker in 24-hour mode
        (findCachedView(R.id.pv_am_pm) as PickerView).visibility = if (hourStyle == 1) View.GONE else View.VISIBLE
        (findCachedView(R.id.pv_hour) as PickerView).setDataList(populateHours())
    }
    
    /**
     * Registers a callback for time selection changes
     */
    fun setOnSelectListener(type: OnSelectListener?) {
        this.listener = type
    }
    
    /**
     * Caches and returns a child view by resource ID
     * @param viewId View resource ID
     * @return the cached view
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry is treated as a miss, so an id with no matching child is looked up again on
        // every call.
        var v = viewCache!![viewId]
        if (v == null) {
            v = findViewById(viewId)
            viewCache!![viewId] = v
        }
        return v
    }
}
