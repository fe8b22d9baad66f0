/*
 * Drives the rest-period clock screen. On view creation and on each resume, it rebuilds the
 * countdown's elapsed time from the timestamps persisted in TomatoManager, because the clock view
 * keeps none of its own. When the countdown finishes or the finish button is pressed,
 * updateTomatoState does one of two things: it starts a new focus round by saving a fresh start
 * time, or it reports that the rest finished. Either result goes through the shared model.
 */
package com.obnevio.task.tomato.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evernote.ui.phone.IntentUtil
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.task.tomato.weight.CountDownProgressView
import com.obnevio.verse.R

/**
 * Registers itself as the clock's finish listener in onViewCreated, so onFinish runs when the
 * countdown ends.
 */
class FocusRestIngFragment : BaseFocusFragment(), CountDownProgressView.OnFinishListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_focus_rest_ing, container, false)

    override fun onDestroyView() {
        // requireView() still succeeds here because the fragment keeps its view until
        // onDestroyView returns.
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock).reset()
        super.onDestroyView()
    }

    /**
     * Shared by the clock's finish callback and the finish button. The auto-start branch saves the
     * new start time and starting flag before posting TOMATO_START, so the persisted values are
     * already in place when that state is posted. If model is null, no state is posted, but the
     * auto-start branch still saves its values.
     */
    private fun updateTomatoState() {
        if (shouldAutoStartFocus()) {
            val tomatoCurrentSP = TomatoManager.getCurrentSP()
            tomatoCurrentSP.tomatoStartTime = System.currentTimeMillis()
            tomatoCurrentSP.tomatoIsStartIng = true
            TomatoManager.saveCurrentSP(tomatoCurrentSP)
            model?.postState(TomatoState.TOMATO_START)
        } else {
            model?.postState(TomatoState.TOMATO_REST_FINISHED)
        }
    }

    override fun onFinish() {
        updateTomatoState()
    }

    override fun onResume() {
        super.onResume()
        val state = currentState()
        val tomatoCurrentSP = TomatoManager.getCurrentSP()
        // 根据状态计算已经过的时间
        val elapsedMillis = when (state.ordinal) {
            // Branches key on TomatoState ordinals, so reordering that enum's constants changes
            // which formula applies. Ordinals 1 and 5 measure from the saved start time, and any
            // unlisted ordinal counts as 0 elapsed.
            1 -> System.currentTimeMillis() - tomatoCurrentSP.tomatoStartTime
            2 -> tomatoCurrentSP.tomatoPauseCurrentTime
            // Adds the elapsed time stored at pause to the time since resuming. Example: paused at
            // 60000 ms elapsed and now 30000 ms after continueTime gives 60000 + 30000 = 90000.
            3 -> System.currentTimeMillis() + tomatoCurrentSP.tomatoPauseCurrentTime -
                    tomatoCurrentSP.tomatoContinueTime
            5 -> System.currentTimeMillis() - tomatoCurrentSP.tomatoStartTime
            else -> 0L
        }
        // Recomputed on every resume, so time that passed while the fragment was in the background
        // shows on the clock.
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock).setCurrentDownMillisValue(
            clockDuration(),
            elapsedMillis
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setPutDownView(view.findViewById<TextView>(R.id.put_down))
        setTaskNameView(view.findViewById<TextView>(R.id.tv_tomato_task_name))
        setFocusLayout(view.findViewById<ConstraintLayout>(R.id.layout_focus))
        updateViewsByState(currentState())
        val state = currentState()
        val tomatoCurrentSP = TomatoManager.getCurrentSP()
        // 根据状态计算已经过的时间
        val elapsedMillis = when (state.ordinal) {
            // Same elapsed-time computation as onResume, applied as soon as the view exists.
            1 -> System.currentTimeMillis() - tomatoCurrentSP.tomatoStartTime
            2 -> tomatoCurrentSP.tomatoPauseCurrentTime
            3 -> System.currentTimeMillis() + tomatoCurrentSP.tomatoPauseCurrentTime -
                    tomatoCurrentSP.tomatoContinueTime
            5 -> System.currentTimeMillis() - tomatoCurrentSP.tomatoStartTime
            else -> 0L
        }
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock).setCurrentDownMillisValue(
            clockDuration(),
            elapsedMillis
        )
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .tomatoClockState = currentState()
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock).setOnFinishListener(this)
        requireView().findViewById<TextView>(R.id.btn_break_finish)
            .setOnClickListener { updateTomatoState() }
        requireView().findViewById<TextView>(R.id.btn_break_quit)
            .setOnClickListener { finishActivity() }

        initCommonViews()
        val tipsView = requireView().findViewById<TextView>(R.id.btn_break_tips)
        tipsView.layoutParams = textLayoutParams(0.043)
        val finishView = requireView().findViewById<TextView>(R.id.btn_break_finish)
        finishView.layoutParams = buttonLayoutParams(0.672, 0.064, 0.038)
        val quitView = requireView().findViewById<TextView>(R.id.btn_break_quit)
        quitView.layoutParams = buttonLayoutParams(0.672, 0.064, 0.025)
        val clockView = requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
        clockView.layoutParams = clockLayoutParams(0.325, 0.325, 0.055)
        // 设置圆环及圆内文字
        val finishTextSize = 0.064 * screenHeight()
        // The center text uses half of the pxToDp result for 0.064 of the screen height, capped at
        // 72. For example, a converted value of 180 halves to 90, which is clamped to 72.
        val tomatoTransferClockTextSize = IntentUtil.pxToDp(
            context,
            finishTextSize.toFloat()
        ).toFloat() * 0.5f
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)?.apply {
            setCenterText(if (tomatoTransferClockTextSize > 72f) 72f else tomatoTransferClockTextSize)
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
