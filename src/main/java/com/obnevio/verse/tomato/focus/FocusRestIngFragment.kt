/*
 * Runs the rest countdown between focus rounds. On creation it saves the state and sets the
 * CountDownProgressView to restDuration and the stored start time, then sets both again on each
 * resume. The clock's onFinish and the companion's handleBreakFinish both call advanceAfterBreak,
 * so both lead to the same next state. endBreak instead finishes the host activity.
 */
package com.obnevio.verse.tomato.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obnevio.task.tomato.bean.TomatoClockState
import com.obnevio.verse.R
import com.evernote.ui.phone.IntentUtil
import com.obnevio.verse.tomato.TomatoTimer
import com.obnevio.verse.tomato.weight.CountDownProgressView

class FocusRestIngFragment : BaseFocusFragment(), CountDownProgressView.OnFinishListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_focus_rest_ing, container, false)
    }

    override fun onDestroyView() {
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock).reset()
        super.onDestroyView()
    }

    /**
     * With auto start on, this marks a new start time and then posts TOMATO_START; otherwise it
     * posts TOMATO_REST_FINISHED. markStart runs before the post, and postValue delivers later on
     * the main thread, so observers of TOMATO_START run after the new mark.
     */
    private fun advanceAfterBreak() {
        if (isAutoStartNext) {
            TomatoTimer.markStart()
            viewModel?.postState(TomatoClockState.TOMATO_START)
        } else {
            viewModel?.postState(TomatoClockState.TOMATO_REST_FINISHED)
        }
    }

    override fun onFinish() {
        advanceAfterBreak()
    }

    /**
     * Uses restDuration, not focusDuration, and sets it again on every resume.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setCurrentDownMillisValue(
                restDuration,
                TomatoTimer.getStartTime(state)
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setPutDownView(view.findViewById(R.id.put_down))
        setTaskNameView(view.findViewById(R.id.tv_tomato_task_name))
        setFocusLayout(view.findViewById(R.id.layout_focus))

        saveClockState(state)

        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setCurrentDownMillisValue(
                restDuration,
                TomatoTimer.getStartTime(state)
            )

        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setTomatoClockState(state)
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setOnFinishListener(this)
        requireView().findViewById<TextView>(R.id.btn_break_finish)
            .setOnClickListener(BreakClickListener(0, this))
        requireView().findViewById<TextView>(R.id.btn_break_quit)
            .setOnClickListener(BreakClickListener(1, this))

        applyLayoutParams()

        requireView().findViewById<TextView>(R.id.btn_break_tips)
            .setLayoutParams(buildTopMarginLayoutParams(0.043))
        requireView().findViewById<TextView>(R.id.btn_break_finish)
            .setLayoutParams(buildWidthLayoutParams(0.672, 0.064, 0.038))
        requireView().findViewById<TextView>(R.id.btn_break_quit)
            .setLayoutParams(buildWidthLayoutParams(0.672, 0.064, 0.025))
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setLayoutParams(buildHeightLayoutParams(0.325, 0.325, 0.055))

        // Same sizing as the focus screens: half the converted value of 0.064 of the content
        // height, capped at 72.
        var temp =
            IntentUtil.pxToDp(requireContext(), (getContentHeight() * 0.064).toFloat()).toFloat() * 0.5f
        if (temp > 72) {
            temp = 72f
        }
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setCenterText(temp)

        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        /**
         * Static helpers for Java callers: endBreak finishes the activity, and handleBreakFinish
         * runs the same transition as the clock finishing.
         */
        @JvmStatic
        fun endBreak(focusRestIngFragment: FocusRestIngFragment) {
            focusRestIngFragment.finishActivity()
        }

        @JvmStatic
        fun handleBreakFinish(focusRestIngFragment: FocusRestIngFragment) {
            focusRestIngFragment.advanceAfterBreak()
        }
    }
}
