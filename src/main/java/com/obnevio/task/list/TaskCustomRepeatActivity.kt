/*
 * Edits a TaskCustomRepeatValue taken from the KEY_REPEAT_VALUE extra and returns it as RESULT_OK
 * on back. Pickers set an interval of 1 to 99 and a unit of day, week or month. A seven-column
 * grid offers days of the month or of the week, and two switches show skipHolidays and
 * skipWeekends. Grid selections reach repeatValue.days through the adapter callback, which also
 * rewrites the frequency text. The companion functions take the activity as an argument to read or
 * change its private state.
 */
package com.obnevio.task.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.datetimepicker.materialcalendarview.PickerView
import com.evernote.util.MenuUtils
import com.obnevio.task.list.adapter.FrequencyAdapter
import com.obnevio.task.list.model.TaskCustomRepeatItem
import com.obnevio.task.list.model.TaskCustomRepeatValue
import com.obnevio.verse.R
import common.task.ui.util.TaskTextFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TaskCustomRepeatActivity : EvernoteFragmentActivity() {
    /**
     * Holds the unit's display label, not an index; the adapter callback compares it with the day
     * label, so it must hold those same localized strings.
     */
    private var periodUnit = ""

    /**
     * First touched by the adapter assignment in onCreate; the callback receives the checked
     * items.
     */
    private val frequencyAdapter: FrequencyAdapter by lazy {
        FrequencyAdapter(this) { checks ->
            repeatValue.days.clear()
            val sortedItems = checks.sortedBy { item ->
                item.position
            }
            sortedItems.map { item ->
                if (periodUnit != getString(R.string.task_setup_day)) {
                    repeatValue.days.add(item.position)
                }
            }
            findViewById<TextView>(R.id.tv_task_select_frequency)
                .text =TaskTextFormatter.formatFrequency(this, repeatValue)
        }
    }

    /**
     * Days 1 to 31 use their number as position and the last-day entry uses 32; the list index is
     * position minus one, so a stored 32 selects the two-span cell.
     */
    private val dayOfMonthItems
            by lazy {
                val items = mutableListOf<TaskCustomRepeatItem>()
                for (i in 1..31) {
                    items.add(TaskCustomRepeatItem(i.toString(), i))
                }
                items.add(
                    TaskCustomRepeatItem(
                        getString(R.string.task_setup_last_day),
                        32
                    )
                )
                items
            }


    private val weekdayItems
            by lazy {
                // The qualified receiver is needed because inside apply a bare firstDayOfWeek
                // resolves to Calendar's own property; day-of-week 2 is Calendar.MONDAY in the
                // current week.
                val calendar = Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, this@TaskCustomRepeatActivity.firstDayOfWeek)
                }
                val dateFormat = SimpleDateFormat("EEEEE", Locale.getDefault())
                mutableListOf<TaskCustomRepeatItem>().apply {
                    // Seven consecutive days from that Monday get positions 1 to 7, Monday 1
                    // through Sunday 7, labelled in the default locale.
                    for (i in 1..7) {
                        val day = dateFormat.format(calendar.time)
                        add(TaskCustomRepeatItem(day, i))
                        calendar.add(Calendar.DATE, 1)
                    }
                }
            }

    private val firstDayOfWeek =2

    private var periodNum = "1"
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var repeatValue: TaskCustomRepeatValue

    /**
     * Back always returns the current value as RESULT_OK and finishes without calling super, so
     * leaving this way never cancels.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(KEY_REPEAT_VALUE, repeatValue)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MenuUtils.setStatusBarColor(this, resources.getColor(R.color.yxcommon_day_ff2a333c))
        setContentView(R.layout.activity_task_repeat_custom)

        periodUnit = getString(R.string.task_setup_day)
        // A missing extra falls back to a default-constructed value.
        repeatValue = intent.getParcelableExtra(KEY_REPEAT_VALUE) ?: TaskCustomRepeatValue()

        findViewById<ImageView>(R.id.btn_back)
            .setOnClickListener(RepeatActionClickListener(this))

        findViewById<PickerView>(R.id.pv_num).setCheckColor(resources.getColor(R.color.yxcommon_day_ff333333_5))
        findViewById<PickerView>(R.id.pv_num).setTextColor(resources.getColor(R.color.yxcommon_day_cccccc))

        findViewById<PickerView>(R.id.pv_per).setLoop(false)
        findViewById<PickerView>(R.id.pv_per).setCheckColor(resources.getColor(R.color.yxcommon_day_ff333333_5))
        findViewById<PickerView>(R.id.pv_per).setTextColor(resources.getColor(R.color.yxcommon_day_cccccc))
        // Interval values 1 to 99 sit at indexes 0 to 98, which is why interval minus one is
        // selected at the end of onCreate; interval 5 selects index 4, the entry "5".
        findViewById<PickerView>(R.id.pv_num).apply {
            setDataList(mutableListOf<String>().apply {
                for (i in 1..99) {
                    add(i.toString())
                }
            })
        }
        // The order day, week, month fixes which unit each repeatValue.dateUnit index selects.
        findViewById<PickerView>(R.id.pv_per).apply {
            setDataList(mutableListOf<String>().apply {
                add(getString(R.string.task_setup_day))
                add(getString(R.string.task_setup_week))
                add(getString(R.string.task_setup_month))
            })
            // The two listener instances differ only in their first argument: 0 for the unit
            // picker, 1 for the number picker.
            this@TaskCustomRepeatActivity.findViewById<PickerView>(R.id.pv_per).setOnSelectListener(PickerSelectListener(0,this@TaskCustomRepeatActivity))
            this@TaskCustomRepeatActivity.findViewById<PickerView>(R.id.pv_num).setOnSelectListener(PickerSelectListener(1,this@TaskCustomRepeatActivity))
        }

        findViewById<RecyclerView>(R.id.frequencyList).apply {
            // With seven spans per row, the 31 day cells fill four rows plus three cells, and the
            // last-day cell takes two spans beside them on the fifth row.
            val layoutManager = GridLayoutManager(this@TaskCustomRepeatActivity,7).apply {
                spanSizeLookup = FrequencySpanSizeLookup()
            }
            setLayoutManager(layoutManager)
        }

        findViewById<RecyclerView>(R.id.frequencyList).adapter = frequencyAdapter

        // Listeners are attached before isChecked is restored below, so a stored value differing
        // from the layout's state fires them during onCreate.
        findViewById<SwitchCompat>(R.id.switch_enable_skip_holiday)
                .setOnCheckedChangeListener(SwitchCheckListener(0,this))
        findViewById<SwitchCompat>(R.id.switch_enable_skip_weekday)
                .setOnCheckedChangeListener (SwitchCheckListener(1,this))

        findViewById<SwitchCompat>(R.id.switch_enable_skip_holiday).apply {
            isChecked = repeatValue.skipHolidays
        }

        findViewById<SwitchCompat>(R.id.switch_enable_skip_weekday).apply {
            isChecked = repeatValue.skipWeekends
        }

        findViewById<PickerView>(R.id.pv_per).setSelected(repeatValue.dateUnit)
        findViewById<PickerView>(R.id.pv_num).setSelected(repeatValue.interval - 1)
    }

    override fun isPinLockable(): Boolean {
        return true
    }


    companion object{
        const val KEY_REPEAT_VALUE: String = "repeat_Value"

        /**
         * Reads periodNum and periodUnit as they stand; the setters below do not refresh the
         * label, so call this after them.
         */
        fun updatePeriodText(activity: TaskCustomRepeatActivity) {
            activity.findViewById<TextView>(R.id.tv_task_select_period)
                    .text = activity.getString(R.string.task_repeat_period, activity.periodNum, activity.periodUnit)
        }

        fun setPeriodNum(activity: TaskCustomRepeatActivity, periodNum: String) {
            activity.periodNum = periodNum
        }

        fun setPeriodUnit(activity: TaskCustomRepeatActivity, periodUnit: String) {
            activity.periodUnit = periodUnit
        }

        /**
         * Empties the grid's items before confirmSelection, so the confirmation sees no items, and
         * replaces the frequency text with the fixed day label.
         */
        fun hideFrequencyList(activity: TaskCustomRepeatActivity) {
            activity.findViewById<RecyclerView>(R.id.frequencyList).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_task_select_frequency)
                    .text = activity.getString(R.string.task_repeat_day)
            activity.frequencyAdapter.setItems(emptyList<TaskCustomRepeatItem>())
            activity.frequencyAdapter.confirmSelection()
        }

        /**
         * Stored days are reselected at index day minus one; with none stored, today is used, so
         * on the 15th index 14, labelled 15, is chosen.
         */
        fun showDayOfMonthList(activity: TaskCustomRepeatActivity) {
            activity.findViewById<RecyclerView>(R.id.frequencyList).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_task_select_frequency).text = ""
            activity.frequencyAdapter.setItems(activity.dayOfMonthItems)
            val selectionDays = activity.repeatValue.days
            if (selectionDays.isNotEmpty()) {
                selectionDays.forEach {
                    activity.frequencyAdapter.selectItem(it - 1)
                }
                activity.frequencyAdapter.notifyDataSetChanged()
            } else {
                val currentDate = Calendar.getInstance().get(Calendar.DATE)
                activity.frequencyAdapter.selectItem(currentDate - 1)
                activity.frequencyAdapter.notifyDataSetChanged()
            }
            activity.frequencyAdapter.confirmSelection()
        }

        /**
         * Same steps as showDayOfMonthList over the seven weekday items, whose positions 1 to 7
         * sit at indexes 0 to 6.
         */
        fun showWeekdayList(activity: TaskCustomRepeatActivity) {
            activity.findViewById<RecyclerView>(R.id.frequencyList).visibility = View.VISIBLE
            activity.frequencyAdapter.setItems(activity.weekdayItems)
            activity.findViewById<TextView>(R.id.tv_task_select_frequency).text = ""
            val selectionDays = activity.repeatValue.days
            if (selectionDays.isNotEmpty()) {
                selectionDays.forEach {
                    activity.frequencyAdapter.selectItem(it - 1)
                }
                activity.frequencyAdapter.notifyDataSetChanged()
            } else {
                // 今天在以周一为首日的列表中的下标
                val currentDate = (Calendar.getInstance()
                        .get(Calendar.DAY_OF_WEEK) + 6 - 1) % 7
                // DAY_OF_WEEK runs Sunday 1 to Saturday 7, so (d + 5) % 7 gives Monday 0,
                // Wednesday 2 and Sunday 6, matching weekdayItems only while firstDayOfWeek is 2.
                activity.frequencyAdapter.selectItem(currentDate)
                activity.frequencyAdapter.notifyDataSetChanged()
            }
            activity.frequencyAdapter.confirmSelection()
        }

        /**
         * Companion members may touch the activity's private fields, so these expose the adapter,
         * first weekday, unit and repeat value to other code.
         */
        fun adapterOf(activity: TaskCustomRepeatActivity): FrequencyAdapter{
            return activity.frequencyAdapter
        }

        fun getFirstDayOfWeek(activity: TaskCustomRepeatActivity): Int{
            return activity.firstDayOfWeek
        }

        fun getPeriodUnit(activity: TaskCustomRepeatActivity): String {
            return activity.periodUnit
        }


        fun getRepeatValue(activity: TaskCustomRepeatActivity): TaskCustomRepeatValue{
            return activity.repeatValue
        }
    }

}
