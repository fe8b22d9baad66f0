/*
 * Shows a calendar and an hour picker so the user can choose a task date and, optionally, a time.
 * A caller starts it with one of the two companion helpers, which pass the start time, the
 * include-time flag and a request code as extras. In onCreate the request code chooses the title
 * and which controls are visible, and the start time seeds both the widgets and the shared
 * calendar field. Date and hour listeners keep writing into that calendar. Only system back
 * returns it as the result.
 */
package com.obnevio.task.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.datetimepicker.materialcalendarview.CalendarDay
import com.evernote.ui.datetimepicker.materialcalendarview.HourPickView
import com.evernote.ui.datetimepicker.materialcalendarview.MaterialCalendarView
import com.evernote.ui.datetimepicker.materialcalendarview.format.CalendarTitleFormatter
import com.evernote.util.MenuUtils
import com.obnevio.verse.R
import java.util.Calendar
import java.util.Date

class TaskDatePickerActivity : EvernoteFragmentActivity() {

    companion object {
        const val EXTRA_TASK_TIME_PICK = "EXTRA_TASK_TIME_PICK"
        const val EXTRA_TASK_TIME_INCLUDE = "TASK_TIME_INCLUDE"
        const val EXTRA_DATA_REQUEST_CODE = "EXTRA_DATA_REQUEST_CODE"

        /**
         * The request code is sent twice: as an extra so onCreate can choose the mode, and as the
         * activity-result code the caller receives back.
         */
        @JvmStatic
        fun startPicker(
            activity: Activity,
            pickedTime: Long,
            includeTime: Boolean,
            requestCode: Int
        ) {
            val intent = Intent(activity, TaskDatePickerActivity::class.java)
            intent.putExtra("TASK_TIME_INCLUDE", includeTime)
            intent.putExtra("EXTRA_TASK_TIME_PICK", pickedTime)
            intent.putExtra("EXTRA_DATA_REQUEST_CODE", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Works like startPicker, but the result is delivered to the fragment rather than to an
         * activity.
         */
        @JvmStatic
        fun startPickerFromFragment(
            fragment: Fragment,
            pickedTime: Long,
            includeTime: Boolean,
            requestCode: Int
        ) {
            val intent = Intent(fragment.context, TaskDatePickerActivity::class.java)
            intent.putExtra("TASK_TIME_INCLUDE", includeTime)
            intent.putExtra("EXTRA_TASK_TIME_PICK", pickedTime)
            intent.putExtra("EXTRA_DATA_REQUEST_CODE", requestCode)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Accumulates the user's choice from both pickers; onBackPressed returns its value.
     */
    private val calendar by lazy { Calendar.getInstance() }
    /**
     * Zero or a negative value means no start time, and the pickers then open on the current
     * moment.
     */
    private var pickedTime = 0L
    private var requestCode = 0
    private var includeTime = true

    override fun isPinLockable() = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MenuUtils.setStatusBarColor(
            this,
            resources.getColor(R.color.yxcommon_day_ff2a333c)
        )
        setContentView(R.layout.activity_task_date_pick)
        pickedTime = intent.getLongExtra("EXTRA_TASK_TIME_PICK", 0)
        requestCode = intent.getIntExtra("EXTRA_DATA_REQUEST_CODE", 0)
        includeTime = intent.getBooleanExtra("TASK_TIME_INCLUDE", true)
        // Request code 24004 hides the switch, the hour picker and the time row, so only a day can
        // be chosen. 21001 hides only the switch. Any other code shows the switch, checked
        // according to includeTime.
        findViewById<TextView>(R.id.tv_task_repeat_title).text = when (requestCode) {
            24004 -> {
                findViewById<SwitchCompat>(R.id.switch_enable_date).visibility = View.GONE
                findViewById<HourPickView>(R.id.hour_pick).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fl_task_select_time).visibility = View.GONE
                getString(R.string.task_setup_title_custom_end)
            }
            21001 -> {
                findViewById<SwitchCompat>(R.id.switch_enable_date).visibility = View.GONE
                getString(R.string.task_setup_title_custom_remind)
            }
            else -> {
                findViewById<SwitchCompat>(R.id.switch_enable_date).isChecked = includeTime
                getString(R.string.task_setup_title)
            }
        }
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no time.
        // System back, by contrast, returns the pick.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
        // Used only to seed the widgets; calendar is set separately so that it starts from the
        // same instant.
        val shownDate = Calendar.getInstance()
        if (pickedTime > 0) {
            shownDate.timeInMillis = pickedTime
            calendar.timeInMillis = pickedTime
        }
        findViewById<MaterialCalendarView>(R.id.calendarView).setTitleFormatter(
            CalendarTitleFormatter(this)
        )
        with(findViewById<MaterialCalendarView>(R.id.calendarView)) {
            setDynamicHeightEnabled(true)
            // Replaces the title with a year-formatted string built from the value the view passes
            // in.
            setYearClickListener {
                this@TaskDatePickerActivity.findViewById<TextView>(R.id.tv_task_repeat_title).text = getString(
                    R.string.task_setup_title_custom_year,
                    it
                )
            }
            // Calendar.setTime replaces the whole instant, so any hour and minute chosen earlier
            // are overwritten by whatever time of day date.date carries.
            setOnDateChangedListener { widget, date, selected ->
                calendar.time = date.date
            }
            setSelectedDate(CalendarDay.from(shownDate))
            setCurrentDate(CalendarDay.from(shownDate))
        }
        findViewById<HourPickView>(R.id.hour_pick).apply {
            setHourStyle(1)
            setOnSelectListener(object : HourPickView.OnSelectListener {
                // Changes only the hour and minute, so the chosen day is kept.
                override fun onSelect(type: Int, hour: Int, minute: Int) {
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                }
            })
            selectTime(shownDate)
        }
    }

    /**
     * Does not call super; the activity finishes itself after setting RESULT_OK with the pick.
     */
    override fun onBackPressed() {
        // Zeroes the sub-minute fields so the returned millis fall on a whole minute.
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.SECOND, 0)

        if (requestCode == 23003) {
            val checkMod = findViewById<SwitchCompat>(R.id.switch_enable_date).isChecked
            if (!checkMod) {// 只有在自定义时，且checkMod为false的时候，才是全天，其他情况都是按时间来
                // For example, a pick at 9:30 with the switch off is returned as 12:00 on the same
                // day.
                calendar.set(Calendar.HOUR_OF_DAY, 12)
                calendar.set(Calendar.MINUTE, 0)
            }
        }
        val pickTime = calendar.timeInMillis
        val intent = Intent()
        intent.putExtra("EXTRA_TASK_TIME_PICK", pickTime)
        // Read even in modes where the switch is hidden, so its layout state still reaches the
        // caller.
        val checkMod = findViewById<SwitchCompat>(R.id.switch_enable_date).isChecked
        intent.putExtra("TASK_TIME_INCLUDE", checkMod)
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
