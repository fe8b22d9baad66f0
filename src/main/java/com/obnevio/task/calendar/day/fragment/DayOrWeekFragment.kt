/*
 * Shows a one-day or multi-day calendar page inside a ViewSwitcher that holds two
 * DayOrWeekContainer pages, and moves to another date by setting up the hidden page and sliding it
 * in. The selected time moves through the activity-scoped CalendarContainerViewModel.timeLiveData:
 * header changes and date messages write to it, and the observer set in onViewCreated copies each
 * value into selectedTime and CalendarCommon, then calls updateSelectedDate. Messages arriving at
 * onEventMessage are dispatched by type into a date change, a refresh or opening a task. onCreate
 * must read the arguments and load the animations before onViewCreated installs the page factory,
 * and onPause and onResume pause and resume both pages.
 */
package com.obnevio.task.calendar.day.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ViewSwitcher
import androidx.lifecycle.ViewModelProvider
import com.evernote.client.tracker.EventTracker2
import com.evernote.task.ui.activity.TaskDetailActivity
import com.evernote.ui.EvernoteFragment
import com.obnevio.task.calendar.common.CalendarCommon
import com.obnevio.task.calendar.day.processor.DayEventListener
import com.obnevio.task.calendar.day.processor.EventMessage
import com.obnevio.task.calendar.day.view.DayHeaderView
import com.obnevio.task.calendar.day.view.DayOrWeekContainer
import com.obnevio.task.calendar.day.view.HeaderTimeChangedListener
import com.obnevio.task.calendar.systemcalendar.SystemCalendarManager
import com.obnevio.task.calendar.viewmodel.CalendarContainerViewModel
import com.obnevio.verse.R
import java.util.Calendar

class DayOrWeekFragment : EvernoteFragment(), ViewSwitcher.ViewFactory, DayEventListener, HeaderTimeChangedListener {

    /**
     * Starts at 0 and is replaced by the arguments in onCreate, by the observer, or by a date
     * message; makeView gives each new page this value.
     */
    var selectedTime = 0L
    /**
     * Read from arguments in onCreate and passed to every page; a value of 1, including when there
     * are no arguments, means day mode.
     */
    private var numOfDays = 1
    private var isDayMode = true
    /**
     * Only the first onResume passes true to refreshViews, so only that first refresh is animated.
     */
    private var firstResume = true
    private lateinit var calendarContainerViewModel: CalendarContainerViewModel

    /**
     * Loaded once in onCreate; updateSelectedDate puts either the prev pair or the next pair on
     * the switcher before each slide.
     */
    private lateinit var prevOutAnimation: Animation
    private lateinit var prevInAnimation: Animation
    private lateinit var nextOutAnimation: Animation
    private lateinit var nextInAnimation: Animation

    /**
     * update selected date
     * this will modify view switcher to next or previous
     * @param selectedTimeInMillis target date selected
     * @param preserveSelectTime preserve time instead of select start of day
     * @param animated animate the selection update
     * @param isGoTodayClick if the event triggered by go today button click
     */
    private fun updateSelectedDate(
        selectedTimeInMillis: Long,
        preserveSelectTime: Boolean = false,
        animated: Boolean = false,
        isGoTodayClick: Boolean = false) {

        // Before the view exists, the time is only stored, and makeView later builds the pages on
        // it.
        val daySwitcher = view?.findViewById<ViewSwitcher>(R.id.day_switcher)
        if (daySwitcher == null) {
            selectedTime = selectedTimeInMillis
            return
        }
        val currentView = daySwitcher.currentView
        // currentView is null until setFactory has created the pages in onViewCreated.
        if (currentView == null || currentView !is DayOrWeekContainer) {
            return
        }
        if (isDayMode) {
            // The header is given the field, which every caller in this class sets to the new time
            // before calling.
            val dayHeaderView = view?.findViewById<DayHeaderView>(R.id.day_header_view)
            dayHeaderView?.setSelected(selectedTime)
        }

        val liveCalendarTime = calendarContainerViewModel.timeLiveData.value
        // The write happens only on a change, because writing notifies the observer, which calls
        // this method again; without the check the two would keep calling each other.
        if (liveCalendarTime == null || selectedTime != liveCalendarTime) {
            calendarContainerViewModel.timeLiveData.value = selectedTime
        }

        //compute offset between new selected time and current selected time
        val currentContainer = (daySwitcher.currentView as DayOrWeekContainer)
        // The sign of the offset picks the slide direction, e.g. a date after the visible page
        // gives a positive offset and the left-sliding next animations.
        val dayOffset = currentContainer.getDayOffset(selectedTimeInMillis)
        // When the date is on the visible page, it only moves the selection, with no page swap or
        // event reload.
        if (dayOffset == 0) {
            //selected date in same day/week
            currentContainer.setSelected(selectedTimeInMillis, preserveSelectTime, animated)
            return
        }

        if (dayOffset > 0) {
            //set animation package to next
            daySwitcher?.inAnimation = nextInAnimation
            daySwitcher?.outAnimation = nextOutAnimation
        } else {
            daySwitcher?.inAnimation = prevInAnimation
            daySwitcher?.outAnimation = prevOutAnimation
        }

        //modify next view and request for events
        val nextContainer = daySwitcher?.nextView as DayOrWeekContainer
        if (preserveSelectTime) {
            // Keeps the same scroll hour when the caller asked to keep the time of day.
            nextContainer.setFirstVisibleHour(currentContainer.getFirstVisibleHour())
        }
        nextContainer.setSelected(selectedTimeInMillis, preserveSelectTime, animated)
        nextContainer.refreshEvents(isGoTodayClick)

        // After showNext this page becomes currentView, so the next call measures its offset from
        // the new date.
        daySwitcher?.showNext()
        nextContainer.requestFocus()
        nextContainer.bindViews()

        nextContainer.loadEvents()
    }

