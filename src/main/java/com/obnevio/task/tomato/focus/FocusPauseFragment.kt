/*
 * Shows the paused countdown and lets the user resume or end the session. The displayed elapsed
 * time is rebuilt from TomatoManager's current record in both onViewCreated and onResume, using
 * the same per-state rules as the running focus screen. Resuming rewrites the stored timestamps so
 * that the running screen continues from the point of the pause. Ending opens a dialog whose
 * wording depends on the phase and, for focus, on how long it lasted. Its confirming buttons
 * finish the activity.
 */
package com.obnevio.task.tomato.focus

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.task.tomato.weight.CountDownProgressView
import com.obnevio.verse.R
import java.lang.System.currentTimeMillis

class FocusPauseFragment : BaseFocusFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_focus_pause, container, false)
    }

    override fun onDestroyView() {
        // Resets the clock before the view is destroyed.
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock).reset()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on resume because stored timestamps are the only record of progress.
        val tomato_clock = requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
        val targetMillis =getTotalTime()
        var startMillis = 0L // 上次已经计时的时间，新周期默认为 0 ，重新开始的再算
        val state = getState()
        val currentSP = TomatoManager.getCurrentSP()
        // For TOMATO_PAUSE the value is the frozen elapsed focus time, so a pause at 600000 ms
        // still shows 600000 however long the pause lasts. For TOMATO_REST_PAUSE, the time since
        // tomatoContinueTime is added to the stored pause value.
        startMillis = when(state){
            TomatoState.TOMATO_START->{
                System.currentTimeMillis() - currentSP.tomatoStartTime
            }
            TomatoState.TOMATO_PAUSE ->{
                currentSP.tomatoPauseCurrentTime
            }
            TomatoState.TOMATO_REST_PAUSE ->{
                System.currentTimeMillis() + currentSP.tomatoPauseCurrentTime - currentSP.tomatoContinueTime
            }
            TomatoState.TOMATO_REST_ING->{
                System.currentTimeMillis() - currentSP.tomatoStartTime
            }
            else->0L
        }
        tomato_clock.setCurrentDownMillisValue(targetMillis, startMillis)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        put_down = view.findViewById<TextView>(R.id.put_down)
        setTaskNameView(view.findViewById<TextView>(R.id.tv_tomato_task_name))
        setFocusLayout(view.findViewById<ConstraintLayout>(R.id.layout_focus))

        layoutViews()
        val btnContinueLayoutParams = createButtonParams(0.603, 0.064, 0.057)
        val btn_continue = requireView().findViewById<TextView>(R.id.btn_continue)
        btn_continue.layoutParams = btnContinueLayoutParams

        val btnEndLayoutParams = createButtonParams(0.603, 0.064, 0.025)
        val btn_end = requireView().findViewById<TextView>(R.id.btn_end)
        btn_end.layoutParams = btnEndLayoutParams

        val clockLayoutParams = createParams(0.325, 0.325, 0.055)
        val tomato_clock = requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
        tomato_clock.layoutParams = clockLayoutParams
        val tomatoMaxFontSize = 72f
        // With mBaseSize 1000 this gives 32; with 3000 it gives 96, which the next line caps at
        // 72.
        var newFontSize = (mBaseSize * 0.064).toFloat() * 0.5f
        newFontSize = if(newFontSize > tomatoMaxFontSize) tomatoMaxFontSize else newFontSize
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)?.setCenterText(newFontSize)

        val targetMillis = getTotalTime()
        var currentMillis = 0L
        val state = getState()
        val currentSP = TomatoManager.getCurrentSP()
        // Same per-state elapsed rules as onResume, applied once when the view is built.
        currentMillis = when(state){
            TomatoState.TOMATO_START->{
                currentTimeMillis() - currentSP.tomatoStartTime
            }
            TomatoState.TOMATO_PAUSE ->{
                currentSP.tomatoPauseCurrentTime
            }
            TomatoState.TOMATO_REST_PAUSE ->{
                currentTimeMillis() + currentSP.tomatoPauseCurrentTime -currentSP.tomatoContinueTime
            }
            TomatoState.TOMATO_REST_ING->{
                currentTimeMillis() - currentSP.tomatoStartTime
            }
            else->0L
        }
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock).setCurrentDownMillisValue(targetMillis,currentMillis)

        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock).tomatoClockState = getState()

        requireView().findViewById<TextView>(R.id.btn_continue).setOnClickListener {
            // Resuming a rest saves the current time as tomatoContinueTime, which the
            // TOMATO_REST_PAUSE calculation measures from, together with the rest keep time.
            if (currentState == TomatoState.TOMATO_REST_PAUSE){
                clockViewModel?.postState(TomatoState.TOMATO_REST_ING)
                val currentSP = TomatoManager.getCurrentSP()
                currentSP.tomatoContinueTime = currentTimeMillis()
                currentSP.tomatoPauseRestKeepTime = currentTimeMillis()
                currentSP.tomatoIsStartIng = true
                TomatoManager.saveCurrentSP(currentSP)
            }else if (currentState == TomatoState.TOMATO_PAUSE){
                // Resuming focus backdates tomatoStartTime by the paused elapsed time, so the
                // running screen's now minus tomatoStartTime continues from it. A pause at 600000
                // ms resumed at time T gives a start of T minus 600000. Other states do nothing
                // here.
                clockViewModel?.postState(TomatoState.TOMATO_START)
                val currentSP = TomatoManager.getCurrentSP()
                currentSP.tomatoStartTime =  currentTimeMillis() - currentSP.tomatoPauseCurrentTime
                TomatoManager.saveCurrentSP(currentSP)
                currentSP.tomatoIsStartIng = true
                TomatoManager.saveCurrentSP(currentSP)
            }
        }
        requireView().findViewById<TextView>(R.id.btn_end).setOnClickListener {
            // The duration in seconds is the focus time elapsed before the pause; 5*60 below is that
            // same unit in seconds.
            val duration = (TomatoManager.getCurrentSP().tomatoPauseCurrentTime/1000).toInt()
            // A paused rest always gets the finish dialog. A paused focus gets it only after more
            // than 300 seconds: 360000 ms gives 360 and the finish dialog, while 240000 ms gives
            // 240 and the give-up dialog. Other states show nothing.
            if (currentState == TomatoState.TOMATO_REST_PAUSE){
                val dialog = createAdvanceDialog(true)
                dialog.show()
            }else if (currentState == TomatoState.TOMATO_PAUSE){
                val dialog = if(duration>5*60) createAdvanceDialog(true) else createAdvanceDialog(false)
                dialog.show()
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Builds either the finish variant, with its own title, tips and an extra neutral confirm
     * button, or the give-up variant, whose message is formatted with 5. The positive button only
     * closes the dialog; the negative and neutral buttons end the activity.
     */
    private fun createAdvanceDialog(finish: Boolean): AlertDialog {
        @StringRes val titleId = if (finish) R.string.tomato_pause_advance_finish else R.string.tomato_pause_advance_give_up
        val title = getString(titleId)
        val message = if (finish) getString(R.string.tomato_pause_advance_finish_tips) else getString(R.string.tomato_pause_advance_get_tomato, 5)
        val builder = ENAlertDialogBuilder(requireActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.cancel) { _, _ -> }
            .setNegativeButton(R.string.tomato_pause_advance_finish_give_up, AdvanceDialogListener(false))

        if (finish) {
            builder.setNeutralButton(getString(R.string.tomato_pause_advance_finish_sure), AdvanceDialogListener(true))
        }
        return builder.create()
    }

    private inner class AdvanceDialogListener(private val isFinish: Boolean) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Finishes the activity, then dismisses the dialog.
            finishActivity()
            dialog.dismiss()
        }
    }
}
