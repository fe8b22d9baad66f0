/*
 * Shows a calendar in month or list mode above a list of the tasks for the tapped day, and routes
 * task actions to activities and to MonthViewModel. The mode comes from the "view_type" argument,
 * which onAttach reads before the view exists. Tapping a cell stores the day in selectedDay, and
 * the view model's taskList result is later copied into that same day. Detail, date-picker and
 * list-picker screens are started with request codes 1002, 23003 and 1003, and onActivityResult
 * handles each one. A sync broadcast and onResume both trigger a fresh fetch for the selected day.
 */
package com.obnevio.task.calendar.month

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import com.evernote.client.tracker.EventTracker2
import com.evernote.task.model.Task
import com.evernote.task.paywall.PaywallManager
import com.evernote.task.sync.TaskSyncService
import com.evernote.task.ui.TaskItemHelper
import com.evernote.task.ui.activity.TaskDetailActivity
import com.evernote.task.ui.activity.TaskListActivity
import com.evernote.task.ui.binder.holder.TaskHolder
import com.evernote.util.DialogBuilders
import com.obnevio.base.BaseFragment
import com.obnevio.task.calendar.callback.CalendarPage
import com.obnevio.task.calendar.callback.DateSelectedListener
import com.obnevio.task.calendar.callback.OnCellClickListener
import com.obnevio.task.calendar.common.CalendarViewType
import com.obnevio.task.calendar.common.DayItem
import com.obnevio.task.calendar.systemcalendar.SystemCalendarManager
import com.obnevio.task.list.TaskDatePickerActivity
import com.obnevio.verse.R
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.task.calendar.view.CalendarScrollLayout
import com.obnevio.task.calendar.view.CalendarView

class MonthFragment : BaseFragment(), CalendarPage {


    companion object {

        /**
         * The key "view_type" must match the one onAttach reads, or the fragment falls back to
         * list mode.
         */
        fun newInstance(viewType: Int) =
            MonthFragment().apply {
                arguments = Bundle().apply {
                    putInt("view_type", viewType)
                }
            }
    }


    private val viewModel: MonthViewModel by viewModels()

    /**
     * Holds LIST until onAttach replaces it. isMonthView is true only for MONTH, so any other
     * value is tracked as "calendar_view".
     */
    private var viewType: Int = CalendarViewType.LIST.value
    private val isMonthView: Boolean
        get() {
            return viewType == CalendarViewType.MONTH.value
        }

    //选中的日期，用于重新绑定数据
    private var selectedDay: DayItem? = null

    /**
     * Set by the host. onViewCreated forwards the calendar's date selections to it, and while it
     * is null those selections are dropped.
     */
    var dateSelectedListener: DateSelectedListener? = null

    /**
     * Does nothing before the view is created or after it is destroyed, because view is null then.
     * Passing selectedDay = 0 shows the requested month without choosing a specific day.
     */
    override fun scrollTo(year:Int,month:Int){
        view?.findViewById<CalendarView>(R.id.calendarView)?.showMonthWithDefaults(year = year, month = month, selectedDay = 0)
    }

    /**
     * With jumpToDate true and a day already tapped, it fetches that day's tasks; the result comes
     * back through the taskList observer. Every caller shown here passes true, and the same flag
     * sets whether the pagers are expanded.
     */
    private fun updateCalendar(jumpToDate: Boolean) {
        if (jumpToDate) {
            selectedDay?.run {
                viewModel.fetchTaskListByVipStatus(this.year,this.month,this.day)
            }
        }
        view?.findViewById<CalendarView>(R.id.calendarView)?.setPagersExpanded(jumpToDate)
    }

