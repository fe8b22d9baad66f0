/*
 * Shows two dialogs for choosing timer durations, which are stored as picker minutes times 60. The
 * quick-set dialog lists the given times in a RecyclerView through a MultiTypeAdapter that mixes
 * time items with one trailing add entry. Tapping a time marks it checked, reports it and closes
 * the dialog, while a long press and the add entry only call back. The set dialog picks a minute
 * count from a PickerView and converts it to seconds before handing it to the callbacks.
 * updateTimes refreshes whichever adapter the latest quick-set call built.
 */
package com.obnevio.verse.tomato

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import com.evernote.ui.datetimepicker.materialcalendarview.PickerView
import common.task.ui.util.TaskTextFormatter
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TomatoTimeSetDialog {

    /**
     * Kept so that a later call can close a quick-set dialog that is still showing before it opens
     * a new one.
     */
    private var quickSetDialog: Dialog? = null
    private var adapter: TimeSetAdapter? = null

    /**
     * Does nothing before the first showQuickSetDialog call; after that it refills the most
     * recently built adapter, even if that dialog has been dismissed.
     */
    internal fun updateTimes(list: List<Int>) {
        adapter?.setTimes(list)
    }

    fun showQuickSetDialog(context: Context, list: List<Int>, onClickAdd: () -> Unit,
                           onLongClick: (Int) -> Unit, onTimeSelected: (Int) -> Unit) {
        quickSetDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        val dialog = Dialog(context, R.style.CalendarViewTypeSwitcherDialog)
        dialog.setContentView(R.layout.dialog_tomato_time_qiuck_set_layout)
        // Only the select callback dismisses the dialog, so picking a time closes the list, while
        // add and long press leave it open.
        adapter = TimeSetAdapter(
            { onClickAdd() },
            { time ->
                onTimeSelected(time)
                dialog.dismiss()
            },
            { time -> onLongClick(time) }
        )
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.dialog_tomato_time_recyclerView)
        recyclerView.adapter = adapter
        adapter?.setTimes(list)
        // 400dp in pixels
        val height = (400 * context.resources.displayMetrics.density + 0.5f).toInt()
        //强制获取dialog高宽
        dialog.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on each layout pass of the decor view and reapplies top gravity and the fixed
            // height each time, since the listener stays registered.
            override fun onGlobalLayout() {
                val h1: Int = height
                dialog.window?.let { mWindow ->
                    val params: WindowManager.LayoutParams = mWindow.attributes
                    params.gravity = Gravity.TOP
                    params.height = h1
                    mWindow.attributes = params
                }
            }
        })
        quickSetDialog = dialog
        dialog.show()
    }

    /**
     * A time of 0 means a new entry is being added; otherwise the existing time is edited, and
     * canDelete decides whether the left button removes it or just cancels.
     */
    fun showTimeSetDialog(context: Context, time: Int, list: List<Int>, canDelete: Boolean, onTimeSet: (Int) -> Unit,
                         onRemove: (Int) -> Unit) {
        val dialog = Dialog(context, R.style.CalendarViewTypeSwitcherDialog)
        dialog.setContentView(R.layout.dialog_tomato_time_set_or_add_layout)
        val pickerView = dialog.findViewById<PickerView>(R.id.pickerView)
        pickerView.setCheckColor(context.resources.getColor(R.color.yxcommon_day_ff333333_1));
        val data = ArrayList<String>()
        // The picker holds 116 strings from "5" to "120", so index i stands for i + 5 minutes.
        for(i in 5..120) {
            data.add(i.toString())
        }
        val delete = dialog.findViewById<TextView>(R.id.cancel)
        delete.setOnClickListener {
            // In cancel mode the unchanged time is passed back through onTimeSet before the dialog
            // closes.
            if (time == 0 || !canDelete) {
                onTimeSet(time)
            } else {
                onRemove(time)
            }
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_commit).setOnClickListener {
            // Index 20 holds "25", which becomes 25 * 60 = 1500.
            val set = data[pickerView.selectedIndex] .toInt() * 60
            // The time being edited is left out: a time is set only if no other time has it and
            // fewer than 10 others exist; otherwise the value goes to onRemove and the dialog stays
            // open.
            val others = list - time
            if (!others.contains(set) && others.size < 10) {
                onTimeSet(set)
                dialog.dismiss()
            } else {
                onRemove(set)
            }
        }
        pickerView.setDataList(data)
        if (time == 0) {
            // Index 20 holds "25", so a new time defaults to 25 minutes.
            pickerView.setSelected(20)
        } else {
            // Integer division drops leftover seconds, so a time of 1530 selects "25".
            pickerView.setSelected(data.indexOf((time / 60).toString()))
        }
        if (time != 0 && canDelete) {
            delete.setText(R.string.tomato_time_delete)
        } else {
            delete.setText(R.string.cancel)
        }
        dialog.run { dialog.show() }
    }

    private class TimeSetAdapter(val onClickAdd: () -> Unit,
                                 val onClick: (Int) -> Unit,
                                 val onLongClick: (Int) -> Unit) : MultiTypeAdapter() {

        /**
         * Lazy, so the click lambda can refer to timeBinder itself; the selection is stored in
         * both adapter and binder, and the full rebind re-evaluates which items are checked.
         */
        private val timeBinder: TimeItemBinder by lazy {
            TimeItemBinder({ time ->
                selectedTime = time
                timeBinder.selectedTime = time
                notifyDataSetChanged()
                onClick(time)
            }, onLongClick)
        }
        /**
         * Zero means no time is checked; the init block copies it into the binder.
         */
        var selectedTime: Int = 0
        init {
            // Int items arrive boxed, so they are matched by the Integer class; the single String
            // entry routes to the add binder.
            register(Int::class.javaObjectType, timeBinder)
            register(String::class.java, AddItemBinder { onClickAdd() })
            timeBinder.selectedTime = selectedTime
        }

        fun setTimes(list: List<Int>) {
            val items = Items()
            // For example, [1500, 300] becomes [300, 1500, "add"], while 12 times keep only the
            // lowest 10 and show no add entry.
            val sorted = list.sortedBy { it }
            // at most 10 times; the add button only shows while there is room
            if (sorted.size >= 10) {
                items.addAll(sorted.take(10))
            } else {
                items.addAll(sorted)
                items.add("add")
            }
            setItems(items)
            notifyDataSetChanged()
        }
    }

    private class TimeItemBinder(val onClick: (Int) -> Unit,
                                 val onLongClick: (Int) -> Unit) : ItemViewBinder<Int, TimeItemBinder.TimeItemHolder>() {
        var selectedTime: Int = 0
        override fun onBindViewHolder(holder: TimeItemHolder, item: Int) {
            holder.textView.text = TaskTextFormatter.formatMinutes(item)
            // Every item whose value equals the selection is checked, so duplicate values would
            // all show as checked.
            holder.textView.isChecked = (selectedTime == item)
            // Listeners are reset on each bind so a recycled holder reports its current item.
            holder.textView.setOnClickListener {
                onClick(item)
            }
            holder.textView.setOnLongClickListener {
                onLongClick(item)
                // Returning true consumes the long press so no click follows it.
                true
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TimeItemHolder {
            return TimeItemHolder(inflater.inflate(R.layout.dialog_tomato_time_set_item_layout, parent, false))
        }

        inner class TimeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val textView = itemView.findViewById<CheckedTextView>(R.id.text)
        }
    }

    private class AddItemBinder(val onClick: () -> Unit) : ItemViewBinder<String, AddItemBinder.AddItemHolder>() {
        override fun onBindViewHolder(holder: AddItemHolder, item: String) {
            holder.add.setOnClickListener { onClick() }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AddItemHolder {
            return AddItemHolder(inflater.inflate(R.layout.dialog_tomato_time_set_item_layout, parent, false))
        }

        class AddItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val add = itemView.findViewById<ImageView>(R.id.btn_add)

            /**
             * The add entry reuses the time-item layout, hiding its text and showing the add image
             * instead.
             */
            init {
                itemView.findViewById<CheckedTextView>(R.id.text).visibility = View.GONE
                add.visibility = View.VISIBLE
            }
        }
    }
}
