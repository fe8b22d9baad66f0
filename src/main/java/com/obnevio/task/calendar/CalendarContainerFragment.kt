/*
 * Runs the calendar screen: a header showing the selected date, a view-type switcher panel that
 * slides in and out, and one child page for the list, day, week or month view. Shared state lives
 * in the activity-scoped CalendarContainerViewModel. Its tabLiveData drives the header icon, the
 * switcher buttons and which child page is shown. Its timeLiveData drives the header title, and
 * its flagLiveData drives the arrow icon. Clicks write back into the view model, and the observers
 * then update the UI. Each child page is built once, lazily, and pages are swapped with hide/show,
 * with lifecycle caps so only the visible page is resumed.
 */
package com.obnevio.task.calendar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.evernote.client.tracker.EventTracker2
import com.evernote.ui.EvernoteFragment
import com.evernote.taskservice.data.TaskManager
import com.evernote.task.model.FixedTaskList
import com.evernote.task.ui.activity.TaskInputActivity
import com.evernote.task.ui.presenter.InputTaskBinding
import com.evernote.task.ui.presenter.InputTaskController
import com.evernote.ui.datetimepicker.DateTimePickerDialog
import com.obnevio.base.BaseFragment
import com.obnevio.task.calendar.callback.CalendarPage
import com.obnevio.task.calendar.callback.DateSelectedListener
import com.obnevio.task.calendar.common.CalendarCommon
import com.obnevio.task.calendar.common.CalendarUtils
import com.obnevio.task.calendar.common.CalendarViewType
import com.obnevio.task.calendar.day.fragment.DayOrWeekFragment
import com.obnevio.task.calendar.month.MonthFragment
import com.obnevio.verse.R
import android.widget.ImageView
import android.widget.TextView
import com.obnevio.task.calendar.view.CalendarContainerLayout
import com.obnevio.task.calendar.viewmodel.CalendarContainerViewModel
import com.evernote.shared.base.core.logging.Logger2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CalendarContainerFragment : BaseFragment(), View.OnClickListener {

    /**
     * Obtained from the activity's ViewModelProvider, so the instance is shared with other
     * fragments of the same activity and outlives this fragment's recreation. It must be set in
     * onCreate, before onViewCreated starts observing it.
     */
    private lateinit var viewModel: CalendarContainerViewModel

    override fun getDialogId(): Int = 0

    override fun getFragmentName(): String {
        return "CalendarContainerFragment"
    }

    /**
     * Created in onViewCreated, so it is null until the view exists; the safe calls forward
     * lifecycle callbacks only once the controller has been built.
     */
    private var inputTaskHelper: InputTaskController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(CalendarContainerViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_calendar_container,
                container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onViewCreated, so the controller has already been created
        // by this point.
        inputTaskHelper?.onActivityCreated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new TaskManager is handed to CalendarUtils every time this fragment's view is created.
        CalendarUtils.setTaskManager(TaskManager())

        EventTracker2.track("calendar", "click", " ", null)
        requireView().findViewById<TextView>(R.id.header_switch_text).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.header_switch_icon).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.header_switch_pick).setOnClickListener(this)
        requireView().findViewById<View>(R.id.switch_btn_list).setOnClickListener(this)
        requireView().findViewById<View>(R.id.switch_btn_month).setOnClickListener(this)
        requireView().findViewById<View>(R.id.switch_btn_week).setOnClickListener(this)
        requireView().findViewById<View>(R.id.switch_btn_day).setOnClickListener(this)
        // LiveData delivers its current value to a new active observer, so a tab that is already
        // set restores the icon, buttons and child page right away. Tying the observer to
        // viewLifecycleOwner stops updates after onDestroyView.
        viewModel.tabLiveData.observe(viewLifecycleOwner, Observer {
            updateHeaderIcon(it)
            updateSwitcherButtons(it)
            refreshCurrentPage()
        })
        viewModel.flagLiveData.observe(viewLifecycleOwner, Observer {
            updateToolbarArrow(it)
        })

        viewModel.timeLiveData.observe(viewLifecycleOwner, Observer {
            updateHeaderTitle(it)
        })
        // The lambda builds the intent for adding a task. It uses the selected time, or the
        // current time when timeLiveData has no value, targets the TODAY list, and passes
        // pageName, which refreshCurrentPage keeps in step with the tab.
        inputTaskHelper = InputTaskController(InputTaskBinding(this, requireView().findViewById<View>(R.id.iv_input_task)) {
            val time = viewModel.timeLiveData.value ?: System.currentTimeMillis()
            TaskInputActivity.createIntentFromSource(context,
                    time, FixedTaskList.TODAY.guid, getString(FixedTaskList.TODAY.title), pageName)
        })
        inputTaskHelper?.onViewCreated()
        requireView().findViewById<CalendarContainerLayout>(R.id.fragment_calendar_container).apply {
            setBtnView(requireView().findViewById<ImageView>(R.id.header_switch_icon))
        }

        // touching the calendar area hides the view type switcher when it is shown
        requireView().findViewById<CalendarContainerLayout>(R.id.fragment_calendar_container).setOnTouchListener {
            // A translationY of 0 means the switcher panel is fully shown; hideViewTypeSwitcher
            // moves it up by its own measured height.
            if (requireView().findViewById<View>(R.id.view_type_switcher_container).translationY == 0f) {
                hideViewTypeSwitcher()
            }
        }

    }

    override fun onDestroyView() {
        // Called before super so the controller can let go of its view before the fragment's view
        // is torn down.
        inputTaskHelper?.onDestroyView()
        super.onDestroyView()
    }


    ///switcher pick

    private fun updateHeaderIcon(calendarViewType: CalendarViewType) {
        // The when covers all four view types, so every tab has an icon.
        val resId = when (calendarViewType) {
            CalendarViewType.LIST -> R.drawable.ic_calendar_icon_list
            CalendarViewType.DAY -> R.drawable.ic_calendar_icon_day
            CalendarViewType.WEEK -> R.drawable.ic_calendar_icon_week
            CalendarViewType.MONTH -> R.drawable.ic_calendar_icon_month
        }
        requireView().findViewById<ImageView>(R.id.header_switch_icon).setImageResource(resId)
    }

    private fun updateToolbarArrow(flag: Boolean) {
            val resId = if (flag) R.drawable.ic_icon_arrow_up else R.drawable.ic_icon_arrow_down
            // requireView throws IllegalStateException when the fragment has no view. Any
            // throwable is caught here and logged at error level, but only if that level is
            // loggable.
            try {
                requireView().findViewById<ImageView>(R.id.header_switch_pick).setImageResource(resId)
            } catch (e: Throwable) {
                if (Logger2.isLoggable(Log.ERROR, null)) {
                    Logger2.log(Log.ERROR, null, null,
                            "updateToolbarArrowIcon throw exception: " + Log.getStackTraceString(e))
                }
            }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view, or a fragment that is no longer added, is ignored, because requireContext
        // and requireView would throw.
        v ?: return
        if (!isAdded) {
            return
        }
        when (v.id) {
            R.id.header_switch_pick -> {
                // The picker opens on CalendarCommon's selected year and month. On confirm, the
                // callback scrolls the current page and sets the time to day 1 of the chosen
                // month. The block after show runs as soon as the dialog opens, so "change_month"
                // is tracked on opening and "change_month_confirm" only when the user confirms.
                DateTimePickerDialog(requireContext(),
                        R.layout.dialog_calendar_year_pick_layout,
                        R.style.CalendarViewTypeSwitcherDialog,
                        R.color.yxcommon_day_ffffff,
                        R.color.yxcommon_day_66ffffff
                ) { year, month ->
                    calendarPage?.scrollTo(year, month)
                    setCalendarDate(year, month, 1)
                    viewModel.tabLiveData.value?.let {
                        when (it) {
                            CalendarViewType.LIST -> EventTracker2.track("calendar_view", "date",
                                    "change_month_confirm", null)
                            CalendarViewType.DAY -> EventTracker2.track("calendar_day", "date",
                                    "change_month_confirm", null)
                            CalendarViewType.WEEK -> EventTracker2.track("calendar_week", "date",
                                    "change_month_confirm", null)
                            CalendarViewType.MONTH -> EventTracker2.track("calendar_month", "date",
                                    "change_month_confirm", null)
                        }
                    }
                }.show(CalendarCommon.instance.selectedYear, CalendarCommon.instance.selectedMonth)
                viewModel.tabLiveData.value?.let {
                    when (it) {
                        CalendarViewType.LIST -> EventTracker2.track("calendar_view", "date",
                                "change_month", null)
                        CalendarViewType.DAY -> EventTracker2.track("calendar_day", "date",
                                "change_month", null)
                        CalendarViewType.WEEK -> EventTracker2.track("calendar_week", "date",
                                "change_month", null)
                        CalendarViewType.MONTH -> EventTracker2.track("calendar_month", "date",
                                "change_month", null)
                    }
                }
            }
            R.id.header_switch_text -> {
                // Resetting the time makes the timeLiveData observer rewrite the header title; the
                // page scrolls to the current year and month if it implements CalendarPage.
                viewModel.timeLiveData.value = System.currentTimeMillis()
                calendarPage?.scrollTo(CalendarCommon.instance.currentYear, CalendarCommon.instance.currentMonth)
                viewModel.tabLiveData.value?.let {
                    when (it) {
                        CalendarViewType.LIST -> EventTracker2.track("calendar_view", "date",
                                "back_to_today", null)
                        CalendarViewType.DAY -> EventTracker2.track("calendar_day", "date",
                                "back_to_today", null)
                        CalendarViewType.WEEK -> EventTracker2.track("calendar_week", "date",
                                "back_to_today", null)
                        CalendarViewType.MONTH -> EventTracker2.track("calendar_month", "date",
                                "back_to_today", null)
                    }
                }
            }
            R.id.header_switch_icon -> {
                //for icon click disappear
                if (requireView().findViewById<View>(R.id.view_type_switcher_container).translationY == 0f) {
                    hideViewTypeSwitcher()
                } else {
                    requireView().findViewById<View>(R.id.view_type_switcher_container).clearAnimation()
                    // The slide goes from the panel's current offset to 0, so a panel caught
                    // mid-hide slides back in from where it is, over 200 ms.
                    ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.view_type_switcher_container),
                        "translationY", requireView().findViewById<View>(R.id.view_type_switcher_container).translationY, 0f).apply {
                        addUpdateListener(SwitcherUpdateListener(this@CalendarContainerFragment))
                        addListener(SwitcherAnimatorListener(this@CalendarContainerFragment))
                        duration = 200
                    }.start()
                }

            }
            R.id.switch_btn_day -> {
                // The buttons are updated at once, and the tabLiveData observer then updates them
                // again and swaps the child page.
                updateSwitcherButtons(CalendarViewType.DAY)
                selectViewType(CalendarViewType.DAY)
                EventTracker2.track("calendar", "change_view", "click_day", null)
            }
            R.id.switch_btn_list -> {
                updateSwitcherButtons(CalendarViewType.LIST)
                selectViewType(CalendarViewType.LIST)
                EventTracker2.track("calendar", "change_view", "click_view", null)
            }
            R.id.switch_btn_month -> {
                updateSwitcherButtons(CalendarViewType.MONTH)
                selectViewType(CalendarViewType.MONTH)
                EventTracker2.track("calendar", "change_view", "click_month", null)
            }
            R.id.switch_btn_week -> {
                updateSwitcherButtons(CalendarViewType.WEEK)
                selectViewType(CalendarViewType.WEEK)
                EventTracker2.track("calendar", "change_view", "click_week", null)
            }
        }
    }

    private fun updateHeaderTitle(time: Long) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        // Dates in the current year use the month format, and dates in other years use the format
        // that includes the year; both patterns come from string resources.
        val sdf = if (cal.get(Calendar.YEAR) == CalendarCommon.instance.currentYear) {
            SimpleDateFormat(getString(R.string.time_format_with_month), Locale.getDefault())
        } else {
            SimpleDateFormat(getString(R.string.time_format_with_year), Locale.getDefault())
        }
        requireView().findViewById<TextView>(R.id.header_switch_text).text = sdf.format(Date(time))
    }

    private fun setCalendarDate(year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        // This is Calendar.set(year, month, day). Months are zero-based, so month 0 with day 1 is
        // January 1. Hour, minute and second keep the current clock time, and the result goes to
        // timeLiveData, which updates the header.
        calendar[year, month] = day
        viewModel.timeLiveData.value = calendar.timeInMillis
    }

    //view switcher

    private val weekFragment: DayOrWeekFragment by lazy(WeekProvider)

    private val dayFragment: DayOrWeekFragment by lazy(SingleDayProvider)

    /**
     * The month and list pages are both MonthFragment instances with different view-type values. A
     * date picked in either one flows through setCalendarDate into timeLiveData. Like the day and
     * week pages, each is built once on first use and reused, so switching back shows the same
     * instance with its state.
     */
    private val monthFragment: MonthFragment by lazy {
        val fragment = MonthFragment.newInstance(CalendarViewType.MONTH.value)
        fragment.dateSelectedListener = (object : DateSelectedListener {
            override fun onDateSelected(year: Int, month: Int, day: Int) {
                setCalendarDate(year, month, day)
            }
        })
        fragment
    }

    private val listFragment: MonthFragment by lazy {
        val fragment = MonthFragment.newInstance(CalendarViewType.LIST.value)
        fragment.dateSelectedListener = (object : DateSelectedListener {
            override fun onDateSelected(year: Int, month: Int, day: Int) {
                setCalendarDate(year, month, day)
            }
        })
        fragment
    }

    /**
     * Set only while the current child page implements CalendarPage. When it is null, the header's
     * scrollTo calls do nothing.
     */
    private var calendarPage: CalendarPage? = null

    /**
     * Holds the tracking name of the current page; it is passed to the task input screen.
     */
    private var pageName = ""
    private fun getCurrentFragment(): EvernoteFragment {
        // When no tab has been set, a new MonthFragment with the LIST view type under "view_type"
        // is returned. It is not cached, so each call creates a fresh instance.
        return when (viewModel.tabLiveData.value) {
            CalendarViewType.LIST -> {
                listFragment
            }
            CalendarViewType.DAY -> {
                dayFragment
            }
            CalendarViewType.WEEK -> {
                weekFragment
            }
            CalendarViewType.MONTH -> {
                monthFragment
            }
            else -> {
                val v = CalendarViewType.LIST.value
                val arg = Bundle().apply {
                    putInt("view_type", v)
                }
                MonthFragment().apply {
                    arguments = arg
                }
            }
        }
    }

    private fun refreshCurrentPage() {
        // A null tab or LIST maps to "calendar_view", the same names onClick uses for tracking.
        pageName = when (viewModel.tabLiveData.value) {
            CalendarViewType.DAY -> {
                "calendar_day"
            }
            CalendarViewType.WEEK -> {
                "calendar_week"
            }
            CalendarViewType.MONTH -> {
                "calendar_month"
            }
            else -> {
                "calendar_view"
            }
        }
        val fragment = getCurrentFragment()
        // Cleared first so a page that does not implement CalendarPage does not leave the previous
        // page in place.
        calendarPage = null
        if (fragment is CalendarPage) {
            calendarPage = fragment
        }

        showPrimaryFragment(getCurrentFragment(), R.id.fragment_container)
    }

    private fun updateSwitcherButtons(calendarViewType: CalendarViewType) {
        requireView().findViewById<View>(R.id.switch_btn_list).isSelected =
                calendarViewType == CalendarViewType.LIST
        requireView().findViewById<View>(R.id.switch_btn_month).isSelected =
                calendarViewType == CalendarViewType.MONTH
        requireView().findViewById<View>(R.id.switch_btn_week).isSelected =
                calendarViewType == CalendarViewType.WEEK
        requireView().findViewById<View>(R.id.switch_btn_day).isSelected =
                calendarViewType == CalendarViewType.DAY
    }

    fun selectViewType(type: CalendarViewType) {
        viewModel.selectTab(type)
    }


    override fun showPrimaryFragment(targetFragment: Fragment, @IdRes containerViewId: Int) {
        // runCatching swallows any exception from building or committing the transaction. If the
        // switch fails, the previous page stays shown.
        runCatching {
            val manager = childFragmentManager
            val transaction = manager.beginTransaction()
            // A target that was never added is added to the container. A target that was
            // already added is only shown again, so its view and state are kept.
            if (!targetFragment.isAdded) {
                // A page that was never added is added to the container, and one already added is
                // only shown again. In both cases the old primary is hidden and capped at STARTED,
                // so it is paused while hidden.
                if (primaryFragment != null) {
                    transaction.hide(primaryFragment!!)
                    transaction.setMaxLifecycle(primaryFragment!!, Lifecycle.State.STARTED)
                }
                transaction.add(containerViewId, targetFragment)
            } else {
                if (primaryFragment != null) {
                    transaction.hide(primaryFragment!!)
                    transaction.setMaxLifecycle(primaryFragment!!, Lifecycle.State.STARTED)
                }
                transaction.show(targetFragment)
            }
            // Only the target is allowed to reach RESUMED. primaryFragment is updated before the
            // commit, so the next switch hides this page. commitAllowingStateLoss lets the switch
            // happen even after state has been saved, at the cost that it may not be restored.
            transaction.setMaxLifecycle(targetFragment, Lifecycle.State.RESUMED)
            primaryFragment = targetFragment
            transaction.commitAllowingStateLoss()
        }

    }

    /**
     * Slides the switcher panel up from its current offset to minus its measured height over 200
     * ms, then removes it from layout.
     */
    fun hideViewTypeSwitcher() {
        requireView().findViewById<View>(R.id.view_type_switcher_container).clearAnimation()
        ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.view_type_switcher_container),
                "translationY", requireView().findViewById<View>(R.id.view_type_switcher_container).translationY,
                -requireView().findViewById<View>(R.id.view_type_switcher_container).measuredHeight.toFloat()).apply {
            addUpdateListener {
                // The view can be gone if the animation is still running after onDestroyView;
                // those frames are skipped.
                val root = view ?: return@addUpdateListener
                val value = it.animatedValue as Float
                // The content follows the panel's bottom edge. With a height of 120, a panel
                // offset of 0 puts the content at 120, and an offset of -120 puts it at 0, so at
                // the end the content fills the space the panel leaves.
                root.findViewById<View>(R.id.fragment_container).translationY = value + root.findViewById<View>(R.id.view_type_switcher_container).measuredHeight
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // GONE is set only when the animation ends, so a cancelled hide leaves the
                    // panel visible at its partial offset.
                    view?.findViewById<View>(R.id.view_type_switcher_container)?.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }

            })
            duration = 200
        }.start()
    }

}
