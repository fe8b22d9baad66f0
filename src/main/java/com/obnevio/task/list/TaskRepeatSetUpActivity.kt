/*
 * Lets the user set a task's due time, reminder, repeat rule and repeat end, then returns them to
 * the launching screen as intent extras. The WHERE_FROM extra picks one of two modes. List mode
 * edits and returns all four. Detail mode shows only the repeat rows and returns only the rule.
 * Each row opens a picker activity for a result, and onActivityResult copies the reply into the
 * fields, moves the due time and reminder when a repeat is set, and redraws the matching text;
 * updateLabels then resyncs the row check marks. Nothing is returned until the commit button runs
 * buildResult.
 */
package com.obnevio.task.list

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evernote.client.tracker.EventTracker2 as Tracker
import com.evernote.task.model.TaskRule
import com.evernote.task.ui.tracking.TaskActionLogger
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.util.MenuUtils
import com.google.gson.Gson
import com.obnevio.task.date.TaskDateUtils
import com.obnevio.task.utils.holiday.HolidayUtils
import com.obnevio.task.list.model.TaskCustomRepeatValue
import com.obnevio.verse.R
import common.task.ui.util.TaskTextFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The edited values live only in this activity's fields and in the mutable taskRule, so leaving by
 * back or cancel drops every change made here.
 */
class TaskRepeatSetUpActivity : EvernoteFragmentActivity() {
    companion object {
        /**
         * Extra keys shared with the launching screen and the picker activities. The same keys are
         * read from incoming intents and written to the result, so renaming one affects both
         * directions.
         */
        private const val REMINDER_TIME = "REMINDER_TIME"
        private const val REMINDER_TYPE = "REMINDER_TYPE"
        private const val TASK_DUE_TIME = "TASK_DUE_TIME"
        private const val TASK_RULE = "TASK_RULE"
        private const val REPEAT_STYLE = "REPEAT_STYLE"
        private const val REPEAT_VALUE = "REPEAT_VALUE"
        private const val CHECK_TYPE = "check_type"
        private const val WHERE_FROM = "WHERE_FROM"
        private const val TASK_TIME_INCLUDE = "TASK_TIME_INCLUDE"
        private const val REPEAT_END_STYLE = "REPEAT_END_STYLE"
        private const val REPEAT_END_VALUE = "REPEAT_END_VALUE"
        private const val EXTRA_TASK_TIME_PICK = "EXTRA_TASK_TIME_PICK"
        private const val EXTRA_DATA_REQUEST_CODE = "EXTRA_DATA_REQUEST_CODE"

        /**
         * Launch modes read from WHERE_FROM. For any other value, updateViews draws nothing
         * mode-specific and buildResult still sends RESULT_OK with an empty intent.
         */
        private const val FROM_TASK_LIST = 1
        private const val FROM_TASK_DETAIL = 2

        /**
         * REPEAT_CUSTOM is the only style whose repeatValue JSON survives buildResult in detail
         * mode.
         */
        private const val REPEAT_NONE = 0
        private const val REPEAT_CUSTOM = 6
        private const val REPEAT_END_NONE = 0

        /**
         * REMIND_EXACT_TIME is the same 6 that relativeReminderTime treats as keeping the
         * reminder's hour and minute on the new due day.
         */
        private const val NO_REMINDER = 0
        private const val REMIND_EXACT_TIME = 6

        /**
         * Request codes that onActivityResult switches on. REQUEST_REMINDER is used by both the
         * date picker and the reminder check screen, so its reply is read according to the mode,
         * due time and time-of-day flag rather than by which screen answered.
         */
        private const val REQUEST_REMINDER = 21001
        private const val REQUEST_REPEAT = 22002
        private const val REQUEST_DUE_TIME = 23003
        private const val REQUEST_REPEAT_TYPE = 24004
    }

    /**
     * Set once in onCreate, then changed in place by the repeat and repeat-type replies; this same
     * object is put into the result intent.
     */
    private lateinit var taskRule: TaskRule
    /**
     * Defaults to FROM_TASK_LIST; read on every click and reply to decide which rows and extras
     * apply.
     */
    private var whereFrom = 0
    /**
     * -1 means no reminder time; it only has meaning together with reminderType.
     */
    private var reminderTime: Long = -1
    private var reminderType: Int = NO_REMINDER
    /**
     * Epoch milliseconds, or -1 when unset; updateDueTimeView treats any value at or below zero as
     * no due time, and picker replies write this field through it.
     */
    private var dueTime: Long = -1

