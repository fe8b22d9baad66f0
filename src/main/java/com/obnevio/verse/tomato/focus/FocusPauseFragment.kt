/*
 * Shows a paused focus session. The countdown clock is drawn with focusDuration and the start time
 * for the current state, and the continue and end buttons get PauseClickListener with index 0 and
 * 1. Unlike the running screen, no finish listener is set on the clock. The companion gives
 * Java-callable helpers that finish the activity and build the early-finish dialog, whose buttons
 * route back to this fragment through PauseDialogListener.
 */
package com.obnevio.verse.tomato.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.obnevio.verse.R
import com.evernote.ui.phone.IntentUtil
import com.obnevio.verse.tomato.TomatoTimer
import com.obnevio.verse.tomato.weight.CountDownProgressView

class FocusPauseFragment : BaseFocusFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_focus_pause, container, false)
    }

    /**
     * Resets the clock before super; no flag is posted here, unlike the running screen.
     */
    override fun onDestroyView() {
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock).reset()
        super.onDestroyView()
    }

    /**
     * Sets the clock again on every resume with the same arguments used in onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setCurrentDownMillisValue(
                focusDuration,
                TomatoTimer.getStartTime(state)
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setPutDownView(view.findViewById(R.id.put_down))
        setTaskNameView(view.findViewById(R.id.tv_tomato_task_name))
        setFocusLayout(view.findViewById(R.id.layout_focus))

        applyLayoutParams()

        requireView().findViewById<TextView>(R.id.btn_continue)
            .setLayoutParams(buildWidthLayoutParams(0.603, 0.064, 0.057))
        requireView().findViewById<TextView>(R.id.btn_end)
            .setLayoutParams(buildWidthLayoutParams(0.603, 0.064, 0.025))
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setLayoutParams(buildHeightLayoutParams(0.325, 0.325, 0.055))

        // Same sizing as the running screen: half the converted value of 0.064 of the content
        // height, capped at 72.
        var temp =
            IntentUtil.pxToDp(requireContext(), (getContentHeight() * 0.064).toFloat()).toFloat() * 0.5f
        if (temp > 72) {
            temp = 72f
        }
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            ?.setCenterText(temp)
        // Sets the duration and start time once here; onResume, which runs after this, sets them
        // again.
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setCurrentDownMillisValue(
                focusDuration,
                TomatoTimer.getStartTime(state)
            )

        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
            .setTomatoClockState(state)
        requireView().findViewById<TextView>(R.id.btn_continue)
            .setOnClickListener(PauseClickListener(0, this))
        requireView().findViewById<TextView>(R.id.btn_end)
            .setOnClickListener(PauseClickListener(1, this))

        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun endFocus(focusPauseFragment: FocusPauseFragment) {
            focusPauseFragment.finishActivity()
        }

        /**
         * Builds the early-finish dialog but does not show it. isCanGetTomato picks the title and
         * message; when it is false, the message string is formatted with 5. The positive button
         * cancels through DialogListeners.CANCEL and the negative button gives up through
         * PauseDialogListener(1). A neutral confirm button with PauseDialogListener(0) is added
         * only when isCanGetTomato is true.
         */
        @JvmStatic
        fun createAdvanceDialog(
            focusPauseFragment: FocusPauseFragment,
            isCanGetTomato: Boolean
        ): AlertDialog {
            val builder = androidx.appcompat.app.AlertDialog.Builder(
                focusPauseFragment.requireActivity()
            )
                .setTitle(
                    focusPauseFragment.getString(
                        if (isCanGetTomato) R.string.tomato_pause_advance_finish else R.string.tomato_pause_advance_give_up
                    )
                )
                .setMessage(
                    if (isCanGetTomato) focusPauseFragment.getString(R.string.tomato_pause_advance_finish_tips)
                    else focusPauseFragment.getString(
                        R.string.tomato_pause_advance_get_tomato,
                        5
                    )
                )
                .setPositiveButton(R.string.cancel, DialogListeners.CANCEL)
                .setNegativeButton(
                    R.string.tomato_pause_advance_finish_give_up,
                    PauseDialogListener(1, focusPauseFragment)
                )
            if (isCanGetTomato) {
                builder.setNeutralButton(
                    focusPauseFragment.getString(
                        R.string.tomato_pause_advance_finish_sure
                    ),
                    PauseDialogListener(0, focusPauseFragment)
                )
            }
            return builder
                .create()
        }
    }
}