    /**
     * Refreshes only when the extra "sync_task_success" is true and the fragment is at least
     * RESUMED, so syncs finishing in the background cause no fetch. Any exception thrown while
     * refreshing is swallowed.
     */
    private val syncReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            runCatching {
                if (intent.getBooleanExtra("sync_task_success", false)) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        updateCalendar(true)
                    }
                }
            }
        }
    }


    /**
     * Lazy because requireContext only works once the fragment is attached; the first access is in
     * onViewCreated. After the action listener come three lambdas, used in order for picking a due
     * date, snoozing and moving the task to another list.
     */
    internal val taskAdapter by lazy {
        TaskAndClockinAdapter(
            requireContext(),
            object : TaskHolder.TaskActionListener {
                override fun onTaskCheck(position: Int, task: Task) {
                    // Tasks with isThird set are system calendar events. For these, guid is parsed
                    // as a numeric event id, and a failure to parse or open the event is caught by
                    // runCatching.
                    if (!task.isThird) {
                        val intent: Intent = TaskDetailActivity.createIntent(context, task.guid)
                        // The edited task returns under request code 1002 as the "extra_task"
                        // extra.
                        startActivityForResult(intent, 1002)
                        if (isMonthView) {
                            EventTracker2.trackEvent("calendar_month", "task_list", "click_task", null)
                        } else {
                            EventTracker2.trackEvent("calendar_view", "task_list", "click_task", null)
                        }
                    } else {
                        // 系统日程事件列表点击，如果是系统日程事件，跳转到对应日程详情
                        runCatching {
                            SystemCalendarManager.openEventDetail(
                                requireContext(),
                                task.guid.toLong(),
                                task.dueTime,
                                task.finishedTime
                            )
                        }

                        if (isMonthView) {
                            EventTracker2.trackEvent("calendar_month", "task_list", "click_system_task", null)
                        } else {
                            EventTracker2.trackEvent("calendar_view", "task_list", "click_system_task", null)
                        }
                    }
                }

                override fun onTaskReminder(position: Int, task: Task) {
                    if (!task.isThird) {
                        if (isMonthView) {
                            // A finished task is logged as "click_unfinished" and an unfinished
                            // one as "click_finish", before the completion state is toggled.
                            if (task.isTaskFinished) EventTracker2.trackEvent("calendar_month", "task_list", "click_unfinished", null) else EventTracker2.trackEvent(
                                "calendar_month",
                                "task_list",
                                "click_finish",
                                null
                            )
                        } else {
                            if (task.isTaskFinished) EventTracker2.trackEvent("calendar_view", "task_list", "click_unfinished", null) else EventTracker2.trackEvent(
                                "calendar_view",
                                "task_list",
                                "click_finish",
                                null
                            )
                        }
                        viewModel.toggleTaskCompletion(task)
                    }
                }

                override fun onTaskSelect(position: Int, task: Task) {
                    // System calendar events get no delete dialog.
                    if (task.isThird) {
                        return
                    }

                    val builder: AlertDialog.Builder =
                        DialogBuilders.createBuilder(getHostActivity())

                    builder.setTitle(getString(R.string.task_multiply_delete_dialog_title))
                    builder.setMessage(getString(R.string.task_multiply_delete_dialog_message))
                    // Only confirming passes the task to viewModel.syncTask and logs
                    // "task_delete". Cancel only dismisses the dialog.
                    builder.setPositiveButton(
                        R.string.ok
                    ) { dialog, which ->
                        viewModel.syncTask(task)
                        if (isMonthView) {
                            EventTracker2.trackEvent("calendar_month", "task_list", "task_delete", null)
                        } else {
                            EventTracker2.trackEvent("calendar_view", "task_list", "task_delete", null)
                        }
                    }
                    builder.setNegativeButton(R.string.cancel) { dialog, which -> dialog.dismiss() }
                    builder.create().show()
                }


            },
            { task, position ->
                pendingTask = task
                // pendingTask is set before the picker starts, so result 23003 knows which task to
                // change.
                TaskDatePickerActivity.startPickerFromFragment(
                    this,
                    task.dueTime,
                    task.isIncludeTimeInDueTime,
                    23003
                )
                notifyTaskChanged(position)
            },
            { task, position ->
                viewModel.snoozeTask(task)
                notifyTaskChanged(position)
            },
            { task, position ->
                pendingTask = task
                val intent: Intent = TaskListActivity.createIntent(
                    context,
                    task.taskListId,
                    task.taskListTitle
                )
                startActivityForResult(intent, 1003)
                notifyTaskChanged(position)
            })
    }

    fun notifyTaskChanged(position: Int) {
        taskAdapter.notifyItemChanged(position)
    }

    /**
     * Holds the task last sent to the date picker or list picker. It is overwritten but never
     * cleared, so a result always applies to the most recently launched task.
     */
    private var pendingTask: Task? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Date selections are forwarded to dateSelectedListener. Cell clicks, handled next, are
        // what change the task list.
        requireView().findViewById<CalendarView>(R.id.calendarView).onDateSelectedListener = (object : DateSelectedListener {
            override fun onDateSelected(year: Int, month: Int, day: Int) {
                dateSelectedListener?.onDateSelected(year, month, day)
            }
        })
        // The tapped day's DayItem is kept so that later fetches, from onResume, a sync or a task
        // update, can refill it.
        requireView().findViewById<CalendarView>(R.id.calendarView)?.onCellClickListener = (object : OnCellClickListener {
            override fun onCellClick(cellView: View, position: Int, item: DayItem) {
                selectedDay = item
                taskAdapter.bindDay(item)
            }

        })
        // Month mode also turns off gesture scrolling on the scroll layout. List mode leaves that
        // layout as it is.
        if (viewType == CalendarViewType.MONTH.value){
            requireView().findViewById<CalendarView>(R.id.calendarView)?.switchToFullMode()
            EventTracker2.trackEvent("calendar_month", "show", "", null)
            requireView().findViewById<CalendarScrollLayout>(R.id.calendarScrollLayout).gestureScroll = false
        }else{
            requireView().findViewById<CalendarView>(R.id.calendarView)?.switchToListMode()
            EventTracker2.trackEvent("calendar_view", "show", "", null)
        }
        requireView().findViewById<CalendarView>(R.id.calendarView).refreshSelectedDate()
        // 子页
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.adapter = taskAdapter
            // Swipe gestures on list rows go through TaskItemHelper, with TaskSwipeListener
            // receiving this fragment.
            val touchHelper = ItemTouchHelper(
                TaskItemHelper(
                    requireContext(),
                    TaskSwipeListener(this)
                )
            )
            touchHelper.attachToRecyclerView(it)
        }

        // After any task update it requests a paywall sync and then fetches the selected day
        // again.
        viewModel.updatedTask.observe(viewLifecycleOwner) {
            TaskSyncService.requestPayWallSync(false, false)
            updateCalendar(true)
        }

        // The day's tasks are replaced in place and the day is bound again. If no day has been
        // tapped yet, the result is dropped.
        viewModel.taskList.observe(viewLifecycleOwner){
            selectedDay?.run {
                tasks.clear()
                tasks.addAll(it)
                taskAdapter.bindDay(this)
            }
        }

        // It is registered on the activity here and unregistered in onDestroy. Errors from either
        // call are ignored.
        runCatching {
            requireActivity().registerReceiver(
                syncReceiver,
                IntentFilter("sync_task_complete")
            )
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        runCatching {
            requireActivity().unregisterReceiver(syncReceiver)
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            23003 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra gives pickTime = -1 and includeTime = false, and these
                    // values are still written to the pending task.
                    val pickTime = data?.getLongExtra("EXTRA_TASK_TIME_PICK", -1) ?: -1
                    val includeTime = data?.getBooleanExtra("TASK_TIME_INCLUDE", false) ?: false
                    pendingTask?.run {
                        this.dueTime = pickTime
                        this.isIncludeTimeInDueTime = includeTime
                        viewModel.updateTask(this)
                    }
                }
            }
            1003 -> {
                // Both extras can be null, and they are assigned to the task without a check
                // before moveTaskToList runs.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val taskListId = data.getStringExtra("selected_task_list_guid_extra")
                    val taskListName = data.getStringExtra("selected_task_list_title_extra")
                    pendingTask?.run {
                        this.taskListId = taskListId
                        this.taskListTitle = taskListName
                        PaywallManager.getInstance().moveTaskToList(
                            requireContext(),
                            this,
                            this.taskListId,
                            SharingProviderComponent(viewModel, this)
                        )
                    }
                }
            }
            1002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val task =
                        if (data != null) data.getSerializableExtra("extra_task") else null
                    // The "extra_task" result is ignored unless it deserializes to a Task.
                    if (task != null && task is Task) {
                        viewModel.updateTask(task)
                    }
                }
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The LIST fallback is used when there are no arguments or no "view_type" key.
        viewType = arguments?.getInt("view_type",CalendarViewType.LIST.value) ?: CalendarViewType.LIST.value
    }

    override fun onResume() {
        super.onResume()
        // Each resume fetches the selected day again, for example after returning from the detail
        // screen.
        updateCalendar(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated layout must contain calendarView, calendarScrollLayout and recyclerView,
        // because onViewCreated looks them up by id.
        return inflater.inflate(R.layout.fragment_calender_month, container, false)
    }

}