    /**
     * Whether the due time carries a time of day; without it the time is left out of the due date text.
     */
    private var taskTimeInclude = false
    private val repeatHelper = TaskActionLogger()
    private var repeatTypeHidden = false

    override fun isPinLockable() = true

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MenuUtils.setStatusBarColor(this, this
                .resources.getColor(R.color.yxcommon_day_ff2a333c))

        setContentView(R.layout.activity_task_setup)
        val ruleExtra = intent.getSerializableExtra(TASK_RULE)
        // A serialized rule extra wins; otherwise a blank rule is built whose only setting is the
        // REPEAT_STYLE extra, defaulting to REPEAT_NONE.
        taskRule = ruleExtra as? TaskRule
                ?: TaskRule().apply { repeatStyle = intent.getIntExtra(REPEAT_STYLE, REPEAT_NONE) }
        // Missing extras keep the field defaults, so an absent due time stays -1.
        dueTime = intent.getLongExtra(TASK_DUE_TIME, dueTime)
        reminderTime = intent.getLongExtra(REMINDER_TIME, -1)
        reminderType = intent.getIntExtra(REMINDER_TYPE, reminderType)
        whereFrom = intent.getIntExtra(WHERE_FROM, FROM_TASK_LIST)
        taskTimeInclude = intent.getBooleanExtra(TASK_TIME_INCLUDE, false)

        if (whereFrom == FROM_TASK_DETAIL) {
            if (taskRule.repeatStyle == REPEAT_NONE) {
                repeatTypeHidden = true
            }

        }

        // Opens the date picker seeded with the current due time and time-of-day flag; the chosen
        // value comes back under REQUEST_DUE_TIME.
        findViewById<View>(R.id.fl_task_due).setOnClickListener {
            repeatHelper.openDeadlinePicker()
            val intent = Intent(this@TaskRepeatSetUpActivity, TaskDatePickerActivity::class.java)
            intent.putExtra(TaskDatePickerActivity.EXTRA_TASK_TIME_PICK, dueTime)
            intent.putExtra(TaskDatePickerActivity.EXTRA_TASK_TIME_INCLUDE, taskTimeInclude)
            intent.putExtra(TaskDatePickerActivity.EXTRA_DATA_REQUEST_CODE, REQUEST_DUE_TIME)
            startActivityForResult(intent, REQUEST_DUE_TIME)
        }


        findViewById<View>(R.id.fl_task_reminder).setOnClickListener {
            // Without a due time in the list, or without a time of day, the reminder is picked as an exact date
            if (whereFrom == FROM_TASK_LIST && dueTime == -1L || !taskTimeInclude) {
                openTimePicker()
            } else {
                openReminderPicker()
            }

        }

        findViewById<View>(R.id.fl_task_repeat).setOnClickListener {
            openRepeatPicker()
        }

        findViewById<View>(R.id.fl_task_type).setOnClickListener {
            openRepeatTypePicker()
        }

        // Only the commit button returns data; reset changes fields in place and cancel discards
        // them.
        findViewById<View>(R.id.btn_commit).setOnClickListener {
            buildResult()
        }

