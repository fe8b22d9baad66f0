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
import com.obnevio.verse.App
import com.obnevio.verse.R
import com.obnevio.verse.tomato.DimenUtils
import com.obnevio.verse.tomato.TomatoStats
import com.obnevio.verse.tomato.TomatoTimer
import com.obnevio.verse.tomato.bean.TomatoCurrentSP
import com.obnevio.verse.tomato.weight.CountDownProgressView
import com.obnevio.verse.utils.JsonUtils
import com.obnevio.verse.utils.PreferenceHelper

/**
 * Screen shown while a focus period counts down; it is told by the clock view when that period
 * ends.
 */
class FocusIngFragment : BaseFocusFragment(), CountDownProgressView.OnFinishListener {

    /**
     * Focus periods finished in the current auto-repeat run; reloaded from saved preferences in
     * onViewCreated.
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

    override fun onDestroyView() {
        // Reset the clock before the view goes away so it stops counting for a view that no longer
        // exists.
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)?.reset()
        getViewModel()?.postFlag(false)
        super.onDestroyView()
    }

    /**
     * Runs when the focus countdown ends: records today's count, optionally rings, then picks the
     * next state.
     */
    override fun onFinish() {
        val currentTomatoClockState = getFocusDuration()
        try {
            var todayTomatoCount: TodayTomatoCount = TomatoStats.getTodayTomatoCount()
            // A tomatoTime of zero means nothing has been stored yet, so only a positive time from
            // another day clears the count.
            if (todayTomatoCount.tomatoTime > 0 && !DateUtils.isToday(todayTomatoCount.tomatoTime)) {
                // Stored count belongs to an earlier day, start over
                todayTomatoCount = TodayTomatoCount()
            }
            // For example, 3 tomatoes and 75 stored become 4 and 75 plus this period's focus
            // duration, stamped with the current time.
            todayTomatoCount.pomodoro = todayTomatoCount.pomodoro + 1
            todayTomatoCount.duration = todayTomatoCount.duration + currentTomatoClockState
            todayTomatoCount.tomatoTime = System.currentTimeMillis()

            PreferenceHelper.putString(
                App.getContext(), "key_today_tomato",
                JsonUtils.getInstance().toJson(todayTomatoCount)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reading the setting or playing the sound may throw; either failure is ignored so the
        // state change still runs.
        val ringNote: Boolean =
            runCatching { PreferenceHelper.getBoolean(App.getContext(), "key_tomato_ring_note", false) }
                .getOrDefault(false)
        if (ringNote) {
            runCatching {
                RingtoneManager.getRingtone(
                    App.getContext(),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                ).play()
            }.getOrElse { }
        }
        if (isRestEnabled()) {
            if (isAutoRepeat()) {
                // 计算是否是最后一个番茄钟
                if (++focusRepeatCount < getTargetRepeatCount()) {
                    // Restart the timer so the rest countdown measures from now.
                    TomatoTimer.markStart()
                    getViewModel()?.postState(TomatoClockState.TOMATO_REST_ING)
                } else {
                    // Save the end state before leaving so it is kept after exit.
                    saveClockState(TomatoClockState.TOMATO_END)
                    exitFocus()
                }
            } else {
                TomatoTimer.markStart()
                getViewModel()?.postState(TomatoClockState.TOMATO_REST_ING)
            }
        } else {
            // With rest disabled there is no break, so the focus is reported as finished.
            getViewModel()?.postState(TomatoClockState.TOMATO_FINISHED)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resync the countdown with the stored start time, since time passes while the screen is
        // not shown.
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setCurrentDownMillisValue(
                getFocusDuration(),
                TomatoTimer.getStartTime(getClockState())
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setPutDownView(view.findViewById(R.id.put_down))
        setTaskNameView(view.findViewById(R.id.tv_tomato_task_name))
        setFocusLayout(view.findViewById(R.id.layout_focus))

        // Only a fresh READY state starts a new period; an existing start time is kept when the
        // view is recreated.
        if (getClockState() == TomatoClockState.TOMATO_READY) {
            setClockState(TomatoClockState.TOMATO_START)
            saveClockState(getClockState())
            TomatoTimer.markStart()
        }

        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setCurrentDownMillisValue(
                getFocusDuration(),
                TomatoTimer.getStartTime(getClockState())
            )
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setTomatoClockState(getClockState())
        requireView().findViewById<TextView>(R.id.btn_pause)
            .setOnClickListener(FocusClickListener(0, this))
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setOnFinishListener(this)
        requireView().findViewById<RelativeLayout>(R.id.content)
            .setOnClickListener(FocusClickListener(1, this))

        val tomatoCurrentSP: TomatoCurrentSP = runCatching {
            val stringValue = PreferenceHelper.getString(App.getContext(), "key_tomato_current_preferences", "")
            if (stringValue.isNullOrEmpty()) {
                TomatoCurrentSP()
            } else {
                JsonUtils.getInstance().fromJson<TomatoCurrentSP>(stringValue, TomatoCurrentSP::class.java)
            }
        }.getOrDefault(TomatoCurrentSP())

        // Carry on the repeat count saved in preferences; a missing or unreadable value gives a
        // new TomatoCurrentSP.
        focusRepeatCount = tomatoCurrentSP.focusRepeatCount

        adaptLayout()

        requireView().findViewById<TextView>(R.id.btn_pause)
            .setLayoutParams(buildLayoutParams(0.603, 0.064, 0.437))
        requireView().findViewById<ImageView>(R.id.iv_animation)
            .setLayoutParams(buildLayoutParams(1.0, 0.076, 0.101))
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setLayoutParams(buildCenterLayoutParams(0.325, 0.325, 0.264))

        // Text is half the height of a 6.4% band of the content, in sp, capped at 72.
        var temp =
            DimenUtils.pxToSp(requireContext(), (getContentHeight() * 0.064).toFloat()) * 0.5f
        if (temp > 72) {
            temp = 72f
        }
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setCenterText(temp)

        super.onViewCreated(view, savedInstanceState)
    }


}
