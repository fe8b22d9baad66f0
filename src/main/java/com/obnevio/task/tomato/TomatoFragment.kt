/*
 * Shows the pomodoro start screen: the chosen focus duration, today's finished count, and entry
 * points to start focusing, edit quick durations, open settings and open statistics. onViewCreated
 * sizes the timer, task row and start button from the screen dimensions and attaches every click
 * listener once. onResume runs on each return to the screen and reloads the config and today's
 * count through TomatoManager, so values stored while the fragment was paused show up. mInfo and
 * focusDuration are shared between onResume and the duration dialog callbacks, and those callbacks
 * write every edit back through TomatoConfigStore.
 */
package com.obnevio.task.tomato

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.evernote.Evernote
import com.evernote.client.tracker.EventTracker2
import com.evernote.task.model.Task
import com.evernote.task.ui.activity.TaskHomeActivity
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.phone.IntentUtil
import com.obnevio.task.tomato.bean.TomatoConfig
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.task.tomato.focus.FocusActivity
import com.obnevio.task.tomato.store.TomatoConfigStore
import com.obnevio.verse.R
import com.evernote.util.DeviceUtil as DeviceUtils
import common.utils.helper.JsonUtil
import common.utils.helper.PrefsUtil
import common.task.ui.util.TaskTextFormatter

class TomatoFragment : EvernoteFragment() {

