/*
 * Hosts a bottom-tab home screen and restores a running pomodoro timer. A tab choice goes through
 * MainViewModel.saveAndPostTab into tabLiveData. The observer on that value shows the matching
 * fragment, which is created on first use, marks the tab as selected and recolors the status bar.
 * The timer state lives in TomatoManager's shared current-state object. onCreate reads it, and
 * onNewIntent reads it when the intent asks for the tomato tab. Elapsed time is checked against
 * the durations from TomatoConfig, finished states are saved, and FocusActivity is opened. States
 * posted on RxBus are persisted the same way, with END stored as READY.
 */
package com.evernote.task.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.evernote.client.tracker.EventTracker2
import com.evernote.task.model.Task
import com.evernote.ui.EvernoteFragment
import account.ThreadUtils
import com.obnevio.base.BaseActivity
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.task.calendar.common.CalendarViewType
import com.obnevio.task.calendar.viewmodel.CalendarContainerViewModel
import com.obnevio.task.tab.BottomTabView
import com.obnevio.task.tab.MainViewModel
import com.obnevio.task.tab.OnTabItemClickListener
import com.obnevio.task.tab.TabType
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TomatoConfig
import com.obnevio.task.tomato.bean.TomatoCurrentSP
import com.obnevio.task.tomato.bean.TomatoRxBusBean
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.task.tomato.focus.FocusActivity
import com.obnevio.task.tomato.listener.TomatoClockFinishListener
import com.obnevio.task.tomato.weight.CountDownProgressView
import com.obnevio.verse.R
import logging.Logger
import com.evernote.util.DeviceUtil as DeviceUtils
import java.io.Serializable

/**
 * Receives RxBus events from the register call in onCreate until the unregister call in onDestroy.
 */
