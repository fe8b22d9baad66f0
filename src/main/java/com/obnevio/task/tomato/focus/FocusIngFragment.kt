/*
 * Runs the countdown for both the focus and the rest phases. It turns the clock's finish, the
 * pause button and taps on the content area into states posted through clockViewModel. Elapsed
 * time is not kept in the fragment. It is rebuilt from the timestamps in TomatoManager's current
 * record whenever the view is created or resumed, so each handler that changes state also saves
 * tomatoStartTime, tomatoPauseCurrentTime or tomatoIsStartIng. onFinish records a completed tomato
 * and, in repeat mode, counts rounds against getMaxRepeatCount(). The count is stored as
 * focusRepeatCount, so it survives recreation.
 */
package com.obnevio.task.tomato.focus

import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evernote.Evernote
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.task.tomato.weight.CountDownProgressView
import com.obnevio.verse.R
import java.lang.System.currentTimeMillis
import logging.Logger

class FocusIngFragment : BaseFocusFragment(),
    CountDownProgressView.OnFinishListener {
    /**
     * Set only in onViewCreated, and true only when the view was built in TOMATO_START. While it
     * is false, the content-area tap ignores focus-phase taps.
     */
    private var isTimerRunning = false
    /**
     * Completed focus rounds in repeat mode, loaded from the stored focusRepeatCount in
     * onViewCreated.
     */
    private var focusRound : Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_focus_ing, container, false)
    }

    override fun onDestroyView() {
        // Resets the clock and clears the view model's loading flag before the view goes away.
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)?.reset()
        clockViewModel?.setLoading(false)
        super.onDestroyView()
    }

    /**
     * A finished rest moves to the rest-finished state. A finished focus records one completed
     * tomato of getTotalTime() before deciding what follows.
     */
    override fun onFinish() {
        if (getState() == TomatoState.TOMATO_REST_ING || getState() == TomatoState.TOMATO_REST_PAUSE) {
            clockViewModel?.postState(TomatoState.TOMATO_REST_FINISHED)
            return
        }
        TomatoManager.recordTomato(1,getTotalTime(),true)
        // Any failure while playing the sound is swallowed, so a missing ringtone cannot stop the
        // state change that follows.
        if (TomatoManager.isSoundEnabled()){
            try {
                val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r: Ringtone = RingtoneManager.getRingtone(Evernote.getAppContext(), notification)
                r.play()
            } catch (e: Throwable) {
            }
        }

        // In repeat mode with isCanGetTomato(), each finished focus adds one round. With
        // getMaxRepeatCount() of 3 and focusRound at 2, the round becomes 3, fails the check, and
        // the activity ends in TOMATO_END. At 1, it becomes 2, the count and a new start time are
        // saved, and the rest phase begins. Without isCanGetTomato(), the rest phase starts
        // without counting a round.
        if (isRepeating()) {
            if (isCanGetTomato()){
                focusRound++;
                if(focusRound < getMaxRepeatCount()){
                    val currentSP = TomatoManager.getCurrentSP()
                    currentSP.focusRepeatCount = focusRound
                    currentSP.tomatoStartTime = currentTimeMillis()
                    currentSP.tomatoIsStartIng = true
                    TomatoManager.saveCurrentSP(currentSP)
                    clockViewModel?.postState(TomatoState.TOMATO_REST_ING)
                }else{
                    applyState(TomatoState.TOMATO_END)
                    finishActivity()
                }
            }else{
                val currentSP = TomatoManager.getCurrentSP()
                currentSP.tomatoStartTime = currentTimeMillis()
                currentSP.tomatoIsStartIng = true
                TomatoManager.saveCurrentSP(currentSP)
                clockViewModel?.postState(TomatoState.TOMATO_REST_ING)
            }
        } else {
            // Outside repeat mode, a single finished focus ends in TOMATO_FINISHED.
            clockViewModel?.postState(TomatoState.TOMATO_FINISHED)
        }
    }

    override fun onResume() {
        super.onResume()

        // The elapsed time is recomputed on resume because stored timestamps are the only record
        // of progress. The same per-state rules appear in onViewCreated.
        val targetMillis =getTotalTime()
        var startMillis = 0L // 上次已经计时的时间，新周期默认为 0 ，重新开始的再算
        val state = getState()
        val currentSP = TomatoManager.getCurrentSP()
        // Running states measure from tomatoStartTime, so a start 90000 ms ago gives 90000.
        // TOMATO_PAUSE uses the frozen elapsed value. TOMATO_REST_PAUSE adds the stored pause
        // value to the time since tomatoContinueTime: 120000 stored and a continue 30000 ms ago
        // give 150000. Any other state starts at 0.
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
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)?.setCurrentDownMillisValue(targetMillis, startMillis)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        put_down = view.findViewById<TextView>(R.id.put_down)
        setTaskNameView(view.findViewById<TextView>(R.id.tv_tomato_task_name))
        setFocusLayout(view.findViewById<ConstraintLayout>(R.id.layout_focus))

        // A READY state means a fresh session. It moves to START, saves the start time and resets
        // focusRepeatCount to 0, so a new repeat cycle counts from zero.
        if (getState() == TomatoState.TOMATO_READY) {
            setState(TomatoState.TOMATO_START)
            applyState(getState())
            val currentSP = TomatoManager.getCurrentSP()
            currentSP.tomatoStartTime = currentTimeMillis()
            currentSP.tomatoIsStartIng = true
            currentSP.focusRepeatCount = 0
            TomatoManager.saveCurrentSP(currentSP)
        }

        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "TomatoStartingFragment initView currentState is ${getState()}")
        }

        val targetMillis = getTotalTime()
        var startMillis: Long // 上次已经计时的时间，新周期默认为 0 ，重新开始的再算
        val state = getState()
        val currentSP = TomatoManager.getCurrentSP()
        // Same per-state elapsed rules as onResume, applied once when the view is built.
        startMillis = when(state){
            TomatoState.TOMATO_START->{
                currentTimeMillis() - currentSP.tomatoStartTime
            }
            TomatoState.TOMATO_PAUSE ->{
                currentSP.tomatoPauseCurrentTime
            }
            TomatoState.TOMATO_REST_PAUSE ->{
                currentTimeMillis() + currentSP.tomatoPauseCurrentTime - currentSP.tomatoContinueTime
            }
            TomatoState.TOMATO_REST_ING->{
                currentTimeMillis() - currentSP.tomatoStartTime
            }
            else->0L
        }
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)?.setCurrentDownMillisValue(targetMillis, startMillis)

        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)?.tomatoClockState = state
        // Fixed for the life of this view; later posted states do not update it here.
        isTimerRunning = state == TomatoState.TOMATO_START

        requireView().findViewById<TextView>(R.id.btn_pause).setOnClickListener {
            // During rest, the pause timestamp and elapsed rest time are recorded only if the
            // state is not already REST_PAUSE, and then TOMATO_REST_FINISHED is posted. During
            // focus, the elapsed focus time is saved into tomatoPauseCurrentTime, so the pause
            // screen can resume from it.
            if (currentState == TomatoState.TOMATO_REST_ING || currentState == TomatoState.TOMATO_REST_PAUSE){
                val currentSP = TomatoManager.getCurrentSP()
                if (currentState != TomatoState.TOMATO_REST_PAUSE) {
                    currentSP.tomatoPauseRestKeepTime = currentTimeMillis()
                    currentSP.tomatoPauseCurrentTime = currentTimeMillis() - currentSP.tomatoStartTime
                    currentSP.tomatoIsStartIng = false
                }
                TomatoManager.saveCurrentSP(currentSP)
                clockViewModel?.postState(TomatoState.TOMATO_REST_FINISHED)
            }else{
                val currentSP = TomatoManager.getCurrentSP()
                currentSP.tomatoIsStartIng = false
                currentSP.tomatoPauseCurrentTime = currentTimeMillis() - currentSP.tomatoStartTime
                TomatoManager.saveCurrentSP(currentSP)
                clockViewModel?.postState(TomatoState.TOMATO_PAUSE)
            }
        }

        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)?.setOnFinishListener(this)

        requireView().findViewById<RelativeLayout>(R.id.content).setOnClickListener {
            // A tap during rest posts TOMATO_REST_PAUSE and saves the pause timestamp and elapsed
            // rest time. tomatoIsStartIng is left unchanged on this path.
            if (getState() == TomatoState.TOMATO_REST_ING){
                clockViewModel?.postState(TomatoState.TOMATO_REST_PAUSE)
                val currentSP = TomatoManager.getCurrentSP()
                currentSP.tomatoPauseRestKeepTime = currentTimeMillis()
                currentSP.tomatoPauseCurrentTime = currentTimeMillis() - currentSP.tomatoStartTime
                TomatoManager.saveCurrentSP(currentSP)
            }else{
                // A focus tap only counts when the view was built in TOMATO_START. It then pauses
                // just like the pause button, and also flags the session as disturbed and counts a
                // retry.
                if (!isTimerRunning)
                    return@setOnClickListener
                clockViewModel?.isDisturbed = true
                val currentSP = TomatoManager.getCurrentSP()
                currentSP.tomatoIsStartIng = false
                currentSP.tomatoPauseCurrentTime = currentTimeMillis() - currentSP.tomatoStartTime
                TomatoManager.saveCurrentSP(currentSP)
                clockViewModel?.postState(TomatoState.TOMATO_PAUSE)
                clockViewModel?.countRetryTimes()//重试次数增加
            }
        }

        // Read after the READY branch, which may already have reset the stored count to 0.
        focusRound = TomatoManager.getCurrentSP().focusRepeatCount

        layoutViews()

        val btn_pause = requireView().findViewById<TextView>(R.id.btn_pause)
        btn_pause.layoutParams = createButtonParams(0.603, 0.064, 0.437)

        val iv_animation = requireView().findViewById<ImageView>(R.id.iv_animation)
        iv_animation.layoutParams = createButtonParams(1.0, 0.076, 0.101)

        // The clock's own params are applied after layoutViews, so they override the shared
        // layout.
        val clockLayoutParams = createParams(0.325, 0.325, 0.264)
        val tomato_clock = requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)
        tomato_clock.layoutParams = clockLayoutParams
        val tomatoMaxFontSize = 72f
        // Font size is half of 0.064 × base size in dp, capped at 72.
        var newFontSize = (mBaseSize * 0.064).toFloat() * 0.5f
        newFontSize = if(newFontSize > tomatoMaxFontSize) tomatoMaxFontSize else newFontSize
        // Applies the capped size from above, so a base size of 3000 gives 96 and then 72.
        requireView().findViewById<CountDownProgressView>(R.id.tomato_clock)?.setCenterText(newFontSize)
        super.onViewCreated(view, savedInstanceState)
    }

}