    /**
     * Header changes go only through the view model, so the observer updates the fragment, the
     * shared date and the pages in one place.
     */
    override fun onHeaderTimeChanged(timeInMillis: Long) {
        calendarContainerViewModel.timeLiveData.value = timeInMillis
    }

    /**
     * Clears the selection on both pages but reloads events only on the visible one; animateUpdate
     * is passed to refreshEvents.
     */
    fun refreshViews(animateUpdate: Boolean) {
        val daySwitcher = view?.findViewById<ViewSwitcher>(R.id.day_switcher) ?: return
        if (daySwitcher.currentView != null && daySwitcher.currentView is DayOrWeekContainer) {
            val dayOrWeekContainer = daySwitcher.currentView as DayOrWeekContainer
            dayOrWeekContainer.clearSelection()
            dayOrWeekContainer.refreshEvents(animateUpdate)
            dayOrWeekContainer.bindViews()
        }
        val nextView = daySwitcher.nextView
        if (nextView != null && nextView is DayOrWeekContainer) {
            nextView.clearSelection()
        }
    }

    override fun onEventMessage(eventMessage: EventMessage) {
        // For type 32, the bits of extraLong are decoded into flags: 1 keeps the time of day, 8
        // animates and 2 marks a go-today click; e.g. 9 keeps the time and animates.
        if (eventMessage.eventType == 32L) {
            // Set before the call so that updateSelectedDate syncs the header and the view model
            // with the new time.
            selectedTime = eventMessage.selectedTimeMillis
            updateSelectedDate(eventMessage.selectedTimeMillis,
                eventMessage.extraLong and 1L != 0L,
                eventMessage.extraLong and 8L != 0L,
                eventMessage.extraLong and 2L != 0L
            )
        } else if (eventMessage.eventType == 128L) {
            refreshViews(false)
        } else if (eventMessage.eventType == 2L) {
            // System-calendar entries open through SystemCalendarManager by id; the others open
            // TaskDetailActivity by guid with request code 2, and each click is tracked under the
            // day or week category.
            if (eventMessage.isSysCal) {
                SystemCalendarManager.openTask(mActivity, eventMessage.id, 0L, 0L)
                if (isDayMode) {
                    EventTracker2.trackEvent("calendar_day", "task_list","click_system_task",null)
                } else {
                    EventTracker2.trackEvent("calendar_week", "task_list","click_system_task",null)
                }
            } else {
                startActivityForResult(TaskDetailActivity.createIntent(context,eventMessage.guid), 2)

                if (isDayMode) {
                    EventTracker2.trackEvent("calendar_day", "task_list","click_task",null)
                } else {
                    EventTracker2.trackEvent("calendar_week", "task_list","click_task",null)
                }
            }
        }
    }

