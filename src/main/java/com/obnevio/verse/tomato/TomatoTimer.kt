package com.obnevio.verse.tomato

import com.evernote.Evernote
import com.obnevio.task.tomato.bean.TomatoClockState
import com.obnevio.verse.tomato.bean.TomatoCurrentSP
import common.utils.helper.JsonUtil
import common.utils.helper.PrefsUtil

/**
 * The running focus clock's times, kept as a TomatoCurrentSP under "key_tomato_current_preferences"
 * (the key the focus screen reads it from), so a recreated screen resumes the countdown.
 */
object TomatoTimer {
    private const val CURRENT_KEY = "key_tomato_current_preferences"

    /** The stored clock; a missing or unreadable value gives a new TomatoCurrentSP. */
    fun current(): TomatoCurrentSP {
        val json = PrefsUtil.get(Evernote.getAppContext(), CURRENT_KEY)
        if (json.isNullOrEmpty()) {
            return TomatoCurrentSP()
        }
        return runCatching { JsonUtil.get().fromJson(json, TomatoCurrentSP::class.java) }.getOrNull() ?: TomatoCurrentSP()
    }

    fun save(currentSP: TomatoCurrentSP) {
        PrefsUtil.save(Evernote.getAppContext(), CURRENT_KEY, JsonUtil.get().toJson(currentSP))
    }

    /** A new period (focus or rest) starts counting now. */
    fun markStart() {
        val currentSP = current()
        currentSP.tomatoStartTime = System.currentTimeMillis()
        currentSP.tomatoIsStartIng = true
        save(currentSP)
    }

    /** Keeps the time counted so far; the clock stops. */
    fun markPause() {
        val currentSP = current()
        currentSP.tomatoPauseCurrentTime = System.currentTimeMillis() - currentSP.tomatoStartTime
        currentSP.tomatoIsStartIng = false
        save(currentSP)
    }

    /**
     * The start is moved back by the time counted before the pause, so counting resumes where it
     * stopped; 120000 ms counted means start = now - 120000.
     */
    fun markContinue() {
        val currentSP = current()
        currentSP.tomatoContinueTime = System.currentTimeMillis()
        currentSP.tomatoStartTime = System.currentTimeMillis() - currentSP.tomatoPauseCurrentTime
        currentSP.tomatoIsStartIng = true
        save(currentSP)
    }

    /**
     * Milliseconds already counted in the period of [state]: since the stored start while the clock
     * runs, the time kept at the pause while paused, 0 otherwise (a new period).
     */
    fun getStartTime(state: TomatoClockState): Long {
        val currentSP = current()
        return when (state) {
            TomatoClockState.TOMATO_START,
            TomatoClockState.TOMATO_COUNTING,
            TomatoClockState.TOMATO_REST_ING -> System.currentTimeMillis() - currentSP.tomatoStartTime
            TomatoClockState.TOMATO_PAUSE -> currentSP.tomatoPauseCurrentTime
            else -> 0L
        }
    }
}
