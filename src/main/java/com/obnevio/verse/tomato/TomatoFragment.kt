/*
 * Shows the focus-timer home screen: the chosen focus length, today's finished pomodoro count and
 * total, and buttons to start focusing, open settings or open statistics. onViewCreated sizes the
 * views from the screen size and wires the listeners once. onResume reloads the config and today's
 * count each time the fragment returns, so the display follows changes made elsewhere. Tapping the
 * time opens a quick-pick dialog whose callbacks edit a shared list of preset durations and write
 * the config back through TomatoConfigStore.
 */
package com.obnevio.verse.tomato

import android.content.Intent
import android.content.res.Resources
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
import com.obnevio.task.tomato.bean.TomatoClockState
import com.obnevio.task.tomato.bean.TomatoConfig
import com.evernote.Evernote
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.phone.IntentUtil
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.store.TomatoConfigStore
import common.task.ui.util.TaskTextFormatter
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.tomato.focus.FocusActivity
import common.utils.helper.JsonUtil
import common.utils.helper.PrefsUtil

class TomatoFragment : VerseFragment() {
    /**
     * Reassigned from TomatoManager on every onResume and on every tap on the time, so each of
     * those paths reads a freshly loaded config.
     */
    private lateinit var mInfo: TomatoConfig

    /**
     * Fallback shown when the loaded config's focusDuration is 0; any nonzero config value or
     * quick-pick choice overwrites it.
     */
    private var focusDuration = 1500
    /**
     * Counts up to this value are drawn as icons; larger counts switch to a plain number.
     */
    private val maxPomodoroPerRow = 5

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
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
        requireView().findViewById<LinearLayout>(R.id.fragment_tomato_container).run {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
        mInfo = TomatoManager.loadConfig()
        // A stored 0 keeps the current value, so the first resume shows the fallback and later
        // resumes keep the last nonzero value.
        focusDuration = if (mInfo.focusDuration == 0) focusDuration else mInfo.focusDuration
        requireView().findViewById<TextView>(R.id.tv_tomato_time).text =TaskTextFormatter.formatDuration(focusDuration)

        val today = TomatoManager.loadTodayCount()
        when {
            // The summary is hidden when nothing was done, or when the record carries a timestamp
            // from another day; a tomatoTime of 0 counts as today, so a nonzero count still shows.
            today.pomodoro == 0 || (today.tomatoTime > 0 && !DateUtils.isToday(today.tomatoTime)) -> {
                requireView().findViewById<ConstraintLayout>(R.id.today_tomato_count)?.isVisible =
                    false
            }
            else -> {
                requireView().findViewById<ConstraintLayout>(R.id.today_tomato_count)?.isVisible =
                    true
                if (today.pomodoro <= maxPomodoroPerRow) {
                    // Clears icons left from an earlier resume so they are not appended twice; a
                    // count of 3 always yields exactly 3 icons.
                    if (requireView().findViewById<LinearLayout>(R.id.tomato_num).childCount != 0) {
                        requireView().findViewById<LinearLayout>(R.id.tomato_num)
                            ?.removeAllViews()
                    }
                    for (i in 0 until today.pomodoro) {
                        val iv = ImageView(context)
                        iv.setImageResource(R.drawable.ic_tomato_number)
                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // Only icons after the first get the left margin, so three icons have two
                        // gaps.
                        if (i > 0) {
                            layoutParams.leftMargin = IntentUtil.dpToPx(context, 14F)
                        }
                        iv.layoutParams = layoutParams
                        requireView().findViewById<LinearLayout>(R.id.tomato_num).addView(iv)
                    }
                } else {
                    // Above five, the icons are cleared and the count is written as text, so a
                    // count of 7 shows as "7".
                    requireView().findViewById<LinearLayout>(R.id.tomato_num)?.removeAllViews()
                    requireView().findViewById<TextView>(R.id.tv_tomato_num).text =
                        today.pomodoro.toString()
                }
                // Integer division drops the remainder: a duration of 150 passes 2 into the
                // formatted string.
                requireView().findViewById<TextView>(R.id.focus_total_time)?.text =
                    getString(R.string.tomato_today_total_time, today.duration / 60)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        if (activity is MainActivity) {
            activity as MainActivity
        }
        requireView().findViewById<TextView>(R.id.tv_tomato_task_name).text = getString(R.string.tomato_focus_text)


        // Each tap starts FocusActivity with TOMATO_READY under "current_state"; if the fragment
        // is detached and context is null, nothing happens.
        requireView().findViewById<TextView>(R.id.start_focus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val context = context
                val bundle = TomatoClockState.TOMATO_READY
                if (context != null) {
                    context.startActivity(Intent(context, FocusActivity::class.java).putExtra("current_state", bundle))
                }
            }
        })

        val tf = Typeface.createFromAsset(
            activity?.assets, "fonts/BebasNeue.otf"
        )
        requireView().findViewById<TextView>(R.id.tv_tomato_time).typeface = tf

        // Screen size in dp from the system-wide display metrics, not the window: 2400 px at
        // density 3 gives a height of 800.
        val height: Int = (Resources.getSystem().displayMetrics.heightPixels / Resources.getSystem().displayMetrics.density).toInt()
        val width: Int = (Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density).toInt()

        // For a height of 800, this passes 51.2 to dpToPx, halves the result and caps it at 72;
        // TextView.textSize treats the value as sp.
        var timeStyleTextSize: Float = IntentUtil.dpToPx(context, (height * 0.064).toFloat()) * 0.5f
        timeStyleTextSize = if(timeStyleTextSize > 72) 72f else timeStyleTextSize
        requireView().findViewById<TextView>(R.id.tv_tomato_time).textSize = timeStyleTextSize

        var layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = IntentUtil.dpToPx(context, (height * 0.039).toFloat())
        requireView().findViewById<ViewGroup>(R.id.content_task).layoutParams = layoutParams

        // The time view is square, with a side of 32.5% of the height (260 for a height of 800),
        // and sits 3.9% of the height below the task row.
        val timeWidthAndHeight = (height * 0.325).toFloat()
        layoutParams = LinearLayout.LayoutParams(
            IntentUtil.dpToPx(context, timeWidthAndHeight),
            IntentUtil.dpToPx(context, timeWidthAndHeight)
        )
        layoutParams.topMargin = IntentUtil.dpToPx(context, (height * 0.039).toFloat())
        requireView().findViewById<TextView>(R.id.tv_tomato_time).layoutParams = layoutParams

        // The start button is 60.3% of the width wide and 6.4% of the height tall, with equal top
        // and bottom margins of 5.7% of the height.
        layoutParams = LinearLayout.LayoutParams(
            IntentUtil.dpToPx(context, (width * 0.603).toFloat()),
            IntentUtil.dpToPx(context, (height * 0.064).toFloat()))
        layoutParams.topMargin = IntentUtil.dpToPx(context, (height * 0.057).toFloat())
        layoutParams.bottomMargin = IntentUtil.dpToPx(context, (height * 0.057).toFloat())
        requireView().findViewById<TextView>(R.id.start_focus).layoutParams = layoutParams

        requireView().findViewById<TextView>(R.id.tv_tomato_time).setOnClickListener(TomatoTimeClickListener(this))
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener(SettingClickListener(this))
        requireView().findViewById<ImageView>(R.id.btn_statistics).setOnClickListener(StatisticsClickListener)
    }

