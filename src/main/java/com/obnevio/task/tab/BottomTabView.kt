/*
 * Bottom navigation bar with five tabs that forwards taps to a registered listener and keeps
 * exactly one tab checked. The tomato slot doubles as a countdown. setTomatoState or
 * setTomatoIsStart swaps the tomato icon for the progress view and registers this bar as that
 * view's finish listener. onFinish then relays the end of a focus or rest period to the tomato
 * finish listener. isTomatoStarted links both paths by turning a tomato tap into
 * TAB_TOMATO_STARTING.
 */
package com.obnevio.task.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import androidx.constraintlayout.widget.ConstraintLayout
import logging.Logger
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.task.tomato.listener.TomatoClockFinishListener
import com.obnevio.task.tomato.weight.CountDownProgressView
import com.obnevio.verse.R

class BottomTabView @kotlin.jvm.JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener,
        CountDownProgressView.OnFinishListener {

    private var tabItemListener: OnTabItemClickListener? = null
    private var tomatoFinishListener: TomatoClockFinishListener? = null
    /**
     * Set only by setTomatoIsStart(false) and cleared only by TOMATO_FINISHED; while true, tapping
     * the tomato container neither changes the checked tab nor reports TAB_TOMATO.
     */
    private var isTomatoStarted: Boolean = false
    /**
     * Each getter calls findViewById on every access; tab_task alone is nullable, so
     * setSelectedTab can skip updating when the layout lacks it.
     */
    private val tab_task: View? get() = findViewById(R.id.tab_task)
    private val tab_calendar: View get() = findViewById(R.id.tab_calendar)
    private val container_tomato: View get() = findViewById(R.id.container_tomato)
    private val tab_clock_in: View get() = findViewById(R.id.tab_clock_in)
    private val tab_mine: View get() = findViewById(R.id.tab_mine)
    private val pb_absorbed: CountDownProgressView get() = findViewById(R.id.pb_absorbed)

    /**
     * Inflating with attachToRoot true makes the children findable by the getters above; this
     * block runs before tabIds exists, since initializers run in declaration order.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this, true)
        tab_task?.setOnClickListener(this)
        tab_calendar.setOnClickListener(this)
        container_tomato.setOnClickListener(this)
        tab_clock_in.setOnClickListener(this)
        tab_mine.setOnClickListener(this)
    }

    /**
     * Undoes setTomatoIsStart's visual changes by hiding the countdown and putting the tomato icon
     * back on top of tab_tomato.
     */
    private fun resetTomatoTab() {
        pb_absorbed.visibility = View.GONE
        findViewById<CheckedTextView>(R.id.tab_tomato).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_tomato, 0, 0)
    }

    private val tabIds = arrayOfNulls<Int>(5)

    init {
        tabIds[0] = R.id.tab_task
        tabIds[1] = R.id.tab_calendar
        tabIds[2] = R.id.container_tomato
        tabIds[3] = R.id.tab_clock_in
        tabIds[4] = R.id.tab_mine
    }

    /**
     * Unchecks every tab and then checks the one whose id matches; R.id.tab_calendar leaves only
     * calendar checked, while an id outside tabIds leaves all five unchecked.
     */
    private fun updateTabCheckedState(checkedTabId: Int) {
        tabIds.forEach {
            it?.let { id ->
                // the tomato container holds the checkable tab_tomato view
                val tabChild: CheckedTextView = if (id == R.id.container_tomato) {
                    findViewById(R.id.tab_tomato)
                } else {
                    findViewById(id)
                }
                tabChild.isChecked = false
                if (checkedTabId == id) {
                    tabChild.isChecked = true
                }
            }

        }
    }

    /**
     * Maps the tab type to its view id, defaulting to tab_task, and reuses updateTabCheckedState;
     * unlike onClick it never notifies tabItemListener.
     */
    fun setSelectedTab(tabType: TabType) {
        if (tab_task != null) {
            var checkId = R.id.tab_task
            when (tabType) {
                TabType.TAB_CALENDAR -> {
                    checkId = R.id.tab_calendar
                }
                TabType.TAB_TOMATO -> {
                    checkId = R.id.container_tomato
                }
                TabType.TAB_CLOCK_IN -> {
                    checkId = R.id.tab_clock_in
                }
                TabType.TAB_MY -> {
                    checkId = R.id.tab_mine
                }
                TabType.TAB_TASK -> {
                    checkId = R.id.tab_task
                }
                else -> {
                }
            }
            updateTabCheckedState(checkId)
        }
        invalidate()
    }

    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.container_tomato,
            R.id.tab_task,
            R.id.tab_calendar,
            R.id.tab_clock_in,
            R.id.tab_mine -> {
                // A running countdown turns the tomato tap into a TAB_TOMATO_STARTING event
                // without updating the checked tab.
                if (isTomatoStarted && v.id == R.id.container_tomato) {
                    tabItemListener?.onTabItemClick(TabType.TAB_TOMATO_STARTING)
                } else {
                    val chooseTabType = when (v.id) {
                        R.id.container_tomato,
                        R.id.tab_tomato -> TabType.TAB_TOMATO
                        R.id.tab_calendar -> TabType.TAB_CALENDAR
                        R.id.tab_clock_in -> TabType.TAB_CLOCK_IN
                        R.id.tab_mine -> TabType.TAB_MY
                        R.id.tab_task -> TabType.TAB_TASK
                        else -> TabType.TAB_TASK
                    }
                    tabItemListener?.onTabItemClick(chooseTabType)
                    // The tapped view's id is an entry in tabIds, so after the listener is told,
                    // that tab becomes the single checked one.
                    updateTabCheckedState(v.id)
                }
            }
        }

    }

    override fun onFinish() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "BottomTabView tomato clock finish ${pb_absorbed.tomatoClockState}")
        }
        // Reads whatever setTomatoState last stored: focus states end with onTomatoClockFinish,
        // TOMATO_REST_ING with onRestClockFinish, and any other state produces no callback.
        if (pb_absorbed.tomatoClockState == TomatoState.TOMATO_START || pb_absorbed.tomatoClockState == TomatoState.TOMATO_CONTINUE) {
            // 如果是番茄钟停止
            tomatoFinishListener?.onTomatoClockFinish()
        } else if (pb_absorbed.tomatoClockState == TomatoState.TOMATO_REST_ING) {
            tomatoFinishListener?.onRestClockFinish()
        }
    }

    fun setCurrentDownValue(focusTime: Int, currentValue: Long) {
        pb_absorbed.setCurrentDownMillisValue(focusTime, currentValue)
    }


    fun setOnTabItemClickListener(listener: OnTabItemClickListener) {
        tabItemListener = listener
    }

    fun setOnTomatoClockFinishListener(listener: TomatoClockFinishListener) {
        tomatoFinishListener = listener
    }

    /**
     * With true nothing happens; with false the icon is cleared so the countdown takes its place,
     * it copies this bar's visibility, and onFinish begins receiving events.
     */
    fun setTomatoIsStart(isOpenDeepLink: Boolean): Unit {

        if (!isOpenDeepLink) {
            isTomatoStarted = true
            pb_absorbed.setTomatoBottomMode()
            findViewById<CheckedTextView>(R.id.tab_tomato).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            pb_absorbed.visibility = this.visibility
            pb_absorbed.setOnFinishListener(this)
        }
    }

    fun setTomatoState(tomatoState: TomatoState): Unit {
        when (tomatoState) {
            TomatoState.TOMATO_START,
            TomatoState.TOMATO_STOP -> {
                // START and STOP both mark the countdown as started before storing the state, so
                // onFinish later reads TOMATO_START after a start.
                setTomatoIsStart(false)
                pb_absorbed.tomatoClockState = tomatoState
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "BottomTabView startTomatoCountDown $tomatoState")
                }
            }

            TomatoState.TOMATO_CONTINUE,
            TomatoState.TOMATO_REST_ING,
            TomatoState.TOMATO_REST_START,
            TomatoState.TOMATO_REST_CONTINUE -> {
                pb_absorbed.tomatoClockState = tomatoState
            }
            TomatoState.TOMATO_FINISHED -> {
                // Acts once per started countdown: a repeated TOMATO_FINISHED finds
                // isTomatoStarted false and is ignored.
                if (isTomatoStarted) {
                    isTomatoStarted = false
                    pb_absorbed.tomatoClockState = TomatoState.TOMATO_FINISHED
                    resetTomatoTab()
                }
            }
            else -> {
                // Any remaining state resets to TOMATO_READY and restores the icon but leaves
                // isTomatoStarted as it was.
                pb_absorbed.tomatoClockState = TomatoState.TOMATO_READY
                resetTomatoTab()
            }
        }
    }

}