        findViewById<View>(R.id.btn_reset).setOnClickListener {
            resetValues()
        }

        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            finish()
        }

        updateViews()
    }

    /**
     * Back behaves like cancel: the activity closes without setting a result.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * List mode returns every edited value. Detail mode returns only the rule, with repeatValue
     * cleared for any non-custom style, so a custom JSON left from an earlier choice is not
     * returned with another style.
     */
    private fun buildResult() {
        val result = Intent()
        when (whereFrom) {
            FROM_TASK_LIST -> {
                result.putExtra(TASK_RULE, taskRule)
                result.putExtra(REMINDER_TIME, reminderTime)
                result.putExtra(REMINDER_TYPE, reminderType)
                result.putExtra(TASK_DUE_TIME, dueTime)
                result.putExtra(TASK_TIME_INCLUDE, taskTimeInclude)
            }
            FROM_TASK_DETAIL -> {
                if (taskRule.repeatStyle != REPEAT_CUSTOM) {
                    taskRule.repeatValue = null
                }
                result.putExtra(TASK_RULE, taskRule)
            }
        }

        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * Clears due time and reminder but leaves taskRule and taskTimeInclude as they are, then
     * redraws every row.
     */
    private fun resetValues() {
        repeatHelper.deadlineClear()
        dueTime = -1
        reminderType = NO_REMINDER
        reminderTime = -1
        updateViews()
    }

    /**
     * Picks the reminder as a plain date seeded with the current reminder time. onActivityResult
     * reads the value back from EXTRA_TASK_TIME_PICK and marks it REMIND_EXACT_TIME.
     */
    private fun openTimePicker() {
        val intent = Intent(this@TaskRepeatSetUpActivity, TaskDatePickerActivity::class.java)
        intent.putExtra(TASK_TIME_INCLUDE, false)
        intent.putExtra(EXTRA_TASK_TIME_PICK, reminderTime)
        intent.putExtra(EXTRA_DATA_REQUEST_CODE, REQUEST_REMINDER)
        startActivityForResult(intent, REQUEST_REMINDER)
    }

    /**
     * Opens the check screen in reminder mode with the current type and time; its reply carries
     * REMINDER_TYPE and REMINDER_TIME.
     */
    private fun openReminderPicker() {
        val intent = Intent(this@TaskRepeatSetUpActivity, TaskRepeatCheckActivity::class.java)
        intent.putExtra(REMINDER_TIME, reminderTime)
        intent.putExtra(REMINDER_TYPE, reminderType)
        intent.putExtra(CHECK_TYPE, REQUEST_REMINDER)
        startActivityForResult(intent, REQUEST_REMINDER)
    }

    /**
     * The stored custom repeat JSON is parsed into a value object before sending. The check screen
     * replies with the style and, for custom repeats, a parcel under REPEAT_VALUE.
     */
    private fun openRepeatPicker() {
        Tracker.positiveEvent("task", "time_panel", "repeat", null)

        val customValue = TaskTextFormatter.parseCustomRepeatValue(taskRule.repeatValue)
        val repeatStyle = taskRule.repeatStyle
        val intent = Intent(this@TaskRepeatSetUpActivity, TaskRepeatCheckActivity::class.java)
        intent.putExtra(REPEAT_VALUE, customValue)
        intent.putExtra(REPEAT_STYLE, repeatStyle)
        intent.putExtra(CHECK_TYPE, REQUEST_REPEAT)
        startActivityForResult(intent, REQUEST_REPEAT)
    }

    /**
     * The whole rule is passed so the end-style screen can show the current end; its reply carries
     * REPEAT_END_STYLE and REPEAT_END_VALUE.
     */
    private fun openRepeatTypePicker() {
        val intent = Intent(this, TaskRepeatTypeActivity::class.java)
        intent.putExtra(TaskRepeatTypeActivity.RULE, taskRule)
        startActivityForResult(intent, REQUEST_REPEAT_TYPE)
    }

    // Moves a reminder along with the new due time
    private fun relativeReminderTime(type: Int, reminderTime: Long, due: Long): Long {
        // With no due time there is nothing to move from, so the old reminder comes back
        // unchanged.
        if (due <= 0) return reminderTime
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = due
        // Types 1 to 5 are fixed offsets before the due time: at due, then 5 minutes, 30 minutes,
        // 1 hour and 1 day earlier. For example, a due of 10:00 with type 3 gives 09:30 the same
        // day.
        return when (type) {
            1 -> calendar.timeInMillis
            2 -> calendar.timeInMillis - 300000
            3 -> calendar.timeInMillis - 1800000
            4 -> calendar.timeInMillis - 3600000
            5 -> calendar.timeInMillis - 86400000
            // Type 6 keeps the due date but takes hour and minute from the old reminder, while the
            // due time's seconds are kept. For example, a reminder at 08:15 Monday and a new due
            // of Thursday 17:00 give Thursday 08:15.
            6 -> {
                val calendarRemind = Calendar.getInstance()
                calendarRemind.timeInMillis = reminderTime
                calendar.set(Calendar.HOUR_OF_DAY, calendarRemind.get(Calendar.HOUR_OF_DAY))
                calendar.set(Calendar.MINUTE, calendarRemind.get(Calendar.MINUTE))
                calendar.timeInMillis
            }
            else -> -1
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // In list mode without a due time, or without a time of day, the reply came from the
            // date picker and becomes an exact-time reminder, with a missing data intent giving 0.
            // Otherwise the reply came from the check screen, and both type and time are copied
            // from it.
            REQUEST_REMINDER -> if (resultCode == RESULT_OK) {
                if (whereFrom == FROM_TASK_LIST)
                    findViewById<TextView>(R.id.btn_reset).visibility = View.VISIBLE
                if (whereFrom == FROM_TASK_LIST && dueTime == -1L) {
                    reminderTime = data?.getLongExtra(EXTRA_TASK_TIME_PICK, 0) ?: 0
                    reminderType = REMIND_EXACT_TIME
                } else {
                    if (whereFrom == FROM_TASK_LIST && !taskTimeInclude) {
                        reminderTime = data?.getLongExtra(EXTRA_TASK_TIME_PICK, 0) ?: 0
                        reminderType = REMIND_EXACT_TIME
                    } else {
                        reminderType = data?.getIntExtra(REMINDER_TYPE, 0) ?: 0
                        reminderTime = data?.getLongExtra(REMINDER_TIME, -1) ?: -1
                    }

                }
                // The last argument tells the formatter whether a repeat is set, so the reminder
                // text must be redrawn whenever either changes.
                findViewById<TextView>(R.id.tv_task_reminder).text =
                        TaskTextFormatter.formatReminder(this,
                                reminderType, reminderTime, taskRule.repeatStyle != REPEAT_NONE)
            }
            REQUEST_REPEAT -> if (resultCode == RESULT_OK) {

                if (whereFrom == FROM_TASK_LIST)
                    findViewById<TextView>(R.id.btn_reset).visibility = View.VISIBLE
                // A missing reply defaults to REPEAT_NONE, which takes the else branch and clears
                // the repeat end.
                taskRule.repeatStyle = data?.getIntExtra(REPEAT_STYLE, REPEAT_NONE) ?:
                        REPEAT_NONE

                if (taskRule.repeatStyle != REPEAT_NONE) {

                    if (taskRule.repeatStyle == REPEAT_CUSTOM) {
                        // If no custom value came back, the previous repeatValue JSON stays in the
                        // rule.
                        val repeatValue: TaskCustomRepeatValue? = data?.getParcelableExtra(REPEAT_VALUE)
                        if (repeatValue != null) {
                            taskRule.repeatValue = Gson().toJson(repeatValue)
                        }

                    }
                    findViewById<FrameLayout>(R.id.fl_task_type).visibility = View.VISIBLE
                    // In list mode, setting a repeat forces a time of day and normalizes the due
                    // time. It is then passed through applyRule and stored by updateDueTimeView,
                    // and an existing reminder is moved relative to that new due time.
                    if (whereFrom == FROM_TASK_LIST) {
                        taskTimeInclude = true
                        val timeRepeat = TaskDateUtils.normalizeTime(dueTime)
                        val timeToSet = TaskDateUtils.applyRule(timeRepeat, taskRule)
                        updateDueTimeView(timeToSet)
                        if (reminderType != NO_REMINDER) {
                            reminderTime = relativeReminderTime(reminderType, reminderTime, timeToSet)
                            findViewById<TextView>(R.id.tv_task_reminder).text =
                                    TaskTextFormatter.formatReminder(this,
                                            reminderType, reminderTime, taskRule.repeatStyle != REPEAT_NONE)
                        }
                    }
                } else {
                    // Turning repeat off also drops any end condition and hides the end row, so no
                    // end is kept without a repeat.
                    taskRule.repeatEndStyle = REPEAT_END_NONE
                    taskRule.repeatEndValue = ""
                    findViewById<FrameLayout>(R.id.fl_task_type).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_task_repeat).text =
                        TaskTextFormatter.formatRepeat(this, taskRule)
                findViewById<TextView>(R.id.tv_task_type).text =
                        TaskTextFormatter.formatRepeatType(this, taskRule)

                // Redrawn even when the reminder itself is unchanged, because the repeat flag
                // passed to the formatter may have flipped.
                findViewById<TextView>(R.id.tv_task_reminder).text =
                        TaskTextFormatter.formatReminder(this,
                                reminderType, reminderTime, taskRule.repeatStyle != REPEAT_NONE)
            }
            REQUEST_REPEAT_TYPE -> if (resultCode == RESULT_OK) {
                if (whereFrom == FROM_TASK_LIST)
                    findViewById<TextView>(R.id.btn_reset).visibility = View.VISIBLE
                // A missing end value becomes 0 and is stored as the string "0", since the rule
                // holds its end value as text.
                taskRule.repeatEndStyle = data?.getIntExtra(REPEAT_END_STYLE, REPEAT_END_NONE) ?: REPEAT_END_NONE
                val repeatEnd = data?.getLongExtra(REPEAT_END_VALUE, 0) ?: 0
                taskRule.repeatEndValue = repeatEnd.toString()
                findViewById<TextView>(R.id.tv_task_type).text =
                        TaskTextFormatter.formatRepeatType(this, taskRule)

            }
            // Any non-OK reply, including a cancelled picker, reaches updateDueTimeView(-1) and
            // clears the due time.
            REQUEST_DUE_TIME -> {
                if (resultCode == RESULT_OK) {
                    if (whereFrom == FROM_TASK_LIST)
                        findViewById<TextView>(R.id.btn_reset).visibility = View.VISIBLE
                    // taskTimeInclude is taken from the reply before formatting, because
                    // updateDueTimeView uses it to choose both the pattern and the overdue colour.
                    var timeRepeat = data?.getLongExtra(EXTRA_TASK_TIME_PICK, -1) ?: -1
                    taskTimeInclude = data?.getBooleanExtra(TASK_TIME_INCLUDE, false) ?: false
                    // With a repeat set, a day already in the past is normalized first, then the
                    // rule is applied and any reminder is moved to match the new due time.
                    if (taskRule.repeatStyle != REPEAT_NONE) {
                        val now = System.currentTimeMillis()
                        if (HolidayUtils.isBeforeDay(timeRepeat, now)) {
                            timeRepeat = TaskDateUtils.normalizeTime(timeRepeat)
                        }
                        timeRepeat = TaskDateUtils.applyRule(timeRepeat, taskRule)

                        if (reminderType != NO_REMINDER) {
                            reminderTime = relativeReminderTime(reminderType, reminderTime, timeRepeat)
                            findViewById<TextView>(R.id.tv_task_reminder).text =
                                    TaskTextFormatter.formatReminder(this,
                                            reminderType, reminderTime, taskRule.repeatStyle != REPEAT_NONE)
                        }

                    }
                    updateDueTimeView(timeRepeat)
                } else {
                    updateDueTimeView(-1)
                }
            }
        }
        // Runs for every request code, so the check marks reflect the fields after each reply.
        updateLabels()

    }

    /**
     * In list mode, the reset button shows only when a repeat or a positive due time exists; later
     * replies also reveal it. Detail mode hides the due and reminder rows entirely.
     */
    private fun updateViews() {
        if (whereFrom == FROM_TASK_LIST) {
            findViewById<TextView>(R.id.btn_reset).visibility = View.GONE
            if (taskRule.repeatStyle == REPEAT_NONE) {
                findViewById<FrameLayout>(R.id.fl_task_type).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.fl_task_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_task_type).text = TaskTextFormatter.formatRepeatType(this, taskRule)
                findViewById<TextView>(R.id.btn_reset).visibility = View.VISIBLE
            }
            updateDueTimeView(dueTime)
            if (dueTime > 0) findViewById<TextView>(R.id.btn_reset).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_task_repeat).text =
                    TaskTextFormatter.formatRepeat(this, taskRule)
            findViewById<TextView>(R.id.tv_task_reminder).text =
                    TaskTextFormatter.formatReminder(this,
                            reminderType, reminderTime, taskRule.repeatStyle != REPEAT_NONE)
        } else if (whereFrom == FROM_TASK_DETAIL) {
            findViewById<TextView>(R.id.btn_reset).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_task_due).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_task_reminder).visibility = View.GONE
            findViewById<LinearLayout>(R.id.fl_task_repeat).visibility = View.VISIBLE
            if (taskRule.repeatStyle == REPEAT_NONE) {
                findViewById<FrameLayout>(R.id.fl_task_type).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.fl_task_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_task_type).text = TaskTextFormatter.formatRepeatType(this, taskRule)
            }
            findViewById<TextView>(R.id.tv_task_repeat).text =
                    TaskTextFormatter.formatRepeat(this, taskRule)
        }
        updateLabels()
    }

    /**
     * Also stores its argument in dueTime. Zero or less shows the empty text, while today, an
     * earlier day and a later day each get their own colour and pattern choice.
     */
    private fun updateDueTimeView(timeRepeat: Long) {
        dueTime = timeRepeat
        if (timeRepeat <= 0) {
            findViewById<TextView>(R.id.tv_task_due).setTextColor(resources.getColor(R.color.yxcommon_day_ff7a8083_2))
            findViewById<TextView>(R.id.tv_task_due).text = getString(R.string.task_repeat_null)
            findViewById<CheckedTextView>(R.id.tv_task_due_label).isChecked = false
        } else if (DateUtils.isToday(timeRepeat)) {
            findViewById<CheckedTextView>(R.id.tv_task_due_label).isChecked = true
            val cal = Calendar.getInstance()
            cal.timeInMillis = timeRepeat
            // Seconds and milliseconds are zeroed before comparing with now, so a due within the
            // current minute already counts as passed. Only a due with a time of day turns red
            // today; a date-only due stays grey.
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            val curCal = Calendar.getInstance()
            if (cal.timeInMillis < curCal.timeInMillis && taskTimeInclude) {
                findViewById<TextView>(R.id.tv_task_due).setTextColor(resources
                        .getColor(R.color.task_red))
            } else {
                findViewById<TextView>(R.id.tv_task_due).setTextColor(resources
                        .getColor(R.color.yxcommon_day_ff7a8083_2))
            }
            // With a time of day, "" is replaced by "" and the pattern stays whole. Without one,
            // the " HH:mm" part, if the pattern has it, is removed so only the date is printed.
            val pattern = getString(R.string.task_time_format_today_with_hour).replace(
                    if (taskTimeInclude) "" else " HH:mm", "")
            findViewById<TextView>(R.id.tv_task_due).text = SimpleDateFormat(pattern, Locale
                    .getDefault()).format(Date(timeRepeat))
        } else {
            val now = System.currentTimeMillis()
            // A due on an earlier day is red whether or not it has a time of day; later days are
            // grey.
            if (HolidayUtils.isBeforeDay(timeRepeat, now)) {
                findViewById<CheckedTextView>(R.id.tv_task_due_label).isChecked = true
                findViewById<TextView>(R.id.tv_task_due).setTextColor(resources
                        .getColor(R.color.task_red))
                val pattern = getString(R.string.task_time_format_with_year_with_hour).replace(
                        if (taskTimeInclude) "" else " HH:mm", "")
                findViewById<TextView>(R.id.tv_task_due).text = SimpleDateFormat(pattern, Locale
                        .getDefault()).format(Date(timeRepeat))
            } else {
                findViewById<CheckedTextView>(R.id.tv_task_due_label).isChecked = true
                findViewById<TextView>(R.id.tv_task_due).setTextColor(resources
                        .getColor(R.color.yxcommon_day_ff7a8083_2))
                val pattern = getString(R.string.task_time_format_with_year_with_hour).replace(
                        if (taskTimeInclude) "" else " HH:mm", "")
                findViewById<TextView>(R.id.tv_task_due).text = SimpleDateFormat(pattern, Locale
                        .getDefault()).format(Date(timeRepeat))
            }
        }
    }

    /**
     * Runs last after every redraw, so its due check mark overrides the one set in
     * updateDueTimeView. The 0 here matches NO_REMINDER and REPEAT_NONE, and the type label is
     * checked even when its row is hidden.
     */
    private fun updateLabels() {
        findViewById<CheckedTextView>(R.id.tv_task_due_label).isChecked = dueTime > 0
        findViewById<CheckedTextView>(R.id.tv_task_reminder_label).isChecked = reminderType != 0
        findViewById<CheckedTextView>(R.id.tv_task_repeat_label).isChecked = taskRule.repeatStyle != 0

        findViewById<CheckedTextView>(R.id.tv_task_type_label).isChecked = true
    }
}