    /**
     * Passed to FocusActivity when focus starts, then reset to null so a later start does not
     * reuse it.
     */
    private var task: Task? = null
    private var taskHomeActivity: TaskHomeActivity? = null
    /**
     * Fallback duration, kept whenever the stored config reports a focusDuration of 0.
     */
    private var focusDuration = 1500
    /**
     * Assigned in onResume; the timer click handler reloads it before editing so it edits the
     * stored state.
     */
    private lateinit var mInfo: TomatoConfig
    /**
     * Above this count the icon row is emptied and the number is shown as text instead.
     */
    private val maxDisplayedTomatoes = 5

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tomato, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Tablets get a drawable background and phones a plain white one.
        if (DeviceUtils.isTablet()) {
            requireView().findViewById<LinearLayout>(R.id.fragment_tomato_container)
                .background = mActivity.getDrawable(R.drawable.ic_task_calendar_bg)
        } else {
            requireView().findViewById<LinearLayout>(R.id.fragment_tomato_container)
                .setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white))
        }
        mInfo = TomatoManager.loadConfig()
        // A stored 0 keeps the current value (1500 at first, or the last selection) and a stored
        // 2700 replaces it.
        focusDuration =
            if (mInfo.focusDuration == 0) focusDuration else mInfo.focusDuration
        requireView().findViewById<TextView>(R.id.tv_tomato_time).text = TaskTextFormatter.formatDuration(focusDuration)

        // 今日番茄数
        val todayTomatoCount = TomatoManager.loadTodayCount()
        // The card shows only for a nonzero count whose timestamp is unset (<= 0) or falls today,
        // so a count stamped on an earlier day stays hidden.
        if (todayTomatoCount.pomodoro != 0 && (todayTomatoCount.tomatoTime <= 0 || DateUtils.isToday(todayTomatoCount.tomatoTime))) {
            requireView().findViewById<ConstraintLayout>(R.id.today_tomato_count)?.isVisible = true
            val tier = todayTomatoCount.pomodoro
            // For example, 7 clears the icons and shows "7" as text, while 3 draws three icons.
            if (tier > maxDisplayedTomatoes) {
                requireView().findViewById<LinearLayout>(R.id.tomato_num).removeAllViews()
                requireView().findViewById<TextView>(R.id.tv_tomato_num).text = "$tier"
            } else {
                val tomatoNumLayout = requireView().findViewById<LinearLayout>(R.id.tomato_num)
                // onResume runs on every return to the screen, so old icons are removed first or
                // each resume would append another set.
                if (tomatoNumLayout.childCount != 0) {
                    requireView().findViewById<LinearLayout>(R.id.tomato_num).removeAllViews()
                }
                repeat(tier) { index ->
                    val imageView = ImageView(context)
                    imageView.setImageResource(R.drawable.ic_tomato_number)
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The first icon sits flush and each later one gets a 14dp left gap.
                    if (index > 0) layoutParams.leftMargin =
                        IntentUtil.dpToPx(context, 14f)
                    imageView.layoutParams = layoutParams
                    requireView().findViewById<LinearLayout>(R.id.tomato_num).addView(imageView)
                }

            }
            requireView().findViewById<TextView>(R.id.focus_total_time)
                ?.text = getString(R.string.tomato_today_total_time, todayTomatoCount.duration / 60)
            EventTracker2.logEvent("tomato_focus", "show", " ", null)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.today_tomato_count)?.isVisible = false
            EventTracker2.logEvent("tomato_focus", "show", " ", null)
        }

    }

    override fun getFragmentName(): String {
        return "TomatoFragment"
    }

    override fun getDialogId(): Int {
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field is set only when the host is a TaskHomeActivity and otherwise stays null.
        val taskHomeActivity = getHostActivity()
        if (taskHomeActivity is TaskHomeActivity) {
            this.taskHomeActivity = taskHomeActivity
        }
        requireView().findViewById<TextView>(R.id.tv_tomato_task_name).text =
            getString(R.string.tomato_focus_text)
        requireView().findViewById<TextView>(R.id.start_focus).setOnClickListener {
            FocusActivity.start(context, TomatoState.TOMATO_READY, task)
            // 使用完后，置空
            task = null
        }

        val typeface: Typeface =
            Typeface.createFromAsset(getHostActivity()?.assets, "fonts/BebasNeue.otf")
        requireView().findViewById<TextView>(R.id.tv_tomato_time).typeface = typeface

        val screenWidth = DisplayUtils.getScreenWidth()
        val screenHeight = DisplayUtils.getScreenHeight()
        // Font size is half of dpToPx(0.064 × screen width), capped at 72; if dpToPx returns 160,
        // the size is 80 and the cap makes it 72.
        val width = IntentUtil.dpToPx(
            context,
            (0.064 * screenWidth).toFloat()
        ).toFloat() * 0.5f
        requireView().findViewById<TextView>(R.id.tv_tomato_time)
            .setTextSize(if (width > 72f) 72f else width)

        var layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin =
            IntentUtil.dpToPx(context, (0.039 * screenWidth).toFloat())
        requireView().findViewById<ViewGroup>(R.id.content_task).layoutParams = layoutParams

        // The timer is a square whose side is dpToPx(0.325 × screen width), with the same top
        // margin as the task row.
        val timerSize =
            IntentUtil.dpToPx(context, (0.325 * screenWidth).toFloat())
        layoutParams = LinearLayout.LayoutParams(
            timerSize,
            timerSize
        )
        layoutParams.topMargin =
            IntentUtil.dpToPx(context, (0.039 * screenWidth).toFloat())
        requireView().findViewById<TextView>(R.id.tv_tomato_time).layoutParams = layoutParams

        // The button width comes from screen height and its height from screen width, with equal
        // top and bottom margins of 0.057 × width.
        layoutParams = LinearLayout.LayoutParams(
            IntentUtil.dpToPx(context, (0.603 * screenHeight).toFloat()),
            IntentUtil.dpToPx(context, (0.064 * screenWidth).toFloat())
        )
        layoutParams.topMargin =
            IntentUtil.dpToPx(context, (0.057 * screenWidth).toFloat())
        layoutParams.bottomMargin =
            IntentUtil.dpToPx(context, (0.057 * screenWidth).toFloat())
        requireView().findViewById<TextView>(R.id.start_focus).layoutParams = layoutParams

        requireView().findViewById<TextView>(R.id.tv_tomato_time)
            .setOnClickListener {
                // Reloads the config so the dialog works on the stored state rather than on the
                // copy loaded at the last resume.
                mInfo = TomatoManager.loadConfig()
                // One mutable copy is shared by all dialog callbacks; each edit changes it,
                // refreshes the dialog and saves it as defaultDurations.
                val times = mInfo.defaultDurations.toMutableList()
                val dialog = TomatoTimeSetDialog()
                // Add opens the editor at 0 and appends the result. A long press edits by
                // appending the new value and removing the old one, so an edited entry moves to
                // the end of the list. Removal is offered only while more than one entry exists,
                // so this dialog never empties the list. Selecting a duration stores it as
                // focusDuration with field set to "focusDuration" and updates the timer label.
                dialog.showQuickSetDialog(
                    context = requireContext(),
                    list = times,
                    onClickAdd = {
                        dialog.showTimeSetDialog(requireContext(), 0, times, true, onTimeSet = { duration ->
                            times.add(duration)
                            dialog.updateTimes(times)
                            mInfo.defaultDurations = times
                            TomatoConfigStore.save(mInfo)
                            EventTracker2.logEvent("tomato_set", "quick_set", "add_duration_success", null)
                        }, onRemove = {})
                    },
                    onLongClick = { duration ->
                        dialog.showTimeSetDialog(requireContext(), duration, times, times.size > 1, onTimeSet = { addDuration ->
                            //保存当前选择的时长
                            times.add(addDuration)
                            times.remove(duration)
                            dialog.updateTimes(times)
                            mInfo.defaultDurations = times
                            TomatoConfigStore.save(mInfo)
                            EventTracker2.logEvent("tomato_set", "quick_set", "edit_duration_success", null)
                        }, onRemove = {
                            times.remove(duration)
                            dialog.updateTimes(times)
                            mInfo.defaultDurations = times
                            TomatoConfigStore.save(mInfo)
                        })
                    },
                    onTimeSelected = { duration ->
                        //保存当前选择的时长
                        focusDuration = duration
                        mInfo.focusDuration = focusDuration
                        mInfo.field = "focusDuration"
                        TomatoConfigStore.save(mInfo)
                        requireView().findViewById<TextView>(R.id.tv_tomato_time)
                            .text = TaskTextFormatter.formatDuration(duration)

                        try {
                            // After the store save, the config is read again, its focusDuration is
                            // set, and it is written as JSON to prefs under TomatoManager's
                            // storage key.
                            val cloudConfig = TomatoManager.loadConfig()
                            cloudConfig.focusDuration = duration
                            PrefsUtil.save(Evernote.getAppContext(), TomatoManager.getStorageKey(), JsonUtil.get().toJson(cloudConfig))
                        } catch (e: Exception) {
                            // Failures are only printed, so the label and the earlier store save
                            // stay in effect.
                            e.printStackTrace()
                        }
                    }
                )
            }
        requireView().findViewById<TextView>(R.id.tv_tomato_task_name).setOnClickListener { }
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            // On return from settings, onResume reloads the config and updates the timer.
            requireContext().startActivity(
                Intent(
                    requireContext(),
                    TomatoSettingActivity::class.java
                )
            )
        }
        requireView().findViewById<ImageView>(R.id.btn_statistics)
            .setOnClickListener {
                TomatoWebViewActivity.startTomatoStatistics(requireActivity())
            }
    }
}