class TaskHomeActivity : BaseActivity(), OnTabItemClickListener,
    TomatoClockFinishListener {

    /**
     * Each fragment is built by its factory on first access and then reused. That lets
     * showFragment show or hide the same instance instead of adding a new one.
     */
    private val taskHomeFragment by lazy(TaskHomeFragmentFactory)

    private val calendarFragment by lazy(CalendarFragmentFactory)

    private val tomatoFragment by lazy(TomatoFragmentFactory)

    private val clockInFragment by lazy(ClockInFragmentFactory)

    private val profileFragment by lazy(TaskProfileFragmentFactory)

    private val mainViewModel: MainViewModel by viewModels()
    private val calendarViewModel: CalendarContainerViewModel by viewModels()

    /**
     * Defaults are in seconds: 1500 s of focus and 300 s of rest. loadTomatoConfig replaces each
     * one only with a non-zero configured value.
     */
    private var focusDuration: Int = 25 * 60
    private var restDuration: Int = 5 * 60
    private var autoPomodoroCount: Int = 4
    /**
     * Holds the last config read by loadTomatoConfig, or null if TomatoManager returned none.
     */
    private var tomatoConfig: TomatoConfig? = null

    /**
     * Runs whenever FocusActivity returns, whatever the result code. It reads the clock state
     * shown by the tab bar's progress view. If a focus or rest countdown is still active (START,
     * CONTINUE or REST_ING), it switches to the task tab.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val tomatoLayout = findViewById<BottomTabView>(R.id.task_main_tab)
        val pbAbsorbed = tomatoLayout.findViewById<CountDownProgressView>(R.id.pb_absorbed)
        if (pbAbsorbed.tomatoClockState == TomatoState.TOMATO_START
            || pbAbsorbed.tomatoClockState == TomatoState.TOMATO_CONTINUE
            || pbAbsorbed.tomatoClockState == TomatoState.TOMATO_REST_ING) {
            mainViewModel.saveAndPostTab(TabType.TAB_TASK)
        }
    }

    /**
     * Acts only when the persisted state says a clock is running. It works out how long the clock
     * has run, marks it finished if its duration has passed, then opens FocusActivity with the
     * resulting state. isTomatoTab is passed on to BottomTabView.setTomatoIsStart.
     */
    private fun resumeRunningTomato(isTomatoTab: Boolean) {
        val manager = TomatoManager
        val tomatoSP = manager.tomatoCurrentSp
        if (tomatoSP.tomatoIsStartIng) {
            var state = tomatoSP.tomatoCurrentState
            val binding = findViewById<BottomTabView>(R.id.task_main_tab)
            binding.setTomatoIsStart(isTomatoTab)
            val tomatoSP = manager.tomatoCurrentSp
            // Elapsed milliseconds depend on the state. START and REST_ING count from the start
            // time. CONTINUE adds the time stored at pause to the time since continuing.
            // REST_PAUSE uses the stored amount, and PAUSE and other states count as zero.
            // Example: continued 60 000 ms ago with 300 000 ms stored gives 360 000 ms, which is
            // 360 s.
            val totalTime = when (state) {
                TomatoState.TOMATO_START -> {
                    System.currentTimeMillis() - tomatoSP.tomatoStartTime
                }

                TomatoState.TOMATO_CONTINUE -> {
                    System.currentTimeMillis() + tomatoSP.tomatoPauseCurrentTime -
                            tomatoSP.tomatoContinueTime
                }

                TomatoState.TOMATO_PAUSE -> 0L
                TomatoState.TOMATO_REST_ING -> {
                    System.currentTimeMillis() - tomatoSP.tomatoStartTime
                }

                TomatoState.TOMATO_REST_PAUSE -> {
                    tomatoSP.tomatoPauseCurrentTime
                }

                else -> 0L
            }
            // 时长是秒
            val duration: Long = totalTime / 1000
            // Example with 1500 s of focus: a START begun 1 600 000 ms ago gives 1600 s, which is
            // at least 1500. The state becomes FINISHED, is saved, and startTomato(1, 1500, true)
            // runs. Below the limit the state stays as it was read and is not saved again.
            when (state) {
                TomatoState.TOMATO_START -> {
                    if (duration >= focusDuration.toLong()) {
                        //番茄钟开始，时长完成
                        state = TomatoState.TOMATO_FINISHED
                        persistState(state)
                        //开始倒计时
                        manager.startTomato(1, focusDuration, true)
                    }
                }
                TomatoState.TOMATO_CONTINUE -> {
                    if (duration >= focusDuration.toLong()) {
                        //番茄钟继续，时间完成
                        state = TomatoState.TOMATO_FINISHED
                        persistState(state)
                        //开始倒计时
                        manager.startTomato(1, focusDuration, true)
                    }
                }
                // Rest compares against restDuration instead. It only records REST_FINISHED and
                // starts no new countdown.
                TomatoState.TOMATO_REST_ING -> {
                    if (duration >= restDuration.toLong()) {
                        //番茄钟休息，时间完成
                        state = TomatoState.TOMATO_REST_FINISHED
                        persistState(state)
                    }
                }
                TomatoState.TOMATO_REST_PAUSE -> {
                    // 暂停休息
                }
                else -> {
                    // PAUSE, FINISHED and any other state are saved unchanged, except that
                    // persistState turns END into READY.
                    persistState(state)
                }
            }
            // FocusActivity gets a null task and the state, which may have just been updated. Its
            // return is handled by launcher.
            val intent = Intent(this, FocusActivity::class.java)
                .putExtra("task_info", null as Serializable?)
                .putExtra("current_state", state)
            launcher.launch(intent)
        }
    }

    /**
     * Reads the shared current-state object, changes it and writes it back. END is stored as
     * READY.
     */
    private fun persistState(state: TomatoState) {
        val currentSP = TomatoManager.tomatoCurrentSp
        currentSP.tomatoCurrentState = if (state == TomatoState.TOMATO_END) {
            TomatoState.TOMATO_READY
        } else {
            state
        }
        TomatoManager.saveTomatoCurrentSp(currentSP)
    }

    /**
     * Passing true gives dark status bar icons, for a light background.
     */
    private fun setLightStatusBars(isDarkFont: Boolean) {
        val window = window
        val decorView: View = window.decorView
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = isDarkFont
    }

    /**
     * Keeps one fragment visible. The current fragment is hidden and capped at STARTED, then the
     * target is added or shown and allowed to reach RESUMED. A null target is ignored, and any
     * exception in the transaction is swallowed by runCatching.
     */
    override fun showFragment(fragment: EvernoteFragment?) {
        if (fragment == null) {
            return
        }

        runCatching {
            val fragmentManager = supportFragmentManager
            val ft = fragmentManager.beginTransaction()
            if (!fragment.isAdded) {
                currentFragment?.run {
                    ft.hide(this)
                    ft.setMaxLifecycle(this, Lifecycle.State.STARTED)
                }

                // Only on the first add, the activity intent's extras are merged into the
                // fragment's arguments. A fragment that is already added does not receive extras
                // from later intents.
                intent?.extras?.run {
                    val arguments = fragment.arguments ?: Bundle()
                    arguments.putAll(this.clone() as Bundle)
                    fragment.arguments = arguments
                }
                ft.add(R.id.main_frame, fragment)
            } else {
                currentFragment?.run {
                    ft.hide(this)
                    ft.setMaxLifecycle(this, Lifecycle.State.STARTED)
                }

                ft.show(fragment)
            }

            ft.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            // currentFragment is set before the commit. commitAllowingStateLoss lets a tab switch
            // go ahead even after the activity state has been saved.
            currentFragment = fragment
            ft.commitAllowingStateLoss()
        }
    }

    override fun onTabItemClick(tabType: TabType) {
        // Calendar and tomato clicks are logged. TOMATO_STARTING opens FocusActivity with the
        // progress view's current state.
        when (tabType) {
            TabType.TAB_CALENDAR -> {
                EventTracker2.logEvent("calendar", "click", " ", null)
            }

            TabType.TAB_TOMATO -> {
                EventTracker2.logEvent("tomato", "click", " ", null)
            }

            TabType.TAB_TOMATO_STARTING -> {
                val tomatoLayout = findViewById<BottomTabView>(R.id.task_main_tab)
                val pbAbsorbed = tomatoLayout.findViewById<CountDownProgressView>(R.id.pb_absorbed)
                val intent = Intent(this, FocusActivity::class.java)
                    .putExtra("task_info", null as Serializable?)
                    .putExtra("current_state", pbAbsorbed.tomatoClockState)
                // Uses startActivity rather than launcher, so coming back from here does not
                // trigger the switch to the task tab.
                startActivity(intent)
            }

            else -> {

            }
        }
        // TOMATO_STARTING never changes the selected tab. Every other type is posted, which drives
        // the tabLiveData observer set up in onCreate.
        if (tabType != TabType.TAB_TOMATO_STARTING) {
            mainViewModel.saveAndPostTab(tabType)
        }
    }

    private fun showCurrentTabFragment() {
        // A null or unmatched tab value falls back to the task fragment. The status bar is
        // recolored after every switch because its color depends on the tab.
        when (mainViewModel.tabLiveData.value) {
            TabType.TAB_TASK -> {
                showFragment(taskHomeFragment)
            }

            TabType.TAB_CALENDAR -> {
                showFragment(calendarFragment)
            }

            TabType.TAB_TOMATO -> {
                showFragment(tomatoFragment)
            }

            TabType.TAB_CLOCK_IN -> {
                showFragment(clockInFragment)
            }

            TabType.TAB_MY -> {
                showFragment(profileFragment)
            }

            else -> {
                showFragment(taskHomeFragment)
            }
        }
        setStatusBarColor()
    }

    override fun isPinLockable(): Boolean {
        return true
    }

    /**
     * Posting TAB_MY makes the observer show profileFragment. The tab bar is also told directly to
     * select TAB_MY.
     */
    fun showMyTab() {
        mainViewModel.saveAndPostTab(TabType.TAB_MY)
        findViewById<BottomTabView>(R.id.task_main_tab)?.setSelectedTab(TabType.TAB_MY)
    }

    /**
     * 读取设置
     */
    fun loadTomatoConfig() {
        // A zero in any config field keeps the current value, so the defaults survive an unset
        // field. The config is read again on each onResume.
        val config = TomatoManager.tomatoConfig
        tomatoConfig = config
        config?.let {
            this.focusDuration = if (it.focusDuration == 0) focusDuration else it.focusDuration
            this.restDuration = if (it.restDuration == 0) restDuration else it.restDuration
            this.autoPomodoroCount = if (it.autoPomodoroCount == 0) autoPomodoroCount else it.autoPomodoroCount
            val autoStartNext = it.autoStartNext
            val autoRest = it.autoRest
        }
    }

    /**
     * The listeners and the observer are attached after setContentView, because they look up
     * task_main_tab. The config is loaded before resumeRunningTomato so its duration checks use
     * configured values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.getInstance().register(this)
        setContentView(R.layout.activity_main_task)
        findViewById<BottomTabView>(R.id.task_main_tab).setOnTabItemClickListener(this)
        findViewById<BottomTabView>(R.id.task_main_tab)
            .setOnTomatoClockFinishListener(this)
        // This observer is the only place where tab changes become fragment switches and tab-bar
        // selection.
        mainViewModel.tabLiveData.observe(this, Observer {
            showCurrentTabFragment()
            findViewById<BottomTabView>(R.id.task_main_tab)?.setSelectedTab(it)
        })
        loadTomatoConfig()
        if (CommonUserInfoManager.isUserInfoReady()) {
            CommonUserInfoManager.getInstance().refresh()
        }
        resumeRunningTomato(false)
        ThreadUtils.postDelayed(1500, HomeDelayedRunnable(this))
        EventTracker2.logEvent("homepage", "show_homepage", "show", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so no RxBus events reach the destroyed activity.
        RxBus.getInstance().unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.run {
            extras?.apply {
                // Runs only when the tab extra is present. Ids 1–5 map to tabs and anything else
                // maps to TASK. The fallback passed to getInt is the current tab's value.
                if (containsKey(KEY_EXTRA_TAB_ID)) {
                    val tabId = getInt(KEY_EXTRA_TAB_ID, mainViewModel.tabLiveData.value?.value
                        ?: TabType.TAB_TASK.value)
                    val currentTabType = when (tabId) {
                        1 -> TabType.TAB_CALENDAR
                        2 -> TabType.TAB_TOMATO
                        3 -> TabType.TAB_CLOCK_IN
                        4 -> TabType.TAB_MY
                        5 -> TabType.TAB_TOMATO_STARTING
                        else -> TabType.TAB_TASK
                    }
                    val tomatoSP = TomatoManager.tomatoCurrentSp
                    // If the tomato tab is requested while a clock runs, FocusActivity opens
                    // through resumeRunningTomato and no tab is posted.
                    if (currentTabType == TabType.TAB_TOMATO && tomatoSP.tomatoIsStartIng) {
                        resumeRunningTomato(true)
                    } else {
                        mainViewModel.saveAndPostTab(currentTabType)
                    }
                    // The calendar view type is read only along with a tab id: 1 is DAY, 2 is
                    // WEEK, 3 is MONTH, and 0 or anything else is LIST.
                    if (containsKey(KEY_EXTRA_VIEW_TYPE_ID)) {
                        val viewType = getInt(KEY_EXTRA_VIEW_TYPE_ID)
                        calendarViewModel.selectTab(when(viewType) {
                            1 -> CalendarViewType.DAY
                            2 -> CalendarViewType.WEEK
                            3 -> CalendarViewType.MONTH
                            0 -> CalendarViewType.LIST
                            else -> CalendarViewType.LIST
                        })
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadTomatoConfig()
    }

    override fun setStatusBarColor() {
        runCatching {
            // The calendar tab uses the dark 424242 color with light icons. Other tabs use white,
            // with light icons in dark mode and dark icons otherwise. If anything fails,
            // runCatching leaves the current colors in place.
            if (mainViewModel.tabLiveData.value == TabType.TAB_CALENDAR) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.yxcommon_day_424242_1)
                setLightStatusBars(false)
            } else {
                window.statusBarColor = ContextCompat.getColor(this, R.color.white)
                if (DeviceUtils.isDarkMode()) {
                    setLightStatusBars(false)
                } else {
                    setLightStatusBars(true)
                }
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onTomatoClockFinish() {
    }

    @RxBusSubscribe
    @Keep
    fun tasRxBean(task: Task?) {
    }

    @RxBusSubscribe
    @Keep
    fun tasRxBean(taskIsNull: String) {
    }

    override fun onRestClockFinish() {
    }

    @RxBusSubscribe
    @Keep
    fun tomatoStateRxBean (tomatoRxBusBean: TomatoRxBusBean) {
        // Every posted state is persisted first, with END stored as READY. Only BACK_TO_HOME does
        // anything more.
        val currentState = tomatoRxBusBean.state
        //持久化一下
        val currentSP = TomatoManager.tomatoCurrentSp
        currentSP.tomatoCurrentState = if (currentState == TomatoState.TOMATO_END) {
            TomatoState.TOMATO_READY
        } else {
            currentState
        }
        TomatoManager.saveTomatoCurrentSp(currentSP)
        // Logs at level 4, and only when Logger allows that level.
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "TaskHomeActivity tomatoStateRxBean currentTomatoState is $currentState")
        }
        when (currentState) {
            TomatoState.TOMATO_BACK_TO_HOME -> {
                // A countdown starts only when the bean carries a time. The saved state is then
                // reset to a fresh TomatoCurrentSP whether or not a time came.
                val time = tomatoRxBusBean.time
                time?.apply {
                    //开始倒计时
                    TomatoManager.startTomato(
                        1,
                        time ?: focusDuration,
                        true
                    )
                }
                TomatoManager.saveTomatoCurrentSp(TomatoCurrentSP())
            }

            else -> {
                //do nothing
            }
        }
    }
    /**
     * Keys for the intent extras read in onNewIntent. The tab id takes 1–5 and the view type takes
     * 0–3.
     */
    companion object {
        const val KEY_EXTRA_TAB_ID = "EXTRA_TAB_ID"
        const val KEY_EXTRA_VIEW_TYPE_ID = "extra_view_type_id"
    }
}
