/*
 * Drives the running focus countdown of a pomodoro session and decides what follows when it ends.
 * onViewCreated turns a READY state into START and marks the timer start, then sets up the
 * CountDownProgressView with focusDuration and the stored start time, and onResume sets these
 * again. When the clock calls onFinish, the day's totals are updated in preferences, a
 * notification sound may play, and then either the next state is posted to the shared view model
 * or the activity is finished. focusRepeatCount is restored from saved preferences on creation and
 * counts finished rounds against autoPomodoroCount.
 */
package com.obnevio.verse.tomato.focus

import android.media.RingtoneManager
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.obnevio.task.tomato.bean.TodayTomatoCount
import com.obnevio.task.tomato.bean.TomatoClockState
import com.evernote.Evernote
import com.obnevio.verse.R
import com.evernote.ui.phone.IntentUtil
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.verse.tomato.TomatoTimer
import com.obnevio.verse.tomato.bean.TomatoCurrentSP
import com.obnevio.verse.tomato.weight.CountDownProgressView
import common.utils.helper.JsonUtil
import common.utils.helper.PrefsUtil

class FocusIngFragment : BaseFocusFragment(), CountDownProgressView.OnFinishListener {

    /**
     * Finished focus rounds in the current auto-start run; read back from
     * key_tomato_current_preferences in onViewCreated and pre-incremented in onFinish.
     */
    private var focusRepeatCount = 0

    // Read and written by the click listeners.
    internal var running = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_focus_ing, container, false)
    }

    /**
     * Resets the clock and posts false on the view model's flag before calling super.
     */
    override fun onDestroyView() {
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)?.reset()
        viewModel?.postFlag(false)
        super.onDestroyView()
    }

    /**
     * Called by the clock when the focus countdown ends. The stored today record is kept only if
     * its tomatoTime is 0 or falls on today, then gets one more pomodoro and focusDuration added.
     * Any failure while loading or saving is printed and skipped, so the sound and the state
     * change still happen.
     */
    override fun onFinish() {
        val currentTomatoClockState = focusDuration
        try {
            var todayTomatoCount: TodayTomatoCount = TomatoManager.loadTodayCount()
            if (todayTomatoCount.tomatoTime > 0 && !DateUtils.isToday(todayTomatoCount.tomatoTime)) {
                // Stored count belongs to an earlier day, start over
                todayTomatoCount = TodayTomatoCount()
            }
            todayTomatoCount.pomodoro = todayTomatoCount.pomodoro + 1
            todayTomatoCount.duration = todayTomatoCount.duration + currentTomatoClockState
            todayTomatoCount.tomatoTime = System.currentTimeMillis()

            PrefsUtil.save(
                Evernote.getAppContext(), "key_today_tomato",
                JsonUtil.get().toJson(todayTomatoCount)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failing ring setting counts as off, and any error getting or playing the default
        // notification ringtone is swallowed.
        val ringNote: Boolean =
            runCatching { TomatoManager.isRingEnabled() }
                .getOrDefault(false)
        if (ringNote) {
            runCatching {
                RingtoneManager.getRingtone(
                    Evernote.getAppContext(),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                ).play()
            }.getOrElse { }
        }
        // There are three outcomes. Without auto rest the state becomes TOMATO_FINISHED. With auto
        // rest but no auto start, the rest begins at once and the counter is left alone. With
        // both, the counter decides between another rest and the end.
        if (isAutoRest) {
            // With autoPomodoroCount 4, rounds one to three raise the counter to 1, 2 and 3 and
            // lead to a rest; the fourth raises it to 4, which is not below 4, so TOMATO_END is
            // saved and the activity finishes.
            if (isAutoStartNext) {
                // 计算是否是最后一个番茄钟
                if (++focusRepeatCount < autoPomodoroCount) {
                    TomatoTimer.markStart()
                    // The incremented count is saved with TomatoTimer.current() after markStart.
                    TomatoTimer.save(TomatoTimer.current().also { it.focusRepeatCount = focusRepeatCount })
                    viewModel?.postState(TomatoClockState.TOMATO_REST_ING)
                } else {
                    saveClockState(TomatoClockState.TOMATO_END)
                    finishActivity()
                }
            } else {
                TomatoTimer.markStart()
                viewModel?.postState(TomatoClockState.TOMATO_REST_ING)
            }
        } else {
            viewModel?.postState(TomatoClockState.TOMATO_FINISHED)
        }
    }

    /**
     * Sets focusDuration and the start time for the current state again on every resume, the same
     * call made in onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setCurrentDownMillisValue(
                focusDuration,
                TomatoTimer.getStartTime(state)
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setPutDownView(view.findViewById(R.id.put_down))
        setTaskNameView(view.findViewById(R.id.tv_tomato_task_name))
        setFocusLayout(view.findViewById(R.id.layout_focus))

        // Only a fresh READY session is moved to START here: the state is saved, the start time is
        // marked and the saved repeat count is set to 0. A session in any other state keeps its
        // stored start time.
        if (state == TomatoClockState.TOMATO_READY) {
            state = TomatoClockState.TOMATO_START
            saveClockState(state)
            TomatoTimer.markStart()
            TomatoTimer.save(TomatoTimer.current().also { it.focusRepeatCount = 0 })
        }

        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setCurrentDownMillisValue(
                focusDuration,
                TomatoTimer.getStartTime(state)
            )
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setTomatoClockState(state)
        requireView().findViewById<TextView>(R.id.btn_pause)
            .setOnClickListener(FocusClickListener(0, this))
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setOnFinishListener(this)
        requireView().findViewById<RelativeLayout>(R.id.content)
            .setOnClickListener(FocusClickListener(1, this))

        // Missing, empty or unparsable JSON all fall back to a new TomatoCurrentSP.
        val tomatoCurrentSP: TomatoCurrentSP = runCatching {
            val stringValue = PrefsUtil.get(Evernote.getAppContext(), "key_tomato_current_preferences")
            if (stringValue.isNullOrEmpty()) {
                TomatoCurrentSP()
            } else {
                JsonUtil.get().fromJson(stringValue, TomatoCurrentSP::class.java)
            }
        }.getOrDefault(TomatoCurrentSP())

        focusRepeatCount = tomatoCurrentSP.focusRepeatCount

        applyLayoutParams()

        requireView().findViewById<TextView>(R.id.btn_pause)
            .setLayoutParams(buildWidthLayoutParams(0.603, 0.064, 0.437))
        requireView().findViewById<ImageView>(R.id.iv_animation)
            .setLayoutParams(buildWidthLayoutParams(1.0, 0.076, 0.101))
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setLayoutParams(buildHeightLayoutParams(0.325, 0.325, 0.264))

        // Centre text size is 0.064 of the content height in px, converted with pxToDp and halved,
        // then capped at 72. If pxToDp gives 60 the size is 30; if it gives 200 the size is capped
        // at 72.
        var temp =
            IntentUtil.pxToDp(requireContext(), (getContentHeight() * 0.064).toFloat()).toFloat() * 0.5f
        if (temp > 72) {
            temp = 72f
        }
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setCenterText(temp)

        super.onViewCreated(view, savedInstanceState)
    }


}
