/*
 * Shows two dialogs for choosing a duration: a quick-set list of preset values and a wheel picker
 * of 5 to 120 minutes. The quick-set dialog is kept in the dialog field and its adapter in
 * timeSetAdapter. As a result, updateTimes refreshes whichever quick-set dialog was shown last,
 * and opening a new one dismisses a still-visible previous one. TimeSetAdapter puts Int durations
 * and a String "add" marker in one list, and MultiTypeAdapter routes each by class to
 * TimeItemBinder or AddItemBinder. Every user action goes back through the callbacks the caller
 * supplies.
 */
package com.obnevio.task.tomato

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.client.tracker.EventTracker2
import com.evernote.ui.datetimepicker.materialcalendarview.PickerView
import com.obnevio.verse.R
import common.task.ui.util.TaskTextFormatter
import helper.android.display.DensityUtils
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TomatoTimeSetDialog {

    private var timeSetAdapter: TimeSetAdapter? = null
    private var dialog: Dialog? = null

    fun updateTimes(list: List<Int>) {
        timeSetAdapter?.setTimes(list)
    }

    fun showQuickSetDialog(
        context: Context,
        list: List<Int>,
        onClickAdd: () -> Unit,
        onLongClick: (Int) -> Unit,
        onTimeSelected: (Int) -> Unit
    ) {
        //关闭已经显示的dialog
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        val pomodoroQuickDialog = Dialog(context, R.style.CalendarViewTypeSwitcherDialog)
        pomodoroQuickDialog.setContentView(R.layout.dialog_tomato_time_qiuck_set_layout)
        timeSetAdapter =
            TimeSetAdapter({
                onClickAdd.invoke()
            }, {
                // Tapping a duration closes the quick-set dialog before handing the value on; the
                // add callback leaves it open.
                pomodoroQuickDialog.dismiss()
                onTimeSelected.invoke(it)
            }, {
                onLongClick.invoke(it)
            })
        val recyclerView = pomodoroQuickDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val maxHeight = DensityUtils.dp2px(context, 400)
        recyclerView.adapter = timeSetAdapter
        timeSetAdapter?.setTimes(list)
        //限制弹框的最大高度
        pomodoroQuickDialog.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener {
            val decorView = pomodoroQuickDialog.window?.decorView ?: return@addOnGlobalLayoutListener
            if (decorView.height > maxHeight) {
                pomodoroQuickDialog.window?.setLayout(decorView.width, maxHeight)
            }
        }
        dialog = pomodoroQuickDialog
        pomodoroQuickDialog.show()
        EventTracker2.track("tomato_set", "quick_set", "show", null)
    }

    /**
     * 时间选择对话框
     * @param duration 当前编辑的时长
     * @param list 快速设置的时长列表
     * @param isEdit 是否是编辑模式
     * @param onTimeSet 时长确认之后的回调
     * @param onRemove 时长删除(从快速设置弹框编辑时)
     */
    fun showTimeSetDialog(
        context: Context,
        duration: Int,
        list: List<Int>,
        isEdit: Boolean,
        onTimeSet: (Int) -> Unit,
        onRemove: (Int) -> Unit
    ) {
        val timeSetDialog = Dialog(context, R.style.CalendarViewTypeSwitcherDialog)
        timeSetDialog.setContentView(R.layout.dialog_tomato_time_set_or_add_layout)
        val pickerView = timeSetDialog.findViewById<PickerView>(R.id.pickerView)
        pickerView.setCheckColor(context.resources.getColor(R.color.yxcommon_day_ff333333_1))
        val minuteTexts = arrayListOf<String>()
        // 116 entries, "5" through "120"; list position i holds the minute value i + 5.
        for (i in 5..120) {
            minuteTexts.add("$i")
        }
        val cancelText = timeSetDialog.findViewById<TextView>(R.id.cancel)
        cancelText.setOnClickListener {
            timeSetDialog.dismiss()
            // With no starting duration, cancelling still reports
            // TomatoTimeExt.getDefaultTomatoTime() through onTimeSet. With a duration, it calls
            // onRemove only in edit mode and otherwise just closes.
            if (duration == 0) {
                val tomatoTime = TomatoTimeExt.getDefaultTomatoTime()

                //取消按钮设置默认时长
                onTimeSet.invoke(tomatoTime)
            } else {
                if (isEdit) {
                    //如果是从编辑状态过来
                    onRemove.invoke(duration)
                }
            }
        }
        val commit = timeSetDialog.findViewById<View>(R.id.btn_commit)
        commit.setOnClickListener {
            timeSetDialog.dismiss()
            val timeText = minuteTexts[pickerView.selectedIndex]
            // The picker works in minutes but the callback gets seconds: picking "25" passes 1500.
            val tomatoTime = (timeText.toInt() * 60)
            onTimeSet.invoke(tomatoTime)
        }
        pickerView.setDataList(minuteTexts)
        if (duration == 0) {
            // Index 20 is the entry "25", so a new duration starts at 25 minutes.
            pickerView.setSelected(20)
        } else {
            // Integer division drops leftover seconds, so 1830 selects "30"; the minute count must
            // lie in 5..120 for indexOf to find an entry.
            val index = minuteTexts.indexOf("${duration / 60}")
            pickerView.setSelected(index)
        }
        //如果从编辑状态过来
        if (duration == 0 || !isEdit) {
            cancelText.setText(R.string.cancel)
        } else {
            cancelText.setText(R.string.tomato_time_delete)
            EventTracker2.track("tomato_set", "quick_set", "edit_duration_click", null)
        }
        timeSetDialog.show()
    }

    /**
     * Holds the quick-set items and a single TimeItemBinder whose selectedValue decides which
     * duration is drawn checked; setSelectedMinutes mirrors selectedMinutes into that binder.
     */
    private class TimeSetAdapter(val onClickAdd: () -> Unit, val onTimeClick: (Int) -> Unit, val onTimeLongClick: (Int) -> Unit) : MultiTypeAdapter() {

        private var selectedMinutes = 0

        /**
         * Declared above the init block so the lazy delegate already exists when init first reads
         * timeBinder.
         */
        private val timeBinder by lazy {
            TimeItemBinder(onTimeClick = {
                setSelectedMinutes(it)
                notifyDataSetChanged()
                onTimeClick.invoke(it)
            }, {
                onTimeLongClick.invoke(it)
            })
        }

        init {
            // javaObjectType registers java.lang.Integer, the class of the boxed Int values in
            // Items; Int::class.java would be the primitive int class and match none of them.
            register(Int::class.javaObjectType, timeBinder)
            register(String::class.java, AddItemBinder {
                onClickAdd.invoke()
            })
            timeBinder.setSelectedValue(selectedMinutes)
        }

        fun setTimes(times: List<Int>) {
            val items = Items()
            val interceptedTimes = times.sortedWith(kotlin.Comparator { o1: Int, o2: Int ->
                o1.compareTo(o2)
            })
            // 最多显示 10 个时长，不足时在末尾加上添加按钮
            if (interceptedTimes.size >= 10) {
                items.addAll(interceptedTimes.take(10))
            } else {
                items.addAll(interceptedTimes)
                items.add("add")
            }
            setItems(items)
            notifyDataSetChanged()
        }

        fun setSelectedMinutes(minutes: Int) {
            selectedMinutes = minutes
            timeBinder.setSelectedValue(minutes)
        }

    }

    /**
     * Uses the same item layout as the durations; its holder hides the text and shows the add
     * icon. Binding casts the item to String, the type this binder is registered for.
     */
    private class AddItemBinder(val onAddClick: () -> Unit) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
            holder as AddItemHolder
            item as String
            holder.addButton.setOnClickListener {
                onAddClick.invoke()
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
            val view = inflater.inflate(
                R.layout.dialog_tomato_time_set_item_layout,
                parent,
                false
            )
            return AddItemHolder(view)
        }

        class AddItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val addButton: ImageView = itemView.findViewById(R.id.btn_add)

            init {
                itemView.findViewById<View>(R.id.text).visibility = View.GONE
                addButton.visibility = View.VISIBLE
            }

        }
    }

    private class TimeItemBinder(val onTimeClick: (Int) -> Unit, val onTimeLongClick: (Int) -> Unit) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
        private var selectedValue = 0

        /**
         * Listeners are set on every bind so that recycled holders capture the current item value.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
            holder as TimeItemHolder
            item as Int
            holder.textView.text = TaskTextFormatter.formatMinutes(item)
            // Checked only when the item equals selectedValue; clicks update the adapter's
            // selectedMinutes and this value.
            holder.textView.isChecked = selectedValue == item
            holder.textView.setOnClickListener {
                onTimeClick.invoke(item)
            }
            holder.textView.setOnLongClickListener {
                onTimeLongClick.invoke(item)
                // Returning true keeps the normal click from firing after a long press.
                true
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
            val view = inflater.inflate(
                R.layout.dialog_tomato_time_set_item_layout,
                parent,
                false
            )
            return TimeItemHolder(view)
        }

        /**
         * Only stores the value; rows change only after the adapter is notified, as the click path
         * in TimeSetAdapter does.
         */
        fun setSelectedValue(minutes: Int) {
            selectedValue = minutes
        }

        class TimeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: CheckedTextView = itemView.findViewById(R.id.text)
        }
    }

}