    /**
     * ViewSwitcher.setFactory calls this once for each of its two children. The `!!` depends on
     * the root view existing, which it does during onViewCreated.
     */
    override fun makeView(): View {
        val daySwitcher = view?.findViewById<ViewSwitcher>(R.id.day_switcher)!!
        val dayContainerFrameLayout = DayOrWeekContainer(daySwitcher, this, numOfDays, mActivity)
        dayContainerFrameLayout.id = 1
        dayContainerFrameLayout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Each new page starts on the current selectedTime at the start of the day, without
        // animation.
        dayContainerFrameLayout.setSelected(selectedTime, preserveSelectTime = false, animateFromStartOfDay = false)
        return dayContainerFrameLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so every fragment that asks the same activity's provider shares
        // this time.
        calendarContainerViewModel = ViewModelProvider(requireActivity()).get(CalendarContainerViewModel::class.java)

        val arguments = arguments
        if (arguments != null) {
            selectedTime = arguments.getLong("PARAM_TIME_IN_MILLIS")
            numOfDays = arguments.getInt("PARAM_NUM_OF_DAYS")
        }
        // Derived after the arguments are read, so a missing argument bundle leaves day mode on.
        isDayMode = numOfDays == 1

        nextInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left_in_fast)
        nextOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left_out_fast)
        // Only the prev-in animation has its duration forced to 150 ms.
        prevInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_in).apply { duration = 150 }
        prevOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_out_fast)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_day_or_week, viewGroup, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both pages stop their event work, and the hidden page also frees its resources.
     */
    override fun onPause() {
        super.onPause()
        val daySwitcher = view?.findViewById<ViewSwitcher>(R.id.day_switcher)
        (daySwitcher?.currentView as DayOrWeekContainer).pauseEvents()

        val nextView = (daySwitcher!!.nextView) as DayOrWeekContainer
        nextView.pauseEvents()
        nextView.releaseResources()
        (daySwitcher.nextView as DayOrWeekContainer).releaseResources()
    }

    /**
     * Refreshes first, then restarts event work and loads events on both pages, because onPause
     * paused them both.
     */
    override fun onResume() {
        super.onResume()
        refreshViews(firstResume)
        firstResume = false
        val daySwitcher = view?.findViewById<ViewSwitcher>(R.id.day_switcher)
        val currentContainer = daySwitcher?.currentView as DayOrWeekContainer
        currentContainer.resumeEvents()
        currentContainer.loadEvents()
        val nextContainer = daySwitcher!!.nextView as DayOrWeekContainer
        nextContainer.resumeEvents()
        nextContainer.loadEvents()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val daySwitcher = view?.findViewById<ViewSwitcher>(R.id.day_switcher)
        // -1 stands for no restore time, and only a real value is saved under key_restore_time.
        val restoreTimeMillis = if (daySwitcher == null) -1L else (daySwitcher.currentView as DayOrWeekContainer).getRestoreTime()
        if (restoreTimeMillis != -1L) {
            outState.putLong("key_restore_time", restoreTimeMillis)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dayHeaderView = view.findViewById<DayHeaderView>(R.id.day_header_view)
        // The header is shown and kept in sync only in day mode, but it reports time changes in
        // both modes.
        dayHeaderView?.visibility = if (isDayMode) View.VISIBLE else View.GONE
        dayHeaderView?.setHeaderTimeChangedListener(this)
        if (isDayMode) {
            dayHeaderView?.setSelected(selectedTime)
        }

        val switcher: ViewSwitcher = view.findViewById(R.id.day_switcher)
        // Installing the factory creates both pages through makeView, so currentView exists
        // afterwards.
        switcher.setFactory(this)

        //request focus on the current container
        val daySwitcher = view.findViewById<ViewSwitcher>(R.id.day_switcher)
        val currentView = daySwitcher.currentView
        if (currentView != null && currentView is DayOrWeekContainer) {
            currentView.requestFocus()
            currentView.bindViews()
        }
        // The observer is tied to the view lifecycle, so it stops with the view; each value is
        // split into year, month (zero-based, from Calendar) and day for CalendarCommon before the
        // pages are moved.
        calendarContainerViewModel.timeLiveData.observe(viewLifecycleOwner) { time ->

            val cal = Calendar.getInstance()
            cal.timeInMillis = time
            CalendarCommon.shared.setYear(cal.get(Calendar.YEAR))
            CalendarCommon.shared.setMonth(cal.get(Calendar.MONTH))
            CalendarCommon.shared.setDay(cal.get(Calendar.DAY_OF_MONTH))

            selectedTime = time
            updateSelectedDate(selectedTime)
        }

        // Records one show event per created view, tagged with day or week mode.
        if (isDayMode) {
            EventTracker2.trackEvent("calendar_day", "show"," ",null)
        } else {
            EventTracker2.trackEvent("calendar_week", "show"," ",null)
        }
    }

    override fun getFragmentName(): String {
        return "DayOrWeekFragmentNew"
    }

    override fun getDialogId(): Int {
        return 0
    }
}
