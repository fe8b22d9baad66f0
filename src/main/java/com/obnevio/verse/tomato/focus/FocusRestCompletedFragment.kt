/*
 * Shows the screen after a rest has ended, with buttons to keep going or to quit. On creation it
 * saves the current state, wires RestClickListener with index 0 for keep and 1 for quit, and fills
 * a large time label from focusDuration. The companion's endRest finishes the host activity.
 */
package com.obnevio.verse.tomato.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obnevio.verse.R
import com.evernote.ui.phone.IntentUtil

class FocusRestCompletedFragment : BaseFocusFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_focus_rest_completed, container, false)
    }

    /**
     * Only calls super; this screen has no clock to reset.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setPutDownView(view.findViewById(R.id.put_down))
        setTaskNameView(view.findViewById(R.id.tv_tomato_task_name))
        setFocusLayout(view.findViewById(R.id.layout_focus))
        saveClockState(state)
        requireView().findViewById<TextView>(R.id.btn_rest_finish_keep)
            .setOnClickListener(RestClickListener(0, this))
        requireView().findViewById<TextView>(R.id.btn_rest_finish_quit)
            .setOnClickListener(RestClickListener(1, this))

        // Shows focusDuration divided by 60 followed by ":00". With an integer focusDuration, both
        // 1500 and 1530 show 25:00.
        requireView().findViewById<TextView>(R.id.rest_finish_time).text =
            "${(focusDuration / 60)}:00"

        applyLayoutParams()

        requireView().findViewById<TextView>(R.id.rest_finish_time)
            .setLayoutParams(buildHeightLayoutParams(0.325, 0.325, 0.055))
        requireView().findViewById<TextView>(R.id.btn_rest_finish_tips)
            .setLayoutParams(buildTopMarginLayoutParams(0.046))
        requireView().findViewById<TextView>(R.id.btn_rest_finish_keep)
            .setLayoutParams(buildWidthLayoutParams(0.672, 0.064, 0.038))
        requireView().findViewById<TextView>(R.id.btn_rest_finish_quit)
            .setLayoutParams(buildWidthLayoutParams(0.672, 0.064, 0.025))

        // The label size is half the converted value of 0.064 of the content height, capped at 72;
        // the textSize setter treats the number as sp.
        var temp =
            IntentUtil.pxToDp(requireContext(), (getContentHeight() * 0.064).toFloat()).toFloat() * 0.5f
        if (temp > 72) {
            temp = 72f
        }
        requireView().findViewById<TextView>(R.id.rest_finish_time)
            .textSize = temp

        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun endRest(focusRestCompletedFragment: FocusRestCompletedFragment) {
            focusRestCompletedFragment.finishActivity()
        }
    }

}
