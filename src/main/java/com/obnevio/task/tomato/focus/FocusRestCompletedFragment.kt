/*
 * Shows the screen that follows the end of a rest period and offers to continue or quit.
 * Continuing posts TOMATO_REST_ING and saves tomatoContinueTime, tomatoPauseRestKeepTime and
 * tomatoIsStartIng into TomatoManager's current record, where the running screen reads them.
 * Quitting finishes the activity. A fixed time label is built from getTotalTime(), and its size
 * from mBaseSize.
 */
package com.obnevio.task.tomato.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.verse.R
import java.lang.System.currentTimeMillis

class FocusRestCompletedFragment : BaseFocusFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_focus_rest_completed, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        put_down = view.findViewById<TextView>(R.id.put_down)
        setTaskNameView(view.findViewById<TextView>(R.id.tv_tomato_task_name))
        setFocusLayout(view.findViewById<ConstraintLayout>(R.id.layout_focus))
        // Applies the current state to the base class before the buttons are wired.
        applyState(getState())
        requireView().findViewById<TextView>(R.id.btn_rest_finish_keep).setOnClickListener {
            // The state is posted before the timestamps are saved, the same order as the pause
            // screen's resume-rest branch.
            clockViewModel?.postState(TomatoState.TOMATO_REST_ING)
            val currentSP = TomatoManager.getCurrentSP()
            currentSP.tomatoContinueTime = currentTimeMillis()
            currentSP.tomatoPauseRestKeepTime = currentTimeMillis()
            currentSP.tomatoIsStartIng = true
            TomatoManager.saveCurrentSP(currentSP)
        }
        requireView().findViewById<TextView>(R.id.btn_rest_finish_quit).setOnClickListener {
            finishActivity()
        }

        val rest_finish_time = requireView().findViewById<TextView>(R.id.rest_finish_time)
        // getTotalTime() divided by 60 with ":00" appended, so 300 gives "5:00".
        rest_finish_time.text = "${getTotalTime() / 60}:00"

        layoutViews()

        // Uses the same createParams values as the paused clock (0.325, 0.325, 0.055).
        val rest_layoutParams = createParams(0.325, 0.325, 0.055)
        val rest_finish_time_layout = requireView().findViewById<TextView>(R.id.rest_finish_time)
        rest_finish_time_layout.layoutParams = rest_layoutParams

        val btn_rest_finish_tips = requireView().findViewById<TextView>(R.id.btn_rest_finish_tips)
        // The tips text gets its own params from the single value passed to createTipsParams.
        btn_rest_finish_tips.layoutParams = createTipsParams(0.046)

        val btn_rest_finish_keep = requireView().findViewById<TextView>(R.id.btn_rest_finish_keep)
        // The keep button takes 0.038 as its third value and the quit button below it takes 0.025;
        // both share the same first two values.
        btn_rest_finish_keep.layoutParams = createButtonParams(0.672, 0.064, 0.038)
        val btn_rest_finish_quit = requireView().findViewById<TextView>(R.id.btn_rest_finish_quit)
        btn_rest_finish_quit.layoutParams = createButtonParams(0.672, 0.064, 0.025)

        val tomatoMaxFontSize = 72f
        // Same sizing as the clock text: half of 0.064 × base size in sp, capped at 72, passed
        // to setTextSize.
        var newFontSize = (mBaseSize * 0.064).toFloat() * 0.5f
        newFontSize = if(newFontSize > tomatoMaxFontSize) tomatoMaxFontSize else newFontSize
        // With mBaseSize 1000 the label gets 32; any base size above 2250 is capped at 72.
        requireView().findViewById<TextView>(R.id.rest_finish_time).setTextSize(newFontSize)

        super.onViewCreated(view, savedInstanceState)
    }

}