    private class TomatoTimeClickListener(private val fragment: TomatoFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Reloads the config so the dialog lists the latest stored presets; times is a mutable
            // copy that every callback below edits and then saves, keeping the dialog and the
            // config in step.
            fragment.mInfo = TomatoManager.loadConfig()
            val times: MutableList<Int> = fragment.mInfo.defaultDurations.toMutableList()
            val tomatoTimeSetDialog = TomatoTimeSetDialog()
            // All four callbacks share times. onClickAdd opens the editor at position 0 and
            // appends the picked value. onLongClick opens it for the pressed position, passing
            // times.size > 1 as the fourth argument, and saves after each edit or removal.
            // onTimeSelected makes the pick the current focus length, sets field to
            // "focusDuration", saves, and updates the time text.
            tomatoTimeSetDialog.showQuickSetDialog(
                fragment.requireContext(),
                times, onClickAdd = {
                    tomatoTimeSetDialog.showTimeSetDialog(
                        fragment.requireContext(),
                        0,
                        times,
                        true,
                        onTimeSet = { posTime ->
                            times.add(posTime)
                            tomatoTimeSetDialog.updateTimes(times)

                            fragment.mInfo.defaultDurations = times
                            TomatoConfigStore.save(fragment.mInfo)
                        },
                        onRemove = {

                        }
                    )
                }, onLongClick = { position ->
                    tomatoTimeSetDialog.showTimeSetDialog(
                        fragment.requireContext(),
                        position,
                        times,
                        times.size > 1,
                        onTimeSet = { posTime ->
                            times.add(posTime)
                            times.remove(position)
                            tomatoTimeSetDialog.updateTimes(times)

                            fragment.mInfo.defaultDurations = times
                            TomatoConfigStore.save(fragment.mInfo)
                        },
                        onRemove = {
                            times.remove(position)
                            tomatoTimeSetDialog.updateTimes(times)

                            fragment.mInfo.defaultDurations = times
                            TomatoConfigStore.save(fragment.mInfo)
                        }
                    )
                },
                onTimeSelected = { posTime ->
                    fragment.focusDuration = posTime
                    // 持久化存储
                    fragment.mInfo.focusDuration = fragment.focusDuration
                    fragment.mInfo.field = "focusDuration"
                    TomatoConfigStore.save(fragment.mInfo)

                    fragment.requireView().findViewById<TextView>(R.id.tv_tomato_time).text = TaskTextFormatter.formatDuration(posTime)

                    try {
                        // Writes a second copy: the config is reloaded, given the picked duration
                        // and stored as JSON under "key_setting_preferences"; any exception is
                        // printed, and the selection made above still stands.
                        val config = TomatoManager.loadConfig()
                        config.focusDuration = posTime
                        PrefsUtil.save(
                            Evernote.getAppContext(),
                            "key_setting_preferences",
                            JsonUtil.get().toJson(config)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
        }
    }
}
